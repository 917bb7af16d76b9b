/*
 * Shows the teacher's classes as tabs over a ViewPager, with one JoinClassFragment page per class,
 * built from the list that request type 204 returns. Tab clicks move the pager, and page changes
 * restyle the tabs through updateTabSelection, so currentPosition, the pager item and the tab
 * styling stay in step. The add button and the popup open ChooseClassActivity seeded from the
 * class on the current page. A bottom dialog offers transfer, admin handover, batch student
 * management, rename and exit; exit is confirmed by an AlertDialog that sends request 118, and its
 * success posts ClassNameHolderEvent, which this fragment itself receives to reload the list.
 * Views must be bound in onCreateView before initListeners and loadClassList touch them.
 */
package com.pelbelor.enteacher.aphone.fragment.classmanage;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.classmanage.ChooseClassActivity;
import com.pelbelor.enteacher.aphone.activity.classmanage.StudentEditNameActivity;
import com.pelbelor.enteacher.aphone.activity.classmanage.StudentsBatchManageActivity;
import com.pelbelor.enteacher.aphone.activity.classmanage.TransferClassActivity;
import com.pelbelor.enteacher.aphone.activity.classmanage.TransferClassAuthActivity;
import com.pelbelor.enteacher.aphone.activity.register.InitialsListActivity;
import com.pelbelor.enteacher.aphone.adapter.ClassManagerPopAdapter;
import com.pelbelor.enteacher.aphone.adapter.classmanage.ClassManagePagerAdapter;
import com.pelbelor.enteacher.aphone.dialog.popup.CustomPopupWindow;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassListEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassManagerAddEntity;
import com.pelbelor.enteacher.aphone.eventbus.ClassInfoEvent;
import com.pelbelor.enteacher.aphone.eventbus.ClassNameHolderEvent;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;
import com.pelbelor.enteacher.aphone.utils.EventTracker;
import com.pelbelor.enteacher.aphone.utils.GradeNameUtils;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;
import com.pelbelor.live.ui.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.base.BaseFragment;
import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.CommonDialog;
import zhl.common.base.dialog.ViewConvertListener;
import zhl.common.base.dialog.ViewHolder;
import zhl.common.oauth.OauthApplicationLike;
import zhl.common.request.AbsResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;

/**
 * Receives both request results (118 exit, 204 class list) through RequestCallback2, and updates
 * from EventBus between onCreate and onDestroyView.
 */
public class ClassManageFragment extends BaseFragment implements RequestCallback2 {
    /**
     * Bundle key for the string argument; the boolean argument is stored under the literal key
     * "isActivityFrom".
     */
    private static final String ARG_KEY = "arg_key";
    @BindView(R.id.fl_class_empty)
    FrameLayout flClassEmpty;
    /**
     * Null until the first successful 204 response, then replaced by a new list on each success;
     * index i here matches pager page i and tab i.
     */
    private ArrayList<ClassListEntity> classList;
    /**
     * Captured when exit is chosen and read later in the 118 success toast, so the toast names the
     * class that was exited even after selectedClass changes.
     */
    private String className;
    private String argKey;
    @BindView(R.id.iv_left)
    ImageView iv_left;
    private Unbinder unbinder;
    private CommonDialog dialog;
    /**
     * The class on the current page, reassigned by the manage dialog, the popup and the add button
     * before each use.
     */
    private ClassListEntity selectedClass;
    @BindView(R.id.iv_right)
    ImageView mIvRight;

    @BindView(R.id.iv_right_activity)
    ImageView mIvRight_activity;
    @BindView(R.id.tl_class_name)
    TabLayout mTabLayout;
    @BindView(R.id.vp_content)
    ViewPager mViewPager;
    CustomPopupWindow popDialog;
    private ClassManagerPopAdapter popAdapter;
    @BindView(R.id.rl_loading)
    RequestLoadingView rlLoadingView;
    @BindView(R.id.rl_classmanager_activity_layout)
    RelativeLayout rl_classmanager_activity_layout;
    @BindView(R.id.rl_classmanager_layout)
    RelativeLayout rl_classmanager_layout;
    @BindView(R.id.tv_goto_join_class)
    TextView tvGotoJoinClass;

    /**
     * Last selected page; it survives a reload, so a 204 refresh reopens the same page when that
     * index is still in range. For example, page 2 of 3 classes stays on page 2; if only 2 classes
     * remain, the check below fails and the pager keeps its default page.
     */
    private int currentPosition = 0;

