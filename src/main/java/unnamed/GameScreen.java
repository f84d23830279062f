/*
 * Runs one chase level of a cricket game on a full-screen canvas, where paint both draws and
 * advances the play: each call moves the batsman, keeper, bowler and ball sprites, counts balls
 * and overs, and checks the win and loss conditions. A java.util.Timer from startTimer schedules a
 * RepaintTask every 100 ms, and keyPressed and pointerPressed also repaint after each input.
 * Touches on the drawn buttons are turned into the same negative key codes that keyPressed
 * handles, and each input is then passed to the AdManager for its ad bars. The static currentState
 * drives the screen. When a level or the game ends, or Back is pressed, the state becomes
 * STATE_PAUSED with a pending nextAction, and applyNextAction runs that action from paint once no
 * full-screen ad is drawn.
 */
package unnamed;

import com.dortavex.CircketFever2014.CircketFever2014;
import com.dortavex.CircketFever2014.GameAssets;
import com.dortavex.CircketFever2014.GameUtils;
import com.dortavex.CircketFever2014.NameEntryScreen;
import com.dortavex.CircketFever2014.OverlayPanel;
import com.dortavex.CircketFever2014.SettingsStore;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;

import smapps.AdListener;
import smapps.AdManager;

/**
 * Main gameplay canvas for the cricket game.
 * Renders background, players, ball sprites, score bar, soft keys,
 * and handles all touch / keypad input for batting, bowling and menu actions.
 */
public final class GameScreen extends Canvas implements CommandListener, AdListener {
    private final int STATE_MENU        = 0;
    private final int STATE_PLAYING     = 1;
    private final int STATE_GAME_OVER   = 2;
    /**
     * Despite its name, this state is the full-screen ad screen that paint shows before running
     * nextAction. The in-game pause is the separate isPaused flag.
     */
    private final int STATE_PAUSED      = 3;
    private final int STATE_STAGE_CLEAR = 4;
    private final int STATE_ALL_CLEAR   = 5;
    private final int STATE_LOADING     = 6;
    private final int STATE_RESULT      = 7;

    /** True until the intro screen has been dismissed. */
    private boolean showIntro;

    /**
     * Shows the game description on the intro screen, and the first level message on the result
     * screen.
     */
    private OverlayPanel overlayPanel;
    private Font         font;

    /** Current state of the state‑machine: MENU / PLAYING / GAME_OVER / etc. */
    private static int   currentState = 0;

    /**
     * Null whenever no repaint timer runs. startTimer creates one only when this is null, and
     * pausing or action 1 cancels it and sets it back to null.
     */
    private Timer timer;
    private Image splashImage;
    private Image backImage;

    /**
     * Screen size read once in the constructor. Every layout value, scaled image and sprite is
     * derived from these two numbers.
     */
    private int width;
    private int height;

    /**
     * Owns the top and bottom ad bars and the full-screen ad. Every key and touch is forwarded to
     * it after the game has handled it.
     */
    private AdManager softKeys;
    private CircketFever2014 midlet;

    /** Heights of the top and bottom ad bars, computed at init. */
    private static int skTopHeight;
    private static int skBottomHeight;

    /**
     * Set in the constructor so that sprite and paint code can reach this screen through
     * GameScreen.instance.
     */
    public static GameScreen instance;
    /**
     * The end-of-level boards are scaled to 60% × 20% of the screen. The menu buttons are scaled
     * to 20% × 12%, and that button height also places the score bar.
     */
    private Image gameOverImage;
    private Image stageClearImage;
    private Image allClearImage;
    private Image pauseImage;
    private Image slipFielderImage;
    private Image playImage;

    /** Pending action to run once the full-screen ad has finished. */
    private int nextAction;

    /** Current level (1‑based). */
    private int currentLevel = 1;

    // ── Score trackers ─────────────────────────────────────────
    int teamRuns;      // runs scored by the batting side
    /**
     * Besides the sprite, the batsman holds frame, endFrame, tickCounter and active. While active
     * is true, a swing is under way and the ball can be hit.
     */
    private Batsman batsman;
    private Image scorePanelImage;
    private Image retryImage;
    private Background background;
    private SoundEffect soundEffect;
    private Command cmdBack;
    private boolean isPaused;
    private Player fielder;
    private Umpire umpire;
    private Ball ball;
    private Bowler bowler;
    /**
     * The direction of the last shot key. keyPressed sets exactly one of the three flags, and the
     * flags stay set until another direction key is pressed. The hit test in paint reads them.
     */
    private boolean tapLeft;
    private boolean tapRight;
    private boolean tapStraight;

    /** When true, the hit result overlay (1 Run / Four / Six / Out) is shown. */
    boolean showResultOverlay;
    /**
     * Becomes true after 10 paints with showResultOverlay set. While it is true, keyPressed
     * ignores all play input.
     */
    private boolean renderResultBanner;
    /**
     * Set when a bowled wicket falls. onTick clears it again after ten ticks.
     */
    private boolean bowledVisible;
    /**
     * Arms the bowling key. After resetGame, the first -5 press only sets this flag, and the next
     * -5 press starts the bowler, provided no ball is in play.
     */
    private boolean ballAvailable;
    Keeper keeper;
    /**
     * The game ends once this exceeds 10.
     */
    int batsmansOut;
    /**
     * Starts at 45 in each session. Reaching 50 ends the game.
     */
    private int currentOver;
    private int currentBall;       // balls bowled in the current over
    private int targetScore;       // score the batting side has to reach
    private int opponentWickets;
    private Bowled bowled;

    /** Load flag, cleared by updateLoadState(). */
    private boolean loading = true;

    /** General tick counter used for the timed result banner. */
    private int tickCounter;
    /** Result shown in the overlay banner (0=1Run,1=Four,2=Six,3=Out). */
    int lastBallOutcome = -1;

    // ── Button layout values ───────────────────────────────────
    private int permanentBtnHeight = 30;
    private int ballButtonSize      = 40; // diameter of one circular tap zone
    private int indicatorHalfWidth  = 14; // half‑width of triangle arrow
    private int indicatorSize       = 10; // side of the square arrow stem
    private int indicatorGap        = 5;  // spacing between the buttons and the score bar
    /**
     * The vertical centre of the three bottom tap zones. paint computes it only when advanced
     * graphics are on, so until then it keeps its default of 0.
     */
    private int buttonAreaY;


    /**
     * Read by commandAction for the player name, then set to null once the score is saved.
     */
    private TextField nameField;

    /** Score submitted together with the entered player name. */
    private int awardedScore = 0;

