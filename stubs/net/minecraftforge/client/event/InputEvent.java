// Stand-in for Forge's InputEvent.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class InputEvent extends Event {
    /**
     * Unlike Forge's event, this carries no key mapping, hand or swing flag.
     */
    public static class InteractionKeyMappingTriggered extends InputEvent {
        public boolean isCancelable() { return true; }
    }

    public abstract static class MouseButton extends InputEvent {
        public static class Pre extends MouseButton {
            public boolean isCancelable() { return true; }
        }

        public static class Post extends MouseButton {}
    }

    public static class Key extends InputEvent {}
}
