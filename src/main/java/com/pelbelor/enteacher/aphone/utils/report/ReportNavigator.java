/*
 * Opens the right homework-report screen for one student's assignment item. Analysis entries are
 * first mapped to a preview type code, then dispatchReport routes on that code to a native
 * activity, a web practice report or a hint toast; for code 15 it sends a request whose result is
 * turned into a web report URL. dispatchReport stores the preview, student and homework ids in
 * fields because openResource and the request callbacks read them later instead of receiving them
 * as arguments. Scores below zero stop routing and show a "not finished" dialog instead.
 */
package com.pelbelor.enteacher.aphone.utils.report;

import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.CommonWebViewActivity;
import com.pelbelor.enteacher.aphone.activity.abctime.ABCTimeBookInfoActivity;
import com.pelbelor.enteacher.aphone.activity.homework.CourseGuideActivity;
import com.pelbelor.enteacher.aphone.activity.homework.report.DubbingPreviewActivity;
import com.pelbelor.enteacher.aphone.activity.homework.report.HandWriteReportActivity;
import com.pelbelor.enteacher.aphone.activity.homework.report.LessonHomeworkResultActivity;
import com.pelbelor.enteacher.aphone.activity.homework.report.WriteWordReportActivity;
import com.pelbelor.enteacher.aphone.entity.StudentAnalysisDetailEntity;
import com.pelbelor.enteacher.aphone.entity.StudyAnalysisEntity;
import com.pelbelor.enteacher.aphone.entity.homework.StudentPreviewEntity;
import com.pelbelor.enteacher.aphone.entity.homework.question.QInfoEntity;
import com.pelbelor.enteacher.aphone.entity.homework.report.MathHomeworkCatalogReportEntity;
import com.pelbelor.enteacher.aphone.math.entity.WebPreMathEntity;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;
import com.pelbelor.enteacher.aphone.utils.homework.WebPageLauncher;

import java.util.List;

import zhl.common.base.BaseActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;
import zhl.common.utils.JsonHp;
import zhl.common.utils.UrlConfig;

/**
 * 作业报告辅助类
 */
public class ReportNavigator implements RequestCallback2 {

    /**
     * Host for dialogs, requests and launched screens; detach clears it.
     */
    private BaseActivity activity;
    private AlertDialog confirmDialog;
    private StudentPreviewEntity preview ;
    /**
     * Last dispatched student and homework ids, read back by openResource and onRequestSuccess.
     */
    long studentId ;
    int homeworkId;
    int currentIndex = -1 ;

    public ReportNavigator(BaseActivity activity){
        this.activity = activity ;
    }

    /**
     * Translates the analysis entry type into the preview type code that dispatchReport switches
     * on, and fills only the id that code needs: 1 becomes 7 with catalog_id, 5 becomes 11 with
     * catalog_id and dub_id from result_id, 6 and 7 become 9 and 8 with lesson_id, 9 becomes 14
     * with abc_book_id, 10 becomes 15 with catalog_id, and 18 stays 18 with lesson_id. Other types
     * leave type as the new entity holds it.
     */
    private StudentPreviewEntity toPreviewEntity(StudyAnalysisEntity entity,StudentAnalysisDetailEntity detailEntity){
        StudentPreviewEntity preview = new StudentPreviewEntity();
        preview.catalog_name = entity.title;
        preview.ori_score = detailEntity.score;
        preview.subject_id = detailEntity.subject_id;
        preview.business_id = detailEntity.bussiness_id;
        preview.edition_id = detailEntity.edition_id;
        preview.student_name = detailEntity.student_name;
        preview.type_name = entity.item_type_name;
        preview.homework_item_type = entity.item_type_id;
        switch (entity.type){
            case 1:
                preview.type = 7;
                preview.catalog_id = entity.id;
                break;
            case 2:
                preview.type = 13;
                break;
            case 3:
                preview.type = 6;
                break;
            case 4:
                preview.type = 5;
                break;
            case 5:
                preview.type = 11;
                preview.catalog_id = entity.id;
                preview.dub_id = detailEntity.result_id;
                break;
            case 6:
                preview.type = 9;
                preview.lesson_id = entity.id;
                break;
            case 7:
                preview.type = 8;
                preview.lesson_id = entity.id;
                break;
            case 9:
                preview.type = 14;
                preview.abc_book_id = entity.id;
                break;
            case 10:
                preview.type = 15;
                preview.catalog_id = entity.id;
                break;
            case 18:
                preview.type = 18;
                preview.lesson_id = entity.id;
                break;
        }
        return preview;
    }

    private List<QInfoEntity> questions ;
    /**
     * Reached from dispatchReport only for codes 7 and 11, after the preview fields are set; code
     * 7 opens the course guide for the stored student and item, and code 11 opens the dubbing
     * preview by dub_id.
     */
    private void openResource(){
        switch (preview.type){
            case 7:
                CourseGuideActivity.startHomework(activity,preview.catalog_id,preview.catalog_name,2,studentId,homeworkId,preview.homework_item_type,preview.subject_id,preview.business_id,preview.edition_id,preview.student_name,preview.type_name);
                break;
            case 11:
                DubbingPreviewActivity.start(activity,preview.dub_id);
                break;
            case 6:
            case 12:
            case 13:
            // The practice report opens only when questions holds entries; otherwise a "no
            // resource" toast is shown.
            if(questions!=null&&questions.size()>0){
                    WebPageLauncher.getInstance().openPracticeReport(activity,preview.subject_id,preview.business_id,homeworkId,preview.homework_item_type,studentId,preview.edition_id,0,preview.student_name,preview.type_name);
                }else{
                    ToastUtils.showTextToast(activity.getString(R.string.no_have_resourse));
                }
                break;
        }
    }


