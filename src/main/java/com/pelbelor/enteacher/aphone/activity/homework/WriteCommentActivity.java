/*
 * Lets a teacher pick comment templates for a homework's students and manage those templates. The
 * two launch helpers pack the students, homework and class into an Intent. onCreate unpacks them
 * and sends request 109, and the first successful 109 reply builds the adapters, two dialogs and
 * one CommentDetailFragment. Templates arrive grouped by category, each with a Chinese and an
 * English list; isChinese and selectedTypeIndex choose which list currentComments mirrors. Adding
 * (121), editing and deleting (110) a template go to the server, and on success they set
 * needReload and re-send 109, whose handler refreshes the lists in place instead of rebuilding the
 * screen.
 */
package com.pelbelor.enteacher.aphone.activity.homework;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.adapter.homework.PopCommentDetailAdapter;
import com.pelbelor.enteacher.aphone.adapter.homework.PopCommentLeftAdapter;
import com.pelbelor.enteacher.aphone.adapter.homework.ScaleLevelAdapter;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassListEntity;
import com.pelbelor.enteacher.aphone.entity.homework.CommentEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkReportEntity;
import com.pelbelor.enteacher.aphone.entity.homework.NewHomeworkCommentEntity;
import com.pelbelor.enteacher.aphone.entity.homework.StudentReportEntity;
import com.pelbelor.enteacher.aphone.fragment.homework.CommentDetailFragment;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;
import zhl.common.utils.DensityUtils;

import java.util.ArrayList;

import zhl.common.base.BaseActivity;
import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.CommonDialog;
import zhl.common.base.dialog.ViewConvertListener;
import zhl.common.base.dialog.ViewHolder;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestFactory;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;

/**
 * The activity is its own listener for adapter item clicks, child clicks on the edit and clear
 * icons, language radio changes and request callbacks. Each handler branches on the adapter type,
 * the view id or the request type.
 */
