/*
 * Shows four school sections in a two-column grid, marks the one that matches the current user's
 * type, and lets a tap move that single selection. The shared selectedType field holds the list
 * index of the choice. buildSectionList sets it first, the item listener updates it, and the save
 * button turns it back into a section id through the adapter. On save, the new type is written
 * into the user object and sent through UserInfoPresenter. A true result stores the user, returns
 * the section name to the caller with RESULT_CODE_SAVED and finishes; any other outcome restores
 * the old type and shows the message.
 */
package com.pelbelor.enteacher.aphone.activity.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.adapter.me.SchoolSectionAdapter;
import com.pelbelor.enteacher.aphone.base.UserInfoPresenter;
import com.pelbelor.enteacher.aphone.entity.me.SchoolSectionEntity;
import com.pelbelor.enteacher.aphone.entity.me.UserEntity;

import java.util.ArrayList;
import java.util.List;

import zhl.common.base.BaseToolBarActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;

/**
 * 选择学段
 */

public class SchoolSectionActivity extends BaseToolBarActivity {

    /**
     * Request code that start passes to startActivityForResult, so the caller's onActivityResult
     * can tell this screen's result apart.
     */
    public static final int REQUEST_CODE_SELECT = 1001;
    /**
     * Result code set only after a successful save; the chosen section name travels with it under
     * the "data" extra.
     */
    public static final int RESULT_CODE_SAVED = 1002;

    @BindView(R.id.recycler_schoolsection)
    RecyclerView recyclerView;

    private Unbinder unbinder;
    private SchoolSectionAdapter adapter;
    // 当前用户信息
    private UserEntity user;
    private UserInfoPresenter userRepository;
    /**
     * An index into the adapter's list, not a section id. -1 means nothing is selected, and then
     * the save button shows a prompt instead of saving.
     */
    private int selectedType = -1;

    /**
     * Builds the list in a fixed order that the rest of the class depends on: index 0 holds id 7,
     * and indexes 1 to 3 hold ids 1 to 3, so for those three the id equals the index. It reads
     * user.type, so user must be set before initView runs. A type other than 7, 1, 2 or 3 leaves
     * nothing marked and selectedType at -1.
     */
    private List<SchoolSectionEntity> buildSectionList() {
        List<SchoolSectionEntity> list = new ArrayList<>();
        list.add(new SchoolSectionEntity("幼儿", 7));
        list.add(new SchoolSectionEntity("小学", 1));
        list.add(new SchoolSectionEntity("初中", 2));
        list.add(new SchoolSectionEntity("高中", 3));

        // Example: a user of type 2 gets selectedType 2 and the 初中 entry marked.
        if (user.type == 7) {

            selectedType = 0;
            list.get(0).setSelect(true);

        } else if (user.type == 1) {

            selectedType = 1;
            list.get(1).setSelect(true);

        } else if (user.type == 2) {

            selectedType = 2;
            list.get(2).setSelect(true);

        } else if (user.type == 3) {

            selectedType = 3;
            list.get(3).setSelect(true);

        }

        return list;
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, SchoolSectionActivity.class);
        activity.startActivityForResult(intent, REQUEST_CODE_SELECT);
    }

    /**
     * user.type is changed in place before the request so the update carries the new value.
     * oldType is captured first so that both the refused-result path and onFailure can put it
     * back.
     */
    private void saveSectionType(int id) {
        showProgressDialog();
        final int oldType = user.type;
        user.type = id;
        userRepository.updateUserSilently(user, new RequestCallback2() {
            @Override
            public void onSuccess(Request2 request, AbsResult result) {
                hideProgressDialog();
                // A false r means the server refused the change, and it is handled like a failure.
                if (result.getR()) {
                    // The updated user goes to App.saveUserInfo only after the server reports
                    // success.
                    App.saveUserInfo(user);
                    Intent intent = new Intent();
                    // The extra is the section's name, which the caller shows as it is.
                    intent.putExtra("data", adapter.getItem(selectedType).getName());
                    setResult(RESULT_CODE_SAVED, intent);
                    showToast("修改成功");
                    // setResult runs before finish so the caller receives the code and the extra.
                    finish();
                } else {
                    user.type = oldType;
                    showToast(result.getMsg());
                }
            }

            @Override
            public void onFailure(Request2 request, String error) {
                hideProgressDialog();
                user.type = oldType;
                showToast(error);
            }
        });
    }

    @Override
    public void initData() {
        setTitleText("学段选择");
    }

    @Override
    public void initView() {
        userRepository = new UserInfoPresenter();
        // Two columns, so the four sections fill two rows.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SchoolSectionAdapter(R.layout.item_schoolsection_layout, buildSectionList());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SchoolSectionEntity entity = (SchoolSectionEntity) adapter.getItem(position);
                // Clears every item first, so only the tapped one stays marked.
                for (int i = 0; i < SchoolSectionActivity.this.adapter.getData().size(); i++) {
                    SchoolSectionActivity.this.adapter.getData().get(i).setSelect(false);
                }
                // Turns the tapped id into its list index, which works only because of
                // buildSectionList's order. Example: tapping 幼儿 (id 7) gives 0 and tapping 高中 (id
                // 3) gives 3. Reordering the list would break this mapping.
                if (entity.getId() == 7) {
                    selectedType = 0;
                } else {
                    selectedType = entity.getId();
                }
                entity.setSelect(true);
                // Redraws all items so that the cleared marks disappear and the new one shows.
                SchoolSectionActivity.this.adapter.notifyDataSetChanged();
            }
        });

        findViewById(R.id.tv_schoolsection_save).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (selectedType != -1) {
                    // Converts the index back to a section id: index 0 gives 7 and index 2 gives
                    // 2.
                    saveSectionType(adapter.getItem(selectedType).getId());
                } else {
                    showToast("请先选择学段");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schoolsection_layout);
        // Binding must come before initView, which uses recyclerView.
        unbinder = ButterKnife.bind(this);
        // The user must be loaded before initView because buildSectionList reads user.type.
        user = App.getCurrentUser();

        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers an onCreate that stopped before bind; unbind clears recyclerView.
        if (unbinder != null) unbinder.unbind();
    }
}
