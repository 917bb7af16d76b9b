/*
 * Confirmation screen shown after a math homework is assigned, started by launch with the spend
 * time in seconds and the homework id. On creation it rounds the time up to minutes, opens an
 * AssignShareDialog when the id is present and prepares a HomeworkKindCallback. Its buttons
 * continue assigning (using a cached hot course or asking for homework kinds), return home, or
 * share. Sharing sends request 214; onRequestResult appends business id, homework id, an MD5 sign,
 * minutes and subject id to the first entity's URL before opening the share board.
 * onActivityResult forwards to UMShareAPI, and onDestroy cancels the callback's requests.
 */
package com.pelbelor.enteacher.aphone.math.activity;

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
import com.pelbelor.enteacher.aphone.activity.MainActivity;
import com.pelbelor.enteacher.aphone.dialog.AssignShareDialog;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkItemTypeEntity;
import com.pelbelor.enteacher.aphone.homework.cache.HomeworkKindCallback;
import com.pelbelor.enteacher.aphone.ui.ShareListenerAdapter;
import com.pelbelor.enteacher.aphone.utils.ShareUrlParamAppender;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import java.util.List;

import zhl.common.base.BaseToolBarActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;
import zhl.common.share.ShareHelper;
import zhl.common.share.SocializeShareEntity;
import zhl.common.utils.Md5HexUtils;
import zhl.common.utils.PrefsUtils;

public class AssignSuccessMathActivity extends BaseToolBarActivity implements RequestCallback2 {


    private static final String SPEND_TIME_KEY = "KEY_SPEND_TIME";
    private static final String HOMEWORK_ID_KEY = "KEY_HOMEWORK_ID";
    @BindView(R.id.tv_continue_assign)
    TextView tvContinueAssign;
    @BindView(R.id.tv_back_home)
    TextView tvBackHome;
    @BindView(R.id.tv_share)
    TextView tvShare;

    private UMShareListener mShareListener;

    private HomeworkKindCallback homeworkKindCallback;
    /**
     * Spend time in whole minutes, rounded up from the seconds passed to launch.
     */
    private int spendMinutes;
    /**
     * -1 means the extra was missing; both the share dialog and the share button check for it.
     */
    private int homeworkId;

    /**
     * spendTime is in seconds; initView converts it to minutes.
     */
    public static void launch(Context context, int spendTime, int homeworkId) {
        Intent intent = new Intent(context, AssignSuccessMathActivity.class);
        intent.putExtra(SPEND_TIME_KEY, spendTime);
        intent.putExtra(HOMEWORK_ID_KEY, homeworkId);
        context.startActivity(intent);
    }

    /**
     * Runs last in onCreate, so the listener exists before any share button tap can lead to the
     * share board.
     */
    private void initListener() {
        mShareListener = new ShareListenerAdapter() {
            @Override
            public void onResult(SHARE_MEDIA platform) {
                ToastUtils.showTextToast("恭喜您分享成功");
            }

            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }
        };
    }


    @Override
    public void initData() {
    }

    /**
     * Hides the progress dialog opened by the share button.
     */
    @Override
    public void onRequestError(Request2 request, String exception) {
        hideProgressDialog();
        ToastUtils.showTextToast(exception);
    }

    /**
     * Handles the share-content request sent from the share button.
     */
    @Override
    public void onRequestResult(Request2 request, AbsResult result) {
        hideProgressDialog();
        if (result.getR()) {
            List<SocializeShareEntity> socializeShareEntities = (List<SocializeShareEntity>) result.getT();
            if (socializeShareEntities != null && !socializeShareEntities.isEmpty()) {
                SocializeShareEntity entity = socializeShareEntities.get(0);
                // Builds share_url?business_id=…&homework_id=…&sign=…&spend_time=…&subject_id=…,
                // where sign is the MD5 hex of homeworkId joined to a fixed suffix; if an
                // exception stops the chain, the part appended so far is still used.
                StringBuilder shareUrlBuilder = new StringBuilder(entity.share_url);
                try {
                    shareUrlBuilder.append("?")
                            .append("business_id").append("=").append(App.getCurrentUser().business_id)
                            .append("&")
                            .append("homework_id").append("=").append(homeworkId)
                            .append("&")
                            .append("sign").append("=").append(Md5HexUtils.md5Hex(homeworkId + "&YOUR_SIGN_SALT"))
                            .append("&")
                            .append("spend_time").append("=").append(spendMinutes)
                            .append("&")
                            .append("subject_id").append("=").append(App.getCurrentUser().homework_subject_id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The entity is updated in place and then passed on, with its image replaced by
                // the business icon.
                entity.share_url = shareUrlBuilder.toString();
                entity.image_url = App.getCurrentUser().getBusinessIcon();
                ShareUrlParamAppender.appendShareParams(entity); //处理参数内容
                ShareHelper.openEntityBoardWithListener(entity, this, mShareListener);
            } else {
                // Covers both a null and an empty list of share entities.
                ToastUtils.showTextToast("分享内容获取失败，请重试！");
            }
        } else {
            ToastUtils.showTextToast(result.getMsg());
        }
    }

    /**
     * Example of the rounding: 61 seconds gives (61 + 59) / 60 = 2 minutes, 60 gives 1, and a
     * missing extra gives 0.
     */
    @Override
    public void initView() {
        // Spend time arrives in seconds and is rounded up to whole minutes
        spendMinutes = (getIntent().getIntExtra(SPEND_TIME_KEY, 0) + 59) / 60;
        // A missing extra leaves the -1 marker, which skips the share dialog and shows an error
        // toast instead.
        homeworkId = getIntent().getIntExtra(HOMEWORK_ID_KEY, -1);
        if (homeworkId != -1) {
            AssignShareDialog.newInstance(spendMinutes, homeworkId).showDialog(getSupportFragmentManager());
        } else {
            ToastUtils.showTextToast("作业信息有误，请您核实后重试");
        }
        // Used by the continue button when no hot course is cached, and cancelled in onDestroy.
        homeworkKindCallback = new HomeworkKindCallback(this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to the share SDK so it can finish callbacks coming back from
        // platform apps.
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assign_success);
        ButterKnife.bind(this);
        setTitleText("作业布置成功");
        // initView reads the intent extras before initListener sets up the share listener, so
        // homeworkId is known before any click.
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards against onDestroy running without initView having created the callback.
        if (homeworkKindCallback != null) {
            homeworkKindCallback.cancelAllRequests();
        }
    }

    @OnClick({R.id.tv_continue_assign, R.id.tv_back_home, R.id.tv_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_continue_assign:
                // A hot course cached under KEY_HOT_COURSE leads straight to grade selection;
                // otherwise homework kinds are requested.
                HomeworkItemTypeEntity resultItem = (HomeworkItemTypeEntity) PrefsUtils.getObject(this, "KEY_HOT_COURSE");
                if (resultItem != null) {
                    ChooseGradeMathActivity.startWithHomeworkItemType(this, resultItem);
                } else {
                    homeworkKindCallback.requestHomeworkKinds(null);
                }
                finish();
                break;
            case R.id.tv_back_home:
                MainActivity.start(this);
                finish();
                break;
            case R.id.tv_share:
                if (homeworkId != -1) {
                    showProgressDialog();
                    // The reply arrives in onRequestResult, which builds the share URL from
                    // homeworkId and spendMinutes.
                    sendRequest(RequestFactory.create(214, 23, App.getCurrentUser().business_id), this);
                } else {
                    ToastUtils.showTextToast("作业信息有误，请您核实后重试");
                }
                break;
        }
    }
}
