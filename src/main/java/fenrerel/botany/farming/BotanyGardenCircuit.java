package fenrerel.botany.farming;

import forestry.api.core.circuits.ICircuit;
import forestry.api.farming.IFarmLogic;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;

/**
 * A farm circuit that turns the farm into the garden farm type of its variant; the circuit and the
 * farm type are joined only by the shared id "binniebotany:garden_" plus the variant id.
 */
public final class BotanyGardenCircuit implements ICircuit {
	private final String uid;
	private final ResourceLocation farmTypeId;
	private final BotanyFarmVariants.Variant variant;

	/**
	 * The uid and the farm type id must name the same variant, because createLogic follows only
	 * farmTypeId.
	 */
	public BotanyGardenCircuit(String uid, ResourceLocation farmTypeId, BotanyFarmVariants.Variant variant) {
		this.uid = uid;
		this.farmTypeId = farmTypeId;
		this.variant = variant;
	}

	@Override
	public String getUID() {
		return uid;
	}

	/** The logic of the farm type with this circuit's id; manual farms get the non-composable one. */
	public IFarmLogic createLogic() {
		// The flag passed is the inverse of manual; throws if the farm type was never registered.
		return BotanyGardenFarmLogic.farmType(farmTypeId).createLogic(!variant.manual());
	}

	/** One line: the moisture, then the held acidity and "fertilised" where they apply. */
	public static Component statsTooltip(BotanyFarmVariants.Variant variant) {
		// Keys come from serialized names, so every moisture and acidity needs a matching
		// translation entry.
		MutableComponent line = Component.translatable("binniebotany.moisture." + variant.moisture().getSerializedName());
		if (variant.acidity() != null) {
			line.append(", ").append(Component.translatable("binniebotany.acidity." + variant.acidity().getSerializedName()));
		}
		if (variant.fertilised()) {
			line.append(", ").append(Component.translatable("circuit.binniebotany.garden.fertilised"));
		}
		return line.withStyle(ChatFormatting.GRAY);
	}
}
