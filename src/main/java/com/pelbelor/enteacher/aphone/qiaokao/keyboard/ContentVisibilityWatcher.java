/*
 * Shows the target view while the watched text is non-empty and sets it to GONE once the text is
 * empty. Only onTextChanged does work; the other two callbacks are empty.
 */
package com.pelbelor.enteacher.aphone.qiaokao.keyboard;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * Observes text changes and shows the target view while there is text, hides it otherwise.
 */

public class ContentVisibilityWatcher implements TextWatcher {

    //目标视图
    private View target;
    private EditText editText;

    public ContentVisibilityWatcher(View target, EditText editText) {
        this.target = target;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (null == target) {
            return;
        }
        // Both checks must hold to hide the view. Deleting the last character gives count 0 and an
        // empty s, so the target goes GONE; any text left keeps it visible.
        if (count <= 0 && 0 >= s.length()) {
            target.setVisibility(View.GONE);
        } else {
            target.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
