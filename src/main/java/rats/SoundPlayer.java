/*
 * Loads count clips named baseName, then the index, then ".wav" into Players on a low-priority
 * thread that the constructor starts, and plays one clip at a time. playIndex stops every started
 * clip before starting the requested one. Loading and playback both synchronize on this object, so
 * playIndex waits while a clip is being created. players is static, so each new instance replaces
 * the array for all instances.
 */
package rats;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

class SoundPlayer implements PlayerListener, Runnable {
    private volatile Thread t;
    private String baseName;
    private String mimeType;
    private static Player[] players;
    private int count;
    public int progress;

    public SoundPlayer(String baseName, String mimeType, int count) {
        this.baseName = baseName;
        this.mimeType = mimeType;
        this.count = count;
        synchronized (this) {
            players = new Player[this.count];
        }
        startThread();
    }

    /**
     * A slot that is still null or failed to load, or an index out of range, raises an exception
     * that is caught and printed, and nothing plays.
     */
    public synchronized void playIndex(int no) {
        stopAll();
        try {
            players[no].start();
        } catch (Exception e) {
            System.out.println(e.toString());
        }
    }

    public synchronized void stopAll() {
        for (int i = 0; i < count; i++) {
            // Only running players are stopped. A slot that is still
            // loading, or failed to load, is null.
            if (players[i] != null && players[i].getState() == Player.STARTED) {
                try {
                    players[i].stop();
                } catch (Exception e) {
                    System.out.println(e.toString());
                }
            }
        }
    }

    public void playerUpdate(Player player, String event, Object eventData) {

    }


    public void run() {
        for (int i = 0; i < count && t == Thread.currentThread(); i++) {
            // progress counts clips attempted, including failed ones, and is set before each load;
            // with count 4 it steps through 25, 50, 75 and 100.
            progress = (i + 1) * 100 / count;
            // Creating a clip and the 1 ms sleep both hold the monitor, so playIndex and stopAll
            // wait for the current clip. Realize and prefetch are done here so that start can play
            // without a load delay.
            synchronized (this) {
                try {
                    String uri = baseName + i + ".wav";
                    players[i] = Manager.createPlayer(getClass().getResourceAsStream(uri), mimeType);
                    players[i].realize();
                    players[i].prefetch();
                } catch (Exception e) {
                    System.out.println(e.toString());
                }

                try {
                    Thread.sleep(1L);
                } catch (InterruptedException e) {
                }
            }
        }
    }

    synchronized void startThread() {
        t = new Thread(this);
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }

    synchronized void stopThread() {
        t = null;
    }
}
