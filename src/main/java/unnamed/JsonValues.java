package unnamed;

/**
 * Turns the values held by a {@link JsonArray} back into JSON text.
 */
final class JsonValues {

    /**
     * Strings are quoted and escaped; null is written null; numbers, booleans and arrays as their
     * own text.
     */
    static String valueToString(Object value) {
        if (value == null) {
            return "null";
        }
        if (!(value instanceof String)) {
            return value.toString();
        }
        String s = (String) value;
        StringBuffer sb = new StringBuffer("\"");
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            int escape = "\"\\\b\t\n\f\r".indexOf(c);
            if (escape >= 0) {
                sb.append('\\').append("\"\\btnfr".charAt(escape));
            } else if (c < ' ') {
                String hex = Integer.toHexString(c);
                sb.append("\\u0000".substring(0, 6 - hex.length())).append(hex);
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }
}
