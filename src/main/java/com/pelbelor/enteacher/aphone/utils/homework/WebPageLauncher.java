/*
 * Builds web page addresses with query strings and opens them in CommonWebViewActivity. It is a
 * lazily created singleton. Its constructor prefixes the three static path fields with one of
 * three base addresses, picked by UrlConfig.environment. The environment must therefore be set
 * before the first getInstance call, and later changes do not reach those paths. The operation
 * report and submit entry pages instead read UrlConfig.getTeacherTeachingUrl() on every call.
 */
package com.pelbelor.enteacher.aphone.utils.homework;

import android.content.Context;

import com.pelbelor.enteacher.aphone.activity.CommonWebViewActivity;

import java.util.ArrayList;

import zhl.common.utils.UrlConfig;

/**
 * 描述：跳转网页统一调用类
 */

public class WebPageLauncher {
    /**
     * This is set once by getInstance and returned on every later call.
     */
    private static WebPageLauncher instance = null;
    /**
     * These base prefixes are chosen between, and the chosen one is prepended to each path in the
     * constructor.
     */
    private static String debugBaseUrl = "http://203.0.113.10:8113/debug-8080/qiaokao-web-test";
    private static String releaseBaseUrl = "http://203.0.113.10:8113/debug-8080/qiaokao-web";
    private static String studentBaseUrl = "https://student.example/app/do-exercise";
    /**
     * These relative paths end in "?" so that callers can append parameters directly. After
     * construction they hold full addresses.
     */
    private static String analysisPath = "/views/pages/new/analysisOfTeaching.html?";
    private static String reportPath = "/views/pages/new/teacherAppPracticeReport.html?";
    private static String questionBankPath = "/views/pages/new/questionBank.html?";


    /**
     * The constructor rewrites the static fields in place, so it must run only once. That holds
     * because it is private and called only under getInstance's null check.
     */
    private WebPageLauncher() {
        // 根据当前环境拼接完整地址
        if (UrlConfig.environment == UrlConfig.ENV_DEBUG) {
            analysisPath = debugBaseUrl + analysisPath;
            reportPath = debugBaseUrl + reportPath;
            questionBankPath = debugBaseUrl + questionBankPath;
        } else if (UrlConfig.environment == UrlConfig.ENV_TEST_110) {
            analysisPath = releaseBaseUrl + analysisPath;
            reportPath = releaseBaseUrl + reportPath;
            questionBankPath = releaseBaseUrl + questionBankPath;
        } else {
            analysisPath = studentBaseUrl + analysisPath;
            reportPath = studentBaseUrl + reportPath;
            questionBankPath = studentBaseUrl + questionBankPath;
        }
    }

    public static WebPageLauncher getInstance() {
        // The outer check skips the lock once the instance exists. The inner check stops a second
        // construction when two threads pass the outer check together.
        if (instance == null) {
            synchronized (WebPageLauncher.class) {
                if (instance == null) {
                    instance = new WebPageLauncher();
                }
            }
        }
        return instance;
    }

    /**
     * 打开练习报告
     *
     * @param subject_id        科目id
     * @param business_id       作业id
     * @param homework_id       作业Id
     * @param homework_item_type 作业类型
     * @param student_id        学生Id
     * @param editiion_id       教材Id
     * @param module_id         模块Id
     */
    public void openPracticeReport(Context context, int subject_id, int business_id, int homework_id,
                                   int homework_item_type, long student_id, int editiion_id, int module_id, String student_name, String source_name) {
        // The parameters are appended in a fixed order with their values as given. For example,
        // subject_id 3 and edition 5 start the query with
        // "isTeacherApp=1&subject_id=3&edition_id=5&business_id=".
        StringBuilder builder = new StringBuilder();
        builder.append(reportPath).append("isTeacherApp=1&");
        builder.append("subject_id=");
        builder.append(subject_id);
        builder.append("&edition_id=");
        builder.append(editiion_id);
        builder.append("&business_id=");
        builder.append(business_id);
        // app_question_type is fixed at 2 for the practice report and at 16 for the question bank.
        builder.append("&app_question_type=2");
        builder.append("&homework_id=");
        builder.append(homework_id);
        builder.append("&homework_item_type=");
        builder.append(homework_item_type);
        builder.append("&student_id=");
        builder.append(student_id);
        builder.append("&module_id=");
        builder.append(module_id);
        builder.append("&student_name=");
        builder.append(student_name);
        builder.append("&source_name=");
        builder.append(source_name);
        CommonWebViewActivity.launch(context, builder.toString(), true);
    }

    /**
     * 打开运营报告
     * @param subject_id 科目id
     */
    public void openOperationReport(Context context, int subject_id) {
        StringBuilder builder = new StringBuilder();
        // The base comes from UrlConfig at call time, not from the environment choice made in the
        // constructor.
        builder.append(UrlConfig.getTeacherTeachingUrl());
        builder.append("/views/operation-report/operation-report.html?");
        builder.append("subject_id=");
        builder.append(subject_id);
        CommonWebViewActivity.launch(context, builder.toString(), false);
    }

    public void openQuestionBank(Context context, int business_id, ArrayList<String> question_guid, int edition_id) {
        // A null or empty guid list opens nothing.
        if (question_guid == null || question_guid.size() == 0) {
            return;
        }
        StringBuilder guid_list = new StringBuilder();
        guid_list.append("[");
        // The guids are joined with commas inside brackets and without quotes. For example, a and
        // b give [a,b], and a single a gives [a].
        for (int i = 0; i < question_guid.size(); i++) {
            if (i == question_guid.size() - 1) {
                guid_list.append(question_guid.get(i));
            } else {
                guid_list.append(question_guid.get(i) + ",");
            }
        }
        guid_list.append("]");

        CommonWebViewActivity.launch(context, questionBankPath + "business_id=" + business_id + "&edition_id=" + edition_id +
                "&question_guid_list=" + guid_list.toString() + "&app_question_type=16&isTeacherApp=1",
                true);
    }

    /**
     * 打开教学分析
     * @param exam_id   考试id
     * @param guid      资源guid
     */
    public void openAnalysisOfTeaching(Context context, int exam_id, String guid) {
        // exam_id is sent under the business_id parameter name.
        String url = analysisPath + "isTeacherApp=1&business_id=" + exam_id + "&guid=" + guid;
        CommonWebViewActivity.launch(context, url, true);
    }

    public void openSubmitEntry(Context context, int subject_id, int class_id) {
        StringBuilder builder = new StringBuilder();
        builder.append(UrlConfig.getTeacherTeachingUrl());
        builder.append("/views/homework/submit-entry.html?");
        builder.append("subject_id=" + subject_id);
        // A class_id of 0 means the class_id parameter is left out entirely.
        if (class_id != 0) {
            builder.append("&class_id=" + class_id);
        }
        CommonWebViewActivity.launch(context, builder.toString(), true);
    }

}
