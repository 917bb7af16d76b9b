/*
 * Helpers for oral evaluation text. They provide a color enum for marking results, turn a sentence
 * plus a tagged copy of it into a JSON marker description, clean up line breaks, and produce time
 * limits scaled by the size of the text. buildMarkedJson walks the space-separated tagged words
 * and finds each one in the plain text using a moving search offset. It records SentenceStress
 * markers for words tagged [1] and Linking markers for words tagged [2], then serializes the
 * result with the shared Gson converter. The duration estimators return milliseconds as a fixed
 * base plus an amount per unit, capped at a maximum.
 */
package com.pelbelor.enteacher.aphone.utils.recordaudio;

import com.pelbelor.enteacher.aphone.entity.OralEvalTextEntity;

import java.util.ArrayList;

import zhl.common.request.AbsResult;

public class OralEvalUtil {
    public enum OralColor {
        /**
         * Colors are ARGB ints with full alpha.
         */
        RED(0xFFE60013),
        BLACK(0xFF3C3C3C),
        GREEN(0xFF00C205);

        public int color;

        OralColor(int color) {
            this.color = color;
        }
    }

    /**
     * Description: 生成可以用于引擎评分的json格式字符串
     */
    private static String buildMarkedJson(String text, String remark_text) {
        // 构造对象
        OralEvalTextEntity tempEntity = new OralEvalTextEntity();
        tempEntity.DisplayText = text.replace("\r\n", "").replace("\n", "").trim();
        tempEntity.Markers = new ArrayList<>();

        // 解析原生字符串，初始化Marks
        String[] remark_words = remark_text.split(" ");
        int current_seek = 0;
        for (int i = 0; i < remark_words.length; i++) {
            String remark_word = remark_words[i].replace("[1]", "").replace("[2]", "");
            // The search starts from current_seek, which moves past a word only after a tagged
            // word. An untagged word is therefore found from the previous match onward, and the
            // offset stays at that word's start.
            current_seek = text.indexOf(remark_word, current_seek);

            boolean is_remark_word = remark_words[i].contains("[");
            if (is_remark_word) {
                // 重音的情况
                if (remark_words[i].contains("[1]")) {
                    OralEvalTextEntity.Marker marker = new OralEvalTextEntity.Marker();
                    marker.Type = "SentenceStress";
                    marker.Position = new OralEvalTextEntity.Position();
                    marker.Position.Start = current_seek;
                    int length = remark_word.length();
                    char remark_word_last_char = remark_word.charAt(remark_word.length() - 1);
                    // At most one trailing punctuation mark is trimmed, and only from the length;
                    // the start stays on the word.
                    if (remark_word_last_char == '!' || remark_word_last_char == ',' || remark_word_last_char == '.'
                            || remark_word_last_char == ':' || remark_word_last_char == '?' || remark_word_last_char == ';') {

                        length = length - 1;
                    }
                    marker.Position.Length = length;
                    tempEntity.Markers.add(marker);
                }

                boolean is_linking = false;
                // 判断连读的情况，对remark_words标注的连读内容，做连读
                if (remark_words[i].contains("[2]")) {
                    OralEvalTextEntity.Marker marker = new OralEvalTextEntity.Marker();
                    marker.Type = "Linking";
                    marker.Position = new OralEvalTextEntity.Position();
                    int linkinged_position = current_seek;      // 连读的起始位置
                    marker.Position.Start = linkinged_position;

                    // 计算连读实际位置
                    int separator_index = text.indexOf(" ", linkinged_position + remark_word.length() + 1);
                    if (separator_index == -1) {
                        // With no later space, the span runs to the end of the text, and one
                        // trailing punctuation mark is still trimmed.
                        separator_index = text.length();
                    }
                    char remark_word_last_char = text.charAt(separator_index - 1);
                    if (remark_word_last_char == '!' || remark_word_last_char == ',' || remark_word_last_char == '.' || remark_word_last_char == ':'
                            || remark_word_last_char == '?' || remark_word_last_char == ';') {

                        separator_index = separator_index - 1;
                    }
                    marker.Position.Length = separator_index - linkinged_position;
                    tempEntity.Markers.add(marker);

                    // Linking的标记，则跳过后面那个词
                    ++i;
                    is_linking = true;
                }

                // 根据是连读，还是普通词，更新current_seek
                if (is_linking) {
                    // After a linking marker, the search resumes at the space after the linked
                    // pair, which is 7 in the example above.
                    current_seek = text.indexOf(" ", current_seek + remark_word.length() + 1);
                } else {
                    current_seek = current_seek + remark_word.length();
                }
            }
        }

        return AbsResult.getGsonConverter().toJson(tempEntity);
    }

    /**
     * Description: 获取可上传的单词，即就是整个文本去除\r \n 然后其他字符都保留，包括标点符号和单引号
     */
    public static String cleanText(String text) {
        return text.replace("\r\n", "")
                .replace("\n", "")
                .trim();
    }

    /**
     * Description: 清理内容的输入辅助内容
     */
    public static String cleanTextWithRemark(String text, String remark_text) {
        return text.replace("\r\n", "")
                .replace("\n", "")
                .trim();
    }

    /**
     * Description: 预估此次评分需要的最大时间
     */
    public static int estimateWordDuration(String text) {
        int MAX_DURATION = 180000;          // 最大的时间为3分钟
        int estimated_duration = 10000;
        int single_word_estimate_duration = 1000;   // 每个词预估的时间

        // For example, "how are you" gives 3 words and 13000, and the cap is reached at 170 words.
        // An empty string still counts as one word, because split returns one empty element.
        String[] words = text.split(" ");
        int estimated_duration_words = words.length * single_word_estimate_duration;
        return Math.min(estimated_duration + estimated_duration_words, MAX_DURATION);
    }

    public static int estimateCharDuration(String text) {
        int MAX_DURATION = 300000;          // 最大的时间为5分钟
        int estimated_duration = 10000;
        int single_char_estimate_duration = 1000;

        // Counts every character, spaces included: "hello" gives 15000, and the cap is reached at
        // 290 characters.
        int estimated_duration_words = text.length() * single_char_estimate_duration;
        return Math.min(estimated_duration + estimated_duration_words, MAX_DURATION);
    }
}
