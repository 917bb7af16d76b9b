/*
 * Previews web homework as one list made of section headers, each followed by its catalog rows.
 * start packs a grade id, a day count, a title and a parsed homework type into the intent.
 * initView reads them back and sends a type-227 request only when both grade and days are present.
 * onRequestResult flattens the reply into the adapter's rows, and tapping a row's detail view
 * opens CourseGuideActivity for that catalog.
 */
package com.pelbelor.enteacher.aphone.activity.homework.preview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.homework.CourseGuideActivity;
import com.pelbelor.enteacher.aphone.adapter.homework.HomeworkCourseAdapter;
import com.pelbelor.enteacher.aphone.entity.homework.preview.WebHomeworkCatalogEntity;
import com.pelbelor.enteacher.aphone.entity.homework.preview.WebHomeworkMultipleEntity;
import com.pelbelor.enteacher.aphone.entity.homework.preview.WebHomeworkPreEntity;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;

import java.util.ArrayList;
import java.util.List;

import zhl.common.base.BaseActivity;
import zhl.common.base.BaseToolBarActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

public class WebHomeworkPreviewActivity extends BaseToolBarActivity implements BaseQuickAdapter.OnItemChildClickListener,RequestCallback2 {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.rl_loading)
    RequestLoadingView mRlLoading;

    /**
     * Intent extra keys shared by start, which writes them, and initView, which reads them.
     */
    private static String GRADE_ID_KEY = "KEY_REQUEST_GRADE_ID";
    private static String DAYS_KEY = "KEY_DAYS";
    private static String TITLE_KEY = "KEY_REQUEST_TITLE";
    private static String HOMEWORK_TYPE_KEY = "KEY_REQUEST_HOMEWORK_TYPE";

    private HomeworkCourseAdapter adapter;

    public static void start(Context context, int gradeId, int days, String title, String homeworkType) {
        Intent intent = new Intent(context, WebHomeworkPreviewActivity.class);
        // A context that is not a BaseActivity gets FLAG_ACTIVITY_NEW_TASK, which Android requires
        // when an activity is started from outside an activity.
        if (!(context instanceof BaseActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(GRADE_ID_KEY, gradeId);
        intent.putExtra(DAYS_KEY, days);
        intent.putExtra(TITLE_KEY, title);

        // The type is sent as an int. An empty string keeps -1; "3" becomes 3; "abc" prints the
        // parse exception and keeps -1.
        int h_type = -1;
        if(!TextUtils.isEmpty(homeworkType)){
            try{
                h_type = Integer.valueOf(homeworkType);
            } catch(Exception e){
                e.printStackTrace();
            }
        }

        intent.putExtra(HOMEWORK_TYPE_KEY, h_type);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        // The adapter starts empty and is filled later through setNewData in onRequestResult.
        List<WebHomeworkMultipleEntity> list = new ArrayList<>();
        adapter = new HomeworkCourseAdapter(list);
        adapter.setOnItemChildClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onRequestError(Request2 request, String msg) {
        mRlLoading.showError(msg);
    }

    @Override
    public void onRequestResult(Request2 request, AbsResult result) {
        // Any failed result shows the failure view, whatever the request type.
        if(result.getR()){
            switch (request.getType()) {
                case 227:
                    List<WebHomeworkPreEntity> list = (List<WebHomeworkPreEntity>) result.getT();
                    List<WebHomeworkMultipleEntity> dataList = new ArrayList<>();
                    // Example: two sections holding 2 and 1 catalogs give 5 rows: header, catalog,
                    // catalog, header, catalog.
                    for(WebHomeworkPreEntity entity : list){
                        dataList.add(new WebHomeworkMultipleEntity(entity.index_str));
                        for(WebHomeworkCatalogEntity entity1 : entity.catalog_list){
                            dataList.add(new WebHomeworkMultipleEntity(entity1));
                        }
                    }
                    adapter.setNewData(dataList);
                    // The loading view gets the section list, not the flattened rows.
                    mRlLoading.showData(list);
                    break;
            }
        }else{
            mRlLoading.showFailure();
        }
    }

    @Override
    public void initView() {
        setTitleText("作业预览");

        // The -1 defaults mark extras that were not supplied.
        int grade_id = getIntent().getIntExtra(GRADE_ID_KEY, -1);
        int days = getIntent().getIntExtra(DAYS_KEY, -1);
        String title = getIntent().getStringExtra(TITLE_KEY);
        int homework_type = getIntent().getIntExtra(HOMEWORK_TYPE_KEY, -1);
        // An intent title replaces the default heading only when it is non-empty.
        if(!TextUtils.isEmpty(title)){
            setTitleText(title);
        }
        mRlLoading.setRetryListener(new RequestLoadingView.RetryListener() {
            @Override
            public void retry() {
                mRlLoading.showLoading("正在加载，请稍候...");
                sendRequest(RequestFactory.create(227, grade_id, days, homework_type), WebHomeworkPreviewActivity.this);
            }
        });
        // A homework type of -1 does not block the request; only the grade and the day count are
        // checked.
        if(grade_id != -1 && days != -1) {
            mRlLoading.showLoading("正在加载，请稍候...");
            sendRequest(RequestFactory.create(227, grade_id, days, homework_type), WebHomeworkPreviewActivity.this);
        }else{
            mRlLoading.showError("请求参数有误，稍后再试");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_homework_preview);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()){
            case R.id.tv_morning_read_check_detail:
                // The position indexes the flattened rows, so the tapped row is expected to be a
                // catalog row that carries an entity.
                WebHomeworkMultipleEntity entity1 = (WebHomeworkMultipleEntity) adapter.getData().get(position);
                WebHomeworkCatalogEntity data = entity1.entity;
                // Opens the guide with the catalog id, its English text and the constant 1.
                CourseGuideActivity.start(this, data.catalog_id, data.catalog_en_text, 1);
                break;
        }
    }
}
