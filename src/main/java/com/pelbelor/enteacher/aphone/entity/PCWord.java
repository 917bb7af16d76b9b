/*
 * One entry of a line, a word or punctuation by type, with score, begin, end, volume, a sentence
 * stress value and its subwords.
 */
package com.pelbelor.enteacher.aphone.entity;

import java.util.List;

public class PCWord {
    public int type;//2:正常的词/单词(Word),　4:标点符号(punctuation)
    public String text;
    public double score;
    public double begin;
    public double end;
    public double volume;
    public String StressOfSent;
    public List<PCSubword> subwords;
}
