/*
 * Shows a sound on/off image and maps two touch zones to a choice. The upper zone turns sound on;
 * the lower one turns it off and stops sound 2. Both then clear the screens and return to the
 * menu. The image is loaded in showNotify and released in hideNotify.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SoundCanvas extends Canvas{
    Image soundImage;
    RiverRacing racing;
    public SoundCanvas(Display display,RiverRacing racing){
        this.racing = racing;
        
    }
    protected void hideNotify() {
        soundImage = null;
    }
    protected void showNotify() {
        try
        {
            if (soundImage == null) {

        soundImage = Image.createImage("/sound-on-off.jpg");
    }
        }
        
        catch(IOException e) 
        {
            e.printStackTrace();
        }
        
        super.showNotify();
    }
    
     protected void pointerPressed(int x, int y)
    {
        System.out.println(x+","+y);
        
        // Both zones span x 75..170, the upper one y 150..215 and the lower one y 225..290, so a
        // single touch cannot match both.
        if(x>=75 && x<=170 && y>=150 && y<=215)
        {
            racing.setSoundEnabled(true);
            // The static soundOn is set along with setSoundEnabled because the level canvases test
            // soundOn before playing a sound.
            RiverRacing.soundOn = true;
            this.repaint();
           
            racing.clearScreens();
            racing.showMenu();
        }
        try
        {
        if(x>=75 && x<=170 && y>=225 && y<=290)
        {
            racing.setSoundEnabled(false);
            RiverRacing.soundOn = false;
            racing.stopSound(2);
            this.repaint();
            racing.clearScreens();
            racing.showMenu();
        }
        }
        catch(Exception e){
            
        }
    }
    protected void paint(Graphics g)
    {
        g.drawImage(soundImage,0,0,0);
        // Calling repaint inside paint queues another paint, so this screen keeps redrawing while
        // it is shown.
        this.repaint();
    }

}
