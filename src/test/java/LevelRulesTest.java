/*
 * Runs the same rule checks in each of the four level classes, stepping from one level to the next
 * with nextLevel inside a single test, so the shared game's score and lives carry across levels.
 * Sprites and images are reached by reflection through the field names in PARTS, where row n-1
 * belongs to level n, so renaming a field in a level class means changing its row here. The
 * program starts once for the class, and each test begins from the menu.
 */
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The rules the jobs rest on, in each of the four level classes, each of which holds its own copy
 * of them; level 1's game over and pause, and the back box, are in JobsTest.
 */
public class LevelRulesTest extends Emulator {

    /** Each level's player, other boats, pickups and bank image field. */
    static final String[][] PARTS = {
        {"playerSprite", "boats", "floaters", "hazardImage"},
        {"player", "enemySprites", "floaters", "hazardImage"},
        {"player", "enemies", "floaters", "hazardImage"},
        {"playerSprite", "obstacles", "floaters", "hazardImage"},
    };

    @BeforeClass
    public static void boot() throws Exception {
        start();
    }

    @Before
    public void backToMenu() throws Exception {
        game.showMenu();
        waitFor(MenuCanvas.class);
    }

    /** Moves every other boat and pickup of the level out of the player's way. */
    private static void clearRiver(Displayable level, String[] parts) throws Exception {
        // Only entries 1 and 2 of a PARTS row are sprite arrays to move; entry 0 is the player,
        // which is left in place, and entry 3 is an image.
        for (int k = 1; k <= 2; k++) {
            for (Sprite s : (Sprite[]) field(level, parts[k])) {
                // A y of -1000 puts each sprite far above the 400-pixel screen, out of reach of
                // the player's boat.
                s.setPosition(200, -1000);
            }
        }
    }

    @Test
    public void aCrashWithAnotherBoatCostsOneLifeAndPutsTheBoatBack() throws Exception {
        Displayable level = openLevel(1);
        for (int n = 1; n <= 4; n++) {
            if (n > 1) {
                level = nextLevel(n - 1);
            }
            clearRiver(level, PARTS[n - 1]);
            final Sprite boat = sprite(level, PARTS[n - 1][0], 0);
            // The boat is set to x 0 and checked again 200 ms later, repeating until it stays
            // there, so no held movement is still acting when the crash is set up.
            waitUntil("the boat to stay at the left edge in level " + n, new Callable<Boolean>() {
                public Boolean call() throws Exception {
                    boat.setPosition(0, 250);
                    Thread.sleep(200);
                    return boat.getX() == 0;
                }
            });
            final int lives = game.lives;
            // The other boat is placed at the same x, 10 pixels below the player, so the two
            // overlap.
            sprite(level, PARTS[n - 1][1], 0).setPosition(0, 260);
            waitUntil("a crash in level " + n, new Callable<Boolean>() {
                public Boolean call() {
                    return game.lives != lives;
                }
            });
            int x = boat.getX();
            assertEquals(lives - 1, game.lives);
            // The range from 61 to 120 allows for the boat drifting left between its return to x
            // 120 and this read.
            assertTrue("level " + n + " boat back at x 120, now " + x, x > 60 && x <= 120);
            assertEquals(250, boat.getY());
            boolean explosion = false;
            // At least one sprite in the level's explosions array must be visible after the crash.
            for (Sprite e : (Sprite[]) field(level, "explosions")) {
                explosion |= e.isVisible();
            }
            assertTrue("explosion in level " + n, explosion);
        }
    }

    @Test
    public void aPickupAddsFifty() throws Exception {
        Displayable level = openLevel(1);
        for (int n = 1; n <= 4; n++) {
            if (n > 1) {
                level = nextLevel(n - 1);
            }
            clearRiver(level, PARTS[n - 1]);
            // The pickup is set at the player's x and y 300, in the boat's path; the wait treats
            // its later move above y 200 as the pickup being taken.
            final Sprite pickup = sprite(level, PARTS[n - 1][2], 0);
            int score = game.score;
            pickup.setPosition(sprite(level, PARTS[n - 1][0], 0).getX(), 300);
            waitUntil("the pickup to be taken in level " + n, new Callable<Boolean>() {
                public Boolean call() {
                    return pickup.getY() < 200;
                }
            });
            // The gain is checked as at least 50 because scrolling adds its own points during the
            // wait.
            assertTrue("level " + n, game.score - score >= 50);
        }
    }

