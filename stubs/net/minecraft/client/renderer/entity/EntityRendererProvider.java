// Stand-in for Minecraft: builds entity renderers from a shared context.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.block.BlockModelResolver;

public interface EntityRendererProvider {
    /**
     * Carries only a block model resolver, whereas the game's context also carries models, fonts
     * and other shared renderers.
     */
    class Context {
        private final BlockModelResolver blockModelResolver;

        public Context(BlockModelResolver blockModelResolver) {
            this.blockModelResolver = blockModelResolver;
        }

        public BlockModelResolver getBlockModelResolver() {
            return blockModelResolver;
        }
    }
}
