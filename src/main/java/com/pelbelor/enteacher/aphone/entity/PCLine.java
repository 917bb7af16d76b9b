/*
 * One scored line: reference and user text, overall score with pronunciation, integrity and
 * fluency, begin and end values, and its words.
 */
package com.pelbelor.enteacher.aphone.entity;

import java.util.List;

public class PCLine {
    public String sample;
    public String usertext;
    public double score;
    public double pronunciation;
    public double integrity;
    public double fluency;
    public double begin;
    public double end;
    public List<PCWord> words;
}
