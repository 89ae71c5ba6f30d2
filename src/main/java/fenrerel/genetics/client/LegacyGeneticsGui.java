/*
 * Draws the widgets of the genetics machine screens from shared sprite sheets: panels, slots,
 * tabs, scroll parts, tanks, charge and energy bars, progress strips and two animated readouts.
 * Most resizable shapes go through nineSlice, which copies fixed corners and tiles the edges and
 * centre from one region of a 256x256 sheet, so a box of any size comes from one small source. Bar
 * widgets turn a stored/maximum ratio into pixels and clamp it. Tanks and energy bars draw a
 * frame, then the fill, then an overlay. Any colour or scissor state a method sets on the
 * GuiGraphics is reset before it returns.
 */
package fenrerel.genetics.client;

import fenrerel.genetics.data.LaboratoryChargeData;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.fluids.FluidStack;

/**
 * Holds only static helpers; the private constructor keeps it from being instantiated.
 */
class LegacyGeneticsGui {
	/**
	 * Each blit below passes 256x256 as the sheet size, so every U/V offset is a pixel position on
	 * a 256-pixel sheet.
	 */
	static final ResourceLocation PANELS = ResourceLocation.fromNamespaceAndPath( "binniecore", "textures/gui/craftgui-panels.png" );
	static final ResourceLocation CONTROLS = ResourceLocation.fromNamespaceAndPath( "binniecore", "textures/gui/craftgui-controls.png" );
	static final ResourceLocation SLOTS = ResourceLocation.fromNamespaceAndPath( "binniecore", "textures/gui/craftgui-slots.png" );
	static final ResourceLocation PROCESS = ResourceLocation.fromNamespaceAndPath( "binniegenetics", "textures/gui/process.png" );
	static final ResourceLocation PROCESS_2 = ResourceLocation.fromNamespaceAndPath( "binniegenetics", "textures/gui/process2.png" );
	static final ResourceLocation PROCESS_3 = ResourceLocation.fromNamespaceAndPath( "binniegenetics", "textures/gui/process3.png" );

	private LegacyGeneticsGui() {
	}

	static void window( final GuiGraphics graphics, final int x, final int y, final int width, final int height ) {
		// Uses a 64x64 source region at (6,6) with 8-pixel corners, so the window border stays 8
		// pixels thick at any size.
		nineSlice( graphics, PANELS, x, y, width, height, 6, 6, 64, 64, 8 );
	}

	static void arrow( final GuiGraphics graphics, final String id, final int x, final int y ) {
		// The path comes from the id, e.g. "right" gives textures/gui/icons/arrow-right.png, drawn
		// whole at 16x16.
		graphics.blit( ResourceLocation.fromNamespaceAndPath( "binniecore", "textures/gui/icons/arrow-" + id + ".png" ), x, y, 0.0F, 0.0F, 16, 16, 16, 16 );
	}

	static void blackPanel( final GuiGraphics graphics, final int x, final int y, final int width, final int height ) {
		nineSlice( graphics, PANELS, x, y, width, height, 116, 4, 32, 32, 2 );
	}

	static void grayPanel( final GuiGraphics graphics, final int x, final int y, final int width, final int height ) {
		nineSlice( graphics, PANELS, x, y, width, height, 78, 4, 32, 32, 2 );
	}

	static void tintedPanel( final GuiGraphics graphics, final int x, final int y, final int width, final int height ) {
		nineSlice( graphics, PANELS, x, y, width, height, 154, 4, 32, 32, 2 );
	}

	static void slot( final GuiGraphics graphics, final int x, final int y ) {
		graphics.blit( SLOTS, x, y, 4.0F, 4.0F, 18, 18, 256, 256 );
	}

	static void outline( final GuiGraphics graphics, final int x, final int y, final int width, final int height ) {
		nineSlice( graphics, PANELS, x, y, width, height, 76, 40, 16, 16, 2 );
	}

	static void tab( final GuiGraphics graphics, final int x, final int y, final int width, final int height, final boolean selected ) {
		// Both states use the same 20x20 region with a 6-pixel border; selecting a tab only moves
		// the source U from 30 to 56.
		nineSlice( graphics, PANELS, x, y, width, height, selected ? 56 : 30, 70, 20, 20, 6 );
	}

