/*
 * bind rebuilds both columns from the question detail and clears all links. addItem tags each item
 * view with its id; onClick reads that id back and tells the two kinds of item apart by the column
 * the view sits in. The shared state is the links map plus the pending selectedTarget: onClick
 * changes them, refresh mirrors them onto the items' selected state and the next button, and
 * dispatchDraw draws one line per link. setAnswer restores links from JSON and getUserAnswer reads
 * them out, both in linking order. Call bind before setAnswer, because bind clears links and a
 * line is drawn only when both of its ids have views.
 */
package com.pelbelor.enteacher.aphone.ui.question;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.entity.homework.question.QArrowEntity;
import com.pelbelor.enteacher.aphone.entity.homework.question.QDetailEntity;
import com.pelbelor.enteacher.aphone.entity.homework.question.QSchema;
import com.pelbelor.enteacher.aphone.entity.homework.question.QStateEntity;
import com.pelbelor.enteacher.aphone.entity.homework.question.QTargetEntity;
import com.pelbelor.enteacher.aphone.entity.homework.question.QUserAnswerEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import zhl.common.request.Response;
import zhl.common.utils.DensityUtils;

/**
 * Matching ("link") body: targets on the left, arrows on the right. Tapping a target and then an
 * arrow links them with a line; tapping a linked target again unlinks it. The answer is one
 * TargetAnswer (oid = target id, match = arrow id) per link, and the next button is enabled once
 * every target is linked.
 */
public class LinkViewLayout extends LinearLayout implements View.OnClickListener {

    private final LinearLayout targetColumn;
    private final LinearLayout arrowColumn;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** target id -> arrow id, in linking order */
    private final LinkedHashMap<Integer, Integer> links = new LinkedHashMap<>();
    /**
     * Map each id to its item view in that column and are filled by bind; refresh and dispatchDraw
     * look items up here, so a link whose ids have no view is neither marked nor drawn.
     */
    private final Map<Integer, TextView> targetViews = new LinkedHashMap<>();
    private final Map<Integer, TextView> arrowViews = new LinkedHashMap<>();
    /**
     * Target that was tapped and is waiting for an arrow, or null when there is none; onClick only
     * sets it to a target that was unlinked at the time of the tap.
     */
    private Integer selectedTarget;
    /**
     * Only its schema is read: in Schema_Show_Result, taps are ignored.
     */
    private QStateEntity state;
    private Button nextButton;

    public LinkViewLayout(Context context) {
        this(context, null);
    }

    public LinkViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        targetColumn = new LinearLayout(context);
        targetColumn.setOrientation(VERTICAL);
        arrowColumn = new LinearLayout(context);
        arrowColumn.setOrientation(VERTICAL);
        // Zero width with weight 1 gives each column half of the width left after the 40dp gap,
        // and that gap is where dispatchDraw's lines run.
        LayoutParams column = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        column.rightMargin = DensityUtils.dp2px(context, 40);
        addView(targetColumn, column);
        addView(arrowColumn, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        linePaint.setColor(Color.parseColor("#3FB57D"));
        linePaint.setStrokeWidth(DensityUtils.dp2px(context, 2));
    }

    /**
     * Resets links and any pending selection before rebuilding, so nothing from an earlier
     * question points at the new views; a null targets or arrows list just leaves that column
     * empty.
     */
    public void bind(QDetailEntity detail, QStateEntity state) {
        this.state = state;
        links.clear();
        selectedTarget = null;
        targetColumn.removeAllViews();
        arrowColumn.removeAllViews();
        targetViews.clear();
        arrowViews.clear();
        if (detail.targets != null) {
            for (QTargetEntity target : detail.targets) {
                targetViews.put(target.id, addItem(targetColumn, target.id, target.text));
            }
        }
        if (detail.arrows != null) {
            for (QArrowEntity arrow : detail.arrows) {
                arrowViews.put(arrow.id, addItem(arrowColumn, arrow.id, arrow.text));
            }
        }
        refresh();
    }

    /**
     * The id goes into the view's tag for onClick to read; an item whose text DensityUtils.isEmpty
     * rejects shows its id instead.
     */
    private TextView addItem(LinearLayout column, int id, String text) {
        TextView item = new TextView(getContext());
        item.setTag(id);
        item.setGravity(Gravity.CENTER);
        item.setTextSize(16);
        int pad = DensityUtils.dp2px(getContext(), 10);
        item.setPadding(pad, pad, pad, pad);
        item.setText(DensityUtils.isEmpty((Object) text) ? String.valueOf(id) : text);
        item.setOnClickListener(this);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = DensityUtils.dp2px(getContext(), 10);
        column.addView(item, lp);
        return item;
    }

