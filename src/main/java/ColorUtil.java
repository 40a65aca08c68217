import java.awt.Color;

/** The graphics context: fills with a colour and an opacity level on a 0..32 scale. */
public final class ColorUtil {
    private int color;
    private int level = 32;

    public static int rgb(int r, int g, int b) {
        return r << 16 | g << 8 | b;
    }

    // mode is not used
    public void setBlend(int color, int level, int mode) {
        this.color = color;
        setAlpha(level);
    }

    public void setAlpha(int level) {
        this.level = Math.max(0, Math.min(32, level));
    }

    public void resetBlend() {
        setBlend(0, 32, 0);
    }

    public void fillRect(int x, int y, int w, int h) {
        DisplayInfo.instance.canvas.setColor(new Color(color | (level * 255 / 32) << 24, true));
        DisplayInfo.instance.canvas.fillRect(x, y, w, h);
    }

    // opaque black over the whole screen
    public void clear() {
        DisplayInfo.instance.canvas.setColor(Color.BLACK);
        DisplayInfo.instance.canvas.fillRect(0, 0, DisplayInfo.width, DisplayInfo.height);
    }
}
