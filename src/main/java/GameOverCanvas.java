import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameOverCanvas extends Canvas {

    private RiverRacing game;

    private Image gameOverImage;

    public GameOverCanvas(Display display, RiverRacing midlet) {
        game = midlet;

    }

    //Draws the game over screen
    protected void paint(Graphics g) {
        g.drawImage(gameOverImage, this.getWidth() / 2, this.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);


    }

    //Called when showing the game over screen
    protected void showNotify() {
        try {
            System.out.println("hiii  game overrrrrrrrrrrrrrrrrr");
            // The image is loaded on every show and released in hideNotify.
            gameOverImage = Image.createImage("/try1.jpg");
            // Stopping first lets playSound(4) build a new player, so the sound starts over each
            // time this screen appears.
            game.stopSound(4);
            if (game.soundOn) {
                System.out.println("hii this is sound 44444444444444444  on");
                game.playSound(4);
            } else {
                game.stopSound(4);
            }

        } catch (IOException e) {
            e.printStackTrace();

        }
    }

    //Called when hiding the game over screen
    protected void hideNotify() {


        gameOverImage = null;
    }

    //Handles pointer pressed events
    public void pointerPressed(int x, int y) {
        // A touch anywhere clears the third level option and opens a fresh first level.
        game.levelSelectScreen.option3Enabled = false;
        game.clearScreens();
        game.showFirstLevel();


    }
}
