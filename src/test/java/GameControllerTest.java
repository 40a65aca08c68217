/*
 * Drives a GameController end to end through its tick loop and checks the map screen's states,
 * scenes, saved progress and drawn pixels. Each test calls start() or openMap() to build a
 * controller on a fresh temporary directory, feeds key codes one tick at a time with press(), and
 * lets time pass with ticks(). Calling start() again on the same directory builds a new controller
 * that reads whatever the previous one saved. This is how saving, resuming and settings are
 * checked across restarts.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.function.Consumer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Drives the game as GameController wires it: keys and ticks in, states, files and pixels out. */
class GameControllerTest {
    /**
     * Negative codes stand for the arrow, fire and soft keys; tests also send positive character
     * codes, such as ASCII 35 for '#' and 42 for '*'.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT = -7;

    /**
     * JUnit makes a new empty directory for each test, so saves never leak between tests.
     */
    @TempDir
    File dir;
    GameController game;
    MapState map;
    SaveData.Progress progress;

    @BeforeEach
    void reset() {
        // The flag is static and so outlives a controller; clearing it keeps one test's return to
        // the title from changing the next.
        GameController.returningToTitle = false;
    }

    /**
     * Keeps map and progress from the controller just started; after a later start() they refer to
     * the new controller's objects.
     */
    void start() {
        game = new GameController(dir);
        game.start();
        map = game.scene.mapState;
        progress = game.scene.saveData.progress;
    }

    // a save written by the game's own SaveData, with a change to a new game's progress
    void saveWith(Consumer<SaveData.Progress> change) {
        // The change is applied to a started game's progress before prepareSave() and save() run
        // in that order. The test then calls start() again to load the result.
        start();
        change.accept(progress);
        game.scene.saveData.prepareSave();
        game.scene.saveData.save();
    }

    /**
     * Each code stays in keyInput for exactly one tick, so press(A, B) is two separate key presses
     * on consecutive frames.
     */
    void press(int... codes) {
        for (int code : codes) {
            game.keyInput.code = code;
            game.tick();
        }
    }

    void ticks(int n) {
        for (int i = 0; i < n; i++) {
            game.tick();
        }
    }

    /**
     * Translates the map menu's current mode through row 9 of MapData.stateTable, so assertions
     * compare these state numbers rather than raw modes.
     */
    int state() {
        return MapData.stateTable[9][map.menuState.mode];
    }

    int scene() {
        return game.scene.sceneManager.currentScene;
    }

    // new game: through the intro, then closes the "打开地图" message
    void openMap() {
        // The first 16 ticks finish the chapter intro's fade-in, FIRE starts its fade-out, and 16
        // more ticks open the first-location dialog. The second FIRE closes that dialog.
        start();
        ticks(16);
        press(FIRE);
        ticks(16);
        press(FIRE);
        assertEquals(0, state());
    }

    @Test
    void mapCursorWrapsAndCameraBringsTheMarkerToTheLocation() {
        openMap();
        ticks(20); // at location 0 the glide ends 20 px above chapter 1's icon at the screen center
        assertEquals(game.scene.sceneManager.centerY - 20, map.glideY);
        press(RIGHT);
        ticks(20);
        assertEquals(1, map.locationCursor.index);
        assertEquals(map.targetScrollX, map.scrollX);
        assertEquals(map.targetScrollY, map.scrollY);
        // location 1 lies at (44, 210) on the map, whose top-left is drawn at mapOrigin + scroll
        int x = map.mapOriginX + map.scrollX + 44, y = map.mapOriginY + map.scrollY + 210;
        // Only the low 24 bits are compared, because getRGB also returns the alpha channel.
        assertEquals(0xFFFF00, game.display.buffer.getRGB(x, y) & 0xFFFFFF);

        press(FIRE); // location 1 is locked
        assertEquals(0, state());
        // From location 1, LEFT reaches 0 and one more step lands on 9, so the location cursor
        // wraps rather than stopping at 0.
        press(LEFT, 52);
        assertEquals(9, map.locationCursor.index);
        press(56, DOWN);
        assertEquals(1, map.locationCursor.index);
        press(UP, 50);
        assertEquals(9, map.locationCursor.index);
    }

