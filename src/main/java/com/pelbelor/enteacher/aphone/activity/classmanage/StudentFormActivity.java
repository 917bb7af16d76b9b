/*
 * Shows a list of student entries received at launch, lets the teacher open an editor on them, and
 * submits them to a class. The entries arrive as a Parcelable ArrayList and fill a
 * StudentFormAdapter, and an EditTestEvent from the edit screen can later replace them. The
 * activity registers with EventBus in onCreate and unregisters in onDestroy. Pressing add first
 * asks the adapter for incomplete entries. If any exist, the adapter switches into check mode and
 * the editor is offered; otherwise one request goes out with the class id, the current user's
 * subject id and the list, and the screen closes on success.
 */
package com.pelbelor.enteacher.aphone.activity.classmanage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.adapter.classmanage.StudentFormAdapter;
import com.pelbelor.enteacher.aphone.dialog.classmanager.QuJiaoCommonDialog;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassListEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.FamilyMemberEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.StudentEditTestEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.StudentFamilyEntity;
import com.pelbelor.enteacher.aphone.eventbus.ClassIdEvent;
import com.pelbelor.enteacher.aphone.eventbus.EditTestEvent;
import com.pelbelor.enteacher.aphone.eventbus.StatusEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.base.BaseToolBarActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;

/***************************************
 *purpose: 用于展示编辑学生表格信息
 ****************************************/
public class StudentFormActivity extends BaseToolBarActivity implements View.OnClickListener {

    @BindView(R.id.tv_takePic_again)
    public TextView tv_takepic_again;
    @BindView(R.id.tv_studentform_add)
    public TextView tv_studentform_add;
    @BindView(R.id.recyclerView_studentform_add)
    public RecyclerView recyclerView;
    /**
     * Only seeds the adapter; after that, the adapter's data is the working list.
     */
    List<StudentEditTestEntity> studentList;
    /**
     * Created lazily on the first incomplete submit and reused on later ones.
     */
    QuJiaoCommonDialog dialog;
    private StudentFormAdapter adapter;
    ClassListEntity currentClass;
    private static final String KEY_CURRENT_CLASS = "KEY_CURRENT_CLASS";
    private static final String KEY_STUDENT_INFO = "KEY_STUDENT_INFO";
    private Unbinder unbinder;

    /**
     * editTestEntityList must really be an ArrayList, because it is cast for
     * putParcelableArrayListExtra; any other List implementation throws ClassCastException here.
     */
    public static void startStudentForm(Context context, ClassListEntity currentClass, List<StudentEditTestEntity> editTestEntityList) {
        Intent intent = new Intent(context, StudentFormActivity.class);
        intent.putExtra(KEY_CURRENT_CLASS, currentClass);
        intent.putParcelableArrayListExtra(KEY_STUDENT_INFO, (ArrayList<? extends Parcelable>) editTestEntityList);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        setTitleText("拍照");
        setRightClickableText("编辑");
        // Both extras are expected here. initRecyclerView runs after this method and hands
        // studentList to the adapter.
        currentClass = (ClassListEntity) getIntent().getSerializableExtra(KEY_CURRENT_CLASS);
        studentList = getIntent().getParcelableArrayListExtra(KEY_STUDENT_INFO);
    }

    @Override
    public void initView() {
        tv_studentform_add.setOnClickListener(this);
        tv_takepic_again.setOnClickListener(this);
    }


    /**
     * Uses an anonymous callback, so the activity itself does not implement RequestCallback2.
     * classId is captured for the event posted on success.
     */
    private void submitStudents(int classId, List<StudentEditTestEntity> studentEditTestEntityList) {
        showProgressDialog();
        sendRequest(RequestFactory.create(602, classId, App.getCurrentUser().subject_id, studentEditTestEntityList), new RequestCallback2() {
            @Override
            public void onRequestFailure(Request2 request2, String msg) {
                hideProgressDialog();
                showToast(msg);
            }

            @Override
            public void onRequestResult(Request2 request2, AbsResult data) {
                // Hidden before the result is checked, so the progress dialog closes on both
                // success and rejection.
                hideProgressDialog();
                if (data.getR()) {
                    // On success, posts StatusEvent(1) and the class id, then closes. On
                    // rejection, the list stays open for correction.
                    EventBus.getDefault().post(new StatusEvent(1));
                    EventBus.getDefault().post(new ClassIdEvent(classId));
                    StudentFormActivity.this.finish();
                } else {
                    showToast(data.getMsg());
                }
            }
        });
    }

