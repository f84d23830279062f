/*
 * Builds the batsman's animated sprite from one horizontal sprite sheet scaled to the screen size.
 * It places the sprite horizontally near the centre and vertically so that its bottom edge sits at
 * 41% of the screen height.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Batsman {

    private Image image;
    Sprite batsmanSprite;
    int posX;
    int posY;
    int tickCounter;
    int frame;
    int variant;
    private int frameCount;
    private int screenWidth;
    private int screenHeight;
    int endFrame;
    boolean active;

    public Batsman(int screenHeight, int screenWidth) {
         String filePaths[] = {"/res/game/player/1.png", "/res/game/player/2.png",
            "/res/game/player/3.png", "/res/game/player/4.png", "/res/game/player/5.png",
            "/res/game/player/6.png", "/res/game/player/7.png", "/res/game/player/8.png",
            "/res/game/player/9.png", "/res/game/player/10.png", "/res/game/player/11.png",
            "/res/game/player/12.png", "/res/game/player/13.png", "/res/game/player/14.png",
            "/res/game/player/15.png", "/res/game/player/16.png", "/res/game/player/17.png",
            "/res/game/player/18.png", "/res/game/player/19.png", "/res/game/player/20.png",
            "/res/game/player/21.png"};
        // The path array is read only for its length, so frameCount is 21 and the sheet is cut
        // into 21 frames.
        frameCount = filePaths.length;
        endFrame = 3;
        this.screenHeight = screenHeight;
        this.screenWidth = screenWidth;
        try {
            image = Image.createImage("/res/game/player/player.png");
             // Each frame is made 15% of the screen width, times frameCount, so the sheet width
             // divides evenly. For a 240x320 screen each frame is 36 px wide, the sheet is 756 px
             // wide and 70 px tall.
             image = GameUtil.scaleImage(image, ((screenWidth * 15 / 100) * frameCount), screenHeight * 22 / 100);

            // the sheet holds all frames side by side
            batsmanSprite = new Sprite(image, image.getWidth() / frameCount, image.getHeight());
        } catch (IOException ex) {
            ex.printStackTrace();

        }
        posX = (screenWidth / 2) - 10;
        // With the 320 px high, 70 px sprite above, posY is 131 - 70 = 61 and posX is 110.
        posY = (screenHeight * (70 - 29) / 100) - batsmanSprite.getHeight();
    }
}
