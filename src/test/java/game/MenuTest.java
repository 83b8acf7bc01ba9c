/*
 * Walks the main menu (mode 0) and the screens behind its seven items with key presses: selection
 * wrap-around, the paged texts of modes 10, 21 and 5, the sound toggle and volume steps, the score
 * table in mode 3, and the exit item. The item index follows the array that Menu.setMode builds
 * for mode 0: 0 about the game, 1 help, 2 sound, 3 scores, 4 network, 5 about the car, 6 exit.
 */
package game;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;

public class MenuTest {
    @Test
    public void upAndDownWrapAround() throws Exception {
        GameMIDlet midlet = Phone.atMenu();
        Phone.press(Phone.UP);
        // UP from item 0 wraps to 6, the last of the seven items, and DOWN wraps back to 0.
        assertEquals(6, midlet.canvas.menu.selectedIndex);
        Phone.press(Phone.DOWN);
        assertEquals(0, midlet.canvas.menu.selectedIndex);
    }

    @Test
    public void instructionsPageToTheLastLineAndStartARun() throws Exception {
        GameMIDlet midlet = Phone.atMenu();
        Phone.press(Phone.FIRE);
        assertEquals(10, midlet.canvas.menu.mode);
        // Menu.setMode opens the text page for mode 10 at page 1, and the page number is kept in
        // canvas.level.
        assertEquals(1, midlet.canvas.level);
        for (int i = 0; i < 4; i++) {
            Phone.press(Phone.DOWN);
        }
        // The fourth page is the last, and it holds the list's last line.
        assertEquals(4, midlet.canvas.level);
        assertEquals("foydalaning....", midlet.canvas.renderer.textLines[18]);
        Phone.press(Phone.UP);
        assertEquals(3, midlet.canvas.level);
        Phone.press(Phone.STAR);
        assertEquals(0, midlet.canvas.menu.mode);
        // setMode put the selection back at 0, so FIRE opens mode 10 again, and (#) there starts a
        // run: state 3 with all ten obstacles from GameData.reset.
        Phone.press(Phone.FIRE);
        Phone.press(Phone.POUND);
        assertEquals(3, midlet.canvas.state);
        assertEquals(10, midlet.canvas.gameData.activeCount);
    }

    @Test
    public void helpAndCarPagesGoBackToTheMenu() throws Exception {
        GameMIDlet midlet = Phone.atMenu();
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertEquals(21, midlet.canvas.menu.mode);
        Phone.press(Phone.DOWN);
        assertEquals(2, midlet.canvas.level);
        Phone.press(Phone.POUND);
        assertEquals(0, midlet.canvas.menu.mode);
        // From item 0, two UP presses wrap to 6 and then reach 5, the item about the car, which
        // opens mode 5.
        Phone.press(Phone.UP);
        Phone.press(Phone.UP);
        Phone.press(Phone.FIRE);
        assertEquals(5, midlet.canvas.menu.mode);
        assertEquals("Bu moshina zo'r", midlet.canvas.renderer.textLines[1]);
        Phone.press(Phone.FIRE);
        assertEquals(0, midlet.canvas.menu.mode);
    }

    @Test
    public void soundTogglesAndVolumeStaysWithinItsSteps() throws Exception {
        GameMIDlet midlet = Phone.atMenu();
        Phone.press(Phone.DOWN);
        Phone.press(Phone.DOWN);
        // Item 2 flips soundMode from 1 to 0, so the label reads "Ovoz yo'q" and stopSound has
        // halted the player; a second FIRE turns it back on.
        Phone.press(Phone.FIRE);
        assertEquals("Ovoz yo'q", midlet.canvas.resources.menuItems[2]);
        assertNotEquals(Player.STARTED, midlet.canvas.resources.player.getState());
        Phone.press(Phone.FIRE);
        assertEquals("Ovoz bor", midlet.canvas.resources.menuItems[2]);
        assertEquals(Player.STARTED, midlet.canvas.resources.player.getState());
        midlet.canvas.volume = 5;
        // At volume 5 RIGHT leaves it unchanged, so 5 is the top step, while LEFT still lowers it
        // by one.
        Phone.press(Phone.RIGHT);
        assertEquals(5, midlet.canvas.volume);
        Phone.press(Phone.LEFT);
        assertEquals(4, midlet.canvas.volume);
        // The host's VolumeControl keeps no level; the game looked it up to set 80.
        assertNotNull(midlet.canvas.volumeControl);
    }

    @Test
    public void scoreTableOpensAndGoesBack() throws Exception {
        GameMIDlet midlet = Phone.atMenu();
        for (int i = 0; i < 3; i++) {
            Phone.press(Phone.DOWN);
        }
        Phone.press(Phone.FIRE);
        assertEquals(3, midlet.canvas.menu.mode);
        Phone.press(Phone.POUND);
        assertEquals(0, midlet.canvas.menu.mode);
    }

    @Test
    public void exitStopsTheSoundSavesTheTableAndCloses() throws Exception {
        GameMIDlet midlet = Phone.atMenu();
        midlet.highScores = new int[]{9, 7, 5, 3, 1};
        // UP from item 0 selects item 6, the exit.
        Phone.press(Phone.UP);
        // The MIDlet closes while it handles the key, so nothing waits on its display.
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(Phone.FIRE);
        Phone.waitFor(() -> !(MIDletBridge.getCurrentMIDlet() instanceof GameMIDlet));
        // GameMIDlet.exit calls saveScores and then destroyApp, which stops the player.
        assertNotEquals(Player.STARTED, midlet.canvas.resources.player.getState());
        RecordStore store = RecordStore.openRecordStore("scores", false);
        // saveScores writes the five scores as ints, in table order, into record 1 of the "scores"
        // store.
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
        int[] saved = new int[5];
        for (int i = 0; i < 5; i++) {
            saved[i] = in.readInt();
        }
        assertArrayEquals(midlet.highScores, saved);
    }
}
