package dev.mivatec.station;

import dev.mivatec.Upgrade;

import net.minecraft.network.chat.Component;

/**
 * The stations a backpack can fit, each unlocked by an {@link Upgrade}.
 */
public enum Station {
    /**
     * Numbers are the panel width and height in the station view.
     */
    CRAFTING(Upgrade.CRAFTING, "crafting", 124, 78),
    SMELTING(Upgrade.SMELTING, "smelting", 90, 147),
    ANVIL(Upgrade.ANVIL, "anvil", 140, 76),
    ENCHANTING(Upgrade.ENCHANTING, "enchanting", 146, 81);

    private final Upgrade upgrade;
    private final String name;
    /** Panel size in the station view. */
    private final int panelWidth, panelHeight;

    Station(Upgrade upgrade, String name, int panelWidth, int panelHeight) {
        this.upgrade = upgrade;
        this.name = name;
        this.panelWidth = panelWidth;
        this.panelHeight = panelHeight;
    }

    public Upgrade upgrade() { return upgrade; }

    /**
     * The tab label key is "mivatec.tab." followed by the station name, for example
     * "mivatec.tab.smelting".
     */
    public Component label() { return Component.translatable("mivatec.tab." + name); }
    /** Panel size in the station view. */
    public int panelWidth() { return panelWidth; }
    public int panelHeight() { return panelHeight; }
}
