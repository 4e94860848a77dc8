/*
 * Loads a numbered series of PNG images (basePath, then the index, then ".png") into a Vector,
 * either inline in the constructor or on a low-priority background thread. Both paths update
 * progress as a percentage that callers poll. getImage then reads the images by index. An image
 * that fails to load is skipped, so every later image sits one index lower.
 */
package rats;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public class ImageLoader implements Runnable {
    private volatile Thread t;
    Vector images = new Vector();
    int loadedCount = 0;
    int total;
    String basePath;
    public int progress;

    public ImageLoader(int total, String basePath, boolean asyncImageLoading) {
        images.removeAllElements();
        this.total = total;
        this.basePath = basePath;
        if (!asyncImageLoading) {
            for (int i = 0; i < total; i++) {
                // progress is set before each image loads, so it reads 100 as soon as the last
                // load begins; with total 5 it steps through 20, 40, 60, 80 and 100.
                progress = (i + 1) * 100 / total;
                try {
                    String uri = basePath + i + ".png";
                    Image img = Image.createImage(uri);
                    images.addElement(img);
                } catch (Exception e) {
                    System.out.println("Error loading images");
                }
            }
        } else {
            startThread();
        }
    }


    /**
     * The index counts only images loaded so far; an index past them makes Vector.elementAt throw
     * ArrayIndexOutOfBoundsException.
     */
    public Image getImage(int i) {
        return (Image) images.elementAt(i);
    }

    synchronized void startThread() {
        t = new Thread(this);
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }

    synchronized void stopThread() {
        t = null;
    }


    /**
     * Stops before the next image once stopThread clears t.
     */
    public void run() {
        for (int i = 0; i < total && t == Thread.currentThread(); i++) {
            progress = (i + 1) * 100 / total;
            try {
                String uri = basePath + i + ".png";
                Image img = Image.createImage(uri);
                images.addElement(img);
            } catch (Exception e) {
                System.out.println("Error loading images");
            }
            // The 1 ms sleep between images gives other threads a turn while loading runs.
            synchronized (this) {
                try {
                    Thread.sleep(1L);
                } catch (InterruptedException e) {
                }
            }
        }
    }
}
