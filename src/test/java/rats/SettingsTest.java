/*
 * Drives the live settings screen through Host's reflection helpers, pressing keys and reading the
 * game's fields. The @Before method resets level and sound, opens the screen from menu item 3, and
 * keeps its two option groups, startButton and levelButton, as sound and hero, with focus and
 * selection reset. Tests cover sound toggling against the music player, hero choice during a game,
 * focus moving between groups, and checkbox versus radio behaviour.
 */
package rats;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static rats.Host.*;

import javax.microedition.media.Player;

import org.junit.Before;
import org.junit.Test;

public class SettingsTest {
    private Object settings, sound, hero;

    @Before
    public void settings() throws Exception {
        toMenu();
        set(game(), "level", 0);
        set(game(), "soundOn", true);
        // Checks hero 0 on the screen itself, matching the level 0 set above, so screen and game
        // agree before the screen opens.
        call(get(get(app(), "screens"), "settings.levelButton"), "setChecked", (byte) 0, true);
        pick(3);
        waitFor(() -> name().equals("MenuCanvas2"));
        settings = current();
        sound = get(settings, "startButton");
        hero = get(settings, "levelButton");
        // The screen keeps its focus between visits; start each test where a first visit does.
        set(sound, "focused", true);
        set(hero, "focused", false);
        call(sound, "setSelected", (byte) 0);
        call(hero, "setSelected", (byte) 3);
    }

    private int selected(Object group) throws Exception {
        // getSelected comes back boxed through reflection; going through Number accepts whichever
        // integer type it returns.
        return ((Number) call(group, "getSelected")).intValue();
    }

    @Test
    public void soundTogglesTheMusicAndLeavingGoesBackToTheMenu() throws Exception {
        Object music = get(get(app(), "screens"), "music");
        // '5' acts on the focused item, sound item 0, so one press turns sound off and clears its
        // check; FIRE below turns it back on.
        key('5');
        assertFalse(flag(game(), "soundOn"));
        assertFalse((Boolean) call(sound, "isChecked", 0));
        assertTrue(Player.STARTED != (Integer) call(music, "getState"));
        key(FIRE);
        assertTrue(flag(game(), "soundOn"));
        assertEquals(Player.STARTED, call(music, "getState"));
        key(RIGHT_SOFT);
        waitFor(() -> name().equals("MenuCanvas"));
    }

    @Test
    public void anotherHeroDuringAGameRestartsItWithThatHero() throws Exception {
        key(RIGHT_SOFT);
        pick(1);
        waitFor(() -> name().equals("MainMenu"));
        key('*');
        pick(3);
        waitFor(() -> name().equals("MenuCanvas2"));
        // The first '8' moves focus from sound to hero item 0, the second selects hero 1, and '5'
        // picks it, hence level 1 and row 1 of each skills table.
        key('8');
        key('8');
        key('5');
        key(RIGHT_SOFT);
        waitFor(() -> name().equals("MainMenu"));
        assertEquals(1, integer(game(), "level"));
        assertArrayEquals(new int[] {GameConstants.SKILLS_RUN_UP[1][0], GameConstants.SKILLS_SWING[1][0],
                GameConstants.SKILLS_THROW[1][0]}, (int[]) get(game(), "skills"));
    }

    @Test
    public void focusStepsOffTheEndOfOneGroupIntoTheOther() throws Exception {
        assertTrue(flag(sound, "focused"));
        key('8');
        assertFalse(flag(sound, "focused"));
        assertTrue(flag(hero, "focused"));
        assertEquals(1, selected(sound));
        assertEquals(0, selected(hero));
        // Up from hero 0 returns to sound 0; up again from sound 0 wraps to the last hero, index
        // 2.
        key('2');
        assertTrue(flag(sound, "focused"));
        assertEquals(0, selected(sound));
        key('2');
        assertTrue(flag(hero, "focused"));
        assertEquals(2, selected(hero));
        key(DOWN);
        assertTrue(flag(sound, "focused"));
        assertEquals(0, selected(sound));
        key(RIGHT_SOFT);
    }

    @Test
    public void checkboxesFlipAloneAndTheRadioKeepsOneChecked() throws Exception {
        call(sound, "toggle", (byte) 0);
        assertFalse((Boolean) call(sound, "isChecked", 0));
        call(sound, "setChecked", (byte) 0, true);
        assertTrue((Boolean) call(sound, "isChecked", 0));
        // Sound items are independent checkboxes, so toggling item 1 leaves item 0 as the first
        // checked.
        call(sound, "toggle", (byte) 1);
        assertEquals(0, call(sound, "findChecked"));

        // Hero items act as a radio group: toggling a checked item again leaves it checked.
        call(hero, "toggle", (byte) 2);
        assertEquals(2, call(hero, "findChecked"));
        call(hero, "toggle", (byte) 2);
        assertTrue((Boolean) call(hero, "isChecked", 2));
        call(hero, "setChecked", (byte) 1, false);
        assertEquals(1, call(hero, "findChecked"));
        assertFalse((Boolean) call(hero, "isChecked", 2));
        call(hero, "setChecked", (byte) 0, true);
        key(RIGHT_SOFT);
    }
}
