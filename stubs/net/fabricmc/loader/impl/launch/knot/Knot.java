// Stand-in for Fabric Loader: the class loader that loads game and mods with mixins applied, then runs entrypoints.
package net.fabricmc.loader.impl.launch.knot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.classfile.ClassFile;
import java.lang.classfile.ClassModel;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Knot extends ClassLoader {
    private final Map<String, List<ClassModel>> mixins = new HashMap<>();
    private final ClassFile classFile = ClassFile.of();

    private Knot(ClassLoader parent) {
        super("knot", parent);
    }

    // Becomes the thread's context class loader, as the game's resources are looked up through it.
    public static Knot boot() {
        Knot knot = new Knot(Knot.class.getClassLoader());
        Thread.currentThread().setContextClassLoader(knot);
        List<JsonObject> mods = knot.readAll("fabric.mod.json");
        for (JsonObject mod : mods) {
            // Each mixins entry must be a plain config name whose config has both a mixins and a
            // client array; Fabric Loader also takes objects naming a config and environment, and
            // Mixin lets either array be absent.
            for (JsonElement config : mod.getAsJsonArray("mixins")) {
                JsonObject json = knot.readAll(config.getAsString()).getFirst();
                String pkg = json.get("package").getAsString();
                for (String side : new String[] {"mixins", "client"}) {
                    for (JsonElement name : json.getAsJsonArray(side)) knot.addMixin(pkg + "." + name.getAsString());
                }
            }
        }
        try {
            for (String entrypoint : new String[] {"main", "client"}) {
                String method = entrypoint.equals("main") ? "onInitialize" : "onInitializeClient";
                for (JsonObject mod : mods) {
                    // Every mod must list both main and client entrypoints, each a class with a
                    // no-argument constructor; Fabric Loader lets a key be absent and also takes
                    // field and method references.
                    for (JsonElement e : mod.getAsJsonObject("entrypoints").getAsJsonArray(entrypoint)) {
                        // Reflective, since the entrypoint interfaces are this loader's classes, not the parent's.
                        Object init = Class.forName(e.getAsString(), true, knot).getDeclaredConstructor().newInstance();
                        init.getClass().getMethod(method).invoke(init);
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Entrypoint failed", e);
        }
        return knot;
    }

    private List<JsonObject> readAll(String resource) {
        List<JsonObject> result = new ArrayList<>();
        try {
            for (URL url : Collections.list(getParent().getResources(resource))) {
                try (InputStream in = url.openStream()) {
                    result.add(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return result;
    }

    private void addMixin(String className) {
        ClassModel mixin = classFile.parse(bytes(className));
        for (String target : Mixins.targets(mixin)) mixins.computeIfAbsent(target, t -> new ArrayList<>()).add(mixin);
    }

    private byte[] bytes(String className) {
        try (InputStream in = getParent().getResourceAsStream(className.replace('.', '/') + ".class")) {
            if (in == null) throw new IllegalStateException("Missing class " + className);
            return in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c != null) return c;
            // Class-path folders (game, stand-in, mod, tests) are ours; the JDK, jars and this loader stay with the parent.
            URL url = name.startsWith("net.fabricmc.loader.") ? null : getParent().getResource(name.replace('.', '/') + ".class");
            if (url == null || !url.getProtocol().equals("file")) return super.loadClass(name, resolve);
            byte[] bytes = bytes(name);
            List<ClassModel> applied = mixins.get(name.replace('.', '/'));
            if (applied != null) bytes = Mixins.apply(classFile, classFile.parse(bytes), applied);
            return defineClass(name, bytes, 0, bytes.length);
        }
    }
}
