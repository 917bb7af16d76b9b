/*
 * Shows a paged list of system messages on the teacher home screen, requested ten at a time
 * through sendRequest into a BaseQuickAdapter with load-more. onActivityCreated either rebinds a
 * list saved across recreation or requests page 0. onRequestSuccess then binds or appends each
 * page and advances pageNo, while onLoadMoreRequested and onRefresh ask for the next or the first
 * page. The message list survives recreation through PrefsUtils, and pageNo and hasMore through
 * the saved Bundle. A row button either opens re-upload or starts re-recording after a permission
 * check.
 */
package com.pelbelor.enteacher.aphone.qiaokao.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tbruyelle.rxpermissions2.Permission;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.activity.AddDynamicActivity;
import com.pelbelor.enteacher.aphone.qiaokao.activity.VideoRecordActivity;
import com.pelbelor.enteacher.aphone.qiaokao.adapter.TeacherHomeSystemMessageAdapter;
import com.pelbelor.enteacher.aphone.qiaokao.entity.SystemMessage;
import com.pelbelor.enteacher.aphone.qiaokao.entity.TaskVideoEntity;
import com.pelbelor.enteacher.aphone.qiaokao.eventbus.EventMarker;
import com.pelbelor.enteacher.aphone.qiaokao.eventbus.HomeRefreshEvent;
import com.pelbelor.enteacher.aphone.qiaokao.utils.RecyclerItemAnimator;
import com.pelbelor.enteacher.aphone.qiaokao.utils.PageTemplates;
import com.pelbelor.enteacher.aphone.utils.PermissionHelper;

import io.reactivex.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.request.AbsResult;
import zhl.common.request.RequestFactory;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;
import zhl.common.utils.PrefsUtils;
import zhl.common.utils.DensityUtils;

/**
 * @Description：首页-消息-系统消息
 */
