/*
 * Runs the program with MicroEmulator's file record store under a temporary home directory, so
 * saved scores go to disk and survive a new start within the same JVM. Before each test, the
 * program is started again if none is running or an exit has ended it, and then the menu is shown.
 */
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertTrue;

/**
 * Exit, and the high score kept in the emulator's file store across a restart of the program.
 */
public class RestartTest extends Emulator {

    @BeforeClass
    public static void fileStoreInATemporaryHome() throws Exception {
        // Pointing the home directory at a fresh temporary one keeps each run's stored scores
        // apart from those of earlier runs.
        System.setProperty("user.home", Files.createTempDirectory("river").toString());
    }

    @Before
    public void running() throws Exception {
        // Exit ends the MIDlet, so after an exit the current MIDlet no longer matches and a new
        // one is started.
        if (game == null || MIDletBridge.getCurrentMIDlet() != game) {
            start("--rms", "file");
        }
        game.showMenu();
        waitFor(MenuCanvas.class);
    }

    private static void exit() throws Exception {
        final RiverRacing ended = game;
        touch(150, 360);
        waitUntil("the MIDlet to end", new Callable<Boolean>() {
            public Boolean call() {
                return MIDletBridge.getCurrentMIDlet() != ended;
            }
        });
    }

    @Test
    public void exitEndsTheMidlet() throws Exception {
        exit();
    }

    @Test
    public void theHighScoreStaysAcrossARestart() throws Exception {
        openLevel(1);
        game.score = 654;
        touch(30, 385);
        waitFor(MenuCanvas.class);
        // The stored best is read back rather than taken as 654, because the loop may add points
        // before the back touch.
        final int best = game.scoreStore.loadScore(2).score;
        assertTrue(best >= 654);
        exit();
        start("--rms", "file");
        touch(150, 230);
        waitUntil("High Score " + best, new Callable<Boolean>() {
            public Boolean call() {
                return game.scoreScreen.highScore == best;
            }
        });
    }
}
