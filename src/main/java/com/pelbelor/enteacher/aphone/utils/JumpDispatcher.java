/*
 * Turns a JumpOpEntity into navigation chosen by its op_type. Most types start one activity, with
 * ids taken from source_id, redirect_url, op_name or a JSON object in remark. Types 15 and 16 may
 * first fetch data through RequestManager and open the screen from the callback. Codes 100001 and
 * 100002 show a dialog through showCertificateDialog but open the result screen through jump. jump
 * reroutes a non-activity context to the top activity before dispatching and, when asked, finishes
 * a BaseActivity caller afterwards; a remark that fails to parse or lacks a key throws inside a
 * try, so that jump is dropped, mostly without any message.
 */
package com.pelbelor.enteacher.aphone.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.activity.CommonWebViewActivity;
import com.pelbelor.enteacher.aphone.activity.MainActivity;
import com.pelbelor.enteacher.aphone.activity.abctime.ABCTimeBookInfoActivity;
import com.pelbelor.enteacher.aphone.activity.calendar.EventInfoActivity;
import com.pelbelor.enteacher.aphone.activity.courseware.CourseWareTemp;
import com.pelbelor.enteacher.aphone.activity.courseware.CoursewareLauncher;
import com.pelbelor.enteacher.aphone.activity.homework.ChooseGradeActivity;
import com.pelbelor.enteacher.aphone.activity.homework.CourseGuideActivity;
import com.pelbelor.enteacher.aphone.activity.homework.HomeworkChooseTypeActivity;
import com.pelbelor.enteacher.aphone.activity.homework.course.VideoActivity;
import com.pelbelor.enteacher.aphone.activity.homework.preview.WebHomeworkPreviewActivity;
import com.pelbelor.enteacher.aphone.activity.homework.report.DubbingPreviewActivity;
import com.pelbelor.enteacher.aphone.activity.homework.report.LessonHomeworkResultActivity;
import com.pelbelor.enteacher.aphone.activity.homework.report.ReportStatisticsDetailActivity;
import com.pelbelor.enteacher.aphone.activity.homework.report.WriteWordReportActivity;
import com.pelbelor.enteacher.aphone.activity.microlesson.MicroLessonOperatActivity;
import com.pelbelor.enteacher.aphone.activity.microlesson.MicroLessonUserDetialActivity;
import com.pelbelor.enteacher.aphone.activity.register.CertificateResultActivity;
import com.pelbelor.enteacher.aphone.activity.register.InitialsListActivity;
import com.pelbelor.enteacher.aphone.cache.EventCache;
import com.pelbelor.enteacher.aphone.dialog.CertificateFailSimpleDialog;
import com.pelbelor.enteacher.aphone.dialog.CertificateSuccessSimpleDialog;
import com.pelbelor.enteacher.aphone.entity.CourseResourceEntity;
import com.pelbelor.enteacher.aphone.entity.EventEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassListEntity;
import com.pelbelor.enteacher.aphone.entity.homework.StudentPreviewEntity;
import com.pelbelor.enteacher.aphone.entity.homework.report.ReportStatisticsEntity;
import com.pelbelor.enteacher.aphone.entity.me.JumpOpEntity;
import com.pelbelor.enteacher.aphone.qiaokao.activity.videolive.VideoLiveCourseDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import zhl.common.base.ActivityStackManager;
import zhl.common.base.BaseActivity;
import zhl.common.oauth.OauthApplicationLike;
import zhl.common.request.AbsResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;
import zhl.common.request.RequestManager;

/**
 * Description: 跳转
 */
