/**
 * Runs the world-map side of adventure mode: picking one of ten map locations, picking a stage or
 * level inside it, the chapter intro text, and a pause menu with save, help, settings and
 * return-to-title. Every screen shares one MapState, whose menuState is moved between numbered
 * modes through ButtonWidget switchState, pushState and popState, all under group 9. updateCamera
 * runs each frame: it turns the selected location's stageCoords entry into a scroll target and
 * eases scrollX/Y over 16 steps and glideX/Y over 8 steps. Key handlers reset those step counters
 * to restart the easing. Progress lives in saveData.progress, and choosing a stage ends with
 * prepareStage and changeScene(1). The constructor builds parallel tables indexed by location
 * 0..9.
 */
public final class AdventureScene {

    /**
     * Shared by every draw and key method here; it holds the cursors, easing counters, sprites,
     * dialog and the pending message text.
     */
    public MapState mapState;            // map scene state
    /**
     * Ten rows, one per location 0..9. updateCamera clamps each value to 0..320 before centring on
     * it, but glideCamera is given the raw value.
     */
    private short[][] stageCoords;       // map position of each location: [0]=x, [1]=y
    /**
     * Loop limit for the stage bar in drawStageSelect and cursor range in handleStageSelectKey.
     * The counts 6 and 7 for locations 6 and 7 match the row lengths of regionNames, so
     * getRegionName stays in bounds for any stage the cursor can reach.
     */
    public byte[] stageItemCounts;       // stage count per location
    /**
     * Indexed [row][stage] through getRegionName, which reads row 9 when the location is 0.
     */
    private String[][] regionNames;      // area names per location
    /**
     * Indexed by locationCursor.index in drawShopButton, so it needs an entry for each of the ten
     * locations.
     */
    private String[] regionDescriptions; // one-line description per location
    /**
     * Read by appendLocation to build the pending message shown when the scene is entered.
     */
    private String[] locationNames;      // location names
    /**
     * Indexed by chapter - 1 in drawChapterText, so the chapter must be 1..7 whenever that method
     * runs.
     */
    private String[] chapterTitles;      // chapter titles
    /**
     * Indexed by chapter - 1 like chapterTitles, and drawn from phase 1 on.
     */
    private String[] chapterStories;     // chapter story texts
    public DisplayInfo display;          // display manager
    public SaveData saveData;            // save data manager
    /**
     * drawMessageDialog uses it to render the state under a message dialog before the dialog is
     * drawn on top.
     */
    public MapData mapData;
    public SpriteDrawer spriteDrawer;    // sprite drawer
    public ButtonWidget buttonWidget;    // button dialog system
    public ColorUtil graphics;           // graphics context
    public SceneManager sceneManager;    // scene manager
    public ImageBank imageBank;          // image item bank
    public TextPainter textPainter;      // text painter
    public GraphicsUtil graphicsUtil;    // graphics utility
    public CursorWidget cursorWidget;    // cursor widget
    public SubMenu subMenu;              // sub menu
    public GameController gameController; // game controller
    public ShopPanel shopPanel;          // shop panel

    /**
     * Four entries, matching the four rows drawn by drawMainMenu and the range of 4 passed to
     * stepCursor in handleMainMenuKey.
     */
    private String[] menuLabels; // main menu labels

    // ---- Enter the adventure mode ----
    public final void enter() {
        // Starting the map cursor on the saved location makes the first updateCamera call aim the
        // camera and marker at it.
        mapState.locationCursor.index = saveData.progress.currentLocation;
        // Fills all 11 slots of row 9 in the shared MapData.stateTable with -1. Row 9 is the same
        // group number that every ButtonWidget state call in this class passes.
        for (int i = 0; i < 11; i++) {
            MapData.stateTable[9][i] = -1;
        }
        // Loads sprite set 98 into mapState.sprites. Every later setAnimation, draw and update
        // call on the marker, cursor and chapter sprites reads from that array.
        spriteDrawer.loadSprites(98, mapState.sprites);

        // Mode is cleared before switching to state 0, so the map starts from a clean base state
        // before any dialog is stacked on it.
        mapState.menuState.mode = 0;
        buttonWidget.switchState(9, mapState.menuState, 0);
        saveData.refreshStatus();

        // A message built by appendLocation is shown once on entry: state 10 is pushed on top of
        // state 0, so popping it in handleMessageKey lands back on the map.
        if (mapState.hasMessage) {
            // show the pending message in a dialog
            buttonWidget.setupDialog(mapState.dialog, false, 148, 170, "\u6253\u5f00\u5730\u56fe", mapState.message, 0);
            // Only the dialog's first button is resized, to 47 by 19.
            ButtonWidget.setButtonSize(mapState.dialog.buttons[0], 47, 19);
            buttonWidget.pushState(9, mapState.menuState, 10);
            // Clearing after the dialog is set up keeps the same text from appearing again on the
            // next enter.
            clearMessage();
        }
    }

    // ---- Smoothly move camera toward target position ----
    private void glideCamera(int targetX, int targetY) {
        // glideStep runs 0..9. Each call closes glideStep/8 of the remaining gap, so step 0 does
        // not move and step 8 lands exactly on the target. The next call snaps and pins the
        // counter at 9, which updateCamera treats as finished. Example with start 0 and target 80:
        // steps 0, 1, 2 and 3 give 0, 10, 27 and 46 (integer division), and step 8 gives 80.
        if (mapState.glideStep > 8) {
            // animation complete
            mapState.glideStep = 9;
            // The target has targetScrollX/Y added, so the glide position is in screen space and
            // follows the camera's final scroll, not its current one.
            mapState.glideX = (short) (targetX + mapState.targetScrollX);
            mapState.glideY = (short) (targetY + mapState.targetScrollY);
            return;
        }
        // linear interpolation based on frame progress
        mapState.glideX = (short) (mapState.glideX + (targetX - mapState.glideX + mapState.targetScrollX) * mapState.glideStep / 8);
        mapState.glideY = (short) (mapState.glideY + (targetY - mapState.glideY + mapState.targetScrollY) * mapState.glideStep / 8);
        mapState.glideStep++;
    }

    // ---- Draw stage indicator icons on the world map ----
    public final void drawStageIcons() {
        // Chapters outside 1..6, including 7, keep the icon at the screen centre. The per-chapter
        // offsets must stay equal to the ones updateCamera uses for location 0's glide target.
        int iconX = sceneManager.centerX;
        int iconY = sceneManager.centerY;

        // position depends on the current chapter
        switch (saveData.progress.chapter) {
            case 1:
                iconX = sceneManager.centerX + 20;
                iconY = sceneManager.centerY;
                break;
            case 2:
            case 3:
                iconX = sceneManager.centerX + 50;
                iconY = sceneManager.centerY + 60;
                break;
            case 4:
                iconX = sceneManager.centerX + 100;
                iconY = sceneManager.centerY + 10;
                break;
            case 5:
                iconX = sceneManager.centerX + 80;
                iconY = sceneManager.centerY + 110;
                break;
            case 6:
                iconX = sceneManager.centerX + 110;
                iconY = sceneManager.centerY + 100;
                break;
            default:
                // other chapters keep the screen center
                break;
        }

        // draw background panel
        spriteDrawer.drawFrame(mapState.sprites, 19, 0, mapState.mapOriginX + mapState.scrollX + 160, mapState.mapOriginY + mapState.scrollY + 160, false);

        // draw current stage marker (skip location 0)
        if (mapState.locationCursor.index != 0) {
            // The marker is placed at the screen centre shifted by the current scroll, so it moves
            // with the map while scrolling eases in.
            spriteDrawer.draw(mapState.sprites, mapState.markerSprite, sceneManager.centerX + mapState.scrollX, sceneManager.centerY + mapState.scrollY, false);
        }

        // draw chapter icon (skipped in chapter 7)
        if (saveData.progress.chapter != 7) {
            // The chapter icon uses the same scroll offset as the marker, so both move together
            // with the map.
            spriteDrawer.draw(mapState.sprites, mapState.chapterIconSprite, iconX + mapState.scrollX, iconY + mapState.scrollY, false);
        }
    }

