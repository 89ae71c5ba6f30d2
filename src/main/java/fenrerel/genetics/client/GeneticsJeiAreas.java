package fenrerel.genetics.client;

import java.util.Map;

/** JEI hover regions over the centered machine titles. */
public class GeneticsJeiAreas {

	/**
	 * Widths are keyed by the machine id path and must match each panel's width for the region to
	 * sit over the drawn title.
	 */
	public static final Map<String, Area> AREAS = Map.ofEntries(
			Map.entry("isolator", new Area(330)),
			Map.entry("sequencer", new Area(226)),
			Map.entry("polymeriser", new Area(278)),
			Map.entry("inoculator", new Area(266)),
			Map.entry("splicer", new Area(280)),
			Map.entry("analyser", new Area(220)),
			Map.entry("genepool", new Area(280)),
			Map.entry("incubator", new Area(228)),
			Map.entry("acclimatiser", new Area(280)));

	private GeneticsJeiAreas() {
	}

	/** Region centered on the title of a panel of the given width. */
	public record Area(int guiWidth) {
		/**
		 * Width is at least 1 so an empty title still yields a hoverable region; x centers it,
		 * e.g. panel 280 and title 60 give x = 110.
		 */
		public Resolved resolve(int titleWidth) {
			int width = Math.max(1, titleWidth);
			int x = (guiWidth - width) / 2;
			return new Resolved(x, 8, width, 12);
		}
	}

	public record Resolved(int x, int y, int width, int height) {
		public boolean contains(int mouseX, int mouseY) {
			// Right and bottom edges are exclusive, matching the other hit tests on the screen.
			return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
		}
	}
}
