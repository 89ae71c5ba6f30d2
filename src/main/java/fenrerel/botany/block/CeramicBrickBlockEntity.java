/*
 * Holds two colour names as strings, defaulting to "white", saved under the keys First and Second.
 * The same save data is sent to clients as the update tag.
 */
package fenrerel.botany.block;

import fenrerel.botany.registry.BotanyWorldContent;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Keeps a placed ceramic brick's two pigment colours, which the block state cannot hold.
 */
public final class CeramicBrickBlockEntity extends BlockEntity {
	/**
	 * The default covers a newly created entity and any tag that lacks the key.
	 */
	private String first = "white";
	private String second = "white";

	public CeramicBrickBlockEntity(final BlockPos pos, final BlockState state) {
		super(BotanyWorldContent.CERAMIC_BRICK_BLOCK_ENTITY.get(), pos, state);
	}

	public String first() {
		return first;
	}

	public String second() {
		return second;
	}

	/**
	 * setChanged marks the entity for saving so the new colours are written.
	 */
	public void setColors(final String first, final String second) {
		this.first = first;
		this.second = second;
		setChanged();
	}

	@Override
	protected void saveAdditional(final CompoundTag tag, final HolderLookup.Provider registries) {
		super.saveAdditional(tag, registries);
		tag.putString("First", first);
		tag.putString("Second", second);
	}

	@Override
	protected void loadAdditional(final CompoundTag tag, final HolderLookup.Provider registries) {
		super.loadAdditional(tag, registries);
		// A missing key falls back to white, matching the field defaults.
		first = tag.contains("First") ? tag.getString("First") : "white";
		second = tag.contains("Second") ? tag.getString("Second") : "white";
	}

	@Override
	public ClientboundBlockEntityDataPacket getUpdatePacket() {
		// The packet carries the contents of getUpdateTag below.
		return ClientboundBlockEntityDataPacket.create(this);
	}

	/**
	 * Clients need both colours to tint the block.
	 */
	@Override
	public CompoundTag getUpdateTag(final HolderLookup.Provider registries) {
		// saveWithoutMetadata writes the same First and Second keys that loadAdditional reads back
		// on the client.
		return saveWithoutMetadata(registries);
	}
}
