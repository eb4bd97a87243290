// Stand-in for Fabric API: something that carries attachments (entities).
package net.fabricmc.fabric.api.attachment.v1;

import java.util.Map;
import org.jspecify.annotations.Nullable;

public interface AttachmentTarget {
    Map<AttachmentType<?>, Object> attachments();

    @SuppressWarnings("unchecked")
    default <A> @Nullable A getAttached(AttachmentType<A> type) {
        return (A) attachments().get(type);
    }

    default <A> A getAttachedOrElse(AttachmentType<A> type, A defaultValue) {
        A value = getAttached(type);
        return value == null ? defaultValue : value;
    }

    /**
     * Returns nothing here, while Fabric API's setAttached returns the previous value.
     */
    default <A> void setAttached(AttachmentType<A> type, @Nullable A value) {
        if (value == null) attachments().remove(type);
        else attachments().put(type, value);
    }

    @SuppressWarnings("unchecked")
    default <A> @Nullable A removeAttached(AttachmentType<A> type) {
        return (A) attachments().remove(type);
    }

    default <A> boolean hasAttached(AttachmentType<A> type) {
        return attachments().containsKey(type);
    }
}
