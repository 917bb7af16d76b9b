/*
 * Every sending method first checks the static initialized flag set by init(), so events raised
 * earlier are dropped, not queued. The generic trackers pass the event name through unchanged,
 * while the named trackers build it as EVENT_PREFIX plus a page or action suffix and hand it to
 * trackEventWithParams, which turns the map into a JSONObject for SensorsDataAPI.track.
 * updateProfile instead reads App.getCurrentUser() and sends it with profileSet, and login hands a
 * user id to the SDK.
 */
package com.pelbelor.enteacher.aphone.utils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.entity.me.UserEntity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Analytics events of the teacher app, handed to SensorsData. Event names start with "QuJiao";
 * the one-argument trackers send the pressed button or page part under "BtnType", as the callers
 * that build their own maps do. Nothing is sent before init().
 */
public class EventTracker {
    private static final String EVENT_PREFIX = "QuJiao";
    private static final String KEY_BTN_TYPE = "BtnType";
    /**
     * Set by init() and never cleared in this class; every sender reads this plain static field.
     */
    private static boolean initialized;

    public static void init() {
        initialized = true;
    }

    /**
     * Does nothing before init(); after it, the id goes straight to SensorsData's login.
     */
    public static void login(String userId) {
        if (!initialized) {
            return;
        }
        SensorsDataAPI.sharedInstance().login(userId);
    }

    /**
     * Behaves exactly like login.
     */
    public static void login3(String userId) {
        login(userId);
    }

