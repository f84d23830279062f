package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * The Background class represents the background images for the cricket match.
 */
public final class Background {

	private boolean loaded = true;
	Image[] images; 
	private String[] imagePaths;
	
	/**
	 * Constructs a Background object with the given screen width and height.
	 *
	 * @param sW The screen width.
	 * @param sH The screen height.
	 */
	public Background(int sW, int sH) {
		
		imagePaths = new String[] { "/res/game/bg.png", };
 
		// Nine slots are made, but only one path exists and only index 0 is loaded.
		images= new Image[3 * 3];
	}
	
	/**
	 * Loads the background image and scales it to the given size.
	 *
	 * @param width The width to scale to.
	 * @param height The height to scale to.
	 */
	public final void loadImages(int width, int height) {

		// The loop runs once, for index 0, matching the single path above.
		for (int i = 0; i <= 0; i++) {
 
			try {
 
				images[i] = Image.createImage(imagePaths[i]);
				images[i]= GameUtil.scaleImage(images[i],width,height);
 
			} catch (IOException ex) {
				ex.printStackTrace();
			}
			
		}
	    // If loading failed, images[0] is null and this throws.
	    int bgHeight=images[0].getHeight();
		 
	}

}
