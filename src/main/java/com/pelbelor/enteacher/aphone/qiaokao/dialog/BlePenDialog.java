/*
 * Shows a dialog that scans for Bluetooth pens, lists only the found pens named in a server reply,
 * and lets the user connect one before continuing. Each scan registers a PenCallback, clears the
 * list and starts PenCommander scanning. The first pen reported through onPenStatus is stored in
 * foundPens and its MAC is sent as request 521. The reply's pen_model_list filters foundPens into
 * the list, and a listed pen matching the saved bleMac is connected automatically. When onPenInfo
 * arrives, the MAC is saved per user, the static bleMac and TSD_CONNECTED_PEN are updated, a
 * BlePenConnectionEvent is posted and the confirm button is enabled.
 */
package com.pelbelor.enteacher.aphone.qiaokao.dialog;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrilor.bpen.bluetooth.PenCommander;
import com.dalrilor.bpen.model.Pen;
import com.dalrilor.bpen.model.PointData;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.minobex.blepenlib.data.BleDevice;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.activity.VideoRecordActivity;
import com.pelbelor.enteacher.aphone.qiaokao.entity.EnablePens;
import com.pelbelor.enteacher.aphone.qiaokao.eventbus.BlePenConnectionEvent;
import com.pelbelor.enteacher.aphone.utils.PenCallback;
import com.pelbelor.enteacher.aphone.utils.PenListenerManager;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zhl.common.base.ProgressDialogFragment;
import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.ViewHolder;
import zhl.common.oauth.OauthApplicationLike;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;
import zhl.common.request.RequestManager;
import zhl.common.request.Request2;
import zhl.common.utils.PrefsUtils;

/**
 * Acts as the click listener for the buttons, the item-click listener for the pen list and the
 * callback for request 521, so all three routes land in this instance and share its fields.
 */
public class BlePenDialog extends BaseFragmentDialog implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener,RequestCallback2 {
    /**
     * Fragment tag used by showDialog and findDialog; showDialog dismisses any earlier dialog
     * under this tag before adding the new one.
     */
    public static final String TAG = "BlePenDialogTag";
    public static final int CODE_MINUS_26 = -26;
    public static final int CODE_MINUS_25 = -25;
    public static final int CODE_MINUS_114 = -114;
    private static final String KEY_PROOFED = "KEY_PROOFED";
    private static final String KEY_BTN_QUIT = "KEY_BTN_QUIT";
    private static final String KEY_BTN_ENTER = "KEY_BTN_ENTER";
    /**
     * Read in convertView and again on iv_close. Value 1 selects the close-only layout; any other
     * value, including the 0 default when the argument is absent, selects the record layout.
     */
    private static final String KEY_TYPE = "KEY_TYPE";
    /**
     * Prefix of the preference key with the user id appended, so user 42 stores under
     * "KEY_SAVE_PEN_MAC-42" and each user keeps a separate saved pen.
     */
    public static final String KEY_SAVE_PEN_MAC = "KEY_SAVE_PEN_MAC-";
    private BaseQuickAdapter adapter;
    private ProgressDialogFragment progressDialogFragment;
    /**
     * Set in onPenInfo to the pen that last reported its info; public and static, so it can be
     * read without a dialog instance, and this class never clears it.
     */
    public static Pen TSD_CONNECTED_PEN;
    /**
     * The pen device of the blepenlib connection that the recording screens check; null while
     * none is connected.
     */
    public static BleDevice bleDevice;
    /**
     * Read once, when the class is first loaded, under the user id current at that moment;
     * onPenInfo later overwrites it. onRequestResult auto-connects the listed pen whose MAC equals
     * it, and onItemClick compares taps against it to decide whether to switch pens.
     */
    public static String bleMac = PrefsUtils.getString(App.getAppContext(), KEY_SAVE_PEN_MAC + OauthApplicationLike.getUserId());
    private Button btConfirm;
    private TextView tvDes;
    private View loadingView;
    private Animation rotateAnim;
    private View.OnClickListener onBtnOkClickListener;
    private View.OnClickListener onBtnCancelClickListener;
    /**
     * Set by the first onPenScanned call of a scan and cleared by resetList, so each scan sends
     * request 521 at most once.
     */
    private boolean isFound=false;
    private final Object FOUND_LOCK=new Object();
    /**
     * True only while a connection started by connectPen(pen, true) is pending;
     * onGattConnectionChanged uses it to decide whether a failure is reported and the scan
     * restarted.
     */
    private boolean isAutoCinnecting=false;
    /**
     * Pens seen by onPenScanned, keyed by MAC. resetList does not clear this map, so pens from
     * earlier scans can still be matched by a later 521 reply.
     */
    private Map<String,Pen> foundPens=new HashMap<>();



