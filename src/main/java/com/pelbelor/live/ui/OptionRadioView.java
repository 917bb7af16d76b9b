/*
 * A radio-button answer panel for up to six lettered options that reports the checked letter
 * through OnOptionSubmitListener. setOptionNumbers rebuilds the group with buttons whose resource
 * ids are fixed per letter, and on submit idToLetter maps the checked id back to its letter.
 * Checking a button enables submit, and clearing a checked group disables it. Two arrow images
 * swap which of the left and right views is shown. resetOptions shows the left view again and
 * clears the check.
 */
package com.pelbelor.live.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.live.ui.util.DensityUtil;

public class OptionRadioView extends RelativeLayout implements View.OnClickListener {

    private Context context;
    private View leftView;
    private View rightView;
    private View submitButton;
    private RadioGroup optionGroup;
    private OnOptionSubmitListener submitListener;

    public OptionRadioView(Context context) {
        this(context,null);
    }

    public OptionRadioView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public OptionRadioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * Builds a 30dp square button with no radio circle and a background selector. Each button
     * after the first gets a 13dp left margin. The id passed in is what idToLetter later reads
     * back.
     */
    private RadioButton createOptionButton(String option,int id,int index) {
        RadioButton radioButton = new RadioButton(context);
        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(DensityUtil.dpToPx(context,30), DensityUtil.dpToPx(context,30));
        radioButton.setGravity(Gravity.CENTER);
        radioButton.setTextColor(getResources().getColorStateList(R.color.live_limit_answer_option_text_color));
        radioButton.setButtonDrawable(null);
        radioButton.setBackgroundResource(R.drawable.live_limit_answer_option_bg_selector);
        if (index != 0) {
            layoutParams.leftMargin = DensityUtil.dpToPx(context,13);
        }
        radioButton.setLayoutParams(layoutParams);
        radioButton.setText(option);
        radioButton.setId(id);
        return radioButton;
    }
    private void initViews() {
       LayoutInflater.from(context).inflate(R.layout.live_layout_option_radio,this);
       leftView = findViewById(R.id.view_ai_center_limit_option_left);
       rightView = findViewById(R.id.view_ai_center_limit_option_right);
       submitButton =  findViewById(R.id.tv_live_option_submit);
       optionGroup =  findViewById(R.id.radioGroup_live_option);
       findViewById(R.id.img_live_option_left).setOnClickListener(this);
       findViewById(R.id.img_live_option_right).setOnClickListener(this);
       findViewById(R.id.tv_live_option_submit).setOnClickListener(this);

       // checkedId is -1 when a checked group is cleared, so setOptionNumbers and resetOptions
       // leave submit disabled in that case.
       optionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
           @SensorsDataInstrumented
           @Override
           public void onCheckedChanged(RadioGroup group, int checkedId) {
               if (checkedId != -1){
                   if (!submitButton.isEnabled()){
                       submitButton.setEnabled(true);
                   }
               }else {
                   submitButton.setEnabled(false);
               }
               SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
           }
       });
    }

    public void resetOptions(){
        if (leftView.getVisibility()!=VISIBLE){
            leftView.setVisibility(VISIBLE);
        }
        if (rightView.getVisibility()!=GONE){
            rightView.setVisibility(GONE);
        }
        optionGroup.clearCheck();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
      // The arrow images toggle which side view is visible; after either click exactly one of the
      // two is shown.
      if (v.getId() == R.id.img_live_option_left){
          leftView.setVisibility(GONE);
          rightView.setVisibility(VISIBLE);
      }else if (v.getId() == R.id.img_live_option_right){
          rightView.setVisibility(GONE);
          leftView.setVisibility(VISIBLE);
      }else if (v.getId() == R.id.tv_live_option_submit) {
          if (submitListener!=null){
              // With nothing checked the id is -1, idToLetter yields null, and the listener
              // receives null.
              submitListener.onSubmit(idToLetter(optionGroup.getCheckedRadioButtonId()));
          }
      }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setMySubmitClickListener(OnOptionSubmitListener submitListener){
        this.submitListener = submitListener;
    }

    public interface OnOptionSubmitListener{
        void onSubmit(String option);
    }

    /**
     * Only the six option ids map to letters; any other id, including -1, gives null.
     */
    private String idToLetter(int id){
        if (id ==  R.id.option_id_a){
            return "A";
        }else if(id ==  R.id.option_id_b){
            return "B";
        }else if(id ==  R.id.option_id_c){
            return "C";
        }else if(id ==  R.id.option_id_d){
            return "D";
        }else if(id ==  R.id.option_id_e){
            return "E";
        }else if(id ==  R.id.option_id_f){
            return "F";
        }
        return null;
    }

    public void setOptionNumbers(int numbers){
        // Clearing before removal resets the checked id, so the check listener disables submit
        // when a previous answer was checked.
        optionGroup.clearCheck();
        optionGroup.removeAllViews();
        // Only indices 0 to 5 add buttons, so numbers=4 gives A to D and any count above six still
        // gives six buttons; zero or less leaves the group empty.
        for (int i = 0; i < numbers; i++) {
            switch (i){
                case 0:
                    optionGroup.addView(createOptionButton("A",R.id.option_id_a,i));
                    break;
                case 1:
                    optionGroup.addView(createOptionButton("B",R.id.option_id_b,i));
                    break;
                case 2:
                    optionGroup.addView(createOptionButton("C",R.id.option_id_c,i));
                    break;
                case 3:
                    optionGroup.addView(createOptionButton("D",R.id.option_id_d,i));
                    break;
                case 4:
                    optionGroup.addView(createOptionButton("E",R.id.option_id_e,i));
                    break;
                case 5:
                    optionGroup.addView(createOptionButton("F",R.id.option_id_f,i));
                    break;
            }
        }
    }
}
