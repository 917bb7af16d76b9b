/*
 * Shows the teacher's classes in a list on the left and a HomeworkReportFragment for the selected
 * class in the fl_content frame. The class list comes from request type 204, which is sent
 * whenever the view is created and again on retry. On a successful load, the first class's report
 * is shown at once. Other classes get their report fragment only when first clicked; it is cached
 * in reportFragments at the same index as classList, and showReportFragment swaps it in. The
 * filter dialog changes showType, passes it to every report fragment created so far, and reloads
 * the visible one. The assign-homework button is handled by HomeworkKindPresenter, whose requests
 * are cancelled when the view is destroyed.
 */
package com.pelbelor.enteacher.aphone.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.MainActivity;
import com.pelbelor.enteacher.aphone.adapter.homework.HomeworkClassAdapter;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassListEntity;
import com.pelbelor.enteacher.aphone.fragment.homework.HomeworkReportFragment;
import com.pelbelor.enteacher.aphone.cache2.HomeworkKindPresenter;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;

import java.util.ArrayList;
import java.util.List;

import zhl.common.base.BaseActivity;
import zhl.common.base.BaseFragment;
import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.CommonDialog;
import zhl.common.base.dialog.ViewConvertListener;
import zhl.common.base.dialog.ViewHolder;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

/**
 * 作业报告界面
 */
public class MainDesignFragment extends BaseFragment implements RequestCallback2, BaseQuickAdapter.OnItemClickListener {
    /**
     * Bundle key under which newInstance stores the string argument that onCreate reads back into
     * key.
     */
    private static final String ARG_KEY = "arg_key";

    private Unbinder unbinder;
    @BindView(R.id.rv_left_class)
    RecyclerView rvLeftClass;
    @BindView(R.id.tv_assign_homework)
    TextView tvAssignHomework;
    @BindView(R.id.fl_content)
    FrameLayout flContent;
    @BindView(R.id.tv_goto_join_class)
    TextView tvGotoJoinClass;
    @BindView(R.id.fl_class_empty)
    FrameLayout flClassEmpty;

    private String key;

