package rats;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game screen. A key starts the run-up, the next the swing, the next throws the spear; the
 * scene follows the spear until it lands. The hero's three characteristics (run-up, swing, throw)
 * and the timing of the keys give the distance.
 */
public class MainMenu extends Canvas implements Runnable {
    static final int PHASE_READY = 0;
    static final int PHASE_RUN = 1;
    static final int PHASE_SWING = 2;
    static final int PHASE_FLIGHT = 3;
    static final int PHASE_RESULT = 4;
    /**
     * Start value [hero][0] and floor [hero][1] of each characteristic, in the order run-up,
     * swing, throw.
     */
    static final int[][][] SKILL_TABLES = {GameConstants.SKILLS_RUN_UP, GameConstants.SKILLS_SWING, GameConstants.SKILLS_THROW};
    /**
     * The swing is strongest this many ms after it starts; a throw one frame (FRAME_TIME) off
     * keeps half of it.
     */
    static final int SWING_PEAK = 1000;
    /**
     * The distance markers stand 256 px apart (Hero wraps from -45 to 211) for 20 m.
     */
    static final int MARKER_SPACING = 256;
    static final int MARKER_METRES = 20;
    static final int RAT_X = 10, RAT_Y = 140, LINE_X = 60, MARKER_Y = 150, RUN_LENGTH = 110;
    static final int SPEAR_X = 70, SPEAR_Y = 130, SPEAR_APEX = 100;
    static final int SOUND_RUN = 0, SOUND_THROW = 1, SOUND_GOOD = 2, SOUND_FAILURE = 3, SOUND_LAND = 4;

    final Application app;
    private volatile Thread t;
    private boolean active;

    public boolean started = false;
    public boolean soundOn = true;
    public boolean pendingLoad = false;
    public boolean busy = false;
    public int[] scores = {0, 0, 0};
    public int level = 0;
    /** The current hero's run-up, swing and throw. */
    public int[] skills = new int[3];

    Scenery scenery;
    Sprite rat;
    Hero marker;
    ParticleSystem crowd;

    boolean demo = false;
    boolean showSkills = false;
    int phase = PHASE_READY;
    long phaseStart;
    int runTime, swingTime;
    int distance, flown;
    boolean foul;

    public MainMenu(Application app) {
        this.app = app;
        setFullScreenMode(true);
        restart();
    }

