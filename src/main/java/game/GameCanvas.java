/*
 * Drives a phone game's single full-screen canvas as a state machine keyed by the int `state`,
 * with `paint` and `keyPressed` each switching on it. A `Timer` started in the constructor runs a
 * `TickTask` every 60 ms, and `paint` advances the timed screens through `frameCounter`: the
 * loading splash, the waiting screen and a black screen. Inside state 1, `menu.mode` picks a
 * sub-screen, and `openPage` fills the text that those sub-screens page through. The `level` field
 * is shared: it holds the page number on text screens and is loaded from `gameData.score` before a
 * `GameScene` is initialised. Methods such as `restart`, `startCursor`, `startRoute` and
 * `loadScoreImages` swap images, release renderer data and set the next state.
 */
package game;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.control.VolumeControl;
import unnamed.GameData;
import unnamed.Renderer;
import unnamed.ResourceLoader;

/**
 * Fields are package-visible or public because `Menu`, `RouteScreen` and the other screens reach
 * back into this canvas through their `canvas` references.
 */
public final class GameCanvas extends Canvas {
    public GameMIDlet midlet;
    /**
     * Set once the waiting screen has started a `LoadingThread`, so only one is started until the
     * overlay is closed with FIRE.
     */
    private boolean threadStarted;
    public ResourceLoader resources;
    public VolumeControl volumeControl;
    /**
     * Menu volume step from 0 to 5. Left/right presses keep it in that range and pass it to the
     * `VolumeControl` times 20, giving levels 0 to 100.
     */
    public int volume = 5;

    /**
     * Screen selector. Codes handled here are -10, -4, -3, -1, 0, 1, 3, 8, 10, 11 and 12; any
     * other value paints nothing and ignores keys.
     */
    public int state;
    private TickTask tickTask;
    /**
     * Per-screen animation counter shared by the splash, the black screen and the waiting dots.
     * Each transition that starts a timed screen resets it to 0.
     */
    int frameCounter;
    /**
     * Page index on paginated menu screens (page 1 is the first page in modes 5/10/21), or the
     * level number copied from the score before a scene is started.
     */
    int level;
    /**
     * Full-screen image drawn at the origin by `drawBackground`. It must be non-null in states -4,
     * 8, 10 and 12.
     */
    Image background;
    public Image pointerImage;
    public Image volumeMuteImage;
    public Image volumeOnImage;
    GameData gameData;
    Renderer renderer;
    Menu menu;
    private RouteScreen routeScreen;
    GameScene gameScene;
    Overlay overlay;
    /**
     * Cleared by `restart` and by the pause menu's resume choice.
     */
    boolean ready;

    /**
     * Loads the three menu icons, then wires `GameData` and `Renderer` to each other and to this
     * canvas before any screen can use them. The state and the loading image are set before the
     * timer is scheduled, so the first tick already finds the splash ready.
     */
    public GameCanvas(GameMIDlet midlet, ResourceLoader r) {
        this.midlet = midlet;
        this.resources = r;
        this.pointerImage = ResourceLoader.loadImage("/select");
        this.volumeMuteImage = ResourceLoader.loadImage("/vol0");
        this.volumeOnImage = ResourceLoader.loadImage("/vol1");
        this.gameData = new GameData();
        this.gameData.resources = r;
        this.renderer = new Renderer(this.gameData);
        this.gameData.setRenderer(this.renderer);
        this.gameData.setCanvas(this);
        this.state = -1;
        this.renderer.image = ResourceLoader.loadImage("/loading");
        this.tickTask = new TickTask(this, this);
        // The task gets a 1 ms initial delay and a 60 ms period; `paint`'s frame counts are
        // measured in these ticks.
        Timer t = new Timer();
        t.schedule(this.tickTask, 1L, 60L);
    }

    /**
     * Enters the route screen (state 3) from scratch: counter, level and the ready flag are
     * zeroed. The background image and any menu text lines are dropped.
     */
    public final void restart() {
        this.frameCounter = 0;
        this.state = 3;
        this.ready = false;
        this.level = 0;
        // The route screen is built once and then only reset, so later restarts reuse the same
        // object.
        if (this.routeScreen == null) {
            this.routeScreen = new RouteScreen(this);
        } else {
            this.routeScreen.reset();
        }
        this.background = null;
        this.renderer.textLines = null;
    }

    /**
     * Drops the current scene so its memory can be reclaimed, then asks the VM to collect. A later
     * start creates a new `GameScene` when the field is null.
     */
    public final void releaseLevel() {
        this.gameScene = null;
        System.gc();
    }