    @Test
    public void aHeldPressDrivesTheBoatNoFurtherThan200() throws Exception {
        Displayable level = openLevel(2);
        for (int n = 2; n <= 4; n++) {
            if (n > 2) {
                level = nextLevel(n - 1);
            }
            clearRiver(level, PARTS[n - 1]);
            final Sprite boat = sprite(level, PARTS[n - 1][0], 0);
            // A one-element array lets the anonymous callable keep the highest x seen across
            // polls.
            final int[] peak = {0};
            // the loop's first pass reads the boat's place, which a press drives from
            waitUntil("level " + n + " to run", scoreAbove(game.score));
            press(120, 200);
            // The boat is taken to have turned back once it is 20 pixels below its peak.
            waitUntil("the boat to turn back in level " + n, new Callable<Boolean>() {
                public Boolean call() {
                    peak[0] = Math.max(peak[0], boat.getX());
                    return boat.getX() < peak[0] - 20;
                }
            });
            release(120, 200);
            // The peak must land between 195 and 209, which leaves room for one step past the 200
            // limit.
            assertTrue("level " + n + " boat held up to x " + peak[0], peak[0] >= 195 && peak[0] < 210);
        }
    }

    @Test
    public void theScoreStillRisesAfterTheRiverHasScrolledAWhile() throws Exception {
        Displayable level = openLevel(3);
        for (int n = 3; n <= 4; n++) {
            if (n > 3) {
                level = nextLevel(n - 1);
            }
            // Forty rounds of 250 ms keep the river clear for about ten seconds of scrolling
            // before the scoring is checked.
            for (int i = 0; i < 40; i++) {
                clearRiver(level, PARTS[n - 1]);
                Thread.sleep(250);
            }
            final Displayable river = level;
            final String[] parts = PARTS[n - 1];
            final int score = game.score;
            waitUntil("level " + n + " to go on scoring", new Callable<Boolean>() {
                public Boolean call() throws Exception {
                    // The river is cleared on every poll too, so no crash interrupts the scoring
                    // being measured.
                    clearRiver(river, parts);
                    return game.score > score + 10;
                }
            });
        }
    }

    @Test
    public void atNoLivesTheScoreIsSavedLivesRefilledAndGameOverShows() throws Exception {
        for (int n = 2; n <= 4; n++) {
            game.showMenu();
            Displayable level = openLevel(n);
            game.scoreStore.setRecord("player", "0", 2);
            // The planted score is 100 past the start of level n: 1000, 2200 and 3500 for levels 2
            // to 4.
            int score = TARGETS[n - 2] + 100;
            game.score = score;
            game.lives = 1;
            // getField finds only public fields, so the bank image field must stay public in each
            // level class for this to work.
            level.getClass().getField(PARTS[n - 1][3]).set(level, Image.createImage("/r1.jpg"));
            waitFor(GameOverCanvas.class);
            assertEquals(5, game.lives);
            assertTrue("level " + n, game.scoreStore.loadScore(2).score >= score);
        }
    }

    @Test
    public void aScoreAtOrBelowTheStoredOneIsNotWritten() throws Exception {
        // Record 2 holds 800 and the game is left at 300, so the back box must keep 800 as it is.
        game.scoreStore.setRecord("player", "800", 2);
        openLevel(1);
        game.score = 300;
        touch(30, 385);
        waitFor(MenuCanvas.class);
        assertEquals(800, game.scoreStore.loadScore(2).score);
    }

    @Test
    public void afterLeavingLevelFourANewGameStillGoesFromLevelOneToTwo() throws Exception {
        openLevel(4);
        touch(30, 385);
        openLevel(1);
        // 899 is one below the first target, so after leaving level 4 a fresh game must still end
        // level 1 and go on to GameScreen.
        game.score = 899;
        levelComplete(1);
        touch(120, 200);
        waitFor(GameScreen.class);
    }

    @Test
    public void aHiddenLevelWaitsForATouchWhenShownAgain() throws Exception {
        for (int n = 2; n <= 4; n++) {
            // Each level is opened from a fresh menu, so the previous level is left before the
            // next one is hidden.
            game.showMenu();
            hideAndShowAgain(openLevel(n));
        }
    }
}
