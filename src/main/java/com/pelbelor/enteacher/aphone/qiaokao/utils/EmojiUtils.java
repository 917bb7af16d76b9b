/*
 * Scans a string's UTF-8 encoding by lead byte to find or replace characters that need four bytes,
 * such as emoji. Both methods step over multi-byte sequences using their lead byte. replaceEmoji
 * also keeps a second index into the char array, because such a character takes four bytes but two
 * chars.
 */
package com.pelbelor.enteacher.aphone.qiaokao.utils;

import java.nio.charset.Charset;

/**
 * 该工具可以用来处理编码为utf8编码的字符串的处理，
 * 主要是对于utf8-mb4编码的字符的处理
 */
public class EmojiUtils {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * 判断字符串中是否含有utf8-mb4编码的字符
     */
    public static boolean containsEmoji(String cs) {
        if (cs == null) {
            return false;
        }

        byte[] bs = cs.getBytes(UTF8);

        for (int i = 0; i < bs.length; ++i) {
            byte b = bs[i];

            // A lead byte with the top four bits set starts a four-byte sequence; three- and
            // two-byte leads skip their continuation bytes.
            if ((b & 0xF0) == 0xF0) {
                return true;
            } else if ((b & 0xE0) == 0xE0) {
                i += 2;
            } else if ((b & 0xC0) == 0xC0) {
                i += 1;
            }
        }

        return false;
    }

    /**
     * 替换mb4字符
     *
     * @param s           需要处理的字符，不能为null
     * @param replaceChar 替换的字符
     * @return 替换后的字符串
     */
    public static String replaceEmoji(String s, String replaceChar) {
        if (s == null) {
            throw new IllegalArgumentException("input can not be null when replaceMb4Char");
        }

        StringBuilder sb = new StringBuilder(s.length());
        byte[] bs = s.getBytes(UTF8);
        char[] cs = s.toCharArray();

        // j advances once per character and k adds one per four-byte character, since that
        // character is a surrogate pair. E.g. for "a", an emoji, "b": 'a' comes from cs[0], the
        // emoji is replaced and k becomes 1, then 'b' comes from cs[2+1].
        int k = 0, j = 0;

        for (int i = 0; i < bs.length; ++i, ++j) {
            byte b = bs[i];

            if ((b & 0xF0) == 0xF0) {
                sb.append(replaceChar);
                // mb4字符在char数组中占两个位置
                k += 1;
                i += 3;
                continue;
            } else if ((b & 0xE0) == 0xE0) {
                i += 2;
            } else if ((b & 0xC0) == 0xC0) {
                i += 1;
            }

            sb.append(cs[j + k]);
        }

        return sb.toString();
    }
}
