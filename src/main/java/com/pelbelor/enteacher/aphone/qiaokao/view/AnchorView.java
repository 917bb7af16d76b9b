/*
 * Places one anchor label on a board whose size may differ from the video. After attachment, it
 * scales the anchor's video-pixel position to the parent's size and centres the label there, with
 * the x position kept inside the board. The two child views share one FrameLayout. updateContent
 * shows the orange "+" placeholder when neither a video id nor an image id is set, and the name
 * otherwise. Taps depend on the hosting activity: in EditorAnchorActivity they clear, pick or link
 * content, and a long press offers deletion. In other activities a tap opens the linked content.
 * Changes made through the setters post an AnchorChangeEvent on the default EventBus.
 */
package com.pelbelor.enteacher.aphone.qiaokao.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.pelbelor.enteacher.aphone.qiaokao.activity.EditorAnchorActivity;
import com.pelbelor.enteacher.aphone.qiaokao.activity.VideoPlayActivity;
import com.pelbelor.enteacher.aphone.qiaokao.dialog.ActionWarnDialog;
import com.pelbelor.enteacher.aphone.qiaokao.entity.AnchorEntity;
import com.pelbelor.enteacher.aphone.qiaokao.eventbus.AnchorChangeEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * One anchor on the drawing board. It sits at the anchor's position (in video pixels, scaled to
 * the parent's size) and shows either an empty placeholder or the linked content's name.
 * type 1 links a video, type 2 an image.
 */
public class AnchorView extends FrameLayout {
    /**
     * The entity is edited in place by the setters, so the caller's AnchorEntity sees every
     * change.
     */
    final AnchorEntity anchorBean;
    final View emptyView;
    final TextView contentView;
    /**
     * Id of the video this board belongs to; showContent does not open a link that points back to
     * it.
     */
    private final long taskVideoId;
    private final double videoWidth;
    private final double videoHeight;

    public AnchorView(Context context, AnchorEntity entity, long taskVideoId, double videoWidth, double videoHeight) {
        super(context);
        this.anchorBean = entity;
        this.taskVideoId = taskVideoId;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView empty = new TextView(context);
        empty.setText("+");
        empty.setTextColor(Color.WHITE);
        empty.setGravity(Gravity.CENTER);
        empty.setBackgroundColor(0x99FF8800);
        emptyView = empty;
        contentView = new TextView(context);
        contentView.setTextColor(Color.WHITE);
        contentView.setBackgroundColor(0x99000000);
        addView(emptyView);
        addView(contentView);
        updateContent();

        setOnClickListener(v -> onAnchorClick());
        setOnLongClickListener(v -> onAnchorLongClick());
    }

    /**
     * An anchor counts as linked when either id is non-zero, whatever its type.
     */
    private boolean hasContent() {
        return anchorBean.task_video_id != 0 || anchorBean.image_id != 0;
    }

    private void updateContent() {
        contentView.setText(anchorBean.name);
        emptyView.setVisibility(hasContent() ? View.GONE : View.VISIBLE);
        contentView.setVisibility(hasContent() ? View.VISIBLE : View.GONE);
    }

    /** A position inside the video area. */
    public boolean isValid() {
        // Both bounds are inclusive, so a position exactly on the video edge is still valid.
        return anchorBean.position_x >= 0 && anchorBean.position_y >= 0
                && anchorBean.position_x <= videoWidth && anchorBean.position_y <= videoHeight;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Posted so that place runs after layout, when the parent's and this view's widths and
        // heights are known rather than 0.
        post(this::place);
    }

    private void place() {
        View parent = (View) getParent();
        if (parent == null || videoWidth <= 0 || videoHeight <= 0) {
            return;
        }
        // Example: position_x 640 in a 1280-wide video on a 1000-wide parent gives 500. With a
        // 60-wide label, x is 470, and it is clamped to between 0 and 940. The y position is only
        // centred.
        float x = (float) (anchorBean.position_x * parent.getWidth() / videoWidth) - getWidth() / 2f;
        setTranslationX(Math.max(0, Math.min(x, parent.getWidth() - getWidth()))); // the whole label stays on the board
        setTranslationY((float) (anchorBean.position_y * parent.getHeight() / videoHeight) - getHeight() / 2f);
    }

    public void setImageContent(long imageId, String url) {
        // Switching to an image clears the video id, so hasContent and showContent follow the
        // image. The name is left as it was.
        anchorBean.type = 2;
        anchorBean.image_id = imageId;
        anchorBean.image_url = url;
        anchorBean.task_video_id = 0;
        updateContent();
        EventBus.getDefault().post(new AnchorChangeEvent());
    }

    public void setVideoContent(long videoId, String desc) {
        // Switching to a video clears image_id but keeps image_url. The description becomes the
        // label text.
        anchorBean.type = 1;
        anchorBean.task_video_id = videoId;
        anchorBean.name = desc;
        anchorBean.image_id = 0;
        updateContent();
        EventBus.getDefault().post(new AnchorChangeEvent());
    }

    /** Opens the linked content, as a tap does during playback. */
    public void showContent() {
        Context context = getContext();
        // Images are shown only inside VideoPlayActivity. A video link starts a new playback
        // unless its id is 0 or equals this board's own video.
        if (anchorBean.type == 2 && context instanceof VideoPlayActivity) {
            ((VideoPlayActivity) context).showAnchorImage(anchorBean);
        } else if (anchorBean.task_video_id != 0 && anchorBean.task_video_id != taskVideoId) {
            VideoPlayActivity.start(context, anchorBean.task_video_id, anchorBean.name);
        }
    }

    /** Grows the anchor in from its centre. */
    public void reveal() {
        // Scales from 0 to full size about the view's centre over 300 ms; it needs the view to be
        // laid out for the pivot to be right.
        ScaleAnimation animation = new ScaleAnimation(0f, 1f, 0f, 1f, getWidth() / 2f, getHeight() / 2f);
        animation.setDuration(300);
        startAnimation(animation);
    }

    private void onAnchorClick() {
        Context context = getContext();
        // Outside the editor a tap only opens the content.
        if (!(context instanceof EditorAnchorActivity)) {
            showContent();
            return;
        }
        EditorAnchorActivity editor = (EditorAnchorActivity) context;
        // A linked anchor asks for confirmation before its link is cleared. An empty image anchor
        // opens the image picker. Any other empty anchor opens the video popup with its current
        // video id.
        if (hasContent()) {
            ActionWarnDialog dialog = ActionWarnDialog.createWithContent("确定清除该锚点的链接内容？");
            dialog.setCallBack(new ClearAnchorListener(this, dialog));
            dialog.show((FragmentActivity) context);
        } else if (anchorBean.type == 2) {
            editor.pickImage(this);
        } else {
            editor.showVideoPopup(anchorBean.task_video_id, this);
        }
    }

    private boolean onAnchorLongClick() {
        Context context = getContext();
        // Outside the editor the long press is not consumed, so it falls through to normal
        // handling.
        if (!(context instanceof EditorAnchorActivity)) {
            return false;
        }
        ActionWarnDialog dialog = ActionWarnDialog.createWithContent("确定删除该锚点？");
        dialog.setCallBack(new RemoveAnchorListener(this, dialog));
        dialog.show((FragmentActivity) context);
        // Returning true consumes the long press, so the click listener does not fire after it.
        return true;
    }
}
