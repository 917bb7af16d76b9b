/*
 * Shows a non-cancelable prompt for a paused live session. When no phone call is active, its
 * confirm button requests the room data for the stored live id and then acts on the returned
 * status. Status 1 hands off to a background task that fetches a storage token and then, on the
 * main thread, passes the room entity to the Callback2 confirm hook. Status 3 opens the
 * finished-session screen, and any other status just sets the confirm button enabled again. Cancel
 * calls the cancel hook, finishes the host activity and dismisses. A static instance makes each
 * create call dismiss the previous dialog, and EventBus tool events can press either button
 * remotely.
 */
package com.pelbelor.enteacher.aphone.qiaokao.dialog.live;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.activity.live.LiveOverInfoActivity;
import com.pelbelor.enteacher.aphone.qiaokao.entity.live.VoiceLiveRoomEntity;
import com.pelbelor.enteacher.aphone.qiaokao.eventbus.RecordToolsEvent;
import com.pelbelor.enteacher.aphone.qiaokao.utils.RsaUtils;
import com.pelbelor.enteacher.aphone.qiaokao.utils.TaskExecutor;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;
import com.pelbelor.livelib.data.LiveGlobalData;
import com.pelbelor.livelib.storage.BosStorage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.base.BaseActivity;
import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.ViewHolder;
import zhl.common.oauth.OauthApplicationLike;
import zhl.common.request.AbsResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;
import zhl.common.utils.UrlConfig;

public class LivePauseDialog extends BaseFragmentDialog implements View.OnClickListener, RequestCallback2 {

    private static final String titleKey = "KEY_TITLE_STR";
    private static final String contentKey = "KEY_CONTENT_STR";
    private static final String cancelTextKey = "KEY_BUTTON_CANCLE_STR";
    private static final String okTextKey = "KEY_BUTTON_OK_STR";
    private static final String liveIdKey = "KEY_LIVE_ID";
    private static final String tagKey = "TAG_LIVE_PAUSE_DIALOG";
    /**
     * Holds the dialog most recently built by create, which dismisses it before replacing it and
     * ignores any throwable from that dismiss.
     */
    private static LivePauseDialog instance;
    private Callback2 callback;
    private long liveId;
    private View okButton;
    private View cancelButton;


    /**
     * Both hooks do nothing by default, so callers override only what they need; onConfirm
     * receives the room entity with liveId already filled in.
     */
    public static class Callback2 {
        public void onConfirm(VoiceLiveRoomEntity voiceLiveRoomEntity){

        }

        public void onCancel(){

        }
    }

    /**
     * Only BaseActivity hosts own a progress dialog, so other hosts have nothing to hide.
     */
    private void hideLoading(){
        if (getActivity() instanceof BaseActivity){
            ((BaseActivity) getActivity()).hideProgressDialog();
        }

    }

    /**
     * Runs before the room request so the live library has the application context and the current
     * user's id and name.
     */
    private void initGlobalData(){
        LiveGlobalData.init((android.app.Application) OauthApplicationLike.getAppContext().getApplicationContext());
        LiveGlobalData.setUserInfo(new LiveGlobalData.UserInfo2(App.getCurrentUser().user_id, App.getCurrentUser().real_name));
    }

    /**
     * Runs on the main thread through okButton.post. On success it sets liveId on the entity, then
     * dismisses and calls onConfirm only when a callback is set, so without a callback the dialog
     * stays open.
     */
    private void onConfigResult(boolean result,VoiceLiveRoomEntity voiceLiveRoomEntity){
        if (result){
            voiceLiveRoomEntity.liveId = liveId;
            if (callback != null){
                dismiss();
                callback.onConfirm(voiceLiveRoomEntity);
            }
        }else{

            ToastUtils.showTextToast("获取配置异常");
        }
    }


