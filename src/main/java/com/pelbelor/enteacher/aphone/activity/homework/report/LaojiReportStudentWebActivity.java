/*
 * Shows one student's report page from the intent's URL in a ProgressWebView and lets the teacher
 * share a link to it. start packs the entities and URL into intent extras, and onCreate reads them
 * back in loadIntentExtras. It then runs initView, which sets the title and the share button, and
 * initData, which attaches the chrome client and loads the page. Tapping share sends request type
 * 214. Its result comes back in onRequestComplete, which swaps in a link built by buildShareUrl
 * and the user's icon, then opens the share board. The lifecycle methods forward pause, resume,
 * stop and destroy to the web view.
 */
package com.pelbelor.enteacher.aphone.activity.homework.report;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassListEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkDetailReportEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkItemReportEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkReportEntity;
import com.pelbelor.enteacher.aphone.entity.homework.StudentReportEntity;
import com.pelbelor.enteacher.aphone.ui.ProgressWebView;
import com.pelbelor.enteacher.aphone.ui.ShareListenerAdapter;
import zhl.common.utils.DensityUtils;
import com.pelbelor.enteacher.aphone.utils.HomeworkShareHelper;
import com.pelbelor.enteacher.aphone.utils.ShareUrlParamAppender;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import java.util.List;

import zhl.common.base.BaseToolBarActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;
import zhl.common.share.ShareHelper;
import zhl.common.share.SocializeShareEntity;
import zhl.common.utils.UrlConfig;

public class LaojiReportStudentWebActivity extends BaseToolBarActivity implements RequestCallback2, ProgressWebView.ProgressWebViewListener {

    /**
     * Keys written by start and read back by loadIntentExtras; both sides must use the same
     * constant or the extra comes back null.
     */
    private static final String EXTRA_HOMEWORK_REPORT = "KEY_HOMEWORK_REPORT";
    private static final String EXTRA_HOMEWORK_ENTITY = "KEY_HOMEWORK_ENTITY";
    private static final String EXTRA_CLASS_ENTITY = "KEY_CLASS_ENTITY";
    private static final String EXTRA_STUDENT_ENTITY = "KEY_STUDENT_ENTITY";

    private static final String EXTRA_HOMEWORK_ITEMTYPE = "KEY_HOMEWORK_ITEMTYPE";
    private static final String EXTRA_HOMEWORK_DETAILITEM = "KEY_HOMEWORK_DETIALITEM";

    private static final String EXTRA_URL = "URL";


    private HomeworkReportEntity homeworkReport;
    private HomeworkEntity homeworkEntity;
    private ClassListEntity classEntity;
    /**
     * Supplies the student name for the title in initView and student_id for the share link, so it
     * must be present in the intent.
     */
    private StudentReportEntity studentEntity;

    /**
     * These two entities, with homeworkEntity, feed buildShareUrl when a share result arrives.
     */
    private HomeworkItemReportEntity homeworkItemEntity;
    private HomeworkDetailReportEntity homeworkDetailEntity;

    @BindView(R.id.richtext_webview)
    ProgressWebView mWebView;

    /**
     * Page address taken from the intent and loaded once by initData.
     */
    private String url;
    private HomeworkShareHelper webHelper;
    ProgressChromeClient chromeClient;


    /**
     * 构建分享链接
     *
     * @param isComplete 是否已完成
     */
    private String buildShareUrl(boolean isComplete, HomeworkDetailReportEntity homeworkDetailReportEntity,
                                 int homeworkId, HomeworkItemReportEntity homeworkItemReportEntity, int subjectId) {
        // The query is assembled by plain concatenation with no URL encoding, so field values are
        // inserted exactly as their string forms.
        StringBuilder builder = new StringBuilder();
        // work_type is 2 for a completed report and 1 otherwise; the only caller,
        // onRequestComplete, passes true, so shared links carry work_type=2.
        if (isComplete) {
            builder.append("work_type=" + 2);
        } else {
            builder.append("work_type=" + 1);
        }
        // studentEntity is read from the field rather than a parameter, so loadIntentExtras must
        // already have run. Example: catalog_id 5, homeworkId 100, item_type_id 3, module_id 7,
        // student_id 42 and subjectId 1 give
        // "work_type=2&catalog_id=5&homework_id=100&homework_item_type=3&module_id=7&student_id=42&subject_id=1&if_share=1".
        builder.append("&").append("catalog_id=" + homeworkDetailReportEntity.catalog_id)
                .append("&").append("homework_id=" + homeworkId)
                .append("&").append("homework_item_type=" + homeworkItemReportEntity.item_type_id)
                .append("&").append("module_id=" + homeworkDetailReportEntity.module_id)
                .append("&").append("student_id=" + studentEntity.student_id)
                .append("&").append("subject_id=" + subjectId)
                .append("&").append("if_share=" + 1);

        // The query string is joined to the teaching base URL and the fixed page path after a
        // single "?".
        String shareUrl = UrlConfig.getTeacherTeachingBase() + "/views/laborOperation/laborOperation.html?" + builder.toString();

        return shareUrl;
    }

