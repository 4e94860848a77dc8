/*
 * Main menu canvas with eight SelectionFrame items in a fixed column, one looping MIDI player, and
 * key handling that moves a single selection among the visible items and runs the chosen item's
 * action through the Application. refreshState reads app.mainMenu, so that object must exist
 * before the canvas is built or refreshed. A separate thread started by startThread repaints at a
 * capped frame rate while t still names it.
 */
package rats;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public class MenuCanvas extends Canvas implements Runnable {


    /**
     * Raw key codes for the soft keys and directional keys, compared directly in keyPressed next
     * to the standard KEY_NUM constants.
     */
    public int keyLeftSoft = -6;
    public int keyRightSoft = -7;
    public int keyMenu = -10;
    public int keyUp = -1;
    public int keyDown = -2;
    public int keyRight = -4;
    public int keyLeft = -3;
    public int keySelect = -5;
    /**
     * Eight items; their indices must equal the ITEM_ constants that activateItem compares
     * against.
     */
    private static byte itemCount = 8;
    /**
     * Every item shares this x. itemStep is the vertical gap that layoutItems puts between items.
     */
    private static short itemX = 83;
    private static short itemStep = 22;
    private Command exitCommand = new Command(GameConstants.TEXT_BACK, Command.EXIT, 1);
    private volatile Thread t;
    public boolean running;
    final Application app;

    /**
     * The five system images load synchronously, so they exist before the first paint asks for the
     * background.
     */
    public ImageLoader images = new ImageLoader(5, GameConstants.systemImagePath, false);

    public SelectionFrame[] items = new SelectionFrame[itemCount];
    public TextScreen popup;
    public MenuCanvas2 settings;
    private static Player music;

    public MenuCanvas(Application app) {

        setFullScreenMode(true);

        t = null;
        running = true;
        this.app = app;

        for (int i = 0; i < itemCount; i++) {
            items[i] = new SelectionFrame(this);
        }

        // All items get the same x, colour and size byte. The y of 20 is only a placeholder until
        // layoutItems overwrites it.
        items[0].setup(itemX, (short) 20, GameConstants.TEXT_CONTINUE, 0x321F78, (byte) 8);
        items[1].setup(itemX, (short) 20, GameConstants.TEXT_NEW_GAME, 0x321F78, (byte) 8);
        items[2].setup(itemX, (short) 20, GameConstants.TEXT_DEMO, 0x321F78, (byte) 8);
        items[3].setup(itemX, (short) 20, GameConstants.TEXT_SETTINGS, 0x321F78, (byte) 8);
        items[4].setup(itemX, (short) 20, GameConstants.TEXT_RECORDS, 0x321F78, (byte) 8);
        items[5].setup(itemX, (short) 20, GameConstants.TEXT_HELP, 0x321F78, (byte) 8);
        items[6].setup(itemX, (short) 20, GameConstants.TEXT_ABOUT, 0x321F78, (byte) 8);
        items[7].setup(itemX, (short) 20, GameConstants.TEXT_EXIT, 0x321F78, (byte) 8);

        settings = new MenuCanvas2(this);
        try {
            // One MIDI player is created, realized and prefetched here, with loop count -1 so it
            // repeats until stopped. A failure is only printed.
            music = Manager.createPlayer(getClass().getResourceAsStream("/midi/0.mid"), "audio/midi");
            music.realize();
            music.prefetch();
            music.setLoopCount(-1);
        } catch (Exception e) {
            System.out.println(e.toString());
        }


        // Runs after the player exists, so startMusic or stopMusic can act on it at once.
        refreshState();
    }

    /**
     * Brings the menu in line with game state. Music follows soundOn, Continue is shown only when
     * a game has started, and then positions and selection are reset.
     */
    public void refreshState() {
        System.out.print("GameSTARTED = ");
        System.out.println(app.mainMenu.started);

        if (app.mainMenu.soundOn) startMusic();
        else stopMusic();

        if (app.mainMenu.started) items[0].setVisible(true);
        else items[0].setVisible(false);

        layoutItems();
        // Selection is reset on every refresh, so the menu opens on the first visible item:
        // Continue when a game is in progress, New Game otherwise.
        selectItem();
    }

    /**
     * Clears every selection, then selects the lowest-index visible item. This leaves one item
     * selected whenever any item is visible, which moveUp, moveDown and activateItem rely on.
     */
    private void selectItem() {
        for (int i = 0; i < itemCount; i++) items[i].setSelected(false);

        for (int i = 0; i < itemCount; i++) {
            if (items[i].isVisible()) {
                items[i].setSelected(true);
                break;
            }
        }
    }

    /**
     * Places every item in a fixed column whether visible or not. Positions start at y 23 and step
     * by 22, so item 0 is at 23, item 1 at 45 and item 7 at 177; a hidden Continue leaves an empty
     * slot at the top.
     */
    private void layoutItems() {
        countSelected();
        int py = 23;
        for (int i = 0; i < itemCount; i++) {
            items[i].setPosition(itemX, (short) py);
            py += itemStep;
        }
    }

    /**
     * Counts the items whose isVisible is true.
     */
    private byte countSelected() {
        byte n = 0;

        for (int i = 0; i < itemCount; i++) {
            if (items[i].isVisible()) n++;
        }
        return n;
    }

    synchronized void startThread() {
        running = true;
        t = new Thread(this);
        t.start();

    }

    /**
     * Clearing t makes run's loop end at its next check. running false also stops the repaint
     * branch.
     */
    synchronized void stopThread() {
        t = null;
        running = false;
    }

    public void paint(Graphics g) {
        // The background is drawn first so the items and footer label cover it.
        g.drawImage(images.getImage(GameConstants.IMAGE_MENU_BACKGROUND), 0, 0, 0);

        for (int i = 0; i < itemCount; i++) {
            items[i].paint(g);
        }

        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));

        g.setColor(0xFFFFFF);


        // The footer label uses the application's bitmap font and sits at the left edge, one
        // character height above the bottom of the screen.
        app.font.drawString(g, GameConstants.TEXT_SELECT, 2, getHeight() - app.font.getCharHeight());
    }

    /**
     * Runs the action of the selected item. The loop index is compared with the ITEM_ constants,
     * so array order and those constants must agree.
     */
    private void activateItem() {
        for (int i = 0; i < itemCount; i++) {
            if (items[i].isSelected()) {
                System.out.println(i);
                if (i == GameConstants.ITEM_CONTINUE) {
                    // pendingLoad means the live state in mainMenu is not the player's saved game
                    // (Demo sets it after saving). Continue therefore reloads the stored data once
                    // and clears the flag before resuming.
                    if (app.mainMenu.pendingLoad) {
                        app.mainMenu.pendingLoad = false;
                        app.mainMenu.restoreData(app.storage.getData());
                    }
                    app.setScreen(GameConstants.SCREEN_GAME);
                    System.out.println(GameConstants.TEXT_CONTINUE);
                } else if (i == GameConstants.ITEM_NEW_GAME) {
                    app.mainMenu.pendingLoad = false;
                    app.mainMenu.prepareGame();
                    System.out.println(GameConstants.TEXT_NEW_GAME);
                    app.setScreen(GameConstants.SCREEN_GAME);
                } else if (i == GameConstants.ITEM_DEMO) {
                    // Demo first saves a started game, then sets pendingLoad. A later Continue
                    // restores that save instead of the demo's state, and Exit skips saving the
                    // demo.
                    if (app.mainMenu.started) app.mainMenu.saveGame();

                    app.mainMenu.pendingLoad = true;
                    app.mainMenu.prepareGame();
                    app.setScreen(GameConstants.SCREEN_GAME);
                } else if (i == GameConstants.ITEM_SETTINGS) {
                    // mainMenu.reset runs before the settings screen is shown.
                    app.mainMenu.reset();
                    app.setScreen(GameConstants.SCREEN_SETTINGS);
                } else if (i == GameConstants.ITEM_RECORDS) {
                    // The records popup shows a heading followed by the three scores held in
                    // mainMenu.scores at indices 0 to 2, each with its own label.
                    popup = new TextScreen(this, GameConstants.COLOR_PANEL, 0x990000, TextScreen.ALIGN_CENTER, false);
                    popup.highlight = true;
                    popup.wrapText("\nРЕКОРДЫ\n\n");
                    popup.finished = true;
                    popup.wrapText(GameConstants.TEXT_FAST_DASH.concat(String.valueOf(app.mainMenu.scores[0])) + "\n\n");
                    popup.wrapText(GameConstants.TEXT_AGILE_DASH.concat(String.valueOf(app.mainMenu.scores[1])) + "\n\n");
                    popup.wrapText(GameConstants.TEXT_STRONG_DASH.concat(String.valueOf(app.mainMenu.scores[2])) + "\n");
                    app.setScreen(GameConstants.SCREEN_RECORDS);
                } else if (i == GameConstants.ITEM_HELP) {
                    popup = new TextScreen(this, GameConstants.COLOR_PANEL, 0x990000, TextScreen.ALIGN_LEFT, false);
                    popup.highlight = false;
                    popup.bitmapMode = false;
                    popup.wrapText("  Управление: \n*-меню, #-показать характеристики игрока, любая другая клавиша - начать разбег, начать замах, а затем - метнуть копье.\n");
                    popup.wrapText("  Примите участие в крысиной олимпиаде!\n");
                    popup.wrapText("  Ваша цель - метнуть копье как можно дальше.\n");
                    popup.wrapText("  Вы можете играть одним из трех персонажей на выбор.\n");
                    popup.wrapText("  Удачные броски будут приводить к развитию характеристик вашего грызуна, явные неудачи - к их ухудшению.\n");
                    app.setScreen(GameConstants.SCREEN_TEXT);


                } else if (i == GameConstants.ITEM_ABOUT) {
                    popup = new TextScreen(this, GameConstants.COLOR_PANEL, 0x990000, TextScreen.ALIGN_CENTER, true);
                    popup.highlight = false;
                    popup.bitmapMode = true;
                    popup.wrapText("\nСкаженi пацюки");
                    popup.wrapText("\n" + GameConstants.TEXT_VERSION);
                    popup.wrapText("\nПоддержка: support@studio.example");
                    popup.wrapText("\n© Example Studio\n2006\n");
                    popup.wrapText("© Sample Games\n2006\n");

                    app.setScreen(GameConstants.SCREEN_TEXT);

                } else if (i == GameConstants.ITEM_EXIT) {
                    // Exit saves the game only when pendingLoad is clear, so a demo session never
                    // overwrites the stored game. It then writes storage before quitting.
                    if (!app.mainMenu.pendingLoad) app.mainMenu.saveGame();
                    app.storage.save();
                    Application.quit();

                }
            }
        }
    }

    /**
     * Only exitCommand, coming from the popup currently held in popup, returns to the menu. Any
     * other command or displayable is ignored.
     */
    public void onCommand(Command c, Displayable d) {

        if (d == popup) {
            if (c == exitCommand) {
                app.setScreen(GameConstants.SCREEN_MENU);
            }
        }
    }

    /**
     * Moves the selection to the next visible item and wraps from the last to the first. For
     * example, with Continue hidden, Exit (7) wraps to index 0, which is hidden, and lands on New
     * Game (1). Nothing happens when no item is selected.
     */
    private void moveDown() {

        for (int i = 0; i < itemCount; i++) {
            if (items[i].isSelected()) {
                items[i].toggleSelected();

                // The do-while always steps at least once, and it keeps stepping past hidden
                // items.
                do {
                    i++;
                    if (i >= itemCount) i = 0;
                } while (!(items[i].isVisible()));

                items[i].toggleSelected();

                // serviceRepaints makes the new highlight draw before the key handler returns.
                repaint();
                serviceRepaints();
                return;
            }
        }
    }

    /**
     * Mirror of moveDown, stepping backward with wrap. With Continue hidden, New Game (1) steps to
     * 0, which is hidden, then wraps to -1 and becomes Exit (7).
     */
    private void moveUp() {

        for (int i = 0; i < itemCount; i++) {
            if (items[i].isSelected()) {
                items[i].toggleSelected();

                do {
                    i--;
                    if (i < 0) i = itemCount - 1;

                } while (!(items[i].isVisible()));

                items[i].toggleSelected();

                repaint();
                serviceRepaints();
                return;
            }
        }
    }


    protected void keyPressed(int keyCode) {
        // keyRight moves down and keyLeft moves up. Activation is bound to '5', '*', keyLeftSoft
        // and keySelect.
        if (keyCode == keyDown || keyCode == keyRight || keyCode == KEY_NUM8) {
            moveDown();
        } else if (keyCode == keyLeft || keyCode == keyUp || keyCode == KEY_NUM2) {
            moveUp();
        } else if (keyCode == KEY_NUM5 || keyCode == keyLeftSoft || keyCode == KEY_STAR || keyCode == keySelect) {
            activateItem();
        }
    }

    protected void handleKey(int keyCode) {
    }

    /**
     * Starts the looping player when soundOn is set and stops it otherwise. Any exception from the
     * player is printed and swallowed.
     */
    public void startMusic() {
        try {
            System.out.println("MUSIC STARTED");
            if (app.mainMenu.soundOn) music.start();
            else music.stop();

        } catch (Exception e) {
            System.out.println(e.toString());
        }
    }

    public void stopMusic() {
        try {
            music.stop();
        } catch (Exception e) {
            System.out.println(e.toString());
        }
    }


    /**
     * Frame loop: while running, it repaints and then waits out the rest of FRAME_TIME on this
     * object's monitor. If FRAME_TIME were 100 ms and a frame took 30 ms, it would wait 70 ms. An
     * InterruptedException ends the loop.
     */
    public void run() {

        long startTime;
        Thread thisThread = Thread.currentThread();
        try {
            while (thisThread == t) {
                //Store start Time
                startTime = System.currentTimeMillis();
                if (running) {
                    repaint();
                    serviceRepaints();

                    //Reduce Framerate.
                    long timeDiff = System.currentTimeMillis() - startTime;
                    if (timeDiff < GameConstants.FRAME_TIME) {
                        synchronized (this) {
                            this.wait(GameConstants.FRAME_TIME - timeDiff);
                        }
                    }
                }
            }
        } catch (InterruptedException ie) {
        }
    }
}
