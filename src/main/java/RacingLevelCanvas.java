/*
 * Runs a river level with one enemy boat and one pickup on a GameCanvas driven by its own thread.
 * showNotify loads the sprites and starts the thread, and run repeats updatePlayer, updateGame and
 * drawScene, then scrolls the bank tiles. The constructor resets racing's score to 0 and lives to
 * 5. At 900 points the round ends and racing.showLevelSelect is called with "first". Touch, the
 * back corner and pausing through hideNotify and showNotify work as in the fourth level, at a
 * speed of 3.
 */
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

public class RacingLevelCanvas extends GameCanvas implements Runnable {

    public Display display;
    public Sprite collisionSprite;
    public Sprite backgroundSprite;
    boolean running;
    private Sprite playerSprite;
    public Image hazardImage;
    public Image jumpImage;
    private Sprite[] boats = new Sprite[1];
    private int[] boatSpeeds = new int[1];
    private Sprite[] floaters = new Sprite[1];
    private int[] floaterSpeeds = new int[1];
    private Sprite[] explosions = new Sprite[3];
    private Random random;
    boolean finished;
    public boolean active = true;
    public Image backImage;
    /**
     * run moves these counters by 5 per pass and sets one to -400 when the other reaches 0.
     * updateGame adds a point for each one below zero, and they are never drawn.
     */
    int scrollX1;
    int scrollX2 = -400;
    /**
     * Draw positions of the two hazardImage copies; y moves down 5 per pass, and tileY1 starting
     * at 0 makes the first pass move tileY2 to -795.
     */
    int tileX1;
    int tileY1;
    int tileX2;
    int tileY2 = -400;  // Start second background above screen
    /**
     * run copies the sprite position in, updatePlayer changes playerX, and both are written back
     * to the sprite.
     */
    private int playerX;
    private int playerY;
    private boolean moveEnabled = true;
    /**
     * Overwritten with the boat's x on every touch and release; updatePlayer compares playerX
     * against it.
     */
    int startX = this.getWidth();
    int startY = this.getHeight();
    public Thread gameThread;
    boolean dragging;
    boolean reverse;
    /**
     * The constructor sets margin to 1 and speed to 3: speed is the x step per tick and margin the
     * slack in the drag test.
     */
    int margin;
    int speed;
    Graphics graphics;
    public RiverRacing racing;

    public RacingLevelCanvas(Display display, RiverRacing racing) {
        super(true);
        this.display = display;
        this.racing = racing;
        this.random = new Random();
        this.setFullScreenMode(true);
        this.margin = 1;
        this.speed = 3;
        this.dragging = false;
        this.reverse = true;
        // Score and lives are reset only here and not in showNotify, so showing the screen again
        // keeps them.
        this.racing.score = 0;
        this.racing.lives = 5;
        System.out.println("dana kovaliiiiiiiiiiiiiiiii ");
    }