    // ---- Draw chapter banner at top or bottom of screen ----
    public final void drawChapterBanner() {
        String chapterLabel;
        // Chapter 5 gets one fixed label. Every other chapter gets its number wrapped in two fixed
        // characters, e.g. chapter 3 becomes the prefix, "3" and the suffix.
        if (saveData.progress.chapter == 5) {
            chapterLabel = "\u672a\u5b8c\u5f85\u7eed"; // 未完待续
        } else {
            chapterLabel = "\u7b2c" + saveData.progress.chapter + "\u7ae0"; // 第X章
        }

        graphics.resetBlend();
        // Text wraps 20 pixels short of the screen width. drawShopButton uses the same width to
        // place its text edges.
        this.textPainter.setMaxWidth(DisplayInfo.width - 20);
        this.textPainter.setColor(ColorUtil.rgb(255, 255, 255));

        // Converts the location's map y into screen y as stageCoords y + mapOriginY +
        // targetScrollY. If that lands more than 100 pixels below centre, the banner goes to the
        // top so it does not cover the location. Example: y 236, mapOriginY -56, targetScrollY 30
        // and centerY 104 give 210 > 204, so the banner goes to the top.
        if (stageCoords[mapState.locationCursor.index][1] + mapState.mapOriginY + mapState.targetScrollY > this.sceneManager.centerY + 100) {
            // current location is low on screen: show banner at top
            graphics.fillRect(0, 0, DisplayInfo.width, 50);
            graphics.resetBlend();
            // The label is drawn at y 50, the bottom edge of the 50-pixel band filled just above.
            textPainter.drawText(5, 50, chapterLabel, 0, 3);
        } else {
            // show banner at bottom
            graphics.fillRect(0, DisplayInfo.height - 50, DisplayInfo.width, 50);
            graphics.resetBlend();
            // The label is drawn 20 pixels above the 50-pixel band at the bottom, at height - 70.
            textPainter.drawText(5, DisplayInfo.height - 70, chapterLabel, 0, 3);
        }
    }

    // ---- Draw shop button and location description on map ----
    public final void drawShopButton() {
        // shop button
        graphics.setBlend(0, 16, 16);
        // The shop box is an 80 by 50 block in the lower-right corner. The same rectangle is
        // stored into mapState.shopFrame by drawBox.
        graphics.fillRect(DisplayInfo.width - 80, DisplayInfo.height - 70, 80, 50);
        GraphicsUtil.drawBox(mapState.shopFrame, DisplayInfo.width - 80, DisplayInfo.height - 70, 80, 50);
        graphics.resetBlend();
        // Right edge of the text area that drawChapterBanner sets to width - 20. For example, a
        // width of 240 and centerX of 120 give x = 120 + 110 = 230.
        int x = sceneManager.centerX + (DisplayInfo.width - 20) / 2;
        textPainter.drawText(x, DisplayInfo.height - 65, "#:\u5546\u5e97", 2, 3); // 商店

        // location description at top or bottom
        if (stageCoords[mapState.locationCursor.index][1] + mapState.mapOriginY + mapState.targetScrollY > this.sceneManager.centerY + 100) {
            // Left edge of the width - 20 text area, centred on centerX.
            textPainter.drawText(this.sceneManager.centerX - (DisplayInfo.width - 20) / 2, 5, regionDescriptions[mapState.locationCursor.index], 0, 0);
        } else {
            textPainter.drawText(this.sceneManager.centerX - (DisplayInfo.width - 20) / 2, DisplayInfo.height - 40, regionDescriptions[mapState.locationCursor.index], 0, 0);
        }
    }

    // ---- Draw the selected area name at the bottom ----
    private void drawRegionName() {
        // Blend, wrap width and colour are set here because earlier draws may have changed them.
        graphics.resetBlend();
        textPainter.setMaxWidth(180);
        textPainter.setColor(ColorUtil.rgb(255, 255, 255));
        // Shows the name of the stage under the stage cursor for the selected location.
        textPainter.drawText(10, DisplayInfo.height - 35, getRegionName(mapState.locationCursor.index, saveData.progress.stageCursor.index), 0, 0);
    }

    // ---- Get region name for a specific location and index ----
    private String getRegionName(int location, int index) {
        // Maps the location to a regionNames row. Location 0 reads row 9 and every other location
        // reads its own row. The index must be below that row's length, for example under 6 for
        // location 6.
        int regionIdx = location;
        if (location == 0) {
            regionIdx = 9;
        }
        // Location 0 therefore shows row 9's names, and row 0 is not reached through this method.
        return regionNames[regionIdx][index];
    }

    // ---- Refresh stage marker positions on the base map ----
    public final void refreshStageMarkers() {
        // reset chapter icon animation
        SpriteDrawer.setAnimation(mapState.sprites, mapState.chapterIconSprite, 9);
        // stage marker animation follows the selected location
        SpriteDrawer.setAnimation(mapState.sprites, mapState.markerSprite, mapState.locationCursor.index + 9);
        // Runs one camera step at once, so the new animations and scroll target take effect in the
        // same frame.
        updateCamera();
    }

    // ---- Update camera scrolling on the map ----
    public final void updateCamera() {
        // Both coordinates are read before clamping. The unclamped values are passed to
        // glideCamera further down.
        short stageX = stageCoords[mapState.locationCursor.index][0];
        short stageY = stageCoords[mapState.locationCursor.index][1];

        short clampedX = stageX;
        short clampedY = stageY;

        // calculate scrollable range from screen size
        int scrollRangeX = 320 - DisplayInfo.width >> 1;
        int scrollRangeY = 320 - DisplayInfo.height >> 1;

        // Centres the 320-pixel map on the screen; a width of 240 gives an origin of -40.
        mapState.mapOriginX = (short) (DisplayInfo.width - 320 >> 1);
        mapState.mapOriginY = (short) (DisplayInfo.height - 320 >> 1);

        // A screen at least as large as the map gets a range of 0, which pins the camera at its
        // centred position.
        if (scrollRangeX < 0) {
            scrollRangeX = 0;
        }
        if (scrollRangeY < 0) {
            scrollRangeY = 0;
        }

        // clamp to map bounds
        if (clampedX < 0) {
            // Clamping keeps the scroll target derived from a point on the map even if a
            // coordinate lies outside 0..320.
            clampedX = 0;
        } else if (clampedX > 320) {
            clampedX = 320;
        }
        if (clampedY < 0) {
            clampedY = 0;
        } else if (clampedY > 320) {
            clampedY = 320;
        }

        // The offset that would put the location at the screen centre. For example, centerX 120
        // and x 272 give -152, which the clamp below limits to -scrollRangeX.
        mapState.targetScrollX = (short) (sceneManager.centerX - clampedX);
        mapState.targetScrollY = (short) (sceneManager.centerY - clampedY);

        // clamp camera offset
        if (mapState.targetScrollX < -scrollRangeX) {
            mapState.targetScrollX = (short) (-scrollRangeX);
        }
        if (mapState.targetScrollX > scrollRangeX) {
            mapState.targetScrollX = (short) scrollRangeX;
        }
        // Vertical scroll may go 50 pixels further up than the symmetric range. With scrollRangeY
        // 56, the minimum is -106 while the maximum stays 56.
        if (mapState.targetScrollY < -scrollRangeY - 50) {
            mapState.targetScrollY = (short) (-scrollRangeY - 50);
        }
        if (mapState.targetScrollY > scrollRangeY) {
            mapState.targetScrollY = (short) scrollRangeY;
        }

        // smooth scroll interpolation
        if (mapState.scrollStep > 16) {
            // animation done, lock position
            mapState.scrollStep = 17;
            // At rest the scroll equals the target exactly, which avoids integer-division drift.
            mapState.scrollX = mapState.targetScrollX;
            mapState.scrollY = mapState.targetScrollY;
        } else {
            // Eases like glideCamera, but over 16 steps: each frame closes scrollStep/16 of the
            // remaining gap. Key handlers reset scrollStep to 0 to restart the slide.
            mapState.scrollX = (short) (mapState.scrollX + (mapState.targetScrollX - mapState.scrollX) * mapState.scrollStep / 16);
            mapState.scrollY = (short) (mapState.scrollY + (mapState.targetScrollY - mapState.scrollY) * mapState.scrollStep / 16);
            mapState.scrollStep++;
        }

        // at location 0 the glide target depends on the chapter
        if (mapState.locationCursor.index == 0) {
            // Location 0 glides to a point near the chapter icon, not to its stageCoords entry.
            // The offsets below match drawStageIcons.
            int offsetX = 0;
            int offsetY = 0;
            switch (saveData.progress.chapter) {
                case 1:
                    offsetX = 20;
                    offsetY = 0;
                    break;
                case 2:
                case 3:
                    offsetX = 50;
                    offsetY = 60;
                    break;
                case 4:
                    offsetX = 100;
                    offsetY = 10;
                    break;
                case 5:
                    offsetX = 80;
                    offsetY = 110;
                    break;
                case 6:
                    offsetX = 110;
                    offsetY = 100;
                    break;
                default:
                    break;
            }
            // glideCamera adds targetScrollX/Y, while this target subtracts scrollX/Y. Once the
            // scroll has settled the two cancel, and the glide ends at centerX + offsetX + 10,
            // centerY + offsetY - 20.
            glideCamera(sceneManager.centerX + offsetX - mapState.scrollX + 10,
                        sceneManager.centerY + offsetY - mapState.scrollY - 20);
        } else {
            // For any other location, the glide ends at the raw map coordinate plus the final
            // scroll, which is its screen position after the camera settles.
            glideCamera(stageCoords[mapState.locationCursor.index][0], stageCoords[mapState.locationCursor.index][1]);
        }

        // advance marker animations
        spriteDrawer.update(mapState.sprites, mapState.markerSprite, true);
        // Both animations advance once per updateCamera call, so they run at the camera's frame
        // rate.
        spriteDrawer.update(mapState.sprites, mapState.chapterIconSprite, true);

        // once the glide started by '#' finishes, enter scene 5
        if (mapState.glidePending && mapState.glideStep == 9) {
            // The flag is cleared before entering scene 5, so the transition fires once even if
            // updateCamera runs again with glideStep still 9.
            mapState.glidePending = false;
            sceneManager.enterScene(5);
        }
    }

