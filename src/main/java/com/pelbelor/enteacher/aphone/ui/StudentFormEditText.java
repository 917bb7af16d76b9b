/*
 * An EditText that copies its text into a bound student entity as the user types, writing the
 * name, phone or study number depending on its type constant. One TextWatcher is created and
 * attached in init for every constructor. When edit is on, the same callback also swaps the
 * background between a white shape for non-empty text and a red shape for empty text. The entity,
 * type and edit flag are read on each text change, so they can be set or changed after
 * construction.
 */
package com.pelbelor.enteacher.aphone.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.classmanage.StudentEditTestEntity;

public class StudentFormEditText extends AppCompatEditText {

    public static final int TYPE_PHONE=1;
    public static final int TYPE_NAME=2;
    public static  final  int TYPE_STUDY_NUM=3;
    /**
     * Target of the writes; while it is null the watcher does nothing, including the background
     * swap.
     */
    private  StudentEditTestEntity entity;
    private int type;
    private boolean edit;
    private Context context;

    public boolean isEdit() {
        return edit;
    }



    public TextWatcher getTextWatcher() {
        return textWatcher;
    }



    public int getType() {
        return type;
    }



    public StudentEditTestEntity getmEitity() {
        return entity;
    }





    public void setEdit(boolean edit) {
        this.edit = edit;
    }




    /**
     * Only replaces the stored reference; the watcher attached in init stays registered and keeps
     * running.
     */
    public void setTextWatcher(TextWatcher textWatcher) {
        this.textWatcher = textWatcher;
    }



    public void setType(int type) {
        this.type = type;
    }



    public void setmEitity(StudentEditTestEntity mEitity) {
        this.entity = mEitity;
    }



    private TextWatcher textWatcher;

    public StudentFormEditText(Context context) {
        super(context);
        init(context);
    }

    public StudentFormEditText(Context context,AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StudentFormEditText(Context context, AttributeSet attrs, int defStyle){
        super(context,attrs,defStyle);
        init(context);
    }


    private void init(Context context)
    {
        this.context=context;
        textWatcher=new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs for programmatic setText as well as typing, so filling the field in code
                // also writes into the entity.
                if(entity!=null) {
                    switch (type) {
                        case TYPE_NAME:
                            // Empty text, including a null sequence, is stored as an empty string
                            // rather than null.
                            if (TextUtils.isEmpty(s)) {
                                entity.setName("");
                            } else {
                                entity.setName(s.toString());
                            }
                            break;
                        case TYPE_PHONE:
                            if (TextUtils.isEmpty(s)) {
                                entity.setPhone("");
                            } else {
                                entity.setPhone(s.toString());
                            }
                            break;
                        case TYPE_STUDY_NUM:
                            if (TextUtils.isEmpty(s)) {
                                entity.setStudyNum("");
                            } else {
                                entity.setStudyNum(s.toString());
                            }
                            break;
                    }
                    // A type outside the three constants skips the write but still gets the
                    // background update.
                    if(edit)
                        if(!TextUtils.isEmpty(s)) {
                            setBackground(StudentFormEditText.this.context.getResources().getDrawable(R.drawable.shape_noradius_white));
                        }else{
                            setBackground(StudentFormEditText.this.context.getResources().getDrawable(R.drawable.shape_radius_red_1dp));
                        }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        addTextChangedListener(textWatcher);


    }




}
