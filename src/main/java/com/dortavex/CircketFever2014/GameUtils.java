/*
 * Runs the menu front end as one full-screen canvas: the state field picks what paint draws and
 * how keyPressed reacts. Touch input goes through the same path, because pointerPressed and
 * pointerDragged turn taps and drags into the key codes keyPressed already handles. The help,
 * game-help, about and sound-option screens are reached through STATE_FULL_AD first, with the
 * target kept in pendingState. paint shows the full ad, and once paintFullAd returns false,
 * applyPendingState switches state to the target. The AdManager is painted on every screen and
 * gets every key. On several screens a selection just past the screen's own items highlights the
 * top or bottom ad instead.
 */
package com.dortavex.CircketFever2014;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import smapps.AdListener;
import smapps.AdManager;
import unnamed.GameScreen;
import unnamed.GameUtil;

/**
 * Acts as its own command listener for the back command, and is passed to AdManager.create as the
 * ad listener.
 */
public final class GameUtils extends Canvas implements CommandListener, AdListener {
	/**
	 * The midlet used to start the game canvas, go back to the main canvas, or stop the
	 * application.
	 */
	private CircketFever2014 game;

	/**
	 * Created before the images load, because the bar heights read at the end of the constructor
	 * come from it.
	 */
	private AdManager controls;

	// Application / UI states
	private int state;
	/**
	 * The screen ids are compared with both state and pendingState; state starts at 0, so the menu
	 * is the first screen drawn.
	 */
	private int STATE_MENU = 0;
	private int STATE_HELP = 1;
	private int STATE_GAME_HELP = 2;
	private int STATE_ABOUT = 3;
	/**
	 * A transition screen: paint shows the full-screen ad, and applyPendingState moves on to the
	 * screen named by pendingState.
	 */
	private int STATE_FULL_AD = 4;
	private int STATE_OPTIONS = 5;
	private int STATE_SOUND = 6;
	private int STATE_SOUND_OPTION = 7;
	/**
	 * Target screen to show after the full ad in STATE_FULL_AD; set to -1 once it has been applied.
	 */
	private int pendingState;

	/**
	 * Its height sets the line spacing on the about screen and the text placement in the game-help
	 * boxes.
	 */
	private Font font;

	private int screenWidth;
	private int screenHeight;

	// Resources
	private Image splashImage;
	/**
	 * One image per menu entry, but paint draws only the selected one, centred at centerX and
	 * menuY.
	 */
	private Image[] menuImages;
	/**
	 * A screen-sized translucent layer, drawn over the splash at the start of every paint when it
	 * is not null.
	 */
	public static Image overlayImage;
	private Image backImage;
	private Image privacySelectedImage;
	private Image privacyImage;

	// options on-off image
	private Image onImage;
	private Image offImage;
	/**
	 * Only slots 0 and 1 are loaded and drawn, for the two rows of the options screen.
	 */
	private Image[] optionImages;
	private Image soundSelectImage;

	private Image selectImage;
	private Image unselectImage;

	// advanced graphic
	public static boolean advancedGraphics = true;

	// sound
	public static boolean soundEnabled;

	// Menu indexes and layout
	private int menuItemCount = 5;
	/**
	 * The meaning depends on the screen: a menu index from 0 to menuItemCount-1, -1 to 2 on
	 * options, and 1 to 3 on about.
	 */
	private int selection = 0;
	private int centerX;
	/**
	 * The vertical centre of the single menu item; paint recomputes it from the current bottom ad
	 * height.
	 */
	private int menuY;
	/**
	 * 2% of the screen height, used as the vertical space between option rows.
	 */
	private int gap;

	// Selected value
	// sound option: 1-on, 2-off; 0 and 3 select the top and bottom ad
	private int selectedOption;

	/**
	 * One panel shared by the help text and the shot hints; the game-help paint moves it and
	 * changes its text on every draw.
	 */
	private OverlayPanel textBox;

	/**
	 * Five score slots; the constructor fills the names with "***" and the scores stay 0.
	 */
	public String[] playerNames = new String[5];
	public String[] teamNames = new String[5];
	public long[] scores = new long[5];

	/**
	 * Only created and added when isNokiaAsha501() is true, since no back image is drawn on that
	 * device.
	 */
	private Command backCommand;
	public static String onText = "on";

	private int topBarHeight, bottomBarHeight;

