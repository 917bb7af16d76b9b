/*
 * Base DialogFragment that ties network requests, progress and error dialogs, toasts and analytics
 * to the fragment's lifecycle. Each sendRequest variant tags the Request2 with this fragment's
 * hashCode before handing it to RequestManager. onDestroy then cancels every request carrying that
 * tag. The progress variants also show a ProgressDialogFragment built from loadingLayoutId, and
 * cancelling that dialog cancels the request. show, showSafely and dismiss print and swallow
 * IllegalStateException, while the lifecycle and click overrides report to the analytics helper.
 */
package zhl.common.basepoc;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.android.volley.CachePolicy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import zhl.common.base.ErrorDialogFragment;
import zhl.common.base.ProgressDialogFragment;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestManager;
import zhl.common.request.Request2;
import zhl.common.utils.DensityUtils;

public class AbsPocBDialogFragment extends DialogFragment implements View.OnClickListener{

    /**
     * Set in onAttach; null before attachment.
     */
    protected Context context;
    /**
     * Callbacks posted here are removed in onDestroy.
     */
    protected Handler handler = new Handler();
    /**
     * Per-instance layout for the progress dialogs; it stays 0 until setLoadingLayout is called.
     */
    private int loadingLayoutId;


    public void sendRequest(Request2 req){
        req.setTag(hashCode());
        RequestManager.send(req, null);
    }

    public void sendRequest(Request2 req, RequestCallback2 listener){
        req.setTag(hashCode());
        RequestManager.send(req, listener);
    }

    public void sendRequest(final Request2 req, RequestCallback2 listener,CachePolicy policy) {
        req.setTag(hashCode());
        RequestManager.sendWithCache(req, listener, policy);
    }

    /**
     * The progress dialog is shown before the request is sent and is not hidden here; hideProgress
     * closes it. Cancelling the dialog cancels only this request.
     */
    public void sendRequestWithProgress(final Request2 req, RequestCallback2 listener){
        new ProgressDialogFragment.Builder(getActivity(),loadingLayoutId)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface arg0) {
                        cancelRequest(req);
                    }
                }).show();
        // Tagging must come before sending so that cancelByTag in onDestroy reaches this request.
        req.setTag(hashCode());
        RequestManager.send(req, listener);
    }

    public void sendRequestWithProgress(final Request2 req, RequestCallback2 listener,CachePolicy policy){
        new ProgressDialogFragment.Builder(getActivity(),loadingLayoutId)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface arg0) {
                        cancelRequest(req);
                    }
                }).show();
        req.setTag(hashCode());
        RequestManager.sendWithCache(req, listener, policy);
    }

    protected void hideProgress() {
        ProgressDialogFragment.hide(getActivity());
    }


    /**
     * Empty hooks for subclasses; nothing in this class calls them.
     */
    public void onLazyLoad() {

    }

    public void onDialogReady() {

    }

    /**
     * Uses the runtime subclass's simple name as the fragment tag. An IllegalStateException is
     * printed and ignored.
     */
    public void showSafely(FragmentActivity activity) {
        try {
            show(activity.getSupportFragmentManager(), this.getClass().getSimpleName());
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    protected void showErrorDialog(String errorMessage, DialogInterface.OnClickListener listener){
        // A null or empty message falls back to a fixed default text.
        String msg = (null == errorMessage) || errorMessage.equals("") ? "网络异常" : errorMessage;
        new ErrorDialogFragment.Builder(getActivity())
                .setMessage(msg)
                .setButtonListener(listener)
                .show();
    }

    protected void showProgress() {
        new ProgressDialogFragment.Builder(getActivity(),loadingLayoutId).show();
    }

    public void cancelRequest(Request2 req){
        req.cancel();
    }

    /**
     * Does nothing when the fragment is detached or when DensityUtils.isEmpty rejects the text.
     */
    public void showToast(String text){
        if (getActivity() != null && !DensityUtils.isEmpty(text)) {
            Toast toast = Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }


    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Only reports the click. A subclass that overrides this should call super so the click is
     * still tracked.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDestroy() {
        // Clears pending handler work and cancels the tagged requests before the framework tears
        // the fragment down.
        handler.removeCallbacksAndMessages(null);
        RequestManager.cancelByTag(hashCode());
        super.onDestroy();
    }

    public void setLoadingLayout(int loadingLayoutId) {
        this.loadingLayoutId = loadingLayoutId;
    }

    /**
     * Queues removal of this instance from the manager, then lets DialogFragment.show add it under
     * the tag. An IllegalStateException from either step, such as one thrown after state has been
     * saved, is printed and ignored.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike showToast, this takes a string resource id and skips the empty check.
     */
    public void toast(int resId) {
        if (getActivity() != null) {
            Toast toast = Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
