package com.pelbelor.enteacher.aphone.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonSyntaxException;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.me.JumpOpEntity;
import com.pelbelor.enteacher.aphone.entity.tim.TimTokenEntity;
import com.pelbelor.enteacher.aphone.poc.chat.TimTokenRequest;
import com.pelbelor.enteacher.aphone.eventbus.chat.ProfileChangeEvent;
import com.pelbelor.enteacher.aphone.fragment.MainCalendarNewFragment;
import com.pelbelor.enteacher.aphone.fragment.MainClassHelperFragment;
import com.pelbelor.enteacher.aphone.fragment.MainDataFragment;
import com.pelbelor.enteacher.aphone.fragment.MainDesignFragment;
import com.pelbelor.enteacher.aphone.fragment.MainHomeSchoolFragment;
import com.pelbelor.enteacher.aphone.fragment.MainMeFragment;
import com.pelbelor.enteacher.aphone.fragment.MainPGYFragment;
import com.pelbelor.enteacher.aphone.fragment.MainTeachingResearchFragment;
import com.pelbelor.enteacher.aphone.utils.JumpDispatcher;
import com.pelbelor.enteacher.aphone.utils.PermissionResultCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import zhl.common.base.BaseFragment;
import zhl.common.base.BaseView;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;
import zhl.common.utils.JsonHp;
import zhl.common.utils.PrefsUtils;

/**
 * Main screen: the tab pages under one tab bar. A page is added to the fragment manager the first
 * time its tab is chosen, then only shown and hidden.
 */
public class MainActivity extends BaseMainActivity implements MainClassHelperFragment.FragmentListener, BaseView {

    private static final String KEY_POSITION = "position";

    private final List<BaseFragment> fragments = new ArrayList<>();
    private BaseFragment currentFragment;
    private MainMeFragment meFragment;
    private TabLayout tabLayout;
    private PermissionResultCallback permissionsResultCallback;

    public static void start(Context context) {
        startWithPosition(context, 0);
    }

    /**
     * Opens the main screen on the tab at position (0 = home). An open main screen comes to the
     * front with the screens above it closed.
     */
    public static void startWithPosition(Context context, int position) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(KEY_POSITION, position);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Saved pages are not restored: the pages are made anew below and would lie over them.
        super.onCreate(null);
        setContentView(R.layout.activity_main);
        String[] titles = getResources().getStringArray(R.array.main_tab_titles);
        meFragment = MainMeFragment.newInstance(titles[7]);
        fragments.add(MainClassHelperFragment.newInstance(titles[0]));
        fragments.add(MainCalendarNewFragment.newInstance(titles[1]));
        fragments.add(MainDesignFragment.newInstance(titles[2]));
        fragments.add(MainHomeSchoolFragment.newInstance(titles[3]));
        fragments.add(MainDataFragment.newInstance(titles[4]));
        fragments.add(MainPGYFragment.newInstance(titles[5]));
        fragments.add(MainTeachingResearchFragment.newInstance(titles[6]));
        fragments.add(meFragment);
        tabLayout = (TabLayout) findViewById(R.id.tl_main);
        for (String title : titles) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switchFragment(fragments.get(tab.getPosition()));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        selectTab(getIntent().getIntExtra(KEY_POSITION, 0));
        openStoredJump();
    }

    /**
     * A push that started the app left its jump under KEY_OPEN_AD_INFO (the push receivers,
     * PopupPushActivity); it opens once over this screen and is cleared.
     */
    private void openStoredJump() {
        String jump = PrefsUtils.getString(this, "KEY_OPEN_AD_INFO");
        PrefsUtils.remove(this, "KEY_OPEN_AD_INFO");
        try {
            JumpDispatcher.jump(this, JsonHp.getGson().fromJson(jump, JumpOpEntity.class), false);
        } catch (JsonSyntaxException e) {
            // A link's query, which GuideActivity keeps under the same key, is no jump.
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        selectTab(intent.getIntExtra(KEY_POSITION, 0));
    }

    private void selectTab(int position) {
        tabLayout.getTabAt(position).select();
        // The first tab starts selected, so select() fires no event for it.
        switchFragment(fragments.get(position));
    }

    private void switchFragment(BaseFragment target) {
        if (currentFragment == target) {
            return;
        }
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        if (target.isAdded()) {
            transaction.show(target);
        } else {
            transaction.add(R.id.fl_main_content, target);
        }
        transaction.commit();
        currentFragment = target;
    }

    /**
     * Shows the dialog for the teacher's audit state (not submitted, under review, rejected), the
     * one the "me" page shows; that page is added hidden first if it was never opened.
     */
    public void showUnauditedTip() {
        if (!meFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_main_content, meFragment).hide(meFragment).commitNow();
        }
        meFragment.checkCertificateStatus();
    }

    public void showNotAuditedTip() {
        showUnauditedTip();
    }

    @Override
    public void onAuditRequired() {
        showUnauditedTip();
    }

    /**
     * Signs in to IM with the cached token, or fetches the token first. The outcome reaches the
     * pages as a ProfileChangeEvent (2 signed in, 1 failed).
     */
    public void loginImSdk() {
        if (App.getTimToken() != null) {
            App.loginTim();
            return;
        }
        sendRequest(new TimTokenRequest().createRequest(), new RequestCallback2() {
            @Override
            public void onSuccess(Request2 request, AbsResult result) {
                if (result.getR() && result.getT() != null) {
                    App.setTimToken((TimTokenEntity) result.getT());
                    App.loginTim();
                } else {
                    EventBus.getDefault().post(new ProfileChangeEvent(1));
                }
            }

            @Override
            public void onFailure(Request2 request, String msg) {
                EventBus.getDefault().post(new ProfileChangeEvent(1));
            }
        });
    }

    public void setPermissionsResultCallback(PermissionResultCallback callback) {
        this.permissionsResultCallback = callback;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionsResultCallback != null) {
            permissionsResultCallback.onPermissionResult(requestCode, permissions, grantResults);
        }
    }
}
