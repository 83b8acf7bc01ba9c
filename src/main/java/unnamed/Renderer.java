package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import game.TextDrawer;

/**
 * Draws the route with Graphics primitives, and holds the images and text pages of the other
 * screens.
 */
public final class Renderer {
    // Left edge of the car; an obstacle at distance 0 stands under it.
    static final int CAR_X = 20;

    public Image image;
    public String[] textLines;
    public Image[] digitImages;
    private final GameData data;

    public Renderer(GameData data) {
        this.data = data;
    }

    public final void release() {
        this.image = null;
        this.digitImages = null;
    }

    /**
     * The night road, the car (lifted on an arc while it jumps), the coming obstacle, the gas
     * meter on the left, the score and the chances left.
     */
    public final void draw(Graphics g) {
        int road = ResourceLoader.screenHeight - 60;
        g.setColor(0, 0, 40);
        g.fillRect(0, 0, ResourceLoader.screenWidth, ResourceLoader.screenHeight);
        g.setColor(80, 80, 80);
        g.fillRect(0, road, ResourceLoader.screenWidth, 60);
        int x = CAR_X + this.data.distance;
        if (this.data.obstacleType() == 0) {
            g.setColor(255, 160, 0);
            g.drawArc(x + 5, road - 56, 20, 50, 0, 360);
        } else {
            g.setColor(0, 128, 255);
            for (int i = 0; i < 3; i++) {
                g.fillRect(x + i * 11, road - 10, 10, 10);
            }
        }
        int lift = this.data.jumpFrame * (GameData.JUMP_FRAMES - this.data.jumpFrame);
        g.setColor(208, 0, 0);
        g.fillRect(CAR_X, road - 14 - lift, 30, 10);
        g.setColor(16777215);
        g.fillArc(CAR_X + 3, road - 7 - lift, 7, 7, 0, 360);
        g.fillArc(CAR_X + 20, road - 7 - lift, 7, 7, 0, 360);
        g.drawRect(4, 30, 8, GameData.GAS_TOP * 2);
        g.setColor(0, 200, 0);
        g.fillRect(5, 31 + (GameData.GAS_TOP - this.data.gas) * 2, 7, this.data.gas * 2);
        TextDrawer.drawLeft(g, new StringBuffer("ACHKO ").append(this.data.score).toString(), 4, 4, ResourceLoader.font);
        TextDrawer.drawRight(g, new StringBuffer("IMKONIYAT ").append(this.data.chances).toString(), ResourceLoader.screenWidth - 4, 4, ResourceLoader.font);
    }

    /**
     * Draws the digit images of value step px apart from x, or centred on x for anchor HCENTER.
     */
    public static void drawNumber(Graphics g, Image[] digits, int x, int y, int value, int step, int anchor) {
        String text = String.valueOf(value);
        if (anchor == Graphics.HCENTER) {
            x -= text.length() * step / 2;
        }
        for (int i = 0; i < text.length(); i++) {
            g.drawImage(digits[text.charAt(i) - '0'], x + i * step, y, Graphics.TOP | Graphics.LEFT);
        }
    }
}
