package game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import unnamed.ResourceLoader;

/**
 * The MIDlet: builds the canvas on the first startApp only, and keeps the five best scores, best
 * first, in the record store "scores" between runs.
 */
public class GameMIDlet extends MIDlet {
    public Display display;
    public GameCanvas canvas;
    public int[] highScores = new int[5];

    /**
     * The emulator calls this again when its window is restored; nothing new is made then.
     */
    protected void startApp() {
        if (this.canvas == null) {
            this.display = Display.getDisplay(this);
            loadScores();
            this.canvas = new GameCanvas(this, new ResourceLoader());
            // Full-screen before it is shown: the emulator keeps the offset of a canvas that turns
            // full-screen during its first paint.
            this.canvas.setFullScreenMode(true);
            this.display.setCurrent(this.canvas);
        }
    }

    /**
     * A running route (state 3) stops in the pause menu (menu mode 99).
     */
    protected void pauseApp() {
        if (this.canvas != null && this.canvas.state == 3) {
            this.canvas.menu.setMode(99);
            this.canvas.state = 1;
        }
    }

    protected void destroyApp(boolean unconditional) {
        this.canvas.resources.stopSound();
    }

    /**
     * Saves the table before the MIDlet closes.
     */
    public final void exit() {
        saveScores();
        destroyApp(true);
        notifyDestroyed();
    }

    private void loadScores() {
        try {
            RecordStore store = RecordStore.openRecordStore("scores", true);
            if (store.getNumRecords() > 0) {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
                for (int i = 0; i < this.highScores.length; i++) {
                    this.highScores[i] = in.readInt();
                }
            }
            store.closeRecordStore();
        } catch (Exception e) {
            System.out.println(new StringBuffer("Achkolar o'qilmadi: ").append(e).toString());
        }
    }

    private void saveScores() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            for (int i = 0; i < this.highScores.length; i++) {
                out.writeInt(this.highScores[i]);
            }
            byte[] record = bytes.toByteArray();
            RecordStore store = RecordStore.openRecordStore("scores", true);
            if (store.getNumRecords() > 0) {
                store.setRecord(1, record, 0, record.length);
            } else {
                store.addRecord(record, 0, record.length);
            }
            store.closeRecordStore();
        } catch (Exception e) {
            System.out.println(new StringBuffer("Achkolar saqlanmadi: ").append(e).toString());
        }
    }
}
