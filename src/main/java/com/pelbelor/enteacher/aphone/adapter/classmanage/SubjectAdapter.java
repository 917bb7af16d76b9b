/*
 * Lists subjects, writing each entity's subject_name into the row's tv_subjectName text view.
 */
package com.pelbelor.enteacher.aphone.adapter.classmanage;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.SubjectEntity;

import java.util.List;

public class SubjectAdapter extends BaseQuickAdapter<SubjectEntity,BaseViewHolder> {


    public SubjectAdapter(int layoutResId) {
        super(layoutResId);
    }

    public SubjectAdapter(int layoutResId, @Nullable List<SubjectEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SubjectEntity item) {

        // Only the name is bound, so any other row state comes from the layout.
        helper.setText(R.id.tv_subjectName,item.subject_name);

    }
}