    /**
     * Dispatches on `state`, and for state 1 also on `menu.mode`. Several branches also move the
     * counters and change state, so painting is what drives those timed transitions.
     */
    public final void paint(Graphics graphics) {
        // Requested on every paint, so the canvas stays full screen even after a display switch.
        setFullScreenMode(true);
        switch (this.state) {
            // Requires background and overlay to be set. drawWaiting moves to this state only once
            // the overlay reports loaded.
            case -4:
                drawBackground(graphics);
                this.overlay.paint(graphics);
                return;
            // Black screen. The counter climbs by one per paint until it reaches 21, is stepped
            // back to 20, and so stays pinned at 20 from then on.
            case -3:
                graphics.setColor(0);
                graphics.fillRect(0, 0, ResourceLoader.screenWidth, ResourceLoader.screenHeight);
                this.frameCounter++;
                switch (this.frameCounter) {
                    case 21:
                        this.frameCounter--;
                        return;
                    default:
                        return;
                }
            // Loading splash: the image is centred on white, with a red progress bar.
            case -1:
                graphics.setColor(16777215);
                graphics.fillRect(0, 0, ResourceLoader.screenWidth, ResourceLoader.screenHeight);
                graphics.drawImage(this.renderer.image, ResourceLoader.screenWidth / 2, ResourceLoader.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                // Splash timing: the counter gains one per paint, and between the checks below it
                // gains an extra step in some ranges. After the first increment, values 11–14 and
                // 61–90 gain 2 per frame, while 15–60 and 91–105 gain 1, because the extra step is
                // undone. From 91 it moves by exactly one, so it always lands on 106.
                this.frameCounter++;
                if (this.frameCounter <= 105 && this.frameCounter >= 5) {
                    if (this.frameCounter > 10 && this.frameCounter <= 90) {
                        this.frameCounter++;
                    }
                    if (this.frameCounter > 15 && this.frameCounter <= 60) {
                        this.frameCounter--;
                    }
                    graphics.setColor(16711680);
                    // Bar width is counter minus 5, so it grows from 0 at counter 5 to 100 at
                    // counter 105, filling the 100-pixel outline drawn next.
                    graphics.fillRect((ResourceLoader.screenWidth - 100) / 2, ResourceLoader.screenHeight - 85, this.frameCounter - 5, 7);
                    graphics.setColor(0, 0, 0);
                    graphics.drawRect((ResourceLoader.screenWidth - 100) / 2, ResourceLoader.screenHeight - 85, 100, 7);
                }
                // Reaching 106 ends the splash: the loading image is released before the intro
                // image is loaded, and the counter is reset for the next timed screen.
                switch (this.frameCounter) {
                    case 106:
                        this.state = 0;
                        this.frameCounter = 0;
                        this.renderer.image = null;
                        this.renderer.image = ResourceLoader.loadImage("/intro");
                        return;
                    default:
                        return;
                }
            // Intro picture. `keyPressed` leaves this state on FIRE.
            case 0:
                graphics.drawImage(this.renderer.image, 0, 0, Graphics.TOP | Graphics.LEFT);
                return;
            // Menu screen. The screen is cleared to black and the background is drawn under every
            // sub-screen, then `menu.mode` chooses what goes on top.
            case 1:
                Graphics g = graphics;
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, ResourceLoader.screenWidth, ResourceLoader.screenHeight);
                menu.canvas.drawBackground(g);
                switch (menu.mode) {
                    case 0:
                    case 99:
                        // Main list (mode 0) and pause list (mode 99) share this layout: items are
                        // 18 px apart, starting at the resource's menu position.
                        String[] items = menu.canvas.resources.menuItems;
                        int top = menu.canvas.resources.menuY;
                        int x = menu.canvas.resources.menuX;
                        for (int i = 0; i < items.length; i++) {
                            // The selected row uses the selected font one pixel further left, with
                            // the pointer image 20 px left of it and 5 px higher.
                            if (i == menu.selectedIndex) {
                                TextDrawer.drawLeft(g, items[i], x - 45, top + i * 18, ResourceLoader.selectedFont);
                                g.drawImage(menu.canvas.pointerImage, x - 65, top + i * 18 - 5, Graphics.TOP | Graphics.LEFT);
                            } else {
                                TextDrawer.drawLeft(g, items[i], x - 44, top + i * 18, ResourceLoader.font);
                            }
                        }
                        // volume bar, clipped to the current volume
                        if (menu.canvas.resources.menuItems[2] == "Ovoz bor") {
                            g.drawImage(menu.canvas.volumeMuteImage, 149, 139, Graphics.TOP | Graphics.LEFT);
                            // The clip width is 5 px per volume step, so volume 5 shows 25 px of
                            // the "on" image over the mute image, and volume 0 shows none.
                            g.setClip(158, 139, 5 * menu.canvas.volume, 20);
                            g.drawImage(menu.canvas.volumeOnImage, 158, 140, Graphics.TOP | Graphics.LEFT);
                        }
                        return;
                    // Text-box screens. Modes 1 and 2 also draw a page arrow chosen by `level` (0
                    // or 1, as set by `openPage`). Mode 7 adds its own yes/no labels on a black
                    // bottom strip, and modes 211/212 add a centred title 20 px above the text.
                    case 1:
                    case 2:
                    case 6:
                    case 7:
                    case 30:
                        switch (menu.mode) {
                            case 1:
                            case 2:
                                ResourceLoader.textBox.draw(g, menu.canvas.resources.menuY, menu.canvas.resources.menuX, ResourceLoader.font);
                                Menu.drawPageArrow(g, menu.canvas.level, ResourceLoader.screenWidth / 2, 190);
                                return;
                            case 5:
                                ResourceLoader.textBox.draw(g, 70, 12, ResourceLoader.font);
                                return;
                            case 7:
                                ResourceLoader.textBox.draw(g, menu.canvas.resources.menuY, menu.canvas.resources.menuX, ResourceLoader.font);
                                g.setColor(0);
                                g.fillRect(0, ResourceLoader.screenHeight - 15, ResourceLoader.screenWidth, 15);
                                TextDrawer.drawRight(g, "YO'Q(#)", ResourceLoader.screenWidth - 2, ResourceLoader.screenHeight - menu.canvas.resources.softKeyOffset, ResourceLoader.font);
                                TextDrawer.drawLeft(g, "HA(*)", 2, ResourceLoader.screenHeight - menu.canvas.resources.softKeyOffset, ResourceLoader.font);
                                return;
                            default:
                                if (menu.mode == 211) {
                                    TextDrawer.drawCentered(g, "Vaqtni to'xtatmoq", ResourceLoader.screenWidth / 2, menu.canvas.resources.menuY - 20, ResourceLoader.font);
                                } else if (menu.mode == 212) {
                                    TextDrawer.drawCentered(g, "Yo'l qurmoq", ResourceLoader.screenWidth / 2, menu.canvas.resources.menuY - 20, ResourceLoader.font);
                                }
                                ResourceLoader.textBox.draw(g, menu.canvas.resources.menuY, menu.canvas.resources.menuX, ResourceLoader.font);
                                return;
                        }
                    case 3:
                        // High-score table of six 20-px-tall rows spaced 17 px apart, three column
                        // units wide. On a 240-px screen w = 66, so the table spans 198 px
                        // starting at x = 21.
                        int w = (ResourceLoader.screenWidth - 40) / 3;
                        for (int i = 0; i <= 5; i++) {
                            if (i == 0) {
                                g.setColor(0);
                            } else {
                                if (i % 2 == 1) {
                                    g.setColor(62, 62, 62);
                                } else {
                                    g.setColor(42, 42, 42);
                                }
                            }
                            // The row top works out to 122 + 17·i. Row 0 is the black header and
                            // rows 1–5 alternate two greys.
                            g.fillRect((ResourceLoader.screenWidth - (w * 3)) / 2, 39 + i * 17 + 60 + 10 + 30 - 17, w * 3, 20);
                        }
                        int lineX = ((ResourceLoader.screenWidth - (w * 3)) / 2) + w;
                        g.setColor(16777215);
                        // The white divider sits one column unit in and spans 102 px, which is
                        // exactly six rows of 17.
                        g.fillRect(lineX, 122, 1, 102);
                        TextDrawer.drawCentered(g, "ACHKONGIZ", ResourceLoader.screenWidth / 2, 102, ResourceLoader.font);
                        TextDrawer.drawCentered(g, "ZO'R", ((ResourceLoader.screenWidth - (w * 3)) / 2) + (w / 2), 127, ResourceLoader.font);
                        TextDrawer.drawCentered(g, "ACHKO", ((ResourceLoader.screenWidth - (w * 3)) / 2) + (w * 2), 127, ResourceLoader.font);
                        g.setColor(16777215);
                        for (int i = 0; i < 5; i++) {
                            TextDrawer.drawCentered(g, String.valueOf(i + 1), ((ResourceLoader.screenWidth - (w * 3)) / 2) + (w / 2), 39 + i * 17 + 60 + 10 + 30 + 5, ResourceLoader.font);
                            // Ranks are centred in the first column unit, and scores at 2w, the
                            // centre of the remaining two units. Scores come from the MIDlet's
                            // `highScores`, which must hold at least five entries.
                            TextDrawer.drawCentered(g, String.valueOf(menu.canvas.midlet.highScores[i]), ((ResourceLoader.screenWidth - (w * 3)) / 2) + (w * 2), 39 + i * 17 + 60 + 10 + 30 + 5, ResourceLoader.font);
                        }
                        drawSoftKeys("", "ORQA(#)", g);
                        return;
                    // Mode 4 shows the text box with "DAVOMIDAN(*)" on the left and a back label
                    // on the right. Star moves to the waiting screen and pound returns to the main
                    // menu.
                    case 4:
                        ResourceLoader.textBox.draw(g, menu.canvas.resources.menuY, menu.canvas.resources.menuX, ResourceLoader.font);
                        if (menu.mode == 4) {
                            drawSoftKeys("", "ORQA(#)", g);
                            TextDrawer.drawLeft(g, "DAVOMIDAN(*)", 2, ResourceLoader.screenHeight - menu.canvas.resources.softKeyOffset, ResourceLoader.font);
                            return;
                        }
                        return;
                    case 5:
                    case 10:
                    case 21:
                        int y = 0;
                        int rows = 0;
                        int index = (menu.canvas.level - 1) * menu.canvas.resources.linesPerPage;
                        // the first line of a page sits 12 pixels higher than the rest
                        for (; rows < menu.canvas.resources.linesPerPage && index < menu.canvas.renderer.textLines.length; index++, rows++) {
                            if (rows == 0) {
                                y = 0;
                            } else {
                                y = 12;
                            }
                            // Rows are 16 px apart (`rows << 4`) from `menuY`. After the first
                            // row, each row also gets the 12 px offset.
                            TextDrawer.drawCentered(g, menu.canvas.renderer.textLines[index], ResourceLoader.screenWidth / 2, (rows << 4) + menu.canvas.resources.menuY + y, ResourceLoader.font);
                        }
                        // Arrow 0 marks the first page and arrow 1 the last page, where the page
                        // count is length / linesPerPage; middle pages get no arrow. The arrow is
                        // placed 20 px above the position after the last drawn row.
                        if (menu.canvas.level - 1 == 0) {
                            Menu.drawPageArrow(g, 0, ResourceLoader.screenWidth / 2, (rows << 4) + menu.canvas.resources.menuY + y - 20);
                        } else if (menu.canvas.level - 1 == (menu.canvas.renderer.textLines.length / menu.canvas.resources.linesPerPage) - 1) {
                            Menu.drawPageArrow(g, 1, ResourceLoader.screenWidth / 2, (rows << 4) + menu.canvas.resources.menuY + y - 20);
                        }
                        // Only the mode reached from the main menu's first item (10) offers a
                        // second soft key; pound starts the game from there.
                        if (menu.mode == 10) {
                            drawSoftKeys("ORQA(*)", "O'YIN(#)", g);
                            return;
                        } else {
                            drawSoftKeys("", "ORQA(#)", g);
                            return;
                        }
                    default:
                        return;
                }
            // Route screen. Game data is advanced only while `activeCount` is positive, so the
            // screen keeps being drawn but stops updating once nothing is active.
            case 3:
                routeScreen.canvas.renderer.draw(graphics);
                if (routeScreen.canvas.gameData.activeCount > 0) {
                    routeScreen.canvas.gameData.update();
                    return;
                }
                return;
            // States 8 and 10 only repaint the background and ignore keys, so whatever sets them
            // must also set `background`.
            case 8:
                drawBackground(graphics);
                return;
            case 10:
                drawBackground(graphics);
                return;
            // Needs the digit images from loadScoreImages, which is the method that enters this
            // state. The total image sits just above the number.
            case 11:
                graphics.setColor(0);
                graphics.fillRect(0, 0, ResourceLoader.screenWidth, ResourceLoader.screenHeight);
                // The total image is bottom-aligned 20 px above centre, and the score digits are
                // drawn from the centre line using the ten digit images.
                graphics.drawImage(this.renderer.image, ResourceLoader.screenWidth / 2, (ResourceLoader.screenHeight / 2) - 20, Graphics.HCENTER | Graphics.BOTTOM);
                Renderer.drawNumber(graphics, this.renderer.digitImages, ResourceLoader.screenWidth / 2, ResourceLoader.screenHeight / 2, this.gameData.score, 27, Graphics.HCENTER);
                // A zero score changes the left label from "KEYINGI(*)" to "O'YIN(*)";
                // `keyPressed` state 11 restarts on star when the score is zero or less.
                if (this.gameData.score == 0) {
                    drawSoftKeys("O'YIN(*)", "MENYU(#)", graphics);
                    return;
                } else {
                    drawSoftKeys("KEYINGI(*)", "MENYU(#)", graphics);
                    return;
                }
            case 12:
                drawBackground(graphics);
                drawWaiting(graphics);
                return;
            default:
                return;
        }
    }