    @Test
    void newGameAnnouncesItsFirstLocation() {
        start();
        ticks(16);
        press(FIRE);
        ticks(16);
        assertEquals(10, state());
        assertEquals("\u6253\u5f00\u5730\u56fe", map.dialog.title);
        assertEquals("\u8457\u540d\u7684\u514b\u91cc\u65af\u8482\u90a3/", map.dialog.message);
        // Starting a new game unlocks stage 0 of location 0 before the player does anything.
        assertTrue(progress.stageUnlocked[0][0]);
        press(RIGHT, SOFT);
        assertEquals(10, state());
        press(FIRE);
        assertEquals(0, state());
    }

    @Test
    void stageSelectionPlaysUnlockedStagesAndReturns() {
        openMap();
        press(FIRE);
        ticks(8);
        assertEquals(1, state());
        press(SOFT);
        assertEquals(0, state());

        // Progress is changed directly, with no save or cheat, and the open map sees it on the
        // next FIRE.
        progress.stageUnlocked[0][2] = true;
        progress.stageCleared[0][2] = true;
        press(FIRE);
        ticks(8);
        press(RIGHT); // stage 1 is locked: the cursor steps back
        assertEquals(0, progress.stageCursor.index);
        press(FIRE);
        assertEquals(4, state());
        ticks(8);
        assertEquals(1, scene());
        // Stage index 0 is the one played, and it runs as a fresh play rather than a replay.
        assertEquals(0, game.scene.saveData.session.stage);
        assertFalse(game.scene.saveData.session.replaying);
        press(SOFT);
        assertEquals(4, scene());
        assertEquals(0, state());
    }

    @Test
    void hashGlidesToTheShipAndLocationNineOpensItAtOnce() {
        openMap();
        press(35);
        assertEquals(9, map.locationCursor.index);
        assertEquals(4, scene());
        ticks(12);
        assertEquals(5, scene());
        press(FIRE);
        assertEquals(0, state());
        press(LEFT, FIRE);
        assertEquals(5, scene());
    }

    @Test
    void starTogglesStagesOnlyWithTheCheat() {
        openMap();
        press(RIGHT, 42);
        assertFalse(progress.stageUnlocked[1][0]);

        game.scene.setCheatEnabled(true);
        press(42);
        assertTrue(progress.stageUnlocked[1][0]);
        assertTrue(progress.locationUnlocked[1]);
        press(42);
        assertFalse(progress.stageUnlocked[1][0]);

        press(LEFT, FIRE);
        ticks(8);
        // With the cheat on, RIGHT is no longer pushed back off stage 1, unlike in
        // stageSelectionPlaysUnlockedStagesAndReturns.
        press(RIGHT); // the cursor may rest on a locked stage
        assertEquals(1, progress.stageCursor.index);
        press(42);
        assertTrue(progress.stageUnlocked[0][1]);
        progress.stageCleared[0][1] = true;
        press(42);
        assertFalse(progress.stageUnlocked[0][1]);
        assertFalse(progress.stageCleared[0][1]);
    }

    @Test
    void clearedGameLeadsToTheLevelSelection() {
        saveWith(p -> p.gameCleared = true);
        start();
        assertEquals(0, state()); // no intro once the game is cleared
        press(FIRE);
        ticks(8);
        assertEquals(2, state());
        press(LEFT);
        assertEquals(0, progress.levelIndex);
        press(RIGHT, RIGHT, RIGHT, RIGHT, RIGHT, RIGHT, RIGHT, RIGHT, RIGHT, RIGHT, 54);
        assertEquals(9, progress.levelIndex);
        press(FIRE);
        ticks(8);
        assertEquals(1, scene());
    }