	static void tabOutline( final GuiGraphics graphics, final int x, final int y, final int width, final int height ) {
		nineSlice( graphics, PANELS, x, y, width, height, 56, 96, 20, 20, 6 );
	}

	static void tabSolid( final GuiGraphics graphics, final int x, final int y, final int width, final int height ) {
		nineSlice( graphics, PANELS, x, y, width, height, 82, 96, 20, 20, 6 );
	}

	static void scrollTrack( final GuiGraphics graphics, final int x, final int y, final int width, final int height ) {
		nineSlice( graphics, CONTROLS, x, y, width, height, 64, 30, 11, 14, 2 );
	}

	static void scrollThumb( final GuiGraphics graphics, final int x, final int y, final int width, final int height, final boolean hovered ) {
		// Hovering only shifts the source U from 64 to 82, so the thumb keeps its size and border.
		nineSlice( graphics, CONTROLS, x, y, width, height, hovered ? 82 : 64, 30, 11, 14, 2 );
	}

	static void searchField( final GuiGraphics graphics, final int x, final int y, final int width, final int height ) {
		// The outline is drawn second so its border sits on top of the gray fill.
		grayPanel( graphics, x, y, width, height );
		outline( graphics, x, y, width, height );
	}

	static void validator( final GuiGraphics graphics, final String id, final int x, final int y ) {
		// The id picks the icon file, e.g. "serum" loads textures/items/validator/serum.0.png.
		graphics.blit( ResourceLocation.fromNamespaceAndPath( "binniegenetics", "textures/items/validator/" + id + ".0.png" ), x, y, 0.0F, 0.0F, 16, 16, 16, 16 );
	}

	/**
	 * Writes 65 characters in 5 rows of 13 at 7x9-pixel cells, or nothing for an empty target. The
	 * Random is seeded with the length of the item's hover name, so the same item gives the same
	 * bases and reveal thresholds on every frame. As progress grows, characters only turn from
	 * gray "?" into coloured bases. For example, at half progress only the characters whose float
	 * is below 0.5 are revealed, and with maxProgress 0 or less every character stays "?".
	 */
	static void sequencerReadout( final GuiGraphics graphics, final Font font, final int x, final int y, final ItemStack target, final int progress, final int maxProgress ) {
		if ( target.isEmpty() ) {
			return;
		}
		final var random = new Random( target.getHoverName().getString().length() );
		final var complete = maxProgress <= 0 ? 0.0F : Math.min( 1.0F, (float) progress / (float) maxProgress );
		final var bases = new String[] { "A", "T", "G", "C" };
		final var colors = new int[] { 0x55ff55, 0xff55ff, 0x55ffff, 0xff5555 };
		for ( var index = 0; index < 65; index++ ) {
			// Both random draws happen for every character, decoded or not, so each index keeps
			// the same base and threshold from frame to frame.
			final var base = random.nextInt( 4 );
			final var decoded = random.nextFloat() < complete;
			final var column = index % 13;
			final var row = index / 13;
			final var value = decoded ? bases[base] : "?";
			graphics.drawString( font, value, x + 4 + column * 7, y + 4 + row * 9, decoded ? colors[base] : 0x777777, false );
		}
	}

	/**
	 * Draws a 4x18 black frame with up to 16 pixels of fill, computed as 16 * milliCharge / FULL
	 * and clamped to 0..16. For example, half of FULL gives 8 pixels, rising from y+17.
	 */
	static void charge( final GuiGraphics graphics, final int x, final int y, final int milliCharge, final int color ) {
		blackPanel( graphics, x, y, 4, 18 );
		final var fill = Math.clamp( 16 * milliCharge / LaboratoryChargeData.FULL, 0, 16 );
		if ( fill > 0 ) {
			// The source V is 42 minus fill, so the bar's sprite always ends at V 42 while the
			// drawn part grows upward.
			graphics.blit( SLOTS, x + 1, y + 17 - fill, 2.0F, 42.0F - fill, 2, fill, 256, 256 );
			// A colour of -1 leaves the bar untinted. Any other value keeps its RGB, is forced to
			// alpha 0xa0 and is laid over the filled part.
			if ( color != -1 ) {
				graphics.fill( x + 1, y + 17 - fill, x + 3, y + 17, ( color & 0x00ffffff ) | 0xa0000000 );
			}
		}
	}

