/*
 * Simulates a fixed pool of particleCount sprites thrown from one point. reset gives each particle
 * a kind, an upward speed and a landing height, update moves them under gravity until they pass
 * that height, and draw paints them from one sprite sheet. Drawing is split by the sign of
 * velocityY, so a caller can draw rising particles in one pass and falling or landed ones in
 * another, with other graphics between the two.
 */
package rats;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ParticleSystem {
    int particleCount = 10;
    int gravity = 1;
    int[] frameOffsetX = {0, 27, 58, 83, 83};
    int[] frameOffsetY = {0, 0, 0, 0, 14};
    int[] frameWidth = {27, 31, 25, 11, 20};
    int[] frameHeight = {15, 22, 28, 12, 12};
    int[] x = new int[particleCount];
    int[] y = new int[particleCount];
    int[] velocityX = new int[particleCount];
    int[] velocityY = new int[particleCount];
    int[] groundY = new int[particleCount];
    int[] kind = new int[particleCount];
    boolean active = false;
    Image image = null;
    Random random = new Random();

    public ParticleSystem(Image image) {
        this.image = image;
    }

    public void update() {
        for (int idx = 0; idx < particleCount; idx++) {
            x[idx] += velocityX[idx];
            y[idx] += velocityY[idx];
        }

        for (int idx = 0; idx < particleCount; idx++) {
            // Gravity acts only while y is at or above groundY on screen; once below it, the
            // particle freezes, and kind 3 switches to frame 4.
            if (y[idx] <= groundY[idx]) {
                velocityY[idx] += gravity;
            } else {
                velocityX[idx] = 0;
                velocityY[idx] = 0;
                if (kind[idx] == 3) kind[idx] = 4;
            }
        }
    }

    public void reset(boolean randomize) {
        active = true;
        if (randomize) {
            for (int idx = 0; idx < particleCount; idx++) kind[idx] = Math.abs(random.nextInt()) % 3;
        } else {
            for (int idx = 0; idx < particleCount; idx++) kind[idx] = 3;
        }

        for (int idx = 0; idx < particleCount; idx++) {
            // Centered on x 64: kind 1, which is 31 pixels wide, starts at 64 - 15 = 49.
            x[idx] = 64 - frameWidth[kind[idx]] / 2;
            y[idx] = 40;
            // Horizontal speed is -3 to 3, vertical speed is -8 to -14 (upward), and the landing
            // height is 150 to 159.
            velocityX[idx] = Math.abs(random.nextInt()) % 7 - 3;
            velocityY[idx] = -8 - Math.abs(random.nextInt()) % 7;
            groundY[idx] = 150 + Math.abs(random.nextInt()) % 10;
        }
    }

    public void draw(Graphics graphics, boolean front) {
        if (!active) {
            return;
        }

        // Landed particles have velocityY 0, so they draw in the back pass.
        if (front) {
            for (int idx = 0; idx < particleCount; idx++) {
                if (velocityY[idx] < 0) {
                    // Clip to the frame's size, then shift the sheet by the frame's offset so that
                    // only this frame shows.
                    graphics.setClip(x[idx], y[idx], frameWidth[kind[idx]], frameHeight[kind[idx]]);
                    graphics.drawImage(image, x[idx] - frameOffsetX[kind[idx]], y[idx] - frameOffsetY[kind[idx]], 0);
                }
            }
        } else {
            for (int idx = 0; idx < particleCount; idx++) {
                if (velocityY[idx] >= 0) {
                    graphics.setClip(x[idx], y[idx], frameWidth[kind[idx]], frameHeight[kind[idx]]);
                    graphics.drawImage(image, x[idx] - frameOffsetX[kind[idx]], y[idx] - frameOffsetY[kind[idx]], 0);
                }
            }
        }

        // Resets the clip to a 176 by 220 area after either pass.
        graphics.setClip(0, 0, 176, 220);
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
