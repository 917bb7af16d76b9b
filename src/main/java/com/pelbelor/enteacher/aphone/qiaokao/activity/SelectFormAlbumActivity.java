/*
 * Lets the user pick a resource from one of several tabs, each a TeacherHomeWorksFragment in a
 * different mode, and sets the title from the page function code in the launch intent. onCreate
 * binds views and registers with EventBus, then runs initData before initView, because the title
 * switch and the fragments need pageFunction already read. Checking a tab shows its fragment and
 * scrolls the tab strip to centre it. initView checks the first tab, which creates the first
 * fragment. A VideoCoverEvent or CoursewareEvent closes the screen.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.eventbus.CoursewareEvent;
import com.pelbelor.enteacher.aphone.qiaokao.eventbus.VideoCoverEvent;
import com.pelbelor.enteacher.aphone.qiaokao.fragment.TeacherHomeWorksFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

import zhl.common.base.BaseToolBarActivity;

public class SelectFormAlbumActivity extends BaseToolBarActivity {

    /**
     * 作业TAB列表
     */
    @BindView(R.id.rg_tab)
    RadioGroup rgTab;

    /**
     * 已添加的作业列表
     */
    private List<Fragment> fragments;
    /**
     * key of the page function code passed by intent, value of this key is set by invoker
     */
    private static final String PAGE_FUNCTION_KEY = "KEY_PAGE_FUNCTION";
    /**
     * 从专辑视频选择
     */
    public static final int TYPE_ALBUM = 1;

    /**
     * 选择讲解课件
     */
    public static final int TYPE_COURSEWARE = 2;

    /**
     * Read from the intent in initData; it is TYPE_ALBUM, TYPE_COURSEWARE, or 0 when launched
     * through start.
     */
    private int pageFunction;

    public static void launch(Context context, int pageFunction) {
        Intent intent = new Intent(context, SelectFormAlbumActivity.class);
        intent.putExtra(PAGE_FUNCTION_KEY, pageFunction);
        context.startActivity(intent);
    }


    @Override
    public void initView() {

        // Any other value, including the 0 that start produces, gets the generic title.
        switch (pageFunction){
            case TYPE_ALBUM:
                setTitleText("从专辑视频选择");
                break;
            case TYPE_COURSEWARE:
                setTitleText("选择讲解课件");
                break;
            default:
                setTitleText("选择资源");
                break;

        }

        rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            // Cached on the first check, half of the scroll view's measured width, that is, the x
            // of its centre.
            private int halfWidth;

            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                RadioButton selectButton = group.findViewById(checkedId);
                // The child index is the tab position that showTabFragment maps to a fragment
                // mode.
                int selectPosition = group.indexOfChild(selectButton);

                showTabFragment(selectPosition);

                if (group.getParent() instanceof HorizontalScrollView) {
                    HorizontalScrollView scrollView = (HorizontalScrollView) group.getParent();
                    if (halfWidth == 0) {
                        halfWidth = scrollView.getMeasuredWidth() / 2;
                    }
                    int scrollPosition = scrollView.getScrollX();
                    int selectHalfWidth = selectButton.getWidth() / 2;
                    // Scrolls so the button's centre meets the view's centre. Example: left 300,
                    // scrollX 100, button width 120 (half 60), view width 360 (half 180) gives a
                    // scroll of 300-100+60-180 = 80.
                    scrollView.smoothScrollBy(selectButton.getLeft() - scrollPosition + selectHalfWidth - halfWidth, 0);
                }
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });

        ((RadioButton) rgTab.getChildAt(0)).setChecked(true);

    }

    /**
     * Passes no page function, so pageFunction becomes 0 and the generic title is used.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SelectFormAlbumActivity.class);
        context.startActivity(intent);
    }


    @Override
    public void initData() {
        pageFunction = getIntent().getIntExtra(PAGE_FUNCTION_KEY, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qk_activity_add_dynamic_by_album);
        ButterKnife.bind(this);
        // Registered before initView so the sticky close events can reach this screen.
        // Unregistered in onDestroy.
        EventBus.getDefault().register(this);
        initData();
        initView();
    }

    /**
     * 显示 TAB FRAGMENT
     *
     * @param position tab position
     */
    private void showTabFragment(int position) {
        // Built on the first call. Fragments that the fragment manager restored after recreation
        // are found by their tab-text tags and collected so they can be hidden later.
        if (fragments == null) {
            fragments = new ArrayList<>(rgTab.getChildCount());
            for (int i = 0; i < rgTab.getChildCount(); i++) {
                Fragment restored = getSupportFragmentManager().findFragmentByTag(((RadioButton) rgTab.getChildAt(i)).getText().toString());
                if (restored != null && !fragments.contains(restored)) {
                    fragments.add(restored);
                }
            }
        }

        RadioButton radioButton = (RadioButton) rgTab.getChildAt(position);
        String tabTag = radioButton.getText().toString();

        // The tag is the radio button's text, so two tabs with the same label would share one
        // fragment.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tabTag);
        if (fragment == null) {
            Fragment selectedFragment = null;
            // Tab positions 0, 1, 2 and 3 map to modes 1, 2, 3 and 6; any other position gets mode
            // 4.
            switch (position) {
                case 0:
                    selectedFragment = TeacherHomeWorksFragment.newInstanceWithMode(1, pageFunction);
                    break;
                case 1:
                    selectedFragment = TeacherHomeWorksFragment.newInstanceWithMode(2, pageFunction);
                    break;
                case 2:
                    selectedFragment = TeacherHomeWorksFragment.newInstanceWithMode(3, pageFunction);
                    break;
                case 3:
                    selectedFragment = TeacherHomeWorksFragment.newInstanceWithMode(6, pageFunction);
                    break;
                default:
                    selectedFragment = TeacherHomeWorksFragment.newInstanceWithMode(4, pageFunction);
                    break;
            }
            // Only restored or created fragments enter the list, so it is not necessarily in tab order.
            fragments.add(selectedFragment);
            // Hides every other known fragment in the same transaction that adds the new one, so
            // only the selected tab is visible.
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            for (int i = 0; i < fragments.size(); i++) {
                Fragment hideFragment = fragments.get(i);
                if (hideFragment != null && hideFragment != selectedFragment) {
                    fragmentTransaction.hide(hideFragment);
                }
            }
            fragmentTransaction.add(R.id.fl_container, selectedFragment, tabTag);
            fragmentTransaction.commit();
        } else {
            // The fragment already exists, so it is shown rather than re-added, again with the
            // others hidden.
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            for (int i = 0; i < fragments.size(); i++) {
                Fragment hideFragment = fragments.get(i);
                if (hideFragment != null && hideFragment != fragment) {
                    fragmentTransaction.hide(hideFragment);
                }
            }
            fragmentTransaction.show(fragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky, so a VideoCoverEvent already posted is delivered on register and closes the screen
     * just as a new one would.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void closeByAlbumSelector(VideoCoverEvent videoCoverEvent) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void closeBySelectCoursewareEvent(CoursewareEvent coursewareEvent){
        finish();
    }

}