    /**
     * One tick: advance explosions, then test the player against both bank tiles, the boat and the
     * pickup, then recycle sprites at the line at y 415. At zero lives it saves the score, refills
     * lives to 5 and ends the round; the rest of the tick still runs.
     */
    private void updateGame() {

        // Each visible explosion shows frames 0 to 3 on successive ticks and is hidden on the tick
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
        // Pixel-level test against the opaque pixels of the bank tile where it is drawn.
        if (this.playerSprite.collidesWith(this.hazardImage, this.tileX1, this.tileY1, true)) {
            racing.stopSound(3);
            if (this.racing.soundOn) {
                racing.playSound(3);
            } else {
                racing.stopSound(3);
            }
            // The explosion is placed before the boat is moved back to 120,250, so it marks the
            // crash spot.
            spawnExplosion(playerSprite);
            playerSprite.setPosition(120, 250);
            reverse = true;
            racing.lives--;
            // Saving before the refill to 5 keeps the final score, and finished ends run after
            // this pass.
            if (racing.lives == 0) {

                racing.saveScore(racing.score);
                racing.lives = 5;
                finished = true;
                racing.showGameOver();
                
                try {
                    this.endRound();
                } catch (Exception ex) {
                }
            }

        }
        // If the first tile hit, the boat is already at 120,250, so this test uses the reset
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
        // Random x in 40..159 for a boat that has reached the collision line at y 415; it
        // reappears at y -52.
        int enemyX = this.random.nextInt(120) + 40;

        if (boats[0].collidesWith(this.collisionSprite, true)) {
            boats[0].setPosition(enemyX, -52);
            boats[0].setVisible(true);
        }


        // The loop covers one index, and its breaks end movement and scoring for the tick after a
        // crash or pickup.
        for (int i = 0; i < 1; i++) {
            boats[i].move(0, boatSpeeds[i]);
            floaters[i].move(0, floaterSpeeds[i]);
            // Random x in 40..149 used to respawn whatever the boat touched.
            int hitX = this.random.nextInt(110) + 40;

            if (playerSprite.collidesWith(boats[i], true)) {
                racing.stopSound(3);
                if (this.racing.soundOn) {
                    racing.playSound(3);
                } else {
                    racing.stopSound(3);
                }

                spawnExplosion(playerSprite);
                playerSprite.setPosition(120, 250);
                boats[i].setPosition(hitX, -80);
                boats[i].setVisible(true);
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
                    playerSprite.setPosition(120, 250);

                }

                break;
            } else if (scrollX1 < 0) {
                racing.score++;
            }
            if (scrollX2 < 0) {
                racing.score++;
            }
            // Reaching 900 ends the round and opens level select, but the rest of this tick still
            // runs, and run stops after the pass because finished is set.
            if (racing.score >= 900) {
                racing.stopSound(1);
                try {
                    this.endRound();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                racing.showLevelSelect("first");
            }
            // A pickup adds 50 and moves the floater to y -20 at a new x; the break skips the
            // recycle check.
            if (playerSprite.collidesWith(floaters[i], true)) {
                floaters[i].setVisible(false);
                racing.score = racing.score + 50;
                floaters[i].setPosition(hitX, -20);
                floaters[i].setVisible(true);
                break;
            } else {
                // Random x in 40..169; the floater goes back to y -20 once it reaches the
                // collision line.
                int floaterX = this.random.nextInt(130) + 40;
                if (floaters[0].collidesWith(this.collisionSprite, true)) {
                    floaters[0].setPosition(floaterX, -20);
                    floaters[0].setVisible(true);
                }
            }

        }
    }

    /**
     * collisionSprite is painted here too, but at y 415 it lies off a 400-pixel-high screen. The
     * life text is drawn before setColor, so it uses the previous frame's colour.
     */
    public void drawScene(Graphics g) {
        System.out.println("hiii this is draw method");
        this.backgroundSprite.paint(g);
        g.drawImage(this.hazardImage, this.tileX1, this.tileY1, 0);
        g.drawImage(this.hazardImage, this.tileX2, this.tileY2, 0);
        g.drawString("Life:" + racing.lives, 175, 0, 0);
        g.setColor(255, 255, 255);
        g.drawString("Score:" + racing.score, 0, 0, 0);
        g.drawImage(this.backImage, 1, 376, 0);
        this.playerSprite.paint(g);
        this.collisionSprite.paint(g);
        for (int i = 0; i < 1; i++) {
            boats[i].paint(g);
        }
        for (int i = 0; i < 1; i++) {
            floaters[i].paint(g);
        }
        for (int i = 0; i < 3; i++) {
            explosions[i].paint(g);
        }
        this.flushGraphics();

    }

