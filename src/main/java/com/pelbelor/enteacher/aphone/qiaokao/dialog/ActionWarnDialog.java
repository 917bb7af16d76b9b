/*
 * Shows a prompt dialog with a content line, an optional tips line and cancel and ok buttons,
 * whose texts travel in the arguments Bundle. Every static factory funnels into create, which
 * first dismisses the dialog kept in a static field and then stores the new one there. bindView
 * reads the Bundle, fills or hides the views and subscribes to EventBus, and onDestroyView
 * unsubscribes. A button click, whether tapped or triggered by a RecordToolsEvent, calls the
 * matching callback method if one is set and then always dismisses.
 */
package com.pelbelor.enteacher.aphone.qiaokao.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.eventbus.RecordToolsEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.ViewHolder;

/**
 * 通用提示弹窗：正文、提示语、取消按钮和确定按钮的文字均可设置，按钮文字为 "#GONE" 时隐藏该按钮
 */
public class ActionWarnDialog extends BaseFragmentDialog implements View.OnClickListener {

    /**
     * Argument keys written by create and read back by bindView; both sides must use these same
     * constants.
     */
    private static final String tipsKey = "KEY_TIPS_STR";
    private static final String contentKey = "KEY_CONTENT_STR";
    private static final String cancelTextKey = "KEY_BUTTON_CANCLE_STR";
    private static final String okTextKey = "KEY_BUTTON_OK_STR";
    /**
     * Dialog most recently returned by create; the next create dismisses it first, so a new prompt
     * replaces an older one instead of stacking on top of it.
     */
    private static ActionWarnDialog sharedInstance = null;
    private ActionWarnCallback callBack;
    /**
     * Fragment tag used both by the normal show and by the fallback transaction in showDialog.
     */
    private static final String tagName = "TAG_ACTION_WARN_DIALOG";
    /**
     * Kept as fields so paperClick can press the buttons through the same click path as a user
     * tap.
     */
    private View okButton;
    private View cancelButton;

    /**
     * onCancel does nothing by default, so a subclass only has to implement onConfirm.
     */
    public abstract class ActionWarnCallback {
        public void onCancel() {

        }

        public abstract void onConfirm();
    }

    /**
     * Both button texts are null, so the layout's own button texts stay and no tips line is shown.
     */
    public static ActionWarnDialog createWithContent(String contentStr) {
        return createWithButtons(contentStr, null, null);
    }

    public static ActionWarnDialog createWithTips(String contentStr, String tips) {
        return create(contentStr, tips, null, null);
    }

    public static ActionWarnDialog createWithButtons(String contentStr, String btCancleStr, String btOkStr) {
        return create(contentStr, null, btCancleStr, btOkStr);
    }

    /**
     * Null texts are stored as they are; bindView reads each with a default of "", so a null or
     * empty text leaves that view as the layout defines it.
     */
    public static ActionWarnDialog create(String contentStr, String tips, String btCancleStr, String btOkStr) {

        if (sharedInstance != null) {
            // Any Throwable from dismissing the old dialog is swallowed, so the reference is still
            // cleared and the new dialog is still built.
            try {
                sharedInstance.dismiss();
            } catch (Throwable throwable) {
            }
            sharedInstance = null;
        }

        Bundle bundle = new Bundle();
        bundle.putString(contentKey, contentStr);
        bundle.putString(tipsKey, tips);
        bundle.putString(cancelTextKey, btCancleStr);
        bundle.putString(okTextKey, btOkStr);
        sharedInstance = new ActionWarnDialog();
        sharedInstance.setArguments(bundle);
        sharedInstance.setWidth(298);
        return sharedInstance;
    }

    @Override
    public void bindView(ViewHolder holder, BaseFragmentDialog baseFragmentDialog) {
        // Listeners are set before the Bundle check, so the buttons work even when the dialog has
        // no arguments.
        okButton = holder.findView(R.id.bt_ok);
        cancelButton = holder.findView(R.id.bt_cancel);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }

        String contentStr = bundle.getString(contentKey, "");
        if (!TextUtils.isEmpty(contentStr)) {
            holder.setText2(R.id.tv_content, contentStr);
        }

