/*
 * Shows a menu of actions for one class group: assign a leader, rename, manage students, delete or
 * close. onCreate reads the group list, the chosen group and the class id from the arguments, and
 * onClick dispatches on the tapped view id. Rename and delete go through the host
 * JoinClassFragment, which shows progress and sends request types 307 and 306 with this dialog as
 * the callback. onSuccess and onFailure then branch on the request type. setFragment must be
 * called before those actions or callbacks, because they use the fragment directly.
 */
package com.pelbelor.enteacher.aphone.dialog.classmanager;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.classmanage.GroupInfoActivity;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassGroupEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.GroupNameEntity;
import com.pelbelor.enteacher.aphone.eventbus.ClassIdEvent;
import com.pelbelor.enteacher.aphone.eventbus.IntHolderEvent;
import com.pelbelor.enteacher.aphone.fragment.classmanage.JoinClassFragment;
import com.pelbelor.enteacher.aphone.utils.EventTracker;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.ViewHolder;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

/**
 * 班级管理--设置小组长 & 学生管理 & 小组名称修改 & 删除小组
 */

public class GroupOptionDialog extends BaseFragmentDialog implements RequestCallback2,View.OnClickListener{
    private static final String GROUP_ENTITYS_KEY = "class_group_entitys";
    private static final String FROM_GROUP_ENTITY_KEY = "from_class_group_entity";
    private static final String CLASS_ID_KEY = "class_id";

    /**
     * Starts empty but is replaced in onCreate by whatever the arguments hold.
     */
    private ArrayList<ClassGroupEntity> groupEntities = new ArrayList<>();
    /**
     * The group the menu acts on. Its group_id is used for rename and delete.
     */
    private ClassGroupEntity groupEntity;
    private int classId;
    /**
     * Host that sends the requests, shows and hides progress, and caches the selected group name.
     */
    private JoinClassFragment fragment;

    /**
     * Stores the group list, the chosen group and the class id in the arguments, which onCreate
     * reads back.
     */
    public static GroupOptionDialog newInstance(ArrayList<ClassGroupEntity> classGroupEntity,
                                                                ClassGroupEntity groupEntity,
                                                                int class_id) {
        GroupOptionDialog dialogFragment = new GroupOptionDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(GROUP_ENTITYS_KEY, classGroupEntity);
        bundle.putSerializable(FROM_GROUP_ENTITY_KEY, groupEntity);
        bundle.putInt(CLASS_ID_KEY, class_id);
        dialogFragment.setArguments(bundle);

        return dialogFragment;
    }


    @Override
    public void convertView(ViewHolder holder, BaseFragmentDialog dialog) {
        // All five controls share this dialog as their listener, and onClick tells them apart by
        // view id.
        holder.setOnClickListener2(R.id.tv_close, this);
        holder.setOnClickListener2(R.id.set_group_headman, this);
        holder.setOnClickListener2(R.id.tv_modify_name, this);
        holder.setOnClickListener2(R.id.tv_student_manager, this);
        holder.setOnClickListener2(R.id.tv_delete_group, this);
        setOutCancel(true);
    }

    public void setFragment(JoinClassFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Request2 request, String msg) {
        switch (request.getType()){
            case 306:
                ToastUtils.showTextToast(msg);
                dismiss();
                fragment.hideProgressDialog();
                break;
            case 307:
                // If fetching the name fails, the edit dialog still opens with whatever group the
                // fragment has cached, which may be null.
                ModifyGroupDialog.newEditInstance(classId, groupEntity.group_id, fragment.getSelectedGroup())
                        .showDialog(getFragmentManager());
                dismiss();
                fragment.hideProgressDialog();
                break;
        }
    }

