/*
 * True for any non-null, non-empty string, including one of only whitespace.
 */
package unnamed;

public class TextValidator {

    public static boolean isValid(String text) {
        return text != null && !text.isEmpty();
    }
}
