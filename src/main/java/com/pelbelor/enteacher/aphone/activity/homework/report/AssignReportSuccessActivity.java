/*
 * Confirms that homework was assigned and offers three actions: assign again, return home, or
 * share a report link. The launch extras give spent seconds, homework id, grade id and subject id.
 * initView turns the seconds into whole minutes and, when the homework id is valid, shows the
 * share dialog. Sharing goes through a lazily built ShareHelper whose callback builds the link.
 * Results arriving through RequestCallback2 build the same link and open the share board with
 * shareListener. Both paths append business id, homework id, a signature, minutes and subject id
 * to the entity's URL.
 */
package com.pelbelor.enteacher.aphone.activity.homework.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ShareHelper;
import com.pelbelor.enteacher.aphone.activity.MainActivity;
import com.pelbelor.enteacher.aphone.activity.homework.HomeworkChooseTypeActivity;
import com.pelbelor.enteacher.aphone.dialog.AssignShareDialog;
import com.pelbelor.enteacher.aphone.cache2.HomeworkKindPresenter;
import com.pelbelor.enteacher.aphone.ui.ShareListenerAdapter;
import com.pelbelor.enteacher.aphone.utils.ShareUrlParamAppender;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import java.util.List;

import zhl.common.base.BaseToolBarActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestCallback2;
import zhl.common.share.SocializeShareEntity;
import zhl.common.utils.Md5HexUtils;

public class AssignReportSuccessActivity extends BaseToolBarActivity implements RequestCallback2 {

    private static final String EXTRA_SPEND_TIME = "KEY_SPEND_TIME";

    private static final String EXTRA_HOMEWORK_ID = "KEY_HOMEWORK_ID";

    private static final String EXTRA_HOMEWORK_SUBJECT_ID = "KEY_HOMEWORK_SUBJECT_ID";

    private static final String EXTRA_GRADE_ID = "grade_id";

    /**
     * Defaults to the logged-in user's subject id when no extra is given; 1 selects share kind 23,
     * and any other value selects kind 8.
     */
    private int subjectId;

    @BindView(R.id.tv_continue_assign)
    TextView tvContinueAssign;
    @BindView(R.id.tv_back_home)
    TextView tvBackHome;
    @BindView(R.id.tv_share)
    TextView tvShare;


    private HomeworkKindPresenter presenter;

    /**
     * Created on the first share and reused afterwards, with only its type switched.
     */
    ShareHelper shareHelper;

    /**
     * spendTime is in seconds; initView rounds it up to whole minutes.
     */
    public static void launch(Context context, int spendTime, int homeworkId, int grade_id, int homeworkSubjectId) {
        Intent starter = new Intent(context, AssignReportSuccessActivity.class);
        starter.putExtra(EXTRA_SPEND_TIME, spendTime);
        starter.putExtra(EXTRA_HOMEWORK_ID, homeworkId);
        starter.putExtra(EXTRA_GRADE_ID, grade_id);
        starter.putExtra(EXTRA_HOMEWORK_SUBJECT_ID, homeworkSubjectId);
        context.startActivity(starter);
    }

    /**
     * The first call builds the helper and its callback, and later calls only set the new kind on
     * the same helper. Either way the helper is then asked to request share data for this
     * activity.
     */
    private void share(int kid) {
        if (shareHelper == null) {
            shareHelper = ShareHelper.create(kid).setCallback(new ShareHelper.ShareCallback() {
                @Override
                public void showTip(String tip) {
                    showToast(tip);
                }

                @Override
                public void showSuccess(String msg) {
                    showToast(msg);
                }

                @Override
                public void hideLoading() {
                    hideProgressDialog();
                }

                @Override
                public SocializeShareEntity buildEntity(int type, SocializeShareEntity entity) {
                    // The query starts with ? appended directly to share_url. sign is the MD5 hex
                    // of the homework id followed by a fixed suffix, and spend_time is in whole
                    // minutes.
                    StringBuilder shareUrl = new StringBuilder(entity.share_url);
                    try {
                        shareUrl.append("?business_id=").append(App.getUserInfo().business_id).append("&homework_id=").append(homeworkId)
                                .append("&sign=").append(Md5HexUtils.md5Hex(homeworkId + "&com.example.app")).append("&spend_time=")
                                .append(spendMinutes).append("&subject_id=").append(subjectId);
                    } catch (Exception e) {
                        // On any failure the URL keeps whatever parameters were appended before
                        // it, and the share still proceeds.
                        e.printStackTrace();
                    }

                    entity.share_url = shareUrl.toString();
                    // The image is replaced with the business icon, whatever the server entity
                    // held.
                    entity.image_url = App.getUserInfo().getBusinessIcon();

                    return entity;
                }

                @Override
                public void showLoading() {
                    showProgressDialog();
                }

                @Override
                public void showError(String msg) {
                    showToast(msg);
                }
            });
        } else {
            shareHelper.setType(kid);
        }
        shareHelper.requestShare(this);
    }

