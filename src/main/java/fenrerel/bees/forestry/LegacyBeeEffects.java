/*
 * Builds ForestryCE bee effects from effect names: create wraps a name in a record, and its
 * doEffect dispatches on that name to helpers that affect server players near the housing, strike
 * lightning, spawn mobs or bonemeal nearby blocks. Every path returns the stored effect data
 * unchanged, and a name that matches no case does nothing. After the one-in-twenty gate, lightning
 * fires at 1 in 120 (1 in 180 for meteor), mob spawns at 1 in 80, and thief and teleport at 1 in
 * 40 per player, so a meteor strike has a 1 in 3600 chance on each call.
 */
package fenrerel.bees.forestry;

import forestry.api.apiculture.IBeeHousing;
import forestry.api.apiculture.genetics.IBeeEffect;
import forestry.api.core.genetics.IEffectData;
import forestry.api.core.genetics.IGenome;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * ForestryCE port of the legacy Fenrerel's Bees bee effects. Effects only run on the server, and
 * only on one in twenty calls; several then roll their own further chance.
 */
public class LegacyBeeEffects {
	private LegacyBeeEffects() {
	}

	public static IBeeEffect create(String legacyName) {
		return new Effect(legacyName);
	}

	/**
	 * Dominance is always true whatever the name.
	 */
	private record Effect(String id) implements IBeeEffect {
		@Override
		public boolean isDominant() {
			return true;
		}

		@Override
		public IEffectData doEffect(IGenome genome, IEffectData storedData, IBeeHousing housing) {
			Level level = housing.getLevel();
			// The level check skips client-side calls, and nextInt(20) is 0 only one time in
			// twenty.
			if (!(level instanceof ServerLevel server) || server.random.nextInt(20) != 0) {
				return storedData;
			}
			BlockPos pos = housing.getBlockPos();
			switch (id) {
				// The rarity is the further one-in-N chance rolled in lightning.
				case "lightning", "meteor" -> lightning(server, pos, id.equals("meteor") ? 180 : 120);
				case "spawn_zombie" -> spawn(server, pos, EntityType.ZOMBIE);
				case "spawn_skeleton" -> spawn(server, pos, EntityType.SKELETON);
				case "spawn_creeper" -> spawn(server, pos, EntityType.CREEPER);
				// Durations are in ticks at 20 per second, so 100 ticks lasts five seconds;
				// amplifier 0 is level I.
				case "hunger" -> affectPlayers(server, pos, new MobEffectInstance(MobEffects.HUNGER, 100, 0));
				case "blindness" -> affectPlayers(server, pos, new MobEffectInstance(MobEffects.BLINDNESS, 60, 0));
				case "confusion" -> affectPlayers(server, pos, new MobEffectInstance(MobEffects.CONFUSION, 100, 0));
				case "wither", "radioactive" -> affectPlayers(server, pos, new MobEffectInstance(MobEffects.WITHER, 60, 0));
				case "slow" -> affectPlayers(server, pos, new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 100, 0));
				case "gravity" -> affectPlayers(server, pos, new MobEffectInstance(MobEffects.LEVITATION, 30, 0));
				case "food" -> affectPlayers(server, pos, new MobEffectInstance(MobEffects.SATURATION, 20, 0));
				// Puts out any fire on the nearby players instead of applying an effect.
				case "water" -> players(server, pos).forEach(Entity::clearFire);
				case "acid", "corrosive", "caustic" -> players(server, pos).forEach(player ->
					player.hurt(server.damageSources().magic(), 1f));
				case "ectoplasm", "shadow", "darkened" -> affectPlayers(server, pos, new MobEffectInstance(MobEffects.INVISIBILITY, 80, 0));
				case "fireworks", "festival", "birthday", "celebratory" -> affectPlayers(server, pos, new MobEffectInstance(MobEffects.GLOWING, 120, 0));
				case "teleport", "spatial", "quantum" -> teleportPlayers(server, pos);
				case "thief" -> players(server, pos).forEach(player -> {
					if (server.random.nextInt(40) != 0) {
						return;
					}
					// Any slot index of the player's inventory container can be picked, so landing
					// on an empty slot steals nothing.
					int slot = server.random.nextInt(player.getInventory().getContainerSize());
					ItemStack stolen = player.getInventory().removeItem(slot, 1);
					if (!stolen.isEmpty()) {
						// The stolen item is dropped into the world near the player rather than
						// destroyed.
						player.drop(stolen, false);
					}
				});
				case "bonemeal_sapling", "bonemeal_fruit", "bonemeal_mushroom", "growing", "blooming" -> bonemealNearby(server, pos);
				default -> {}
			}
			return storedData;
		}

