/*
 * Combines an EditText with a clear button, a password-visibility toggle and an optional leading
 * icon in one RelativeLayout inflated from a layout resource. The constructor reads styled
 * attributes into fields first, then initViews inflates the layout, applies those fields and
 * registers this object as the text watcher, focus listener and click listener of both buttons, so
 * initAttributes must run before initViews. Text and focus callbacks decide whether the clear
 * button is shown and pass text events on to an optional OnTextChangeListener. Clicks either empty
 * the text or flip passwordVisible and reapply the transformation.
 */
package com.pelbelor.enteacher.aphone.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;

import zhl.common.utils.DensityUtils;

/**
 * 将一般的输入框，清除按钮，密码可见以及输入框图标集成在一个控件中
 */
public class IntegrateEditText extends RelativeLayout implements TextWatcher, View.OnFocusChangeListener,
        View.OnClickListener {

    private EditText editText;
    /**
     * 清除按钮
     **/
    private ImageView clearView;
    /**
     * 密码可见切换按钮
     **/
    private ImageView toggleView;

    private int iconResId;
    private int drawablePadding;
    private boolean clearButtonEnabled;
    private int inputType;
    private String text;
    private int textColor;
    private float textSize;
    private String hint;
    private int hintColor;
    private int maxLines;
    private int maxLength;
    private boolean passwordVisible;

    private boolean passwordToggleEnabled;
    private OnTextChangeListener textChangeListener;

    public interface OnTextChangeListener {
        void afterTextChanged(Editable s);

        void beforeTextChanged(CharSequence s, int start, int count, int after);

        void onTextChanged(CharSequence s, int start, int before, int count);
    }

    public IntegrateEditText(Context context) {
        this(context, null);
    }

    public IntegrateEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IntegrateEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initAttributes recycles this TypedArray, so it must not be used after that call.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IntegrateEditText);
        initAttributes(typedArray);
        initViews();
    }

    private void initAttributes(TypedArray typedArray) {
        if (typedArray != null) {
            // The numeric indices are positions within R.styleable.IntegrateEditText, so they must
            // match the attribute order of that styleable; reordering the declaration shifts every
            // read.
            iconResId = typedArray.getResourceId(3, 0);
            drawablePadding = typedArray.getDimensionPixelSize(4, 0);
            clearButtonEnabled = typedArray.getBoolean(1, true);
            inputType = typedArray.getInt(0, InputType.TYPE_NULL);
            // The toggle defaults to on only when inputType equals exactly TYPE_CLASS_TEXT |
            // TYPE_TEXT_VARIATION_PASSWORD; a number-password input type gives false unless the
            // attribute is set.
            passwordToggleEnabled = typedArray.getBoolean(7,
                    inputType == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
            text = typedArray.getString(8);
            textColor = typedArray.getColor(10, Color.BLACK);
            // The value is truncated to whole pixels and is later applied with COMPLEX_UNIT_PX, so
            // the fallback 15 means 15 px, not sp.
            textSize = typedArray.getDimensionPixelOffset(11, 15);
            hint = typedArray.getString(2);
            // Zero works as the "not set" value for hintColor, maxLines and maxLength, because
            // applyEditTextAttributes skips each of them when it is zero.
            hintColor = typedArray.getColor(9, 0);
            maxLines = typedArray.getInt(6, 0);
            maxLength = typedArray.getInt(5, 0);
            typedArray.recycle();
        } else {
            iconResId = 0;
            drawablePadding = 0;
            clearButtonEnabled = true;
            inputType = InputType.TYPE_NULL;
            passwordToggleEnabled = false;
            text = "";
            textColor = Color.BLACK;
            textSize = 15;
            hint = "";
            hintColor = 0;
            maxLines = 0;
            maxLength = 0;
        }
    }

    private void initViews() {
        // The layout is attached to this view, and the ids edit_text, iv_clear and iv_visible must
        // exist in it; otherwise the later calls on these fields throw.
        LayoutInflater.from(getContext()).inflate(R.layout.integrate_edit_text, this, true);
        editText = (EditText) findViewById(R.id.edit_text);
        clearView = (ImageView) findViewById(R.id.iv_clear);
        toggleView = (ImageView) findViewById(R.id.iv_visible);

        if (iconResId != 0) {
            applyIcon();
        }

        applyEditTextAttributes();

        toggleView.setVisibility(passwordToggleEnabled ? VISIBLE : GONE);
        updatePasswordTransformation();
        layoutClearView();

        toggleView.setOnClickListener(this);
        clearView.setOnClickListener(this);
    }

    private void applyIcon() {
        Drawable icon = getResources().getDrawable(iconResId);
        // The bounds are a fixed 15×20 dp whatever the drawable's own size; setCompoundDrawables
        // draws only inside bounds set beforehand.
        icon.setBounds(0, 0, DensityUtils.dp2px(getContext(), 15.0F), DensityUtils.dp2px(getContext(), 20.0F));
        editText.setCompoundDrawables(icon, null, null, null);
        editText.setCompoundDrawablePadding(drawablePadding);
    }

    private void layoutClearView() {
        // Without a toggle, the clear button is pinned to the right edge; otherwise its position
        // comes from the layout XML. In both cases it starts hidden.
        if (!passwordToggleEnabled) {
            LayoutParams lp = (LayoutParams) clearView.getLayoutParams();
            lp.addRule(ALIGN_PARENT_RIGHT);
        }

        clearView.setVisibility(GONE);
    }

    /**
     * 配置相关的 EditText 输入属性
     */
    private void applyEditTextAttributes() {
        // TYPE_NULL means "not set", so the input type from the layout XML is kept.
        if (inputType != InputType.TYPE_NULL) {
            editText.setInputType(inputType);
        }
        editText.setTextColor(textColor);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        editText.setHint(hint);
        if (maxLines != 0) {
            editText.setMaxLines(maxLines);
        }
        if (!TextUtils.isEmpty(text)) {
            // This runs before the text watcher is added, so the initial text raises no
            // onTextChanged or listener callback.
            editText.setText(text);
        }
        if (hintColor != 0) {
            editText.setHintTextColor(hintColor);
        }
        if (maxLength != 0) {
            InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
            // setFilters replaces any filters the layout gave the EditText.
            editText.setFilters(filters);
        }
        editText.addTextChangedListener(this);
        editText.setOnFocusChangeListener(this);
    }

    private void updatePasswordTransformation() {
        // This does nothing when the toggle is disabled, so setPasswordVisible and the toggle
        // state have no visible effect in that case.
        if (passwordToggleEnabled) {
            editText.setTransformationMethod(passwordVisible ? HideReturnsTransformationMethod.getInstance() :
                    PasswordTransformationMethod.getInstance());
            editText.postInvalidate();
            // Moves the caret to the end of the text after the transformation is swapped.
            Selection.setSelection(editText.getText(), editText.getText().toString().length());
            toggleView.setImageResource(passwordVisible ? R.mipmap.ic_open_eye : R.mipmap.ic_close_eye);
        }
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        this.textChangeListener = listener;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (textChangeListener != null) {
            textChangeListener.afterTextChanged(s);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (textChangeListener != null) {
            textChangeListener.beforeTextChanged(s, start, count, after);
        }
    }

    public void performClear() {
        // Goes through onClick, so the text is emptied and the click is also reported to the
        // analytics helper.
        clearView.performClick();
    }

    public ImageView getClearView() {
        return clearView;
    }

    public EditText getEditText() {
        return editText;
    }

    public Editable getText() {
        return editText.getText();
    }

    public ImageView getVisibleView() {
        return toggleView;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear:
                editText.setText("");
                break;
            case R.id.iv_visible:
                // Each click flips the state, and updatePasswordTransformation redraws the text
                // and swaps the eye icon to match.
                passwordVisible = !passwordVisible;
                updatePasswordTransformation();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The clear button is shown only when there is text, the field has focus and the clear
        // button is enabled.
        clearView.setVisibility(editText.getText().length() > 0 && hasFocus && clearButtonEnabled ? VISIBLE : GONE);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Unlike onFocusChange, this does not check focus, so setting text while the field is
        // unfocused can still show the clear button.
        clearView.setVisibility(s.length() > 0 && clearButtonEnabled ? VISIBLE : GONE);
        if (textChangeListener != null) {
            textChangeListener.onTextChanged(s, start, before, count);
        }
    }

    public void setPasswordVisible(boolean visible) {
        this.passwordVisible = visible;
        updatePasswordTransformation();
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }
}