    /**
     * The adapter holds this same list instance, so it is cleared and refilled in place rather
     * than replaced. Its indexes match the adapter positions and the slots of reportFragments.
     */
    private ArrayList<ClassListEntity> classList = new ArrayList<ClassListEntity>();
    private HomeworkClassAdapter classAdapter;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.rl_loading)
    RequestLoadingView rlLoadingView;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    private CommonDialog filterDialog;
    // -1 全部，0 未开始，1 进行中，2 已截止
    private int showType = -1;
    /**
     * One slot per class, null until that class's report is first shown. It is set to null in
     * onCreateView and reallocated on every successful non-empty class load.
     */
    private HomeworkReportFragment[] reportFragments;
    /**
     * The report fragment currently visible in fl_content, or null before the first one is shown.
     */
    private HomeworkReportFragment currentFragment;
    private int selectedPosition;
    private MainActivity mainActivity;
    private HomeworkKindPresenter assignHomeworkPresenter;

    /**
     * Does nothing if the fragment is already current. A fragment shown for the first time is
     * added, and the previous one is hidden rather than removed. A fragment that was added before
     * is just shown again, so each class's report keeps its state while the user switches between
     * classes.
     */
    private void showReportFragment(HomeworkReportFragment fragment) {
        if (currentFragment != fragment) {
            if (!fragment.isAdded()) {    // 先判断是否被add过
                if (currentFragment != null) {
                    getChildFragmentManager().beginTransaction()
                            .hide(currentFragment).add(R.id.fl_content, fragment).commit(); // 隐藏当前的fragment，add下一个
                } else {
                    getChildFragmentManager().beginTransaction().add(R.id.fl_content, fragment).commit();
                }
            } else {
                getChildFragmentManager().beginTransaction()
                        .hide(currentFragment).show(fragment).commit(); // 隐藏当前的fragment，显示下一个
            }
            // Recorded so that the next switch knows which fragment to hide.
            currentFragment = fragment;
        }
    }

    /**
     * Picking the same filter again is ignored, so it causes no reload. Report fragments created
     * later get the current value through newInstance, so only the ones that already exist need to
     * be told here.
     */
    private void setShowType(int showType) {
        if (this.showType != showType) {
            this.showType = showType;
            if (reportFragments != null) {
                for (int i = 0; i < reportFragments.length; i++) {
                    if (reportFragments[i] != null) reportFragments[i].setShowType(showType);
                }
                // Only the visible report is reloaded here; hidden ones have only had their type
                // updated.
                currentFragment.reloadData();
            }
        }
    }

    /**
     * The adapter is bound to the shared classList, and this fragment receives its item clicks.
     * The presenter needs the host cast to BaseActivity.
     */
    private void initClassList() {
        classAdapter = new HomeworkClassAdapter(context, classList);
        classAdapter.setOnItemClickListener(this);
        rvLeftClass.setLayoutManager(new LinearLayoutManager(context));
        rvLeftClass.setAdapter(classAdapter);
        assignHomeworkPresenter = new HomeworkKindPresenter((BaseActivity) context);
    }

    private void initFilterDialog() {
        // The dialog is built once. Each of its four options sets the tvTotal label, calls
        // setShowType with the matching code from the comment on showType, and dismisses the
        // dialog.
        filterDialog = (CommonDialog) CommonDialog.newInstance()
                .setLayoutId(R.layout.dialog_homework_select)
                .setConvertListener(new ViewConvertListener() {

                    @Override
                    protected void convert(ViewHolder holder, BaseFragmentDialog dialog) {
                        TextView tvWhole = (TextView) holder.findView(R.id.tv_whole);
                        TextView tvNotBegin = (TextView) holder.findView(R.id.tv_not_begin);
                        TextView tvOngoing = (TextView) holder.findView(R.id.tv_ongoing);
                        TextView tvEnded = (TextView) holder.findView(R.id.tv_ended);

                        tvWhole.setOnClickListener(v -> {
                            tvTotal.setText("全部");
                            setShowType(-1);
                            filterDialog.dismiss();
                        });
                        tvNotBegin.setOnClickListener(v -> {
                            tvTotal.setText("未开始");
                            setShowType(0);
                            filterDialog.dismiss();
                        });
                        tvOngoing.setOnClickListener(v -> {
                            tvTotal.setText("进行中");
                            setShowType(1);
                            filterDialog.dismiss();
                        });
                        tvEnded.setOnClickListener(v -> {
                            tvTotal.setText("已截止");
                            setShowType(2);
                            filterDialog.dismiss();
                        });

                    }
                })
                .setDimAmount(0.5f)
                .setMargin(12)
                .setShowBottom(true)
                .setOutCancel(true);
    }

    private void initToolbar() {
        mToolbarTitle.setText("作业报告");

        rlLoadingView.setBackgroundColor(getResources().getColor(R.color.white));
        // Retry resends the same type 204 class request that onCreateView sends, showing the
        // loading text first.
        rlLoadingView.setOnRetryListener(()-> {
                rlLoadingView.showLoadingText("正在加载，请稍候...");
                sendRequest(RequestFactory.create(204), this);
        });
        initFilterDialog();
    }

    /**
     * Factory that passes key through the fragment's arguments, so the value survives when the
     * system recreates the fragment.
     */
    public static MainDesignFragment newInstance(String key) {
        MainDesignFragment fragment = new MainDesignFragment();
        Bundle args = new Bundle();
        args.putString(ARG_KEY, key);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onRequestFailed(Request2 request, String errorMsg) {
        // Only failures of the class request are shown; failures of any other request type are
        // ignored here.
        if (request.getRequestType() == 204) {
            rlLoadingView.showError(errorMsg);
        }
    }

    @Override
    public void onRequestResult(Request2 request, AbsResult result) {
        if (request.getRequestType() == 204) {
            // A result whose getR() is false shows its message as an error and leaves the current
            // list and reports untouched.
            if (result.getR()) {
                List<ClassListEntity> list = (List<ClassListEntity>) result.getT();
                // Cleared before refilling, so an empty response leaves the list empty and shows
                // the empty-class frame.
                classList.clear();
                if (list != null && list.size() > 0) {
                    flClassEmpty.setVisibility(View.GONE);
                    classList.addAll(list);
                    // Any earlier cache is discarded and the array is sized to the new list. For
                    // example, with 3 classes, slot 0 is filled and shown now with the current
                    // showType, while slots 1 and 2 stay null until those classes are clicked.
                    reportFragments = new HomeworkReportFragment[classList.size()];
                    HomeworkReportFragment fragment =  HomeworkReportFragment.newInstance(classList.get(0),showType);
                    reportFragments[0] = fragment;
                    showReportFragment(fragment);
                } else {
                    flClassEmpty.setVisibility(View.VISIBLE);
                }
                // The adapter is refreshed in both branches, so the left list always matches
                // classList after a successful response.
                classAdapter.notifyDataSetChanged();
                rlLoadingView.hideLoading();
            } else {
                rlLoadingView.showError(result.getMsg());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            key = getArguments().getString(ARG_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_main_design,
                container, false);
        unbinder = ButterKnife.bind(this, view);
        // The host activity must be MainActivity, because its fragment manager hosts the filter
        // dialog.
        mainActivity = (MainActivity) context;
        initToolbar();
        initClassList();
        // Removes every HomeworkReportFragment still held by the child fragment manager, for
        // example one the system restored. This makes a fresh load start with an empty content
        // frame, and the cache and current fragment are reset to match.
        FragmentTransaction cleanup = getChildFragmentManager().beginTransaction();
        for (Fragment f : getChildFragmentManager().getFragments()) {
            if (f instanceof HomeworkReportFragment) cleanup.remove(f);
        }
        cleanup.commit();
        reportFragments = null;
        currentFragment = null;
        // Initial load of the class list; the report area fills in from onRequestResult.
        rlLoadingView.showLoadingText("正在加载，请稍候...");
        sendRequest(RequestFactory.create(204), this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view fields bound in onCreateView, then cancels the presenter's pending
        // requests.
        unbinder.unbind();
        if (assignHomeworkPresenter != null) {
            assignHomeworkPresenter.cancelAllRequests();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes both classList and reportFragments. The adapter is told the selection
        // and redrawn, then the class's cached report is shown, or created first if this class has
        // not been opened yet.
        selectedPosition = position;
        classAdapter.setSelectedPosition(position);
        classAdapter.notifyDataSetChanged();
        if (reportFragments[position] == null) {
            HomeworkReportFragment fragment =  HomeworkReportFragment.newInstance(classList.get(position),showType);
            reportFragments[position] = fragment;
            showReportFragment(fragment);
        } else {
            showReportFragment(reportFragments[position]);
        }
    }

    @OnClick({R.id.tv_total, R.id.tv_assign_homework})
    public void onViewClicked(View view) {
        // tv_total opens the filter dialog through the host activity's fragment manager;
        // tv_assign_homework hands off to the presenter.
        switch (view.getId()) {
            case R.id.tv_total:
                if (filterDialog != null) {
                    filterDialog.show(mainActivity.getSupportFragmentManager());
                }
                break;
            case R.id.tv_assign_homework:
                assignHomeworkPresenter.requestKindsSilently(true, null);
                break;
        }
    }

}