public class JumpDispatcher {
    /**
     * 根据认证返回显示弹框
     */
    public static void showCertificateDialog(Context context, JumpOpEntity jumpOpEntity) {
        if (null == jumpOpEntity) {
            return;
        }
        // Only the two certificate codes show anything here; every other op_type is ignored.
        switch (jumpOpEntity.op_type) {
            case 100001://认证成功
                try {
                    // Uses the passed context when it is a BaseActivity, otherwise the stack's
                    // current activity. If that is null, the NullPointerException from
                    // getSupportFragmentManager is caught below and no dialog appears.
                    FragmentActivity baseActivity = context instanceof BaseActivity ? (BaseActivity) context : ActivityStackManager.getInstance().getCurrentActivity();
                    new CertificateSuccessSimpleDialog().showDialog(baseActivity.getSupportFragmentManager());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case 100002://认证失败
                try {
                    // Same activity choice as the success branch, with the same catch-and-print
                    // when none is available.
                    FragmentActivity baseActivity = context instanceof BaseActivity ? (BaseActivity) context : ActivityStackManager.getInstance().getCurrentActivity();
                    new CertificateFailSimpleDialog().showDialog(baseActivity.getSupportFragmentManager());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }

    }

    private static void openReportStatistics(Context context, ReportStatisticsEntity data) {
        // Logs an analytics event whose name and parameter key depend on data.type (1 week, 2
        // month, 3 term). For example, type 2 with id 17 sends QuJiaoHCRpChooseClassMonthRp with
        // MonthID=17; other types send nothing. Tracking errors are swallowed, so the detail
        // screen below opens either way.
        try {
            if (1 == data.type) {//周报
                HashMap<String, String> params = new HashMap<>();
                params.put("WeekReport", data.id + "");
                EventTracker.trackEventWithParams("QuJiaoHCRpChooseClassWeekRp", params);
            } else if (2 == data.type) {//月报
                HashMap<String, String> params = new HashMap<>();
                params.put("MonthID", data.id + "");
                EventTracker.trackEventWithParams("QuJiaoHCRpChooseClassMonthRp", params);
            } else if (3 == data.type) {//学期报
                HashMap<String, String> params = new HashMap<>();
                params.put("TearmID", data.id + "");
                EventTracker.trackEventWithParams("QuJiaoHCRpChooseClassTermRp", params);
            }
        } catch (Exception e) {
        }
        ReportStatisticsDetailActivity.start(context, data);
    }

    /**
     * 跳转
     */
    public static void jump(Context context, JumpOpEntity jumpOpEntity, boolean isFinish) {

        // A null entity returns before the finish step at the end, so isFinish is ignored too.
        if (null == jumpOpEntity) {
            return;
        }
        // A push receiver hands in its own context, from which a screen cannot start without a new
        // task; as for the certificate dialogs, the screen on top of the running app starts it.
        FragmentActivity top = ActivityStackManager.getInstance().getCurrentActivity();
        // The recursive call passes an Activity, so it dispatches at most once more, and isFinish
        // then applies to that top screen rather than to the original context. With no top
        // activity, the switch runs on the original context.
        if (!(context instanceof Activity) && top != null) {
            jump(top, jumpOpEntity, isFinish);
            return;
        }
        switch (jumpOpEntity.op_type) {
            case 1:
                EventEntity eventEntity = null;
                // Only positive ids are looked up in EventCache. A zero or negative id, or a cache
                // miss, falls back to the main screen at position 0.
                if (jumpOpEntity.source_id > 0) {
                    eventEntity = EventCache.findById(jumpOpEntity.source_id);
                }
                if (null != eventEntity) {
                    EventInfoActivity.start(context, eventEntity);
                } else {
                    MainActivity.startWithPosition(context, 0);
                }
                break;

            case 2:
                WebHomeworkPreviewActivity.start(context, jumpOpEntity.grade_id, (int) jumpOpEntity.source_id, jumpOpEntity.op_name, jumpOpEntity.remark);
                break;
            case 3:
                String jsonString = jumpOpEntity.remark;
                try {
                    // remark holds the report as JSON and is converted with the shared Gson
                    // converter; a parse error is printed and nothing opens.
                    ReportStatisticsEntity reportStatisticsEntity = AbsResult.getGsonConverter().fromJson(jsonString, ReportStatisticsEntity.class);
                    openReportStatistics(context, reportStatisticsEntity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                String jsonStr = jumpOpEntity.remark;
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    // All seven keys are required: a missing one throws JSONException before any
                    // screen starts.
                    long job_id = jsonObject.getLong("job_id");
                    String otp_guid = jsonObject.getString("guid");
                    long task_id = jsonObject.getLong("task_id");
                    int job_status = jsonObject.getInt("job_status");
                    long response_id = jsonObject.getLong("response_id");
                    int jump_type = jsonObject.getInt("jump_type");
                    int microlesson_type = jsonObject.getInt("microlesson_type");

                    // This return, unlike a break, also skips the isFinish step at the end, so a
                    // message meant for another account leaves the caller open.
                    if (response_id != OauthApplicationLike.getUserId()) {//不是本账号，，没有权限
                        return;
                    } else {
                        // job_status picks the screen and mode. Status 3 opens the operate screen
                        // in mode 2 and status 4 in mode 3, both passing jump_type != 0 as the
                        // flag. Status 5 or 6 opens the user detail screen in mode 1, and any
                        // other status opens the operate screen in mode 1 with the flag false.
                        if (job_status == 3 || job_status == 4) {
                            MicroLessonOperatActivity.start(context, task_id, otp_guid, jump_type != 0,
                                    job_status == 3 ? 2 : 3);
                        } else {
                            if (job_status == 5 || job_status == 6) {
                                MicroLessonUserDetialActivity.start(context, task_id, otp_guid, false, 1);
                            } else {
                                MicroLessonOperatActivity.start(context, task_id, otp_guid, false, 1);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 5:
                MainActivity.start(context);
                // Only a CommonWebViewActivity caller is closed here, whatever isFinish says.
                if (context instanceof CommonWebViewActivity) {//从webview页面跳转，finish
                    ((BaseActivity) context).finish();
                }
                break;
            case 6:
                // Opens the initials list with "class" for the current user; nothing from the
                // entity is used.
                InitialsListActivity.start(context, "class",
                        App.getCurrentUser());
                break;
            case 7:
                String json1 = jumpOpEntity.remark;
                try {
                    JSONObject jsonObject = new JSONObject(json1);
                    int catalogId = jsonObject.getInt("catalog_id");
                    // Uses catalog_en_text unless it is empty, then catalog_zh_text; for example,
                    // an empty English text and a Chinese text X give X. catalog_en_text must
                    // exist, while catalog_zh_text is read only when it is empty.
                    String name = jsonObject.getString("catalog_en_text").isEmpty() ? jsonObject.getString("catalog_zh_text") : jsonObject.getString("catalog_en_text");
                    CourseGuideActivity.start(context, catalogId, name, 1);
                } catch (Exception e) {
                }
                break;
            case 8:
                String json2 = jumpOpEntity.remark;
                try {
                    JSONObject jsonObject = new JSONObject(json2);
                    int catalog_id = jsonObject.getInt("catalog_id");
                    // All ten keys are required, and a missing one is swallowed silently. The
                    // fixed 2 passed here stands where case 7 passes 1.
                    String item_detalName = jsonObject.getString("item_detalName");
                    long student_id = jsonObject.getLong("student_id");
                    int homework_id = jsonObject.getInt("homework_id");
                    int homework_item_type = jsonObject.getInt("homework_item_type");
                    int subject_id = jsonObject.getInt("subject_id");
                    int business_id = jsonObject.getInt("business_id");
                    int edition_id = jsonObject.getInt("edition_id");
                    String student_name = jsonObject.getString("student_name");
                    String item_type_name = jsonObject.getString("item_type_name");

                    CourseGuideActivity.startHomework(context, catalog_id, item_detalName, 2,
                            student_id, homework_id, homework_item_type, subject_id,
                            business_id, edition_id, student_name, item_type_name);
                } catch (Exception e) {
                }
                break;
            case 9:
                String json3 = jumpOpEntity.remark;
                try {
                    JSONObject jsonObject = new JSONObject(json3);
                    int abc_book_id = jsonObject.getInt("book_id");
                    ABCTimeBookInfoActivity.startWithBookId(context, abc_book_id);
                } catch (Exception e) {
                }
                break;
            case 10:
                String json4 = jumpOpEntity.remark;
                try {
                    JSONObject jsonObject = new JSONObject(json4);
                    int abc_book_id = jsonObject.getInt("book_id");
                    // Remark key names differ from the entity fields: uid fills student_id, and
                    // item_type_id fills homework_item_type.
                    long student_id = jsonObject.getLong("uid");
                    int spend_time = jsonObject.getInt("spend_time");
                    int homework_id = jsonObject.getInt("homework_id");
                    int homework_item_type = jsonObject.getInt("item_type_id");

                    StudentPreviewEntity studentPreviewEntity = new StudentPreviewEntity();
                    studentPreviewEntity.abc_book_id = abc_book_id;
                    studentPreviewEntity.student_id = student_id;
                    studentPreviewEntity.spend_time = spend_time;
                    studentPreviewEntity.homework_id = homework_id;
                    studentPreviewEntity.homework_item_type = homework_item_type;
                    ABCTimeBookInfoActivity.startWithHomework(context, studentPreviewEntity);
                } catch (Exception e) {
                }
                break;
            case 11:
                String json5 = jumpOpEntity.remark;
                try {
                    JSONObject jsonObject = new JSONObject(json5);
                    // Unlike most remark cases, a failure here is printed with its stack trace.
                    int homework_id = jsonObject.getInt("homework_id");
                    int lesson_id = jsonObject.getInt("lesson_id");
                    int module_id = jsonObject.getInt("module_id");
                    int homework_item_type = jsonObject.getInt("homework_item_type");
                    long student_id = jsonObject.getLong("student_id");
                    LessonHomeworkResultActivity.start(context, homework_id, lesson_id, module_id, homework_item_type, student_id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 12:
                String dubbingJsonStr = jumpOpEntity.remark;
                try {
                    JSONObject jsonObject = new JSONObject(dubbingJsonStr);
                    // Only report_record_id is read; a bad remark is swallowed without a trace.
                    int report_record_id = jsonObject.getInt("report_record_id");
                    DubbingPreviewActivity.start(context, report_record_id);
                } catch (Exception e) {
                }
                break;

            case 13:
                String jsonStrWriteWord = jumpOpEntity.remark;
                try {
                    JSONObject jsonObject = new JSONObject(jsonStrWriteWord);
                    long student_id = jsonObject.getLong("student_id");
                    int homework_id = jsonObject.getInt("homework_id");
                    int item_type_id = jsonObject.getInt("item_type_id");
                    WriteWordReportActivity.start(context, homework_id, student_id, item_type_id);
                } catch (Exception e) {
                }
                break;
            case 14: {
                // redirect_url opens inside the app's CommonWebViewActivity, whereas case 33 hands
                // it to whatever handles ACTION_VIEW.
                CommonWebViewActivity.launch(context, jumpOpEntity.redirect_url, true);
            }
            break;
            case 15:
                String jsonStrChooseClass = jumpOpEntity.remark;
                try {
                    JSONObject jsonObject = new JSONObject(jsonStrChooseClass);
                    // Without class_id, the grade picker opens at once with no class data. The
                    // break inside this try leaves the whole switch, not just the try.
                    if (!jsonObject.has("class_id")) {
                        Intent intent = new Intent(context, ChooseGradeActivity.class);
                        // Any context that is not a BaseActivity gets NEW_TASK, which Android
                        // requires when starting an activity from a non-activity context.
                        if (!(context instanceof BaseActivity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        intent.putExtra("JUMP_TYPE", 3);
                        context.startActivity(intent);
                        break;
                    }
                    int classId = jsonObject.getInt("class_id");

                    // Only a BaseActivity shows the progress dialog, and both callback paths hide
                    // it again, so show and hide stay paired.
                    if (context instanceof BaseActivity) {
                        ((BaseActivity) context).showProgressDialog();
                    }

                    RequestManager.execute(RequestFactory.create(590,
                            classId), new RequestCallback2() {
                        @Override
                        public void onFailure(Request2 request, String msg) {
                            if (context instanceof BaseActivity) {
                                ((BaseActivity) context).hideProgressDialog();
                            }
                        }

                        @Override
                        public void onSuccess(Request2 request, AbsResult result) {

                            if (context instanceof BaseActivity) {
                                ((BaseActivity) context).hideProgressDialog();
                            }

                            // The picker opens only when the request reports success and returns a
                            // class. It then receives that single class, wrapped in a one-element
                            // list, under classManagerData; a failed result only hides the dialog.
                            if (result.getR()) {
                                ClassListEntity classListEntity = (ClassListEntity) result.getT();
                                if (null != classListEntity) {
                                    ArrayList<ClassListEntity> classmanagerList = new ArrayList<>();
                                    classmanagerList.add(classListEntity);
                                    Intent intent = new Intent(context, ChooseGradeActivity.class);
                                    if (!(context instanceof BaseActivity)) {
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    }
                                    intent.putExtra("JUMP_TYPE", 3);
                                    intent.putExtra("classManagerData", classmanagerList);
                                    context.startActivity(intent);
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                }
                break;
            case 16:
                String jsonChangeCourseStr = jumpOpEntity.remark;
                try {
                    JSONObject jsonObject = new JSONObject(jsonChangeCourseStr);
                    // Without module_id nothing is requested. subject_id is still required,
                    // because getInt throws when it is missing and the catch drops the jump.
                    if (!jsonObject.has("module_id")) {// 数据不正确
                        break;
                    }
                    int hanjiaModuleId = jsonObject.getInt("module_id");
                    int hanjiaSubjectId = jsonObject.getInt("subject_id");


                    if (context instanceof BaseActivity) {
                        ((BaseActivity) context).showProgressDialog();
                    }

                    RequestManager.execute(RequestFactory.create(727,
                            hanjiaModuleId, hanjiaSubjectId), new RequestCallback2() {
                        @Override
                        public void onFailure(Request2 request, String msg) {
                            if (context instanceof BaseActivity) {
                                ((BaseActivity) context).hideProgressDialog();
                            }
                        }

                        @Override
                        public void onSuccess(Request2 request, AbsResult result) {

                            if (context instanceof BaseActivity) {
                                ((BaseActivity) context).hideProgressDialog();
                            }

                            if (result.getR()) {
                                CourseResourceEntity courseResourceEntity = (CourseResourceEntity) result.getT();
                                if (null != courseResourceEntity) {
                                    // A null or empty content list ends here silently; otherwise
                                    // only the first entry's id and URLs are used.
                                    if (null == courseResourceEntity.getContent() || courseResourceEntity.getContent().size() == 0) {
                                        // 找不到课件
                                        return;
                                    }
                                    CourseWareTemp courseWareTemp = new CourseWareTemp();
                                    CourseResourceEntity.ContentBean contentBean = courseResourceEntity.getContent().get(0);
                                    courseWareTemp.coursewareId = contentBean.getCourseware_id();
                                    courseWareTemp.dataUrl = contentBean.getCourseware_data_url();
                                    courseWareTemp.resourceUrl = contentBean.getCourseware_resource_url();
                                    // Launching needs a BaseActivity context.
                                    if (context instanceof BaseActivity) {
                                        CoursewareLauncher.launch(courseWareTemp, (BaseActivity) context, false, true);
                                    }
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                }
                break;
            case 100003:
                // Uses nothing from the entity, not even remark.
                HomeworkChooseTypeActivity.startHanjiaGrade(context);
                break;
            case 33:
                // redirect_url is handed to whichever app handles ACTION_VIEW for it, and the
                // NEW_TASK flag is added only for a non-activity context.
                Intent intent = new Intent();
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(jumpOpEntity.redirect_url);
                intent.setData(content_url);
                context.startActivity(intent);
                break;
            case 34:
                // source_id goes through as a long, with no narrowing as in case 2.
                VideoLiveCourseDetailActivity.start(context, jumpOpEntity.source_id);
                break;

            case 35:
                VideoActivity.startWithTitleAndUrl(context, jumpOpEntity.op_name, jumpOpEntity.redirect_url);
                break;


            // The same two codes that showCertificateDialog turns into dialogs open the result
            // screen here.
            case 100001:
            case 100002:
                //审核结果页
                CertificateResultActivity.start(context);
                break;
            default:
                break;

        }

        // Runs after every branch that breaks, including unknown op_types and failed parses, so
        // isFinish closes a BaseActivity caller even when nothing else opened. Only the early
        // returns above skip it.
        if (context instanceof BaseActivity) {
            if (isFinish) {
                ((BaseActivity) context).finish();
            }
        }
    }
}
