package game;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import unnamed.ResourceLoader;

/**
 * The global score table over the background, filled by LoadingThread; up and down scroll it
 * when its lines don't all fit.
 */
final class Overlay {
    // Lines that fit below the title.
    static final int ROWS = 9;

    boolean loaded;
    Vector lines = new Vector();
    int top;
    private final ResourceLoader resources;

    Overlay(ResourceLoader resources) {
        this.resources = resources;
    }

    final void paint(Graphics g) {
        TextDrawer.drawCentered(g, "GLOBAL ACHKOLAR", ResourceLoader.screenWidth / 2, 20, ResourceLoader.selectedFont);
        for (int i = 0; i < ROWS && this.top + i < this.lines.size(); i++) {
            TextDrawer.drawCentered(g, (String) this.lines.elementAt(this.top + i), ResourceLoader.screenWidth / 2, 45 + i * 16, ResourceLoader.font);
        }
    }

    final void keyPressed(int keyCode) {
        if ((keyCode == Canvas.UP || keyCode == this.resources.upKey || keyCode == this.resources.upKey2) && this.top > 0) {
            this.top--;
        } else if ((keyCode == Canvas.DOWN || keyCode == this.resources.downKey || keyCode == this.resources.downKey2) && this.top + ROWS < this.lines.size()) {
            this.top++;
        }
    }
}