    /** Ticks waited after the target is reached before the level ends. */
    private int scoreFlushTickCounter;
    /** Ticks counted by onTick() for the level‑up board and the bowled sprite. */
    private int pauseTickCounter;


    /**
     * The order of steps matters here. The ad manager is created first, because its bar heights
     * size the overlay panel. The images are loaded next, because they set the score bar position.
     * The sprites and the first session come last.
     */
    public GameScreen(CircketFever2014 midlet) {

        // Hide OS status bar for full‑screen game canvas.
        setFullScreenMode(true);

        // Must be set before any sprite or paint code uses GameScreen.instance.
        instance  = this;
        width  = getWidth();
        height = getHeight();

        this.midlet = midlet;

        overlayPanel = new OverlayPanel();

        // This canvas is passed as both the drawing target and the ad listener.
        softKeys = AdManager.getInstance(this.midlet, width, height, this, this, CircketFever2014.isRFWP);
        skTopHeight    = softKeys.getTopHeight();
        skBottomHeight = softKeys.getBottomHeight();

        // Position the overlay panel between the ad bars.
        int heightBetweenBars = height - (skTopHeight + skBottomHeight);
        // The panel height is the space between the ad bars minus 10 pixels, and the panel starts
        // 6 pixels below the top bar. For example, with height 320 and two 30-pixel bars, the
        // panel is 250 pixels high at y = 36.
        int panelWidth = GameUtil.percentOf(width, 96);
        overlayPanel.setSize(panelWidth, (heightBetweenBars - 10));
        overlayPanel.setPosition(GameUtil.percentOf(width, 2), skTopHeight + 6);
        overlayPanel.setText(GameAssets.gameDescription);

        showIntro = true;

        soundEffect = new SoundEffect(midlet);

        // Preload the bat hit sound unless sound has been switched off.
        SoundEffect hitSound = soundEffect;
        String hitPath = "/res/game/hit.wav";
        // Reads the stored sound setting under GameUtils.onText and compares it to "Off" without
        // regard to case.
        boolean soundOff = SettingsStore.get(GameUtils.onText).equalsIgnoreCase("Off");
        // The hit sound is only preloaded when the sound effect's mode is 1 and the setting is not
        // "Off".
        if (hitSound.soundMode == 1 && !soundOff) {
            try {
                String contentType = "audio/x-wav";
                // Any earlier player is deallocated and closed before it is replaced, so its media
                // resources are released first.
                if (hitSound.player != null) {
                    hitSound.player.deallocate();
                    hitSound.player.close();
                }
                hitSound.player = null;
                hitSound.player = Manager.createPlayer(hitSound.getClass().getResourceAsStream(hitPath), contentType);
                if (hitSound.player != null) {
                    // The loop count of 1 plays the clip once. Calling realize and then prefetch
                    // loads the clip ahead of time, so the first bat hit does not wait for
                    // loading.
                    hitSound.player.setLoopCount(1);
                    hitSound.player.realize();
                    hitSound.player.addPlayerListener(hitSound);
                    hitSound.player.prefetch();
                }
            } catch (Exception e) {
                // A failure here is printed and construction goes on, so the game runs without a
                // preloaded hit sound.
                e.printStackTrace();
                System.out.println(new StringBuffer().append("MediaException in my sound ==>").append(e).toString());
            }
        }

        // On the device for which isNokiaAsha501() is true, a BACK command takes the place of the
        // drawn back image. paint and pointerPressed skip that image on the same device.
        if (CircketFever2014.isNokiaAsha501()) {
            this.cmdBack = new Command("BACK", Command.BACK, 1);
            addCommand(this.cmdBack);
            setCommandListener(this);
        }

        // An IOException from any image skips the rest of this block, including startTimer and the
        // background setup. The menu branch of paint starts the timer anyway, and paint only draws
        // the background when it is not null.
        try {
            // Load all UI images; sizes are expressed as percentages of screen
            // dimensions so the layout works across resolutions without hard‑coding.
            gameOverImage      = Image.createImage("/res/game/gameover.png");
            // For example, on a 240 × 320 screen each board is 144 × 64, each menu button 48 × 38,
            // and the slip fielder 33 × 41, because integer division drops the fractions.
            gameOverImage      = GameUtil.scaleImage(gameOverImage,      width * 60 / 100, height * 20 / 100);
            stageClearImage   = Image.createImage("/res/game/levelUp.png");
            stageClearImage   = GameUtil.scaleImage(stageClearImage,    width * 60 / 100, height * 20 / 100);
            allClearImage   = Image.createImage("/res/game/gamecomp.png");
            allClearImage   = GameUtil.scaleImage(allClearImage,      width * 60 / 100, height * 20 / 100);
            backImage          = Image.createImage("/res/menu/back.png");
            backImage          = GameUtil.scaleImage(backImage,         width * 20 / 100, height * 12 / 100);
            splashImage           = Image.createImage("/res/splash/Splash.png");
            splashImage           = GameUtil.scaleImage(splashImage,          width, height);
            retryImage        = Image.createImage("/res/menu/tryagain.png");
            retryImage        = GameUtil.scaleImage(retryImage,     width * 20 / 100, height * 12 / 100);
            scorePanelImage           = Image.createImage("/res/menu/next.png");
            scorePanelImage           = GameUtil.scaleImage(scorePanelImage,          width * 20 / 100, height * 12 / 100);
            pauseImage             = Image.createImage("/res/menu/pause.png");
            pauseImage             = GameUtil.scaleImage(pauseImage,            width * 20 / 100, height * 12 / 100);
            playImage             = Image.createImage("/res/menu/play.png");
            playImage             = GameUtil.scaleImage(playImage,            width * 20 / 100, height * 12 / 100);
            slipFielderImage             = Image.createImage("/res/game/Keeper/sliper.png");
            slipFielderImage             = GameUtil.scaleImage(slipFielderImage, width * 14 / 100, height * 13 / 100);

            // Small monospace font for the score bar.
            font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            // Started here so the intro is repainted straight away. startTimer does nothing if a
            // timer already runs.
            startTimer();

            // The Background and Batsman constructors take the height before the width, unlike the
            // other sprites.
            background = new Background(height, width);
            background.loadImages(width, height);
        } catch (IOException ex2) {
            ex2.printStackTrace();
        }

        // ── Construct all sprite objects ───────────────────────
        this.batsman = new Batsman(height, width);
        this.fielder = new Player(width, height);
        this.umpire = new Umpire(width, height);
        this.bowler = new Bowler(width, height);
        this.keeper = new Keeper(width, height);
        this.bowled = new Bowled(width, height);

        // Kick off the first level with randomised session parameters.
        startGameSession(currentLevel);
    }

