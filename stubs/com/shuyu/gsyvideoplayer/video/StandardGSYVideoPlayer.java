// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (com.shuyu:GSYVideoPlayer), not served by any
// registry. A FrameLayout that inflates the subclass layout and drives the GSYVideoManager stand-in
// (state only, no decoding), so the app's video screens run.
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

import java.io.File;

public class StandardGSYVideoPlayer extends FrameLayout implements View.OnClickListener {

    protected boolean mBrightness;
    protected boolean mChangeVolume;
    protected boolean mIfCurrentIsFullscreen;
    protected int mEnlargeImageRes;
    protected int mShrinkImageRes;
    protected ViewGroup mTopContainer;
    protected ImageView mFullscreenButton;
    protected TextView mTitleTextView;
    protected ImageView mBackButton;
    protected View mThumbImageView;
    protected View mStartButton;
    protected VideoAllCallBack mVideoAllCallBack;
    protected String mUrl;
    protected String mTitle;
    protected boolean mLooping;
    protected boolean mLockLand;
    protected boolean mHideKey;
    protected boolean mRotateViewAuto;
    protected boolean mAutoFullWithSize;
    protected boolean mNeedLockFull;
    protected boolean mIsTouchWiget = true;
    protected int mDismissControlTime;
    protected float mSpeed = 1f;
    protected Drawable mBottomProgressDrawable;
    protected Drawable mBottomShowProgressDrawable;
    protected Drawable mBottomShowProgressThumbDrawable;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag != null && fullFlag;
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Gives 0 here, so nothing is inflated and init falls back to bare placeholder views;
     * GSYVideoPlayer returns its own standard player layout.
     */
    public int getLayoutId() {
        return 0;
    }

    protected void init(Context context) {
        if (getLayoutId() != 0) {
            View.inflate(context, getLayoutId(), this);
        }
        mTopContainer = findByName("layout_top");
        mFullscreenButton = findByName("fullscreen");
        mTitleTextView = findByName("title");
        mBackButton = findByName("back");
        if (mTitleTextView == null) {
            mTitleTextView = new TextView(context);
        }
        if (mBackButton == null) {
            mBackButton = new ImageView(context);
        }
        if (mFullscreenButton != null) {
            mFullscreenButton.setOnClickListener(this);
        }
        mStartButton = findByName("start");
        if (mStartButton == null) {
            mStartButton = new View(context);
        }
        mStartButton.setOnClickListener(this);
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T findByName(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id == 0 ? null : (T) findViewById(id);
    }

    @Override
    public void onClick(View v) {
        if (v == mStartButton) {
            clickStartIcon();
        }
    }

    /** The start button: plays when not yet started, else pauses or resumes, telling the callback. */
    protected void clickStartIcon() {
        GSYVideoManager manager = getGSYVideoManager();
        if (manager.getPlayUrl() == null) {
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onClickStartIcon(mUrl, mTitle, this);
            }
            startPlayLogic();
        } else if (manager.isPlaying()) {
            onVideoPause();
            if (mVideoAllCallBack != null) {
                if (mIfCurrentIsFullscreen) {
                    mVideoAllCallBack.onClickStopFullscreen(mUrl, mTitle, this);
                } else {
                    mVideoAllCallBack.onClickStop(mUrl, mTitle, this);
                }
            }
        } else {
            if (mVideoAllCallBack != null) {
                if (mIfCurrentIsFullscreen) {
                    mVideoAllCallBack.onClickResumeFullscreen(mUrl, mTitle, this);
                } else {
                    mVideoAllCallBack.onClickResume(mUrl, mTitle, this);
                }
            }
            onVideoResume();
        }
    }

    public View getStartButton() {
        return mStartButton;
    }

