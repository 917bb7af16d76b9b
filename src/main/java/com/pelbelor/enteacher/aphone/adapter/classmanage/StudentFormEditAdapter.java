/*
 * Shows editable student form rows (name, phone, student number) with a delete button per row.
 * Each StudentFormEditText is tied to its entity with a type code and put in edit mode. While
 * editable is true, an empty name or phone gets a red outline at bind time. The delete button
 * reports the row's current adapter position to a DeleteListener, and removing the row is left to
 * that listener.
 */
package com.pelbelor.enteacher.aphone.adapter.classmanage;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.classmanage.StudentEditTestEntity;
import com.pelbelor.enteacher.aphone.ui.StudentFormEditText;

import java.util.List;

public class StudentFormEditAdapter extends BaseQuickAdapter<StudentEditTestEntity, BaseViewHolder> {

    public StudentFormEditAdapter(int layoutResId) {
        super(layoutResId);
    }

    public StudentFormEditAdapter(int layoutResId, @Nullable List<StudentEditTestEntity> data) {
        super(layoutResId, data);
    }

    public StudentFormEditAdapter(@Nullable List<StudentEditTestEntity> data) {
        super(data);
    }

    //是否给未填的必填项标红框
    private boolean editable = true;

    public void setEditable(boolean editable){
     this.editable=editable;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final StudentEditTestEntity item) {

        StudentFormEditText et_studentform_name = (StudentFormEditText) helper.getView(R.id.et_studentform_name);

        StudentFormEditText et_studentform_phone = (StudentFormEditText) helper.getView(R.id.et_studentform_phone);

        StudentFormEditText et_studentform_num = (StudentFormEditText) helper.getView(R.id.et_studentform_num);

        ImageView img_delete_studentform=(ImageView) helper.getView(R.id.img_delete_studentform);

        // Type codes match the display adapter: 2 is name, 1 is phone and 3 is student number.
        et_studentform_name.setmEitity(item);
        et_studentform_name.setType(2);
        et_studentform_name.setEdit(true);

        et_studentform_phone.setmEitity(item);
        et_studentform_phone.setType(1);
        et_studentform_phone.setEdit(true);

        et_studentform_num.setmEitity(item);
        et_studentform_num.setType(3);
        et_studentform_num.setEdit(true);

        // Empty values are written as "" so a recycled view does not keep text typed into an
        // earlier row.
        if (!TextUtils.isEmpty(item.getName())) {

            et_studentform_name.setText(item.getName());

        } else {

            et_studentform_name.setText("");

        }

        if (!TextUtils.isEmpty(item.getPhone())) {

            et_studentform_phone.setText(item.getPhone());

        } else {

            et_studentform_phone.setText("");

        }

        if (!TextUtils.isEmpty(item.getStudyNum())) {

            et_studentform_num.setText(item.getStudyNum());

        } else {

            et_studentform_num.setText("");

        }

        // The outline reflects the text set at bind time and changes only when the row is bound
        // again.
        if (editable){

            if (TextUtils.isEmpty(et_studentform_name.getText().toString())) {

                et_studentform_name.setBackground(mContext.getResources().getDrawable(R.drawable.shape_radius_red_1dp));

            } else {

                et_studentform_name.setBackground(mContext.getResources().getDrawable(R.drawable.shape_noradius_white));

            }

            if (TextUtils.isEmpty(et_studentform_phone.getText().toString())) {

                et_studentform_phone.setBackground(mContext.getResources().getDrawable(R.drawable.shape_radius_red_1dp));

            } else {

                et_studentform_phone.setBackground(mContext.getResources().getDrawable(R.drawable.shape_noradius_white));

            }

            // The student number is optional, so it stays white in both branches.
            et_studentform_num.setBackground(mContext.getResources().getDrawable(R.drawable.shape_noradius_white));

        }else{

            // White is set for all three fields so red outlines from an earlier bind are cleared.
            et_studentform_name.setBackground(mContext.getResources().getDrawable(R.drawable.shape_noradius_white));

            et_studentform_phone.setBackground(mContext.getResources().getDrawable(R.drawable.shape_noradius_white));

            et_studentform_num.setBackground(mContext.getResources().getDrawable(R.drawable.shape_noradius_white));


        }

        img_delete_studentform.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {

                if (deleteListener!=null){

                    // The position is read when the button is tapped, so it stays correct after
                    // earlier rows are removed.
                    deleteListener.onDelete(helper.getAdapterPosition());

                }

                // Tracking runs after the callback, whether or not a listener is set.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);

            }
        });

    }

    /**
     * Optional and checked for null on each click, so it may be set after rows are bound.
     */
    DeleteListener deleteListener;

    public void setDeleteListener(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public interface DeleteListener{

        void onDelete(int position);

    }
}
