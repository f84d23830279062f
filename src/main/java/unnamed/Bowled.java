/*
 * Loads the bowled image, scales it to 12% of screen width by 10% of height and wraps it in a
 * single sprite frame covering the whole image.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Bowled {
	private Image bowledImage;
	Sprite bowledSprite;
	int posX;
	int posY;
	private int screenWidth;
	private int screenHeight;

	public Bowled(int screenWidth, int screenHeight) {
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		
		try {
			bowledImage = Image.createImage("/res/game/bowled.png");
			bowledImage = GameUtil.scaleImage(bowledImage, this.screenWidth * 12 / 100, this.screenHeight * 10 / 100);
			bowledSprite = new Sprite(bowledImage, bowledImage.getWidth(), bowledImage.getHeight());
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Centres the sprite horizontally and puts its bottom edge at 35% of the screen height,
		// which is 112 on a 320-pixel screen.
		posX = this.screenWidth / 2 - bowledSprite.getWidth() / 2;
		posY = this.screenHeight * 35 / 100 - bowledSprite.getHeight();
	}
}
