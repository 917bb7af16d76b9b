/*
 * Shows a list of class groups and moves either one student or a batch of students into the group
 * the user taps, by sending a type-303 request through the hosting BaseActivity. The factory
 * methods put the student or the student list, the group list and the class id into the arguments
 * Bundle. convertView reads them back, drops groups whose id is not positive and fills the
 * adapter. onItemClick builds the request payload and shows a progress dialog; onSuccess or
 * onFailure then hides it, shows a toast and, on success, posts refresh events on the default
 * EventBus. Whether the students list is null or empty decides single or batch mode in every
 * method.
 */
package com.pelbelor.enteacher.aphone.dialog.classmanager;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.adapter.classmanage.StudentGroupListAdapter;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassGroupEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.FamilyMemberEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.GroupChangeEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.StudentFamilyEntity;
import com.pelbelor.enteacher.aphone.eventbus.ClassIdEvent;
import com.pelbelor.enteacher.aphone.eventbus.IntHolderEvent;
import com.pelbelor.enteacher.aphone.eventbus.MarkerEventB;
import com.pelbelor.enteacher.aphone.utils.EventTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import zhl.common.base.BaseActivity;
import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.ViewHolder;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

public class StudentModifyGroupDialog extends BaseFragmentDialog implements RequestCallback2, AdapterView.OnItemClickListener, View.OnClickListener
{
    private static String STUDENT_KEY = "param_student";
    private static String GROUP_KEY = "param_group";
    /**
     * Keys shared by the factory methods and convertView; each factory sets only one of
     * STUDENT_KEY or STUDENTS_KEY, and a missing or empty students list means single-student mode.
     */
    private static final String CLASS_ID_KEY = "class_id";
    // 学生实体有的时候是单个学生调整分组，有些时候是多个学生调整
    private static final String STUDENTS_KEY = "param_students";

    private ArrayList<GroupChangeEntity> students; // 多个学生
    /**
     * Set in onCreate from getActivity(), so the host must be a BaseActivity; it shows toasts and
     * the progress dialog and sends the request.
     */
    private BaseActivity activity;
    private StudentFamilyEntity student; // 学生。
    /**
     * Replaced in convertView by the list from the arguments; this empty list matters only before
     * that.
     */
    private List<ClassGroupEntity> groups = new ArrayList<>(); // 分组的集合
    private StudentGroupListAdapter adapter;
    private int classId; // 班级id
    /**
     * Optional callback; it is notified only in single-student mode, before the request is sent.
     */
    private GroupChooseListener listener;

