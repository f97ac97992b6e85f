/*
 * Runs the river level on a GameCanvas. showNotify loads the images and sprites and starts a
 * thread. Each pass of that thread's loop reads the player position, applies touch steering in
 * updatePlayer, resolves collisions and scoring in update, then draws in render. The touch
 * handlers and the loop share the drag flags and player coordinates, which is why updatePlayer is
 * synchronized. Lives and score are kept on the RiverRacing object. Losing the last life, reaching
 * the score target or pressing the back button calls stopGame, whose finished flag ends the loop.
 */
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.Sprite;

/**
 * Canvas for the river level. The run loop moves, updates and draws the game only while running,
 * but the scroll offsets and river banks keep advancing on every pass.
 */
public class GameView extends GameCanvas
  implements Runnable
{
	
  private Display display;
  public Sprite background;
  public Sprite groundSprite;
  boolean running;
  public Image hazardImage;
  public Image jumpImage;
  private Sprite player;
  /**
   * Cleared by hideNotify. showNotify only starts the game while this is true, and pointerPressed
   * restarts the game when it is false.
   */
  public boolean shown=true;
  /**
   * Parallel arrays: enemySpeeds[i] is how many pixels enemies[i] moves down on each update.
   */
  private Sprite[] enemies = new Sprite[2];
  private int[] enemySpeeds = new int[2];
  /**
   * Parallel arrays like the enemy ones, for the collectable sprites worth 50 points.
   */
  private Sprite[] floaters = new Sprite[2];
  private int[] floaterSpeeds = new int[2];
  /**
   * Pool of three explosion animations; spawnExplosion reuses the first hidden one.
   */
  private Sprite[] explosions = new Sprite[3];
  private Random random;
  boolean finished;
  public Image backImage;
  /**
   * Scroll counters advanced in run; while either is negative, update adds points to the score.
   */
  int bgOffsetA;
  int bgOffsetB;
  /**
   * Both bank images are drawn and collision-tested at these coordinates; only the Y values
   * change, in run.
   */
  int bank1X;
  int bank1Y;
  int bank2X;
  int bank2Y;
  public Thread gameThread;
  public long frameDelay;
  public int elapsed;
  /**
   * Working copy of the player position: run reads it from the sprite each frame and updatePlayer
   * writes it back.
   */
  public int playerX;
  public int playerY;
  public boolean moveEnabled = true;
  int dragStartX = getWidth();
  int dragStartY = getHeight();
  boolean dragging;
  boolean autoMove;
  int dragTolerance;
  int moveStep;
  Graphics graphics;
  private RiverRacing racing;

  public GameView(Display display, RiverRacing racing)
  {
    super(true);
    // Starts the second bank above the screen. Because bank1Y begins at 0, the first run pass
    // moves it on to -795.
    bank2Y = -400;
    this.display = display;
    this.racing = racing;
    random = new Random();
    frameDelay = 33L;
    elapsed = 0;
    setFullScreenMode(true);
    // moveStep is the number of pixels per updatePlayer call in either direction; dragTolerance is
    // the margin compared against the drag origin.
    dragTolerance = 2;
    moveStep = 5;
    dragging = false;
    autoMove = true;
  }

  public void update()
  {
    // Each visible explosion shows frames 0 to 3, one per update, and is hidden on the update
    // after frame 3.
    for (int i = 0; i < 3; i++)
      if (explosions[i].isVisible()) {
        if (explosions[i].getFrame() < 3) {
          explosions[i].nextFrame();
        }
        else {
          explosions[i].setVisible(false);
        }
      }
    // Pixel-level test against the hazard image placed at the first bank's coordinates.
    if (player.collidesWith(hazardImage, bank1X, bank1Y, true))
    {
      // Stopping first makes the crash sound restart from the beginning when sound is on.
      racing.stopSound(3);
      if (racing.soundOn == true)
        racing.playSound(3);
      else
        racing.stopSound(3);
      spawnExplosion(player);
      // Only the sprite is reset here; run copies it into playerX and playerY at the start of the
      // next frame, so the reset sticks.
      player.setPosition(120, 250);
      autoMove = true;
      racing.lives -= 1;
      if ((racing.lives == 0))
      {
        racing.saveScore(racing.score);
        // Lives are refilled before game over so the next game starts with 5.
        racing.lives = 5;
        finished = true;
        racing.showGameOver();
        try
        {
          stopGame();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }

    if (player.collidesWith(hazardImage, bank2X, bank2Y, true))
    {
      racing.stopSound(3);
      if (racing.soundOn == true)
        racing.playSound(3);
      else
        racing.stopSound(3);
      spawnExplosion(player);
      player.setPosition(120, 250);
      autoMove = true;
      racing.lives -= 1;
      if ((racing.lives == 0))
      {
        racing.saveScore(racing.score);
        racing.lives = 5;
        finished = true;
        racing.showGameOver();
        try {
          stopGame();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }

    // Random x from 40 to 159. An enemy that reaches the ground sprite at y 415 respawns at the
    // top at this x.
    int enemyX = random.nextInt(120) + 40;
    if (enemies[0].collidesWith(groundSprite, true)) {
      enemies[0].setPosition(enemyX, 0);
      enemies[0].setVisible(true);
    }

    if (enemies[1].collidesWith(groundSprite, true)) {
      enemies[1].setPosition(enemyX, 0);
      enemies[1].setVisible(true);
    }

    for (int i = 0; i < 2; i++) {
      enemies[i].move(0, enemySpeeds[i]);
      floaters[i].move(0, floaterSpeeds[i]);
      // Random x from 40 to 169, used below if enemy i is hit or floater i is collected.
      enemyX = random.nextInt(130) + 40;
      if (player.collidesWith(enemies[i], true))
      {
        racing.stopSound(3);
        if (racing.soundOn == true)
          racing.playSound(3);
        else {
          racing.stopSound(3);
        }
        spawnExplosion(player);

        player.setPosition(120, 250);
        enemies[i].setPosition(enemyX, -70);
        enemies[i].setVisible(true);
        autoMove = true;
        racing.lives -= 1;
        if ((racing.lives == 0))
        {
          racing.saveScore(racing.score);
          racing.lives = 5;
          finished = true;
          racing.showGameOver();

          try
          {
            stopGame();
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        // After a crash the rest of this update, including scoring and floater checks, is skipped.
        break;
      }

      // Each pass of the loop can add up to two points, so one update adds up to four while both
      // offsets are negative.
      if (bgOffsetA < 0)
        racing.score += 1;

      if (bgOffsetB < 0)
        racing.score += 1;

      // level finished once the score target is reached
      if (racing.score >= 3400)
      {
        racing.stopSound(1);
        try
        {
          // Setting finished makes the thread's loop return on its next pass.
          stopGame();
        } catch (Exception e) {
          e.printStackTrace();
        }
        racing.showLevelSelect("third");
        break;
      }

      if (player.collidesWith(floaters[i], true))
      {
        racing.score += 50;
        floaters[i].setPosition(enemyX, -20);
        floaters[i].setVisible(true);
        break;
      }

      enemyX = random.nextInt(120) + 40;
      // Floaters that reach the ground respawn at the top; both get the same x when they land on
      // the same update.
      if (floaters[0].collidesWith(groundSprite, true)) {
        floaters[0].setPosition(enemyX, 0);
        floaters[0].setVisible(true);
      }
      if (floaters[1].collidesWith(groundSprite, true)) {
        floaters[1].setPosition(enemyX, 0);
        floaters[1].setVisible(true);
      }
    }
  }

  /**
   * Draws back to front: background, both banks, the HUD text and back button image, then the
   * player, ground, enemies, floaters and explosions. flushGraphics then shows the off-screen
   * buffer.
   */
  public void render(Graphics g)
  {
    background.paint(g);
    g.drawImage(hazardImage, bank1X, bank1Y, 0);
    g.drawImage(hazardImage, bank2X, bank2Y, 0);
    g.drawString("Life:" + racing.lives, 175, 0, 0);
    g.setColor(255,255,255);
    g.drawString("Score:" + racing.score, 0, 0, 0);
    g.drawImage(backImage, 1, 376, 0);

    player.paint(g);
    groundSprite.paint(g);
    for (int i = 0; i < 2; i++)
      enemies[i].paint(g);
    for (int i = 0; i < 2; i++)
      floaters[i].paint(g);
    for (int i = 0; i < 3; i++)
      explosions[i].paint(g);
    flushGraphics();
  }

  public void run()
  {
    // The finished flag is checked on every pass, so stopGame or hideNotify ends this thread.
    graphics = getGraphics();
    while(true)
    {
      if (finished) return;
     
      if (running)
      {
        playerX = player.getX();
        playerY = player.getY();

        System.out.println(playerY);
        System.out.println(playerX);
        // Advances the 240x400 background animation and the 43x150 player animation by one frame
        // each.
        background.nextFrame();
        player.nextFrame();
        updatePlayer();
        update();
        render(graphics);
        try
        {
          Thread.sleep(35L);
        } catch (InterruptedException e) {
        }
      }
      // the two offsets take turns wrapping back to -400
      bgOffsetB += 5;
      // Starting with both offsets at 0, the first pass sets bgOffsetB to -400 because bgOffsetA
      // is still 0. bgOffsetB then climbs back to 0 after 80 passes, which sends bgOffsetA to
      // -400.
      if (bgOffsetB == 0) {
        bgOffsetA = -400;
      }
      if (bgOffsetA == 0) {
        bgOffsetB = -400;
      }
      bgOffsetA += 5;
      try {
        Thread.sleep(18);
      }
      catch (InterruptedException e) {
      }
      // the two river banks take turns wrapping back to -795
      bank2Y += 5;
      // bank1Y starts at 0, so the first pass sets bank2Y to -795. After 159 more passes bank2Y
      // reaches 0, and bank1Y goes to -795.
      if (bank2Y == 0) {
        bank1Y = -795;
      }
      if (bank1Y == 0) {
        bank2Y = -795;
      }
      bank1Y += 5;
      try
      {
        Thread.sleep(30);
      }
      catch (InterruptedException e)
      {
      }
    }
  }

  /**
   * Sets finished so the loop returns, and clears shown so showNotify will not start the game
   * again; a later press does that instead.
   */
  protected void hideNotify()
  {
    finished = true;
    shown = false;
    this.gameThread = null;
  }

  /**
   * Rebuilds every image and sprite each time the canvas is shown, which resets all positions. The
   * sizes 240x400, 43x150 and 110x125 are frame sizes for animated sprites.
   */
  protected void showNotify()
  {
    try
    {
      this.background = new Sprite(Image.createImage("/r1.jpg"), 240, 400);
      this.background.setPosition(0, 0);

      this.groundSprite = new Sprite(Image.createImage("/collision.png"));
      this.groundSprite.setPosition(0, 415);

      this.hazardImage = Image.createImage("/r2.png");

      this.backImage = Image.createImage("/back.jpg");

      this.player = new Sprite(Image.createImage("/2.png"), 43, 150);

      this.player.setPosition(120, 250);
      this.player.setVisible(true);

      this.enemies[0] = new Sprite(Image.createImage("/n2.png"));
      this.enemies[0].setPosition(40, -100);
      this.enemySpeeds[0] = 12;
      this.enemies[1] = new Sprite(Image.createImage("/n1.png"));
      this.enemies[1].setPosition(160, 150);
      this.enemySpeeds[1] = 11;
      this.floaters[0] = new Sprite(Image.createImage("/f1.png"));
      this.floaters[0].setPosition(67, 0);
      this.floaterSpeeds[0] = 8;
      this.floaters[1] = new Sprite(Image.createImage("/f1.png"));
      this.floaters[1].setPosition(175, 60);
      this.floaterSpeeds[1] = 8;
      this.jumpImage = Image.createImage("/jump.png");
      for (int i = 0; i < 3; i++) {
        this.explosions[i] = new Sprite(Image.createImage("/Explosion.png"), 110, 125);
        this.explosions[i].setVisible(false);
      }
      if(shown==true)
      startGame();
    } catch (IOException ioe) {
      ioe.printStackTrace();
    }
  }

  /**
   * Clears finished before starting a new thread, so its run loop does not return at once.
   */
  public void startGame()
  {
    this.running = true;
    this.finished = false;
    this.gameThread = new Thread(this);
    this.gameThread.start();
    if (racing.soundOn == true)
      racing.playSound(1);
    else
      racing.stopSound(1);
  }

  /**
   * Only sets the flag; the loop sees it on its next pass, so the current frame may still
   * complete.
   */
  public void stopGame()
  {
    this.finished = true;
    racing.stopSound(1);
    racing.stopSound(3);
    racing.clearScreens();
  }

  /**
   * Any press inside 240x400 starts a rightward drag from the current position. The back-button
   * zone lies inside that area, so a press there also starts the drag before leaving for the menu.
   */
  public void pointerPressed(int x, int y)
  {
    if(shown==false) {
        shown=true;
        startGame();
    }
    System.out.println("x" + x + "y" + y);
    if ((x >= 0) && (x <= 240))
    {
      if ((y >= 0) && (y <= 400)) {
        this.dragStartX = this.playerX;
        this.dragStartY = this.playerY;
        System.out.println("sx=" + this.dragStartX);
        System.out.println("sy=" + this.dragStartY);
        this.moveEnabled = true;
        this.dragging = true;
        updatePlayer();
      }
    }
    // back button in the lower left corner
    if ((x >= 0) && (x <= 70))
      if ((y >= 370) && (y <= 400))
      {
        racing.saveScore(racing.score);
        try {
          stopGame();
        } catch (Exception e) {
          e.printStackTrace();
        }
        if (racing.soundOn == true)
          racing.playSound(2);
        else
          racing.stopSound(2);
       racing.showMenu();
      }
  }

  /**
   * Ending the drag lets updatePlayer switch to drifting left.
   */
  public void pointerReleased(int x, int y)
  {
    if ((x >= 0) && (x <= 240))
    {
      if ((y >= 0) && (y <= 400)) {
        this.dragStartX = this.playerX;
        this.dragStartY = this.playerY;
        System.out.println("sX=" + this.dragStartX);

        this.moveEnabled = true;

        this.dragging = false;
      }
    }
  }

  /**
   * Example: from x 120, a drag adds 5 per call and reaches 200 after 16 calls, where dragging
   * stops. autoMove then takes off 5 per call until the sprite's x is 0 or less. playerY is never
   * changed here.
   */
  public synchronized void updatePlayer()
  {
    if (this.moveEnabled)
    {
      if (this.dragging)
      {
        this.playerX += this.moveStep;
        if (this.playerX >= 200) {
          this.autoMove = true;
          this.dragging = false;
        }
        else if (this.playerX > this.dragStartX - this.dragTolerance)
        {
          this.autoMove = true;
          this.dragging = true;
        }
      }
      else if (this.autoMove) {
        if (this.player.getX() <= 0) {
          this.autoMove = true;
        }
        else {
          this.playerX -= this.moveStep;
        }
      }
      // Reaching x 220 ends the drag and shows an explosion at the player without costing a life.
      if (this.player.getX() >= 220) {
        this.dragging = false;
        spawnExplosion(this.player);
      }
    }
    // The position is applied on every call, even when moveEnabled is false.
    this.player.setPosition(this.playerX, this.playerY);
  }

  /**
   * Places the first hidden explosion at the sprite's top-left corner, starting at frame 0. If all
   * three are visible, no explosion is shown.
   */
  public void spawnExplosion(Sprite sprite)
  {
    for (int i = 0; i < 3; i++)
      if (!this.explosions[i].isVisible()) {
        System.out.println("hii is in");
        this.explosions[i].setFrame(0);
        this.explosions[i].setPosition(sprite.getX(), sprite.getY());
        this.explosions[i].setVisible(true);
        break;
      }
  }
}