    /**
     * Creates a random position in a chase: a target between 150 and 300, runs between 100 and 20
     * short of it, some wickets already down, and five overs left starting at over 45. For
     * example, a target of 200 gives teamRuns between 100 and 180. The ball, the swing and the
     * overlay are not reset here; resetGame does that.
     */
    private void startGameSession(int level) {
        targetScore     = GameUtil.randomInRange(150, 300);
        opponentWickets = GameUtil.randomInRange(0, 10);
        // Play ends when currentOver reaches 50, so each session has 5 overs, or 30 balls.
        currentOver     = 45;   // the chase starts in the 45th over
        currentBall     = 0;
        batsmansOut     = GameUtil.randomInRange(0, 5);
        this.teamRuns = GameUtil.randomInRange(this.targetScore - 100, this.targetScore - 20);
        this.currentLevel = level;
        updateLoadState();
    }

    /** Replaces the current ball with one struck in the given direction. */
    private void spawnBall(int direction) {
        // The new ball starts where the old one is, and its last argument marks it as struck, so
        // paint moves it outward by startX and startY. Callers only call this while ball is not
        // null. A direction of 0 is sent left, 1 straight and 2 right.
        ball = new Ball(width, height, ball.posX, ball.posY, direction, true);
        ball.isAlive = true;
    }


