/*
 * Lets a teacher write a comment on one student's homework report, optionally with a recorded
 * voice clip and a reward value, and send it. On start it loads comment templates grouped by
 * category, each with a Chinese and an English list. The most used ones fill a tag strip, and the
 * rest are browsed in a bottom dialog where templates can be added, edited or deleted, each change
 * followed by a reload. Tapping a template appends its text to the comment box within a
 * 100-character cap and reports the raised use count. Recording goes through MediaRecorderButton
 * and a main-thread Handler. Sending uploads any clip first, then submits, posts an update event
 * and closes; every reply arrives in onSuccess or onFailure, branched on request type, with
 * needRefresh, isEditing and isDeleting telling which follow-up a reply belongs to.
 */
package com.pelbelor.enteacher.aphone.activity.homework.report;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import androidx.annotation.IdRes;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.adapter.homework.CommentCategoryAdapter;
import com.pelbelor.enteacher.aphone.adapter.homework.CommentDetailAdapter;
import com.pelbelor.enteacher.aphone.adapter.homework.CommentTagAdapter;
import com.pelbelor.enteacher.aphone.event.HomeworkCommentUpdateEvent;
import com.pelbelor.enteacher.aphone.entity.UploadRespEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassListEntity;
import com.pelbelor.enteacher.aphone.entity.homework.CommentEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkTeacherCommentEntity;
import com.pelbelor.enteacher.aphone.entity.homework.NewHomeworkCommentEntity;
import com.pelbelor.enteacher.aphone.entity.homework.StudentReportEntity;
import com.pelbelor.enteacher.aphone.ui.BaseCardView;
import com.pelbelor.enteacher.aphone.ui.PlusMinusNum;
import zhl.common.utils.DensityUtils;
import com.pelbelor.enteacher.aphone.utils.FileUtils2;
import com.pelbelor.enteacher.aphone.utils.record.MediaRecorderButton;
import com.pelbelor.enteacher.aphone.utils.record.audio.AudioPlayer;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import zhl.common.base.BaseActivity;
import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.CommonDialog;
import zhl.common.base.dialog.ViewConvertListener;
import zhl.common.base.dialog.ViewHolder;
import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;
import zhl.common.utils.ScreenUtils;

/**
 * The activity is itself the listener for text changes, the language radio group, both template
 * adapters, the reward counter, the tag strip and all request callbacks, so each callback branches
 * on which adapter, view or request type fired.
 */
public class WritePersonCommentActivity extends BaseActivity implements TextWatcher, RadioGroup.OnCheckedChangeListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener, PlusMinusNum.OnChangeNumListener, TagFlowLayout.OnTagClickListener, RequestCallback {

    /**
     * Extra keys shared by start and onCreate; a caller that builds its own Intent must use the
     * same keys and put serializable entities under them.
     */
    public static final String KEY_STUDENT = "student";
    public static final String KEY_CLASS_ENTITY = "KEY_CLASS_ENTITY";
    public static final String KEY_HOMEWORK_ID = "KEY_HOMEWORK_ID";

    private StudentReportEntity studentReport;
    private ClassListEntity classEntity;
    private int homeworkId;