    /**
     * checkLiveStatusAsync runs this off the main thread. The result post is queued before the
     * finally post, so on the main thread onConfigResult runs before the loading dialog is hidden
     * and the button is enabled. If fetchToken throws, only the finally post is queued and the
     * exception leaves the task.
     */
    private void checkLiveStatus(VoiceLiveRoomEntity voiceLiveRoomEntity){
        boolean result = false;
        try {
            // 预拉取配置
            result = BosStorage.fetchToken(UrlConfig.getFileServerBase(), OauthApplicationLike.getOauthToken().access_token);
            // The lambda needs an effectively final copy because result is reassigned above.
            boolean finalResult = result;
            okButton.post(()-> onConfigResult(finalResult,voiceLiveRoomEntity));

        } finally {
            okButton.post(()-> {
                hideLoading();
                okButton.setEnabled(true);
            });
        }

    }

    private void checkLiveStatusAsync(VoiceLiveRoomEntity voiceLiveRoomEntity){
        TaskExecutor.execute2(()->{
            checkLiveStatus(voiceLiveRoomEntity);
        });
    }

    /**
     * Stores null button labels; bindView's getString with an empty default then yields "", so the
     * layout's default button texts are kept.
     */
    public static LivePauseDialog newInstance(long liveId, String contentStr) {
        return create(liveId, contentStr, null, null);
    }

    public LivePauseDialog setCallback(Callback2 callBack){
        callback = callBack;
        return this;
    }

    /**
     * Passing "#GONE" as either label hides that button and the spacer in bindView. Any other
     * non-empty label replaces the button text.
     */
    public static LivePauseDialog create(long liveId, String contentStr, String btCancleStr, String btOkStr) {
        if (instance != null) {
            try {
                instance.dismiss();
            } catch (Throwable e) {
            }
            instance = null;
        }

        Bundle bundle = new Bundle();
        bundle.putLong(liveIdKey,liveId);
        bundle.putString(contentKey, contentStr);
        bundle.putString(cancelTextKey, btCancleStr);
        bundle.putString(okTextKey, btOkStr);

        instance = new LivePauseDialog();
        instance.setArguments(bundle);
        instance.setWidth(298);
        return instance;
    }

    /**
     * On a network failure it shows the message and restores the loading and button state so the
     * user can press confirm again.
     */
    @Override
    public void onRequestError(Request2 request, String msg) {
        ToastUtils.showTextToast(msg);
        hideLoading();
        okButton.setEnabled(true);
    }


    /**
     * Any exception while decrypting im_info is swallowed, leaving im_info as received, and
     * handling goes on to the status switch. A successful result whose entity is null leads to no
     * further action here.
     */
    @Override
    public void onRequestSuccess(Request2 request, AbsResult absResult) {
        if (absResult.getR()){
            VoiceLiveRoomEntity voiceLiveRoomEntity = (VoiceLiveRoomEntity)absResult.getT();
            if (voiceLiveRoomEntity  != null){
                // Stamped with the boot-relative clock, which is not affected by wall-clock
                // changes.
                voiceLiveRoomEntity.elapsedRealtime = SystemClock.elapsedRealtime();
                try {
                    voiceLiveRoomEntity.liveId = liveId;
                    String info = voiceLiveRoomEntity.im_info;
                    String pkey = "RSA_PRIVATE_KEY_PLACEHOLDER";
                    voiceLiveRoomEntity.im_info = RsaUtils.decryptByPrivateKey(info, pkey);
                } catch (Exception e) {

                }

                // For status 1 the loading dialog stays up until checkLiveStatus posts its cleanup
                // from the background task.
                switch (voiceLiveRoomEntity.live_status){
                    case 1:
                        // 直播中
                        checkLiveStatusAsync(voiceLiveRoomEntity);
                        break;
                    case 3:
                        // 直播结束,进入直播结束界面
                        hideLoading();
                        dismiss();
                        // For an ended session the Callback2 hooks are not called; the
                        // finished-session screen opens instead.
                        LiveOverInfoActivity.start(getActivity(),liveId);
                        break;
                    default:
                        hideLoading();
                        okButton.setEnabled(true);
                        break;
                }
            }
        }else{
            ToastUtils.showTextToast(absResult.getMsg());
            hideLoading();
            okButton.setEnabled(true);
        }
    }

