/*
 * Shows a course catalog as a path of chapter nodes built from the top down and lets the user open
 * a chapter's resource. The launch extras pick one of two modes. In the first, request 210 loads
 * the catalog and a CatalogResourcePresenter opens resources. In the second, request 129 loads one
 * student's homework chapters and a CourseResourceHelper opens them. onRequestSuccess passes the
 * returned list to renderChapters, which inflates one view per entry and stacks them from the
 * bottom up. Taps on a chapter image come back to onClick, which looks up the matching entity
 * through the view's holder position.
 */
package com.pelbelor.enteacher.aphone.activity.homework;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.homework.course.CatalogResourceEntity;
import com.pelbelor.enteacher.aphone.utils.CatalogResourcePresenter;
import com.pelbelor.enteacher.aphone.utils.CourseResourceHelper;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import zhl.common.base.BaseActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;
import zhl.common.utils.DensityUtils;
import zhl.common.utils.IdGenerator;

/**
 * Implements RequestCallback2, so results of the requests sent in initData come back through
 * onRequestSuccess and onRequestError.
 */
public class CourseGuideActivity extends BaseActivity implements RequestCallback2 {

    /**
     * Holds the chapter views, stacked bottom-up with RelativeLayout rules; renderChapters sets
     * its height to fit them.
     */
    @BindView(R.id.ll_guide)
    RelativeLayout llGuide;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    // ------------------ constant ------------------
    private static final String EXTRA_CATALOG_ID = "KEY_CATALOG_ID";
    private static final String EXTRA_CATALOG_NAME = "KEY_CATALOG_NAME";
    private static final String EXTRA_TYPE = "KEY_TYPE";
    // 作业id
    private static final String EXTRA_HOMEWORK_ID = "KEY_HOMEWORK_ID";
    // 学生ID
    private static final String EXTRA_STUDENT_ID = "KEY_STUDENT_ID";
    // 作业类型
    private static final String EXTRA_HOMEWORK_TYPE = "KEY_HOMEWORK_TYPE";
    private static final String EXTRA_SUBJECT_ID = "KEY_SUBJECT_ID";
    private static final String EXTRA_BUSINESS_ID = "KEY_BUSINESS_ID";
    private static final String EXTRA_EDITION_ID = "KEY_EDITION_ID";
    private static final String EXTRA_STUDENT_NAME = "KEY_STUDENT_NAME";
    private static final String EXTRA_SOURCE_NAME = "KEY_SOURCE_NAME";

    // ------------------ exhibition ------------------
    private ArrayList<View> chapterViews;

    // ------------------ transient data ------------------
    private int type;
    String catalogName;
    private int homeworkId;
    private long studentId;
    private int homeworkType;
    private int subjectId;
    private int businessId;
    private int editionId;
    private String studentName;
    private String sourceName;

    // ------------------ request ------------------
    private List<CatalogResourceEntity> catalogEntities;


    /**
     * Path-line backgrounds indexed by the style 0 to 4 that setChapterBackground computes for
     * each position.
     */
    int[] lineResIds = {
            R.mipmap.guide_line1_green,
            R.mipmap.guide_line2_green,
            R.mipmap.guide_line3_green,
            R.mipmap.guide_line4_green,
            R.mipmap.guide_line5_green
    };

    private CatalogResourcePresenter resourcePresenter;


    /**
     * Chooses a layout from the index and the count, and adds a fixed dp height per chapter: 100
     * for a single chapter, 113 for the first of several, 89 for each one after it. For count 3:
     * index 0 uses item1 (113), index 1 is odd and not last so it uses item2 (+89), and index 2 is
     * last with (3-1)%2 == 0 so it uses item5 (+89), giving 291 dp. Views are added to llGuide
     * without clearing it first.
     */
    private void renderChapters(List<CatalogResourceEntity> entityList) {
        // 计算高度
        float height = 0;
        // 章节数量
        int count = entityList.size();
        ChapterHolder holder;
        View layout;


        chapterViews = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            if (i == 0) {
                if (count == 1) {
                    layout = getLayoutInflater().inflate(R.layout.study_guide_item0, llGuide, false);
                    height += 100;
                } else {
                    layout = getLayoutInflater().inflate(R.layout.study_guide_item1, llGuide, false);
                    height += 113;
                }
            } else {
                if (i < count - 1) {
                    height += 89;
                    if (i % 2 == 1) {
                        layout = getLayoutInflater().inflate(R.layout.study_guide_item2, llGuide, false);
                    } else {
                        layout = getLayoutInflater().inflate(R.layout.study_guide_item3, llGuide, false);
                    }
                } else {
                    height += 89;
                    if ((count - 1) % 2 == 1) {
                        layout = getLayoutInflater().inflate(R.layout.study_guide_item4, llGuide, false);
                    } else {
                        layout = getLayoutInflater().inflate(R.layout.study_guide_item5, llGuide, false);
                    }
                }
            }
            holder = new ChapterHolder(layout, i);
            setChapterBackground(i, holder, count);

            holder.chapterView.setOnClickListener(this);
            // Catalog mode always shows the star image. In homework mode, entries whose source is
            // 3 or less show the star; the others show their score divided by 100 with the 分
            // suffix.
            if (type == 1) {
                holder.chapterView.setImageResource(R.mipmap.guide_chapter_star);
            } else if (type == 2) {
                if (entityList.get(i).source <= 3) {
                    holder.chapterView.setImageResource(R.mipmap.guide_chapter_star);
                } else {
                    holder.scoreView.setText(catalogEntities.get(i).score / 100 + "分");
                }
            }


            holder.titleView.setText(entityList.get(i).title);
            // onClick reads this tag back from the chapter image's parent, so the image must stay
            // a direct child of the inflated root.
            layout.setTag(holder);

            layout.setId(IdGenerator.nextId());
            RelativeLayout.LayoutParams layoutParams;
            // The list is empty only for index 0, so the first chapter sits at the bottom of the
            // container and every later one is placed above the previous view. This needs the
            // unique ids set just above.
            if (chapterViews.size() != 0) {

                layoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ABOVE, chapterViews.get(i - 1).getId());
            } else {
                layoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            }

            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

