// Stand-in for Forge's mod loader.
package net.minecraftforge.fml.loading;

import java.io.*;
import java.nio.file.*;
import java.util.List;
import java.util.stream.Stream;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;

public class FMLLoader {

    public static void load() throws Exception {
        Path root = Path.of(FMLLoader.class.getResource("/META-INF/mods.toml").toURI()).getParent().getParent();
        for (String name : classNames(root)) {
            Class<?> type = Class.forName(name, false, FMLLoader.class.getClassLoader());
            if (type.isAnnotationPresent(Mod.class)) type.getConstructor().newInstance();
            if (type.isAnnotationPresent(Mod.EventBusSubscriber.class)) MinecraftForge.EVENT_BUS.register(type);
        }
    }

    static List<String> classNames(Path root) throws IOException {
        try (Stream<Path> files = Files.walk(root)) {
            return files.map(file -> root.relativize(file).toString()).filter(file -> file.endsWith(".class"))
                    .map(file -> file.substring(0, file.length() - 6).replace(File.separatorChar, '.')).toList();
        }
    }
}