    // ---- Handle key events on the world map ----
    public final boolean handleMapKey(KeyInput event) {
        // Every key, including the soft key, is dropped until the '#' glide finishes and
        // updateCamera enters scene 5.
        if (mapState.glidePending) {
            return false; // ignore keys while gliding
        }
        switch (event.code) {
            case -7: // soft key
                // The map state stays under the pushed state 6, so popping it from that screen
                // returns here.
                buttonWidget.pushState(9, mapState.menuState, 6);
                break;
            case -5: // fire / center select
            case 53:
                // The glide restarts on every fire press, even when the location turns out to be
                // locked.
                mapState.glideStep = 0;
                // Location 9 skips the unlock check and enters scene 5 at once.
                if (mapState.locationCursor.index == 9) {
                    sceneManager.enterScene(5);
                    return true;
                }
                // A locked location ignores fire apart from the glide reset above.
                if (saveData.progress.locationUnlocked[mapState.locationCursor.index]) {
                    saveData.progress.currentLocation = (short) mapState.locationCursor.index;
                    // Stage counts differ per location. A cursor left at 8 from a 10-stage
                    // location would be out of range for location 6's 6 stages, so it restarts at
                    // 0.
                    saveData.progress.stageCursor.index = 0; // reset stage selection index
                    // drawFadeBackground and drawLoadingBackground use this as the blend amount
                    // for their full-screen fill.
                    mapState.fadeLevel = 32;
                    buttonWidget.switchState(9, mapState.menuState, 3);
                }
                break;
            case -4: // right
            case 54:
                // Right and down step forward and left and up step back through the ten locations.
                // Each move picks the marker animation for the new location (index + 9) and zeroes
                // both easing counters, so the camera and glide slide to it.
                ButtonWidget.shiftCursor(mapState.locationCursor, 10, true);
                SpriteDrawer.setAnimation(mapState.sprites, mapState.markerSprite, mapState.locationCursor.index + 9);
                mapState.scrollStep = 0;
                mapState.glideStep = 0;
                break;
            case -3: // left
            case 52:
                ButtonWidget.shiftCursor(mapState.locationCursor, 10, false);
                SpriteDrawer.setAnimation(mapState.sprites, mapState.markerSprite, mapState.locationCursor.index + 9);
                mapState.scrollStep = 0;
                mapState.glideStep = 0;
                break;
            case -2: // down
            case 56:
                ButtonWidget.shiftCursor(mapState.locationCursor, 10, true);
                SpriteDrawer.setAnimation(mapState.sprites, mapState.markerSprite, mapState.locationCursor.index + 9);
                mapState.scrollStep = 0;
                mapState.glideStep = 0;
                break;
            case -1: // up
            case 50:
                ButtonWidget.shiftCursor(mapState.locationCursor, 10, false);
                SpriteDrawer.setAnimation(mapState.sprites, mapState.markerSprite, mapState.locationCursor.index + 9);
                mapState.scrollStep = 0;
                mapState.glideStep = 0;
                break;
            // A first '#' jumps the cursor to location 9 and arms glidePending. updateCamera then
            // enters scene 5 once glideStep reaches 9, and this handler ignores input in the
            // meantime. A press while already on 9 enters scene 5 at once.
            case 35: // # key
                if (mapState.locationCursor.index == 9) {
                    sceneManager.enterScene(5);
                    return true;
                } else {
                    mapState.locationCursor.index = 9;
                    mapState.scrollStep = 0;
                    mapState.glideStep = 0;
                    mapState.glidePending = true;
                    SpriteDrawer.setAnimation(mapState.sprites, mapState.markerSprite, mapState.locationCursor.index + 9);
                }
                break;
            case 42: // * key (cheat/debug)
                // Only active after setCheatEnabled(true). It toggles stage 0 of the selected
                // location between locked and unlocked.
                if (mapState.cheatEnabled) {
                    // On the map only stage 0 is toggled. Locking here clears just the unlocked
                    // flag, while unlocking goes through saveData.unlockStage.
                    if (saveData.progress.stageUnlocked[mapState.locationCursor.index][0]) {
                        saveData.progress.stageUnlocked[mapState.locationCursor.index][0] = false;
                    } else {
                        saveData.unlockStage(mapState.locationCursor.index, 0);
                    }
                }
                break;
        }
        return false;
    }

    // ---- Draw fade effect when transitioning between scenes ----
    public final void drawFadeBackground() {
        // Fills the whole screen blended by fadeLevel, which the map's fire key sets to 32.
        graphics.setBlend(0, mapState.fadeLevel, 16);
        graphics.fillRect(0, 0, DisplayInfo.width, DisplayInfo.height);
    }

    // ---- Draw loading background ----
    public final void drawLoadingBackground() {
        // Same full-screen fill as drawFadeBackground, also driven by fadeLevel.
        graphics.setBlend(0, mapState.fadeLevel, 16);
        graphics.fillRect(0, 0, DisplayInfo.width, DisplayInfo.height);
    }

    // ---- Show map cursor ----
    public final void showMapCursor() {
        // Restarts the cursor sprite at animation 0, so the stage cursor begins from its first
        // frame.
        SpriteDrawer.setAnimation(mapState.sprites, mapState.cursorSprite, 0);
    }

