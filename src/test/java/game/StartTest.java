/*
 * Phone.start waits for the intro, state 0, and one fire must reach menu state 1 in mode 0.
 */
package game;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class StartTest {
    @Test
    public void splashReachesTheIntroAndFireOpensTheMenu() throws Exception {
        GameMIDlet midlet = Phone.start();
        Phone.press(Phone.FIRE);
        assertEquals(1, midlet.canvas.state);
        assertEquals(0, midlet.canvas.menu.mode);
        assertEquals("Ovoz bor", midlet.canvas.resources.menuItems[2]);
    }
}
