/*
 * Builds the recommend-article screen in two phases. onCreate resets the shared article selection
 * and registers for selection events; then one tag request fills a ViewPager with a
 * RecommendArticleFragment per tag, each tab titled by the tag's name. The share button's enabled
 * state mirrors CurrentArticleHolder and is re-read on every ArticleSelectChangedEvent. A tap
 * without a selection only shows a toast; otherwise ShareArticleDialog gets the class id and the
 * showHyw flag. onDestroy undoes the registration and clears the selection again.
 */
package com.pelbelor.enteacher.aphone.activity.homeschool;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.adapter.MainPagerAdapter;
import com.pelbelor.enteacher.aphone.dialog.ShareArticleDialog;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassListEntity;
import com.pelbelor.enteacher.aphone.entity.homeschool.ArticleTagEntity;
import com.pelbelor.enteacher.aphone.eventbus.ArticleSelectChangedEvent;
import com.pelbelor.enteacher.aphone.fragment.homeschool.RecommendArticleFragment;
import com.pelbelor.enteacher.aphone.poc.school.ArticleTags;
import com.pelbelor.enteacher.aphone.utils.CurrentArticleHolder;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.base.BaseFragment;
import zhl.common.base.BaseToolBarActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestCallback2;

/**
 * Articles to recommend to a class's parents: one tab per article tag, each a
 * {@link RecommendArticleFragment}. The article picked in a tab is kept in CurrentArticleHolder;
 * the share button opens {@link ShareArticleDialog} for it.
 */
public class RecommendArticleActivity extends BaseToolBarActivity implements RequestCallback2 {
    /**
     * Serializable ClassListEntity; only its class_id is read, and a missing extra shares with
     * class id 0.
     */
    public static final String EXTRA_CLASS = "CLASS";
    /** Whether the class has parents listed, so the article can also be sent to the class group. */
    public static final String EXTRA_SHOW_HYW = "SHOW_HYW";

    private ClassListEntity classEntity;
    private boolean showHyw;

    private TabLayout tlArticleTag;
    private ViewPager vpArticle;
    private TextView tvShare;

    public static void start(Context context, ClassListEntity classEntity, boolean showHyw) {
        Intent intent = new Intent(context, RecommendArticleActivity.class);
        intent.putExtra(EXTRA_CLASS, classEntity);
        intent.putExtra(EXTRA_SHOW_HYW, showHyw);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_article);
        classEntity = (ClassListEntity) getIntent().getSerializableExtra(EXTRA_CLASS);
        showHyw = getIntent().getBooleanExtra(EXTRA_SHOW_HYW, false);
        // A selection left from an earlier visit must not be shared from this one.
        CurrentArticleHolder.getInstance().clear();
        // Registered before any page exists, so the button follows selections from the first page
        // on; paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        // initView reads the holder, so it runs after the clear above and the button starts
        // disabled.
        initView();
        initData();
    }

    @Override
    public void initView() {
        setTitleText("推荐文章");
        tlArticleTag = findViewById(R.id.tl_article_tag);
        vpArticle = findViewById(R.id.vp_article);
        tvShare = findViewById(R.id.tv_share_article);
        tvShare.setOnClickListener(this);
        tvShare.setEnabled(CurrentArticleHolder.getInstance().hasArticle());
    }

    @Override
    public void initData() {
        showLoadingDialog();
        sendRequest(new ArticleTags().getArticleTags(), this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_share_article) {
            // Checked again at tap time because the holder, not the button state, decides what is
            // shared.
            if (!CurrentArticleHolder.getInstance().hasArticle()) {
                ToastUtils.showTextToast("请选择文章");
                return;
            }
            ShareArticleDialog.newInstance(classEntity == null ? 0 : classEntity.class_id, showHyw)
                    .show(getSupportFragmentManager());
        }
    }

    @Override
    public void onRequestSuccess(Request2 request, AbsResult result) {
        hideLoadingDialog();
        // A refused answer shows the server message and leaves the pager without pages.
        if (!result.getR()) {
            ToastUtils.showTextToast(result.getMsg());
            return;
        }
        List<ArticleTagEntity> tags = (List<ArticleTagEntity>) result.getT();
        // A null tag list also leaves the pager empty, silently.
        if (tags == null) {
            return;
        }
        List<BaseFragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        // fragments and titles grow in step, so title i names page i; for example, tags [A, B]
        // give two tabs labelled A and B.
        for (ArticleTagEntity tag : tags) {
            fragments.add(RecommendArticleFragment.newInstance(tag));
            titles.add(tag.name);
        }
        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager(), fragments);
        adapter.setTitles(titles);
        vpArticle.setAdapter(adapter);
        // Called after setAdapter, so the tab bar builds its tabs from the adapter just set.
        tlArticleTag.setupWithViewPager(vpArticle);
    }

    @Override
    public void onRequestFailed(Request2 request, String msg) {
        hideLoadingDialog();
        ToastUtils.showTextToast(msg);
    }

    /**
     * MAIN delivers on the UI thread, which the setEnabled call needs; the event itself is not
     * read, only the holder.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onArticleSelectChanged(ArticleSelectChangedEvent event) {
        tvShare.setEnabled(CurrentArticleHolder.getInstance().hasArticle());
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super so no event reaches the screen while it is torn down; clearing
        // keeps a selection from outliving the screen.
        EventBus.getDefault().unregister(this);
        CurrentArticleHolder.getInstance().clear();
        super.onDestroy();
    }
}
