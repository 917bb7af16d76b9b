/*
 * Supplies the shared base for fragments. It stores the attached context, sends requests tagged
 * with its own hashCode and cancels them all in onDestroy, and shows progress and error dialogs on
 * the host activity. It also forwards view creation, resume, hidden and visibility-hint events to
 * the analytics helper. Calls to setUserVisibleHint drive the onUserVisible and onUserInvisible
 * hooks, and onUserVisible runs lazyLoad.
 */
package zhl.common.base;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.CachePolicy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestManager;
import zhl.common.request.Request2;

/**
 * fragment超类，封装基本功能
 */
public class BaseFragment extends Fragment {
    /**
     * Set in onAttach and null before then; showToast depends on it.
     */
    protected Context context;                     //上下文
    /** The same context, under the name some subclasses use. */
    protected Context mContext;
    /**
     * Static and separate from BaseActivity's field, so fragments need their own setLoadingLayout
     * call.
     */
    private static int loadingLayout;             //水印动画
    /**
     * Mirrors getUserVisibleHint after each setUserVisibleHint call.
     */
    protected boolean userVisible; //标识用户是否可见

    private boolean dataLoaded;

    /**
     * 设置水印动画
     * @param resId 动画id
     */
    public static void setLoadingLayout(int resId) {
        loadingLayout = resId;
    }

    @SensorsDataInstrumented
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * Tagged with hashCode, so onDestroy cancels everything this fragment sent.
     */
    public void sendRequest(Request2 request) {
        request.setRequestTag(hashCode());
        RequestManager.send(request, null);
    }

    public void sendRequest(Request2 request, RequestCallback2 callback) {
        request.setRequestTag(hashCode());
        RequestManager.send(request, callback);
    }

    /**
     * This and the following aliases forward to the two-argument sendRequest.
     */
    public void executeRequest(Request2 request, RequestCallback2 callback) {
        sendRequest(request, callback);
    }

    public void startRequest(Request2 request, RequestCallback2 callback) {
        sendRequest(request, callback);
    }

    public void execute(Request2 request, RequestCallback2 callback) {
        sendRequest(request, callback);
    }

    public void request(Request2 request, RequestCallback2 callback) {
        sendRequest(request, callback);
    }

    /**
     * Same tagging as the other send methods, with the caching decision passed on to
     * RequestManager.
     */
    public void sendRequest(final Request2 request, RequestCallback2 callback, CachePolicy cachePolicy) {
        request.setRequestTag(hashCode());
        RequestManager.sendWithPolicy(request, callback, cachePolicy);
    }

    /**
     * 显示进度条并发送请求
     */
    public void sendRequestWithProgress(final Request2 request, RequestCallback2 callback) {
        //显示加载框，取消时取消请求
        ProgressDialogFragment.ProgressDialogBuilder dialogBuilder = new ProgressDialogFragment.ProgressDialogBuilder(getActivity(), loadingLayout);
        dialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancelRequest(request);
            }
        }).show();

        request.setRequestTag(hashCode());
        RequestManager.send(request, callback);
    }

    /**
     * The dialog is built on getActivity(), so this must run while the fragment is attached;
     * cancelling the dialog cancels the request.
     */
    public void sendRequestWithProgressAndPolicy(final Request2 request, RequestCallback2 callback, CachePolicy cachePolicy) {
        new ProgressDialogFragment.ProgressDialogBuilder(getActivity(), loadingLayout)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        cancelRequest(request);
                    }
                })
                .show();
        request.setRequestTag(hashCode());
        RequestManager.sendWithPolicy(request, callback, cachePolicy);
    }

    public void hideProgressDialog() {
        // Dismisses through the host activity, so it needs the fragment to be attached.
        ProgressDialogFragment.dismissDialog(getActivity());
    }

    public void hideLoading() {
        hideProgressDialog();
    }

    /**
     * Runs lazyLoad on every change to visible, not only the first, so a lazyLoad override repeats
     * each time the user comes back.
     */
    protected void onUserVisible() {
        lazyLoad();
    }

    protected void lazyLoad() {

    }

    protected void onUserInvisible() {
    }

    @SensorsDataInstrumented
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @SensorsDataInstrumented
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the hint back after super stores it, then updates userVisible and calls the
        // matching hook. ViewPager adapters may call this before the fragment is attached or has a
        // view, so hook overrides should not assume either.
        if (getUserVisibleHint()) {
            userVisible = true;
            onUserVisible();
        } else {
            userVisible = false;
            onUserInvisible();
        }
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * A null or empty message falls back to the default network-error text.
     */
    protected void showErrorDialog(String msg, DialogInterface.OnClickListener onClickListener) {
        if (msg == null || msg.equals("")) {
            msg = "网络异常";
        }
        ErrorDialogFragment.Builder errorDialogBuilder = new ErrorDialogFragment.Builder(getActivity())
                .setMessage(msg)
                .setButtonListener(onClickListener);
        errorDialogBuilder.show();
    }

    /**
     * 显示进度对话框
     */
    public void showProgressDialog() {
        // Not cancelable; it stays until hideProgressDialog dismisses it.
        ProgressDialogFragment.ProgressDialogBuilder fragmentBuilder = new ProgressDialogFragment.ProgressDialogBuilder(getActivity(), loadingLayout);
        fragmentBuilder.setCancelable(false)
                .show();
    }

    /**
     * 显示进度对话框
     */
    public void showProgressDialogWithMessage(String msg) {
        ProgressDialogFragment.ProgressDialogBuilder fragmentBuilder = new ProgressDialogFragment.ProgressDialogBuilder(getActivity(), loadingLayout);
        fragmentBuilder.setMessage(msg)
                .setCancelable(false)
                .show();
    }


    /**
     * 取消指定请求
     * @param request 待取消请求
     */
    public void cancelRequest(Request2 request) {
        request.cancel();
    }

    protected void showToast(String message) {
        // Uses the context field set in onAttach, so call it only while the fragment is attached.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void toast(String message) {
        showToast(message);
    }

    public void showMessage(String message) {
        showToast(message);
    }

    public void showErrorMessage(String message) {
        showToast(message);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both fields hold the same attached context.
        this.context = context;
        this.mContext = context;
    }

    @Override
    public void onDestroy() {
        // Cancels this fragment's tagged requests before the base teardown.
        RequestManager.cancelByTag(hashCode());
        super.onDestroy();
    }

    @SensorsDataInstrumented
    @Override
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }
}
