/*
 * Shows the level-complete picture and, on a press, moves to the next level chosen through the
 * three public flags. The image is loaded on each show and released on hide, so it is held in
 * memory only while the canvas is visible.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LevelCompleteCanvas extends Canvas
{
  private Image levelImage;
  private RiverRacing game;
  public boolean option1Enabled;
  public boolean option2Enabled;
  public boolean option3Enabled;

  public LevelCompleteCanvas(Display d, RiverRacing midlet)
  {
    this.game = midlet;
  }

  protected void paint(Graphics g)
  {
    g.drawImage(this.levelImage, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
  }

  protected void showNotify() {
    try {
      this.levelImage = Image.createImage("/level-co.jpg");
    } catch (IOException ioe) {
      ioe.printStackTrace();
    }
  }

  protected void hideNotify() {
    this.levelImage = null;
  }

  /**
   * A press anywhere acts. showLevelSelect enables one option at a time, which opens its level.
   * With no flag set, a press does nothing.
   */
  public void pointerPressed(int x, int y) {
    // The three checks are independent, so if more than one flag were set, each branch would run
    // in turn.
    if (this.option1Enabled) {
      this.game.showSecondLevel();
      // Sound 1 for the new level is started only when sound is on.
      if (game.soundOn == true)
        this.game.playSound(1);
      else
        game.stopSound(1);
    }
    if (this.option2Enabled) {
      this.game.showThirdLevel();
      if (game.soundOn == true)
        this.game.playSound(1);
      else
        game.stopSound(1);
    }
    if (this.option3Enabled) {
      this.game.showFourthLevel();
      if (game.soundOn == true)
        this.game.playSound(1);
      else
        game.stopSound(1);
    }
  }
}