		private static List<ServerPlayer> players(ServerLevel level, BlockPos pos) {
			// AABB(pos) is the block's unit box; inflating it by 6 on every side gives a 13 by 13
			// by 13 area around the housing.
			return level.getEntitiesOfClass(ServerPlayer.class, new AABB(pos).inflate(6d));
		}

		private static void affectPlayers(ServerLevel level, BlockPos pos, MobEffectInstance effect) {
			// Each player gets a fresh instance built from the template rather than all players
			// sharing one.
			players(level, pos).forEach(player -> player.addEffect(new MobEffectInstance(effect)));
		}

		private static void lightning(ServerLevel level, BlockPos pos, int rarity) {
			if (level.random.nextInt(rarity) != 0) {
				return;
			}
			LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(level);
			if (bolt != null) {
				// Centres the bolt on the block and places it one block above the housing
				// position.
				bolt.moveTo(pos.getX() + 0.5d, pos.getY() + 1d, pos.getZ() + 0.5d);
				level.addFreshEntity(bolt);
			}
		}

		private static void teleportPlayers(ServerLevel level, BlockPos pos) {
			for (ServerPlayer player : players(level, pos)) {
				if (level.random.nextInt(40) != 0) {
					continue;
				}
				// nextInt(17) - 8 gives offsets from -8 to 8 on each horizontal axis, while the
				// height stays the same.
				double x = player.getX() + level.random.nextInt(17) - 8d;
				double z = player.getZ() + level.random.nextInt(17) - 8d;
				player.randomTeleport(x, player.getY(), z, true);
			}
		}

		private static void bonemealNearby(ServerLevel level, BlockPos pos) {
			// Up to eight random spots within ±5 blocks horizontally and ±2 vertically are tried,
			// and the loop stops at the first valid target even when its success roll fails.
			for (int attempt = 0; attempt < 8; attempt++) {
				BlockPos offset = pos.offset(level.random.nextInt(11) - 5, level.random.nextInt(5) - 2, level.random.nextInt(11) - 5);
				BlockState state = level.getBlockState(offset);
				if (state.getBlock() instanceof BonemealableBlock bonemealable
						&& bonemealable.isValidBonemealTarget(level, offset, state)) {
					if (bonemealable.isBonemealSuccess(level, level.random, offset, state)) {
						bonemealable.performBonemeal(level, level.random, offset, state);
					}
					return;
				}
			}
		}

		private static <T extends Mob> void spawn(ServerLevel level, BlockPos pos, EntityType<T> type) {
			// Spawns on 1 in 80 of the calls that pass the gate.
			if (level.random.nextInt(80) != 0) {
				return;
			}
			T mob = type.create(level);
			if (mob != null) {
				// The mob is placed 1.5 blocks off on both horizontal axes, facing a random yaw,
				// and is added only if that spot has no collision.
				mob.moveTo(pos.getX() + 1.5d, pos.getY(), pos.getZ() + 1.5d, level.random.nextFloat() * 360f, 0f);
				if (level.noCollision(mob)) {
					level.addFreshEntity(mob);
				}
			}
		}
	}
}
