/*
 * Holds one fixed 240x320 RGB back buffer and its Graphics2D, which the drawing classes reach
 * through the static instance; paintComponent copies the buffer onto the panel unscaled.
 */
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import javax.swing.JPanel;

/** The display: the 240x320 back buffer that every drawing class paints on, shown by this panel. */
public final class DisplayInfo extends JPanel {
    public static final int width = 240;
    public static final int height = 320;
    public static DisplayInfo instance;

    public final BufferedImage buffer = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
    public final Graphics2D canvas = buffer.createGraphics();

    public DisplayInfo() {
        setPreferredSize(new Dimension(width, height));
        canvas.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        // Set last, so drawing through DisplayInfo.instance before a panel is built meets null,
        // and a second panel would take over all drawing.
        instance = this;
    }

    @Override
    protected void paintComponent(Graphics g) {
        g.drawImage(buffer, 0, 0, null);
    }
}
