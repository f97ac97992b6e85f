/*
 * Shows a fixed about screen: a background image with white text drawn at set pixel positions, and
 * any touch goes back to the menu through racing. The constructor loads both images. hideNotify
 * releases them and showNotify reloads them, so they take memory only while the screen is shown.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AboutCanvas extends Canvas{
    
    Image logoImage;
    Image backgroundImage;
    RiverRacing racing;
   
    /**
     * Both fonts are resolved once per canvas, and paint switches between them so that only the
     * heading is underlined.
     */
    private final Font boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    private final Font underlinedFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_UNDERLINED, Font.SIZE_SMALL);
    
    protected void hideNotify() {
        logoImage = null;
        backgroundImage = null;
    }
    
    /**
     * Loads the images again when hideNotify released them.
     */
    protected void showNotify() {
        try
        {
            // Only the background is tested because hideNotify clears both images together, so one
            // null check decides whether both must be loaded.
            if (backgroundImage == null) {
                backgroundImage = Image.createImage("/help-about.jpg");
                logoImage = Image.createImage("/logo.png");
            }
        }
        catch(IOException e) 
        {
            e.printStackTrace();
        }
    }
    
    
    public AboutCanvas( Display display,RiverRacing racing) {
        this.racing = racing;
        try
        {
            backgroundImage = Image.createImage("/help-about.jpg");
            logoImage = Image.createImage("/logo.png");
        }
        catch(IOException e) 
        {
            e.printStackTrace();
        }
    }
    
    protected void pointerPressed(int x, int y)
    {
        // The touch position is only printed; every touch leads back to the menu.
        System.out.println(x+","+y);
        racing.showMenu();
    }
    
    protected void paint(Graphics g)
    {
        // Under MIDP an anchor of 0 means top-left, so each image and string is placed by its
        // top-left corner at the given pixels.
        g.drawImage(backgroundImage,0,0,0);
        g.setColor(255,255,255);
        g.setFont(underlinedFont);
        g.drawString("Description:",85,5, 0);
        g.setFont(boldFont);
        // Lines step 20 pixels in y and are not wrapped to the screen width. Draw order does not
        // matter because every position is absolute, so the line at y 120 can come before the one
        // at y 80.
        g.drawString("Enjoy with the  simple but " ,8,20,0);
        g.drawString("interesting game of  ",8,40,0);
        g.drawString("River Racing with ",8,60,0);
        g.drawString("Copyright 2013 Bluefin Studio",5,120,0);
        g.drawString("great fun.",5,80,0);
        g.drawString("Division of :Bluefin Works,",8,140,0);
        g.drawString( "Lakeside,Examplia",5,160, 0);
        g.drawString("For more details please ",8,180,0);
        g.drawString("contact us at ",8,200,0);
        g.drawString("www.bluefin.example",8,220,0);
        g.drawString("Disclaimer:",8,240,0);
        g.drawString("This application is purely",8,260, 0);
        g.drawString( "for fun & Entertainment.",8,280,0);
        
       
    }

}
