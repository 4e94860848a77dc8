/*
 * Draws a score panel at (x, y): a base image, a 3-by-25 clipped strip taken from a second image,
 * and the value as centred text. moveToTarget adds the target to the current position, so
 * setTarget holds a per-call step rather than an end point; a target of (2, 0) moves the panel 2
 * pixels right on each call.
 */
package rats;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class ScoreDisplay {
    int x = 0;
    int y = 0;
    int targetX = 0;
    int targetY = 0;
    long value = 0;
    ImageLoader images = null;

    public ScoreDisplay(ImageLoader images) {
        this.images = images;
    }

    public void paint(Graphics g) {
        g.drawImage(images.getImage(6), x, y, 0);
        // The clip exposes only a 3-pixel-wide column. Image 3 is shifted left by 255, so its
        // column 255 lands at x+14. The clip is then reset to a 176-by-220 area.
        g.setClip(x + 14, y + 44, 3, 25);
        g.drawImage(images.getImage(3), x + 14 - 255, y + 44, 0);
        g.setClip(0, 0, 176, 220);

        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.setColor(0, 0, 0);
        // A negative value hides the number but still draws both images.
        if (value >= 0)
        g.drawString(String.valueOf(value), x + 16, y + 25, Graphics.HCENTER | Graphics.BOTTOM);
    }

    public void moveToTarget() {
        setPosition(x + targetX, y + targetY);
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void setTarget(int x, int y) {
        this.targetX = x;
        this.targetY = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setValue(long value) {
        this.value = value;
    }
}