    /**
     * Waiting screen painted each tick in state 12. It animates dots, starts the loader on the
     * first frame, and switches to the overlay state once the overlay reports it is loaded.
     */
    private void drawWaiting(Graphics g) {
        TextDrawer.drawCentered(g, "KUTIB TURING", ResourceLoader.screenWidth / 2, ResourceLoader.screenHeight / 2, ResourceLoader.font);
        // The counter cycles 0 through 20 and wraps to 0 when it passes 20, so the dot count below
        // runs 0 to 5 (counter / 4) and then restarts.
        this.frameCounter++;
        if (this.frameCounter > 20) {
            this.frameCounter = 0;
        }
        // animated dots, one more every four frames
        for (int i = 0; i < this.frameCounter / 4; i++) {
            TextDrawer.drawCentered(g, ".", (ResourceLoader.screenWidth / 2) - 10 + (i * 5), (ResourceLoader.screenHeight / 2) + 10, ResourceLoader.font);
        }
        // Counter value 1 occurs on the first paint after entry, when the counter starts from 0,
        // and again on every cycle. The flag keeps the later cycles from starting more threads.
        if (this.frameCounter == 1 && !this.threadStarted) {
            new LoadingThread(this).start();
            this.threadStarted = true;
        }
        // The overlay may still be null while loading; the state changes only after it has been
        // assigned and its `loaded` flag is set. The counter is reset for the overlay screen.
        if (this.overlay != null && this.overlay.loaded) {
            this.state = -4;
            this.frameCounter = 0;
        }
    }

