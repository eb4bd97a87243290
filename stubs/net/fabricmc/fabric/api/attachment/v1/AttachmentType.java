// Stand-in for Fabric API: an attachment type, the key of values kept on entities.
package net.fabricmc.fabric.api.attachment.v1;

import com.mojang.serialization.Codec;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import org.jspecify.annotations.Nullable;

public record AttachmentType<A>(Identifier identifier, @Nullable Codec<A> persistentCodec, boolean copyOnDeath,
        @Nullable StreamCodec<? super RegistryFriendlyByteBuf, A> syncCodec, @Nullable AttachmentSyncPredicate syncPredicate) {
}
