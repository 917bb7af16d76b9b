package com.pelbelor.enteacher.aphone.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.pelbelor.enteacher.aphone.entity.classmanage.FamilyMemberEntity;

/**
 * Phone field of a family-member row: whatever is typed is written into the bound entity's phone,
 * so the value survives row recycling and is read from the list when saving.
 */
public class EditFamilyEditText extends AppCompatEditText {

    private FamilyMemberEntity mData;

    public EditFamilyEditText(Context context) {
        super(context);
        init();
    }

    public EditFamilyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditFamilyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mData != null) {
                    mData.phone = s.toString();
                }
            }
        });
    }

    public void setmData(FamilyMemberEntity data) {
        this.mData = data;
    }
}