    /**
     * Each key press is normalised once, then handled according to the current state and, in the
     * menu, according to `menu.mode`. Every branch returns, so a press triggers at most one
     * transition, apart from the menu's default path, which can also reach the star check at its
     * end.
     */
    public final void keyPressed(int rawKeyCode) {
        // The mapped codes are compared with the game actions and with KEY_POUND and KEY_STAR. The
        // per-device key fields from resources are accepted as alternatives.
        int keyCode = ResourceLoader.mapKey(getGameAction(rawKeyCode), rawKeyCode);
        switch (this.state) {
            // FIRE leaves this screen for the menu and frees the current renderer image.
            case -10:
                if (keyCode == FIRE || keyCode == this.resources.fireKey || keyCode == this.resources.fireKey2) {
                    this.state = 1;
                    this.renderer.image = null;
                    return;
                }
                return;
            // Overlay screen. FIRE closes the overlay and returns to the main menu; any other key
            // is passed to the overlay itself.
            case -4:
                if (keyCode == FIRE || keyCode == this.resources.fireKey || keyCode == this.resources.fireKey2) {
                    this.state = 1;
                    this.menu.setMode(0);
                    this.overlay = null;
                    // Clearing the flag lets drawWaiting start a new loader the next time state 12
                    // is entered.
                    this.threadStarted = false;
                    return;
                } else {
                    this.overlay.keyPressed(keyCode);
                    return;
                }
            // On the black screen, FIRE goes to the main menu if the menu is in mode -99, and
            // otherwise restarts the route screen.
            case -3:
                if (keyCode == FIRE || keyCode == this.resources.fireKey || keyCode == this.resources.fireKey2) {
                    if (this.menu.mode == -99) {
                        this.menu.setMode(0);
                        return;
                    } else {
                        restart();
                        return;
                    }
                }
                return;
            // Leaving the intro: the image is freed, resources are reset, sound mode 1 is set, and
            // the sound is stopped before being reloaded and played. A new `Menu` in mode 0 is
            // then created.
            case 0:
                if (keyCode == FIRE || keyCode == this.resources.fireKey || keyCode == this.resources.fireKey2) {
                    this.renderer.image = null;
                    this.resources.reset();
                    this.resources.soundMode = 1;
                    this.resources.stopSound();
                    this.resources.loadSound();
                    this.resources.playSound();
                    this.background = null;
                    this.menu = new Menu(this, 0);
                    this.state = 1;
                    return;
                }
                return;
            // Menu input is dispatched on the sub-screen mode, and most modes handle only a few
            // keys.
            case 1:
                switch (menu.mode) {
                    // From -200 FIRE goes to -20; the main menu's handling of -20 can set mode
                    // -200 again directly.
                    case -200:
                        if (keyCode == FIRE || keyCode == menu.canvas.resources.fireKey || keyCode == menu.canvas.resources.fireKey2) {
                            menu.setMode(-20);
                            return;
                        }
                        return;
                    // Two-page text screen: DOWN on page 0 opens page 1 and UP on page 1 opens
                    // page 0. In state 1, `openPage` sets only `level` for mode 1, so the text
                    // size argument has no effect here. FIRE moves on to the instructions screen
                    // (mode 10).
                    case 1:
                        if (keyCode != FIRE && keyCode != menu.canvas.resources.fireKey && keyCode != menu.canvas.resources.fireKey2) {
                            if (keyCode == DOWN || keyCode == menu.canvas.resources.downKey || keyCode == menu.canvas.resources.downKey2) {
                                if (menu.canvas.level == 0) {
                                    menu.canvas.openPage(menu.mode, 1, 26);
                                    return;
                                }
                                return;
                            }
                            if ((keyCode == UP || keyCode == menu.canvas.resources.upKey || keyCode == menu.canvas.resources.upKey2) && menu.canvas.level == 1) {
                                menu.canvas.openPage(menu.mode, 0, 25);
                                return;
                            }
                            return;
                        }
                        menu.setMode(10);
                        return;
                    // Same two-page paging as mode 1, except that FIRE returns to the main menu.
                    case 2:
                        if (keyCode != FIRE && keyCode != menu.canvas.resources.fireKey && keyCode != menu.canvas.resources.fireKey2) {
                            if (keyCode == DOWN || keyCode == menu.canvas.resources.downKey || keyCode == menu.canvas.resources.downKey2) {
                                if (menu.canvas.level == 0) {
                                    menu.canvas.openPage(menu.mode, 1, 25);
                                    return;
                                }
                                return;
                            }
                            if ((keyCode == UP || keyCode == menu.canvas.resources.upKey || keyCode == menu.canvas.resources.upKey2) && menu.canvas.level == 1) {
                                menu.canvas.openPage(menu.mode, 0, 25);
                                return;
                            }
                            return;
                        }
                        menu.setMode(0);
                        return;
                    // High-score screen: pound and FIRE both return to the main menu.
                    case 3:
                        if (keyCode == KEY_POUND || keyCode == menu.canvas.resources.poundKey || keyCode == menu.canvas.resources.poundKey2) {
                            menu.setMode(0);
                            return;
                        } else if (keyCode == FIRE || keyCode == menu.canvas.resources.fireKey || keyCode == menu.canvas.resources.fireKey2) {
                            menu.setMode(0);
                            return;
                        } else {
                            return;
                        }
                    case 4:
                        if (keyCode == KEY_POUND || keyCode == menu.canvas.resources.poundKey || keyCode == menu.canvas.resources.poundKey2) {
                            menu.setMode(0);
                            return;
                        } else if (keyCode == KEY_STAR || keyCode == menu.canvas.resources.starKey || keyCode == menu.canvas.resources.starKey2) {
                            // Star enters the waiting screen. Its first paint starts the
                            // `LoadingThread` if none is running.
                            menu.canvas.state = 12;
                            return;
                        } else {
                            return;
                        }
                    // Any key moves to mode 66 and canvas state 6.
                    case 6:
                        menu.setMode(66);
                        menu.canvas.state = 6;
                        return;
                    // Star and pound mirror the score screen's choices, but reuse an existing
                    // `GameScene`. Star initialises with `true` and moves to state 10. Pound
                    // initialises with `false`, calls `startGame`, and returns to the main menu.
                    case 7:
                        if (keyCode == KEY_STAR || keyCode == menu.canvas.resources.starKey || keyCode == menu.canvas.resources.starKey2) {
                            if (menu.canvas.gameScene == null) {
                                menu.canvas.gameScene = new GameScene(menu.canvas.midlet);
                            }
                            menu.canvas.level = menu.canvas.gameData.score;
                            menu.canvas.gameScene.init(true, menu.canvas.level);
                            menu.canvas.state = 10;
                            return;
                        } else if (keyCode == KEY_POUND || keyCode == menu.canvas.resources.poundKey || keyCode == menu.canvas.resources.poundKey2) {
                            if (menu.canvas.gameScene == null) {
                                menu.canvas.gameScene = new GameScene(menu.canvas.midlet);
                            }
                            menu.canvas.level = menu.canvas.gameData.score;
                            menu.canvas.gameScene.init(false, menu.canvas.level);
                            menu.canvas.gameScene.startGame();
                            menu.setMode(0);
                            menu.canvas.state = 1;
                            return;
                        } else {
                            return;
                        }
                    // Shared path for all other modes. It runs in order: volume keys, then
                    // navigation or FIRE actions, then a final star check that returns to the main
                    // menu from any of these modes.
                    default:
                        // Volume changes only apply while item 2 is selected, and are checked
                        // against the raw LEFT/RIGHT codes only, with no per-device alternatives.
                        if (keyCode == LEFT && menu.selectedIndex == 2 && menu.canvas.volume > 0) {
                            menu.canvas.volume--;
                            // The control is looked up again on every press, so resources.player
                            // must be set.
                            menu.canvas.volumeControl = (VolumeControl) menu.canvas.resources.player.getControl("VolumeControl");
                            // Volume step × 20 maps 0–5 onto 0–100 for `setLevel`.
                            menu.canvas.volumeControl.setLevel(menu.canvas.volume * 20);
                            System.out.println(new StringBuffer("volsound==").append(menu.canvas.volume).toString());
                        }
                        // Unlike LEFT, RIGHT still reapplies the level when volume is already at
                        // the top.
                        if (keyCode == RIGHT && menu.selectedIndex == 2) {
                            if (menu.canvas.volume < 5) {
                                menu.canvas.volume++;
                            }
                            menu.canvas.volumeControl = (VolumeControl) menu.canvas.resources.player.getControl("VolumeControl");
                            menu.canvas.volumeControl.setLevel(menu.canvas.volume * 20);
                            System.out.println(new StringBuffer("volsound11==").append(menu.canvas.volume).toString());
                        }
                        if (keyCode != FIRE && keyCode != menu.canvas.resources.fireKey && keyCode != menu.canvas.resources.fireKey2) {
                            if (keyCode != DOWN && keyCode != menu.canvas.resources.downKey && keyCode != menu.canvas.resources.downKey2) {
                                if (keyCode == UP || keyCode == menu.canvas.resources.upKey || keyCode == menu.canvas.resources.upKey2) {
                                    switch (menu.mode) {
                                        case 0:
                                        case 99:
                                            // Wraps upward: from index 0 the pre-decrement gives
                                            // -1, and adding the item count selects the last item.
                                            // With 7 items, for example, this gives 6.
                                            if (--menu.selectedIndex < 0) {
                                                menu.selectedIndex += menu.canvas.resources.menuItems.length;
                                            }
                                            break;
                                        case 5:
                                        case 10:
                                        case 21:
                                            // Paging up stops at page 1, the first page of these
                                            // text modes.
                                            if (menu.canvas.level > 1) {
                                                menu.canvas.level--;
                                            }
                                            System.out.println("5555");
                                            break;
                                        case 30:
                                            menu.canvas.level = 1;
                                            break;
                                    }
                                } else if (keyCode == KEY_POUND || keyCode == menu.canvas.resources.poundKey || keyCode == menu.canvas.resources.poundKey2) {
                                    // Pound returns from the paginated help screens.
                                    if (menu.mode == 5 || menu.mode == 21 || menu.mode == 3) {
                                        menu.setMode(0);
                                    } else if (menu.mode == 10) {
                                        // Pound on the instructions screen starts play. It zeroes
                                        // `level`, releases renderer data, restarts the route
                                        // screen, and clears the menu items. FIRE on the same
                                        // screen does the same.
                                        menu.canvas.level = 0;
                                        menu.canvas.renderer.release();
                                        menu.canvas.restart();
                                        menu.canvas.resources.menuItems = null;
                                        System.out.println("O'yinni boshlash...");
                                    }
                                }
                            } else {
                                switch (menu.mode) {
                                    case 0:
                                    case 99:
                                        // Downward selection wraps with modulo, so the last item
                                        // goes back to 0.
                                        menu.selectedIndex = (menu.selectedIndex + 1) % menu.canvas.resources.menuItems.length;
                                        break;
                                    case 5:
                                    case 10:
                                    case 21:
                                        // Paging down is allowed while level ≤ pages − 1, so the
                                        // largest reachable page equals length / linesPerPage.
                                        // That is the page that gets arrow 1.
                                        if (menu.canvas.level <= (menu.canvas.renderer.textLines.length / menu.canvas.resources.linesPerPage) - 1) {
                                            menu.canvas.level++;
                                        }
                                        System.out.println("55----55");
                                        break;
                                    case 30:
                                        // Mode 30 has just two pages: DOWN selects 2 and UP
                                        // selects 1. FIRE enters the route screen.
                                        menu.canvas.level = 2;
                                        break;
                                }
                            }
                        } else {
                            // FIRE acts on the current mode and, in list modes, on
                            // `selectedIndex`.
                            switch (menu.mode) {
                                // Choosing item 0 returns to the main menu. Any other item resets
                                // the counter and the page, and sets mode -200 directly on the
                                // field instead of through `setMode`.
                                case -20:
                                    switch (menu.selectedIndex) {
                                        case 0:
                                            menu.setMode(0);
                                            break;
                                        default:
                                            menu.canvas.frameCounter = 0;
                                            menu.canvas.level = 1;
                                            menu.mode = -200;
                                            break;
                                    }
                                    break;
                                // Main-menu items, in order: instructions screen, help text, sound
                                // toggle, high scores, mode 4 screen, mode 5 text, and exit. The
                                // exit item stops sound before calling the MIDlet's `exit`.
                                case 0:
                                    switch (menu.selectedIndex) {
                                        case 0:
                                            menu.setMode(10);
                                            break;
                                        case 1:
                                            menu.setMode(21);
                                            break;
                                        case 2:
                                            menu.canvas.resources.toggleSound();
                                            break;
                                        case 3:
                                            menu.setMode(3);
                                            break;
                                        case 4:
                                            menu.setMode(4);
                                            break;
                                        case 5:
                                            menu.setMode(5);
                                            break;
                                        case 6:
                                            menu.canvas.resources.stopSound();
                                            menu.canvas.midlet.exit();
                                            break;
                                    }
                                    break;
                                case 5:
                                case 21:
                                    menu.setMode(0);
                                    break;
                                case 10:
                                    menu.canvas.level = 0;
                                    menu.canvas.renderer.release();
                                    menu.canvas.restart();
                                    menu.canvas.resources.menuItems = null;
                                    System.out.println("O'yinni boshlash...");
                                    break;
                                case 30:
                                    menu.canvas.state = 3;
                                    menu.canvas.level = 0;
                                    break;
                                // Pause list. Item 0 resumes the route screen without resetting
                                // it, item 1 restarts it, item 2 drops the level and renderer data
                                // and returns to the main menu, and item 3 exits.
                                case 99:
                                    switch (menu.selectedIndex) {
                                        case 0:
                                            menu.canvas.state = 3;
                                            menu.canvas.ready = false;
                                            break;
                                        case 1:
                                            menu.canvas.restart();
                                            break;
                                        case 2:
                                            menu.canvas.releaseLevel();
                                            menu.canvas.renderer.release();
                                            menu.canvas.menu.setMode(0);
                                            menu.canvas.state = 1;
                                            break;
                                        case 3:
                                            menu.canvas.midlet.exit();
                                            break;
                                    }
                                    break;
                                case 211:
                                case 212:
                                    menu.setMode(21);
                                    break;
                            }
                        }
                        // Evaluated after the blocks above, so star returns to the main menu from
                        // every mode that reaches this default path.
                        if (keyCode == KEY_STAR || keyCode == menu.canvas.resources.starKey || keyCode == menu.canvas.resources.starKey2) {
                            menu.setMode(0);
                            return;
                        }
                        return;
                }
            // During the route screen, presses and releases go straight to the game data.
            case 3:
                routeScreen.canvas.gameData.keyPressed(keyCode);
                return;
            case 8:
                return;
            case 10:
                return;
            case 11:
                // On the score screen, star starts the next level with a new scene made current on
                // the display. A score of zero or less restarts the route screen instead.
                if (keyCode == KEY_STAR || keyCode == this.resources.starKey || keyCode == this.resources.starKey2) {
                    System.out.println("Kirish11111111111=======================================");
                    if (this.gameData.score <= 0) {
                        restart();
                        return;
                    }
                    this.gameScene = new GameScene(this.midlet);
                    this.midlet.display.setCurrent(this.gameScene);
                    System.out.println("Kirish=======================================");
                    this.level = this.gameData.score;
                    this.gameScene.init(true, this.level);
                    this.state = 10;
                    return;
                } else if (keyCode == KEY_POUND || keyCode == this.resources.poundKey || keyCode == this.resources.poundKey2) {
                    // Pound prepares the scene the same way as menu mode 7, calling `init(false,
                    // …)` and `startGame`, then returns to the main menu. `menu` must already
                    // exist here.
                    if (this.gameScene == null) {
                        this.gameScene = new GameScene(this.midlet);
                    }
                    this.level = this.gameData.score;
                    this.gameScene.init(false, this.level);
                    this.gameScene.startGame();
                    this.menu.setMode(0);
                    this.state = 1;
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Only the route screen reacts to key releases.
     */
    public final void keyReleased(int keyCode) {
        switch (this.state) {
            case 3:
                routeScreen.canvas.gameData.keyReleased();
                return;
            default:
                return;
        }
    }

    /**
     * `background` must be loaded first; the image is drawn at the top-left corner.
     */
    public final void drawBackground(Graphics graphics) {
        graphics.drawImage(this.background, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Fills the text for a menu sub-screen and sets the page. Text is set only while the canvas is
     * in state 1 and only for modes 4, 5, 7, 10 and 21, but `level` is set to `page` in every
     * case.
     */
    final void openPage(int mode, int page, int textSize) {
        switch (this.state) {
            case 1:
                switch (mode) {
                    case 4:
                        // Modes 4 and 7 fill the shared text box. `textSize` is used for mode 4,
                        // while mode 7 always uses 20.
                        ResourceLoader.textBox.setText("Sizning achkongiz glabal tarmoqqa qo'shilishi mumkin.", textSize);
                        break;
                    case 5:
                        // Modes 5, 10 and 21 replace `textLines`, which the paginated painter
                        // reads. Clearing the field first makes the old array unreachable before
                        // the new one is built.
                        this.renderer.textLines = null;
                        this.renderer.textLines = new String[]{"", "Bu moshina zo'r", "bo'lib,sakraydigan", "moshina zo'r", "bu moshinaning", "200 ot kuchiga teng", "yuqori kuchlansa ham", "dvegateli o'chib, ", "qolmaydi.", "www.mobilegames.example", "", "", "xullas bu moshinga", "Moshina haqida?", "ZO'R MOSHINA!", "", "", "", "", "", "", "", "", ""};
                        break;
                    case 7:
                        ResourceLoader.textBox.setText("Salom", 20);
                        break;
                    case 10:
                        this.renderer.textLines = null;
                        this.renderer.textLines = new String[]{"", "Bu o'yinda siz", "aylana ichidan va", "moshinlar", "ustidan sakrashingiz ", "kerak bo'ladi. ", "bu o'yinda siz", "5-raqamini bosib,", "o'ynaysiz. ", "yaxshi o'yin", "", "", "3 marta imkoniyat", "agar 3 marta imkoniyatdan", "foydalana                      olmasang", "foydalana olmasang", "o'yin tugab qoladi.", "shuning uchun imkoniyatdan", "foydalaning....", "", "", "", "", ""};
                        break;
                    case 21:
                        this.renderer.textLines = null;
                        this.renderer.textLines = new String[]{"", "Bu 5 / tugmasi ", "ni bosganda  ", "gazni qo'shasiz ", "va gazni qo'shganda", "ko'paytirib yoki", "kamaytirib yubormang", "bo'lmasa o'ylagan", "o'ylagan natijaga", "", "", "", "shuning uchun har", "standart gazni", "bosishga harakat", "Biror hunar", " urinish.", "", "", "", "", "", ""};
                        System.out.println("Qo'llanma...");
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        // Always applied, so callers outside state 1 or with other modes still change the page or
        // level.
        this.level = page;
    }

    /**
     * Frees renderer images, copies the score into `level`, and shows menu mode 7, creating the
     * menu if needed. It leaves `state` unchanged.
     */
    public final void startRoute() {
        this.renderer.image = null;
        this.renderer.release();
        this.level = this.gameData.score;
        if (this.menu == null) {
            this.menu = new Menu(this, 7);
        } else {
            this.menu.setMode(7);
        }
        System.out.println(new StringBuffer("O'yinning yo'l achkosi = ").append(this.level).toString());
    }

    /**
     * Switches to state 10 with the main menu reset and loads the cursor image after freeing the
     * previous one. `drawBackground` in state 10 still needs `background` to be set.
     */
    public final void startCursor() {
        this.state = 10;
        if (this.menu == null) {
            this.menu = new Menu(this, 0);
        } else {
            this.menu.setMode(0);
        }
        this.renderer.image = null;
        this.renderer.image = ResourceLoader.loadImage("/cursor");
        System.gc();
    }

    /**
     * Loads what the score screen (state 11) draws: the total image, ten digit images named "/0"
     * to "/9" indexed by digit, and the "/mbg" background. Only after that does it set state 11.
     */
    public final void loadScoreImages() {
        this.renderer.release();
        this.renderer.image = ResourceLoader.loadImage("/total");
        this.renderer.digitImages = new Image[10];
        for (int i = 0; i < this.renderer.digitImages.length; i++) {
            this.renderer.digitImages[i] = ResourceLoader.loadImage(new StringBuffer("/").append(i).toString());
        }
        this.background = null;
        this.background = ResourceLoader.loadImage("/mbg");
        this.state = 11;
        System.gc();
    }

    /**
     * Draws a 15-px black strip across the bottom with the left label 2 px from the left edge and
     * the right label 2 px from the right edge, both 11 px above the bottom. An empty string
     * leaves that side blank.
     */
    static void drawSoftKeys(String leftLabel, String rightLabel, Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, ResourceLoader.screenHeight - 15, ResourceLoader.screenWidth, 15);
        TextDrawer.drawLeft(graphics, leftLabel, 2, ResourceLoader.screenHeight - 11, ResourceLoader.font);
        TextDrawer.drawRight(graphics, rightLabel, ResourceLoader.screenWidth - 2, ResourceLoader.screenHeight - 11, ResourceLoader.font);
    }
}
