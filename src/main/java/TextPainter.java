import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

/** Draws text, wrapped character by character at the maximum width. */
public final class TextPainter {
    private static final Font PLAIN = new Font(Font.DIALOG, Font.PLAIN, 12);
    private static final Font BOLD = PLAIN.deriveFont(Font.BOLD);

    private int color = 0xFFFFFF;
    private int maxWidth = DisplayInfo.width;

    public void setColor(int rgb) {
        color = rgb;
    }

    public void setMaxWidth(int w) {
        maxWidth = w;
    }

    // anchor 0: x is the left edge, 1: centred on x, 2: right edge, 4: centred on x and y (else y
    // is the top); style 3 is bold. Returns the y below the text.
    public int drawText(int x, int y, String text, int anchor, int style) {
        Graphics2D g = DisplayInfo.instance.canvas;
        g.setFont(style == 3 ? BOLD : PLAIN);
        g.setColor(new Color(color));
        FontMetrics metrics = g.getFontMetrics();

        List<String> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (line.length() > 0 && metrics.stringWidth(line.toString() + c) > maxWidth) {
                lines.add(line.toString());
                line.setLength(0);
            }
            line.append(c);
        }
        lines.add(line.toString());

        if (anchor == 4) {
            y -= metrics.getHeight() * lines.size() / 2;
        }
        for (String s : lines) {
            int w = metrics.stringWidth(s);
            int left = anchor == 1 || anchor == 4 ? x - w / 2 : anchor == 2 ? x - w : x;
            g.drawString(s, left, y + metrics.getAscent());
            y += metrics.getHeight();
        }
        return y;
    }
}