    /**
     * Per‑frame render method.
     * Handles every game state: MENU, PLAYING, RESULT, PAUSED, GAME_OVER, STAGE_CLEAR, ALL_CLEAR, LOADING.
     */
    protected final void paint(Graphics graphics) {

        // Set on every paint. The BACK command only acts while this value is 2, and
        // applyNextAction hands the ad result to GameUtils only when it is 1.
        CircketFever2014.midlet.fulladSkipAction=2;
        // startTimer is called on each menu paint, but it only creates a timer when none exists.
        if (currentState == STATE_MENU) {
            startTimer();
            if (showIntro) {
                graphics.drawImage(GameUtils.overlayImage, width / 2, height / 2, Graphics.HCENTER | Graphics.VCENTER);

                graphics.setColor(3936001);
                graphics.fillRect(0, 0, width, height);

                graphics.setColor(16777215);
                overlayPanel.paint(graphics);

                graphics.setClip(0, 0, width, height);
                // The prompt sits 5 pixels above the bottom ad bar.
                graphics.drawString("Press any key / touch", width / 2, height - softKeys.getBottomHeight() - 5, Graphics.HCENTER | Graphics.BOTTOM);
            }
        } else if (currentState == STATE_PLAYING) {

            // Turns off the ad manager's menu mode while play is running.
            softKeys.setMenuMode(false);
            updateLoadState();
            if (background != null) {
                graphics.drawImage(background.images[0], 0, 0, 0);
            }

            // ======== BOWLED SPRITE =========
            if (bowledVisible) {
                bowled.bowledSprite.setPosition(bowled.posX, bowled.posY);
                bowled.bowledSprite.paint(graphics);
            }

            // ======== KEEPER =========
            Keeper us3 = this.keeper;
            // The keeper only animates after a delivered ball has risen above 40% of the height.
            if (us3.active) {
                us3.tickCounter++;
                // The keeper advances one frame every 3 paints and stops once frame reaches
                // frameCount.
                if (us3.tickCounter == 3) {
                    us3.frame++;
                    us3.tickCounter = 0;
                }
                if (us3.frame == us3.frameCount) {
                    us3.frame = 0;
                    us3.active = false;
                }
            }

            // The keeper is drawn on every paint, so it rests on frame 0 when it is not animating.
            us3.keeperSprite.setFrame(us3.frame);
            us3.keeperSprite.setPosition(us3.centerX, us3.centerY);
            us3.keeperSprite.paint(graphics);

            graphics.drawImage(slipFielderImage, width * 19 / 100, height * 14 / 100, 0);

            // ======== BATSMAN =========
            Batsman b6 = this.batsman;
            // The counter runs even while no swing is active, so an idle batsman keeps cycling
            // through frames 0 to 2. Endframe 3 wraps the frame back to 0. For a left shot,
            // keyPressed sets frame 3 and endFrame 6. Frames 3, 4 and 5 are shown three paints
            // each, and on reaching 6 the batsman returns to the idle loop with active cleared,
            // which ends the hitting window.
            b6.tickCounter++;
            if (b6.tickCounter == 3) {
                b6.tickCounter = 0;
                b6.frame = b6.frame + 1;

                if (b6.frame == b6.endFrame) {
                    b6.frame = 0;
                    b6.endFrame = 3;
                    b6.active = false;
                }

                // The frame is only set on every third paint, so a new shot frame may show up to
                // two paints late.
                b6.batsmanSprite.setFrame(b6.frame);
            }

            b6.batsmanSprite.setPosition(b6.posX, b6.posY);
            b6.batsmanSprite.paint(graphics);

            // ======== FIELDER =========
            fielder.playerSprite.setPosition(fielder.posX, fielder.posY);
            // The fielder and umpire only have their positions set and are drawn. They have no
            // animation here.
            fielder.playerSprite.paint(graphics);

            // ======== UMPIRE =========
            umpire.umpireSprite.setPosition(umpire.posX, umpire.posY);
            umpire.umpireSprite.paint(graphics);

            // ======== BALL =========
            if (this.ball != null) {
                Ball b23 = ball;

                // A ball that is not alive is a delivery coming from the bowler.
                if (!b23.isAlive) {
                    // Ball still travelling towards the batsman: resize it as it moves.
                    if (b23.speedY > 5) {
                        // speedY and speedX double as the width and height passed to scaleImage.
                        // Above 5 they shrink by one each paint. Once speedY reaches 5, it
                        // alternates between 5 and 6.
                        b23.speedY--;
                        b23.speedX--;
                    } else {
                        b23.speedY++;
                        b23.speedX++;
                    }
                    // The image is rescaled and a new Sprite is built on every paint for a
                    // delivery.
                    b23.scaledImage = GameUtil.scaleImage(b23.ballImage, b23.speedY, b23.speedX);
                    b23.sprite = new Sprite(b23.scaledImage, b23.scaledImage.getWidth(), b23.scaledImage.getHeight());
                    // A delivery moves up 6 pixels per paint. Below the 40% line it also moves 6
                    // pixels left. Above that line it stops moving sideways, and lifetime counts
                    // its paints there.
                    b23.posY = b23.posY - 6;
                    if (b23.posY > b23.screenHeight * 40 / 100) {
                        b23.posX = b23.posX - 6;
                    } else {
                        b23.lifetime++;
                        // The keeper starts only once, on the first frame the ball is above
                        // 40% of the height.
                        if (b23.lifetime == 1) {
                            GameScreen.instance.keeper.active = true;
                        }
                    }
                } else {
                    // Set on every paint while a struck ball is in flight, so the banner restarts
                    // if the ball is still moving when the 40-paint timer ends.
                    GameScreen.instance.showResultOverlay = true;

                    // A struck ball moves by startX and startY each paint. Kinds 2 and 3 move
                    // upward, and all other kinds move downward.
                    b23.posX = b23.posX + b23.startX;
                    if (b23.kind != 2 && b23.kind != 3) {
                        b23.posY = b23.posY + b23.startY;
                    } else {
                        b23.posY = b23.posY - b23.startY;
                    }
                }

                b23.sprite.setPosition(b23.posX, b23.posY);
                b23.sprite.paint(graphics);


                // Between 25% of the height and the bottom, a ball is only removed when it leaves
                // the left or right edge, and no ball is counted then. A ball above the 25% line
                // or below the bottom is removed and counts as one ball. With height 320, the band
                // is y = 80 to 320.
                if (ball.posY >= height * 25 / 100 && ball.posY <= height) {
                    if (ball.posX > width || ball.posX < 0) {
                        ball = null;
                        if (currentBall >= 6) {
                            currentBall = 0;
                            currentOver++;
                        }
                    }
                } else {
                    ball = null;
                    currentBall++;
                    // Six balls complete an over. For example, 45.5 becomes 45.6, which then rolls
                    // over to 46.0.
                    if (currentBall >= 6) {
                        currentBall = 0;
                        currentOver++;
                    }
                }
            }

            // ======== BOWLER =========
            Bowler b29 = this.bowler;

            // Each bowler frame lasts two paints, so a run-up from frame 0 to 8 takes 16 paints.
            // It moves the sprite 8 pixels up and 3 left per paint, 128 up and 48 left in total.
            if (b29.active) {

                b29.frameTicks++;
                if (b29.frameTicks == 2) {
                    b29.frameTicks = 0;
                    b29.frame++;
                }

                // Release the ball at frame 6 of the run‑up.
                if (b29.frame == 6 && GameScreen.instance.ball == null) {
                    // The ball is released during frame 6 only if none is in play. It starts at
                    // half the height, at a random x between half and three quarters of the width.
                    ball = new Ball(width, height, GameUtil.randomInRange(width / 2, width * 75 / 100), height / 2, 0, false);
                }

                // At frame 8 the bowler returns to its start spot. The move below still applies in
                // the same paint, so it rests 8 pixels above and 3 pixels left of that spot.
                if (b29.frame == 8) {
                    b29.active = false;
                    b29.frame = 0;
                    b29.posY = b29.screenHeight * 85 / 100;
                    b29.posX = b29.screenWidth * 75 / 100;
                }

                b29.posY -= 8;
                b29.posX -= 3;
            }

            // The bowler is drawn on every paint, showing frame 0 when it is not running in.
            b29.bowlerSprite.setPosition(b29.posX, b29.posY);
            b29.bowlerSprite.setFrame(b29.frame);
            b29.bowlerSprite.paint(graphics);

            // ======== SCORE BAR =========
            graphics.setColor(255);
            // The score bar is a 30-pixel strip directly above the row of menu button images. Its
            // text top is placed half a font height above the strip's middle line, which centres
            // the text vertically. For example, with height 320 and 38-pixel buttons, the strip
            // starts at y = 252.
            graphics.fillRect(0, height - backImage.getHeight() - permanentBtnHeight, width, permanentBtnHeight);

            graphics.setColor(16777215);
            // Screens 240 pixels wide or less use shorter labels so the three scores fit.
            if (width <= 240) {
                graphics.drawString(new StringBuffer().append("I:").append(teamRuns).append("/").append(batsmansOut).toString(), 2, height - backImage.getHeight() - 15 - font.getHeight() / 2, 0);
                graphics.drawString(new StringBuffer().append("O:").append(currentOver).append(".").append(currentBall).toString(), width / 2, height - backImage.getHeight() - 15 - font.getHeight() / 2, Graphics.HCENTER | Graphics.TOP);
                graphics.drawString(new StringBuffer().append("P:").append(targetScore).append("/").append(opponentWickets).toString(), width - 2, height - backImage.getHeight() - 15 - font.getHeight() / 2, Graphics.RIGHT | Graphics.TOP);
            } else {
                graphics.drawString(new StringBuffer().append("Ind:").append(teamRuns).append("/").append(batsmansOut).toString(), 2, height - backImage.getHeight() - 15 - font.getHeight() / 2, 0);
                graphics.drawString(new StringBuffer().append("Over:").append(currentOver).append(".").append(currentBall).toString(), width / 2, height - backImage.getHeight() - 15 - font.getHeight() / 2, Graphics.HCENTER | Graphics.TOP);
                graphics.drawString(new StringBuffer().append("Pak:").append(targetScore).append("/").append(opponentWickets).toString(), width - 2, height - backImage.getHeight() - 15 - font.getHeight() / 2, Graphics.RIGHT | Graphics.TOP);
            }

            // Reaching the target does not end the level at once. After 40 more paints, the ad
            // screen runs action 4, which is the level-up board. The counter only grows while the
            // target stays reached.
            if (teamRuns >= targetScore) {
                scoreFlushTickCounter++;
                if (scoreFlushTickCounter == 40) {
                    scoreFlushTickCounter = 0;
                    currentState = STATE_PAUSED;
                    nextAction = 4;
                }
            }

            // This check runs after the target check, so if both trigger in the same paint,
            // nextAction ends as 3 and the game-over path wins.
            if (batsmansOut > 10 || currentOver >= 50) {
                currentState = STATE_PAUSED;
                nextAction = 3;
            }

            // The banner appears on the 10th counted paint and is cleared on the 40th, so it stays
            // visible for 30 paints.
            if (showResultOverlay) {
                tickCounter++;

                if (tickCounter == 10) {
                    renderResultBanner = true;
                }

                if (tickCounter == 40) {
                    showResultOverlay = false;
                    renderResultBanner = false;
                    tickCounter = 0;
                }
            }

            if (renderResultBanner) {
                graphics.setColor(255);
                // A rounded panel covering 90% × 50% of the screen, with an inner rectangle
                // covering 74% × 40%. Both are centred.
                graphics.fillRoundRect(width * 5 / 100, height * 25 / 100, width * 90 / 100, height * 50 / 100, 20, 20);

                graphics.setColor(32768);
                graphics.fillRect(width * 13 / 100, height * 30 / 100, width * 74 / 100, height * 40 / 100);

                graphics.setColor(16777215);

                // The default value of -1 matches none of these cases, so only the panel is drawn.
                if (lastBallOutcome == 0) {
                    graphics.drawString("1 Run !", width / 2, height / 2, Graphics.HCENTER | Graphics.TOP);
                } else if (lastBallOutcome == 1) {
                    graphics.drawString("Four !", width / 2, height / 2, Graphics.HCENTER | Graphics.TOP);
                } else if (lastBallOutcome == 2) {
                    graphics.drawString("Six !", width / 2, height / 2, Graphics.HCENTER | Graphics.TOP);
                } else if (lastBallOutcome == 3) {
                    graphics.drawString("Out !", width / 2, height / 2, Graphics.HCENTER | Graphics.TOP);
                }
            }


            // The hit test below runs after the ball has moved and been drawn in this paint.
            if (this.ball != null) {
                // Ball inside the hitting zone while the batsman swings.
                if (this.ball.posY >= (this.height << 5) / 100 && this.ball.posY <= this.height * 45 / 100) {
                    System.out.println("1111111111111111111111");
                    // A hit is only possible while a swing is active, with the ball between 32%
                    // and 45% of the height. For example, on a 320-pixel screen that is y = 102 to
                    // 144.
                    if (this.batsman.active) {
                        System.out.println("222222222222222222222");
                        // The shot must match the ball's side. Left of 46% of the width needs a
                        // left tap, right of 55% needs a right tap, and between the two needs a
                        // straight tap. A ball exactly on either boundary cannot be hit.
                        if (this.ball.posX < this.width * 46 / 100 && this.tapLeft) {
                            if (GameUtils.soundEnabled) {
                                this.soundEffect.play(1, this.soundEffect.player);
                            }
                            spawnBall(0);
                        } else if (this.ball.posX > this.width * 55 / 100 && this.tapRight) {
                            if (GameUtils.soundEnabled) {
                                this.soundEffect.play(1, this.soundEffect.player);
                            }
                            spawnBall(2);
                        }

                        if (this.ball.posX > this.width * 46 / 100 && this.ball.posX < this.width * 55 / 100 && this.tapStraight) {
                            if (GameUtils.soundEnabled) {
                                this.soundEffect.play(1, this.soundEffect.player);
                            }
                            spawnBall(1);
                        }

                        // The swing ends on the first paint the ball is in the zone, whether or
                        // not a shot connected, so each swing gets one chance.
                        this.batsman.active = false;
                    }
                }

                // Ball passed the batsman without a swing: bowled.
                // A ball that rises above the 32% line near the middle stumps while no swing is
                // active counts as a wicket and is removed at once.
                if (ball.posX > width * 48 / 100 && ball.posX < width * 54 / 100 && ball.posY < (height << 5) / 100 && !batsman.active) {
                    // The wicket zone lies above the 32% line, and the hitting zone starts at that
                    // line, so one paint can never count as both a hit and a wicket.
                    batsmansOut++;
                    bowledVisible = true;
                    ball = null;
                    if (GameUtils.soundEnabled) {
                        soundEffect.play(1, soundEffect.player);
                    }
                }
            }

            // With advanced graphics on, the touch controls are sized to the screen. For example,
            // on a 240 × 320 screen: ballButtonSize 40, indicatorHalfWidth 14, indicatorSize 9,
            // buttonAreaY = 320 − 38 − 30 − 20 − 5 = 227, and areaOffset = (40 − 23) / 2 = 8.
            // pointerPressed uses the same fields for its hit areas.
            if (GameUtils.advancedGraphics) {
                ballButtonSize = width * 17 / 100;
                indicatorHalfWidth = width * 6  / 100;
                indicatorSize = height * 3  / 100;

                buttonAreaY = height - backImage.getHeight() - permanentBtnHeight - ballButtonSize / 2 - indicatorGap;

                // This offset centres each arrow, which is a triangle plus its stem, inside its
                // circle.
                int areaOffset = (ballButtonSize - (indicatorHalfWidth + indicatorSize)) / 2;

                // --------------------- Draw circular tap zones ---------------------
                graphics.setColor(255);
                // Three circles sit just above the score bar, at the left, centre and right. A
                // fourth circle under the top ad bar is the BALL button.
                graphics.fillArc(0, buttonAreaY - ballButtonSize / 2, ballButtonSize, ballButtonSize, 0, 360);
                graphics.fillArc(width / 2 - ballButtonSize / 2, buttonAreaY - ballButtonSize / 2, ballButtonSize, ballButtonSize, 0, 360);
                graphics.fillArc(width - ballButtonSize, buttonAreaY - ballButtonSize / 2, ballButtonSize, ballButtonSize, 0, 360);
                graphics.fillArc(width - ballButtonSize, softKeys.getTopHeight() + 5, ballButtonSize, ballButtonSize, 0, 360);

                // ---------------------- Draw triangle arrows --------------------------
                graphics.setColor(16777215);
                // The left arrow's tip is at x = areaOffset, and its base is indicatorHalfWidth
                // further right. The centre arrow points down below its stem. The right arrow
                // mirrors the left one.
                graphics.fillTriangle(areaOffset, buttonAreaY, areaOffset + indicatorHalfWidth, buttonAreaY + indicatorHalfWidth, areaOffset + indicatorHalfWidth, buttonAreaY - indicatorHalfWidth);
                graphics.fillTriangle(width / 2, buttonAreaY - ballButtonSize / 2 + areaOffset + indicatorSize + indicatorHalfWidth, width / 2 - indicatorHalfWidth, buttonAreaY - ballButtonSize / 2 + areaOffset + indicatorSize, width / 2 + indicatorHalfWidth, buttonAreaY - ballButtonSize / 2 + areaOffset + indicatorSize);
                graphics.fillTriangle(width - areaOffset, buttonAreaY, width - (areaOffset + indicatorHalfWidth), buttonAreaY + indicatorHalfWidth, width - (areaOffset + indicatorHalfWidth), buttonAreaY - indicatorHalfWidth);

                // ---------------- Draw base bars for the arrows -----------------------
                graphics.fillRect(areaOffset + indicatorHalfWidth, buttonAreaY - indicatorSize / 2, indicatorSize, indicatorSize);
                graphics.fillRect(width / 2 - indicatorSize / 2, buttonAreaY - ballButtonSize / 2 + areaOffset, indicatorSize, indicatorSize);
                graphics.fillRect(width - (areaOffset + indicatorSize + indicatorHalfWidth), buttonAreaY - indicatorSize / 2, indicatorSize, indicatorSize);

                // ------------------ Draw BALL label in the top right circle ----------------
                graphics.drawString("BALL", width - ballButtonSize / 2, softKeys.getTopHeight() + 5 + (ballButtonSize / 2 - font.getHeight() / 2), Graphics.HCENTER | Graphics.TOP);
            }

            // The pause or play toggle is only drawn where no BACK command exists. It shares the
            // bottom-left corner with the pointer test in pointerPressed.
            if (!CircketFever2014.isNokiaAsha501()) {
                if (!isPaused) {
                    // isPaused only stops the timer. A key press still repaints, and the play
                    // logic above runs on that paint.
                    graphics.drawImage(pauseImage, 0, height, Graphics.LEFT | Graphics.BOTTOM);
                } else {
                    graphics.drawImage(playImage, 0, height, Graphics.LEFT | Graphics.BOTTOM);

                    graphics.setColor(0x00000000);
                    graphics.fillRect(width / 2 - width / 4, height / 2, width / 2, 25);
                    graphics.setColor(0x00FFFFFF);
                    graphics.drawString("Game Paused", width / 2, height / 2 + 5, Graphics.HCENTER | Graphics.TOP);
                }
            }
        } else if (currentState == STATE_RESULT) {

            // The result screen is shown after the level-up board. Any key except -6 goes back to
            // play, and -6 retries with a fresh session.
            graphics.drawImage(splashImage, width / 2, height / 2, Graphics.HCENTER | Graphics.VCENTER);

            graphics.drawImage(GameUtils.overlayImage, width / 2, height / 2, Graphics.HCENTER | Graphics.VCENTER);

            // Turns off full-ad mode so the ad manager paints its normal banners here.
            softKeys.setFullAdMode(false);

            softKeys.paintBanners(graphics, 0, 0);
            if (!CircketFever2014.isNokiaAsha501()) {
                graphics.drawImage(backImage, width, height, Graphics.RIGHT | Graphics.BOTTOM);
            }

            graphics.drawImage(retryImage, 0, height, Graphics.LEFT | Graphics.BOTTOM);
            // The panel always shows the first level message here.
            overlayPanel.setText(GameAssets.levelMessages[0]);
            graphics.setColor(16187136);
            overlayPanel.paint(graphics);

        } else if (currentState == STATE_PAUSED) {
            // paintFullScreenAd reports whether it drew an ad.
            softKeys.setFullAdMode(true);

            boolean drawn = softKeys.paintFullScreenAd(graphics);

            // When no ad is drawn, the pending nextAction runs at once from inside paint, using
            // AdManager.adResult.
            if (!drawn) {
                applyNextAction(AdManager.adResult);
            }

        } else if (currentState == STATE_GAME_OVER) {
            // The retry image in the bottom-left corner matches the -6 touch area that
            // pointerPressed checks on this screen.
            graphics.drawImage(splashImage, width / 2, height / 2, Graphics.HCENTER | Graphics.VCENTER);
            graphics.drawImage(GameUtils.overlayImage, width / 2, height / 2, Graphics.HCENTER | Graphics.VCENTER);

            graphics.drawImage(gameOverImage, width / 2, height / 2, Graphics.HCENTER | Graphics.VCENTER);
            graphics.drawImage(retryImage, 0, height, Graphics.LEFT | Graphics.BOTTOM);
            graphics.setColor(16777215);

        } else if (currentState == STATE_STAGE_CLEAR) {
            // onTick moves this board on to STATE_RESULT after ten ticks.
            graphics.drawImage(splashImage, width / 2, height / 2, Graphics.HCENTER | Graphics.VCENTER);
            graphics.drawImage(GameUtils.overlayImage, width / 2, height / 2, Graphics.HCENTER | Graphics.VCENTER);
            graphics.drawImage(stageClearImage, width / 2, height / 2, Graphics.HCENTER | Graphics.VCENTER);
        } else if (currentState == STATE_ALL_CLEAR) {
            graphics.drawImage(splashImage, width / 2, height / 2, Graphics.HCENTER | Graphics.VCENTER);
            graphics.drawImage(GameUtils.overlayImage, width / 2, height / 2, Graphics.HCENTER | Graphics.VCENTER);
            graphics.drawImage(allClearImage, width / 2, height / 2, Graphics.HCENTER | Graphics.VCENTER);
        } else if (currentState == STATE_LOADING) {

            graphics.drawImage(GameUtils.overlayImage, width / 2, height / 2, Graphics.HCENTER | Graphics.VCENTER);

        }

        // Every state except the ad screen gets the ad banners, and the back image where no BACK
        // command exists, drawn on top of its content.
        if (currentState != STATE_PAUSED) {
            softKeys.paintBanners(graphics, 0, 0);
            softKeys.setFullAdMode(false);
            if (!CircketFever2014.isNokiaAsha501()) {
                graphics.drawImage(backImage, width, height, Graphics.RIGHT | Graphics.BOTTOM);
            }
        }
    }