    // ---- Draw stage selection bar at bottom of screen ----
    public final void drawStageSelect() {
        int stageIcon = 0;
        // Slots are 50 pixels apart and start 80 pixels left of centre.
        int barX = sceneManager.centerX - 80;
        // Eleven entries indexed by mapState.frame, so frame must stay within 0..10. Entries 0
        // and 10 are 0, so the bob starts and ends level.
        int[] yBob = {0, 2, 3, -2, -3, -4, -3, -2, 3, 2, 0};

        // adjust scroll position for wide stage lists
        if (barX + saveData.progress.stageCursor.index * 50 > DisplayInfo.width - 50) {
            // Shifts the bar left just enough to keep the selected slot inside the screen. With
            // width 240 and centerX 120, barX is 40; cursor 5 gives 290 > 190, so barX drops by (5
            // - 150 / 50) * 50 = 100 to -60. The selection then sits at 190, which is width - 50.
            barX -= (saveData.progress.stageCursor.index - (DisplayInfo.width - 50 - barX) / 50) * 50;
        }
        // Worked out after the shift, so the cursor sprite and arrows follow the shifted bar.
        int selectionX = barX + saveData.progress.stageCursor.index * 50;

        // get stage icon based on location
        switch (mapState.locationCursor.index) {
            // One icon image per location; drawLevelSelect uses the same table. An index outside
            // 0..9 leaves image id 0.
            case 0: stageIcon = 1287; break;
            case 1: stageIcon = 1292; break;
            case 2: stageIcon = 1290; break;
            case 3: stageIcon = 1286; break;
            case 4: stageIcon = 1285; break;
            case 5: stageIcon = 1290; break;
            case 6: stageIcon = 1289; break;
            case 7: stageIcon = 1288; break;
            case 8: stageIcon = 1304; break;
            case 9: stageIcon = 1285; break;
        }

        // A translucent 80-pixel band centred vertically behind the slots.
        graphics.setBlend(0, 12, 16);
        graphics.fillRect(0, sceneManager.centerY - 40, DisplayInfo.width, 80);
        graphics.resetBlend();

        // draw each stage slot
        for (int i = 0; i < stageItemCounts[mapState.locationCursor.index]; i++) {
            // Only the selected slot bobs by yBob[frame]. The others sit at a fixed centerY + 10.
            if (saveData.progress.stageCursor.index == i) {
                buttonWidget.drawImageRegion(barX, sceneManager.centerY + 10 + yBob[mapState.frame],
                               0, 0, imageBank.getImage(stageIcon), 0, 0, 1);
            } else {
                buttonWidget.drawImageRegion(barX, sceneManager.centerY + 10,
                               0, 0, imageBank.getImage(stageIcon), 0, 0, 1);
            }
            // draw status overlay (cleared / locked)
            if (saveData.progress.stageCleared[mapState.locationCursor.index][i]) {
                // Cleared wins over locked. A stage that is unlocked but not yet cleared gets no
                // overlay.
                buttonWidget.drawImageRegion(barX, sceneManager.centerY - 15, 0, 0, imageBank.getImage(1808), 0, 0, 1);
            } else if (!saveData.progress.stageUnlocked[mapState.locationCursor.index][i]) {
                buttonWidget.drawImageRegion(barX, sceneManager.centerY - 15, 0, 0, imageBank.getImage(1293), 0, 0, 1);
            }
            // Advancing barX inside the loop keeps the slot spacing equal to the 50 pixels assumed
            // by the shift above.
            barX += 50;
        }

        // draw cursor sprite
        spriteDrawer.draw(mapState.sprites, mapState.cursorSprite, selectionX, sceneManager.centerY + 14 + yBob[mapState.frame], false);

        // arrow image depends on the phase
        if (mapState.phase == 0) {
            // The phase picks the arrow image: phase 0 uses 1291, phases 1 and 2 use 1294, and any
            // other uses 1295. Each arrow is drawn twice, 13 pixels either side of the selection.
            // The left copy is drawn under setBlend(0, 0, 2048) with final argument 2, the right
            // after resetBlend with argument 0.
            graphics.setBlend(0, 0, 2048);
            buttonWidget.drawImageRegion(selectionX - 13, sceneManager.centerY + 5 + yBob[mapState.frame], 0, 0, imageBank.getImage(1291), 0, 0, 2);
            graphics.resetBlend();
            buttonWidget.drawImageRegion(selectionX + 13, sceneManager.centerY + 5 + yBob[mapState.frame], 0, 0, imageBank.getImage(1291), 0, 0, 0);
        } else if (mapState.phase == 1 || mapState.phase == 2) {
            graphics.setBlend(0, 0, 2048);
            buttonWidget.drawImageRegion(selectionX - 13, sceneManager.centerY + 5 + yBob[mapState.frame], 0, 0, imageBank.getImage(1294), 0, 0, 2);
            graphics.resetBlend();
            buttonWidget.drawImageRegion(selectionX + 13, sceneManager.centerY + 5 + yBob[mapState.frame], 0, 0, imageBank.getImage(1294), 0, 0, 0);
        } else {
            graphics.setBlend(0, 0, 2048);
            buttonWidget.drawImageRegion(selectionX - 13, sceneManager.centerY + 5 + yBob[mapState.frame], 0, 0, imageBank.getImage(1295), 0, 0, 2);
            graphics.resetBlend();
            buttonWidget.drawImageRegion(selectionX + 13, sceneManager.centerY + 5 + yBob[mapState.frame], 0, 0, imageBank.getImage(1295), 0, 0, 0);
        }

        // Drawn last so the banner and name lie over the band and slots. Both reset the blend and
        // colour themselves.
        drawChapterBanner();
        drawRegionName();
    }

    // ---- Handle key events during stage selection ----
    public final boolean handleStageSelectKey(KeyInput event) {
        switch (event.code) {
            case -7: // soft key
                // Switches rather than pops back to map state 0, so nothing is left stacked
                // beneath.
                buttonWidget.switchState(9, mapState.menuState, 0);
                break;
            case -5: // fire / center select
            case 53:
                // Location 9 enters scene 5 whatever the stage cursor points at.
                if (mapState.locationCursor.index == 9) {
                    sceneManager.enterScene(5);
                    return true;
                }
                // A locked stage ignores fire. The cursor can rest on one only while the cheat is
                // enabled.
                if (saveData.progress.stageUnlocked[mapState.locationCursor.index][saveData.progress.stageCursor.index]) {
                    saveData.progress.currentLocation = (short) mapState.locationCursor.index;
                    // currentLocation and replaying, which is true when the stage was already
                    // cleared, are both set before prepareStage runs.
                    saveData.progress.replaying = saveData.progress.stageCleared[mapState.locationCursor.index][saveData.progress.stageCursor.index];
                    saveData.prepareStage();
                    // Drops any pending message, so enter does not show it on the next return to
                    // the map.
                    clearMessage();
                    // Returning true signals that the scene changed in response to this key.
                    sceneManager.changeScene(1);
                    return true;
                }
                break;
            case -4: // right
            case 54:
                // Steps through the location's stage count. The undo step below makes a locked
                // target behave like a wall; for example, from stage 2 with stage 3 locked, right
                // leaves the cursor on 2.
                ButtonWidget.stepCursor(saveData.progress.stageCursor, stageItemCounts[mapState.locationCursor.index], true);
                // Unless the cheat is enabled, a move onto a locked stage is undone by stepping
                // back, so the cursor never rests on a locked stage.
                if (!mapState.cheatEnabled && !saveData.progress.stageUnlocked[mapState.locationCursor.index][saveData.progress.stageCursor.index]) {
                    // step back onto the previous stage if the new one is locked
                    ButtonWidget.stepCursor(saveData.progress.stageCursor, stageItemCounts[mapState.locationCursor.index], false);
                }
                // Only one undo step is taken, so the cursor goes back exactly to where it
                // started.
                break;
            case -3: // left
            case 52:
                ButtonWidget.stepCursor(saveData.progress.stageCursor, stageItemCounts[mapState.locationCursor.index], false);
                // Mirror of the right-key case, with the undo stepping forward.
                if (!mapState.cheatEnabled && !saveData.progress.stageUnlocked[mapState.locationCursor.index][saveData.progress.stageCursor.index]) {
                    // step back onto the previous stage if the new one is locked
                    ButtonWidget.stepCursor(saveData.progress.stageCursor, stageItemCounts[mapState.locationCursor.index], true);
                }
                break;
            case 42: // * key (cheat/debug)
                if (mapState.cheatEnabled) {
                    // Locking a stage also clears its cleared flag and all ten of its stageFlags
                    // entries. Unlocking goes through saveData.unlockStage.
                    if (saveData.progress.stageUnlocked[mapState.locationCursor.index][saveData.progress.stageCursor.index]) {
                        saveData.progress.stageUnlocked[mapState.locationCursor.index][saveData.progress.stageCursor.index] = false;
                        saveData.progress.stageCleared[mapState.locationCursor.index][saveData.progress.stageCursor.index] = false;
                        for (int i = 0; i < 10; i++) {
                            saveData.progress.stageFlags[mapState.locationCursor.index][saveData.progress.stageCursor.index][i] = false;
                        }
                    } else {
                        saveData.unlockStage(mapState.locationCursor.index, saveData.progress.stageCursor.index);
                    }
                }
                break;
        }
        return false;
    }

