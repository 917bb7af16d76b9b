/*
 * Collects the settings of a new live and sends them as an add request. The opening screen hands
 * over the user ids and the optional chat group id as extras, and onCreate reads them and presets
 * the start time. onClick opens the date and time pickers, which both edit the one shared
 * startTime calendar and redraw it. For submit it checks the name and the time, then asks for
 * confirmation. The confirmed path, onWarnConfirmed, reads every input into a Param4AddVoiceLive
 * and sends it. On success it announces the new live on the EventBus and closes.
 */
package com.pelbelor.enteacher.aphone.activity.live;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.eventbus.LiveCreateSuccessEvent;
import com.pelbelor.enteacher.aphone.qiaokao.dialog.ActionWarnDialog;
import com.pelbelor.enteacher.aphone.qiaokao.entity.Param4AddVoiceLive;
import com.pelbelor.enteacher.aphone.request.api.AddVoiceLiveRequest;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import zhl.common.base.BaseActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestCallback2;

/**
 * Creates a live for the chosen users (and the chat group when started from a chat): name, time,
 * orientation, replay, joining the group and sign-in, then submits it after a confirmation.
 */
public class LiveCreateActivity extends BaseActivity {

    private static final String EXTRA_UIDS = "KEY_FIRST";
    private static final String EXTRA_GROUP_ID = "KEY_SECOND";

    EditText etLiveName;
    RadioGroup rgLiveType;
    RadioGroup rgLiveOrientation;
    EditText etLiveSummary;
    EditText etLiveDetail;
    TextView tvSubmit;
    TextView tvLiveDate;
    TextView tvLiveTime;
    ScrollView scrollView;
    LinearLayout llLiveOrientation;
    RadioButton rbPortrait;
    RadioButton rbLandscape;
    RadioButton rbCanReplay;
    RadioButton rbNoReplay;
    RadioGroup rgLiveReplay;
    LinearLayout llLiveReplay;
    TextView tvCreateliveTitleDes;
    RadioButton rbVideoLive;
    RadioButton rbCanLiveGroup;
    RadioButton rbNoLiveGroup;
    RadioGroup rgLiveLiveGroup;
    LinearLayout llLiveLiveGroup;
    RadioButton rbCanSign;
    RadioButton rbNoSign;
    RadioGroup rgLiveSign;
    LinearLayout llLiveSign;

    /**
     * The single source of the chosen start. Both pickers change fields of it in place, so picking
     * a date keeps the hour and minute, and picking a time keeps the day.
     */
    private final Calendar startTime = Calendar.getInstance();
    private ArrayList<Long> uids;
    private String groupId;

    public static void start(Context context, ArrayList<Long> uids, String groupId) {
        Intent intent = new Intent(context, LiveCreateActivity.class);
        intent.putExtra(EXTRA_UIDS, uids);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        context.startActivity(intent);
    }

