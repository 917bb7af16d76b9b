/*
 * Shows a class's committee roles in a list, built from the class, roles and groups that start
 * passes as intent extras. Each row opens GroupInfoActivity for that role, together with the
 * class's groups and ids. When a result with code 666 returns, request 599 refetches the data, and
 * a successful response refills both lists in place before the adapter redraws. A toolbar action
 * that shows a help popup is wired in initData but left invisible there.
 */
package com.pelbelor.enteacher.aphone.activity.classmanage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.adapter.classmanage.ClassCommitteeManageAdapter;
import com.pelbelor.enteacher.aphone.dialog.popup.CustomPopupWindow;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassGroupEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassGroupFamilyEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassListEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassRolesEntity;
import com.pelbelor.enteacher.aphone.utils.EventTracker;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zhl.common.base.BaseToolBarActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;

/**
 * @desciption 班级管理 班委管理
 */
public class ClassCommitteeManage extends BaseToolBarActivity implements RequestCallback2 {

    /**
     * Extra keys shared by start and initData. The two lists travel as Serializable extras.
     */
    private static final String EXTRA_CLASSLIST_ENTITY = "classlist_entity";
    private static final String EXTRA_CLASS_ROLES_LIST = "class_roles_list";
    private static final String EXTRA_CLASS_GROUP_LIST = "class_group_list";

    @BindView(R.id.text_class_name)
    TextView textClassName;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private ClassCommitteeManageAdapter adapter;
    private ClassListEntity classListEntity;
    private List<ClassRolesEntity> classRoles;
    /**
     * Declared as ArrayList because initData casts the extra to that type, so callers of start
     * must pass an ArrayList for the groups.
     */
    private ArrayList<ClassGroupEntity> classGroups;

    /**
     * Built on the first showSettingDesc call and reused after that.
     */
    CustomPopupWindow settingDescPopup;
    TextView rightActionView;


    /**
     * Shows the help image below the toolbar's right action, shifted 30 pixels left. Its dismiss
     * listener restores the background alpha to 1.
     */
    private void showSettingDesc() {
        if (null == settingDescPopup) {
            View popupView = LayoutInflater.from(context).inflate(R.layout.pop_classmanager_setting_des, null);
            ImageView imageView = popupView.findViewById(R.id.iv_popclassmanager);
            imageView.setImageResource(R.mipmap.icon_pop_classmanager_committee);
            settingDescPopup = new CustomPopupWindow.Builder(context).setContentView(popupView)
                    .setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            settingDescPopup.setBackgroundAlpha(1f);
                        }
                    })
                    .build();
        }
        settingDescPopup.showAsDropDownAt(rightActionView, -30, 0);
    }

    /**
     * Both lists are cast to Serializable, so they must be serializable at run time or the cast
     * throws.
     */
    public static void start(Context context, ClassListEntity classListEntity, List<ClassRolesEntity> class_roles_list,
                             List<ClassGroupEntity> classGroupEntities) {
        Intent i = new Intent(context, ClassCommitteeManage.class);
        i.putExtra(EXTRA_CLASSLIST_ENTITY, classListEntity);
        i.putExtra(EXTRA_CLASS_GROUP_LIST, (Serializable) classGroupEntities);
        i.putExtra(EXTRA_CLASS_ROLES_LIST, (Serializable) class_roles_list);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_committee_manage);
        // Views are bound before initView sets the layout manager and initData sets the adapter.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    /**
     * Failures are ignored, and the list keeps what it last showed.
     */
    @Override
    public void onRequestFailed(Request2 request, String message) {

    }

    @Override
    public void onRequestSuccess(Request2 request, AbsResult result) {
        // Any successful response is read as a ClassGroupFamilyEntity, since request 599 is the
        // only request this screen sends. Both lists are cleared and refilled rather than
        // reassigned. classRoles therefore stays the list the adapter was built on, and
        // classGroups stays the one later passed to GroupInfoActivity.
        if (result.getR()) {
            ClassGroupFamilyEntity groupFamilyEntity = (ClassGroupFamilyEntity) result.getT();
            classRoles.clear();
            classRoles.addAll(groupFamilyEntity.class_role_list);
            classGroups.clear();
            classGroups.addAll(groupFamilyEntity.class_group_list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    public void initData() {
        // The right action is wired here and then hidden at the end of this block. Its click would
        // show the help popup and record a tracking event.
        rightActionView = getRightTextView();
        setRightIcon(R.mipmap.icon_familymember_right);
        rightActionView.getLayoutParams();
        rightActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSettingDesc();

                try {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("BtnType", "问号按钮");
                    EventTracker.trackEventWithParams("QuJiaoClassManageButtonDetiles", param);
                } catch (Exception ignore) {

                }
            }
        });
        rightActionView.setVisibility(View.INVISIBLE);
        // The extras are read after the action is wired and before the adapter is built. The class
        // entity must be present, because its school and class names are used right away.
        classListEntity = (ClassListEntity) getIntent().getSerializableExtra(EXTRA_CLASSLIST_ENTITY);
        classRoles = (List<ClassRolesEntity>) getIntent().getSerializableExtra(EXTRA_CLASS_ROLES_LIST);
        classGroups = (ArrayList<ClassGroupEntity>) getIntent().getSerializableExtra(EXTRA_CLASS_GROUP_LIST);
        textClassName.setText(classListEntity.school_name + " " +
                classListEntity.class_name);

        // The anonymous subclass keeps the base row binding and then makes the image visible on
        // every row.
        adapter = new ClassCommitteeManageAdapter(R.layout.item_class_manage_committee, classRoles) {
            @Override
            protected void convert(BaseViewHolder helper, ClassRolesEntity item) {
                super.convert(helper, item);
                helper.setVisible(R.id.image, true);
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The role comes from classRoles at the tapped position, and 0 is always passed as
                // the last argument.
                ClassRolesEntity classRolesEntity = classRoles.get(position);

                GroupInfoActivity.startForRole(ClassCommitteeManage.this, classGroups, classRolesEntity.role_name, classRolesEntity.role_type, classListEntity.class_id, classRolesEntity.family_id, 0);

                try {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("ClassCommitteeType", classRolesEntity.role_name);
                    EventTracker.trackEventWithParams("QuJiaoClassBtnDetilesManageCommitte", param);
                    EventTracker.trackEventName("QuJiaoClassBtnDetilesChooseCommitte");

                } catch (Exception ignore) {

                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 666 triggers a refetch, whatever the request code, and the response is
        // handled in onRequestSuccess.
        if (resultCode == 666) {
            executeRequest(RequestFactory.create(599, classListEntity.class_id, false), this);
        }
    }
}
