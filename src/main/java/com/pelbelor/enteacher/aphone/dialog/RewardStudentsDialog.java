/*
 * Bottom dialog that gives one student a one-point reward. Request 526 fetches the categories,
 * which are flattened into a four-column grid. Tapping an item's agree icon sends request 528.
 * This dialog is the callback for both requests: it shows the host activity's loading dialog
 * before each send and hides it on any reply. When request 528 succeeds, the dialog closes, posts
 * a RewardEvent and shows a custom toast. rewardName and studentName carry the tapped reward and
 * the student from the tap to that success handler.
 */
package com.pelbelor.enteacher.aphone.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.adapter.RewardStudentsAdapter;
import com.pelbelor.enteacher.aphone.entity.RewardStudentEntity;
import com.pelbelor.enteacher.aphone.entity.RewardStudentItemEntity;
import com.pelbelor.enteacher.aphone.entity.SubmitItemEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.TeacherRosterInfoEntity;
import com.pelbelor.enteacher.aphone.eventbus.RewardEvent;
import com.pelbelor.enteacher.aphone.utils.TimeUtils;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import zhl.common.base.BaseActivity;
import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.ViewHolder;
import zhl.common.request.AbsResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;
import zhl.common.request.RequestManager;

public class RewardStudentsDialog extends BaseFragmentDialog implements View.OnClickListener, RequestCallback2 {

    /**
     * Bundle key under which newInstance stores the serializable roster entry that convert reads
     * back.
     */
    public static final String REWARD_KEY = "KEY_REWARD";
    RecyclerView recyclerView;
    RewardStudentsAdapter adapter;
    TeacherRosterInfoEntity student;
    private FragmentActivity activity;
    /**
     * Set on each item tap and read when request 528 succeeds, so the toast and the event name the
     * most recently tapped reward.
     */
    private String rewardName = "";
    private String studentName = "";

    public static RewardStudentsDialog newInstance(TeacherRosterInfoEntity entity, FragmentActivity activity) {
        RewardStudentsDialog fragment = new RewardStudentsDialog();
        fragment.activity = activity;
        Bundle args = new Bundle();
        args.putSerializable(REWARD_KEY, entity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void convert(ViewHolder holder, BaseFragmentDialog dialog) {
        // Read again on each bind; a null entry leaves studentName empty and later submits carry
        // no class_id or sid.
        student = (TeacherRosterInfoEntity) getArguments().getSerializable(REWARD_KEY);
        dialog.getDialog().setCanceledOnTouchOutside(true);
        setDimAmount(0.8f);
        Window window = dialog.getDialog().getWindow();
        // Without a window the rest is skipped: no close listener, no list and no request.
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.BOTTOM);
        dialog.getDialog().getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        holder.setOnClickListener(R.id.iv_close, this);
        if (student != null) {
            studentName = student.real_name;
            // For example, real_name "X" gives "奖励 X 同学".
            holder.setText(R.id.reward_student, "奖励 " + studentName + " 同学");
        }
        recyclerView = (RecyclerView) holder.getView(R.id.reward_recycleView);
        setupRecyclerView();
        loadRewardItems();
    }

    private void setupRecyclerView() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 4);
        recyclerView.setLayoutManager(gridLayoutManager);

