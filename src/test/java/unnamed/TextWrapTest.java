/*
 * Tests TextWrap.wrapText with the EN fonts, passing -1 as the second argument in every case.
 * Widths are measured with the same DisplayManager, so the expected lines follow from its
 * stringWidth.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

/** TextWrap's line breaking. */
public class TextWrapTest {
	private static final DisplayManager fonts = new DisplayManager("EN");

	private static Vector wrap(String text, int width) {
		return TextWrap.wrapText(text, -1, fonts, width);
	}

	@Test
	public void wordWiderThanTheLineIsCutAcrossLines() {
		String word = "abcdefghijklmnopqrst";
		// The limit is the width of five characters, so the twenty-character word must split, and
		// joining the pieces gives it back unchanged.
		int width = fonts.stringWidth("abcde");
		Vector lines = wrap(word, width);
		assertTrue(lines.size() > 1);
		StringBuffer joined = new StringBuffer();
		for (int i = 0; i < lines.size(); i++) {
			assertTrue(fonts.stringWidth((String) lines.elementAt(i)) <= width);
			joined.append(lines.elementAt(i));
		}
		assertEquals(word, joined.toString());
	}

	@Test(timeout = 5000)
	public void lineNarrowerThanAGlyphTakesOneCharacterALine() {
		Vector lines = wrap("ab", 1);
		assertEquals(2, lines.size());
		assertEquals("a", lines.elementAt(0));
		assertEquals("b", lines.elementAt(1));
	}

	@Test
	public void newlineEndsTheLine() {
		Vector lines = wrap("ab\n\ncd", 1000);
		assertEquals(3, lines.size());
		assertEquals("ab", lines.elementAt(0));
		assertEquals("", lines.elementAt(1));
		assertEquals("cd", lines.elementAt(2));
	}

	@Test
	public void spacesBeforeABreakAreLeftOut() {
		// One pixel more than "aa" leaves no room for a space, so the three spaces are dropped at
		// the break.
		Vector lines = wrap("aa   bb", fonts.stringWidth("aa") + 1);
		assertEquals(2, lines.size());
		assertEquals("aa", lines.elementAt(0));
		assertEquals("bb", lines.elementAt(1));
	}
}
