/*
 * Checks the scoring and training rules by calling MainMenu's own methods on the live game. Each
 * test first sets hero 0 and restores its starting characteristics, and plus() predicts the
 * characteristics that train() should leave.
 */
package rats;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static rats.Host.*;

import org.junit.Before;
import org.junit.Test;

/** The game's rules, on the running game's own screen. */
public class RulesTest {
    private Object game;

    @Before
    public void heroZero() throws Exception {
        toMenu();
        game = game();
        set(game, "level", 0);
        call(game, "restart");
    }

    private int[] skills() throws Exception {
        return ((int[]) get(game, "skills")).clone();
    }

    /** Hero 0's starting characteristics moved by step, each held at its floor. */
    private static int[] plus(int step) {
        int[][][] tables = {GameConstants.SKILLS_RUN_UP, GameConstants.SKILLS_SWING, GameConstants.SKILLS_THROW};
        int[] skills = new int[3];
        // Mirrors train() from the starting values: a start of 5 with a floor of 3 and a step of
        // -1000 gives max(-995, 3) = 3.
        for (int i = 0; i < 3; i++) skills[i] = Math.max(tables[i][0][0] + step, tables[i][0][1]);
        return skills;
    }

    @Test
    public void characteristicsNeverFallBelowTheirFloor() throws Exception {
        call(game, "train", -1000);
        assertArrayEquals(plus(-1000), skills());
    }

    @Test
    public void aRunUpThatReachesTheLineIsAFoulAndAClearFailure() throws Exception {
        // A run-up equal to the line time already counts as a foul.
        assertEquals(-1, call(game, "throwDistance", GameConstants.LINE_TIMES[0], MainMenu.SWING_PEAK));
        pick(1);
        waitFor(() -> name().equals("MainMenu"));
        // Only one key is pressed, so step() reaches the line time and lands the attempt as a
        // foul.
        key(FIRE);
        waitFor(() -> integer(game, "phase") == MainMenu.PHASE_RESULT);
        assertTrue(flag(game, "foul"));
        assertEquals(0, integer(game, "distance"));
        assertArrayEquals(plus(-GameConstants.TRAINING_STEPS[0]), skills());
        assertTrue("the crowd throws at a failure", ((int[]) get(game, "crowd.kind"))[0] >= 3);
    }

    @Test
    public void aGoodThrowRaisesTheCharacteristicsAndAMiddlingOneLeavesThem() throws Exception {
        int good = GameConstants.GOOD_DISTANCES[0];
        set(game, "distance", good);
        // Exactly the good distance counts as good and trains upward.
        call(game, "land", false);
        assertArrayEquals(plus(GameConstants.TRAINING_STEPS[0]), skills());
        assertTrue(((int[]) get(game, "crowd.kind"))[0] < 3);
        assertTrue(((int[]) get(game, "scores"))[0] >= good);

        // restart() puts the starting values back, so the next checks start from plus(0).
        call(game, "restart");
        set(game, "distance", good / 2);
        // Half the good distance is middling and leaves the characteristics; one less, next, is a
        // failure and trains downward.
        call(game, "land", false);
        assertArrayEquals(plus(0), skills());
        set(game, "distance", good / 2 - 1);
        call(game, "land", false);
        assertArrayEquals(plus(-GameConstants.TRAINING_STEPS[0]), skills());
    }

    @Test
    public void theDistanceGrowsWithTheRunUpAndIsBestAtTheSwingsPeak() throws Exception {
        int line = GameConstants.LINE_TIMES[0];
        // Speed scales with runMs, so a later run-up throws further; one frame off the peak halves
        // the swing term, since FRAME_TIME / (FRAME_TIME + FRAME_TIME) is a half.
        int peak = (Integer) call(game, "throwDistance", line / 2, MainMenu.SWING_PEAK);
        assertTrue(peak < (Integer) call(game, "throwDistance", line - 1, MainMenu.SWING_PEAK));
        assertTrue(peak > (Integer) call(game, "throwDistance", line / 2, MainMenu.SWING_PEAK + GameConstants.FRAME_TIME));
        assertTrue(peak > (Integer) call(game, "throwDistance", line / 2, MainMenu.SWING_PEAK - GameConstants.FRAME_TIME));
    }

    @Test
    public void restoringNothingKeepsTheGameAndEndsTheDemosHold() throws Exception {
        int[] scores = ((int[]) get(game, "scores")).clone();
        boolean started = flag(game, "started");
        set(game, "pendingLoad", true);
        // Null returns early after clearing pendingLoad and demo, so records, started and
        // characteristics stay as they were.
        call(game, "restoreData", (Object) null);
        assertFalse(flag(game, "pendingLoad"));
        assertArrayEquals(scores, (int[]) get(game, "scores"));
        assertEquals(started, flag(game, "started"));
        assertArrayEquals(plus(0), skills());
    }
}
