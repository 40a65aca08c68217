import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Arrays;
import javax.swing.JFrame;
import javax.swing.Timer;

/**
 * The start: wires the adventure scene and its parts, runs one tick at a time and opens the window.
 * Scenes 1 (stage play), 5 (the merchant ship) and 7 (title) are parts of the game that this
 * project does not hold: each is a plain stand-in screen that names it.
 */
public final class GameController {
    public static boolean returningToTitle;

    public final KeyInput keyInput = new KeyInput();
    public final DisplayInfo display = new DisplayInfo();
    public final AdventureScene scene = new AdventureScene();

    // dir is the folder of the save and settings files
    public GameController(File dir) {
        scene.gameController = this;
        scene.graphics = new ColorUtil();
        scene.textPainter = new TextPainter();
        scene.graphicsUtil = new GraphicsUtil();
        scene.imageBank = new ImageBank();
        scene.spriteDrawer = new SpriteDrawer();
        scene.cursorWidget = new CursorWidget();
        scene.buttonWidget = new ButtonWidget(scene);
        scene.mapData = new MapData(scene);
        scene.sceneManager = new SceneManager(scene);
        scene.saveData = new SaveData(scene, new File(dir, "save.dat"));
        scene.subMenu = new SubMenu(scene, new File(dir, "settings.dat"));
        scene.shopPanel = new ShopPanel(scene);
    }

    // loads the save, or makes a new game, and enters the scene it resumes at, under the intro
    public void start() {
        SaveData saveData = scene.saveData;
        scene.mapState.message = "";
        scene.mapState.hasMessage = false;
        saveData.progress = new SaveData.Progress();
        if (!saveData.load()) {
            saveData.unlockStage(0, 0);
        }
        scene.sceneManager.enterScene(saveData.progress.resumePoint);
        if (!saveData.progress.gameCleared) {
            scene.showChapterIntro();
        }
    }

    // hands the key to the current state, runs its update, draws it
    public void tick() {
        SceneManager scenes = scene.sceneManager;
        if (scenes.currentScene == 4) {
            scene.mapData.handleKey(menuState(), keyInput);
        } else if (keyInput.code == -5 || keyInput.code == 53 || keyInput.code == -7) {
            leaveStandIn();
        }
        keyInput.code = 0;
        if (scenes.currentScene == 4) {
            scene.mapData.updateState(menuState());
        }
        // the update may have entered another scene
        if (scenes.currentScene == 4) {
            scene.mapData.renderState(9, menuState(), 0);
        } else {
            drawStandIn();
        }
        display.repaint();
    }

    private int menuState() {
        return MapData.stateTable[9][scene.mapState.menuState.mode];
    }

    private void leaveStandIn() {
        if (scene.sceneManager.currentScene == 7 && returningToTitle) {
            returningToTitle = false;
            start();
        } else {
            scene.sceneManager.enterScene(4);
        }
    }

    private void drawStandIn() {
        int id = scene.sceneManager.currentScene;
        SaveData.Session session = scene.saveData.session;
        TextPainter text = scene.textPainter;
        scene.graphics.clear();
        text.setColor(0xFFFFFF);
        text.setMaxWidth(DisplayInfo.width - 20);
        // 场景 N：关卡 / 商船 / 标题画面, then （本项目不含这部分，此为替身画面）
        String name = id == 1 ? "\u5173\u5361" : id == 5 ? "\u5546\u8239" : "\u6807\u9898\u753b\u9762";
        int y = text.drawText(scene.sceneManager.centerX, 80, "\u573a\u666f " + id + "\uff1a" + name, 1, 3) + 8;
        y = text.drawText(scene.sceneManager.centerX, y, "\uff08\u672c\u9879\u76ee\u4e0d\u542b\u8fd9\u90e8\u5206\uff0c\u6b64\u4e3a\u66ff\u8eab\u753b\u9762\uff09", 1, 0) + 8;
        if (id == 1) {
            // 地点 L  关卡 S  重玩 是/否
            text.drawText(scene.sceneManager.centerX, y, "\u5730\u70b9 " + session.location + "  \u5173\u5361 " + session.stage
                    + "  \u91cd\u73a9 " + (session.replaying ? "\u662f" : "\u5426"), 1, 0);
        }
        text.drawText(scene.sceneManager.centerX, DisplayInfo.height - 40, "\u6309\u786e\u8ba4\u952e\u8fd4\u56de", 1, 0); // 按确认键返回
    }

    // device key codes for the arrows, Enter (fire) and Escape (soft key); digits, # and * as characters
    private static int keyCode(KeyEvent e) {
        switch (e.getKeyCode()) {
            case KeyEvent.VK_UP: return -1;
            case KeyEvent.VK_DOWN: return -2;
            case KeyEvent.VK_LEFT: return -3;
            case KeyEvent.VK_RIGHT: return -4;
            case KeyEvent.VK_ENTER: return -5;
            case KeyEvent.VK_ESCAPE: return -7;
            default:
                char c = e.getKeyChar();
                return c >= '0' && c <= '9' || c == '#' || c == '*' ? c : 0;
        }
    }

    public static void main(String[] args) {
        GameController game = new GameController(new File("."));
        game.scene.setCheatEnabled(Arrays.asList(args).contains("-cheat"));
        game.start();
        JFrame frame = new JFrame("Adventure");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setResizable(false);
        frame.add(game.display);
        frame.pack();
        game.display.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                int code = keyCode(e);
                if (code != 0) {
                    game.keyInput.code = code;
                }
            }
        });
        frame.setVisible(true);
        game.display.requestFocusInWindow();
        new Timer(66, e -> game.tick()).start();
    }
}
