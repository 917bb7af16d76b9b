/*
 * Shows one task video for review and lets the reviewer pass or reject it. The caller passes the
 * video and a page type in the intent. onCreate binds views, reads the extras, requests the
 * question info (513) and fills the text views, keeping the image frame hidden. When 513 returns,
 * the frame is sized to the page template's ratio, shows the first mapped image and fades in. The
 * pass and no-pass dialogs call submitAudit, which sends request 514 and closes the screen once it
 * succeeds.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.dialog.AuditDialog;
import com.pelbelor.enteacher.aphone.qiaokao.entity.QuestionInfoEntity;
import com.pelbelor.enteacher.aphone.qiaokao.entity.TaskVideoEntity;
import com.pelbelor.enteacher.aphone.qiaokao.utils.PageTemplates;
import com.pelbelor.enteacher.aphone.qiaokao.utils.PageTitleFormatter;

import java.text.SimpleDateFormat;
import java.util.Locale;

import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

public class TsdVideoAuditActivity extends BaseQkToolBarActivity implements RequestCallback2 {
    /**
     * Intent extra keys, shared by start and initData.
     */
    private static String EXTRA_VIDEO_ENTITY = "KEY_VIDEO_ENTITY";
    private static String EXTRA_PAGE_TYPE = "KEY_PAGE_TYPE";

    @BindView(R.id.iv_head)
    SimpleDraweeView ivHead;
    @BindView(R.id.tv_author)
    TextView tvAuthor;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_summary)
    TextView tvSummary;
    @BindView(R.id.sdv_image)
    SimpleDraweeView sdvImage;
    @BindView(R.id.sdv_play)
    SimpleDraweeView sdvPlay;
    @BindView(R.id.tv_audit_pass)
    TextView tvAuditPass;
    @BindView(R.id.tv_audit_no_pass)
    TextView tvAuditNoPass;
    @BindView(R.id.ll_button_layout)
    View llButtonLayout;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_page)
    TextView tvPage;
    @BindView(R.id.fl_layout)
    FrameLayout flLayout;
    private TaskVideoEntity videoEntity;
    private String pageTitle;
    /**
     * Stays -1 when the extra is absent, and any value other than 0 hides the audit buttons.
     */
    private int pageType = -1;

    /**
     * Fits the image into the frame's measured size while keeping the template's width-to-height
     * ratio. For example, a 1000x600 frame with ratio 1.5 has 1.67 ≥ 1.5, so the frame is too wide
     * and the image becomes 900x600.
     */
    private void adjustImageSize(QuestionInfoEntity questionInfoEntity){
        sdvImage.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);

        PageTemplates.Template template = PageTemplates.getTemplate(questionInfoEntity.template);
        sdvImage.setAspectRatio(template.ratio);
        double h = flLayout.getMeasuredHeight();
        double w = flLayout.getMeasuredWidth();
        if (w / h >= template.ratio){
            w = h * template.ratio;
        }else{
            // Frame narrower than the ratio: width is kept and height shrinks, so 600x1000 with
            // ratio 1.5 gives 600x400.
            h = w / template.ratio;
        }
        sdvImage.getLayoutParams().width = (int)w;
        sdvImage.getLayoutParams().height = (int)h;
    }
    /**
     * Entry point: the entity must be Serializable to be carried as an intent extra.
     */
    public static void start(Context context, TaskVideoEntity videoEntity, int pageType) {
        Intent intent = new Intent(context, TsdVideoAuditActivity.class);
        intent.putExtra(EXTRA_VIDEO_ENTITY, videoEntity);
        intent.putExtra(EXTRA_PAGE_TYPE, pageType);
        context.startActivity(intent);
    }


    /**
     * Called from the dialog callbacks, with evaluate 1 for pass and 2 for no pass, and with the
     * reason as the dialog type plus one.
     */
    final void submitAudit(int auditReason, int evaluate, String remark) {
        // 514: submit the audit result
        sendRequestWithProgress(RequestFactory.create(514, videoEntity.task_video_id, auditReason, evaluate, remark), this);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        pageType = intent.getIntExtra(EXTRA_PAGE_TYPE, -1);
        videoEntity = (TaskVideoEntity)intent.getSerializableExtra(EXTRA_VIDEO_ENTITY);
        // Without a video entity no question-info request is sent, so the image frame stays
        // hidden.
        if (videoEntity != null) {
            // 513: load the question info of the video
            sendRequestWithListener(RequestFactory.create(513, videoEntity.task_video_id), this);
        }
    }

    @Override
    public void onRequestFailed(Request2 r, String msg) {
        hideProgress();
        showToast(msg);
    }

    @Override
    public void onRequestCompleted(Request2 r, AbsResult result) {
        // When the server reports failure, the toast shows its message and the request-specific
        // handling is skipped.
        if (result.getR()) {
            switch (r.getRequestType()) {
                case 513:
                    QuestionInfoEntity questionInfoEntity = (QuestionInfoEntity) result.getT();
                    if (questionInfoEntity != null){
                        adjustImageSize(questionInfoEntity);
                        // Only the first mapping's combined image is shown, and when the list is
                        // empty the frame stays invisible.
                        if (questionInfoEntity.question_mapping.size() > 0){
                            sdvImage.setImageURI(questionInfoEntity.question_mapping.get(0).combine_image_url);
                            flLayout.setVisibility(View.VISIBLE);

                            // Fades the frame from transparent to opaque over 300 ms.
                            AlphaAnimation aa = new AlphaAnimation(0.0f,1.0f);
                            aa.setDuration(300);
                            flLayout.startAnimation(aa);
                        }
                    }
                    break;
                case 514:
                    // A successful audit submission closes the screen.
                    finish();
                    break;
            }
        } else {
            showToast(result.getMsg());
        }
        // Runs for every completed request, success or not, so the progress shown by submitAudit
        // is dismissed.
        hideProgress();
    }

    @Override
    public void initView() {
        // Audit buttons are shown only for page type 0, so other page types open a view-only
        // screen.
        if (pageType == 0){
            llButtonLayout.setVisibility(View.VISIBLE);
        }else{
            llButtonLayout.setVisibility(View.GONE);
        }

        setTitleText("视频详情");
        tvName.setText(videoEntity.name);
        pageTitle = PageTitleFormatter.formatQuestionName(videoEntity.module_name, videoEntity.catalog_name, videoEntity.part_name, videoEntity.ques_name);
        tvPage.setText(pageTitle);

        ivHead.setImageURI(videoEntity.teacher_avatar_url);
        tvAuthor.setText(videoEntity.teacher_name);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        // add_time is in seconds; multiplying by 1000L gives milliseconds as a long, so the
        // product does not overflow int.
        tvTime.setText(String.format("上传时间：%s", sdf.format(videoEntity.add_time * 1000L)));
        if (TextUtils.isEmpty(videoEntity.video_des)) {
            tvSummary.setVisibility(View.GONE);
        } else {
            tvSummary.setText(String.format(Locale.CHINA, "视频描述：%s", videoEntity.video_des));
        }

        // INVISIBLE keeps the frame in the layout, so it has a measured size when adjustImageSize
        // reads it after request 513.
        flLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tsd_video_audit);
        ButterKnife.bind(this);
        // initData must run before initView, because initView reads pageType and videoEntity.
        initData();
        initView();
    }

    @OnClick({R.id.sdv_image, R.id.sdv_play, R.id.tv_audit_pass, R.id.tv_audit_no_pass})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_audit_no_pass:
                // The boolean passed to createWithoutHint is false here and true for the pass
                // dialog.
                AuditDialog noPassDialog = AuditDialog.createWithoutHint("审核不通过", false);
                noPassDialog.showDialog(this);
                // Each dialog gets its own callback, which holds the dialog so it can dismiss it
                // after a valid submit.
                noPassDialog.setCallBack(new NoPassAuditCallback(this, noPassDialog));
                break;
            case R.id.tv_audit_pass:
                AuditDialog passDialog = AuditDialog.createWithoutHint("审核通过", true);
                passDialog.showDialog(this);
                passDialog.setCallBack(new PassAuditCallback(this, passDialog));
                break;
            case R.id.sdv_image:
            // Tapping the preview image or the play icon both open the player for this task video.
            case R.id.sdv_play:
                VideoPlayActivity.launchFromTask(this, videoEntity.task_video_id, pageTitle, false, videoEntity.template);
                break;
        }
    }

}
