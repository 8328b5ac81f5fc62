/*
 * Base for widgets drawn by a BaseScreen. paint records the bounds it is drawn at, sets up
 * translation, clipping, the default color and a solid stroke, and delegates to paintContent. It
 * then restores the Graphics state. repaint later asks the parent to redraw those recorded bounds,
 * and reset clears them. Visibility gates both painting and repainting, and setVisible fires
 * onShow or onHide when it changes.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Component {
	public BaseScreen parent;
	public int left;
	public int top;
	private int width;
	private int height;
	public int horizontalAlignment;
	/**
	 * Starts false, so a new component paints nothing until setVisible(true).
	 */
	public boolean shown;

	public Component() {
		this.horizontalAlignment = Graphics.LEFT;
	}

	public final void paint(Graphics g, WidgetRenderer widgetRenderer, BaseScreen parent, int x, int y,
			int boundaryWidth, int boundaryHeight, boolean selected) {
		if (!this.shown) {
			return;
		}

		this.parent = parent;
		this.left = x;
		this.top = y;
		this.width = boundaryWidth;
		this.height = boundaryHeight;

		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipWidth = g.getClipWidth();
		int clipHeight = g.getClipHeight();
		g.setClip(clipX, clipY, clipWidth, clipHeight * 2);
		// After translating, paintContent draws relative to its own origin, and the clip reaches
		// down to twice boundaryHeight below it.
		g.translate(x, y);
		g.clipRect(0, 0, boundaryWidth, boundaryHeight * 2);

		int color = g.getColor();
		g.setColor(WidgetRenderer.getDefaultColor());
		int strokeStyle = g.getStrokeStyle();
		g.setStrokeStyle(Graphics.SOLID);

		this.paintContent(g, widgetRenderer, boundaryWidth, boundaryHeight, selected);

		// The steps are undone so the caller's origin, clip, color and stroke are as before for
		// whatever is painted next.
		g.translate(-x, -y);
		g.setClip(clipX, clipY, clipWidth, clipHeight);
		g.setColor(color);
		g.setStrokeStyle(strokeStyle);
	}

	public abstract void paintContent(Graphics g, WidgetRenderer widgetRenderer, int width, int height,
			boolean selected);

	public final int[] getPreferredComponentSize(WidgetRenderer widgetRenderer, int width, int height) {
		int[] preferredSize;
		if ((preferredSize = this.computePreferredSize(widgetRenderer, width, height)) == null
				|| preferredSize.length != 2) {
			throw new RuntimeException(this.getClass().getName()
					+ ".getPreferredComponentSize must return an array of length 2");
		}

		return preferredSize;
	}

	public abstract int[] computePreferredSize(WidgetRenderer widgetRenderer, int width, int height);

	public boolean isFocusable() {
		return false;
	}

	public final void setHorizontalAlignment(int horizontalAlignment) {
		if (horizontalAlignment != Graphics.LEFT && horizontalAlignment != Graphics.HCENTER
				&& horizontalAlignment != Graphics.RIGHT) {
			throw new IllegalArgumentException("setHorizontalAlignment only takes Graphics.LEFT, HCENTER, or RIGHT");
		}

		this.horizontalAlignment = horizontalAlignment;
	}

	public final void setVisible(boolean shown) {
		// The hooks fire only on an actual change, so setting the same value again does nothing.
		if (this.shown != shown) {
			this.shown = shown;
			if (shown) {
				this.onShow();
			} else {
				this.onHide();
			}
		}
	}

	public void onShow() {
	}

	public void onHide() {
	}

	public void reset() {
		if (this.parent != null && this.parent instanceof ItemList) {
			((ItemList) this.parent).markDirty();
		}

		// Zeroed bounds make repaint call BaseScreen.enterFullScreen instead of redrawing a region
		// until the next paint records new bounds.
		this.height = 0;
		this.width = 0;
		this.top = 0;
		this.left = 0;
	}

	public final void repaint() {
		if (this.shown && this.parent != null) {
			// Height is zero before the first paint and after reset, when no region is known.
			if (this.height != 0) {
				this.parent.repaintRegion(this.left, this.top, this.width, this.height);
			} else {
				BaseScreen.enterFullScreen();
			}
		}
	}

	public void handleKey(int action) {
	}

	public void pointerPressed(int x, int y) {
	}
}
