import java.io.DataInputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet owns every screen and the four audio players; screens call back into it to switch the
 * display and to start or stop sound.
 */
public class RiverRacing extends MIDlet {

    /**
     * Screens read this static flag to choose between playSound and stopSound, while playSound
     * itself also checks soundEnabled, so sound plays only when both are true.
     */
    public static boolean soundOn = true;
    public Display display;

    public MenuCanvas menuScreen;

    public SplashCanvas splashScreen;

    public LogoCanvas logoScreen;

    public AboutCanvas aboutScreen;

    public InstructionsCanvas instructionsScreen;

    public SoundCanvas optionsScreen;

    public RacingLevelCanvas firstLevelScreen;

    public GameScreen secondLevelScreen;

    public GameView thirdLevelScreen;

    public FourthLevelCanvas fourthLevelScreen;

    public LevelCompleteCanvas levelSelectScreen;

    public GameOverCanvas gameOverScreen;

    public HighScoreCanvas scoreScreen;

    public StorageCanvas scoreStore;

    public static boolean debugMode = false;

    public boolean soundEnabled = true;

    public Player bgMusic;

    public Player menuMusic;

    public Player gameOverMusic;

    public Player waterMusic;

    /**
     * Lives start at 5; GameScreen sets them back to 5 when they reach 0, before the game over
     * screen appears.
     */
    int lives = 5;

    int score = 0;

    /**
     * Passed as the slot argument to setRecord when a high score is saved.
     */
    int scoreSlot = 2;

    /**
     * Constructor for the MIDlet.
     */
    public RiverRacing() {
        display = Display.getDisplay(this);
        // The store is created first because the saved sound setting is read from it before any
        // screen exists.
        scoreStore = new StorageCanvas(display, this);
        try {
            String savedSound = scoreStore.loadSoundSetting();
            // A missing or non-numeric value throws and is caught below, and any number other than
            // 0 or 1 changes nothing, so soundEnabled then keeps its default of true.
            int num = Integer.parseInt(savedSound);
            if (num == 1) {
                setSoundEnabled(true);
                System.out.println("true");
            }
            if (num == 0) {
                setSoundEnabled(false);
                System.out.println("false");
            }
        } catch (Exception e) {
            System.out.println("intttttttttttttttttttttt");
        }

        splashScreen = new SplashCanvas(display, this);

        // These screens are built once and reused, except the first level and score screens, which
        // their show methods build again each time.
        levelSelectScreen = new LevelCompleteCanvas(display, this);
        gameOverScreen = new GameOverCanvas(display, this);
        instructionsScreen = new InstructionsCanvas(display, this);

        scoreScreen = new HighScoreCanvas(display, this);
        aboutScreen = new AboutCanvas(display, this);
        firstLevelScreen = new RacingLevelCanvas(display, this);

        logoScreen = new LogoCanvas(display, this);
        logoScreen.setFullScreenMode(true);
        display.setCurrent(logoScreen);

    }

    //Called when the MIDlet starts
    protected void startApp() {
    }

    //Plays the sound with the given id (1 background, 2 menu, 3 water, 4 game over)
    public void playSound(int id) {
        try {
            if (soundEnabled) {
                switch (id) {
                    case 1:
                        if (bgMusic == null) {
                            bgMusic = Manager.createPlayer(new DataInputStream(this.getClass().getResourceAsStream("/bg.mp3")), "audio/mpeg");
                        }
                        // The background player is kept between calls and only started when not
                        // already running, so calling this again does not restart the track; a
                        // loop count of -1 repeats it forever.
                        if (bgMusic.getState() != bgMusic.STARTED) {
                            bgMusic.setLoopCount(-1);
                            bgMusic.prefetch();
                            bgMusic.realize();
                            bgMusic.start();

                        }
                        break;
                    case 2:
                        // The menu player is set up only when none exists, so a call while it
                        // exists changes nothing; stopSound(2) must run first for the music to
                        // start over.
                        if (menuMusic == null) {
                            menuMusic = Manager.createPlayer(new DataInputStream(this.getClass().getResourceAsStream("/Menu BG.wav")), "audio/wav");
                            menuMusic.setLoopCount(-1);
                            menuMusic.prefetch();
                            menuMusic.realize();
                            menuMusic.start();
                        }
                        break;

                    case 3:

                        // The water and game over sounds set no loop count, so they play once;
                        // callers run stopSound first so a fresh player is built and the sound
                        // starts over each time.
                        if (waterMusic == null) {
                            waterMusic = Manager.createPlayer(new DataInputStream(this.getClass().getResourceAsStream("/Watersound.mp3")), "audio/mpeg");
                            waterMusic.prefetch();
                            waterMusic.realize();
                            waterMusic.start();
                        }
                        break;
                    case 4:

                        if (gameOverMusic == null) {
                            gameOverMusic = Manager.createPlayer(new DataInputStream(this.getClass().getResourceAsStream("/Game Over.mp3")), "audio/mpeg");
                            gameOverMusic.prefetch();
                            gameOverMusic.realize();
                            gameOverMusic.start();
                        }
                        break;


                }

            }
        } catch (Exception ex) {
            // Any failure, including a missing resource file, ends here and the sound simply does
            // not play.
            System.out.println("eeeeee-----" + ex);
        }

    }

