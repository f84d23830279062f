package unnamed;

/**
 * Thread that runs {@link Game#process} for its owner in the background.
 */
final class Worker extends Thread {

    private final Game owner;
    /**
     * Passed through unchanged to Game.process as its second argument.
     */
    private final boolean notifyFlag;

    /**
     * Creates a new Worker object with the specified owner and notifyFlag.
     *
     * @param owner      the Game to process
     * @param notifyFlag the flag passed on to the processing
     */
    Worker(Game owner, boolean notifyFlag) {
        this.owner = owner;
        this.notifyFlag = notifyFlag;
    }

    /**
     * Runs the processing in this thread.
     */
    public final void run() {
        // Processing happens on this thread, so whatever Game.process touches is shared with the
        // caller's thread.
        Game.process(owner, notifyFlag);
    }

}
