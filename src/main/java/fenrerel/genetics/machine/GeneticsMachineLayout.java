/*
 * Gives the screen width, height and element positions for each binniegenetics machine, chosen by
 * a switch on the id path. Ids from other namespaces get an empty Optional, while unknown
 * binniegenetics paths get a full fallback layout.
 */
package fenrerel.genetics.machine;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public class GeneticsMachineLayout {
	private GeneticsMachineLayout() {
	}

	/**
	 * Width and height, then x,y pairs for input, catalyst, reagent, output, secondary, tertiary
	 * and player inventory; a -1000 pair puts that element far off-screen.
	 */
	public record Layout(int width, int height, int inputX, int inputY,
						 int catalystX, int catalystY,
						 int reagentX, int reagentY,
						 int outputX, int outputY,
						 int secondaryX, int secondaryY,
						 int tertiaryX, int tertiaryY,
						 int playerX, int playerY) {
	}

	public static Optional<Layout> forMachine(ResourceLocation id) {
		if (!"binniegenetics".equals(id.getNamespace())) {
			return Optional.empty();
		}
		return Optional.of(switch (id.getPath()) {
			// For example, isolator is 330 by 208, with input at 80,35, catalyst at 240,71,
			// reagent at 80,71 and output at 240,35, no on-screen secondary or tertiary, and the
			// player inventory at 84,120.
			case "isolator" -> new Layout(330, 208, 80, 35, 240, 71, 80, 71, 240, 35,
				-1000, -1000, -1000, -1000, 84, 120);
			case "sequencer" -> new Layout(226, 224, 112, 48, -1000, -1000, 34, 112, 190, 32,
				-1000, -1000, -1000, -1000, 32, 136);
			case "polymeriser" -> new Layout(278, 212, 50, 38, 120, 64, -1000, -1000, -1000, -1000,
				-1000, -1000, -1000, -1000, 58, 124);
			case "inoculator" -> new Layout(266, 240, 176, 58, 70, 32, -1000, -1000, -1000, -1000,
				-1000, -1000, -1000, -1000, 52, 152);
			case "splicer" -> new Layout(280, 240, 131, 74, 68, 62, -1000, -1000, -1000, -1000,
				-1000, -1000, -1000, -1000, 59, 152);
			case "analyser" -> new Layout(220, 210, 101, 48, -1000, -1000, 44, 94, -1000, -1000,
				-1000, -1000, -1000, -1000, 29, 122);
			case "genepool" -> new Layout(280, 198, 98, 53, -1000, -1000, 121, 82, -1000, -1000,
				-1000, -1000, -1000, -1000, 59, 110);
			case "incubator" -> new Layout(228, 196, -1000, -1000, -1000, -1000, 91, 45, -1000, -1000,
				-1000, -1000, -1000, -1000, 33, 108);
			case "acclimatiser" -> new Layout(280, 198, 88, 32, 70, 68, 88, 68, -1000, -1000,
				-1000, -1000, -1000, -1000, 59, 110);
			// Fallback for other binniegenetics paths, the only layout where every element sits
			// on-screen.
			default -> new Layout(176, 166, 26, 35, 62, 35, 80, 58, 116, 35,
				140, 35, 140, 58, 8, 84);
		});
	}
}
