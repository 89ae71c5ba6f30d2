// Stand-in for Minecraft's EntityType (not the real library): only what this project calls.
package net.minecraft.world.entity;

import java.util.function.BiFunction;
import javax.annotation.Nullable;
import net.minecraft.world.level.Level;

public final class EntityType<T extends Entity> {
    /**
     * All three build a plain Mob here, where Minecraft builds each type's own entity class.
     */
    public static final EntityType<Mob> ZOMBIE = new EntityType<>("zombie", Mob::new);
    public static final EntityType<Mob> SKELETON = new EntityType<>("skeleton", Mob::new);
    public static final EntityType<Mob> CREEPER = new EntityType<>("creeper", Mob::new);
    public static final EntityType<LightningBolt> LIGHTNING_BOLT = new EntityType<>("lightning_bolt", LightningBolt::new);
    public static final EntityType<net.minecraft.world.entity.item.ItemEntity> ITEM = new EntityType<>("item", net.minecraft.world.entity.item.ItemEntity::new);
    public static final EntityType<net.minecraft.world.entity.player.Player> PLAYER = new EntityType<>("player", null);

    private final String name;
    @Nullable private final BiFunction<EntityType<T>, Level, T> factory;

    private EntityType(String name, @Nullable BiFunction<EntityType<T>, Level, T> factory) { this.name = name; this.factory = factory; }

    @Nullable public T create(Level level) { return factory == null ? null : factory.apply(this, level); }
    @Override public String toString() { return "minecraft:" + name; }
}
