/*
 * Loads the units of one grade with request type 100 and flattens their lessons into one list
 * shown by lessonAdapter. A bottom dialog lets the user set a read count from 1 to 5 for each
 * lesson. Chosen lessons are kept in selectedLessons and written as JSON under
 * "KEY_SKILL_READ_BOOK" through a handler message, after which the bottom bar reloads.
 * restoreSelection reads that JSON back on start, after a load and on a type-4 ClearSpEvent. The
 * detail button fetches a lesson's sentences with request type 101 and caches them per lesson
 * index. A second dialog shows them, and tapping an item plays its audio while the AudioPlayer
 * callbacks drive a frame animation. selectedPosition links whichever dialog is open to its
 * lesson.
 */
package com.pelbelor.enteacher.aphone.activity.homework;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.pelbelor.enteacher.aphone.adapter.homework.ReciteBookDetailAdapter;
import com.pelbelor.enteacher.aphone.adapter.homework.SkilledReadBookAdapter;
import com.pelbelor.enteacher.aphone.adapter.homework.SkilledReadNumAdapter;
import com.pelbelor.enteacher.aphone.entity.homework.LessonDataEntity;
import com.pelbelor.enteacher.aphone.entity.homework.LessonListEntity;
import com.pelbelor.enteacher.aphone.entity.homework.LessonSentencesEntity;
import com.pelbelor.enteacher.aphone.entity.homework.UnitDataEntity;
import com.pelbelor.enteacher.aphone.event.ClearSpEvent;
import com.pelbelor.enteacher.aphone.ui.CommonDismissDialog;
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

public class SkilledReadBookActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener, RequestCallback {

    /**
     * Intent extra key for the grade id: start writes it and onCreate reads it back, defaulting to
     * -1.
     */
    private static final String GRADE_ID_KEY = "KEY_GRADE_ID";

    @BindView(R.id.rv_book)
    RecyclerView rvBook;
    @BindView(R.id.bottom_bar)
    HomeworkBottomBar bottomBar;
    @BindView(R.id.rl_loading)
    RequestLoadingView rlLoadingView;

    /**
     * Stays -1 when the extra is missing, in which case no load request is ever sent.
     */
    private int gradeId;
    private ReciteBookDetailAdapter bookDetailAdapter;
    private SkilledReadBookAdapter lessonAdapter;
    private ArrayList<String> englishTexts = new ArrayList<>();
    private ArrayList<String> chineseTexts = new ArrayList<>();
    private ArrayList<String> selectLabels = new ArrayList<>();
    private CommonDismissDialog selectDialog;
    private CommonDialog bookDetailDialog;
    private SkilledReadNumAdapter selectAdapter;
    private ArrayList<UnitDataEntity> units = new ArrayList<>();
    private ArrayList<LessonDataEntity> lessons = new ArrayList<>();
    private ArrayList<LessonDataEntity> selectedLessons = new ArrayList<>();
    /**
     * Index into lessons of the lesson whose dialog is open, or -1; only the select dialog's
     * dismiss listener resets it, so the detail dialog leaves it pointing at its lesson.
     */
    private int selectedPosition = -1;
    private AudioPlayer audioPlayer;
    /**
     * Sentence cache indexed like lessons; a null slot means not fetched yet. flattenLessons
     * allocates it, so it is null until the first successful load.
     */
    private ArrayList<LessonSentencesEntity>[] sentenceLists;
    /**
     * Drawable of the sentence item that is currently animating; null when none, and every
     * callback checks this before touching it.
     */
    private AnimationDrawable animationDrawable;
    /**
     * Count picked in the select dialog, equal to the list position plus one, so 1 to 5; 0 means
     * the lesson had no count when the dialog opened.
     */
    private int selectedCount;
    /**
     * Set only by the Close button; the dismiss listener commits selectedCount only when this is
     * true, so a dismissal by an outside touch discards the pick.
     */
    private boolean closeClicked = false;