	public GameUtils(CircketFever2014 midlet) {
		// Full-screen mode is set first so that getWidth and getHeight below report the whole
		// display.
		setFullScreenMode(true);
		// assign the global instance
		
		instance = this;
		
		screenWidth = getWidth();
		screenHeight = getHeight();
		game = midlet;

		// One fewer entry drops index 4, the one keyPressed treats as exit; on this device the
		// back key exits from the menu instead.
		if (CircketFever2014.isNokiaAsha501()) {
			menuItemCount = 4;
		} else {
			menuItemCount = 5;
		}

		controls = AdManager.create( game, screenWidth, screenHeight, this, this, CircketFever2014.isRFWP);
		textBox = new OverlayPanel();
		font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN,
				Font.SIZE_SMALL);

		// An IOException from any load skips all the loads and layout steps after it, and the
		// exception is only printed.
		try {
			splashImage = Image.createImage("/res/splash/Splash.png");
			// Scaled to the full screen so it covers the canvas when drawn centred.
			splashImage = GameUtil.scaleImage(splashImage, screenWidth,
					screenHeight);

			overlayImage = createOverlayImage();
			createPlaceholderImage(50, 85);

			backImage = Image.createImage("/res/menu/back.png");
			// 20% by 12% of the screen; for example, 240x320 gives 48x38. pointerPressed tests
			// taps against this same scaled size at the bottom-right corner.
			backImage = GameUtil.scaleImage(backImage,screenWidth * 20 / 100, screenHeight * 12 / 100);

			privacySelectedImage = Image
					.createImage("/res/menu/privacyPolicy1.png");
			privacyImage = Image.createImage("/res/menu/privacyPolicy.png");

			onImage = Image.createImage("/res/menu/on.png");
			// Most row images use 60% of the width and 13% of the height; at 240x320 that is
			// 144x41.
			onImage = GameUtil.scaleImage(onImage,screenWidth * 60 / 100, screenHeight * 13 / 100);
			offImage = Image.createImage("/res/menu/off.png");
			offImage = GameUtil.scaleImage(offImage,screenWidth * 60 / 100, screenHeight * 13 / 100);
			
			soundSelectImage = Image.createImage("/res/menu/sund-slect.png");
			// A square with each side 13% of the screen height, used as the marker beside the
			// chosen sound row.
			soundSelectImage = GameUtil.scaleImage(soundSelectImage,screenHeight * 13 / 100, screenHeight * 13 / 100);

			// Landscape screens get a wider, shorter privacy button than portrait ones.
			if (screenWidth > screenHeight) {
				privacySelectedImage = GameUtil.scaleImage(privacySelectedImage, screenWidth * 40 / 100, screenHeight *  13/ 100);
				privacyImage = GameUtil.scaleImage(privacyImage, screenWidth * 40 / 100, screenHeight * 13 / 100);
			} else {
				privacySelectedImage = GameUtil.scaleImage(privacySelectedImage, screenWidth * 65 / 100, screenHeight * 8 / 100);
				privacyImage = GameUtil.scaleImage(privacyImage, screenWidth * 65 / 100, screenHeight * 8 / 100);
			}

			// load option images
			optionImages = new Image[3];
			// Loads 11.png and 12.png for the two option rows.
			for (int index = 0; index < 2; index++) {
				optionImages[index] = Image.createImage("/res/menu/" + (index + 11) + ".png");
				optionImages[index] = GameUtil.scaleImage(optionImages[index],screenWidth * 60 / 100, screenHeight * 13 / 100);
			}

			if (CircketFever2014.isNokiaAsha501()) {
				backCommand = new Command("BACK", Command.BACK, 1);
				addCommand(backCommand);
				setCommandListener(this);
			}

			menuImages = new Image[menuItemCount];
			for (int index = 0; index < menuItemCount; index++) {
				// Loads 1.png up to menuItemCount.png, in menu order.
				menuImages[index] = Image.createImage("/res/menu/"+ (index + 1) + ".png");
				menuImages[index] = GameUtil.scaleImage(menuImages[index],screenWidth * 60 / 100, screenHeight * 13 / 100);
			}

			selectImage = Image.createImage("/res/menu/slct.png");
			// 80% of the width, so it shows as a wider frame behind the 60%-wide menu item at the
			// same centre.
			selectImage = GameUtil.scaleImage(selectImage, screenWidth * 80 / 100, screenHeight * 13 / 100);
			
			unselectImage = Image.createImage("/res/menu/unslect.png");
			unselectImage = GameUtil.scaleImage(unselectImage, screenWidth * 60 / 100, screenHeight * 13 / 100);

			topBarHeight = controls.getTopHeight();
			bottomBarHeight = controls.getBottomHeight();
			// The space left between the top and bottom ad bars; the panel gets 96% of the width
			// and this height minus 10 pixels.
			int heightBetweenBars = (screenHeight - (topBarHeight + bottomBarHeight));
			textBox.setSize((GameUtil.percentOf(screenWidth, 96)),(heightBetweenBars - 10));
			textBox.setPosition((GameUtil.percentOf(screenWidth, 2)),screenHeight / 2);
		} catch (IOException e) {
			e.printStackTrace();
		}