    /** Sends the current user's profile (id, name, school, subject, audit state). */
    public static void updateProfile() {
        if (!initialized) {
            return;
        }
        // All puts share one try, so a JSONException skips the remaining fields, but profileSet
        // still runs with those already added. A null field value leaves that key out, because
        // org.json's put removes a key given null. user_id is sent as text through String.valueOf.
        UserEntity user = App.getCurrentUser();
        JSONObject profile = new JSONObject();
        try {
            profile.put("UserID", String.valueOf(user.user_id));
            profile.put("RealName", user.real_name);
            profile.put("SchoolID", user.school_id);
            profile.put("SchoolName", user.school_name);
            profile.put("SubjectID", user.subject_id);
            profile.put("AuditStatus", user.audit_status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance().profileSet(profile);
    }

    /**
     * The name is sent exactly as given, with no EVENT_PREFIX; a null map sends an empty property
     * object.
     */
    public static void trackEventWithParams(String eventName, Map<String, ?> params) {
        if (!initialized) {
            return;
        }
        JSONObject properties = new JSONObject();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                // Each entry has its own try, so an entry org.json rejects (for example a NaN or
                // infinite double) is dropped alone and the rest are still sent; a null value
                // leaves the key out.
                try {
                    properties.put(entry.getKey(), entry.getValue());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        SensorsDataAPI.sharedInstance().track(eventName, properties);
    }

    /**
     * Same as trackEventWithParams; the one-argument forms below send no properties.
     */
    public static void trackEvent(String eventName, Map<String, ?> params) {
        trackEventWithParams(eventName, params);
    }

    public static void trackEventName(String eventName) {
        trackEventWithParams(eventName, null);
    }

    public static void trackEvent(String eventName) {
        trackEventWithParams(eventName, null);
    }

    /**
     * Example: trackButton("ChooseSchoolPage", "back") sends event "QuJiaoChooseSchoolPage" with
     * {"BtnType": "back"}; every one-argument page tracker below goes through here.
     */
    private static void trackButton(String event, String btnType) {
        java.util.HashMap<String, Object> map = new java.util.HashMap<>();
        map.put(KEY_BTN_TYPE, btnType);
        trackEventWithParams(EVENT_PREFIX + event, map);
    }

    public static void trackAction(String btnType) {
        trackButton("Action", btnType);
    }

    public static void trackClassManagePage(String btnType) {
        trackButton("ClassManagePage", btnType);
    }

    public static void trackClassManagePageButton(String btnType) {
        trackButton("ClassManagePageButton", btnType);
    }

    public static void trackClassManageClassGroupBtn(String btnType) {
        trackButton("ClassManageClassGroupBtn", btnType);
    }

    public static void trackClassManageClassStudentBtn(String btnType) {
        trackButton("ClassManageClassStudentBtn", btnType);
    }

    public static void trackClassManageGroupSetStudentManageBtn(String btnType) {
        trackButton("ClassManageGroupSetStudentManageBtn", btnType);
    }

    public static void trackClassManageGroupSetChangeNameSureBtn(String btnType) {
        trackButton("ClassManageGroupSetChangeNameSureBtn", btnType);
    }

    public static void trackClassMgtStudentListEditPage(String btnType) {
        trackButton("ClassMgtStudentListEditPage", btnType);
    }

    public static void trackClassMgtStudentListAddBtn(String btnType) {
        trackButton("ClassMgtStudentListAddBtn", btnType);
    }

    public static void trackChooseViewWorkPage(String btnType) {
        trackButton("ChooseViewWorkPage", btnType);
    }

    public static void trackChooseSchoolPage(String btnType) {
        trackButton("ChooseSchoolPage", btnType);
    }

    public static void trackSelectChooseGradePopup(String btnType) {
        trackButton("SelectChooseGradePopup", btnType);
    }

    public static void trackJoinClassReplacePopup(String btnType) {
        trackButton("JoinClassReplacePopup", btnType);
    }

    public static void trackTasHomeworkReportBtn(String btnType) {
        trackButton("TasHomeworkReportBtn", btnType);
    }

    public static void trackTasSetSuccessPage(String btnType) {
        trackButton("TasSetSuccessPage", btnType);
    }

    public static void trackHomeworkUndone(String btnType) {
        trackButton("HomeworkUndone", btnType);
    }

    public static void trackWeiKeTopicListPage(String btnType) {
        trackButton("WeiKeTopicListPage", btnType);
    }

    /**
     * Unlike the page trackers, this event carries the homework and student ids and the student
     * name next to BtnType; any null argument leaves its key out of the properties.
     */
    public static void trackHomeworkClasswork(String homeworkId, String studentId, String btnType, String studentName) {
        java.util.HashMap<String, Object> map = new java.util.HashMap<>();
        map.put("HomeworkID", homeworkId);
        map.put("StudentID", studentId);
        map.put(KEY_BTN_TYPE, btnType);
        map.put("StudentName", studentName);
        trackEventWithParams(EVENT_PREFIX + "HomeworkClasswork", map);
    }

    /**
     * These no-argument events send only the prefixed name, e.g. "QuJiaoMoveDialogShow", with an
     * empty property object.
     */
    public static void trackMoveDialogShow() {
        trackEventName(EVENT_PREFIX + "MoveDialogShow");
    }

    public static void trackMoveToFamilyClick() {
        trackEventName(EVENT_PREFIX + "MoveToFamilyClick");
    }

    public static void trackMoveToNewFamilyClick() {
        trackEventName(EVENT_PREFIX + "MoveToNewFamilyClick");
    }

    public static void trackInviteStudent() {
        trackEventName(EVENT_PREFIX + "InviteStudent");
    }

    public static void trackCheckClass() {
        trackEventName(EVENT_PREFIX + "CheckClass");
    }

    public static void trackCheckClassNext() {
        trackEventName(EVENT_PREFIX + "CheckClassNext");
    }

    public static void trackHomeworkEvaluation() {
        trackEventName(EVENT_PREFIX + "HomeworkEvaluation");
    }

    public static void trackHomeworkEvaluationSubmit() {
        trackEventName(EVENT_PREFIX + "HomeworkEvaluationSubmit");
    }

    public static void trackHomeworkDetailsView() {
        trackEventName(EVENT_PREFIX + "HomeworkDetailsView");
    }

    public static void trackHomeworkCompleted() {
        trackEventName(EVENT_PREFIX + "HomeworkCompleted");
    }

    /**
     * Sent as QuJiaoHomeworkCompletedSearch, a separate event from QuJiaoHomeworkCompleted, so the
     * two are counted apart.
     */
    public static void trackHomeworkCompletedSearch() {
        trackEventName(EVENT_PREFIX + "HomeworkCompletedSearch");
    }
}
