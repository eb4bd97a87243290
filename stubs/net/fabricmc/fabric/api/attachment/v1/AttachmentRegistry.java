// Stand-in for Fabric API: creates attachment types and keeps them by id.
package net.fabricmc.fabric.api.attachment.v1;

import com.mojang.serialization.Codec;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

public final class AttachmentRegistry {
    private static final Map<Identifier, AttachmentType<?>> TYPES = new LinkedHashMap<>();

    private AttachmentRegistry() {
    }

    public static synchronized <A> AttachmentType<A> create(Identifier id, Consumer<Builder<A>> initializer) {
        Builder<A> builder = new Builder<>();
        initializer.accept(builder);
        AttachmentType<A> type = new AttachmentType<>(id, builder.codec, builder.copyOnDeath, builder.syncCodec, builder.syncPredicate);
        if (TYPES.putIfAbsent(id, type) != null) throw new IllegalArgumentException("Duplicate attachment type " + id);
        return type;
    }

    public static synchronized Collection<AttachmentType<?>> all() {
        return java.util.List.copyOf(TYPES.values());
    }

    public static final class Builder<A> {
        private Codec<A> codec;
        private boolean copyOnDeath;
        private StreamCodec<? super RegistryFriendlyByteBuf, A> syncCodec;
        private AttachmentSyncPredicate syncPredicate;

        public Builder<A> persistent(Codec<A> codec) {
            this.codec = codec;
            return this;
        }

        public Builder<A> copyOnDeath() {
            copyOnDeath = true;
            return this;
        }

        public Builder<A> syncWith(StreamCodec<? super RegistryFriendlyByteBuf, A> codec, AttachmentSyncPredicate predicate) {
            syncCodec = codec;
            syncPredicate = predicate;
            return this;
        }
    }
}
