/*
 * Splits a string into word ranges separated by spaces and a fixed set of ASCII and full-width
 * punctuation marks, and tests whether text contains Chinese characters. splitIntoWords gathers
 * the position of every separator, sorts them, and emits a half-open IntRange for each non-empty
 * stretch between separators.
 */
package com.pelbelor.enteacher.aphone.utils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 按空格和标点拆分单词
 */
public class WordSplitUtils {

    /**
     * Spaces are handled apart from this list, so isNotPunctuation returns true for a space.
     */
    private static List<Character> punctuationChars = Arrays.asList(',', '.', ';', '!', '"', '，', '。', '！', '；', '、', '：', '“', '”', '?', '？');

    @NonNull
    static List<IntRange> splitIntoWords(String word) {
        // indicesOf returns a new ArrayList, so the positions of the other separators can be added
        // to it.
        List<Integer> indices = indicesOf(word, ' ');
        for (Character punctationChar : punctuationChars) {
            indices.addAll(indicesOf(word, punctationChar));
        }
        // The lists are built one separator at a time, so sorting puts all positions into string
        // order.
        Collections.sort(indices);
        List<IntRange> ranges = new ArrayList<>();
        int j=0;
        for (int i=0; i<indices.size(); i++){
            int spaceIndex = indices.get(i);
            if (j == spaceIndex){// 分隔符在开头或连续出现时跳过空区间
                j++;
                continue;
            }
            // Ranges are half-open, ending at the separator. Example: "Hi, you" has separators at
            // 2 and 3; this gives [0,2), then j is 3 and index 3 is skipped, and the tail check
            // adds [4,7).
            IntRange range = new IntRange();
            range.setStart(j);
            range.setEnd(spaceIndex);
            ranges.add(range);
            j = spaceIndex + 1;
        }
        // Adds the last word when the string does not end with a separator.
        if (j < word.length()) {
            IntRange range = new IntRange();
            range.setStart(j);
            range.setEnd(word.length());
            ranges.add(range);
        }
        return ranges;
    }

    /**
     * Each search resumes one past the last hit, so adjacent repeats such as two spaces are all
     * found.
     */
    private static List<Integer> indicesOf(String word, char spaceChar) {
        int index = word.indexOf(spaceChar);
        List<Integer> res = new ArrayList<>();
        while (index != -1) {
            res.add(index);
            index = word.indexOf(spaceChar, index + 1);
        }
        return res;
    }

    static boolean isNotPunctuation(char c) {
        return !punctuationChars.contains(c);
    }

    /**
     * 是否包含中文（需要特殊处理）
     * @return true 表示quest中包含中文，false表示不包含中文
     */
    public static boolean containsChinese(String quest) {
        // The pattern is compiled on each call and covers the same range as PinyinUtils.toPinyin;
        // find is true if any single character in quest falls in it.
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = p.matcher(quest);
        if (m.find()) {
            return true;
        } else {
            return false;
        }
    }
}
