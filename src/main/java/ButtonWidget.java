import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/** The menu-state stacks, cursors, dialogs, and the drawing of images, buttons and panels. */
public final class ButtonWidget {
    private static final int PANEL_COLOR = 0x1F2A4A;

    /** A dialog button. */
    public static final class Button {
        public String label;
        public int width, height;
    }

    /** A dialog: a title, a message and its buttons, one of them selected. */
    public static final class Dialog {
        public Button[] buttons = new Button[0];
        public final CursorWidget selection = new CursorWidget();
        public int width, height;
        public String title = "", message = "";
    }

    private final AdventureScene scene;

    public ButtonWidget(AdventureScene scene) {
        this.scene = scene;
    }

    // ---- Menu-state stack: MapData.stateTable[group], top at hs.mode ----
    public void switchState(int group, HeroState hs, int state) {
        MapData.stateTable[group][hs.mode] = state;
        scene.mapData.enterState(state);
    }

    public void pushState(int group, HeroState hs, int state) {
        hs.mode++;
        switchState(group, hs, state);
    }

    // popping back runs nothing
    public void popState(int group, HeroState hs) {
        MapData.stateTable[group][hs.mode--] = -1;
    }

    public static int previousState(int group, HeroState hs) {
        return MapData.stateTable[group][hs.mode - 1];
    }

    // ---- Cursors ----
    // steps one entry, wrapping around 0..n-1
    public static void shiftCursor(CursorWidget cursor, int n, boolean forward) {
        cursor.index = (cursor.index + (forward ? 1 : n - 1)) % n;
    }

    // steps one entry, stopping at 0 and n-1
    public static void stepCursor(CursorWidget cursor, int n, boolean forward) {
        cursor.index = Math.max(0, Math.min(n - 1, cursor.index + (forward ? 1 : -1)));
    }

    // ---- Dialogs ----
    // type 0: one button "确定", type 1: "是" and "否"; the flag is not used
    public void setupDialog(Dialog d, boolean flag, int w, int h, String title, String message, int type) {
        String[] labels = type == 0 ? new String[]{"\u786e\u5b9a"} : new String[]{"\u662f", "\u5426"};
        d.buttons = new Button[labels.length];
        for (int i = 0; i < labels.length; i++) {
            d.buttons[i] = new Button();
            d.buttons[i].label = labels[i];
        }
        d.selection.index = 0;
        d.width = w;
        d.height = h;
        d.title = title;
        d.message = message;
    }

    public static void setButtonSize(Button button, int w, int h) {
        button.width = w;
        button.height = h;
    }

    public static void setButtonSizes(Button[] buttons, int w, int h) {
        for (Button button : buttons) {
            setButtonSize(button, w, h);
        }
    }

    public void drawDialog(Dialog d, int x, int y) {
        fill(PANEL_COLOR, x, y, d.width, d.height);
        GraphicsUtil.drawBox(0xFFFFFF, x, y, d.width, d.height);
        TextPainter text = scene.textPainter;
        text.setColor(0xFFFFFF);
        text.setMaxWidth(d.width - 16);
        int textY = y + 8;
        if (!d.title.isEmpty()) {
            textY = text.drawText(x + d.width / 2, textY, d.title, 1, 3) + 6;
        }
        text.drawText(x + 8, textY, d.message, 0, 0);
        // buttons spread along the bottom
        for (int i = 0; i < d.buttons.length; i++) {
            Button b = d.buttons[i];
            int bx = x + d.width * (2 * i + 1) / (2 * d.buttons.length) - b.width / 2;
            int by = y + d.height - b.height - 8;
            drawButton(bx, by, b.width, b.height, i == d.selection.index ? 0 : 1, i == d.selection.index);
            text.setColor(ColorUtil.rgb(31, 33, 63));
            text.drawText(bx + b.width / 2, by + b.height / 2, b.label, 4, 0);
        }
    }

    // left and right move the selection over the buttons
    public void handleDialogKey(Dialog d, KeyInput event) {
        if (event.code == -3 || event.code == 52) {
            stepCursor(d.selection, d.buttons.length, false);
        } else if (event.code == -4 || event.code == 54) {
            stepCursor(d.selection, d.buttons.length, true);
        }
    }

    public void setEventState(int id, int value) {
        scene.saveData.progress.eventFlags[id] = value != 0;
    }

    // ---- Drawing ----
    public void drawImage(BufferedImage image, int x, int y) {
        DisplayInfo.instance.canvas.drawImage(image, x, y, null);
    }

    // w or h 0: the image's own; transform 0: none, 1: flipped upside down, 2: mirrored
    public void drawImageRegion(int x, int y, int srcX, int srcY, BufferedImage image, int w, int h, int transform) {
        w = w == 0 ? image.getWidth() : w;
        h = h == 0 ? image.getHeight() : h;
        int x1 = srcX, y1 = srcY, x2 = srcX + w, y2 = srcY + h;
        if (transform == 1) {
            y1 = y2;
            y2 = srcY;
        } else if (transform == 2) {
            x1 = x2;
            x2 = srcX;
        }
        DisplayInfo.instance.canvas.drawImage(image, x, y, x + w, y + h, x1, y1, x2, y2, null);
    }

    // style 0 and 1 are two fills; a selected button gets a white frame inside its edge
    public void drawButton(int x, int y, int w, int h, int style, boolean selected) {
        fill(style == 0 ? 0xFFE9A0 : 0xB8BCCC, x, y, w, h);
        if (selected) {
            GraphicsUtil.drawBox(0xFFFFFF, x + 1, y + 1, w - 2, h - 2);
        }
    }

    public void drawPanelBackground() {
        fill(PANEL_COLOR, 0, 0, DisplayInfo.width, DisplayInfo.height);
    }

    private static void fill(int color, int x, int y, int w, int h) {
        Graphics2D g = DisplayInfo.instance.canvas;
        g.setColor(new Color(color));
        g.fillRect(x, y, w, h);
    }
}
