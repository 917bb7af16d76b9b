/*
 * Displays student form rows (name, phone, student number) as non-editable StudentFormEditText
 * fields tied to their entities. When checkMode is on, an empty name or phone gets a red outline
 * and every other field stays white. hasIncompleteEntries scans the data for the same required
 * fields. Turning checkMode on changes nothing on screen until rows are bound again.
 */
package com.pelbelor.enteacher.aphone.adapter.classmanage;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.classmanage.StudentEditTestEntity;
import com.pelbelor.enteacher.aphone.ui.StudentFormEditText;

import java.util.List;

/**
 * Name and phone are required; the student number is optional and is never outlined in red.
 */
public class StudentFormAdapter extends BaseQuickAdapter<StudentEditTestEntity,BaseViewHolder> {

    //是否是打开必填红框
    private boolean checkMode=false;


    public StudentFormAdapter(int layoutResId) {
        super(layoutResId);
    }

    public StudentFormAdapter(int layoutResId, @Nullable List<StudentEditTestEntity> data) {
        super(layoutResId, data);
    }

    public StudentFormAdapter(@Nullable List<StudentEditTestEntity> data) {
        super(data);
    }

    /**
     * 是否有未填完的格子：姓名，手机 两者必填
     */
    public boolean hasIncompleteEntries(){

        // Returns true at the first row missing a name or phone, and returns false for an empty
        // list.
        boolean isEmpty=false;

        for (StudentEditTestEntity item:this.getData()){

            if (TextUtils.isEmpty(item.getName())||TextUtils.isEmpty(item.getPhone())) {

                isEmpty=true;

                break;

            }

        }

        return isEmpty;

    }

    @Override
    protected void convert(BaseViewHolder helper, StudentEditTestEntity item) {

        StudentFormEditText et_studentform_name=(StudentFormEditText) helper.getView(R.id.et_studentform_name);

        StudentFormEditText et_studentform_phone=(StudentFormEditText) helper.getView(R.id.et_studentform_phone);

        StudentFormEditText et_studentform_num=(StudentFormEditText) helper.getView(R.id.et_studentform_num);

        // The three fields are made non-focusable and non-clickable so this adapter only displays
        // values.
        et_studentform_name.setFocusable(false);
        et_studentform_name.setFocusableInTouchMode(false);
        et_studentform_name.setClickable(false);

        et_studentform_phone.setFocusable(false);
        et_studentform_phone.setFocusableInTouchMode(false);
        et_studentform_phone.setClickable(false);

        et_studentform_num.setFocusable(false);
        et_studentform_num.setFocusableInTouchMode(false);
        et_studentform_num.setClickable(false);

        // Each field is bound to the row's entity with a type code: 2 for name, 1 for phone and 3
        // for student number.
        et_studentform_name.setmEitity(item);
        et_studentform_name.setType(2);

        et_studentform_phone.setmEitity(item);
        et_studentform_phone.setType(1);

        et_studentform_num.setmEitity(item);
        et_studentform_num.setType(3);


        // The explicit empty-string branches stop a recycled view from keeping the previous row's
        // text.
        if (!TextUtils.isEmpty(item.getName())){

            et_studentform_name.setText(item.getName());

        }else{

            et_studentform_name.setText("");

        }

        if (!TextUtils.isEmpty(item.getPhone())){

            et_studentform_phone.setText(item.getPhone());

        }else{

            et_studentform_phone.setText("");

        }

        if (!TextUtils.isEmpty(item.getStudyNum())){

            et_studentform_num.setText(item.getStudyNum());

        }else{

            et_studentform_num.setText("");

        }

        if (checkMode){

            // The check reads the text that was just set, so it matches the entity's name.
            if (TextUtils.isEmpty(et_studentform_name.getText().toString())){

                et_studentform_name.setBackground(mContext.getResources().getDrawable(R.drawable.shape_radius_red_1dp));

            }else{

                et_studentform_name.setBackground(mContext.getResources().getDrawable(R.drawable.shape_noradius_white));

            }

            if (TextUtils.isEmpty(et_studentform_phone.getText().toString())){

                et_studentform_phone.setBackground(mContext.getResources().getDrawable(R.drawable.shape_radius_red_1dp));

            }else{

                et_studentform_phone.setBackground(mContext.getResources().getDrawable(R.drawable.shape_noradius_white));

            }

            et_studentform_num.setBackground(mContext.getResources().getDrawable(R.drawable.shape_noradius_white));

        }else{

            // White is set explicitly so a red outline from an earlier bind in check mode is
            // removed.
            et_studentform_name.setBackground(mContext.getResources().getDrawable(R.drawable.shape_noradius_white));

            et_studentform_phone.setBackground(mContext.getResources().getDrawable(R.drawable.shape_noradius_white));

            et_studentform_num.setBackground(mContext.getResources().getDrawable(R.drawable.shape_noradius_white));

        }

    }

    /**
     * The flag is only read during binding, so the caller must refresh the list for it to show.
     */
    public void setCheckMode( boolean isCheck){
        this.checkMode=isCheck;
    }
}