    /**
     * Only the first pen reported after resetList() starts the server check (request 521). Later
     * reports are ignored until the next scan clears isFound. The entry keyed by pen.getMac() always
     * holds the latest Pen object.
     */
    private void onPenScanned(Pen pen){
        // Holding the lock makes the check and the set of isFound a single step, so two reports
        // cannot both pass the check.
        synchronized (FOUND_LOCK){
            if(!isFound){
                isFound=true;
                foundPens.remove(pen.getMac());
                foundPens.put(pen.getMac(),pen);
                Request2 request2 = RequestFactory.createRequest(521, pen.getMac());
                if (request2 != null) {
                    RequestManager.execute(request2, this);
                }
                // Also schedules the list redraw and stopScan 500 ms later, so scanning ends
                // shortly after the first pen is reported, whether or not the reply has arrived.
                refreshAfterDelay();


            }
        }
    }

    /**
     * Returns null when no fragment is registered under TAG.
     */
    public static BlePenDialog findDialog(FragmentManager fragmentManager) {
        return (BlePenDialog) fragmentManager.findFragmentByTag(TAG);
    }

    /**
     * Does nothing until showProgress has created a progress fragment.
     */
    private void dismissProgress() { // 关闭转圈提示弹出框
        if (progressDialogFragment != null) {
            progressDialogFragment.dismiss();
        }
    }