    /**
     * Enables or disables the button at once from the current links, and refresh updates it again
     * after every change.
     */
    public void setNextButton(Button button) {
        nextButton = button;
        refresh();
    }

    /**
     * Unlike bind, this does not refresh; it only decides whether later taps are ignored.
     */
    public void setQState(QStateEntity state) {
        this.state = state;
    }

    @Override
    public void onClick(View v) {
        if (state != null && state.questionSchema == QSchema.Schema_Show_Result) {
            return;
        }
        // The tag is the Integer that addItem set, and the parent view tells which column was
        // tapped.
        int id = (int) v.getTag();
        if (v.getParent() == targetColumn) {
            // Tapping a linked target drops its link and leaves nothing selected; tapping an
            // unlinked one selects it and replaces any earlier pick, and tapping it again keeps it
            // selected.
            if (links.remove(id) == null) {
                selectedTarget = id;
            } else {
                selectedTarget = null;
            }
        } else if (selectedTarget != null) {
            // Drops the link that already used this arrow, so the arrow moves to the new target
            // instead of being shared; for example, links {1=5}, then select target 2 and tap
            // arrow 5, gives {2=5}.
            links.values().remove(id);
            // The selected target has no link at this point, so put adds a new entry at the end of
            // linking order.
            links.put(selectedTarget, id);
            selectedTarget = null;
        }
        refresh();
    }

    /**
     * A target shows as selected when it is linked or picked, and an arrow when any link uses it;
     * invalidate makes dispatchDraw redraw the lines.
     */
    private void refresh() {
        for (Map.Entry<Integer, TextView> e : targetViews.entrySet()) {
            e.getValue().setSelected(links.containsKey(e.getKey()) || e.getKey().equals(selectedTarget));
        }
        for (Map.Entry<Integer, TextView> e : arrowViews.entrySet()) {
            e.getValue().setSelected(links.containsValue(e.getKey()));
        }
        if (nextButton != null) {
            nextButton.setEnabled(isValid());
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children so the lines lie over the items; each runs from the right edge
        // of the target column to the left edge of the arrow column, at each item's vertical
        // middle measured from the top of its column.
        for (Map.Entry<Integer, Integer> link : links.entrySet()) {
            TextView from = targetViews.get(link.getKey());
            TextView to = arrowViews.get(link.getValue());
            if (from == null || to == null) {
                continue;
            }
            canvas.drawLine(targetColumn.getRight(), from.getTop() + from.getHeight() / 2f,
                    arrowColumn.getLeft(), to.getTop() + to.getHeight() / 2f, linePaint);
        }
    }

    /** Every target is linked. */
    public boolean isValid() {
        // With no targets at all this is false, so a question without targets never enables the
        // next button.
        return !targetViews.isEmpty() && links.keySet().containsAll(targetViews.keySet());
    }

    /**
     * Is false as soon as one link exists, even while isValid is still false.
     */
    public boolean isEmpty() {
        return links.isEmpty();
    }

    /**
     * One answer per link, in linking order; a target that is picked but not yet linked is not
     * included.
     */
    public ArrayList<QUserAnswerEntity.TargetAnswer> getUserAnswer() {
        ArrayList<QUserAnswerEntity.TargetAnswer> answers = new ArrayList<>();
        for (Map.Entry<Integer, Integer> link : links.entrySet()) {
            QUserAnswerEntity.TargetAnswer answer = new QUserAnswerEntity.TargetAnswer();
            answer.oid = link.getKey();
            answer.match = link.getValue();
            answers.add(answer);
        }
        return answers;
    }

    /** Restores the links from a stored answer (the JSON that getUserAnswer gives). */
    public void setAnswer(String json) {
        // Links are cleared first, so JSON that fails to parse or parses to null leaves no links;
        // selectedTarget is not reset here.
        links.clear();
        try {
            List<QUserAnswerEntity.TargetAnswer> answers = Response.getGson().fromJson(json,
                    new TypeToken<List<QUserAnswerEntity.TargetAnswer>>() { }.getType());
            if (answers != null) {
                for (QUserAnswerEntity.TargetAnswer answer : answers) {
                    // A later entry for the same target replaces the earlier one.
                    links.put(answer.oid, answer.match);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        refresh();
    }
}