        String tipsStr = bundle.getString(tipsKey, "");
        // A tips text shows the hidden tips view and centers the content text above it.
        if (!TextUtils.isEmpty(tipsStr)) {
            holder.setText2(R.id.tv_warn_tips, tipsStr);
            holder.findView(R.id.tv_warn_tips).setVisibility(View.VISIBLE);
            TextView tvTips = holder.findView(R.id.tv_content);
            tvTips.setGravity(Gravity.CENTER);
        }

        // "#GONE" is not empty, so it is first set as the button text here and then the button is
        // hidden below.
        String cancelTextStr = bundle.getString(cancelTextKey, "");
        if (!TextUtils.isEmpty(cancelTextStr)) {
            holder.setText2(R.id.bt_cancel, cancelTextStr);
        }

        String okTextStr = bundle.getString(okTextKey, "");
        if (!TextUtils.isEmpty(okTextStr)) {
            holder.setText2(R.id.bt_ok, okTextStr);
        }

        // Hiding either button also hides the shared "space" view, so a single remaining button
        // has no gap beside it.
        if ("#GONE".equals(cancelTextStr)) {
            holder.findView(R.id.bt_cancel).setVisibility(View.GONE);
            holder.findView(R.id.space).setVisibility(View.GONE);
        }

        if ("#GONE".equals(okTextStr)) {
            holder.findView(R.id.bt_ok).setVisibility(View.GONE);
            holder.findView(R.id.space).setVisibility(View.GONE);
        }
        // Subscribes while the view exists so paperClick receives RecordToolsEvent on the main
        // thread; onDestroyView unregisters.
        EventBus.getDefault().register(this);

    }

    /**
     * Returns this so the call can be chained after create.
     */
    public ActionWarnDialog setCallBack(ActionWarnCallback callBack) {
        this.callBack = callBack;
        return this;
    }

    /** Form used by the recording screens: the title is fixed ("操作提醒") and not shown. */
    public static ActionWarnDialog newInstance(String title, String contentStr) {
        return createWithContent(contentStr);
    }

    /**
     * The title is ignored; only the content and the two button texts reach create.
     */
    public static ActionWarnDialog newInstance(String title, String contentStr, String btCancleStr, String btOkStr) {
        return createWithButtons(contentStr, btCancleStr, btOkStr);
    }

    /** Name the recording screens use for ActionWarnCallback. */
    public abstract class ActionWarnListener extends ActionWarnCallback {
    }

    /** Name the live room uses for ActionWarnCallback. */
    public abstract class CallBack extends ActionWarnCallback {
    }

    /**
     * Same as setCallBack, under the name some callers use.
     */
    public ActionWarnDialog setListener(ActionWarnCallback callBack) {
        return setCallBack(callBack);
    }

    public void show(FragmentActivity activity) {
        showDialog(activity);
    }

    /**
     * If the normal show throws, the dialog is added through a transaction committed with
     * commitAllowingStateLoss, which does not throw when the activity's state has already been
     * saved.
     */
    public void showDialog(FragmentActivity activity) {
        try {
            this.show(activity.getSupportFragmentManager(), tagName);
        } catch (Exception e) {
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.add(this, tagName);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public int intLayoutId() {
        // Back presses and outside touches do not close the dialog, so it closes only through
        // onClick.
        setCancelable(false);

        return R.layout.dialog_action_warn;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The callback runs before dismiss, while the dialog is still attached.
        switch (view.getId()) {
            case R.id.bt_ok:
                if (callBack != null) {
                    callBack.onConfirm();
                }
                break;

            case R.id.bt_cancel:
                if (callBack != null) {
                    callBack.onCancel();
                }
                break;
            default:
                break;
        }

        // Reached for every click, including an unknown id, so the dialog always closes after a
        // click.
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * CLOSE and CANCEL press the cancel button and CONFIRM presses ok; callOnClick runs onClick,
     * so the callback and dismiss happen just as for a tap. Any other tool value does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void paperClick(RecordToolsEvent event) {
        switch (event.tool){
            case CLOSE:
            case CANCEL:
                // Null until bindView has run.
                if(cancelButton!=null){
                    cancelButton.callOnClick();
                }
                break;
            case CONFIRM:
                if(okButton!=null){
                    okButton.callOnClick();
                }
                break;
        }
    }
}
