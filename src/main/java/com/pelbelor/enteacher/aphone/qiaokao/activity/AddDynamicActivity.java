/*
 * Lets the teacher publish a video with a title. State lives in three fields: the chosen works,
 * the publish type and the publish time. A video arrives either as a sticky bus event from the
 * album picker or as an activity result from the single-works picker, and each path ends in
 * showWorks, which redraws the cover and buttons. The release button checks the title, then the
 * video, then sends request 544 with a progress dialog; its callback closes the screen on success
 * or shows the message and stays open.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.dialog.AddDynamicDialog;
import com.pelbelor.enteacher.aphone.qiaokao.dialog.DynamicReleaseTimeDialog;
import com.pelbelor.enteacher.aphone.qiaokao.entity.SingleWorks;
import com.pelbelor.enteacher.aphone.qiaokao.eventbus.UploadDynamicEvent;
import com.pelbelor.enteacher.aphone.qiaokao.eventbus.VideoCoverEvent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.base.BaseActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;

/**
 * 发布动态: a title and a video chosen from the album's works (a sticky VideoCoverEvent) or from the
 * single works (AddDynamicBySingleProductActivity), released after the audit or at a set time
 * (request 544); the dynamics list then reloads (UploadDynamicEvent).
 */
public class AddDynamicActivity extends BaseActivity implements RequestCallback2 {
    /**
     * Request code for the single-works picker; onActivityResult accepts only replies carrying it.
     */
    private static final int PICK_SINGLE_WORKS = 1;
    /** publish_type: released once audited, or at publish_time. */
    private static final int PUBLISH_AFTER_AUDIT = 1;
    private static final int PUBLISH_BY_TIME = 2;

    EditText etInput;
    SimpleDraweeView sdvVideoCover;
    TextView tvReleaseTime;
    TextView tvCancelBtn;
    TextView tvReleaseBtn;
    ImageView ivClose;
    ImageView ivPlayBtn;

    /** The chosen video; null until one is chosen. */
    private SingleWorks works;
    private int publishType = PUBLISH_AFTER_AUDIT;
    /**
     * Holds the chosen release date and time; it starts at the moment the screen was created,
     * which is also where both pickers open.
     */
    private final Calendar publishTime = Calendar.getInstance();

    public static void start(Context context) {
        context.startActivity(new Intent(context, AddDynamicActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qk_activity_add_dynamic);
        ButterKnife.bind(this);
        // Registering can deliver a pending sticky VideoCoverEvent at once, so the showWorks call
        // after it draws whatever is already chosen.
        EventBus.getDefault().register(this);
        showWorks();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering releases the bus's reference to this finished screen.
        EventBus.getDefault().unregister(this);
    }

    private void showWorks() {
        // One flag drives the cover and both the close and play buttons; a null URI clears the
        // cover when nothing is chosen.
        boolean chosen = works != null;
        sdvVideoCover.setImageURI(chosen ? works.video_cover_img_url : null);
        ivClose.setVisibility(chosen ? View.VISIBLE : View.GONE);
        ivPlayBtn.setVisibility(chosen ? View.VISIBLE : View.GONE);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sdv_video_cover:
                // The source dialog opens only while no video is chosen; once one is, the close
                // button has to clear it first.
                if (works == null) {
                    AddDynamicDialog.create().setButtonListener(this::onSourceChosen).showDialog(this);
                }
                break;
            case R.id.iv_play_btn:
                // Source 3 plays straight from video_url, landscape when width exceeds height; any
                // other source plays remotely by task_video_id and template. The play button is
                // shown only while works is set.
                if (works.source == 3) {
                    CommonVideoPlayActivity.start(this, works.video_url, works.video_cover_img_url, works.title, works.width > works.height);
                } else {
                    VideoPlayActivity.launchRemote(this, works.task_video_id, works.title, works.template);
                }
                break;
            case R.id.iv_close:
                works = null;
                showWorks();
                break;
            case R.id.tv_release_time:
                DynamicReleaseTimeDialog.newInstance().setClickListener(this::onReleaseChosen).showIn(this);
                break;
            case R.id.tv_cancel_btn:
                finish();
                break;
            case R.id.tv_release_btn:
                // Trimming makes a whitespace-only title count as empty; the title is checked
                // before the video, so only one message shows at a time.
                String title = etInput.getText().toString().trim();
                if (TextUtils.isEmpty(title)) {
                    showToast("请输入动态内容");
                } else if (works == null) {
                    showToast("还没选择要发布的视频哦");
                } else {
                    // A timed release sends seconds, dropping the milliseconds by integer division
                    // (1,234,567 ms gives 1,234); after-audit sends 0.
                    long time = publishType == PUBLISH_BY_TIME ? publishTime.getTimeInMillis() / 1000L : 0L;
                    // Arguments are positional: time, publish type, source, task video id, title,
                    // cover image id, video id, width, height. The reply comes back to this
                    // activity's callback.
                    sendRequestWithProgress(RequestFactory.create(544, time, publishType, works.source, works.task_video_id,
                            title, works.video_cover_img_id, works.video_id, works.width, works.height), this);
                }
                break;
        }
    }

