/*
 * Wraps each page's content in a shared title-bar layout and records the soft keyboard height.
 * onCreate installs the frame layout and binds its title, back, close and side views. A later
 * setContentView call from a subclass inflates its own layout into the center frame and configures
 * the default toolbar. Each setContentView call also loads the saved keyboard height and, while
 * none is stored, starts a KeyboardHeightProvider; the first nonzero height it reports is saved to
 * shared preferences and the provider is closed.
 */
package zhl.common.base;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.lidroid.xutils.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import zhl.common.utils.keyboard.KeyboardHeightListener;
import zhl.common.utils.keyboard.KeyboardHeightProvider;

public abstract class BaseToolBarActivity extends BaseActivity implements KeyboardHeightListener {
    /**
     * Stays 0 until a height is loaded from preferences or measured; once it is positive, no
     * provider is created.
     */
    protected int keyboardHeight;
    protected Toolbar toolbar;

    private TextView titleView;
    private TextView leftTextView;
    private TextView rightTextView;
    private ImageView closeImageView;
    private ImageView backImageView;
    private ImageView rightImageView;
    /**
     * Null until the frame layout is installed; setContentView uses it to tell the first call from
     * later ones.
     */
    private FrameLayout centerLayout = null;

    private KeyboardHeightProvider keyboardHelper;

    public abstract void initView();

    public abstract void initData();

    /**
     * Does nothing when a height is already known. The provider's show is posted to the center
     * frame so it runs after that view is attached to a window.
     */
    private void initKeyboardListener() {
        if (keyboardHeight > 0) {
            return;
        }
        keyboardHelper = new KeyboardHeightProvider(this);
        if (centerLayout != null) {
            centerLayout.post(new Runnable() {
                @Override
                public void run() {
                    keyboardHelper.show();
                }
            });
        }
    }