    public static void start(Context context, int gradeId) {
        Intent intent = new Intent(context, SkilledReadBookActivity.class);
        intent.putExtra(GRADE_ID_KEY, gradeId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recite_book);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        gradeId = getIntent().getIntExtra(GRADE_ID_KEY, -1);
        setTitleText("熟读课文");
        initSelectLabels();
        initPage();
        initAdapters();
        // With no grade id, no loading view is shown and the list stays empty.
        if (gradeId > -1) {
            rlLoadingView.showLoading("正在加载，请稍候...");
            // The result arrives in onRequestSuccess, case 100.
            executeRequest(RequestFactory.create(100, gradeId), this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops playback, detaches this activity's listener and releases the player before the
        // activity goes away.
        if (audioPlayer.isPlaying()) {
            audioPlayer.stop();
        }
        audioPlayer.setListener(null);
        audioPlayer.release();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClearSp(ClearSpEvent event) {
        // Only acts once lessons have loaded; before that the load itself restores the selection.
        if (event.getType() == 4 && lessons.size() > 0) {
            restoreSelection();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-reads the saved selection each time the activity becomes visible, once lessons exist.
        if (lessons.size() > 0) {
            restoreSelection();
        }
        bottomBar.reloadSelected();
    }

    /**
     * 回显选中项
     */
    private void restoreSelection() {
        String selectedJson = PrefHelper.getString(this, "KEY_SKILL_READ_BOOK");
        if (!TextUtils.isEmpty(selectedJson)) {
            // 回显选中项
            ArrayList<LessonDataEntity> selectedLists = JsonHp.getGson().fromJson(selectedJson,
                    new TypeToken<ArrayList<LessonDataEntity>>() {
                    }.getType());
            selectedLessons.clear();
            selectedLessons.addAll(selectedLists);
            // Resets every count first, so lessons missing from the saved list show zero.
            for (int i = 0; i < lessons.size(); i++) {
                lessons.get(i).sel_count = 0;
            }
            // Matches by lesson_id. For example, saved [{id 7, count 3}] against lessons with ids
            // 5 and 7 gives counts 0 and 3. A saved entry with no matching lesson stays in
            // selectedLessons but marks nothing.
            for (int i = 0; i < selectedLists.size(); i++) {
                for (int j = 0; j < lessons.size(); j++) {
                    if (selectedLists.get(i).lesson_id == lessons.get(j).lesson_id) {
                        lessons.get(j).sel_count = selectedLists.get(i).sel_count;
                    }

                }
            }
            lessonAdapter.notifyDataSetChanged();
        } else {
            // A missing or empty saved value clears all counts and the selection.
            selectedLessons.clear();
            for (int i = 0; i < lessons.size(); i++) {
                lessons.get(i).sel_count = 0;
            }
            lessonAdapter.notifyDataSetChanged();
        }
    }

    private void initSelectLabels() {
        // Label index i stands for the count i + 1, which is how setSelectListener and
        // onItemChildClick convert between them.
        for (int i = 0; i < 5; i++) {
            selectLabels.add("熟读" + (i + 1) + "遍");
        }
    }

    public void initPage() {
        initSelectDialog();
        initDetailDialog();
        audioPlayer = AudioPlayer.getInstance();
        audioPlayer.setListener(audioCallback);
        // 加载失败重试
        rlLoadingView.setBackgroundColor(getResources().getColor(R.color.white));
        // Retry repeats the same type-100 request for gradeId.
        rlLoadingView.setOnRetryListener(new RequestLoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                rlLoadingView.showLoading("正在加载，请稍候...");
                executeRequest(RequestFactory.create(100, gradeId), SkilledReadBookActivity.this);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops whenever the activity leaves the foreground.
        if (audioPlayer.isPlaying()) {
            audioPlayer.stop();
        }
    }

    /**
     * onPlayStart runs the current item's animation, stop and complete reset it to frame 0, and
     * pause does nothing.
     */
    private AudioPlayerCallbacks.AudioPlayerListener audioCallback = new AudioPlayerCallbacks.AudioPlayerListener() {
        @Override
        public void onPlayStop() {
            // 停止播放，关闭动画
            if (animationDrawable != null) {
                stopAnimation();
            }
        }

        @Override
        public void onPlayStart() {
            // 开始播放，播放动画
            if (animationDrawable != null) {
                animationDrawable.start();
            }
        }

        @Override
        public void onPlayPause() {

        }

        @Override
        public void onPlayComplete() {
            // 结束播放，关闭动画
            if (animationDrawable != null) {
                stopAnimation();
            }
        }
    };

    /**
     * Callers check animationDrawable for null first. Dropping the reference keeps later callbacks
     * from touching the old item's view.
     */
    private void stopAnimation() {
        animationDrawable.stop();
        animationDrawable.selectDrawable(0);
        animationDrawable = null;
    }

    private void initSelectDialog() {
        // Bottom sheet 245 high with 0.5 dim, closable by an outside touch; it shows selectAdapter
        // and reads and writes the shared selection state.
        selectDialog = (CommonDismissDialog) CommonDismissDialog.newInstance2().setLayoutId(R.layout.dialog_skilled_read_select).setConvertListener(new ViewConvertListener() {
            @Override
            protected void convert(ViewHolder holder, BaseFragmentDialog dialog) {
                TextView tvNotSel = (TextView) holder.getView(R.id.tv_not_sel);
                TextView tvClose = (TextView) holder.getView(R.id.tv_close);
                RecyclerView rvSelect = (RecyclerView) holder.getView(R.id.rv_skilled_read);
                rvSelect.setLayoutManager(new LinearLayoutManager(SkilledReadBookActivity.this));
                rvSelect.setAdapter(selectAdapter);
                tvClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only marks the commit; the dismiss listener does the saving.
                        closeClicked = true;
                        selectDialog.dismiss();
                    }
                });
                tvNotSel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // "Not selected" clears the lesson's count and removes its first matching
                        // entry from selectedLessons, searching from the end. closeClicked stays
                        // false, so the dismiss listener does not add the lesson back.
                        selectAdapter.setSelectedPosition(-1);
                        lessons.get(selectedPosition).sel_count = 0;
                        for (int i = selectedLessons.size() - 1; i >= 0; i--) {
                            if (selectedLessons.get(i).lesson_id == lessons.get(selectedPosition).lesson_id) {
                                selectedLessons.remove(i);
                                break;
                            }
                        }
                        selectAdapter.notifyDataSetChanged();
                        lessonAdapter.notifyDataSetChanged();
                        // The handler writes the updated list to preferences after this click
                        // handler returns.
                        handler.sendEmptyMessage(messageWhat);
                        selectDialog.dismiss();
                    }
                });
            }
        }).setShowBottom(true).setOutCancel(true).setHeight(245).setDimAmount(0.5f);
        selectDialog.setOnDismissListener(new CommonDismissDialog.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal but commits only after Close with a count above zero.
                // For example, picking item 2 sets selectedCount to 3, and Close then gives the
                // lesson the count 3 and updates or adds its entry.
                if (closeClicked && selectedCount > 0) {
                    lessons.get(selectedPosition).sel_count = selectedCount;
                    boolean isExist = false;
                    // There is no break, so every entry with this lesson_id gets the new count.
                    for (int i = 0; i < selectedLessons.size(); i++) {
                        if (lessons.get(selectedPosition).lesson_id == selectedLessons.get(i).lesson_id) {
                            selectedLessons.get(i).sel_count = selectedCount;
                            isExist = true;
                        }
                    }
                    if (!isExist) {
                        // Adds the lesson object itself, so its sel_count and the entry's stay the
                        // same value until restoreSelection swaps in parsed copies.
                        selectedLessons.add(lessons.get(selectedPosition));
                    }
                    lessonAdapter.notifyDataSetChanged();
                    handler.sendEmptyMessage(messageWhat);
                }
                // Resets the dialog state on every dismissal, committed or not.
                selectedPosition = -1;
                closeClicked = false;
            }
        });
    }

    private void setSelectListener() {
        selectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position starts at 0 and the count at 1. A tap only highlights the item;
                // nothing is saved until Close.
                selectedCount = position + 1;
                selectAdapter.setSelectedPosition(position);
                selectAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initDetailDialog() {
        // Bottom sheet 401 high listing the English texts with their Chinese translations; Close
        // only dismisses it.
        bookDetailDialog = (CommonDialog) CommonDialog.newInstance().setLayoutId(R.layout.dialog_book_detail).setConvertListener(new ViewConvertListener() {
            @Override
            protected void convert(ViewHolder holder, BaseFragmentDialog dialog) {
                TextView tvClose = (TextView) holder.getView(R.id.tv_close);
                RecyclerView rvDetail = (RecyclerView) holder.getView(R.id.rv_book_detail);
                rvDetail.setLayoutManager(new LinearLayoutManager(SkilledReadBookActivity.this));
                rvDetail.setAdapter(bookDetailAdapter);
                tvClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bookDetailDialog.dismiss();
                    }
                });
            }
        }).setShowBottom(true).setOutCancel(true).setHeight(401).setDimAmount(0.5f);
    }

    private void setSentenceListener() {
        bookDetailAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Casts the view to ImageView whose drawable playAudio treats as an
                // AnimationDrawable.
                ImageView animView = (ImageView) view;
                // Uses the sentences cached for the lesson whose detail button opened this dialog.
                LessonSentencesEntity sentencesEntity = sentenceLists[selectedPosition].get(position);
                if (sentencesEntity != null) {
                    // 停止播放当前选中记录
                    if (audioPlayer.isPlaying()) {
                        audioPlayer.stop();
                    }
                    if (animationDrawable != null) {
                        stopAnimation();
                    }
                    // An item with no audio URL only stops what was playing.
                    if (!TextUtils.isEmpty(sentencesEntity.standard_audio_url)) {
                        playAudio(animView, sentencesEntity.standard_audio_url);
                    }
                }
            }
        });
    }

    /**
     * 播放音频
     */
    private void playAudio(ImageView animView, String url) {
        if (!TextUtils.isEmpty(url)) {
            // The animation is started later by onPlayStart, not here.
            animationDrawable = (AnimationDrawable) animView.getDrawable();
            // 停止动画，重置为第一帧
            animationDrawable.stop();
            animationDrawable.selectDrawable(0);

            // Re-attaches this activity's callback before every play.
            audioPlayer.setListener(audioCallback);
            audioPlayer.play(url, null, 0);
        }
    }

    public void initAdapters() {
        // The adapters hold the lists from the fields, which the code empties and refills in
        // place, then notifies, so they never need rebuilding.
        lessonAdapter = new SkilledReadBookAdapter(this, lessons);
        // Child clicks on lesson rows go to onItemChildClick.
        lessonAdapter.setOnItemChildClickListener(this);
        rvBook.setLayoutManager(new LinearLayoutManager(this));
        rvBook.setAdapter(lessonAdapter);
        bookDetailAdapter = new ReciteBookDetailAdapter(englishTexts);
        bookDetailAdapter.setChineseTranslates(chineseTexts);
        selectAdapter = new SkilledReadNumAdapter(this, selectLabels);
        setSelectListener();
        setSentenceListener();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.tv_select:
                selectedPosition = position;
                selectedCount = lessons.get(position).sel_count;
                // A count of 0 gives position -1, so nothing is highlighted; a count of 3
                // highlights index 2.
                selectAdapter.setSelectedPosition(lessons.get(position).sel_count - 1);
                selectAdapter.notifyDataSetChanged();
                selectDialog.show(getSupportFragmentManager());
                break;
            case R.id.tv_book_detail: {
                selectedPosition = position;
                // 已拉取过，直接显示
                if (sentenceLists[position] == null) {
                    if (lessons != null && lessons.size() > 0) {
                        // 拉取句子接口
                        showLoadingDialog(true);
                        // The reply is stored under selectedPosition in showSentences, so
                        // selectedPosition must still name this lesson when it arrives.
                        executeRequest(RequestFactory.create(101, lessons.get(position).lesson_id), this);
                    }
                } else {
                    showSentences(sentenceLists[position]);
                }
                break;
            }
        }
    }

    private void showSentences(ArrayList<LessonSentencesEntity> sentences) {
        // Caches the list for the current lesson.
        sentenceLists[selectedPosition] = sentences;
        // Empties and refills the lists held by bookDetailAdapter before the dialog shows them.
        englishTexts.clear();
        chineseTexts.clear();
        for (int i = 0; i < sentences.size(); i++) {
            englishTexts.add(sentences.get(i).english_text);
            chineseTexts.add(sentences.get(i).chinese_text);
        }
        bookDetailDialog.show(getSupportFragmentManager());
    }

    /**
     * 将二维数组铺平成一维数组
     */
    private void flattenLessons() {
        // Copies each unit's name into its lessons' remark and sets each count to 0 before
        // appending.
        for (int i = 0; i < units.size(); i++) {
            for (int j = 0; j < units.get(i).lesson_data.size(); j++) {
                LessonDataEntity temp = units.get(i).lesson_data.get(j);
                temp.remark = units.get(i).unit_name;
                temp.sel_count = 0;
                lessons.add(temp);
            }
        }
        // One cache slot per lesson; allocating a new array drops every cached sentence list.
        sentenceLists = new ArrayList[lessons.size()];
        lessonAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestSuccess(Request request, Response response) {
        switch (request.getType()) {
            case 100:
                if (response.isSuccess()) {
                    LessonListEntity data = (LessonListEntity) response.getData();
                    // Replaces units, then rebuilds lessons from them.
                    units.clear();
                    if (data != null && data.unit_data != null) {
                        units.addAll(data.unit_data);
                        // 将Unit铺平成Lesson
                        flattenLessons();
                        // Must run after flattening, so the saved counts land on the newly created
                        // lesson objects.
                        restoreSelection();
                    } else {
                        lessonAdapter.notifyDataSetChanged();
                    }
                    // The unit list, possibly null, goes to the loading view along with the switch
                    // to content.
                    rlLoadingView.showContent(data != null ? data.unit_data : null);
                } else {
                    rlLoadingView.showError(response.getMessage());
                }
                break;
            case 101:
                if (response.isSuccess()) {
                    // Assumes the response data of a type-101 request is a list of sentence
                    // entities.
                    ArrayList<LessonSentencesEntity> sentences = (ArrayList<LessonSentencesEntity>) response.getData();
                    showSentences(sentences);
                } else {
                    ToastUtils.show(response.getMessage());
                }
                // Hides the dialog shown before the sentence request, on success and on failure.
                hideLoadingDialog();
                break;
        }
    }

    /**
     * Message code that makes the handler save the selection; being a constant, it can be a case
     * label.
     */
    private final int messageWhat = 1;
    /**
     * The Handler is created during field initialisation, so it runs on the thread that builds the
     * activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case messageWhat:
                    // Serialises the whole selectedLessons list with its counts, which
                    // restoreSelection reads back.
                    String json = JsonHp.getGson().toJson(selectedLessons);
                    PrefHelper.putString(SkilledReadBookActivity.this, "KEY_SKILL_READ_BOOK", json);
                    bottomBar.reloadSelected();
                    break;
            }
        }
    };

    @Override
    public void onRequestError(Request request, String error) {
        // Only a failed load switches the page to its error view; every failure shows a toast and
        // hides the loading dialog.
        if (request.getType() == 100) {
            rlLoadingView.showError(error);
        }
        ToastUtils.show(error);
        hideLoadingDialog();
    }
}