    /**
     * Built once and reused for later incomplete reports; its button only closes the dialog.
     */
    private void createIncompleteDialog(){
        confirmDialog = new AlertDialog.Builder(activity).setTitle("提示").setMessage("该学生的作业还没完成，暂时无法查看作业报告数据。").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }).create();
    }

    public void openReport(StudyAnalysisEntity entity,StudentAnalysisDetailEntity detailEntity,int homeworkId){
        // student_id is narrowed to int before being widened back to long, so only its low 32 bits
        // reach dispatchReport.
        dispatchReport(toPreviewEntity(entity,detailEntity),(int)detailEntity.student_id,homeworkId);
    }

    private List<String> selectedIds ;
    private List<String> idList;

    public void dispatchReport(StudentPreviewEntity entity,long studentId,int homeworkId){
        // A negative original score marks unfinished work: the dialog is shown, and the stored
        // preview and ids stay as they were.
        if(entity.ori_score<0){
            if(confirmDialog==null){
                createIncompleteDialog();
            }
            confirmDialog.show();
            return;
        }
        // Stored before the switch because openResource and the code 15 response handler read
        // these fields.
        this.preview = entity;
        this.studentId = studentId;
        this.homeworkId = homeworkId;
        switch (entity.type){
            // Code 1 is accepted but opens nothing.
            case 1:
                break;
            case 5:
                WriteWordReportActivity.start(activity,homeworkId,studentId,entity.homework_item_type);
                break;
            case 6:
            case 12:
            case 13:
                WebPageLauncher.getInstance().openPracticeReport(activity,entity.subject_id,entity.business_id,homeworkId,entity.homework_item_type,studentId,entity.edition_id,0,entity.student_name,entity.type_name);
                break;
            case 7:
                this.openResource();
                break;
            case 8:
            case 9:
                LessonHomeworkResultActivity.start(activity,homeworkId,entity.lesson_id,0,entity.homework_item_type,studentId);
                break;
            case 10:
                // Null, empty and whitespace-only handwriting content all count as missing.
                if(TextUtils.isEmpty(entity.hand_content)||TextUtils.isEmpty(entity.hand_content.trim())){
                    ToastUtils.showTextToast("暂时没有资源,请稍候再试");
                }else{
                    HandWriteReportActivity.start(activity,entity.catalog_name,entity.hand_content);
                }
                break;
            case 11:
                // A dub_id of 0 gets the "try later" toast instead of the dubbing preview.
                if(entity.dub_id==0){
                    ToastUtils.showTextToast("暂时没有资源,请稍候再试");
                }else{
                    this.openResource();
                }
                break;
            case 14:
                // Copies the ids into the caller's entity, which is then passed whole to the book
                // info screen.
                entity.homework_id = homeworkId;
                entity.student_id = studentId;
                ABCTimeBookInfoActivity.startWithHomework(activity,entity);
                break;
            case 15:
                // Shows progress and sends command 500 with this object as callback; the report
                // opens in onRequestSuccess.
                activity.sendRequestWithProgress(RequestFactory.create(500, entity.catalog_id, homeworkId, entity.homework_item_type, studentId),this);
                break;
            default:
                activity.showToast("暂不支持作业查看");
                break;
        }
    }

    public void detach(){
        activity = null;
    }

    @Override
    public void onRequestError(Request2 request, String errorStr) {
        // Closes the progress dialog opened by sendRequestWithProgress before showing the error.
        activity.hideProgressDialog();
        ToastUtils.showTextToast(errorStr);
    }

    @Override
    public void onRequestSuccess(Request2 request, AbsResult result) {
        if(result.getR()){
            // Only command 500 is handled; any other successful command just closes the progress
            // dialog.
            if(request.getCommand()==500){
               List<MathHomeworkCatalogReportEntity> reportEntities = (List<MathHomeworkCatalogReportEntity>) result.getT();
               if (null != reportEntities){
                   WebPreMathEntity preMathEntity = new WebPreMathEntity();
                   preMathEntity.homework_item_type = this.preview.homework_item_type;
                   preMathEntity.homework_id = this.homeworkId;
                   preMathEntity.student_id = this.studentId;
                   preMathEntity.title = this.preview.catalog_name;
                   for (MathHomeworkCatalogReportEntity tmpReportEntity:reportEntities
                        ) {
                       // Each source 3 entry sets video_url from its first content item and each
                       // source 4 entry sets module_id, so a later match overwrites an earlier
                       // one.
                       if (tmpReportEntity.source == 3){
                           preMathEntity.video_url = tmpReportEntity.content.get(0).video_url;
                       }
                       if (tmpReportEntity.source == 4){
                           preMathEntity.module_id = tmpReportEntity.module_id;
                       }
                   }
                   // The entity is sent as JSON in a URL-encoded params query value, after the
                   // current user's business_id.
                   final String getParamsStr = JsonHp.getGson().toJson(preMathEntity);
                   String url = UrlConfig.getTeacherWebBase()+ "/qj-math/views/homework-report/homework-report.html?business_id="+ App.getCurrentUser().business_id;
                   CommonWebViewActivity.launch(activity,url+"&params="+Uri.encode(getParamsStr),true);
               }
            }
        }else{
            ToastUtils.showTextToast(result.getMsg());
        }
        // Runs for both success and error results, including when the report list is null and
        // nothing opens.
        activity.hideProgressDialog();
    }
}
