/*
 * Shows the centred splash image. After 2000 ms a SplashTask calls dismissSplash, which cancels
 * the timer, clears the game's screens and shows the menu. The image is loaded only when it is
 * null and is released on hide.
 */
import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashCanvas extends Canvas
{
  private Timer timer = new Timer();
  private Image splashImage;
  private RiverRacing game;

  public SplashCanvas(Display d, RiverRacing g)
  {
    this.game = g;
  }

  protected void paint(Graphics g)
  {
    g.drawImage(this.splashImage, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
  }

  private void dismiss()
  {
    // Cancelling ends the timer so the task does not fire again.
    this.timer.cancel();
   this.game.clearScreens();
    this.game.showMenu();
  }

  protected void showNotify() {
    try {
      if (this.splashImage == null) {
        this.splashImage = Image.createImage("/splash.jpg");
      }
    } catch (IOException ioe) {
      ioe.printStackTrace();
    }
    this.timer.schedule(new SplashTask(this), 2000L);
  }

  protected void hideNotify()
  {
    this.splashImage = null;
  }

  static void dismissSplash(SplashCanvas sc)
  {
    sc.dismiss();
  }
}