    /**
     * Chooses which header layout is visible and which of the two add buttons the empty state
     * hides or shows.
     */
    private boolean isActivityFrom = false;

    public ClassManageFragment() {
    }

    /**
     * Every tab must already have the custom view set by setupTabViews, since getCustomView is
     * dereferenced. The chosen tab gets the highlight colour and a visible underline; the others
     * get grey text and an INVISIBLE line, which keeps its space so the tab widths do not change.
     */
    private void updateTabSelection(int position) {
        int tabCount = mTabLayout.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            TabLayout.Tab tabAt = mTabLayout.getTabAt(i);
            View customView = tabAt.getCustomView();
            TextView tab_text = (TextView) customView.findViewById(R.id.tab_text);
            View tab_line = customView.findViewById(R.id.tab_line);
            if (i == position) {
                tab_text.setTextColor(getResources().getColor(R.color.themecolor_text_hightlight));
                tab_line.setVisibility(View.VISIBLE);
                // Keeps TabLayout's own selected state in line with the custom styling.
                mTabLayout.selectTab(tabAt);
            } else {
                tab_text.setTextColor(getResources().getColor(R.color.color_333333));
                tab_line.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * A one-item list; position 0 in the popup is this "join a new class" entry, and it is the
     * only position the click handler acts on.
     */
    private ArrayList<ClassManagerAddEntity> buildAddClassList() {
        ArrayList<ClassManagerAddEntity> mList = new ArrayList<>();
        mList.add(new ClassManagerAddEntity("加入新班级"));
        return mList;
    }

    /**
     * Only builds the bottom dialog and stores it in the dialog field; showing it is left to the
     * caller.
     */
    private void showManageDialog() {
        dialog = (CommonDialog) CommonDialog.newInstance()
                .setLayoutId(R.layout.dialog_class_manage)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    protected void convert(ViewHolder holder, final BaseFragmentDialog fragmentDialog) {
                        TextView tv_modify_name = (TextView) holder.findView(R.id.tv_modify_name);
                        TextView tv_exit_class = (TextView) holder.findView(R.id.tv_exit_class);
                        TextView tv_cancel = (TextView) holder.findView(R.id.tv_cancel);
                        TextView tv_transfer_class = (TextView) holder.findView(R.id.tv_transfer_class);
                        TextView tv_change_manage_auth = (TextView) holder.findView(R.id.tv_change_manage_auth);
                        TextView tv_total_manage = (TextView) holder.findView(R.id.tv_total_manage);
                        // Reads the class on the current page each time the dialog view is
                        // converted, so every action below works on the class the user is looking
                        // at.
                        selectedClass = classList.get(mViewPager.getCurrentItem());
                        // Teachers who are not the class admin only keep transfer, exit and
                        // cancel.
                        if (selectedClass.admin_teacher_id != OauthApplicationLike.getUserId()) {
                            tv_modify_name.setVisibility(View.GONE);
                            tv_total_manage.setVisibility(View.GONE);
                            tv_change_manage_auth.setVisibility(View.GONE);
                        }
                        // Removes teachers with id <= 0 in place from the entity shared with
                        // classList, before TransferClassActivity receives it. The i-- re-checks
                        // the slot that removal shifted into: ids [5,0,0,7] give i=1 remove →
                        // [5,0,7], back to i=1, remove → [5,7], then i=1 keeps 7.
                        for (int i = 0; i < selectedClass.teacher_list.size(); i++) {
                            if (selectedClass.teacher_list.get(i).teacher_id <= 0) {
                                selectedClass.teacher_list.remove(i);
                                i--;
                            }
                        }

                        tv_transfer_class.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                TransferClassActivity.start(context, selectedClass);
                                fragmentDialog.dismiss();
                            }
                        });
                        tv_change_manage_auth.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                TransferClassAuthActivity.start(context, selectedClass);
                                fragmentDialog.dismiss();
                            }
                        });

                        tv_total_manage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                StudentsBatchManageActivity.start(context, selectedClass.class_id, selectedClass.class_name);
                                fragmentDialog.dismiss();
                            }
                        });

                        tv_modify_name.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Checked again at click time because a reload can replace
                                // classList while the dialog is open, leaving the current page
                                // index out of range.
                                if (classList == null || classList.size() <= mViewPager.getCurrentItem() || selectedClass == null) {
                                    ToastUtils.showTextToast("班级信息有误，请核实后重试");
                                } else {
                                    // The class id is read again from classList at the current
                                    // page, not from selectedClass.
                                    StudentEditNameActivity.startEditClassName(context, selectedClass.class_name, classList.get(mViewPager.getCurrentItem()).class_id, 2);
                                    fragmentDialog.dismiss();
                                }
                            }
                        });
                        tv_exit_class.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (classList == null || classList.size() <= mViewPager.getCurrentItem() || selectedClass == null) {
                                    ToastUtils.showTextToast("班级信息有误，请核实后重试");
                                } else {
                                    // Saved here because the success toast in onRequestSuccess
                                    // needs the name after this dialog is gone.
                                    className = selectedClass.class_name;
                                    AlertDialog exitDialog = buildExitDialog(selectedClass);
                                    exitDialog.show();
                                    fragmentDialog.dismiss();
                                }
                            }
                        });
                        tv_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                fragmentDialog.dismiss();
                            }
                        });
                    }
                })
                .setDimAmount(0.5f)
                .setShowBottom(true)
                .setOutCancel(true);
    }

    /**
     * Not cancelable, so only the two buttons close it. The positive button shows the progress
     * dialog and sends request 118 with the class id; onRequestSuccess or onRequestError hides
     * that progress dialog again.
     */
    private AlertDialog buildExitDialog(final ClassListEntity entity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final AlertDialog alertDialog = builder.setMessage("您确认要退出" + entity.class_name + "吗？")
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
                        showProgressDialog();
                        sendRequest(RequestFactory.create(118, entity.class_id), ClassManageFragment.this);
                        dialog.dismiss();
                    }
                }).create();
        return alertDialog;
    }

    /**
     * Fills the popup's RecyclerView with the single join-class item and opens ChooseClassActivity
     * for the current class when that item is clicked.
     */
    private void initPopupList(View view) {

        RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(context);
        mLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        popAdapter = new ClassManagerPopAdapter(buildAddClassList());
        mRecyclerView.setAdapter(popAdapter);
        popAdapter.notifyDataSetChanged();
        popAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (position == 0) {
                    // With no classes there is no school or grade to seed the next screen, so
                    // nothing opens, but the popup is still dismissed below.
                    if (classList != null && classList.size() != 0) {
                        selectedClass = classList.get(mViewPager.getCurrentItem());
                        ChooseClassActivity.start(getActivity(), selectedClass.school_id, selectedClass.school_name, selectedClass.grade_id, GradeNameUtils.getGradeName(selectedClass.grade_id));
                    }
                }
                if (popDialog != null) {
                    popDialog.dismiss();
                }
            }
        });
    }

    /**
     * Must run after setupWithViewPager, because that call rebuilds the tabs from the adapter and
     * would discard any custom views set earlier. The tag stores the tab index, so the shared
     * click logic finds its page from the view itself.
     */
    private void setupTabViews(String[] title) {
        for (int i = 0; i < title.length; i++) {
            TabLayout.Tab tabAt = mTabLayout.getTabAt(i);
            tabAt.setCustomView(R.layout.tab_classmanager_layout);
            TextView tab_text = (TextView) tabAt.getCustomView().findViewById(R.id.tab_text);
            tab_text.setText(title[i]);
            tabAt.getCustomView().setTag(i);
            tabAt.getCustomView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewPager != null) {
                        // Changing the item fires onPageSelected, which records the position and
                        // restyles the tabs.
                        mViewPager.setCurrentItem((Integer) v.getTag());
                    }
                }
            });
        }
    }

    /**
     * Adds a new listener on each call; only onPageSelected does any work, recording
     * currentPosition for later reloads and restyling the tabs.
     */
    private void initPageListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                updateTabSelection(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * Both values go through the arguments bundle, so onCreate can read them back when the
     * fragment is recreated.
     */
    public static ClassManageFragment newInstance(String args,boolean isActivityFrom) {
        ClassManageFragment fragment = new ClassManageFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_KEY, args);
        bundle.putBoolean("isActivityFrom", isActivityFrom);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any view exists; the subscribers touch views, so they rely on the
        // events arriving while the view is bound.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            argKey = getArguments().getString(ARG_KEY);
            isActivityFrom = getArguments().getBoolean("isActivityFrom", false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding must come first, since initListeners and loadClassList use the bound views
        // straight away.
        View view = inflater.inflate(R.layout.fragment_class_manage, container, false);
        unbinder = ButterKnife.bind(this, view);
        initListeners();
        loadClassList();
        return view;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        if (unbinder != null) unbinder.unbind();
        super.onDestroyView();
    }

    /**
     * Finds the first class whose id matches the event and relabels only that tab's text; the
     * entry in classList keeps its old name. It does nothing when there is no list yet, no id
     * matches, or the tab does not exist.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshClassName(ClassInfoEvent event) {
        int changeClassId = event.getClassId();
        if(classList == null){
            return;
        }

        int changePosition = -1;
        for (int index = 0; index < classList.size(); index++) {
            if (classList.get(index).class_id == changeClassId) {
                changePosition = index;
                break;
            }
        }
        if (changePosition == -1 || mTabLayout == null || mTabLayout.getTabCount() <= changePosition) {
            return;
        }
        //更新当前的名称
        TextView changeNameTv = (TextView) mTabLayout.getTabAt(changePosition).getCustomView().findViewById(R.id.tab_text);
        changeNameTv.setText(event.getClassName());
    }

    /**
     * Reloads the class list, for example after this fragment posts the event on a successful
     * exit, so the exited class disappears. Unlike loadClassList it adds no new page listener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRestartRequest(ClassNameHolderEvent event) {
        showEmptyState(false);
        rlLoadingView.showLoading("正在加载，请稍候...");
        sendRequest(RequestFactory.create(204), ClassManageFragment.this);
    }

    /**
     * Shows the header that matches isActivityFrom and wires the retry, join, add and back
     * controls.
     */
    public void initListeners() {
        if (isActivityFrom) {
            rl_classmanager_layout.setVisibility(View.GONE);
            rl_classmanager_activity_layout.setVisibility(View.VISIBLE);
        } else {
            rl_classmanager_layout.setVisibility(View.VISIBLE);
            rl_classmanager_activity_layout.setVisibility(View.GONE);
        }

        // A failed 204 load shows the error view; retry sends the same request again without
        // resetting the other UI state.
        rlLoadingView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        rlLoadingView.setRetryListener(new RequestLoadingView.RetryListener() {
            @Override
            public void retry() {
                rlLoadingView.showLoading("正在加载，请稍候...");
                sendRequest(RequestFactory.create(204), ClassManageFragment.this);
            }
        });
        tvGotoJoinClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shown from the empty state so a teacher with no classes can join one.
                InitialsListActivity.start(context, "class", App.getCurrentUser());
            }
        });

        mIvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddClassClick();
            }
        });

        mIvRight_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddClassClick();
            }
        });

        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });
    }

    /**
     * Sums the measured widths of the tab custom views from 0 through position to find where the
     * target tab ends. The scroll is posted so that it runs after layout. With a screen width of
     * 1080: a total of 2500 leaves 340, which is not above 540, so it scrolls to 2500; a total of
     * 2800 leaves 640, so leftW is 100 and it scrolls to 2700. A total within one screen width
     * does not scroll.
     */
    private void scrollTabIntoView(int position, int width) {
        int scrollWidth = 0;
        for (int i = 0; i <= position; i++) {
            View customView = mTabLayout.getTabAt(i).getCustomView();
            TextView text = customView.findViewById(R.id.tab_text);
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            text.measure(w, w);
            scrollWidth += customView.getMeasuredWidth();
        }
        final int finalWidth = scrollWidth;
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                final int space = DensityUtil.getScreenWidth(getActivity());
                if (finalWidth > space) {
                    int leftW = 0;
                    if (finalWidth % space > 0) {
                        int spaceHalf = space / 2;
                        if (finalWidth % space > spaceHalf) {
                            leftW = finalWidth % space - spaceHalf;
                        }
                    }
                    mTabLayout.smoothScrollTo(finalWidth - leftW, 0);
                }
            }
        });

    }

    /**
     * Dispatches on request type; other types are ignored.
     */
    @Override
    public void onRequestSuccess(Request2 request, AbsResult result) {
        switch (request.getRequestType()) {
            case 118:
                if (result.getR()) {
                    ToastUtils.showTextToast("您已经成功退出" + className + "！");
                    hideProgressDialog();
                    // This fragment also subscribes to ClassNameHolderEvent, so posting it
                    // triggers the reload in onRestartRequest.
                    EventBus.getDefault().post(new ClassNameHolderEvent());
                } else {
                    ToastUtils.showTextToast(result.getMsg());
                    hideProgressDialog();
                }
                break;
            case 204:
                if (result.getR()) {
                    // A successful 204 result carries the class list, so the cast holds for this
                    // request type.
                    List<ClassListEntity> data = (List<ClassListEntity>) result.getT();
                    // Clears the old page views before the adapter is replaced.
                    mViewPager.removeAllViewsInLayout();
                    classList = new ArrayList<>();
                    if (data != null && data.size() > 0) {
                        showEmptyState(false);
                        classList.addAll(data);
                        String[] titles = new String[classList.size()];
                        //Fragment数据
                        final List<BaseFragment> fragments = new ArrayList<>();

                        for (int i = 0; i < titles.length; i++) {
                            titles[i] = data.get(i).getClassName();
                            fragments.add(JoinClassFragment.newInstance(data.get(i)));
                        }
                        // Fragments, titles and data are all built in the same order, so page i,
                        // tab i and classList entry i always describe the same class.
                        ClassManagePagerAdapter adapter = new ClassManagePagerAdapter(getChildFragmentManager(), fragments, data);
                        adapter.setTitles(titles);
                        mViewPager.setAdapter(adapter);
                        mTabLayout.setupWithViewPager(mViewPager);
                        setupTabViews(titles);

                        // Restores the previous page, and calls updateTabSelection directly
                        // because setCurrentItem may not fire onPageSelected when the index has
                        // not changed.
                        if (titles.length != 0 && currentPosition < titles.length) {
                            mViewPager.setCurrentItem(currentPosition);
                            updateTabSelection(currentPosition);
                        }
                    } else {
                        flClassEmpty.setVisibility(View.VISIBLE);
                        showEmptyState(true);
                    }
                    // Reached for both an empty and a filled list, so the loading cover is removed
                    // either way.
                    rlLoadingView.hideLoading();
                } else {
                    rlLoadingView.showError(result.getMsg());
                }
                break;
        }
    }

    /**
     * Does nothing when there are no classes; the two tracking calls run only after the screen has
     * been started.
     */
    private void onAddClassClick() {
        if (classList != null && classList.size() != 0) {
            selectedClass = classList.get(mViewPager.getCurrentItem());
            ChooseClassActivity.start(getActivity(), selectedClass.school_id, selectedClass.school_name, selectedClass.grade_id, GradeNameUtils.getGradeName(selectedClass.grade_id));
            EventTracker.trackClassManagePageButton("加号");
            EventTracker.trackClassManagePage("加号按钮");
        }
    }

    /**
     * The tab row becomes INVISIBLE rather than GONE, so the layout keeps its height. Only the add
     * button of the active header is toggled.
     */
    private void showEmptyState(boolean isShow) {
        if (isShow) {
            flClassEmpty.setVisibility(View.VISIBLE);
            mTabLayout.setVisibility(View.INVISIBLE);

            if (isActivityFrom) {
                mIvRight_activity.setVisibility(View.INVISIBLE);
            } else {
                mIvRight.setVisibility(View.INVISIBLE);
            }
        } else {
            flClassEmpty.setVisibility(View.GONE);
            mTabLayout.setVisibility(View.VISIBLE);

            if (isActivityFrom) {
                mIvRight_activity.setVisibility(View.VISIBLE);
            } else {
                mIvRight.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A failed exit only toasts and hides the progress dialog; a failed list load shows the error
     * view with its retry action.
     */
    @Override
    public void onRequestError(Request2 request, String errorMessage) {
        switch (request.getRequestType()) {
            case 118:
                ToastUtils.showTextToast(errorMessage);
                hideProgressDialog();
                break;
            case 204:
                rlLoadingView.showError(errorMessage);
                break;
        }
    }

    /**
     * Called once from onCreateView; it adds the page listener, then shows the loading cover and
     * requests the list.
     */
    public void loadClassList() {
        initPageListener();
        rlLoadingView.showLoading("正在加载，请稍候...");
        sendRequest(RequestFactory.create(204), this);
    }

    /**
     * The position must be a valid tab index, because getTabAt is dereferenced. The scroll only
     * runs when selecting the tab actually marked it as selected and the caller asked for it.
     */
    public void selectTab(final int position, boolean isNeedScroll) {
        mTabLayout.getTabAt(position).select();
        if (mTabLayout.getTabAt(position).isSelected()) {
            TextView refSencondTab = (TextView) mTabLayout.getTabAt(position).getCustomView().findViewById(R.id.tab_text);
            if (isNeedScroll) {
                //自动滚动到带选中Tab位置
                int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                refSencondTab.measure(w, w);
                int refSencondTabWidth = refSencondTab.getMeasuredWidth();
                scrollTabIntoView(position, refSencondTabWidth);
            }
        }
    }

    /**
     * Single-method callback type for handing a Uri to whoever implements it.
     */
    public interface UriCallback {
        void onUriReceived(Uri uri);
    }

}
