/*
 * Shows a grade's textbook lessons for recitation. It fetches the grade's units (request type
 * 100), flattens their lessons into one list, and lets the user toggle lessons on or off. The
 * chosen set is saved as JSON in preferences and re-applied each time the activity starts. Tapping
 * a lesson's detail button fetches its sentences (request type 101) once, caches them by list
 * position and shows them in a bottom dialog, where each sentence can be played through a shared
 * audio player while its icon animates. The lessons list, the sentence cache and selectedPosition
 * are shared by the click handlers, the request callbacks and the dialog.
 */
package com.pelbelor.enteacher.aphone.activity.homework;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.adapter.homework.ReciteBookAdapter;
import com.pelbelor.enteacher.aphone.adapter.homework.ReciteBookDetailAdapter;
import com.pelbelor.enteacher.aphone.event.ClearSpEvent;
import com.pelbelor.enteacher.aphone.entity.homework.LessonDataEntity;
import com.pelbelor.enteacher.aphone.entity.homework.LessonListEntity;
import com.pelbelor.enteacher.aphone.entity.homework.LessonSentencesEntity;
import com.pelbelor.enteacher.aphone.entity.homework.UnitDataEntity;
import com.pelbelor.enteacher.aphone.ui.HomeworkBottomBar;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;
import com.pelbelor.enteacher.aphone.utils.PrefHelper;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;
import com.pelbelor.enteacher.aphone.utils.audio.AudioPlayer;
import com.pelbelor.enteacher.aphone.utils.audio.AudioPlayerCallbacks;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.base.BaseActivity;
import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.CommonDialog;
import zhl.common.base.dialog.ViewConvertListener;
import zhl.common.base.dialog.ViewHolder;
import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;
import zhl.common.utils.JsonHp;

/**
 * <p>背诵课文</p>
 */
public class ReciteBookActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener, RequestCallback {

    // <editor-fold desc="父类必须实现&参数集合">
    private static final String gradeIdKey = "KEY_GRADE_ID";

    @BindView(R.id.rv_book)
    RecyclerView rvBook;
    @BindView(R.id.bottom_bar)
    HomeworkBottomBar bottomBar;
    @BindView(R.id.rl_loading)
    RequestLoadingView rlLoadingView;

    /**课文内容详情**/
    private ReciteBookDetailAdapter detailAdapter;
    /**展示课文***/
    private ReciteBookAdapter lessonAdapter;
    /**课文内容详情对话框**/
    private CommonDialog detailDialog;

    /**整个年级单元数据*/
    private ArrayList<UnitDataEntity> units = new ArrayList<>();
    /**当前展示课程**/
    private ArrayList<LessonDataEntity> lessons = new ArrayList<>();
    /**已经选择的课程数据***/
    private ArrayList<LessonDataEntity> selectedLessons = new ArrayList<>();
    /**整本课本句子数据***/
    private ArrayList<LessonSentencesEntity>[] sentencesByLesson;
    /**当前课文内容展示**/
    private ArrayList<String> englishTexts = new ArrayList<>();
    /**
     * Runs parallel to englishTexts: index i of both lists holds the same sentence, and
     * showSentences refills the two together. The dialog adapter reads these same list objects, so
     * refilling them changes what it shows.
     */
    private ArrayList<String> chineseTexts = new ArrayList<>();
    /**当前点击的课程position**/
    private int selectedPosition;
    /**语音播放*/
    private AudioPlayer audioManager;
    /**
     * Animation of the sentence icon that is currently playing. It is null when nothing animates,
     * which every audio callback and caller of stopAnimation checks.
     */
    private AnimationDrawable playingDrawable;
    /**
     * Grade passed in through start. It is -1 when the extra is missing, and then no lessons are
     * requested.
     */
    private int gradeId;