    /**
     * 加载传递的数据
     */
    private void loadIntentExtras() {

        // Each value is cast straight to its type, so a missing extra leaves the field null and a
        // wrong type throws ClassCastException.
        homeworkReport = (HomeworkReportEntity) getIntent().getSerializableExtra(EXTRA_HOMEWORK_REPORT);
        homeworkEntity = (HomeworkEntity) getIntent().getSerializableExtra(EXTRA_HOMEWORK_ENTITY);
        classEntity = (ClassListEntity) getIntent().getSerializableExtra(EXTRA_CLASS_ENTITY);
        studentEntity = (StudentReportEntity) getIntent().getSerializableExtra(EXTRA_STUDENT_ENTITY);
        homeworkItemEntity = (HomeworkItemReportEntity) getIntent().getSerializableExtra(EXTRA_HOMEWORK_ITEMTYPE);
        homeworkDetailEntity = (HomeworkDetailReportEntity) getIntent().getSerializableExtra(EXTRA_HOMEWORK_DETAILITEM);
        url = getIntent().getStringExtra(EXTRA_URL);
    }

    /**
     * No FLAG_ACTIVITY_NEW_TASK is added, so callers pass an Activity context.
     * homeworkSummeryEntity is stored under the item-type key that loadIntentExtras reads into
     * homeworkItemEntity.
     */
    public static void start(Context context, HomeworkItemReportEntity homeworkSummeryEntity, HomeworkDetailReportEntity
            homeworkDetailReportEntity, HomeworkReportEntity homeworkReportEntity, HomeworkEntity
                                      homeworkEntity, ClassListEntity classEntity, StudentReportEntity studentReportEntity, String url) {
        Intent intent = new Intent(context, LaojiReportStudentWebActivity.class);
        intent.putExtra(EXTRA_HOMEWORK_ENTITY, homeworkEntity);
        intent.putExtra(EXTRA_HOMEWORK_REPORT, homeworkReportEntity);
        intent.putExtra(EXTRA_CLASS_ENTITY, classEntity);
        intent.putExtra(EXTRA_STUDENT_ENTITY, studentReportEntity);
        intent.putExtra(EXTRA_HOMEWORK_ITEMTYPE, homeworkSummeryEntity);
        intent.putExtra(EXTRA_HOMEWORK_DETAILITEM, homeworkDetailReportEntity);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }


    private void requestShareContent() {
        // Sends request type 214 with argument 60 behind a progress dialog; the reply is handled
        // in the 214 branch of onRequestComplete.
        sendRequestWithProgress(RequestFactory.createRequest(214, 60), this);
    }


    /**
     * The ProgressWebViewListener callbacks below are left empty, so title, status-bar, recording,
     * volume and error events from the page don't change this screen.
     */
    @Override
    public void onTitleChanged(WebView view, String title) {

    }

    @Override
    public void onTitleBarStatusChanged(WebView webView, boolean needNavigation) {

    }

    @Override
    public void onRightTitleAdded(WebView webView, String title, String loadUrl) {

    }

    @Override
    public void onLightStatusBarChanged(boolean useLightStatusBarColor) {

    }

    @Override
    public void onExtraEvent() {

    }

    @Override
    public void onShowCertificate() {

    }

    @Override
    public void onShowAppTask() {

    }

    @Override
    public void onLoadError() {

    }

    @Override
    public void onPageFinished2(WebView webView, String url) {

    }

    @Override
    public void onRecordStart() {

    }

    @Override
    public void onRecordStateChanged(boolean isCancle) {

    }

    @Override
    public void onRecordLimitReached() {

    }

    @Override
    public void onRecordStop() {

    }

    @Override
    public void onVolumeChanged(int volumeLevel) {

    }


