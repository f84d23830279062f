package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The Keeper class represents a keeper in the cricket game.
 * It handles the keeper's position and sprite image.
 */
public final class Keeper {
	private Image keeperImage;
	Sprite keeperSprite;
	int centerX;
	int centerY;
	private int screenWidth;
	private int screenHeight;
	int frame;
	int frameCount;
	int tickCounter;
	boolean active;

	/**
	 * Constructs a Keeper object with the specified screen dimensions.
	 *
	 * @param screenWidth  the width of the screen
	 * @param screenHeight the height of the screen
	 */
	public Keeper(int screenWidth, int screenHeight) {
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		this.frameCount = 5;
		try {
			keeperImage = Image.createImage("/res/game/Keeper/keeper.png");
			// The strip is scaled to frameCount frames, each 12% of the screen width, and the
			// sprite cuts it into that many equal frames.
			keeperImage=GameUtil.scaleImage(keeperImage, screenWidth * 12 / 100 * frameCount, screenHeight * 10 / 100);
			keeperSprite = new Sprite(keeperImage, keeperImage.getWidth()/frameCount, keeperImage.getHeight());
		} catch (IOException e) {
			e.printStackTrace();
		}
		centerX = this.screenWidth * 40 / 100;
		
		// Shifting by 4 multiplies by 16, so centerY is 16% of the height: 320 gives 5120, then
		// 51.
		centerY = this.screenHeight << 4;
		centerY = centerY / 100;
	}
}
