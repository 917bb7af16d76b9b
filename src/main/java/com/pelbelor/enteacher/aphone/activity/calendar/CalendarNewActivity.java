/*
 * Shows the teaching calendar screen by placing a MainCalendarFragment titled 教学日历 in the
 * content_calendar container when the activity is created.
 */
package com.pelbelor.enteacher.aphone.activity.calendar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.fragment.MainCalendarFragment;

import zhl.common.base.BaseActivity;

public class CalendarNewActivity extends BaseActivity {

    MainCalendarFragment mCalendarFragment;

    /**
     * Opens the screen with no extras; nothing is read from the intent.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CalendarNewActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_new);
        ButterKnife.bind(this);
        initView();
        addCalendarFragment();
    }

    public void initView() {

    }

    public void addCalendarFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // If the container already holds a MainCalendarFragment, as when the fragment manager has
        // restored it after the activity was recreated, that instance is reused instead of a
        // second one being added on top.
        if (fragmentManager.findFragmentById(R.id.content_calendar) instanceof MainCalendarFragment) {
            mCalendarFragment = (MainCalendarFragment) fragmentManager.findFragmentById(R.id.content_calendar);
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();//开启事务
        mCalendarFragment = MainCalendarFragment.newInstance("教学日历");
        transaction.add(R.id.content_calendar, mCalendarFragment);
        transaction.commit();
    }
}
