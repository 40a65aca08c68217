import java.util.List;

/** The game help (游戏说明) of state 7: the text of help.txt, scrolled a line at a time. */
public final class ShopPanel {
    public int firstLine;

    private final AdventureScene scene;
    private final List<String> lines = ImageBank.readLines("help.txt");

    public ShopPanel(AdventureScene scene) {
        this.scene = scene;
    }

    public void draw() {
        TextPainter text = scene.textPainter;
        text.setColor(0xFFFFFF);
        text.setMaxWidth(DisplayInfo.width - 20);
        int y = text.drawText(scene.sceneManager.centerX, 10, "\u6e38\u620f\u8bf4\u660e", 1, 3) + 8; // 游戏说明
        for (int i = firstLine; i < lines.size() && y < DisplayInfo.height - 20; i++) {
            y = text.drawText(10, y, lines.get(i), 0, 0) + 4;
        }
    }

    // up and down scroll a line at a time within the text
    public boolean handleKey(KeyInput event) {
        if (event.code == -1 || event.code == 50) {
            firstLine = Math.max(0, firstLine - 1);
        } else if (event.code == -2 || event.code == 56) {
            firstLine = Math.min(lines.size() - 1, firstLine + 1);
        }
        return false;
    }
}
