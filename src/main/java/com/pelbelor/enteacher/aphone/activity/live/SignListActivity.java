/*
 * Shows a live session's sign-in list in two tabs, signed and unsigned. Each tab is a
 * SignListFragment built from the same live id, status and number passed in the launch intent.
 * start packs those three ints into extras. onCreate binds views, wires the listeners, then builds
 * the fragments and checks the first tab, which fires the radio listener and shows the signed
 * list. Tabs swap through switchFragment, which hides the visible fragment and adds or shows the
 * other, so both fragments stay alive and keep their state.
 */
package com.pelbelor.enteacher.aphone.activity.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.fragment.yunjiaoyan.live.SignListFragment;

import zhl.common.base.BaseActivity;
import zhl.common.base.BaseFragment;

public class SignListActivity extends BaseActivity {
    /**
     * Extra keys shared by start and initData. Both must use the same constants, or initData reads
     * 0 for every value.
     */
    private static final String EXTRA_LIVE_ID= "KEY_FIRST";
    private static final String EXTRA_LIVE_STATUS = "KEY_TWO";
    private static final String EXTRA_LIVE_NO = "KEY_THREE";
    @BindView(R.id.img_signlist_back)
    ImageView imgSignlistBack;

    @BindView(R.id.rbtn_livesign_finish)
    RadioButton rbtnLivesignFinish;
    @BindView(R.id.rbtn_livesign_unfinish)
    RadioButton rbtnLivesignUnfinish;
    @BindView(R.id.rg_livesign)
    RadioGroup rgLivesign;

    @BindView(R.id.fl_signlist)
    FrameLayout flSignlist;
    SignListFragment finishedFragment;
    SignListFragment unfinishedFragment;
    private BaseFragment currentFragment;

    /**
     * Does nothing when the target is already current. A target not yet added is added into the
     * frame, hiding the current fragment if there is one. A target already added is only shown, so
     * switching back does not recreate it. currentFragment is updated last so the next call hides
     * the right fragment.
     */
    private void switchFragment(BaseFragment targetFragment) {
        if (currentFragment != targetFragment) {
            if (!targetFragment.isAdded()) {
                // 隐藏当前的Fragment，显示下一个
                if (currentFragment != null) {
                    getSupportFragmentManager().beginTransaction().hide(currentFragment).add(R.id.fl_signlist, targetFragment).commit();
                } else {
                    getSupportFragmentManager().beginTransaction().add(R.id.fl_signlist, targetFragment).commit();
                }
            } else {
                getSupportFragmentManager().beginTransaction().hide(currentFragment).show(targetFragment).commit();
            }
            currentFragment = targetFragment;
        }
    }

    private void initData(){
        // Missing extras default to 0.
        int live_id = getIntent().getIntExtra(EXTRA_LIVE_ID,0);
        int live_status = getIntent().getIntExtra(EXTRA_LIVE_STATUS,0);
        int live_no = getIntent().getIntExtra(EXTRA_LIVE_NO,0);
        finishedFragment = SignListFragment.newInstance(SignListFragment.TYPE_SIGNED,live_id,live_status,live_no);
        unfinishedFragment = SignListFragment.newInstance(SignListFragment.TYPE_UNSIGNED,live_id,live_status,live_no);
        // Checking the first button triggers the listener set in initView, which switches to
        // finishedFragment. This is why initView must run before initData, and why both fragments
        // are created above before this call.
        rgLivesign.check(R.id.rbtn_livesign_finish);

    }

    public static void start(Context mContext,int live_id,int live_status, int live_no){
        Intent intent = new Intent(mContext, SignListActivity.class);
        intent.putExtra(EXTRA_LIVE_ID,live_id);
        intent.putExtra(EXTRA_LIVE_STATUS,live_status);
        intent.putExtra(EXTRA_LIVE_NO,live_no);
        mContext.startActivity(intent);
    }

    private void initView(){
        imgSignlistBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        rgLivesign.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.rbtn_livesign_finish:
                        switchFragment(finishedFragment);
                        break;
                    case R.id.rbtn_livesign_unfinish:
                        switchFragment(unfinishedFragment);
                        break;
                    default:
                        break;
                }
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signlist_layout);
        ButterKnife.bind(this);
        initView();
        initData();

    }
}
