/*
 * Builds the image map from images.txt on the first getImage call, turning each row of id, width,
 * height and colour into a solid-filled RGB image. readTable and readLines also serve SpriteDrawer
 * and ShopPanel as loaders for numeric tables and text resources on the classpath.
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The scene's images: blank placeholders of the size and colour that images.txt gives each id. */
public final class ImageBank {
    private final Map<Integer, BufferedImage> images = new HashMap<>();

    public BufferedImage getImage(int id) {
        // An empty map means not yet loaded, so an images.txt with no rows is reread on each call;
        // an id with no row returns null.
        if (images.isEmpty()) {
            for (int[] row : readTable("images.txt")) {
                BufferedImage image = new BufferedImage(row[1], row[2], BufferedImage.TYPE_INT_RGB);
                Graphics2D g = image.createGraphics();
                // Taken as 0xRRGGBB: new Color(int) ignores the top byte.
                g.setColor(new Color(row[3]));
                g.fillRect(0, 0, row[1], row[2]);
                g.dispose();
                images.put(row[0], image);
            }
        }
        return images.get(id);
    }

    // rows of numbers (decimal or 0x hex), skipping blank lines and # comments
    static List<int[]> readTable(String resource) {
        List<int[]> rows = new ArrayList<>();
        for (String line : readLines(resource)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                // Integer.decode takes decimal or 0x hex; a malformed token throws
                // NumberFormatException.
                rows.add(Arrays.stream(line.trim().split("\\s+")).mapToInt(Integer::decode).toArray());
            }
        }
        return rows;
    }

    static List<String> readLines(String resource) {
        // The leading slash makes the path absolute on the classpath; a missing resource gives a
        // null stream, so readAllBytes throws NullPointerException.
        try (InputStream in = ImageBank.class.getResourceAsStream("/" + resource)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).lines().toList();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