    /**
     * Passes its arguments unchanged to start.
     */
    public static void startWithUsers(Context context, ArrayList<Long> uids, String groupId) {
        start(context, uids, groupId);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_livecreate_layout);
        ButterKnife.bind(this);
        // Unchecked cast from the Serializable extra; when the extra is absent uids stays null and
        // is sent that way.
        uids = (ArrayList<Long>) getIntent().getSerializableExtra(EXTRA_UIDS);
        groupId = getIntent().getStringExtra(EXTRA_GROUP_ID);
        // The default start is ten minutes ahead, so the time check on submit passes if nothing is
        // changed for a while. Opened at 14:55 it shows 15:05; opened at 23:55 it rolls to 00:05
        // of the next day.
        startTime.add(Calendar.MINUTE, 10);
        showStartTime();
    }

    private void showStartTime() {
        // Builds a new formatter on each call; the same calendar value feeds both the date text
        // and the time text.
        tvLiveDate.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(startTime.getTime()));
        tvLiveTime.setText(new SimpleDateFormat("HH:mm", Locale.CHINA).format(startTime.getTime()));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_live_date:
                new DatePickerDialog(this, (picker, year, month, day) -> {
                    // DatePickerDialog reports the month zero-based, as Calendar expects, so it
                    // passes straight through. The hour and minute fields are left as they were.
                    startTime.set(year, month, day);
                    showStartTime();
                }, startTime.get(Calendar.YEAR), startTime.get(Calendar.MONTH), startTime.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.tv_live_time:
                // Only hour and minute are replaced; seconds and milliseconds keep the values
                // taken from the clock when the screen opened. The final true selects the 24-hour
                // picker.
                new TimePickerDialog(this, (picker, hour, minute) -> {
                    startTime.set(Calendar.HOUR_OF_DAY, hour);
                    startTime.set(Calendar.MINUTE, minute);
                    showStartTime();
                }, startTime.get(Calendar.HOUR_OF_DAY), startTime.get(Calendar.MINUTE), true).show();
                break;
            case R.id.tv_submit:
                // The name only counts after trimming, so a name of spaces alone is refused.
                if (TextUtils.isEmpty(etLiveName.getText().toString().trim())) {
                    showToast("请输入直播名称");
                    return;
                }
                // Compared with the clock at the moment of submitting. A start that was valid when
                // picked is refused if the screen stays open past it.
                if (startTime.getTimeInMillis() < System.currentTimeMillis()) {
                    showToast("直播开始时间不能早于当前时间");
                    return;
                }
                // Nothing is sent from this branch; sending waits for the dialog's confirmation.
                ActionWarnDialog dialog = ActionWarnDialog.createWithButtons("确定发起直播吗？", "取消", "确定");
                dialog.setCallBack(new WarnConfirmAction(this, dialog));
                dialog.show(this);
                break;
            default:
        }
    }

    /**
     * Package-private and not called within this class. Builds the request from the inputs as they
     * are now and sends it while a progress dialog is shown.
     */
    void onWarnConfirmed() {
        Param4AddVoiceLive param = new Param4AddVoiceLive();
        param.title = etLiveName.getText().toString().trim();
        param.profile = etLiveSummary.getText().toString();
        param.detail = etLiveDetail.getText().toString();
        param.start_time = startTime.getTimeInMillis();
        param.end_time = startTime.getTimeInMillis();
        // Radio choices become numbers: landscape gives 2, anything else 1, and each yes/no option
        // gives 1 or 0. if_teach is always 1.
        param.template = rbLandscape.isChecked() ? 2 : 1;
        param.if_replay_video = rbCanReplay.isChecked() ? 1 : 0;
        param.if_auto_addgroup = rbCanLiveGroup.isChecked() ? 1 : 0;
        param.if_auto_sign = rbCanSign.isChecked() ? 1 : 0;
        param.if_teach = 1;
        // agency_id is set only while a current organization exists; otherwise the param keeps its
        // default value.
        if (App.getCurrentOrg() != null) {
            param.agency_id = App.getCurrentOrg().agency_id;
        }
        param.uids = uids;
        param.groupId = groupId;
        Request2 request = new AddVoiceLiveRequest().createRequest(param);
        showProgressDialog();
        sendRequest(request, new RequestCallback2() {
            @Override
            public void onSuccess(Request2 request, AbsResult result) {
                hideProgressDialog();
                // A delivered answer can still be a refusal. getR false shows the server's message
                // and keeps the screen open for another try.
                if (result.getR()) {
                    showToast("直播创建成功");
                    // The event is posted before finish, so screens listening for
                    // LiveCreateSuccessEvent hear of the new live.
                    EventBus.getDefault().post(new LiveCreateSuccessEvent());
                    finish();
                } else {
                    showToast(result.getMsg());
                }
            }

            @Override
            public void onFailure(Request2 request, String errMsg) {
                hideProgressAndShowToast(errMsg);
            }
        });
    }
}
