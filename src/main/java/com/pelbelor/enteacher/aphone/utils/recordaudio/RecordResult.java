/*
 * Data model for an evaluation result, with public fields for JSON mapping. Besides the overall
 * and sub-scores, it holds nested objects for audio quality and sentence-level counts, plus a list
 * with one entry per scored word that carries its own timing and sub-scores.
 */
package com.pelbelor.enteacher.aphone.utils.recordaudio;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecordResult {
    public int duration;
    public int startMs;
    public int endMs;
    public int score;
    public String pinyin;
    public int level;
    public String text;
    public int wordCount;
    public int phonemeCount;
    public int pauseCount;
    public int errorCount;

    public AudioQuality quality;
    public List<WordScore> words;
    public SentenceStats sentenceStats;

    public int fluencyScore;
    public int integrityScore;
    public int accuracyScore;
    public int sentenceScore;

    public static class SentenceStats {
        public int phonemeCount;
        public int pauseCount;
        public int errorCount;
    }

    public static class AudioQuality {
        public int volume;
        public double snr;
        public int clip;
        public int tipId;

        public int getTipId() {
            return tipId;
        }

        public double getSnr() {
            return snr;
        }

        /**
         * Returns the clip field despite the getter's name.
         */
        public int getClipId() {
            return clip;
        }

        public int getVolume() {
            return volume;
        }

        public void setClip(int clip) {
            this.clip = clip;
        }

        public void setSnr(double snr) {
            this.snr = snr;
        }

        public void setTipId(int tipId) {
            this.tipId = tipId;
        }

        public void setVolume(int volume) {
            this.volume = volume;
        }
    }

    public static class WordScore {
        public int score;
        public int stress;
        /**
         * The JSON key "char" is a Java keyword, so it is mapped to the field character.
         */
        @SerializedName("char")
        public String character;
        public int toneScore;
        public int phonemeScore;
        public int startTime;
        public int endTime;
        public String wordText;
        public int flags;
        public List<Integer> phoneIds;
        public int wordScore;

        public int wordIndex;
        public int phonemeIndex;
    }
}