            layout.setLayoutParams(layoutParams);


            llGuide.addView(layout);
            chapterViews.add(layout);

            // 隐藏锁图标
            holder.lockView.setVisibility(View.GONE);


        }
        // The summed dp value is converted to pixels only after every chapter has been added.
        llGuide.getLayoutParams().height = DensityUtils.dp2px(this, height);

    }


    /**
     * Starts catalog mode. The caller passes type, and only 1 or 2 loads anything.
     */
    public static void start(final Context context, int id, String name, int type) {
        Intent intent = new Intent(context, CourseGuideActivity.class);
        intent.putExtra(EXTRA_CATALOG_ID, id);
        // Starting an activity from a context that is not an activity, such as the application
        // context, needs a new task.
        if (!(context instanceof BaseActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_CATALOG_NAME, name);

        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    /**
     * Starts homework mode. initData rejects homeworkId or studentId of -1 when type is 2, and the
     * subject, business and edition ids default to 0 if absent.
     */
    public static void startHomework(final Context context, int id, String name, int type, long studentId,
                                     int homeworkId, int homeworkType, int subjectId, int businessId, int editionId, String studentName, String sourceName) {
        Intent intent = new Intent(context, CourseGuideActivity.class);
        if (!(context instanceof BaseActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_CATALOG_ID, id);
        intent.putExtra(EXTRA_CATALOG_NAME, name);

        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_HOMEWORK_ID, homeworkId);
        intent.putExtra(EXTRA_STUDENT_ID, studentId);
        intent.putExtra(EXTRA_HOMEWORK_TYPE, homeworkType);
        intent.putExtra(EXTRA_SUBJECT_ID, subjectId);
        intent.putExtra(EXTRA_BUSINESS_ID, businessId);
        intent.putExtra(EXTRA_EDITION_ID, editionId);
        intent.putExtra(EXTRA_STUDENT_NAME, studentName);
        intent.putExtra(EXTRA_SOURCE_NAME, sourceName);
        context.startActivity(intent);
    }

    public static final String EXTRA_RESOURCE = "RESOURCE";

    /**
     * Field holder filled by xUtils injection from one inflated chapter layout; position is the
     * index into catalogEntities.
     */
    public class ChapterHolder {
        ChapterHolder(View view, int position) {
            ViewUtils.inject(this, view);
            this.position = position;
        }

        @ViewInject(R.id.iv_guide_chapter)
        ImageView chapterView;
        @ViewInject(R.id.iv_guide_start_point)
        ImageView startPointView;
        @ViewInject(R.id.tv_chapter_title)
        TextView titleView;
        @ViewInject(R.id.iv_guide_chapter_lock)
        ImageView lockView;
        @ViewInject(R.id.iv_guide_line1)
        FrameLayout lineView;

        @ViewInject(R.id.tv_guide_score)
        TextView scoreView;

        int position;

    }

    /**
     * Maps position to a line style in the same pattern renderChapters uses for layouts: 0 for the
     * first, 1 or 2 alternating for the middle ones, and 3 or 4 for the last depending on whether
     * max - 1 is odd. With max 3 the styles are 0, 1, 4.
     */
    private void setChapterBackground(int pos, ChapterHolder holder, int max) {
        int backRelaventStyle = 2;
        if (pos == 0) {
            backRelaventStyle = 0;
        } else {
            if ((pos) < max - 1) {
                if (pos % 2 == 1) {
                    backRelaventStyle = 1;
                } else {
                    backRelaventStyle = 2;
                }
            } else {
                if ((max - 1) % 2 == 1) {
                    backRelaventStyle = 3;
                } else {
                    backRelaventStyle = 4;
                }
            }
        }
        holder.lineView.setBackgroundResource(lineResIds[backRelaventStyle]);

        // A single chapter would get style 0 above; this replaces it with the last line image.
        if (max == 1) {
            holder.lineView.setBackgroundResource(lineResIds[4]);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
        // On API 21 and above, content is drawn under a transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_recite_word_preview);

        // Binding must come before initData, which writes tvTitle.
        ButterKnife.bind(this);

        initView();

        initData();

    }

    public void initView() {
    }

    /**
     * Reads the launch extras and sends the request for the mode. A progress dialog stays up until
     * one of the callbacks hides it.
     */
    public void initData() {
        int id = getIntent().getIntExtra(EXTRA_CATALOG_ID, -1);
        catalogName = getIntent().getStringExtra(EXTRA_CATALOG_NAME);
        type = getIntent().getIntExtra(EXTRA_TYPE, -1);
        homeworkId = getIntent().getIntExtra(EXTRA_HOMEWORK_ID, -1);
        studentId = getIntent().getLongExtra(EXTRA_STUDENT_ID, -1);
        homeworkType = getIntent().getIntExtra(EXTRA_HOMEWORK_TYPE, -1);

        // -1 is the default when no catalog id was passed, so the screen closes instead of
        // requesting.
        if (id == -1) {
            ToastUtils.showTextToast("请求资源失败，请稍候再试！");
            finish();
            return;
        }
        tvTitle.setText(catalogName);

        if (type == 1) {
            resourcePresenter = new CatalogResourcePresenter(this);
            showCancelableProgressDialog(true);

            sendRequest(RequestFactory.createRequest(210, id), this);
        } else if (type == 2) {
            // Homework mode needs both ids, because the request and the helper are built from
            // them.
            if (homeworkId == -1 || studentId == -1) {
                ToastUtils.showTextToast("数据信息有误，请稍候再试！");
                finish();
                return;
            }
            subjectId = getIntent().getIntExtra(EXTRA_SUBJECT_ID, 0);
            businessId = getIntent().getIntExtra(EXTRA_BUSINESS_ID, 0);
            editionId = getIntent().getIntExtra(EXTRA_EDITION_ID, 0);
            studentName = getIntent().getStringExtra(EXTRA_STUDENT_NAME);
            sourceName = getIntent().getStringExtra(EXTRA_SOURCE_NAME);
            homeworkPresenter = new CourseResourceHelper(this, homeworkId,  studentId, subjectId,  businessId, editionId,  studentName, sourceName );
            showCancelableProgressDialog(true);

            sendRequest(RequestFactory.createRequest(129, id, homeworkId, studentId, homeworkType), this);
        }

    }

    @Override
    public void onRequestError(Request2 request, String errorMsg) {
        hideProgressDialog();
        ToastUtils.showTextToast(errorMsg);
    }

    /**
     * Both request codes handle the result the same way. A null list leaves the screen empty, and
     * a failed result shows its message.
     */
    @Override
    public void onRequestSuccess(Request2 request, AbsResult result) {
        if (result.getR()) {
            switch (request.getRequestCode()) {
                case 129:
                    catalogEntities = (List<CatalogResourceEntity>)result.getT();
                    if (catalogEntities != null) {
                        renderChapters(catalogEntities);
                    }
                    break;
                case 210:
                    catalogEntities = (List<CatalogResourceEntity>)result.getT();
                    if (catalogEntities != null) {
                        renderChapters(catalogEntities);
                    }
                    break;
            }
        } else {
            ToastUtils.showTextToast(result.getMsg());
        }
        // The dialog is hidden on every success path, including unknown request codes.
        hideProgressDialog();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only chapter images are handled here; renderChapters registers this activity as their
        // click listener. The catalog name, and in homework mode the item type and module id, are
        // copied onto the entity before it is opened.
        if (v.getId() == R.id.iv_guide_chapter) {
            ChapterHolder holder = (ChapterHolder) ((View) v.getParent()).getTag();
            CatalogResourceEntity entity = catalogEntities.get(holder.position);
            entity.catalogName = catalogName;
            if (type == 1) {
                resourcePresenter.loadResource(entity);
            } else if (type == 2) {
                entity.homework_item_type = homeworkType;
                homeworkPresenter.setModuleId(catalogEntities.get(holder.position).module_id);
                homeworkPresenter.openResource(entity);
            }

        }
        // Sends the click to Sensors Analytics tracking for every view, handled or not.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * Only the presenter for the launched mode was created, so each is released only when it is
     * non-null.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (resourcePresenter != null) {
            resourcePresenter.release();
        }

        if (homeworkPresenter != null) {
            homeworkPresenter.release();
        }


    }

    private CourseResourceHelper homeworkPresenter;

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
