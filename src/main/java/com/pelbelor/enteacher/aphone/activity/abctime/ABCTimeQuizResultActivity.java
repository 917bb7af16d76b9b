/*
 * Shows the outcome of a finished quiz in landscape: a score, the questions' labels in pages of
 * five, and a list of recommended books fetched from the server. onCreate injects views and wires
 * the arrows, then initData reads the book and result from the intent, draws the score, builds
 * both adapters and sends the recommendation request. The request reply arrives in
 * onRequestSuccess or onRequestFailed, which fill the recommendation list or show a toast. Tapping
 * a recommendation opens that book's info screen by id.
 */
package com.pelbelor.enteacher.aphone.activity.abctime;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.abctime.ABCTimeBookEntity;
import com.pelbelor.enteacher.aphone.entity.abctime.ABCTimeQuizEntity;
import com.pelbelor.enteacher.aphone.entity.abctime.ABCTimeQuizResultEntity;
import com.pelbelor.enteacher.aphone.entity.abctime.QuizRecommendationEntity;
import com.pelbelor.enteacher.aphone.fragment.abctime.QuizResultLabelsFragment;
import com.pelbelor.enteacher.aphone.ui.abctime.ABCTimeTitleBar;

import image.fresco.FrescoHelper;

import java.util.ArrayList;
import java.util.List;

import zhl.common.base.BaseActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

public class ABCTimeQuizResultActivity extends BaseActivity implements RequestCallback2{


    @ViewInject(R.id.title_bar)
    ABCTimeTitleBar titleBar;
    @ViewInject(R.id.tv_result)
    TextView scoreText;
    @ViewInject(R.id.iv_left)
    ImageView leftArrow;
    @ViewInject(R.id.iv_right)
    ImageView rightArrow;
    @ViewInject(R.id.vp_labels)
    ViewPager labelsPager;
    @ViewInject(R.id.rv_recommend)
    RecyclerView recommendList;

    /**
     * Kept as a field because onClick needs its page count to stop the right arrow on the last
     * page.
     */
    private LabelsPagerAdapter labelsAdapter;

    private RecommendAdapter recommendAdapter;

    public static final String EXTRA_BOOK = "BOOK";

    public static final String EXTRA_RESULT = "RESULT";

    private ABCTimeBookEntity book;

    private ABCTimeQuizResultEntity result;

    private void loadRecommendations(){
        // Request type 57 carries the book's id, cid and sid plus the score from the passed-in
        // result; onRequestSuccess matches the reply by the same 57.
        Request2 recommendations = RequestFactory.create(57, book.id, book.cid, book.sid, result.score);
        sendRequest(recommendations, this);
    }

