/*
 * Shows a bottom-sheet dialog that lists lesson sentences in English with their Chinese
 * translations, and plays a sentence's standard audio when its row's play icon is tapped. The icon
 * animates while the shared player runs. The caller constructs the helper, calls build() to
 * register the player listener, fill the two text lists and configure the dialog, then calls
 * show(). Until build() runs, show() does nothing because the dialog is still null. The click
 * handler and the player listener share playingAnimation: it is set when playback begins and reset
 * and cleared on stop or finish.
 */
package com.pelbelor.enteacher.aphone.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.adapter.homework.ReciteBookDetailAdapter;
import com.pelbelor.enteacher.aphone.entity.homework.LessonSentencesEntity;
import com.pelbelor.enteacher.aphone.utils.palyer.MediaPlayerController;
import com.pelbelor.enteacher.aphone.utils.palyer.ZHLMediaPlayer;

import java.util.ArrayList;

import zhl.common.base.BaseActivity;
import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.CommonDialog;
import zhl.common.base.dialog.ViewConvertListener;
import zhl.common.base.dialog.ViewHolder;

/**
 * 教材详情帮助类
 */
public class HomeworkBookDetailHelper {
    private BaseActivity activity;
    private CommonDialog dialog;
    private ReciteBookDetailAdapter adapter;
    private MediaPlayerController mediaPlayer;
    /**
     * Row positions in the adapter match indexes here, because the text lists are filled from this
     * list in the same order; the click handler relies on this.
     */
    private ArrayList<LessonSentencesEntity> sentences = new ArrayList<>();
    /**
     * The drawable of the icon that is currently animating, or null when no icon is animating.
     */
    private AnimationDrawable playingAnimation;
    /**
     * Parallel to chineseTexts: index i of both lists comes from sentence i.
     */
    private ArrayList<String> englishTexts = new ArrayList<>();
    private ArrayList<String> chineseTexts = new ArrayList<>();

    public HomeworkBookDetailHelper(BaseActivity activity, MediaPlayerController mediaPlayer, ArrayList<LessonSentencesEntity> sentences) {
        this.activity = activity;
        this.mediaPlayer = mediaPlayer;
        // Copies the element references into the helper's own list, so the caller's later edits to
        // its list do not add or remove rows here.
        this.sentences.addAll(sentences);
    }

    private void showDialog(final Context context) {
        // This only configures the dialog; it is displayed by show(), and convert runs when the
        // dialog creates its view.
        dialog = (CommonDialog) CommonDialog.newInstance()
                .setLayoutId(R.layout.dialog_book_detail)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    protected void convert(ViewHolder holder, final BaseFragmentDialog dialog) {
                        TextView closeTv = (TextView) holder.findView(R.id.tv_close);
                        RecyclerView bookDetailRv = (RecyclerView) holder.findView(R.id.rv_book_detail);
                        // The adapter is kept in a field, so if convert runs again the same
                        // adapter and its text lists are reused.
                        if (adapter == null) {
                            adapter = new ReciteBookDetailAdapter(englishTexts);
                        }
                        adapter.setChineseTranslates(chineseTexts);
                        bindItemClicks();
                        bookDetailRv.setLayoutManager(new LinearLayoutManager(context));
                        bookDetailRv.setAdapter(adapter);
                        closeTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Dismisses through the outer field, because the convert parameter
                                // named dialog hides it.
                                HomeworkBookDetailHelper.this.dialog.dismiss();
                            }
                        });
                    }
                }).setOutCancel(true)
                .setShowBottom(true)
                .setHeight(401)
                .setDimAmount(0.5f);
    }

    /**
     * A tap stops any current playback and resets any running animation first, so at most one icon
     * animates; it then plays the tapped sentence only if it has an audio URL. The tapped view is
     * cast to ImageView, so the adapter's clickable child must be the play icon.
     */
    private void bindItemClicks() {
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ImageView ivPlay = (ImageView) view;
                LessonSentencesEntity object = sentences.get(position);
                if (object != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                    if (playingAnimation != null) {
                        stopAnimation();
                    }
                    if (!TextUtils.isEmpty(object.standard_audio_url)) {
                        playSound(ivPlay, object.standard_audio_url);
                    }
                }
            }
        });
    }

    private void collectTexts(ArrayList<LessonSentencesEntity> sentences) {
        // Sentence i puts its English text at index i of englishTexts and its Chinese text at
        // index i of chineseTexts, so the adapter can pair them by row.
        for (int index = 0; index < sentences.size(); index++) {
            englishTexts.add(sentences.get(index).english_text);
            chineseTexts.add(sentences.get(index).chinese_text);
        }
    }

    /**
     * The animation starts on the player's start callback, not at tap time. Pause leaves the
     * current frame, and stop or finish rewinds it to the first frame and clears the field.
     */
    private ZHLMediaPlayer.PlayerListener playerListener = new ZHLMediaPlayer.PlayerListener() {
        @Override
        public void start() {
            if (playingAnimation != null) {
                playingAnimation.start();
            }
        }

        @Override
        public void pause() {

        }

        @Override
        public void stop() {
            if (playingAnimation != null) {
                stopAnimation();
            }
        }

        @Override
        public void finish() {
            if (playingAnimation != null) {
                stopAnimation();
            }
        }

    };

    /**
     * The icon's drawable must be an AnimationDrawable, or the cast throws. It is rewound to frame
     * 0 before playback, and the listener is registered again so this helper receives the shared
     * player's state changes.
     */
    private void playSound(ImageView ivPlay, String audioUrl) {
        if (!TextUtils.isEmpty(audioUrl)) {
            playingAnimation = (AnimationDrawable) ivPlay.getDrawable();
            playingAnimation.stop();
            playingAnimation.selectDrawable(0);
            mediaPlayer.setStateListener(playerListener);
            mediaPlayer.playUrl(audioUrl, null, 0);
        }
    }

    /**
     * Precondition: playingAnimation is non-null. Every caller checks this first.
     */
    private void stopAnimation() {
        playingAnimation.stop();
        playingAnimation.selectDrawable(0);
        playingAnimation = null;
    }

    /**
     * Must run before show(), because it creates the dialog that show() displays.
     */
    public HomeworkBookDetailHelper build() {
        mediaPlayer.setStateListener(playerListener);
        collectTexts(sentences);
        showDialog(activity);
        return this;
    }

    public void show(){
        if (dialog != null) {
            dialog.show(activity.getSupportFragmentManager());
        }
    }
}
