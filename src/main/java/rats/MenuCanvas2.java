/*
 * Full-screen settings screen with two OptionMenu groups: a one-item checkbox group whose item
 * switches sound, and a three-item radio group whose checked item becomes the game level. One
 * cursor moves through both groups as a single ring, using each group's focused flag and selected
 * index, and the group that loses focus is parked at an index equal to getCount(). Select keys
 * toggle the item under the cursor, and back keys store the level in midlet.app.mainMenu and leave
 * the screen.
 */
package rats;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

class MenuCanvas2 extends Canvas {
    public int keyLeftSoft = -6;
    public int keyRightSoft = -7;
    public int keyMenu = -10;
    public int keyUp = -1;
    public int keyDown = -2;
    public int keyRight = -4;
    public int keyLeft = -3;
    public int keySelect = -5;
    public OptionMenu startButton;
    public OptionMenu levelButton;
    final MenuCanvas midlet;

    MenuCanvas2(MenuCanvas midlet) {
        setFullScreenMode(true);
        this.midlet = midlet;
        startButton = new OptionMenu(this, GameConstants.GROUP_CHECKBOX, "\u041d\u0410\u0421\u0422\u0420\u041e\u0419\u041a\u0418", (short) 64, (short) 40, (short) 6, 10027008, 10027008, 13158);
        startButton.addItem("\u0417\u0432\u0443\u043a", true);
        // Only startButton is given focus here, with its cursor on item 0.
        startButton.focused = true;
        startButton.setSelected((byte) 0);
        levelButton = new OptionMenu(this, GameConstants.GROUP_RADIO, "\u041f\u0415\u0420\u0421\u041e\u041d\u0410\u0416", (short) 84, (short) 40, (short) 54, 10027008, 10027008, 13158);
        levelButton.addItem("\u0411\u044b\u0441\u0442\u0440\u044b\u0439", true);
        levelButton.addItem("\u041b\u043e\u0432\u043a\u0438\u0439", false);
        levelButton.addItem("\u0421\u0438\u043b\u044c\u043d\u044b\u0439", false);
        // Parks the radio cursor at getCount(), the value that cycleNext treats as having left a
        // group.
        levelButton.setSelected(levelButton.getCount());
    }

    private void cycleNext() {
        // Stepping past the last item hands focus to the other group's first item: checkbox item 0
        // goes to radio item 0, then radio 0, 1, 2, and the step to 3 wraps back to checkbox item
        // 0. The return keeps the second if from acting on the group that was just focused.
        if (startButton.focused) {
            byte next = (byte) (startButton.getSelected() + 1);
            startButton.setSelected(next);
            if (next == startButton.getCount()) {
                startButton.focused = false;
                levelButton.focused = true;
                levelButton.setSelected((byte) 0);
                return;
            }
        } if (levelButton.focused) {
            byte next = (byte) (levelButton.getSelected() + 1);
            levelButton.setSelected(next);
            if (next == levelButton.getCount()) {
                levelButton.focused = false;
                startButton.focused = true;
                startButton.setSelected((byte) 0);
                return;
            }
        }

    }

    private void cyclePrevious() {
        if (startButton.focused) {
            byte next = (byte) (startButton.getSelected() - 1);
            // Stepping before item 0 parks this group at getCount() and moves focus to the other
            // group's last item, the reverse of cycleNext.
            if (next < 0) {
                startButton.setSelected(startButton.getCount());
                startButton.focused = false;
                levelButton.focused = true;
                levelButton.setSelected((byte) (levelButton.getCount() - 1));
                return;
            }
            startButton.setSelected(next);
        } if (levelButton.focused) {
            byte next = (byte) (levelButton.getSelected() - 1);
            if (next < 0) {
                levelButton.setSelected(levelButton.getCount());
                levelButton.focused = false;
                startButton.focused = true;
                startButton.setSelected((byte) (startButton.getCount() - 1));
                return;
            }
            levelButton.setSelected(next);
        }
    }

    private void confirmSelection() {
        if (startButton.focused) {
            startButton.toggle(startButton.getSelected());
            // After the toggle, the sound flag follows checkbox item 0, and music starts or stops
            // at once rather than when the screen is left.
            if (startButton.isChecked(0)) {
                midlet.app.mainMenu.soundOn = true;
                midlet.startMusic();
            } else {
                midlet.app.mainMenu.soundOn = false;
                midlet.stopMusic();
            }
        } if (levelButton.focused) {
            // The checked radio item is read back with findChecked only when a back key leaves the
            // screen.
            levelButton.toggle(levelButton.getSelected());
        }
    }

    protected void keyPressed(int keyCode) {
        // Both keyDown and keyRight step forward; stepping back uses keyLeft, keyUp or '2'.
        if (keyCode == keyDown || keyCode == keyRight || keyCode == '8') {
            cycleNext();
        } else if (keyCode == keyLeft || keyCode == keyUp || keyCode == '2') {
            cyclePrevious();
        } else if (keyCode == '5' || keyCode == keyLeftSoft || keyCode == '*' || keyCode == keySelect) {
            confirmSelection();
        } else if (keyCode == keyRightSoft || keyCode == '#' || keyCode == -8 || keyCode == -11) {
            midlet.app.mainMenu.setActive(true);
            // The game restarts straight into play only if a game has started, the game is not busy
            // and the chosen level differs. Otherwise only the level is stored and the mode
            // becomes SCREEN_MENU.
            if (midlet.app.mainMenu.started && !midlet.app.mainMenu.busy && midlet.app.mainMenu.level != levelButton.findChecked()) {
                midlet.app.mainMenu.level = levelButton.findChecked();
                midlet.app.mainMenu.restart();
                midlet.app.mainMenu.initLevel();
                midlet.app.setScreen(GameConstants.SCREEN_GAME);
            } else {
                midlet.app.mainMenu.level = levelButton.findChecked();
                midlet.app.setScreen(GameConstants.SCREEN_MENU);
            }
        }

        // Every key, handled or not, repaints, and serviceRepaints waits for that paint to finish
        // before keyPressed returns.
        repaint();
        serviceRepaints();
    }

    protected void keyReleased(int keyCode) {
    }

    public void paint(Graphics graphics) {
        graphics.setColor(GameConstants.COLOR_BACKGROUND);
        graphics.fillRect(0, 0, getWidth(), getHeight());
        graphics.setColor(9059584);
        // Three outlines, each shifted one pixel up and left and each as wide as the screen minus
        // 4, form a layered border.
        graphics.drawRect(3, 3, getWidth() - 4, getHeight() - 4);
        graphics.setColor(14902528);
        graphics.drawRect(2, 2, getWidth() - 4, getHeight() - 4);
        graphics.setColor(15170341);
        graphics.drawRect(1, 1, getWidth() - 4, getHeight() - 4);
        graphics.setColor(0);
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        // The labels sit at the bottom corners, over the soft keys that keyPressed treats as
        // select and back.
        graphics.drawString(GameConstants.TEXT_SELECT, 6, getHeight() - 6, Graphics.BOTTOM | Graphics.LEFT);
        graphics.drawString(GameConstants.TEXT_BACK, getWidth() - 6, getHeight() - 6, Graphics.BOTTOM | Graphics.RIGHT);
        startButton.paint(graphics);
        levelButton.paint(graphics);
    }
}
