/*
 * Lets a teacher pick a homework type and forwards that choice to ChooseGradeActivity. onCreate
 * binds views, turns the launching intent into the forward intent by pointing it at
 * ChooseGradeActivity, builds an empty list adapter, then sends a request for the types of the
 * user's homework subject. The request callbacks fill the adapter with the returned types, or fall
 * back to a single TYPE_NORMAL entry when the request fails, the result is false or the list is
 * null or empty. A list tap or one of the two fixed rows writes JUMP_TYPE into the shared
 * jumpIntent and starts it, so whatever extras the launcher attached travel on to the next screen.
 */
package com.pelbelor.enteacher.aphone.activity.homework;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.adapter.homework.ChooseHomeworkTypeAadapter;
import com.pelbelor.enteacher.aphone.dialog.CheckHomeworkSuccessDialog;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassListEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkItemTypeEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkTypeEntity;

import java.util.ArrayList;

import zhl.common.base.BaseActivity;
import zhl.common.base.BaseToolBarActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestFactory;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;

public class HomeworkChooseTypeActivity extends BaseToolBarActivity implements RequestCallback2 {

    @BindView(R.id.ll_homework_normal)
    LinearLayout llHomeworkNormal;
    @BindView(R.id.ll_homework_hanjia)
    LinearLayout llHomeworkHanjia;
    @BindView(R.id.recycler_homeworktype)
    RecyclerView recyclerView;

    /**
     * Holds the launching intent once initView has re-targeted it; every click path puts JUMP_TYPE
     * on this same object, so a later tap overwrites the value an earlier tap left there.
     */
    private Intent jumpIntent;
    /**
     * JUMP_TYPE is the extra key for the forwarded choice; the three TYPE_ values below are what
     * the list click switch compares with HomeworkTypeEntity.getType().
     */
    public static final String JUMP_TYPE = "JUMP_TYPE";
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_HANJIA = 2;
    public static final int TYPE_SPECIAL = 3;

    private ChooseHomeworkTypeAadapter adapter;

    private static final String HOMEWORK_ID_KEY = "homework_id";
    private static final String CLASS_ID_KEY = "key_class_id";
    
    /**
     * The starters differ only in the extra they attach; since initView forwards the whole intent,
     * that extra reaches ChooseGradeActivity under the same key.
     */
    public static void startWithClassId(Context context, int classId) {
        Intent intent = new Intent(context, HomeworkChooseTypeActivity.class);
        intent.putExtra(CLASS_ID_KEY, classId);
        context.startActivity(intent);
    }

    public static void startWithHomeworkId(Context context, int homework_id, int grade_id) {
        Intent intent = new Intent(context, HomeworkChooseTypeActivity.class);
        intent.putExtra(HOMEWORK_ID_KEY, homework_id);
        context.startActivity(intent);
    }

    public static void startWithItemType(Context context, HomeworkItemTypeEntity entity) {
        Intent intent = new Intent(context, HomeworkChooseTypeActivity.class);
        intent.putExtra("homeworkItemTypeEntity", entity);
        context.startActivity(intent);
    }

    public static void startWithClassList(Context context, ArrayList<ClassListEntity> data) {
        Intent intent = new Intent(context, HomeworkChooseTypeActivity.class);
        intent.putExtra("classManagerData", data);
        context.startActivity(intent);
    }