    /** Handles the name entry commands and the BACK command on Nokia Asha 501. */
    public final void commandAction(Command command, Displayable displayable) {
        // Saves the entered name with awardedScore, then returns to the main canvas after the
        // loading task runs.
        if (command == null) {
            String name = this.nameField.getString();
            // An empty name is saved as "***".
            if (name.length() == 0) {
                name = "***";
            }

            System.out.println(new StringBuffer().append("strName ").append(name).toString());
            long score = this.awardedScore;
            NameEntryScreen nameEntry = new NameEntryScreen(CircketFever2014.midlet.mainCanvas);
            nameEntry.saveScore(score, name, name);
            CircketFever2014.midlet.mainCanvas.runLoadingTask();
            CircketFever2014.display.setCurrent(this);
            this.nameField = null;
            CircketFever2014.midlet.callMainCanvas();
        } else if (command == null) {
            CircketFever2014.display.setCurrent(this);
            this.nameField = null;
            CircketFever2014.midlet.callMainCanvas();
        } else if (command == this.cmdBack && CircketFever2014.midlet.fulladSkipAction == 2) {
            this.keyPressed(-7);
        }
    }

    private void updateLoadState() {
        if (this.loading && GameUtils.instance.scores[0] > 0L
                && 0L > GameUtils.instance.scores[0]) {
            this.loading = false;
        }
    }

