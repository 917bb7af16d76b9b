/*
 * Shows a read-only preview in which each row lists a part's name and, beneath it, the names of
 * its selected questions joined by slashes.
 */
package com.pelbelor.enteacher.aphone.adapter.homework;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.homework.HandwritingPartEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HandwritingQuestionEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 预览详情界面
 */

public class HandWritePreviewDetailAdapter extends BaseQuickAdapter<HandwritingPartEntity, BaseViewHolder> {
    public HandWritePreviewDetailAdapter(@Nullable List<HandwritingPartEntity> data) {
        super(R.layout.item_hand_write_detail_preview, data);
    }

    /**
     * Appends each selected name followed by "/", then drops the final slash on the last index.
     * Selecting A and C out of A, B and C gives "A/C". A null list or a list with nothing selected
     * yields an empty string.
     */
    private String getKnowLedge(ArrayList<HandwritingQuestionEntity> question_list) {
        String question = "";
        if (question_list != null) {
            for (int i = 0; i < question_list.size(); i++) {
                if (question_list.get(i).isSel) {
                    question = question + question_list.get(i).name + "/";
                }
                // The trim runs once, on the last pass, and only when something was appended, so
                // an empty result is never cut.
                if (i == question_list.size() - 1) {
                    if (!TextUtils.isEmpty(question)) {
                        question = question.substring(0, question.length() - 1);
                    }
                }
            }
        }
        return question;
    }

    @Override
    protected void convert(BaseViewHolder helper, HandwritingPartEntity item) {
        helper.setText(R.id.tv_unit, item.name);
        helper.setText(R.id.tv_questions, getKnowLedge(item.question_list));
    }
}
