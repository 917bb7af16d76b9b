/*
 * Shows a bottom-anchored dialog for picking a voice-change effect and adjusting the
 * original-track and music volumes. The caller stores the values to fall back on
 * (setStashFakeVoiceInfo, setStashOriginVolume, setStashMusicVolume), sets a FakeVoiceListener and
 * calls show(). The first show() runs onCreate, which builds the views, adapter, listeners and
 * effect list in that order. Every list pick and seek bar move is pushed to the listener at once
 * and recorded in the "current" fields. Cancelling (outside tap, left button, back key) replays
 * the stashed values to the listener. Confirming (right button) keeps what was already sent.
 */
package com.baidu.arview.fakevoice;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.arview.R;
import com.baidu.arview.fakevoice.adapter.FakeVoiceAdapter;
import com.baidu.arview.fakevoice.bean.FakeVoiceInfo;
import com.baidu.arview.utils.UIUtils;
import com.baidu.arview.widget.CenterLayoutManager;
import com.baidu.arview.widget.CommonDialog;
import com.baidu.arview.widget.MoveTextSeekBar;
import com.baidu.ugc.utils.ResourceReader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 录制变声Dialog
 */
public class FakeVoiceDialog extends Dialog implements View.OnClickListener,
        FakeVoiceAdapter.OnItemClickListener, DialogInterface.OnKeyListener {

    /**
     * Host activity, used for the layout manager, adapter, confirmation dialog and screen width.
     */
    private Activity mContext;

    // 左右布局的整体外层相对布局
    private RelativeLayout mRlRootView;

    private TextView mTvOriginText;

    private MoveTextSeekBar mOriginSeekBar;

    private TextView mTvMusicText;

    private MoveTextSeekBar mMusicSeekBar;

    private LinearLayout mLlOriginVoice;

    private View mOriginSelectShadow;

    private RecyclerView mRecyclerView;

    private FrameLayout mLeftLayout;

    private FrameLayout mRightLayout;

    private LinearLayout mLlBelowContent;

    private TextView mTvTips;

    /**
     * Receives every effect and volume change; all calls on it are null-checked, so without it the
     * dialog only updates its own views.
     */
    private FakeVoiceListener mFakeVoiceListener;

    // 是否来自K歌
    private boolean mIsKSong;

    // 为true时，显示dialog时禁用原始音轨滑动条
    private boolean mExtraControlOriginSeekBarDisable = false;

    // 暂存的变声数据
    private FakeVoiceInfo mStashFakeVoiceInfo;

    /**
     * Volume to restore on cancel, set only by setStashOriginVolume and compared with
     * mCurrentOriginVolume in onLeftClickWithDialog.
     */
    private float mStashOriginVolume;

    private float mStashMusicVolume;

    // 当前变声数据
    private FakeVoiceInfo mCurrentFakeVoiceInfo;

    /**
     * Updated only when the seek bar reports a change while a listener is set; otherwise it stays
     * at its default of 0.
     */
    private float mCurrentOriginVolume;

    private float mCurrentMusicVolume;

    /**
     * Created lazily on the first changed cancel and reused afterwards.
     */
    private CommonDialog mGiveUpDialog;

    // Recycler适配器
    private FakeVoiceAdapter mFakeVoiceAdapter;

    // 列表数据
    private List<FakeVoiceInfo> mFakeVoiceList;

    public FakeVoiceDialog(@NonNull Activity activity) {
        super(activity, R.style.ugc_capture_dialog);
        mContext = activity;
    }

    private void initAdapter() {
        // CenterLayoutManager is what smoothScrollToPosition goes through when an item is
        // selected.
        final LinearLayoutManager layoutManager = new CenterLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                if (parent == null) {
                    return;
                }

                // The first item gets the ds12 left gap and every other item gets ds48. A position
                // of -1 (view not bound to an adapter position) falls into the ds48 branch.
                int itemPosition = parent.getChildAdapterPosition(view);
                if (itemPosition == 0) {
                    outRect.left = ResourceReader.getDimensionPixelSize(R.dimen.ds12);
                } else {
                    outRect.left = ResourceReader.getDimensionPixelSize(R.dimen.ds48);
                }
            }
        });
        // Reuses an adapter that already exists instead of replacing it.
        if (mFakeVoiceAdapter == null) {
            mFakeVoiceAdapter = new FakeVoiceAdapter(mContext);
        }
        mRecyclerView.setAdapter(mFakeVoiceAdapter);
    }

    private void initData() {
        // The second argument is a display string and the third the effect number. List order is
        // 1,3,2,4,5,6,7, so list index does not match effect number. Later lookups use indexOf,
        // which depends on FakeVoiceInfo.equals matching the stashed object against these new
        // instances.
        mFakeVoiceList = new ArrayList<>();
        mFakeVoiceList.add(new FakeVoiceInfo("1", getContext().getString(R.string.ugc_fake_voice_loli), 1, R.drawable.icon_record_loli));
        mFakeVoiceList.add(new FakeVoiceInfo("3", getContext().getString(R.string.ugc_fake_voice_boy), 3, R.drawable.icon_record_boy));
        mFakeVoiceList.add(new FakeVoiceInfo("2", getContext().getString(R.string.ugc_fake_voice_uncle), 2, R.drawable.icon_record_uncle));
        mFakeVoiceList.add(new FakeVoiceInfo("4", getContext().getString(R.string.ugc_fake_voice_fat), 4, R.drawable.icon_record_fat));
        mFakeVoiceList.add(new FakeVoiceInfo("5", getContext().getString(R.string.ugc_fake_voice_ktv), 5, R.drawable.icon_record_ktv));
        mFakeVoiceList.add(new FakeVoiceInfo("6", getContext().getString(R.string.ugc_fake_voice_fo), 6, R.drawable.icon_record_fo));
        mFakeVoiceList.add(new FakeVoiceInfo("7", getContext().getString(R.string.ugc_fake_voice_sing_fine), 7, R.drawable.icon_record_sing_fine));
        // initAdapter runs earlier in onCreate, so the adapter is normally set here and receives
        // the list.
        if (mFakeVoiceAdapter != null) {
            mFakeVoiceAdapter.setData(mFakeVoiceList);
        }
    }

    /**
     * Must run after initView and initAdapter, because the views and the adapter are dereferenced
     * here without null checks. ll_below_content is registered but has no branch in onClick, so a
     * tap on it only records tracking and does not reach the root's cancel handling.
     */
    private void initListener() {
        mRlRootView.setOnClickListener(this);
        mLlOriginVoice.setOnClickListener(this);
        mLeftLayout.setOnClickListener(this);
        mRightLayout.setOnClickListener(this);
        mLlBelowContent.setOnClickListener(this);
        mFakeVoiceAdapter.setOnItemClickListener(this);

        setOnKeyListener(this);
        mOriginSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mFakeVoiceListener != null) {
                    // Progress 0..100 maps to a volume of 0..1, e.g. 35 gives 0.35f. fromUser is
                    // ignored, so programmatic setProgress calls (setOriginAudioVolume,
                    // setOriginAudioEnable(false)) are reported too.
                    mFakeVoiceListener.onOriginVolume(progress * 1.0f / 100);
                    mCurrentOriginVolume = progress * 1.0f / 100;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            @SensorsDataInstrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });
        mMusicSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mFakeVoiceListener != null) {
                    // Same 1/100 scaling as the original track, e.g. progress 80 sends 0.8f.
                    mFakeVoiceListener.onMusicVolume(progress * 1.0f / 100);
                    mCurrentMusicVolume = progress * 1.0f / 100;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            @SensorsDataInstrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });
    }

    private void initView() {
        mRlRootView = (RelativeLayout) findViewById(R.id.container_rl);
        mTvOriginText = (TextView) findViewById(R.id.tv_origin_text);
        mOriginSeekBar = (MoveTextSeekBar) findViewById(R.id.origin_seek_bar);
        mTvMusicText = (TextView) findViewById(R.id.tv_music_text);
        mMusicSeekBar = (MoveTextSeekBar) findViewById(R.id.music_seek_bar);
        mLlOriginVoice = (LinearLayout) findViewById(R.id.ll_origin_voice);
        mOriginSelectShadow = findViewById(R.id.iv_origin_select_shadow);
        mRecyclerView = (RecyclerView) findViewById(R.id.fake_voice_recycler_view);
        mLeftLayout = (FrameLayout) findViewById(R.id.layout_left);
        mRightLayout = (FrameLayout) findViewById(R.id.layout_right);
        mLlBelowContent = (LinearLayout) findViewById(R.id.ll_below_content);
        mTvTips = (TextView) findViewById(R.id.tv_tips);

        mOriginSeekBar.setIsNeedText(false);
        mMusicSeekBar.setIsNeedText(false);
    }

    /**
     * Cancel path: reselecting the stash notifies the listener and scrolls the list. Only the
     * listener gets the stashed volumes; the seek bar positions are not moved back.
     */
    private void onLeftClick() {
        selectFakeVoiceInfo(mStashFakeVoiceInfo, mFakeVoiceList.indexOf(mStashFakeVoiceInfo));
        if (mFakeVoiceListener != null) {
            mFakeVoiceListener.onMusicVolume(mStashMusicVolume);
            mFakeVoiceListener.onOriginVolume(mStashOriginVolume);
        }
        dismiss();
    }

    /**
     * Asks before discarding changes. The effect counts as changed when exactly one side is null
     * or equals() differs. Either volume differing by exact float comparison also counts. Example:
     * stash 0.5/0.5 with the same effect closes at once; moving music to 0.6 shows the
     * confirmation.
     */
    private void onLeftClickWithDialog() {
        boolean isChanged = false;
        if (mCurrentFakeVoiceInfo != null && mStashFakeVoiceInfo != null) {
            isChanged = !mCurrentFakeVoiceInfo.equals(mStashFakeVoiceInfo);
        } else if (mCurrentFakeVoiceInfo == null && mStashFakeVoiceInfo == null) {
            isChanged = false;
        } else {
            isChanged = true;
        }

        isChanged = mCurrentMusicVolume != mStashMusicVolume ? true : isChanged;
        isChanged = mCurrentOriginVolume != mStashOriginVolume ? true : isChanged;

        if (!isChanged) {
            dismiss();
        } else {
            if (mGiveUpDialog == null) {
                mGiveUpDialog = new CommonDialog(mContext);
            }
            mGiveUpDialog.setMainTitle(R.string.ugc_fake_voice_give_up_title)
                    .setMessageOne(R.string.ugc_fake_voice_give_up_content)
                    .setPositiveButton(R.string.ugc_fake_voice_give_up_right, new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            // Confirming the discard performs the same restore as onLeftClick,
                            // then closes both dialogs.
                            selectFakeVoiceInfo(mStashFakeVoiceInfo, mFakeVoiceList.indexOf(mStashFakeVoiceInfo));
                            if (mFakeVoiceListener != null) {
                                mFakeVoiceListener.onMusicVolume(mStashMusicVolume);
                                mFakeVoiceListener.onOriginVolume(mStashOriginVolume);
                            }
                            mGiveUpDialog.dismiss();
                            dismiss();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    })
                    .setNegativeButton(R.string.ugc_fake_voice_give_up_left, new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            // Declining closes only the confirmation, so editing continues with
                            // the current values.
                            mGiveUpDialog.dismiss();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
            mGiveUpDialog.show();
        }
    }

    /**
     * Nothing to apply, since each choice was already sent to the listener when it was made.
     */
    private void onRightClick() {
        dismiss();
    }

    /**
     * The shadow marks the "original voice" entry, which stands for no effect (a null
     * FakeVoiceInfo).
     */
    private void refreshOriginVoiceStatus(boolean isSelect) {
        mOriginSelectShadow.setVisibility(isSelect ? View.VISIBLE : View.GONE);
    }

    /**
     * Single path for changing the effect. It updates the current field, the original-voice
     * shadow, the adapter highlight and the listener, then scrolls. A null fakeVoiceInfo selects
     * the original voice.
     */
    private void selectFakeVoiceInfo(FakeVoiceInfo fakeVoiceInfo, int position) {
        mCurrentFakeVoiceInfo = fakeVoiceInfo;
        refreshOriginVoiceStatus(mCurrentFakeVoiceInfo == null);
        if (mFakeVoiceAdapter != null) {
            mFakeVoiceAdapter.setSelectFakeVoice(fakeVoiceInfo);
        }
        if (mFakeVoiceListener != null) {
            mFakeVoiceListener.selectFakeVoice(mCurrentFakeVoiceInfo);
        }
        smoothScrollToPosition(position);
    }

    private void smoothScrollToPosition(int position) {
        if (mRecyclerView != null) {
            // indexOf returns -1 when the info is null or not in the list; that case scrolls to
            // the first item.
            mRecyclerView.smoothScrollToPosition(position == -1 ? 0 : position);
        }
    }

    public void isKSong(boolean isKSong) {
        mIsKSong = isKSong;
    }

    /**
     * Reads the seek bar, so it is only usable after onCreate has built the views.
     */
    public boolean isOriginAudioEnable() {
        return mOriginSeekBar.isEnabled();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // An outside tap on the root container cancels the same way as the left button.
        if (v.getId() == R.id.container_rl) {
            onLeftClick();
        } else if (v.getId() == R.id.ll_origin_voice) {
            // Null selects the original voice, and position 0 scrolls the list back to its start.
            selectFakeVoiceInfo(null, 0);
        } else if (v.getId() == R.id.layout_left) {
            onLeftClick();
        } else if (v.getId() == R.id.layout_right) {
            onRightClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_fake_voice);
        // An outside tap cancels the dialog directly, without going through onLeftClick.
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setWindowAnimations(R.style.ugc_capture_dialog_animation);
            lp.gravity = Gravity.BOTTOM;
            // Spans the full screen width at the bottom, with height following the content.
            lp.width = UIUtils.getScreenWidth(mContext);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        // Order matters: views first, then the adapter that needs the RecyclerView, then listeners
        // that need both, then data for the adapter.
        initView();
        initAdapter();
        initListener();
        initData();
    }

    @Override
    public void onItemClick(View view, int position, FakeVoiceInfo fakeVoiceInfo) {
        selectFakeVoiceInfo(fakeVoiceInfo, position);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back reverts like the left button. Returning true consumes the key, so the default
            // cancel handling does not also run.
            onLeftClick();
            return true;
        }
        return false;
    }

    public void setExtraControlOriginSeekBarDisable(boolean extraControlOriginSeekBarDisable) {
        mExtraControlOriginSeekBarDisable = extraControlOriginSeekBarDisable;
    }

    public void setFakeVoiceListener(FakeVoiceListener fakeVoiceListener) {
        mFakeVoiceListener = fakeVoiceListener;
    }

    /**
     * Needs the views from onCreate. Disabling sets progress to 0, which reports a music volume of
     * 0 to a set listener and stores it as current.
     */
    public void setMusicBgEnable(boolean isEnable) {
        mMusicSeekBar.setEnabled(isEnable);
        if (isEnable) {
            mMusicSeekBar.setThumb(ResourceReader.getDrawable(R.drawable.ugc_fake_voice_progress_thumb));
            mTvMusicText.setTextColor(ResourceReader.getColor(R.color.white_alpha90));
        } else {
            mMusicSeekBar.setProgress(0);
            mMusicSeekBar.setThumb(ResourceReader.getDrawable(R.drawable.ugc_fake_voice_progress_thumb_unable));
            mTvMusicText.setTextColor(ResourceReader.getColor(R.color.white_alpha30));
        }
    }

    public void setMusicBgVolume(float musicVolume) {
        // Volume is scaled by 100 and truncated, e.g. 0.555f becomes 55. The resulting progress
        // change reaches the listener.
        mMusicSeekBar.setProgress((int) (musicVolume * 100));
    }

    /**
     * Needs the views from onCreate. Disabling zeroes the progress, so a set listener receives an
     * original volume of 0.
     */
    public void setOriginAudioEnable(boolean isEnable) {
        mOriginSeekBar.setEnabled(isEnable);
        if (isEnable) {
            mOriginSeekBar.setThumb(ResourceReader.getDrawable(R.drawable.ugc_fake_voice_progress_thumb));
            mTvOriginText.setTextColor(ResourceReader.getColor(R.color.white_alpha90));
        } else {
            mOriginSeekBar.setProgress(0);
            mOriginSeekBar.setThumb(ResourceReader.getDrawable(R.drawable.ugc_fake_voice_progress_thumb_unable));
            mTvOriginText.setTextColor(ResourceReader.getColor(R.color.white_alpha30));
        }
    }

    public void setOriginAudioVolume(float originVolume) {
        mOriginSeekBar.setProgress((int) (originVolume * 100));
    }

    /**
     * Current is reset to the stash so that a fresh session starts with no change detected.
     */
    public void setStashFakeVoiceInfo(FakeVoiceInfo stashFakeVoiceInfo) {
        mStashFakeVoiceInfo = stashFakeVoiceInfo;
        mCurrentFakeVoiceInfo = mStashFakeVoiceInfo;
    }

    public void setStashMusicVolume(float musicVolume) {
        mStashMusicVolume = musicVolume;
    }

    public void setStashOriginVolume(float originVolume) {
        mStashOriginVolume = originVolume;
    }

    /**
     * super.show() comes first because the first call runs onCreate, and the views and list used
     * below exist only after it. The highlight, shadow and scroll then reflect the stashed effect
     * rather than the last current one.
     */
    @Override
    public void show() {
        super.show();
        refreshOriginVoiceStatus(mStashFakeVoiceInfo == null);
        if (mFakeVoiceAdapter != null) {
            mFakeVoiceAdapter.setSelectFakeVoice(mStashFakeVoiceInfo);
        }
        if (mRecyclerView != null && mFakeVoiceList != null) {
            smoothScrollToPosition(mFakeVoiceList.indexOf(mStashFakeVoiceInfo));
        }
        // Applied on each show while the flag is set, which also zeroes the original-track volume.
        if (mExtraControlOriginSeekBarDisable) {
            setOriginAudioEnable(false);
        }
        if (mIsKSong) {
            mTvOriginText.setText(R.string.ugc_k_song_origin_voice);
            mTvMusicText.setText(R.string.ugc_k_song_accompany);
            mTvTips.setText(R.string.ugc_k_song_fake_tips);
        }
        if (mFakeVoiceListener != null) {
            mFakeVoiceListener.dialogShow();
        }
    }

    /**
     * Callbacks for the host. Volumes are in 0..1 as scaled from seek bar progress, and a null
     * FakeVoiceInfo means the original voice.
     */
    public interface FakeVoiceListener {
        void selectFakeVoice(FakeVoiceInfo fakeVoiceInfo);

        void onOriginVolume(float volume);

        void onMusicVolume(float volume);

        void dialogShow();
    }
}