    // ---- Show stage list (enter stage selection) ----
    public final void showStageList() {
        // Same reset as showMapCursor: the cursor sprite restarts at animation 0.
        SpriteDrawer.setAnimation(mapState.sprites, mapState.cursorSprite, 0);
    }

    // ---- Draw level selection screen ----
    public final void drawLevelSelect() {
        int stageIcon = 0;
        // The ten slots start 100 pixels left of centre and are 50 pixels apart.
        int barX = sceneManager.centerX - 100;
        int barY = sceneManager.centerY;
        int selectionX;

        // adjust scroll for large level counts
        if (saveData.progress.levelIndex < 6) {
            barX -= saveData.progress.levelIndex * 50;
            selectionX = barX + saveData.progress.levelIndex * 50;
        } else {
            barX -= 300;
            selectionX = barX + saveData.progress.levelIndex * 50;
        }

        // get stage icon based on location
        switch (mapState.locationCursor.index) {
            case 0: stageIcon = 1287; break;
            case 1: stageIcon = 1292; break;
            case 2: stageIcon = 1290; break;
            case 3: stageIcon = 1286; break;
            case 4: stageIcon = 1285; break;
            case 5: stageIcon = 1290; break;
            case 6: stageIcon = 1289; break;
            case 7: stageIcon = 1288; break;
            case 8: stageIcon = 1304; break;
            case 9: stageIcon = 1285; break;
        }

        graphics.setBlend(0, 12, 16);
        graphics.fillRect(0, sceneManager.centerY - 40, DisplayInfo.width, 80);
        graphics.resetBlend();

        // draw 10 level slots
        for (int i = 0; i < 10; i++) {
            // All ten slots use the location's icon, with no cleared or locked overlay and no bob.
            buttonWidget.drawImage(imageBank.getImage(stageIcon), barX, barY + 10);
            barX += 50;
        }

        // draw cursor
        spriteDrawer.draw(mapState.sprites, mapState.cursorSprite, selectionX + 23, sceneManager.centerY + 14, false);

        // Drawn after the slots and cursor, like drawStageSelect, so the banner and region name
        // overlay them.
        drawChapterBanner();
        drawRegionName();
    }

    // ---- Handle key events during level selection ----
    public final boolean handleLevelSelectKey(KeyInput event) {
        switch (event.code) {
            case -7: // soft key
                // Like the stage screen, the soft key switches straight back to map state 0.
                buttonWidget.switchState(9, mapState.menuState, 0);
                break;
            case -5: // fire / center select
            case 53:
                // Fire always starts scene 1. There is no unlock check and no prepareStage call,
                // unlike handleStageSelectKey.
                sceneManager.changeScene(1);
                return true;
            case -4: // right
            case 54:
                // Clamped to 0..9, the same ten slots drawn by drawLevelSelect. There is no
                // wrap-around at either end.
                saveData.progress.levelIndex++;
                if (saveData.progress.levelIndex > 9) {
                    saveData.progress.levelIndex = 9;
                }
                break;
            case -3: // left
            case 52:
                saveData.progress.levelIndex--;
                if (saveData.progress.levelIndex < 0) {
                    saveData.progress.levelIndex = 0;
                }
                break;
        }
        return false;
    }

    // ---- Reset chapter intro state ----
    public final void resetChapterIntro() {
        // Phase and frame restart at 0, so title fading in drawChapterText begins afresh.
        mapState.phase = 0;
        mapState.frame = 0;
        // animation follows the current chapter
        SpriteDrawer.setAnimation(mapState.sprites, mapState.chapterSprite, 2 + saveData.progress.chapter - 1);
    }

    // ---- Draw chapter intro text ----
    public final void drawChapterText() {
        int offsetY = 0;
        // Screens shorter than 240 pixels move all the intro text up by 20.
        if (DisplayInfo.height < 240) {
            offsetY = -20;
        }

        // Phase 4 skips the clear, so the last drawn text stays under the growing full-screen
        // overlay.
        if (mapState.phase != 4) {
            graphics.clear();
        }
        graphics.resetBlend();
        textPainter.setColor(ColorUtil.rgb(255, 255, 255));
        textPainter.setMaxWidth(120);

        // draw chapter title (not in fade-out phase 4)
        if (mapState.phase != 4) {
            // alpha is the smaller of 32 - frame and titleAlpha. It is turned into a gray level by
            // alpha * 255 >> 5, so 32 gives 255, 16 gives 127 and 0 gives black.
            int alpha = 32 - mapState.frame;
            if (alpha > mapState.titleAlpha) {
                alpha = mapState.titleAlpha;
            }
            int gray = alpha * 255 >> 5;
            textPainter.setColor(ColorUtil.rgb(gray, gray, gray));
            // The title is centred on centerX, 85 pixels above centre plus the short-screen shift.
            textPainter.drawText(sceneManager.centerX, sceneManager.centerY - 5 - 50 - 30 + offsetY,
                           chapterTitles[saveData.progress.chapter - 1], 1, 0);
        }

        // draw chapter story text (after intro phase 0)
        if (mapState.phase > 0 && mapState.phase != 4) {
            // Same fade rule as the title, capped by storyAlpha. The story wraps in 120 pixels
            // starting 60 left of centre.
            int alpha = 32 - mapState.frame;
            if (alpha > mapState.storyAlpha) {
                alpha = mapState.storyAlpha;
            }
            int gray = alpha * 255 >> 5;
            textPainter.setColor(ColorUtil.rgb(gray, gray, gray));
            textPainter.drawText(sceneManager.centerX - 60, sceneManager.centerY + 30 - 50 - 30 + offsetY,
                           chapterStories[saveData.progress.chapter - 1], 0, 0);
        }

        // setAlpha(0) is applied in every phase but 4, except in chapter 5.
        if (mapState.phase != 4 && saveData.progress.chapter != 5) {
            graphics.resetBlend();
            graphics.setAlpha(0);
        }

        // fade overlay
        graphics.resetBlend();
        // Phase 3 covers only a fixed 140 by 10 strip at 54, 75, with strength 32 - frame. Phase 4
        // covers the whole screen with strength frame, growing as frame rises.
        if (mapState.phase == 3) {
            graphics.setAlpha(32 - mapState.frame);
            graphics.setBlend(0, 32 - mapState.frame, 16);
            graphics.fillRect(54, 75, 140, 10);
        } else if (mapState.phase == 4) {
            graphics.setAlpha(mapState.frame);
            graphics.setBlend(0, mapState.frame, 16);
            graphics.fillRect(0, 0, DisplayInfo.width, DisplayInfo.height);
        }

        // show "press fire" prompt when story is fully displayed
        if (mapState.phase == 2 && mapState.storyAlpha == 32 && mapState.frame == 0) {
            // The prompt appears only when the story is fully shown (storyAlpha 32) and frame is
            // 0. Chapter 5 gets a different prompt text from the others.
            if (saveData.progress.chapter != 5) {
                textPainter.drawText(sceneManager.centerX, DisplayInfo.height - 30, "\u6309\u786e\u8ba4\u952e\u7ee7\u7eed", 1, 0);
            } else {
                textPainter.drawText(sceneManager.centerX, DisplayInfo.height - 30, "\u6309\u786e\u8ba4\u952e\u8fd4\u56de", 1, 0);
            }
        }

        graphics.resetBlend();
    }

    // ---- Handle chapter skip key input ----
    public final boolean handleChapterKey(KeyInput event) {
        // A code of 0 is ignored at once.
        if (event.code == 0) {
            return false;
        }
        // Only -5 is handled here; key 53, which other handlers treat as fire, does nothing on
        // this screen.
        if (event.code == -5) {
            // Uses the same readiness test as the prompt in drawChapterText, so fire acts only
            // while the prompt is on screen.
            if (mapState.phase == 2 && mapState.storyAlpha == 32 && mapState.frame == 0 && saveData.progress.chapter != 5) {
                // advance to the next phase
                mapState.phase++;
                mapState.frame = 0;
            } else if (saveData.progress.chapter == 5 && mapState.phase == 2 && mapState.storyAlpha == 32 && mapState.frame == 0) {
                // chapter 5: mark the game finished, save and go to scene 7
                saveData.session.state = 1;
                // The finish flags and event state are set before prepareSave and save, so they
                // are written in the same save.
                saveData.progress.gameCleared = true;
                saveData.progress.eventFlags[76] = true;
                buttonWidget.setEventState(83, 0);
                // prepareSave runs before save, the same order as the pause menu's save entry.
                saveData.prepareSave();
                saveData.save();
                // The flag is set before changeScene(7), as in handleReturnToTitleKey.
                GameController.returningToTitle = true;
                sceneManager.changeScene(7);
            }
        }
        return false;
    }

