/*
 * Lets the user attach a pre-class video or an uploaded image to each anchor of one question,
 * paging through the question's print and answer pages. The anchor list and question id arrive as
 * intent extras. Request 505 then fetches the question with its template config, and
 * LoadImagesTask and ShowImagesTask download and crop the page images before onImagesLoaded builds
 * the play view. Anchor views call pickImage or showVideoPopup; the popup lists paged results of
 * request 517, and picked images go up through request 546. Leaving returns the edited anchor list
 * as the result, with a submitted flag only when leaving from the last page.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.request.api.QuestionVideoAnchorListRequest;
import com.pelbelor.enteacher.aphone.qiaokao.adapter.PreClassDataAdapter;
import com.pelbelor.enteacher.aphone.qiaokao.entity.AnchorEntity;
import com.pelbelor.enteacher.aphone.qiaokao.entity.PreClassDataEntity;
import com.pelbelor.enteacher.aphone.qiaokao.entity.QuestionImageInfo;
import com.pelbelor.enteacher.aphone.qiaokao.entity.QuestionInfoEntity;
import com.pelbelor.enteacher.aphone.qiaokao.entity.TemplateConfigInfo;
import com.pelbelor.enteacher.aphone.qiaokao.entity.UploadRespEntity;
import com.pelbelor.enteacher.aphone.qiaokao.eventbus.AnchorStatusEvent;
import com.pelbelor.enteacher.aphone.qiaokao.utils.TaskExecutor;
import com.pelbelor.enteacher.aphone.qiaokao.utils.EmojiUtils;
import com.pelbelor.enteacher.aphone.qiaokao.view.AnchorView;
import com.pelbelor.enteacher.aphone.qiaokao.view.TsdRecordPlayView;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;
import com.pelbelor.enteacher.aphone.utils.UriPathResolver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.base.BaseActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;
import zhl.common.utils.DensityUtils;
import zhl.common.utils.Logger;

/**
 * Serves as the callback for its own requests and as the load-more, item-click and
 * item-child-click listener of the popup list adapter.
 */