    /**
     * Fullscreen in this stand-in: the same player is kept, the activity's window goes fullscreen
     * when asked, and the callback is told.
     */
    public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // GSYVideoPlayer instead builds a second player in the window's content view and returns
        // that one, so here the caller keeps driving the same view.
        if (statusBar && context instanceof Activity) {
            ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        mIfCurrentIsFullscreen = true;
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onEnterFullscreen(mUrl, mTitle, this);
        }
        return this;
    }

    /** Leaves the fullscreen entered by startWindowFullscreen. */
    protected void clearFullscreenLayout() {
        if (!mIfCurrentIsFullscreen) {
            return;
        }
        mIfCurrentIsFullscreen = false;
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onQuitFullscreen(mUrl, mTitle, this);
        }
    }

    protected void touchDoubleUp(MotionEvent e) {
        if (getGSYVideoManager().isPlaying()) {
            onVideoPause();
        } else {
            onVideoResume();
        }
    }

    /**
     * Both flags get the same value here; GSYVideoPlayer picks brightness or volume by which half
     * of the view the vertical drag began in.
     */
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        mChangeVolume = absDeltaY > absDeltaX;
        mBrightness = mChangeVolume;
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Only the top bar is hidden here, unlike GSYVideoPlayer, which also hides the bottom bar,
     * start button and other controls.
     */
    protected void hideAllWidget() {
        if (mTopContainer != null) {
            mTopContainer.setVisibility(INVISIBLE);
        }
    }

    /**
     * cacheWithPlay and cachePath are ignored here; GSYVideoPlayer uses them to cache the stream
     * while it plays.
     */
    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title) {
        mUrl = url;
        mTitle = title;
        if (mTitleTextView != null) {
            mTitleTextView.setText(title);
        }
        return true;
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        return setUp(url, cacheWithPlay, null, title);
    }

    /**
     * onPrepared fires at once here, while with GSYVideoPlayer preparing is asynchronous and
     * onPrepared comes only once the media is ready.
     */
    public void startPlayLogic() {
        GSYVideoManager manager = getGSYVideoManager();
        manager.prepare(mUrl, mLooping);
        manager.setSpeed(mSpeed);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onStartPrepared(mUrl, mTitle, this);
        }
        manager.start();
        updateStartImage();
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPrepared(mUrl, mTitle, this);
        }
    }

    public void onVideoPause() {
        getGSYVideoManager().pause();
        updateStartImage();
    }

    public void onVideoResume() {
        getGSYVideoManager().start();
        updateStartImage();
    }

    /** As the library on each state change: the start button shows pause while playing, else play. */
    protected void updateStartImage() {
        if (mStartButton instanceof ImageView) {
            String name = getGSYVideoManager().isPlaying() ? "placeholder_pause" : "placeholder_play";
            ((ImageView) mStartButton).setImageResource(getResources().getIdentifier(name, "drawable", getContext().getPackageName()));
        }
    }

    public void seekTo(long position) {
        getGSYVideoManager().seekTo(position);
    }

    public GSYVideoManager getGSYVideoManager() {
        return GSYVideoManager.instance();
    }

    public void setSpeed(float speed) {
        mSpeed = speed;
        getGSYVideoManager().setSpeed(speed);
    }

    public float getSpeed() {
        return mSpeed;
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        mVideoAllCallBack = callBack;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    /**
     * This setter, the image resources and the progress drawables below only store their value,
     * whereas GSYVideoPlayer shows them in its views.
     */
    public void setThumbImageView(View view) {
        mThumbImageView = view;
    }

    public int getEnlargeImageRes() {
        return mEnlargeImageRes;
    }

    public void setEnlargeImageRes(int enlargeImageRes) {
        mEnlargeImageRes = enlargeImageRes;
    }

    public int getShrinkImageRes() {
        return mShrinkImageRes;
    }

    public void setShrinkImageRes(int shrinkImageRes) {
        mShrinkImageRes = shrinkImageRes;
    }

    public void setBottomProgressBarDrawable(Drawable drawable) {
        mBottomProgressDrawable = drawable;
    }

    public void setBottomShowProgressBarDrawable(Drawable drawable, Drawable thumb) {
        mBottomShowProgressDrawable = drawable;
        mBottomShowProgressThumbDrawable = thumb;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    public void setLockLand(boolean lockLand) {
        mLockLand = lockLand;
    }

    public void setHideKey(boolean hideKey) {
        mHideKey = hideKey;
    }

    public void setRotateViewAuto(boolean rotateViewAuto) {
        mRotateViewAuto = rotateViewAuto;
    }

    public void setAutoFullWithSize(boolean autoFullWithSize) {
        mAutoFullWithSize = autoFullWithSize;
    }

    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
    }

    public void setIfCurrentIsFullscreen(boolean ifCurrentIsFullscreen) {
        mIfCurrentIsFullscreen = ifCurrentIsFullscreen;
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public void setDismissControlTime(int dismissControlTime) {
        mDismissControlTime = dismissControlTime;
    }
}
