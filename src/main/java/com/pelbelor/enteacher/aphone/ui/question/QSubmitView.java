/*
 * Shows an answer sheet: a grid of numbered buttons, one per question, and a submit button.
 * setData stores the question list and the schema that the inner adapter reads directly, decides
 * whether submit is enabled, and attaches the adapter. Tapping a number posts a go-to-page event
 * with its position, and tapping submit posts a submit event on the EventBus. In result mode the
 * submit button is hidden, and the colours show right or wrong instead of answered state.
 */
package com.pelbelor.enteacher.aphone.ui.question;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.event.QuestionEvent;
import com.pelbelor.enteacher.aphone.entity.homework.question.QInfoEntity;
import com.pelbelor.enteacher.aphone.entity.homework.question.QSchema;
import com.pelbelor.enteacher.aphone.entity.homework.question.QStateEntity;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class QSubmitView extends FrameLayout implements View.OnClickListener
{

    @ViewInject(R.id.grid_view)
    private GridView gridView;
    @ViewInject(R.id.btn_submit)
    private Button   submitButton;

    private SubmitAdapter  adapter;
    private List<QInfoEntity> questions;
    private QSchema schema;

    public QSubmitView(Context context)
    {
        super(context);
        initView(context);
    }

    public QSubmitView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public QSubmitView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context)
    {
        LayoutInflater.from(context).inflate(R.layout.question_submit_view, this, true);
        // In the layout editor only the layout is inflated; injection, listeners and the adapter
        // are skipped.
        if (!isInEditMode())
        {
            ViewUtils.inject(this);
            bindListeners();
            createAdapter();
        }
    }

    private void bindListeners()
    {
        submitButton.setOnClickListener(this);
    }

    private void createAdapter()
    {
        adapter = new SubmitAdapter(getContext());
    }

    public void setData(List<QInfoEntity> questions, QSchema schema)
    {
        this.questions = questions;
        this.schema = schema;

        // Submit is enabled only when every question's user answer has can_submit set. An empty
        // or null list leaves it enabled. Each question must have a non-null user answer.
        submitButton.setEnabled(true);
        if (questions != null)
        {
            for(QInfoEntity entity: questions)
            {
                if (!entity.getUserAnswer().can_submit)
                {
                    submitButton.setEnabled(false);
                    break;
                }
            }
        }

        // The adapter is attached only once a non-null list is given, so through this path
        // getCount never reads a null list.
        if (this.questions != null)
        {
            gridView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
        if (this.schema == QSchema.Schema_Show_Result)
        {
            submitButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.btn_submit:
                // The event carries a new default QStateEntity rather than the state of any one
                // question.
                EventBus.getDefault().post(new QuestionEvent(QuestionEvent.QuestionEventType.QUESTION_SUBMIT, new QStateEntity()));
                break;
        }
    }

    /**
     * Reads the outer questions and schema fields directly, so after notifyDataSetChanged it shows
     * whatever setData last stored.
     */
    public class SubmitAdapter extends BaseAdapter implements View.OnClickListener
    {
        private LayoutInflater inflater;

        @Override
        public Object getItem(int position)
        {
            return getQuestion(position);
        }

        public SubmitAdapter(Context context)
        {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount()
        {
            return questions.size();
        }

        public QInfoEntity getQuestion(int position)
        {
            return questions.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            Button view;
            // The button is kept in the row's tag because setId below replaces its R.id.btn_submit
            // id with the position, after which findViewById could no longer find it in a recycled
            // row.
            if (convertView == null)
            {
                convertView = inflater.inflate(R.layout.question_submit_view_item, null);
                view = (Button)convertView.findViewById(R.id.btn_submit);
                convertView.setTag(view);
            }
            else
            {
                view = (Button)convertView.getTag();
            }

            QInfoEntity entity = getQuestion(position);
            // Result mode colours by if_right (1 is green, any other value red), while other modes
            // colour by can_submit (green or gray); each question must have a non-null user
            // answer.
            if (schema == QSchema.Schema_Show_Result)
            {
                if (entity.getUserAnswer().if_right == 1)
                {
                    view.setBackgroundResource(R.drawable.question_submit_green_btn);
                }
                else
                {
                    view.setBackgroundResource(R.drawable.question_submit_red_btn);
                }
            }
            else
            {
                if (entity.getUserAnswer().can_submit)
                {
                    view.setBackgroundResource(R.drawable.question_submit_green_btn);
                }
                else
                {
                    view.setBackgroundResource(R.drawable.question_submit_gray_btn);
                }
            }
            // Labels are 1-based, so position 0 shows "1".
            view.setText("" + (1 + position));
            // The view id carries the question position for the click handler.
            view.setId(position);
            view.setOnClickListener(this);
            return convertView;
        }

        @Override
        public void onClick(View v)
        {
            // Reads back the position stored as the id in getView, so a tap on the third button
            // posts position 2.
            int position = v.getId();
            EventBus.getDefault().post(new QuestionEvent(QuestionEvent.QuestionEventType.QUESTION_GO_PAGE, position));
        }
    }

}
