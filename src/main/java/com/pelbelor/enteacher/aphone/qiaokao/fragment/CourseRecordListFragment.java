/*
 * A fragment that shows one of three task lists, chosen by an integer page type stored in its
 * arguments. Unrecorded tasks and synced recordings are fetched page by page with request type 503
 * through the host activity. Locally recorded videos are read from a database on a background
 * thread and grouped by task id. Control runs newInstance, onCreate, onCreateView/initViews and
 * onActivityCreated, then into loadData, and results come back to onResponse, onFailure or the
 * database callback, which update the adapter, pageIndex, the loading dialog and the swipe
 * spinner. The unrecorded page also manages a pen connection icon, a QR scan header and camera and
 * location permission dialogs, whose results the host activity passes back.
 */
package com.pelbelor.enteacher.aphone.qiaokao.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.LongSparseArray;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.minobex.blepenlib.BlePenManager;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.eventbus.BlePenConnectionEvent;
import com.pelbelor.enteacher.aphone.qiaokao.activity.CourseRecordListActivity;
import com.pelbelor.enteacher.aphone.qiaokao.activity.QRScanningActivity;
import com.pelbelor.enteacher.aphone.qiaokao.activity.RecordedVideoListActivity;
import com.pelbelor.enteacher.aphone.qiaokao.activity.VideoRecordActivity;
import com.pelbelor.enteacher.aphone.qiaokao.adapter.CourseRecordAdapter;
import com.pelbelor.enteacher.aphone.cache.db.TaskVideoDao;
import com.pelbelor.enteacher.aphone.qiaokao.dialog.ActionWarnDialog;
import com.pelbelor.enteacher.aphone.qiaokao.dialog.BlePenDialog;
import com.pelbelor.enteacher.aphone.request.api.RecordingTaskListRequest;
import com.pelbelor.enteacher.aphone.qiaokao.entity.CourseRecordTaskEntity;
import com.pelbelor.enteacher.aphone.qiaokao.entity.TaskVideoEntity;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.base.BaseFragment;
import zhl.common.base.ProgressDialogFragment;
import zhl.common.base.BasePresenter;
import zhl.common.request.RequestCallback;
import zhl.common.request.Request;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;

/**
 * The fragment is its own listener for swipe refresh, view clicks, item clicks, load-more,
 * permission results and request callbacks, so every callback reads the same pageType, pageIndex
 * and adapter fields. loadData casts the host activity to BasePresenter and the unrecorded page
 * casts it to CourseRecordListActivity, so any other host fails with a ClassCastException.
 */
