package zombie;

import java.util.ArrayList;

/**
 * Cuts text at a delimiter, except between quote marks: split("a, \"b, c\"", ",", "\"") gives
 * "a" and " \"b, c\"". The quotes stay in the pieces.
 */
public final class Splitter {
	public static String[] split(String text, String delimiter, String quote) {
		ArrayList pieces = new ArrayList();
		boolean quoted = false;
		int start = 0;
		for (int n = 0; n < text.length(); ++n) {
			if (text.startsWith(quote, n)) {
				quoted = !quoted;
			} else if (!quoted && text.startsWith(delimiter, n)) {
				pieces.add(text.substring(start, n));
				start = n + delimiter.length();
				n = start - 1;
			}
		}
		pieces.add(text.substring(start));
		return (String[]) pieces.toArray(new String[pieces.size()]);
	}
}
