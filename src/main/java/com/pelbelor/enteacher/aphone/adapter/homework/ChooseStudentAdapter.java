/*
 * Shows one row per student in a RecyclerView for choosing who receives homework. convert fills a
 * holder with the name, an optional student number, an avatar loaded through Fresco or a default
 * head, and a checkbox that mirrors the entity's isSelect flag. Holders inflate
 * item_homework_choosestudent and are bound by ButterKnife.
 */
package com.pelbelor.enteacher.aphone.adapter.homework;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.adapter.base.RecyclerBaseAdapter;
import com.pelbelor.enteacher.aphone.entity.classmanage.StudentFamilyEntity;
import image.fresco.FrescoHelper;

/**
 * Description: 发作业选择班级学生适配器
 */
public class ChooseStudentAdapter extends RecyclerBaseAdapter<StudentFamilyEntity,ChooseStudentAdapter.ViewHolder> {


    public OnStudentSelectListener studentSelectListener;

    public ChooseStudentAdapter(Context context) {
        super(context);
    }


    @Override
    public void convert(ViewHolder holder, StudentFamilyEntity student, int position) {
        // A null row is left showing whatever the recycled holder last displayed.
        if (student == null)
            return;
        // The checkbox only displays state, and taps on it do not toggle it, so its checked state
        // follows isSelect alone.
        holder.cb_student.setClickable(false);
        holder.tv_studentName.setText(student.student_name);
        holder.img_student.setImageResource(R.mipmap.default_head_round);
        if(TextUtils.isEmpty(student.student_no)){
            // INVISIBLE rather than GONE keeps the space the number takes in the layout.
            holder.tv_studentPhone.setVisibility(View.INVISIBLE);
        }else {
            holder.tv_studentPhone.setVisibility(View.VISIBLE);
            // For student_no "20" the text reads 学号：20.
            holder.tv_studentPhone.setText("学号："+student.student_no);
        }
        if (!TextUtils.isEmpty(student.avatar_url)) {
            holder.img_student.setImageURI(FrescoHelper.httpUri(student.avatar_url));
        }else {
            holder.img_student.setImageResource(R.mipmap.default_head_round);
        }

        // Only the value 1 counts as selected. 0 or any other value unchecks the box, which also
        // resets a recycled holder.
        if(student.isSelect==1){
            holder.cb_student.setChecked(true);
        }else {
            holder.cb_student.setChecked(false);
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself; parent only
        // supplies the layout params.
        View view = inflater.inflate(R.layout.item_homework_choosestudent, parent, false);
        return new ViewHolder(view);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_student)
        SimpleDraweeView img_student;
        @BindView(R.id.tv_studentName)
        TextView tv_studentName;
        @BindView(R.id.tv_studentPhoneNum)
        TextView tv_studentPhone;
        @BindView(R.id.cb_chooseStudent)
        CheckBox cb_student;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Callback shape for a change in the checked state of the row at position.
     */
    public interface OnStudentSelectListener {
        void onSelectChanged(boolean check,int position);
    }

    public void setStudentSelectListener(OnStudentSelectListener listener){
        this.studentSelectListener =listener;
    }
}
