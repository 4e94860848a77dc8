/*
 * Shared static settings for the game: resource folder paths, screen and menu-item codes, colors,
 * option-group and image indexes, timing values, interface text as Unicode escapes, a glyph table
 * with its widths, and small gameplay tables. None of the fields are final, so any code in the
 * package can reassign them at runtime, and every later reader sees the new value.
 */
package rats;

abstract class GameConstants {
    /**
     * Each path starts and ends with a slash, so it is an absolute resource prefix to which a file
     * name is appended directly.
     */
    public static String systemImagePath = "/images/system/";
    public static String userImagePath = "/images/user/";
    public static String particleImagePath = "/images/user/particles/";
    /**
     * Screen values are passed to setScreen; MenuCanvas2 uses SCREEN_GAME and SCREEN_MENU.
     */
    public static byte SCREEN_SPLASH = 0;
    public static byte SCREEN_MENU = 1;
    public static byte SCREEN_GAME = 2;
    public static byte SCREEN_SETTINGS = 3;
    public static byte SCREEN_TEXT = 4;
    public static byte SCREEN_RECORDS = 5;
    public static byte SCREEN_PUBLISH = 6;
    public static byte SCREEN_PUBLISH_FORM = 7;
    /**
     * Menu entry codes, consecutive from 0 to 7, one for each TEXT_ label of the same name.
     */
    public static byte ITEM_CONTINUE = 0;
    public static byte ITEM_NEW_GAME = 1;
    public static byte ITEM_DEMO = 2;
    public static byte ITEM_SETTINGS = 3;
    public static byte ITEM_RECORDS = 4;
    public static byte ITEM_HELP = 5;
    public static byte ITEM_ABOUT = 6;
    public static byte ITEM_EXIT = 7;
    /**
     * Both colors hold the same packed 0xRRGGBB value; MenuCanvas2.paint fills its whole screen
     * with COLOR_BACKGROUND.
     */
    public static int COLOR_PANEL = 16763470;
    public static int COLOR_BACKGROUND = 16763470;
    /**
     * Group kinds passed as the second OptionMenu constructor argument; MenuCanvas2 builds its
     * sound checkbox with GROUP_CHECKBOX and its second group with GROUP_RADIO.
     */
    public static byte GROUP_CHECKBOX = 0;
    public static byte GROUP_RADIO = 1;
    public static byte MAX_OPTIONS = 10;
    /**
     * Image slots 1 to 4 cover the off and on states of checkboxes and radio items, and slot 0 is
     * IMAGE_MENU_BACKGROUND.
     */
    public static byte IMAGE_CHECKBOX_OFF = 1;
    public static byte IMAGE_CHECKBOX_ON = 2;
    public static byte IMAGE_RADIO_OFF = 3;
    public static byte IMAGE_RADIO_ON = 4;
    public static byte RADIO_TEXT_X = 10;
    public static byte RADIO_TITLE_HEIGHT = 10;
    public static byte CHECKBOX_TEXT_X = 10;
    public static byte CHECKBOX_TITLE_HEIGHT = 10;
    public static byte IMAGE_MENU_BACKGROUND = 0;
    public static byte FLAG_B = 0;
    public static byte FLAG_C = 1;
    public static short FRAME_TIME = 250;
    public static short STEP_SIZE = 5;
    /**
     * Stored as escapes so the source stays plain ASCII whatever its file encoding; MenuCanvas2
     * draws TEXT_SELECT and TEXT_BACK beside the left and right soft keys.
     */
    public static String TEXT_CONTINUE = "\u041f\u0440\u043e\u0434\u043e\u043b\u0436\u0438\u0442\u044c";
    public static String TEXT_NEW_GAME = "\u041d\u043e\u0432\u0430\u044f \u0438\u0433\u0440\u0430";
    public static String TEXT_SETTINGS = "\u041d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438";
    public static String TEXT_RECORDS = "\u0420\u0435\u043a\u043e\u0440\u0434\u044b";
    public static String TEXT_HELP = "\u041f\u043e\u043c\u043e\u0449\u044c";
    public static String TEXT_EXIT = "\u0412\u044b\u0445\u043e\u0434";
    public static String TEXT_ABOUT = "\u041e \u043f\u0440\u043e\u0433\u0440\u0430\u043c\u043c\u0435";
    public static String TEXT_DEMO = "\u0414\u0415\u041c\u041e";
    public static String TEXT_PREV = "\u041f\u0440\u0435\u0434";
    public static String TEXT_NEXT = "\u0421\u043b\u0435\u0434";
    public static String TEXT_SCORE_LABEL = "\u041e\u0447\u043a\u0438: ";
    public static String TEXT_RUN_UP = "\u0420\u0430\u0437\u0431\u0435\u0433";
    public static String TEXT_SWING = "\u0417\u0430\u043c\u0430\u0445";
    public static String TEXT_THROW = "\u0411\u0440\u043e\u0441\u043e\u043a";
    public static String TEXT_FAST_DASH = "\u0411\u044b\u0441\u0442\u0440\u044b\u0439 - ";
    public static String TEXT_AGILE_DASH = "\u041b\u043e\u0432\u043a\u0438\u0439 - ";
    public static String TEXT_STRONG_DASH = "\u0421\u0438\u043b\u044c\u043d\u044b\u0439 - ";
    public static String TEXT_BACK = "\u041d\u0430\u0437\u0430\u0434";
    public static String TEXT_SELECT = "\u0412\u044b\u0431\u043e\u0440";
    public static String TEXT_PUBLISH = "\u041f\u0443\u0431\u043b\u0438\u043a\u043e\u0432\u0430\u0442\u044c";
    public static String TEXT_PRESS_ANY_KEY = "\u041d\u0430\u0436\u043c\u0438\u0442\u0435 \u043b\u044e\u0431\u0443\u044e \u043a\u043b\u0430\u0432\u0438\u0448\u0443";
    public static String TEXT_TO_CONTINUE = "\u0434\u043b\u044f \u043f\u0440\u043e\u0434\u043e\u043b\u0436\u0435\u043d\u0438\u044f";
    public static String TEXT_VERSION = "\u0412\u0435\u0440\u0441\u0438\u044f: 1.1.9";
    /**
     * Glyph order for a BitmapFont sheet: position n is cell n and CHAR_WIDTHS[n] is its advance,
     * so inserting a character here needs a width inserted at the same position. It contains no
     * space, so BitmapFont handles spaces through its fallback advances.
     */
    public static String CHARSET = "!()*+,-./0123456789:;<=>?@ABCDEFGHIJKLMNOPQRSTUVWXYZ[\\]_abcdefghijklmnopqrstuvwxyz\u0457\u0410\u0411\u0412\u0413\u0414\u0415\u0416\u0417\u0418\u0419\u041a\u041b\u041c\u041d\u041e\u041f\u0420\u0421\u0422\u0423\u0424\u0425\u0426\u0427\u0428\u0429\u042a\u042b\u042c\u042d\u042e\u042f\u0430\u0431\u0432\u0433\u0434\u0435\u0436\u0437\u0438\u0439\u043a\u043b\u043c\u043d\u043e\u043f\u0440\u0441\u0442\u0443\u0444\u0445\u0446\u0447\u0448\u0449\u044a\u044b\u044c\u044d\u044e\u044f#\u00a9";
    /**
     * Pixel advances parallel to CHARSET; BitmapFont indexes only as many characters as this array
     * has entries, so CHARSET must not be shorter. Entry 4, the advance for '+', is the one
     * BitmapFont.stringWidth uses for a space.
     */
    public static int[] CHAR_WIDTHS = {2, 3, 3, 3, 4, 2, 3, 2, 3, 5, 3, 5, 5, 5, 5, 5, 5, 5, 5, 2, 2, 4, 4, 4, 5, 9, 7, 7, 7, 7, 6, 6, 7, 7, 2, 5, 6, 5, 9, 7, 7, 7, 7, 7, 6, 6, 6, 6, 8, 6, 6, 6, 3, 3, 3, 6, 5, 5, 5, 5, 5, 3, 5, 5, 2, 2, 5, 2, 8, 5, 6, 5, 5, 3, 5, 3, 5, 5, 6, 4, 4, 4, 4, 6, 7, 7, 6, 8, 6, 8, 6, 7, 7, 6, 6, 9, 7, 7, 7, 7, 7, 6, 6, 8, 6, 7, 6, 8, 9, 8, 8, 7, 7, 8, 7, 5, 5, 5, 4, 7, 5, 8, 5, 5, 5, 5, 5, 6, 5, 6, 5, 5, 5, 4, 4, 8, 4, 6, 5, 8, 9, 6, 7, 5, 5, 7, 5, 8};
    /**
     * Each of these tables has three entries, and each SKILLS_ table holds two values per entry.
     */
    public static int[] GOOD_DISTANCES = {70, 60, 50};
    public static int[] LINE_TIMES = {5000, 6000, 7000};
    public static int[] TRAINING_STEPS = {3, 3, 5};
    public static int[][] SKILLS_RUN_UP = {{100, 50}, {30, 15}, {40, 20}};
    public static int[][] SKILLS_SWING = {{200, 100}, {300, 150}, {100, 50}};
    public static int[][] SKILLS_THROW = {{3, 2}, {4, 2}, {8, 4}};
    public static int ROWS = 6;
    public static int SCREEN_WIDTH = 300;
    public static int ITEM_HEIGHT = 40;
    public static int MAX_ITEMS = 10;
    public static int MAX_LIVES = 10;
    public static int START_LIVES = 4;
    public static int TILE_COUNT = 9;
    public static int GRID_COLS = 6;
    public static int GRID_ROWS = 20;
    public static int BORDER = 2;
    public static int DEFAULT_LEVEL = 1;
    public static int MIN_LEVEL = 2;
    public static byte[] XOR_KEY = {115, 96, 23, 127, 36, 85, 77};
}
