/** State of the world-map scene: cursors, camera, fades, the intro timeline, the dialog and sprites. */
public final class MapState {
    public final CursorWidget locationCursor = new CursorWidget();
    public final CursorWidget menuCursor = new CursorWidget();
    public final HeroState menuState = new HeroState();
    public final ButtonWidget.Dialog dialog = new ButtonWidget.Dialog();
    public final SpriteDrawer.SpriteSet sprites = new SpriteDrawer.SpriteSet();

    // sprite slots of the set
    public final int markerSprite = 0;
    public final int chapterIconSprite = 1;
    public final int cursorSprite = 2;
    public final int chapterSprite = 3;

    // frame colours of the shop button and the four pause menu buttons
    public final int shopFrame = 0xFFFFFF;
    public final int[] menuFrames = {0xE0C060, 0x60A0E0, 0x60C080, 0xE07060};

    public String message = "";
    public boolean hasMessage;
    public boolean glidePending;
    public boolean cheatEnabled;

    public short mapOriginX, mapOriginY;
    public short scrollX, scrollY, targetScrollX, targetScrollY;
    public short glideX, glideY;
    public int scrollStep, glideStep;

    public int fadeLevel;
    public int frame, phase;
    public int titleAlpha, storyAlpha;
}
