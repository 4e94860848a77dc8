/*
 * Holds a position plus selected and visible flags for a highlight frame, and paint draws a
 * two-rectangle outline at that position only while the frame is both visible and selected.
 * setPosition and moveTo set the position in the same way.
 */
package rats;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class SelectionFrame {
    private short x;
    private short y;
    private short width;
    private short height;
    private boolean selected = false;
    private String label;
    private int textColor;
    final MenuCanvas midlet;
    private boolean visible = true;
    private Font font;
    private byte fontSize;

    SelectionFrame(MenuCanvas midlet) {
        this.midlet = midlet;
    }

    public void setup(short width, short height, String label, int textColor, byte fontSize) {
        this.width = width;
        this.height = height;
        this.label = label;
        this.textColor = textColor;
        this.fontSize = fontSize;
        // fontSize is passed as the size argument of Font.getFont, so it must be one of the
        // Font.SIZE_ constants or getFont throws IllegalArgumentException.
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, fontSize);
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setPosition(short x, short y) {
        this.x = x;
        this.y = y;
    }

    public void paint(Graphics graphics) {
        if (!visible) {
            return;
        }
        if (selected) {
            // An outer 84 by 19 rectangle starting one pixel left of x and an inner 82 by 17
            // rectangle make a 2-pixel outline.
            graphics.setColor(16711680);
            graphics.drawRect(x - 1, y, 84, 19);
            graphics.drawRect(x, y + 1, 82, 17);
        }
    }

    public void moveTo(short x, short y) {
        this.x = x;
        this.y = y;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void toggleSelected() {
        selected = !selected;
    }

    public boolean isSelected() {
        return selected;
    }
}