    /**
     * Builds the scene from the user images, which are loaded by now, and starts the game loop.
     */
    public void init() throws IOException {
        rat = new Sprite(app.images);
        marker = new Hero(app.images);
        crowd = new ParticleSystem(Image.createImage(GameConstants.particleImagePath + "0.png"));
        initLevel();
        t = new Thread(this);
        t.start();
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    protected void showNotify() {
        setActive(true);
    }

    /** The current hero's characteristics back to their starting values. */
    public void restart() {
        for (int i = 0; i < skills.length; i++) skills[i] = SKILL_TABLES[i][level][0];
    }

    /** The rat at the line, the scenery, the marker and the crowd at their start. */
    public synchronized void initLevel() {
        scenery = new Scenery(app.images.getImage(0), app.images.getImage(1), app.images.getImage(4), app.images.getImage(7));
        rat.setPosition(RAT_X, RAT_Y);
        rat.setVelocity(0, 0);
        rat.setState(rat.stateIdle);
        marker.setVelocity(0, 0);
        marker.setPosition(LINE_X + RUN_LENGTH, MARKER_Y);
        marker.setStage(0);
        crowd.setActive(false);
        phase = PHASE_READY;
        phaseStart = System.currentTimeMillis();
        foul = false;
        distance = 0;
        flown = 0;
    }

    /** New Game, or the demo while pendingLoad is set. */
    public void prepareGame() {
        demo = pendingLoad;
        if (!demo) started = true;
        restart();
        initLevel();
    }

    /** The round back to its start; no attempt is under way. */
    public void reset() {
        busy = false;
        initLevel();
    }

    public void saveGame() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeBoolean(started);
            out.writeBoolean(soundOn);
            out.writeInt(level);
            for (int i = 0; i < scores.length; i++) out.writeInt(scores[i]);
            for (int i = 0; i < skills.length; i++) out.writeInt(skills[i]);
            out.close();
            app.storage.setData(bytes.toByteArray());
        } catch (Exception e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Reads what saveGame wrote, so the state is the real game's again; null (nothing stored)
     * leaves the values as they are. The settings screen is set to match.
     */
    public void restoreData(byte[] data) {
        pendingLoad = false;
        demo = false;
        if (data == null) return;
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            started = in.readBoolean();
            soundOn = in.readBoolean();
            level = in.readInt();
            for (int i = 0; i < scores.length; i++) scores[i] = in.readInt();
            for (int i = 0; i < skills.length; i++) skills[i] = in.readInt();
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        app.screens.settings.startButton.setChecked((byte) 0, soundOn);
        app.screens.settings.levelButton.setChecked((byte) level, true);
    }

    /**
     * Metres for a run-up of runMs and a swing of swingMs, or -1 for a foul. The run-up speed
     * grows to the run-up characteristic as the rat nears the line; the throw multiplies it; the
     * swing adds its characteristic, in full at the peak.
     */
    int throwDistance(int runMs, int swingMs) {
        int lineTime = GameConstants.LINE_TIMES[level];
        if (runMs >= lineTime) return -1;
        int speed = skills[0] * runMs / lineTime;
        int swing = skills[1] * GameConstants.FRAME_TIME / (GameConstants.FRAME_TIME + Math.abs(swingMs - SWING_PEAK));
        return (speed * skills[2] + swing) / GameConstants.STEP_SIZE;
    }

    /** Moves every characteristic by step, never below its floor. */
    void train(int step) {
        for (int i = 0; i < skills.length; i++) {
            skills[i] = Math.max(skills[i] + step, SKILL_TABLES[i][level][1]);
        }
    }

    private void playSound(int index) {
        if (soundOn) app.sound.playIndex(index);
    }

    /** The next key of an attempt. */
    synchronized void press() {
        long now = System.currentTimeMillis();
        if (phase == PHASE_READY || phase == PHASE_RESULT) {
            initLevel();
            busy = true;
            phase = PHASE_RUN;
            phaseStart = now;
            rat.setState(rat.stateRun);
            playSound(SOUND_RUN);
        } else if (phase == PHASE_RUN) {
            runTime = (int) (now - phaseStart);
            if (runTime >= GameConstants.LINE_TIMES[level]) {
                land(true);
                return;
            }
            phase = PHASE_SWING;
            phaseStart = now;
            scenery.setSpeedX(0);
            rat.setState(rat.stateJump);
        } else if (phase == PHASE_SWING) {
            swingTime = (int) (now - phaseStart);
            distance = throwDistance(runTime, swingTime);
            phase = PHASE_FLIGHT;
            phaseStart = now;
            rat.setState(rat.stateSlide);
            playSound(SOUND_THROW);
        }
    }

    /**
     * The attempt has counted: the record, the crowd, the characteristics. A foul is a clear
     * failure, as is a throw under half the good distance. The demo counts nothing.
     */
    synchronized void land(boolean overstepped) {
        foul = overstepped;
        if (foul) distance = 0;
        phase = PHASE_RESULT;
        phaseStart = System.currentTimeMillis();
        scenery.setSpeedX(0);
        rat.setVelocity(0, 0);
        int good = GameConstants.GOOD_DISTANCES[level];
        if (!foul && distance >= good) {
            crowd.reset(true);
            playSound(SOUND_GOOD);
            if (!demo) train(GameConstants.TRAINING_STEPS[level]);
        } else if (foul || distance < good / 2) {
            crowd.reset(false);
            playSound(SOUND_FAILURE);
            if (!demo) train(-GameConstants.TRAINING_STEPS[level]);
        } else {
            playSound(SOUND_LAND);
        }
        if (!demo && distance > scores[level]) scores[level] = distance;
        busy = false;
    }

    /** One frame of the game. */
    synchronized void step() {
        long elapsed = System.currentTimeMillis() - phaseStart;
        int lineTime = GameConstants.LINE_TIMES[level];
        if (phase == PHASE_RUN) {
            if (elapsed >= lineTime) {
                land(true);
            } else {
                // The line comes closer as the rat speeds up.
                scenery.setSpeedX(-1 - (int) (8 * elapsed / lineTime));
                marker.setPosition(LINE_X + (int) (RUN_LENGTH * (lineTime - elapsed) / lineTime), MARKER_Y);
            }
        } else if (phase == PHASE_FLIGHT) {
            int metres = Math.min(GameConstants.STEP_SIZE, distance - flown);
            flown += metres;
            int px = metres * MARKER_SPACING / MARKER_METRES;
            scenery.setSpeedX(-px);
            marker.setVelocity(-px, 0);
            marker.update();
            rat.setVelocity(-px, 0);
            if (flown >= distance) land(false);
        }
        scenery.advance();
        rat.update();
        crowd.update();
        if (demo) playDemo(lineTime);
    }

    /** The demo presses the keys itself: late in the run-up, at the swing's peak. */
    private void playDemo(int lineTime) {
        long elapsed = System.currentTimeMillis() - phaseStart;
        if ((phase == PHASE_READY)
                || (phase == PHASE_RESULT && elapsed >= 8 * GameConstants.FRAME_TIME)
                || (phase == PHASE_RUN && elapsed >= lineTime * 3 / 4)
                || (phase == PHASE_SWING && elapsed >= SWING_PEAK)) {
            press();
        }
    }

    protected void keyPressed(int keyCode) {
        if (demo || keyCode == '*') {
            setActive(false);
            app.setScreen(GameConstants.SCREEN_MENU);
            return;
        }
        if (keyCode == '#') showSkills = !showSkills;
        else press();
        repaint();
    }

    public void paint(Graphics g) {
        g.setClip(0, 0, getWidth(), getHeight());
        scenery.paintSky(g);
        scenery.paintGround(g);
        crowd.draw(g, false);
        marker.paint(g);
        rat.paint(g);
        if (phase == PHASE_FLIGHT && distance > 0) {
            // The spear's arc: up to SPEAR_APEX px above its start at half the distance.
            int height = SPEAR_APEX * 4 * flown * (distance - flown) / (distance * distance);
            g.drawImage(app.images.getImage(8), SPEAR_X, SPEAR_Y - height, 0);
        }
        crowd.draw(g, true);
        g.setColor(0);
        int line = app.font.getCharHeight() + 2;
        if (demo) app.font.drawString(g, GameConstants.TEXT_DEMO, getWidth() / 2 - app.font.stringWidth(GameConstants.TEXT_DEMO) / 2, 4);
        if (phase == PHASE_RESULT) {
            app.font.drawString(g, GameConstants.TEXT_SCORE_LABEL + distance, 4, 4 + line);
            app.font.drawString(g, GameConstants.TEXT_RECORDS + ": " + scores[level], 4, 4 + 2 * line);
        }
        if (showSkills) {
            app.font.drawString(g, GameConstants.TEXT_RUN_UP + ": " + skills[0], 4, 4 + 3 * line);
            app.font.drawString(g, GameConstants.TEXT_SWING + ": " + skills[1], 4, 4 + 4 * line);
            app.font.drawString(g, GameConstants.TEXT_THROW + ": " + skills[2], 4, 4 + 5 * line);
        }
        g.setClip(0, 0, getWidth(), getHeight());
    }

    public void run() {
        Thread thisThread = Thread.currentThread();
        try {
            while (thisThread == t) {
                long startTime = System.currentTimeMillis();
                if (active) {
                    step();
                    repaint();
                    serviceRepaints();
                }
                long timeDiff = System.currentTimeMillis() - startTime;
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
