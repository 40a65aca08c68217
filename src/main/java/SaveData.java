/*
 * Keeps the player's Progress, copies the chosen stage into a Session before play, and keeps
 * Progress as one flat binary record in a file. Saving takes two calls: prepareSave serializes
 * Progress into an in-memory byte array and save writes that array out, so save must follow a
 * prepareSave. load reads the fields back in the same order and widths, so any change to the field
 * list must change both methods alike. unlockStage also tells the scene, which announces the
 * unlock.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** The player's progress, the stage about to be played, and the save file that keeps the progress. */
public final class SaveData {

    public static final class Progress {
        public int chapter = 1;
        public short currentLocation;
        public final CursorWidget stageCursor = new CursorWidget();
        public final boolean[] locationUnlocked = new boolean[10];
        public final boolean[][] stageUnlocked = new boolean[10][10];
        public final boolean[][] stageCleared = new boolean[10][10];
        /**
         * Indexed [location][stage][flag], ten of each, and written out in full.
         */
        public final boolean[][][] stageFlags = new boolean[10][10][10];
        public boolean replaying;
        public int levelIndex;
        public boolean gameCleared;
        public final boolean[] eventFlags = new boolean[100];
        /**
         * Defaults to 4, the adventure scene, which start() passes to enterScene.
         */
        public int resumePoint = 4;
    }

    /** The stage about to be played. */
    public static final class Session {
        public int state;
        public int location;
        public int stage;
        public boolean replaying;
    }

    public Progress progress = new Progress();
    public final Session session = new Session();

    private final AdventureScene scene;
    private final File file;
    /**
     * The last serialized Progress; null until the first prepareSave.
     */
    private byte[] record;

    public SaveData(AdventureScene scene, File file) {
        this.scene = scene;
        this.file = file;
    }

    // unlocks the stage and its location; the scene announces it on its next enter()
    public void unlockStage(int location, int stage) {
        progress.stageUnlocked[location][stage] = true;
        progress.locationUnlocked[location] = true;
        scene.appendLocation(location, stage);
    }

    // a location is unlocked when any of its stages is
    public void refreshStatus() {
        // Rebuilds each location flag from scratch by OR-ing its ten stage flags, so a location
        // whose stages are all locked becomes locked again.
        for (int l = 0; l < 10; l++) {
            progress.locationUnlocked[l] = false;
            for (boolean unlocked : progress.stageUnlocked[l]) {
                progress.locationUnlocked[l] |= unlocked;
            }
        }
    }

    public void prepareStage() {
        // Copies taken now: later cursor or location changes leave the session as it is, and its
        // state restarts at 0.
        session.location = progress.currentLocation;
        session.stage = progress.stageCursor.index;
        session.replaying = progress.replaying;
        session.state = 0;
    }

    public void prepareSave() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Layout: int chapter, short location, int cursor, 10 location flags, then per location 10
        // unlocked, 10 cleared and 100 stage flags, then replaying, levelIndex, gameCleared, 100
        // event flags and resumePoint; 4+2+4+10+10*120+1+4+1+100+4 = 1330 bytes.
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            out.writeInt(progress.chapter);
            out.writeShort(progress.currentLocation);
            out.writeInt(progress.stageCursor.index);
            writeFlags(out, progress.locationUnlocked);
            for (int l = 0; l < 10; l++) {
                writeFlags(out, progress.stageUnlocked[l]);
                writeFlags(out, progress.stageCleared[l]);
                for (boolean[] flags : progress.stageFlags[l]) {
                    writeFlags(out, flags);
                }
            }
            out.writeBoolean(progress.replaying);
            out.writeInt(progress.levelIndex);
            out.writeBoolean(progress.gameCleared);
            writeFlags(out, progress.eventFlags);
            out.writeInt(progress.resumePoint);
        } catch (IOException e) {
            // The bytes written before the exception still become the record.
            e.printStackTrace();
        }
        record = bytes.toByteArray();
    }

    public void save() {
        try {
            Files.write(file.toPath(), record);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // false when there is no save
    public boolean load() {
        // With no file, start() begins a new game by unlocking stage 0 of location 0.
        if (!file.exists()) {
            return false;
        }
        // A truncated file throws EOFException, so load returns false, but the fields read before
        // the break keep the values taken from the file.
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(Files.readAllBytes(file.toPath())))) {
            progress.chapter = in.readInt();
            progress.currentLocation = in.readShort();
            progress.stageCursor.index = in.readInt();
            readFlags(in, progress.locationUnlocked);
            for (int l = 0; l < 10; l++) {
                readFlags(in, progress.stageUnlocked[l]);
                readFlags(in, progress.stageCleared[l]);
                for (boolean[] flags : progress.stageFlags[l]) {
                    readFlags(in, flags);
                }
            }
            progress.replaying = in.readBoolean();
            progress.levelIndex = in.readInt();
            progress.gameCleared = in.readBoolean();
            readFlags(in, progress.eventFlags);
            progress.resumePoint = in.readInt();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static void writeFlags(DataOutputStream out, boolean[] flags) throws IOException {
        for (boolean flag : flags) {
            out.writeBoolean(flag);
        }
    }

    private static void readFlags(DataInputStream in, boolean[] flags) throws IOException {
        // Reads exactly flags.length booleans, so the array sizes fix the record layout; any
        // non-zero byte reads as true.
        for (int i = 0; i < flags.length; i++) {
            flags[i] = in.readBoolean();
        }
    }
}
