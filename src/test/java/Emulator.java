import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Test helper: starts RiverRacing in MicroEmulator without a window, as the host starts it on a
 * 240x400 touch screen, and touches it through the host's event path.
 */
class Emulator {

    static RiverRacing game;

    /** The screens shown while the program started, each with the time it was first seen. */
    static final List<Object[]> startScreens = new ArrayList<Object[]>();

    /** Scores that end levels 1, 2 and 3. */
    static final int[] TARGETS = {900, 2100, 3400};

    /** Starts the program and waits for its menu; extra arguments go to the host. */
    static RiverRacing start(String... extra) throws Exception {
        List<String> args = new ArrayList<String>();
        for (String a : extra) {
            args.add(a);
        }
        String[] base = {"--resizableDevice", "240", "400", "--appclassloader", "system", "RiverRacing"};
        for (String a : base) {
            args.add(a);
        }
        startScreens.clear();
        Headless.main(args.toArray(new String[0]));
        game = (RiverRacing) MIDletBridge.getCurrentMIDlet();
        long deadline = System.currentTimeMillis() + 30000;
        Displayable last = null;
        while (!(last instanceof MenuCanvas) && System.currentTimeMillis() < deadline) {
            Displayable now = current();
            if (now != null && now != last) {
                startScreens.add(new Object[] {now.getClass(), System.currentTimeMillis()});
                last = now;
            }
            Thread.sleep(5);
        }
        assertTrue("the menu never showed", last instanceof MenuCanvas);
        return game;
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(game).getDisplayAccess();
    }

    static Displayable current() {
        return display().getCurrent();
    }

    static void press(int x, int y) {
        display().pointerPressed(x, y);
    }

    static void release(int x, int y) {
        display().pointerReleased(x, y);
    }

    static void touch(int x, int y) {
        press(x, y);
        release(x, y);
    }

    /** Polls until the condition holds; these machines are noisy, so the deadline is generous. */
    static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            assertTrue("timed out waiting: " + what, System.currentTimeMillis() < deadline);
            Thread.sleep(2);
        }
    }

    static <T> T waitFor(final Class<T> screen) throws Exception {
        waitUntil(screen.getSimpleName() + " to show", new Callable<Boolean>() {
            public Boolean call() {
                return screen.isInstance(current());
            }
        });
        return screen.cast(current());
    }

    /** From the menu, plays up to level n (1 to 4) as a player does, reaching each score target. */
    static Displayable openLevel(int n) throws Exception {
        waitFor(MenuCanvas.class);
        touch(60, 45);
        Displayable level = waitFor(RacingLevelCanvas.class);
        for (int i = 1; i < n; i++) {
            level = nextLevel(i);
        }
        return level;
    }

    /** In level n (1 to 3), reaches its score target and touches the level-complete screen. */
    static Displayable nextLevel(int n) throws Exception {
        game.score = TARGETS[n - 1] - 1;
        levelComplete(n);
        touch(120, 200);
        return (Displayable) waitFor(LEVELS[n]);
    }

    /** Waits for the level-complete screen with option n (1 to 3) enabled and the others not. */
    static LevelCompleteCanvas levelComplete(final int n) throws Exception {
        waitUntil("level complete with option " + n + " alone", new Callable<Boolean>() {
            public Boolean call() {
                Displayable now = current();
                if (!(now instanceof LevelCompleteCanvas)) {
                    return false;
                }
                LevelCompleteCanvas screen = (LevelCompleteCanvas) now;
                boolean[] options = {screen.option1Enabled, screen.option2Enabled, screen.option3Enabled};
                for (int i = 0; i < 3; i++) {
                    if (options[i] != (i == n - 1)) {
                        return false;
                    }
                }
                return true;
            }
        });
        return (LevelCompleteCanvas) current();
    }

    static final Class<?>[] LEVELS = {RacingLevelCanvas.class, GameScreen.class, GameView.class, FourthLevelCanvas.class};

    static Callable<Boolean> scoreAbove(final int score) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return game.score > score;
            }
        };
    }

    /** Hides a running level as the host does, shows it again, and checks that it waits for a touch. */
    static void hideAndShowAgain(final Displayable level) throws Exception {
        display().setCurrent(new Canvas() {
            protected void paint(Graphics g) {
            }
        });
        waitUntil("the level to be hidden", new Callable<Boolean>() {
            public Boolean call() {
                return current() != level;
            }
        });
        // lets a pass of the loop that was under way when the level was hidden finish
        Thread.sleep(300);
        display().setCurrent(level);
        waitUntil("the level to show again", new Callable<Boolean>() {
            public Boolean call() {
                return current() == level;
            }
        });
        int score = game.score;
        Thread.sleep(500);
        assertEquals(level.getClass() + " stays stopped", score, game.score);
        touch(120, 200);
        waitUntil("the loop to run again", scoreAbove(score + 10));
        int loops = loops(level);
        for (int i = 0; i < 4; i++) {
            touch(120, 200);
        }
        Thread.sleep(300);
        assertEquals(level.getClass() + " starts no further loop on a touch", loops, loops(level));
    }

    /** The live threads that are running the loop of the level's class. */
    static int loops(Displayable level) {
        int count = 0;
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().equals(level.getClass().getName()) && frame.getMethodName().equals("run")) {
                    count++;
                    break;
                }
            }
        }
        return count;
    }

    /** Reads a private field where the code gives no other way to reach it. */
    static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    static Sprite sprite(Object owner, String name, int index) throws Exception {
        Object value = field(owner, name);
        return value instanceof Sprite[] ? ((Sprite[]) value)[index] : (Sprite) value;
    }
}
