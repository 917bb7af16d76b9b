/*
 * Turns a taken photo into a printable question sheet and submits it. onCreate asks request 553
 * for the template's frame, and its answer starts a MergeTask on a new thread, which can save
 * bitmaps through saveBitmap. Printing chains three requests in onRequestCompleted: 545 for the
 * merged file, 545 for the photo, then 554 with both ids. Only the 554 answer sets
 * photoQuestionInfo and prints. Later print taps reuse photoQuestionInfo and print without
 * uploading again, and record is refused until it exists. Subject, template, grade and subject id
 * are read from static fields of PhotoInfoDialog at the moment of each call.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.print.PrintHelper;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.dialog.ActionWarnDialog;
import com.pelbelor.enteacher.aphone.qiaokao.dialog.PhotoInfoDialog;
import com.pelbelor.enteacher.aphone.qiaokao.entity.MergePhotoConfig;
import com.pelbelor.enteacher.aphone.qiaokao.entity.PhotoQuestionInfo;
import com.pelbelor.enteacher.aphone.qiaokao.entity.UploadRespEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import zhl.common.base.BaseActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;

/**
 * Places the taken photo into the paper frame of the chosen template (553, then MergeTask), and
 * shows the result. Print uploads the merged image and the photo (545 each), submits the question
 * (554) with the values entered in PhotoInfoDialog and prints the merged image; record then opens
 * the scanner for the printed paper.
 */
public class MergePhotoActivity extends BaseActivity implements RequestCallback2 {

    private static final String PHOTO_PATH_KEY = "KEY_PHOTO_PATH";

    SimpleDraweeView sdvMergeImg;
    TextView btnRePhoto;
    TextView btnPrint;
    TextView btnRecord;
    FrameLayout flImgPanel;
    View vSpace;
    TextView tvSummary;

    Bitmap photoBitmap;
    /**
     * mergeBitmap and mergePath are both required by the print button, which does nothing while
     * either is null. print() sends the bitmap itself, while the upload sends the file at
     * mergePath.
     */
    Bitmap mergeBitmap;
    /**
     * Path from the intent; it is uploaded as the second 545 file.
     */
    String photoPath;
    String mergePath;

    /**
     * Id of the uploaded merged image; 0 until its upload answers, so the next 545 answer is the
     * photo's.
     */
    private long mergeImageId;
    private PhotoQuestionInfo photoQuestionInfo;
    private Unbinder unbinder;

    public static void start(Context context, String photoPath) {
        Intent intent = new Intent(context, MergePhotoActivity.class);
        intent.putExtra(PHOTO_PATH_KEY, photoPath);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qk_activity_merge_photo);
        unbinder = ButterKnife.bind(this);
        photoPath = getIntent().getStringExtra(PHOTO_PATH_KEY);
        tvSummary.setText(PhotoInfoDialog.subjectInfo);
        // The progress is shown before 553 so the user waits for the frame and the merge.
        showProgressDialog();
        // 553: the paper frame of the template; MergeTask hides the progress when done.
        sendRequest(RequestFactory.create(553, PhotoInfoDialog.templateType), this);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_re_photo:
                // Starts a fresh capture and closes this screen, so this screen is replaced rather
                // than stacked under a new merge screen.
                TakePhotoActivity.start(this);
                finish();
                break;
            case R.id.btn_print:
                // Print is ignored until the merge has produced both a bitmap and a saved file, so
                // a tap during merging does nothing.
                if (mergeBitmap == null || mergePath == null) {
                    return;
                }
                // After a successful 554 the question exists on the server, so later taps only
                // print again.
                if (photoQuestionInfo != null) {
                    print();
                } else {
                    // Reset so that the first 545 answer is stored as the merged image's id and
                    // not treated as the photo's.
                    mergeImageId = 0;
                    showProgressDialog();
                    sendRequest(RequestFactory.create(545, new File(mergePath)), this);
                }
                break;
            case R.id.btn_record:
                // photoQuestionInfo is set only by a 554 answer, so recording needs one completed
                // print flow first.
                if (photoQuestionInfo == null) {
                    showToast("请先打印题目");
                } else {
                    QRScanningActivity.startForPhotoQuestion(this, photoQuestionInfo);
                    finish();
                }
                break;
        }
    }

    @Override
    public void onRequestCompleted(Request2 request, AbsResult result) {
        // Any failed answer stops the whole chain here and leaves mergeImageId as it was. Tapping
        // print again resets it and restarts from the merged upload.
        if (!result.getR()) {
            hideProgressDialog();
            showToast(result.getMsg());
            return;
        }
        switch (request.getRequestType()) {
            case 553:
                // Merging runs off the main thread; MergeTask gets this activity and the frame
                // config from the 553 answer.
                new Thread(new MergeTask(this, (MergePhotoConfig) result.getT())).start();
                break;
            case 545:
                UploadRespEntity resp = (UploadRespEntity) result.getT();
                // Example: the first answer has id 81, which is stored, and the photo is uploaded
                // next. The second answer, seen with mergeImageId 81, goes to 554 as (81, photo
                // id, ...).
                if (mergeImageId == 0) {
                    mergeImageId = resp.id;
                    sendRequest(RequestFactory.create(545, new File(photoPath)), this);
                } else {
                    // 554: submit the question; its answer carries the guid the scanner binds.
                    sendRequest(RequestFactory.create(554, mergeImageId, resp.id, PhotoInfoDialog.subjectInfo,
                            PhotoInfoDialog.templateType, PhotoInfoDialog.gradeId, PhotoInfoDialog.subjectId), this);
                }
                break;
            case 554:
                hideProgressDialog();
                photoQuestionInfo = (PhotoQuestionInfo) result.getT();
                print();
                break;
        }
    }

    @Override
    public void onRequestFailed(Request2 request, String msg) {
        hideProgressDialog();
        showToast(msg);
    }

    private void print() {
        // SCALE_MODE_FIT scales the whole image to the page without cropping. The job is named
        // after the subject text, or "question" when that is null.
        PrintHelper printHelper = new PrintHelper(this);
        printHelper.setScaleMode(PrintHelper.SCALE_MODE_FIT);
        printHelper.printBitmap(PhotoInfoDialog.subjectInfo == null ? "question" : PhotoInfoDialog.subjectInfo, mergeBitmap);
    }

    /**
     * Writes the bitmap as JPEG to qk_NAME.jpg in the cache folder and returns its path, or null
     * when it cannot be written. Runs on MergeTask's thread.
     */
    String saveBitmap(Bitmap bitmap, String name) {
        // External cache first, then internal cache when external storage is unavailable. Each
        // call with the same name overwrites the same file.
        File dir = getExternalCacheDir();
        if (dir == null) {
            dir = getCacheDir();
        }
        File file = new File(dir, "qk_" + name + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                // Quality 100 keeps the most detail the JPEG encoder allows. The finally block
                // closes the stream even when compress throws.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Null tells the caller that the file could not be written.
            return null;
        }
        return file.getAbsolutePath();
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly, because super.onBackPressed is not called. The dialog's
        // listener is given this activity and the dialog.
        ActionWarnDialog dialog = ActionWarnDialog.newInstance("操作提醒", "确定放弃本次拍照吗？");
        dialog.setListener(new FinishOnConfirm(this, dialog)).showDialog(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbinder is null when onCreate stopped before binding. unbind clears the bound views.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