    /**
     * Returns false once the fragment has no activity, which also makes onClick skip stopScan and
     * makes bt_refresh show the unsupported toast.
     */
    private boolean isBluetoothSupported() {
        if (getActivity() == null) {
            return false;
        }
        PackageManager packageManager = getActivity().getApplicationContext().getPackageManager();
        return packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH);
    }

    /**
     * Passes false: no progress dialog is shown and isAutoCinnecting is cleared, so a failed
     * reconnect is not reported by onGattConnectionChanged.
     */
    private void reconnectPen(Pen pen) {
        connectPen(pen, false);
    }

    /**
     * Type 1 builds the close-only variant laid out in convertView.
     */
    public static BlePenDialog newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, type);
        BlePenDialog dialog = new BlePenDialog();
        dialog.setArguments(bundle);
        dialog.setWidth(315);
        return dialog;
    }

    /**
     * Custom labels for the finish and confirm buttons; a non-empty label overrides the default
     * text in convertView.
     */
    public static BlePenDialog newInstance(String btnQuitStr, String btnEnterStr) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_BTN_QUIT, btnQuitStr);
        bundle.putString(KEY_BTN_ENTER, btnEnterStr);
        BlePenDialog dialog = new BlePenDialog();
        dialog.setArguments(bundle);
        dialog.setWidth(315);
        return dialog;
    }

    /**
     * proofed picks the confirm label between continuing recording and recording a proofreading;
     * KEY_TYPE is absent here, so the record layout is used.
     */
    public static BlePenDialog newInstance(boolean proofed) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_PROOFED, proofed);
        BlePenDialog dialog = new BlePenDialog();
        dialog.setArguments(bundle);
        dialog.setWidth(315);
        return dialog;
    }
    
    @Override
    public int intLayoutId() {
        return R.layout.dialog_ble_pen;
    }
    
    @Override
    public void convertView(ViewHolder holder, BaseFragmentDialog dialog) {
        // Without arguments or an activity nothing is bound, leaving btConfirm, tvDes, loadingView
        // and adapter null.
        if(getArguments() == null || getActivity() == null) return;
        Button btRefresh = holder.findView(R.id.bt_refresh);

        Button btFinish = holder.findView(R.id.bt_finish);
        ImageView ivClose = holder.findView(R.id.iv_close);
        tvDes=holder.findView(R.id.tv_dialog_ble_pen_des);
        btConfirm = holder.findView(R.id.bt_ok);
        int type = getArguments().getInt(KEY_TYPE);
        boolean hasProofed=getArguments().getBoolean(KEY_PROOFED);
        // Label precedence: proofed sets the default, type 1 replaces it with close, and a
        // non-empty KEY_BTN_ENTER replaces either.
        if(hasProofed){
            btConfirm.setText("继续录制");
        }else {
            btConfirm.setText("录制校对");
        }
        // Type 1 hides every action button and spacer except refresh, leaving the close icon as
        // the exit; bt_close gets its listener only in this branch.
        if(type == 1){
            btConfirm.setText("关闭");
            ivClose.setVisibility(View.VISIBLE);
            holder.findView(R.id.bt_finish).setVisibility(View.GONE);
            holder.findView(R.id.v_space1).setVisibility(View.GONE);
            holder.findView(R.id.bt_ok).setVisibility(View.GONE);
            holder.findView(R.id.v_space2).setVisibility(View.GONE);
            holder.findView(R.id.bt_close).setVisibility(View.GONE);
            holder.findView(R.id.v_space3).setVisibility(View.GONE);
            holder.setOnClickListener2(R.id.bt_close,this);

        }
        // The close icon gets a listener in every type; onClick decides what it does from
        // KEY_TYPE.
        holder.setOnClickListener2(R.id.iv_close,this);
        String cancelText=getArguments().getString(KEY_BTN_QUIT);
        String confirmText=getArguments().getString(KEY_BTN_ENTER);

        if(!TextUtils.isEmpty(cancelText)){
            btFinish.setText(cancelText);
        }
        if(!TextUtils.isEmpty(confirmText)){
            btConfirm.setText(confirmText);
        }

        btRefresh.setOnClickListener(this);
        btConfirm.setOnClickListener(this);
        holder.findView(R.id.bt_finish).setOnClickListener(this);
        RecyclerView rv = holder.findView(R.id.rv_bel_pens);
        loadingView = holder.findView(R.id.iv_loading);

        // Loaded once per view; resetList starts it on loadingView and refreshAfterDelay clears
        // it.
        rotateAnim = AnimationUtils.loadAnimation(getContext(), R.anim.tsd_rotate );
        rotateAnim.setInterpolator(new LinearInterpolator());
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter field is assigned here; onRequestResult, resetList and updateEmptyView check
        // it for null because they may run before this point.
        rv.setAdapter(adapter = new PenListAdapter(R.layout.tsd_item_ble_pen));
        adapter.setOnItemClickListener(this);
        updateEmptyView();
        // Only warns; onActivityCreated still calls startScan, which shows its own toast in this
        // case.
        if(!isBluetoothSupported()){
            ToastUtils.showTextToast("请检查设备是否支持蓝牙");
        }
        // Also set in onCreate, onActivityCreated and onResume, so back presses and outside
        // touches never close the dialog; only its buttons do.
        setCancelable(false);
    }
    @Override
    public BaseFragmentDialog showDialog(FragmentManager fm) {
        Fragment prev = fm.findFragmentByTag(TAG);
        if (prev instanceof BlePenDialog) {
            ((BlePenDialog)prev).dismiss();
        }
        // If show throws, for example after the manager has saved its state, the fragment is added
        // with commitAllowingStateLoss instead, so the dialog still appears but may not survive a
        // state restore.
        try {
            super.show(fm, TAG);
        } catch (Exception e) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(this, TAG);
            ft.commitAllowingStateLoss();
        }
        return this;
    }

    /**
     * 连接笔
     */
    void connectPen(final Pen pen, boolean success) {
        // success true marks a user-started connection: it shows the progress dialog and lets
        // onGattConnectionChanged report a failure and rescan.
        isAutoCinnecting=success;
        if(!isDetached()){
            if(success){
                showProgress("正在连接");
            }
        }
        // connectDevice runs 500 ms later, posted on btConfirm so it runs on the UI thread;
        // btConfirm must already be bound by convertView.
        btConfirm.postDelayed(new Runnable() {
            @Override
            public void run() {
                PenCommander.connectDevice(App.getAppContext(),pen.getMac());
            }
        },500);
    }

    /**
     * Handles only successful type 521 replies. A pen is listed only if its getMac() value appears in
     * pens.pen_model_list and it was also collected in foundPens during this scan.
     */
    @Override
    public void onRequestResult(Request2 request2, AbsResult absResult) {
        if (absResult.getR()) {
            if (request2.getType() == 521) {
                // The cast relies on a successful 521 reply carrying EnablePens.
                EnablePens pens = (EnablePens) absResult.getT();
                if(adapter == null) return;
                List<Pen> devices = adapter.getData();

                List<String> blueNames = pens.pen_model_list; // 当前老师绑定笔所对应的蓝牙

                // Example: foundPens holds {A}, the reply lists [A, B] and the list holds an older
                // A row; A replaces that row, B is skipped because it was not found in a scan.
                for (String isExit : blueNames) {
                    Pen device=foundPens.get(isExit);
                    if (device != null) {

                        // Walks backwards so removing an entry does not shift the items still to
                        // be checked. Any row with the same getMac() value is dropped before the new
                        // Pen is added, so each pen appears once.
                        for (int i = devices.size() - 1; i >= 0; i--) { // 判断是否有重复的
                            Pen device_i = devices.get(i);
                            if (device_i.getMac().equals(device.getMac())) {
                                devices.remove(device_i);
                            }
                        }
                        // devices is the adapter's own list, so this edits the displayed data in
                        // place before the redraw below.
                        devices.add(device);

                        // 自动连接上次保存的笔
                        if(device.getMac().equals(bleMac)){
                            // Auto-connect passes false, so it shows no progress dialog and a
                            // failure is not reported.
                            connectPen(device,false);
                        }
                    }
                }
                // Receives the adapter's own list, so the effect is a full redraw with the edited
                // rows.
                adapter.setNewData(devices);
                updateEmptyView();
            }
        }
    }

    @Override
    public void onRequestError(Request2 request2, String s) {
        // Falls back to a generic message when the server sends none; the list is left as it was.
        ToastUtils.showTextToast(TextUtils.isEmpty(s) ? "获取笔信息失败" : s);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setCancelable(false);
        // startScan uses loadingView and btConfirm bound in convertView, so the first scan starts
        // here rather than in onCreate.
        startScan();
        // When hasConnectedPen already returns true on creation, confirm is enabled without waiting for
        // onPenInfo.
        if(PenCommander.hasConnectedPen(App.getAppContext())){
            btConfirm.setEnabled(true);
        }
    }
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        // stopScan runs before every click is handled, whichever button was pressed.
        if (isBluetoothSupported()) {
            PenCommander.stopScan(App.getAppContext());
        }
        switch (v.getId()){
            case R.id.bt_close:
                // bt_close runs the OK listener, not the cancel one, before dismissing.
                if(onBtnOkClickListener != null) {
                    onBtnOkClickListener.onClick(v);
                }
                dismiss();
                break;
            // Confirm acts only when hasConnectedPen returns true; otherwise the click is ignored and the
            // dialog stays open.
            case R.id.bt_ok:
                if(PenCommander.hasConnectedPen(App.getAppContext())){
                    if(getActivity() instanceof VideoRecordActivity) {
                        ((VideoRecordActivity) getActivity()).onPenConfirmed();
                    }
                    if(onBtnOkClickListener != null) {
                        onBtnOkClickListener.onClick(v);
                    }
                    dismiss();
                }
                break;
            // With a cancel listener only that listener runs and the dialog stays open; otherwise
            // the host activity is finished and the dialog dismissed.
            case R.id.bt_finish:
                if(onBtnCancelClickListener != null) {
                    onBtnCancelClickListener.onClick(v);
                }else {
                    if(getActivity()!=null){
                        getActivity().finish();
                    }
                    dismiss();
                }
                break;
            // The scan was just stopped above, so this starts a fresh one, clearing the list and
            // adding another PenCallback.
            case R.id.bt_refresh:
                if (isBluetoothSupported()) {
                    startScan();
                }else{
                    ToastUtils.showTextToast("请检查设备是否支持蓝牙");
                }
                break;
            // In type 1 the close icon behaves like bt_close. Otherwise it behaves like confirm,
            // or, if hasConnectedPen returns false, it dismisses the dialog and finishes the activity.
            case R.id.iv_close:
                int typeDialog = getArguments().getInt(KEY_TYPE);
                if(typeDialog==1){
                    if(onBtnOkClickListener != null) {
                        onBtnOkClickListener.onClick(v);
                    }
                    dismiss();

                }else {
                    if(PenCommander.hasConnectedPen(App.getAppContext())){
                        if(getActivity() instanceof VideoRecordActivity) {
                            ((VideoRecordActivity) getActivity()).onPenConfirmed();
                        }
                        if(onBtnOkClickListener != null) {
                            onBtnOkClickListener.onClick(v);
                        }
                        dismiss();
                    }else {
                        dismiss();
                        getActivity().finish();
                    }
                }
                break;
            default:;
        }
        // Analytics tracking runs after every branch, since no case returns early.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    /**
     * 开始扫描
     */

    private void startScan() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null && isBluetoothSupported()) {
            boolean enable = bluetoothAdapter.isEnabled();//蓝牙是否开启
            // enable() only requests the switch and the method returns without scanning; the list
            // stays empty until refresh is tapped once Bluetooth is on.
            if (!enable) {
                bluetoothAdapter.enable();
                updateEmptyView();
                return;
            }
            // Each call adds a new PenCallback to the shared PenListenerManager; every handler
            // below moves its work to the UI thread and skips it when the activity is gone.
            PenListenerManager.Companion.getInstance().addListener(new PenCallback() {
                @Override
                public void onGattConnectionChanged(@NonNull BluetoothGatt gatt, int status, int newState) {
                    if (getActivity() != null)
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgress();
                            if(isAdded()){
                                // Progress is dismissed on every connection change. Only a
                                // failed connection started from a list tap (isAutoCinnecting)
                                // reports failure and restarts the scan.
                                if(isAutoCinnecting){
                                    if(status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothGatt.STATE_CONNECTED){
                                        isAutoCinnecting=false;
                                    }else{
                                        ToastUtils.showTextToast(getString(R.string.tsd_connect_fail));
                                        startScan();
                                    }
                                }
                            }
                        }
                    });
                }

                @Override
                public void onPenConnected(@NonNull Pen pen, int rssi, int connectionStatus) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyDataSetChanged();
                                // Confirm stays disabled from the link coming up until onPenInfo,
                                // so the user cannot proceed before the pen is identified and
                                // saved.
                                btConfirm.setEnabled(false);
                                EventBus.getDefault().post(new BlePenConnectionEvent(false,false,pen));
                            }
                        });
                    }
                }

                @Override
                public void onPenInfo(@NonNull Pen pen, int model, int color) {
                    if (getActivity() != null){
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgress();
                                adapter.notifyDataSetChanged();
                                // Uses the same preference key as the static initializer of
                                // bleMac, so a later session auto-connects this pen when the
                                // server lists it.
                                bleMac = pen.getMac();
                                TSD_CONNECTED_PEN = pen;
                                btConfirm.setEnabled(true);
                                EventBus.getDefault().post(new BlePenConnectionEvent(true,pen));
                                if(getContext() != null) {
                                    PrefsUtils.putString(getContext(), KEY_SAVE_PEN_MAC + OauthApplicationLike.getUserId(), pen.getMac());
                                }
                            }
                        });
                    }
                }

                @Override
                public void onPenStatus(@NonNull Pen pen, int applicationStatus) {
                    if(getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Pens reported through onPenStatus are treated as scan results.
                                onPenScanned(pen);
                            }
                        });
                    }
                }

                // The remaining callbacks do nothing in this dialog.
                @Override
                public void onPenStatusChanged(int i) {

                }

                @Override
                public void onPenReady() {

                }

                @Override
                public void onReset() {

                }

                @Override
                public void onPenNameReceived(@Nullable String s) {

                }

                @Override
                public void onDeviceError(@Nullable String s) {

                }

                @Override
                public void onProgress(int i) {

                }

                @Override
                public void onMessage(@Nullable String s) {

                }

                @Override
                public void onStart() {

                }

                @Override
                public void onStop() {

                }

                @Override
                public void onBatteryLevelChanged(int i) {

                }

                @Override
                public void onVoltageChanged(float v) {

                }

                @Override
                public void onPointAdded(float v, float v1, float v2, int i) {

                }

                @Override
                public void onPointsUpdated(@Nullable List<PointData> list) {

                }

                @Override
                public void onPointsCached(@Nullable List<PointData> list) {

                }

                @Override
                public void onPointsReceived(@Nullable List<PointData> list) {

                }

                @Override
                public void onPointsBatch(@Nullable List<PointData> list, int i) {

                }
            });
            // resetList runs before startScan, so isFound is already cleared when the first report
            // of this scan arrives.
            resetList();
            PenCommander.startScan(App.getAppContext());
        } else {
            // Reached when no adapter exists or the feature is missing; no callback is added and
            // no scan starts.
            ToastUtils.showTextToast("检查设备是否支持蓝牙");
            updateEmptyView();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
    }

    /**
     * After 500 ms the list is redrawn, the loading spinner is stopped and stopScan is called.
     */
    private void refreshAfterDelay(){
        btConfirm.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
                // Stops the spinner started by resetList and hides it.
                loadingView.clearAnimation();
                loadingView.setVisibility(View.INVISIBLE);
                updateEmptyView();
                PenCommander.stopScan(App.getAppContext());
            }
        },500);
    }

    /**
     * Clears the list, keeps the current pen if hasConnectedPen reports true, and reopens onPenScanned for
     * the new scan by resetting isFound.
     */
    private void resetList(){
        if(adapter!=null){
            // The list is cleared and, when a pen is connected, refilled with that pen alone, so
            // it stays visible during the new scan.
            adapter.setNewData(null);
            if(PenCommander.hasConnectedPen(App.getAppContext())){
                adapter.addData(PenCommander.getConnectedPen());
            }
        }
        isFound=false;
        loadingView.startAnimation(rotateAnim);
        loadingView.setVisibility(View.VISIBLE);
    }

    private void updateEmptyView(){
        if(tvDes==null || adapter==null){
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvDes.getLayoutParams();
        // With no rows the description is centred in its parent; once rows exist it is only
        // centred horizontally.
        if((adapter.getData()==null)|| (adapter.getData().size()==0)){
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
        }else{

            params.removeRule(RelativeLayout.CENTER_IN_PARENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
    }

    /**
     * A non-null listener replaces the default finish-and-dismiss behaviour of bt_finish.
     */
    public void setCancelClickListener(View.OnClickListener onBtnCancelClickListener) {
        this.onBtnCancelClickListener = onBtnCancelClickListener;
    }

    /**
     * Runs before dismiss on bt_close, on confirm when a pen is connected, and on iv_close in type
     * 1 or with a connected pen.
     */
    public void setOkClickListener(View.OnClickListener onBtnOkClickListener) {
        this.onBtnOkClickListener = onBtnOkClickListener;
    }

    private void showProgress(String msg) { // 显示转圈提示弹出框
        // Dismisses any earlier progress first so the field only refers to the one now shown.
        dismissProgress();
        progressDialogFragment=new ProgressDialogFragment.ProgressDialogBuilder(getActivity(),R.layout.loading_request_default).setMessage(msg).setCancelable(false).show();
    }

    private class PenListAdapter extends BaseQuickAdapter<Pen, BaseViewHolder> {


        PenListAdapter(@LayoutRes int layoutResId) {
            super(layoutResId);
        }

        /**
         * The badge comes from the global hasConnectedPen state, not from the row's pen, so every row shows
         * the same connection text.
         */
        @Override
        protected void convert(BaseViewHolder helper, Pen item) {
            boolean connected=PenCommander.hasConnectedPen(App.getAppContext());
            // Null rows are removed from the backing list and a redraw requested; this row still
            // shows "unKnown" for now.
            if (item == null) {
                List<Pen> devices = adapter.getData();
                for (int i = devices.size() - 1; i >= 0; i--) { // 移除空项
                    Pen device_i = devices.get(i);
                    if (device_i == null) {
                        devices.remove(i);
                    }
                }

                adapter.notifyDataSetChanged();
            }
            helper.setText(R.id.tv_pen_name, item == null ? "unKnown":item.getMac());
            TextView tvConnect=helper.getView(R.id.tv_connect);
            // Hides the divider under the last row: with 3 rows, indexOf returns 2 for the last,
            // which equals size minus 1, so setGone(..., false) hides it.
            if(getData().indexOf(item)==getData().size()-1){
                helper.setGone(R.id.line_bottom,false);
            }else{
                helper.setGone(R.id.line_bottom,true);
            }
            if(connected){
                tvConnect.setBackgroundResource(R.drawable.shape_radius_00d5c8_11dp);
                tvConnect.setText("已连接");
                tvConnect.setTextColor(0xffffffff);
            }else{
                tvConnect.setBackgroundResource(R.drawable.shape_radius_stoke_white_11dp);
                tvConnect.setText("连接");
                tvConnect.setTextColor(Color.parseColor("#666666"));
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        setCancelable(false);
    }

    public void showInActivity(FragmentActivity fragmentActivity) {
        showDialog(fragmentActivity.getSupportFragmentManager());
    }

    /**
     * Same as showInActivity; both use the activity's support FragmentManager.
     */
    public void show(FragmentActivity fragmentActivity) {
        showInActivity(fragmentActivity);
    }

    /**
     * Readies Bluetooth before the dialog is shown: turns the adapter on when it is off, as
     * startScan does, so the dialog's first scan can run.
     */
    public static void prepare(Activity activity) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (activity != null && bluetoothAdapter != null && !bluetoothAdapter.isEnabled()
                && activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH)) {
            bluetoothAdapter.enable();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes the adapter's data list.
        Pen item = (Pen) adapter.getData().get(position);
        // While connected, tapping another pen disconnects, shows a switching dialog and
        // reconnects after 1500 ms; connectPen adds 500 ms, so connectDevice runs about 2000 ms
        // after the tap. Tapping the pen matching bleMac does nothing.
        if(PenCommander.hasConnectedPen(App.getAppContext())){
            if(!item.getMac().equals(bleMac)){
                PenCommander.disconnectPen(App.getAppContext());
                btConfirm.setEnabled(false);
                showProgress("正在切换");
                btConfirm.postDelayed(()-> reconnectPen(item),1500);
            }
        }else{
            // No pen connected: connects with progress shown and failure reporting on.
            connectPen(item,true);
        }


    }
}
