/*
 * Shows courseware pages either as a plain preview or as a selectable item. `start` packs the
 * title, question GUID, subject, resource id and page type into the intent, and `loadData` reads
 * them back and sends one request. On success, the returned `QuestionInfoEntity` is kept and its
 * `question_mapping` images fill a `RecyclerView`. Each row loads its image through Fresco, sizes
 * itself to that image's aspect ratio and is tagged Q:Pn or A:Pn by its position within its type.
 * In select mode, confirm posts a sticky `CoursewareEvent` built from the loaded entity, and every
 * path ends by closing the screen.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity.live;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.entity.QuestionImageInfo;
import com.pelbelor.enteacher.aphone.qiaokao.entity.QuestionInfoEntity;
import com.pelbelor.enteacher.aphone.qiaokao.eventbus.CoursewareEvent;

import image.fresco.FrescoHelper;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import zhl.common.base.BaseActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;
import zhl.common.utils.DensityUtils;

/**
 * @ClassName: LiveCoursewarePreviewActivity
 * @Description: 推流课件预览
 */
public class LiveCoursewarePreviewActivity extends BaseActivity implements RequestCallback2 {
    /**
     * 查看课件无法选择，只做预览
     */
    public static final int PAGE_TYPE_PREVIEW = 0;
    /**
     * 用来选择课件，推送课件，只有选择了才会有确认
     */
    public static final int PAGE_TYPE_SELECT = 1;


    /**
     * Intent extra keys written by `start` and read back by `loadData`, so the two sides must stay
     * in step.
     */
    private static final String EXTRA_TITLE_KEY = "KEY_TITLE";
    private static final String EXTRA_QUES_GUID_KEY = "KEY_QUES_GUID";
    private static final String EXTRA_SUBJECT_NAME_KEY = "KEY_SUBJECT_NAME";
    private static final String EXTRA_PAGE_TYPE_KEY = "KEY_PAGE_TYPE";
    private static final String EXTRA_LEARNING_RES_ID_KEY = "KEY_LEARNING_RES_ID";

