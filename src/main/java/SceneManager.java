/** Switches between the game's scenes; 4 is the adventure, the others are stand-ins in GameController. */
public final class SceneManager {
    public final int centerX = DisplayInfo.width / 2;
    public final int centerY = DisplayInfo.height / 2;
    public int currentScene;
    public int nextScene;

    private final AdventureScene scene;

    public SceneManager(AdventureScene scene) {
        this.scene = scene;
    }

    public void enterScene(int id) {
        currentScene = id;
        if (id == 4) {
            scene.enter();
        }
    }

    // through the loading state 4, which enters the scene once faded out
    public void changeScene(int id) {
        nextScene = id;
        scene.mapState.fadeLevel = 0;
        scene.buttonWidget.switchState(9, scene.mapState.menuState, 4);
    }
}
