/*
 * Game sprite that moves by a fixed velocity on each update and carries a ScoreDisplay drawn above
 * it. setPosition and setStage keep that display's position and value in step with the hero's
 * position and stage.
 */
package rats;

import javax.microedition.lcdui.Graphics;

public class Hero {

	int x = 0, y = 0, velocityX = 0, velocityY = 0;
	int stage = -1;
	boolean visible = true;

	ImageLoader images = null;
	ScoreDisplay scoreDisplay = null;
	
	public Hero(ImageLoader images) {
		super();
		this.images = images;
		scoreDisplay = new ScoreDisplay(this.images);
	}

	public void paint(Graphics g) {
		if (visible)
			scoreDisplay.paint(g);
		// The sprite image is drawn even when visible is false; the flag only hides the score
		// display.
		g.drawImage(images.getImage(5), x, y, 0);
	}

	public void update() {
		setPosition(x + velocityX, y + velocityY);
		// Once the sprite is more than 45 pixels off the left edge, it wraps to x = 211 at the
		// same y, becomes visible again and its stage rises by 20. From the initial stage of -1,
		// the first wrap gives 19.
		if (x < -45) {	
			setPosition(213 - 2, y);
			setVisible(true);
			setStage(stage + 20);			
		}
	}

	public void setPosition(int newX, int newY) {
		x = newX;
		y = newY;
		// The score display sits 25 pixels right of and 28 pixels above the sprite's top-left
		// corner.
		scoreDisplay.setPosition(x + 25, y - 28);
	}

	public void setVelocity(int dx, int dy) {
		velocityX = dx;
		velocityY = dy;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public void setVisible(boolean v) {
		visible = v;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setStage(int stage) {
		this.stage = stage;
		scoreDisplay.setValue(this.stage);
	}

	public int getStage() {
		return stage;
	}
}