        // Starts with no data; the rows arrive when request 526 succeeds and are passed in with
        // setNewData.
        adapter = new RewardStudentsAdapter(null);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the agree icon inside a cell sends a submit; other child clicks are ignored
                // here.
                if (view.getId() == R.id.iv_item_agree) {
                    RewardStudentItemEntity entity = (RewardStudentItemEntity) adapter.getData().get(position);
                    SubmitItemEntity submit = new SubmitItemEntity();
                    // Each tap awards exactly one point, which matches the "+1" in the toast and
                    // the count 1 passed to RewardEvent.
                    submit.add_score = 1;
                    // Converts milliseconds to whole seconds, truncating: 12,345 ms becomes 12.
                    submit.add_time = (int) (TimeUtils.getCurrentMillis() / 1000);
                    if (student != null) {
                        submit.class_id = student.class_no;
                        submit.sid = student.sid;
                    }
                    submit.type_id = entity.type_id;
                    // Kept in a field because the success callback receives only the request and
                    // the result, not the tapped item.
                    rewardName = entity.name;
                    submitReward(submit);
                }
            }
        });

        recyclerView.setAdapter(adapter);
    }

    private void showResultToast(String content, String name) {
        // Custom-view toast that reuses the result dialog's layout, centred on screen with a short
        // duration.
        Toast mToast = new Toast(getContext());
        mToast.setDuration(Toast.LENGTH_SHORT);
        View view = View.inflate(getContext(), R.layout.reward_student_result_dialog, null);
        TextView tv_content = view.findViewById(R.id.tv_content);
        TextView reward_user = view.findViewById(R.id.reward_user);
        tv_content.setText(content);
        reward_user.setText(name);
        mToast.setView(view);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
        }
    }


    @Override
    public int intLayoutId() {
        return R.layout.reward_student_dialog;
    }



    public void loadRewardItems() {
        // The loading overlay belongs to the host activity and appears only when the context is a
        // BaseActivity; both request callbacks hide it again.
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).showLoadingDialog();
        }
        // Reward categories are requested for the current user's subject.
        RequestManager.send(RequestFactory.create(526, App.getCurrentUser().subject_id), this);
    }

    public void submitReward(SubmitItemEntity submitItemEntity) {
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).showLoadingDialog();
        }
        RequestManager.send(RequestFactory.create(528, App.getCurrentUser().subject_id, submitItemEntity), this);
    }


    @Override
    public void onRequestFailed(Request2 request, String message) {
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).hideLoadingDialog();
        }
        ToastUtils.showTextToast(message);
    }

    @Override
    public void onRequestSuccess(Request2 request, AbsResult result) {
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).hideLoadingDialog();
        }
        // If getR is false, the server message is shown and neither the list nor the dialog
        // changes.
        if (result.getR()) {
            int requestId = request.getRequestId();
            switch (requestId) {
                case 526:
                    // The result for request 526 is expected to be a list of RewardStudentEntity;
                    // the cast is unchecked.
                    List<RewardStudentEntity> rewardTypes = (List<RewardStudentEntity>) result.getT();
                    List<RewardStudentItemEntity> data = new ArrayList<>();
                    // A null or empty list skips setNewData, so any rows already shown stay.
                    if (rewardTypes != null && rewardTypes.size() > 0) {
                        for (RewardStudentEntity rewardTypeEntity : rewardTypes) {
                            // Each category becomes one TYPE_TITLE row followed by one TYPE_WORD
                            // row per sub item. For example, categories with 2 and 3 sub items
                            // give 1+2+1+3 = 7 rows, in that order.
                            RewardStudentItemEntity group = new RewardStudentItemEntity();
                            group.customType = RewardStudentItemEntity.TYPE_TITLE;
                            group.name = rewardTypeEntity.getName();
                            group.type_id = rewardTypeEntity.getType_id();
                            group.depth = rewardTypeEntity.getDepth();
                            data.add(group);
                            // The loop expects every category's sub list to be non-null.
                            for (RewardStudentItemEntity item : rewardTypeEntity.getSub_list()) {
                                RewardStudentItemEntity type = new RewardStudentItemEntity();
                                type.customType = RewardStudentItemEntity.TYPE_WORD;
                                type.name = item.name;
                                type.type_id = item.type_id;
                                type.depth = item.depth;
                                data.add(type);
                            }
                        }
                        adapter.setNewData(data);
                    }
                    break;
                case 528:
                    // Without an attached activity the success is dropped, so there is no dismiss,
                    // no event and no toast.
                    if (getActivity() == null) return;
                    dismiss();
                    // Tells any subscriber the student name, the reward name and a count of 1.
                    EventBus.getDefault().post(new RewardEvent(studentName, rewardName, 1));
                    showResultToast(rewardName + " +1", "奖励 " + studentName + " 同学");
                    break;
            }
        } else {
            ToastUtils.showTextToast(result.getMsg());
        }
    }
}
