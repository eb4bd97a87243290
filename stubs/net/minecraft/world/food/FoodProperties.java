// Stand-in for Minecraft: what eating a food gives (hunger only, as FoodData keeps no saturation).
package net.minecraft.world.food;

public record FoodProperties(int nutrition) {
}
