/*
 * Runs one headless emulator for the whole test run: the first start() launches the built jar, and
 * later calls return at once, so every test shares one game and its stored state. Screens are told
 * apart by class simple name, keys and soft-key commands go through the emulator's display, and
 * waits poll a condition. Game state is read and written by reflection, walking up superclasses,
 * and everything printed to System.out is also kept for tests to search.
 */
package rats;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the built jar once in MicroEmulator, headless, as a phone runs it, and drives it by its
 * keys. The game's classes live in the emulator's MIDlet class loader, so their state is read by
 * reflection.
 */
final class Host {
    /**
     * Emulator key codes for the soft keys, arrows and fire; digits, '*' and '#' are sent as their
     * characters.
     */
    static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, UP = -1, DOWN = -2, FIRE = -5;
    /**
     * Everything printed since start, locked on itself because the game's threads write to it
     * while tests read it.
     */
    static final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private static boolean started;

    interface Condition {
        boolean holds() throws Exception;
    }

    /** Starts the game once, skips the splash with a key and waits for the main menu. */
    static synchronized void start() throws Exception {
        if (started) return;
        started = true;
        final PrintStream console = System.out;
        // Each byte still reaches the console and is also appended to output; the stream flushes
        // automatically.
        System.setOut(new PrintStream(new OutputStream() {
            public void write(int b) {
                console.write(b);
                synchronized (output) {
                    output.write(b);
                }
            }
        }, true));
        // Both jar paths come from system properties; record stores are kept in memory, so they
        // last only for this process.
        Headless.main(new String[] {"--quiet", "--rms", "memory", "--appclasspath", System.getProperty("rats.stubs"), System.getProperty("rats.jar")});
        skipSplash();
    }

    static void skipSplash() throws Exception {
        waitFor(() -> name().equals("SplashCanvas"));
        key('5');
        waitFor(() -> name().equals("MenuCanvas"));
    }

    static String printed() throws Exception {
        synchronized (output) {
            return output.toString("UTF-8");
        }
    }

    /**
     * Null while no MIDlet runs, as between an exit and a relaunch.
     */
    static DisplayAccess display() {
        MIDletAccess access = MIDletBridge.getMIDletAccess();
        return access == null ? null : access.getDisplayAccess();
    }

    static Displayable current() {
        DisplayAccess display = display();
        return display == null ? null : display.getCurrent();
    }

    /**
     * An empty name when nothing is shown, so screen checks fail instead of throwing.
     */
    static String name() {
        Displayable d = current();
        return d == null ? "" : d.getClass().getSimpleName();
    }

    static Object app() {
        return MIDletBridge.getCurrentMIDlet();
    }

    static Object game() throws Exception {
        return get(app(), "mainMenu");
    }

    static void key(int code) throws Exception {
        DisplayAccess display = display();
        display.keyPressed(code);
        display.keyReleased(code);
        // Gives the game 150 ms to react; the timed tests count this pause.
        Thread.sleep(150);
    }

    static void command(String commandField) throws Exception {
        display().commandAction((Command) get(current(), commandField), current());
        Thread.sleep(150);
    }

    /**
     * Polls every 50 ms and fails after 20 s, naming the screen it stuck on.
     */
    static void waitFor(Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out on " + name());
            Thread.sleep(50);
        }
    }

    /** Back to the main menu from wherever the game is. */
    static void toMenu() throws Exception {
        start();
        // At most five steps: '*' leaves the game, the back command leaves the result form, and
        // the right soft key leaves other screens.
        for (int i = 0; i < 5 && !name().equals("MenuCanvas"); i++) {
            if (name().equals("MainMenu")) key('*');
            else if (name().equals("ResultForm")) command("backCommand");
            else key(RIGHT_SOFT);
        }
        waitFor(() -> name().equals("MenuCanvas"));
    }

    /** Moves the red frame down to a main menu item and picks it with '5'. */
    static void pick(int item) throws Exception {
        Object[] items = (Object[]) get(get(app(), "screens"), "items");
        // Presses down until the item is selected, at most once per item, so an item that is never
        // reached cannot loop forever.
        for (int i = 0; i < items.length && !(Boolean) get(items[item], "selected"); i++) key(DOWN);
        key('5');
    }

    static Object get(Object o, String path) throws Exception {
        // A dotted path follows fields in turn, as in "storage.store".
        for (String name : path.split("\\.")) o = field(o.getClass(), name).get(o);
        return o;
    }

    static int integer(Object o, String path) throws Exception {
        return ((Number) get(o, path)).intValue();
    }

    static boolean flag(Object o, String path) throws Exception {
        return (Boolean) get(o, path);
    }

    static void set(Object o, String name, Object value) throws Exception {
        field(o.getClass(), name).set(o, value);
    }

    private static Field field(Class<?> c, String name) throws Exception {
        for (; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
            }
        }
        throw new NoSuchFieldException(name);
    }

    /**
     * Takes the first method with that name and argument count without checking types; a Class
     * argument is searched itself, for static methods.
     */
    static Object call(Object o, String name, Object... args) throws Exception {
        Class<?> c = o instanceof Class ? (Class<?>) o : o.getClass();
        for (; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                    m.setAccessible(true);
                    return m.invoke(o, args);
                }
            }
        }
        throw new NoSuchMethodException(name);
    }
}