    @BindView(R.id.et_comment)
    EditText mEtComment;
    @BindView(R.id.tv_char_limit)
    TextView mTvCharLimit;
    @BindView(R.id.tfl_comment)
    TagFlowLayout mTflComment;
    @BindView(R.id.plm)
    PlusMinusNum mPlm;
    /**
     * categoryAdapter and detailAdapter are created only in setupAdapters, on the first successful
     * template load, and stay null until then.
     */
    private CommentCategoryAdapter categoryAdapter;
    private CommentTagAdapter commentTagAdapter;
    private CommentDetailAdapter detailAdapter;
    /**
     * Cap on the main comment box, enforced both by afterTextChanged for typing and by
     * appendComment for inserted templates.
     */
    private final int maxCommentLength = 100;
    private CommonDialog newCommentDialog;
    /**
     * Cap on new and edited template text; the dialogs' counter labels are written as literal
     * "/100" strings, so they do not follow this constant if it changes.
     */
    private final int maxTemplateLength = 100;
    private EditText newCommentEdit;
    private RadioButton chineseRadio;
    private RadioButton englishRadio;
    /**
     * Tag texts shown in the flow layout, rebuilt index for index from commentList by
     * refreshCommentTexts, so a tag position indexes both lists.
     */
    private ArrayList<String> commentTexts = new ArrayList<>();
    /**
     * All categories from the last successful template load; it is refilled in place and
     * selectedCategory is an index into it.
     */
    private ArrayList<NewHomeworkCommentEntity> commentCategories = new ArrayList<>();
    /**
     * Up to maxTagCount templates drawn from every category and both languages, highest use count
     * first, as built by sortCommentList.
     */
    private ArrayList<CommentEntity> commentList = new ArrayList<>();
    private final int maxTagCount = 5;
    private boolean isChinese = true;
    /**
     * Index into commentCategories of the category shown in the detail list; it starts at 0, so
     * refreshDetailComments needs at least one loaded category.
     */
    private int selectedCategory;
    private boolean isAllSelected;
    /**
     * Set after a template add, edit or delete sends a reload, so the next load result only
     * refills the detail list instead of building the adapters and dialogs again.
     */
    private boolean needRefresh = false;
    /**
     * Request type 110 carries usage updates, edits and deletes alike; these two flags mark a
     * reply as an edit or a delete, while a usage update leaves both false.
     */
    private boolean isEditing = false;
    private boolean isDeleting = false;
    /**
     * Backing list handed to the detail adapter; it is cleared and refilled in place, never
     * replaced, so the adapter keeps seeing the current contents.
     */
    private ArrayList<CommentEntity> detailComments = new ArrayList<>();
    /**
     * Trimmed comment captured at send time and reused when the update event is built from the
     * submit reply.
     */
    private String teacherComment;
    /**
     * An empty path means no recording; submitComment and the playback click test it before using
     * the file.
     */
    private String audioPath = "";
    private int voiceMinWidth;
    private int voiceMaxWidth;
    /**
     * Built in submitComment as a one-element list holding this student's id, then reused for the
     * submit request and the update event.
     */
    private List<Long> studentIds;
    private float audioSeconds;
    /**
     * Set from the upload reply and cleared when the clip is deleted; the submit reply only adds
     * audio to the event when this holds a non-empty url.
     */
    private UploadRespEntity uploadedAudio;
    @BindView(R.id.voice_btn)
    MediaRecorderButton audioRecordButton;
    private RxPermissions permissionRequest;
    private AlertDialog settingsDialog;
    private AlertDialog permissionRetryDialog;
    @BindView(R.id.voice_block_tv)
    ImageView voiceBlockTv;

    @BindView(R.id.write_block_iv)
    ImageView voice;


    @BindView(R.id.voice_ll)
    LinearLayout voiceLl;
    @BindView(R.id.voice_comment_file_ll)
    LinearLayout voiceFileLL;

    @BindView(R.id.voice_receiver_image)
    FrameLayout voiceReceiverImage;

    @BindView(R.id.write_block_ll)
    LinearLayout writeBlockLl;
    @BindView(R.id.sv_wp)
    ScrollView svWp;

    @BindView(R.id.write_LL)
    BaseCardView writeLL;
    private  AnimationDrawable voiceAnimation;
    @BindView(R.id.time)
    TextView time;

    @BindView(R.id.bt_send)
    Button btSend;

    /**
     * homeworkId must be positive and both entities non-null, otherwise onCreate shows a toast and
     * finishes.
     */
    public static void start(Context context, StudentReportEntity report, ClassListEntity classEntity, int homeworkId) {
        Intent intent = new Intent(context, WritePersonCommentActivity.class);
        intent.putExtra(KEY_STUDENT, report);
        intent.putExtra(KEY_CLASS_ENTITY, classEntity);
        intent.putExtra(KEY_HOMEWORK_ID, homeworkId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_person_comment);
        ButterKnife.bind(this);
        studentReport = (StudentReportEntity) getIntent().getSerializableExtra(KEY_STUDENT);
        classEntity = (ClassListEntity) getIntent().getSerializableExtra(KEY_CLASS_ENTITY);
        // Defaulting to -1 makes a missing extra fail the homeworkId <= 0 check below.
        homeworkId = getIntent().getIntExtra(KEY_HOMEWORK_ID, -1);
        if (this.studentReport == null || this.classEntity == null || homeworkId <= 0) {
            ToastUtils.show("数据信息有误，请核实后重试");
            finish();
        }
        setTitleText("写评语及发奖励");
        initViews();
        initData();
        showLoadingView(true);
        // The reply comes back to case 109 of onSuccess, which on this first success builds the
        // tag strip, adapters and dialogs.
        executeRequest(RequestFactory.create(109), WritePersonCommentActivity.this);
    }

    public void initViews() {
        mEtComment.addTextChangedListener(this);
        setupTagFlowLayout();
        mPlm.setChangeNumListener(this);
        // Shows the empty-state counter, for example (0/100) with the current cap.
        mTvCharLimit.setText("(0/" + maxCommentLength + ")");
        writeBlockLl.setVisibility(View.VISIBLE);
        voiceBlockTv.setVisibility(View.GONE);
        voiceLl.setVisibility(View.GONE);
        voiceFileLL.setVisibility(View.GONE);

        voiceMaxWidth= (int) (ScreenUtils.getScreenWidth(mContext)*0.5f);
        voiceMinWidth=(int) (ScreenUtils.getScreenWidth(mContext)*0.2f);

        setupAudioRecordListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AudioPlayer.resume();
    }

