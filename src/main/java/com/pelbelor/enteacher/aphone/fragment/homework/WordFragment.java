/*
 * Shows one vocabulary word as a card with a scratch-off image, the English word, phonetic and
 * type, and optionally the first example sentence. Scratching past 30% reveals the image and flips
 * the word to Chinese. After that, tapping the word plays its audio and flips between the two
 * languages. Tapping the sentence plays its audio and flips between the sentence and its
 * translation. A flip rotates the view out, swaps the text through TextSwapListener, rotates it
 * back in, and then re-fits the text size. The shared audio player calls back into this fragment
 * to start and stop the speaker icon animation held in a static field.
 */
package com.pelbelor.enteacher.aphone.fragment.homework;

import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.homework.course.ReciteWordEntity;
import com.pelbelor.enteacher.aphone.eventbus.WordEvent;
import com.pelbelor.enteacher.aphone.ui.normal.ScratchImageView;
import com.pelbelor.enteacher.aphone.utils.palyer.ZHLMediaPlayer;
import com.pelbelor.enteacher.aphone.utils.palyer.MediaPlayerController;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

import zhl.common.base.BaseFragment;
import zhl.common.utils.Logger;

public class WordFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "WordFragment";
    @BindView(R.id.sdv_word_image)
    public ScratchImageView mSdvWordImage;
    @BindView(R.id.tv_word)
    public TextView mTvWord;

    @BindView(R.id.tv_word_info)
    public TextView mTvWordInfo;

    @BindView(R.id.tv_sentence)
    TextView mTvSentence;


    Unbinder unbinder;
    private ReciteWordEntity wordEntity;
    /**
     * One player shared by all instances. Each play call points its state listener back at the
     * calling fragment's callback.
     */
    private static MediaPlayerController audioPlayer = MediaPlayerController.getInstance();
    /**
     * Set at the 30% scratch threshold or by revealAll, and cleared by resetWord. Until it is set,
     * tapping the word plays audio without flipping.
     */
    private boolean revealed = false;
    /**
     * Package-visible so TextSwapListener can set it when rotate-out starts. Rotate-in's end
     * clears it, and flipText ignores calls while it is set.
     */
    boolean animating = false;
    private boolean showSentence = false;
    /**
     * URL of the last clip started. A repeat tap on that clip while it still plays is ignored.
     */
    private String lastAudioUrl;

    /**
     * Speaker animation of the view whose audio plays, shared across instances. Stop and finish
     * rewind it to frame 0 and drop it.
     */
    public static AnimationDrawable currentAnimation;

    private ZHLMediaPlayer.PlayerListener playerCallback = new ZHLMediaPlayer.PlayerListener() {
        @Override
        public void start() {
            if (currentAnimation != null) {
                currentAnimation.start();
            }
        }

        @Override
        public void pause() {

        }

        @Override
        public void stop() {

            if (currentAnimation != null) {
                currentAnimation.stop();
                currentAnimation.selectDrawable(0);
                currentAnimation = null;
            }
        }

        @Override
        public void finish() {
            if (currentAnimation != null) {
                currentAnimation.stop();
                currentAnimation.selectDrawable(0);
                currentAnimation = null;
            }
        }
    };

    ScratchImageView.RevealListener revealListener = new ScratchImageView.RevealListener() {
        @Override
        public void onRevealPercentChanged(ScratchImageView siv, float percent) {
            // Runs once, because revealed blocks repeats as the percentage keeps rising. For
            // example, callbacks at 0.31 and then 0.45 flip only at 0.31.
            if (percent > 0.3f && !revealed) {
                Logger.debug(TAG, "percent" + percent);
                flipText(wordEntity.chinese_text, mTvWord);
                siv.reveal();
                revealed = true;
            }
        }

        @Override
        public void onRevealed(ScratchImageView iv) {
        }
    };

    /**
     * A call made while animating is set is dropped, not queued. The text changes between the two
     * halves, while the view is turned edge-on.
     */
    private void flipText(final String text, final TextView view) {
        if (animating) {
            return;
        }
        Log.e(TAG, "animator start");
        AnimatorSet animatorSet = new AnimatorSet();
        Animator rotateIn = ObjectAnimator.ofFloat(view, "rotationY", -90f, 0f);
        rotateIn.setDuration(300); // 从-90度到0度旋转所需时间
        rotateIn.setInterpolator(new AccelerateInterpolator());
        rotateIn.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        final Animator rotateOut = ObjectAnimator.ofFloat(view, "rotationY", 0f, -90f);
        rotateOut.setInterpolator(new DecelerateInterpolator());
        rotateOut.setDuration(300); // 从0度到-90度旋转所需时间
        rotateOut.addListener(new TextSwapListener(this, view, text));

        // The set plays rotateOut first and rotateIn after it, each 300 ms, so a flip takes about
        // 600 ms.
        animatorSet.play(rotateIn).after(rotateOut);
        animatorSet.start();
    }

    private void populateViews() {
        mSdvWordImage.setAspectRatio(1.3333f);
        mSdvWordImage.setImageURI(Uri.parse(wordEntity.image_url));
        mTvWord.setText(wordEntity.english_text);

        // Posted so fitTextSize runs after layout. Before layout, getLineCount returns 0, which
        // would always pick the single-line size.
        mTvWord.post(new Runnable() {
            @Override
            public void run() {
                fitTextSize(mTvWord, 35.0f, 20.0f);
            }
        });

        // INVISIBLE rather than GONE, so the line keeps its space when there is no phonetic.
        if (wordEntity.phonetic_en == null || wordEntity.phonetic_en.isEmpty()) {
            mTvWordInfo.setVisibility(View.INVISIBLE);
        } else {
            mTvWordInfo.setText(Html.fromHtml("/ " + wordEntity.phonetic_en + " / " + wordEntity.type_name));
        }
        audioPlayer.setStateListener(playerCallback);

        // The sentence shows only when requested and the list has an entry. Otherwise this method
        // leaves the sentence view as it was inflated.
        if (showSentence && wordEntity.sentence_text != null && wordEntity.sentence_text.size() > 0) {
            mTvSentence.setVisibility(View.VISIBLE);
            mTvSentence.setText(wordEntity.sentence_text.get(0));
            mTvSentence.post(new Runnable() {
                @Override
                public void run() {
                    fitTextSize(mTvSentence, 15.0f, 13.0f);
                }
            });
        }
    }

    private void setListeners() {
        mTvWord.setOnClickListener(this);
        mSdvWordImage.setRevealListener(revealListener);
        mTvSentence.setOnClickListener(this);
    }

    /**
     * The keys must match the ones onCreate reads back.
     */
    public static WordFragment newInstance(ReciteWordEntity word, boolean isShowSentence) {
        WordFragment fragment = new WordFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("argument_0", word);
        bundle.putBoolean("argument_1", isShowSentence);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            wordEntity = (ReciteWordEntity) getArguments().getSerializable("argument_0");
            showSentence = getArguments().getBoolean("argument_1");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_word, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Registered here and unregistered in onDestroyView, so word events arrive only while the
        // views are bound.
        EventBus.getDefault().register(this);
        setListeners();
        populateViews();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    /**
     * size[0] applies to a single line and size[1] to wrapped text, so callers must pass both.
     * setTextSize(float) uses scaled pixels: a word wrapping to two lines gets 20 sp, one line
     * gets 35.
     */
    final void fitTextSize(TextView textView, float... size) {
        if (textView == null) {
            return;
        }

        if (textView.getLineCount() > 1) {
            textView.setTextSize(size[1]);
        } else {
            textView.setTextSize(size[0]);
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_word:
                playWordAudio();
                //if fliped
                if (revealed) {
                    // Picks the other side by comparing the shown text with the Chinese form.
                    // Before the reveal, a tap only plays audio.
                    if (mTvWord.getText().equals(wordEntity.chinese_text)) {
                        flipText(wordEntity.english_text, (TextView) v);
                    } else {
                        flipText(wordEntity.chinese_text, (TextView) v);
                    }
                }

                break;
            case R.id.tv_sentence:
                playSentenceAudio();
                // English goes to Chinese when a translation exists. Otherwise the view flips back
                // to the same English text, and the rotation still plays.
                if (mTvSentence.getText().equals(wordEntity.sentence_text.get(0))) {
                    if (wordEntity.sentence_chinese_text != null && wordEntity.sentence_chinese_text.size() > 0) {
                        flipText(wordEntity.sentence_chinese_text.get(0), (TextView) v);
                    } else {
                        flipText(wordEntity.sentence_text.get(0), (TextView) v);
                    }
                } else {
                    flipText(wordEntity.sentence_text.get(0), (TextView) v);
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWordEvent(WordEvent event) {
        // Only type 1 events for this card's word id play its audio. Other cards ignore them.
        if (event != null && event.getType() == 1 && event.wordId == wordEntity.id) {
            playWordAudio();
        }
    }

    //reveal all
    public void revealAll() {
        Logger.info(TAG, "clear");
        // Marks the card revealed without flipping, so the word stays in English until tapped.
        revealed = true;
        mSdvWordImage.reveal();
    }

    //play audio
    public void playSentenceAudio() {
        if (wordEntity.sentence_audio_url != null && wordEntity.sentence_audio_url.size() > 0) {
            // A tap on the clip already playing is ignored. A different clip, or the same one
            // after it has ended, restarts playback.
            if (audioPlayer.isPlaying() &&
                    wordEntity.sentence_audio_url.get(0).equals(lastAudioUrl)) {
                return;
            }
            audioPlayer.stop();
            // Index 0 is the left compound drawable, and it must be an AnimationDrawable or the
            // cast throws.
            currentAnimation = (AnimationDrawable) mTvSentence.getCompoundDrawables()[0];
            audioPlayer.setStateListener(playerCallback);
            audioPlayer.playUrl(wordEntity.sentence_audio_url.get(0), null, 0);
            lastAudioUrl = wordEntity.sentence_audio_url.get(0);
        }

    }

    //play audio
    public void playWordAudio() {
        if (wordEntity.audio_url != null) {
            if (audioPlayer.isPlaying() && wordEntity.audio_url != null &&
                    wordEntity.audio_url.equals(lastAudioUrl)) {
                return;
            }
            audioPlayer.stop();
            // The word uses its right compound drawable, index 2, as the speaker animation.
            currentAnimation = (AnimationDrawable) mTvWord.getCompoundDrawables()[2];
            audioPlayer.setStateListener(playerCallback);
            audioPlayer.playUrl(wordEntity.audio_url, null, 0);
            lastAudioUrl = wordEntity.audio_url;
        }

    }

    /**
     * Returns the card to its unscratched state: the flag is cleared, the image reset, and the
     * English text restored with a posted resize. Any playing audio stops.
     */
    public void resetWord() {
        revealed = false;
        mSdvWordImage.reset();
        mTvWord.setText(wordEntity.english_text);
        mTvWord.post(new Runnable() {
            @Override
            public void run() {
                fitTextSize(mTvWord, 35.0f, 20.0f);
            }
        });
        audioPlayer.stop();
    }


}