	static void tank( final GuiGraphics graphics, final int x, final int y, final FluidStack stack, final int capacity ) {
		// Defaults to the vertical 18x60 tank.
		tank( graphics, x, y, stack, capacity, false );
	}

	/**
	 * The fill is a height in both layouts: 58 pixels for the 18x60 vertical tank and 16 for the
	 * 60x18 horizontal one, so even a horizontal tank fills from the bottom up. Example: a
	 * vertical tank with capacity 8000 holding 2000 gets 58 * 2000 / 8000 = 14 pixels. An empty
	 * stack or a capacity of 0 or less draws only the frame and overlay.
	 */
	static void tank( final GuiGraphics graphics, final int x, final int y, final FluidStack stack, final int capacity, final boolean horizontal ) {
		final var width = horizontal ? 60 : 18;
		final var height = horizontal ? 18 : 60;
		final var frameU = horizontal ? 56 : 8;
		final var overlayU = horizontal ? 56 : 32;
		final var fluidHeight = horizontal ? 16 : 58;
		graphics.blit( SLOTS, x, y, frameU, 28.0F, width, height, 256, 256 );
		final var fill = stack.isEmpty() || capacity <= 0 ? 0 : Math.min( fluidHeight, fluidHeight * stack.getAmount() / capacity );
		if ( fill > 0 ) {
			final var extension = IClientFluidTypeExtensions.of( stack.getFluid() );
			final TextureAtlasSprite sprite = Minecraft.getInstance().getTextureAtlas( InventoryMenu.BLOCK_ATLAS ).apply( extension.getStillTexture( stack ) );
			final var tint = extension.getTintColor( stack );
			// The loops below tile the whole interior with 16x16 fluid sprites; the scissor cuts
			// them down to the bottom fill rows inside the 1-pixel border.
			graphics.enableScissor( x + 1, y + height - 1 - fill, x + width - 1, y + height - 1 );
			// Unpacks the fluid's ARGB tint into the colour multiplier. It is reset to white
			// afterward so later draws are not tinted.
			graphics.setColor( ((tint >>> 16) & 0xff) / 255.0F, ((tint >>> 8) & 0xff) / 255.0F, (tint & 0xff) / 255.0F, ((tint >>> 24) & 0xff) / 255.0F );
			for ( var tileY = 0; tileY < fluidHeight; tileY += 16 ) {
				for ( var tileX = 0; tileX < width - 2; tileX += 16 ) {
					graphics.blit( x + 1 + tileX, y + 1 + tileY, 0, 16, 16, sprite );
				}
			}
			graphics.setColor( 1.0F, 1.0F, 1.0F, 1.0F );
			graphics.disableScissor();
		}
		// The overlay goes on last so the tank markings sit over the fluid; the horizontal overlay
		// is read from V 52 instead of 28.
		graphics.blit( SLOTS, x, y, overlayU, horizontal ? 52.0F : 28.0F, width, height, 256, 256 );
	}