    /**
     * Route key events:
     * - -1/-2 = move the ad focus up/down (-2 also plays a straight shot)
     * - -3/-4 = play a shot to the left / right
     * - -5 = bowl the next ball
     * - -7 = Back: leave through the ad screen
     * - -6 = pause / resume, or retry from the result and game over screens
     */
    protected final void keyPressed(int keyCode) {
        // -1 moves the ad focus to the top bar and -2 to the bottom bar. -5 leaves the focus as it
        // is, and any other key clears it.
        if (keyCode == -1) {
            this.softKeys.setFocus(true, false);
        } else if (keyCode == -2) {
            this.softKeys.setFocus(false, true);
        } else if (keyCode != -5) {
            this.softKeys.setFocus(false, false);
        }

        // Any key except -6 leaves the result screen for play without a reset, keeping the session
        // that action 4 created.
        if (currentState == STATE_RESULT && keyCode != -6) {
            currentState = STATE_PLAYING;
        }

        // The key that dismisses the intro is also handled as a play key in the same call. For
        // example, pressing -5 on the intro starts play and arms ballAvailable.
        if (currentState == STATE_MENU && showIntro) {
            currentState = STATE_PLAYING;
            showIntro = false;
        }

        // Play keys are ignored while the result banner is on screen.
        if (currentState == STATE_PLAYING && !this.renderResultBanner) {
            // Start the batsman's shot animation for the pressed direction.
            // Each direction has two shot variants chosen at random, each spanning three frames:
            // left 3-6 or 6-9, right 9-12 or 12-15, straight 15-18 or 18-21.
            if (keyCode == -3) {
                // Each shot variant is picked at random and covers three frames of the batsman's
                // sprite sheet. The animation code in paint plays those frames.
                this.batsman.active = true;
                this.batsman.variant = GameUtil.randomInRange(0, 2);
                if (this.batsman.variant == 0) {
                    this.batsman.frame = 3;
                    this.batsman.endFrame = 6;
                } else {
                    this.batsman.frame = 6;
                    this.batsman.endFrame = 9;
                }
            } else if (keyCode == -4) {
                this.batsman.active = true;
                this.batsman.variant = GameUtil.randomInRange(0, 2);
                if (this.batsman.variant == 0) {
                    this.batsman.frame = 9;
                    this.batsman.endFrame = 12;
                } else {
                    this.batsman.frame = 12;
                    this.batsman.endFrame = 15;
                }
            } else if (keyCode == -2) {
                this.batsman.active = true;
                this.batsman.variant = GameUtil.randomInRange(0, 2);
                if (this.batsman.variant == 0) {
                    this.batsman.frame = 15;
                    this.batsman.endFrame = 18;
                } else {
                    this.batsman.frame = 18;
                    this.batsman.endFrame = 21;
                }
            }

            // Records the shot direction for the hit test in paint. Setting one flag clears the
            // other two.
            if (keyCode == -3) {
                this.tapStraight = false;
                this.tapRight = false;
                this.tapLeft = true;
            } else if (keyCode == -4) {
                this.tapStraight = false;
                this.tapLeft = false;
                this.tapRight = true;
            } else if (keyCode == -2) {
                this.tapLeft = false;
                this.tapRight = false;
                this.tapStraight = true;
            }

            // Bowling takes two presses after a reset. The first press only arms ballAvailable,
            // and the second starts the bowler if no ball is in play.
            if (keyCode == -5) {
                if (ballAvailable && this.ball == null) {
                    this.bowler.active = true;
                }

                if (!ballAvailable) {
                    ballAvailable = true;
                }
            }
        }

        // Back during play, game over or all-clear resets the session and shows the ad screen with
        // action 1, which leads back to the main menu. From the menu, Back goes straight to the
        // main canvas. In the other states, Back does nothing.
        if (keyCode == -7) {
            this.softKeys.setFocus(false, false);
            if (currentState == STATE_PLAYING) {
                this.resetGame();
                currentState = STATE_PAUSED;
                this.nextAction = 1;
            } else if (currentState != STATE_GAME_OVER && currentState != STATE_ALL_CLEAR) {
                if (currentState == STATE_MENU) {
                    CircketFever2014.midlet.callMainCanvas();
                }
            } else {
                // awardedScore is cleared before leaving an end screen, so no score is carried
                // over.
                this.awardedScore = 0;
                this.resetGame();
                currentState = STATE_PAUSED;
                this.nextAction = 1;
            }
        } else if (keyCode == -6) {

            // During play, -6 toggles the pause. Pausing cancels the repaint timer, and resuming
            // starts a new one.
            if (currentState == STATE_PLAYING) {
                if (this.isPaused) {
                    this.isPaused = false;
                    this.startTimer();
                } else {
                    this.isPaused = true;
                    System.out.println("call logo");
                    if (this.timer != null) {
                        this.timer.cancel();
                        this.timer = null;
                    }
                }
            } else if (currentState == STATE_RESULT || currentState == STATE_GAME_OVER) {
                // On the result and game-over screens, -6 retries with a new random session.
                this.resetGame();
                currentState = STATE_PLAYING;
            }
        }

        // The ad manager sees every key, including keys the game has already acted on.
        this.softKeys.handleKey(keyCode);

        // A repaint is requested for every key, whether or not the timer is running.
        this.repaint();
    }