public class TeacherHomeSystemMessageFragment extends TeacherHomeBaseFragment
        implements BaseQuickAdapter.OnItemClickListener , SwipeRefreshLayout.OnRefreshListener, RequestCallback2,
        BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Items per page; a reply shorter than this marks the last page.
     */
    private static final int PAGE_SIZE = 10;
    private static final String PAGE_NO_KEY = "KEY_PAGE_NO";
    /**
     * Preference key for the saved message list. The list is kept outside the Bundle and removed
     * as soon as it is read back, or on a fresh start.
     */
    private static final String DATAS_KEY = "KEY_DATAS_TEACHER_HOME_SYSTEM_MESSAGE_FRAGMENT";
    private static final String HAS_MORE_KEY = "KEY_HAS_MORE";
    Unbinder unbinder;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout srlRefresh;
    private TeacherHomeSystemMessageAdapter adapter;
    /**
     * Zero-based number of the next page to request; onRefresh resets it to 0 and every successful
     * reply increments it.
     */
    private int pageNo;
    /**
     * Only holds a list restored from preferences; pages loaded later live in the adapter.
     */
    private List<SystemMessage> messages;
    /**
     * Built on first use and shown again for every later denial.
     */
    private AlertDialog permissionDialog;

    /**
     * Cleared when a page comes back short; after a restore it decides whether load-more is closed
     * at once.
     */
    private boolean hasMore = true;

    /**
     * 加载数据
     */
    private void requestData(boolean refresh) {
        // Only the first load shows the spinner; refresh and load-more pass false.
        if(refresh) {
            srlRefresh.setRefreshing(true);
        }
        // The request carries the current pageNo, so callers set it first: onRefresh resets it to
        // 0, and load-more relies on the increment made in onRequestSuccess.
        sendRequest(RequestFactory.create(532, pageNo, PAGE_SIZE), this);
    }

    public static TeacherHomeSystemMessageFragment newInstance() {
        return new TeacherHomeSystemMessageFragment();
    }

    private void restoreState(Bundle savedInstanceState){
        pageNo = savedInstanceState.getInt(PAGE_NO_KEY);
        hasMore = savedInstanceState.getBoolean(HAS_MORE_KEY);
        // The list comes from preferences, not the Bundle, and its entry is deleted right after
        // reading so a later recreation cannot pick up this copy again.
        messages = (List<SystemMessage>) PrefsUtils.getObject(getContext(), DATAS_KEY);
        PrefsUtils.remove(getContext(), DATAS_KEY);
    }

    @SuppressWarnings("all")
    private void bindData(List<SystemMessage> data) {
        // The adapter is built once per view. Later calls only replace its data.
        if (null == adapter) {
            // A 15dp spacer height, converted to pixels for the screen's density.
            int bottom = DensityUtils.dp2px(getContext(), 15.0F);
            adapter = new TeacherHomeSystemMessageAdapter(R.layout.qk_item_teacher_home_message);
            adapter.setEmptyView(View.inflate(getContext(), R.layout.tsd_empty_view, null));
            // Width 0 and height bottom make the header and footer blank spacers above the first
            // message and below the last one.
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(0, bottom);
            View headerView = new View(getContext());
            headerView.setLayoutParams(params);
            View footerView = new View(getContext());
            footerView.setLayoutParams(params);
            adapter.addHeaderView(headerView);
            adapter.addFooterView(footerView);
            // While there are no messages, only the empty view shows, without the two spacers.
            adapter.setHeaderFooterEmpty(false, false);
            adapter.setOnItemClickListener(this);
            adapter.setOnItemChildClickListener(this);
            rvContent.setAdapter(adapter);
            rvContent.setItemAnimator(new RecyclerItemAnimator());
            // Registers this fragment as the load-more listener for scrolling on rvContent.
            adapter.setOnLoadMoreListener(this, rvContent);
        }
        // setNewData replaces the list rather than appending to it. For that reason bindData is
        // used only for page 0 and for a restored list.
        adapter.setNewData(data);
    }

    private void showPermissionDialog(){
        if (permissionDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setCancelable(true);
            builder.setMessage(getString(R.string.request_permission_setting, getString(R.string.app_name), getString(R.string.permission_content)));

            builder.setNegativeButton("取消", permissionDialogClick);
            builder.setPositiveButton("设置", permissionDialogClick);

            permissionDialog = builder.create();
        }

        permissionDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void autoRefresh(EventMarker event) {
        // A missing parent counts as visible, so a fragment without a parent refreshes whenever it
        // is visible itself.
        Fragment parentFragment = getParentFragment();
        boolean parentVisible = true;
        if(parentFragment != null){
            parentVisible = parentFragment.isVisible();
        }
        // Other EventMarker types, and events that arrive while this fragment or its parent is
        // hidden, are ignored.
        if(event instanceof HomeRefreshEvent && isVisible() && parentVisible){
            onRefresh();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position ){
        // position indexes the data list, not the adapter rows, which start with a header spacer.
        SystemMessage message = (SystemMessage) adapter.getData().get(position);

        switch (view.getId()){
            case R.id.btn_re_record:
                if (message.message_type == 1){ // 1、重新上传
                    AddDynamicActivity.start(getActivity());
                } else { // 2、录课重录
                    // Copies the five fields the recording screen needs from the message.
                    TaskVideoEntity taskVideoEntity = new TaskVideoEntity();
                    taskVideoEntity.name = message.name;
                    taskVideoEntity.ques_name = message.ques_name;
                    taskVideoEntity.module_name = message.module_name;
                    taskVideoEntity.ques_guid = message.ques_guid;
                    taskVideoEntity.template = message.template;
                    String permissions[]={
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.ACCESS_COARSE_LOCATION};
                    // If every permission is held, recording starts directly. Otherwise one
                    // result for all of them arrives in accept().
                    if (!PermissionHelper.from(getActivity()).hasPermissions(permissions)){
                        PermissionHelper.from(getActivity()).requestPermissions(new Consumer<Permission>() {
                            @Override
                            public void accept(Permission permission) throws Exception {
                                if (permission.granted) {
                                    VideoRecordActivity.startRecord(getContext(),taskVideoEntity, PageTemplates.getTemplate(message.template).getRecordType());
                                }else {
                                    // A denial for which the system would still show its own
                                    // prompt does nothing. Otherwise the dialog that leads to app
                                    // settings is shown.
                                    if (!permission.shouldShowRequestPermissionRationale){
                                        showPermissionDialog();
                                    }
                                }
                            }
                        },permissions);
                    } else {
                        VideoRecordActivity.startRecord(getContext(),taskVideoEntity, PageTemplates.getTemplate(message.template).getRecordType());
                    }
                }
                break;
            case R.id.ll_show_more:
                // Toggles whether this message's reason text is expanded.
                message.reasonShowing = !message.reasonShowing;
                // Adapter rows count the header spacer, so data position 2 is redrawn at adapter
                // position 3.
                adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        //取消当前的触摸事件
        rvContent.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0f, 0f, 0));
        // Requests the page pageNo points to after the last success, without the spinner.
        requestData(false);
    }

    @Override
    public void onRefresh() {
        //下拉刷新
        pageNo=0;
        hasMore = true;
        // Pull-to-refresh is switched off in onActivityCreated, so this runs from autoRefresh.
        // With pageNo at 0, the reply replaces the whole list through bindData.
        requestData(false);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_teacher_home, container, false);
        // Fills rvContent and srlRefresh; the returned unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onRequestSuccess(Request2 request2, AbsResult data) {
        // When getR() is false, the message is shown as a toast and any pending load-more is
        // marked failed.
        if(data.getR()){
            List<SystemMessage> messages = (List<SystemMessage>) data.getT();
            // Page 0 builds or refills the adapter. Later pages append to the adapter that page 0
            // created and close the load-more spinner.
            if (pageNo == 0) {
                bindData(messages);
            } else {
                if (null != messages) {
                    adapter.addData(messages);
                }
                adapter.loadMoreComplete();
            }

            // Example: with PAGE_SIZE 10, a reply of 7 items, or a null one, ends load-more and
            // clears hasMore. A reply of exactly 10 leaves load-more open for another request.
            if (null == messages || messages.size() < PAGE_SIZE) {
                adapter.loadMoreEnd();
                hasMore = false;
            }
            // Advanced even after the last page, so pageNo always equals the number of pages
            // received since the last reset.
            pageNo++;
        }else{
            showToast(data.getMsg());
            if (adapter != null) {
                adapter.loadMoreFail();
            }
        }
        // Stops the spinner after success and failure alike.
        srlRefresh.setRefreshing(false);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        } else {
            // On a fresh start, any list an earlier instance left in preferences is dropped.
            PrefsUtils.remove(getContext(), DATAS_KEY);
        }

        rvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        rvContent.setClipChildren(false);
        srlRefresh.setOnRefreshListener(this);
        srlRefresh.setColorSchemeColors(0x1DC9DF);
        // The swipe gesture is off; the widget is used only for its spinner.
        srlRefresh.setEnabled(false);

        // A restored non-empty list is shown without a request, and load-more is closed at once if
        // that list had already reached its end. An empty or missing list starts over from page 0.
        if(messages != null && messages.size() > 0) {
            bindData(messages);
            if(!hasMore && adapter != null) {
                adapter.loadMoreEnd();
            }
        }else {
            pageNo = 0;
            hasMore = true;
            requestData(true);
        }
    }

    @Override
    public void onRequestFail(Request2 request2, String errMsg) {
        showToast(errMsg);
        if (adapter != null) {
            adapter.loadMoreFail();
        }
        srlRefresh.setRefreshing(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the next view builds a new adapter for its new RecyclerView.
        adapter = null;
        unbinder.unbind();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (adapter != null) {
            // The whole list is written under one fixed key, so every instance of this fragment
            // shares that single preference slot.
            PrefsUtils.putObject(getContext(), DATAS_KEY, adapter.getData());
        }
        outState.putInt(PAGE_NO_KEY, pageNo);
        outState.putBoolean(HAS_MORE_KEY, hasMore);
    }

    /**
     * Serves both dialog buttons; the which value tells them apart.
     */
    private DialogInterface.OnClickListener permissionDialogClick = new DialogInterface.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(DialogInterface dialog, int which) {

            switch (which){
                case AlertDialog.BUTTON_POSITIVE:
                    permissionDialog.dismiss();
                    // Opens this app's details page in system settings, where permissions can be
                    // granted.
                    Uri packageURI = Uri.parse("package:" + getActivity().getPackageName());
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                    startActivity(intent);
                    break;
                case AlertDialog.BUTTON_NEGATIVE:
                    permissionDialog.dismiss();
                    break;
            }
            // Reports the click to the analytics helper after it has been handled.
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        }
    };
}
