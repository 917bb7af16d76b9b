/*
 * Base Fragment with the same request, progress, error-dialog and toast helpers as the dialog
 * base, plus page tracking and visibility hooks. Requests are tagged with this fragment's hashCode
 * and cancelled together in onDestroy. onPause records the page name and notifies PageTracker, and
 * onResume resumes it. setUserVisibleHint records userVisible and calls onUserVisible or
 * onInvisible. Progress dialogs share one static loading layout across all instances.
 */
package zhl.common.basepoc;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.CachePolicy;
import com.lidroid.xutils.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import zhl.common.base.ErrorDialogFragment;
import zhl.common.base.ProgressDialogFragment;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestManager;
import zhl.common.request.Request2;
import zhl.common.utils.DensityUtils;
import zhl.common.utils.track.PageTracker;
import zhl.common.utils.track.PageNameUtils;

public class AbsPocBFragment extends Fragment implements View.OnClickListener{

    protected Context context;
    /**
     * Mirrors the last value passed to setUserVisibleHint; false until then.
     */
    protected boolean userVisible;
    protected Handler handler = new Handler();
    /**
     * Static, so setLoadingLayout changes the progress layout for every instance of every
     * subclass; 0 until set.
     */
    private static int loadingLayoutId;


    /**
     * Inflates the simple_toast layout, writes the text into its tv_title view and shows it
     * centered for a short time. Being static, it needs only a Context, not an attached fragment.
     */
    public static void showCustomToast(Context context, String text) {
        View view = LayoutInflater.from(context).inflate(R.layout.simple_toast, null);
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        title.setText(text);
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }

    public static void setLoadingLayout(int loadingLayoutId){
        AbsPocBFragment.loadingLayoutId = loadingLayoutId;
    }

    /**
     * Maps the runtime subclass's simple name through PageNameUtils and stores it under the key
     * pageName in the PageTracker singleton.
     */
    public void trackPageName(){
        String pageName = PageNameUtils.getPageName(getClass().getSimpleName());
        PageTracker.getInstance().put("pageName", pageName);
    }

    public void sendRequest(Request2 req){
        // The tag is set before sending so that onDestroy can cancel the request through
        // cancelByTag.
        req.setTag(hashCode());
        RequestManager.send(req, null);
    }


    public void sendRequest(Request2 req, RequestCallback2 listener){
        req.setTag(hashCode());
        RequestManager.send(req, listener);
    }

    public void sendRequest(final Request2 req, RequestCallback2 listener, CachePolicy policy) {
        req.setTag(hashCode());
        RequestManager.sendWithCache(req, listener, policy);
    }

    public void sendRequestWithProgress(final Request2 req, RequestCallback2 listener){
        // Shows the progress dialog before sending. Cancelling the dialog cancels this request;
        // otherwise the dialog is not hidden here, and hideProgress closes it.
        new ProgressDialogFragment.Builder(getActivity(),loadingLayoutId)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface arg0) {
                        cancelRequest(req);

                    }
                }).show();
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
     * Empty hooks for subclasses. Of these, only onVisible and onInvisible are reached from this
     * class, through setUserVisibleHint.
     */
    public void onLazyLoad() {
    }

    public void onDataReady() {
    }

    protected void onVisible() {
    }

    protected void onInvisible() {
    }

    /**
     * By default, becoming user-visible is handled the same as onVisible.
     */
    protected void onUserVisible() {
        onVisible();
    }

    protected void showErrorDialog(String errorMessage,DialogInterface.OnClickListener listener){
        String msg = (null == errorMessage) || errorMessage.equals("") ? "网络异常" : errorMessage;
        new ErrorDialogFragment.Builder(getActivity())
                .setMessage(msg)
                .setButtonListener(listener)
                .show();
    }

    /**
     * Not cancelable and has no cancel listener, so the user cannot dismiss it; within this class
     * only hideProgress closes it.
     */
    protected void showProgressNotCancelable() {
        new ProgressDialogFragment.Builder(getActivity(),loadingLayoutId).setCancelable(false).show();
    }

    /**
     * Like showProgressNotCancelable, but with a message; also not cancelable.
     */
    protected void showProgress(String message) {
        new ProgressDialogFragment.Builder(getActivity(),loadingLayoutId).setMessage(message).setCancelable(false).show();
    }

    public void cancelRequest(Request2 req){
        req.cancel();
    }

    /**
     * Routes through showCustomToast, while toast(int) uses a plain centered Toast.
     */
    public void showToast(String text){
        if (getActivity() != null && !DensityUtils.isEmpty(text)) {
            showCustomToast(getActivity(),text);
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        RequestManager.cancelByTag(hashCode());
        super.onDestroy();
    }


    @Override
    public void onPause() {
        // The page name is stored before super.onPause and before PageTracker.onPause, which
        // receives this fragment's and its activity's simple names. getActivity() is dereferenced
        // here, so this relies on the fragment still being attached.
        trackPageName();
        super.onPause();
        PageTracker.getInstance().onPause(AbsPocBFragment.this.getClass().getSimpleName(), getActivity().getClass().getSimpleName());

    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        // PageTracker resumes after the framework's onResume.
        PageTracker.getInstance().onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Example: true sets userVisible to true and runs onUserVisible, which by default calls
        // onVisible; false sets it to false and calls onInvisible.
        if (isVisibleToUser) {
            userVisible = true;
            onUserVisible();
        } else {
            userVisible = false;
            onInvisible();
        }
        // The analytics report comes after the visibility hooks have run.
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    /**
     * No empty check; resId is a string resource.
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reports the newly created view to the analytics helper after the framework's own
        // handling.
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

}
