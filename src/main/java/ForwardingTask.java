import java.util.TimerTask;

class ForwardingTask extends TimerTask
{
    final LogoCanvas owner;

    private ForwardingTask(LogoCanvas owner)
    {
        this.owner=owner;
    }

    public void run()
    {
        LogoCanvas.finishLogoTask(owner);
    }

    /**
     * Package-level entry to the private constructor; the second argument is ignored.
     */
    ForwardingTask(LogoCanvas owner, ForwardingTask unused)
    {
        this(owner);
    }

}
