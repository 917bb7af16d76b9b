/*
 * Binds two row kinds for a works detail list: module rows show a name, and part rows rebuild
 * their question numbers. The page type and the selected guid live in the adapter and are read on
 * every bind. The click listener must be set before rows bind for the question views to get it.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.android.flexbox.FlexboxLayout;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.entity.WorksDetailV2;
import com.pelbelor.enteacher.aphone.qiaokao.view.WorksDetailQuestionNumberView;

import java.util.List;

/**
 * The works detail's modules (expandable) and their parts; a part shows its questions as number
 * views, each tagged with its QuesEntity for the question click listener. The selected question is
 * marked.
 */
class WorksDetailAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    private int pageType;
    private String selectedGuid;
    private View.OnClickListener quesClickListener;

    WorksDetailAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(WorksDetailV2.TYPE_MODULE, R.layout.qk_item_works_detail_v2_module);
        addItemType(WorksDetailV2.TYPE_PART, R.layout.qk_item_works_detail_v2_part);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        if (item instanceof WorksDetailV2.ModuleEntity) {
            helper.setText(R.id.tv_module_name, ((WorksDetailV2.ModuleEntity) item).name);
            return;
        }
        WorksDetailV2.PartEntity part = (WorksDetailV2.PartEntity) item;
        helper.setText(R.id.tv_part_name, part.part_name);
        FlexboxLayout box = helper.getView(R.id.fl_box);
        // Rows are recycled, so the old number views are cleared before this part's numbers are
        // added.
        box.removeAllViews();
        if (part.guid_list == null) {
            return;
        }
        for (WorksDetailV2.QuesEntity ques : part.guid_list) {
            // The order comes from ques_order: "12" gives 12, while a null, empty or "3a" value
            // gives 0.
            int order = !TextUtils.isEmpty(ques.ques_order) && TextUtils.isDigitsOnly(ques.ques_order) ? Integer.parseInt(ques.ques_order) : 0;
            // Status icons only mean something where a question's recordings are listed (mode 0).
            View view = WorksDetailQuestionNumberView.obtain(box, order, pageType == 0 ? ques.status : -1);
            view.setSelected(TextUtils.equals(ques.ques_guid, selectedGuid));
            // The question click listener reads the question back from this tag.
            view.setTag(ques);
            view.setOnClickListener(quesClickListener);
        }
    }

    /**
     * Nothing is refreshed here; the new mode shows on the next bind.
     */
    void setPageType(int pageType) {
        this.pageType = pageType;
    }

    void setSelectedGuid(String guid) {
        selectedGuid = guid;
        // Redraws all rows so the previous selection loses its mark.
        notifyDataSetChanged();
    }

    String getSelectedGuid() {
        return selectedGuid;
    }

    void setOnQuesClickListener(View.OnClickListener listener) {
        // Applies only to views bound after this call.
        quesClickListener = listener;
    }
}
