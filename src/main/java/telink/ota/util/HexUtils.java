/*
 * Formats each byte as two uppercase hex digits, optionally joined by a separator.
 */
package telink.ota.util;

import java.util.Formatter;

public final class HexUtils {
    private HexUtils() {
    }

    /**
     * 字节数组转16进制字符串
     */
    public static String bytesToHex(byte[] value, String separator) {
        // Null and empty input both give an empty string.
        if (value == null || value.length == 0) return "";
        StringBuilder sb = new StringBuilder();
        Formatter f = new Formatter(sb);
        f.format("%02X", value[0]);
        for (int i = 1; i < value.length; i++) {
            // Blank separators are skipped, so {0x0A, -1} gives "0AFF" with " " and "0A:FF" with
            // ":".
            if (!StringUtils2.isEmpty2(separator)) {
                sb.append(separator);
            }
            f.format("%02X", value[i]);
        }
        f.flush(); // 把输入的信息进行flush()
        f.close();
        return sb.toString();
    }
}
