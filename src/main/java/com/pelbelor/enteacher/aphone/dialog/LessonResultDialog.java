/*
 * Shows a half-screen dialog on the right listing a lesson's sentences, each with its English and
 * Chinese text, an averaged score and a speaker icon that replays the recorded audio. newInstance
 * puts the sentence list in the fragment arguments, onCreate reads it back, and onCreateDialog
 * binds the views and attaches the list to a ListView. The inner adapter plays audio through one
 * media controller and keeps the playing row's AnimationDrawable, so player callbacks can start,
 * stop and reset that icon. onDestroy detaches the adapter from the player.
 */
package com.pelbelor.enteacher.aphone.dialog;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.PCResult;
import com.pelbelor.enteacher.aphone.entity.homework.LessonSentenceEntity;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;
import com.pelbelor.enteacher.aphone.utils.palyer.MediaPlayerController;
import com.pelbelor.enteacher.aphone.utils.palyer.ZHLMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import zhl.common.utils.DensityUtils;
import zhl.common.utils.JsonHp;

public class LessonResultDialog extends DialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    public static final String SENTENCE_LIST_KEY = "KEY_SENTENCE_LIST";
    @BindView(R.id.iv_close)
    ImageView mIvClose;
    @BindView(R.id.lv_sentence)
    ListView mLvSentence;
    @BindView(R.id.ll_dialog_lesson)
    LinearLayout ll_dialog_lesson;
    private Dialog dialog;
    /**
     * Read from the arguments in onCreate. If it is null or empty, setupList shows a toast and
     * dismisses instead of showing an empty list.
     */
    private List<LessonSentenceEntity> sentences;
    private MyAdapter adapter;

    /**
     * Takes an ArrayList rather than a List because the bundle stores it as a Serializable, which
     * onCreate casts back.
     */
    public static LessonResultDialog newInstance(ArrayList<LessonSentenceEntity> entityList) {
        LessonResultDialog dialog = new LessonResultDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(SENTENCE_LIST_KEY, entityList);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Uses mIvClose and mLvSentence, so it must run after the views are bound; onCreateDialog
     * calls it right after ButterKnife.bind.
     */
    private void setupList() {
        if (sentences == null || sentences.isEmpty()) {
            ToastUtils.showTextToast("数据有误，请重试");
            dismiss();
            return;
        }
        mIvClose.setOnClickListener(this);
        adapter = new MyAdapter();
        mLvSentence.setAdapter(adapter);
        mLvSentence.setOnItemClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            dismiss();
        }
        // Runs for every click, after any dismiss, so analytics still records the tap.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            sentences = (List<LessonSentenceEntity>) bundle.getSerializable(SENTENCE_LIST_KEY);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The built dialog is cached in the field, so a second call returns the same instance
        // without rebuilding it or binding the views again.
        if (dialog == null) {
            dialog = new Dialog(getActivity(), R.style.dim_dialog);
            dialog.setContentView(R.layout.dialog_lesson_result);
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.RIGHT);
                // Half the screen width at full height, docked right by the gravity set above. For
                // example, a 1080-pixel-wide screen gives a 540-pixel panel.
                window.setLayout(DensityUtils.getScreenWidth(getContext()) / 2, ViewGroup.LayoutParams.MATCH_PARENT);
                // Binding to the decor view has to come before setupList. If the window is null,
                // neither step runs and the dialog opens with an unfilled list.
                ButterKnife.bind(this, window.getDecorView());
                setupList();
            }
        }
        return dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap on a row is forwarded to that row's speaker icon, so it plays audio exactly like
        // tapping the icon.
        adapter.clickSpeaker(view);
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    @Override
    public void onDestroy() {
        // The adapter exists only if setupList passed its empty check. Releasing it before
        // super.onDestroy stops audio and drops the listener while the fragment is still alive.
        if (adapter != null) {
            adapter.releasePlayer();
        }
        super.onDestroy();
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }


    public class MyAdapter extends BaseAdapter {
        /**
         * The speaker icon of the row whose audio is playing, or null when none is. The listener
         * callbacks act on it and clear it on finish or stop.
         */
        private AnimationDrawable speakingDrawable;
        private MediaPlayerController mediaPlayer;
        private ZHLMediaPlayer.PlayerListener playerListener;

        public MyAdapter() {
            mediaPlayer = MediaPlayerController.getInstance();
            initPlayerListener();
        }

        /**
         * pause leaves the icon as it is. finish and stop both halt the animation, show its first
         * frame and forget the row. start animates the icon if one is set.
         */
        private void initPlayerListener() {
            playerListener = new ZHLMediaPlayer.PlayerListener() {

                @Override
                public void pause() {
                }


                @Override
                public void finish() {
                    if (speakingDrawable != null) {
                        speakingDrawable.stop();
                        speakingDrawable.selectDrawable(0);
                        speakingDrawable = null;
                    }
                }

                @Override
                public void stop() {
                    if (speakingDrawable != null) {
                        speakingDrawable.stop();
                        speakingDrawable.selectDrawable(0);
                        speakingDrawable = null;
                    }
                }


                @Override
                public void start() {
                    if (speakingDrawable != null) {
                        speakingDrawable.start();
                    }
                }
            };
        }

        private void playAudio(String yunUrl, ImageView ivSpeaking) {
            if (!TextUtils.isEmpty(yunUrl)) {
                // The controller is stopped before speakingDrawable is replaced, so any stop
                // report from the player resets the previous row's icon, not the new one. An empty
                // URL does nothing, and the current audio keeps playing.
                mediaPlayer.stop();
                speakingDrawable = (AnimationDrawable) ivSpeaking.getDrawable();
                // The listener is attached on every play because releasePlayer sets it to null.
                mediaPlayer.setStateListener(playerListener);
                mediaPlayer.playUrl(yunUrl, null, 0);
            }
        }

        private void releasePlayer() {
            // The controller is stopped only while this adapter has a row marked as playing. The
            // listener is cleared either way, so no later callback reaches this adapter's icons.
            if (speakingDrawable != null) {
                mediaPlayer.stop();
            }
            mediaPlayer.setStateListener(null);
            speakingDrawable = null;
        }

        @Override
        public int getCount() {
            return sentences == null ? 0 : sentences.size();
        }

        @Override
        public LessonSentenceEntity getItem(int position) {
            // Returns null only when sentences is null. Positions come from getCount, so they stay
            // within the list.
            return sentences == null ? null : sentences.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void clickSpeaker(View view) {
            // The tag is the ViewHolder set in getView; a view without one is ignored.
            ViewHolder holder = (ViewHolder) view.getTag();
            if (holder != null) {
                holder.ivSpeaker.performClick();
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final LessonSentenceEntity sentence = getItem(position);
            MyAdapter.ViewHolder holder;
            // Rows are recycled: a new row is inflated and tagged with its holder only when there
            // is no convertView to reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_lesson_result_list, parent, false);
                holder = new MyAdapter.ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (MyAdapter.ViewHolder) convertView.getTag();
            }
            if (sentence != null) {
                // The score is the integer mean of the per-line scores in the stored JSON. Lines
                // scoring 80, 90 and 75 sum to 245, and 245 / 3 gives 81 because the division
                // truncates. Missing JSON, null lines or an empty list leave the score at 0.
                PCResult pcResult = JsonHp.getGson().fromJson(sentence.last_yun_json, PCResult.class);
                int score = 0;
                if (pcResult != null && pcResult.lines != null && !pcResult.lines.isEmpty()) {
                    int allScore = 0;
                    for (int i = 0; i < pcResult.lines.size(); i++) {
                        allScore += pcResult.lines.get(i).score;
                    }
                    score = allScore / pcResult.lines.size();
                }
                holder.tvEn.setText(sentence.english_text);
                holder.tvCn.setText(sentence.chinese_text);
                holder.tvScore.setText(String.valueOf(score) + "分");
                final AnimationDrawable speakingDrawable = (AnimationDrawable) holder.ivSpeaker.getDrawable();
                // A recycled row may carry an icon that was animating for another sentence, so it
                // is stopped and reset to its first frame before reuse.
                speakingDrawable.stop();
                speakingDrawable.selectDrawable(0);
                // A new listener is set on each bind, so the click plays this position's audio and
                // not the audio of the sentence the recycled view last showed.
                holder.ivSpeaker.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        playAudio(sentence.last_audio_url, holder.ivSpeaker);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
            return convertView;
        }

        /**
         * Holds the row's four views. The fields are package-visible so that the binding class can
         * assign them.
         */
        public class ViewHolder {
            @BindView(R.id.tv_en)
            TextView tvEn;
            @BindView(R.id.tv_cn)
            TextView tvCn;
            @BindView(R.id.tv_score)
            TextView tvScore;
            @BindView(R.id.iv_speaker)
            ImageView ivSpeaker;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

}
