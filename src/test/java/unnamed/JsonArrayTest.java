/*
 * Checks that JsonArray parses a bracketed list, hands each entry back as text, rebuilds compact
 * JSON from it, throws for null or absent entries, and rejects text that is not one complete
 * array.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class JsonArrayTest {

	@Test
	public void parsesStringsNumbersWordsAndNestedArraysAndGivesThemBack() throws JsonException {
		JsonArray array = new JsonArray(" [\"a\\\"b\\u0041\\n\", 12, -1.5, word, true, [1, ['x']]] ");
		assertEquals(6, array.length());
		assertEquals("a\"bA\n", array.getString(0));
		assertEquals("12", array.getString(1));
		assertEquals("-1.5", array.getString(2));
		assertEquals("word", array.getString(3));
		assertEquals("true", array.getString(4));
		assertEquals("[1,[\"x\"]]", array.getString(5));
		// Bare words come back quoted, while numbers and true stay unquoted.
		assertEquals("[\"a\\\"bA\\n\",12,-1.5,\"word\",true,[1,[\"x\"]]]", array.toString());
		assertEquals("[]", new JsonArray(" [ ] ").toString());
	}

	@Test
	public void missingAndNullEntriesThrowOnGetString() throws JsonException {
		JsonArray array = new JsonArray("[,1,null]");
		assertEquals("[null,1,null]", array.toString());
		// Indexes 0 and 2 hold null, and 3 and -1 are out of range; each must throw.
		for (int index : new int[] { 0, 2, 3, -1 }) {
			assertThrows(JsonException.class, () -> array.getString(index));
		}
	}

	@Test
	public void textThatIsNotAWholeArrayThrows() {
		for (String text : new String[] { "", "{}", "word", "[1 2]", "[1", "[1,", "[\"a]" }) {
			assertThrows(text, JsonException.class, () -> new JsonArray(text));
		}
	}
}
