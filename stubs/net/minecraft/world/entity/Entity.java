// Stand-in for Minecraft: something in a level with a position, box, velocity and attachments.
package net.minecraft.world.entity;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.UUID;
import net.fabricmc.fabric.api.attachment.v1.AttachmentTarget;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity implements AttachmentTarget {
    private static int nextId;
    private final int id = ++nextId;
    protected UUID uuid = UUID.randomUUID();
    protected Level level;
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    protected final float width;
    protected final float height;
    public boolean hurtMarked;
    public int tickCount;
    private boolean removed;
    private boolean invisible;
    private final Map<AttachmentType<?>, Object> attachments = new IdentityHashMap<>();

    protected Entity(Level level, float width, float height) {
        this.level = level;
        this.width = width;
        this.height = height;
    }

    public Level level() { return level; }

    public void tick() {
        tickCount++;
        // Velocity with air drag; nothing else moves entities here.
        position = position.add(deltaMovement);
        // Movement stops once speed falls under 0.001, a cutoff of this stub. In the game,
        // movement, gravity and drag belong to each entity type's own tick, and Entity.tick moves
        // nothing.
        deltaMovement = deltaMovement.length() < 1.0E-3 ? Vec3.ZERO : deltaMovement.scale(0.9);
    }

    public Vec3 position() { return position; }
    public void setPos(double x, double y, double z) { position = new Vec3(x, y, z); }
    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    public BlockPos blockPosition() { return BlockPos.containing(position.x, position.y, position.z); }

    public AABB getBoundingBox() {
        return new AABB(position.x - width / 2, position.y, position.z - width / 2, position.x + width / 2, position.y + height, position.z + width / 2);
    }

    public float getBbHeight() { return height; }
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 delta) { deltaMovement = delta; }
    public UUID getUUID() { return uuid; }
    public int getId() { return id; }
    public boolean isAlive() { return !removed; }
    public boolean isRemoved() { return removed; }
    public boolean isInvisible() { return invisible; }
    public void setInvisible(boolean invisible) { this.invisible = invisible; }
    public void discard() { removed = true; }
    public void playerTouch(Player player) {}

    @Override
    public Map<AttachmentType<?>, Object> attachments() { return attachments; }
}