    /** No-op. */
    protected final void keyReleased(int keyCode) {

    }

    /**
     * Touch‑screen pointer handler. Translates touches on the on‑screen
     * buttons into key‑press equivalents so the game logic only deals with
     * key codes, then passes the touch on to the ad manager.
     */
    protected final void pointerPressed(int x, int y) {
        // On the menu, a touch on the back image acts as -7. Any other touch dismisses the intro
        // and then goes on to the play checks below in the same call.
        if (currentState == STATE_MENU) {
            if (!CircketFever2014.isNokiaAsha501() && y > this.height - this.backImage.getHeight() && y < this.height && x > this.width - this.backImage.getWidth() && x < this.width) {
                this.keyPressed(-7);
                return;
            }

            if (showIntro) {
                currentState = STATE_PLAYING;
                showIntro = false;
            }
        }

        // On the end screens, the bottom row has two touch areas, each one button image wide: the
        // right one is Back and the left one is retry (-6). A touch on the right area returns even
        // where no back image is drawn.
        if (currentState == STATE_GAME_OVER || currentState == STATE_ALL_CLEAR || currentState == STATE_RESULT) {
            if (y > this.height - this.backImage.getHeight() && y < this.height) {
                if (x > this.width - this.backImage.getWidth() && x < this.width) {
                    if (!CircketFever2014.isNokiaAsha501()) {
                        this.keyPressed(-7);
                    }

                    return;
                }

                if (x > 0 && x < this.backImage.getWidth()) {
                    this.keyPressed(-6);
                    return;
                }
            }
        }

        // A touch on an ad bar moves the focus to it, except in the column of the back image. A
        // touch anywhere else clears the focus.
        if (currentState == STATE_PLAYING) {
            if (y > 0 && y < this.softKeys.getTopHeight()) {
                if (x > 0 && x < this.width - this.backImage.getWidth()) {
                    this.softKeys.setFocus(true, false);
                }
            } else if (y > this.height - this.softKeys.getBottomHeight() && y < this.height) {
                if (x > 0 && x < this.width - this.backImage.getWidth()) {
                    this.softKeys.setFocus(false, true);
                }
            } else {
                this.softKeys.setFocus(false, false);
            }

            // The tap row runs from one full button size above buttonAreaY to half a button size
            // below it, which covers each circle and some space above it. For example, with
            // buttonAreaY 227 and size 40, the row is y = 188 to 246.
            if (y > this.buttonAreaY - this.ballButtonSize && y < this.buttonAreaY + this.ballButtonSize / 2) {
                // The columns match the drawn circles: the left edge, the centre and the right
                // edge map to left, straight and right shots.
                if (x > 0 && x < this.ballButtonSize) {
                    this.keyPressed(-3);
                } else if (x > this.width / 2 - this.ballButtonSize / 2 && x < this.width / 2 + this.ballButtonSize / 2) {
                    this.keyPressed(-2);
                } else if (x > this.width - this.ballButtonSize) {
                    this.keyPressed(-4);
                }
            }

            // The BALL circle below the top ad bar acts as the bowl key -5.
            if (y > this.softKeys.getTopHeight() + 5 && y < this.softKeys.getTopHeight() + 5 + this.ballButtonSize && x > this.width - this.ballButtonSize) {
                this.keyPressed(-5);
            }

            // The bottom row holds Back on the right and pause or play on the left. Both return
            // before the ad manager sees the touch.
            if (!CircketFever2014.isNokiaAsha501() && y > this.height - this.backImage.getHeight() && y < this.height) {
                if (x > this.width - this.backImage.getWidth() && x < this.width) {
                    this.keyPressed(-7);
                    return;
                }

                if (x > 0 && x < this.pauseImage.getWidth()) {
                    this.keyPressed(-6);
                    return;
                }
            }
        }

        // Touches that did not return early are passed to the ad manager.
        this.softKeys.handlePointer(x, y);

        this.repaint();
    }