    /**
     * If show throws, for example after the host has saved its state, the dialog is added through
     * a manual transaction that allows state loss.
     */
    public void showDialog(FragmentActivity fragmentActivity){
        try {
            super.show(fragmentActivity.getSupportFragmentManager(), tagKey);
        } catch (Exception e) {
            FragmentTransaction fragmentTransaction = fragmentActivity.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(this, tagKey);
            fragmentTransaction.commitAllowingStateLoss();
        }

    }

    /**
     * Blocks dismissal by back press and outside touch; bindView sets this again.
     */
    @Override
    public int intLayoutId() {
        setCancelable(false);
        return R.layout.dialog_action_warn;
    }

    /**
     * The buttons get their listeners before the arguments check, so they still respond when there
     * are no arguments; in that case liveId stays 0.
     */
    @Override
    public void bindView(ViewHolder holder, BaseFragmentDialog t) {
        okButton = holder.findView(R.id.bt_ok);
        cancelButton = holder.findView(R.id.bt_cancel);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        Bundle data = getArguments();
        if (data == null) {
            return;
        }
        liveId = data.getLong(liveIdKey);
        String content = data.getString(contentKey, "");
        if (!TextUtils.isEmpty(content)) {
            holder.setText2(R.id.tv_content, content);
        }

        String cancleBtnStr = data.getString(cancelTextKey, "");
        if (!TextUtils.isEmpty(cancleBtnStr)) {
            holder.setText2(R.id.bt_cancel, cancleBtnStr);
        }

        String okBtnStr = data.getString(okTextKey, "");
        if (!TextUtils.isEmpty(okBtnStr)) {
            holder.setText2(R.id.bt_ok, okBtnStr);
        }

        // The block above has already set "#GONE" as the button text, but the button and the
        // shared spacer are hidden here.
        if ("#GONE".equals(cancleBtnStr)) {
            holder.findView(R.id.bt_cancel).setVisibility(View.GONE);
            holder.findView(R.id.space).setVisibility(View.GONE);
        }

        if ("#GONE".equals(okBtnStr)) {
            holder.findView(R.id.bt_ok).setVisibility(View.GONE);
            holder.findView(R.id.space).setVisibility(View.GONE);
        }
        setCancelable(false);

        // Paired with the unregister in onDestroyView, so remote button presses only arrive while
        // the view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        Activity context = getActivity();
        switch (v.getId()) {
            case R.id.bt_cancel:
                if (callback != null){
                    callback.onCancel();
                }
                //取消时,结束该界面
                if (context != null) {
                    context.finish();
                }

                dismiss();
                break;
            case R.id.bt_ok:
                TelephonyManager telephonyManager = (TelephonyManager) App.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
                // Any call state other than idle, such as ringing or off-hook, blocks the request
                // and shows a toast.
                if (telephonyManager.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
                    // 拉取配置
                    requestRoomData(liveId);

                } else {
                    ToastUtils.showTextToast("请先处理电话信息");
                }
                break;
            default:
        }
    }

    /**
     * A BaseActivity host is required because it shows the progress dialog and sends the request.
     * Results return to onRequestSuccess or onRequestError, because this dialog is the callback.
     * Any other host only gets an error toast.
     */
    private void requestRoomData(long liveId){
        if (getActivity() instanceof BaseActivity){
            initGlobalData();
            ((BaseActivity)getActivity()).showProgressDialogWithMessage("正在加载房间数据");

            Request2 request2 = RequestFactory.create(564, liveId);
            if (request2 != null){
                ((BaseActivity) getActivity()).sendRequest(request2, this);
            }
        }else{
            ToastUtils.showTextToast("应用状态异常");
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Maps external tool events to button presses, with CLOSE acting like CANCEL. callOnClick goes
     * through onClick, so CONFIRM still gets the phone-state check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void paperClick(RecordToolsEvent tools) {
        switch (tools.tool) {
            case CANCEL:
                if (cancelButton != null) {
                    cancelButton.callOnClick();
                }
                break;
            case CONFIRM:
                if (okButton != null) {
                    okButton.callOnClick();
                }
                break;
            case CLOSE:
                if (cancelButton != null) {
                    cancelButton.callOnClick();
                }
                break;
            default:
                break;
        }

    }
}
