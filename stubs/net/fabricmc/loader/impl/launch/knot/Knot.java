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
import java.lang.classfile.ClassHierarchyResolver;
import java.lang.classfile.ClassModel;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Knot extends ClassLoader {
    private static Knot instance;

    private final Map<String, List<ClassModel>> mixins = new HashMap<>();
    final ClassFile classFile;

    static {
        registerAsParallelCapable();
    }

    private Knot(ClassLoader parent) {
        super("knot", parent);
        classFile = ClassFile.of(ClassFile.StackMapsOption.GENERATE_STACK_MAPS, ClassFile.ClassHierarchyResolverOption.of(
                ClassHierarchyResolver.defaultResolver().orElse(ClassHierarchyResolver.ofResourceParsing(parent))));
    }

    public static synchronized Knot boot() {
        if (instance != null) return instance;
        Knot knot = new Knot(Knot.class.getClassLoader());
        instance = knot;
        List<JsonObject> mods = knot.readAll("fabric.mod.json");
        for (JsonObject mod : mods) {
            for (JsonElement config : array(mod, "mixins")) {
                JsonObject json = knot.readAll(config.getAsString()).getFirst();
                String pkg = json.get("package").getAsString();
                for (String side : new String[] {"mixins", "client"}) {
                    for (JsonElement name : array(json, side)) knot.addMixin(pkg + "." + name.getAsString());
                }
            }
        }
        ClassLoader previous = Thread.currentThread().getContextClassLoader();
        Thread.currentThread().setContextClassLoader(knot);
        try {
            for (String entrypoint : new String[] {"main", "client"}) {
                String method = entrypoint.equals("main") ? "onInitialize" : "onInitializeClient";
                for (JsonObject mod : mods) {
                    JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
                    for (JsonElement e : entrypoints == null ? List.<JsonElement>of() : array(entrypoints, entrypoint)) {
                        // Reflective, since the entrypoint interfaces are this loader's classes, not the parent's.
                        Object init = Class.forName(e.getAsString(), true, knot).getDeclaredConstructor().newInstance();
                        init.getClass().getMethod(method).invoke(init);
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Entrypoint failed", e);
        } finally {
            Thread.currentThread().setContextClassLoader(previous);
        }
        return knot;
    }

    private static Iterable<JsonElement> array(JsonObject json, String key) {
        return json.has(key) ? json.getAsJsonArray(key) : List.of();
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
            if (c == null) {
                // Class-path folders (game, stand-in, mod, tests) are ours; the JDK, jars and this loader stay with the parent.
                URL url = name.startsWith("net.fabricmc.loader.") ? null : getParent().getResource(name.replace('.', '/') + ".class");
                if (url == null || !url.getProtocol().equals("file")) return super.loadClass(name, resolve);
                byte[] bytes = bytes(name);
                List<ClassModel> applied = mixins.get(name.replace('.', '/'));
                if (applied != null) bytes = Mixins.apply(classFile, classFile.parse(bytes), applied);
                c = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) resolveClass(c);
            return c;
        }
    }
}
