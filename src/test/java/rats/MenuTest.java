/*
 * Checks the main menu on the live game: what start loads, how the frame moves, the records, help
 * and about screens, and that the menu's loop restarts cleanly.
 */
package rats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static rats.Host.*;

import org.junit.Before;
import org.junit.Test;

public class MenuTest {
    @Before
    public void menu() throws Exception {
        toMenu();
    }

    @Test
    public void startLoadsTheGameAndReachesTheMenuWithMusic() throws Exception {
        assertEquals(11, ((java.util.Vector) get(app(), "images.images")).size());
        assertTrue(flag(game(), "soundOn"));
        Object music = get(get(app(), "screens"), "music");
        assertEquals(javax.microedition.media.Player.STARTED, call(music, "getState"));
    }

    @Test
    public void arrowsAndDigitsMoveTheFrameOverVisibleItemsOnly() throws Exception {
        Object[] items = (Object[]) get(get(app(), "screens"), "items");
        // Item 0 is not always visible, so the first selectable item is 0 or 1.
        int first = flag(items[0], "visible") ? 0 : 1;
        assertTrue(flag(items[first], "selected"));
        key(DOWN);
        assertTrue(flag(items[first + 1], "selected"));
        // '2' moves the frame up and '8' moves it down.
        key('2');
        key('2');
        assertTrue("up from the first visible item wraps to the last", flag(items[7], "selected"));
        key('8');
        assertTrue(flag(items[first], "selected"));
    }

    @Test
    public void recordsShowTheBestDistanceOfEachHero() throws Exception {
        // Set in place, so the records screen reads these values.
        int[] scores = (int[]) get(game(), "scores");
        scores[0] = 41;
        scores[1] = 52;
        scores[2] = 63;
        pick(4);
        waitFor(() -> name().equals("TextScreen"));
        String lines = get(current(), "lines").toString();
        assertTrue(lines, lines.contains(GameConstants.TEXT_FAST_DASH + "41"));
        assertTrue(lines, lines.contains(GameConstants.TEXT_AGILE_DASH + "52"));
        assertTrue(lines, lines.contains(GameConstants.TEXT_STRONG_DASH + "63"));
        // The right soft key leaves the records screen.
        key(RIGHT_SOFT);
        waitFor(() -> name().equals("MenuCanvas"));
    }

    @Test
    public void helpAndAboutOpenAndRightSoftReturns() throws Exception {
        for (int item = 5; item <= 6; item++) {
            pick(item);
            waitFor(() -> name().equals("TextScreen"));
            assertFalse(((java.util.Vector) get(current(), "lines")).isEmpty());
            key(RIGHT_SOFT);
            waitFor(() -> name().equals("MenuCanvas"));
        }
    }

    @Test
    public void theMenuLoopWaitsBetweenFramesAfterAStopAndAStart() throws Exception {
        Object menu = get(app(), "screens");
        // A stop and a start make a new loop thread; TIMED_WAITING shows it reached its wait
        // between frames, and it is stopped again afterwards.
        call(menu, "stopThread");
        call(menu, "startThread");
        Thread loop = (Thread) get(menu, "t");
        try {
            waitFor(() -> loop.getState() == Thread.State.TIMED_WAITING);
        } finally {
            call(menu, "stopThread");
        }
    }
}
