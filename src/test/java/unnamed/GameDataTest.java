/*
 * Tests the jump rules on a GameData of its own, wired to the running game's resources and canvas,
 * so that game-over and route-end transitions show on the real canvas. newRun puts the game at the
 * menu before wiring and resetting the data. jump calls keyPressed, update and keyReleased
 * directly, outside the emulator's key path.
 */
package unnamed;

import game.GameMIDlet;
import game.Phone;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * The rules, on a run of its own that ends on the game's real canvas.
 */
public class GameDataTest {
    private GameMIDlet midlet;
    private GameData data;

    @Before
    public void newRun() throws Exception {
        this.midlet = Phone.atMenu();
        this.data = new GameData();
        this.data.resources = this.midlet.canvas.resources;
        this.data.setCanvas(this.midlet.canvas);
        this.data.reset();
    }

    /** Holds 5 for that much gas, lets go, and waits for the landing. */
    private void jump(int gas) {
        this.data.keyPressed(Phone.FIVE);
        for (int i = 0; i < gas; i++) {
            this.data.update();
        }
        this.data.keyReleased();
        // The JUMP_FRAMES updates after release let the jump land, so score or chances already
        // reflect it before the next jump.
        for (int i = 0; i < GameData.JUMP_FRAMES; i++) {
            this.data.update();
        }
    }

    @Test
    public void theRightGasScoresAndWrongGasCostsAChance() {
        // Exact GAS_MIN and GAS_MAX values score, while one unit outside either bound costs a
        // chance. After these four jumps activeCount is 6.
        jump(GameData.GAS_MIN[0]);
        assertEquals(1, this.data.score);
        jump(GameData.GAS_MAX[1]);
        assertEquals(2, this.data.score);
        jump(GameData.GAS_MIN[0] - 1);
        assertEquals(2, this.data.chances);
        jump(GameData.GAS_MAX[1] + 1);
        assertEquals(1, this.data.chances);
        assertEquals(2, this.data.score);
        assertEquals(6, this.data.activeCount);
    }

    @Test
    public void noJumpCrashesAndTheThirdCrashShowsTheTotal() throws Exception {
        // The update loop runs inside serially, so it does not interleave with the canvas's own
        // paints and keys while the crashes drive it to state 11.
        Phone.serially(() -> {
            while (this.data.activeCount > 0) {
                this.data.update();
            }
        });
        assertEquals(0, this.data.chances);
        // With no jumps, the obstacle index stops 7 short of ROUTE_LENGTH once chances reach 0.
        assertEquals(7, GameData.ROUTE_LENGTH - this.data.obstacle);
        assertEquals(11, this.midlet.canvas.state);
    }

    @Test
    public void aPassedRouteOffersTheNextOneAndTheTableKeepsTheBestFive() throws Exception {
        this.midlet.highScores = new int[]{9, 7, 5, 3, 1};
        Phone.serially(() -> {
            for (int i = 0; i < GameData.ROUTE_LENGTH; i++) {
                // The first eight obstacles get their type's minimum gas and score 8. Every later
                // one gets gas 0.
                jump(i < 8 ? GameData.GAS_MIN[this.data.obstacleType()] : 0);
            }
        });
        assertEquals(8, this.data.score);
        // The new 8 enters the table below 9, and the lowest entry, 1, drops out.
        assertArrayEquals(new int[]{9, 8, 7, 5, 3}, this.midlet.highScores);
        assertEquals(1, this.midlet.canvas.state);
        // Only the mode-7 choice leads from the menu state to the next route's card.
        Phone.press(Phone.STAR);
        assertEquals(10, this.midlet.canvas.state);
        assertEquals("GameScene", MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent().getClass().getSimpleName());
    }
}
