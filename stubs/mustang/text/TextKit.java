/* Replacement for the mustang library's text helpers (not to be had here). */
package mustang.text;

import java.util.regex.Pattern;

public class TextKit {
    public static String[] split(String text, char separator) {
        return text.split(Pattern.quote(String.valueOf(separator)), -1);
    }

    public static String replace(String text, String target, String replacement) {
        return text.replace(target, replacement);
    }
}
