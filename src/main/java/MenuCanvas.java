import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Main menu drawn from one image; touches are mapped to items by fixed boxes.
 */
public class MenuCanvas extends Canvas {

    public Image menuImage;

    public RiverRacing game;

    //Constructor with game display and parent MIDlet
    public MenuCanvas(Display display, RiverRacing midlet) {
        game = midlet;
    }

    //Called when showing the menu
    protected void showNotify() {
        if (game.soundOn) {

            game.playSound(2);
        } else {
            game.stopSound(2);
        }


        try {

            // The image is loaded only when absent; hideNotify drops it, so each show loads it
            // again.
            if (menuImage == null) {
                menuImage = Image.createImage("/menu..jpg");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //Called when hiding the menu
    protected void hideNotify() {
        menuImage = null;
    }

    // draws the menu screen
    protected void paint(Graphics g) {
        g.drawImage(menuImage, this.getWidth() / 2, this.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
        // Calling repaint from paint keeps the menu redrawing for as long as it is shown.
        repaint();
    }

    //Handles  pressing the menu options
    protected void pointerPressed(int x1, int y1) {

        System.out.println("x  " + x1 + "y " + y1);
        // The boxes are checked one after another without else, but their y ranges do not overlap,
        // so a touch picks at most one item; keep them apart when moving boxes.
        if (x1 >= 15 && x1 <= 125) {
            if (y1 >= 20 && y1 <= 72) {
                // Only starting the game stops the menu music; the other items leave it playing.
                game.stopSound(2);

                System.out.println(x1 + "," + y1);
                selectItem(1);
            }
        }

        if (x1 >= 90 && x1 <= 225) {
            if (y1 >= 85 && y1 <= 130) {
                System.out.println(x1 + "," + y1);
                selectItem(2);
            }
        }


        if (x1 >= 15 && x1 <= 125) {
            if (y1 >= 135 && y1 <= 200) {
                System.out.println(x1 + "," + y1);
                selectItem(3);
            }
        }

        if (x1 >= 15 && x1 <= 155) {
            if (y1 >= 272 && y1 <= 325) {
                System.out.println(x1 + "," + y1);
                selectItem(4);
            }
        }
        if (x1 >= 112 && x1 <= 225) {
            if (y1 >= 338 && y1 <= 388) {
                selectItem(5);
            }

        }
        if (x1 >= 90 && x1 <= 225) {
            if (y1 >= 208 && y1 <= 265) {
                selectItem(6);
            }
        }

    }


    //Starts the game and shows the first level
    public void startGame() {
        // Clearing first drops the old level screens, and showFirstLevel builds a new one.
        game.clearScreens();
        game.showFirstLevel();

    }

    //Opens the options screen
    public void openOptions() {
        game.showOptions();

    }

    //Opens the instructions screen
    public void openInstructions() {

        game.showInstructions();

    }

    //Opens the about screen
    public void openAbout() {
        game.showAbout();

    }

    //Opens the score screen
    public void openScores() {
        game.showScoreScreen();

    }

    //Exits the application
    public void exitApp() {
        // Ends the MIDlet at once through destroyApp.
        game.destroyApp(true);

    }

    //Selects and performs the action for the given menu item
    public void selectItem(int selectedItem) {
        // Item numbers come from the touch boxes; 6 is the scores box, which sits between items 3
        // and 4 on screen. Any other number does nothing.
        switch (selectedItem) {

            case 1:

                startGame();
                break;

            case 2:

                openOptions();
                break;


            case 3:

                openInstructions();
                break;

            case 4:

                openAbout();
                break;


            case 5:

                exitApp();
                break;
            case 6:
                openScores();

                break;


        }
    }
}
