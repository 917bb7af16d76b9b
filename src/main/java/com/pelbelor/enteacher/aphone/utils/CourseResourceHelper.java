/*
 * Routes a CatalogResourceEntity to the matching screen or report according to its numeric source
 * code. openResource records the resource as currentResource and either opens a page directly or,
 * for codes 5 and 6, first loads sentence results through request 36. The answer comes back
 * through onRequestSuccess, which fills sentences, derives a score for each one and then calls
 * jumpToResource, which reads currentResource and sentences. release clears the activity so that
 * late callbacks do nothing on screen.
 */
package com.pelbelor.enteacher.aphone.utils;

import android.text.TextUtils;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.homework.SentenceDetailReporterActivity;
import com.pelbelor.enteacher.aphone.activity.homework.course.VideoActivity;
import com.pelbelor.enteacher.aphone.activity.homework.course.WatchQueActivity;
import com.pelbelor.enteacher.aphone.activity.homework.course.WordsActivity;
import com.pelbelor.enteacher.aphone.activity.homework.report.DubbingPreviewActivity;
import com.pelbelor.enteacher.aphone.activity.homework.report.LessonHomeworkResultActivity;
import com.pelbelor.enteacher.aphone.entity.MaterialEntity;
import com.pelbelor.enteacher.aphone.entity.ReportAnswerEntity;
import com.pelbelor.enteacher.aphone.entity.homework.LessonSentenceEntity;
import com.pelbelor.enteacher.aphone.entity.homework.ReadTextEntity;
import com.pelbelor.enteacher.aphone.entity.homework.course.CatalogResourceEntity;
import com.pelbelor.enteacher.aphone.entity.homework.question.QInfoEntity;
import com.pelbelor.enteacher.aphone.utils.homework.WebPageLauncher;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zhl.common.base.BaseActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;
import zhl.common.request.RequestManager;

/**
 * Acts as its own request callback, so results for the request it starts arrive in onFailure and
 * onRequestSuccess.
 */
public class CourseResourceHelper implements RequestCallback2 {
    private BaseActivity activity;
    private int homeworkId;
    private long studentId;
    private int subjectId;
    private int businessId;
    private int editionId;
    private String studentName;
    private String sourceName;
    private CatalogResourceEntity currentResource;
    private List<QInfoEntity> questions;
    private List<ReportAnswerEntity> answers;
    private List<LessonSentenceEntity> sentences;
    /**
     * Set only through setModuleId and used as the module argument of request 36; other paths read
     * the resource's own module_id.
     */
    private int moduleId;
    private List<String> stringList;
    private ArrayList<String> arrayStringList;

    /**
     * Leaves homeworkId, studentId and the other report fields at 0 or null, so it fits only
     * resources that need no report parameters.
     */
    public CourseResourceHelper(BaseActivity mActivity) {
        this.activity = mActivity;
    }

    public CourseResourceHelper(BaseActivity activity, int homeworkId, long studentId, int subjectId, int businessId, int editionId, String studentName, String sourceName) {
        this.activity = activity;
        this.homeworkId = homeworkId;
        this.studentId = studentId;
        this.subjectId = subjectId;
        this.businessId = businessId;
        this.editionId = editionId;
        this.studentName = studentName;
        this.sourceName = sourceName;
    }

