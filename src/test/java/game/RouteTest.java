/*
 * Plays runs with key presses on the emulated phone and checks the canvas state, active count and
 * score the game reaches. Each test starts from the main menu through run(). Phone.press returns
 * only after a serial call queued behind the key has run, so every assert reads the state after
 * the game has reacted.
 */
package game;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class RouteTest {
    /** From the menu through the instructions into a run, as a player starts one. */
    static GameMIDlet run() throws Exception {
        GameMIDlet midlet = Phone.atMenu();
        // The first fire leaves the menu for the instructions and the second starts the run, which
        // the assert pins as state 3.
        Phone.press(Phone.FIRE);
        Phone.press(Phone.FIRE);
        assertEquals(3, midlet.canvas.state);
        return midlet;
    }

    @Test
    public void threeShortTapsOfFiveCrashThreeTimesAndShowTheTotal() throws Exception {
        GameMIDlet midlet = run();
        for (int i = 1; i <= 3; i++) {
            final int settled = i;
            Phone.press(Phone.FIVE);
            // Tap i is awaited until activeCount reaches 10 minus i, or until the run has already
            // reached state 11.
            Phone.waitFor(() -> midlet.canvas.gameData.activeCount == 10 - settled || midlet.canvas.state == 11);
        }
        assertEquals(11, midlet.canvas.state);
        assertEquals(0, midlet.canvas.gameData.score);
        Phone.press(Phone.STAR);
        // A total of 0 plays the route again.
        assertEquals(3, midlet.canvas.state);
        assertEquals(10, midlet.canvas.gameData.activeCount);
    }

    @Test
    public void pauseMenuResumesRestartsAndGoesToTheMenu() throws Exception {
        GameMIDlet midlet = run();
        Phone.press(Phone.FIVE);
        Phone.waitFor(() -> midlet.canvas.gameData.activeCount == 9);
        // pauseApp runs on the event thread, and the asserts show it opens menu mode 99 in state
        // 1.
        Phone.serially(midlet::pauseApp);
        assertEquals(1, midlet.canvas.state);
        assertEquals(99, midlet.canvas.menu.mode);
        Phone.press(Phone.FIRE);
        assertEquals(3, midlet.canvas.state);
        assertEquals(9, midlet.canvas.gameData.activeCount);
        Phone.serially(midlet::pauseApp);
        // DOWN then FIRE picks the entry below resume, and activeCount is back at 10, so the run
        // restarted.
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertEquals(3, midlet.canvas.state);
        assertEquals(10, midlet.canvas.gameData.activeCount);
        Phone.serially(midlet::pauseApp);
        Phone.press(Phone.UP);
        Phone.press(Phone.UP);
        Phone.press(Phone.FIRE);
        assertEquals(1, midlet.canvas.state);
        assertEquals(0, midlet.canvas.menu.mode);
        assertEquals("Ovoz bor", midlet.canvas.resources.menuItems[2]);
    }
}
