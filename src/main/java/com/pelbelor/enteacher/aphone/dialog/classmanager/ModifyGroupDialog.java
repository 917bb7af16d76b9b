/*
 * Shows a dialog for adding a group to a class or renaming one, chosen by whether a positive group
 * id was passed in. The factory methods store the class id, an optional group id and a serialized
 * GroupNameEntity in the arguments; onCreate reads them back, and bindViews splits the entity's
 * comma-separated value into tappable suggestion tags that copy their text into the name field.
 * Confirming sends request type 304 (add) or 305 (rename) through the host activity. onSuccess or
 * onFailure then shows a toast, hides the progress dialog and dismisses, and a successful result
 * also posts IntHolderEvent and ClassIdEvent on the default EventBus.
 */
package com.pelbelor.enteacher.aphone.dialog.classmanager;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.adapter.classmanage.GroupTagNameNewAdapter;
import com.pelbelor.enteacher.aphone.entity.classmanage.GroupNameEntity;
import com.pelbelor.enteacher.aphone.eventbus.ClassIdEvent;
import com.pelbelor.enteacher.aphone.eventbus.IntHolderEvent;
import com.pelbelor.enteacher.aphone.utils.EventTracker;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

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

public class ModifyGroupDialog extends BaseFragmentDialog implements RequestCallback2, View.OnClickListener, TagFlowLayout.OnTagClickListener {
    private static final String CLASS_ID_KEY = "class_id";
    private static final String GROUP_NAME_ENTITY_KEY = "group_name_entity";
    private static final String GROUP_ID_KEY = "group_id";

    private BaseActivity activity;
    private int classId;
    private TextView titleTextView;
    private EditText nameEditText;
    private TextView tipTextView;
    /**
     * -1 in add mode, because newAddInstance stores no group id and onCreate reads it with a
     * default of -1; any value above 0 switches both the title and the request to rename.
     */
    private int groupId;

    /**
     * Suggestion names shown by tagAdapter, filled in bindViews from groupNameEntity.
     */
    private List<String> tagNames = new ArrayList<>();


    /**
     * Replaced in onCreate by the argument value, which may be null; bindViews treats null like an
     * empty value.
     */
    GroupNameEntity groupNameEntity = new GroupNameEntity();

    /**
     * Edit mode: the group id is stored, so a caller value above 0 selects the rename title and
     * request 305.
     */
    public static ModifyGroupDialog newEditInstance(int classId, int groupId, GroupNameEntity groupNameEntity) {
        Bundle args = new Bundle();
        ModifyGroupDialog fragment = new ModifyGroupDialog();
        args.putInt(CLASS_ID_KEY, classId);
        args.putInt(GROUP_ID_KEY, groupId);
        args.putSerializable(GROUP_NAME_ENTITY_KEY, groupNameEntity);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Add mode: no group id key is written, so groupId becomes -1 and confirm sends request 304.
     */
    public static ModifyGroupDialog newAddInstance(int classId, GroupNameEntity groupNameEntity) {
        Bundle args = new Bundle();
        ModifyGroupDialog fragment = new ModifyGroupDialog();
        args.putInt(CLASS_ID_KEY, classId);
        args.putSerializable(GROUP_NAME_ENTITY_KEY, groupNameEntity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_modifiy_group_name;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a BaseActivity or this cast fails; the instance is later used for
        // toasts, the progress dialog and sending requests.
        activity = (BaseActivity) getActivity();
        classId = getArguments().getInt(CLASS_ID_KEY);
        groupId = getArguments().getInt(GROUP_ID_KEY, -1);
        groupNameEntity = (GroupNameEntity) getArguments().getSerializable(GROUP_NAME_ENTITY_KEY);
    }

    @Override
    public void bindViews(ViewHolder holder, BaseFragmentDialog dialog) {
        //取消
        holder.setOnClickListener2(R.id.img_cancel, this);
        //确定
        holder.setOnClickListener2(R.id.tv_confirm, this);
        nameEditText = (EditText) holder.findView(R.id.et_name);
        titleTextView = (TextView) holder.findView(R.id.tv_group_title);

        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Moves the cursor to the end after every edit, so after a tag tap replaces the
                // text through setText the cursor sits after the last character.
                nameEditText.setSelection(nameEditText.getText().toString().toCharArray().length);
            }
        });

