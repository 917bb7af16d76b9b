/*
 * Lets the user pick questions within the parts of one handwriting unit. The rows come from the
 * unit's catalog_list, and each shows a part name, a select-all label and a flow of question tags.
 * A tag click flips the question's isSel and keeps two counters in step: the part's selCount and
 * the unit's selCount. After each change it notifies selectionListener, redraws the tags and
 * rebinds all rows so the select-all state stays current. The select-all label is only registered
 * for child clicks, so its handling lies with the caller.
 */
package com.pelbelor.enteacher.aphone.adapter.homework;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.homework.HandwritingPartEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HandwritingQuestionEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HandwritingUnitEntity;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class HandwritingPartAdapter extends BaseQuickAdapter<HandwritingPartEntity, BaseViewHolder> {
    /**
     * Held so that tag clicks can update the unit-wide selected count along with each part's
     * count.
     */
    private HandwritingUnitEntity unit;
    private SelectionChangedListener selectionListener;

    public HandwritingPartAdapter(@NonNull HandwritingUnitEntity curHandwritingUnitEntity) {
        super(R.layout.item_handwriting_part, curHandwritingUnitEntity.catalog_list);
        this.unit = curHandwritingUnitEntity;
    }

    @Override
    protected void convert(BaseViewHolder helper, final HandwritingPartEntity item) {
        helper.setText(R.id.tv_part,TextUtils.isEmpty(item.name) ? "" : item.name);

        TextView tv_all =  helper.getView(R.id.tv_all);
        // Clicks on this label go to the base adapter's child click listener. No selection change
        // happens here.
        helper.addOnClickListener(R.id.tv_all);
        ArrayList<HandwritingQuestionEntity> questionEntityList = item.question_list;
        if(questionEntityList!=null){
            // Shown as selected when every question is chosen. With a null list it is never
            // selected.
            tv_all.setSelected(item.selCount == questionEntityList.size());
        }else{
            tv_all.setSelected(false);
        }

        TagFlowLayout flowLayout =  helper.getView(R.id.tfl_question);
        final QuestionTagAdapter adapter = new QuestionTagAdapter(item.question_list);
        flowLayout.setAdapter(adapter);
        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Toggles first, then adjusts both counters by the new state: selecting adds 1 to
                // each count and unselecting subtracts 1 from each.
                item.question_list.get(position).isSel = !item.question_list.get(position).isSel;
                if (item.question_list.get(position).isSel) {
                    item.selCount++;
                    unit.selCount++;
                } else {
                    item.selCount--;
                    unit.selCount--;
                    // Both counts are floored at 0, so a part whose selCount was already 0 stays
                    // at 0 instead of dropping to -1.
                    item.selCount = Math.max(0,item.selCount);
                    unit.selCount = Math.max(0,unit.selCount);
                }
                if (selectionListener!=null) selectionListener.onSelectionChanged();
                adapter.notifyDataChanged();
                // The full rebind is needed to refresh this part's select-all label. The tag
                // adapter refresh on the line above updates only the tags.
                notifyDataSetChanged();
                return true;
            }
        });
    }

    public void setSelectionListener(SelectionChangedListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public class QuestionTagAdapter extends TagAdapter<HandwritingQuestionEntity> {

        public QuestionTagAdapter(List<HandwritingQuestionEntity> data) {
            super(data);
        }

        @Override
        public View getView(FlowLayout parent, int position, HandwritingQuestionEntity handwritingQuestionEntity) {
            // Inflates a new view for every tag. A null name shows as empty text, and isSel
            // controls the selected look.
            View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_handwriting_question, parent, false);
            TextView tv =  convertView.findViewById(R.id.tv_question);
            tv.setText(handwritingQuestionEntity.name == null ? "" : handwritingQuestionEntity.name);
            tv.setSelected(handwritingQuestionEntity.isSel);
            return convertView;
        }
    }

    public interface SelectionChangedListener {
        void onSelectionChanged();
    }
}
