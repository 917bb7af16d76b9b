/*
 * Class management screen that loads the user's classes with request type 204 and shows one tab
 * and JoinClassFragment page per class, or an empty-state panel when none come back. A toolbar
 * button opens a bottom-sheet action dialog for the class on the current page, from which the user
 * can transfer it, change manage rights, batch-manage students, rename it or leave it. Leaving
 * sends request type 118; on success this screen posts a RestartEvent to the default EventBus and,
 * being subscribed to it itself, reloads the list. The list field is replaced on every successful
 * load and drives both the dialog's class choice and the toolbar button's visibility.
 */
package com.pelbelor.enteacher.aphone.activity.classmanage;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AlertDialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.register.InitialsListActivity;
import com.pelbelor.enteacher.aphone.adapter.classmanage.ClassManagePagerAdapter;
import com.pelbelor.enteacher.aphone.event.RestartEvent;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassListEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.GroupNameEntity;
import com.pelbelor.enteacher.aphone.fragment.classmanage.JoinClassFragment;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;
import zhl.common.utils.DensityUtils;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.base.BaseFragment;
import zhl.common.base.BaseToolBarActivity;
import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.CommonDialog;
import zhl.common.base.dialog.ViewConvertListener;
import zhl.common.base.dialog.ViewHolder;
import zhl.common.request.RequestFactory;
import zhl.common.request.RequestCallback;
import zhl.common.request.Request;
import zhl.common.request.Response;

public class ClassManageActivity extends BaseToolBarActivity implements RequestCallback {

    @BindView(R.id.tl_class_name)
    TabLayout mTabLayout;
    @BindView(R.id.vp_content)
    ViewPager mViewPager;
    @BindView(R.id.rl_loading)
    RequestLoadingView rlLoadingView;
    @BindView(R.id.tv_goto_join_class)
    TextView tvGotoJoinClass;
    @BindView(R.id.fl_class_empty)
    FrameLayout flClassEmpty;

    /**
     * Set when the exit confirmation opens so the 118 success toast can name the class that was
     * left.
     */
    private String selectedClassName;

    /**
     * Null until the first successful 204 response; afterwards a new list mirroring the pager
     * pages in the same order, so page index i maps to classList.get(i).
     */
    private ArrayList<ClassListEntity> classList;

    /**
     * Created on the first toolbar tap and reused, so its convert listener is the only place the
     * per-class options are wired.
     */
    private CommonDialog actionDialog;

