/*
 * Runs a three-step teacher certification wizard on one screen, with one scroll panel per step and
 * a shared step indicator above them. Step one edits name, WeChat, invite code, stage, school and
 * teacher type and saves them through UserInfoPresenter.updateUser. Step two picks a first subject
 * and other subjects from a list fetched on start and saves them the same way. Step three receives
 * an uploaded photo id through EventBus and submits it. The `user` object is the state every step
 * and option result mutates, and the stepOneDone and stepTwoDone flags gate moving between panels.
 */
package com.pelbelor.enteacher.aphone.activity.register;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.MainActivity;
import com.pelbelor.enteacher.aphone.activity.calendar.OptionActivity;
import com.pelbelor.enteacher.aphone.adapter.SubjectAdapter2;
import com.pelbelor.enteacher.aphone.adapter.classmanage.SubjectAdapter;
import com.pelbelor.enteacher.aphone.dialog.CertificateChooseSubDialog;
import com.pelbelor.enteacher.aphone.entity.SubjectEntity;
import com.pelbelor.enteacher.aphone.entity.me.UserEntity;
import com.pelbelor.enteacher.aphone.eventbus.EventBundle;
import com.pelbelor.enteacher.aphone.eventbus.MarkerEventT;
import com.pelbelor.enteacher.aphone.base.UserInfoPresenter;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;
import com.pelbelor.enteacher.aphone.utils.DebugLog;
import com.pelbelor.enteacher.aphone.utils.ResourceConstants;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import zhl.common.base.BaseActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;
import zhl.common.utils.DensityUtils;

/**
 * Registered with the default EventBus from onCreate until onDestroy so onCertificateEvent can
 * receive upload results while the screen exists.
 */
public class CertificateNewActivity extends BaseActivity {


