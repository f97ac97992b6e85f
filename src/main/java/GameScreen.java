/*
 * Runs a river level on a GameCanvas where the player dodges falling enemies and hazard rows and
 * collects floaters. showNotify loads the sprites and, when shouldResume is set, calls startGame,
 * which starts a thread. The thread's run loop reads the player position, moves the player,
 * applies collisions and scoring in updateGame and draws with renderGame. Touch handlers on the UI
 * thread set the drag flags that the synchronized movePlayer turns into sideways steps. Lives and
 * score are kept on the RiverRacing object; losing the last life or reaching 2100 points calls
 * endGame, which sets finished to stop the loop and hands the display to another screen.
 */
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

public class GameScreen extends GameCanvas implements Runnable {
    public Image backImage;
    public Image hazardImage;
    public Image jumpImage;
    private Display display;
    private Sprite player;
    private Sprite[] enemySprites = new Sprite[2];
    private int[] enemySpeeds = new int[2];
    private Sprite[] floaters = new Sprite[2];
    private int[] floaterSpeeds = new int[2];
    /**
     * The three explosion sprites form a pool: spawnExplosion takes the first hidden one, so at
     * most three blasts show at once and a request made while all three are visible is dropped.
     */
    private Sprite[] explosions = new Sprite[3];
    private Random random;
    public long frameDelay;
    public int elapsed;
    public int playerX;
    public int playerY;
    public boolean moveEnabled = true;
    /**
     * Anchor of the current drag; every press and release overwrites it with the player's
     * position, so the canvas width it starts with only matters before the first touch.
     */
    int startX = this.getWidth();
    int startY = this.getHeight();
    public boolean shouldResume = true;
    /**
     * Loop exit flag for run; endGame and hideNotify set it, and only startGame clears it.
     */
    boolean finished;
    boolean running;
    boolean dragging;
    boolean retreating;
    /**
     * Slack in pixels when comparing playerX with startX during a drag.
     */
    int dragTolerance;
    /**
     * Pixels the player moves per movePlayer call, in either direction.
     */
    int dragStep;
    Graphics g;
    public Thread thread;
    public Sprite background;
    public Sprite groundSprite;
    /**
     * Two counters that step by 5 each loop pass; while either is negative, updateGame adds points
     * for it.
     */
    int scroll1;
    int scroll2;
    int hazardX1;
    int hazardY1;
    int hazardX2;
    int hazardY2 = -400;
    private RiverRacing game;

    public GameScreen(Display display, RiverRacing midlet) {
        // true makes GameCanvas suppress key events, so input reaches this screen through the
        // pointer methods.
        super(true);

        this.display = display;
        this.game = midlet;
        random = new Random();
        frameDelay = 33;
        elapsed = 0;
        this.setFullScreenMode(true);
        dragTolerance = 2;
        dragStep = 5;

        dragging = false;
        retreating = true;

    }

