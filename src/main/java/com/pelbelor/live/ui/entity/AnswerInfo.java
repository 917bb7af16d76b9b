/*
 * Holds whether an answer was correct and the tip text for it.
 */
package com.pelbelor.live.ui.entity;

public class AnswerInfo {
    public boolean correct;
    public String tips;
}
