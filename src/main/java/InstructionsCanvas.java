/*
 * Shows a fixed instructions screen: the help background with white text at set positions, and any
 * touch goes back to the menu. It keeps its one image for its whole life and uses medium fonts.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class InstructionsCanvas extends Canvas {

    Image backgroundImage;
    RiverRacing racing;
    /**
     * Fonts are resolved once per canvas; paint uses the underlined one for the heading and the
     * bold one for the body lines.
     */
    private final Font boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    private final Font underlinedFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_UNDERLINED, Font.SIZE_MEDIUM);

    public InstructionsCanvas(Display display, RiverRacing racing) {
        this.racing = racing;
        try {
            backgroundImage = Image.createImage("/help-about.jpg");

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    protected void pointerPressed(int x, int y) {
        racing.showMenu();
    }

    protected void paint(Graphics g) {
        // An anchor of 0 means top-left, so each y is the top of a text line; lines sit 20 pixels
        // apart, with a 40-pixel gap after y 80.
        g.drawImage(backgroundImage, 0, 0, 0);
        g.setColor(255, 255, 255);
        g.setFont(underlinedFont);
        g.drawString("Description:", 85, 10, 0);
        g.setFont(boldFont);
        g.drawString("Avoid hitting other boats  ", 8, 40, 0);
        g.drawString("otherwise they mesh you. ", 8, 60, 0);
        g.drawString("Touch and realease on ", 8, 80, 0);
        g.drawString("Screen to Control your ", 8, 120, 0);
        g.drawString("Boat .  ", 8, 140, 0);



    }
}
