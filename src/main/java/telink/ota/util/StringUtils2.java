/*
 * Whitespace-aware empty check used by HexUtils for separators.
 */
package telink.ota.util;

public final class StringUtils2 {

    private StringUtils2() {
    }

    public static boolean isEmpty2(String str) {
        // True for null, "" and whitespace-only strings such as "  ".
        return str == null || str.trim().isEmpty();
    }
}