    /**
     * Updates the game
     */
    public void updateGame() {
        int i;
        // Each visible explosion advances one frame per tick from 0 to 3 and is hidden on the tick
        // after frame 3, so a blast shows for four ticks.
        for (i = 0; i < 3; i++) {
            if (explosions[i].isVisible()) {
                if (explosions[i].getFrame() < 3) {
                    explosions[i].nextFrame();
                } else {

                    explosions[i].setVisible(false);
                }
            }
        }
        // Pixel-level test against the first hazard row; a hit restarts the water sound by
        // stopping it first, moves the player back to (120, 250) and costs a life.
        if (player.collidesWith(hazardImage, hazardX1, hazardY1, true)) {
            game.stopSound(3);
            if (game.soundOn) {
                game.playSound(3);
            } else {
                game.stopSound(3);
            }
            spawnExplosion(player);
            player.setPosition(120, 250);

            retreating = true;
            game.lives--;
            // On the last life the score goes to saveScore and lives reset to 5; endGame stops the
            // loop, but the remaining checks of this tick still run.
            if (game.lives == 0) {
                game.saveScore(game.score);
                game.lives = 5;
                finished = true;
                game.showGameOver();

                try {
                    endGame();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        // Same handling for the second hazard row.
        if (player.collidesWith(hazardImage, hazardX2, hazardY2, true)) {
            game.stopSound(3);
            if (game.soundOn) {
                game.playSound(3);
            } else {
                game.stopSound(3);
            }
            spawnExplosion(player);
            player.setPosition(120, 250);

            retreating = true;
            game.lives--;
            if (game.lives == 0) {
                game.saveScore(game.score);
                game.lives = 5;
                finished = true;
                game.showGameOver();

                try {
                    endGame();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }


        // One random x in 40..159 is shared, so both enemies respawn at the same x if they reach
        // the ground sprite on the same tick.
        int enemyX = random.nextInt(120) + 40;
        if (enemySprites[0].collidesWith(groundSprite, true)) {
            enemySprites[0].setPosition(enemyX, 0);
            enemySprites[0].setVisible(true);
        }
        if (enemySprites[1].collidesWith(groundSprite, true)) {
            enemySprites[1].setPosition(enemyX, 0);
            enemySprites[1].setVisible(true);
        }


        // Each pass moves one enemy and one floater down by their speeds; hitX, in 40..169, is
        // where that enemy or floater restarts after touching the player.
        for (i = 0; i < 2; i++) {
            enemySprites[i].move(0, enemySpeeds[i]);
            floaters[i].move(0, floaterSpeeds[i]);
            int hitX = random.nextInt(130) + 40;
            if (player.collidesWith(enemySprites[i], true)) {
                game.stopSound(3);
                if (game.soundOn) {
                    game.playSound(3);

                } else {
                    game.stopSound(3);
                }
                spawnExplosion(player);
                player.setPosition(120, 250);
                // The hit enemy restarts at y -70, above the visible area.
                enemySprites[i].setPosition(hitX, -70);
                enemySprites[i].setVisible(true);
                retreating = true;
                game.lives--;
                if (game.lives == 0) {
                    game.saveScore(game.score);
                    game.lives = 5;
                    finished = true;
                    game.showGameOver();
                    try {
                        endGame();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Leaving the loop skips the second enemy and floater for this tick.
                break;

            } else {


                // Points come only on passes without an enemy hit, one per negative scroll
                // counter, so up to four per tick over the two passes.
                if (scroll1 < 0) {
                    game.score++;
                }
                if (scroll2 < 0) {
                    game.score++;
                }
                // At 2100 points the background music stops, the level ends and the level select
                // screen offers the second option; break leaves the loop, so nothing more moves
                // this tick.
                if (game.score >= 2100) {
                    game.stopSound(1);
                    try {
                        endGame();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    game.showLevelSelect("second");
                    break;
                }

            }

            // Catching a floater is worth 50 points; it then reappears just above the top edge.
            if (player.collidesWith(floaters[i], true)) {
                game.score = game.score + 50;
                floaters[i].setPosition(hitX, -20);
                floaters[i].setVisible(true);
                // When the catch happens on the first pass, break also skips the second enemy and
                // floater for this tick.
                break;
            }
            int floaterX = random.nextInt(120) + 40;
            // Both floaters are checked on every pass, so twice per tick, and they share one
            // random x in 40..159.
            if (floaters[0].collidesWith(groundSprite, true)) {
                floaters[0].setPosition(floaterX, 0);
                floaters[0].setVisible(true);
            }
            if (floaters[1].collidesWith(groundSprite, true)) {
                floaters[1].setPosition(floaterX, 0);
                floaters[1].setVisible(true);
            }

        }


    }

    /**
     * Renders the game
     */
    public void renderGame(Graphics g) {
        // The draw order sets the layering: background, hazards, text, then the bottom image at
        // (1, 376), inside the area pointerPressed uses to leave for the menu, then the player,
        // ground, enemies, floaters and explosions on top.
        background.paint(g);
        g.drawImage(hazardImage, hazardX1, hazardY1, 0);
        g.drawImage(hazardImage, hazardX2, hazardY2, 0);
        g.drawString("Life:" + game.lives, 175, 0, 0);
        g.setColor(255, 255, 255);
        g.drawString("Score:" + game.score, 0, 0, 0);
        g.drawImage(backImage, 1, 376, 0);
        player.paint(g);
        groundSprite.paint(g);
        int i;
        for (i = 0; i < 2; i++) {
            enemySprites[i].paint(g);
        }
        for (i = 0; i < 2; i++) {
            floaters[i].paint(g);
        }
        for (i = 0; i < 3; i++) {
            explosions[i].paint(g);
        }
        // GameCanvas draws to an off-screen buffer; nothing appears until flushGraphics copies it
        // to the display.
        this.flushGraphics();


    }

    //Main game loop
    public void run() {

        // The graphics object is fetched once and reused for every frame.
        g = this.getGraphics();

        while (!finished) {
            // Only startGame sets running, so before that the loop just advances the counters
            // below.
            if (running) {
                // The position is read back from the sprite each frame, so movePlayer starts from
                // where the sprite really is, including after a collision reset.
                playerX = player.getX();
                playerY = player.getY();
                System.out.println(playerY);
                System.out.println(playerX);

                background.nextFrame();
                player.nextFrame();
                movePlayer();

                updateGame();
                renderGame(g);
                try {

                    // With running set, one pass sleeps 35 + 20 + 25 = 80 ms; otherwise 45 ms.
                    Thread.sleep(35);
                } catch (InterruptedException e) {
                }


            }//end of if
            // Trace from zero: on the first pass scroll2 becomes 5, then scroll1 is still 0, so
            // scroll2 is set to -400 and scroll1 to 5. scroll2 returns to 0 after 80 passes and
            // sends scroll1 to -400, so the two keep alternating. The equality tests only work
            // because every value stays a multiple of 5.
            scroll2 = scroll2 + 5;
            if (scroll2 == 0) {
                scroll1 = -400;
            }

            if (scroll1 == 0) {
                scroll2 = -400;
            }
            scroll1 = scroll1 + 5;

            try {

                Thread.sleep(20);
            } catch (InterruptedException e) {
            }

            // The hazard rows alternate the same way with -795. hazardY1 starts at 0, so on the
            // first pass hazardY2 goes to -795 instead of -395 and hazardY1 to 5. hazardY2 reaches
            // 0 after 159 more passes, and that sends hazardY1 back to -795.
            hazardY2 = hazardY2 + 5;
            if (hazardY2 == 0) {
                hazardY1 = -795;
            }

            if (hazardY1 == 0) {
                hazardY2 = -795;
            }
            hazardY1 = hazardY1 + 5;

            try {

                Thread.sleep(25);
            } catch (InterruptedException e) {
            }
        } //end of while


    }


    //Called when hiding the game screen
    protected void hideNotify() {
        // Clearing shouldResume means the next showNotify loads the sprites without starting play,
        // and the game waits for a touch.
        finished = true;
        shouldResume = false;
        thread = null;
    }

    //Called when showing the game screen
    protected void showNotify() {
        try {
            // Every show rebuilds all sprites and images, so all positions start over. The
            // background is cut into 240x400 frames and the player into 43x150 frames.
            background = new Sprite(Image.createImage("/r1.jpg"), 240, 400);
            background.setPosition(0, 0);
            groundSprite = new Sprite(Image.createImage("/collision.png"));
            groundSprite.setPosition(0, 415);
            hazardImage = Image.createImage("/r2.png");
            backImage = Image.createImage("/back.jpg");
            player = new Sprite(Image.createImage("/2.png"), 43, 150);
            player.setPosition(120, 250);
            player.setVisible(true);
            enemySprites[0] = new Sprite(Image.createImage("/n2.png"));
            enemySprites[0].setPosition(40, -100);
            enemySpeeds[0] = 12;

            enemySprites[1] = new Sprite(Image.createImage("/n1.png"));
            enemySprites[1].setPosition(160, 150);
            enemySpeeds[1] = 11;

            floaters[0] = new Sprite(Image.createImage("/f1.png"));
            floaters[0].setPosition(67, 0);
            floaterSpeeds[0] = 8;

            floaters[1] = new Sprite(Image.createImage("/f1.png"));
            floaters[1].setPosition(175, 60);
            floaterSpeeds[1] = 8;

            jumpImage = Image.createImage("/jump.png");

            int i;
            for (i = 0; i < 3; i++) {
                // All three explosions start hidden, which is how spawnExplosion finds a free
                // slot.
                explosions[i] = new Sprite(Image.createImage("/Explosion.png"), 110, 125);
                explosions[i].setVisible(false);

            }
            if (shouldResume) {
                startGame();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the game loop thread and the background music.
     */
    public void startGame() {
        // The flags are set before the thread starts so the first pass of run already sees running
        // and not finished.
        running = true;
        finished = false;
        thread = new Thread(this);
        thread.start();
        //Starts the main game loop on a separate thread;
        if (game.soundOn) {
            game.playSound(1);

        } else {
            game.stopSound(1);
        }
    }

    //Ends the current game and stops any active sounds
    public void endGame() {
        // run leaves its loop only after finishing the current pass; clearScreens drops the level
        // references held by RiverRacing.
        finished = true;
        game.stopSound(1);
        game.stopSound(3);

        game.clearScreens();
    }

    //Handles pointer pressed events
    public void pointerPressed(int x1, int y1) {
        // After hideNotify, the first touch restarts the loop and the music before being handled
        // as a drag.
        if (shouldResume == false) {
            shouldResume = true;
            startGame();
        }
        System.out.println("x" + x1 + "y" + y1);
        // A touch anywhere in the 240x400 area starts a drag from the player's current position
        // and takes one step at once.
        if (x1 >= 0 && x1 <= 240) {
            if (y1 >= 0 && y1 <= 400) {
                startX = playerX;
                startY = playerY;
                System.out.println("sx=" + startX);
                System.out.println("sy=" + startY);
                moveEnabled = true;
                dragging = true;
                movePlayer();
            }
        }

        // A press in the bottom-left corner (x 0..70, y 370..400) saves the score, ends the level
        // and shows the menu with its music; the drag block above has already run, so the player
        // still takes one step.
        if ((x1 >= 0 && x1 <= 70) && (y1 >= 370 && y1 <= 400)) {
            game.saveScore(game.score);
            try {
                endGame();
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            if (game.soundOn) {
                game.playSound(2);
            }
            else
            {
                game.stopSound(2);
            }
            game.showMenu();
        }
    }

    //Handles pointer released events
    public void pointerReleased(int x, int y) {
        // Releasing clears dragging, so later movePlayer calls take the retreating branch and step
        // the player back left.
        if (x >= 0 && x <= 240) {
            if (y >= 0 && y <= 400) {

                startX = playerX;
                startY = playerY;
                System.out.println("sX=" + startX);
                moveEnabled = true;

                dragging = false;

            }

        }

    }


    //player to move and perform post-move actions
    public synchronized void movePlayer() {
        // Synchronized because both the loop thread and the pointer handlers call it. Example: a
        // drag starting at x 120 moves to 125, 130 and so on, and the call that reaches 200 clears
        // dragging; after that the player steps back 5 per call while its sprite x is above 0.
        if (moveEnabled) {
            if (dragging) {
                //moving the player to the right

                playerX = playerX + dragStep;
                if (playerX >= 200) {
                    retreating = true;
                    dragging = false;
                } else if (playerX > startX - dragTolerance) {
                    retreating = true;
                    dragging = true;
                }

            } else if (retreating) {
                //moving the player towards left, retreating to the origin
                if (player.getX() > 0) {

                    playerX = playerX - dragStep;
                } else {
                    retreating = true;
                }
            }
            //Check if the player has moved too far to the right
            if (player.getX() >= 220) {

                dragging = false;

                spawnExplosion(player);

            }

        }

        player.setPosition(playerX, playerY);

    }


    /**
     * Reuses the first hidden pool slot and restarts its animation at frame 0 at the given
     * sprite's top-left corner; if all three are visible, nothing is spawned.
     */
    public void spawnExplosion(Sprite primaryObject) {
        int i;
        for (i = 0; i < 3; i++) {
            if (!explosions[i].isVisible()) {
                System.out.println("hii is in");
                explosions[i].setFrame(0);
                explosions[i].setPosition(primaryObject.getX(), primaryObject.getY());

                explosions[i].setVisible(true);
                break;
            }


        }


    }
}
