/*
 * Splash and loading screen driven by a frame counter on its own thread. Stage 0 shows the first
 * logo. From frame 10, stage 1 shows a second logo. From frame 15, stage 2 shows an intro image
 * with an empty bar. At frame 16, stage 3 starts asynchronous image loading and fills the bar from
 * game.images.progress. Once both game.images and game.sound report 100, it builds the menu
 * objects, stops both loaders and hands over through finishLoading.
 */
package rats;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashCanvas extends Canvas implements Runnable {
    private static final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private long startTime;
    private String basePath = GameConstants.userImagePath;
    private int frameCount = 0;
    private volatile Thread t;
    private boolean running;
    private int stage = 0;
    private Image logoImage;
    private Image absImage;
    private Image introImage;
    final Application game;
    /**
     * Set at construction from getWidth, leaving 10 pixels of margin. Paint centres the bar at
     * (getWidth() - barWidth) / 2.
     */
    private final int barWidth = getWidth() - 10;
    /**
     * 5 * maxFrames - 1 gives 14, the frame a key press jumps to, so the next pass of run reaches
     * frame 15 and shows the intro.
     */
    private final int maxFrames = 3;
    private int barY;
    private boolean loaded = false;
    private int progressBonus = 0;

    public SplashCanvas(Application game) {
        t = null;
        running = true;
        this.game = game;
        logoImage = loadImage(basePath + "nival.png");
        startThread();
        stage = 0;

        setFullScreenMode(true);
    }

    synchronized void startThread() {
        t = new Thread(this);
        t.start();
    }

    /**
     * Drops the splash images and clears t and running, so run ends after the current pass. It
     * then resets mainMenu, overlays saved data when storage.load returns true, and shows the
     * menu. The reset has to come before the restore, or the defaults would replace the loaded
     * data.
     */
    synchronized void finishLoading() {
        logoImage = null;
        absImage = null;
        introImage = null;
        t = null;
        running = false;
        System.gc();
        game.mainMenu.reset();
        if (game.storage.load()) game.mainMenu.restoreData(game.storage.getData());
        game.setScreen(GameConstants.SCREEN_MENU);
    }

    public void paint(Graphics g) {
        // paint holds this object's monitor, and finishLoading is synchronized too, so the images
        // cannot be cleared partway through a draw.
        synchronized (this) {
            g.setClip(0, 0, getWidth(), getHeight());

            if (stage == 0) {
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, getWidth(), getHeight());


                if (logoImage != null) {
                    g.drawImage(logoImage, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);

                    // Both lines are centred by subtracting half their width. The second line's
                    // top is 2 pixels plus one character height above the bottom, and the first
                    // line sits one character height above that.
                    game.font.drawString(g, GameConstants.TEXT_PRESS_ANY_KEY, getWidth() / 2 - game.font.stringWidth(GameConstants.TEXT_PRESS_ANY_KEY) / 2, getHeight() - 2 - 2 * game.font.getCharHeight());
                    game.font.drawString(g, GameConstants.TEXT_TO_CONTINUE, getWidth() / 2 - game.font.stringWidth(GameConstants.TEXT_TO_CONTINUE) / 2, getHeight() - 2 - game.font.getCharHeight());
                }
            } else if (stage == 1) {
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, getWidth(), getHeight());

                if (absImage != null) {
                    g.drawImage(absImage, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);

                    game.font.drawString(g, GameConstants.TEXT_PRESS_ANY_KEY, getWidth() / 2 - game.font.stringWidth(GameConstants.TEXT_PRESS_ANY_KEY) / 2, getHeight() - 2 - 2 * game.font.getCharHeight());
                    game.font.drawString(g, GameConstants.TEXT_TO_CONTINUE, getWidth() / 2 - game.font.stringWidth(GameConstants.TEXT_TO_CONTINUE) / 2, getHeight() - 2 - game.font.getCharHeight());
                }
            } else if (stage == 2) {
                // The bar's top is 4 pixels above the bottom. Its 3-pixel-tall outline leaves a
                // 2-pixel interior that stage 3 fills.
                barY = getHeight() - 4;

                if (introImage != null) {
                    g.drawImage(introImage, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
                }
                g.setColor(0, 0, 0);
                g.drawRect((getWidth() - barWidth) / 2, barY, barWidth, 3);

            } else if (stage == 3) {
                barY = getHeight() - 4;
                if ((game.images != null) && (game.sound != null)) {
                    if (game.images.progress > 0) {

                        g.setColor(255, 0, 0);
                        // Progress is scaled over 120, not 100, so loading alone fills at most
                        // 100/120 of the bar and progressBonus of 20 completes it. With barWidth
                        // 166 and progress 50, the fill is 166 * 50 / 120 - 1 = 68 pixels.
                        g.fillRect((getWidth() - barWidth) / 2 + 1, barY + 1, ((barWidth) * (game.images.progress + progressBonus) / 120) - 1, 2);
                    }
                }

                synchronized (this) {
                    try {
                        // Each stage 3 paint sleeps 400 ms while holding the monitor, so every
                        // stage 3 frame takes at least that long.
                        Thread.sleep(400L);
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Returns null when the resource cannot be read. paint checks for null before drawing each
     * image.
     */
    private Image loadImage(String uri) {
        Image image = null;
        try {
            image = Image.createImage(uri);
        } catch (IOException ioex) {
        }
        return image;
    }

    /**
     * A key pressed before frame 14 jumps straight to frame 14 and stage 2 and sets loaded, so the
     * intro loads at frame 15 and loading starts at 16 without waiting for frame 25. Later keys do
     * nothing.
     */
    protected void keyPressed(int keyCode) {
        if ((frameCount < (5 * maxFrames) - 1)) {
            frameCount = 5 * maxFrames - 1;
            stage = 2;

            loaded = true;
        }
    }

    public void run() {

        Thread thisThread = Thread.currentThread();
        try {
            while (thisThread == t) {

                startTime = System.currentTimeMillis();

                frameCount++;

                // splash stages run until loading has started and the splash time is over or skipped
                if (((frameCount <= 25) && (!loaded)) || (stage != 3)) {
                    // Frame 10 swaps the first logo for the second. The first is released and a
                    // collection requested before the next load, so at most one splash image is
                    // held.
                    if (frameCount == 10) {
                        logoImage = null;
                        stage = 1;
                        System.gc();
                        Thread.yield();
                        absImage = loadImage(basePath + "abs.png");
                        if (running) {
                            repaint();
                            serviceRepaints();
                        }
                    } else if (frameCount == 15) {
                        logoImage = null;
                        absImage = null;
                        stage = 2;
                        introImage = loadImage(basePath + "intro.png");

                        if (running) {
                            repaint();
                            serviceRepaints();
                        }
                    } else if ((frameCount == 16) && (stage == 2)) {
                        stage = 3;
                        game.images = new ImageLoader(11, GameConstants.userImagePath, true);
                        if (running) {
                            repaint();
                            serviceRepaints();
                        }

                        introImage = null;
                    } else if ((stage == 3) && (running)) {
                        repaint();
                        serviceRepaints();
                    }
                } else if ((game.images.progress == 100) && (game.sound.progress == 100)) {
                    // Each menu object is created only if absent. MainMenu must come first,
                    // because the MenuCanvas constructor reads it.
                    if (game.mainMenu == null) game.mainMenu = new MainMenu(game);
                    if (game.screens == null) game.screens = new MenuCanvas(game);
                    // The bonus of 20 fills the last sixth of the bar for this final repaint.
                    progressBonus = 20;
                    repaint();
                    serviceRepaints();

                    try {
                        game.mainMenu.init();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    game.images.stopThread();
                    game.sound.stopThread();

                    finishLoading();
                } else if (running) {
                    repaint();
                    serviceRepaints();
                }
                //Reduce Framerate.
                long timeDiff = System.currentTimeMillis() - startTime;

                // Waits out the rest of FRAME_TIME so each pass takes at least that long.
                if (timeDiff < GameConstants.FRAME_TIME) {
                    synchronized (this) {
                        this.wait(GameConstants.FRAME_TIME - timeDiff);

                    }
                }
            }
        } catch (InterruptedException ie) {
        }
    }
}
