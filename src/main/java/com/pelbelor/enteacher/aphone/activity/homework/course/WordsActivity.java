/*
 * Shows the words of one course catalog as swipeable pages, one WordFragment per word. The catalog
 * entity arrives as an intent extra. initData checks it, and loadWords sends all of its material
 * ids plus the catalog id as a type-215 request. onRequestResult then replaces the shared words
 * list and refreshes the pager adapter, which reads that same list for its page count and pages.
 * The first load and every page change post a WordEvent with the shown word's id on the default
 * EventBus. The next button steps through the pages and turns into a "完成" button on the last one.
 */
package com.pelbelor.enteacher.aphone.activity.homework.course;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.homework.course.CatalogResourceEntity;
import com.pelbelor.enteacher.aphone.entity.homework.course.ReciteWordEntity;
import com.pelbelor.enteacher.aphone.eventbus.WordEvent;
import com.pelbelor.enteacher.aphone.fragment.homework.WordFragment;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;
import com.pelbelor.enteacher.aphone.ui.normal.HackyViewPager;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;
import com.pelbelor.enteacher.aphone.utils.palyer.MediaPlayerController;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import zhl.common.base.BaseFragment;
import zhl.common.base.BaseToolBarActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;
import zhl.common.utils.Logger;

/**
 * The unchecked suppression covers the cast of result.getT() to a typed word list in
 * onRequestResult.
 */
@SuppressWarnings("unchecked")
public class WordsActivity extends BaseToolBarActivity implements RequestCallback2 {

    @BindView(R.id.bt_next)
    Button mBtNext;
    @BindView(R.id.vp_words)
    HackyViewPager mVpWords;
    @BindView(R.id.sdv_guide)
    SimpleDraweeView mSdvGuide;
    @BindView(R.id.rl_loading)
    RequestLoadingView mRlLoading;

    /**
     * Starts at -1 and is read only in onRequestResult, where -1 lets the first word's event be
     * posted after loading.
     */
    private int currentPosition = -1;

    private WordPagerAdapter adapter;
    private List<BaseFragment> fragments;
    private CatalogResourceEntity catalogResource;
    /**
     * Starts as an empty list, so getCount and the next button see zero words before the reply
     * arrives. onRequestResult replaces it as a whole with the reply's list, and the check that
     * follows there allows that list to be null.
     */
    private List<ReciteWordEntity> words = new ArrayList<>();
    private ReciteWordEntity currentWord;

