/*
 * Loads the umpire image, scales it to 12% of screen width by 30% of height and wraps it in a
 * single sprite frame covering the whole image.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Umpire {

	private Image umpireImage;
	Sprite umpireSprite;
	int posX;
	int posY;
	private int screenWidth;
	private int screenHeight;
	 

	 
	public Umpire(int screenWidth, int screenHeight) {
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		
		try {
			umpireImage = Image.createImage("/res/game/Umpire/1.png");
			umpireImage = GameUtil.scaleImage(umpireImage, this.screenWidth * 12/ 100, this.screenHeight * 30 / 100);
			umpireSprite = new Sprite(umpireImage, umpireImage.getWidth(), umpireImage.getHeight());
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The bottom edge sits at 81% of the screen height, which is 259 on a 320-pixel screen;
		// posX puts the sprite's left edge, not its centre, at mid-screen.
		posY = this.screenHeight * 81 / 100 - umpireSprite.getHeight();
		posX = this.screenWidth / 2;
	}

}
