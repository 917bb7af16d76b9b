/*
 * Lets a teacher rename either a student or a class on one screen, chosen by the int type passed
 * at launch (1 for a student, 2 for a class). onCreate reads the extras. initView then sets the
 * title and a 10-character limit, initData prefills the old name, and initListener toggles the
 * clear icon. Saving validates the text and shows a confirmation dialog, and only the dialog's
 * confirm button sends the rename request. The activity is its own request callback: on success
 * onRequestResult posts EventBus events carrying the new name and class id and closes the screen.
 */
package com.pelbelor.enteacher.aphone.activity.classmanage;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.classmanage.StudentFamilyEntity;
import com.pelbelor.enteacher.aphone.eventbus.ClassIdEvent;
import com.pelbelor.enteacher.aphone.eventbus.ClassNameEvent;
import com.pelbelor.enteacher.aphone.eventbus.IntHolderEvent;
import com.pelbelor.enteacher.aphone.eventbus.StudentNameEvent;
import com.pelbelor.enteacher.aphone.utils.EventTracker;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import zhl.common.base.BaseToolBarActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;

/***************************************
 *purpose: 用于编辑学生姓名或班级名称页面
 ****************************************/
public class StudentEditNameActivity extends BaseToolBarActivity implements RequestCallback2 {

    private final String tag = "StudentManageActivity";

