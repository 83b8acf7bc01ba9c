package game;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * White text anchored at the top. As an instance it is the text box: a text wrapped into lines of
 * at most the given number of characters, drawn centred and 16 px apart.
 */
public final class TextDrawer {
    private Vector lines = new Vector();

    public static void drawLeft(Graphics g, String text, int x, int y, Font font) {
        draw(g, text, x, y, font, Graphics.TOP | Graphics.LEFT);
    }

    public static void drawRight(Graphics g, String text, int x, int y, Font font) {
        draw(g, text, x, y, font, Graphics.TOP | Graphics.RIGHT);
    }

    public static void drawCentered(Graphics g, String text, int x, int y, Font font) {
        draw(g, text, x, y, font, Graphics.TOP | Graphics.HCENTER);
    }

    private static void draw(Graphics g, String text, int x, int y, Font font, int anchor) {
        g.setColor(16777215);
        g.setFont(font);
        g.drawString(text, x, y, anchor);
    }

    /**
     * Words are kept whole; a word longer than width gets a line of its own.
     */
    public final void setText(String text, int width) {
        this.lines.removeAllElements();
        StringBuffer line = new StringBuffer();
        int start = 0;
        while (start < text.length()) {
            int end = text.indexOf(' ', start);
            if (end < 0) {
                end = text.length();
            }
            if (line.length() > 0 && line.length() + 1 + end - start > width) {
                this.lines.addElement(line.toString());
                line.setLength(0);
            }
            if (line.length() > 0) {
                line.append(' ');
            }
            line.append(text.substring(start, end));
            start = end + 1;
        }
        if (line.length() > 0) {
            this.lines.addElement(line.toString());
        }
    }

    public final void draw(Graphics g, int top, int centreX, Font font) {
        for (int i = 0; i < this.lines.size(); i++) {
            drawCentered(g, (String) this.lines.elementAt(i), centreX, top + i * 16, font);
        }
    }
}
