/*
 * Drives the running MIDlet through each player-facing job by touching screen points, setting
 * fields on the shared RiverRacing instance, and polling with the Emulator helpers until the
 * expected screen or value appears. One program start in the class setup serves every test. Before
 * each test, sound is switched back on and the menu is shown, so a test that turned sound off or
 * left a level running does not carry over into the next. Score and lives are written directly to
 * skip over play. Record 2 of the score store is seeded wherever a test reads back the saved high
 * score.
 */
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * One test a job of shared/JOBS.md, on the MIDlet running in MicroEmulator. Exit and the high
 * score kept across a restart are in RestartTest.
 */
public class JobsTest extends Emulator {

    @BeforeClass
    public static void boot() throws Exception {
        // The start records the screens seen up to the menu, which the launch test reads; nothing
        // else in this class restarts the program, so that record stays as it was captured.
        start();
    }

    @Before
    public void backToMenu() throws Exception {
        // Both the instance flag and the static flag are reset, because the sound test checks each
        // one and turns both off along the way.
        game.setSoundEnabled(true);
        RiverRacing.soundOn = true;
        // Returning to the menu from whatever screen the previous test ended on lets every test
        // begin its touches from the known menu boxes.
        game.showMenu();
        waitFor(MenuCanvas.class);
    }

    @Test
    public void launchShowsLogoThenSplashThenMenu() {
        // The start loop records a screen only when it differs from the last one seen, so a
        // repeated or extra screen before the menu would raise this count above three.
        assertEquals(3, startScreens.size());
        assertEquals(LogoCanvas.class, startScreens.get(0)[0]);
        assertEquals(SplashCanvas.class, startScreens.get(1)[0]);
        assertEquals(MenuCanvas.class, startScreens.get(2)[0]);
        // Each screen's time on display is the gap between its first sighting and the next
        // screen's; for example, logo seen at t and splash at t+1600 gives 1600 ms, which passes
        // the 1500 ms floor.
        long logo = (Long) startScreens.get(1)[1] - (Long) startScreens.get(0)[1];
        long splash = (Long) startScreens.get(2)[1] - (Long) startScreens.get(1)[1];
        assertTrue("logo shown " + logo + " ms", logo >= 1500);
        assertTrue("splash shown " + splash + " ms", splash >= 1500);
    }

    @Test
    public void startBoxStartsLevelOneWithScoreZeroAndFiveLives() throws Exception {
        // Stale values are planted first, so the assertions show that the start box resets them
        // rather than finding them already at their defaults.
        game.score = 777;
        game.lives = 2;
        touch(60, 45);
        waitFor(RacingLevelCanvas.class);
        assertEquals(5, game.lives);
        // The score is bounded rather than required to be zero, because the level loop may already
        // have added points by the time the screen is seen.
        assertTrue(game.score < 100);
    }

    @Test
    public void soundOptionTurnsSoundOffAndOn() throws Exception {
        // On the sound screen, (120, 250) is the off choice here and (120, 180) is the on choice
        // further down.
        touch(150, 100);
        waitFor(SoundCanvas.class);
        touch(120, 250);
        waitFor(MenuCanvas.class);
        assertFalse(game.soundEnabled);
        assertFalse(RiverRacing.soundOn);
        touch(60, 45);
        waitFor(RacingLevelCanvas.class);
        // Waiting for the score to rise means the level loop is running, so a null player
        // afterwards is not just one still to come.
        waitUntil("the level to score", scoreAbove(10));
        assertNull("no player is built with sound off", game.bgMusic);

        game.showMenu();
        waitFor(MenuCanvas.class);
        touch(150, 100);
        waitFor(SoundCanvas.class);
        touch(120, 180);
        waitFor(MenuCanvas.class);
        assertTrue(game.soundEnabled);
        assertTrue(RiverRacing.soundOn);
    }

    @Test
    public void instructionsShowAndAnyTouchGoesBack() throws Exception {
        touch(60, 160);
        waitFor(InstructionsCanvas.class);
        touch(200, 20);
        waitFor(MenuCanvas.class);
    }

    @Test
    public void aboutShowsAndAnyTouchGoesBack() throws Exception {
        // Two visits check that the about image is present again on a second entry to the screen,
        // not only on the first.
        for (int i = 0; i < 2; i++) {
            touch(60, 300);
            final AboutCanvas about = waitFor(AboutCanvas.class);
            waitUntil("the about image, also on a second visit", new Callable<Boolean>() {
                public Boolean call() {
                    return about.backgroundImage != null;
                }
            });
            // Painting into an offscreen 240x400 image runs the screen's paint code with the
            // loaded image; any exception there fails the test.
            about.paint(Image.createImage(240, 400).getGraphics());
            touch(200, 20);
            waitFor(MenuCanvas.class);
        }
    }

    @Test
    public void highScoreShowsRecordTwo() throws Exception {
        // Seeding record 2 with 4321 gives the high-score screen a known value to show.
        game.scoreStore.setRecord("player", "4321", 2);
        touch(150, 230);
        final HighScoreCanvas screen = waitFor(HighScoreCanvas.class);
        waitUntil("High Score 4321", new Callable<Boolean>() {
            public Boolean call() {
                return screen.highScore == 4321;
            }
        });
        // A touch in the top-left corner, away from any box, still returns to the menu.
        touch(10, 10);
        waitFor(MenuCanvas.class);
    }

