package game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import unnamed.ResourceLoader;

/**
 * The next route: a card with its level, then the route at that level.
 */
final class GameScene extends Canvas {
    private final GameMIDlet midlet;
    private int level;

    GameScene(GameMIDlet midlet) {
        this.midlet = midlet;
        setFullScreenMode(true);
    }

    /**
     * Keeps the level; show puts the canvas to wait in state 10 and shows the card.
     */
    final void init(boolean show, int level) {
        this.level = level;
        if (show) {
            this.midlet.canvas.startCursor();
            this.midlet.display.setCurrent(this);
        }
    }

    protected final void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, ResourceLoader.screenWidth, ResourceLoader.screenHeight);
        g.drawImage(this.midlet.canvas.renderer.image, ResourceLoader.screenWidth / 2, ResourceLoader.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
        TextDrawer.drawCentered(g, new StringBuffer("DARAJA ").append(this.level).toString(), ResourceLoader.screenWidth / 2, 30, ResourceLoader.font);
        GameCanvas.drawSoftKeys("O'YIN(*)", "MENYU(#)", g);
    }

    /**
     * Fire or (*) starts the route; (#) goes back to the canvas at its menu.
     */
    protected final void keyPressed(int rawKeyCode) {
        ResourceLoader r = this.midlet.canvas.resources;
        int keyCode = ResourceLoader.mapKey(getGameAction(rawKeyCode), rawKeyCode);
        if (keyCode == FIRE || keyCode == r.fireKey || keyCode == r.fireKey2 || keyCode == KEY_STAR || keyCode == r.starKey || keyCode == r.starKey2) {
            startGame();
        } else if (keyCode == KEY_POUND || keyCode == r.poundKey || keyCode == r.poundKey2) {
            this.midlet.canvas.state = 1;
            this.midlet.display.setCurrent(this.midlet.canvas);
        }
    }

    /**
     * A new run at the scene's level, on the canvas.
     */
    final void startGame() {
        this.midlet.canvas.restart();
        this.midlet.canvas.gameData.level = this.level;
        this.midlet.display.setCurrent(this.midlet.canvas);
    }
}