    @Override
    public void onRequestFailed(Request2 request, String errorMsg) {
        // Closes any progress dialog and shows the error text as a toast.
        hideProgressDialog();
        ToastUtils.showTextToast(errorMsg);
    }

    @Override
    public void onRequestSuccess(Request2 request, AbsResult absResult) {
        hideProgressDialog();
        // A false getR shows the server's message. A true result is expected to carry a list of
        // share entities, of which only the first is used.
        if (absResult.getR()) {
            List<SocializeShareEntity> list = (List<SocializeShareEntity>) absResult.getT();
            if (list != null && !list.isEmpty()) {
                SocializeShareEntity entity = list.get(0);

                StringBuilder shareUrl = new StringBuilder(entity.share_url);
                try {
                    shareUrl.append("?business_id=").append(App.getUserInfo().business_id).append("&homework_id=").append(homeworkId)
                            .append("&sign=").append(Md5HexUtils.md5Hex(homeworkId + "&com.example.app")).append("&spend_time=")
                            .append(spendMinutes).append("&subject_id=").append(subjectId);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                entity.share_url = shareUrl.toString();
                entity.image_url = App.getUserInfo().getBusinessIcon();

                // Extra share parameters are added after the query string is built. The board then
                // opens with shareListener, which initListener must already have set.
                ShareUrlParamAppender.appendShareParams(entity);
                zhl.common.share.ShareHelper.openEntityBoardWithListener(entity, this, shareListener);
            } else {
                // A missing or empty list tells the user the share content could not be fetched
                // and asks them to retry.
                ToastUtils.showTextToast("分享内容获取失败，请重试！");
            }
        } else {
            ToastUtils.showTextToast(absResult.getMsg());
        }
    }

    /**
     * Holds raw seconds between the two assignments in initView, and whole minutes after that.
     */
    private int spendMinutes;
    private int homeworkId;
    private int gradeId;
    /**
     * Set in initListener, which onCreate calls after initView; it shows a toast on a successful
     * share and does nothing on start.
     */
    private UMShareListener shareListener;

    private void initListener() {
        shareListener = new ShareListenerAdapter() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                ToastUtils.showTextToast("恭喜您分享成功");
            }
        };
    }

    @Override
    public void initView() {
        spendMinutes = getIntent().getIntExtra(EXTRA_SPEND_TIME, 0);
        homeworkId = getIntent().getIntExtra(EXTRA_HOMEWORK_ID, -1);
        gradeId = getIntent().getIntExtra(EXTRA_GRADE_ID, -1);
        subjectId = getIntent().getIntExtra(EXTRA_HOMEWORK_SUBJECT_ID,App.getUserInfo().subject_id);
        // seconds rounded up to whole minutes
        spendMinutes = (spendMinutes + 59) / 60;
        // -1 is the launch default, so an absent homework id skips the dialog and warns the user
        // instead.
        if (homeworkId != -1) {
            AssignShareDialog.newInstance(spendMinutes, homeworkId).showDialog(getSupportFragmentManager());

        } else {
            ToastUtils.showTextToast("作业信息有误，请您核实后重试");
        }
        presenter = new HomeworkKindPresenter(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the Umeng share API, which needs them to finish shares that
        // round-trip through another app.
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assign_success);
        ButterKnife.bind(this);
        setTitleText("作业布置成功");
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any requests still pending on the presenter.
        if (presenter != null) {
            presenter.cancelAllRequests();
        }
    }

    @OnClick({R.id.tv_continue_assign, R.id.tv_back_home ,R.id.tv_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_continue_assign:
                // Starts assigning again for the same homework and grade, then finishes this
                // screen so it is removed from the back stack.
                HomeworkChooseTypeActivity.startWithHomeworkId(context,homeworkId,gradeId);
                // 再次布置
                finish();
                break;
            case R.id.tv_back_home:
                // 返回首页
               MainActivity.start(this);
               finish();
                break;
            case R.id.tv_share:
                // 分享
                if (homeworkId != -1) {
                    // Share kind 23 for subject 1 and 8 for every other subject; an invalid
                    // homework id shows a warning instead of sharing.
                    if(subjectId == 1){
                        share(23);
                    }else{
                        share(8);
                    }
                } else {
                    ToastUtils.showTextToast("作业信息有误，请您核实后重试");
                }
                break;
            default:

                break;

        }
    }
}