    /**
     * Maps each adapter row to a StudentFamilyEntity with exactly one family member, whose phone
     * is the row's phone and whose name repeats the student's name. A null adapter list yields an
     * empty result.
     */
    private ArrayList<StudentFamilyEntity> buildFamilyEntities() {
        ArrayList<StudentFamilyEntity> mList = new ArrayList<>();
        List<StudentEditTestEntity> itemList = adapter.getData();
        if (itemList != null) {
            for (int i = 0; i < itemList.size(); i++) {
                StudentEditTestEntity temp = itemList.get(i);
                StudentFamilyEntity entity = new StudentFamilyEntity();
                entity.student_name = temp.getName();
                entity.student_no = temp.getStudyNum();
                ArrayList<FamilyMemberEntity> memberList = new ArrayList<>();
                FamilyMemberEntity familyEntity = new FamilyMemberEntity();
                familyEntity.phone = temp.getPhone();
                familyEntity.real_name = temp.getName();
                memberList.add(familyEntity);
                entity.member_list = memberList;
                mList.add(entity);
            }
        }
        return mList;
    }

    @SensorsDataInstrumented
    @Override

    public void onClick(View v) {
        // Calls the base handler first, then handles the three ids this screen knows; any other id
        // only reaches the tracking call.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_studentform_add:
                // A click before initRecyclerView has created the adapter does nothing.
                if (this.adapter != null) {
                    if (adapter.hasIncompleteEntries()) {
                        // Nothing is submitted while any entry is incomplete. Instead, the adapter
                        // is put in check mode and fully rebound, and the hint dialog then offers
                        // the editor.
                        adapter.setCheckMode(true);
                        adapter.notifyDataSetChanged();
                        showEditHintDialog();
                    } else {
                        //没有空的信息
                        submitStudents(currentClass.class_id, adapter.getData());
                    }
                }
                break;
            case R.id.am_right_tv:
                openEditPage();
                break;
            case R.id.tv_takePic_again:
                // Closes this screen without submitting or posting anything.
                StudentFormActivity.this.finish();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void openEditPage() {
        // Passes the adapter's list cast to ArrayList. The edited list comes back through
        // onEditSuccessEvent rather than through an activity result.
        StudentFormEditActivity.start(this, (ArrayList<StudentEditTestEntity>) adapter.getData());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditSuccessEvent(EditTestEvent event) {
        if (event.getEditTestEntities() != null) {
            adapter.setNewData(event.getEditTestEntities());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_studentform_layout);
        unbinder = ButterKnife.bind(this);
        // Balanced by unregister in onDestroy. EventBus throws if the same subscriber registers
        // twice, so this call must stay in code that runs once per instance.
        EventBus.getDefault().register(this);
        // initView only attaches listeners, so it can run before initData; initRecyclerView must
        // come after initData because it reads studentList.
        initView();
        initData();
        initRecyclerView();
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new StudentFormAdapter(R.layout.item_studentform_layout);
        adapter.setNewData(studentList);
        recyclerView.setAdapter(adapter);
    }

    private void showEditHintDialog() {
        if (dialog == null) {
            // The confirm listener refers to the dialog field, which is already assigned by the
            // time a confirm can arrive.
            dialog = QuJiaoCommonDialog.newCustomInstance("去编辑", "学生和手机号不能为空， " + "请检查表格");
            dialog.setConfirmListener(new QuJiaoCommonDialog.ConfirmListener() {
                @Override
                public void onConfirm(int currentType) {
                    openEditPage();
                    dialog.dismiss();
                }
            });
            dialog.setOutCancel(true).setDimAmount(0.5f);
        }
        dialog.showDialog(getSupportFragmentManager());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because unbind throws if called a second time.
        if (unbinder != null) {
            unbinder.unbind();
        }
        EventBus.getDefault().unregister(this);
    }
}