	static void energy( final GuiGraphics graphics, final int x, final int y, final int width, final int height, final int stored, final int capacity ) {
		nineSlice( graphics, CONTROLS, x, y, width, height, 40, 50, 12, 14, 1 );
		final var percent = capacity <= 0 ? 0.0F : Math.clamp( stored / (float) capacity, 0.0F, 1.0F );
		// The colour runs from red through yellow to green. At 0.25, red is 255 and green is
		// round(127.5) = 128. At 0.75, green is 255 and red is round(127.5) = 128.
		final var red = percent > 0.5F ? Math.round( 255.0F * (2.0F - 2.0F * percent) ) : 255;
		final var green = percent > 0.5F ? 255 : Math.round( 510.0F * percent );
		graphics.setColor( red / 255.0F, green / 255.0F, 0.0F, 1.0F );
		// The bar fills along its longer side, inside a 1-pixel border. A vertical bar fills
		// upward from the bottom.
		final var horizontal = width > height;
		final var fill = horizontal ? Math.round( (width - 2) * percent ) : Math.round( (height - 2) * percent );
		if ( fill > 0 ) {
			if ( horizontal ) {
				nineSlice( graphics, CONTROLS, x + 1, y + 1, fill, Math.max( 1, height - 2 ), 4, 50, 12, 14, 1 );
			} else {
				nineSlice( graphics, CONTROLS, x + 1, y + height - 1 - fill, Math.max( 1, width - 2 ), fill, 4, 50, 12, 14, 1 );
			}
		}
		graphics.setColor( 1.0F, 1.0F, 1.0F, 1.0F );
		// The frame at U 22 is drawn last, after the colour reset, so it stays untinted and covers
		// the fill's edges.
		nineSlice( graphics, CONTROLS, x, y, width, height, 22, 50, 12, 14, 1 );
	}

	static void errorState( final GuiGraphics graphics, final int x, final int y ) {
		graphics.blit( CONTROLS, x, y, 44.0F, 30.0F, 14, 14, 256, 256 );
	}

	/**
	 * Slides a row of coloured rungs, 10 pixels apart, across the box. There is one rung per 12
	 * units of maxProgress, with at least one. At completion 0 the last rung sits at -width/2, and
	 * at completion 1 the first rung reaches +width/2, so the row sweeps from left to right. Only
	 * rungs strictly inside the box are drawn. Visibility, sqrt(1 - |2r/width|), is 1 at the
	 * centre and 0 at the edges. It raises the alpha and the inset, so centre rungs are short and
	 * opaque. With width 100, a rung at 25 has visibility 0.707 and alpha 180.
	 */
	static void splicerProgress( final GuiGraphics graphics, final int x, final int y, final int width, final int height, final int progress, final int maxProgress ) {
		final var completion = maxProgress <= 0 ? 0.0F : Math.min( 1.0F, (float) progress / (float) maxProgress );
		final var count = Math.max( 1.0F, maxProgress / 12.0F );
		final var spacing = 10;
		final var origin = -((count - 1.0F) * spacing) - width / 2.0F;
		final var distance = (count - 1.0F) * spacing + width;
		final var offset = Math.round( origin + distance * completion );
		final var colors = new int[] { 0x990000, 0x007700, 0x0000ff, 0x996600 };
		for ( var index = 0; index < count; index++ ) {
			final var rung = offset + index * spacing;
			if ( rung <= -width / 2.0F || rung >= width / 2.0F ) {
				continue;
			}
			final var visibility = (float) Math.sqrt( 1.0F - Math.abs( 2.0F * rung / width ) );
			final var inset = Math.round( (height - 16.0F) / 2.0F * visibility );
			final var alpha = Math.round( 255.0F * visibility ) << 24;
			// Each colour depends only on the rung index through fixed trig sums mod 4, so a rung
			// keeps its colours as it slides.
			final var c1 = alpha | colors[Math.abs( (int) (13 * Math.sin( index ) + 48 * Math.cos( index ) + 25 * Math.sin( 7 * index )) ) % 4];
			final var c2 = alpha | colors[Math.abs( (int) (23 * Math.sin( index ) + 28 * Math.cos( index ) + 15 * Math.sin( 7 * index )) ) % 4];
			final var c3 = alpha | colors[Math.abs( (int) (43 * Math.sin( index ) + 38 * Math.cos( index ) + 55 * Math.sin( 7 * index )) ) % 4];
			final var c4 = alpha | colors[Math.abs( (int) (3 * Math.sin( index ) + 18 * Math.cos( index ) + 35 * Math.sin( 7 * index )) ) % 4];
			final var rungX = x + width / 2 + rung;
			graphics.fill( rungX, y + inset, rungX + 4, y + inset + 4, c1 );
			// Rungs left of centre swap the two middle colours, which mirrors the pattern across
			// the midline.
			graphics.fill( rungX, y + inset + 4, rungX + 4, y + inset + 8, rung < 0 ? c2 : c3 );
			graphics.fill( rungX, y + height - inset - 8, rungX + 4, y + height - inset - 4, rung < 0 ? c3 : c2 );
			graphics.fill( rungX, y + height - inset - 4, rungX + 4, y + height - inset, c4 );
		}
	}