    /**
     * While running, a pass sleeps 30, 22 and 25 ms, so each pass lasts at least 77 ms.
     */
    public void run() {
        graphics = this.getGraphics();
        while (!this.finished) {
            if (running) {
                playerX = playerSprite.getX();
                playerY = playerSprite.getY();
                this.backgroundSprite.nextFrame();
                this.playerSprite.nextFrame();
                updatePlayer();
                updateGame();
                drawScene(graphics);
                try {
                    Thread.sleep(30);
                } catch (InterruptedException ie) {
                }
            }
            // All start values, steps and resets are multiples of 5, so the == 0 tests are met
            // exactly.
            scrollX2 = scrollX2 + 5;
            if (scrollX2 == 0) {

                scrollX1 = -400;

            }
            if (scrollX1 == 0) {

                scrollX2 = -400;

            }
            scrollX1 = scrollX1 + 5;
            try {

                Thread.sleep(22);

            } catch (InterruptedException g) {
            }
            // scroll the two bank tiles downwards, wrapping each above the other
            tileY2 = tileY2 + 5;
            // 795 is a multiple of 5, so the == 0 tests are met; one copy reaching 0 moves the
            // other to -795.
            if (tileY2 == 0) {

                tileY1 = -795;

            }
            if (tileY1 == 0) {

                tileY2 = -795;

            }
            tileY1 = tileY1 + 5;
            try {

                Thread.sleep(25);

            } catch (InterruptedException g) {
            }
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
        // Setting finished only ends run after its current pass; clearScreens runs on the calling
        // thread.
        this.finished = true;
        racing.stopSound(1);
        racing.stopSound(3);

        racing.clearScreens();
    }

    // call when game is in pause mode...
    protected void hideNotify() {
        // finished ends the run loop, and active false keeps showNotify from restarting it.
        // Setting gameThread to null does not stop the thread.
        this.finished = true;
        this.active = false;
        gameThread = null;

    }

    // call when game is resumed...
    protected void showNotify() {
        // Every sprite is rebuilt after the superclass call, so sprite positions reset while score
        // and lives stay as they are.
        super.showNotify();
        System.out.println("in show notify");

        try {
            this.backgroundSprite = new Sprite(Image.createImage("/r1.jpg"), 240, 400);
            this.backgroundSprite.setPosition(0, 0);
            this.hazardImage = Image.createImage("/r2.png");
            this.backImage = Image.createImage("/back.jpg");
            this.collisionSprite = new Sprite(Image.createImage("/collision.png"));
            this.collisionSprite.setPosition(0, 415);
            this.playerSprite = new Sprite(Image.createImage("/2.png"), 43, 150);
            this.playerSprite.setPosition(120, 250);
            this.playerSprite.setVisible(true);
            // The enemy boat starts at 76,100 and falls 11 pixels per tick; the floater below
            // falls 6.
            this.boats[0] = new Sprite(Image.createImage("/n1.png"));
            this.boats[0].setPosition(76, 100);
            this.boatSpeeds[0] = 11;

            this.floaters[0] = new Sprite(Image.createImage("/f1.png"));
            this.floaters[0].setPosition(150, 150);
            this.floaterSpeeds[0] = 6;
            this.jumpImage = Image.createImage("/jump.png");
            for (int i = 0; i < 3; i++) {
                this.explosions[i] = new Sprite(Image.createImage("/Explosion.png"), 110, 125);
                this.explosions[i].setVisible(false);
            }
            // active is false after hideNotify, so a return to this screen waits for a touch
            // before play starts again.
            if (active) {

                this.startGame();
            }
        } catch (IOException ie) {
            ie.printStackTrace();

        }
    }

    public void pointerPressed(int x, int y) {
        // A touch after hideNotify starts a new game thread before the touch is handled.
        if (!this.active) {
            this.active = true;
            this.startGame();
        }
        // Any touch on the 240 by 400 area starts a drag from the boat's current x and applies one
        // step at once.
        if (x >= 0 && x <= 240 && y >= 0 && y <= 400) {
            startX = playerX;
            startY = playerY;
            moveEnabled = true;
            dragging = true;
            updatePlayer();
        }
        // The bottom-left 70 by 30 corner is the back button. It is also inside the drag area, so
        // the drag above has already started.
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
        // A release stops the drag, so later ticks drift the boat left by speed.
        if (x >= 0 && x <= 240 && y >= 0 && y <= 400) {
            startX = playerX;
            startY = playerY;
            moveEnabled = true;
            dragging = false;

        }

    }

    /**
     * Synchronized because both run's thread and the pointer handler call it. Dragging adds speed
     * per tick until x 200; otherwise the boat drifts left by speed until the sprite's x is 0 or
     * less.
     */
    private synchronized void updatePlayer() {
        if (moveEnabled) {
            if (dragging) {
                playerX += speed;
                // startX is the x at the last touch, so below 200 one step of 3 passes startX - 1
                // and dragging stays true; at 200 or more it stops.
                if (playerX >= 200) {
                    reverse = true;
                    dragging = false;
                } else if (playerX > startX - margin) {
                    reverse = true;
                    dragging = true;
                }
            } else if (reverse) {
                if (playerSprite.getX() <= 0) {
                    reverse = true;
                } else {
                    playerX -= speed;
                }
            }
            // This reads the sprite's x from before this step; at 195 or more, each tick spawns an
            // explosion while a pool slot is free.
            if (this.playerSprite.getX() >= 195) {
                dragging = false;
                spawnExplosion(playerSprite);
            }
        }

        // playerY is never changed here, so only the x position moves.
        playerSprite.setPosition(playerX, playerY);

    }
    /*
     * set the postion of the explosion sprite
     */

    private void spawnExplosion(Sprite sprite) {
        // The first hidden pool entry restarts at frame 0 on the sprite's position; when all three
        // are visible, nothing is added.
        for (int i = 0; i < 3; i++) {
            if (!explosions[i].isVisible()) {
                explosions[i].setFrame(0);
                explosions[i].setPosition(sprite.getX(), sprite.getY());
                explosions[i].setVisible(true);
                break;
            }
        }
    }
}
