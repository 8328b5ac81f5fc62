/*
 * Draws and measures text with two bitmap fonts read from resources: a regular font chosen by the
 * font code (code "EN" loads /HI.fnt) and the /EN.fnt fallback. Each FontData loads itself on
 * construction through loadFontFor and loadFont. drawString and drawStyledString go through
 * drawAligned, which shifts x and y for the anchor using the measured width and line height. It
 * then calls drawText to plot set bits pixel by pixel. Characters from 1536 to 2047 use the
 * fallback font, and so does every character while forceFallback is set; drawAligned sets that
 * flag for unstyled text.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

public final class DisplayManager {
	private FontData fallbackFont;
	private boolean forceFallback;
	public FontData regularFont;
	/**
	 * Each constructor call overwrites it, so getInstance returns the latest manager, or null
	 * before any is built.
	 */
	public static DisplayManager instance = null;
	/**
	 * Static and shared by all instances; drawAligned sets it on every call and drawText reads it
	 * per character.
	 */
	private static boolean bold = false;

	public byte headerLength = 54;
	public byte paletteLength = 8;
	public int glyphDataOffset = 0;
	/**
	 * Overwritten by every loadFont, so after construction it holds the fallback font's value.
	 */
	public int bitmapOffset = 0;

	public static void setBold(boolean value) {
		bold = value;
	}

	public static DisplayManager getInstance() {
		return instance;
	}

	public DisplayManager(String fontCode) {
		instance = this;
		if (fontCode.equals("EN")) {
			this.regularFont = new FontData(this, "/HI.fnt");
		} else {
			this.regularFont = new FontData(this, "/" + fontCode + ".fnt");
		}

		this.fallbackFont = new FontData(this, "/EN.fnt");
	}

	private void loadFont(FontData fontData) {
		InputStream inputStream = null;
		try {
			inputStream = this.getClass().getResourceAsStream(fontData.path);
			if (inputStream != null) {
				int bytesRead = 0;
				byte[] buffer = new byte[512];
				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
				while ((bytesRead = inputStream.read(buffer)) != -1) {
					byteArrayOutputStream.write(buffer, 0, bytesRead);
				}
				byte[] fontBytes = byteArrayOutputStream.toByteArray();
				byteArrayOutputStream.close();

				if (fontBytes != null) {
					// The file starts with the glyph widths, followed by the bearing and advance
					// tables (absent in EN fonts) and then the glyph bitmap.
					fontData.charOffsets = new int[225];
					fontData.charOffsets[0] = 0;
					// charOffsets is the running sum of the widths in bytes 0 to 222, giving each
					// glyph's first pixel column; widths 3 and 5 give offsets 0, 3, 8.
					for (int i = 1; i < 224; i++) {
						fontData.charOffsets[i] = fontData.charOffsets[i - 1] + fontBytes[i - 1];
					}

					// Paths containing "EN" carry no bearing or advance tables, so their bitmap
					// starts at byte 225; other fonts start at 225 + 225 + 225 = 675.
					int leftBearingCount = fontData.path.indexOf("EN") > -1 ? 0 : 225;
					fontData.leftBearings = new byte[leftBearingCount];
					System.arraycopy(fontBytes, 225, fontData.leftBearings, 0, leftBearingCount);
					int advanceCount = fontData.path.indexOf("EN") > -1 ? 0 : 225;
					fontData.advances = new byte[advanceCount];
					System.arraycopy(fontBytes, 225 + leftBearingCount, fontData.advances, 0, advanceCount);
					this.bitmapOffset = 225 + advanceCount + leftBearingCount;
					fontData.glyphBitmap = new byte[fontBytes.length - this.bitmapOffset];
					System.arraycopy(fontBytes, this.bitmapOffset, fontData.glyphBitmap, 0, fontData.glyphBitmap.length);
					// Width and height are little-endian 16-bit values at bitmap bytes 18–19 and
					// 22–23; bytes 232 and 3 give 232 + 3 × 256 = 1000.
					fontData.width = 0 | 255 & fontData.glyphBitmap[18]
							| (0 | 255 & fontData.glyphBitmap[19]) * 256;
					fontData.height = 0 | 255 & fontData.glyphBitmap[22] | (0 | 255 & fontData.glyphBitmap[23]) * 256;
					// Pixel rows begin 54 + 8 = 62 bytes into the bitmap.
					this.glyphDataOffset = this.headerLength + this.paletteLength;
					// Row length in bytes is width / 8 rounded up, then padded to a multiple of 4:
					// width 13 gives 2, then 4; width 1000 gives 125, then 128.
					int rowStride = fontData.width / 8;
					if (rowStride * 8 < fontData.width) {
						rowStride++;
					}

					while (rowStride % 4 != 0) {
						rowStride++;
					}

					fontData.rowStride = rowStride;
					// This end entry makes the last glyph's width run to the bitmap's right edge.
					fontData.charOffsets[224] = fontData.width;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (Exception e) {
			}
		}
	}

	private void drawText(String text, int x, int y, Graphics g) {
		int glyph;
		if (text == null) {
			this.forceFallback = false;
			return;
		}

		int i = 0;
		g.getRedComponent();
		g.getGreenComponent();
		g.getBlueComponent();

		while (i < text.length()) {
			try {
				// Glyph indexes start at the space character: 'A' (65) is glyph 33.
				glyph = text.charAt(i) - 32;
				FontData fontData;
				if (!isArabic(text.charAt(i)) && !this.forceFallback) {
					fontData = this.regularFont;
					// The regular font moves by the left bearing before drawing and by the advance
					// after, the same sum measureWidth counts.
					x += this.regularFont.leftBearings[glyph];
				} else {
					fontData = this.fallbackFont;
					// Only 1537 to 1791 are remapped, and only when not forced, so 1600 becomes
					// glyph 32; forced fallback keeps char − 32.
					if (text.charAt(i) > 1536 && text.charAt(i) < 1792 && !this.forceFallback) {
						glyph = text.charAt(i) - 1536 - 32;
					}
				}

				int charWidth = fontData.charOffsets[glyph + 1] - fontData.charOffsets[glyph];

				try {
					for (int j = 0; j < fontData.height; ++j) {
						for (int k = 0; k < charWidth; ++k) {
							// Rows are read bottom-up, with screen row j taken from stored row
							// height − 1 − j. The byte within a row is floor(p / 8) for pixel
							// column p = k + charOffsets[glyph]: p = 13 gives (13 + 8 − 5) / 8 − 1
							// = 1, with bit 7 − 5 = 2.
							int charIndex = this.glyphDataOffset + (fontData.rowStride * (fontData.height - j - 1)
									+ (k + fontData.charOffsets[glyph] + 8 - (k + fontData.charOffsets[glyph]) % 8) / 8 - 1);
							int charPixel = fontData.glyphBitmap[charIndex];
							int bitIndex = 7 - (k + fontData.charOffsets[glyph]) % 8;
							// A zero byte has no set bits, so k skips that byte's remaining
							// columns; with the loop's ++ it lands on the next byte's first
							// column.
							if (charPixel == 0) {
								k += bitIndex;
							} else if ((charPixel & 1 << bitIndex) != 0) {
								g.drawLine(x + k, y + j, x + k, y + j);
								// Bold repeats each pixel one column to the right.
								if (bold) {
									g.drawLine(x + 1 + k, y + j, x + 1 + k, y + j);
								}
							}
						}
					}

					if (fontData == this.regularFont) {
						x += this.regularFont.advances[glyph];
					} else {
						// The fallback font steps by the glyph width plus one pixel, except after
						// a space.
						x += charWidth;
						if (text.charAt(i) != 32) {
							++x;
						}
					}

					// Bold widens each non-space character by one more pixel.
					if (bold && text.charAt(i) != ' ') {
						++x;
					}
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}

				++i;
				// Drawing stops once x reaches the clip width, so text past it is cut off.
				if (x >= g.getClipWidth()) {
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A character with no glyph in the font is skipped.
				++i;
			}
		}

		// Cleared so the next draw or measurement picks the font per character again.
		this.forceFallback = false;
	}

	public final int charWidth(char c) {
		return this.measureText(String.valueOf(c));
	}

	private int measureText(String str) {
		return this.stringWidth(str);
	}

	public final int stringWidth(String str) {
		return this.computeWidth(str);
	}

	private static boolean isArabic(char c) {
		return c >= 1536 && c <= '\u07ff';
	}

	public final int getLineHeight() {
		return this.regularFont.height > this.fallbackFont.height ? this.regularFont.height : this.fallbackFont.height;
	}

	public final int textWidth(String str) {
		return this.measureText(str);
	}

	private int computeWidth(String str) {
		return this.measureWidth(str, false);
	}

	private int measureWidth(String str, boolean includeSpaces) {
		if (str == null) {
			return 0;
		}

		int totalWidth = 0;
		int charCount = str.length();
		int charWidth = 0;

		for (int i = 0; i < charCount; i++) {
			try {
				char c = (char) (str.charAt(i) - 32);
				if (!isArabic(str.charAt(i)) && !this.forceFallback) {
					// Widths mirror drawText's steps: bearing + advance in the regular font, and
					// glyph width + 1 in the fallback except for glyph 0.
					charWidth = this.regularFont.advances[c] + this.regularFont.leftBearings[c];
				} else {
					if (!this.forceFallback) {
						c = (char) (str.charAt(i) - 1536 - 32);
					}

					charWidth = this.fallbackFont.charOffsets[c + 1] - this.fallbackFont.charOffsets[c];
					if (c != 0) {
						++charWidth;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A character with no glyph is skipped when drawn, so it adds no width.
				charWidth = 0;
			}

			totalWidth += charWidth;
		}

		// Adds one pixel per character, spaces included.
		if (includeSpaces) {
			totalWidth += str.length();
		}

		return totalWidth;
	}

	public final void drawString(Graphics g, String str, int x, int y, int color, int anchor) {
		this.drawAligned(g, str, x, y, anchor, false, false);
	}

	private void drawAligned(Graphics g, String text, int x, int y, int anchor, boolean styled, boolean boldFlag) {
		bold = boldFlag;
		// Unstyled text is forced to the fallback font before measuring, so the anchor offsets use
		// the same widths the drawing uses.
		if (!styled) {
			this.forceFallback = true;
		}

		// Any other anchor draws nothing.
		switch (anchor) {
			case 0:
			case Graphics.LEFT | Graphics.TOP:
				break;
			case Graphics.HCENTER | Graphics.VCENTER:
				// drawText adds one pixel per non-space character in bold that computeWidth does
				// not count, so centering moves left by a further half the length; bold "ab"
				// shifts one more pixel.
				x -= this.computeWidth(text) / 2;
				if (bold) {
					x -= text.length() / 2;
				}

				// VCENTER lifts y by half the taller font's height, and BOTTOM lifts it by the
				// whole height.
				y -= this.getLineHeight() / 2;
				break;
			case Graphics.LEFT | Graphics.VCENTER:
				y -= this.getLineHeight() / 2;
				break;
			case Graphics.RIGHT | Graphics.VCENTER:
				x -= this.computeWidth(text);
				y -= this.getLineHeight() / 2;
				break;
			case Graphics.HCENTER | Graphics.TOP:
				x -= this.computeWidth(text) / 2;
				if (bold) {
					x -= text.length() / 2;
				}
				break;
			case Graphics.RIGHT | Graphics.TOP:
				x -= this.computeWidth(text);
				break;
			case Graphics.HCENTER | Graphics.BOTTOM:
				x -= this.computeWidth(text) / 2;
				if (bold) {
					x -= text.length() / 2;
				}

				y -= this.getLineHeight();
				break;
			case Graphics.LEFT | Graphics.BOTTOM:
				y -= this.getLineHeight();
				break;
			case Graphics.RIGHT | Graphics.BOTTOM:
				x -= this.computeWidth(text);
				y -= this.getLineHeight();
				break;
			default:
				return;
		}

		if (styled) {
			this.drawText(text, x, y, g);
		} else {
			this.drawText(text, x, y, g);
			this.forceFallback = false;
		}
	}

	public final void drawStyledString(Graphics g, String text, int x, int y, int color, int anchor, boolean boldFlag) {
		this.drawAligned(g, text, x, y, anchor, true, boldFlag);
	}

	public static void loadFontFor(DisplayManager displayManager, FontData fontData) {
		displayManager.loadFont(fontData);
	}
}
