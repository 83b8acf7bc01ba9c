/*
 * Drives the total screen that ends a run and the GameScene card that leads to the next route,
 * pressing keys on the emulated phone and checking the current displayable, the canvas state and
 * GameData. The helper total stands in for a run that ran out of chances: on the phone's thread it
 * sets the score, marks the run over with activeCount 0 and calls loadScoreImages, as
 * GameData.pass does.
 */
package game;

import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class GameSceneTest {
    /** Ends a run on the total screen with that score. */
    static void total(GameMIDlet midlet, int score) throws Exception {
        Phone.serially(() -> {
            midlet.canvas.gameData.score = score;
            midlet.canvas.gameData.activeCount = 0;
            midlet.canvas.loadScoreImages();
        });
    }

    @Test
    public void totalScreenThroughTheCardToTheFasterRoute() throws Exception {
        GameMIDlet midlet = RouteTest.run();
        // A run that ends with 4 points, so the check at the end can tell the new route's level
        // apart from the default level 0.
        total(midlet, 4);
        Phone.press(Phone.STAR);
        assertTrue(MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent() instanceof GameScene);
        // GameScene.init with show set puts the canvas to wait in state 10 while the card is up.
        assertEquals(10, midlet.canvas.state);
        Phone.press(Phone.STAR);
        assertSame(midlet.canvas, MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent());
        assertEquals(3, midlet.canvas.state);
        // The new route's level is 4, the same as the score that ended the last run, and
        // GameScene.startGame has applied it after restart.
        assertEquals(4, midlet.canvas.gameData.level);
        assertEquals(0, midlet.canvas.gameData.score);
    }

    @Test
    public void poundOnTheCardAndOnTheTotalGoesToTheMenu() throws Exception {
        GameMIDlet midlet = RouteTest.run();
        total(midlet, 2);
        Phone.press(Phone.STAR);
        Phone.press(Phone.POUND);
        assertSame(midlet.canvas, MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent());
        assertEquals(1, midlet.canvas.state);
        assertEquals(0, midlet.canvas.menu.mode);
        // A second run, left from the total screen by (#) with no card in between.
        RouteTest.run();
        total(midlet, 2);
        Phone.press(Phone.POUND);
        assertEquals(1, midlet.canvas.state);
        assertEquals(0, midlet.canvas.menu.mode);
    }
}
