package com.pelbelor.live.ui;

import android.text.SpannableStringBuilder;

import com.pelbelor.live.ui.entity.RankingEntity;

/**
 * One message of the live room's assistant. type picks the view LiveController.showAiEntity shows
 * it in; the other fields are what that view reads (text, option count and question of a quiz,
 * ranking, answer result and counts).
 */
public class AiAssistantEntity {
    public int type;
    public String content;
    public SpannableStringBuilder spannableContent;
    public int optionNumbers;
    public long questionId;
    public RankingEntity rankingList;
    public int answerResult;
    public int rightCount;
    public int wrongCount;

    public AiAssistantEntity() {
    }

    public AiAssistantEntity(int type, String content) {
        this.type = type;
        this.content = content;
    }

    public AiAssistantEntity(int type, SpannableStringBuilder spannableContent) {
        this.type = type;
        this.spannableContent = spannableContent;
    }
}
