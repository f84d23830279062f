package unnamed;

import java.util.TimerTask;

/**
 * A {@link TimerTask} that advances and repaints the game screen periodically.
 */
final class RepaintTask extends TimerTask {

    private GameScreen screen;

    /**
     * Creates a new RepaintTask for the given {@link GameScreen}.
     * 
     * @param s The screen to update and repaint.
     */
    public RepaintTask(GameScreen s) {
        this.screen = s;
    }

    /**
     * Called periodically by the timer.
     */
    public final void run() {
        // State is advanced before repainting, so each paint shows the updated tick.
        screen.onTick();
        screen.repaint();
    }

}
