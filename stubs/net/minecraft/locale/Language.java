// Stand-in for Minecraft: en_us translations from every assets/*/lang/en_us.json of the context class loader.
package net.minecraft.locale;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import org.jspecify.annotations.Nullable;

public final class Language {
    private static @Nullable Language instance;
    private final Map<String, String> table = new HashMap<>();

    public static synchronized Language getInstance() {
        if (instance == null) instance = new Language();
        return instance;
    }

    public String getOrDefault(String key) {
        return table.getOrDefault(key, key);
    }

    private Language() {
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        try {
            for (URL url : Collections.list((cl != null ? cl : Language.class.getClassLoader()).getResources("assets"))) {
                if (url.getProtocol().equals("file")) {
                    try (Stream<Path> dirs = Files.list(Path.of(url.toURI()))) {
                        for (Path file : dirs.map(d -> d.resolve("lang/en_us.json")).filter(Files::isRegularFile).toList()) read(Files.newInputStream(file));
                    }
                } else if (url.openConnection() instanceof JarURLConnection jar) {
                    JarFile file = jar.getJarFile();
                    for (var e : Collections.list(file.entries())) if (e.getName().matches("assets/[^/]+/lang/en_us\\.json")) read(file.getInputStream(e));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (java.net.URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    private void read(InputStream in) throws IOException {
        try (in) {
            new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Map.class).forEach((k, v) -> table.put((String) k, String.valueOf(v)));
        }
    }
}
