/*
 * Fluent builder for the input row. Each bind call stores one view and returns the builder. The
 * input and the send button can be bound in either order: a send button bound before the input
 * waits in pendingSendButton until bindEditText attaches its watcher. The emoji CheckBox acts as
 * the switch between panel and keyboard. Checking it hides the soft input and shows the emoji
 * layout. Unchecking it, including when the input is touched, hides the layout and brings the
 * keyboard back.
 */
package com.pelbelor.enteacher.aphone.qiaokao.keyboard;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

/**
 * Joins the live input row: the emoji button switches between the soft keyboard and the emoji
 * panel, and the send button shows only while the input holds text.
 */
public class KeyboardBuilder {
    private final Activity activity;
    /**
     * May be null if the system service is missing; both soft-input helpers check for that before
     * using it.
     */
    private final InputMethodManager inputManager;
    private EditText editText;
    private View emotionLayout;
    private View spaceView;
    private CheckBox emotionButton;

    private KeyboardBuilder(Activity activity) {
        this.activity = activity;
        inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static KeyboardBuilder with(Activity activity) {
        return new KeyboardBuilder(activity);
    }

    /**
     * Hides the button at once. Its watcher goes on the input now if one is bound, or else when
     * bindEditText runs.
     */
    public KeyboardBuilder bindSendButton(View sendButton) {
        sendButton.setVisibility(View.GONE);
        if (editText != null) {
            editText.addTextChangedListener(new ContentVisibilityWatcher(sendButton, editText));
        } else {
            pendingSendButton = sendButton;
        }
        return this;
    }

    private View pendingSendButton;

    /**
     * Attaches the watcher for a send button bound earlier and clears the pending slot, so it is
     * attached once.
     */
    public KeyboardBuilder bindEditText(EditText editText) {
        this.editText = editText;
        if (pendingSendButton != null) {
            editText.addTextChangedListener(new ContentVisibilityWatcher(pendingSendButton, editText));
            pendingSendButton = null;
        }
        // Touching the input brings the soft keyboard back in place of the emoji panel.
        editText.setOnTouchListener((v, event) -> {
            if (emotionButton != null && emotionButton.isChecked()) {
                emotionButton.setChecked(false);
            }
            // Returning false leaves the touch to the EditText, so focus and cursor placement
            // still work as usual.
            return false;
        });
        return this;
    }

    public KeyboardBuilder bindEmotionLayout(View emotionLayout) {
        this.emotionLayout = emotionLayout;
        emotionLayout.setVisibility(View.GONE);
        return this;
    }

    public KeyboardBuilder bindSpaceView(View spaceView) {
        this.spaceView = spaceView;
        return this;
    }

    public KeyboardBuilder bindEmotionButton(CheckBox emotionButton) {
        this.emotionButton = emotionButton;
        // The order matters: the keyboard is hidden before the panel appears, and the panel is
        // hidden before the keyboard is shown. Both emotionLayout branches tolerate a builder
        // where no emoji layout was bound.
        emotionButton.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
            if (isChecked) {
                hideSoftInput();
                if (emotionLayout != null) {
                    emotionLayout.setVisibility(View.VISIBLE);
                }
            } else {
                if (emotionLayout != null) {
                    emotionLayout.setVisibility(View.GONE);
                }
                showSoftInput();
            }
        });
        return this;
    }

    private void showSoftInput() {
        if (editText != null && inputManager != null) {
            // Focus is requested first so the keyboard opens for this input.
            editText.requestFocus();
            inputManager.showSoftInput(editText, 0);
        }
    }

    private void hideSoftInput() {
        // With no input bound, the activity's focused view supplies the window token. If nothing
        // has focus, the call is skipped.
        View focus = editText != null ? editText : activity.getCurrentFocus();
        if (focus != null && inputManager != null) {
            inputManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
