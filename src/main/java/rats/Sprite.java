/*
 * Draws a character in one of five states by clipping poses out of two sprite sheets, and moves it
 * by a fixed velocity on each update. Image 2 is a grid of 71-by-29 cells, four per row, walked by
 * frame in the run, jump and crouch states. Image 3 supplies a pose for each state at fixed
 * offsets. Only run and jump advance frame, which cycles from 0 to 7.
 */
package rats;

import javax.microedition.lcdui.Graphics;

public class Sprite {
    ImageLoader images;
    int x,y,dy,dx;
    long frame=0;
    long frameTime=0;
    long lastFrame,lastTime;
    int state;
    int stateIdle=0;
    int stateRun=1;
    int stateJump=2;
    int stateSlide=3;
    int stateCrouch=4;
    public Sprite(ImageLoader images) {
        this.images = images;
    }

    public void paint(Graphics g) {
        if (state == stateIdle) {
            g.setClip(x, y, 68, 64);
            g.drawImage(images.getImage(3), x - 140, y, 0);
        } else if (state == stateRun) {
            g.setClip(x + 44, y - 29, 51, 44);
            g.drawImage(images.getImage(3), x + 44, y - 29, 0);
            g.setClip(x, y, 71, 29);
            // frame % 4 picks the column and frame / 4 the row. Frame 5 shifts the sheet 71 pixels
            // left and 29 up, showing column 1 of row 1.
            g.drawImage(images.getImage(2), (int) (x - 71 * (frame % 4)), (int) (y - 29 * (frame / 4)), 0);
        } else if ((state == stateJump) || (state == stateCrouch)) {
            g.setClip(x + 43, y - 33, 47, 49);
            g.drawImage(images.getImage(3), x + 43 - 208, y - 33, 0);
            g.setClip(x, y, 71, 29);
            g.drawImage(images.getImage(2), (int) (x - 71 * (frame % 4)),
                        (int) (y - 29 * (frame / 4)), 0);
        } else if (state == stateSlide) {
            g.setClip(x + 10, y - 19, 89, 55);
            g.drawImage(images.getImage(3), x + 10 - 51, y - 19, 0);
        }
        // After each paint the clip is reset to a 176-by-208 area.
        g.setClip(0, 0, 176, 208);
    }

    /**
     * Entering the run state restarts the animation at frame 0. Other states keep the current
     * frame.
     */
    public void setState(int s) {
        state = s;
        if (state == stateRun) {
            frame = 0;
            frameTime = 0;
        }
    }

    public void update() {
        x += dx;
        y += dy;

        // Only run and jump animate. frame wraps at 8, which covers two rows of four cells.
        if ((state == stateRun) || (state == stateJump)) {
            frame++;
            frame = frame % 8;
        }
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void setVelocity(int dx, int dy) {
        this.dx = dx;
        this.dy = dy;
    }
}
