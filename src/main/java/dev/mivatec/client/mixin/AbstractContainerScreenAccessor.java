package dev.mivatec.client.mixin;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Surfaces a container screen's geometry. {@code leftPos} and
 * {@code topPos} are the screen's top-left corner within the GUI frame
 * and {@code imageWidth} its width.
 */
@Mixin(AbstractContainerScreen.class)
public interface AbstractContainerScreenAccessor {
    /**
     * Read-only view of the private field; the workbench screen uses these to place its own
     * widgets relative to the container.
     */
    @Accessor("leftPos")
    int mivatec$getLeftPos();

    @Accessor("topPos")
    int mivatec$getTopPos();

    @Accessor("imageWidth")
    int mivatec$getImageWidth();
}
