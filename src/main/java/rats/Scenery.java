/*
 * Scrolls a layered backdrop made of a row of tiles with random vertical jitter, bushes, ground
 * obstacles and a runner sprite. advance moves every layer by speedX and speedY through setScroll,
 * and each object that passes its left limit is moved back to the right with fresh random values,
 * so the scene repeats without end. paintSky draws the sky fill, tiles and bushes, and paintGround
 * draws the ground fill, obstacles and runner. Tiles, obstacles and the runner are drawn relative
 * to scrollY, while bushes keep their own absolute y, which advance shifts by speedY.
 */
package rats;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Scenery {
    public int tileWidth = 28;
    public int tileCount = 9;
    public int startOffset = 65;
    public int bushCount = 4;
    public int obstacleMinY = 91;
    public int obstacleMaxY = 110;
    public int minGap = 50;
    public int maxGap = 80;
    public int obstacleCount = 4;
    public int obstacleKinds = 5;
    public int[] spriteOffsets = {0, 28, 60, 77, 91};
    public int[] spriteWidths = {28, 32, 17, 14, 22};
    public int[] spriteHeights = {14, 20, 20, 15, 15};
    int scrollX = 0;
    int scrollY = 0;
    int offsetX = 0;
    int speedX = 0;
    int speedY = 0;
    int[] tileY = new int[tileCount];
    int[] bushX = new int[bushCount];
    int[] bushY = new int[bushCount];
    int[] obstacleKind = new int[obstacleCount];
    int[] obstacleX = new int[obstacleCount];
    int[] obstacleY = new int[obstacleCount];
    int runnerX = 131;
    int runnerY = 28;
    Image tileImage = null;
    Image bushImage = null;
    Image obstacleImage = null;
    Image runnerImage = null;
    Random random = new Random();

    public Scenery(Image image, Image bushImage, Image obstacleImage, Image runnerImage) {
        tileImage = image;
        this.bushImage = bushImage;
        this.obstacleImage = obstacleImage;
        this.runnerImage = runnerImage;
        for (int idx = 0; idx < tileCount; idx++) randomizeTile(idx);

        for (int idx = 0; idx < bushCount; idx++) {
            resetBush(idx);
            // resetBush reads scrollY, still 0 here, and the added 70 * idx - 100 spreads the
            // bushes out: bush 0 lands at x 76 to 125 and bush 3 at x 286 to 335.
            bushX[idx] += 70 * idx - 100;
        }

        for (int idx = 0; idx < obstacleCount; idx++) {
            resetObstacle(idx);
            // Replaces the x that resetObstacle chose and keeps only its kind and y, spacing the
            // obstacles at 0, 50, 100 and 150.
            obstacleX[idx] = minGap * idx;
        }

        setScroll(0, startOffset);
    }

    public void randomizeTile(int index) {
        // Gives this tile a jitter of 0 to 3 pixels, added to scrollY when it is drawn.
        tileY[index] = Math.abs(random.nextInt()) % 4;
    }

    public void resetBush(int index) {
        bushX[index] = 176 + Math.abs(random.nextInt()) % 50;
        bushY[index] = scrollY - 30 - Math.abs(random.nextInt()) % 100;
    }

    public void resetObstacle(int index) {
        int maxX = 0;
        for (int idx = 0; idx < obstacleCount; idx++) {
            // The new x is placed after the farthest obstacle with a gap of 50 to 79, and the new
            // y is 91 to 109 below scrollY.
            if (maxX < obstacleX[idx]) maxX = obstacleX[idx];
        }
        obstacleKind[index] = Math.abs(random.nextInt()) % obstacleKinds;
        obstacleX[index] = maxX + minGap + Math.abs(random.nextInt()) % (maxGap - minGap);
        obstacleY[index] = obstacleMinY + Math.abs(random.nextInt()) % (obstacleMaxY - obstacleMinY);
    }

    public void paintSky(Graphics graphics) {
        graphics.setColor(204, 255, 255);
        graphics.fillRect(0, 0, 176, scrollY + 5);

        for (int idx = 0; idx < tileCount; idx++) {
            // Nine 28-pixel tiles span 252 pixels, enough to cover a 176-pixel width while offsetX
            // slides down toward -28.
            graphics.drawImage(tileImage, offsetX + tileWidth * idx, scrollY + tileY[idx], 0);
        }

        for (int idx = 0; idx < bushCount; idx++) {
            graphics.drawImage(bushImage, bushX[idx], bushY[idx], 0);
        }
    }

    public void paintGround(Graphics graphics) {
        graphics.setColor(171, 120, 27);
        graphics.fillRect(0, scrollY + 90, 176, 220 - (scrollY + 90));

        for (int idx = 0; idx < obstacleCount; idx++) {
            // The obstacle sheet is a strip, and each kind's frame starts spriteOffsets[kind]
            // pixels into it.
            graphics.setClip(obstacleX[idx], scrollY + obstacleY[idx], spriteWidths[obstacleKind[idx]], spriteHeights[obstacleKind[idx]]);
            graphics.drawImage(obstacleImage, obstacleX[idx] - spriteOffsets[obstacleKind[idx]], scrollY + obstacleY[idx], 0);
        }

        graphics.setClip(0, 0, 176, 220);
        // The runner is clipped to a 69 by 37 frame at the top-left of its sheet.
        graphics.setClip(runnerX, scrollY + runnerY, 69, 37);
        graphics.drawImage(runnerImage, runnerX, scrollY + runnerY, 0);
        graphics.setClip(0, 0, 176, 220);
    }

    public void setScroll(int newScrollX, int newScrollY) {
        // offsetX follows the change in scrollX. When it passes -28, tile heights shift one slot
        // left, the last slot gets a new height and offsetX moves back by 28: offsetX -25 with a
        // step of -5 gives -30, then -2. Only leftward movement triggers this shift.
        offsetX += newScrollX - scrollX;
        while (offsetX < -tileWidth) {
            for (int idx = 1; idx < tileCount; idx++) {
                tileY[idx - 1] = tileY[idx];
            }
            randomizeTile(tileCount - 1);
            offsetX += tileWidth;
        }

        scrollX = newScrollX;
        scrollY = newScrollY;
    }

    public int getScrollX() {
        return scrollX;
    }

    public int getScrollY() {
        return scrollY;
    }

    public void advance() {
        setScroll(scrollX + speedX, scrollY + speedY);

        // Recycling checks only x < -50, so objects come back only while speedX is negative.
        for (int idx = 0; idx < bushCount; idx++) {
            bushX[idx] += speedX;
            bushY[idx] += speedY;
            if (bushX[idx] < -50) resetBush(idx);
        }

        for (int idx = 0; idx < obstacleCount; idx++) {
            obstacleX[idx] += speedX;
            if (obstacleX[idx] < -50) resetObstacle(idx);
        }

        runnerX += speedX;
        // A runner that passes x -100 reappears at x 128 to 177.
        if (runnerX < -100) runnerX = 128 + Math.abs(random.nextInt()) % 50;
    }

    public void setSpeedX(int speed) {
        speedX = speed;
    }

    public void setSpeedY(int speed) {
        speedY = speed;
    }

    public void resetRunner() {
        // Puts the runner at x 177, one pixel past the 176-pixel width that the painting code
        // clips to.
        runnerX = 177;
    }
}
