package fenrerel.botany.farming;

import java.util.List;

/**
 * Insulated tube ids. Each physical tube carries the managed circuit of one garden variant and the
 * manual circuit of the same soil; the manual variant ids exist only as farm type icons.
 */
public final class BotanyTubeVariants {
	/**
	 * Same order as BotanyFarmVariants.all(): every managed id, then every manual one.
	 */
	private static final List<String> ALL_IDS = BotanyFarmVariants.all().stream().map(BotanyFarmVariants.Variant::id).toList();
	private static final List<String> PHYSICAL_IDS = BotanyFarmVariants.all().stream()
		.filter(variant -> !variant.manual()).map(BotanyFarmVariants.Variant::id).toList();

	private BotanyTubeVariants() {
	}

	public static List<String> allIds() {
		return ALL_IDS;
	}

	public static List<String> physicalIds() {
		return PHYSICAL_IDS;
	}

	/** Empty for any id that is not a physical tube, so icon-only stacks solder no circuit. */
	public static List<BotanyFarmVariants.Variant> circuitsFor(String id) {
		if (!PHYSICAL_IDS.contains(id)) {
			return List.of();
		}
		return BotanyFarmVariants.all().stream()
			.filter(variant -> variant.id().equals(id) || variant.id().equals("manual_" + id)).toList();
	}
}
