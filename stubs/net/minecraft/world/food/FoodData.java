// Stand-in for Minecraft: a player's hunger, 0 to 20 (no saturation or exhaustion here).
package net.minecraft.world.food;

public class FoodData {
    private int foodLevel = 20;

    public void eat(FoodProperties food) {
        foodLevel = Math.min(foodLevel + food.nutrition(), 20);
    }

    public boolean needsFood() {
        return foodLevel < 20;
    }

    public int getFoodLevel() {
        return foodLevel;
    }

    public void setFoodLevel(int foodLevel) {
        this.foodLevel = foodLevel;
    }
}
