package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import com.dortavex.CircketFever2014.GameUtils;

/**
 * The Ball class represents a ball in the cricket game. It handles the ball's position, speed, and image.
 */
public final class Ball {
	Image ballImage;
	Image scaledImage;
	Sprite sprite; 
	int posX;
	int posY;
	private int screenWidth;
	int screenHeight;
	int speedX;
	int speedY;
	int lifetime;
	int startX;
	int startY;
	int kind;
	boolean isAlive;

	/**
	 * Constructs a Ball object with the specified screen dimensions, position, side, and addToScore flag.
	 *
	 * @param screenWidth  the width of the screen
	 * @param screenHeight the height of the screen
	 * @param ballX        the initial X position of the ball
	 * @param ballY        the initial Y position of the ball
	 * @param side         the direction the ball moves in (0, 1 or 2)
	 * @param addToScore   whether to record the randomly chosen outcome in the score
	 */
	public Ball(int screenWidth, int screenHeight, int ballX, int ballY, int side, boolean addToScore) {

		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;

		// Candidate positions as 25%, 50% and 75% of the width; ballPos1 holds 40%, 50% and 63% of
		// the height.
		int[] ballPos0={screenWidth*25/100,screenWidth/2,screenWidth*75/100};
		int[] ballPos1={screenHeight*40/100,screenHeight/2,screenHeight*63/100};
		
		this.speedX = 10;
		this.speedY = 10;
		try {
			ballImage = Image.createImage("/res/game/Ball/0.png");
		} catch (IOException e) {
			e.printStackTrace();
		}

		this.posX = ballX;
		this.posY = ballY;
		
		// kind picks the outcome; on the range 0 to 4 the chains below handle values 0 to 3.
		this.kind = GameUtil.randomInRange(0,4);
		
		// With addToScore false the outcome still sets speed and size but leaves the score alone.
		if(addToScore){
			if(this.kind == 0){
				GameScreen.instance.teamRuns+=2;
				GameScreen.instance.lastBallOutcome = 0;
			}else if(this.kind == 1){
				GameScreen.instance.lastBallOutcome = 1;
				GameScreen.instance.teamRuns+=4;
				if(GameUtils.soundEnabled)
					SoundEffect.play(1, SoundEffect.player);
			}else if(this.kind == 2){
				GameScreen.instance.lastBallOutcome = 2;
				GameScreen.instance.teamRuns+=6;
				if(GameUtils.soundEnabled)
					SoundEffect.play(1, SoundEffect.player);
			}else if(this.kind == 3){
				GameScreen.instance.lastBallOutcome = 3;
				GameScreen.instance.batsmansOut+=1;
			}
		}
		// Kind 0 halves the speed to 5, which also makes the ball image 5 by 5 below, against 10
		// by 10 for other kinds.
		if(this.kind == 0){
			this.speedX = speedX/2;
			this.speedY = speedY/2;
		}else{
			this.speedX = 10;
			this.speedY = 10;
		}
		if(side == 0){
			// Start values are kept in tenths of a pixel position: a 240-pixel screen gives startX
			// -12 for side 0.
			this.startX = -(this.screenWidth / 2) / 10;
			this.startY = ballPos1[GameUtil.randomInRange(0, 3)] / 10; 
		}else if (side == 1){
			this.startX = ballPos0[GameUtil.randomInRange(0, 3)] / 10; 
			this.startY = (this.screenHeight - this.screenHeight * 38 / 100) / 10; 
		}else if (side == 2){
			this.startX = (this.screenWidth / 2) / 10; 
			this.startY = ballPos1[GameUtil.randomInRange(0, 3)] / 10; 
		}
        // The image is scaled by the speed values, so ball size follows speed; this fails if the
        // image load above failed.
        scaledImage = GameUtil.scaleImage(ballImage, speedX, this.speedY);
		sprite = new Sprite(scaledImage, scaledImage.getWidth(), scaledImage.getHeight());
	}
}