        RecyclerView recyclerView = (RecyclerView) holder.findView(R.id.recycler_group_name);
        // Three suggestion tags per row.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        // Example: value "A,B,C" yields three tags A, B and C; String.split drops trailing empty
        // pieces, so "A,B," yields two. A null entity or an empty value leaves a single empty tag
        // instead.
        if (groupNameEntity != null && groupNameEntity.value.length() > 0) {
            int tagSize = groupNameEntity.value.split(",").length;
            for (int i = 0; i < tagSize; i++) {
                tagNames.add(groupNameEntity.value.split(",")[i]);
            }
        } else {
            tagNames.add("");
        }
        setMargin(26);

        tagAdapter = new GroupTagNameNewAdapter(R.layout.item_grouptag_layout, tagNames);
        recyclerView.setAdapter(tagAdapter);
        tagAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a tag copies its text into the name field, which the watcher above moves
                // to the end, and marks that position as selected in the adapter.
                String tag = tagAdapter.getItem(position);
                nameEditText.setText(tag);
                tagAdapter.setSelectedPosition(position);
            }
        });


        // Only the rename case changes the title; add mode keeps the title from the layout.
        if (groupId > 0) {
            titleTextView.setText("修改小组名称");
        }
    }


    GroupTagNameNewAdapter tagAdapter = null;


    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_cancel:
                // Analytics errors are caught so the dialog still dismisses.
                try {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("BtnType", "取消按钮");
                    int index = groupId;
                    EventTracker.trackEventWithParams("QuJiaoSetNewGroupAddGroupPopup", map);
                } catch (Exception e) {

                }

                dismiss();
                break;
            case R.id.tv_confirm:
                // The trimmed name is what gets sent, so an entry of only spaces counts as empty.
                String groupName = nameEditText.getText().toString().trim();
                if (TextUtils.isEmpty(groupName)) {
                    // Leaves without showing the progress dialog or sending anything, so the
                    // dialog stays open for another try.
                    activity.showToast("请输入小组名称");
                    break;
                }
                // Shown before either request; onSuccess and onFailure hide it for both request
                // types 304 and 305.
                activity.showProgressDialog();
                EventTracker.trackClassManageGroupSetChangeNameSureBtn("小组设置-修改小组名称确定");
                if (groupId > 0) {
                    // Rename request: type 305 with class id, group id and the new name; for
                    // example groupId 12 sends 305 for that group.
                    activity.sendRequest(RequestFactory.newRequest(305, classId,groupId, groupName), this);
                } else {
                    try {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("BtnType", "确定按钮");
                        EventTracker.trackEventWithParams("QuJiaoSetNewGroupAddGroupPopup", map);
                    } catch (Exception e) {

                    }
                    // Add request: type 304 with only the class id and the name.
                    activity.sendRequest(RequestFactory.newRequest(304, classId, groupName), this);
                }
                break;
        }
        // Runs for every click that reaches the end of the switch, including the empty-name case,
        // because that break only leaves the switch.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onSuccess(Request2 request, AbsResult absResult) {
        switch (request.getType()) {
            case 304:
                // getR() decides success; the dialog closes either way, and only success posts
                // IntHolderEvent and a ClassIdEvent carrying this classId.
                if (absResult.getR()) {
                    ToastUtils.showTextToast("添加成功");
                    EventBus.getDefault().post(new IntHolderEvent());
                    EventBus.getDefault().post(new ClassIdEvent(classId));
                    dismiss();
                } else {
                    ToastUtils.showTextToast("添加失败，请重试");
                    dismiss();
                }
                // Hidden on both branches of the result.
                activity.hideProgressDialog();
                break;
            case 305:
                if (absResult.getR()) {
                    ToastUtils.showTextToast("更改成功");
                    EventBus.getDefault().post(new IntHolderEvent());
                    EventBus.getDefault().post(new ClassIdEvent(classId));
                    dismiss();
                } else {
                    ToastUtils.showTextToast("更改失败，请重试");
                    dismiss();
                }
                activity.hideProgressDialog();
                break;
        }
    }


    @Override
    public void onFailure(Request2 request, String errMsg) {
        // A failed request shows the error message as given, closes the dialog and hides the
        // progress dialog; other request types are ignored.
        switch (request.getType()) {
            case 304:
                ToastUtils.showTextToast(errMsg);
                dismiss();
                activity.hideProgressDialog();
                break;
            case 305:
                ToastUtils.showTextToast(errMsg);
                dismiss();
                activity.hideProgressDialog();
                break;
        }
    }

    /**
     * Required by TagFlowLayout.OnTagClickListener; returns true and does nothing else.
     */
    @Override
    public boolean onTagClick(View view, int position, FlowLayout parent) {
        return true;
    }
}
