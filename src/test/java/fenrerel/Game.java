package fenrerel;

import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.loading.StandInLoader;

/** The started game that every test runs in: the six mods loaded by the stand-in loader, one world. */
public final class Game {
	private static final AtomicInteger PLOTS = new AtomicInteger();

	private Game() {
	}

	public static StandInLoader start() {
		return StandInLoader.start();
	}

	public static ServerLevel level() {
		return start().level();
	}

	/** A new player in the world, with an empty inventory. */
	public static ServerPlayer player(String name) {
		start();
		return new ServerPlayer(level().getServer(), level(), new GameProfile(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name));
	}

	/** A position no other test uses, 32 blocks from the next one, at y 64. */
	public static BlockPos plot() {
		return new BlockPos(PLOTS.getAndIncrement() * 32, 64, 0);
	}
}