    private void onSourceChosen(View view) {
        switch (view.getId()) {
            case R.id.tv_by_works:
            // The text and the row for works lead to the same album picker.
            case R.id.rl_by_works:
                SelectFormAlbumActivity.launch(this, SelectFormAlbumActivity.TYPE_ALBUM);
                break;
            case R.id.tv_by_single_product:
                AddDynamicBySingleProductActivity.start(this, PICK_SINGLE_WORKS);
                break;
        }
    }

    private void onReleaseChosen(View view) {
        // After-audit applies at once; timed release switches the type only when both pickers are
        // confirmed. Cancelling the time picker leaves the previous type, although publishTime
        // already holds the newly picked date.
        if (view.getId() == R.id.tv_release_after_audit) {
            publishType = PUBLISH_AFTER_AUDIT;
            tvReleaseTime.setText("审核通过后发布");
        } else if (view.getId() == R.id.tv_release_by_time) {
            new DatePickerDialog(this, (p, y, m, d) -> {
                // Month is zero-based here, as both Calendar and DatePickerDialog use it.
                publishTime.set(y, m, d);
                new TimePickerDialog(this, (t, h, min) -> {
                    publishTime.set(Calendar.HOUR_OF_DAY, h);
                    publishTime.set(Calendar.MINUTE, min);
                    publishType = PUBLISH_BY_TIME;
                    // The label is shown in 24-hour form to the minute, even though publishTime
                    // also carries seconds.
                    tvReleaseTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(publishTime.getTime()));
                }, publishTime.get(Calendar.HOUR_OF_DAY), publishTime.get(Calendar.MINUTE), true).show();
            }, publishTime.get(Calendar.YEAR), publishTime.get(Calendar.MONTH), publishTime.get(Calendar.DAY_OF_MONTH)).show();
        }
    }

    /** A work's video picked in the album (source 1, a published work). */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onVideoChosen(VideoCoverEvent event) {
        // Removing the sticky event stops it from being delivered again the next time this screen
        // registers.
        EventBus.getDefault().removeStickyEvent(event);
        // Only source, task video id, cover URL and template are filled; the other fields sent
        // with request 544 keep SingleWorks' defaults.
        works = new SingleWorks();
        works.source = 1;
        works.task_video_id = event.taskVideoId;
        works.video_cover_img_url = event.coverImgUrl;
        works.template = event.template;
        showWorks();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not consulted: a reply with no data or no extra leaves the current choice
        // as it was.
        if (requestCode == PICK_SINGLE_WORKS && data != null
                && data.getSerializableExtra(AddDynamicBySingleProductActivity.RESULT_DATA_KEY) != null) {
            works = (SingleWorks) data.getSerializableExtra(AddDynamicBySingleProductActivity.RESULT_DATA_KEY);
            showWorks();
        }
    }

    @Override
    public void onRequestCompleted(Request2 request, AbsResult result) {
        hideProgressDialog();
        // On success the dynamics list is told to reload before the screen closes; on failure the
        // server's message is shown and the form stays filled so the teacher can retry.
        if (result.getR()) {
            EventBus.getDefault().post(new UploadDynamicEvent());
            finish();
        } else {
            showToast(result.getMsg());
        }
    }

    @Override
    public void onRequestFailed(Request2 request, String msg) {
        // The progress dialog is hidden on both the completed and failed paths, so it never stays
        // on screen.
        hideProgressDialog();
        showToast(msg);
    }
}
