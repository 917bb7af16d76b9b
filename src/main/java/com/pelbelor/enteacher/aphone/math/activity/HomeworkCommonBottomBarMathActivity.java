/*
 * Hosts one homework fragment above a math bottom bar, choosing the fragment from the optional
 * entities put into the launching intent. Callers start it through one of three static helpers,
 * each of which passes the item-type entity. onCreate binds the views and runs initView, which
 * reads the extras, sets the title and adds the fragment once. While started, the activity listens
 * on the default EventBus for ItemTypeEvent and forwards each event's type to the bottom bar.
 */
package com.pelbelor.enteacher.aphone.math.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkItemTypeEntity;
import com.pelbelor.enteacher.aphone.event.ItemTypeEvent;
import com.pelbelor.enteacher.aphone.homework.fragment.HomeworkFragmentFactory;
import com.pelbelor.enteacher.aphone.math.entity.CatalogByTypeMathEntity;
import com.pelbelor.enteacher.aphone.math.entity.CatalogLevelBaseEntity;
import com.pelbelor.enteacher.aphone.math.ui.HomeworkBottomBarMath;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import zhl.common.base.BaseFragment;
import zhl.common.base.BaseToolBarActivity;

/**
 * 数学类型界面
 */

public class HomeworkCommonBottomBarMathActivity extends BaseToolBarActivity {

    /**
     * Intent extra keys; the start helpers and initView must use the same strings, or the extras
     * read back as null.
     */
    private static final String ENTITY_KEY = "entity";
    private static final String COURSE_BY_TYPE_KEY = "key_course_by_type_entity";
    private static final String CATALOG_LEVEL_KEY = "key_catalog_level_baseentity";

    @BindView(R.id.bottom_bar)
    HomeworkBottomBarMath mBottomBar;

    /**
     * Opens the screen with only the item type, which leads initView to the factory's default
     * fragment.
     */
    public static void startWithEntity(Context context, HomeworkItemTypeEntity entity) {
        Intent intent = new Intent(context, HomeworkCommonBottomBarMathActivity.class);
        intent.putExtra(ENTITY_KEY, entity);
        context.startActivity(intent);
    }

    /**
     * Adding a course-by-type entity makes initView build the catalog-more fragment, unless a
     * catalog-level entity is also present.
     */
    public static void startWithCourse(Context context, HomeworkItemTypeEntity entity, CatalogByTypeMathEntity courseByTypeEntity) {
        Intent intent = new Intent(context, HomeworkCommonBottomBarMathActivity.class);
        intent.putExtra(ENTITY_KEY, entity);
        intent.putExtra(COURSE_BY_TYPE_KEY, courseByTypeEntity);
        context.startActivity(intent);
    }

    /**
     * A catalog-level entity takes precedence over every other extra when initView picks the
     * fragment.
     */
    public static void startWithCatalog(Context context, HomeworkItemTypeEntity entity, CatalogLevelBaseEntity catalogLevelBaseEntity) {
        Intent intent = new Intent(context, HomeworkCommonBottomBarMathActivity.class);
        intent.putExtra(ENTITY_KEY, entity);
        intent.putExtra(CATALOG_LEVEL_KEY, catalogLevelBaseEntity);
        context.startActivity(intent);
    }

    /**
     * Receives events only between onStart and onStop, while the activity is registered with
     * EventBus.
     */
    @Subscribe
    public void changePopItem(ItemTypeEvent event) {
        mBottomBar.selectType(event.type);
    }

    @Override
    public void initView() {
        // The item-type extra is required: its name is read for the title below, so a launch
        // without it throws a NullPointerException.
        HomeworkItemTypeEntity itemTypeEntity = (HomeworkItemTypeEntity) getIntent().getSerializableExtra(ENTITY_KEY);
        Serializable serializableBy = getIntent().getSerializableExtra(COURSE_BY_TYPE_KEY);
        Serializable serializableLevel = getIntent().getSerializableExtra(CATALOG_LEVEL_KEY);
        // Optional extras are cast only when present, leaving null to mean absent for the choice
        // below.
        CatalogByTypeMathEntity typeEntity = null;
        if (serializableBy != null) {
            typeEntity = (CatalogByTypeMathEntity) serializableBy;
        }
        CatalogLevelBaseEntity baseEntity = null;
        if (serializableLevel != null) {
            baseEntity = (CatalogLevelBaseEntity) serializableLevel;
        }
        HomeworkFragmentFactory factory = new HomeworkFragmentFactory();
        setTitleText(itemTypeEntity.name);
        BaseFragment fragment;
        // Precedence is catalog level, then course by type, then the plain item type; for example,
        // an intent from startWithCourse yields createCatalogMoreFragment.
        if (baseEntity != null) {
            fragment = factory.createCatalogLevelFragment(itemTypeEntity, baseEntity);
        } else if (typeEntity != null) {
            fragment = factory.createCatalogMoreFragment(itemTypeEntity, typeEntity);
        } else {
            fragment = factory.createFragment(itemTypeEntity);
        }
        // After recreation the fragment manager restores the earlier fragment into the frame, so a
        // new one is added only when the frame is empty; otherwise the freshly built fragment is
        // dropped.
        if (getSupportFragmentManager().findFragmentById(R.id.frameLayout) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.frameLayout, fragment).commit();
        }
    }

    @Override
    public void initData() {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks up the bottom bar
        // in the content view, and initView needs the frame layout to exist.
        setContentView(R.layout.activity_homework_common_bottom_math_bar);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads the bar's selected items each time the activity becomes visible, not just on
        // creation.
        mBottomBar.loadSelectedItems();
        // Registration here pairs with unregistration in onStop; registering again without that
        // unregister would make EventBus throw.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
