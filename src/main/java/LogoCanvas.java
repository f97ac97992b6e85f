/*
 * Shows the centred logo for two seconds, then hands over to the game. showNotify loads the image
 * if it is absent and schedules a ForwardingTask on the timer; finishLogo cancels the timer and
 * calls the game's startGame. finishLogoTask is a static entry point that reaches the private
 * finishLogo.
 */
import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LogoCanvas extends Canvas
{
  private Timer timer = new Timer();
  private Image logoImage;
  private RiverRacing game;

  public LogoCanvas(Display d, RiverRacing g)
  {
    this.game = g;
  }

  protected void paint(Graphics g)
  {
    g.drawImage(this.logoImage, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
  }

  private void finishLogo()
  {
    this.timer.cancel();

    this.game.startGame();
  }

  protected void showNotify() {
    try {
      if (this.logoImage == null) {
        this.logoImage = Image.createImage("/mapps_lab_logo.png");
      }
    } catch (IOException ioe) {
      ioe.printStackTrace();
    }
    this.timer.schedule(new ForwardingTask(this), 2000L);
  }

  protected void hideNotify()
  {
    this.logoImage = null;
  }

  static void finishLogoTask(LogoCanvas logo)
  {
    logo.finishLogo();
  }
}
