/*
 * A question number badge with a status icon, placed into a FlexboxLayout through a static pool.
 * obtain reuses a pooled view from the same context that has no parent, or inflates a new one, and
 * adds it to the container; views go back to the pool when they leave the window. The pool exists
 * only between the first obtain and clearPool, and releaseForContext drops the views of one
 * context, or all views for a null context.
 */
package com.pelbelor.enteacher.aphone.qiaokao.view;

import android.content.Context;
import android.os.Build;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.flexbox.FlexboxLayout;
import com.pelbelor.enteacher.aphone.R;

import java.util.Iterator;
import java.util.Vector;

public class WorksDetailQuestionNumberView extends FrameLayout {
    private TextView numberText;

    private ImageView statusIcon;

    /**
     * Views detached from their window and waiting for reuse; null until obtain first runs.
     */
    private static Vector<WorksDetailQuestionNumberView> recycledViews;

    private WorksDetailQuestionNumberView(@NonNull Context context) {
        super(context);
    }

    public static WorksDetailQuestionNumberView obtain(FlexboxLayout container, int questionNum, int status) {
        if (null == recycledViews) {
            recycledViews = new Vector<>();
        }
        for (int i = 0; i < recycledViews.size(); i++) {
            WorksDetailQuestionNumberView child = recycledViews.get(i);
            // Only a view built for the same context object and no longer attached anywhere is
            // reused, so it can be added without a parent conflict.
            if (container.getContext() == child.getContext() && null == child.getParent()) {
                child.update(questionNum, status);
                container.addView(child);
                // The view leaves the pool once handed out; a later detach adds it back.
                recycledViews.remove(child);
                return child;
            }
        }
        // With no match, a fresh view is inflated; it joins the pool only once it detaches.
        WorksDetailQuestionNumberView child = new WorksDetailQuestionNumberView(container.getContext(), questionNum,
                status);
        container.addView(child);
        return child;
    }

    public static void clearPool() {
        if (null != recycledViews) {
            recycledViews.clear();
            recycledViews = null;
        }
    }

    /**
     * Call this when views of a context should no longer be reused. Those views leave the pool,
     * and on Android O and later they also release any pointer capture.
     */
    public static void releaseForContext(Context context) {
        if (null == context) {
            clearPool();
        } else {
            if (null != recycledViews) {
                Iterator<WorksDetailQuestionNumberView> iterator = recycledViews.iterator();
                while (iterator.hasNext()) {
                    FrameLayout next = iterator.next();
                    // Compared by identity, like the match in obtain.
                    if (next.getContext() == context) {
                        iterator.remove();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            next.releasePointerCapture();
                        }
                    }
                }
            }
        }
    }

    private WorksDetailQuestionNumberView(Context context, int questionNum, int status) {
        super(context);
        inflate(context, R.layout.qk_view_works_detail_question_num, this);
        numberText = findViewById(R.id.tv_q_num);
        statusIcon = findViewById(R.id.iv_q_status);
        update(questionNum, status);
    }

    /**
     * Status 1 shows the recorded icon, 0 the unrecorded icon, and any other value hides the icon.
     */
    public void update(int questionNum, int status) {
        numberText.setText(String.valueOf(questionNum));
        switch (status) {
            case 1:
                statusIcon.setImageResource(R.mipmap.qk_ic_recorded);
                statusIcon.setVisibility(VISIBLE);
                break;
            case 0:
                statusIcon.setImageResource(R.mipmap.qk_ic_unrecord);
                statusIcon.setVisibility(VISIBLE);
                break;
            default:
                statusIcon.setVisibility(GONE);
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Nothing is pooled while the pool is null, that is, before the first obtain or after
        // clearPool.
        if (null != recycledViews && !recycledViews.contains(this)) {
            // A detach puts the view back in the pool, at most once, for a later obtain.
            recycledViews.add(this);
        }
        super.onDetachedFromWindow();
    }

}