    /**
     * Single-student mode leaves STUDENTS_KEY unset, so students reads back as null in convertView
     * and in the callbacks.
     */
    public static StudentModifyGroupDialog newInstanceForStudent(StudentFamilyEntity student, ArrayList<ClassGroupEntity> groups, int classId)
    {
        Bundle bundle = new Bundle();
        bundle.putSerializable(STUDENT_KEY, student);
        bundle.putInt(CLASS_ID_KEY, classId);
        bundle.putSerializable(GROUP_KEY, groups);

        StudentModifyGroupDialog dialog = new StudentModifyGroupDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Batch mode: this dialog sends the list in the request without changing it, so each
     * GroupChangeEntity must already carry its family group id and sid.
     */
    public static StudentModifyGroupDialog newInstanceForStudents(ArrayList<GroupChangeEntity> students, ArrayList<ClassGroupEntity> groups, int classId)
    {
        Bundle bundle = new Bundle();
        bundle.putSerializable(STUDENTS_KEY, students);
        bundle.putInt(CLASS_ID_KEY, classId);
        bundle.putSerializable(GROUP_KEY, groups);

        StudentModifyGroupDialog dialog = new StudentModifyGroupDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public int intLayoutId()
    {
        return R.layout.dialog_move_student_group;
    }

    @Override
    public void convertView(ViewHolder holder, BaseFragmentDialog dialog)
    {
        ListView listView = (ListView) holder.findView(R.id.lv_content);
        TextView name = (TextView) holder.findView(R.id.tv_name);
        holder.setOnClickListener2(R.id.tv_close, this);
        adapter = new StudentGroupListAdapter(getContext());
        // A missing key reads back as null, and a missing class id falls back to -1.
        students = (ArrayList<GroupChangeEntity>) getArguments().getSerializable(STUDENTS_KEY);
        student = (StudentFamilyEntity) getArguments().getSerializable(STUDENT_KEY);
        groups = (List<ClassGroupEntity>) getArguments().getSerializable(GROUP_KEY);
        classId = getArguments().getInt(CLASS_ID_KEY, -1);
        // -1 marks an absent class id; the dialog shows a toast and dismisses.
        if (classId == -1)
        {
            activity.showToast("未获取班级信息，请重试！");
            dismiss();
        }
        // The title uses the single student's name, or a generic plural word for a batch.
        if (students == null || students.size() == 0)
        {
            name.setText(getString(R.string.move_student_group, student.student_name));
        }else
        {
            name.setText(getString(R.string.move_student_group,"同学们"));
        }
        // Only groups with a positive group_id are offered. For example, groups with ids 0, 3 and
        // 7 show just 3 and 7, so adapter positions index temp, not groups.
        List<ClassGroupEntity> temp = new ArrayList<>();
        for (int i = 0; i < groups.size(); i++)
        {
            if (groups.get(i).group_id > 0)
                temp.add(groups.get(i));
        }
        adapter.setItems(temp);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        setOutCancel(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        activity = (BaseActivity) getActivity();
    }

    @Override
    public void onSuccess(Request2 request, AbsResult result)
    {
        // Hides the progress dialog opened in onItemClick before checking the result.
        activity.hideProgressDialog();
        // When getR() is false the server refused the change; the dialog stays open and shows the
        // server message, so another group can be picked.
        if (result.getR())
        {
            // Only type-303 replies post the refresh events and dismiss; any other successful type
            // only hides the progress dialog.
            if (request.getRequestType() == 303)
            {
                if (students == null || students.size() == 0)
                {
                    activity.showToast("设置成功");
                    EventBus.getDefault().post(new IntHolderEvent());
                    EventBus.getDefault().post(new ClassIdEvent(classId)); // 传递班级Id
                    dismiss();
                }else
                {
                    // Batch mode also posts MarkerEventB before the class id event.
                    activity.showToast("设置成功");
                    EventBus.getDefault().post(new IntHolderEvent());
                    EventBus.getDefault().post(new MarkerEventB());
                    EventBus.getDefault().post(new ClassIdEvent(classId)); // 传递班级Id
                    dismiss();
                }
                EventTracker.trackAction("确认添加");
            }
        } else
            activity.showToast(result.getMsg());
    }

    @Override
    public void onFailure(Request2 request, String msg)
    {
        // Unlike a refused result, a failed request closes the dialog.
        activity.hideProgressDialog();
        activity.showToast(msg);
        dismiss();
    }

    @SensorsDataInstrumented
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // position indexes the filtered list held by the adapter.
        ClassGroupEntity item = adapter.getItem(position);
        activity.showProgressDialog();

        if (students == null || students.size() == 0)
        {
            // The listener hears the chosen group name before the result is known, so it fires
            // even if the move later fails.
            if (listener != null)
                listener.onGroupChosen(item.group_name);
            // Single mode builds one GroupChangeEntity per family member, pairing the student's
            // gid with that member's sid. For example, gid 12 with members of sid 5 and 8 gives
            // (12,5) and (12,8). With no members the list stays empty and is still sent.
            ArrayList<GroupChangeEntity> temp = new ArrayList<>();
            if (student.member_list != null && student.member_list.size() != 0)
            {
                for (FamilyMemberEntity entry : student.member_list)
                {
                    GroupChangeEntity entity = new GroupChangeEntity();
                    entity.family_group_id = student.gid + "";
                    entity.sid = entry.sid + "";
                    temp.add(entity);
                }
            }

            // Request 303 takes the class id, the target group id and the change list; this dialog
            // receives the reply.
            activity.sendRequest(RequestFactory.create(303, classId, item.group_id, temp), this);
        } else
            activity.sendRequest(RequestFactory.create(303, classId, item.group_id, students), this);
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_close:
                // Analytics errors are swallowed so the close button still dismisses.
                try{
                    HashMap<String,Object> params =new HashMap<>();
                    params.put("BtnType","关闭按钮");
                    EventTracker.trackEvent("QuJiaoStudentManagePageChoosePopup", params);
                }catch (Exception e){
                    //数据收集异常时不需要捕获
                }
                dismiss();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public interface GroupChooseListener
    {
        public void onGroupChosen(String msg);
    }

    /**
     * Returns this so the call can be chained after a factory method.
     */
    public StudentModifyGroupDialog setGroupChooseListener(GroupChooseListener listener)
    {
        this.listener = listener;
        return this;
    }
}