    @BindView(R.id.container)
    RecyclerView container;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_cancel_btn)
    TextView tvCancelBtn;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    /**
     * Set only by a successful request; confirm posts nothing while it is still null.
     */
    private QuestionInfoEntity questionInfo;
    /**
     * Taken from `questionInfo`; handed to the adapter only when it holds at least one image.
     */
    private List<QuestionImageInfo> questionImages;
    private String quesGuid;
    private String subjectName;
    /**
     * `PAGE_TYPE_PREVIEW` or `PAGE_TYPE_SELECT`; falls back to preview when the extra is missing.
     */
    private int pageType;
    /**
     * Copied into the `CoursewareEvent` on confirm; 0 when the extra is absent.
     */
    private long learningResId;

    /**
     * Built when the field is initialised, while `questionImages` is still null; the list reaches
     * the adapter later through `setNewData` in `initView`.
     */
    private BaseQuickAdapter adapter = new BaseQuickAdapter<QuestionImageInfo, BaseViewHolder>(
            R.layout.qk_live_item_courseware_preview, questionImages) {
        // Sort value of the first question item and the first answer item (type 2) that get bound;
        // later items of the same type are numbered from it, and nothing shown resets these
        // values.
        int firstQuestionSort = -1;
        int firstAnswerSort = -1;

        @Override
        protected void convert(BaseViewHolder helper, QuestionImageInfo item) {
            SimpleDraweeView imageView = helper.getView(R.id.sdv_img);
            loadImage(item.combine_image_url, imageView);

            String tag;
            // Example: answer items with sort 7, 8 and 9, with 7 bound first, get the tags A:P1,
            // A:P2 and A:P3. The base is whichever item of that type binds first.
            if (item.type == 2) {
                if (firstAnswerSort < 0) {
                    firstAnswerSort = item.sort;
                }
                tag = String.format(Locale.CHINA, "A:P%d", item.sort - firstAnswerSort + 1);
            } else {
                if (firstQuestionSort < 0) {
                    firstQuestionSort = item.sort;
                }
                tag = String.format(Locale.CHINA, "Q:P%d", item.sort - firstQuestionSort + 1);
            }
            helper.setText(R.id.tv_mark, tag);
        }
    };

    /**
     * Swaps in a controller for the URL and passes the view's old controller so Fresco can reuse
     * it; of the listener callbacks, only the final-image one does any work.
     */
    private void loadImage(String url, final SimpleDraweeView imageView) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(FrescoHelper.httpUri(url)).build();
        PipelineDraweeControllerBuilder draweeController = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(imageView.getController())
                .setControllerListener(new ControllerListener<ImageInfo>() {
                    @Override
                    public void onSubmit(String id, Object callerContext) {
                    }

                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable
                            anim) {
                        // Sets the ratio to width over height, so a 1200x600 image gives 2.0 and
                        // the view's height follows its width; skipped when there is no info or
                        // the width is zero.
                        if (imageInfo != null && imageInfo.getWidth() > 0) {
                            imageView.setAspectRatio((float) imageInfo.getWidth() / (float) imageInfo.getHeight());
                        }
                    }

                    @Override
                    public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
                    }

                    @Override
                    public void onIntermediateImageFailed(String id, Throwable throwable) {

                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {

                    }

                    @Override
                    public void onRelease(String id) {

                    }
                });
        imageView.setController(draweeController.build());
    }

    /**
     * Only `PAGE_TYPE_SELECT` lets confirm post a selection; any other value behaves as a preview.
     */
    public static void start(Context context, String title, String quesGuid, String subjectName, long learningResId, int pageType) {
        Intent intent = new Intent(context, LiveCoursewarePreviewActivity.class);
        intent.putExtra(EXTRA_TITLE_KEY, title);
        intent.putExtra(EXTRA_QUES_GUID_KEY, quesGuid);
        intent.putExtra(EXTRA_SUBJECT_NAME_KEY, subjectName);
        intent.putExtra(EXTRA_LEARNING_RES_ID_KEY, learningResId);
        intent.putExtra(EXTRA_PAGE_TYPE_KEY, pageType);
        context.startActivity(intent);
    }

    /**
     * Must run after `ButterKnife.bind`, because it writes to `toolbarTitle`. Sends the request
     * for `quesGuid` with a progress dialog, and the result returns to this activity's callbacks.
     */
    public void loadData() {
        Intent intent = getIntent();
        String title = intent.getStringExtra(EXTRA_TITLE_KEY);
        quesGuid = intent.getStringExtra(EXTRA_QUES_GUID_KEY);
        subjectName = intent.getStringExtra(EXTRA_SUBJECT_NAME_KEY);
        pageType = intent.getIntExtra(EXTRA_PAGE_TYPE_KEY, PAGE_TYPE_PREVIEW);
        learningResId = intent.getLongExtra(EXTRA_LEARNING_RES_ID_KEY, 0);

        toolbarTitle.setText(title);
        sendRequestWithProgress(RequestFactory.createRequest(505, quesGuid, 1), this);
    }

    /**
     * Any failure closes the screen right after showing the message.
     */
    @Override
    public void onRequestFailed(Request2 requestId, String failMsg) {
        hideProgressDialog();
        showToast(failMsg);
        finish();
    }

    @Override
    public void onRequestSuccess(Request2 requestId, AbsResult result) {
        // A successful result with an entity builds the list; a null entity or an unsuccessful
        // result shows a toast and finishes. The dialog is hidden in all three cases.
        if (result.getR()) {
            questionInfo = (QuestionInfoEntity) result.getT();
            if (questionInfo != null) {
                questionImages = questionInfo.question_mapping;
                initView();
            } else {
                showToast("数据无效");
                finish();
            }
        } else {
            showToast(result.getMsg());
            finish();
        }
        hideProgressDialog();
    }

    /**
     * The empty view is set first. With no images, the adapter keeps its initial data and shows
     * that view; with images, a 15dp blank footer pads the end of the list.
     */
    public void initView() {
        container.setLayoutManager(new LinearLayoutManager(this));
        View emptyView = View.inflate(this, R.layout.tsd_empty_view, null);
        adapter.setEmptyView(emptyView);
        if (null != questionImages && questionImages.size() > 0) {
            adapter.setHeaderAndEmpty(false);
            View footerView = new View(this);
            // Zero width and 15dp converted to pixels for height make a spacer with no content.
            footerView.setLayoutParams(new RecyclerView.LayoutParams(0, DensityUtils.dip2px(this, 15.0F)));
            adapter.addFooterView(footerView);
            adapter.setNewData(questionImages);
        }
        // Attached last, so the adapter already has its empty view, footer and data.
        container.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qk_activity_live_courseware_preview);
        ButterKnife.bind(this);

        // Runs after binding because `loadData` touches bound views.
        loadData();
    }

    @OnClick({R.id.tv_cancel_btn, R.id.tv_confirm})
    public void onViewClicked(View view) {
        // The `tv_confirm` case has no break and falls into default, so both buttons close the
        // screen. Confirm first posts the selection, but only once data has loaded in select mode.
        switch (view.getId()) {
            case R.id.tv_confirm:
                if (questionInfo != null && pageType == PAGE_TYPE_SELECT) {
                    String thumbUrl = questionInfo.cover_img_url;
                    // Uses `module_name` when `catalog_name` is null or empty. The title is the
                    // catalog followed by `part_name` and `ques_name`, so "Unit 1", "Part A" and
                    // "Q3" give "Unit 1Part AQ3".
                    String catalog = TextUtils.isEmpty(questionInfo.catalog_name) ? questionInfo.module_name :
                            questionInfo.catalog_name;
                    String name = questionInfo.name;
                    String title = catalog.concat(questionInfo.part_name + questionInfo.ques_name);
                    // Posted as sticky, so a subscriber that registers after this screen has
                    // closed still receives the latest selection.
                    EventBus.getDefault().postSticky(new CoursewareEvent(thumbUrl, name, title, subjectName, learningResId, quesGuid));
                }
            default:
                finish();
                break;
        }
    }

}
