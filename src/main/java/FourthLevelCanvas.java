/*
 * Runs a river level on a GameCanvas driven by its own thread. showNotify loads every sprite and
 * starts the thread, and run repeats updatePlayer, updateSprites and drawScene, then scrolls the
 * bank tiles. A touch sets dragging so the boat moves right, a release lets it drift left, and a
 * touch in the bottom-left corner saves the score and returns to the menu. hideNotify sets
 * finished and clears active, so after showNotify reloads the images the thread restarts only on
 * the next touch.
 */
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

/**
 * Fourth river level. A game thread scrolls two bank tiles and moves two obstacles and two pickups
 * down the screen. Crashes use the lives and score shared in racing. Hit areas assume a 240 by 400
 * screen.
 */
public class FourthLevelCanvas extends GameCanvas implements Runnable {

    private Display display;
    public Thread gameThread;
    public Sprite backgroundSprite;
    public Image hazardImage;
    public Image jumpImage;
    public Sprite collisionSprite;
    /**
     * Set only by startGame and never cleared in this class; while it is false, run still scrolls
     * but skips updating and drawing.
     */
    boolean running;
    private Sprite playerSprite;
    /**
     * Cleared by hideNotify so that showNotify does not restart the thread; pointerPressed sets it
     * again and calls startGame.
     */
    public boolean active = true;
    /**
     * Speeds are pixels per tick at matching indexes. These arrays are filled in showNotify, so
     * updateSprites and drawScene need showNotify to have run first.
     */
    private Sprite[] obstacles = new Sprite[2];
    private int[] obstacleSpeeds = new int[2];
    private Sprite[] floaters = new Sprite[2];
    private int[] floaterSpeeds = new int[2];
    /**
     * Pool of three explosion sprites: spawnExplosion takes the first hidden one, and
     * updateSprites hides each one after frame 3.
     */
    private Sprite[] explosions = new Sprite[3];
    private Random random;
    /**
     * Loop condition of run. It is set by hideNotify, by endRound and on losing the last life, and
     * cleared by startGame.
     */
    boolean finished;
    public Image backImage;
    /**
     * run moves these counters by 5 per pass and sets one to -400 when the other reaches 0. They
     * are never drawn and only decide the per-tick score points in updateSprites.
     */
    int scrollX1;
    int scrollX2;
    /**
     * Draw positions of the two copies of hazardImage: x stays 0 and run moves y down by 5 per
     * pass. tileY1 starts at 0, so the first pass replaces tileY2's initial -400 with -795.
     */
    int tileX1;
    int tileY1;
    int tileX2;
    int tileY2 = -400;  // Start second background above screen
    /**
     * run copies the sprite position in here, updatePlayer changes playerX, and setPosition writes
     * both back.
     */
    public int playerX;
    public int playerY;
    public boolean moveEnabled = true;
    /**
     * Starts at the canvas size, then every touch and release overwrites it with the boat's x.
     * updatePlayer compares playerX against it.
     */
    int startX = this.getWidth();
    int startY = this.getHeight();
    boolean dragging;
    boolean reverse;
    /**
     * The constructor sets margin to 3 and speed to 6: speed is the x step per tick and margin the
     * slack in the drag test.
     */
    int margin;
    int speed;
    Graphics graphics;
    private RiverRacing racing;

    public FourthLevelCanvas(Display display, RiverRacing racing) {
        // Passing true stops game-action key events from reaching the key handlers; this class
        // reacts only to pointer input.
        super(true);
        this.display = display;
        this.racing = racing;
        this.random = new Random();
        this.setFullScreenMode(true);
        this.margin = 3;
        this.speed = 6;
        this.dragging = false;
        this.reverse = true;

        System.out.println("this is fourth level ");

    }

