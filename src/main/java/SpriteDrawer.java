import java.awt.Color;
import java.util.Arrays;

/** Animated sprites; each frame is a blank placeholder rectangle given by sprites/ID.txt. */
public final class SpriteDrawer {

    /** A sprite set: its animations and, for each slot, the animation shown and its frame. */
    public static final class SpriteSet {
        // per animation: frame count, width, height, x offset, y offset, colour
        final int[][] animations = new int[20][];
        final int[] animation = new int[4];
        final int[] frame = new int[4];
    }

    public void loadSprites(int id, SpriteSet set) {
        for (int[] row : ImageBank.readTable("sprites/" + id + ".txt")) {
            set.animations[row[0]] = Arrays.copyOfRange(row, 1, 7);
        }
    }

    public static void setAnimation(SpriteSet set, int slot, int animation) {
        set.animation[slot] = animation;
        set.frame[slot] = 0;
    }

    // steps the frame, wrapping when loop is set, else stopping on the last
    public void update(SpriteSet set, int slot, boolean loop) {
        int count = set.animations[set.animation[slot]][0];
        set.frame[slot]++;
        if (set.frame[slot] >= count) {
            set.frame[slot] = loop ? 0 : count - 1;
        }
    }

    public void draw(SpriteSet set, int slot, int x, int y, boolean flip) {
        drawFrame(set, set.animation[slot], set.frame[slot], x, y, flip);
    }

    // The frame is centred on (x + offset, y + offset). A blank rectangle looks the same in every
    // frame and mirrored, so frame and flip change nothing.
    public void drawFrame(SpriteSet set, int animation, int frame, int x, int y, boolean flip) {
        int[] a = set.animations[animation];
        DisplayInfo.instance.canvas.setColor(new Color(a[5]));
        DisplayInfo.instance.canvas.fillRect(x + a[3] - a[1] / 2, y + a[4] - a[2] / 2, a[1], a[2]);
    }
}
