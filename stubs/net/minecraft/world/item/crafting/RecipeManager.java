// Stand-in for Minecraft: the server's recipes by type; a new instance stands for a reload.
package net.minecraft.world.item.crafting;

import java.io.IOException;
import java.io.Reader;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import com.google.gson.Gson;
import org.jspecify.annotations.Nullable;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class RecipeManager implements RecipeAccess {
    private static final Pattern RECIPE_FILE = Pattern.compile("([^/]+)/recipe/(.+)\\.json");
    private final List<RecipeHolder<?>> recipes;
    private final Map<ResourceKey<RecipePropertySet>, RecipePropertySet> propertySets = new HashMap<>();

    public RecipeManager(Collection<? extends RecipeHolder<?>> recipes) {
        this.recipes = List.copyOf(recipes);
        // Only the furnace and blast-furnace input sets are built here, so any other key gets the
        // empty set; Minecraft also builds smoker, campfire and smithing sets.
        propertySets.put(RecipePropertySet.FURNACE_INPUT, inputs(RecipeType.SMELTING));
        propertySets.put(RecipePropertySet.BLAST_FURNACE_INPUT, inputs(RecipeType.BLASTING));
    }

    private RecipePropertySet inputs(RecipeType<?> type) {
        return new RecipePropertySet(recipes.stream().filter(r -> r.value().getType() == type)
                .flatMap(r -> ((AbstractCookingRecipe) r.value()).input().items().stream()).collect(Collectors.toSet()));
    }

    public Collection<RecipeHolder<?>> getRecipes() {
        return recipes;
    }

    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level) {
        return getRecipeFor(type, input, level, null);
    }

    @SuppressWarnings("unchecked")
    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level, @Nullable RecipeHolder<T> hint) {
        if (input.isEmpty()) return Optional.empty();
        if (hint != null && hint.value().matches(input, level)) return Optional.of(hint);
        return recipes.stream().filter(r -> r.value().getType() == type && ((T) r.value()).matches(input, level))
                .map(r -> (RecipeHolder<T>) r).findFirst();
    }

    // Asks the level's current recipes each time, trying the last match first.
    public static <I extends RecipeInput, T extends Recipe<I>> CachedCheck<I, T> createCheck(RecipeType<T> type) {
        return new CachedCheck<>() {
            private @Nullable RecipeHolder<T> last;

            @Override
            public Optional<RecipeHolder<T>> getRecipeFor(I input, ServerLevel level) {
                Optional<RecipeHolder<T>> found = level.getServer().getRecipeManager().getRecipeFor(type, input, level, last);
                found.ifPresent(r -> last = r);
                return found;
            }
        };
    }

    @Override
    public RecipePropertySet propertySet(ResourceKey<RecipePropertySet> key) {
        return propertySets.getOrDefault(key, RecipePropertySet.EMPTY);
    }

    // Every data/<namespace>/recipe/<path>.json in the class-path folders, decoded by its "type"'s serializer.
    public static RecipeManager load() {
        List<RecipeHolder<?>> found = new ArrayList<>();
        Objects.requireNonNull(RecipeSerializer.SHAPED_RECIPE, "vanilla serializers are registered");
        try {
            for (URL url : Collections.list(Thread.currentThread().getContextClassLoader().getResources("data"))) {
                // Only folders on the class path are read here, never jar entries; Minecraft reads
                // recipes from data packs when resources reload.
                if (!"file".equals(url.getProtocol())) continue;
                Path root = Path.of(url.toURI());
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path file : files.filter(Files::isRegularFile).toList()) {
                        Matcher m = RECIPE_FILE.matcher(root.relativize(file).toString().replace('\\', '/'));
                        if (!m.matches()) continue;
                        try (Reader reader = Files.newBufferedReader(file)) {
                            found.add(new RecipeHolder<>(Identifier.fromNamespaceAndPath(m.group(1), m.group(2)),
                                    Recipe.CODEC.parse(new Gson().fromJson(reader, Object.class))));
                        } catch (RuntimeException e) {
                            // One bad file fails the whole load here; Minecraft logs it and skips
                            // that recipe.
                            throw new IllegalStateException("Bad recipe " + file + ": " + e.getMessage(), e);
                        }
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Can't read recipes", e);
        }
        found.sort(Comparator.comparing(r -> r.id().toString()));
        return new RecipeManager(found);
    }

    public interface CachedCheck<I extends RecipeInput, T extends Recipe<I>> {
        Optional<RecipeHolder<T>> getRecipeFor(I input, ServerLevel level);
    }
}