    /**
     * One game tick: advance explosions, then test the player against both bank tiles, the
     * obstacles and the pickups, then recycle sprites that reached the line at y 415. A crash puts
     * the player at 120,250 and costs a life. At zero lives it saves the score, refills lives to 5
     * and ends the round, but the rest of the tick still runs.
     */
    public void updateSprites() {

        // A visible explosion shows frames 0 to 3 on successive ticks and is hidden on the tick
        // after frame 3.
        for (int i = 0; i < 3; i++) {
            if (explosions[i].isVisible()) {
                if (explosions[i].getFrame() < 3) {
                    explosions[i].nextFrame();
                } else {
                    explosions[i].setVisible(false);
                }
            }
        }
        // Pixel-level test against the bank tile where it is drawn, so only its opaque pixels
        // count.
        if (this.playerSprite.collidesWith(this.hazardImage, this.tileX1, this.tileY1, true)) {
            racing.stopSound(3);
            if (this.racing.soundOn) {
                racing.playSound(3);
            } else {
                racing.stopSound(3);
            }
            // The explosion is placed before the boat is moved back, so it marks where the crash
            // happened and not the reset point.
            spawnExplosion(playerSprite);
            playerSprite.setPosition(120, 250);
            reverse = true;
            racing.lives--;
            // The score is saved before lives are refilled to 5, and finished makes run stop after
            // this pass.
            if (racing.lives == 0) {

                racing.saveScore(racing.score);
                racing.lives = 5;
                finished = true;
                racing.showGameOver();
                
                try {
                    this.endRound();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        }
        // If the first test hit, the boat is already at 120,250, so this test uses the reset
        // position.
        if (this.playerSprite.collidesWith(this.hazardImage, this.tileX2, this.tileY2, true)) {
            racing.stopSound(3);
            if (this.racing.soundOn) {
                racing.playSound(3);
            } else {
                racing.stopSound(3);
            }
            spawnExplosion(playerSprite);
            playerSprite.setPosition(120, 250);
            reverse = true;
            racing.lives--;
            if (racing.lives == 0) {

                racing.saveScore(racing.score);
                racing.lives = 5;
                finished = true;
                racing.showGameOver();
                
                try {
                    this.endRound();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        }
        // One random x in 40..159 per tick; both obstacles share it if both reach the collision
        // line in the same tick.
        int enemyX = this.random.nextInt(120) + 40;
        // collisionSprite sits at y 415, below a 400-pixel-high screen, so touching it means this
        // obstacle has left the bottom; it is moved back above the top at y -70.
        if (obstacles[0].collidesWith(this.collisionSprite, true)) {
            obstacles[0].setPosition(enemyX, -70);
            obstacles[0].setVisible(true);
        }
        if (obstacles[1].collidesWith(this.collisionSprite, true)) {
            obstacles[1].setPosition(enemyX, -70);
            obstacles[1].setVisible(true);
        }
        // Each index moves its obstacle and floater down by its own speed. A break after a crash
        // or pickup at index 0 leaves the index 1 sprites unmoved for this tick.
        for (int i = 0; i < 2; i++) {
            obstacles[i].move(0, obstacleSpeeds[i]);
            floaters[i].move(0, floaterSpeeds[i]);

            // Separate random x in 40..159 used to respawn a sprite the boat touched.
            int hitX = this.random.nextInt(120) + 40;

            // The obstacle that was hit is also sent back to y -70, away from the reset boat at
            // 120,250.
            if (playerSprite.collidesWith(obstacles[i], true)) {
                racing.stopSound(3);
                if (this.racing.soundOn) {
                    racing.playSound(3);
                } else {
                    racing.stopSound(3);
                }

                spawnExplosion(playerSprite);
                playerSprite.setPosition(120, 250);
                obstacles[i].setPosition(hitX, -70);
                obstacles[i].setVisible(true);
                reverse = true;
                racing.lives--;
                if (racing.lives == 0) {

                    racing.saveScore(racing.score);
                    racing.lives = 5;
                    finished = true;
                    racing.showGameOver();
                    
                    try {
                        this.endRound();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }


                break;
            } else if (scrollX1 < 0) {
                racing.score++;
            }
            if (scrollX2 < 0) {
                racing.score++;
            }
            // A pickup adds 50, and its break skips the floater recycle checks for the rest of
            // this tick.
            if (playerSprite.collidesWith(floaters[i], true)) {
                racing.score = racing.score + 50;
                floaters[i].setPosition(hitX, -20);
                floaters[i].setVisible(true);
                break;
            }
            // These checks cover both floaters but sit inside the loop, so they run once per
            // index. A recycled floater goes to y 0 instead of above the screen.
            int floaterX = this.random.nextInt(120) + 40;
            if (floaters[0].collidesWith(this.collisionSprite, true)) {
                floaters[0].setPosition(floaterX, 0);
                floaters[0].setVisible(true);
            }
            if (floaters[1].collidesWith(this.collisionSprite, true)) {
                floaters[1].setPosition(floaterX, 0);
                floaters[1].setVisible(true);
            }
        }

    }

    /**
     * Draw order sets the stacking: background, both bank tiles, text, the back button image at
     * 1,376, then the boat, obstacles, floaters and explosions on top. The life text is drawn
     * before setColor, so it takes the colour left by the previous frame.
     */
    public void drawScene(Graphics g) {
        this.backgroundSprite.paint(g);
        g.drawImage(this.hazardImage, this.tileX1, this.tileY1, 0);
        g.drawImage(this.hazardImage, this.tileX2, this.tileY2, 0);
        g.drawString("Life:" + racing.lives, 175, 0, 0);
        g.setColor(255, 255, 255);
        g.drawString("Score:" + racing.score, 0, 0, 0);
        g.drawImage(this.backImage, 1, 376, 0);
        this.playerSprite.paint(g);
        for (int i = 0; i < 2; i++) {
            obstacles[i].paint(g);
        }
        for (int i = 0; i < 2; i++) {
            floaters[i].paint(g);
        }
        for (int i = 0; i < 3; i++) {
            explosions[i].paint(g);
        }
        // flushGraphics copies the off-screen buffer to the display, so nothing drawn above shows
        // until this call.
        this.flushGraphics();
    }

    public void run() {

        // The Graphics is fetched once per thread and reused, because it draws into the buffer
        // that flushGraphics shows.
        graphics = this.getGraphics();
        // While running, a pass sleeps 30 ms, then 15 and 30 ms during scrolling, so each pass
        // lasts at least 75 ms.
        while (!this.finished) {
            if (running) {
                playerX = playerSprite.getX();
                playerY = playerSprite.getY();
                
                System.out.println(playerY);
                System.out.println(playerX);
                
                this.backgroundSprite.nextFrame();
                this.playerSprite.nextFrame();
                updatePlayer();
                updateSprites();
                drawScene(graphics);
                try {
                    Thread.sleep(30);
                } catch (InterruptedException ie) {
                }
            }
            // Every start value, step and reset is a multiple of 5, so the == 0 tests are met
            // exactly and never skipped over.
            scrollX2 = scrollX2 + 5;
            if (scrollX2 == 0) {

                scrollX1 = -400;

            }
            if (scrollX1 == 0) {

                scrollX2 = -400;

            }
            scrollX1 = scrollX1 + 5;
            try {

                Thread.sleep(15);

            } catch (InterruptedException g) {
            }
            // scroll the two bank tiles downwards, wrapping each above the other
            tileY2 = tileY2 + 5;
            // 795 is a multiple of 5, so these tests are met exactly; reaching 0 on one copy moves
            // the other to -795.
            if (tileY2 == 0) {

                tileY1 = -795;

            }
            if (tileY1 == 0) {

                tileY2 = -795;

            }
            tileY1 = tileY1 + 5;
            try {

                Thread.sleep(30);

            } catch (InterruptedException g) {
            }
        }
    }

    // call when game is in pause mode...

    protected void hideNotify() {

        // finished stops run after its current pass. Setting gameThread to null only drops the
        // reference and does not stop the thread.
        this.finished = true;
        this.active = false;
        gameThread = null;

    }

    // call when game is resumed...

    protected void showNotify() {

        try {
            // Every sprite and image is rebuilt here, so positions, speeds and explosions reset
            // whenever the screen is shown again; score and lives in racing are left as they are.
            this.backgroundSprite = new Sprite(Image.createImage("/r1.jpg"), 240, 400);
            this.backgroundSprite.setPosition(0, 0);
            this.hazardImage = Image.createImage("/r2.png");
            this.collisionSprite = new Sprite(Image.createImage("/collision.png"));
            // Placed just below the 400-pixel screen as the line that obstacles and floaters must
            // reach before they are recycled.
            this.collisionSprite.setPosition(0, 415);
            this.backImage = Image.createImage("/back.jpg");
            // The boat image is cut into 43 by 150 frames, which run cycles with nextFrame.
            this.playerSprite = new Sprite(Image.createImage("/2.png"), 43, 150);
            this.playerSprite.setPosition(120, 250);
            this.playerSprite.setVisible(true);
            this.obstacles[0] = new Sprite(Image.createImage("/n2.png"));
            this.obstacles[0].setPosition(50, 0);
            this.obstacleSpeeds[0] = 13;
            this.obstacles[1] = new Sprite(Image.createImage("/b4.png"));
            this.obstacles[1].setPosition(170, 150);
            this.obstacleSpeeds[1] = 11;
            this.floaters[0] = new Sprite(Image.createImage("/f1.png"));
            this.floaters[0].setPosition(67, 0);
            this.floaterSpeeds[0] = 7;
            this.floaters[1] = new Sprite(Image.createImage("/f1.png"));
            this.floaters[1].setPosition(175, 60);
            this.floaterSpeeds[1] = 8;

            this.jumpImage = Image.createImage("/jump.png");
            for (int i = 0; i < 3; i++) {
                // Each explosion gets its own Sprite, so up to three can play at once.
                this.explosions[i] = new Sprite(Image.createImage("/Explosion.png"), 110, 125);
                this.explosions[i].setVisible(false);
            }
            // active is false after hideNotify, so coming back from another screen does not start
            // the thread; a touch in pointerPressed does.
            if (active) {
                this.startGame();
            }
        } catch (IOException ie) {
            ie.printStackTrace();
        }
    }

    // this function will be called when game will start

    public void startGame() {

        // running and finished are set before the thread starts, so run's loop condition holds on
        // its first test.
        this.running = true;
        this.finished = false;
        gameThread = new Thread(this);
        gameThread.start();

        if (this.racing.soundOn == true) {
            racing.playSound(1);

        } else {
            this.racing.stopSound(1);
        }
    }

    // call at the end of the current game
    public void endRound() {
        // Setting finished only ends run after its current pass, while racing.clearScreens runs on
        // whichever thread called endRound.
        this.finished = true;
        racing.stopSound(1);
        racing.stopSound(3);
        racing.clearScreens();
    }

    public void pointerPressed(int x, int y) {


        // A touch after hideNotify restarts the game thread before the touch itself is handled.
        if (!this.active) {
            this.active = true;
            this.startGame();
        }
        System.out.println("x" + x + "y" + y);
        System.out.println("dana");
        // Any touch on the 240 by 400 area starts a drag from the boat's current x and applies one
        // step at once.
        if (x >= 0 && x <= 240 && y >= 0 && y <= 400) {
            startX = playerX;
            startY = playerY;
            System.out.println("sx=" + startX);
            System.out.println("sy=" + startY);
            moveEnabled = true;
            dragging = true;
            updatePlayer();
        }
        // The 70 by 30 bottom-left corner, where backImage is drawn at 1,376, is the back button.
        // It also lies inside the drag area above, so a drag starts before the screen is left.
        if (x >= 0 && x <= 70 && y >= 370 && y <= 400) {
            racing.saveScore(racing.score);
            try {
                this.endRound();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (this.racing.soundOn == true) {
                racing.playSound(2);

            } else {
                this.racing.stopSound(2);
            }
            this.racing.showMenu();
        }
    }

    public void pointerReleased(int x, int y) {
        // A release stops the drag, so later ticks drift the boat left.
        if (x >= 0 && x <= 240 && y >= 0 && y <= 400) {
            startX = playerX;
            startY = playerY;
            System.out.println("sX=" + startX);
            moveEnabled = true;
            dragging = false;
        }

    }

    /**
     * Moves right by speed while dragging and drifts left by speed otherwise, stopping at x 0. At x
     * 230 or more an explosion spawns on each tick the boat stays there.
     */
    public synchronized void updatePlayer()
    {
        // Both the game thread in run and the UI thread in pointerPressed call this method, which
        // is why it is synchronized.
        if (moveEnabled) {
            if (dragging) {
                playerX += speed;
                // startX is the x at the last touch, so below 200 playerX exceeds startX - 3 after
                // one step of 6 and dragging stays true; at 200 or more it stops.
                if (playerX >= 200) {
                    reverse = true;
                    dragging = false;
                } else if (playerX > startX - margin) {
                    reverse = true;
                    dragging = true;
                }
            } else if (reverse) {
                // At x 0 or less playerX is left as it is, so the drift stops at the left edge.
                if (playerSprite.getX() <= 0) {
                    reverse = true;
                } else {
                    playerX -= speed;
                }
            }
            // This reads the sprite's x from before this step, since the new playerX is only
            // written below; each tick spent there spawns an explosion while a pool slot is free.
            if (this.playerSprite.getX() >= 230) {
                dragging = false;
                spawnExplosion(playerSprite);

            }
        }
        // playerY is never changed here, so the boat moves only sideways.
        playerSprite.setPosition(playerX, playerY);
    }

    public void spawnExplosion(Sprite sprite)
    {
        // The first hidden pool entry is reset to frame 0 at the sprite's position; when all three
        // are showing, nothing is added.
        for (int i = 0; i < 3; i++) {
            if (explosions[i].isVisible()) {
                continue;
            }
            System.out.println("hii is in");

            explosions[i].setFrame(0);
            explosions[i].setPosition(sprite.getX(), sprite.getY());
            explosions[i].setVisible(true);
            break;
        }

    }
}
