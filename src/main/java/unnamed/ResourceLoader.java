package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import game.TextDrawer;

/**
 * Screen size, fonts, images, the device's key codes, the menu layout and the music.
 */
public final class ResourceLoader {
    public static int screenWidth;
    public static int screenHeight;
    public static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public static Font selectedFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    public static TextDrawer textBox = new TextDrawer();

    public String[] menuItems;
    public int menuY = 100;
    public int menuX;
    public int softKeyOffset = 11;
    // The text lists are padded to pages of this many lines.
    public int linesPerPage = 6;

    // Key codes with no game action on this device: 5 is fire, 2 up and 8 down; the left soft key
    // is (*) and the right one (#).
    public int fireKey = Canvas.KEY_NUM5;
    public int fireKey2 = -5;
    public int upKey = Canvas.KEY_NUM2;
    public int upKey2 = -1;
    public int downKey = Canvas.KEY_NUM8;
    public int downKey2 = -2;
    public int starKey = -6;
    public int starKey2 = Canvas.KEY_STAR;
    public int poundKey = -7;
    public int poundKey2 = Canvas.KEY_POUND;

    public Player player;
    // 1 plays the music, 0 keeps it off.
    public int soundMode = 1;

    /**
     * The screen is measured on a canvas in full-screen mode, as GameCanvas paints.
     */
    public ResourceLoader() {
        Canvas screen = new Canvas() {
            protected void paint(Graphics g) {
            }
        };
        screen.setFullScreenMode(true);
        screenWidth = screen.getWidth();
        screenHeight = screen.getHeight();
        this.menuX = screenWidth / 2;
    }

    /**
     * Loads name + ".png" from the jar, or gives null when it is missing.
     */
    public static Image loadImage(String name) {
        try {
            return Image.createImage(new StringBuffer(name).append(".png").toString());
        } catch (IOException e) {
            System.out.println(new StringBuffer("Rasm yo'q: ").append(name).toString());
            return null;
        }
    }

    /**
     * The game action where the key has one, else the key code itself.
     */
    public static int mapKey(int gameAction, int keyCode) {
        return gameAction != 0 ? gameAction : keyCode;
    }

    /**
     * Makes the looping player for the music, once until reset drops it.
     */
    public final void loadSound() {
        if (this.player != null) {
            return;
        }
        try {
            this.player = Manager.createPlayer(getClass().getResourceAsStream("/music.mid"), "audio/midi");
            this.player.setLoopCount(-1);
            this.player.realize();
        } catch (Exception e) {
            System.out.println(new StringBuffer("Ovoz yuklanmadi: ").append(e).toString());
        }
    }

    public final void playSound() {
        if (this.soundMode == 1 && this.player != null) {
            try {
                this.player.start();
            } catch (Exception e) {
                System.out.println(new StringBuffer("Ovoz chalinmadi: ").append(e).toString());
            }
        }
    }

    public final void stopSound() {
        if (this.player != null) {
            try {
                this.player.stop();
            } catch (Exception e) {
                System.out.println(new StringBuffer("Ovoz to'xtamadi: ").append(e).toString());
            }
        }
    }

    public final void reset() {
        if (this.player != null) {
            this.player.close();
            this.player = null;
        }
    }

    /**
     * Flips the sound, its menu label and the music. Menu paint compares the label with the
     * literal "Ovoz bor".
     */
    public final void toggleSound() {
        this.soundMode = 1 - this.soundMode;
        this.menuItems[2] = soundLabel();
        if (this.soundMode == 1) {
            playSound();
        } else {
            stopSound();
        }
    }

    public final String soundLabel() {
        return this.soundMode == 1 ? "Ovoz bor" : "Ovoz yo'q";
    }
}