    /**
     * Precondition: currentResource is set, since it is dereferenced without a null check.
     */
    private void jumpToResource() {
        if (activity == null) {
            return;
        }
        CatalogResourceEntity resource = currentResource;
        switch (resource.source) {
            case 3:
                VideoActivity.launch(activity, resource);
                break;
            case 1:
                WordsActivity.start(activity, resource);
                break;
            case 2:
                WatchQueActivity.launch(activity, resource);
                break;
            case 7:
            case 10:
                // Uses the first material's lesson_id, so content must hold at least one item or
                // get(0) throws.
                LessonHomeworkResultActivity.start(activity, homeworkId, resource.content.get(0).lesson_id, resource.module_id, resource.homework_item_type, studentId);
                break;
            case 4:
            case 8:
                // Opens the practice report only when questions holds items; otherwise a "no
                // resource" toast is shown.
                if (questions != null && questions.size() > 0) {
                    WebPageLauncher.getInstance().openPracticeReport(activity, subjectId, businessId, homeworkId, currentResource.homework_item_type, studentId, editionId, currentResource.module_id, studentName, sourceName);
                } else {
                    ToastUtils.showTextToast(activity.getString(R.string.no_have_resourse));
                }
                break;
            case 5:
                if (sentences != null && sentences.size() > 0) {
                    // Shows the sentences loaded by request 36 under the title for source 5;
                    // source 6 differs only in its title.
                    SentenceDetailReporterActivity.start(activity, sentences, "闯关详情", 2);
                } else {
                    ToastUtils.showTextToast(activity.getString(R.string.no_have_resourse));
                }
                break;
            case 6:
                if (sentences != null && sentences.size() > 0) {
                    SentenceDetailReporterActivity.start(activity, sentences, "练口语详情", 2);
                } else {
                    ToastUtils.showTextToast(activity.getString(R.string.no_have_resourse));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Stores the resource first because jumpToResource and the request callback both read
     * currentResource.
     */
    public void openResource(CatalogResourceEntity courseResourceEntity) {
        if (activity == null) {
            return;
        }
        this.currentResource = courseResourceEntity;
        List<MaterialEntity> mes = courseResourceEntity.content;
        switch (courseResourceEntity.source) {
            case 1:
                jumpToResource();
                break;
            case 2:
                jumpToResource();
                break;
            case 3:
                jumpToResource();
                break;
            case 5:
            case 6:
                // The dialog is shown before the request and hidden in onFailure or
                // onRequestSuccess, or right below when there is no material.
                activity.showProgressDialog();
                if (mes != null && mes.size() > 0) {
                    // Request 36 takes homeworkId, the first material's lesson_id, the moduleId
                    // field, the item type and studentId.
                    RequestManager.execute(RequestFactory.create(36, homeworkId, mes.get(0).lesson_id, moduleId, courseResourceEntity.homework_item_type, studentId), this);
                } else {
                    activity.hideProgressDialog();
                    ToastUtils.showTextToast("暂无详细数据");
                }
                break;
            case 4:
            case 8:
                // Codes 4 and 8 open the report directly here without checking questions, unlike
                // the same codes in jumpToResource.
                WebPageLauncher.getInstance().openPracticeReport(activity, subjectId, businessId, homeworkId, currentResource.homework_item_type, studentId, editionId, currentResource.module_id, studentName, sourceName);
                break;
            case 7:
            case 10:
                jumpToResource();
                break;
            case 9://跳转到配音作品展示页面
                DubbingPreviewActivity.start(activity, courseResourceEntity.dub_id);
                break;
            default:
                break;
        }
    }

    /**
     * After this, openResource, jumpToResource and onRequestSuccess return at once; onFailure
     * still shows its toast but skips the dialog.
     */
    public void release() {
        currentResource = null;
        activity = null;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    /**
     * 请求失败
     *
     * @param actionId 请求对象
     * @param content  失败内容
     */
    @Override
    public void onFailure(Request2 actionId, String content) {
        // The toast is shown even after release, because only the dialog step checks for an
        // activity.
        ToastUtils.showTextToast(content);
        if (activity != null) {
            activity.hideProgressDialog();
        }
    }

    /**
     * 请求成功
     *
     * @param eqAt 网络请求对象
     * @param rs   解析的数据对象
     */
    @Override
    public void onRequestSuccess(Request2 eqAt, AbsResult rs) {
        if (activity == null) {
            return;
        }
        activity.hideProgressDialog();
        // A false result shows the server message and leaves sentences unchanged.
        if (rs.getR()) {
            if (eqAt.getRequestId() == 36) {
                List<ReadTextEntity> readTextEntities = (List<ReadTextEntity>) rs.getT();
                if (readTextEntities != null && readTextEntities.size() > 0) {
                    // Only the first ReadTextEntity is used; its user_sentence_data replaces any
                    // sentences from an earlier load.
                    sentences = readTextEntities.get(0).user_sentence_data;
                    if (sentences != null) {
                        for (int i = 0; i < sentences.size(); i++) {
                            String last_yun_json = sentences.get(i).last_yun_json;
                            if (!TextUtils.isEmpty(last_yun_json)) {
                                JSONObject jsonObject = null;
                                try {
                                    // For a sentence whose last_yun_json is
                                    // {"lines":[{"score":85}]}, parseScore becomes 85.
                                    jsonObject = new JSONObject(last_yun_json);
                                    JSONArray jsonArray = jsonObject.getJSONArray("lines");
                                    if (jsonArray != null) {
                                        JSONObject firstLine = jsonArray.getJSONObject(0);
                                        sentences.get(i).parseScore = firstLine.getInt("score");
                                    }
                                } catch (JSONException e) {
                                    // A malformed JSON string or a missing "lines" or "score" is
                                    // logged and that sentence keeps its previous parseScore; the
                                    // loop continues with the next one.
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    // Called even when user_sentence_data is null; jumpToResource then shows the
                    // "no resource" toast for codes 5 and 6.
                    jumpToResource();
                } else {
                    ToastUtils.showTextToast("暂无详细数据");
                }
            }
        } else {
            activity.showToast(rs.getMsg());
        }
    }
}
