// Stand-in for Minecraft: en_us translations from every assets/*/lang/en_us.json of the context class loader.
package net.minecraft.locale;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

import org.jspecify.annotations.Nullable;

public final class Language {
    private static @Nullable Language instance;
    private final Map<String, String> table = new HashMap<>();

    /**
     * Always en_us here; in Minecraft the client swaps in the chosen language.
     */
    public static synchronized Language getInstance() {
        if (instance == null) instance = new Language();
        return instance;
    }

    public String getOrDefault(String key) {
        return table.getOrDefault(key, key);
    }

    // Game, mod and test resources are class-path folders, so each "assets" root is a directory.
    private Language() {
        try {
            for (URL url : Collections.list(Thread.currentThread().getContextClassLoader().getResources("assets"))) {
                try (Stream<Path> dirs = Files.list(Path.of(url.toURI()))) {
                    for (Path file : dirs.map(d -> d.resolve("lang/en_us.json")).filter(Files::isRegularFile).toList()) {
                        try (Reader in = Files.newBufferedReader(file)) {
                            new Gson().fromJson(in, Map.class).forEach((k, v) -> table.put((String) k, String.valueOf(v)));
                        }
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }
}
