package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The Bowler class represents the bowler in the cricket game: an 8-frame run-up strip that starts
 * 75% across and 85% down the screen.
 */
public final class Bowler {
	private Image bowlerImage;
	Sprite bowlerSprite;
	int posX;
	int posY;
	int screenWidth;
	int screenHeight;
	int frame;
	int frameTicks;
	boolean active;

	public Bowler(int screenWidth, int screenHeight) {
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		try {
			bowlerImage = Image.createImage("/res/game/Bowler/bowler.png");
			// Eight frames, each 12% of the width and 15% of the height.
			bowlerImage = GameUtil.scaleImage(bowlerImage, screenWidth * 12 / 100 * 8, screenHeight * 15 / 100);
			// Frame width is the scaled width divided by 8. On a 240x320 screen: 240*12/100 = 28,
			// times 8 = 224, so each frame is 28 by 48.
			bowlerSprite = new Sprite(bowlerImage, bowlerImage.getWidth() / 8, bowlerImage.getHeight());
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Integer percentages, so on a 240x320 screen the start is (180, 272).
		posX = screenWidth * 75 / 100;
		posY = screenHeight * 85 / 100;
	}
}
