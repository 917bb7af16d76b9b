/*
 * Switches one overlay between three visible states and hidden. Every visible state goes through
 * render, which makes the view visible and sets the spinner, message and retry button. The many
 * public methods are aliases that lead into four cores: showLoading(String), showError(String),
 * showEmpty(String) and hide(). showEmpty(Object, String) chooses between the empty state and
 * hidden through isEmpty. A null or zero-length text falls back to that state's string resource.
 * The retry button appears only for errors, and only if a listener was set before showError ran.
 */
package com.pelbelor.enteacher.aphone.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbelor.enteacher.aphone.R;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * Covers a screen's content while its request runs: loading (spinner and text), error (message
 * and a retry button that calls the RetryListener) or empty (message). Once data has arrived the
 * view is hidden; the showResult family decides between empty and hidden from the data.
 */
public class RequestLoadingView extends RelativeLayout {

    public interface RetryListener {
        void retry();
    }

    /**
     * Lets callers implement onRetry instead; the default retry forwards to it, so the click
     * handler only ever needs to call retry.
     */
    public interface OnRetryListener extends RetryListener {
        void onRetry();

        @Override
        default void retry() {
            onRetry();
        }
    }

    private ProgressBar progressBar;
    private TextView messageView;
    private TextView retryView;
    private RetryListener retryListener;

    public RequestLoadingView(Context context) {
        this(context, null);
    }

    public RequestLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RequestLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.app_request_loading_view, this, true);
        progressBar = findViewById(R.id.app_rlv_progress);
        messageView = findViewById(R.id.app_rlv_message);
        retryView = findViewById(R.id.app_rlv_retry);
        retryView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loading is shown before retry() so that a listener which calls showError or
                // showResult synchronously is not overwritten by the loading state afterwards.
                if (retryListener != null) {
                    showLoading();
                    retryListener.retry();
                }
            }
        });
        // Taps on the covered content underneath are swallowed while this view shows.
        setClickable(true);
    }

    /**
     * The listener is read only when render or the retry click runs, so setting it after an error
     * is already on screen does not reveal the button until the next showError.
     */
    public void setRetryListener(RetryListener listener) {
        this.retryListener = listener;
    }

    public void setOnRetryListener(RetryListener listener) {
        setRetryListener(listener);
    }

    public void setOnReloadListener(RetryListener listener) {
        setRetryListener(listener);
    }

    // ---- loading ----

    public void showLoading() {
        showLoading(null);
    }

    /**
     * TextUtils.isEmpty treats null and a zero-length text alike, so both select the default
     * loading text.
     */
    public void showLoading(String text) {
        render(true, TextUtils.isEmpty(text) ? getContext().getString(R.string.app_rlv_loading) : text, false);
    }

    public void showLoadingText(String text) {
        showLoading(text);
    }

    public void startLoading() {
        showLoading(null);
    }

    public void startLoading(String text) {
        showLoading(text);
    }

    public void showProgress() {
        showLoading(null);
    }

    // ---- error ----

    public void showError(String msg) {
        render(false, TextUtils.isEmpty(msg) ? getContext().getString(R.string.app_rlv_error) : msg, true);
    }

    public void showError() {
        showError(null);
    }

    public void showFailure() {
        showError(null);
    }

    public void showFailed() {
        showError(null);
    }

    public void showRequestError() {
        showError(null);
    }

    public void showErrorMessage(String msg) {
        showError(msg);
    }

    public void loadError(String msg) {
        showError(msg);
    }

    // ---- empty ----

    public void showEmpty(String msg) {
        render(false, TextUtils.isEmpty(msg) ? getContext().getString(R.string.app_rlv_empty) : msg, false);
    }

    public void showEmpty() {
        showEmpty(null);
    }

    public void showEmptyView() {
        showEmpty(null);
    }

    /** Empty (with msg) when data is null or an empty collection, map or array; else hidden. */
    public void showEmpty(Object data, String msg) {
        // Any other object, such as a String or a number, counts as data and hides the view; an
        // empty ArrayList shows the empty state.
        if (isEmpty(data)) {
            showEmpty(msg);
        } else {
            hide();
        }
    }

    public void showResult(Object data, String emptyMsg) {
        showEmpty(data, emptyMsg);
    }

    public void showResult(Object data) {
        showEmpty(data, null);
    }

    public void showData(Object data) {
        showEmpty(data, null);
    }

    public void showContent(Object data) {
        showEmpty(data, null);
    }

    public void showDataOrEmpty(Object data, String emptyMsg) {
        showEmpty(data, emptyMsg);
    }

    public void showEmptyForList(Object data, String emptyMsg) {
        showEmpty(data, emptyMsg);
    }

    public void showEmptyForData(Object data, String emptyMsg) {
        showEmpty(data, emptyMsg);
    }

    public void loadFinish(Object data, String emptyMsg) {
        showEmpty(data, emptyMsg);
    }

    public void loadFinish(Object data) {
        showEmpty(data, null);
    }

    public void loadFinished(Object data, String emptyMsg) {
        showEmpty(data, emptyMsg);
    }

    public void finishLoading(Object data) {
        showEmpty(data, null);
    }

    public void onDataLoaded(Object data) {
        showEmpty(data, null);
    }

    public void checkEmpty(Object data, String emptyMsg) {
        showEmpty(data, emptyMsg);
    }

    public void checkEmptyData(Object data, String emptyMsg) {
        showEmpty(data, emptyMsg);
    }

    // ---- hidden ----

    public void hide() {
        // GONE rather than INVISIBLE, so the overlay stops taking layout space and stops
        // swallowing taps meant for the content.
        setVisibility(GONE);
    }

    public void hideLoading() {
        hide();
    }

    public void dismiss() {
        hide();
    }

    public void showContent() {
        hide();
    }

    /** Shows the content, as its caller (the dubbing list, once its tags and first page are in) means it. */
    public void show() {
        hide();
    }

    /**
     * Each visible state sets all three children, so a spinner or retry button from the previous
     * state never lingers.
     */
    private void render(boolean loading, String msg, boolean retry) {
        setVisibility(VISIBLE);
        progressBar.setVisibility(loading ? VISIBLE : GONE);
        messageView.setText(msg);
        retryView.setVisibility(retry && retryListener != null ? VISIBLE : GONE);
    }

    /**
     * Array.getLength works for primitive arrays as well, so an empty int[] counts as empty like
     * an empty Object[].
     */
    private static boolean isEmpty(Object data) {
        if (data == null) {
            return true;
        }
        if (data instanceof Collection) {
            return ((Collection<?>) data).isEmpty();
        }
        if (data instanceof Map) {
            return ((Map<?, ?>) data).isEmpty();
        }
        if (data.getClass().isArray()) {
            return Array.getLength(data) == 0;
        }
        return false;
    }
}
