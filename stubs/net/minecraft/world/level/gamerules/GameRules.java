// Stand-in for Minecraft: the game rule values of a level.
package net.minecraft.world.level.gamerules;

import java.util.HashMap;
import java.util.Map;

public class GameRules {
    public static final GameRule<Boolean> KEEP_INVENTORY = new GameRule<>("keepInventory", false);
    private final Map<GameRule<?>, Object> values = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T get(GameRule<T> rule) { return (T) values.getOrDefault(rule, rule.defaultValue()); }
    public <T> void set(GameRule<T> rule, T value) { values.put(rule, value); }
}