    // ---- Draw the pause menu ----
    public final void drawMainMenu() {
        // Four 116 by 17 buttons, 26 pixels apart, starting 40 above centre, at rows -40, -14, 12
        // and 38.
        int menuX = sceneManager.centerX - 58;
        int menuY = sceneManager.centerY - 40;

        buttonWidget.drawPanelBackground();
        for (int i = 0; i < 4; i++) {
            // The row under menuCursor is drawn with style 0 and the highlight flag. The other
            // rows use style 1.
            buttonWidget.drawButton(menuX, menuY, 116, 17, i == mapState.menuCursor.index ? 0 : 1, i == mapState.menuCursor.index);
            // Stores each button's rectangle into its menuFrames entry using the same coordinates
            // as the button.
            GraphicsUtil.drawBox(mapState.menuFrames[i], menuX, menuY, 116, 17);
            textPainter.setColor(ColorUtil.rgb(31, 33, 63));
            // The label is centred on centerX, 8 pixels into its button, in a fixed dark blue.
            textPainter.drawText(sceneManager.centerX, menuY + 8, menuLabels[i], 4, 0);
            menuY += 26;
        }
    }

    // ---- Handle key events on the main menu ----
    public final boolean handleMainMenuKey(KeyInput event) {
        if (event.code == 0) {
            return false;
        }
        switch (event.code) {
            case -7: // soft key
                // Pops back to whichever state pushed the menu.
                buttonWidget.popState(9, mapState.menuState);
                break;
            case -5: // fire / center select
            case 53:
                switch (mapState.menuCursor.index) {
                    case 0: { // 保存游戏
                        // resumePoint is set to 4 first, then the save is prepared, status
                        // refreshed and written. The "saved" dialog is pushed only after save
                        // returns.
                        saveData.progress.resumePoint = 4;
                        saveData.prepareSave();
                        saveData.refreshStatus();
                        saveData.save();
                        buttonWidget.setupDialog(mapState.dialog, false, 148, 160, "", "\u5df2\u4fdd\u5b58", 0);
                        ButtonWidget.setButtonSize(mapState.dialog.buttons[0], 40, 19);
                        // Pushes state 10, the same state enter uses for its message dialog, on
                        // top of the menu.
                        buttonWidget.pushState(9, mapState.menuState, 10);
                        break;
                    }
                    case 1: // 游戏说明
                        buttonWidget.pushState(9, mapState.menuState, 7);
                        break;
                    case 2: // 游戏设定
                        buttonWidget.pushState(9, mapState.menuState, 8);
                        break;
                    case 3: // 主菜单
                        buttonWidget.pushState(9, mapState.menuState, 9);
                        break;
                }
                break;
            case -2: // down
            case 56:
                // Four entries, matching the rows drawn by drawMainMenu.
                ButtonWidget.stepCursor(mapState.menuCursor, 4, true);
                break;
            case -1: // up
            case 50:
                ButtonWidget.stepCursor(mapState.menuCursor, 4, false);
                break;
        }
        return false;
    }

    // ---- Draw the shop panel over the panel background ----
    public final void drawHelp(int mode) {
        // The shop panel draws on top of the shared panel background.
        buttonWidget.drawPanelBackground();
        shopPanel.draw();
    }

    // ---- Handle key events on the shop panel ----
    public final boolean handleHelpKey(KeyInput event) {
        if (event.code == 0) {
            return false;
        }
        switch (event.code) {
            case -7: // soft key
                buttonWidget.popState(9, mapState.menuState);
                return false;
            default:
                // Every key except the soft key goes to shopPanel, and its result is returned
                // unchanged.
                return shopPanel.handleKey(event);
        }
    }

    // ---- Draw settings screen ----
    public final void drawSettings(int mode) {
        buttonWidget.drawPanelBackground();
        textPainter.setColor(ColorUtil.rgb(255, 255, 255));
        // The heading sits 70 pixels above centre, above the sub menu's own drawing.
        textPainter.drawText(sceneManager.centerX, sceneManager.centerY - 70, "\u6e38\u620f\u8bbe\u5b9a", 4, 0); // 游戏设定
        subMenu.draw();
    }

    // ---- Handle key events in settings panel ----
    public final boolean handleSettingsPanelKey(KeyInput event) {
        if (event.code == 0) {
            return false;
        }
        switch (event.code) {
            case -7: // soft key
                // The sub menu is closed before the state is popped, so it is shut when control
                // returns to the pause menu.
                subMenu.close();
                buttonWidget.popState(9, mapState.menuState);
                return false;
            default:
                // Other keys go to the sub menu, and its result is returned.
                return subMenu.handleKey(event);
        }
    }

    // ---- Show confirmation dialog for returning to title ----
    public final void confirmReturnToTitle() {
        // Unlike the other dialogs here, this one passes 1 as its last argument, and
        // setButtonSizes sizes every button to 47 by 19.
        buttonWidget.setupDialog(mapState.dialog, false, 148, 150, "", "\u7ed3\u675f\u6e38\u620f\u56de\u5230\u4e3b\u83dc\u5355\u5417\uff1f", 1);
        ButtonWidget.setButtonSizes(mapState.dialog.buttons, 47, 19);
        // Preselects entry 1. handleReturnToTitleKey returns to the title only for entry 0, so the
        // default choice stays in the game.
        mapState.dialog.selection.index = 1;
    }

    // ---- Center confirm dialog on screen ----
    public final void drawReturnToTitleDialog() {
        // Centres the dialog by subtracting half its width and height from the screen centre.
        buttonWidget.drawDialog(mapState.dialog,
                      sceneManager.centerX - mapState.dialog.width / 2,
                      sceneManager.centerY - mapState.dialog.height / 2);
    }

    // ---- Handle key events on confirm dialog ----
    public final boolean handleReturnToTitleKey(KeyInput event) {
        // A code of 0 is ignored, as in the other menu handlers.
        if (event.code == 0) {
            return false;
        }
        switch (event.code) {
            case -7: // soft key
                buttonWidget.popState(9, mapState.menuState);
                break;
            case -5: // fire / center select
            case 53:
                // The dialog is popped on fire whatever the choice, so choosing the other entry
                // simply returns to the menu.
                buttonWidget.popState(9, mapState.menuState);
                if (mapState.dialog.selection.index == 0) {
                    // Only entry 0 leaves. The flag is set before changeScene(7), like the chapter
                    // 5 ending.
                    GameController.returningToTitle = true;
                    sceneManager.changeScene(7);
                    return true;
                }
                break;
            default:
                // Other keys, such as up and down, go to the dialog's own handler to move its
                // selection.
                buttonWidget.handleDialogKey(mapState.dialog, event);
                break;
        }
        return false;
    }

    // ---- Draw the previous menu state with the message dialog on top ----
    public final void drawMessageDialog(int mode) {
        // The state beneath is rendered first, so the message dialog appears over whatever screen
        // pushed it. mode is passed through to that renderer.
        mapData.renderState(9, ButtonWidget.previousState(9, mapState.menuState), mode);
        buttonWidget.drawDialog(mapState.dialog,
                      sceneManager.centerX - mapState.dialog.width / 2,
                      sceneManager.centerY - mapState.dialog.height / 2);
    }

    // ---- Handle key events on the message dialog ----
    public final boolean handleMessageKey(KeyInput event) {
        if (event.code == 0) {
            return false;
        }
        switch (event.code) {
            case -5: // fire / center select
            case 53:
                // Only fire or 53 closes the message. The soft key falls through to the dialog
                // handler like any other key.
                buttonWidget.popState(9, mapState.menuState);
                break;
            default:
                buttonWidget.handleDialogKey(mapState.dialog, event);
                break;
        }
        return false;
    }

