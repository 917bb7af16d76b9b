/*
 * Lets the teacher choose which students homework goes to: all of them, only those with a student
 * number, or only those without one. The stored choice is read per user from preferences under
 * "KEY_HOMEWORK_SETTING" plus the user id and shown as a check mark on one of three rows. Each tap
 * changes the choice in memory only. On save, the choice is written back and a MarkerEventC is
 * posted on the default EventBus, but only when it differs from the stored value; the screen then
 * closes. ChooseGroupActivity reads the same key to filter students.
 */
package com.pelbelor.enteacher.aphone.activity.homework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.eventbus.MarkerEventC;
import com.pelbelor.enteacher.aphone.utils.EventTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import zhl.common.base.BaseToolBarActivity;
import zhl.common.oauth.OauthApplicationLike;
import zhl.common.utils.PrefsUtils;

public class ChooseHomeworkSettingActivity extends BaseToolBarActivity {

    // 布置作业对象设置类型
    public static final int SETTING_ALL_STUDENTS = 1;
    /**
     * Row positions 0, 1 and 2 map to the values 1, 2 and 3 in initView's click handler.
     */
    public static final int SETTING_WITH_NUMBER = 2;
    public static final int SETTING_WITHOUT_NUMBER = 3;


    private RecyclerView recyclerView;
    MyAdapter adapter;

    TextView tvFilter;

    /**
     * The choice made on screen; it reaches preferences only when saved.
     */
    private int selectedSetting;


    public static void start(Context context) {
        Intent intent = new Intent(context, ChooseHomeworkSettingActivity.class);
        context.startActivity(intent);
    }


    @Override
    public void initData() {
        setTitleText("筛选");
        // Save compares against the stored value, so an unchanged choice just closes the screen
        // without posting an event.
        findViewById(R.id.btn_homworksetting_save).setOnClickListener(v -> {
            EventTracker.trackEvent("QuJiaoTASetUpPageSaveBtn");
            int old = PrefsUtils.getInt(ChooseHomeworkSettingActivity.this, "KEY_HOMEWORK_SETTING" + OauthApplicationLike.getUserId(), SETTING_ALL_STUDENTS);
            if(selectedSetting == old) {
                finish();
            } else {
                PrefsUtils.putInt(ChooseHomeworkSettingActivity.this, "KEY_HOMEWORK_SETTING" + OauthApplicationLike.getUserId(), selectedSetting);
                EventBus.getDefault().post(new MarkerEventC());
                finish();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Example: a stored 2 checks row 1. Any value other than 1 or 2 checks row 2, while
        // selectedSetting keeps the stored value.
        int option = PrefsUtils.getInt(this, "KEY_HOMEWORK_SETTING" + OauthApplicationLike.getUserId(), SETTING_ALL_STUDENTS);
        selectedSetting = option;
        if(option == SETTING_ALL_STUDENTS) {
            adapter.setCurrentPosition(0);
        } else if(option == SETTING_WITH_NUMBER) {
            adapter.setCurrentPosition(1);
        } else {
            adapter.setCurrentPosition(2);
        }
    }

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.recyclerview_choosehomeworksetting);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        List<String> contents = new ArrayList<>();
        contents.add("给全部学生布置作业");
        contents.add("只给已设置学号的学生布置");
        contents.add("只给未设置学号的学生布置");

        // Starts with no row checked (-1); initData then sets the real position.
        adapter = new MyAdapter(R.layout.item_choosehomeworksetting_layout,contents,-1);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
                adapter.setCurrentPosition(position);
                // Tracking failures are swallowed, so selectedSetting below is still updated.
                try {
                    HashMap<String,Object> map = new HashMap<>();
                    map.put("ScreenType",adapter.getItem(position));
                    EventTracker.trackEventWithParams("QuJiaoTASHomewokSetUpPage",map);
                }catch (Exception e){

                }

                // Positions outside 0 to 2 leave selectedSetting unchanged.
                if(position == 0) {
                    selectedSetting = SETTING_ALL_STUDENTS;
                } else if(position == 1) {
                    selectedSetting = SETTING_WITH_NUMBER;
                } else if(position == 2) {
                    selectedSetting = SETTING_WITHOUT_NUMBER;
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choosehomeworksetting_layout);
        initView();
        // initData runs after initView because it sets the check mark on the adapter that initView
        // creates.
        initData();
    }



    /**
     * Shows each option string, with a check image on the row at currentPosition.
     */
    public class MyAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        /**
         * -1 matches no adapter position, so no row is checked.
         */
        private int currentPosition = -1;

        public MyAdapter(@Nullable List<String> data) {
            super(data);
        }

        public MyAdapter(int layoutResId) {
            super(layoutResId);
        }

        public MyAdapter(int layoutResId, @Nullable List<String> data, int currentPosition) {
            super(layoutResId,data);
            this.currentPosition = currentPosition;
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            TextView nameTxt = helper.getView(R.id.tv_choosehomeworksetting_name);
            ImageView okImg = helper.getView(R.id.img_choosehomeworksetting_ok);
            nameTxt.setText(item);
            // INVISIBLE rather than GONE keeps the image's space, so a row has the same layout
            // whether it is checked or not.
            if(currentPosition == helper.getAdapterPosition()) {
                okImg.setVisibility(View.VISIBLE);
            } else {
                okImg.setVisibility(View.INVISIBLE);
            }
        }

        public void setCurrentPosition(int currentPosition) {
            this.currentPosition = currentPosition;
            // Redraws every row, so the old check mark is cleared when the new one is drawn.
            notifyDataSetChanged();
        }
    }
}
