/*
 * Checks that the feeding card feeds the player from the backpack, choosing the food by hunger
 * level, skipping food with effects, and keeping the stew's bowl in the backpack. Each round sets
 * the food level, runs 20 ticks and compares the result with the expected level.
 */
package dev.mivatec.upgrade;

import static org.junit.jupiter.api.Assertions.*;

import dev.mivatec.Game;
import org.junit.jupiter.api.Test;

class FeedingTest {
    @Test
    void eatsTheBestFittingFoodWithoutEffectsAndPutsTheBowlBack() {
        Game g = Kit.pack("leather", Kit.card("feeding"), Kit.s("mushroom_stew", 1), Kit.s("bread", 3),
                Kit.s("golden_apple", 1), Kit.s("cooked_beef", 1));
        // from -> after 20 ticks: 16 stays (apple has effects, bread overflows), 15 bread, 14 stew, 10 beef
        int[] food = {16, 16, 15, 20, 14, 20, 10, 18};
        for (int i = 0; i < food.length; i += 2) {
            g.player.getFoodData().setFoodLevel(food[i]);
            g.tick(20);
            assertEquals(food[i + 1], g.player.getFoodData().getFoodLevel(), "from " + food[i]);
        }
        // One bread of three is eaten, the golden apple is never touched, and the beef and stew
        // are both gone, with the bowl kept.
        assertEquals(2, Kit.stored(g, "bread"));
        assertEquals(1, Kit.stored(g, "golden_apple"));
        assertEquals(1, Kit.stored(g, "bowl"));
        assertEquals(0, Kit.stored(g, "cooked_beef") + Kit.stored(g, "mushroom_stew"));
    }
}
