package unnamed;

/**
 * Thrown when JSON text cannot be parsed or a value is missing.
 */
public class JsonException extends Exception {

    /**
     * The message carries the character position added by JsonTokener.error.
     */
    public JsonException(String message) {
        super(message);
    }
}
