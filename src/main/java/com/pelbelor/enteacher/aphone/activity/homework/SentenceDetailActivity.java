/*
 * Lists sentence score results passed in the intent and plays each sentence's standard audio when
 * its row or play icon is tapped. Each entry is wrapped as a PracticeOralLanguageEntity for
 * ScoreDetailAdapter. The animation field points at the play icon currently animating. The shared
 * MediaPlayerController drives it through playerCallback: start runs it, and stop or finish
 * rewinds and clears it. Playback stops in onPause, and the listener is detached in onDestroy.
 */
package com.pelbelor.enteacher.aphone.activity.homework;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.adapter.homework.ScoreDetailAdapter;
import com.pelbelor.enteacher.aphone.entity.homework.PracticeOralLanguageEntity;
import com.pelbelor.enteacher.aphone.entity.homework.course.SentenceDataEntity;
import com.pelbelor.enteacher.aphone.utils.palyer.ZHLMediaPlayer;
import com.pelbelor.enteacher.aphone.utils.palyer.MediaPlayerController;

import java.util.ArrayList;
import java.util.List;

import zhl.common.base.BaseToolBarActivity;

/**
 * @Desc : 句子成绩详情
 */
public class SentenceDetailActivity extends BaseToolBarActivity implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {

    private static String ENTITY_KEY = "key_entity";
    private static String TITLE_KEY = "key_title";

    @BindView(R.id.rv_content)
    RecyclerView rvContent;


    private ScoreDetailAdapter adapter;
    private AnimationDrawable animation;
    private MediaPlayerController player;


    /**
     * Delegates to start; the type argument is not written to the intent.
     */
    public static void launch(Context context, String title, List<SentenceDataEntity> entity, int type) {
        start(context, title, entity, type);
    }

    public static void start(Context context, String title, List<SentenceDataEntity> entity, int type) {
        Intent intent = new Intent(context, SentenceDetailActivity.class);
        // Cast to ArrayList so the Serializable putExtra overload is used; the list passed in must
        // be an ArrayList, or the cast throws.
        intent.putExtra(ENTITY_KEY, (ArrayList) entity);
        intent.putExtra(TITLE_KEY, title);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        // Expects the non-null list written by start; a null extra would fail in the loop below.
        List<SentenceDataEntity> data = (List<SentenceDataEntity>) getIntent().getSerializableExtra(ENTITY_KEY);
        List<PracticeOralLanguageEntity> list = new ArrayList<>();
        for (SentenceDataEntity entity : data) {
            // Every sentence is wrapped with the same value 1.
            list.add(new PracticeOralLanguageEntity(1, entity));
        }
        adapter = new ScoreDetailAdapter(this, list);
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemClickListener(this);
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        rvContent.setAdapter(adapter);
    }

    @Override
    public void initView() {
        setTitleText(getIntent().getStringExtra(TITLE_KEY));
        // Obtained as a shared instance, so this activity's listener is set here and set again
        // before each play in playSound.
        player = MediaPlayerController.getInstance();
        player.setStateListener(playerCallback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_detail);
        ButterKnife.bind(this);

        initView();
        initData();
    }

    /**
     * Rewinds the icon to its first frame and drops the reference, so later player callbacks leave
     * it alone. Callers check for null first, because this dereferences animation directly.
     */
    private void stopAnimation() {
        animation.stop();
        animation.selectDrawable(0);
        animation = null;
    }

    /**
     * An empty or null URL plays nothing and leaves animation null. The icon's drawable must be an
     * AnimationDrawable. Animation begins only when the player reports start.
     */
    private void playSound(ImageView ivPlay, String url) {
        if (!TextUtils.isEmpty(url)) {
            animation = (AnimationDrawable) ivPlay.getDrawable();
            player.setStateListener(playerCallback);
            player.playUrl(url, null, 0);

        }
    }

    /**
     * The clicked child is treated as the play ImageView. Current playback is stopped and the
     * previous icon reset before the new sound starts, so only one icon animates at a time.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        ImageView ivPalyer = (ImageView) view;
        PracticeOralLanguageEntity content = (PracticeOralLanguageEntity) adapter.getItem(position);
        if (content != null) {

            if (player.isPlaying()) {
                player.stop();
            }
            if (animation != null) {
                stopAnimation();
            }
            playSound(ivPalyer, content.sentenceDataEntity.standard_audio_url);
        }
    }

    /**
     * Same sequence as onItemChildClick, but the play icon is looked up inside the tapped row.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        //点击整个条目也可播放
        ImageView ivPalyer = (ImageView)view.findViewById(R.id.iv_play_audio);
        PracticeOralLanguageEntity content = (PracticeOralLanguageEntity) adapter.getItem(position);
        if (content != null) {

            if (player.isPlaying()) {
                player.stop();
            }
            if (animation != null) {
                stopAnimation();
            }
            playSound(ivPalyer, content.sentenceDataEntity.standard_audio_url);
        }
    }

    /**
     * Links player state to the icon: start begins the frames, while stop and finish both rewind
     * and clear them. pause leaves the animation as it is.
     */
    private ZHLMediaPlayer.PlayerListener playerCallback = new ZHLMediaPlayer.PlayerListener() {
        @Override
        public void start() {
            if (animation != null) {
                animation.start();
            }
        }

        @Override
        public void pause() {
        }

        @Override
        public void stop() {
            if (animation != null) {
                stopAnimation();
            }
        }

        @Override
        public void finish() {
            if (animation != null) {
                stopAnimation();
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping and then removing the listener keeps the shared controller from calling back
        // into this destroyed activity.
        if (player.isPlaying()) {
            player.stop();
        }
        player.setStateListener(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops whenever the screen leaves the foreground. The listener stays attached,
        // so the stop callback can still reset the icon.
        if (player.isPlaying()) {
            player.stop();
        }

    }


}
