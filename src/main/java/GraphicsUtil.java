/*
 * Draws one-pixel outlines on the shared back buffer.
 */
import java.awt.Color;

/** Drawing helpers. */
public final class GraphicsUtil {
    // one-pixel frame
    public static void drawBox(int color, int x, int y, int w, int h) {
        DisplayInfo.instance.canvas.setColor(new Color(color));
        // drawRect spans w+1 pixels, so w-1 keeps the frame inside w by h.
        DisplayInfo.instance.canvas.drawRect(x, y, w - 1, h - 1);
    }
}
