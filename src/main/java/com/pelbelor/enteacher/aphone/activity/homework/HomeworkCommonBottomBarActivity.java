/*
 * Hosts one homework fragment above a HomeworkBottomBar. initView reads a required
 * HomeworkItemTypeEntity and an optional CourseByTypeEntity from the intent and asks
 * HomeworkFragmentFactory for a resource-type fragment, or for a detail fragment when the course
 * entity is present. While started, the activity is registered on the default EventBus and moves
 * the bottom bar's selection whenever a HomeworkTypeEvent arrives.
 */
package com.pelbelor.enteacher.aphone.activity.homework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.homework.CourseByTypeEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkItemTypeEntity;
import com.pelbelor.enteacher.aphone.eventbus.HomeworkTypeEvent;
import com.pelbelor.enteacher.aphone.ui.HomeworkBottomBar;
import com.pelbelor.enteacher.aphone.utils.homework.HomeworkFragmentFactory;

import java.io.Serializable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

import zhl.common.base.BaseFragment;
import zhl.common.base.BaseToolBarActivity;

public class HomeworkCommonBottomBarActivity extends BaseToolBarActivity{
    private static final String ENTITY_KEY = "entity";
    private static final String COURSE_BY_TYPE_KEY = "key_course_by_type_entity";

    @BindView(R.id.bottom_bar) HomeworkBottomBar mBottomBar;

    public static void startWithEntity(Context context, HomeworkItemTypeEntity entity){
        Intent intent = new Intent(context, HomeworkCommonBottomBarActivity.class);
        intent.putExtra(ENTITY_KEY, entity);
        context.startActivity(intent);
    }

    public static void startWithCourseEntity(Context context, HomeworkItemTypeEntity entity, CourseByTypeEntity courseByTypeEntity) {
        Intent intent = new Intent(context, HomeworkCommonBottomBarActivity.class);
        intent.putExtra(ENTITY_KEY, entity);
        intent.putExtra(COURSE_BY_TYPE_KEY, courseByTypeEntity);
        context.startActivity(intent);
    }

    @Subscribe
    public void changePopItem(HomeworkTypeEvent typeEvent){
        mBottomBar.selectType(typeEvent.type);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // The entity is required: setTitleText(entity.name) dereferences it, so a launch without
        // it fails.
        HomeworkItemTypeEntity entity = (HomeworkItemTypeEntity) getIntent().getSerializableExtra(ENTITY_KEY);
        Serializable serializableExtra = getIntent().getSerializableExtra(COURSE_BY_TYPE_KEY);
        CourseByTypeEntity courseByTypeEntity = (serializableExtra != null ? (CourseByTypeEntity) serializableExtra : null);

        HomeworkFragmentFactory factory = new HomeworkFragmentFactory();
        setTitleText(entity.name);
        // Having a course entity is what picks the detail fragment over the one chosen by resource
        // type.
        BaseFragment fragment = courseByTypeEntity == null ? factory.createFragmentByResourceType(entity) : factory.createDetailFragment(entity, courseByTypeEntity);
        // After recreation the fragment manager has already restored the earlier fragment into
        // frameLayout, so adding is skipped to avoid a second copy.
        if (getSupportFragmentManager().findFragmentById(R.id.frameLayout) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.frameLayout, fragment).commit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_common_bottom_bar);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Refreshes the bar's selection each time the screen becomes visible again, before events
        // start arriving.
        mBottomBar.reloadSelected();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Paired with the register in onStart; EventBus throws if the same subscriber registers
        // twice, which this pairing prevents.
        EventBus.getDefault().unregister(this);
    }
}
