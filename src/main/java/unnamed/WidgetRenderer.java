/*
 * Paints the list screens' chrome with MIDP Graphics: a title bar, a soft-key bar, a tiled
 * background and a scroll bar, taking colours from Theme and sizes from DisplayManager's line
 * height. The soft-key bar reads Theme.detailOpen, Theme.prevArrowColor and Theme.nextArrowColor,
 * which PageDialog.open sets, to draw the two paging arrows. paintBackground builds
 * Theme.tiledBackground on its first call with a background image and reuses it while that field
 * stays non-null. paintScrollBar stacks the track, both end arrows, their separators and a
 * proportional thumb.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class WidgetRenderer {
	public WidgetRenderer() {
		Font defaultFont = Font.getDefaultFont();
		defaultFont.getFace();
		defaultFont.getSize();
	}

	public static int getDefaultColor() {
		return 128;
	}

	public static int getScrollBarWidth() {
		return barWidth;
	}
	
	/**
	 * Static and mutable; it is both the scroll bar width and the height of its end arrows.
	 */
	public static int barWidth = 14;

	public static int getTextColor() {
		return 16777215;
	}

	public static int getForegroundColor() {
		return getTextColor();
	}

	/**
	 * One text line plus 5 pixels, the same as the bottom bar.
	 */
	public static int getTitleHeight() {
		return DisplayManager.getInstance().getLineHeight() + 5;
	}

	public final void paintTitle(Graphics graphics, String title, int width, int height) {
		fillBackground(graphics, 0, 0, width, height);
		graphics.setColor(Theme.fillColor);
		graphics.drawLine(0, height - 1, width, height - 1);
		graphics.setColor(getForegroundColor());
		// Centred horizontally at width / 2, one pixel below the top edge.
		TextWrap.drawStyledText(graphics, title, width / 2, 1, Graphics.TOP | Graphics.HCENTER, true);
	}
	
	private static void fillBackground(Graphics g, int x, int y, int width, int height) {
		g.setColor(Theme.fillColor);
		g.fillRect(x, y, width, height);
	}
	
	public static int getBottomBarHeight() {
		return DisplayManager.getInstance().getLineHeight() + 5;
	}

	public final void paintSoftKeys(Graphics graphics, String leftText, String rightText, int width, int height) {
		fillBar(graphics, 0, 0, width, height);
		graphics.setColor(Theme.fillColor);
		graphics.drawLine(0, 0, width, 0);
		// Half a space's width is the gap at both ends of the bar.
		int margin = DisplayManager.getInstance().charWidth(' ') / 2;
		graphics.setColor(Theme.whiteColor);
		// The bottom anchor centres one line vertically: with height 20 and line height 15 it sits
		// at 20 - 5 / 2 = 18.
		TextWrap.drawPlainText(graphics, leftText, margin, height - (height - DisplayManager.getInstance().getLineHeight()) / 2, Graphics.BOTTOM | Graphics.LEFT, true);
		
		// The arrows are drawn only while a detail page is open, and the caller's colour is
		// restored afterwards.
		if (Theme.detailOpen) {
			int savedColor = graphics.getColor();
			
			graphics.setColor(Theme.prevArrowColor);
			// Each arrow is a square of side height / 2, 5 pixels from centre; with width 240 and
			// height 20 the left one spans 105 to 115 and the right one 125 to 135.
			fillArrow(graphics, width / 2 - (height / 2 + 5), (height - DisplayManager.getInstance().getLineHeight()) / 2 + 2, height / 2, height / 2, true);
			
			graphics.setColor(Theme.nextArrowColor);
			TextWrap.drawPlainText(graphics, leftText, margin, height - (height - DisplayManager.getInstance().getLineHeight()) / 2, Graphics.BOTTOM | Graphics.LEFT, true);
			fillArrow(graphics, width / 2 + 5, (height - DisplayManager.getInstance().getLineHeight()) / 2 + 2, height / 2, height / 2, false);
			
			graphics.setColor(savedColor);
		}
		
		graphics.setColor(Theme.whiteColor);
		// Anchored on its right edge, twice the margin in from the right.
		TextWrap.drawPlainText(graphics, rightText, width - 2 * margin, height - (height - DisplayManager.getInstance().getLineHeight()) / 2, Graphics.BOTTOM | Graphics.RIGHT, true);
	}
	
	private static void fillBar(Graphics g, int x, int y, int width, int height) {
		g.setColor(Theme.fillColor);
		g.fillRect(x, y, width, height);
	}

	public static String getOkLabel() {
		return "OK";
	}

	public static String getCancelLabel() {
		return "Cancel";
	}

	/**
	 * Fills the current clip with accentColor first, so the screen is covered even when no
	 * background image is set.
	 */
	public static void paintBackground(Graphics graphics) {
		int bgColor = Theme.accentColor;
		int clipX = graphics.getClipX();
		int clipY = graphics.getClipY();
		int clipWidth = graphics.getClipWidth();
		int clipHeight = graphics.getClipHeight();
		graphics.setColor(bgColor);
		graphics.fillRect(clipX, clipY, clipWidth, clipHeight);
		
		// tile the background image once into a cached offscreen image
		if (Theme.tiledBackground == null && Theme.background != null) {
			Theme.tiledBackground = Image.createImage(BaseScreen.getScreenWidth(), BaseScreen.getScreenHeight());
			Graphics offscreenGraphics = Theme.tiledBackground.getGraphics();
			
			// Tiles start at 0,0 and step by the image size; the cached image is the size of the
			// screen, whatever the clip of the first paint, and is drawn at 0,0 afterwards.
			for (int x = 0; x <= BaseScreen.getScreenWidth(); x += Theme.background.getWidth()) {
				for (int y = 0; y <= BaseScreen.getScreenHeight(); y += Theme.background.getHeight()) {
					offscreenGraphics.drawImage(Theme.background, x, y, Graphics.TOP | Graphics.LEFT);
				}
			}
		}
		
		if (Theme.tiledBackground != null) {
			// MIDP treats anchor 0 as top left, so the cached image lines up with the screen
			// origin.
			graphics.drawImage(Theme.tiledBackground, 0, 0, 0);
		}
	}

	/**
	 * The bar occupies the rightmost barWidth pixels of the given area, with a triangle and
	 * separator line at each end.
	 */
	public final void paintScrollBar(Graphics graphics, int x, int y, int width, int height, int contentHeight, int scrollOffset) {
		int scrollBarWidth = getScrollBarWidth();
		int scrollBarX = x + width - scrollBarWidth;
		int arrowHeight = scrollBarWidth;
		fillTrack(graphics, scrollBarX, y, scrollBarWidth, height);
		graphics.setColor(Theme.scrollLineColor);
		graphics.drawLine(scrollBarX, y, scrollBarX, y + height);
		graphics.setColor(Theme.scrollArrowColor);

		graphics.fillTriangle(
			x + width - arrowHeight / 2, y,
			x + width - arrowHeight, y + arrowHeight,
			x + width, y + arrowHeight
		);

		graphics.drawLine(scrollBarX, y + arrowHeight + 1, scrollBarX + scrollBarWidth, y + arrowHeight + 1);

		graphics.fillTriangle(
			x + width - arrowHeight / 2, y + height,
			x + width - arrowHeight, y + height - arrowHeight,
			x + width, y + height - arrowHeight
		);

		graphics.drawLine(scrollBarX, y + height - arrowHeight - 2, scrollBarX + scrollBarWidth, y + height - arrowHeight - 2);

		int scrollableHeight = contentHeight - height;
		// The thumb is height squared over contentHeight minus both arrows, at least two bar
		// widths: height 200, contentHeight 400 and bar 14 give 100 - 28 = 72.
		int thumbHeight = Math.max(height * height / contentHeight - 2 * arrowHeight, 2 * scrollBarWidth);

		// A thumb taller than the area minus the bottom bar is shortened by the bottom bar's
		// height.
		if (thumbHeight > height - getBottomBarHeight()) {
			thumbHeight -= getBottomBarHeight();
		}

		// With height 200, thumb 72 and arrows 14, offset 0 puts the top at y + 14, just under the
		// upper arrow, and a full offset puts the bottom at y + 186, just above the lower arrow.
		int thumbOffset = thumbHeight / 2;
		// thumbY is the thumb's centre, placed between the two arrow areas in proportion to
		// scrollOffset / scrollableHeight; paintThumb receives the top edge, thumbY - thumbOffset.
		int thumbY = y + thumbOffset + arrowHeight + (height - 2 * thumbOffset - 2 * arrowHeight) * scrollOffset / scrollableHeight;
		paintThumb(graphics, scrollBarX, thumbY - thumbOffset, scrollBarWidth, thumbHeight);

		if (thumbHeight > 7) {
			graphics.setColor(Theme.thumbGripColor);
			graphics.drawLine(scrollBarX + 3, thumbY - 2, scrollBarX + scrollBarWidth - 4, thumbY - 2);
			graphics.drawLine(scrollBarX + 3, thumbY, scrollBarX + scrollBarWidth - 4, thumbY);
			graphics.drawLine(scrollBarX + 3, thumbY + 2, scrollBarX + scrollBarWidth - 4, thumbY + 2);
		}
	}
	
	/**
	 * When pointsLeft is true the apex is the left middle point; otherwise it is the right middle
	 * point.
	 */
	private static void fillArrow(Graphics g, int x, int y, int width, int height, boolean pointsLeft) {
		if (pointsLeft) {
    		g.fillTriangle(x, y + height / 2, x + width, y, x + width, y + height);
    	} else {
    		g.fillTriangle(x, y, x, y + height, x + width, y + height / 2);
    	}
	}

	private static void fillTrack(Graphics g, int x, int y, int width, int height) {
		g.setColor(Theme.cardColor);
		g.fillRect(x, y, width, height);
	}

	/**
	 * The fill is inset by one pixel so the border drawn after it stays visible on every side.
	 */
	private static void paintThumb(Graphics g, int x, int y, int width, int height) {
		g.setColor(Theme.subtleColor);
		g.fillRect(x + 1, y + 1, width - 1, height - 1);
		g.setColor(Theme.thumbBorderColor);
		g.drawRect(x, y, width, height);
	}
}