    private void setupAudioRecordListeners() {

        // Only a finish callback whose resultCode is RESULT_OK (209) is forwarded. Arg1 666 is the
        // tag that handleMessage checks, so both values must change together.
        audioRecordButton.setFinishListener(new MediaRecorderButton.OnFinishListener() {
            @Override
            public void onFinished(int resultCode, String audioPath, float seconds) {
                if (resultCode == MediaRecorderButton.RESULT_OK) {
                    // Path and length travel in a Bundle so that handleMessage, not this callback,
                    // updates the views.
                    Message message=handler.obtainMessage();
                    Bundle bundle=new Bundle();
                    bundle.putFloat("seconds",seconds);
                    bundle.putString("path",audioPath);
                    message.setData(bundle);
                    message.arg1=666;
                    handler.sendMessage(message);
                }
            }
        });

        audioRecordButton.setRecorderStatusListener(new MediaRecorderButton.OnRecorderStatusListener() {
            @Override
            public void onRecordStart(float seconds) {
                // Stops any clip still playing and resets the playback icon and animation, so a
                // new recording never overlaps playback.
                if (AudioPlayer.getMediaPlayer() != null && AudioPlayer.getMediaPlayer().isPlaying()) {
                    AudioPlayer.getMediaPlayer().stop();
                    voiceReceiverImage.setBackgroundResource(R.drawable.voice3);
                    if (voiceAnimation != null)
                        voiceAnimation.stop();
                }
            }

            @Override
            public void onStatusChanged(float seconds) {
                // The float is cut to its whole part and matched as text, so 10.7 seconds becomes
                // "10" and gives a 100 ms vibration; values without a case do nothing.
                switch (""+(int) seconds){

                    case "270":
                        showToast("讲话时间太短啦！");
                        break;
                    case "10":
                        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                        vibrator.vibrate(100);
                        break;
                }
            }
        });
    }