    // ---- Open menu state 5 ----
    public final void showChapterIntro() {
        // Pushes state 5 onto the stack, so the state that called it stays underneath.
        buttonWidget.pushState(9, mapState.menuState, 5);
    }

    // ---- Clear text message state ----
    private void clearMessage() {
        // Both fields are reset together; enter shows a dialog only when hasMessage is true.
        mapState.message = "";
        mapState.hasMessage = false;
    }

    // ---- Append location info to text message ----
    public final void appendLocation(int location, int area) {
        // Entries accumulate until clearMessage, each ending with "/". Area 0 adds just the
        // location name. Any other area adds "name - region/", where getRegionName reads row 9 for
        // location 0.
        mapState.hasMessage = true;
        if (area == 0) {
            // location only: "LocationName/"
            mapState.message += locationNames[location];
            mapState.message += "/";
        } else {
            // location - area: "LocationName - RegionName/"
            mapState.message += locationNames[location];
            mapState.message += " - ";
            mapState.message += getRegionName(location, area);
            mapState.message += "/";
        }
    }

    // ---- Enable or disable the * key cheats ----
    public final void setCheatEnabled(boolean enabled) {
        // enabled turns on the '*' key in both the map and stage handlers, and lets the stage
        // cursor land on locked stages.
        mapState.cheatEnabled = enabled;
    }

