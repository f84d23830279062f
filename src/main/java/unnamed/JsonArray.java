package unnamed;

import java.util.Vector;

public final class JsonArray {

    /**
     * The values held by this array, in order.
     */
	private Vector values;

    public JsonArray() {
        this.values = new Vector();
    }

    /**
     * Construct a JSONArray from a source JSON text.
     * @param s A string that begins
     * with <code>[</code>&nbsp;<small>(left bracket)</small>
     * and ends with <code>]</code>&nbsp;<small>(right bracket)</small>.
     * @exception JsonException If there is a syntax error.
     */
    public JsonArray(String s) throws JsonException {
        this(new JsonTokener(s));
    }

    /**
     * Construct a JSONArray from a JSONTokener.
     * @param x A JSONTokener
     * @exception JsonException If there is a syntax error.
     */
    public JsonArray(JsonTokener x) throws JsonException {
        this();
        // peek moves past the character it returns; advance steps back onto it.
        if (x.peek() != '[') {
            throw x.error("A JSONArray text must start with '['");
        }
        // An empty array ends at the first character after '['.
        if (x.peek() == ']') {
            return;
        } else {
            x.advance();
            for (;;) {
                // A comma where a value should be stores null, so getString on that index throws.
                boolean isComma = x.peek() == ',';
                if (isComma) {
                    x.advance();
                    values.addElement(null);
                } else {
                    x.advance();
                    values.addElement(x.nextValue());
                }
                switch (x.peek()) {
                    case ',':
                    case ';':
                        // A ']' right after the separator ends the array; any other character
                        // is stepped back onto and parsing continues.
                        if (x.peek() == ']') {
                            return;
                        }
                        x.advance();
                        break;
                    case ']':
                        return;
                    default:
                        throw x.error("Expected a ',' or ']'");
                }
            }
        }
    }

    /**
     * Get the string associated with an index.
     * @param index The index must be between 0 and length() - 1.
     * @return      A string value.
     * @exception JsonException If there is no value for the index.
     */
    public final String getString(int index) throws JsonException {
        // Out-of-range indexes are treated like null entries and reported as not found.
        Object value = index>=0 && index<values.size()? this.values.elementAt(index) : null;
        if (value != null) {
            return value.toString();
        } else {
            throw new JsonException("JSONArray[" + index + "] not found.");
        }
    }
    
    /**
     * Make a string from the contents of this JSONArray. The
     * <code>separator</code> string is inserted between each element.
     * Warning: This method assumes that the data structure is acyclical.
     * @param separator A string that will be inserted between the elements.
     * @return a string.
     * @exception JsonException If a value cannot be converted to text.
     */
    private String join(String separator) throws JsonException {
    	int size = values.size();
    	StringBuffer buf = new StringBuffer();
    	for (int i=0; i<size; i++) {
    		if (i > 0)
    			buf.append(separator);
			buf.append(JsonValues.valueToString(values.elementAt(i)));
    	}
        return buf.toString();
    }

    /**
     * Get the length of the JSONArray.
     *
     * @return The length (or size).
     */
    public final int length() {
        return values.size();
    }

    /**
     * Make a JSON text of this JSONArray. For compactness, no
     * unnecessary whitespace is added.  If it is not possible to produce a
     * syntactically correct JSON text then null will be returned instead.
     * <p>
     * <b>
     * Warning: This method assumes that the data structure is acyclical.
     * </b>
     * @return a printable, displayable, transmittable
     *  representation of the array.
     */
    public final String toString() {
        try {
            // Any conversion failure in join makes this return null instead of text.
            return '[' + join(",") + ']';
        } catch (Exception e) {
            return null;
        }
    }

}
