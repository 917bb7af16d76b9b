/*
 * Hosts the home-school interaction screen, titled "家校互动", by placing a MainHomeSchoolFragment
 * into the content_home_school container. onCreate runs initView for the title and then initData
 * for the fragment. initData reuses a fragment the FragmentManager already holds in that container
 * and creates a new one only when none is found.
 */
package com.pelbelor.enteacher.aphone.activity.homeschool;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.fragment.MainHomeSchoolFragment;

import zhl.common.base.BaseToolBarActivity;

/**
 * @description 家校互动主页面
 */
public class MainHomeSchoolActivity extends BaseToolBarActivity {
    MainHomeSchoolFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_home_school);
        ButterKnife.bind(this);
        initView();
        initData();
    }


    @Override
    public void initView() {
        setTitleText("家校互动");
    }

    @Override
    public void initData() {
        FragmentManager fm = getSupportFragmentManager();
        // After the activity is recreated, the FragmentManager has already restored the fragment
        // into this container. Returning early avoids adding a second copy.
        fragment = (MainHomeSchoolFragment) fm.findFragmentById(R.id.content_home_school);
        if (fragment != null) {
            return;
        }
        FragmentTransaction beginTransaction = fm.beginTransaction();

        // The same title text is passed to the fragment's factory method.
        fragment = MainHomeSchoolFragment.newInstance("家校互动");
        // Added into content_home_school unless one was restored.
        beginTransaction.add(R.id.content_home_school, fragment);

        // commit is asynchronous, so the fragment is attached on a later main-thread pass rather
        // than before initData returns.
        beginTransaction.commit();
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, MainHomeSchoolActivity.class));
    }
}