    private GroupNameEntity groupName;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ClassManageActivity.class));
    }



    /**
     * 初始化各种资源
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_manage);
        ButterKnife.bind(this);
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        initView();
        initData();
    }


    /**
     * 初始化视图
     */
    @Override
    public void initView() {
        setTitleText("班级管理");
        initRightButton();
        rlLoadingView.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        // Retry after a load error repeats the same 204 request that initData sends.
        rlLoadingView.setOnReloadListener(() -> {
            rlLoadingView.showLoading("正在加载，请稍候...");
            executeRequest(RequestFactory.create(204), ClassManageActivity.this);
        });
    }

    private void initRightButton() {
        setRightIcon(R.mipmap.ic_dots_more);
        TextView tvRight = getRightTextView();
        // 12 dp of right padding is converted to pixels for the screen density before being
        // applied.
        tvRight.setPadding(0, 0, DensityUtils.dp2px(this, 12.0F), 0);
        // The activity itself handles the click; onClick reacts only to the view id am_right_tv.
        tvRight.setOnClickListener(this);
    }

    /**
     * 获取数据
     */
    @Override
    public void initData() {
        // Shows the loading view before sending the request; onResponse or onError replaces it.
        rlLoadingView.showLoading("正在加载，请稍候...");
        executeRequest(RequestFactory.create(204), ClassManageActivity.this);
    }


    /**
     * 解绑回调
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the register in onCreate; RestartEvent posts after this point no longer
        // reach the screen.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    /**
     * 重新请求事件回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRestartRequest(RestartEvent entity) {
        // Delivered on the main thread, so views can be changed here directly; the empty panel is
        // hidden before the reload so a stale empty state is not shown while loading.
        flClassEmpty.setVisibility(View.GONE);
        rlLoadingView.showLoading("正在加载，请稍候...");
        executeRequest(RequestFactory.create(204), ClassManageActivity.this);
    }

    /**
     * 设置点击事件
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.am_right_tv:
                // The dialog is built only once; the null check keeps repeated taps from replacing
                // it.
                if (actionDialog == null){
                    showActionDialog();
                }
                // show runs on every tap, including the first one right after creation.
                actionDialog.show(getSupportFragmentManager());
                break;

        }
    }

    /**
     * 班级管理操作dialog
     */
    private void showActionDialog() {

        actionDialog = (CommonDialog) CommonDialog.newInstance().setLayoutId(R.layout.dialog_class_manage)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    protected void convert(ViewHolder holder, final BaseFragmentDialog dialog) {
                        TextView tvModifyName = (TextView) holder.getView(R.id.tv_modify_name);
                        TextView tvExitClass = (TextView) holder.getView(R.id.tv_exit_class);
                        TextView tvCancel = (TextView) holder.getView(R.id.tv_cancel);
                        TextView tvTransferClass= (TextView) holder.getView(R.id.tv_transfer_class);
                        TextView tvChangeManageAuth= (TextView) holder.getView(R.id.tv_change_manage_auth);
                        TextView tvTotalManage= (TextView) holder.getView(R.id.tv_total_manage);

                        // Reads the class for the pager's current page when convert runs; each
                        // option below acts on this captured entity.
                        final ClassListEntity classEntity = classList.get(mViewPager.getCurrentItem());
                        // Users whose id differs from admin_teacher_id lose the rename, batch
                        // manage and manage-rights options, keeping transfer, exit and cancel.
                        if(classEntity.admin_teacher_id != App.getUserId()){
                            tvModifyName.setVisibility(View.GONE);
                            tvTotalManage.setVisibility(View.GONE);
                            tvChangeManageAuth.setVisibility(View.GONE);
                        }

                        /**
                         * 转让班级
                         */
                        tvTransferClass.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                TransferClassActivity.start(context,classEntity);
                                dialog.dismiss();
                            }
                        });
                        /**
                         * 设置管理权限
                         */
                        tvChangeManageAuth.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                TransferClassAuthActivity.start(context,classEntity);
                                dialog.dismiss();
                            }
                        });
                        /**
                         * 批量管理
                         */
                        tvTotalManage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Batch manage receives only the class id and name rather than the
                                // whole entity.
                                StudentsBatchManageActivity.start(context,classEntity.class_id,classEntity.class_name);
                                dialog.dismiss();
                            }
                        });



                        /**
                         * 修改班级名称
                         */
                        tvModifyName.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Checks that the current page index is still inside classList
                                // before opening the rename screen; otherwise only a toast
                                // appears. The last argument 2 is passed to
                                // StudentEditNameActivity as is.
                                if (classList != null && classList.size() > mViewPager.getCurrentItem() && classEntity != null) {
                                    StudentEditNameActivity.startEditClassName(ClassManageActivity.this, classEntity.class_name,
                                            classList.get(mViewPager.getCurrentItem()).class_id, 2);
                                    dialog.dismiss();
                                }else {
                                    ToastUtils.show("班级信息有误，请核实后重试");
                                }
                            }
                        });

                        /**
                         * 退出班级
                         */
                        tvExitClass.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (classList != null && classList.size() > mViewPager.getCurrentItem() && classEntity != null) {
                                    // The name is stored before the confirmation dialog opens
                                    // because the 118 response handler reads it for its toast.
                                    selectedClassName = classEntity.class_name;
                                    // The bottom sheet is dismissed after the confirmation dialog
                                    // is shown, so the exit flow continues in the AlertDialog
                                    // alone.
                                    createExitClassDialog(classEntity).show();
                                    dialog.dismiss();
                                }else {
                                    ToastUtils.show("班级信息有误，请核实后重试");
                                }
                            }
                        });

                        /**
                         * 取消
                         */
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                }).setDimAmount(0.5f)
                .setShowBottom(true)
                .setOutCancel(true);


    }


    /**
     * Builds an uncancelable confirmation; only the positive button sends request 118 with the
     * class id, showing the loading dialog until onResponse or onError hides it.
     */
    private AlertDialog createExitClassDialog(final ClassListEntity classEntity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("您确认要退出" + classEntity.class_name + "吗？")
                .setCancelable(false)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showLoadingDialog();
                        executeRequest(RequestFactory.create(118, classEntity.class_id), ClassManageActivity.this);
                        dialog.dismiss();
                    }
                });
        return builder.create();
    }

    /**
     * 获取数据回调
     * @param request
     * @param response
     */
    @Override
    public void onResponse(Request request, Response response) {

        // Dispatches on request type: 204 is the class list load and 118 the exit request; other
        // types are ignored.
        switch (request.getType()) {
            case 204:
                if (response.isSuccess()) {
                    List<ClassListEntity> dataList = (List<ClassListEntity>) response.getData();
                    // Old pager views are dropped and classList replaced before rebuilding, so
                    // pages from an earlier load do not linger beside the new ones.
                    mViewPager.removeAllViewsInLayout();
                    classList=new ArrayList<>();
                    // A null or empty list both lead to the empty-state panel, with classList left
                    // as a new empty list.
                    if(dataList != null && dataList.size()>0){
                        flClassEmpty.setVisibility(View.GONE);
                        classList.addAll(dataList);
                        List<BaseFragment> fragments = new ArrayList<>();
                        String[] classNames = new String[classList.size()];
                        // Titles and fragments are built in the same loop, so tab i, page i and
                        // classList entry i describe the same class; three classes give three
                        // tabs.
                        for (int i = 0; i < classNames.length; i++) {
                            classNames[i] = dataList.get(i).class_name;
                            fragments.add(JoinClassFragment.newInstance(dataList.get(i)));
                        }
                        ClassManagePagerAdapter adapter = new ClassManagePagerAdapter(getSupportFragmentManager(),
                                fragments,
                                dataList);

                        adapter.setTitles(classNames);

                        mViewPager.setAdapter(adapter);
                        // Linking after setAdapter lets the tabs be built from the adapter just
                        // assigned.
                        mTabLayout.setupWithViewPager(mViewPager);
                    }else {
                        flClassEmpty.setVisibility(View.VISIBLE);
                    }
                    rlLoadingView.hideLoading();
                } else {
                    // On failure classList keeps its previous value, so the check below still
                    // reflects the last successful load, or null if none succeeded.
                    rlLoadingView.showError(response.getMessage());
                }
                // Hides the toolbar button when no class is loaded; e.g. an empty successful
                // response leaves classList at size 0 and hides it.
                if (classList == null || classList.size() == 0) {
                    getRightTextView().setVisibility(View.GONE);
                } else {
                    getRightTextView().setVisibility(View.VISIBLE);
                }
                break;
            case 118:
                if (response.isSuccess()) {
                    ToastUtils.show("您已经成功退出" + selectedClassName + "！");
                    hideLoadingDialog();
                    // This RestartEvent comes back to onRestartRequest, which reloads the class
                    // list.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new RestartEvent());
                } else {
                    ToastUtils.show(response.getMessage());
                    hideLoadingDialog();
                }
                break;
            default:
                break;
        }
    }


    /**
     * 获取数据回调失败
     * @param request
     * @param errorMsg
     */

    @Override
    public void onError(Request request, String errorMsg) {
        switch (request.getType()) {
            case 204:
                // An error callback keeps the current pages but shows the error view, and updates
                // the toolbar button the same way as a failed response.
                rlLoadingView.showError(errorMsg);
                if (classList == null || classList.size() == 0) {
                    getRightTextView().setVisibility(View.GONE);
                } else {
                    getRightTextView().setVisibility(View.VISIBLE);
                }
                break;
            case 118:
                ToastUtils.show(errorMsg);
                // The loading dialog opened by the exit confirmation must be hidden on this path
                // too, or it would stay on screen.
                hideLoadingDialog();
                break;
            default:
                break;
        }
    }
    @OnClick(R.id.tv_goto_join_class)
    public void onViewClicked() {
        // Opens InitialsListActivity with the string "class" and the current user info from the
        // empty-state join link.
        InitialsListActivity.start(this, "class", App.getUserInfo());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result codes 333 and 666 reach super.onActivityResult; any other result code is
        // dropped here without being forwarded.
        switch (resultCode) {
            case 333:
                super.onActivityResult(requestCode, resultCode, data);
                break;
            case 666:
                super.onActivityResult(requestCode, resultCode, data);
                break;
            default:
                break;
        }
    }

    public GroupNameEntity getGroupName() {
        return groupName;
    }

    public void setGroupName(GroupNameEntity groupName) {
        this.groupName = groupName;
    }
}
