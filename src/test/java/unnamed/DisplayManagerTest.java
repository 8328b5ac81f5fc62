/*
 * Tests DisplayManager's bitmap fonts through Points, a Graphics that records where each drawn
 * line starts, so glyph placement can be compared without reading pixels. The shared EN manager
 * draws at (100, 50). fallback is the EN font file loaded on its own, and each character's width
 * comes from its charOffsets table.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import org.junit.Test;

/** The bitmap fonts: loading, measuring, and drawing at an anchor. */
public class DisplayManagerTest {
	private static final DisplayManager fonts = new DisplayManager("EN");
	private static final FontData fallback = new FontData(fonts, "/EN.fnt");

	/** Records the points that the font draws. */
	static final class Points extends Graphics {
		/**
		 * Only x1 and y1 are kept, so min gives the leftmost or topmost point drawn.
		 */
		final Vector xs = new Vector(), ys = new Vector();
		int color;

		public void setColor(int color) {
			this.color = color;
		}

		public void drawLine(int x1, int y1, int x2, int y2) {
			xs.addElement(new Integer(x1));
			ys.addElement(new Integer(y1));
		}

		public int getClipWidth() {
			return 1000;
		}

		public int getRedComponent() {
			return 0;
		}

		public int getGreenComponent() {
			return 0;
		}

		public int getBlueComponent() {
			return 0;
		}

		int min(Vector v) {
			int m = Integer.MAX_VALUE;
			for (int i = 0; i < v.size(); i++) {
				m = Math.min(m, ((Integer) v.elementAt(i)).intValue());
			}
			return m;
		}
	}

	private static Points draw(String s, int anchor) {
		Points g = new Points();
		fonts.drawString(g, s, 100, 50, 0, anchor);
		return g;
	}

	private static int fallbackWidth(char c) {
		// The offsets are indexed from character code 32, and the difference between neighbours is
		// the glyph width. For example, 'A' (65) spans charOffsets[33] to charOffsets[34].
		return fallback.charOffsets[c - 31] - fallback.charOffsets[c - 32];
	}

	@Test
	public void fontsLoadTheirTablesAndBitmap() throws Exception {
		// regularFont's tables are checked against the raw HI.fnt bytes: byte 33 gives glyph 33's
		// width and byte 483 gives its advance.
		byte[] file = new byte[675];
		new DataInputStream(getClass().getResourceAsStream("/HI.fnt")).readFully(file);
		FontData regular = fonts.regularFont;
		assertEquals(14, regular.height);
		// The last offset, at index 224, equals the bitmap width, so the glyphs end exactly at the
		// bitmap's right edge.
		assertEquals(regular.width, regular.charOffsets[224]);
		assertEquals(file[33], regular.charOffsets[34] - regular.charOffsets[33]);
		assertEquals(file[450 + 33], regular.advances[33]);
		assertEquals(225, regular.leftBearings.length);
		assertEquals(0, fallback.leftBearings.length);
		assertEquals(14, fallback.height);
	}

	@Test
	public void textIsMeasuredInTheFontThatDrawsIt() {
		FontData regular = fonts.regularFont;
		assertEquals(regular.advances[33] + regular.advances[34], fonts.stringWidth("AB"));
		// A character raised by 1536 is measured as the fallback glyph, with a 1 px gap.
		assertEquals(fallbackWidth('A') + 1, fonts.stringWidth("\u0641"));
		assertEquals(14, fonts.getLineHeight());
	}

	@Test
	public void anchorsPlaceTheText() {
		Points left = draw("A", Graphics.LEFT | Graphics.TOP);
		int width = fallbackWidth('A') + 1;
		Points middle = draw("A", Graphics.HCENTER | Graphics.TOP);
		// With width w, HCENTER shifts the text left by w/2 and RIGHT by w. VCENTER lifts it by 7
		// and BOTTOM by 14, which are half and all of the 14 px line height.
		assertEquals(left.min(left.xs) - width / 2, middle.min(middle.xs));
		Points right = draw("A", Graphics.RIGHT | Graphics.TOP);
		assertEquals(left.min(left.xs) - width, right.min(right.xs));
		Points centre = draw("A", Graphics.HCENTER | Graphics.VCENTER);
		assertEquals(left.min(left.ys) - 7, centre.min(centre.ys));
		Points bottom = draw("A", Graphics.HCENTER | Graphics.BOTTOM);
		assertEquals(left.min(left.ys) - 14, bottom.min(bottom.ys));
		// An anchor it does not know draws nothing (on its own instance: it leaves the fallback set).
		Points none = new Points();
		new DisplayManager("EN").drawString(none, "A", 100, 50, 0, Graphics.LEFT | Graphics.BASELINE);
		assertEquals(0, none.xs.size());
	}

	@Test(timeout = 5000)
	public void aCharacterWithNoGlyphIsSkipped() {
		Points plain = new Points();
		// The timeout turns a hang on the tab, which has no glyph, into a failure. The tab must
		// add no points and must shift nothing after it.
		fonts.drawStyledString(plain, "AB", 100, 50, 0, Graphics.LEFT | Graphics.TOP, false);
		Points tab = new Points();
		fonts.drawStyledString(tab, "A\tB", 100, 50, 0, Graphics.LEFT | Graphics.TOP, false);
		assertEquals(plain.xs, tab.xs);
	}

	@Test
	public void textBlockWithoutAColourDrawsInTheRendererTextColour() {
		Points g = new Points();
		// With a null colour argument, the block draws in WidgetRenderer's foreground colour,
		// which setColor records.
		new TextBlock("A").paintContent(g, null, 100, 20, false);
		assertEquals(WidgetRenderer.getForegroundColor(), g.color);
	}

	@Test
	public void hiddenCharactersDrawAsTheFallbackGlyph() {
		Points plain = draw("A", Graphics.LEFT | Graphics.TOP);
		Points styled = new Points();
		// The raised character must draw exactly the points of a plain 'A', matching the width it
		// is measured with.
		fonts.drawStyledString(styled, "\u0641", 100, 50, 0, Graphics.LEFT | Graphics.TOP, false);
		assertFalse(plain.xs.isEmpty());
		assertEquals(plain.xs, styled.xs);
		assertEquals(plain.ys, styled.ys);
	}
}