@SuppressWarnings({"raw", "rawtypes"})
public class WriteCommentActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener, RequestCallback2, RadioGroup.OnCheckedChangeListener, BaseQuickAdapter.OnItemChildClickListener {
    @BindView(R.id.fl_main) LinearLayout flMain;
    @BindView(R.id.iv_left) ImageView ivLeft;
    @BindView(R.id.rv_left_level) RecyclerView rvLeftLevel;
    @BindView(R.id.fl_comment_detail) FrameLayout flCommentDetail;
    @BindView(R.id.am_left_tv) TextView amLeftTv;
    @BindView(R.id.am_right_tv) TextView amRightTv;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.toolbar_title) TextView toolbarTitle;

    public static final String EXTRA_HOMEWORK_ORIGINAL = "KEY_HOMEWORK_ORIGINAL";
    public static final String EXTRA_HOMEWORK_STUDENTLISTS = "KEY_HOMEWORK_STUDENTLISTS";
    public static final String EXTRA_HOMEWORK_ENTITY = "KEY_HOMEWORK_ENTITY";
    public static final String EXTRA_HOMEWORK_ID = "KEY_HOMEWORK_ID";
    public static final String EXTRA_CLASS_ENTITY = "KEY_CLASS_ENTITY";

    // Holds the comment fragments. initDetailFragment puts exactly one in, and scaleLevelIndex
    // picks which one receives an appended comment.
    private ArrayList<CommentDetailFragment> detailFragments = new ArrayList<>();
    // Categories from the 109 reply, cleared and refilled in place. selectedTypeIndex indexes into
    // it, so it must be non-empty before refreshCommentList runs.
    private ArrayList<NewHomeworkCommentEntity> categories = new ArrayList<>();
    // The most-used templates across all categories and both languages, highest use_count first,
    // holding at most maxRecentComments entries. It is rebuilt by sortCommentsByUseCount on every
    // successful 109 reply.
    private ArrayList<CommentEntity> commentList = new ArrayList<>();
    private PopCommentLeftAdapter leftAdapter;
    private PopCommentDetailAdapter detailAdapter;
    // Cap on commentList. With 5, only the five highest use counts survive the sort.
    private final int maxRecentComments = 5;
    private CommonDialog moreCommentDialog;
    private CommonDialog newCommentDialog;
    private EditText newCommentEdit;
    private final int maxCommentLength = 100;
    // Flipped by the dialog's edit button and passed to detailAdapter.setFunVisible to show or
    // hide the per-row functions.
    private boolean editMode;
    private CommentDetailFragment currentFragment;
    // Picks chinese_comment_list or english_comment_list for currentComments, and is sent as 1 or
    // 2 when a new template is saved.
    private boolean isChinese = true;
    // Index into categories of the category shown in the more-comments dialog. It starts at 0, the
    // first category.
    private int selectedTypeIndex;
    // Index into detailFragments. It is set only by clicks from a ScaleLevelAdapter and otherwise
    // stays 0.
    private int scaleLevelIndex;
    // False on the first 109 request, so its reply builds the UI. It is set true before each later
    // 109, so that reply only refreshes the existing lists and fragments.
    private boolean needReload = false;
    private boolean isEditing = false; // 是否正在编辑评语
    private boolean isDeleting = false; // 是否正在删除评语
    // Backing list of detailAdapter. It is only cleared and refilled, never reassigned, so the
    // adapter keeps seeing the same list.
    private ArrayList<CommentEntity> currentComments = new ArrayList<>();
    private HomeworkEntity homeworkEntity;
    private int homeworkId;
    private ClassListEntity classEntity;
    private ArrayList<StudentReportEntity> students;
    private RadioButton chineseRadio, englishRadio;
    /**
     * @param context        上下文对象
     * @param reportEntity   原始作业报告实体
     * @param homeworkId     作业id
     * @param classListEntity 班级实体对象
     */
    public static void startWithReport(Context context, HomeworkReportEntity reportEntity, int homeworkId,
                                       ClassListEntity classListEntity) {
        // The report carries no HomeworkEntity, so one is assembled below from the homework id and
        // the report's subject and kind. parseIntentData reads the homework id back from that
        // entity.
        Intent intent = new Intent(context, WriteCommentActivity.class);
        intent.putExtra(EXTRA_HOMEWORK_ORIGINAL, reportEntity);
        intent.putExtra(EXTRA_HOMEWORK_ID, homeworkId);
        intent.putExtra(EXTRA_CLASS_ENTITY, classListEntity);
        // The screen reads the students and the homework entity: the report's rows, and the homework
        // id with the report's subject and kind.
        HomeworkEntity homeworkEntity = new HomeworkEntity();
        homeworkEntity.homework_id = homeworkId;
        homeworkEntity.subject_id = reportEntity.subject_id;
        homeworkEntity.homework_kind = reportEntity.homework_kind;
        intent.putExtra(EXTRA_HOMEWORK_ENTITY, homeworkEntity);
        // A null report list becomes an empty ArrayList. The extra is then an ArrayList, matching
        // the cast in parseIntentData, and the empty case triggers the no-students toast there.
        intent.putExtra(EXTRA_HOMEWORK_STUDENTLISTS, reportEntity.student_report_list == null
                ? new ArrayList<StudentReportEntity>() : new ArrayList<>(reportEntity.student_report_list));
        context.startActivity(intent);
    }

    /**
     * @param context        上下文对象
     * @param students       当前作业对应的学生列表
     * @param homeworkReportEntity       作业报告实体（未使用）
     * @param homeworkEntity       当前作业的实体对象
     * @param classListEntity     当前所在班级的实体对象
     */
    public static void startWithStudents(Context context, ArrayList<StudentReportEntity> students,
                                         HomeworkReportEntity homeworkReportEntity,
                                         HomeworkEntity homeworkEntity,
                                         ClassListEntity classListEntity) {
        Intent intent = new Intent(context, WriteCommentActivity.class);
        // No EXTRA_HOMEWORK_ID is added here. parseIntentData takes homeworkId from
        // homeworkEntity.homework_id in both launch paths.
        intent.putExtra(EXTRA_HOMEWORK_STUDENTLISTS, students);
        intent.putExtra(EXTRA_HOMEWORK_ENTITY, homeworkEntity);
        intent.putExtra(EXTRA_CLASS_ENTITY, classListEntity);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_comment);
        // Binding has to happen before initToolbar, which uses the bound toolbar views.
        ButterKnife.bind(this);
        parseIntentData();
        initToolbar();
        initView();
        // Adapters, dialogs and the fragment don't exist yet. They are created in onSuccess when
        // this first 109 reply succeeds.
        showCancelableProgressDialog(true);
        // 109: 获取评语列表
        sendRequest(RequestFactory.create(109), this);
    }

    private void parseIntentData() {
        if (getIntent() != null) {
            // Unpacks the extras put by startWithReport or startWithStudents. An empty student
            // list, a missing class or a homework id of -1 shows a toast and calls finish().
            students = (ArrayList<StudentReportEntity>) getIntent().getSerializableExtra(EXTRA_HOMEWORK_STUDENTLISTS);
            homeworkEntity = (HomeworkEntity) getIntent().getSerializableExtra(EXTRA_HOMEWORK_ENTITY);
            homeworkId = homeworkEntity.homework_id;
            classEntity = (ClassListEntity) getIntent().getSerializableExtra(EXTRA_CLASS_ENTITY);
            if (students.size() == 0) {
                ToastUtils.showTextToast("没有学生可评价");
                finish();
            }
            if (classEntity == null || homeworkId == -1) {
                ToastUtils.showTextToast("数据错误，请重试");
                finish();
            }
        }
    }

    /**
     * 初始化右上角“更多”的弹窗
     */
    private void initMoreCommentDialog() {
        // The bottom sheet that shows the category list on the left and the selected category's
        // templates on the right. convert runs when the dialog's view is built and attaches the
        // shared leftAdapter and detailAdapter created in initAdapters.
        moreCommentDialog = (CommonDialog) CommonDialog.newInstance()
                .setLayoutId(R.layout.dialog_comment_more_model)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    protected void convert(ViewHolder holder, final BaseFragmentDialog dialog) {
                        RecyclerView rvCommentCategory = (RecyclerView) holder.findView(R.id.rv_comment_category);
                        RecyclerView rvCommentDetail = (RecyclerView) holder.findView(R.id.rv_comment_detail);
                        RadioGroup languageSwitch = (RadioGroup) holder.findView(R.id.rg_language_switch);
                        TextView tvNewComment = (TextView) holder.findView(R.id.tv_new_comment);
                        FrameLayout flNewComment = (FrameLayout) holder.findView(R.id.fl_new_comment);
                        TextView tvCancel = (TextView) holder.findView(R.id.tv_cancel);
                        TextView tvEdit = (TextView) holder.findView(R.id.tv_edit);
                        chineseRadio = (RadioButton) languageSwitch.findViewById(R.id.rb_chinese);
                        englishRadio = (RadioButton) languageSwitch.findViewById(R.id.rb_english);
                        // The radio buttons were only found on the two lines above.
                        // updateLanguageSwitch dereferences them, so it must not run before this
                        // point.
                        updateLanguageSwitch();
                        rvCommentCategory.setLayoutManager(new LinearLayoutManager(WriteCommentActivity.this));
                        rvCommentCategory.setAdapter(leftAdapter);
                        rvCommentDetail.setLayoutManager(new LinearLayoutManager(WriteCommentActivity.this));
                        rvCommentDetail.setAdapter(detailAdapter);
                        // Language changes are handled by onCheckedChanged, which is registered
                        // only here. The radios therefore exist whenever it runs.
                        languageSwitch.setOnCheckedChangeListener(WriteCommentActivity.this);

                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                moreCommentDialog.dismiss();
                            }
                        });
                        tvEdit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Each tap toggles editMode. The full notify redraws every row
                                // with or without its edit and clear icons.
                                editMode = !editMode;
                                detailAdapter.setFunVisible(editMode);
                                detailAdapter.notifyDataSetChanged();
                            }
                        });
                        flNewComment.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the new-template dialog on top of this one. It is null
                                // only if initNewCommentDialog hasn't run, and initAdapters runs
                                // both before the adapters are used.
                                if (newCommentDialog != null) {
                                    newCommentDialog.show(getSupportFragmentManager());
                                }
                            }
                        });
                    }
                })
                .setShowBottom(true)
                .setDimAmount(0.5f)
                .setOutCancel(true);
    }

    /**
     * 初始化编辑新评论的弹窗
     */
    private void initNewCommentDialog() {
        // The dialog for typing a new template. Its text and counter live in views captured in
        // convert, and newCommentEdit is kept in a field so the 121 success handler can clear it.
        newCommentDialog = (CommonDialog) CommonDialog.newInstance()
                .setLayoutId(R.layout.dialog_new_comment)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    protected void convert(ViewHolder holder, final BaseFragmentDialog dialog) {
                        final TextView tvNumLimit = (TextView) holder.findView(R.id.tv_num_limit);//字数统计
                        TextView tvCancel = (TextView) holder.findView(R.id.tv_cancel);//取消
                        TextView tvSave = (TextView) holder.findView(R.id.tv_save);//保存
                        // Stored in a field rather than a local variable because onSuccess clears
                        // this view after a successful save.
                        newCommentEdit = (EditText) holder.findView(R.id.et_new_comment);
                        tvNumLimit.setText("0/" + maxCommentLength);
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        tvSave.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Whitespace-only input trims to empty and only shows a toast. For
                                // example, "  ok " is sent as "ok".
                                if (!TextUtils.isEmpty(newCommentEdit.getText().toString().trim())) {
                                    showProgressDialog();
                                    // 保存当前评语模版到接口
                                    sendRequest(RequestFactory.create(
                                            121,
                                            newCommentEdit.getText().toString().trim(),
                                            isChinese ? 1 : 2,
                                            categories.get(selectedTypeIndex).type_id
                                    ), WriteCommentActivity.this);
                                } else {
                                    ToastUtils.showTextToast("未填写任何评语，请先输入需要保存的模版！");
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
                                // Caps input at maxCommentLength. Pasting 130 characters keeps the
                                // first 100 and puts the cursor at the end. The setText call
                                // re-enters this watcher, but the text is then exactly 100 long,
                                // so it just updates the counter to 100/100.
                                if (newCommentEdit.getText().toString().length() > maxCommentLength) {
                                    newCommentEdit.setText(newCommentEdit.getText().toString().substring(0, maxCommentLength));
                                    newCommentEdit.setSelection(maxCommentLength);
                                }
                                tvNumLimit.setText(newCommentEdit.getText().toString().length() + "/" + maxCommentLength);
                            }
                        });
                    }
                }).setWidth(DensityUtils.px2dp(this, getWindowManager().getDefaultDisplay().getWidth()) * 88 / 100)
                .setDimAmount(0.5f)
                .setOutCancel(true);
    }

    // Both dialogs are created first, because initDetailFragment, called right after this in
    // onSuccess, hands moreCommentDialog to the fragment.
    private void initAdapters() {
        initMoreCommentDialog();
        initNewCommentDialog();
        leftAdapter = new PopCommentLeftAdapter(this, categories);
        leftAdapter.setOnItemClickListener(this);
        detailAdapter = new PopCommentDetailAdapter(this, currentComments);
        detailAdapter.setOnItemClickListener(this);
        detailAdapter.setOnItemChildClickListener(this);
        // This indexes categories, so it only works after the 109 reply has filled categories.
        refreshCommentList();
    }

    // Reloads currentComments from the selected category in the current language and redraws the
    // detail list. Callers must update isChinese or selectedTypeIndex first.
    private void refreshCommentList() {
        currentComments.clear();
        if (isChinese) {
            currentComments.addAll(categories.get(selectedTypeIndex).chinese_comment_list);
        } else {
            currentComments.addAll(categories.get(selectedTypeIndex).english_comment_list);
        }
        detailAdapter.notifyDataSetChanged();
    }

    public void initView() {
    }


    // Swaps fragments in fl_comment_detail by hiding and showing rather than replacing, so a
    // fragment already added keeps its view and state. Passing the fragment that is already
    // current does nothing.
    private void showCommentFragment(CommentDetailFragment fragment) {
        if (currentFragment != fragment) {
            if (!fragment.isAdded()) {
                // First time this fragment is shown: it is added, and the previous fragment is
                // hidden if there was one.
                if (currentFragment != null) {
                    getSupportFragmentManager()
                            .beginTransaction()
                            .hide(currentFragment)
                            .add(R.id.fl_comment_detail, fragment)
                            .commit();
                } else {
                    getSupportFragmentManager()
                            .beginTransaction()
                            .add(R.id.fl_comment_detail, fragment)
                            .commit();
                }
            } else {
                // The fragment was added earlier, so it only needs to be shown while the current
                // one is hidden.
                getSupportFragmentManager()
                        .beginTransaction()
                        .hide(currentFragment)
                        .show(fragment)
                        .commit();
            }
            currentFragment = fragment;
        }
    }

    @Override
    public void onFailure(Request2 request, String msg) {
        // Failure of a 109 reload clears needReload, so the next 109 reply is treated as a fresh
        // load.
        switch (request.getRequestType()) {
            case 109: // 获取评语列表
                if (needReload) {
                    needReload = false;
                }
                ToastUtils.showTextToast(msg);
                hideProgressDialog();
                break;
            case 121: // 新建评语模版
                ToastUtils.showTextToast(msg);
                hideProgressDialog();
                break;
            // A use-count update sets neither isEditing nor isDeleting, so its failure shows
            // nothing. Edit and delete failures clear their flag and report the message.
            case 110: // 修改、删除评语或更新使用次数
                if (isEditing) {
                    isEditing = false;
                    ToastUtils.showTextToast(msg);
                    hideProgressDialog();
                } else if (isDeleting) {
                    isDeleting = false;
                    ToastUtils.showTextToast(msg);
                    hideProgressDialog();
                }
                break;
        }
    }

    @Override
    public void onSuccess(Request2 request, AbsResult result) {
        switch (request.getRequestType()) {
            case 109: // 获取评语列表
                // The reply's payload is the category list. categories is refilled before the sort
                // and before any code that indexes it.
                if (result.getR()) {
                    ArrayList<NewHomeworkCommentEntity> data = (ArrayList<NewHomeworkCommentEntity>) result.getT();
                    categories.clear();
                    categories.addAll(data);
                    // Rebuilds commentList from the new data.
                    sortCommentsByUseCount(data);
                    // Reload path: the screen already exists. The visible list is refilled for the
                    // current category and language, and the rebuilt commentList is pushed to each
                    // fragment.
                    if (needReload) {
                        needReload = false;
                        currentComments.clear();
                        if (isChinese) {
                            currentComments.addAll(categories.get(selectedTypeIndex).chinese_comment_list);
                        } else {
                            currentComments.addAll(categories.get(selectedTypeIndex).english_comment_list);
                        }
                        detailAdapter.notifyDataSetChanged();
                        for (int i = 0; i < detailFragments.size(); i++) {
                            detailFragments.get(i).onCommentsUpdated(commentList);
                        }
                    } else {
                        // First-load path. The adapters and dialogs are built first, then the
                        // fragment, which needs moreCommentDialog, and then the first fragment is
                        // shown.
                        initAdapters();
                        initDetailFragment();
                        if (detailFragments.size() > 0) {
                            showCommentFragment(detailFragments.get(0));
                        }
                    }
                } else {
                    ToastUtils.showTextToast(result.getMsg());
                }
                hideProgressDialog();
                break;
            case 121: // 新建评语模版
                if (result.getR()) {
                    showProgressDialog();
                    // A saved template appears only after the list is fetched again, so 109 is
                    // re-sent in reload mode. The input is then cleared and the dialog closed.
                    sendRequest(RequestFactory.create(109), this);
                    needReload = true;
                    newCommentEdit.setText("");
                    newCommentDialog.dismiss();
                } else {
                    ToastUtils.showTextToast(result.getMsg());
                }
                hideProgressDialog();
                break;
            case 110: // 修改、删除评语或更新使用次数
                // Both flags are checked, so one 110 reply is handled according to which action
                // set its flag. A use-count reply skips both blocks and only hides the progress
                // dialog.
                if (isEditing) {
                    if (result.getR()) {
                        isEditing = false;
                        ToastUtils.showTextToast("评语已经修改成功啦");
                        showProgressDialog();
                        sendRequest(RequestFactory.create(109), this);
                        needReload = true;
                    } else {
                        ToastUtils.showTextToast(result.getMsg());
                    }

                }
                // A successful delete clears its flag and re-fetches the list in reload mode so
                // the removed template disappears.
                if (isDeleting) {
                    if (result.getR()) {
                        isDeleting = false;
                        ToastUtils.showTextToast("已经成功删除了一条评语哦");
                        showProgressDialog();
                        sendRequest(RequestFactory.create(109), this);
                        needReload = true;
                    } else {
                        ToastUtils.showTextToast(result.getMsg());
                    }
                }
                hideProgressDialog();
                break;
        }
    }

    // Styles the two radios: the selected language gets bold dark text on a white background, and
    // the other gets normal grey text on a green gradient. The gradient corners differ by side (rb
    // for English, lt for Chinese).
    private void updateLanguageSwitch() {
        if (isChinese) {
            chineseRadio.setTextColor(getResources().getColor(R.color.color_333333));
            englishRadio.setTextColor(getResources().getColor(R.color.text_gray_666666));
            chineseRadio.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            englishRadio.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            chineseRadio.setBackground(getResources().getDrawable(R.drawable.bg_corner_white_6dp));
            englishRadio.setBackground(getResources().getDrawable(R.drawable.bg_green_gradient_solid_rb_6dp));
        } else {
            englishRadio.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            chineseRadio.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            englishRadio.setTextColor(getResources().getColor(R.color.color_333333));
            chineseRadio.setTextColor(getResources().getColor(R.color.text_gray_666666));
            englishRadio.setBackground(getResources().getDrawable(R.drawable.bg_corner_white_6dp));
            chineseRadio.setBackground(getResources().getDrawable(R.drawable.bg_green_gradient_solid_lt_6dp));
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Acts only when the language really changes, so re-checking the current radio doesn't
        // reload the list.
        switch (checkedId) {
            case R.id.rb_chinese:
                if (!isChinese) {
                    isChinese = true;
                    updateLanguageSwitch();
                    refreshCommentList();
                }
                break;
            case R.id.rb_english:
                if (isChinese) {
                    isChinese = false;
                    updateLanguageSwitch();
                    refreshCommentList();
                }
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // One handler serves three adapters. A scale-level click picks the target fragment, a
        // category click changes the right-hand list, and a template click appends that template's
        // text.
        if (adapter instanceof ScaleLevelAdapter) {
            scaleLevelIndex = position;
        } else if (adapter instanceof PopCommentLeftAdapter) {
            selectedTypeIndex = position;
            leftAdapter.setSelectPos(position);
            leftAdapter.notifyDataSetChanged();
            refreshCommentList();
        } else if (adapter instanceof PopCommentDetailAdapter) {
            // Template clicks are ignored until the first 109 reply has built a fragment.
            if (detailFragments.size() > 0) {
                moreCommentDialog.dismiss();
                // The use count goes up only when the fragment reports that the append took
                // effect. It is raised locally first, and the new value is sent with empty text
                // and -1.
                if (detailFragments.get(scaleLevelIndex).appendComment(currentComments.get(position).comment)) {
                    currentComments.get(position).use_count++;
                    // 评语使用量加1
                    sendRequest(RequestFactory.create(110,
                            "",
                            currentComments.get(position).id,
                            -1,
                            currentComments.get(position).use_count
                            ), this);
                }
            }
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Child clicks come from the icons on each template row, and position indexes
        // currentComments.
        switch (view.getId()) {
            case R.id.iv_edit:
                showEditCommentDialog(position);
                break;
            case R.id.iv_clear:
                // isDeleting makes the 110 reply be treated as a delete. The request passes 1
                // where edits and use-count updates pass -1.
                isDeleting = true;
                showProgressDialog();
                sendRequest(RequestFactory.create(110,
                        "",
                        currentComments.get(position).id,
                        1,
                        0
                ), this);
                break;
        }
    }

    // Edit box for the template at position. It starts empty rather than pre-filled, and has the
    // same 100-character cap and counter as the new-template dialog.
    private void showEditCommentDialog(int position) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请输入评语");
        View dialogContent = LayoutInflater.from(this).inflate(R.layout.dialog_edit_comment, null);
        final EditText commentEdit = (EditText) dialogContent.findViewById(R.id.et_comment);
        final TextView numLimitText = (TextView) dialogContent.findViewById(R.id.tv_num_limit);
        numLimitText.setText("0/" + maxCommentLength);
        commentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (commentEdit.getText().toString().length() > maxCommentLength) {
                    commentEdit.setText(commentEdit.getText().toString().substring(0, maxCommentLength));
                    commentEdit.setSelection(maxCommentLength);
                }
                numLimitText.setText(commentEdit.getText().toString().length() + "/" + maxCommentLength);
            }
        });
        builder.setView(dialogContent);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Whitespace-only input is refused with a toast. In that case this handler does
                // not call dismiss.
                String commentText = commentEdit.getText().toString().trim();
                if (TextUtils.isEmpty(commentText)) {
                    ToastUtils.showTextToast("修改评语不能为空，请先输入至少一个字符");
                } else {
                    // Set before sending so onSuccess and onFailure handle the 110 reply as an
                    // edit. The request passes the new text, the template id, -1 and 0.
                    isEditing = true;
                    showProgressDialog();
                    sendRequest(RequestFactory.create(
                            110,
                            commentText,
                            currentComments.get(position).id,
                            -1,
                            0
                    ), WriteCommentActivity.this);
                    dialog.dismiss();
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

    private void initToolbar() {
        toolbarTitle.setText("评价作业");
        toolbar.setEnabled(true);
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    // Builds a single fragment from the students, the ranked commentList and the homework and
    // class data. It also gets moreCommentDialog, so moreCommentDialog must already exist.
    private void initDetailFragment() {
        detailFragments.clear();
        CommentDetailFragment fragment1 = CommentDetailFragment.newInstance(
                students,
                commentList,
                homeworkId,
                classEntity,
                homeworkEntity.subject_id,
                homeworkEntity.homework_kind
        );
        fragment1.setMoreModelDialog(moreCommentDialog);
        detailFragments.add(fragment1);
    }

    // Finds the first commentList entry whose id matches the entity's id, copies the entity's
    // use_count into it and returns its index. It returns -1 when there is no match.
    private Integer updateCommentUseCount(CommentEntity entity) {
        for (int i = 0; i < commentList.size(); i++) {
            if (commentList.get(i).id == entity.id) {
                commentList.get(i).use_count = entity.use_count;
                return i;
            }
        }
        return -1;
    }

    // Keeps the maxRecentComments templates with the highest use_count, in descending order, using
    // insertion into a bounded list.
    private void sortCommentsByUseCount(ArrayList<NewHomeworkCommentEntity> data) {
        ArrayList<CommentEntity> resultList = new ArrayList<>();
        // Candidates are gathered category by category, Chinese list then English list. This order
        // decides which of two equal counts ranks first.
        int moreModelCommentCount = maxRecentComments;
        ArrayList<CommentEntity> srcList = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            ArrayList<CommentEntity> commentEntities = data.get(i).chinese_comment_list;
            ArrayList<CommentEntity> englishEntities = data.get(i).english_comment_list;
            srcList.addAll(commentEntities);
            srcList.addAll(englishEntities);
        }
        // Counts [3,8,1,8,5,2,6] give [3], [8,3], [8,3,1], [8,8,3,1], [8,8,5,3,1], then
        // [8,8,5,3,2] and finally [8,8,6,5,3].
        for (int i = 0; i < srcList.size(); i++) {
            CommentEntity curEntity = srcList.get(i);
            // The first candidate goes straight in, since there is nothing to compare it with.
            if (resultList.size() == 0) {
                resultList.add(curEntity);
                continue;
            }
            // Not full yet: the candidate goes before the first entry with a strictly lower count,
            // otherwise at the end, so the list grows by one.
            if (resultList.size() < moreModelCommentCount) {
                ArrayList<CommentEntity> curList = new ArrayList<>();
                for (int j = 0; j < resultList.size(); j++) {
                    if (curEntity.use_count > resultList.get(j).use_count) {
                        curList.add(curEntity);
                        for (int k = j; k < resultList.size(); k++) {
                            curList.add(resultList.get(k));
                        }
                        break;
                    } else {
                        curList.add(resultList.get(j));
                        // No lower count was found, so the candidate is added after the last
                        // entry.
                        if (j == resultList.size() - 1) {
                            curList.add(curEntity);
                        }
                    }
                }
                resultList.clear();
                resultList.addAll(curList);
            } else {
                // Full: the candidate goes before the first strictly lower count and the last
                // entry is dropped, so the size stays at maxRecentComments. If no entry is lower,
                // the candidate is left out, and ties keep the earlier entry.
                ArrayList<CommentEntity> curList = new ArrayList<>();
                for (int j = 0; j < resultList.size(); j++) {
                    if (curEntity.use_count > resultList.get(j).use_count) {
                        curList.add(curEntity);
                        // Stopping one short of the end is what drops the lowest entry when the
                        // candidate is inserted.
                        for (int k = j; k < resultList.size() - 1; k++) {
                            curList.add(resultList.get(k));
                        }
                        break;
                    } else {
                        curList.add(resultList.get(j));
                    }
                }
                resultList.clear();
                resultList.addAll(curList);
            }
        }
        // commentList is refilled in place rather than reassigned, and it is the list given to the
        // fragment and to onCommentsUpdated.
        commentList.clear();
        commentList.addAll(resultList);
    }
}
