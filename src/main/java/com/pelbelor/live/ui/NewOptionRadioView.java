/*
 * A single-choice answer panel that lays lettered options out in a grid and reports the chosen
 * letter together with the current question id. setOptionNumbers builds the option list, resets
 * the selection and disables submit. After that, the outer options field and the adapter share the
 * same list, so the tap handler's changes to each item's correct flag are exactly what getView
 * renders. Tapping marks one item, enables submit and redraws. The submit click passes questionId
 * and the selected item's tips letter to the listener.
 */
package com.pelbelor.live.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.live.ui.entity.AnswerInfo;

import java.util.ArrayList;
import java.util.List;

public class NewOptionRadioView extends RelativeLayout implements View.OnClickListener {

    private Context context;
    private View submitButton;
    private GridView optionGrid;
    private int columns=1;
    private OptionAdapter optionAdapter;
    private List<AnswerInfo> options = new ArrayList<>();
    private OnQuestionSubmitListener submitListener;
    /**
     * Set by a grid tap and cleared only by setOptionNumbers; submit sends its tips.
     */
    private AnswerInfo selectedOption;
    /**
     * Sent with each answer; stays 0 until setQuestionId is called.
     */
    private long questionId = 0;

    public long getQuestionId() {
        return questionId;
    }

    public NewOptionRadioView(Context context) {
        this(context,null);
    }

    public NewOptionRadioView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public NewOptionRadioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }
    private void initViews() {
       LayoutInflater.from(context).inflate(R.layout.live_layout_new_option_radio,this);
       submitButton =  findViewById(R.id.tv_live_option_submit);
       optionGrid =  findViewById(R.id.gv_option);
       // Four columns, so eight options fill two rows.
       optionGrid.setNumColumns(4);
       optionAdapter = new OptionAdapter(context);
       optionGrid.setAdapter(optionAdapter);
        optionGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

               AnswerInfo answerInfo;
                // The correct flag serves as the selected marker: only the tapped position is set
                // true and every other item is reset, so at most one cell is highlighted.
                for (int i = 0; i < options.size(); i++) {
                    answerInfo = options.get(i);
                    if (i == position) {
                        selectedOption = answerInfo;
                        answerInfo.correct=true;
                    } else {
                        answerInfo.correct = false;
                    }
                }

                // Submit is enabled once any option has been chosen.
                if (selectedOption != null){
                    if (!submitButton.isEnabled()){
                        submitButton.setEnabled(true);
                    }
                } else {
                    submitButton.setEnabled(false);
                }
                // Redraws every cell so getView picks up the new flags.
                optionAdapter.notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackListView(parent,view,position);
            }
        });
       submitButton.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Without a listener or a selection the click is only tracked, and nothing is submitted.
        if (submitListener!=null && selectedOption!=null){
            submitListener.onSubmit(questionId,selectedOption.tips);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setMySubmitClickListener(OnQuestionSubmitListener submitListener){
        this.submitListener = submitListener;
    }

    public void setOptionNumbers(int numbers) {
        String optionTip ;
        // Clearing the selection and disabling submit first means a new question never starts with
        // the previous answer still enabled.
        selectedOption = null;
        submitButton.setEnabled(false);
        List<AnswerInfo> options = new ArrayList<>();
        AnswerInfo answerInfo;
        for (int i = 0; i < numbers; i++) {
            answerInfo = new AnswerInfo();
            // Indices 0 to 7 map to A through H, e.g. numbers=3 yields A, B, C. A ninth or later
            // option gets null tips, so it shows no letter and submits null. Zero or negative
            // numbers give an empty list.
            switch (i) {
                case 0:
                    optionTip = "A";
                    break;
                case 1:
                    optionTip = "B";
                    break;
                case 2:
                    optionTip = "C";
                    break;
                case 3:
                    optionTip = "D";
                    break;
                case 4:
                    optionTip = "E";
                    break;
                case 5:
                    optionTip = "F";
                    break;
                case 6:
                    optionTip = "G";
                    break;
                case 7:
                    optionTip = "H";
                    break;
                default:
                    optionTip = null;
                    break;
            }
            answerInfo.tips = optionTip;
            options.add(answerInfo);
        }

        if (optionAdapter!=null){
            // The same list instance goes to the adapter, which is what lets the tap handler's
            // flag changes show in the grid.
            this.options = options;
            optionAdapter.setOptions(options);
        }
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

    public interface OnQuestionSubmitListener{
        void onSubmit(long questionId, String answer);
    }

     public class OptionAdapter extends BaseAdapter {

        private Context context;
        private List<AnswerInfo> options;
        private LayoutInflater inflater;

        public OptionAdapter(Context context) {
            this.context = context;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            options = new ArrayList<>();
        }

        @Override
        public int getCount() {
            return options.size();
        }

        @Override
        public AnswerInfo getItem(int position) {
            return options.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void setOptions(List<AnswerInfo> chooseOptionEntityList) {
            // Empties the adapter's previous list, then takes the caller's list by reference.
            options.clear();
            options = chooseOptionEntityList;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(null == convertView) {
                // Cells are reused through convertView and inflated only when none is offered.
                convertView = inflater.inflate(R.layout.live_question_choose_item_layout, null);
            }
            AnswerInfo answerInfo = options.get(position);
            TextView recyclerView_optionEntity_content = (TextView) convertView
                    .findViewById(R.id.tv_choose_option);
            recyclerView_optionEntity_content.setText(answerInfo.tips);
            // The cell's selected state follows the item's correct flag, so state-dependent
            // styling marks the chosen option.
            if (answerInfo.correct) {
                recyclerView_optionEntity_content.setSelected(true);

            } else {
                recyclerView_optionEntity_content.setSelected(false);
            }
            return convertView;
        }
    }
}