    private void initBackToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTitle("");
        toolbar.setEnabled(true);
        backImageView.setVisibility(View.VISIBLE);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        setTitleText(getTitle().toString());
    }

    @Override
    public void onKeyboardHeightChanged(int height, int orientation) {
        // Accepts only the first nonzero report while no height is stored, then detaches and
        // closes the provider so later reports are ignored. For example, a report of 0 while the
        // keyboard is hidden changes nothing; a later report of 812 is saved and stops the
        // measuring.
        if (keyboardHeight <= 0 && height != 0) {
            keyboardHeight = height;
            //将键盘高度存进sp
            SharedPreferences sp = context.getSharedPreferences("KEY_COMMON_SHAREDPREFERENCES", context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("KEY_KEYBOARD_HEIGHT", keyboardHeight);
            editor.apply();
            if (keyboardHelper != null) {
                keyboardHelper.setKeyboardHeightListener(null);
                keyboardHelper.close();
            }
        }
    }

    /**
     * Fetching the view also makes it visible.
     */
    public TextView getRightTextView() {
        rightTextView.setVisibility(View.VISIBLE);
        return rightTextView;
    }

    public ImageView getCloseImageView() {
        return closeImageView;
    }

    public ImageView getBackImageView() {
        return backImageView;
    }

    public ImageView getRightImageView() {
        return rightImageView;
    }

    protected void loadKeyboardHeight() {
        SharedPreferences sp = context.getSharedPreferences("KEY_COMMON_SHAREDPREFERENCES", context.MODE_PRIVATE);
        keyboardHeight = sp.getInt("KEY_KEYBOARD_HEIGHT", 0);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public void hideToolbar() {
        toolbar.setVisibility(View.GONE);
    }

    /**
     * Replaces the base lookup by id with the bound title view, which exists only after the frame
     * layout is installed.
     */
    public void setTitleText(String title) {
        titleView.setText(title);
    }

    /**
     * 设置返回图标为关闭图标
     */
    public void setBackIconClose() {
        backImageView.setImageResource(R.mipmap.ic_close_black);
    }

    public void setBackIcon(@DrawableRes int resId) {
        backImageView.setImageResource(resId);
    }

    public void setBackClickListener(View.OnClickListener onClickListener) {
        backImageView.setOnClickListener(onClickListener);
    }

    public void setLeftText(String text) {
        leftTextView.setVisibility(View.VISIBLE);
        // Clicks go to this activity's onClick, which subclasses override to handle them.
        leftTextView.setOnClickListener(this);
        leftTextView.setText(text);
    }

    public void setNavigationClickListener(View.OnClickListener onNavigationClickListener) {
        toolbar.setNavigationOnClickListener(onNavigationClickListener);
    }

    /**
     * Clears the text and listener but leaves the view visible.
     */
    public void clearRightText() {
        rightTextView.setText("");
        rightTextView.setOnClickListener(null);
        rightTextView.setVisibility(View.VISIBLE);
    }

    public void setRightClickableText(String text) {
        rightTextView.setText(text);
        rightTextView.setOnClickListener(this);
        rightTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Places the drawable at the end side of the text and clears the other three compound
     * drawables.
     */
    public void setRightIcon(@DrawableRes int resId) {
        rightTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
        rightTextView.setVisibility(View.VISIBLE);
    }

    public void setRightPlainText(String text) {
        rightTextView.setText(text);
        rightTextView.setVisibility(View.VISIBLE);
    }

    public void setRightTextColor(@ColorInt int color) {
        rightTextView.setTextColor(color);
        rightTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Runs after each content layout is inserted. It paints the toolbar white, sets a black back
     * arrow that finishes the page, and copies the activity title into the bound title view.
     */
    protected void initDefaultToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.theme_white));
        toolbar.setTitleTextColor(Color.BLACK);
        backImageView.setImageResource(R.mipmap.wk_ic_back_black);
        backImageView.setVisibility(View.VISIBLE);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        toolbar.setTitle("");
        toolbar.setEnabled(true);

        titleView.setTextColor(Color.BLACK);
        setTitleText(getTitle().toString());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first so the shared fields exist; the frame layout is then
        // installed before any subclass content.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_title);
        // Runs after the frame layout is set, so the status bar flags apply to the final window.
        initStatusBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the provider, which may still be open if no height was ever reported.
        if (keyboardHelper != null) {
            keyboardHelper.close();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (keyboardHelper != null) {
            // Detaches the listener while the page is paused; onResume reattaches it only while no
            // height is stored.
            keyboardHelper.setKeyboardHeightListener(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (keyboardHeight == 0) {
            keyboardHelper.setKeyboardHeightListener(this);
        }
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // The first call with the frame layout id installs it and binds the shared views. Later
        // calls with that id match neither branch and only reload the keyboard height.
        if (centerLayout == null && R.layout.activity_base_title == layoutResID) {
            super.setContentView(layoutResID);
            centerLayout = (FrameLayout) findViewById(R.id.layout_center);
            titleView = (TextView) findViewById(R.id.toolbar_title);
            rightTextView = (TextView) findViewById(R.id.am_right_tv);
            leftTextView = (TextView) findViewById(R.id.am_left_tv);
            backImageView = (ImageView) findViewById(R.id.iv_left);
            closeImageView = (ImageView) findViewById(R.id.iv_close);
            rightImageView = (ImageView) findViewById(R.id.iv_right);
            centerLayout.removeAllViews();
        } else if (layoutResID != R.layout.activity_base_title) {
            // Inflated without a parent, so the root's own layout params are dropped and
            // MATCH_PARENT in both directions is applied when it is added.
            View view = LayoutInflater.from(this).inflate(layoutResID, null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                view.setFitsSystemWindows(fitsSystemWindows);
            }
            // The frame holds a single content view, so a new layout replaces the old one.
            centerLayout.removeAllViews();
            centerLayout.addView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            initDefaultToolbar();
        }
        // Runs on every call, so the keyboard check repeats after each content change.
        loadKeyboardHeight();
        initKeyboardListener();
    }
}
