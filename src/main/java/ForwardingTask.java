/*
 * Timer task whose run passes the stored LogoCanvas to LogoCanvas.finishLogoTask when the timer
 * fires.
 */
import java.util.TimerTask;

class ForwardingTask extends TimerTask
{
    final LogoCanvas owner;

    ForwardingTask(LogoCanvas owner)
    {
        this.owner=owner;
    }

    public void run()
    {
        LogoCanvas.finishLogoTask(owner);
    }

}
