import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** The settings list of state 8: one entry, 声音 开/关 (sound on/off), kept in the settings file. */
public final class SubMenu {
    public boolean soundOn = true;

    private final AdventureScene scene;
    private final File file;

    public SubMenu(AdventureScene scene, File file) {
        this.scene = scene;
        this.file = file;
        try {
            if (file.exists()) {
                soundOn = Files.readAllBytes(file.toPath())[0] != 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void draw() {
        int y = scene.sceneManager.centerY - 40;
        scene.buttonWidget.drawButton(scene.sceneManager.centerX - 58, y, 116, 17, 0, true);
        scene.textPainter.setColor(ColorUtil.rgb(31, 33, 63));
        // 声音 开 / 声音 关
        scene.textPainter.drawText(scene.sceneManager.centerX, y + 8, soundOn ? "\u58f0\u97f3 \u5f00" : "\u58f0\u97f3 \u5173", 4, 0);
    }

    // fire, left or right toggles the entry
    public boolean handleKey(KeyInput event) {
        switch (event.code) {
            case -5: case 53: case -3: case 52: case -4: case 54:
                soundOn = !soundOn;
                break;
        }
        return false;
    }

    // keeps the setting
    public void close() {
        try {
            Files.write(file.toPath(), new byte[]{(byte) (soundOn ? 1 : 0)});
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