	/**
	 * Draws the full base strip, then the active strip cropped to width * progress / maxProgress,
	 * capped at the width. For example, a 160-wide strip at 50 of 200 shows 40 active pixels. A
	 * maxProgress of 0 or less shows only the base.
	 */
	static void progress( final GuiGraphics graphics, final ResourceLocation texture, final int x, final int y, final int baseU, final int baseV, final int activeU, final int activeV, final int width, final int height, final int progress, final int maxProgress ) {
		graphics.blit( texture, x, y, baseU, baseV, width, height, 256, 256 );
		final var activeWidth = maxProgress <= 0 ? 0 : Math.min( width, width * progress / maxProgress );
		if ( activeWidth > 0 ) {
			graphics.blit( texture, x, y, activeU, activeV, activeWidth, height, 256, 256 );
		}
	}

	/**
	 * If the box is narrower or shorter than two paddings, it just copies that much of the
	 * source's top-left. Otherwise the four corners are copied at padding size. The top and bottom
	 * edges and the centre are tiled across in steps of sourceWidth minus two paddings, then the
	 * left and right edges are tiled down. The last tile in each direction is cropped. For
	 * example, a 100-wide window with padding 8 and source 64 tiles 48 pixels, then 36.
	 */
	private static void nineSlice( final GuiGraphics graphics, final ResourceLocation texture, final int x, final int y, final int width, final int height, final int sourceU, final int sourceV, final int sourceWidth, final int sourceHeight, final int padding ) {
		if ( width < padding * 2 || height < padding * 2 ) {
			graphics.blit( texture, x, y, sourceU, sourceV, width, height, 256, 256 );
			return;
		}
		final var sourceCenterWidth = sourceWidth - padding * 2;
		final var sourceCenterHeight = sourceHeight - padding * 2;
		graphics.blit( texture, x, y, sourceU, sourceV, padding, padding, 256, 256 );
		graphics.blit( texture, x + width - padding, y, sourceU + sourceWidth - padding, sourceV, padding, padding, 256, 256 );
		graphics.blit( texture, x, y + height - padding, sourceU, sourceV + sourceHeight - padding, padding, padding, 256, 256 );
		graphics.blit( texture, x + width - padding, y + height - padding, sourceU + sourceWidth - padding, sourceV + sourceHeight - padding, padding, padding, 256, 256 );
		for ( var currentX = padding; currentX < width - padding; ) {
			final var tileWidth = Math.min( sourceCenterWidth, width - padding - currentX );
			graphics.blit( texture, x + currentX, y, sourceU + padding, sourceV, tileWidth, padding, 256, 256 );
			graphics.blit( texture, x + currentX, y + height - padding, sourceU + padding, sourceV + sourceHeight - padding, tileWidth, padding, 256, 256 );
			for ( var currentY = padding; currentY < height - padding; ) {
				final var tileHeight = Math.min( sourceCenterHeight, height - padding - currentY );
				graphics.blit( texture, x + currentX, y + currentY, sourceU + padding, sourceV + padding, tileWidth, tileHeight, 256, 256 );
				currentY += tileHeight;
			}
			currentX += tileWidth;
		}
		for ( var currentY = padding; currentY < height - padding; ) {
			final var tileHeight = Math.min( sourceCenterHeight, height - padding - currentY );
			graphics.blit( texture, x, y + currentY, sourceU, sourceV + padding, padding, tileHeight, 256, 256 );
			graphics.blit( texture, x + width - padding, y + currentY, sourceU + sourceWidth - padding, sourceV + padding, padding, tileHeight, 256, 256 );
			currentY += tileHeight;
		}
	}
}