    /** Touch release — no-op. */
    protected final void pointerReleased(int x, int y) {

    }

    /** Shown again after Back: the repaint timer that action 1 stopped starts again, unless paused. */
    protected final void showNotify() {
        // startTimer does nothing if a timer is already running.
        if (!this.isPaused) {
            this.startTimer();
        }
    }

    /**
     * Keeps at most one repaint timer. It schedules a RepaintTask with no delay and a 100 ms
     * period.
     */
    private void startTimer() {

        if (this.timer == null) {
            this.timer = new Timer();
            this.timer.schedule(new RepaintTask(this), 0L, 100L);
        }

    }

    /**
     * Timer tick: after ten ticks the level‑up board gives way to the result
     * screen, and the bowled sprite is hidden again.
     */
    public final void onTick() {

        // The stage-clear board stays for ten ticks, then the result screen takes over.
        if (currentState == STATE_STAGE_CLEAR) {
            this.pauseTickCounter++;
            if (this.pauseTickCounter == 10) {
                this.pauseTickCounter = 0;
                currentState = STATE_RESULT;
            }
        }

        // The bowled sprite stays for ten ticks. This shares pauseTickCounter with the stage-clear
        // count above; the two never run together, because they need different states.
        if (currentState == STATE_PLAYING && this.bowledVisible) {
            this.pauseTickCounter++;
            if (this.pauseTickCounter == 10) {
                this.pauseTickCounter = 0;
                this.bowledVisible = false;
            }
        }

    }

    /**
     * Starts a new random session and clears all per-ball state. isPaused and the shot flags keep
     * their values.
     */
    private void resetGame() {

      startGameSession(this.currentLevel);
      this.showResultOverlay = false;
      this.tickCounter = 0;
      this.renderResultBanner = false;
      this.ball = null;
      this.batsman.active = false;
      this.bowledVisible = false;
      // Clearing this flag means the next -5 press only re-arms bowling.
      this.ballAvailable = false;
    }

    /**
     * Holds the value that readHighScore last read from the settings store.
     */
    private String storedHighScore;

    private String readHighScore() {

        this.storedHighScore = SettingsStore.get("highScore");
        return this.storedHighScore;
    }


    /**
     * Runs the pending action once the full‑screen ad has finished:
     *   1 = back to the main menu
     *   3 = store the high score and show game over
     *   4 = show the level‑up board and start a new session
     */
    public final void applyNextAction(int result) {

        // When the ad flow belongs to the GameUtils screen, the result is handed over and
        // nextAction is left untouched.
        if (CircketFever2014.midlet.fulladSkipAction == 1) {
            GameUtils.instance.applyPendingState(result);
            return;
        }

        // Action 1 stops the timer and shows the main canvas. The state is left as PLAYING, so
        // showing this canvas again goes straight back to play, with showNotify restarting the
        // timer.
        if (this.nextAction == 1) {
            if (this.timer != null) {
                this.timer.cancel();
                this.timer = null;
            }
            CircketFever2014.midlet.callMainCanvas();
            currentState = STATE_PLAYING;
        } else if (this.nextAction != 2) {
            // Action 2 does nothing.
            if (this.nextAction == 3) {
                int score = this.teamRuns;

                String stored = this.readHighScore();
                // The score is stored when no high score is saved yet, or when it beats the saved
                // value. For example, a saved "180" with 200 runs is replaced by "200".
                if (stored.length() > 0) {
                    if (Integer.parseInt(stored) < score) {
                        SettingsStore.put("highScore", new StringBuffer().append("").append(score).toString());
                    }
                } else {
                    SettingsStore.put("highScore", new StringBuffer().append("").append(score).toString());
                }

                Integer.parseInt(this.readHighScore());

                currentState = STATE_GAME_OVER;

            } else if (this.nextAction == 4) {
                // The new session starts at once, so the values behind the stage-clear board and
                // the result screen are already fresh when play resumes.
                currentState = STATE_STAGE_CLEAR;
                this.startGameSession(this.currentLevel);
            }
        }

        // Resetting to -1 matches no action, so a repeated call only repaints.
        this.nextAction = -1;
        this.repaint();
    }


    /**
     * Lets other classes ask this canvas to repaint.
     */
    public final void requestRedraw() {

        this.repaint();
    }
}
