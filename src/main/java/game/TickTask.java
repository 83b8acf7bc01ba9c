package game;

import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;

/**
 * The game loop: every tick repaints the canvas, and GameCanvas updates the game as it paints.
 * The second canvas is waited on, so one paint ends before the next tick asks for another.
 */
final class TickTask extends TimerTask {
    private final GameCanvas canvas;
    private final Canvas view;

    TickTask(GameCanvas canvas, Canvas view) {
        this.canvas = canvas;
        this.view = view;
    }

    public final void run() {
        this.canvas.repaint();
        this.view.serviceRepaints();
    }
}
