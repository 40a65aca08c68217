/** The menu states of the adventure: the state stacks and each state's entry, tick, draw and keys. */
public final class MapData {
    // one stack of 11 menu states per group (-1 = empty); the adventure uses group 9
    public static final int[][] stateTable = new int[10][11];

    private final AdventureScene scene;

    public MapData(AdventureScene scene) {
        this.scene = scene;
    }

    // run when a state is switched or pushed in
    public void enterState(int state) {
        switch (state) {
            case 0: scene.refreshStageMarkers(); break;
            case 1: scene.showStageList(); break;
            case 2: scene.showMapCursor(); break;
            case 5: scene.resetChapterIntro(); break;
            case 9: scene.confirmReturnToTitle(); break;
        }
    }

    public void updateState(int state) {
        MapState map = scene.mapState;
        switch (state) {
            case 0:
                scene.updateCamera();
                break;
            case 1: // bob frame 0..10; the arrow phase steps each time it wraps
                map.frame = (map.frame + 1) % 11;
                if (map.frame == 0) {
                    map.phase = (map.phase + 1) % 4;
                }
                break;
            case 3: // fade in, then the level selection once the game is cleared, else the stages
                map.fadeLevel -= 4;
                if (map.fadeLevel <= 0) {
                    scene.buttonWidget.switchState(9, map.menuState, scene.saveData.progress.gameCleared ? 2 : 1);
                }
                break;
            case 4: // loading
                map.fadeLevel += 4;
                if (map.fadeLevel >= 32) {
                    scene.sceneManager.enterScene(scene.sceneManager.nextScene);
                }
                break;
            case 5:
                updateChapterIntro(map);
                break;
        }
    }

    // phase 0 fades the title in, 1 the story; 2 waits for handleChapterKey; 3 fades the text out
    // and 4 darkens the screen, then the intro is popped
    private void updateChapterIntro(MapState map) {
        if (map.phase == 0) {
            map.titleAlpha += 4;
            if (map.titleAlpha >= 32) {
                map.phase = 1;
            }
        } else if (map.phase == 1) {
            map.storyAlpha += 4;
            if (map.storyAlpha >= 32) {
                map.phase = 2;
            }
        } else if (map.phase >= 3) {
            map.frame += 4;
            if (map.frame < 32) {
                return;
            }
            if (map.phase == 3) {
                map.phase = 4;
                map.frame = 0;
            } else {
                map.titleAlpha = 0;
                map.storyAlpha = 0;
                map.frame = 0;
                map.phase = 0;
                scene.buttonWidget.popState(9, map.menuState);
            }
        }
    }

    public void renderState(int group, int state, int arg) {
        switch (state) {
            case 0:
                scene.drawStageIcons();
                scene.drawChapterBanner();
                scene.drawShopButton();
                break;
            case 1:
                scene.drawStageIcons();
                scene.drawStageSelect();
                break;
            case 2:
                scene.drawStageIcons();
                scene.drawLevelSelect();
                break;
            case 3: // the state it leads to, faded
                renderState(group, scene.saveData.progress.gameCleared ? 2 : 1, arg);
                scene.drawFadeBackground();
                break;
            case 4: scene.drawLoadingBackground(); break;
            case 5: scene.drawChapterText(); break;
            case 6: scene.drawMainMenu(); break;
            case 7: scene.drawHelp(arg); break;
            case 8: scene.drawSettings(arg); break;
            case 9: scene.drawReturnToTitleDialog(); break;
            case 10: scene.drawMessageDialog(arg); break;
        }
    }

    public boolean handleKey(int state, KeyInput event) {
        switch (state) {
            case 0: return scene.handleMapKey(event);
            case 1: return scene.handleStageSelectKey(event);
            case 2: return scene.handleLevelSelectKey(event);
            case 5: return scene.handleChapterKey(event);
            case 6: return scene.handleMainMenuKey(event);
            case 7: return scene.handleHelpKey(event);
            case 8: return scene.handleSettingsPanelKey(event);
            case 9: return scene.handleReturnToTitleKey(event);
            case 10: return scene.handleMessageKey(event);
            default: return false;
        }
    }
}