		GameUtil.wrapText(GameAssets.developerCredit, font, screenWidth - 20);
		helpLines = GameUtil.wrapText(GameAssets.controlsHelp, font, screenWidth - 20);

		font.getHeight();
		// Doubling the height and dividing by 100 gives 2%; for example, 320 gives 6.
		gap = (screenHeight << 1) / 100;

		if (screenWidth <= screenHeight) {
			menuY = (screenHeight - controls.getTopHeight())
					+ menuImages[0].getHeight();
		}
		centerX = screenWidth / 2;
		// Puts the menu item's centre one item height above the bottom ad bar; for example, height
		// 320, bar 50 and item 41 give 229.
		menuY = screenHeight - controls.getBottomHeight() - menuImages[0].getHeight();

		// placeholder score entries
		playerNames[0] = "***";
		playerNames[1] = "***";
		playerNames[2] = "***";
		playerNames[3] = "***";
		playerNames[4] = "***";

		teamNames[0] = "***";
		teamNames[1] = "***";
		teamNames[2] = "***";
		teamNames[3] = "***";
		teamNames[4] = "***";

	}

	protected void paint(Graphics graphics) {
		controls.setVisible(true);
		// Setting 1 on each paint means applyPendingState handles the end of a full ad here
		// instead of passing it to GameScreen, and commandAction acts on the back command.
		CircketFever2014.midlet.fulladSkipAction = 1;

		// The splash and overlay are drawn for every state, and the other screens paint over them
		// with a full fillRect.
		graphics.drawImage(splashImage, (screenWidth / 2), (screenHeight / 2),
				Graphics.HCENTER | Graphics.VCENTER);

		if (overlayImage != null) {
			graphics.drawImage(overlayImage, (screenWidth / 2),
					(screenHeight / 2), Graphics.HCENTER | Graphics.VCENTER);
		}

		// Compute layout values
		menuY = screenHeight - controls.getBottomHeight() - menuImages[0].getHeight();

		// Kept within 0 to 4 so that a selection left over from another screen, such as -1 from
		// options, still indexes a menu image.
		int selectedIndex = selection;
		if (selectedIndex < 0) {
			selectedIndex = 0;
		} else if (selectedIndex > 4) {
			selectedIndex = 4;
		}

		// Draw screens according to current state
		if (state == STATE_MENU) {

			graphics.drawImage(splashImage, (screenWidth / 2),
					(screenHeight / 2), Graphics.HCENTER | Graphics.VCENTER);

			graphics.drawImage(selectImage, centerX, menuY,
					Graphics.HCENTER | Graphics.VCENTER);

			graphics.drawImage(menuImages[selectedIndex], centerX, menuY,
					Graphics.HCENTER | Graphics.VCENTER);

			// Banner mode is set before the ad paint on each normal screen; only STATE_FULL_AD
			// switches it to true.
			controls.setFullAd(false);
			controls.paint(graphics, 0, 0);

			return;
		} else if (state == STATE_OPTIONS) {

			// The first row is centred one row height plus gap above the middle; at height 320
			// with 41-pixel rows and a 6-pixel gap, the rows fall at 113 and 160.
			int OptionY = (screenHeight / 2) - optionImages[0].getHeight()
					- gap;

			graphics.setColor(0x3c0f01);
			graphics.fillRect(0, 0, screenWidth, screenHeight);

			for (int i = 0; i < 2; i++) {
				// The unselect image marks the chosen row only when advancedGraphics is false.
				if (!advancedGraphics && selection == i) {
					graphics.drawImage(unselectImage, centerX, OptionY,
							Graphics.HCENTER | Graphics.VCENTER);
				}
				graphics.drawImage(optionImages[i], centerX, OptionY,
						Graphics.HCENTER | Graphics.VCENTER);
				OptionY += optionImages[i].getHeight() + gap;
			}

			controls.setFullAd(false);
			controls.paint(graphics, 0, 0);

			// Drawn after the ads so that the back image stays on top in the corner.
			if (!CircketFever2014.isNokiaAsha501()) {
				graphics.drawImage(backImage, screenWidth, screenHeight,
						Graphics.RIGHT | Graphics.BOTTOM);
			}

			return;
		} else if (state == STATE_SOUND_OPTION) {

			// The "on" row is centred just above the middle and "off" one row plus gap below it;
			// at height 320 that gives 134 and 181.
			int OptionY = (screenHeight / 2) - gap - onImage.getHeight()
					/ 2;

			graphics.setColor(0x3c0f01);
			graphics.fillRect(0, 0, screenWidth, screenHeight);

			// The marker is right-anchored a third of a row width left of centre; at width 240
			// with a 144-wide row, its right edge is at 72, inside the row spanning 48 to 192.
			if (selectedOption == 1) { // selection on

				graphics.drawImage(soundSelectImage, (screenWidth / 2)
						- (onImage.getWidth() / 3), OptionY, Graphics.RIGHT
						| Graphics.VCENTER);
			} else if (selectedOption == 2) {

				graphics.drawImage(soundSelectImage, (screenWidth / 2)
						- (onImage.getWidth() / 3), OptionY + gap
						+ onImage.getHeight(), Graphics.RIGHT | Graphics.VCENTER);

			}

			graphics.drawImage(onImage, (screenWidth / 2), OptionY,
					Graphics.HCENTER | Graphics.VCENTER);

			graphics.drawImage(offImage, (screenWidth / 2), OptionY + gap
					+ onImage.getHeight(), Graphics.HCENTER | Graphics.VCENTER);


			controls.setFullAd(false);
			controls.paint(graphics, 0, 0);

			if (!CircketFever2014.isNokiaAsha501()) {
				graphics.drawImage(backImage, screenWidth, screenHeight, Graphics.RIGHT | Graphics.BOTTOM);
			}

			return;
		}
		else if (state == STATE_HELP) {
			graphics.setColor(0x3c0f01);
			graphics.fillRect(0, 0, screenWidth, screenHeight);
			graphics.setColor(0xffffff);
			textBox.paint(graphics);
			// The clip is reset to the whole canvas so the ads and back image can draw anywhere,
			// whatever clip the panel painting left.
			graphics.setClip(0, 0, screenWidth, screenHeight);

			controls.setFullAd(false);
			controls.paint(graphics, 0, 0);

			if (!CircketFever2014.isNokiaAsha501()) {
				graphics.drawImage(backImage, screenWidth, screenHeight,
						Graphics.RIGHT | Graphics.BOTTOM);
			}
			return;
		} else if (state == STATE_GAME_HELP) {
			graphics.setColor(0x3c0f01);
			graphics.fillRect(0, 0, screenWidth, screenHeight);
			graphics.setColor(0xffffff);
			
			// Screens smaller than 240x320 in both dimensions, or with advancedGraphics off, show
			// only the text panel instead of the drawn diagram.
			if((screenWidth < 240 && screenHeight < 320) || !advancedGraphics){
				textBox.paint(graphics);
			}else{

			
			// These sizes overwrite the fields' starting values on every draw, so they follow the
			// current screen and ad bar sizes.
			ballSize = screenHeight * 13 / 100;
			marginX = screenWidth * 6 / 100;
			marginY = screenHeight * 3 / 100;
			// The height left after both ad bars and four balls is split into five equal spaces;
			// for example, (320 - (50 + 50 + 164)) / 5 = 11.
			spacing = (screenHeight - (controls.getBottomHeight() + controls.getTopHeight()
					+ (ballSize * 4))) / 5;

			int ballX = 0;
			int ballY = controls.getTopHeight() + ballSize / 2;

			// A horizontal offset that centres the small shapes within the ball column; at 240x320
			// that is (41 - (14 + 9)) / 2 = 9.
			int center = (ballSize - (marginX + marginY)) / 2;

			graphics.setColor(0x0000ff);
			graphics.fillArc(ballX, ballY, ballSize, ballSize, 0, 360);

			ballY = ballY + ballSize + spacing;
			graphics.fillArc(ballX, ballY, ballSize, ballSize, 0, 360);

			ballY = ballY + ballSize + spacing;
			graphics.fillArc(ballX, ballY, ballSize, ballSize, 0, 360);

			ballY = ballY + ballSize + spacing;
			graphics.fillArc(ballX, ballY, ballSize, ballSize, 0, 360);

			int txtY = controls.getTopHeight() + ballSize;
			graphics.setColor(0xffffff);
			graphics.drawString("BALL", ballSize / 2, txtY - font.getHeight()
					/ 2, Graphics.HCENTER | Graphics.TOP);

			// Three triangles point left, down and right, one row each below the "BALL" label, in
			// the order of shotHints 1 to 3.
			int triX = center;
			int triY = txtY + ballSize + spacing;
			graphics.fillTriangle(triX, triY, triX + marginX, triY + marginX,
					triX + marginX, triY - marginX);

			triX = ballSize / 2;
			triY = triY + ballSize + spacing;
			graphics.fillTriangle(triX, triY + marginX, triX - marginX, triY,
					triX + marginX, triY);

			triX = ballSize - center;
			triY = triY + ballSize + spacing;
			graphics.fillTriangle(triX, triY, triX - marginX, triY + marginX,
					triX - marginX, triY - marginX);

			// A small square of side marginY is drawn beside each arrow, in the same row.
			int rctX = marginX + center;
			int rctY = controls.getTopHeight() + (ballSize << 1) + spacing;
			graphics.fillRect(rctX, rctY - marginY / 2, marginY, marginY);

			rctX = ballSize / 2 - marginY / 2;
			rctY = rctY + ballSize + spacing;
			graphics.fillRect(rctX, rctY - marginY, marginY, marginY);

			rctX = center;
			rctY = rctY + ballSize + spacing;
			graphics.fillRect(rctX, rctY - marginY / 2, marginY, marginY);

			// Four boxes start at 14% of the height and 25% of the width; a black fill with the
			// background colour inset 5 pixels leaves a 5-pixel border.
			int yStart = (screenHeight * 14) / 100;
			int xStart = (screenWidth * 25) / 100;
			int boxHeight = (screenHeight * 17) / 100;
			int boxgap = (screenHeight << 1) / 100;
			int boxWidth = (screenWidth - xStart) - 10;
			for (int i = 0; i < 4; i++) {

				graphics.setColor(0x000000);
				graphics.fillRect(xStart, yStart, boxWidth, boxHeight);
				graphics.setColor(0x3c0f01);
				graphics.fillRect((xStart + 5), (yStart + 5), (boxWidth - 10),
						(boxHeight - 10));
				yStart += (boxHeight + boxgap);
			}

			// Resetting yStart puts each hint in the box drawn for it above.
			yStart = (screenHeight * 14) / 100;

			graphics.setColor(0xffffff);
			for (int i = 0; i < 4; i++) {
				// This reuses the shared panel, so the help screens depend on keyPressed setting
				// their text and position again before they are shown.
				textBox.setPosition(xStart + 5, yStart + (boxHeight / 2)
						- (font.getHeight() / 2));
				textBox.setText(GameAssets.shotHints[i]);
				textBox.paint(graphics);
				yStart += (boxHeight + boxgap);
			}
			
			}
			graphics.setClip(0, 0, screenWidth, screenHeight);

			controls.setFullAd(false);
			controls.paint(graphics, 0, 0);

			if (!CircketFever2014.isNokiaAsha501()) {
				graphics.drawImage(backImage, screenWidth, screenHeight,
						Graphics.RIGHT | Graphics.BOTTOM);
			}	
			
			return;
		} else if (state == STATE_ABOUT) {
			graphics.setColor(0x3c0f01);
			graphics.fillRect(0, 0, screenWidth, screenHeight);
			graphics.setColor(0xffffff);

			// Four lines spaced one font height plus 5 pixels apart start two font heights above
			// the middle, and the privacy button sits below the fourth line.
			int startY = (screenHeight / 2) - font.getHeight()
					* 2;

			graphics.drawString(AppInfo.gameName, (screenWidth / 2), startY,
					Graphics.HCENTER | Graphics.TOP);

			graphics.drawString(AppInfo.version, (screenWidth / 2), (startY
					+ font.getHeight() + 5), Graphics.HCENTER | Graphics.TOP);

			graphics.drawString("Developed By", (screenWidth / 2),
					(startY + 2 * (font.getHeight() + 5)),
					Graphics.HCENTER | Graphics.TOP);

			graphics.drawString(AppInfo.developer,(screenWidth / 2), (startY + 3 * (font.getHeight() + 5)), Graphics.HCENTER | Graphics.TOP);

			// Selection 2 is the privacy button, which lies between the two ad positions 1 and 3
			// that keyPressed uses on this screen.
			if (selection == 2) {
				graphics.drawImage(
						privacySelectedImage,
						(screenWidth / 2),
						(startY + (4 * (font.getHeight() + 5))+ privacySelectedImage.getHeight() / 2),
						Graphics.HCENTER | Graphics.VCENTER);
			} else {
				// Both branches position the image by privacySelectedImage's height, so it does
				// not move when selected and matches pointerPressed's hit area.
				graphics.drawImage(
						privacyImage,
						(screenWidth / 2),
						(startY + (4 * (font.getHeight() + 5))+ privacySelectedImage.getHeight() / 2),
						Graphics.HCENTER | Graphics.VCENTER);
			}

			if (!CircketFever2014.isNokiaAsha501()) {
				graphics.drawString("Back", (screenWidth), screenHeight,
						Graphics.RIGHT | Graphics.BOTTOM);
			}
			controls.setFullAd(false);
			controls.paint(graphics, 0, 0);

			if (!CircketFever2014.isNokiaAsha501()) {
				graphics.drawImage(backImage, screenWidth, screenHeight,
						Graphics.RIGHT | Graphics.BOTTOM);
			}

			return;
		} else if (state == STATE_FULL_AD) {
			controls.setFullAd(true);
			// paintFullAd returning false means the ad is finished, and AdManager.lastAction is
			// passed on to choose what happens next.
			boolean update = controls.paintFullAd(graphics);
			if (!update) {
				applyPendingState(AdManager.lastAction);
			}
		}
	}

	/**
	 * Starting values only; the game-help paint recomputes these four fields from the screen size.
	 */
	private int ballSize = 40;
	private int marginX = 14;
	private int marginY = 10;
	private int spacing = 22;
	private String[] helpLines;
	/**
	 * Counts drag events since the last press, so pointerDragged can act on every fourth one.
	 */
	private int dragCount = 0;

	/**
	 * The y position of the last press, used as the reference for drag direction.
	 */
	private int pressStartY = 0;

	/**
	 * Turns taps into key codes, using the same geometry that paint uses for each screen.
	 */
	protected void pointerPressed(int x, int y) {

		pressStartY = y;
		dragCount = 0;

		if (state == STATE_ABOUT) {
			int startY = (screenHeight / 2)
					- font.getHeight()
					* 2;

			// The same position that paint uses for the privacy button, so a tap inside it opens
			// the policy link.
			int imgY = (startY + (4 * (font.getHeight() + 5)))
					+ privacySelectedImage.getHeight() / 2;

			if (x > (screenWidth / 2) - privacySelectedImage.getWidth() / 2
					&& x < (screenWidth / 2)
							+ privacySelectedImage.getWidth() / 2
					&& y > imgY
							- privacySelectedImage.getHeight()
							/ 2
					&& y < imgY
							+ privacySelectedImage.getHeight()
							/ 2) {

				CircketFever2014.midlet.iOpenUrl(GameAssets.privacyPolicyUrl);

			}
		}

		if (state == STATE_MENU) {
			int itemY = menuY;

			// A tap on the shown menu item clears any ad highlight, then acts as OK.
			if (x > centerX - menuImages[0].getWidth() / 2
					&& x < centerX + menuImages[0].getWidth() / 2
					&& y > itemY - menuImages[0].getHeight() / 2
					&& y < itemY + menuImages[0].getHeight() / 2) {

				controls.selectAd(false, false);

				keyPressed(-5);// for ok

			}

			// Taps in the same row but beside the item act as left or right, cycling through the
			// menu entries.
			if (y > itemY - menuImages[0].getHeight() / 2
					&& y < itemY + menuImages[0].getHeight() / 2) {

				if (x > 0 && x < centerX - menuImages[0].getWidth() / 2) {
					keyPressed(-3);
				} else if (x < screenWidth
						&& x > centerX + menuImages[0].getWidth() / 2) {

					keyPressed(-4);
				}
			}
		} else if (state == STATE_OPTIONS) {
			int OptionY = (screenHeight / 2) - optionImages[0].getHeight()
					- gap;
			for (int i = 0; i < 2; i++) {
				if (x > centerX - optionImages[0].getWidth() / 2
						&& x < centerX + optionImages[0].getWidth() / 2
						&& y > OptionY - optionImages[0].getHeight() / 2
						&& y < OptionY + optionImages[0].getHeight() / 2) {

					// The tapped row is stored before OK is sent, so keyPressed acts on that row.
					selection = i;
					keyPressed(-5);

				}
				OptionY += optionImages[0].getHeight() + gap;
			}
		} else if (state == STATE_SOUND_OPTION){
			if(x > (screenWidth / 2) - (onImage.getWidth()/2) &&
					x < (screenWidth / 2) + (onImage.getWidth()/2)){
				
				
				// The band just above the middle stands for "on" and the band just below it for
				// "off"; each is one row height tall and set gap pixels from the middle.
				if(y > (screenHeight/ 2) - (gap) - onImage.getHeight() &&
						y < (screenHeight/ 2) - (gap)){
					
					selectedOption = 1;
					keyPressed(-5);
					
				}else if(y > (screenHeight/ 2) + (gap) &&
						y < (screenHeight/ 2) + (gap) + onImage.getHeight()){
					selectedOption = 2;
					keyPressed(-5);	
					
				}
				
			}
		}
		// A tap inside the back image's corner area acts as back, and other taps are forwarded to
		// the ad manager after a repaint.
		if (!CircketFever2014.isNokiaAsha501()
				&& y > screenHeight- backImage.getHeight()
				&& y < screenHeight
				&& x > (screenWidth- backImage.getWidth())
				&& x < (screenWidth)) {
			
			keyPressed(-7);
			controls.selectAd(false, false);
		} else {
			repaint();
			controls.pointerPressed(x, y);

		}

	}

	/**
	 * Every fourth drag event sends one key: up if the pointer is above the press point, otherwise
	 * down. For example, a press at y 200 and a fourth event at y 180 sends -1.
	 */
	protected void pointerDragged(int x, int y) {
		dragCount++;
		if ((dragCount % 4) == 0) {

			if (pressStartY > y) {
				keyPressed(-1);

				return;
			}

			keyPressed(-2);
		}
	}

	/**
	 * Each state handles its own keys first; the back key -7 is then handled for all states, and
	 * every key ends with a repaint and is forwarded to the ad manager.
	 */
	protected void keyPressed(int keyCode) {

		if (state == STATE_SOUND) {

			if (keyCode == -1) {

				controls.selectAd(true, false);

			} else if (keyCode == -2) {

				controls.selectAd(false, true);
			}

		}else if(state == STATE_SOUND_OPTION){
			// Cycles from 0 to 3 with wrap-around: up from 0 gives 3, and down from 3 gives 0.
			if (keyCode == -1) {

				if (selectedOption <= 0) {
					selectedOption = 3;
				} else {
					selectedOption--;
				}

			} else if (keyCode == -2) {

				if (selectedOption > 2) {
					selectedOption = 0;
				} else {
					selectedOption++;
				}

			}else if(keyCode == -5){
				// OK on 1 or 2 sets the sound flag and returns to options; on 0 or 3 it leaves the
				// screen as it is.
				if (selectedOption == 1) { // selection on

					soundEnabled = true;
					state = STATE_OPTIONS;
				}
				else if (selectedOption == 2) { // selection off

					soundEnabled = false;
					state = STATE_OPTIONS;
				}
			}

			// After every key on this screen, the ad highlight is set to match selectedOption.
			if (selectedOption == 0) {
				controls.selectAd(true, false);
			} else if (selectedOption == 3) {
				controls.selectAd(false, true);
			} else {
				controls.selectAd(false, false);
			}
		} else if (state == STATE_OPTIONS) {

			// Cycles from -1 to 2, where -1 and 2 highlight the top and bottom ads and 0 and 1 are
			// the rows.
			if (keyCode == -1) {

				if (selection < 0) {
					selection = 2;
				} else {
					selection--;
				}

			} else if (keyCode == -2) {

				if (selection > 1) {
					selection = -1;
				} else {
					selection++;
				}

			}

			if (selection == -1) {
				controls.selectAd(true, false);
			} else if (selection == 2) {
				controls.selectAd(false, true);
			} else {
				controls.selectAd(false, false);
			}

			// Row 0 starts the game; row 1 goes to sound options by way of the full ad.
			if (keyCode == -5) {

				if (selection == 0) {

					game.callGameCanvas();

				} else if (selection == 1) {

					pendingState = STATE_SOUND_OPTION;
					state = STATE_FULL_AD;
				}

			}

		} else if (state == STATE_MENU) {

			// Left and right wrap within the menu; with 5 entries, left from 0 gives 4.
			if (keyCode == -3) {
				if (selection <= 0) {
					selection = menuItemCount - 1;
				} else {
					selection--;
				}
			}

			else if (keyCode == -4) {

				if (selection >= menuItemCount - 1) {
					selection = 0;
				} else {
					selection++;
				}

			}
			// This chain is separate from the left/right one above, so left and right also reach
			// the final else and clear the ad highlight.
			if (keyCode == -1) {

				controls.selectAd(true, false);

			} else if (keyCode == -2) {

				controls.selectAd(false, true);

			}

			else if (keyCode == -5) {
				if (selection == 0) {

					game.callGameCanvas();
					selection = 0;

				} else if (selection == 1) {

					pendingState = STATE_HELP;
				
					state = STATE_FULL_AD;

					// The panel text and vertical centring are set before the full ad, so the help
					// screen is ready when applyPendingState shows it.
					textBox.setText(GameAssets.developerCredit);
					textBox.setPosition(GameUtil.percentOf(screenWidth, 2),(screenHeight / 2) - textBox.getHeight() / 2);

				} else if (selection == 2) {

					pendingState = STATE_GAME_HELP;
					state = STATE_FULL_AD;

					textBox.setText(GameAssets.controlsHelp);
					textBox.setPosition(GameUtil.percentOf(screenWidth, 2), (screenHeight / 2)- textBox.getHeight() / 2);

				} else if (selection == 3) {
					pendingState = STATE_ABOUT;
					state = STATE_FULL_AD;
				}

				else if (selection == 4) {
					game.midpStop();
				}
			} else {
				controls.selectAd(false, false);

			}

		} 
		else if (state == STATE_HELP || state == STATE_GAME_HELP) {
			
			if (keyCode == -1) {
				
				// Up and down scroll the panel and also highlight the top or bottom ad.
				textBox.scrollUp();
				selection = 1;

				if (selection == 1) {

					controls.selectAd(true, false);

				} else {

					controls.selectAd(false, false);
				}

			} else if (keyCode == -2) {

				textBox.scrollDown();
				selection = 2;

				if (selection == 2) {

					controls.selectAd(false, true);

				} else {

					controls.selectAd(false, false);
				}
			}

			else if (keyCode == -5) {

				if (selection == 1) {

				} else if (selection == 2) {

				}

			}
		} else if (state == STATE_ABOUT) {

			if (keyCode == -1) {

				// Cycles from 1 to 3: 1 is the top ad, 2 the privacy button and 3 the bottom ad;
				// up from 1 gives 3.
				if (selection <= 1) {
					selection = 3;
				} else {
					selection--;
				}

				if (selection == 1) {

					controls.selectAd(true, false);

				} else if (selection == 3) {

					controls.selectAd(false, true);
				} else {

					controls.selectAd(false, false);

				}

			} else if (keyCode == -2) {

				if (selection >= 3) {
					selection = 1;
				} else {
					selection++;
				}

				if (selection == 1) {

					controls.selectAd(true, false);

				} else if (selection == 3) {

					controls.selectAd(false, true);
				} else {

					controls.selectAd(false, false);

				}

			}

			else if (keyCode == -5) {

				if (selection == 1) {

				} else if (selection == 2) {

					CircketFever2014.midlet
							.iOpenUrl(GameAssets.privacyPolicyUrl);
				}

			}

		}

		// Back from either sound screen returns to options and from any other screen to the menu;
		// on the menu with isNokiaAsha501() true, it also stops the midlet.
		if (keyCode == -7) {
			
			if(state == STATE_MENU && CircketFever2014.isNokiaAsha501()){
				game.midpStop();
			}
			
			if(state == STATE_SOUND || state == STATE_SOUND_OPTION){
				state = STATE_OPTIONS;
			}else{
				state = STATE_MENU;
			}

			selection = 0;
			// selection is reset so the next screen starts at its first item.
			game.callMainCanvas();

		}

		repaint();
		controls.keyPressed(keyCode);

	}

	/**
	 * Hands this canvas to a new NameEntryScreen and starts it.
	 */
	public void runLoadingTask() {
		NameEntryScreen nameScreen = new NameEntryScreen(this);
		nameScreen.start();
	}

	/**
	 * Fills every pixel of a screen-sized array with one ARGB value; createRGBImage with
	 * processAlpha true keeps that alpha, so the layer is see-through.
	 */
	private Image createOverlayImage() {
		int[] arr = new int[screenWidth * screenHeight];
		int i = arr.length;
		while (i-- != 0) {
			arr[i] = 0x550000FF;
		}
		return Image.createRGBImage(arr, screenWidth, screenHeight, true);
	}

	/**
	 * Builds a tile of the given size in the same translucent colour as the overlay.
	 */
	private static Image createPlaceholderImage(int width, int height) {
		int[] arr = new int[width * height];

		int i = arr.length;
		while (i-- != 0) {
			arr[i] = 0x550000FF;
		}
		return Image.createRGBImage(arr, width, height, true);
	}

	/**
	 * The param is only used when fulladSkipAction is 2, in which case it goes to
	 * GameScreen.instance.applyNextAction and pendingState is left unchanged.
	 */
	public void applyPendingState(int param) {

		if(CircketFever2014.midlet.fulladSkipAction == 2){
			
			GameScreen.instance.applyNextAction(param);
			
			return;
		}
		
		
		// Any pendingState value other than these five leaves state unchanged.
		if (pendingState == STATE_HELP) {
			state = STATE_HELP;
		} else if (pendingState == STATE_GAME_HELP) {
			state = STATE_GAME_HELP;
		} else if (pendingState == STATE_ABOUT) {
			state = STATE_ABOUT;
		} else if (pendingState == STATE_SOUND) {
			state = STATE_SOUND;
		} else if (pendingState == STATE_SOUND_OPTION) {
			state = STATE_SOUND_OPTION;
		}

		// Cleared after use, so a second call matches no screen.
		pendingState = -1;
		repaint();
	}

	public void requestRepaint() {
		repaint();
	}

	/**
	 * Set in the constructor; static code elsewhere can reach the current menu canvas through it.
	 */
	public static GameUtils instance;
	
	public void commandAction(Command c, Displayable d) {
       // The back command counts only when fulladSkipAction is 1, which paint sets, and it is
       // handled as the -7 back key.
       if(c == backCommand && CircketFever2014.midlet.fulladSkipAction == 1){
			   keyPressed(-7);
	   }
    }

}
