// Stand-in for Minecraft: which tooltip parts are shown (all, here).
package net.minecraft.world.item.component;

public record TooltipDisplay() {
    public static final TooltipDisplay DEFAULT = new TooltipDisplay();
}
