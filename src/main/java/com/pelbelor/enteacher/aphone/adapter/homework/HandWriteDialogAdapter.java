/*
 * Lists handwriting parts in a dialog, each with a title, a flow of question tags and a select-all
 * checkbox. Each bind builds a HandwritingQuestionAdapter for the part's questions. Both its check
 * changes and its tag clicks are routed to questionActionListener with the question index and the
 * part's layout position, so the receiver can find the entity. Select-all taps go out through the
 * base adapter's child click mechanism. The class also implements OnItemChildClickListener,
 * forwarding clicks from a QuestionCheckBoxAdapter to singleCbCheckedListener along with that
 * adapter's partPosition.
 */
package com.pelbelor.enteacher.aphone.adapter.homework;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.homework.HandwritingPartEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HandwritingQuestionEntity;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class HandWriteDialogAdapter extends BaseQuickAdapter<HandwritingPartEntity, BaseViewHolder> implements BaseQuickAdapter.OnItemChildClickListener {

    private Context context;
    /**
     * Both listeners are optional. Each is null-checked before use, so leaving one unset simply
     * drops its events.
     */
    private SingleCbCheckedListener singleCbCheckedListener;
    private QuestionActionListener questionActionListener;

    public HandWriteDialogAdapter(Context context, @Nullable List<HandwritingPartEntity> data) {
        super(R.layout.item_hand_write_dialog, data);
        this.context = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final HandwritingPartEntity item) {
        helper.setText(R.id.tv_title, item.name);
        TagFlowLayout flowLayout = helper.getView(R.id.tfl_question);
        HandwritingQuestionAdapter adapter = new HandwritingQuestionAdapter(context, item.question_list);
        adapter.setCheckChangeListener(new HandwritingQuestionAdapter.CbClickListener() {
            @Override
            public void onCheckChanged(CompoundButton compoundButton, int groupPosition, boolean isChecked) {
                if (questionActionListener != null) {
                    // The part position is read when the click happens, not captured at bind time,
                    // so it reflects where the row currently sits.
                    questionActionListener.onQuestionAction(compoundButton, groupPosition, helper.getLayoutPosition());
                }
            }
        });
        // Gives the question adapter the part's row index as it was at bind time.
        adapter.selectedPosition = helper.getLayoutPosition();
        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout flowLayout) {
                if (questionActionListener != null) {
                    questionActionListener.onQuestionAction(view, position, helper.getLayoutPosition());
                }
                return false;
            }
        });
        flowLayout.setAdapter(adapter);
        CheckBox cb_all = helper.getView(R.id.cb_all);
        int selCount = item.selCount;
        ArrayList<HandwritingQuestionEntity> questionEntityList = item.question_list;
        // Select-all is checked when selCount equals the question count. A null list counts as 0
        // questions, so a part with no questions and a selCount of 0 shows as checked.
        cb_all.setChecked(selCount == (questionEntityList == null ? 0 : questionEntityList.size()));

        // Registers the checkbox so that taps reach the item child click listener set on this
        // adapter by its owner.
        helper.addOnClickListener(R.id.cb_all);


    }

    public void setSingleCbCheckedListener(SingleCbCheckedListener singleCbCheckedListener) {
        this.singleCbCheckedListener = singleCbCheckedListener;
    }

    public void setQuestionActionListener(QuestionActionListener questionActionListener) {
        this.questionActionListener = questionActionListener;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Forwards only clicks that come from a QuestionCheckBoxAdapter and ignores those from any
        // other adapter.
        if (adapter instanceof QuestionCheckBoxAdapter) {
            QuestionCheckBoxAdapter adapter1 = (QuestionCheckBoxAdapter) adapter;
            if (singleCbCheckedListener!=null) {
                singleCbCheckedListener.onItemChildChecked(adapter,view,position,adapter1.partPosition);
            }
        }
    }

    private class QuestionCheckBoxAdapter extends BaseQuickAdapter<HandwritingQuestionEntity, BaseViewHolder> {
        /**
         * Index of the part this inner list belongs to. It is public and defaults to 0 unless the
         * owner assigns it.
         */
        public int partPosition;
        public QuestionCheckBoxAdapter(@Nullable List<HandwritingQuestionEntity> data) {
            super(R.layout.item_checkbox_hand_write, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, HandwritingQuestionEntity item) {
            CheckBox checkBox = helper.getView(R.id.check_box);
            checkBox.setText(item.name);
            // The tick follows isSel on every bind. The tap itself goes to the child click
            // listener through addOnClickListener.
            checkBox.setChecked(item.isSel);
            helper.addOnClickListener(R.id.check_box);
        }
    }
    /***
     * 单个选中、取消监听
     */
    public interface SingleCbCheckedListener{
        /**
         * childPosition is the question index and groupPosition is the part index.
         */
        void onItemChildChecked(BaseQuickAdapter adapter, View v, int childPosition,int groupPosition);
    }

    public interface QuestionActionListener {
        /**
         * position is the question index inside the part, and parentPosition is the part's row
         * position.
         */
        void onQuestionAction(View view, int position, int parentPosition);
    }
}
