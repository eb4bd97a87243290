// Stand-in for Minecraft: a player's hunger (0 to 20) and saturation.
package net.minecraft.world.food;

public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5;

    public void eat(FoodProperties food) {
        foodLevel = Math.clamp(foodLevel + food.nutrition(), 0, 20);
        saturationLevel = Math.clamp(saturationLevel + food.saturation(), 0, foodLevel);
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

    public float getSaturationLevel() {
        return saturationLevel;
    }
}