    /*
     * Stops and releases the sound with the given id
     * */
    public void stopSound(int id) {
        try {
            // An id outside 1 to 4 does nothing, and any error while stopping is ignored.
            switch (id) {
                case 1:

                    // Each player is stopped, released, closed and set to null so the next
                    // playSound with the same id builds a new one.
                    if (bgMusic != null) {
                        bgMusic.stop();
                        bgMusic.deallocate();
                        bgMusic.close();
                        bgMusic = null;
                        System.gc();
                    }
                    break;
                case 2:
                    if (menuMusic != null) {
                        menuMusic.stop();
                        menuMusic.deallocate();
                        menuMusic.close();
                        menuMusic = null;
                        System.gc();
                    }
                    break;

                case 3:

                    if (waterMusic != null) {
                        waterMusic.stop();
                        waterMusic.deallocate();
                        waterMusic.close();
                        waterMusic = null;
                        System.gc();
                    }
                    break;
                case 4:
                    if (gameOverMusic != null) {

                        gameOverMusic.stop();
                        gameOverMusic.deallocate();
                        gameOverMusic.close();
                        gameOverMusic = null;
                        System.gc();
                    }

                    break;


            }
        } catch (Exception e) {
        }

    }

    //Saves the player's score if it beats the current high score
    public void saveScore(int newScore) {
        // Only a score above the best score stored in record scoreSlot is written.
        if (newScore > scoreStore.loadScore(scoreSlot).score) {
            System.out.println("savescore");
            scoreStore.setRecord("player", Integer.toString(newScore), scoreSlot);
            System.out.println("savescore1");

        }
    }

    //displays the high score screen
    public void showScoreScreen() {
        scoreScreen = new HighScoreCanvas(display, this);
        scoreScreen.setFullScreenMode(true);
        display.setCurrent(scoreScreen);
    }

    //Sets the sound setting based on the provided boolean value
    public void setSoundEnabled(boolean isEnabled) {
        soundEnabled = isEnabled;
    }

    //Called when the logo has been shown; goes on to the splash screen
    public void startGame() {
        showSplash();
    }

    //Transitions to the splash screen
    public void showSplash() {
        splashScreen.setFullScreenMode(true);
        display.setCurrent(splashScreen);
    }

    //Displays the level select screen with the next unlocked level enabled
    public void showLevelSelect(String level) {
        levelSelectScreen.setFullScreenMode(true);
        display.setCurrent(levelSelectScreen);
        // Each branch enables its own option and clears the other two, so a touch opens one level.
        // Any string other than "first" or "second" takes the last branch.
        if (level.equalsIgnoreCase("first")) {
            levelSelectScreen.option1Enabled = true;
            levelSelectScreen.option2Enabled = false;
            levelSelectScreen.option3Enabled = false;
        } else if (level.equalsIgnoreCase("second")) {
            levelSelectScreen.option2Enabled = true;
            levelSelectScreen.option3Enabled = false;
            levelSelectScreen.option1Enabled = false;
        } else {
            levelSelectScreen.option3Enabled = true;
            levelSelectScreen.option2Enabled = false;
            levelSelectScreen.option1Enabled = false;
        }
    }

    //Transitions to the game over screen
    public void showGameOver() {
        gameOverScreen.setFullScreenMode(true);
        display.setCurrent(gameOverScreen);

    }

    //Displays the instructions canvas
    public void showInstructions() {
        instructionsScreen.setFullScreenMode(true);
        display.setCurrent(instructionsScreen);
    }

    //Displays the about canvas
    public void showAbout() {
        aboutScreen.setFullScreenMode(true);
        display.setCurrent(aboutScreen);
    }

    //Transitions to the options canvas
    public void showOptions() {
        optionsScreen = new SoundCanvas(display, this);
        optionsScreen.setFullScreenMode(true);
        display.setCurrent(optionsScreen);
    }

    //Transitions to the main menu canvas
    public void showMenu() {
        menuScreen = new MenuCanvas(display, this);
        menuScreen.setFullScreenMode(true);
        display.setCurrent(menuScreen);
    }

    //Displays the first level
    public void showFirstLevel() {
        firstLevelScreen = new RacingLevelCanvas(display, this);
        display.setCurrent(firstLevelScreen);
    }

    //Displays the second level
    public void showSecondLevel() {
        secondLevelScreen = new GameScreen(display, this);
        display.setCurrent(secondLevelScreen);
    }

    //Displays the third level
    public void showThirdLevel() {
        thirdLevelScreen = new GameView(display, this);
        display.setCurrent(thirdLevelScreen);
    }

    //Displays the fourth level
    public void showFourthLevel() {
        fourthLevelScreen = new FourthLevelCanvas(display, this);
        display.setCurrent(fourthLevelScreen);
    }

    //Called when pausing the MIDlet
    protected void pauseApp() {
    }

    //Called when destroying the MIDlet
    protected void destroyApp(boolean unconditional) {
        // The menu's exit item calls this directly; notifyDestroyed tells the platform the MIDlet
        // has finished.
        notifyDestroyed();
    }

    //Clears the references to various screens
    public void clearScreens() {
        // Drops screens that their show methods build again anyway; the game over, level select,
        // instructions, about and splash screens made once in the constructor are kept.
        firstLevelScreen = null;
        secondLevelScreen = null;
        thirdLevelScreen = null;
        fourthLevelScreen = null;
        optionsScreen = null;
        menuScreen = null;

    }

}