    /**
     * Skips the type list and opens ChooseGradeActivity directly with JUMP_TYPE set to
     * TYPE_HANJIA.
     */
    public static void startHanjiaGrade(Context context){
        Intent intent = new Intent(context, ChooseGradeActivity.class);
        intent.putExtra(JUMP_TYPE, TYPE_HANJIA);
        //如果不是继承BaseActivity的话，需要独立的任务栈
        if(!(context instanceof BaseActivity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Only a current user whose homework_subject_id is 2 gets the screen; for any other
        // subject a dialog is shown instead, and only when the context is a BaseActivity, whose
        // fragment manager the dialog needs, so from other contexts nothing happens.
        if (App.getCurrentUser().homework_subject_id==2) {
            context.startActivity(intent);
        }else {
            if(context instanceof BaseActivity)
            new CheckHomeworkSuccessDialog("当前只有英语学科可以布置寒假作业",R.mipmap.certificate_fail).showAutoDismiss(((BaseActivity)context).getSupportFragmentManager());
        }
    }

    /**
     * Opens the type list with no extras, so the next screen receives only the JUMP_TYPE chosen
     * here.
     */
    public static void start(Context context){
        Intent intent = new Intent(context, HomeworkChooseTypeActivity.class);
        //如果不是继承BaseActivity的话，需要独立的任务栈
        if(!(context instanceof BaseActivity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onFailure(Request2 request, String msg) {
        // A failed request still leaves the list with the single default entry, so the screen is
        // not blank after loading.
        hideProgressDialog();
        showDefaultType();
    }

    @Override
    public void onSuccess(Request2 request, AbsResult result) {
        hideProgressDialog();
        if (result.getR()) {
            // The cast assumes the payload of this request is an ArrayList of HomeworkTypeEntity.
            ArrayList<HomeworkTypeEntity> entities = (ArrayList<HomeworkTypeEntity>) result.getT();
            if (null == entities||entities.size()==0) {
                showDefaultType();
            } else {
                adapter.setNewData(entities);
            }
        } else {
            showDefaultType();
        }
    }

    /**
     * Builds a one-item list of type TYPE_NORMAL with its description string; setNewData replaces
     * whatever the adapter held before.
     */
    private void showDefaultType(){
        HomeworkTypeEntity typeEntity = new HomeworkTypeEntity("日常作业", TYPE_NORMAL);
        typeEntity.setContent(getResources().getString(R.string.homework_normal_des));
        ArrayList<HomeworkTypeEntity> list = new ArrayList<>();
        list.add(typeEntity);
        adapter.setNewData(list);
    }

    @Override
    public void initData() {
    }

    private void loadHomeworkTypes(){
        showProgressDialog();
        // The answer comes back through onSuccess or onFailure on this activity, both of which
        // need the adapter built by setupRecyclerView.
        sendRequest(RequestFactory.create(721, App.getCurrentUser().homework_subject_id),this);
    }

    private void setupRecyclerView(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // Starts with an empty list, so nothing shows until a request callback fills it.
        adapter = new ChooseHomeworkTypeAadapter(R.layout.item_homeworktype_layout, new ArrayList<HomeworkTypeEntity>());
        recyclerView.setAdapter(adapter);

        View emptyView = LayoutInflater.from(this).inflate(R.layout.live_empty_layout, null);
        emptyView.setBackgroundColor(Color.WHITE);
        ImageView ivEmpty = emptyView.findViewById(R.id.iv_empty);
        TextView tvEmpty = emptyView.findViewById(R.id.tv_emptylayout);
        tvEmpty.setText("暂无作业");
        ivEmpty.setImageResource(R.mipmap.tsd_img_empty);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from the activity's adapter field, which is the same adapter passed in as
                // the parameter.
                HomeworkTypeEntity entity = HomeworkChooseTypeActivity.this.adapter.getData().get(position);
                // A type other than 1, 2 or 3 matches no case, so jumpIntent is started with
                // whatever JUMP_TYPE it already carries, or none.
                switch (entity.getType()){
                    case TYPE_NORMAL:
                        jumpIntent.putExtra(JUMP_TYPE, TYPE_NORMAL);
                        break;
                    case TYPE_HANJIA:
                        jumpIntent.putExtra(JUMP_TYPE, TYPE_HANJIA);
                        // For any subject other than 2 the dialog is shown and the return skips
                        // startActivity, but JUMP_TYPE has already been set to TYPE_HANJIA on
                        // jumpIntent.
                        if (App.getCurrentUser().homework_subject_id==2) {
                        }else {
                            new CheckHomeworkSuccessDialog("当前只有英语学科可以布置寒假作业",R.mipmap.certificate_fail).showAutoDismiss(getSupportFragmentManager());
                            return;
                        }
                        break;
                    case TYPE_SPECIAL:
                        jumpIntent.putExtra(JUMP_TYPE, TYPE_SPECIAL);
                        break;
                }
                startActivity(jumpIntent);
            }
        });

    }

    @Override
    public void initView() {
        // Must run before any click, since every handler writes into jumpIntent; setClass changes
        // the target, so startActivity(jumpIntent) opens ChooseGradeActivity rather than this
        // screen again.
        jumpIntent = getIntent();
        setTitleText("布置作业");
        if (null != jumpIntent)
            jumpIntent.setClass(this, ChooseGradeActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homeworktype_layout);
        ButterKnife.bind(this);
        initView();
        setupRecyclerView();
        initData();
        // Runs last because the request callbacks write into the adapter created by
        // setupRecyclerView.
        loadHomeworkTypes();
    }

    /**
     * The two fixed rows start the next screen directly; the TYPE_HANJIA row here has no subject
     * check.
     */
    @OnClick({R.id.ll_homework_normal, R.id.ll_homework_hanjia})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_homework_normal:
                jumpIntent.putExtra(JUMP_TYPE, TYPE_NORMAL);
                startActivity(jumpIntent);
                break;
            case R.id.ll_homework_hanjia:
                jumpIntent.putExtra(JUMP_TYPE, TYPE_HANJIA);
                startActivity(jumpIntent);
                break;
        }
    }
}