    /**
     * Drives the web view's progress bar and shows full-screen page content, such as video, over
     * the whole window in landscape.
     */
    public class ProgressChromeClient extends WebChromeClient {
        private ProgressBar progressBar;
        private View customView;
        private CustomViewCallback customViewCallback;

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar is fetched lazily on the first callback; the cast holds because this client
            // is only attached to mWebView in initData.
            if (progressBar == null) {
                progressBar = ((ProgressWebView) view).getProgressbar();
            }
            // At 100 the bar is hidden. Any lower value re-shows it if it was hidden, so a later
            // navigation shows progress again.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);//加载完网页进度条消失
            } else {
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);//设置进度值
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // The custom view is added to the decor view, above the toolbar and web view, which
            // are then hidden. The view and callback are kept so onHideCustomView can undo this.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            customView = view;
            customViewCallback = callback;
            ((ViewGroup) getWindow().getDecorView()).addView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mWebView.setVisibility(View.INVISIBLE);
            toolbar.setVisibility(View.GONE);
        }

        @Override
        public void onHideCustomView() {
            // Always returns to portrait, whatever the orientation was before the custom view was
            // shown.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (customView != null) {
                ((ViewGroup) getWindow().getDecorView()).removeView(customView);
                customView = null;
            }
            if (customViewCallback != null) {
                // The field is cleared before onCustomViewHidden runs, so a nested call back into
                // this method finds it null and doesn't notify twice.
                CustomViewCallback cb = customViewCallback;
                customViewCallback = null;
                cb.onCustomViewHidden();
            }
            mWebView.setVisibility(View.VISIBLE);
            toolbar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {
        // The chrome client and listener are attached before loadPage so that the first progress
        // and page events reach them.
        chromeClient = new ProgressChromeClient();
        mWebView.setWebChromeClient(chromeClient);
        mWebView.setOnErrorExitActivity(this);
        mWebView.setProgressWebViewListener(this);

        mWebView.loadPage(url);

    }

    @Override
    public void onRequestComplete(Request2 request, AbsResult result) {
        // The progress dialog from sendRequestWithProgress is hidden first, so it closes on every
        // outcome.
        hideProgressDialog();
        if (result.getR()) {
            if (request.getRequestType() == 214) {
                // Only the first returned entity is used. An empty or null list shows a retry
                // toast instead of a share board.
                List<SocializeShareEntity> entitys = (List<SocializeShareEntity>) result.getT();
                if (entitys != null && !entitys.isEmpty()) {
                    SocializeShareEntity entity = entitys.get(0);
                    // Reads homework_id and subject_id from homeworkEntity, so homeworkEntity,
                    // homeworkDetailEntity and homeworkItemEntity must all have come through the
                    // intent.
                    StringBuilder shareUrl = new StringBuilder(buildShareUrl(true, homeworkDetailEntity, homeworkEntity.homework_id,
                            homeworkItemEntity, homeworkEntity.subject_id));
                    try {
                        // share_url is set before the user lookup. If App.getCurrentUser() or
                        // getBusinessIcon() throws, the built link is kept and image_url keeps the
                        // value from the server.
                        entity.share_url = shareUrl.toString();
                        entity.image_url = App.getCurrentUser().getBusinessIcon();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs after share_url is replaced, so it works on the built link rather than
                    // the one the server sent.
                    ShareUrlParamAppender.appendShareParams(entity);
                    // A toast is shown when the share reports a result; onStart is overridden to
                    // do nothing.
                    ShareHelper.openEntityBoardWithListener(entity, this, new ShareListenerAdapter() {
                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            ToastUtils.showTextToast("恭喜您分享成功");
                        }

                        @Override
                        public void onStart(SHARE_MEDIA share_media) {
                        }
                    });
                } else {
                    ToastUtils.showTextToast("分享内容获取失败，请重试！");
                }
            }
        } else {
            ToastUtils.showTextToast(result.getMsg());
        }
    }

    @Override
    public void onRequestFailed(Request2 request, String errorMsg) {

    }

    @Override
    public void initView() {
        // Needs studentEntity, so loadIntentExtras must run first; the name is followed by a fixed
        // suffix.
        setTitleText(studentEntity.getStudentName() + "的作业报告");
        // The right text is emptied and replaced by the share icon.
        setRightClickableText("");
        setRightIcon(R.mipmap.icon_share);
        TextView textView = getRightTextView();
        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
        if (layoutParams != null) {
            // Wrap-content sizing plus 12dp side padding gives the icon a tap area wider than the
            // bare image.
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        textView.setLayoutParams(layoutParams);
        textView.setPadding(DensityUtils.dp2px(this, 12.0F), 0, DensityUtils.dp2px(this, 12.0F), 0);
        getBackImageView().setVisibility(View.VISIBLE);
        getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A tap starts the share flow; tracking runs after the request is sent.
                requestShareContent();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set and bound before anything reads mWebView. loadIntentExtras must come
        // before initView, which needs studentEntity, and before initData, which needs url.
        setContentView(R.layout.activity_richtext_layout);
        ButterKnife.bind(this);
        loadIntentExtras();
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            // Destroying the web view releases its page and resources when the screen goes away.
            mWebView.destroy();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The web view's own onPause and onResume are called only on API levels above HONEYCOMB
        // (11).
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            if (mWebView != null) {
                mWebView.onPause();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            if (mWebView != null) {
                mWebView.onResume();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mWebView != null) {
            // Calls the web view's stopAudio on every stop, so sound from the page doesn't
            // continue once the screen is hidden.
            mWebView.stopAudio();
        }
    }
}
