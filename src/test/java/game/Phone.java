package game;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.assertTrue;

/**
 * The game in MicroEmulator's headless mode, driven with the default device's key codes.
 */
public final class Phone {
    public static final int FIRE = -5;
    public static final int UP = -1;
    public static final int DOWN = -2;
    public static final int LEFT = -3;
    public static final int RIGHT = -4;
    public static final int STAR = -6;
    public static final int POUND = -7;
    public static final int FIVE = 53;

    /**
     * Starts the game as a player does, closing one that runs, and waits for the intro.
     */
    public static GameMIDlet start() throws Exception {
        if (MIDletBridge.getCurrentMIDlet() instanceof GameMIDlet) {
            ((GameMIDlet) MIDletBridge.getCurrentMIDlet()).exit();
        }
        Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system", "game.GameMIDlet", "--propertiesjad", "game.jad"});
        GameMIDlet midlet = (GameMIDlet) MIDletBridge.getCurrentMIDlet();
        waitFor(() -> midlet.canvas.state == 0);
        return midlet;
    }

    /**
     * The running game (started, and fire pressed on its intro, when none runs: exit closes it),
     * put at the main menu.
     */
    public static GameMIDlet atMenu() throws Exception {
        if (!(MIDletBridge.getCurrentMIDlet() instanceof GameMIDlet)) {
            start();
            press(FIRE);
        }
        GameMIDlet midlet = (GameMIDlet) MIDletBridge.getCurrentMIDlet();
        serially(() -> {
            midlet.display.setCurrent(midlet.canvas);
            midlet.canvas.menu.setMode(0);
            midlet.canvas.state = 1;
        });
        return midlet;
    }

    /**
     * Presses and releases a key, and waits until the game has handled both.
     */
    public static void press(int keyCode) throws InterruptedException {
        hold(keyCode);
        release(keyCode);
    }

    public static void hold(int keyCode) throws InterruptedException {
        display().keyPressed(keyCode);
        serially(() -> { });
    }

    public static void release(int keyCode) throws InterruptedException {
        display().keyReleased(keyCode);
        serially(() -> { });
    }

    /**
     * Runs the code on the emulator's event thread, between the game's paints and keys.
     */
    public static void serially(Runnable code) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        display().getDisplay().callSerially(() -> {
            code.run();
            done.countDown();
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }
}
