/*
 * Plays the running game through Host's keys and reads its state by reflection: a full attempt,
 * leaving and continuing, the demo, exit and relaunch, a missing sound player, and saving to an
 * empty record store. Each test starts at the main menu, and all tests share one emulated game, so
 * a test that changes a setting puts it back. MainMenu fields are looked up by name, so renaming
 * one breaks these tests only when they run.
 */
package rats;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static rats.Host.*;

import org.junit.Before;
import org.junit.Test;

public class GameTest {
    @Before
    public void menu() throws Exception {
        toMenu();
    }

    private static int phase() throws Exception {
        return integer(game(), "phase");
    }

    /**
     * Item 1 of the main menu starts a new game; the wait ends once the game canvas is the current
     * screen.
     */
    private static void newGame() throws Exception {
        pick(1);
        waitFor(() -> name().equals("MainMenu"));
    }

    @Test
    public void threeKeysThrowTheSpearForADistanceFromTheCharacteristics() throws Exception {
        newGame();
        Object game = game();
        int level = integer(game, "level");
        int[] before = ((int[]) get(game, "skills")).clone();
        key(FIRE);
        assertEquals(MainMenu.PHASE_RUN, phase());
        assertTrue(flag(game, "busy"));
        // Three fifths of the line time keeps runTime below LINE_TIMES[level], so the second key
        // starts the swing instead of counting a foul.
        Thread.sleep(GameConstants.LINE_TIMES[level] * 3 / 5);
        key(FIRE);
        assertEquals(MainMenu.PHASE_SWING, phase());
        // key() already waited 150 ms after the second press, so this sleep puts the third key
        // about 150 + 850 = 1000 ms into the swing, near SWING_PEAK.
        Thread.sleep(MainMenu.SWING_PEAK - 150);
        key(FIRE);
        // The flight ends when step() has flown the whole distance and calls land(false), which
        // clears busy.
        waitFor(() -> phase() == MainMenu.PHASE_RESULT);
        assertFalse(flag(game, "busy"));

        // land() trains the characteristics after the throw, so the distance is checked against
        // the skills held before the attempt, and the trained ones are then put back.
        int distance = integer(game, "distance");
        int[] after = ((int[]) get(game, "skills")).clone();
        set(game, "skills", before);
        assertEquals(distance, call(game, "throwDistance", integer(game, "runTime"), integer(game, "swingTime")));
        set(game, "skills", after);
        assertTrue(distance > 0);
        assertTrue(((int[]) get(game, "scores"))[level] >= distance);
    }

    @Test
    public void poundShowsTheCharacteristicsAndStarLeavesForContinue() throws Exception {
        newGame();
        Object game = game();
        key('#');
        assertTrue(flag(game, "showSkills"));
        key('#');
        assertFalse(flag(game, "showSkills"));
        // This key starts the run-up, so leaving and continuing happen with an attempt under way.
        key(FIRE);
        key('*');
        waitFor(() -> name().equals("MenuCanvas"));
        assertFalse(flag(game, "active"));
        Object[] items = (Object[]) get(get(app(), "screens"), "items");
        assertTrue(flag(items[0], "visible"));
        pick(0);
        waitFor(() -> name().equals("MainMenu"));
        // Continue brings back the same canvas object rather than a rebuilt one.
        assertSame(game, current());
        assertEquals(MainMenu.PHASE_RUN, phase());
    }

    @Test
    public void theDemoPlaysItselfAndLeavesTheRealGameAsItWas() throws Exception {
        newGame();
        key('*');
        int[] scores = ((int[]) get(game(), "scores")).clone();
        int[] skills = ((int[]) get(game(), "skills")).clone();
        pick(2);
        waitFor(() -> name().equals("MainMenu"));
        assertTrue(flag(game(), "demo"));
        waitFor(() -> phase() == MainMenu.PHASE_RESULT);
        assertArrayEquals(scores, (int[]) get(game(), "scores"));
        // In the demo, any key leaves for the menu.
        key('5');
        waitFor(() -> name().equals("MenuCanvas"));
        pick(0);
        waitFor(() -> name().equals("MainMenu"));
        assertFalse(flag(game(), "demo"));
        assertFalse(flag(game(), "pendingLoad"));
        assertTrue(flag(game(), "started"));
        assertArrayEquals(skills, (int[]) get(game(), "skills"));
    }

    @Test
    public void exitSavesAndTheNextStartBringsTheGameBack() throws Exception {
        newGame();
        key('*');
        Object game = game();
        // Not cloned, so writing 77 changes the live game's record before exit saves it.
        int[] scores = (int[]) get(game, "scores");
        scores[2] = 77;
        set(game, "soundOn", false);
        set(game, "level", 2);
        int[] skills = ((int[]) get(game, "skills")).clone();
        // Item 7 exits; the wait ends once the current MIDlet is the emulator's launcher and not a
        // game class.
        pick(7);
        waitFor(() -> app() != null && !app().getClass().getName().startsWith("rats."));
        Object launcher = app();
        // Relaunching through the launcher's own command creates a new game instance, which must
        // load what the exit saved.
        call(launcher, "commandAction", get(launcher, "CMD_LAUNCH"), get(launcher, "menuList"));
        skipSplash();

        assertTrue(game() != game);
        assertTrue(flag(game(), "started"));
        assertEquals(77, ((int[]) get(game(), "scores"))[2]);
        assertFalse(flag(game(), "soundOn"));
        assertEquals(2, integer(game(), "level"));
        assertArrayEquals(skills, (int[]) get(game(), "skills"));
        // The settings buttons must match the restored sound flag and hero.
        Object settings = get(get(app(), "screens"), "settings");
        assertFalse((Boolean) call(get(settings, "startButton"), "isChecked", 0));
        assertEquals(2, call(get(settings, "levelButton"), "findChecked"));
        Object[] items = (Object[]) get(get(app(), "screens"), "items");
        assertTrue(flag(items[0], "visible"));
        set(game(), "soundOn", true);
    }

    @Test
    public void anEffectWhoseSoundFailedToLoadLeavesTheGameGoing() throws Exception {
        // The throw sound's player is removed only for this call and restored in finally; the test
        // passes if playSound throws nothing.
        Object[] players = (Object[]) get(app(), "sound.players");
        Object player = players[1];
        players[1] = null;
        try {
            call(game(), "playSound", 1);
        } finally {
            players[1] = player;
        }
    }

    @Test
    public void savingAgainAfterAStartWithNoRecordKeepsOneRecord() throws Exception {
        // Every record is deleted, so the fresh storage built by its no-argument constructor finds
        // nothing to load.
        Object store = get(app(), "storage.store");
        Object records = call(store, "enumerateRecords", null, null, false);
        while ((Boolean) call(records, "hasNextElement")) call(store, "deleteRecord", call(records, "nextRecordId"));
        java.lang.reflect.Constructor<?> fresh = get(app(), "storage").getClass().getDeclaredConstructor();
        fresh.setAccessible(true);
        Object storage = fresh.newInstance();
        set(app(), "storage", storage);
        assertFalse((Boolean) call(storage, "load"));
        call(game(), "saveGame");
        assertTrue((Boolean) call(storage, "save"));
        assertTrue((Boolean) call(storage, "save"));
        // Two saves leaving one record means the second save replaced the first instead of adding
        // another.
        assertEquals(1, call(store, "getNumRecords"));
    }
}
