package unnamed;

/**
 * Thread that runs {@link Match#process} for its owner in the background.
 */
final class Worker extends Thread {

    private final Match owner;
    /**
     * Passed through unchanged to Match.process as its second argument.
     */
    private final boolean notifyFlag;

    /**
     * Creates a new Worker object with the specified owner and notifyFlag.
     *
     * @param owner      the Match to process
     * @param notifyFlag the flag passed on to the processing
     */
    Worker(Match owner, boolean notifyFlag) {
        this.owner = owner;
        this.notifyFlag = notifyFlag;
    }

    /**
     * Runs the processing in this thread.
     */
    public final void run() {
        // Processing happens on this thread, so whatever Match.process touches is shared with the
        // caller's thread.
        Match.process(owner, notifyFlag);
    }

}
