// Stand-in for Minecraft: a named render pipeline (the drawing recorder only names it).
package com.mojang.blaze3d.pipeline;

public record RenderPipeline(String name) {
}
