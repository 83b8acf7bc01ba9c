package unnamed;

import javax.microedition.lcdui.Canvas;
import game.GameCanvas;

/**
 * One run on the route: ten obstacles, rings and rows of cars in turn, come at the car one after
 * another. While fire is held the gas rises a step a frame; letting go jumps with that gas. The
 * obstacle then rushes under the car while it is in the air, and on landing a gas inside the
 * obstacle's window clears it and scores 1; any other gas, or no jump before the obstacle reaches
 * the car, is a crash and costs one of the three chances.
 */
public final class GameData {
    static final int ROUTE_LENGTH = 10;
    static final int CHANCES = 3;
    static final int GAS_TOP = 30;
    // How far ahead of the car, in px, each obstacle appears.
    static final int START_DISTANCE = 150;
    static final int JUMP_FRAMES = 12;
    // The right gas, both ends included, for a ring (type 0) and for a row of cars (type 1).
    static final int[] GAS_MIN = {10, 19};
    static final int[] GAS_MAX = {14, 23};

    public ResourceLoader resources;
    public int score;
    // Obstacles still to come; 0 once the run is over.
    public int activeCount;
    // Raises the speed: 2 px a frame, and one more for every three levels.
    public int level;
    Renderer renderer;
    GameCanvas canvas;
    int chances;
    int gas;
    boolean gasHeld;
    int jumpGas;
    // Frames left of the jump; 0 on the road.
    int jumpFrame;
    int obstacle;
    int distance;

    public final void setRenderer(Renderer renderer) {
        this.renderer = renderer;
    }

    public final void setCanvas(GameCanvas canvas) {
        this.canvas = canvas;
    }

    /**
     * Starts a new run at level 0.
     */
    public final void reset() {
        this.score = 0;
        this.level = 0;
        this.chances = CHANCES;
        this.gas = 0;
        this.gasHeld = false;
        this.jumpFrame = 0;
        this.obstacle = 0;
        this.distance = START_DISTANCE;
        this.activeCount = ROUTE_LENGTH;
    }

    final int obstacleType() {
        return this.obstacle % 2;
    }

    public final void update() {
        if (this.gasHeld && this.gas < GAS_TOP) {
            this.gas++;
        }
        if (this.jumpFrame > 0) {
            // The obstacle reaches the car on the last frame of the jump.
            this.distance -= this.distance / this.jumpFrame;
            this.jumpFrame--;
            if (this.jumpFrame == 0) {
                pass(this.jumpGas >= GAS_MIN[obstacleType()] && this.jumpGas <= GAS_MAX[obstacleType()]);
            }
        } else {
            this.distance -= 2 + this.level / 3;
            if (this.distance <= 0) {
                pass(false);
            }
        }
    }

    /**
     * Fire starts the gas, unless the car is in the air.
     */
    public final void keyPressed(int keyCode) {
        if ((keyCode == Canvas.FIRE || keyCode == this.resources.fireKey || keyCode == this.resources.fireKey2) && this.jumpFrame == 0) {
            this.gasHeld = true;
        }
    }

    public final void keyReleased() {
        if (this.gasHeld) {
            this.gasHeld = false;
            this.jumpGas = this.gas;
            this.gas = 0;
            this.jumpFrame = JUMP_FRAMES;
        }
    }

    /**
     * Settles the obstacle at the car and brings the next one. The run ends when the chances are
     * used (the total screen) or the route is passed (the mode-7 choice).
     */
    private void pass(boolean cleared) {
        if (cleared) {
            this.score++;
        } else {
            this.chances--;
        }
        this.obstacle++;
        this.distance = START_DISTANCE;
        this.activeCount = ROUTE_LENGTH - this.obstacle;
        if (this.chances == 0) {
            end();
            this.canvas.loadScoreImages();
        } else if (this.activeCount == 0) {
            end();
            this.canvas.state = 1;
            this.canvas.startRoute();
        }
    }

    /**
     * Puts the score into the table of the five best, best first.
     */
    private void end() {
        this.activeCount = 0;
        int[] table = this.canvas.midlet.highScores;
        for (int i = 0; i < table.length; i++) {
            if (this.score > table[i]) {
                for (int j = table.length - 1; j > i; j--) {
                    table[j] = table[j - 1];
                }
                table[i] = this.score;
                return;
            }
        }
    }
}