    private static final String KEY_CLASS_ID = "KEY_CLASS_ID";
    private static final String KEY_CLASS_NAME = "KEY_CLASS_NAME";
    private static final String KEY_TYPE = "KEY_TYPE";
    private static final String ARG_KEY = "arg_key";
    /**
     * Set only when type is 1; the student paths read real_name and sid from it directly.
     */
    private StudentFamilyEntity student;
    /**
     * Set only when type is 2; save compares the trimmed input against it to reject an unchanged
     * name.
     */
    private String className;
    /**
     * Stays -1 when the launch intent carries no class id, and that value is still put in the
     * posted events and in the class request.
     */
    private int classId;
    /**
     * 1 renames a student and 2 renames a class. Any other value, such as the -1 default, gets the
     * class title and no prefill, and save then does nothing.
     */
    private int type;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.iv_clear)
    ImageView ivClear;
    @BindView(R.id.tv_save)
    TextView tvSave;

    /**
     * Caps the initial cursor position and matches the LengthFilter(10) set in initView.
     */
    private final int MAX_STUDENT_NAME_LENGTH = 10;

    private void initListener() {
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Shows the clear icon only while the field has text; INVISIBLE rather than GONE keeps
            // the icon's layout space, so the field does not shift.
            @Override
            public void afterTextChanged(Editable s) {
                if (StudentEditNameActivity.this.etName.getText().toString().isEmpty()) {
                    ivClear.setVisibility(View.INVISIBLE);
                } else {
                    ivClear.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Opens the screen in student mode. Callers pass type 1 so that onCreate reads entity back
     * from ARG_KEY with getSerializableExtra.
     */
    public static void startEditStudentName(Context context, StudentFamilyEntity entity, int classId, int type) {
        Intent intent = new Intent(context, StudentEditNameActivity.class);
        intent.putExtra(ARG_KEY, entity);
        intent.putExtra(KEY_CLASS_ID, classId);
        intent.putExtra(KEY_TYPE, type);
        context.startActivity(intent);
    }

    /**
     * Opens the screen in class mode. type must be 2 for onCreate to read class_name back;
     * otherwise the field starts empty.
     */
    public static void startEditClassName(Context context, String class_name, int classId, int type) {
        Intent intent = new Intent(context, StudentEditNameActivity.class);
        intent.putExtra(KEY_CLASS_NAME, class_name);
        intent.putExtra(KEY_CLASS_ID, classId);
        intent.putExtra(KEY_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        // Runs after initView, so the 10-character filter already applies to setText. A
        // 12-character name is cut to 10, and Math.min(12, 10) keeps the cursor at 10, inside the
        // text.
        if (type == 1) {
            if (!TextUtils.isEmpty(student.real_name)) {
                etName.setText(student.real_name);
                etName.setSelection(Math.min(student.real_name.length(), MAX_STUDENT_NAME_LENGTH));
            }
        } else {
            if (!TextUtils.isEmpty(className)) {
                etName.setText(className);
                // Uses the length of the already filtered text, so the cursor lands at the end
                // even when the stored class name is longer than 10.
                etName.setSelection(etName.getText().length());
            }
        }
    }

    /**
     * Builds a dialog that cannot be dismissed by back or outside taps. Its confirm button is the
     * only place a rename request is sent, and newName is the trimmed input captured when save was
     * pressed.
     */
    private AlertDialog buildConfirmDialog(String showMsg, String newName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(showMsg)
                .setCancelable(false)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int id) {
                        // Analytics errors are swallowed, so a tracking failure never keeps the
                        // dialog from closing.
                        try {
                            HashMap<String, Object> hashMap = new HashMap<>();
                            hashMap.put("BtnType", "取消");
                            EventTracker.trackEventWithParams("QuJiaoChangeClassNamePopup", hashMap);
                        } catch (Exception e) {
                        }
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, id);
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            HashMap<String, Object> hashMap = new HashMap<>();
                            hashMap.put("BtnType", "确认");
                            EventTracker.trackEventWithParams("QuJiaoChangeClassNamePopup", hashMap);
                        } catch (Exception e) {
                        }
                        // The request type number set here (123 or 132) is the key onRequestResult
                        // switches on. Any type other than 1 or 2 sends nothing, but the dialog is
                        // still dismissed.
                        if (type == 1) {
                            showProgressDialog();
                            sendRequest(RequestFactory.create(123, student.sid, newName), StudentEditNameActivity.this);
                        } else if (type == 2) {
                            showProgressDialog();
                            sendRequest(RequestFactory.create(132, classId, newName), StudentEditNameActivity.this);
                        }
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, id);
                    }
                });

        return builder.create();
    }

    /**
     * Any request failure shows the message and hides the progress dialog, leaving the screen open
     * for another try.
     */
    @Override
    public void onRequestFailure(Request2 request2, String msg) {
        ToastUtils.showTextToast(msg);
        hideProgressDialog();
    }

    @Override
    public void onRequestResult(Request2 request2, AbsResult data) {
        // Dispatches on the request type chosen in buildConfirmDialog, so each of the two rename
        // kinds has its own success handling here.
        switch (request2.getRequestType()) {

            case 123:
                if (data.getR()) {
                    ToastUtils.showTextToast("恭喜您修改姓名成功");
                    // Takes the new name from the field again, trimmed the same way as in
                    // onViewClicked, to put it in the event.
                    String newStudName = etName.getText().toString().trim();
                    // A successful student rename posts three events (the new name with the class
                    // id, an IntHolderEvent, and the class id alone) and then closes. A rejected
                    // one keeps the screen open and shows the server message.
                    EventBus.getDefault().post(new StudentNameEvent(newStudName, classId));
                    EventBus.getDefault().post(new IntHolderEvent());
                    EventBus.getDefault().post(new ClassIdEvent(classId));
                    hideProgressDialog();
                    this.finish();
                } else {
                    ToastUtils.showTextToast(data.getMsg());
                    hideProgressDialog();
                }
                break;
            case 132:
                if (data.getR()) {
                    ToastUtils.showTextToast("恭喜您修改班级名称成功");
                    String newClassName = etName.getText().toString().trim();
                    // A class rename posts only the class id and the new name, with no student
                    // event.
                    EventBus.getDefault().post(new ClassIdEvent(classId));
                    EventBus.getDefault().post(new ClassNameEvent(newClassName));
                    hideProgressDialog();
                    this.finish();
                } else {
                    ToastUtils.showTextToast(data.getMsg());
                    hideProgressDialog();
                }
                break;
        }

    }

    @Override
    public void initView() {
        if (type == 1) {
            setTitleText("修改姓名");
        } else {
            setTitleText("修改班级名称");
        }
        // Limits both typed and programmatically set text to 10 characters. It must be installed
        // before initData fills the field for the cursor arithmetic there to hold.
        etName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_edit_name);
        ButterKnife.bind(this);
        // 1: 修改学生姓名, 2: 修改班级名称
        type = getIntent().getIntExtra(KEY_TYPE, -1);
        classId = getIntent().getIntExtra(KEY_CLASS_ID, -1);
        // Only the extra that matches type is read, so the other of student and className stays
        // null.
        if (type == 1)
            student = (StudentFamilyEntity) getIntent().getSerializableExtra(ARG_KEY);
        else if (type == 2) {
            className = getIntent().getStringExtra(KEY_CLASS_NAME);
        }
        // Order matters here. The filter has to exist before the prefill, and the watcher is added
        // last, so the prefill does not run afterTextChanged and the clear icon keeps its layout
        // visibility until the first edit.
        initView();
        initData();
        initListener();
    }

    @OnClick({R.id.iv_clear, R.id.tv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_clear:
                // Setting empty text runs the watcher, which then hides the clear icon.
                etName.setText("");
                break;
            case R.id.tv_save:
                try {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("BtnType", "保存按钮");
                    EventTracker.trackEventWithParams("QuJiaoClassBtnDetilesChangeClassNamePage", hashMap);
                } catch (Exception e) {
                }
                // Student names are trimmed before every check, so adding or removing surrounding
                // spaces alone never counts as a change.
                if (type == 1) {
                    String mNewStudName = etName.getText().toString().trim();
                    if (TextUtils.isEmpty(mNewStudName)) {
                        ToastUtils.showTextToast("请先输入姓名");
                    } else {
                        // An empty stored name is handled the same as an unchanged one, so save is
                        // refused with the same message whenever the student had no name.
                        if (TextUtils.isEmpty(student.real_name) || mNewStudName.equals(student.real_name)) {
                            ToastUtils.showTextToast("姓名不能与之前相同，请修改后重试");
                            return;
                        }
                        String showMsg = "您确定要将" + student.real_name +
                                "同学的姓名修改为" + mNewStudName + "吗？";
                        buildConfirmDialog(showMsg, mNewStudName).show();
                    }
                } else if (type == 2) {
                    // The emptiness check uses the untrimmed text, while the comparison and the
                    // dialog use the trimmed form. For example, "Class 1 " against a stored "Class
                    // 1" is rejected as unchanged.
                    String newClassName = etName.getText().toString();
                    if (TextUtils.isEmpty(newClassName)) {
                        ToastUtils.showTextToast("班级名称不能为空");
                    } else if (newClassName.trim().equals(className)) {
                        ToastUtils.showTextToast("班级名称不能与之前相同，请修改后重试");
                    } else {
                        String showMsg = "确认修改？";
                        buildConfirmDialog(showMsg, newClassName.trim()).show();
                    }
                }
                break;
        }
    }
}