public class CourseRecordListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener
        , View.OnClickListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener, CourseRecordListActivity.PermissionResultListener, RequestCallback {
    /**
     * Page types given to newInstance. They decide the item layout, the data source and which
     * controls exist. The unrecorded and synced pages request data from the server, with a third
     * argument of 0 and 1 respectively. The recorded page reads the local database.
     */
    public static final int PAGE_TYPE_UNRECORDED = 0;
    public static final int PAGE_TYPE_RECORDED = 1;
    public static final int PAGE_TYPE_RECORDED_SYNCED = 2;

    /**
     * Stays -1 when no arguments are set. No switch case then matches, so the item layout id stays
     * 0 and loadData does nothing.
     */
    private int pageType = -1;
    /**
     * Bundle key written by newInstance and read back in onCreate.
     */
    private static String pageTypeKey = "PAGE_TYPE_KEY";
    /**
     * Request codes passed to ActivityCompat.requestPermissions and matched again in
     * onPermissionsResult once the activity forwards the result.
     */
    public static final int LOCATION_PERMISSION_REQUEST_CODE = 200;
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 100;


    private RecyclerView rv;
    private SwipeRefreshLayout refreshLayout;
    private CourseRecordAdapter adapter;

    /**
     * Zero-based page to request next. It is reset to 0 on activity creation and on refresh, and
     * it goes up only after a full page arrives. A value of 0 also makes a result replace the
     * adapter data instead of being appended.
     */
    public int pageIndex = 0;
    /**
     * Holds the progress dialog from the latest load that asked for one. Later loads without a
     * dialog leave the old reference, and dismissing it again is harmless because the reference is
     * only dismissed, never shown again.
     */
    private ProgressDialogFragment loadingDialog;

    /**
     * Assigned only on the unrecorded page and null on the others, which is why the event handler
     * and onResume check it.
     */
    ImageView penStatusImage;

    public static CourseRecordListFragment newInstance(int type) {
        CourseRecordListFragment f = new CourseRecordListFragment();
        Bundle bundle=new Bundle();
        bundle.putInt(pageTypeKey, type);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments pageType keeps its -1 default.
        if (getArguments() != null) {
            pageType = getArguments().getInt(pageTypeKey, -1);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(inflater== null) {
            return null;
        }
        View contentView = inflater.inflate(R.layout.fragment_course_recording_list, container, false);
        initViews(contentView);
        // Registering here and unregistering in onDestroyView ties event delivery to the view's
        // lifetime. A recreated view registers again only after the earlier unregister.
        EventBus.getDefault().register(this);
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it changes an ImageView. The fragment also calls it directly
     * with a built event to sync the icon with the current connection state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBlePenConnectStatusChange(BlePenConnectionEvent event) {
        if (penStatusImage != null) {
            if (event.isConnected()) {
                penStatusImage.setImageResource(R.drawable.qk_ic_pen_status_connected);
            } else {
                penStatusImage.setImageResource(R.drawable.qk_ic_pen_status_unconnected);
            }
        }
    }


    private void initViews(View contentView) {
        refreshLayout= (SwipeRefreshLayout)contentView.findViewById(R.id.srl_refresh);
        rv = (RecyclerView)contentView.findViewById(R.id.rv_content);
        refreshLayout.setOnRefreshListener(this);

        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        // Stays 0 for an unknown pageType.
        int itemLayoutId = 0;
        switch (pageType) {
            case PAGE_TYPE_UNRECORDED:
                itemLayoutId = R.layout.item_course_unrecord_list;
                break;
            case PAGE_TYPE_RECORDED:
            case PAGE_TYPE_RECORDED_SYNCED:
                itemLayoutId = R.layout.item_course_recorded_list;
                break;
        }
        // Starts with no data. Rows arrive later from loadData's server response or from the
        // database load.
        adapter = new CourseRecordAdapter(itemLayoutId, null);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener)this);

        // Load-more is wired only for the server-backed pages, because the recorded page loads
        // every database row at once.
        if (pageType != PAGE_TYPE_RECORDED) {
            adapter.setOnLoadMoreListener(this, rv);
        }

        if (pageType == PAGE_TYPE_UNRECORDED) {
            penStatusImage = (ImageView) contentView.findViewById(R.id.iv_pen_connect_status);
            penStatusImage.setVisibility(View.VISIBLE);
            penStatusImage.setOnClickListener(this);

            // The icon is set from the current state because a connection event may never arrive
            // for an existing connection. The pen dialog is prepared only when no pen is
            // connected.
            onBlePenConnectStatusChange(new BlePenConnectionEvent(isBlePenConnected(), null));
            if(!isBlePenConnected() && getActivity() != null) {
                BlePenDialog.prepare((Activity) getActivity());
            }

            View headerView = View.inflate(getContext(), R.layout.qk_header_unrecord_qr, null);
            adapter.addHeaderView(headerView);
            // Keeps the QR header shown together with the empty view, so the scan entry stays
            // tappable when the list is empty.
            adapter.setHeaderAndEmpty(true);
            ((CourseRecordListActivity)getActivity()).setPermissionListener(this);
            headerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The camera dialogs must be built first, because startQrScan shows
                    // cameraPermissionDialog when permission is missing and does nothing if it is
                    // still null.
                    showCameraPermissionDialog();
                    startQrScan();
                }
            });
        }

        // Converts 12 dp to pixels once for the decoration. For example, at density 2.0 this gives
        // 24 px.
        final int spacing = dpToPx(12);
        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only adapter position 0 gets top spacing. On the unrecorded page that position
                // is the QR header, because header views count in adapter positions.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = spacing;// 列表中的第一个Item还会上面多一点
                }
                outRect.bottom = spacing;
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load starts from page 0 and is the only one that shows a blocking progress
        // dialog.
        pageIndex = 0;
        loadData(true);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        TaskVideoEntity taskVideoEntity = (TaskVideoEntity)adapter.getItem(position);
        if (taskVideoEntity != null) {
            switch (pageType) {
                case PAGE_TYPE_UNRECORDED:
                    // Without a connected pen, a tap on a task simulates a tap on the pen icon,
                    // which starts the connect flow in onClick instead of opening the recorder.
                    if(!isBlePenConnected()) {
                        penStatusImage.callOnClick();
                    } else {
                        VideoRecordActivity.start2(getActivity(), taskVideoEntity);
                    }
                    break;
                case PAGE_TYPE_RECORDED:
                case PAGE_TYPE_RECORDED_SYNCED:
                    RecordedVideoListActivity.launch(getActivity(), pageType, taskVideoEntity);
                    break;
            }

        }
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel. For example, 12 dp at density
     * 1.5 is 18.0 + 0.5, which gives 18.
     */
    public int dpToPx(float dpValue) {
        return (int) ((dpValue * getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * needProgressDialog is true only for the first load. Refresh and load-more rely on the swipe
     * spinner and the adapter footer. The recorded page ignores the flag, but its database
     * callback still dismisses loadingDialog. Nothing happens while the fragment is detached.
     */
    public void loadData(boolean needProgressDialog) {
        if (getActivity() == null) {
            return;
        }
        switch (pageType) {
            case PAGE_TYPE_UNRECORDED:
                if(needProgressDialog) {
                    loadingDialog = createLoadingDialog();
                }
                ((BasePresenter)getActivity()).execute(RequestFactory.create(503, pageIndex, 0), this);
                break;
            case PAGE_TYPE_RECORDED:
                loadRecordedVideosFromDb();
                break;
            case PAGE_TYPE_RECORDED_SYNCED:
                if(needProgressDialog) {
                    loadingDialog = createLoadingDialog();
                }
                ((BasePresenter)getActivity()).execute(RequestFactory.create(503, pageIndex, 1), this);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Syncs the icon with the manager's live state each time the page returns to the front.
        if (pageType == PAGE_TYPE_UNRECORDED && penStatusImage != null) {
            onBlePenConnectStatusChange(new BlePenConnectionEvent(isBlePenConnected(), null));
        }
        // Reloading on resume lets the recorded list pick up database rows written while another
        // screen was in front.
        if (pageType == PAGE_TYPE_RECORDED) {
            loadRecordedVideosFromDb();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The recorded page also reloads when a pager makes it visible.
        if (isVisibleToUser && pageType == PAGE_TYPE_RECORDED) {
            loadRecordedVideosFromDb();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Reads every stored video off the main thread and collapses rows that share a task_id into
     * the first such row, counting them in upload_count. For example, rows with task ids 7, 7 and
     * 9 become two items: task 7 with upload_count 2 and task 9 with 1. The list keeps first-seen
     * order.
     */
    private void loadRecordedVideosFromDb() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<TaskVideoEntity> result = TaskVideoDao.getInstance().findAll();
                final List<TaskVideoEntity> coursesUnderSameTask = new ArrayList<>();
                if (result != null && result.size() > 0) {
                    LongSparseArray<TaskVideoEntity> uniqueCourseArray = new LongSparseArray<>();
                    for (TaskVideoEntity taskVideoEntity : result) {
                        long taskId = taskVideoEntity.task_id;
                        int index = uniqueCourseArray.indexOfKey(taskId);
                        if (index >= 0) {
                            //拥有相同TaskId的Item只累加上传数量
                            uniqueCourseArray.get(taskId).upload_count++;
                        } else {
                            // Overwrites the stored upload_count on the first row of each task, so
                            // the count reflects only rows read in this pass. The entity objects
                            // returned by the DAO are changed in place.
                            taskVideoEntity.upload_count = 1;
                            uniqueCourseArray.put(taskId, taskVideoEntity);
                            //把每一个独特的Course添加到列表中
                            coursesUnderSameTask.add(taskVideoEntity);
                        }
                    }
                }

                // The result is dropped if the fragment has already left its activity. Otherwise
                // it is posted to the UI thread, because the adapter and views may only be touched
                // there.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The fragment can detach between posting and running this, so it
                            // checks again.
                            if (getContext() == null) {
                                return;
                            }
                            // pageIndex stays 0 on this page because only a server response
                            // increments it, so this always replaces the list.
                            if (pageIndex == 0 && adapter != null) {
                                adapter.setNewData(coursesUnderSameTask);
                            }
                            dismissLoadingDialog(loadingDialog);
                            refreshLayout.setRefreshing(false);
                            // The empty view is set after the data, so an empty result shows the
                            // placeholder layout.
                            adapter.setEmptyView(View.inflate(getContext(), R.layout.tsd_empty_view, null));
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void onResponse(Request request, Response response) {
        // Only request type 503 is handled. The break sits inside the adapter null check, but no
        // later case exists, so control leaves the switch either way.
        if(response.isSuccess()) {
            switch (request.getType()){
                case 503:
                    CourseRecordTaskEntity courseRecordTaskEntity = (CourseRecordTaskEntity)response.getData();
                    if (adapter != null) {
                        if(pageIndex == 0){
                            // Page 0 (first load or refresh) replaces the list, and later pages
                            // append to it.
                            adapter.setNewData(courseRecordTaskEntity.app_task_video_list);
                        }else{
                            adapter.addData((Collection) courseRecordTaskEntity.app_task_video_list);
                        }


                        // A page shorter than RecordingTaskListRequest.pageSize is taken as the last one.
                        // pageIndex moves on only after a full page: with a size of 20, a 20-item
                        // reply makes the next request ask for the following page, while a 13-item
                        // reply ends paging.
                        if(courseRecordTaskEntity.app_task_video_list.size() < RecordingTaskListRequest.pageSize){
                            adapter.loadMoreEnd(true);
                        }else{
                            pageIndex++;
                            adapter.loadMoreComplete();
                        }

                        break;
                    }
            }
        }else{
            // An unsuccessful reply is shown as a toast through the presenter, and the load-more
            // footer is marked failed.
            if(getActivity() != null){
                ((BasePresenter)getActivity()).toast(response.getMessage());
                adapter.loadMoreFail();
            }
        }

        // The loading dialog and the spinner are cleared whatever the outcome, but only while
        // attached.
        if (getActivity() != null) {
            dismissLoadingDialog(loadingDialog);
            refreshLayout.setRefreshing(false);
        }
        adapter.setEmptyView(View.inflate(getContext(), R.layout.tsd_empty_view, null));
    }

    @Override
    public void onFailure(Request request, String errMsg) {
        // A transport failure leaves pageIndex unchanged, so the next load-more asks for the same
        // page again.
        ToastUtils.show(errMsg);
        if (getActivity() != null) {
            dismissLoadingDialog(loadingDialog);
            refreshLayout.setRefreshing(false);
            adapter.loadMoreFail();
        }
        adapter.setEmptyView(View.inflate(getContext(), R.layout.tsd_empty_view, null));
    }

    @Override
    public void onRefresh() {
        // Returning to page 0 makes the next response replace the list rather than append to it.
        pageIndex = 0;
        loadData(false);
    }
    private ProgressDialogFragment createLoadingDialog() {
        // The dialog is shown at once and can't be cancelled, so it stays until a response or
        // failure dismisses it.
        return new ProgressDialogFragment.Builder(getActivity(), R.layout.loading_request_default).setMessage("正在加载").setCancelable(false).show();
    }

    private void dismissLoadingDialog(ProgressDialogFragment dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Uses the current pageIndex, which onResponse already advanced after the previous full
        // page.
        loadData(false);
    }

    /**
     * Below Android M the camera permission is granted at install, so the scanner opens directly.
     * From M up it opens only if permission is already held. Otherwise the explanation dialog is
     * shown, if showCameraPermissionDialog could build it.
     */
    private void startQrScan() {
        if(getContext() == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                QRScanningActivity.start(getContext());
            } else {
                if (cameraPermissionDialog != null) {
                    cameraPermissionDialog.show();
                }
            }
        } else {
            QRScanningActivity.start(getContext());
        }
    }

    /**
     * The permission dialogs explain a request and then make it. The settings dialogs follow a
     * denial and open the app's system settings page. The show methods rebuild all of them on
     * every call.
     */
    private AlertDialog cameraPermissionDialog;
    private AlertDialog locationPermissionDialog;
    private AlertDialog cameraSettingsDialog;
    private AlertDialog locationSettingsDialog;

    /**
     * Despite its name, this only builds the camera explanation dialog and the camera settings
     * dialog and stores both, without showing either. Nothing is built while detached.
     */
    private void showCameraPermissionDialog() {
        if(getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setCancelable(false);
            builder.setMessage(getActivity().getString(R.string.app_name) + "想要使用您的相机用于二维码扫描，拒绝您将无法使用该功能");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    cameraPermissionDialog.dismiss();
                    if (getActivity() != null) {
                        // The result returns through the activity to onPermissionsResult under
                        // CAMERA_PERMISSION_REQUEST_CODE.
                        ActivityCompat.requestPermissions(getActivity(), new String[]{
                                Manifest.permission.CAMERA
                        }, CAMERA_PERMISSION_REQUEST_CODE);
                    }
                }
            });
            cameraPermissionDialog = builder.create();

            builder = new AlertDialog.Builder(getActivity());
            builder.setCancelable(true);
            builder.setMessage("使用相机需要您到设置中点击权限，相机，允许");
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    cameraSettingsDialog.dismiss();
                }
            });
            builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    cameraSettingsDialog.dismiss();
                    if (getActivity() != null) {
                        // A package: URI with this app's package name makes
                        // ACTION_APPLICATION_DETAILS_SETTINGS open this app's details screen.
                        Uri packageURI = Uri.parse("package:" + getActivity().getPackageName());
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        getActivity().startActivity(intent);
                    }
                }
            });
            cameraSettingsDialog = builder.create();
        }
    }

    /**
     * Builds the location counterparts of the camera dialogs the same way, asking for
     * ACCESS_COARSE_LOCATION under LOCATION_PERMISSION_REQUEST_CODE.
     */
    private void showLocationPermissionDialog() {
        if(getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setCancelable(false);
            builder.setMessage(getActivity().getString(R.string.app_name) + "想要使用您的位置信息，拒绝您将无法使用该功能");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    locationPermissionDialog.dismiss();
                    if (getActivity() != null) {
                        ActivityCompat.requestPermissions(getActivity(), new String[]{
                                Manifest.permission.ACCESS_COARSE_LOCATION
                        }, LOCATION_PERMISSION_REQUEST_CODE);
                    }
                }
            });
            locationPermissionDialog = builder.create();

            builder = new AlertDialog.Builder(getActivity());
            builder.setCancelable(true);
            builder.setMessage("使用位置信息需要您到设置中点击权限，定位，允许");
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    locationSettingsDialog.dismiss();
                }
            });
            builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    locationSettingsDialog.dismiss();
                    if (getActivity() != null) {
                        Uri packageURI = Uri.parse("package:" + getActivity().getPackageName());
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        getActivity().startActivity(intent);
                    }
                }
            });
            locationSettingsDialog = builder.create();
        }
    }


    @Override
    public void onPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the unrecorded page reacts. An empty grantResults array is ignored, and only the
        // first entry is read because each request asks for one permission.
        if(pageType == PAGE_TYPE_UNRECORDED && grantResults.length > 0){
            switch (requestCode) {
                case CAMERA_PERMISSION_REQUEST_CODE:
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        QRScanningActivity.start(getContext());
                    } else {
                        // The dialogs are built on demand so the settings dialog exists before
                        // show is called.
                        if (cameraSettingsDialog == null) {
                            showCameraPermissionDialog();
                        }
                        cameraSettingsDialog.show();
                    }
                    break;
                case LOCATION_PERMISSION_REQUEST_CODE:
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        if (getActivity() != null) {
                            BlePenDialog.prepare((Activity) getActivity());
                            // Here the pen dialog is shown through the child fragment manager,
                            // while onClick shows it through the activity.
                            BlePenDialog.newInstance(1).show(getChildFragmentManager());
                        }
                    } else {
                        if (locationSettingsDialog == null) {
                            showLocationPermissionDialog();
                        }
                        locationSettingsDialog.show();
                    }
                    break;
            }
        }
    }

        @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_pen_connect_status:
                // When connected, a tap asks for confirmation and then disconnects. Clearing
                // BlePenDialog.bleDevice makes isBlePenConnected return false from then on, and
                // the icon is updated directly rather than through an event.
                if (isBlePenConnected()) {
                    ActionWarnDialog dialog = ActionWarnDialog.newInstance("操作提醒", "确认要断开点阵笔连接吗？");
                    dialog.setListener(dialog.new ActionWarnListener() {
                        @Override
                        public void onConfirm() {
                            BlePenDialog.bleDevice = null;
                            BlePenManager.getInstance().disconnectAll();
                            penStatusImage.setImageResource(R.drawable.qk_ic_pen_status_unconnected);
                        }
                    }).show(getChildFragmentManager());
                } else {
                    if (getActivity() != null) {
                        // The location dialogs are built first so locationPermissionDialog is
                        // non-null if permission is missing. From Android M up, the pen dialog
                        // opens only once coarse location is granted.
                        showLocationPermissionDialog();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                                BlePenDialog.prepare((Activity) getActivity());
                                BlePenDialog.newInstance(1).show(getActivity());
                            } else {
                                if (locationPermissionDialog != null) {
                                    locationPermissionDialog.show();
                                }
                            }
                        } else {
                            BlePenDialog.prepare((Activity) getActivity());
                            BlePenDialog.newInstance(1).show(getActivity());
                        }
                    }
                }
                break;
        }
    }

    /**
     * Reports a connection only when a device is stored in BlePenDialog.bleDevice and the manager
     * says it is connected. A null device short-circuits the check, so the manager is never asked
     * about null.
     */
    private boolean isBlePenConnected() {
        BlePenManager manager = BlePenManager.getInstance();
        return BlePenDialog.bleDevice != null && manager.isConnected(BlePenDialog.bleDevice);
    }
}