    /**
     * Null until a successful reply; the adapter is created with this value before the request is
     * sent.
     */
    private List<QuizRecommendationEntity> recommendations;
    private void initRecommendList(){
        recommendAdapter = new RecommendAdapter(recommendations);
        recommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Read from the adapter's current data, which after a successful reply is the list
                // given to setNewData.
                QuizRecommendationEntity entity = (QuizRecommendationEntity) adapter.getData().get(position);
                ABCTimeBookInfoActivity.startWithBookId(context, entity.id);
            }
        });
        // No orientation is given, so the recommendations stack vertically.
        recommendList.setLayoutManager(new LinearLayoutManager(context));
        recommendList.setAdapter(recommendAdapter);
    }

    private class RecommendAdapter extends BaseQuickAdapter<QuizRecommendationEntity, BaseViewHolder>{

        RecommendAdapter(List<QuizRecommendationEntity> data) {
            super(R.layout.item_quiz_result_recommend, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, QuizRecommendationEntity item) {
            helper.setText(R.id.tv_name, item.book_name);
            SimpleDraweeView cover = (SimpleDraweeView) helper.getView(R.id.sdv_img);
            cover.setImageURI(FrescoHelper.httpUri(item.pic));
        }
    }

    private void initLabelsPager(){
        labelsAdapter = new LabelsPagerAdapter(getSupportFragmentManager());
        labelsPager.setAdapter(labelsAdapter);
    }

    // shows the questions' labels pageSize at a time
    private class LabelsPagerAdapter extends FragmentPagerAdapter{

        /**
         * Five labels per page; getCount and getItem both derive their ranges from it.
         */
        int pageSize = 5;

        LabelsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            if (book!=null && book.quiz!=null){
                // Ceiling division: 12 questions give 12 % 5 = 2, so 12 / 5 + 1 = 3 pages; 10
                // questions give exactly 2.
                return book.quiz.size() % pageSize == 0 ? book.quiz.size()/pageSize : book.quiz.size()/pageSize+1;
            }
            return 0;
        }

        @Override
        public Fragment getItem(int position) {
            int startIndex = position * pageSize;
            int endIndex;
            // Example with 12 questions: page 0 covers 0 to 5, since 12 > 5; page 2 starts at 10,
            // 12 > 15 fails, so it ends at 12 and holds two questions.
            if (book.quiz.size() > startIndex + pageSize){
                endIndex = startIndex + pageSize;
            }
            else {
                endIndex = book.quiz.size();
            }
            // The slice is copied into a new ArrayList, which is what newInstance receives.
            ArrayList<ABCTimeQuizEntity> subList = new ArrayList<>();
            for (int i=startIndex; i<endIndex; i++){
                subList.add(book.quiz.get(i));
            }
            return QuizResultLabelsFragment.newInstance(position, subList);
        }
    }

    private void showScore(){
        int score = 0;
        // The score shown is counted from each question's is_right flag, not taken from result;
        // every question needs a non-null user_answer.
        for (ABCTimeQuizEntity quiz: book.quiz){
            if (quiz.user_answer.is_right == 1){
                score++;
            }
        }
        String text = score+"/"+book.quiz.size();
        SpannableString spannableString = new SpannableString(text);
        // Example: 3 right of 5 gives "3/5"; only the characters after the last slash, here "5",
        // are set to 13 dp.
        spannableString.setSpan(new AbsoluteSizeSpan(13, true), text.lastIndexOf("/")+1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        scoreText.setText(spannableString);
    }

    private void bindTitleBar(){
        titleBar.setBook(book);
    }

    public static void start(Context context, ABCTimeBookEntity book, ABCTimeQuizResultEntity result){
        Intent start = new Intent(context, ABCTimeQuizResultActivity.class);
        start.putExtra(EXTRA_BOOK, book);
        start.putExtra(EXTRA_RESULT, result);
        context.startActivity(start);
    }

    public void bindListeners() {
        leftArrow.setOnClickListener(this);
        rightArrow.setOnClickListener(this);
    }

    public void initData() {
        book = (ABCTimeBookEntity) getIntent().getSerializableExtra(EXTRA_BOOK);
        result = (ABCTimeQuizResultEntity) getIntent().getSerializableExtra(EXTRA_RESULT);
        bindTitleBar();
        showScore();
        initLabelsPager();
        initRecommendList();
        // Sent after initRecommendList so the adapter already exists when a reply calls
        // setNewData.
        loadRecommendations();
    }

    @Override
    public void onRequestSuccess(Request2 request, AbsResult result) {
        // Both outcomes hide the progress dialog before anything else.
        hideProgressDialog();
        // A reply whose getR() is false is treated as an error and its message is shown instead of
        // data.
        if (result.getR()){
            switch (request.getRequestType()){
                case 57:
                    recommendations = (List<QuizRecommendationEntity>) result.getT();
                    recommendAdapter.setNewData(recommendations);
                    break;
            }
        }
        else{
            showToast(result.getMsg());
        }
    }

    @Override
    public void onRequestFailed(Request2 request, String errorInfo) {
        hideProgressDialog();
        showToast(errorInfo);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_left:
                if (labelsPager.getCurrentItem() > 0){
                    labelsPager.setCurrentItem(labelsPager.getCurrentItem()-1);
                }
                break;
            case R.id.iv_right:
                // Stops at the last page: with 3 pages the arrow does nothing on index 2.
                if (labelsPager.getCurrentItem() < labelsAdapter.getCount()-1){
                    labelsPager.setCurrentItem(labelsPager.getCurrentItem()+1);
                }
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same setup order as the quiz screen: landscape, fullscreen and keep-screen-on flags,
        // then the layout, then view injection, which bindListeners and initData rely on.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_abctime_quiz_result);
        ViewUtils.inject(this);
        bindListeners();
        initData();
    }


}