    @Override
    public void onSuccess(Request2 request, AbsResult result) {
        // Type 306 is the delete request and 307 the name lookup, matching the requests sent from
        // onClick.
        int i = request.getType();
        if (i == 306) {
            // After a successful delete, an IntHolderEvent and a ClassIdEvent for this class are
            // posted so subscribers can react.
            if (result.getR()) {
                ToastUtils.showTextToast("删除成功");
                EventBus.getDefault().post(new IntHolderEvent());
                EventBus.getDefault().post(new ClassIdEvent(classId));
                dismiss();
            } else {
                ToastUtils.showTextToast("删除失败，请重试");
                dismiss();
            }
            // Progress is hidden whether the delete succeeded or not.
            fragment.hideProgressDialog();
        } else if (i == 307) {
            fragment.hideProgressDialog();
            if (result.getR()) {
                // Caching the fetched name on the fragment means the next rename opens the editor
                // directly, without another request.
                fragment.setSelectedGroup((GroupNameEntity) result.getT());
                ModifyGroupDialog.newEditInstance(classId, groupEntity.group_id, fragment.getSelectedGroup())
                        .showDialog(getFragmentManager());
            } else {
                //如果获取不到原名称，提供空编辑
                ModifyGroupDialog.newEditInstance(classId, groupEntity.group_id, fragment.getSelectedGroup())
                        .showDialog(getFragmentManager());
            }

            // The menu stays open while the name request is pending and closes only here, once the
            // editor has been shown.
            dismiss();
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_group_headman: {
                EventTracker.trackClassManageClassGroupBtn("设置组长");
                // Opens the group screen for this group and class, then closes the menu.
                GroupInfoActivity.startForGroup(getContext(), groupEntity, true,classId,0);
                dismiss();
            }
            break;
            case R.id.tv_modify_name: {
                EventTracker.trackClassManageClassGroupBtn("修改小组名称");
                // For example, a cached group with value "A组" opens the editor at once. A null
                // group or an empty name sends request 307 first and waits for its callback.
                if (fragment.getSelectedGroup() == null || TextUtils.isEmpty(fragment.getSelectedGroup().value)) {
                    fragment.showProgressDialog();
                    // The menu is not dismissed in this branch, because the callback needs the
                    // dialog to show the editor.
                    fragment.sendRequest(RequestFactory.create(307), this);
                } else {
                    ModifyGroupDialog.newEditInstance(classId, groupEntity.group_id, fragment.getSelectedGroup())
                            .showDialog(getFragmentManager());
                    dismiss();
                }
            }
            break;
            case R.id.tv_student_manager: {
                EventTracker.trackClassManageClassGroupBtn("学生管理");
                // Passes the full group list along with the chosen group, so the student screen
                // can reach the other groups.
                GroupInfoActivity.startForGroups(getContext(), groupEntities, groupEntity, classId,1);
                dismiss();
            }
            break;
            case R.id.tv_delete_group: {
                EventTracker.trackClassManageClassGroupBtn("删除小组");
                // The confirmation uses the host fragment's context. Nothing is sent until the
                // positive button is pressed.
                new AlertDialog.Builder(fragment.getContext())
                        .setTitle("提示")
                        .setMessage("确定要删除吗？ ")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                fragment.showProgressDialog();

                                // GroupOptionDialog.this is needed because a plain this here would
                                // be the anonymous button listener, not the request callback.
                                fragment.sendRequest(RequestFactory.create(306, classId, groupEntity.group_id), GroupOptionDialog.this);

                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }
            break;
            case R.id.tv_close: {
                dismiss();
            }
            break;
            default:break;
        }
        // Every tap, including ids with no matching case, is reported to the analytics helper.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the fields keep their defaults: an empty list, a null group and class
        // id 0.
        if (getArguments() != null) {
            // get() returns an Object, so the serialized list and group are cast back. The casts
            // are unchecked and rely on newInstance having stored these types.
            groupEntities = (ArrayList<ClassGroupEntity>) getArguments().get(GROUP_ENTITYS_KEY);
            groupEntity = (ClassGroupEntity) getArguments().get(FROM_GROUP_ENTITY_KEY);
            classId = getArguments().getInt(CLASS_ID_KEY);
        }
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_class_manager_option;
    }
}