    @Test
    public void pressDrivesTheBoatRightAndReleaseLetsItDriftLeft() throws Exception {
        touch(60, 45);
        RacingLevelCanvas level = waitFor(RacingLevelCanvas.class);
        // The helper takes index 0 when the field holds a sprite array, and the sprite itself when
        // it holds a single one.
        final Sprite boat = sprite(level, "playerSprite", 0);
        // The boat's starting x is sampled only after the level loop is moving things, so the
        // press is measured against a running loop.
        waitUntil("the score to rise while the river scrolls", scoreAbove(20));
        final int x = boat.getX();
        press(120, 200);
        // The 15-pixel margins on both moves keep small per-frame steps from passing the checks by
        // accident.
        waitUntil("the boat to go right", new Callable<Boolean>() {
            public Boolean call() {
                return boat.getX() > x + 15;
            }
        });
        final int right = boat.getX();
        release(120, 200);
        waitUntil("the boat to drift left", new Callable<Boolean>() {
            public Boolean call() {
                return boat.getX() < right - 15;
            }
        });
    }

    @Test
    public void levelOneEndsAt900WithTheFirstOption() throws Exception {
        openLevel(1);
        // Starting ten below the 900 target lets the loop's own scoring cross it, so the level
        // ends through its normal check.
        game.score = 890;
        levelComplete(1);
        assertTrue(game.score >= 900);
    }

    @Test
    public void levelTwoEndsAt2100WithTheSecondOption() throws Exception {
        openLevel(2);
        game.score = 2090;
        levelComplete(2);
    }

    @Test
    public void levelThreeEndsAt3400WithTheThirdOption() throws Exception {
        openLevel(3);
        game.score = 3390;
        levelComplete(3);
    }

    @Test
    public void levelFourGoesOnPastEveryTargetUntilTheBackBox() throws Exception {
        openLevel(4);
        // 5000 is above every entry of TARGETS, yet the level must keep scoring past 5100 and stay
        // on the fourth level's canvas.
        game.score = 5000;
        waitUntil("level 4 to keep scoring", scoreAbove(5100));
        assertTrue(current() instanceof FourthLevelCanvas);
        // (30, 385) is the back box near the bottom-left of the 240x400 screen.
        touch(30, 385);
        waitFor(MenuCanvas.class);
    }

    @Test
    public void levelCompleteOpensTheNextLevel() throws Exception {
        openLevel(1);
        nextLevel(1);
        nextLevel(2);
        nextLevel(3);
    }

    @Test
    public void gameOverSavesTheScoreRefillsLivesAndRestarts() throws Exception {
        // Record 2 is reset to 0, so any score saved at game over must come from this run.
        game.scoreStore.setRecord("player", "0", 2);
        RacingLevelCanvas level = (RacingLevelCanvas) openLevel(1);
        game.score = 600;
        game.lives = 1;
        level.hazardImage = Image.createImage("/r1.jpg");
        // Reaching the game-over screen from 600 points and one life is followed by checks that
        // lives are back at 5 and that 600 or more was saved.
        waitFor(GameOverCanvas.class);
        assertEquals(5, game.lives);
        assertTrue(game.scoreStore.loadScore(2).score >= 600);
        waitUntil("the game-over sound", new Callable<Boolean>() {
            public Boolean call() {
                return game.gameOverMusic != null;
            }
        });
        touch(120, 200);
        waitFor(RacingLevelCanvas.class);
        assertTrue(game.score < 100);
    }

    @Test
    public void backBoxSavesTheScoreAndShowsTheMenu() throws Exception {
        for (int n = 1; n <= 3; n++) {
            game.showMenu();
            openLevel(n);
            game.scoreStore.setRecord("player", "0", 2);
            // Each level is entered at the previous target, so the planted score is 100 past where
            // the level begins: 100, 1000 and 2200 for levels 1 to 3.
            int score = (n == 1 ? 0 : TARGETS[n - 2]) + 100;
            game.score = score;
            touch(30, 385);
            waitFor(MenuCanvas.class);
            int saved = game.scoreStore.loadScore(2).score;
            // The saved value may exceed the planted score by whatever the loop added before the
            // back touch, but it cannot exceed the current score.
            assertTrue("level " + n, saved >= score && saved <= game.score);
        }
    }

    @Test
    public void soundPlayersAreBuiltAndReleasedAsTheLevelGoes() throws Exception {
        RacingLevelCanvas level = (RacingLevelCanvas) openLevel(1);
        waitUntil("the background sound", new Callable<Boolean>() {
            public Boolean call() {
                return game.bgMusic != null;
            }
        });
        Sprite boat = sprite(level, "playerSprite", 0);
        // Placing the first other boat 10 pixels below the player's boat makes them overlap, which
        // should bring on the crash sound.
        sprite(level, "boats", 0).setPosition(boat.getX(), boat.getY() + 10);
        waitUntil("the crash sound", new Callable<Boolean>() {
            public Boolean call() {
                return game.waterMusic != null;
            }
        });
        touch(30, 385);
        waitFor(MenuCanvas.class);
        // After leaving the level, both sound player fields are expected to be null again.
        assertNull(game.bgMusic);
        assertNull(game.waterMusic);
    }

    @Test
    public void aLevelHiddenAndShownAgainWaitsForATouch() throws Exception {
        hideAndShowAgain(openLevel(1));
    }
}
