/*
 * Shows the high score screen. showNotify loads the background image; paint draws it centred, with
 * the stored score from StorageCanvas written below it; any press inside 240x400 returns to the
 * menu. hideNotify drops the images and clears the game's menuScreen reference.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class HighScoreCanvas extends GameCanvas
{
  Image scoreImage;
  Image image;
  RiverRacing game;
  String message = "nothing";
  StorageCanvas scoreStore;
  public int highScore = 0;
  Display display;

  public HighScoreCanvas(Display display, RiverRacing game)
  {
    super(true);
    System.out.println("in Score class");
    this.game = game;
    this.display = display;
    // Opening the store here creates the default records on first run, before paint reads them.
    this.scoreStore = new StorageCanvas(this.display, game);
  }

  public void showNotify() {
    try {
      this.scoreImage = Image.createImage("/score.jpg");
    } catch (IOException ioe) {
      ioe.printStackTrace();
    }
  }

  public void hideNotify() {
    this.game.menuScreen = null;
    this.scoreImage = null;
    this.image = null;
  }

  public void pointerPressed(int x, int y) {
    if ((x >= 0) && (x <= 240))
    {
      if ((y >= 0) && (y <= 400)) {
        System.out.println("bbbbbbbbbbbbb");
        this.game.showMenu();
      }
    }
  }

  public void paint(Graphics graphics) {
    graphics.drawImage(this.scoreImage, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);

    // Reads record 2 on every repaint and shows 0 if it is missing or unreadable.
    this.highScore = this.scoreStore.loadScore(this.game.scoreSlot).score;
    // Drawn at the fixed point (60, 200), not relative to the canvas size.
    graphics.drawString("High Score " + this.highScore, 60, 200, Graphics.TOP | Graphics.LEFT);
  }
}
