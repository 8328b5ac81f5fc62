/*
 * Holds one loaded font; path is assigned before loading because DisplayManager.loadFont reads the
 * resource it names.
 */
package unnamed;

public final class FontData {
	public int width;
	public int height;
	public byte[] advances;
	public byte[] leftBearings;
	public int[] charOffsets;
	public int rowStride;
	public byte[] glyphBitmap;
	public String path;

	public FontData(DisplayManager displayManager, String path) {
		this.path = path;
		DisplayManager.loadFontFor(displayManager, this);
	}
}