public class EditorAnchorActivity extends BaseActivity implements RequestCallback2, BaseQuickAdapter.RequestLoadMoreListener,
        BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.rpv_play)
    TsdRecordPlayView rpvPlay;
    @BindView(R.id.tv_summary)
    TextView tvSummary;
    @BindView(R.id.btn_pre)
    Button btnPre;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.content_panel)
    ViewGroup contentPanel;
    @BindView(R.id.sdv_background)
    SimpleDraweeView sdvBackground;

    /**
     * Extra name under which the submit path marks the result as submitted.
     */
    public static final String SUBMITTED_KEY = "KEY_SUBMITED";
    public static String ANCHORS_KEY = "KEY_ANCHORS";
    /**
     * Read back in initData; only startEditor writes it.
     */
    private static String QUES_GUID_KEY = "KEY_QUES_GUID";
    public static String NEED_CLOSE_KEY = "KEY_ISNEED_CLOSE";

    /**
     * Stays null until the first request-517 result arrives; after that, results are appended to
     * or replace its data.
     */
    private PreClassDataAdapter<PreClassDataEntity> adapter;
    private RecyclerView recyclerView;
    /**
     * Page number sent with the next request 517; 0 means the next result replaces the list rather
     * than extending it.
     */
    private int pageIndex;

    private String quesGuid;
    /**
     * Shared with the play view through setAddedAnchorEntitys and sent back in the result intent,
     * so edits made through anchor views are returned.
     */
    private ArrayList<AnchorEntity> anchorEntities;
    /**
     * Sorted page keys that hold anchors: print pages as their page number, answer pages as page +
     * 12.
     */
    private TreeSet<Integer> pageSet;
    /**
     * Uses the same page + 12 encoding as pageSet, so it can be looked up there.
     */
    private int currentPage;
    private EditText searchEditText;
    private String searchKeyword;
    /**
     * Built on the first showVideoPopup call and then reused, only being shown or dismissed.
     */
    private PopupWindow popupWindow;
    /**
     * Anchor that last asked for content; upload results and list selections are written into it.
     */
    private AnchorView anchorView;
    private long taskVideoId;

    private TemplateConfigInfo templateConfig;
    public static final int RESULT_CODE = EditorAnchorActivity.class.hashCode() & 0xffff;
    /**
     * Masked to the low 16 bits because startActivityForResult accepts only request codes in that
     * range.
     */
    public static final int PICK_IMAGE_REQUEST_CODE = EditorAnchorActivity.class.hashCode() & 0xffff;
    /**
     * Time of the last accepted gotoPage call, used to drop calls that come too close together.
     */
    private long lastClickTime;
    /**
     * One intent reused for both the back-arrow and submit results, so extras put into it earlier
     * stay in it.
     */
    private Intent resultIntent = new Intent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // In landscape the window goes fullscreen before the layout is set.
        if (isLandscape2()) {
            //全屏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_editor_anchor);
        ButterKnife.bind(this);
        // Registration lets updateBtnStatus receive AnchorStatusEvent posts; onDestroy undoes it.
        EventBus.getDefault().register(this);

        toolbarTitle.setText("编辑资源链接锚点内容");
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * An empty or null image list ends the editor. Otherwise the work goes to a background task,
     * and the progress dialog opened for request 505 stays up until ShowImagesTask hides it.
     */
    private void loadQuestionImages(final List<QuestionImageInfo> images) {
        if (images == null || images.isEmpty()) {
            ToastUtils.showTextToast("无效题目");
            finish();
        } else {
            TaskExecutor.execute2(new LoadImagesTask(this, images));
        }
    }
    /**
     * Crop rectangle that LoadImagesTask reads on its worker thread; applyTemplateConfig must fill
     * it before that task starts.
     */
    int calibrateX;
    int calibrateY;
    int printWidth;
    int printHeight;

    private void applyTemplateConfig() {
        printWidth = templateConfig.print_content_width;
        printHeight = templateConfig.print_content_height;
        calibrateX = templateConfig.calibrate_coor_x;
        calibrateY = templateConfig.calibrate_coor_y;
    }

    /**
     * Precondition: the intent must carry at least one anchor, because pageSet.first() throws on
     * an empty set. For example, an answer-side anchor (content_answer != 0) on page 2 is stored
     * as 14.
     */
    public void initData() {
        Intent intent = getIntent();
        anchorEntities = intent.getParcelableArrayListExtra(ANCHORS_KEY);
        quesGuid = intent.getStringExtra(QUES_GUID_KEY);
        pageSet = new TreeSet<>();
        for (AnchorEntity entity : anchorEntities) {
            // Marks every anchor as being edited before the list reaches the play view.
            entity.isEditing = true;
            if (entity.content_answer == 0) {
                pageSet.add(entity.page);
            } else {
                pageSet.add(entity.page + 12);
            }
        }

        currentPage = pageSet.first();
        // Request 505 with the question id; its result arrives in onLoadSucceeded and starts the
        // image loading.
        Request2 request2 = RequestFactory.getRequest(505, quesGuid);
        sendRequestWithProgress(request2, this);
    }

    /**
     * Runs on the UI thread once all images have bitmaps. Only from this point does the back arrow
     * return the anchor list, and without the submitted flag.
     */
    public void onImagesLoaded(List<QuestionImageInfo> images) {
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resultIntent.putParcelableArrayListExtra(ANCHORS_KEY, anchorEntities);
                setResult(RESULT_CODE, resultIntent);
                finish();
            }
        });
        setupPlayView(images);
        rpvPlay.setAddedAnchorEntitys(anchorEntities);
        // Moves to the first anchored page, which also refreshes the summary and buttons.
        gotoPage(currentPage);
    }

    /**
     * Sorts images into print pages (type 1) and answer pages (all other types). Each TreeSet
     * orders them by QuestionImageInfo's own ordering, and an image that compares equal to one
     * already added is dropped.
     */
    private void setupPlayView(List<QuestionImageInfo> images) {
        TreeSet<QuestionImageInfo> printContents = new TreeSet<>();
        TreeSet<QuestionImageInfo> answerContents = new TreeSet<>();
        for (QuestionImageInfo image : images) {
            if (image.type == 1) {
                printContents.add(image);
            } else {
                answerContents.add(image);
            }
            // A missing or recycled bitmap finishes the activity.
            if (image.bitmap == null || image.bitmap.isRecycled()) {
                finish();
                break;
            }
        }
        List<Bitmap> printBitmaps = new ArrayList<>();
        List<Bitmap> answerBitmaps = new ArrayList<>();
        for (QuestionImageInfo image : printContents) {
            printBitmaps.add(image.bitmap);
        }
        for (QuestionImageInfo image : answerContents) {
            answerBitmaps.add(image.bitmap);
        }

        // Without at least one print page there is nothing to show, so the editor closes.
        if (printBitmaps.size() == 0) {
            Logger.log("题目图片无效");
            ToastUtils.showTextToast("题目图片无效");
            finish();
            return;
        }
        Bitmap firstBitmap = printBitmaps.get(0);
        // Blank bitmap twice the size of the first print page in each direction, with the same
        // config; a 600x800 page gives 1200x1600.
        Bitmap blankBitmap = Bitmap.createBitmap(2 * firstBitmap.getWidth(), 2 * firstBitmap.getHeight(), firstBitmap.getConfig());
        Bitmap[] printBitmapArry = new Bitmap[printBitmaps.size()];
        Bitmap[] answerBitmapArry = new Bitmap[answerBitmaps.size()];
        printBitmaps.toArray(printBitmapArry);
        answerBitmaps.toArray(answerBitmapArry);
        rpvPlay.setBaseVideoInfo2(printBitmapArry, answerBitmapArry, blankBitmap);
    }

    private boolean isLandscape2() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public void onLoadSucceeded(Request2 request2, AbsResult absResult) {
        // A false result closes the editor whatever the request type, so a failed list page closes
        // it too.
        if (absResult.getR()) {
            switch (request2.getType()) {
                case 505:
                    QuestionInfoEntity questionInfoEntity = (QuestionInfoEntity) absResult.getT();
                    String title = String.format(Locale.CHINA, "《%s》 %s%s", questionInfoEntity.name, questionInfoEntity.module_name, questionInfoEntity.ques_name);
                    toolbarTitle.setText(title);
                    TemplateConfigInfo templateConfigInfo = questionInfoEntity.template_config_info;

                    // A missing template config or a null button_config_list counts as invalid and
                    // closes the editor.
                    if (templateConfigInfo == null || templateConfigInfo.button_config_list == null) {
                        ToastUtils.showTextToast("配置信息错误");
                        finish();
                        return;
                    }
                    // The config must be applied before loadQuestionImages, because the background
                    // task crops with the fields it sets.
                    templateConfig = templateConfigInfo;
                    applyTemplateConfig();
                    loadQuestionImages(questionInfoEntity.question_mapping);
                    break;
                case 517:
                    List<PreClassDataEntity> list517 = (List<PreClassDataEntity>) absResult.getT();
                    // Request 505 leaves its dialog open for the image task, but list results hide
                    // theirs here.
                    hideProgressDialog();
                    // The first list result builds the adapter; later results (more pages or new
                    // searches) only update its data.
                    if (adapter == null) {
                        setupAdapter(list517);
                    } else {
                        showPreClassData(list517);
                    }
                    break;
            }
        } else {
            showToast(absResult.getMsg());
            hideProgressDialog();
            finish();
        }
    }

    /**
     * 展示课前资料列表
     */
    private void setupAdapter(List<PreClassDataEntity> list) {
        // Two columns in landscape, one in portrait. recyclerView exists only after showVideoPopup
        // has inflated the popup, and request 517 is only sent from that popup path.
        int spanCount = isLandscape2() ? 2 : 1;
        recyclerView.setLayoutManager(new GridLayoutManager(this, spanCount));
        adapter = new PreClassDataAdapter<>(list);
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        View emptyView = View.inflate(this, R.layout.tsd_empty_view, null);
        adapter.setEmptyView(emptyView);
        recyclerView.setAdapter(adapter);
        showPreClassData(list);
    }


    /**
     * 展示课前资料列表数据
     */
    private void showPreClassData(List<PreClassDataEntity> list) {
        // Re-applies the selected video id so the highlight stays correct on new data.
        adapter.setSelectedTaskVideoId(taskVideoId);
        if (pageIndex == 0) {
            adapter.setNewData(list);
        } else {
            adapter.addData(list);
        }

        // A page shorter than QuestionVideoAnchorListRequest.pageSize is taken as the last one,
        // which stops further load-more calls.
        if (list.size() < QuestionVideoAnchorListRequest.pageSize) {
            adapter.loadMoreEnd(true);
        } else {
            adapter.loadMoreComplete();
        }
        // Advances after every result, so the next load-more asks for the following page.
        pageIndex++;
    }

    /**
     * Landscape callers get EditorAnchorLandActivity instead of this class. isNeedClose is passed
     * through and echoed back in the submit result.
     */
    public static void startEditor(Activity context, ArrayList<AnchorEntity> anchorEntities, String quesGuid, int requestCode, boolean landscape, boolean isNeedClose) {
        Intent intent;
        if (landscape) {
            intent = new Intent(context, EditorAnchorLandActivity.class);
        } else {
            intent = new Intent(context, EditorAnchorActivity.class);
        }
        intent.putParcelableArrayListExtra(ANCHORS_KEY, anchorEntities);
        intent.putExtra(QUES_GUID_KEY, quesGuid);
        intent.putExtra(NEED_CLOSE_KEY, isNeedClose);
        context.startActivityForResult(intent, requestCode);
    }

    private void gotoPage(int page) {
        // Calls less than 100 ms after the last accepted one are ignored, so a rapid double tap
        // cannot skip a page.
        if (SystemClock.elapsedRealtime() - lastClickTime < 100) {
            return;
        } else {
            lastClickTime = SystemClock.elapsedRealtime();
        }
        // Page keys of 12 and above are answer pages, so the play view switches to answer mode for
        // them and back for print pages.
        if (page >= 12 && !rpvPlay.isAnswerShowing()) {
            rpvPlay.switchMode();
        }

        if (page < 12 && rpvPlay.isAnswerShowing()) {
            rpvPlay.switchMode();
        }

        // Steps the play view one page at a time toward page % 12. For key 14 this means answer
        // mode and index 2.
        while (page % 12 > rpvPlay.getCurrentPageIndex()) {
            rpvPlay.nextPage();
        }

        while (page % 12 < rpvPlay.getCurrentPageIndex()) {
            rpvPlay.prevPage();
        }
        // Reads the position back from the play view instead of trusting the argument, then
        // re-applies the + 12 encoding in answer mode.
        currentPage = rpvPlay.getCurrentPageIndex();
        if (rpvPlay.isAnswerShowing()) {
            currentPage += 12;
        }
        Logger.log("isAnswerShowing:" + rpvPlay.isAnswerShowing() + "\tpage:" + rpvPlay.getCurrentPageIndex());
        updateBtnStatus(null);
    }

    /**
     * Uses the current pageIndex and searchKeyword; the keyword stays null until the first search.
     */
    public void loadPreClassData(boolean showProgress) {
        if (showProgress) {
            showProgressDialog();
        }
        Request2 request = RequestFactory.getRequest(517, pageIndex, searchKeyword);
        sendRequest(request, this);
    }

    /**
     * Remembers the anchor so the upload callback can write the image into it, then opens the
     * system image picker.
     */
    public void pickImage(AnchorView anchorView) {
        this.anchorView = anchorView;
        Intent intentImport = new Intent(Intent.ACTION_PICK, null);
        intentImport.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intentImport.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intentImport.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        startActivityForResult(intentImport, PICK_IMAGE_REQUEST_CODE);
    }

    /**
     * The first call builds the popup, sizes it to the content panel's measured height in effect
     * at that moment, and starts the first list load. Every call toggles visibility and refreshes
     * the selected-video highlight.
     */
    public void showVideoPopup(final long videoId, AnchorView anchorView) {
        this.anchorView = anchorView;
        taskVideoId = videoId;
        if (popupWindow == null) {
            int portraitWidth = DensityUtils.dip2px(this, 240);
            int landscapeWidth = DensityUtils.dip2px(this, 400);
            int popupHeight = contentPanel.getMeasuredHeight();
            popupWindow = new PopupWindow(isLandscape2() ? landscapeWidth : portraitWidth, popupHeight);
            View popupViewLayout = View.inflate(this, R.layout.pop_editor_anchor, null);
            recyclerView = popupViewLayout.findViewById(R.id.rv_content);
            searchEditText = popupViewLayout.findViewById(R.id.et_search);
            //避免EditText默认获得焦点
            searchEditText.setFocusableInTouchMode(true);
            searchEditText.clearFocus();
            final ImageButton searchButton = popupViewLayout.findViewById(R.id.ib_search);
            searchButton.setOnClickListener(this);
            searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Any editor action, including the keyboard's search or done key, runs the
                    // same search as the button.
                    searchButton.callOnClick();
                    return true;
                }
            });


            popupWindow.setContentView(popupViewLayout);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setOutsideTouchable(true);
            // A focusable popup is needed for the search field to accept typing; outside touches
            // dismiss it.
            popupWindow.setFocusable(true);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

            loadPreClassData(true);
        }

        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.showAtLocation(contentPanel, Gravity.END | Gravity.BOTTOM, 0, 0);
        }

        // The adapter is still null until the first list result arrives, so only later calls
        // refresh the highlight here.
        if (adapter != null) {
            adapter.setSelectedTaskVideoId(videoId);
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Network failures of request 505 or 517 close the editor; the upload uses its own callback,
     * which only shows a toast.
     */
    @Override
    public void onFailed(Request2 request2, String s) {
        showToast(s);
        hideProgressDialog();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned intent with data is handled as a picked image.
        if (data != null) {
            Uri uri = data.getData();

            File file = null;
            try {
                // For this one provider authority, the URI path minus its first ten characters is
                // resolved under external storage instead of going through UriPathResolver.
                if ("com.tencent.mtt.fileprovider".equals(uri.getAuthority())) {    //QQ浏览器sd卡根目录
                    String path = uri.getPath();    // 去掉路径前缀
                    File sdcard = Environment.getExternalStorageDirectory();
                    file = new File(sdcard, path.substring(10));
                } else {
                    file = new File(UriPathResolver.getPathFromUri(this, data.getData()));
                }
            } catch (Throwable e) {
            }
            if (file == null || !file.exists()) {
                ToastUtils.showTextToast("获取图片异常");
                return;
            }
            // 根据扩展名判断是否支持
            String filename = file.getName();
            // The extension is whatever follows the last dot; a name with no dot yields the whole
            // name and is rejected. For example, "a.PNG" gives "PNG", which passes because the
            // match ignores case.
            String extension = filename.substring(filename.lastIndexOf(".") + 1);
            if (!extension.equalsIgnoreCase("jpg") && !extension.equalsIgnoreCase("jpeg") && !extension.equalsIgnoreCase("png") && !extension.equalsIgnoreCase("gif")) {
                ToastUtils.showTextToast(String.format(Locale.CHINA, "不支持%s格式文件", extension));
                return;
            }
            uploadImage(file);
        }
    }

    /**
     * A null request is skipped without any message. On success the uploaded id and url go into
     * the anchor view stored by pickImage.
     */
    private void uploadImage(File file) {
        final Request2 request = RequestFactory.getRequest(546, file);
        if (request != null) {
            showProgressDialog();
            sendRequest(request, new RequestCallback2() {
                @Override
                public void onLoadSucceeded(Request2 request2, AbsResult absResult) {
                    hideProgressDialog();
                    if (absResult.getR()) {
                        UploadRespEntity entity = (UploadRespEntity) absResult.getT();
                        anchorView.setImageContent(entity.id, entity.url);
                    } else {
                        showToast(absResult.getMsg());
                    }
                }

                @Override
                public void onFailed(Request2 request2, String s) {
                    hideProgressDialog();
                    showToast(s);
                }
            });
        }
    }

    @Override
    @OnClick({R.id.btn_pre, R.id.btn_next})
    public void onClick(View view) {
        // Passes the click to BaseActivity first. The search button is not bound through the
        // annotation; showVideoPopup registers it via setOnClickListener(this).
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_pre:
                // lower returns null on the first page, so this depends on btnPre being disabled
                // there, as updateBtnStatus does.
                gotoPage(pageSet.lower(currentPage));
                break;
            case R.id.btn_next:
                // On the last page the next button submits: it sets the submitted flag, echoes the
                // close flag from the launch intent and returns the anchors.
                if (currentPage == pageSet.last()) {
                    resultIntent.putExtra(SUBMITTED_KEY, true);
                    resultIntent.putExtra(NEED_CLOSE_KEY, getIntent().getBooleanExtra(NEED_CLOSE_KEY, false));
                    resultIntent.putParcelableArrayListExtra(ANCHORS_KEY, anchorEntities);
                    setResult(RESULT_CODE, resultIntent);
                    finish();
                } else {
                    gotoPage(pageSet.higher(currentPage));
                }
                break;
            case R.id.ib_search:
                searchKeyword = searchEditText.getText().toString().trim();
                // Text with emoji is rejected before any request is sent.
                if (EmojiUtils.containsEmoji(searchKeyword)) {
                    ToastUtils.showTextToast("包含不支持字符");
                    return;
                }
                // Resetting to 0 makes the search result replace the current list.
                pageIndex = 0;
                loadPreClassData(false);
                searchEditText.clearFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                break;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        loadPreClassData(false);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        Object data = adapter.getData().get(position);
        if (data instanceof PreClassDataEntity) {
            PreClassDataEntity preClass = (PreClassDataEntity) data;
            switch (view.getId()) {
                case R.id.bt_play:
                case R.id.fl_play:
                    // Both play controls on a list item open the remote video player for that
                    // item.
                    VideoPlayActivity.launchRemote(this, preClass.task_video_id, preClass.video_desc, preClass.template);
                    break;
            }
        }
    }

    /**
     * Runs on the main thread for each AnchorStatusEvent and is also called directly with null
     * from gotoPage. Only anchors with positive x and y count as placed. A placed anchor counts as
     * configured when its video id or image id is nonzero; three placed anchors with one video
     * give counts 3 and 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateBtnStatus(AnchorStatusEvent event) {
        int anchorsCount = 0;
        int addedAnchorsCount = 0;
        for (AnchorEntity entity : anchorEntities) {
            if (entity.position_x > 0 && entity.position_y > 0) {
                anchorsCount++;
                if (0 == entity.task_video_id && entity.image_id == 0) {
                } else {
                    addedAnchorsCount++;
                }
            }
        }
        tvSummary.setText(Html.fromHtml(String.format(Locale.CHINA, "共有%d个锚点，已配置<span style='color:#1dc9df;'>%d</span>个", anchorsCount, addedAnchorsCount)));

        // With a single page, the next button submits at once, and it is enabled only when every
        // placed anchor is configured.
        if (pageSet.size() == 1) {
            btnPre.setVisibility(View.INVISIBLE);
            btnPre.setEnabled(false);
            btnNext.setText("提交配置");
            btnNext.setEnabled(anchorsCount == addedAnchorsCount);
        } else if (pageSet.size() > 1) {
            //共有多页
            if (currentPage == pageSet.first()) {
                //首页
                btnPre.setVisibility(View.INVISIBLE);
                btnPre.setEnabled(false);
                btnNext.setText("下一页");
                btnNext.setEnabled(true);
            } else if (currentPage == pageSet.last()) {
                //尾部页面
                btnPre.setVisibility(View.VISIBLE);
                btnPre.setEnabled(true);
                btnNext.setText("提交配置");
                // As with a single page, the last page allows submitting only when all placed
                // anchors are configured.
                btnNext.setEnabled(anchorsCount == addedAnchorsCount);
            } else {
                //中间一页
                btnPre.setText("上一页");
                btnPre.setVisibility(View.VISIBLE);
                btnPre.setEnabled(true);
                btnNext.setText("下一页");
                btnNext.setEnabled(true);
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Object data = adapter.getData().get(position);
        PreClassDataEntity entity = (PreClassDataEntity) data;
        // Picking a list item writes its video into the waiting anchor and moves the highlight to
        // it.
        if (anchorView != null && entity != null) {
            anchorView.setVideoContent(entity.task_video_id, entity.video_desc);
            taskVideoId = entity.task_video_id;
            this.adapter.setSelectedTaskVideoId(taskVideoId);
        }
        EditorAnchorActivity.this.adapter.notifyDataSetChanged();
    }
}
