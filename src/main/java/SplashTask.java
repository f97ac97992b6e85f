/*
 * Timer task that runs its owning SplashCanvas's dismissal when the delay expires.
 */
import java.util.TimerTask;

class SplashTask extends TimerTask
{
  final SplashCanvas owner;

  SplashTask(SplashCanvas sc)
  {
    this.owner = sc;
  }

  public void run()
  {
    SplashCanvas.dismissSplash(this.owner);
  }
}