    /**
     * The tables below are plain literals; only the final line reads shared state.
     */
    public AdventureScene() {
        // The MapState is created first because the other methods here read and write it.
        mapState = new MapState();
        // Rows follow location order 0..9 as [x, y] on the 320 by 320 map.
        stageCoords = new short[][]{
            {100, 100},
            {44, 210},
            {79, 123},
            {183, 60},
            {208, 29},
            {272, 144},
            {245, 236},
            {196, 257},
            {158, 122},
            {125, 268}
        };

        // stage item counts per location
        stageItemCounts = new byte[]{10, 10, 10, 10, 10, 10, 6, 7, 10, 10};

        // area names per location (location 0 reads row 9, see getRegionName)
        regionNames = new String[][]{
            {"\u9003\u51fa", "\u5f00\u59cb"}, // 逃出, 开始
            {
                "\u95f7\u70ed\u7684\u5730\u57df", "\u6f6e\u70ed\u7684\u5730\u57df", "\u71e5\u70ed\u7684\u5730\u57df",
                "\u708e\u70ed\u7684\u5730\u57df", "\u9177\u70ed\u7684\u5730\u57df", "\u65e0\u6cd5\u5fcd\u53d7\u7684\u5730\u57df",
                "\u6740\u738b\u963f\u780d\u7684\u623f\u95f4", "\u706b\u70e7\u7684\u5730\u57df", "\u706b\u5c711", "\u706b\u5c712"
            },
            {
                "\u795e\u79d8\u6d1e\u7a9f", "\u7cbe\u7075\u6d1e\u7a9f-2", "\u7cbe\u7075\u6d1e\u7a9f-3",
                "\u7cbe\u7075\u6d1e\u7a9f-4", "\u7cbe\u7075\u6d1e\u7a9f-5", "\u7cbe\u7075\u6d1e\u7a9f-6",
                "\u7cbe\u7075\u6d1e\u7a9f-7", "\u7cbe\u7075\u6d1e\u7a9f-8", "\u7cbe\u7075\u6d1e\u7a9f-9",
                "\u7cbe\u7075\u6d1e\u7a9f-10"
            },
            {
                "\u53d8\u66f4\u65e5\u671f", "\u5317\u6d77_1", "\u5317\u6d77_2", "\u5317\u6d77_3",
                "\u5317\u6d77\u57ce\u5916_1", "\u5317\u6d77\u57ce\u5916_2", "\u5317\u65b9\u8fb9\u754c_1",
                "\u5317\u65b9\u8fb9\u754c_2", "\u5317\u65b9\u8fb9\u754c_3", "\u5317\u65b9\u8fb9\u754c_4"
            },
            {
                "\u5317\u6d77\u57ce\u6b63\u95e8", "3\u5c42", "2\u5c42", "\u5730\u4e0b\u901a\u9053",
                "\u5730\u4e0b\u6b66\u5668\u5e93", "\u897f\u90e8\u901a\u9053", "\u63a5\u5f85\u5ba4\u5927\u5385",
                "\u63a5\u5f85\u5ba4", "\u57ce\u4e3b\u7684\u623f\u95f4", "\u79d8\u5bc6\u4ed3\u5e93"
            },
            {
                "\u795e\u79d8\u5723\u6bbf\u5165\u53e3", "\u795e\u79d8\u5723\u6bbf\u5927\u5385",
                "\u795e\u79d8\u5723\u6bbf\u5185\u90e8", "\u7cbe\u7075\u7b2c\u4e00\u4e2a\u7ed3\u754c",
                "\u795e\u79d8\u5723\u6bbf\u6df1\u5904", "\u795e\u79d8\u5723\u6bbf\u7981\u5730",
                "\u7cbe\u7075\u7b2c\u4e8c\u4e2a\u7ed3\u754c", "\u795e\u79d8\u5723\u6bbf\u7981\u5730\u5185",
                "\u795e\u79d8\u5723\u6bbf\u7981\u5730\u6df1\u5904", "\u7cbe\u7075\u7b2c\u4e09\u4e2a\u7ed3\u754c"
            },
            {"\u6811\u6839", "\u6811\u6839\u4e0b\u65b9", "\u53e4\u8001\u7684\u6839", "\u5fc3\u810f", "\u8150\u70c2\u7684\u6839", "\u52c7\u58eb\u4e4b\u5893"},
            {
                "\u901a\u5f80\u8349\u4e1b\u7684\u8def", "\u9b54\u7ffc\u65cf\u8425\u5730",
                "\u9b54\u7ffc\u65cf\u6b21\u7ea7\u963b\u51fb\u7ebf", "\u9b54\u7ffc\u65cf\u8349\u4e1b\u4e2d\u5fc3",
                "\u4fee\u70bc\u4e4b\u8def", "\u4fee\u884c\u4e4b\u8def", "\u72ec\u884c\u4e4b\u8def"
            },
            {
                "\u5730\u4e0b\u79d8\u5bc6\u901a\u9053", "\u5c94\u53e3", "\u5730\u4e0b\u76d1\u72f1",
                "\u5927\u5385", "\u9636\u68af1", "\u9636\u68af2", "\u9b54\u4f7f\u7684\u623f\u95f4",
                "4.5\u5c42", "\u5c01\u5370\u7684\u4e2d\u5fc3", "\u9690\u8eab\u4e4b\u5904"
            },
            {
                "\u8239\u5458", "\u7532\u677f", "\u4e0b\u7ea7\u8239\u5458\u5ba4", "\u673a\u5173\u5ba4",
                "\u7532\u677f_2", "\u64cd\u63a7\u5ba4", "\u7532\u677f_3", "\u9ad8\u7ea7 \u8239\u5458\u5ba4",
                "\u8239\u957f\u5ba4", "\u77ad\u671b\u53f0"
            }
        };

        // region descriptions for each location
        regionDescriptions = new String[]{
            "\u9b54\u754c\u7b2c\u4e00\u98de\u8239[\u514b\u91cc\u65af\u8482\u90a3]\u3002",
            "[\u522b\u82cf\u6bd4\u5965]\u706b\u5c71\u6700\u8fd1\u5f00\u59cb\u6d3b\u8dc3\u4e86\u3002",
            "\u662f\u7cbe\u7075\u7684\u8001\u5de2[\u7cbe\u7075\u6d1e\u7a9f]\u3002",
            "\u9b54\u754c\u7684\u5317\u90e8\u5c3d\u5934[\u5317\u6d77]\u3002",
            "\u8d1f\u8d23\u9b54\u754c\u5317\u90e8\u9632\u5fa1\u7684[\u5317\u6d77\u57df]\u3002",
            "\u8c01\u90fd\u4e0d\u77e5\u9053\u6709\u591a\u6df1\u7684[\u795e\u79d8\u6d1e\u7a9f]\u3002",
            "\u9b54\u754c\u5927\u9646\u6240\u6709\u751f\u547d\u7684\u6bcd\u4eb2[\u751f\u547d\u4e4b\u6e90]\u3002",
            "\u9b54\u7ffc\u65cf\u751f\u6d3b\u7684[\u9b54\u7ffc\u65cf\u8349\u4e1b]\u3002",
            "\u4f60\u8981\u56de\u53bb\u7684\u5730\u65b9\u662f[\u9b54\u738b\u57ce]\uff01",
            "\u662f\u5546\u8239[\u91d1\u8272\u9633\u5149\u53f7]\u3002\u53ef\u4ee5\u5229\u7528\u5546\u5e97\u4e70\u5356\u548c\u5236\u9020\u7269\u54c1\u3002"
        };

        // location names
        locationNames = new String[]{
            "\u8457\u540d\u7684\u514b\u91cc\u65af\u8482\u90a3", // 著名的克里斯蒂那
            "\u522b\u82cf\u6bd4\u5965\u706b\u5c71",              // 别苏比奥火山
            "\u7cbe\u7075\u6d1e\u7a9f",                           // 精灵洞穴
            "\u5317\u6d77",                                       // 北海
            "\u5317\u6d77\u57ce",                                 // 北海城
            "\u795e\u79d8\u6d1e\u7a9f",                           // 神秘洞穴
            "\u751f\u547d\u4e4b\u6e90",                           // 生命之源
            "\u9b54\u7ffc\u65cf\u8349\u4e1b",                     // 魔翼族草丛
            "\u9b54\u738b\u57ce",                                 // 魔王城
            "\u5546\u8239\u91d1\u8272\u9633\u5149\u53f7"         // 商船金色阳光号
        };

        // chapter titles
        chapterTitles = new String[]{
            "< \u5c11\u5e74\u9b54\u738b >",     // < 少年魔王 >
            "< \u9000\u8272\u7684\u5fe0\u8bda >", // < 退色的忠诚 >
            "< \u706b\u5c71\u7684\u795e\u8bdd >", // < 火山的神话 >
            "< \u53ef\u6015\u7684\u4f20\u8bf4 >", // < 可怕的传说 >
            "< \u672a\u5b8c\u5f85\u7eed\u2026\u2026 >", // < 未完待续…… >
            "-\u751f\u547d\u4e4b\u6e90-",              // -生命之源-
            "-\u706d\u4e16\u6b7b\u795e-"               // -灭世死神-
        };

        // chapter story texts
        chapterStories = new String[]{
            "\u8001\u9b54\u738b\u62c9\u56e0\u54c8\u7279\u88ab\u4eba\u7c7b\u52c7\u58eb\u6740\u5bb3\u540e\uff0c\u5e74\u5c11\u7684\u5361\u8fea\u9c81\u8036\u767b\u4e0a\u4e86\u738b\u4f4d\u3002\u4e3a\u4e86\u80fd\u8ba9\u4e00\u76d8\u6563\u6c99\u7684\u9b54\u754c\u91cd\u65b0\u56e2\u7ed3\u8d77\u6765\uff0c\u65b0\u9b54\u738b\u51c6\u5907\u53ec\u96c6\u6240\u6709\u9b54\u754c\u7684\u8c6a\u65cf\u9f50\u805a\u9b54\u738b\u57ce\u2026\u2026",
            "60\u5e74\u524d\uff0c\u5317\u6d77\u738b\u7387\u9886\u7740\u5317\u6d77\u4eba\u4e0e\u8001\u9b54\u738b\u8fdb\u884c\u4e86\u4e00\u573a\u5f02\u5e38\u8270\u82e6\u7684\u6218\u4e89\uff0c\u6700\u7ec8\u8d25\u5728\u4e86\u62c9\u56e0\u54c8\u7279\u624b\u4e0b\u3002\u9b54\u738b\u6ca1\u6709\u6740\u5bb3\u5317\u6d77\u738b\u53cd\u800c\u91cd\u7528\u4e86\u4ed6\uff0c\u4e8e\u662f\u5317\u6d77\u738b\u53d1\u8a93\u8981\u6c38\u8fdc\u6548\u5fe0\u4e8e\u9b54\u738b\u3002",
            "\u4f20\u8bf4\u4e2d\u7684\u795e\u5320[\u7279\u9c81\u66fc]\u62d2\u7edd\u4e86\u6240\u6709\u4eba\u7684\u8bf7\u6c42\uff0c\u56e0\u4e3a\u9b54\u738b[\u62c9\u56e0\u54c8\u7279]\u7ed9\u4e86\u4ed6\u5f88\u591a\u94b1\uff0c\u8ba2\u505a\u4e00\u4e2a\u53eb\u505a\u70bc\u72f1\u960e\u7f57\u9489\u7684\u795e\u5668\u3002",
            "[\u62c9\u56e0\u54c8\u7279]\u767b\u4e0a\u9b54\u738b\u5b9d\u5ea7\u4e4b\u540e\uff0c\u5374\u8981\u9762\u5bf9\u7740\u4e00\u573a\u5929\u5730\u6d69\u52ab\uff0c\u5730\u72f1\u7684\u6b7b\u795e[\u5854\u79d1\u65af\u5854]\u4f01\u56fe\u6bc1\u706d\u4e16\u754c\uff0c\u62c9\u56e0\u54c8\u7279\u62fc\u5c3d\u5168\u529b\uff0c\u5229\u7528\u5f3a\u5927\u7684\u7ed3\u754c\uff0c\u6700\u7ec8\u5c06\u5854\u79d1\u65af\u5854\u5c01\u5370\u5176\u4e2d\u3002",
            "\u6e05\u6668\u7ea2\u65e5,\u867d\u672a\u51cc\u7136\u5f53\u7a7a,\u5374\u5fc3\u5f80\u5149\u8000\u5927\u5730\u2026\u2026\u5361\u8fea\u7528\u4ed6\u7684\u6267\u7740\u6218\u80dc\u4e86\u5317\u6d77\u738b.\u53ef\u4e00\u5207\u771f\u5982\u8868\u9762\u822c\u5355\u7eaf?\u4e0d\u65ad\u6d6e\u73b0\u7684\u7384\u673a\u662f\u5426\u6697\u793a\u7740\u2026\u2026\u7b3c\u7f69\u9b54\u754c\u7684\u4e00\u573a\u9634\u8c0b\u2026\u2026[\u8c1c\u5e95\u5373\u5c06\u63ed\u5f00].",
            "\u5173\u4e8e[\u751f\u547d\u4e4b\u6e90]\u7684\u4f20\u8bf4\u6709\u5f88\u591a\u3002\u5176\u4e2d\u6700\u88ab\u5927\u5bb6\u8ba4\u53ef\u548c\u76f8\u4fe1\u7684\uff0c\u5374\u662f\u795e\u7684\u513f\u5b50\u548c\u9b54\u65cf\u7684\u4e00\u6bb5\u7231\u60c5\u3002",
            "\u9020\u7269\u8005\u7ed9\u4e88\u4e86\u4e16\u95f4\u6c38\u6052\u7684\u5149\u660e\uff0c\u5374\u540c\u65f6\u5206\u79bb\u51fa\u4e86\u9ed1\u6697\u7684\u6b7b\u795e[\u5854\u79d1\u65af\u5854]\u3002\u4e00\u5207\u7ec8\u7a76\u662f\u8fce\u6765\u5149\u660e\uff0c\u4ea6\u6216\u8d70\u5411\u6bc1\u706d\uff0c\u4e16\u95f4\u8c01\u6765\u4e3b\u5bb0\u2026\u2026"
        };

        // main menu labels
        menuLabels = new String[]{
            "\u4fdd\u5b58\u6e38\u620f",   // 保存游戏
            "\u6e38\u620f\u8bf4\u660e",   // 游戏说明
            "\u6e38\u620f\u8bbe\u5b9a",   // 游戏设定
            "\u4e3b\u83dc\u5355"          // 主菜单
        };

        // Other methods here read DisplayInfo.width and height statically; this only keeps a
        // reference to the shared instance.
        display = DisplayInfo.instance;
    }
}