    /**
     * Bound to the main looper, so handleMessage runs on the main thread and may touch views
     * whichever thread posted the message; any arg1 other than 666 is ignored.
     */
    private Handler handler=new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1){
                case 666:
                    Bundle bundle=msg.getData();
                    audioSeconds=bundle.getFloat("seconds");
                    audioPath=bundle.getString("path");
                    showAudioInfo(audioSeconds,audioPath);
                    break;
            }
        }
    };

    /**
     * Stores the clip details in the fields that submitComment and playback read, then shows the
     * clip row with its length.
     */
    protected void showAudioInfo(float seconds, String audioPath) {
        this.audioSeconds = seconds;
        this.audioPath = audioPath;

        voiceFileLL.setVisibility(View.VISIBLE);
        time.setVisibility(View.VISIBLE);
        // Over a minute is split into minutes and leftover seconds, so 75.4 gives 1′15″; 60 or
        // less shows whole seconds only, so 60.0 gives 60″.
        if (audioSeconds>60){
            String text=(int)audioSeconds/60+"′"+(int)(audioSeconds%60)+"″";
            time.setText(text);
        }else {
            time.setText((int)audioSeconds +"″");

        }
    }

    private void setupTagFlowLayout() {
        // The adapter wraps commentTexts itself, so sortCommentList must refill that same list and
        // call notifyDataChanged for the tags to update.
        commentTagAdapter = new CommentTagAdapter(this, commentTexts);
        mTflComment.setAdapter(commentTagAdapter);
        mTflComment.setOnTagClickListener(this);
    }

    public void initData() {
    }

    @Override
    public boolean onTagClick(View view, int position, FlowLayout parent) {
        // position indexes commentList directly because commentTexts was built from it in the same
        // order.
        boolean isSuccess = appendComment(commentList.get(position).comment);
        if (isSuccess) {
            // The use count rises and is sent only when the whole text fit; a truncated append
            // sends nothing. The reply reaches case 110 with both flags false, so it only hides
            // the loading dialog.
            commentList.get(position).use_count++;
            executeRequest(RequestFactory.create(110, "", commentList.get(position).id, -1, commentList.get(position).use_count), WritePersonCommentActivity.this);
        }
        // Returning true reports the tap as handled.
        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Truncating with setText fires this method again with exactly maxCommentLength
        // characters, and that second pass sets the counter, for example to (100/100).
        int len = s.toString().length();
        if (len > maxCommentLength) {
            mEtComment.setText(s.toString().substring(0, maxCommentLength));
            ToastUtils.show(getString(R.string.input_limit));
        } else {
            mTvCharLimit.setText("(" + len + "/" + maxCommentLength + ")");
        }
    }

    @BindView(R.id.tv_award)
    TextView tvAward;
    @BindView(R.id.tv_more_model)
    TextView tvMoreModel;

    private void showMoreModelDialog() {
        // Builds but does not show the bottom sheet for browsing templates; the adapters are read
        // from their fields inside convert, so they must be assigned before the sheet is shown.
        moreModelDialog = (CommonDialog) CommonDialog.newInstance().setLayoutId(R.layout.dialog_comment_more_model).setConvertListener(new ViewConvertListener() {
            @Override
            protected void convert(ViewHolder holder, BaseFragmentDialog dialog) {
                RecyclerView rvCategory = (RecyclerView) holder.getView(R.id.rv_comment_category);
                RecyclerView rvDetail = (RecyclerView) holder.getView(R.id.rv_comment_detail);
                RadioGroup rgLanguage = (RadioGroup) holder.getView(R.id.rg_language_switch);
                TextView tvNewComment = (TextView) holder.getView(R.id.tv_new_comment);
                TextView tvCancel = (TextView) holder.getView(R.id.tv_cancel);
                TextView tvEdit = (TextView) holder.getView(R.id.tv_edit);
                // Kept in fields so updateLanguageTabs can restyle them whenever isChinese
                // changes.
                chineseRadio = (RadioButton) rgLanguage.findViewById(R.id.rb_chinese);
                englishRadio = (RadioButton) rgLanguage.findViewById(R.id.rb_english);
                updateLanguageTabs();
                rvCategory.setLayoutManager(new LinearLayoutManager(WritePersonCommentActivity.this));
                rvCategory.setAdapter(categoryAdapter);
                rvDetail.setLayoutManager(new LinearLayoutManager(WritePersonCommentActivity.this));
                rvDetail.setAdapter(detailAdapter);
                rgLanguage.setOnCheckedChangeListener(WritePersonCommentActivity.this);
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        moreModelDialog.dismiss();
                    }
                });
                tvEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tap flips isAllSelected and passes it to the detail adapter as its
                        // editable state, so taps alternate between on and off.
                        isAllSelected = !isAllSelected;
                        detailAdapter.setEditable(isAllSelected);
                        detailAdapter.notifyDataSetChanged();
                    }
                });
                tvNewComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (newCommentDialog != null) {
                            newCommentDialog.show(getSupportFragmentManager());
                        }
                    }
                });
            }
        }).setShowBottom(true).setDimAmount(0.5f).setOutCancel(true);
    }

    private CommonDialog moreModelDialog;

    /**
     * Reads isChinese and gives the chosen tab the white text and gradient background, the other
     * tab the gray text and white background; both radios must already be found by the sheet's
     * convert.
     */
    private void updateLanguageTabs() {
        if (isChinese) {
            chineseRadio.setTextColor(getResources().getColor(R.color.white));
            englishRadio.setTextColor(getResources().getColor(R.color.text_gray_666666));
            chineseRadio.setBackground(getResources().getDrawable(R.drawable.bg_green_gradient_solid_lt_4dp));
            englishRadio.setBackground(getResources().getDrawable(R.drawable.bg_corner_white_4dp));
        } else {
            englishRadio.setTextColor(getResources().getColor(R.color.white));
            chineseRadio.setTextColor(getResources().getColor(R.color.text_gray_666666));
            englishRadio.setBackground(getResources().getDrawable(R.drawable.bg_green_gradient_solid_rb_4dp));
            chineseRadio.setBackground(getResources().getDrawable(R.drawable.bg_corner_white_4dp));
        }
    }

    private void showNewCommentDialog() {
        // Builds the dialog for adding a template to the currently selected category in the
        // currently selected language.
        newCommentDialog = (CommonDialog) CommonDialog.newInstance().setLayoutId(R.layout.dialog_new_comment).setConvertListener(new ViewConvertListener() {
            @Override
            protected void convert(ViewHolder holder, final BaseFragmentDialog dialog) {
                final TextView tvNumLimit = (TextView) holder.getView(R.id.tv_num_limit);
                TextView tvCancel = (TextView) holder.getView(R.id.tv_cancel);
                TextView tvSave = (TextView) holder.getView(R.id.tv_save);
                newCommentEdit = (EditText) holder.getView(R.id.et_new_comment);
                tvNumLimit.setText("0/100");
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                tvSave.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(newCommentEdit.getText().toString().trim())) {
                            showLoadingDialog();
                            // Sends the trimmed text, 1 for Chinese or 2 for English, and the
                            // selected category's type_id; the reply lands in case 121, which
                            // reloads the templates.
                            executeRequest(RequestFactory.create(121, newCommentEdit.getText().toString().trim(), isChinese ? 1 : 2, commentCategories.get(selectedCategory).type_id), WritePersonCommentActivity.this);
                        } else {
                            ToastUtils.show("未填写任何评语，请先输入需要保存的模版！");
                        }
                    }
                });
                newCommentEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Pasting 105 characters keeps the first 100 and puts the cursor at the
                        // end; that setText reruns this watcher, which then only updates the
                        // label.
                        if (newCommentEdit.getText().toString().length() > maxTemplateLength) {
                            newCommentEdit.setText(newCommentEdit.getText().toString().substring(0, maxTemplateLength));
                            newCommentEdit.setSelection(maxTemplateLength);
                        }
                        tvNumLimit.setText(newCommentEdit.getText().toString().length() + "/100");
                    }
                });
            }
        }).setWidth(DensityUtils.px2dp(this, getWindowManager().getDefaultDisplay().getWidth()) * 88 / 100).setDimAmount(0.5f).setOutCancel(true);
    }

    /**
     * Runs on the first successful template load: builds both dialogs, then the adapters, then
     * fills the detail list for the selected category, index 0 at that point, in the current
     * language.
     */
    private void setupAdapters() {
        showMoreModelDialog();
        showNewCommentDialog();
        categoryAdapter = new CommentCategoryAdapter(this, commentCategories);
        categoryAdapter.setOnItemClickListener(this);
        detailAdapter = new CommentDetailAdapter(this, detailComments);
        detailAdapter.setOnItemClickListener(this);
        detailAdapter.setOnItemChildClickListener(this);
        refreshDetailComments();
    }

    /**
     * Merges every category's Chinese and English templates and keeps the maxTagCount highest use
     * counts in descending order by insertion into a small list rather than a full sort.
     */
    private void sortCommentList(ArrayList<NewHomeworkCommentEntity> commentCategories) {
        //汇总所有分类的评语
        ArrayList<CommentEntity> allComments = new ArrayList<>();
        for (int j = 0; j < commentCategories.size(); j++) {
            ArrayList<CommentEntity> chineseList = commentCategories.get(j).chinese_comment_list;
            ArrayList<CommentEntity> englishList = commentCategories.get(j).english_comment_list;
            allComments.addAll(chineseList);
            allComments.addAll(englishList);
        }
        //按使用次数从高到低保留最常用的评语，最多maxTagCount条
        ArrayList<CommentEntity> result = new ArrayList<>();
        // Each pass rebuilds result into destList. Below the cap, the current item goes in before
        // the first entry with a lower count, or at the end. At the cap it goes in the same way
        // but the last entry drops off, and an item no higher than every entry is left out.
        for (int i = 0; i < allComments.size(); i++) {
            CommentEntity currentComment = allComments.get(i);
            if (result.size() != 0) {
                if (result.size() < maxTagCount) {
                    ArrayList<CommentEntity> destList = new ArrayList<>();
                    for (int j = 0; j < result.size(); j++) {
                        // Only a strictly higher count moves ahead, so ties keep the earlier item
                        // first. With the cap reached, counts [9,5,3,2,1] and a new 4 give
                        // [9,5,4,3,2].
                        if (currentComment.use_count > result.get(j).use_count) {
                            destList.add(currentComment);
                            for (int k = j; k < result.size(); k++) {
                                destList.add(result.get(k));
                            }
                            break;
                        } else {
                            destList.add(result.get(j));
                            if (j == result.size() - 1) {
                                destList.add(currentComment);
                            }
                        }
                    }
                    result.clear();
                    result.addAll(destList);
                } else {
                    ArrayList<CommentEntity> destList = new ArrayList<>();
                    for (int j = 0; j < result.size(); j++) {
                        if (currentComment.use_count > result.get(j).use_count) {
                            destList.add(currentComment);
                            for (int k = j; k < result.size() - 1; k++) {
                                destList.add(result.get(k));
                            }
                            break;
                        } else {
                            destList.add(result.get(j));
                        }
                    }
                    result.clear();
                    result.addAll(destList);
                }
            } else {
                result.add(currentComment);
            }
        }
        // commentList is refilled in place before the texts are rebuilt and the tag adapter
        // notified, because the adapter reads commentTexts and tag clicks index commentList.
        commentList.clear();
        commentList.addAll(result);
        refreshCommentTexts();
        commentTagAdapter.notifyDataChanged();
    }

    private void refreshCommentTexts() {
        commentTexts.clear();
        for (int i = 0; i < commentList.size(); i++) {
            commentTexts.add(commentList.get(i).comment);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (adapter instanceof CommentCategoryAdapter) {
            // Stores the chosen index, highlights it, and refills the detail list from that
            // category in the current language.
            selectedCategory = position;
            categoryAdapter.setSelectedPosition(position);
            categoryAdapter.notifyDataSetChanged();
            refreshDetailComments();
        } else if (adapter instanceof CommentDetailAdapter) {
            // Picking a template closes the sheet and follows the same append-then-count rule as a
            // tag tap.
            moreModelDialog.dismiss();
            boolean isSuccess = appendComment(detailComments.get(position).comment);
            if (isSuccess) {
                detailComments.get(position).use_count++;
                executeRequest(RequestFactory.create(110, "", detailComments.get(position).id, -1, detailComments.get(position).use_count), WritePersonCommentActivity.this);
            }
        }
    }

    private Integer findCommentIndex(CommentEntity entity) {
        for (int i = 0; i < commentList.size(); i++) {
            if (commentList.get(i).id == entity.id) {
                commentList.get(i).use_count = entity.use_count;
                return i;
            }
        }
        return -1;
    }

    /**
     * Appends to the end of the box and moves the cursor there. When the result passes the cap it
     * keeps only the first maxCommentLength characters and returns false: 95 existing plus 10 new
     * is 105, so 100 are kept and false is returned.
     */
    public boolean appendComment(String comment) {
        boolean success = true;
        String originText = mEtComment.getText().toString();
        String appendResult = originText + comment;
        if (appendResult.length() > maxCommentLength) {
            mEtComment.setText(appendResult.substring(0, maxCommentLength));
            mEtComment.setSelection(maxCommentLength);
            success = false;
        } else {
            mEtComment.setText(appendResult);
            mEtComment.setSelection(appendResult.length());
        }
        return success;
    }

    @Override
    public void onChangeNum(int position) {
    }

    /**
     * Request types handled here: 108 is the submit, 109 the template load, 110 usage, edit and
     * delete updates, 121 a new template and 309 the clip upload.
     */
    @Override
    public void onSuccess(Request request, Response response) {
        switch (request.getType()) {
            case 108:
                if (response.isSuccess()) {
                    ToastUtils.show("恭喜您评价成功！");
                    // The update event is posted only when the report has a positive
                    // homework_report_id, and its audio fields only when the upload returned a
                    // non-empty url.
                    if (studentReport.homework_report_id > 0) {
                        HomeworkTeacherCommentEntity entity = new HomeworkTeacherCommentEntity();
                        entity.teacher_comment = this.teacherComment;
                        if(uploadedAudio!=null&&uploadedAudio.url.length()>0) {
                            entity.audio_url=uploadedAudio.url;
                            // Rounds to whole seconds, so 12.6 becomes 13, the same value sent
                            // with the submit.
                            entity.audio_duration=Math.round(audioSeconds);
                        }
                        EventBus.getDefault().post(new HomeworkCommentUpdateEvent(entity, homeworkId, studentIds));
                    }
                    // The local clip is deleted only after a successful submit; a failed reply
                    // leaves audioPath pointing at the file.
                    FileUtils2.deleteFile(audioPath);
                    hideLoadingDialog();
                    WritePersonCommentActivity.this.finish();
                } else {
                    hideLoadingDialog();
                    ToastUtils.show(response.getMessage());
                }
                break;
            case 109:
                if (response.isSuccess()) {
                    // The reply data is the full category list; it replaces commentCategories in
                    // place and the tag strip is rebuilt on every successful load.
                    ArrayList<NewHomeworkCommentEntity> categories = (ArrayList<NewHomeworkCommentEntity>) response.getData();
                    commentCategories.clear();
                    commentCategories.addAll(categories);
                    sortCommentList(commentCategories);
                    // After a template change the flag is cleared and the detail list refilled for
                    // the selected category and language; otherwise this is the first load and
                    // setupAdapters builds everything.
                    if (needRefresh) {
                        needRefresh = !needRefresh;
                        detailComments.clear();
                        if (isChinese) {
                            detailComments.addAll(commentCategories.get(selectedCategory).chinese_comment_list);
                        } else {
                            detailComments.addAll(commentCategories.get(selectedCategory).english_comment_list);
                        }
                        detailAdapter.notifyDataSetChanged();
                    } else {
                        setupAdapters();
                    }
                } else {
                    ToastUtils.show(response.getMessage());
                }
                hideLoadingDialog();
                break;
            case 110:
                if (isEditing) {
                    if (response.isSuccess()) {
                        // The flag is cleared here on success, in the else branch on a
                        // non-success response, and by onFailure on failure.
                        isEditing = !isEditing;
                        ToastUtils.show("评语已经修改成功啦");
                        showLoadingDialog();
                        executeRequest(RequestFactory.create(109), WritePersonCommentActivity.this);
                        needRefresh = true;
                    } else {
                        isEditing = false;
                        ToastUtils.show(response.getMessage());
                    }
                }
                // A delete reply follows the same pattern as an edit: success clears the flag,
                // reloads the templates and sets needRefresh; a non-success reply clears the flag
                // and shows the message.
                if (isDeleting) {
                    if (response.isSuccess()) {
                        isDeleting = !isDeleting;
                        ToastUtils.show("已经成功删除了一条评语哦");
                        showLoadingDialog();
                        executeRequest(RequestFactory.create(109), WritePersonCommentActivity.this);
                        needRefresh = true;
                    } else {
                        isDeleting = false;
                        ToastUtils.show(response.getMessage());
                    }
                }
                // Runs for every 110 reply, including usage updates, whose both-false flags skip
                // the branches above.
                hideLoadingDialog();
                break;
            case 121:
                if (response.isSuccess()) {
                    showLoadingDialog();
                    executeRequest(RequestFactory.create(109), WritePersonCommentActivity.this);
                    needRefresh = true;
                    // Input is cleared and the dialog dismissed only on success, so text from a
                    // failed save stays in the box.
                    newCommentEdit.setText("");
                    newCommentDialog.dismiss();
                } else {
                    ToastUtils.show(response.getMessage());
                }
                hideLoadingDialog();
                break;
            case 309://上传录音
                // With upload data present, sends the submit with the uploaded id, url and rounded
                // length; null data sends nothing further.
                uploadedAudio=(UploadRespEntity)response.getData();
                if (uploadedAudio!= null) {
                    // The reward counter value is multiplied by 100, so 3 is sent as 300, matching
                    // submitComment.
                    int scoreInfo = mPlm.getCurrentValue()*100;
                    executeLoadingRequest(RequestFactory.create(108, classEntity.class_name, teacherComment, homeworkId, scoreInfo, studentIds, uploadedAudio.id, uploadedAudio.url, Math.round(audioSeconds)), WritePersonCommentActivity.this);
                }
                break;
        }
    }

    @Override
    public void onFailure(Request request, String result) {
        // Failures show the message and hide the loading dialog; for 109 needRefresh is also
        // cleared, and for 110 only an edit or delete failure is reported, since a usage update
        // has both flags false.
        switch (request.getType()) {
            case 108:
            case 121:
            case 309:
                ToastUtils.show(result);
                hideLoadingDialog();
                break;
            case 109:
                if (needRefresh) {
                    needRefresh = !needRefresh;
                }
                ToastUtils.show(result);
                hideLoadingDialog();
                break;
            case 110:
                if (isEditing) {
                    isEditing = !isEditing;
                    ToastUtils.show(result);
                    hideLoadingDialog();
                    break;
                } else if (isDeleting) {
                    isDeleting = !isDeleting;
                    ToastUtils.show(result);
                    hideLoadingDialog();
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Acts only when the checked tab differs from isChinese, so checking the current tab again
        // restyles and reloads nothing.
        switch (checkedId) {
            case R.id.rb_chinese:
                if (!isChinese) {
                    isChinese = !isChinese;
                    updateLanguageTabs();
                    refreshDetailComments();
                }
                break;
            case R.id.rb_english:
                if (isChinese) {
                    isChinese = !isChinese;
                    updateLanguageTabs();
                    refreshDetailComments();
                }
                break;
        }
    }

    /**
     * Refills the adapter's backing list from the selected category's list for the current
     * language and notifies the adapter.
     */
    private void refreshDetailComments() {
        detailComments.clear();
        if (isChinese) {
            detailComments.addAll(commentCategories.get(selectedCategory).chinese_comment_list);
        } else {
            detailComments.addAll(commentCategories.get(selectedCategory).english_comment_list);
        }
        detailAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The clear icon sends type 110 with an empty text, the template id, 1 and 0, while an
        // edit sends the new text, the id, -1 and 0, and a usage update an empty text, the id, -1
        // and the new count.
        switch (view.getId()) {
            case R.id.iv_edit:
                showEditCommentDialog(position);
                break;
            case R.id.iv_clear:
                isDeleting = true;
                showLoadingDialog();
                executeRequest(RequestFactory.create(110, "", detailComments.get(position).id, 1, 0), WritePersonCommentActivity.this);
                break;
        }
    }

    /**
     * Builds a new dialog on each call; position is looked up in detailComments only when the user
     * confirms, not when the dialog opens.
     */
    private void showEditCommentDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请输入评语");
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_edit_comment, null);
        builder.setView(view);
        final EditText commentEdit = (EditText) view.findViewById(R.id.et_comment);
        final TextView countView = (TextView) view.findViewById(R.id.tv_num_limit);
        countView.setText("0/100");
        commentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (commentEdit.getText().toString().length() > maxTemplateLength) {
                    commentEdit.setText(commentEdit.getText().toString().substring(0, maxTemplateLength));
                    commentEdit.setSelection(maxTemplateLength);
                }
                countView.setText(commentEdit.getText().toString().length() + "/100");
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String comment = commentEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(comment)) {
                    // isEditing is set before the request so the case 110 reply is handled as an
                    // edit.
                    isEditing = true;
                    showLoadingDialog();
                    executeRequest(RequestFactory.create(110, comment, detailComments.get(position).id, -1, 0), WritePersonCommentActivity.this);
                    dialog.dismiss();
                } else {
                    ToastUtils.show("修改评语不能为空，请先输入至少一个字符");
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @OnClick({R.id.voice_close,R.id.write_block_iv,R.id.voice_block_tv,R.id.tv_more_model,R.id.voice_comment_file_ll,R.id.bt_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {


            case R.id.voice_comment_file_ll://点击播放录音
                // voice_play_receiver must be an AnimationDrawable or this cast fails; the
                // animation starts before the file is checked.
                voiceReceiverImage.setBackgroundResource(R.drawable.voice_play_receiver);
                 voiceAnimation = (AnimationDrawable) voiceReceiverImage.getBackground();
                voiceAnimation.start();
                File file=new File(audioPath);
                if (!audioPath.equals("")&&file.exists()) {
                    // On completion the static icon is restored and the animation stopped.
                    AudioPlayer.play(audioPath, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            voiceReceiverImage.setBackgroundResource(R.drawable.voice3);
                            voiceAnimation.stop();
                        }
                    });
                }else {
                    showToast("没有录音");
                }

                break;
            case R.id.voice_close://录音删除
                // Clears every piece of clip state, so a later send goes out as text only and a
                // later playback tap reports no recording.
                voiceFileLL.setVisibility(View.GONE);
                FileUtils2.deleteFile(audioPath);
                audioPath="";
                uploadedAudio =null;
                audioSeconds=0;
                AudioPlayer.stop();
                break;
            case R.id.write_block_iv://点击语音
                // The panels switch to voice mode only after the record permission is granted,
                // inside requestRecordPermission.
                requestRecordPermission();
                break;
            case R.id.voice_block_tv://点击文字铺
                // Returns to text mode by showing the text panels and hiding the voice panel and
                // its toggle.
                writeBlockLl.setVisibility(View.VISIBLE);
                writeLL.setVisibility(View.VISIBLE);
                voiceLl.setVisibility(View.GONE);
                voiceBlockTv.setVisibility(View.GONE);
                break;
            case R.id.tv_more_model://更多模板
                moreModelDialog.show(getSupportFragmentManager());

                     break;
            case R.id.bt_send://发送评语按钮
                // Playback is stopped before sending so the clip is not playing while it is
                // uploaded.
                AudioPlayer.stop();
                submitComment();
                break;
        }
    }

    private void requestRecordPermission() {
        // Created on the first request and reused for later ones.
        if (permissionRequest == null) {
            permissionRequest = new RxPermissions(this);
        }
        // requestEach emits one Permission per requested name, here one. Granted swaps to the
        // voice panels, a denial with rationale offers a retry, and any other denial points to the
        // system settings.
        permissionRequest.requestEach(Manifest.permission.RECORD_AUDIO).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                if (permission.granted) {
                    //每个权限都申请成功，录音
                    writeBlockLl.setVisibility(View.GONE);
                    writeLL.setVisibility(View.GONE);
                    voiceLl.setVisibility(View.VISIBLE);
                    voiceBlockTv.setVisibility(View.VISIBLE);

                } else if (permission.shouldShowRequestPermissionRationale) {
                    showPermissionRetryDialog();
                } else {
                    showPermissionSettingDialog();
                }
            }
        });
    }

    private void showPermissionRetryDialog() {
        // Built once and cached; it cannot be cancelled, so its only exit is the button, which
        // asks for the permission again.
        if (permissionRetryDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setMessage(getString(R.string.permission_tip, "录音"));
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    permissionRetryDialog.dismiss();
                    requestRecordPermission();
                }
            });
            permissionRetryDialog = builder.create();
        }
        permissionRetryDialog.show();
    }

    private void showPermissionSettingDialog() {
        // Built once and cached; the positive button opens this app's details page in the system
        // settings through a package: URI.
        if (settingsDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(true);
            builder.setMessage(getString(R.string.request_permission_setting, getString(R.string.app_name), "录音"));
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    settingsDialog.dismiss();
                }
            });
            builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    settingsDialog.dismiss();
                    Uri packageUri = Uri.parse("package:" + getPackageName());
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
                    startActivity(intent);
                }
            });
            settingsDialog = builder.create();
        }
        settingsDialog.show();
    }

    /**
     * Validates, then captures text, reward and student ids in fields. With a clip, only the
     * upload is sent here and the submit follows from the 309 reply; without one, the submit goes
     * out directly with 0, "" and 0 for audio id, url and length.
     */
    private void submitComment() {
        if (homeworkId <= 0) {
            ToastUtils.show("作业信息有误，发送失败");
            return;
        }
        if (studentReport == null) {
            ToastUtils.show("学生信息有误，发送失败。");
            return;
        }
        if (TextUtils.isEmpty(classEntity.class_name)) {
            ToastUtils.show("班级信息有误，发送失败。");
            return;
        }
        // An empty result can still be sent when a clip is recorded; the check below needs text or
        // audio.
        teacherComment = mEtComment.getText().toString().trim();
        int scoreInfo = mPlm.getCurrentValue()*100;
        studentIds = new ArrayList<>();
        studentIds.add(Long.valueOf(studentReport.student_id));
        // Either trimmed text or a recorded clip is enough; whitespace-only text with no clip
        // shows the empty-comment toast.
        if (!TextUtils.isEmpty(teacherComment)||audioPath.trim().length()>0) {
            if (audioPath.trim().length()>0){
            executeLoadingRequest(RequestFactory.create(309, audioPath),WritePersonCommentActivity.this);
            }else  executeLoadingRequest(RequestFactory.create(108, classEntity.class_name, teacherComment, homeworkId, scoreInfo, studentIds,0,"",0), WritePersonCommentActivity.this);
        } else {
            ToastUtils.show("评语不能为空");
        }
    }

    @Override
    protected void onDestroy() {
        // Stops any playing clip when the screen is destroyed, matching the stop calls before
        // sending and on clip deletion.
        super.onDestroy();
        AudioPlayer.stop();
    }
}
