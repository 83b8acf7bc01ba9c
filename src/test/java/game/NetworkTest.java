/*
 * Checks the global score table that LoadingThread fetches, first with no server listening and
 * then against a running one, and checks how Overlay scrolls. The helper send picks menu item 4,
 * confirms with (*), waits until the canvas reaches state -4 and returns the overlay that
 * LoadingThread installed on the canvas.
 */
package game;

import java.io.File;
import java.net.Socket;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class NetworkTest {
    /** Menu item 4, (*), and the wait for the table. */
    static Overlay send(GameMIDlet midlet) throws Exception {
        Phone.atMenu();
        for (int i = 0; i < 4; i++) {
            Phone.press(Phone.DOWN);
        }
        Phone.press(Phone.FIRE);
        Phone.press(Phone.STAR);
        Phone.waitFor(() -> midlet.canvas.state == -4);
        return midlet.canvas.overlay;
    }

    @Test
    public void theServerAnswersWithEveryScoreBestFirstAndNoServerGivesTheMessage() throws Exception {
        GameMIDlet midlet = Phone.atMenu();
        midlet.highScores[0] = 7;
        // With no server, the catch in LoadingThread.run leaves one line holding the failure
        // message.
        assertEquals("Tarmoqqa ulanib bo'lmadi", send(midlet).lines.elementAt(0));
        Phone.press(Phone.FIRE);
        assertEquals(1, midlet.canvas.state);
        // The stand-in, started as the README starts it, on the port that game.jad names.
        Process server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "stubs/ScoreServer.java", "8765").inheritIO().start();
        try {
            // Polls until the port accepts a socket, so send only runs once the server is up.
            Phone.waitFor(() -> {
                try (Socket s = new Socket("127.0.0.1", 8765)) {
                    return true;
                } catch (Exception e) {
                    return false;
                }
            });
            // This first send posts the score 7.
            send(midlet);
            Phone.press(Phone.FIRE);
            midlet.highScores[0] = 12;
            Overlay table = send(midlet);
            // The second send posts 12, and the server answers best first: 12 above the 7 it
            // received earlier.
            assertEquals("12", table.lines.elementAt(0));
            assertEquals("7", table.lines.elementAt(1));
        } finally {
            server.destroy();
        }
    }

    @Test
    public void upAndDownScrollOnlyATableLongerThanTheScreen() throws Exception {
        Overlay overlay = new Overlay(Phone.atMenu().canvas.resources);
        // Eleven lines against nine rows, so top can reach 11 - 9 = 2 at most and the last two of
        // the four DOWN presses do nothing.
        for (int i = 0; i < Overlay.ROWS + 2; i++) {
            overlay.lines.addElement(String.valueOf(i));
        }
        for (int i = 0; i < 4; i++) {
            overlay.keyPressed(Canvas.DOWN);
        }
        assertEquals(2, overlay.top);
        overlay.keyPressed(Canvas.UP);
        assertEquals(1, overlay.top);
        overlay.lines.setSize(Overlay.ROWS);
        overlay.top = 0;
        // With exactly nine lines, top + ROWS < size is false at top 0, so DOWN does not scroll.
        overlay.keyPressed(Canvas.DOWN);
        assertEquals(0, overlay.top);
    }
}