    /**
     * Turns on swiping and scrolling, then attaches the adapter. The listener keeps currentWord in
     * step with the visible page.
     */
    private void initViewPager() {
        mVpWords.setPagingEnabled(true);
        mVpWords.setPagingScroll(true);
        adapter = new WordPagerAdapter(getSupportFragmentManager());
        mVpWords.setAdapter(adapter);
        mVpWords.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentWord = words.get(position);
                // Audio from the page being left is stopped before the new word's event goes out.
                MediaPlayerController.getInstance().stop();
                // Type 1 plus the word id tells EventBus subscribers which word is now on screen.
                EventBus.getDefault().post(new WordEvent(1, words.get(position).id));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 加载本目录的单词
     */
    private void loadWords() {

        // Collects one material id per content entry, in content order; initData calls this only
        // when content is non-empty.
        List<Integer> materialIds = new ArrayList<>();
        for (int i = 0; i < catalogResource.content.size(); i++) {
            materialIds.add(catalogResource.content.get(i).material_id);
        }
        List<Integer> catalogIds = new ArrayList<>();
        catalogIds.add(catalogResource.course_catalog_id);

        mRlLoading.setBackgroundColor(getResources().getColor(R.color.question_gray_bg));
        // Retry resends the same request with the same captured id lists, showing the loading
        // state first.
        mRlLoading.setRetryListener(new RequestLoadingView.RetryListener() {
            @Override
            public void retry() {
                mRlLoading.showLoading("正在加载单词信息，请稍候");
                sendRequest(RequestFactory.create(215, materialIds, catalogIds), WordsActivity.this);
            }
        });
        mRlLoading.showLoading("正在加载单词信息，请稍候");
        // The reply comes back to this activity through onRequestResult or onRequestError.
        sendRequest(RequestFactory.create(215, materialIds, catalogIds), this);
    }


    /**
     * Puts the entity under "RESOURCE", the key initData reads back.
     */
    public static void start(Activity context, CatalogResourceEntity resourceEntity) {
        Intent intent = new Intent(context, WordsActivity.class);
        intent.putExtra("RESOURCE", resourceEntity);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        catalogResource = (CatalogResourceEntity) getIntent().getSerializableExtra("RESOURCE");
        // A missing extra or an empty content list shows a toast and closes the screen without
        // sending any request.
        if (catalogResource == null || catalogResource.content.size() == 0) {
            ToastUtils.show("没有资源，请稍候再试！");
            finish();
        } else {
            setTitleText(catalogResource.title);
            loadWords();
            initViewPager();
        }

        fragments = new ArrayList<>();
    }

    @Override
    public void onRequestError(Request2 request, String msg) {
        mRlLoading.showError(msg);
    }

    @Override
    public void onRequestResult(Request2 request, AbsResult result) {
        // Only request type 215 is handled; other types pass through with no effect.
        switch (request.getType()) {
            case 215:
                if (result.getR()) {
                    words = (List<ReciteWordEntity>) result.getT();
                    // Hands the new list to the loading view along with the message to show when
                    // there are no words.
                    mRlLoading.showDataOrEmpty(words, "暂时没有单词信息哦");
                    if (words != null && words.size() > 0) {
                        currentWord = words.get(0);
                        // Makes the pager re-read getCount from the list just assigned.
                        adapter.notifyDataSetChanged();
                        if (currentPosition == -1) {
                            // Posts the event for the word at position 0 here, so the first page
                            // also announces its word without needing a swipe.
                            EventBus.getDefault().post(new WordEvent(1, words.get(0).id));
                        }
                    }
                } else {
                    mRlLoading.showError(result.getMsg());
                }
                break;
        }
    }

    @Override
    public void initView() {
        // Both clicks are routed to this activity's onClick.
        mBtNext.setOnClickListener(this);
        mSdvGuide.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_next:
                // Once the label reads "完成", the next tap closes the screen.
                if ("完成".equals(mBtNext.getText().toString().trim())) {
                    finish();
                }

                // Advancing sets the pager item, which fires onPageSelected and its event. For
                // example, with 5 words, taps at positions 0 to 3 move forward one page each, and
                // a tap at position 4 only changes the label to "完成".
                if (mVpWords.getCurrentItem() < words.size() - 1) {
                    mVpWords.setCurrentItem(mVpWords.getCurrentItem() + 1);
                } else {
                    mBtNext.setText("完成");
                }
                break;
            case R.id.sdv_guide:
                // The guide image stays hidden for as long as this activity lives.
                v.setVisibility(View.GONE);
                break;
        }
        // Reports the click to the analytics helper after it has been handled.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Pages read the activity's words list directly, so the list must change together with
     * notifyDataSetChanged. FragmentPagerAdapter keeps fragments it has already created in the
     * FragmentManager and calls getItem only for positions that do not have one yet.
     */
    private class WordPagerAdapter extends FragmentPagerAdapter {

        WordPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return words.size();
        }

        @Override
        public Fragment getItem(int position) {
            Logger.log("pos" + position);
            // Builds a new WordFragment for the word at this position, passing the flag true.
            Fragment baseFragment = WordFragment.newInstance(words.get(position), true);

            return baseFragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_words);
        // Binding must follow setContentView and come before initView and initData, because both
        // of those use the bound views.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared player on destroy. onStop below only stops it, so playback ends
        // while the screen is not visible.
        MediaPlayerController.getInstance().release();
    }

    @Override
    protected void onStop() {
        super.onStop();
        MediaPlayerController.getInstance().stop();
    }
}