    /**
     * Launches this screen for a grade. The id travels as an int extra under gradeIdKey and is
     * read back in onCreate.
     */
    public static void start(Context activity, int gradeId){
        Intent intent = new Intent(activity,ReciteBookActivity.class);
        intent.putExtra(gradeIdKey,gradeId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recite_book);
        ButterKnife.bind(this);

        // Registered here and unregistered in onDestroy, so onClearSp receives events on the main
        // thread for the activity's lifetime.
        EventBus.getDefault().register(this);

        gradeId = getIntent().getIntExtra(gradeIdKey,-1);
        setTitleText("课文背诵");

        // Both must run before the request below, because the response handlers use lessonAdapter
        // and the loading view's retry listener.
        initViews();
        initComponents();
        // 0 is a valid grade. Only the -1 default skips loading, which leaves the list empty.
        if (gradeId > -1){
            rlLoadingView.showLoading("正在加载，请稍候...");
            execute(RequestFactory.create(100,gradeId),this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        // The player comes from getInstance and is shared. It is stopped and its callback cleared
        // so it no longer calls back into this destroyed activity.
        if (audioManager.isPlaying()){
            audioManager.stop();
        }
        audioManager.setCallback(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClearSp(ClearSpEvent event) {
        // Only events of type 3 are handled here. Reloading from preferences makes the checkmarks
        // match the selection that is now stored. Nothing happens before lessons load, because
        // restoreSelection maps onto that list.
        if (event.getType() == 3 && lessons.size() > 0) {
            restoreSelection();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Re-applies the stored selection each time the screen becomes visible, so the checkmarks
        // follow the saved JSON rather than the in-memory state.
        if (lessons.size() > 0) {
            restoreSelection();
        }

        bottomBar.reloadSelected();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Playback and the icon animation are stopped together so no icon keeps animating after
        // the screen pauses.
        if (audioManager.isPlaying()){
            audioManager.stop();
        }
        if (playingDrawable != null) {
            stopAnimation();
        }
    }

    /**
     * 恢复课程选择状态
     */
    private void restoreSelection() {
        String selectedStr = PrefHelper.getString(this,"KEY_RECITE_BOOK");
        if (!TextUtils.isEmpty(selectedStr)) {
            ArrayList<LessonDataEntity> list = JsonHp.getGson().fromJson(selectedStr, new TypeToken<ArrayList<LessonDataEntity>>(){}.getType());
            // selectedLessons is replaced by the deserialized objects, not by entries of lessons.
            // Removal in onItemChildClick matches by lesson_id, so it works with either.
            selectedLessons.clear();
            selectedLessons.addAll(list);

            // Every sel_count is reset first, then set from stored entries matched by lesson_id.
            // For example, stored [{lesson_id 7, sel_count 1}] over lessons with ids 5 and 7
            // leaves 5 at 0 and 7 at 1. Stored ids that are not in the list are ignored.
            for (int i = 0; i < lessons.size(); i++) {
                lessons.get(i).sel_count = 0;
            }
            for (int i = 0; i < list.size(); i++) {
                for (int j = 0; j < lessons.size(); j++) {
                    if (list.get(i).lesson_id == lessons.get(j).lesson_id) {
                        lessons.get(j).sel_count = list.get(i).sel_count;
                    }
                }
            }

            lessonAdapter.notifyDataSetChanged();
        }
        else {
            // No stored JSON means nothing is selected, so every count is cleared.
            selectedLessons.clear();
            for (int i = 0; i < lessons.size(); i++) {
                lessons.get(i).sel_count = 0;
            }
            lessonAdapter.notifyDataSetChanged();
        }
    }
    // </editor-fold>

    // <editor-fold desc="创建View">

    public void initViews() {
        createDetailDialog();
        audioManager = AudioPlayer.getInstance();
        audioManager.setCallback(audioListener);
        rlLoadingView.setBackgroundColor(getResources().getColor(R.color.white));
        // Retry shows the spinner again and resends the same grade request.
        rlLoadingView.setOnRetryListener(new RequestLoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                rlLoadingView.showLoading("正在加载，请稍候...");
                execute(RequestFactory.create(100,gradeId),ReciteBookActivity.this);
            }
        });
    }

    /**
     * 播放音频监听
     */
    private AudioPlayerCallbacks.AudioPlayerListener audioListener = new AudioPlayerCallbacks.AudioPlayerListener() {
        @Override
        public void onComplete() {
            // Completion and error both reset the icon to its first frame and drop the reference.
            if (playingDrawable != null) {
                stopAnimation();
            }
        }

        @Override
        public void onStart() {
            // The animation starts only when the player reports that playback has begun, not when
            // play is requested.
            if (playingDrawable != null) {
                playingDrawable.start();
            }
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onError() {
            if (playingDrawable != null) {
                stopAnimation();
            }
        }
    };

    /**
     * Callers must check that playingDrawable is non-null. Selecting frame 0 restores the idle
     * icon, and nulling the field keeps later callbacks from touching this drawable.
     */
    private void stopAnimation() {
        playingDrawable.stop();
        playingDrawable.selectDrawable(0);
        playingDrawable = null;
    }

    /**
     * 课文详情对话框创建
     */
    private void createDetailDialog() {
        // The dialog is built once here and reused. Its size, bottom placement, outside-touch
        // cancel and 0.5 dim are fixed at creation.
        detailDialog = (CommonDialog) CommonDialog.newInstance().setLayoutId(R.layout.dialog_book_detail).setConvertListener(new ViewConvertListener() {
            @Override
            protected void convert(ViewHolder holder, final BaseFragmentDialog dialog) {
                TextView tvClose = (TextView) holder.getView(R.id.tv_close);
                RecyclerView rvDetail = (RecyclerView) holder.getView(R.id.rv_book_detail);
                // The adapter is created once over englishTexts. Because showSentences clears and
                // refills that same list, later shows display new sentences without a new adapter.
                if (detailAdapter == null) {
                    detailAdapter = new ReciteBookDetailAdapter(englishTexts);
                }
                detailAdapter.setChineseTranslates(chineseTexts);
                setSentenceClickListener();
                rvDetail.setLayoutManager(new LinearLayoutManager(ReciteBookActivity.this));
                rvDetail.setAdapter(detailAdapter);
                tvClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        detailDialog.dismiss();
                    }
                });
            }
        }).setOutCancel(true).setShowBottom(true).setHeight(401).setDimAmount(0.5f);
    }

    /**
     * 课文内容单句话点击事件
     */
    private void setSentenceClickListener() {
        detailAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ImageView playView = (ImageView) view;
                // position indexes the dialog rows, which showSentences built in the same order as
                // sentencesByLesson[selectedPosition], so the row and the sentence line up.
                LessonSentencesEntity sentencesEntity = sentencesByLesson[selectedPosition].get(position);
                if (sentencesEntity != null) {

                    // Any earlier sentence is stopped and its icon reset before the new one
                    // starts, so at most one icon animates.
                    if (audioManager.isPlaying()){
                        audioManager.stop();
                    }

                    if (playingDrawable != null) {
                        stopAnimation();
                    }
                    if (!TextUtils.isEmpty(sentencesEntity.standard_audio_url)) {
                        playSentenceAudio(playView, sentencesEntity.standard_audio_url);
                    }
                }
            }
        });
    }
    // </editor-fold>

    // <editor-fold desc="RecyclerView点击事件">
    public void initComponents(){
        // The adapter wraps the lessons list itself. buildLessonList and restoreSelection change
        // that list in place and then notify the adapter.
        lessonAdapter = new ReciteBookAdapter(this,lessons);
        lessonAdapter.setOnItemChildClickListener(this);

        rvBook.setLayoutManager(new LinearLayoutManager(this));
        rvBook.setAdapter(lessonAdapter);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.tv_select:
                // Toggles between 0 and 1, so sel_count works as the selected flag.
                if (lessons.get(position).sel_count == 0) {
                    lessons.get(position).sel_count = 1;
                }
                else {
                    lessons.get(position).sel_count = 0;
                }
                lessonAdapter.notifyDataSetChanged();

                // Deselecting removes the last entry with the same lesson_id. Selecting appends
                // the lesson.
                if (lessons.get(position).sel_count == 0) {
                    for (int i = selectedLessons.size() - 1; i >= 0; i--) {
                        if (lessons.get(position).lesson_id == selectedLessons.get(i).lesson_id) {
                            selectedLessons.remove(i);
                            break;
                        }
                    }
                }
                else {
                    selectedLessons.add(lessons.get(position));
                }


                // The whole selection is saved as JSON after every toggle, and restoreSelection
                // reads it back.
                PrefHelper.putString(this, "KEY_RECITE_BOOK", JsonHp.getGson().toJson(selectedLessons));
                bottomBar.reloadSelected();
                break;
            case R.id.tv_book_detail:
                // Remembered so that showSentences and the sentence click handler know which cache
                // slot to use, including when the response arrives later.
                selectedPosition = position;
                // A null slot means the lesson has not been fetched, so one request 101 is sent
                // for its lesson_id. Otherwise the cached sentences are shown without a request.
                if (sentencesByLesson[position] == null) {
                    if (lessons != null && lessons.size() > 0) {
                        // Paired with hideLoadingDialog, which both onSuccess and onFailure call
                        // for request 101.
                        showLoadingDialog(true);
                        execute(RequestFactory.create(101, lessons.get(position).lesson_id), this);
                    }
                }
                else {
                    showSentences(sentencesByLesson[position]);
                }
                break;
        }
    }
    // </editor-fold>

    // <editor-fold desc="私有方法">

    /**
     * 播放单句话语音
     *
     * @param playView 播放动画view
     * @param audioUrl 播放链接
     */
    private void playSentenceAudio(ImageView playView, String audioUrl) {
        if (!TextUtils.isEmpty(audioUrl)) {
            // The view's drawable must be an AnimationDrawable. It is reset to frame 0 here and
            // started only from audioListener.onStart.
            playingDrawable = (AnimationDrawable) playView.getDrawable();
            playingDrawable.stop();
            playingDrawable.selectDrawable(0);
            // Set again before each play because the shared player's callback can be cleared, as
            // onDestroy does.
            audioManager.setCallback(audioListener);
            audioManager.play(audioUrl, null, 0);
        }
    }

    /**
     * 显示课程句子数据
     *
     * @param sentences 句子数组
     */
    private void showSentences(ArrayList<LessonSentencesEntity> sentences) {
        // The lists are cleared even when sentences is null, so a null payload opens the dialog
        // empty. A non-null list is cached in the slot for selectedPosition.
        englishTexts.clear();
        chineseTexts.clear();
        if (sentences != null) {
            sentencesByLesson[selectedPosition] = sentences;
            for (int i = 0; i < sentences.size(); i++) {
                englishTexts.add(sentences.get(i).english_text);
                chineseTexts.add(sentences.get(i).chinese_text);
            }
        }
        detailDialog.show(getSupportFragmentManager());
    }

    /**
     * 添加所有课程数据
     */
    private void buildLessonList() {
        // Flattens the units in order into lessons, labelling each lesson with its unit name in
        // remark. It zeroes sel_count so that restoreSelection applies the stored picks.
        for (int i = 0; i < units.size(); i++) {
            for (int j = 0; j < units.get(i).lesson_data.size(); j++) {
                LessonDataEntity data = units.get(i).lesson_data.get(j);
                data.remark = units.get(i).unit_name;
                data.sel_count = 0;
                lessons.add(data);
            }
        }
        // One cache slot per lesson position, all null until fetched. The array is created after
        // lessons is filled so its length matches.
        sentencesByLesson = new ArrayList[lessons.size()];
        lessonAdapter.notifyDataSetChanged();
    }
    // </editor-fold>

    // <editor-fold desc="网络接口请求回调">
    @Override
    public void onSuccess(Request request, Response data) {
        switch (request.getRequestType()) {
            case 100:
                if (data.isSuccess()) {
                    LessonListEntity listEntity = (LessonListEntity) data.getData();
                    units.clear();
                    // units is cleared before the payload is checked, so an empty response leaves
                    // no units.
                    if (listEntity != null && listEntity.unit_data != null) {
                        units.addAll(listEntity.unit_data);
                        buildLessonList();
                        restoreSelection();
                    }
                    else {
                        lessonAdapter.notifyDataSetChanged();
                    }
                    // showContent receives unit_data, which may be null, after the list is built.
                    rlLoadingView.showContent(listEntity != null ? listEntity.unit_data : null);
                }
                else {
                    // The error shows on the loading view, whose retry listener from initViews
                    // sends the request again.
                    rlLoadingView.showError(data.getMessage());
                }
                break;
            case 101:
                if (data.isSuccess()) {
                    showSentences((ArrayList<LessonSentencesEntity>) data.getData());
                }
                else {
                    ToastUtils.show(data.getMessage());
                }
                hideLoadingDialog();
                break;
        }
    }

    @Override
    public void onFailure(Request request, String msg) {
        // Failures split the same way as onSuccess: the unit list uses the loading view's error
        // state, and a sentence load shows a toast.
        switch (request.getRequestType()) {
            case 100:
                rlLoadingView.showError(msg);
                break;
            case 101:
                ToastUtils.show(msg);
                hideLoadingDialog();
                break;
        }
    }
    // </editor-fold>
}