    @Test
    void pauseMenuSavesAndTheNextStartResumes() {
        openMap();
        progress.chapter = 2;
        progress.stageUnlocked[3][2] = true;
        press(SOFT, UP);
        assertEquals(0, map.menuCursor.index);
        press(FIRE);
        assertEquals(10, state());
        assertEquals("\u5df2\u4fdd\u5b58", map.dialog.message);
        press(FIRE, SOFT);
        assertEquals(0, state());

        start();
        assertEquals(2, progress.chapter);
        assertTrue(progress.stageUnlocked[3][2]);
        // Only stage [3][2] was set before saving, yet location 3 comes back unlocked, so loading
        // derives location unlocks from stage unlocks.
        assertTrue(progress.locationUnlocked[3]);
    }

    @Test
    void helpScrollsWithinItsText() {
        openMap();
        press(SOFT, DOWN, FIRE);
        assertEquals(7, state());
        press(UP);
        assertEquals(0, game.scene.shopPanel.firstLine);
        for (int i = 0; i < 20; i++) {
            press(DOWN);
        }
        // The limit is the index of the help text's last line. The check relies on twenty DOWN
        // presses being enough to reach it.
        assertEquals(ImageBank.readLines("help.txt").size() - 1, game.scene.shopPanel.firstLine);
        press(SOFT);
        assertEquals(6, state());
    }

    @Test
    void soundSettingTogglesAndIsKept() {
        openMap();
        press(SOFT, DOWN, DOWN, DOWN, DOWN, DOWN);
        assertEquals(3, map.menuCursor.index);
        press(UP, FIRE);
        assertEquals(8, state());
        press(FIRE, RIGHT, LEFT);
        assertFalse(game.scene.subMenu.soundOn);
        press(SOFT);
        assertEquals(6, state());
        // A controller built on the same directory without start() already reads the sound as off,
        // so the setting was written to disk by this point.
        assertFalse(new GameController(dir).scene.subMenu.soundOn);
    }

    @Test
    void backToTitleAsksAndRestartsFromTheLastSave() {
        openMap();
        press(SOFT, DOWN, DOWN, DOWN, FIRE);
        assertEquals(9, state());
        // The confirmation opens on selection 1, the refusing answer, so a single FIRE backs out.
        assertEquals(1, map.dialog.selection.index);
        press(FIRE); // 否
        assertEquals(6, state());
        press(FIRE, SOFT);
        assertEquals(6, state());

        progress.stageUnlocked[5][0] = true; // not saved
        press(FIRE, LEFT, FIRE); // 是
        assertTrue(GameController.returningToTitle);
        ticks(8);
        assertEquals(7, scene());
        press(FIRE);
        // FIRE on the title scene clears the flag and reloads progress from disk, which drops the
        // unsaved unlock made above.
        assertFalse(GameController.returningToTitle);
        assertFalse(game.scene.saveData.progress.stageUnlocked[5][0]);
        assertEquals(4, scene());
        assertEquals(5, state());
    }

    @Test
    void chapterIntroFadesInWaitsForFireAndFadesOut() {
        start();
        assertEquals(5, state());
        ticks(16);
        assertEquals(2, map.phase);
        press(53);
        assertEquals(2, map.phase);
        press(FIRE);
        assertEquals(3, map.phase);
        ticks(7);
        assertEquals(4, map.phase);
        ticks(8);
        assertEquals(10, state());
        // Once the intro is done, phase, frame and both alpha values are all back to 0, so their
        // sum is 0.
        assertEquals(0, map.phase + map.frame + map.titleAlpha + map.storyAlpha);
    }

    @Test
    void lastChapterEndsTheGame() {
        saveWith(p -> {
            p.chapter = 5;
            // In the last chapter, with flag 83 set, closing the intro ends the game. That sets
            // flag 76 and clears flag 83 in the saved progress.
            p.eventFlags[83] = true;
        });
        start();
        ticks(16);
        press(FIRE);
        assertTrue(progress.gameCleared);
        assertEquals(4, state());
        ticks(8);
        assertEquals(7, scene());

        press(FIRE);
        assertEquals(0, state());
        assertTrue(game.scene.saveData.progress.gameCleared);
        assertTrue(game.scene.saveData.progress.eventFlags[76]);
        assertFalse(game.scene.saveData.progress.eventFlags[83]);
    }
}
