package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The Player class represents a player in the cricket game.
 * It handles the player's position and sprite image.
 */
public final class Player {
	private Image playerImage;
	Sprite playerSprite;
	int posX;
	int posY;
	private int screenWidth;
	private int screenHeight;


	public Player(int screenWidth, int screenHeight) {
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		try {
			playerImage = Image.createImage("/res/game/player2.png");
			// The player is scaled to 20% of the width and 30% of the height.
			playerImage = GameUtil.scaleImage(playerImage, this.screenWidth * 20 / 100, this.screenHeight * 30 / 100);
			playerSprite = new Sprite(playerImage, playerImage.getWidth(), playerImage.getHeight());
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The sprite's bottom sits at 74% of the height; if loading failed, playerSprite is null
		// and this throws.
		posY = this.screenHeight * 74 / 100 - playerSprite.getHeight();
		posX = 12;
	}
}