    @BindView(R.id.tv_name_hint)
    TextView tvNameHint;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.tv_wx_hint)
    TextView tvWxHint;
    @BindView(R.id.et_wx)
    EditText etWx;

    @BindView(R.id.ll_loading)
    LinearLayout llLoading;


    /**
     * Step indicator: each step has normal, done and target views, and the showStep methods choose
     * which is visible; leftLine joins steps one and two, rightLine joins two and three, switching
     * between dashed and solid drawables.
     */
    @BindView(R.id.left_line)
    View leftLine;
    @BindView(R.id.one_done)
    TextView oneDone;
    @BindView(R.id.one_normal)
    TextView oneNormal;
    @BindView(R.id.one_target)
    TextView oneTarget;
    @BindView(R.id.two_done)
    TextView twoDone;
    @BindView(R.id.two_normal)
    TextView twoNormal;
    @BindView(R.id.two_target)
    TextView twoTarget;
    @BindView(R.id.right_line)
    View rightLine;
    @BindView(R.id.three_done)
    TextView threeDone;
    @BindView(R.id.three_normal)
    TextView threeNormal;
    @BindView(R.id.three_target)
    TextView threeTarget;
    /**
     * The three step panels; each showStep method makes its own panel visible and the other two
     * invisible.
     */
    @BindView(R.id.sv_content_one)
    ScrollView svContentOne;
    @BindView(R.id.sv_content_two)
    ScrollView svContentTwo;
    @BindView(R.id.tv_stage_hint)
    TextView tvStageHint;
    @BindView(R.id.tv_stage_name)
    TextView tvStageName;
    @BindView(R.id.rl_teacher_type)
    RelativeLayout rlTeacherType;
    @BindView(R.id.btn_one_next)
    Button btnOneNext;
    /**
     * Grid of the other subjects, driven by otherSubjectAdapter.
     */
    @BindView(R.id.rc_certificate_secondstep_othersubject)
    RecyclerView rc_certificate_secondstep_othersubject;
    @BindView(R.id.tv_final_tip)
    TextView tvFinalTip;
    @BindView(R.id.rl_upload)
    RelativeLayout rlUpload;
    @BindView(R.id.btn_two_next)
    Button btnTwoNext;
    @BindView(R.id.fl_three)
    FrameLayout flThree;
    /**
     * Tapping this row opens the subject dialog in first-subject mode (type 1).
     */
    @BindView(R.id.ll_certificate_secondstep_first)
    LinearLayout ll_certificate_secondstep_first;
    /**
     * Holds the first-subject tag views built by createSubjectTag; each child's tag is its
     * SubjectEntity, and the code treats child 0 as the first subject.
     */
    @BindView(R.id.ll_certificate_secondstep_subject)
    LinearLayout ll_certificate_secondstep_subject;
    /**
     * Tapping this row opens the subject dialog in other-subjects mode (type 2).
     */
    @BindView(R.id.ll_certificate_secondstep_two)
    LinearLayout ll_certificate_secondstep_two;

    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.iv_stage_right)
    ImageView ivStageRight;
    @BindView(R.id.iv_name_right)
    ImageView ivNameRight;
    @BindView(R.id.iv_wx_right)
    ImageView ivWxRight;

    @BindView(R.id.tv_inviteCode_hint)
    TextView tvInviteCodeHint;
    @BindView(R.id.et_inviteCode)
    EditText et_inviteCode;
    @BindView(R.id.iv_inviteCode_right)
    ImageView ivInviteCodeRight;

    @BindView(R.id.sv_content_three)
    ScrollView svContentThree;
    @BindView(R.id.iv_school_right)
    ImageView ivSchoolRight;
    @BindView(R.id.tv_school_hint)
    TextView tvSchoolHint;
    @BindView(R.id.rl_school)
    RelativeLayout rlSchool;

    @BindView(R.id.tv_school_name)
    TextView tvSchoolName;
    @BindView(R.id.tv_re_upload)
    TextView tvReUpload;
    @BindView(R.id.iv_preview_img)
    SimpleDraweeView ivPreviewImg;
    @BindView(R.id.iv_upload)
    ImageView ivUpload;


    @BindView(R.id.ll_upload)
    LinearLayout llUpload;
    @BindView(R.id.sdv_request_loading)
    SimpleDraweeView sdvRequestLoading;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.tv_loading)
    TextView tvLoading;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.btn_three_next)
    Button btnThreeNext;
    @BindView(R.id.tv_retry)
    TextView tvRetry;
    @BindView(R.id.rl_loading)
    RequestLoadingView rlLoading;
    @BindView(R.id.ll_content_one)
    LinearLayout llContentOne;
    @BindView(R.id.ll_content_two)
    LinearLayout llContentTwo;
    @BindView(R.id.ll_content_three)
    LinearLayout llContentThree;
    @BindView(R.id.fl_two)
    FrameLayout flTwo;
    @BindView(R.id.fl_one)
    FrameLayout flOne;

    @BindView(R.id.ll_certificate_secondstep)
    LinearLayout ll_certificate_two;
    @BindView(R.id.tv_teacher_type_hint)
    TextView tvTeacherTypeHint;
    @BindView(R.id.tv_teacher_type)
    TextView tvTeacherType;

    private SubjectAdapter2 stepAdapter;

    /**
     * Extras read back from OptionActivity's result in onActivityResult; both the stage and
     * teacher-type results use these two keys.
     */
    public static final String JOB_ID_KEY = "KEY_JOB_ID";
    public static final String JOB_TITLE_KEY = "KEY_JOB_TITLE";
    public static final String STAGE_ID_KEY = "KEY_STGGE_ID";
    public static final String STAGE_TITLE_KEY = "KEY_STAGE_TITLE";

    //核心数据
    private UserEntity user;
    /**
     * Set when step one's save succeeds, or when the subject load finds the basic info already
     * complete; it gates the fl_two and fl_three tabs and is never reset to false here.
     */
    private boolean stepOneDone;
    /**
     * Set when step two's save succeeds or when the subject load finds a saved subject; required
     * by the fl_three tab.
     */
    private boolean stepTwoDone;
    /**
     * Set only by onCertificateEvent; it affects just how the indicator draws step three.
     */
    private boolean stepThreeDone;

    //第三步相关
    private String previewImagePath;

    // 传入用户对象的 Intent key
    public final static String USER_KEY = "user";


    /**
     * Created in readIntentData, before the null check on user; both save steps send updateUser
     * through it.
     */
    private UserInfoPresenter certificateRequest;

    /**
     * -1 means no photo yet; onCertificateEvent replaces it with the uploaded id, and
     * submitCertificate and updateThreeNextButton test for -1.
     */
    private long certificateImageId = -1;

    /**
     * Each call to loadSubjects replaces this with a new, empty adapter; submitSubjectInfo reads
     * the other subject ids from it in display order.
     */
    SubjectAdapter otherSubjectAdapter;

    /**
     * Becomes true only when the subject request returns a non-empty list; while false,
     * showStepTwo fetches again.
     */
    private boolean subjectsLoaded = false;


    /**
     * Checks run in order and the first failure shows its toast and returns false. The first test
     * counts untrimmed text, so "  " passes it but fails the pattern. The school is required
     * unless type is 7, both as a nonzero id and as a shown name. Submits for steps two and three
     * call this too, so step one's data is rechecked before every save.
     */
    private boolean validateBasicInfo() {
        if (etName.getText().length() <= 0) {
            ToastUtils.showTextToast("请输入您的真实姓名");
            return false;
        } else if (!Pattern.matches("^[\\u4E00-\\u9FA5]{2,7}$", etName.getText().toString().trim())) {
            ToastUtils.showTextToast("姓名不合法，真实姓名只能为2-7个中文汉字");
            return false;
        } else if (user.school_id == 0 && user.type != 7) {
            ToastUtils.showTextToast("您还未选择学校");
            return false;
        } else if (TextUtils.isEmpty(tvSchoolName.getText()) && user.type != 7) {
            ToastUtils.showTextToast("您还未选择学校");
            return false;
        } else if (user.research_type == -1 || TextUtils.isEmpty(user.research_type_name)) {
            ToastUtils.showTextToast("您还未选择您的教师类型");
            return false;
        }
        return true;
    }

    /**
     * Looser than validateBasicInfo and used only for the button look and for marking step one
     * done after loading: any two characters count, with no pattern and no check of the shown
     * school name. "ab" with a school and a teacher type returns true here, yet validation rejects
     * it.
     */
    private boolean isBasicInfoComplete() {
        if (etName.getText().length() >= 2) {
            if (user.school_id != 0 || user.type == 7) {
                if (user.research_type != -1 && !TextUtils.isEmpty(user.research_type_name)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reads the saved user.subject_id, not the views, and needs stepOneDone; loadSubjects
     * therefore sets stepOneDone before calling this.
     */
    private boolean isSubjectInfoComplete() {
        return user.subject_id > 0 && stepOneDone;
    }

    /**
     * Passes the user as a Serializable extra under USER_KEY, which readIntentData reads back.
     */
    public static void start(Context context, UserEntity user) {
        Intent intent = new Intent(context, CertificateNewActivity.class);
        intent.putExtra(USER_KEY, user);
        context.startActivity(intent);
    }

    /**
     * finish() does not stop the caller, so onCreate must check user for null itself before
     * touching it.
     */
    public void readIntentData() {
        user = (UserEntity) getIntent().getSerializableExtra(USER_KEY);
        certificateRequest = new UserInfoPresenter();
        if (user == null) {
            ToastUtils.showTextToast("数据传入错误，请重试");
            finish();
        }
    }

    /**
     * Prefills step one from the user. Each EditText is filled only while empty, so repeated calls
     * from onNewIntent keep what was typed. Filled fields switch to the raised-label look: bottom
     * gravity, no hint and a visible label.
     */
    public void initView() {

        if (!TextUtils.isEmpty(user.real_name) && etName.getText().length() == 0) {
            etName.setGravity(Gravity.BOTTOM);
            etName.setHint("");
            tvNameHint.setVisibility(View.VISIBLE);
            etName.setText(user.real_name);
        }
        if (!TextUtils.isEmpty(user.webchat) && etWx.getText().length() == 0) {
            etWx.setGravity(Gravity.BOTTOM);
            etWx.setHint("");
            tvWxHint.setVisibility(View.VISIBLE);
            etWx.setText(user.webchat);
        }
        // The school counts as chosen only with both a nonzero id and a name; otherwise the field
        // is cleared and shows the hint.
        if (user.school_id != 0 && !TextUtils.isEmpty(user.school_name)) {
            tvSchoolHint.setVisibility(View.VISIBLE);
            tvSchoolName.setGravity(Gravity.BOTTOM);
            tvSchoolName.setText(user.school_name);
        } else {
            tvSchoolHint.setVisibility(View.GONE);
            tvSchoolName.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            tvSchoolName.setText("");
            tvSchoolName.setHint("请选择您任教的学校（幼儿学段选填）");
        }

        // Any type outside 1, 2, 3 and 7 is rewritten on the user itself, so a type of 0 becomes 1
        // and later saves send 1.
        if (user.type != 7 && user.type != 1 && user.type != 2 && user.type != 3) {
            user.type = 1;
        }
        showStageType(ResourceConstants.getStageName(user.type));

        if (!TextUtils.isEmpty(user.research_type_name)) {
            showTeacherType(user.research_type_name);
        } else {
            tvTeacherTypeHint.setVisibility(View.GONE);
            tvTeacherType.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            tvTeacherType.setText("");
            tvTeacherType.setHint("请输入您的教师类型");
        }

        // School and teacher type never pass through the name watcher, so the button is refreshed
        // here after prefilling.
        updateOneNextButton();
    }

    /**
     * Handles only events of type 0: stores the uploaded id and URL, swaps the upload area for the
     * preview, shows re-upload and refreshes the button. With no threadMode given, EventBus runs
     * this on the posting thread and it changes views directly.
     */
    @Subscribe
    public void onCertificateEvent(EventBundle event) {
        if (event != null && event.type == 0) {
            stepThreeDone = true;
            rightLine.setBackgroundDrawable(getResources().getDrawable(R.drawable.rz_step_line_soild));
            certificateImageId = event.id;
            previewImagePath = event.url;
            ivPreviewImg.setVisibility(View.VISIBLE);
            llUpload.setVisibility(View.GONE);
            ivPreviewImg.setImageURI(previewImagePath);
            btnThreeNext.setText("完成");
            tvReUpload.setVisibility(View.VISIBLE);
            updateThreeNextButton();
        }
    }

    /**
     * ButterKnife must bind before any view is read, and the EventBus registration comes before
     * the early return so onDestroy's unregister always has a match.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificate_new);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        readIntentData();
        if (user == null) {
            return;
        }
        initStepsData();
        initView();
    }

    /**
     * showStepOne runs first to draw the initial indicator. The listeners are bound before
     * initView's setText calls, and the subject fetch starts before the grid adapter exists.
     */
    private void initStepsData() {
        showStepOne();
        bindInputListeners();
        loadSubjects();
        refreshStepButtons();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Replaces the user and refreshes only the step-one fields; step flags, subject views and the
     * photo keep their current state.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        user = (UserEntity) intent.getSerializableExtra(USER_KEY);
        initView();
    }

    /**
     * Dispatches every tap. fl_one is always open, fl_two needs step one, and fl_three needs steps
     * one and two. Stage and teacher type open OptionActivity with the current label preselected
     * and return through onActivityResult.
     */
    @OnClick({R.id.iv_close, R.id.btn_one_next, R.id.btn_two_next, R.id.btn_three_next,
            R.id.rl_school, R.id.rl_stage, R.id.rl_upload, R.id.tv_re_upload,
            R.id.fl_one, R.id.fl_two, R.id.fl_three, R.id.rl_teacher_type})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.btn_one_next:
                submitBasicInfo();
                break;
            case R.id.btn_two_next:
                submitSubjectInfo();
                break;
            case R.id.btn_three_next:
                submitCertificate();
                break;
            case R.id.rl_school:
                InitialsListActivity.startWithoutBid(this, "region", user);
                break;
            case R.id.rl_stage:
                OptionActivity.startForResult(this, OptionActivity.TYPE_STAGE, tvStageName.getText().toString().trim());
                break;
            case R.id.rl_teacher_type:
                OptionActivity.startForResult(this, OptionActivity.TYPE_CATEGORY, tvTeacherType.getText().toString().trim());
                break;
            case R.id.rl_upload:
                CertificateSampleActivity.start(this);
                break;
            case R.id.tv_re_upload:
                CertificateSampleActivity.start(this);
                break;
            case R.id.fl_one:
                showStepOne();
                break;
            case R.id.fl_two:
                if (stepOneDone) {
                    showStepTwo();
                } else {
                    ToastUtils.showTextToast("请先完成第一步");
                }
                break;
            case R.id.fl_three:
                if (!stepOneDone) {
                    ToastUtils.showTextToast("请先完成第一步");
                } else if (!stepTwoDone) {
                    ToastUtils.showTextToast("请先完成第二步");
                } else {
                    showStepThree();
                }
                break;
        }
    }

    /**
     * After validation, copies the inputs onto user and saves them. On success it stores the user
     * locally, marks step one done, opens step two and posts MarkerEventT. Both outcomes hide the
     * progress dialog.
     */
    private void submitBasicInfo() {
        if (validateBasicInfo()) {
            // Type 7 drops any school chosen earlier, which is why validation skips the school for
            // it.
            if (user.type == 7) { // 清空学校
                user.school_name = "";
                user.school_id = 0;
            }

            user.real_name = etName.getText().toString().trim();
            // An empty WeChat field keeps the previous value; it does not clear it.
            if (etWx.getText().length() != 0) {
                user.webchat = etWx.getText().toString().trim();
            }
            // The emptiness test uses untrimmed text, so spaces alone store an empty string, while
            // an empty field stores null.
            if (!TextUtils.isEmpty(et_inviteCode.getText().toString())) {
                user.invitation_code = et_inviteCode.getText().toString().trim();
            } else {
                user.invitation_code = null;
            }
            certificateRequest.updateUser(user, this, new RequestCallback2() {
                @Override
                public void onRequestFailed(Request2 request, String errmsg) {
                    showToast(errmsg);
                    hideProgressDialog();
                }

                @Override
                public void onRequestResult(Request2 request, AbsResult r) {
                    if (r.getR()) {
                        hideProgressDialog();
                        App.saveUserInfo(user);
                        stepOneDone = true;
                        showStepTwo();
                        EventBus.getDefault().post(new MarkerEventT());
                    } else {
                        hideProgressDialog();
                        showToast(r.getMsg());
                    }
                }
            }, null);
        }

    }

    /**
     * Needs valid step-one data and a first subject view. Example: first subject 3 and other
     * subjects 5 then 8 give subject_id 3 and vice_subject_list [5, 8]. On success it saves
     * locally, marks step two done, opens step three and posts MarkerEventT.
     */
    private void submitSubjectInfo() {
        if (validateBasicInfo()) {
            if (ll_certificate_secondstep_subject.getChildCount() == 0) {
                ToastUtils.showTextToast("请选择第一任教科目");
                return;
            }
            // The RecyclerView's adapter is otherSubjectAdapter, so this count matches the items
            // read below.
            int itemCount = rc_certificate_secondstep_othersubject.getAdapter().getItemCount();
            user.subject_id = ((SubjectEntity) ll_certificate_secondstep_subject.getChildAt(0).getTag()).subject_id;
            List<Integer> linkedList = new ArrayList<>();
            for (int i = 0; i < itemCount; i++) {
                linkedList.add(otherSubjectAdapter.getItem(i).subject_id);

            }
            user.vice_subject_list = linkedList;
            // Raised only for this request and lowered after success, before the local save, so
            // the stored copy carries false.
            user.isNeedUpdataVic_subject_list = true;
            certificateRequest.updateUser(user, this, new RequestCallback2() {
                @Override
                public void onRequestFailed(Request2 request, String errmsg) {
                    showToast(errmsg);
                    hideProgressDialog();
                }

                @Override
                public void onRequestResult(Request2 request, AbsResult r) {
                    if (r.getR()) {
                        hideProgressDialog();
                        user.isNeedUpdataVic_subject_list = false;
                        App.saveUserInfo(user);
                        stepTwoDone = true;
                        showStepThree();
                        EventBus.getDefault().post(new MarkerEventT());
                    } else {
                        hideProgressDialog();
                        showToast(r.getMsg());
                    }
                }
            }, null);
        }
    }

    /**
     * Requires valid step-one data and an uploaded photo id, then sends the id with the invite
     * code. On success it posts EventBundle(5), opens MainActivity and finishes this screen.
     */
    private void submitCertificate() {
        if (!validateBasicInfo()) {
            return;
        } else if (certificateImageId == -1) {
            ToastUtils.showTextToast("您还未上传认证照片");
            return;
        } else {
            sendRequestWithProgress(RequestFactory.create(28, certificateImageId, user.invitation_code), new RequestCallback2() {
                @Override
                public void onRequestFailed(Request2 request, String errmsg) {
                    showToast(errmsg);
                    hideProgressDialog();
                }

                @Override
                public void onRequestResult(Request2 request, AbsResult r) {
                    if (r.getR()) {
                        hideProgressDialog();
                        ToastUtils.showTextToast("提交成功");
                        EventBus.getDefault().post(new EventBundle(5));
                        MainActivity.start(CertificateNewActivity.this);
                        finish();
                    } else {
                        hideProgressDialog();
                    }
                }
            });
        }
    }

    /**
     * Maps saved subject ids back to entities from subjectList; ids missing from that list are
     * dropped. The same list object is cleared and reused for other subjects, because the
     * first-subject call copies its entries into views.
     */
    private void restoreSelectedSubjects() {
        ArrayList<SubjectEntity> mainSubjects = new ArrayList<>();
        SubjectEntity mainSubject = null;
        for (SubjectEntity subject : subjectList) {
            if (user.subject_id == subject.subject_id) {
                mainSubject = subject;
                break;
            }
        }
        if (mainSubject != null) {
            mainSubjects.add(mainSubject);
            // Restored first, so the other-subjects call below can drop the first subject from its
            // list.
            updateSelectedSubjects(1, mainSubjects);
        }

        List<Integer> others = user.vice_subject_list;
        // With no saved other subjects, the grid keeps its current data.
        if (others != null && others.size() != 0) {
            mainSubjects.clear();
            for (Integer other : others) {
                SubjectEntity subject = null;
                for (SubjectEntity candidate : subjectList) {
                    if (other == candidate.subject_id) {
                        subject = candidate;
                        break;
                    }
                }
                if (subject != null) {
                    mainSubjects.add(subject);
                }

            }
            updateSelectedSubjects(2, mainSubjects);
        }
    }

    /**
     * Gives the three inputs a floating label: on focus the label shows, the hint clears and text
     * moves to the bottom; on blur with empty text the hint and centred gravity return. Only the
     * name has a text watcher, so only name typing refreshes the step-one button live.
     */
    private void bindInputListeners() {
        etName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    etName.setGravity(Gravity.BOTTOM);
                    etName.setHint("");
                    tvNameHint.setVisibility(View.VISIBLE);

                } else {
                    if (etName.getText().length() == 0) {
                        tvNameHint.setVisibility(View.GONE);
                        etName.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                        etName.setHint("请输入您的真实姓名（2-7个字）");
                    }
                }
            }
        });

        etWx.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    etWx.setGravity(Gravity.BOTTOM);
                    etWx.setHint("");
                    tvWxHint.setVisibility(View.VISIBLE);

                } else {
                    if (etWx.getText().length() == 0) {
                        tvWxHint.setVisibility(View.GONE);
                        etWx.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                        etWx.setHint("请输入微信号，方便帮您解答问题(选填)");
                    }
                }
            }
        });

        et_inviteCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    et_inviteCode.setGravity(Gravity.BOTTOM);
                    et_inviteCode.setHint("");
                    tvInviteCodeHint.setVisibility(View.VISIBLE);

                } else {
                    if (et_inviteCode.getText().length() == 0) {
                        tvInviteCodeHint.setVisibility(View.GONE);
                        et_inviteCode.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                        et_inviteCode.setHint("请输入邀请码");
                    }
                }
            }
        });

        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateOneNextButton();
            }
        });

    }

    /**
     * Changes only the background; the button stays clickable, and submitBasicInfo's validation is
     * the real gate.
     */
    private void updateOneNextButton() {
        if (isBasicInfoComplete()) {
            btnOneNext.setBackgroundResource(R.drawable.selector_theme_round_btn);
        } else {
            btnOneNext.setBackgroundResource(R.drawable.bt_bg_disable_new);
        }
    }

    /**
     * Same idea for step three, keyed on whether a photo id is present.
     */
    private void updateThreeNextButton() {
        if (certificateImageId == -1) {
            btnThreeNext.setBackgroundResource(R.drawable.bt_bg_disable_new);
        } else {
            btnThreeNext.setBackgroundResource(R.drawable.selector_theme_round_btn);
        }
    }

    /**
     * Created as an ArrayList in loadSubjects, so the cast in showSubjectDialog holds; cleared and
     * refilled on each successful load.
     */
    private List<SubjectEntity> subjectList;  //所有科目对象列表

    /**
     * 直接拿到第一任教科目 view 的 tag
     */
    private SubjectEntity getFirstSelectedSubject() {
        // Gives null when no first subject is chosen; callers then skip duplicate removal.
        return ll_certificate_secondstep_subject.getChildCount() != 0 ? (SubjectEntity) ll_certificate_secondstep_subject.getChildAt(0).getTag() : null;
    }

    /**
     * Linear search for the first entry with the id; [7, 9, 7] searched for 7 gives 0, and a
     * missing id gives -1.
     */
    private int findSubjectIndex(List<SubjectEntity> l, int subjectId) {
        int index = -1;
        for (int i = 0; i < l.size(); i++) {
            if (l.get(i).subject_id == subjectId) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Sets up the two subject rows, requests the subject list with a progress dialog, then builds
     * the grid adapter. On a non-empty result it stores the list and marks step one done if
     * complete. It then restores the saved selections and marks step two done if a subject is set.
     * A failed request or an empty list leaves subjectsLoaded false.
     */
    private void loadSubjects() {
        subjectList = new ArrayList<>();

        ll_certificate_secondstep_first.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Snapshots the current first-subject selection from the view tags for the dialog.
                int childCount = ll_certificate_secondstep_subject.getChildCount();
                ArrayList<SubjectEntity> list = new ArrayList<>();
                for (int i = 0; i < childCount; i++) {
                    list.add((SubjectEntity) ll_certificate_secondstep_subject.getChildAt(i).getTag());
                }
                showSubjectDialog(1, list);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        ll_certificate_secondstep_two.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Snapshots the current other subjects in adapter order for the dialog.
                int size = otherSubjectAdapter.getData().size();
                ArrayList<SubjectEntity> lists = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    lists.add(otherSubjectAdapter.getItem(i));
                }

                showSubjectDialog(2, lists);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        sendRequestWithProgress(RequestFactory.create(524), new RequestCallback2() {
            @Override
            public void onRequestFailed(Request2 request, String errmsg) {
                hideProgressDialog();
                showToast(errmsg);
            }

            @Override
            public void onRequestResult(Request2 request, AbsResult r) {
                hideProgressDialog();
                if (r.getR()) {
                    List<SubjectEntity> subjects = (List<SubjectEntity>) r.getT();
                    if (subjects == null || subjects.isEmpty()) {
                        showToast("未获取到学科列表");
                    } else {
                        subjectsLoaded = true;
                        subjectList.clear();
                        subjectList.addAll(subjects);
                        if (isBasicInfoComplete()) {
                            stepOneDone = true;
                            oneNormal.setVisibility(View.INVISIBLE);
                            oneDone.setVisibility(View.VISIBLE);
                        }
                        // Runs after the step-one check so isSubjectInfoComplete sees the updated
                        // stepOneDone.
                        restoreSelectedSubjects();
                        if (isSubjectInfoComplete()) {
                            stepTwoDone = true;
                            twoNormal.setVisibility(View.INVISIBLE);
                            twoDone.setVisibility(View.VISIBLE);
                            leftLine.setBackgroundDrawable(getResources().getDrawable(R.drawable.rz_step_line_soild));
                        }
                    }
                }
            }
        });

        // Six columns of subject chips.
        GridLayoutManager gridManager = new GridLayoutManager(this, 6);
        rc_certificate_secondstep_othersubject.setLayoutManager(gridManager);
        otherSubjectAdapter = new SubjectAdapter(R.layout.item_subject_layout);
        rc_certificate_secondstep_othersubject.setAdapter(otherSubjectAdapter);


    }

    // from：1 第一任教科目，2 其他任教科目
    private void updateSelectedSubjects(int from, ArrayList<SubjectEntity> newSubjects) {
        // An empty choice clears only the target group, leaving the other group unchanged.
        if (newSubjects == null || newSubjects.size() == 0) {
            if (from == 2) {
                otherSubjectAdapter.setNewData(new ArrayList<SubjectEntity>());
            } else if (from == 1) {
                ll_certificate_secondstep_subject.removeAllViews();
            }
            return;

        }
        if (from == 1) {
            ll_certificate_secondstep_subject.removeAllViews();
        }
        // Removes the current first subject from the new other-subjects list, which is mutated in
        // place. With first subject 2 and choice [2, 4], the grid shows [4].
        if (from == 2) {
            SubjectEntity firstSelectedSubject = getFirstSelectedSubject();
            if (firstSelectedSubject != null) {
                int index = -1;
                for (int i = 0; i < newSubjects.size(); i++) {
                    if (firstSelectedSubject.subject_id == newSubjects.get(i).subject_id) {
                        index = i;
                        break;
                    }
                }
                if (index != -1) {
                    newSubjects.remove(index);
                }
            }
        }

        // The adapter's own list is edited in place, so it must be followed by
        // notifyDataSetChanged. With others [4, 6] and a new first subject 4, the grid becomes
        // [6].
        List<SubjectEntity> existSubjects = otherSubjectAdapter.getData();
        if (from == 1) {
            if (newSubjects.size() != 0) {
                SubjectEntity newSelectionFirstSubject = newSubjects.get(0);
                if (existSubjects.size() != 0) {
                    int index = -1;
                    for (int i = 0; i < existSubjects.size(); i++) {
                        if (existSubjects.get(i).subject_id == newSelectionFirstSubject.subject_id) {
                            index = i;
                            break;
                        }
                    }
                    if (index != -1) {
                        existSubjects.remove(index);
                        otherSubjectAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
        // Every chosen entry becomes a tag view, but only entry 0 was removed from the other
        // subjects.
        if (from == 1) {
            for (SubjectEntity subject : newSubjects) {
                TextView subjectView = createSubjectTag(subject);
                ll_certificate_secondstep_subject.addView(subjectView);
            }
        } else if (from == 2) {
            otherSubjectAdapter.setNewData(newSubjects);
        }

    }

    /**
     * Builds one subject chip with 3dp margins, 6dp horizontal and 1dp vertical padding, and 14sp
     * text. The entity is stored as the view's tag, which is how the submit step and the dialog
     * read the selection back.
     */
    private TextView createSubjectTag(SubjectEntity subject) {
        TextView textView = new TextView(CertificateNewActivity.this);
        LinearLayout.LayoutParams margins = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int multiWidthMargin = DensityUtils.dp2px(CertificateNewActivity.this, 3.0F);
        margins.setMargins(multiWidthMargin, multiWidthMargin, multiWidthMargin, multiWidthMargin);
        textView.setLayoutParams(margins);
        int multiSmallMargin = DensityUtils.dp2px(CertificateNewActivity.this, 6.0F);
        int multiLittleMargin = DensityUtils.dp2px(CertificateNewActivity.this, 1.0F);
        textView.setPadding(multiSmallMargin, multiLittleMargin, multiSmallMargin, multiLittleMargin);
        textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_radiu_eafaf9_4dp));
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(14);
        textView.setTextColor(Color.parseColor("#2ED6CC"));
        textView.setTag(subject);
        textView.setText(subject.subject_name);
        return textView;
    }

    /**
     * Gives the dialog the mode, the full list, the current selection and the first subject; the
     * chosen list returns to updateSelectedSubjects under the type the dialog reports.
     */
    private void showSubjectDialog(int type, ArrayList<SubjectEntity> selectSubjects) {
        CertificateChooseSubDialog newInstance = CertificateChooseSubDialog.newInstance(type, (ArrayList<SubjectEntity>) subjectList, selectSubjects, getFirstSelectedSubject());
        newInstance.setListener(new CertificateChooseSubDialog.SubjectSelectListener() {
            @Override
            public void onSubjectsChosen(int type, ArrayList<SubjectEntity> newSubjects) {
                updateSelectedSubjects(type, newSubjects);
            }
        });
        newInstance.showDialog(getSupportFragmentManager());
    }

    /**
     * Only step three's button depends on state that isn't prefilled here.
     */
    private void refreshStepButtons() {
        updateThreeNextButton();
    }


    private void showStageType(String stageName) {
        tvStageHint.setVisibility(View.VISIBLE);
        tvStageName.setGravity(Gravity.BOTTOM);
        tvStageName.setText(stageName);
    }

    private void showTeacherType(String teacherType) {
        tvTeacherTypeHint.setVisibility(View.VISIBLE);
        tvTeacherType.setGravity(Gravity.BOTTOM);
        tvTeacherType.setText(teacherType);
    }

    /**
     * Shows panel one and the step-one target marker; steps two and three are drawn from their
     * done flags.
     */
    private void showStepOne() {
        oneNormal.setVisibility(View.INVISIBLE);
        oneDone.setVisibility(View.INVISIBLE);
        oneTarget.setVisibility(View.VISIBLE);
        svContentOne.setVisibility(View.VISIBLE);
        svContentTwo.setVisibility(View.INVISIBLE);
        svContentThree.setVisibility(View.INVISIBLE);
        if (stepTwoDone) {
            twoNormal.setVisibility(View.INVISIBLE);
            twoDone.setVisibility(View.VISIBLE);
            leftLine.setBackgroundDrawable(getResources().getDrawable(R.drawable.rz_step_line_soild));
            twoTarget.setVisibility(View.INVISIBLE);
        } else {
            twoNormal.setVisibility(View.VISIBLE);
            twoDone.setVisibility(View.INVISIBLE);
            leftLine.setBackgroundDrawable(getResources().getDrawable((R.drawable.rz_step_line_dash)));
            twoTarget.setVisibility(View.INVISIBLE);
        }
        if (stepThreeDone) {
            rightLine.setBackgroundDrawable(getResources().getDrawable(R.drawable.rz_step_line_soild));
            threeNormal.setVisibility(View.INVISIBLE);
            threeDone.setVisibility(View.VISIBLE);
            threeTarget.setVisibility(View.INVISIBLE);
        } else {
            threeNormal.setVisibility(View.VISIBLE);
            threeDone.setVisibility(View.INVISIBLE);
            rightLine.setBackgroundDrawable(getResources().getDrawable((R.drawable.rz_step_line_dash)));
            threeTarget.setVisibility(View.INVISIBLE);

        }
    }

    private void showStepTwo() {
        twoNormal.setVisibility(View.INVISIBLE);
        twoDone.setVisibility(View.INVISIBLE);
        twoTarget.setVisibility(View.VISIBLE);
        svContentOne.setVisibility(View.INVISIBLE);
        svContentTwo.setVisibility(View.VISIBLE);
        svContentThree.setVisibility(View.INVISIBLE);
        if (stepOneDone) {
            oneNormal.setVisibility(View.INVISIBLE);
            oneDone.setVisibility(View.VISIBLE);
            oneTarget.setVisibility(View.INVISIBLE);
        } else {
            oneNormal.setVisibility(View.VISIBLE);
            oneDone.setVisibility(View.INVISIBLE);
            oneTarget.setVisibility(View.INVISIBLE);
        }
        if (stepThreeDone) {
            threeNormal.setVisibility(View.INVISIBLE);
            threeDone.setVisibility(View.VISIBLE);
            rightLine.setBackgroundDrawable(getResources().getDrawable(R.drawable.rz_step_line_soild));

            threeTarget.setVisibility(View.INVISIBLE);
        } else {
            threeNormal.setVisibility(View.VISIBLE);
            threeDone.setVisibility(View.INVISIBLE);
            threeTarget.setVisibility(View.INVISIBLE);
            rightLine.setBackgroundDrawable(getResources().getDrawable((R.drawable.rz_step_line_dash)));
        }
        // Retries the subject fetch after an earlier failure; loadSubjects rebuilds subjectList
        // and the grid adapter.
        if (!subjectsLoaded) {
            loadSubjects();
        }
    }

    /**
     * The tip text depends on whether the type is 7; the rest mirrors the other showStep methods.
     */
    private void showStepThree() {
        if (user.type == 7) {
            tvFinalTip.setText("通过上传教师资格证或工作牌进行认证");
        } else {
            tvFinalTip.setText("通过上传教师资格证进行认证");
        }
        threeNormal.setVisibility(View.INVISIBLE);
        threeDone.setVisibility(View.INVISIBLE);
        threeTarget.setVisibility(View.VISIBLE);
        svContentOne.setVisibility(View.INVISIBLE);
        svContentTwo.setVisibility(View.INVISIBLE);
        svContentThree.setVisibility(View.VISIBLE);

        if (stepOneDone) {
            oneNormal.setVisibility(View.INVISIBLE);
            oneDone.setVisibility(View.VISIBLE);
            oneTarget.setVisibility(View.INVISIBLE);
        } else {
            oneNormal.setVisibility(View.VISIBLE);
            oneDone.setVisibility(View.INVISIBLE);
            oneTarget.setVisibility(View.INVISIBLE);
        }
        if (stepTwoDone) {
            leftLine.setBackgroundDrawable(getResources().getDrawable(R.drawable.rz_step_line_soild));
            twoNormal.setVisibility(View.INVISIBLE);
            twoDone.setVisibility(View.VISIBLE);
            twoTarget.setVisibility(View.INVISIBLE);
        } else {
            leftLine.setBackgroundDrawable(getResources().getDrawable((R.drawable.rz_step_line_dash)));
            twoNormal.setVisibility(View.VISIBLE);
            twoDone.setVisibility(View.INVISIBLE);
            twoTarget.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are ignored unless RESULT_OK; the id defaults to -1 when the extra is absent.
        if (resultCode == RESULT_OK) {
            int jobId = data.getIntExtra(JOB_ID_KEY, -1);
            String jobName = data.getStringExtra(JOB_TITLE_KEY);

            if (requestCode == OptionActivity.REQUEST_CODE_STAGE) {
                DebugLog.dump("选择学段类型后：" + jobId + "," + jobName);
                showStageType(jobName);
                // Choosing a different stage clears the shown and stored school name; choosing the
                // same stage keeps it.
                if (user.type != jobId) {
                    tvSchoolName.setText("");
                    user.school_name = "";
                }
                user.type = jobId;
                user.stage_type_name = jobName;

                // Type 7 hides the school row, matching validation's exemption for that type.
                if (jobId == 7) {
                    rlSchool.setVisibility(View.GONE);
                } else {
                    rlSchool.setVisibility(View.VISIBLE);
                }
            } else if (requestCode == OptionActivity.REQUEST_CODE_CATEGORY) {
                DebugLog.dump("选择教师类型后：" + jobId + "," + jobName);
                showTeacherType(jobName);
                user.research_type = jobId;
                user.research_type_name = jobName;
            }
            // Either result can change step-one completeness, so the button is refreshed after
            // both.
            updateOneNextButton();
        }
    }
}
