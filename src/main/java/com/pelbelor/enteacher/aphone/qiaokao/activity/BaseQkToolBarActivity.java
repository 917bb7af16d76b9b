/*
 * Base screen for activities that sit under a shared toolbar. onCreate installs the toolbar
 * layout, and each later setContentView call inflates the subclass layout into the toolbar's
 * center frame and restyles the bar in light colours. Subclasses then adjust the bar through the
 * title, left and right setters, which work on views cached during that first call. Alongside
 * this, it measures the soft keyboard height once, saves it in shared preferences, and reuses the
 * stored value, so the measuring provider is created only while no height is stored.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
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

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;

import zhl.common.utils.keyboard.KeyboardHeightListener;
import zhl.common.utils.keyboard.KeyboardHeightProvider;

public abstract class BaseQkToolBarActivity extends QkBaseActivity implements KeyboardHeightListener{
    protected Toolbar toolbar;
    private FrameLayout centerLayout = null;

    private TextView titleTextView;
    private TextView rightTextView;
    private TextView leftTextView;
    private ImageView leftImageView,closeImageView,rightImageView;

    /**
     * Keyboard height as reported by the provider, 0 until known; reloaded from preferences on
     * every setContentView and set at most once per screen in onKeyboardHeightChanged.
     */
    protected int keyboardHeight;
    /**
     * Measuring provider; stays null when a stored height skips setup, and is closed as soon as
     * the first height arrives.
     */
    private KeyboardHeightProvider keyboardHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installs the toolbar chrome first; a subclass calls setContentView with its own layout
        // after super.onCreate, and that layout is placed into the center frame cached here.
        setContentView(R.layout.qk_activity_base_title);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the provider only if setup created one.
        if (keyboardHelper != null) keyboardHelper.close();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Detaches so height reports stop while the screen is in the background; onResume attaches
        // again.
        if (keyboardHelper != null)keyboardHelper.setKeyboardHeightListener(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reattaches only while no height is stored yet, because a stored height ends measuring.
        if (keyboardHeight == 0)keyboardHelper.setKeyboardHeightListener(this);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // centerLayout being null marks that the chrome has not been inflated yet, so a repeated
        // call with the base layout skips both branches.
        if(centerLayout==null&&R.layout.qk_activity_base_title==layoutResID){
            super.setContentView(R.layout.qk_activity_base_title);
            centerLayout = (FrameLayout) findViewById(R.id.layout_center);
            titleTextView = (TextView) findViewById(R.id.toolbar_title);
            rightTextView = (TextView) findViewById(R.id.am_right_tv);
            leftTextView = (TextView) findViewById(R.id.am_left_tv);
            leftImageView = (ImageView) findViewById(R.id.iv_left);
            closeImageView = (ImageView) findViewById(R.id.iv_close);
            rightImageView = (ImageView) findViewById(R.id.iv_right);
            // Starts the center frame empty so the subclass layout is the only content.
            centerLayout.removeAllViews();
        }else if(layoutResID!=R.layout.qk_activity_base_title) {
            // Inflated without a parent, so the root's own layout params are dropped and replaced
            // by the MATCH_PARENT params given below.
            View content = LayoutInflater.from(this).inflate(layoutResID, null);
            // Only one content layout is kept; a second call replaces the first.
            centerLayout.removeAllViews();
            centerLayout.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Every subclass layout switches the bar to the light style.
            applyLightToolbarStyle();
        }
        // Runs after either branch, so the stored height is refreshed and measuring is set up
        // again if it is still 0.
        loadKeyboardHeight();
        setupKeyboardHelper();
    }

    public abstract void initData();

    public abstract void initView();

    private void setupKeyboardHelper() {
        if(keyboardHeight>0)return;  //键盘高度获取过一次后不再获取
        keyboardHelper = new KeyboardHeightProvider(this);
        if(centerLayout!=null){
            // show() is posted so it runs later on the UI thread, once the layout just set is
            // attached; with no centerLayout the provider is created but never shown.
            centerLayout.post(new Runnable() {
                @Override
                public void run() {
                    keyboardHelper.show();
                }
            });
        }
    }
    /**
     * Dark variant of the bar setup: white title, left icon that finishes the activity, and title
     * text taken from the activity title.
     */
    private void initToolbar() {
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTitle("");
        toolbar.setEnabled(true);

        leftImageView.setVisibility(View.VISIBLE);
        leftImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        setTitleText(getTitle().toString());
    }

    /**
     * Showing the view is a side effect, so a caller that only reads it also makes it visible.
     */
    public TextView getRightTextView(){
        rightTextView.setVisibility(View.VISIBLE);
        return rightTextView;
    }

    public ImageView getCloseImageView(){
        return closeImageView;
    }

    public ImageView getLeftImageView() {
        return leftImageView;
    }

    @Override
    public void onKeyboardHeightChanged(int height, int orientation) {
        // Only the first non-zero report counts: with 0 stored, a report of 800 saves 800, while 0
        // (keyboard hidden) and any later report are ignored.
        if (keyboardHeight <= 0 && height != 0) {
            keyboardHeight = height;
            // 保存键盘高度
            SharedPreferences.Editor editor = context.getSharedPreferences("KEY_COMMON_SHAREDPREFERENCES", Context.MODE_PRIVATE).edit();
            editor.putInt("KEY_KEYBOARD_HEIGHT",keyboardHeight);
            // apply writes in the background; the field already holds the value for this screen.
            editor.apply();
            // Measuring ends after the first height, so the provider is detached and closed here,
            // not only in onDestroy.
            if(keyboardHelper!=null){
                keyboardHelper.setKeyboardHeightListener(null);
                keyboardHelper.close();
            }
        }
    }

    public ImageView getRightImageView() {
        return rightImageView;
    }

    protected void loadKeyboardHeight(){
        // Defaults to 0 when nothing is stored, which makes setupKeyboardHelper start measuring.
        keyboardHeight = context.getSharedPreferences("KEY_COMMON_SHAREDPREFERENCES", Context.MODE_PRIVATE).getInt("KEY_KEYBOARD_HEIGHT",0);
    }

    public Toolbar getToolbar(){
        return toolbar;
    }

    public void hideToolbar(){
        toolbar.setVisibility(View.GONE);
    }

    public void setTitleText(String title){
        titleTextView.setText(title);
    }

    public void setCloseIcon(){
        leftImageView.setImageResource(R.mipmap.ic_close_black);
    }

    public void setLeftIcon(@DrawableRes int imgId) {
        leftImageView.setImageResource(imgId);
    }

    public void setLeftClickListener(View.OnClickListener listener) {
        leftImageView.setOnClickListener(listener);
    }

    public void setLeftText(String content) {
        leftTextView.setVisibility(View.VISIBLE);
        // Passes this activity as the listener, so taps arrive in the activity's own onClick.
        leftTextView.setOnClickListener(this);
        leftTextView.setText(content);
    }


    /**
     * 设置左侧点击监听
     * @param onNavigationClickListener
     */
    public void setNavigationClickListener(View.OnClickListener onNavigationClickListener){
        // Affects only the Toolbar's navigation button, not leftImageView.
        toolbar.setNavigationOnClickListener(onNavigationClickListener);
    }

    public void clearRightText(){
        // Empties the text and removes click handling but leaves the view visible.
        rightTextView.setText("");
        rightTextView.setOnClickListener(null);
        rightTextView.setVisibility(View.VISIBLE);
    }

    public void setRightText(String text){
        rightTextView.setText(text);
        rightTextView.setOnClickListener(this);
        rightTextView.setVisibility(View.VISIBLE);
    }

    public void setRightIcon(@DrawableRes int resId) {
        // Draws the icon at the end of the text view and keeps any existing text.
        rightTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
        rightTextView.setVisibility(View.VISIBLE);
    }

    public void setRightTextPlain(String text){
        // Unlike setRightText, leaves the current click listener unchanged.
        rightTextView.setText(text);
        rightTextView.setVisibility(View.VISIBLE);
    }

    public void setRightTextColor(@ColorInt int color){
        rightTextView.setTextColor(color);
        rightTextView.setVisibility(View.VISIBLE);
    }

    /**
     * 应用toolbar样式
     */
    protected void applyLightToolbarStyle() {
        // Looks the toolbar up again, so the field is also set for screens that go through a
        // subclass layout.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.theme_white));
        toolbar.setTitleTextColor(Color.BLACK);

        leftImageView.setImageResource(R.mipmap.wk_ic_back_black);
        leftImageView.setVisibility(View.VISIBLE);
        // The back icon closes the activity; a later setLeftClickListener replaces this listener.
        leftImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        toolbar.setTitle("");
        toolbar.setEnabled(true);

        titleTextView.setTextColor(Color.parseColor("#333333"));
        // The title starts as the activity title, such as its manifest label, until setTitleText
        // overrides it.
        setTitleText(getTitle().toString());
    }
}
