package game;

import javax.microedition.lcdui.Graphics;
import unnamed.ResourceLoader;

/**
 * State of the menu screens that GameCanvas paints and handles in state 1: the mode and the
 * selected row. setMode prepares what the new mode paints.
 */
final class Menu {
    GameCanvas canvas;
    int mode;
    int selectedIndex;

    Menu(GameCanvas canvas, int mode) {
        this.canvas = canvas;
        setMode(mode);
    }

    /**
     * The background is loaded again when restart dropped it. The text pages of modes 5, 10 and 21
     * count from 1; modes 4 and 7 keep the canvas level.
     */
    final void setMode(int mode) {
        this.mode = mode;
        this.selectedIndex = 0;
        if (this.canvas.background == null) {
            this.canvas.background = ResourceLoader.loadImage("/mbg");
        }
        switch (mode) {
            // Same order as the item switch in GameCanvas.keyPressed.
            case 0:
                this.canvas.resources.menuItems = new String[]{"O'yin haqida", "Yordam", this.canvas.resources.soundLabel(), "Achkolar", "Tarmoq", "Moshina haqida", "Chiqish"};
                break;
            // resume, restart, menu, exit
            case 99:
                this.canvas.resources.menuItems = new String[]{"Davom etish", "Qaytadan", "Menyu", "Chiqish"};
                break;
            case 5:
            case 10:
            case 21:
                this.canvas.openPage(mode, 1, 20);
                break;
            case 4:
            case 7:
                this.canvas.openPage(mode, this.canvas.level, 20);
                break;
            default:
                break;
        }
    }

    /**
     * A small white triangle centred on x: direction 0 points down (more below), 1 points up.
     */
    static void drawPageArrow(Graphics g, int direction, int x, int y) {
        g.setColor(16777215);
        if (direction == 0) {
            g.fillTriangle(x - 5, y, x + 5, y, x, y + 5);
        } else {
            g.fillTriangle(x - 5, y + 5, x + 5, y + 5, x, y);
        }
    }
}
