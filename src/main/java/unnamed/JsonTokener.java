package unnamed;

/**
 * Reads JSON text one character at a time for {@link JsonArray}.
 */
public class JsonTokener {

    private final String source;
    /**
     * Position of the next character. It also moves past the end, so that advance always steps
     * back over what the last read returned.
     */
    private int index;

    public JsonTokener(String s) {
        this.source = s;
    }

    private char next() {
        // Past the end this returns 0 and still counts up. A NUL character inside the text also
        // reads as the end.
        char c = index < source.length() ? source.charAt(index) : 0;
        index++;
        return c;
    }

    /**
     * Moves past blanks and returns the next other character, moving past it too; 0 at the end of
     * the text.
     */
    public char peek() {
        char c;
        do {
            c = next();
        } while (c != 0 && c <= ' ');
        return c;
    }

    /**
     * Steps back one character.
     */
    public void advance() {
        // Only one step back is meaningful: it undoes the last read, including a read past the
        // end.
        index--;
    }

    /**
     * Reads a quoted string, a nested array, or a bare word, which ends at a blank or a
     * delimiter: true, false, null (kept as null), a number or any other word (kept as its text).
     */
    public Object nextValue() throws JsonException {
        char c = peek();
        // Single quotes are accepted as well as double quotes.
        if (c == '"' || c == '\'') {
            return nextString(c);
        }
        if (c == '[') {
            // The array reads the opening bracket itself, so the bracket is put back.
            advance();
            return new JsonArray(this);
        }
        StringBuffer word = new StringBuffer();
        // The word ends at a blank or at one of these delimiters. The advance below puts that end
        // character back.
        while (c > ' ' && ",:]}/\\\"[{;=#".indexOf(c) < 0) {
            word.append(c);
            c = next();
        }
        advance();
        String s = word.toString();
        // Nothing before a delimiter, such as a second comma in a row, is a missing value.
        if (s.length() == 0) {
            throw error("Missing value");
        }
        if (s.equals("true")) {
            return Boolean.TRUE;
        }
        if (s.equals("false")) {
            return Boolean.FALSE;
        }
        if (s.equals("null")) {
            return null;
        }
        // Whole numbers that fit a long come back as Long, others such as 1.5 or 1e3 as Double,
        // and anything else as its text.
        try {
            return Long.valueOf(Long.parseLong(s));
        } catch (NumberFormatException e) {
        }
        try {
            return Double.valueOf(s);
        } catch (NumberFormatException e) {
            return s;
        }
    }

    private String nextString(char quote) throws JsonException {
        StringBuffer sb = new StringBuffer();
        for (;;) {
            char c = next();
            // A raw line break inside quotes is rejected, just like the end of the text.
            if (c == 0 || c == '\n' || c == '\r') {
                throw error("Unterminated string");
            }
            if (c == quote) {
                return sb.toString();
            }
            if (c == '\\') {
                c = next();
                // Any other escaped character, such as a quote, slash or backslash, is kept as
                // itself.
                int escape = "btnfr".indexOf(c);
                if (escape >= 0) {
                    c = "\b\t\n\f\r".charAt(escape);
                } else if (c == 'u') {
                    try {
                        c = (char) Integer.parseInt(source.substring(index, index + 4), 16);
                    } catch (RuntimeException e) {
                        throw error("Illegal escape");
                    }
                    index += 4;
                }
            }
            sb.append(c);
        }
    }

    public JsonException error(String message) {
        return new JsonException(message + " at character " + index);
    }
}
