/*
 * Shows the teachers who joined a class: avatar, name, a class-manager tag and a shared hot value.
 * The manager tag appears when the teacher's id equals the admin_teacher_id of the ClassListEntity
 * given to the three-argument constructor. One hot count set through setAllHotCount is shown on
 * every row. It is hidden when zero and compacted to units of ten thousand from 10000 up.
 */
package com.pelbelor.enteacher.aphone.adapter.classmanage;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassListEntity;

import java.util.List;

public class TeacherJoinClassAdapter extends BaseQuickAdapter<ClassListEntity.TeacherInfo,BaseViewHolder> {

    private ClassListEntity classInfo;
    /**
     * One value for the whole adapter, so every row shows the same figure; it is read only during
     * binding.
     */
    private int hotCount=0;

    public TeacherJoinClassAdapter(int layoutResId, @Nullable List<ClassListEntity.TeacherInfo> data, ClassListEntity classInfo) {
        super(layoutResId, data);
        this.classInfo  = classInfo;
    }

    public TeacherJoinClassAdapter(int layoutResId) {
        super(layoutResId);
    }

    public TeacherJoinClassAdapter(@Nullable List<ClassListEntity.TeacherInfo> data) {
        super(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassListEntity.TeacherInfo item) {
        SimpleDraweeView view = helper.getView(R.id.tc_avatar);
        view.setImageURI(item.avatar_url);

        TextView tv_user_hot = helper.getView(R.id.tv_user_hot);//老师热度值展示

        TextView tv_classmanager = helper.getView(R.id.tv_classmanager);//班管理

        TextView textName = helper.getView(R.id.text_name);
        textName.setText(item.teacher_name);

        //班管理
        if (item.teacher_id == classInfo.admin_teacher_id){
            tv_classmanager.setVisibility(View.VISIBLE);

        }else{
            // INVISIBLE keeps the tag's space, so names line up whether or not the teacher is the
            // manager.
            tv_classmanager.setVisibility(View.INVISIBLE);

        }
        //老师热度值
        if (hotCount==0){

            tv_user_hot.setVisibility(View.INVISIBLE);

        }else{

            String hotCountStr="";

            if(hotCount>=10000){

                // Counts of 10000 or more are shown in units of ten thousand with one decimal. For
                // example, 12345 becomes 1.2345, formatted as "1.2" and shown as 1.2 plus the
                // ten-thousand suffix.
                double hotCountWan=((double)hotCount)/10000;

                hotCountStr= String.format("%.1f",hotCountWan);

                // A trailing zero is dropped together with the decimal separator. For example,
                // 20000 formats as "2.0" and is cut to "2", and 100000 formats as "10.0" and
                // becomes "10".
                if (hotCountStr.endsWith("0")){

                    hotCountStr=hotCountStr.substring(0,hotCountStr.length()-2)+"万";

                }else {

                    hotCountStr=hotCountStr+"万";

                }

            }else{

                hotCountStr=""+hotCount;

            }

            tv_user_hot.setVisibility(View.VISIBLE);

            tv_user_hot.setText(hotCountStr);

        }

    }

    public void setAllHotCount(int allHotCount){

        // Rows already bound are not refreshed here; the new value shows when rows are bound
        // again.
        this.hotCount=allHotCount;

    }

}
