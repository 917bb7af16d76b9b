/*
 * Loads the current teacher's profile, gold count and class count in a chain of requests, merges
 * them into one UserEntity and saves it through App. loadUserInfo sends request 202, and its
 * response decides whether 204 and 203 follow. Two flags let notifyIfLoaded act only after both of
 * those have answered, in either order. Once complete it saves the user, posts MarkerEventT on the
 * default EventBus and calls onStart2 on the listener set by setUpdateUserView. Request 26 is
 * answered by posting an AuditEvent, and profile updates (206) are answered to the caller's own
 * callback, not here.
 */
package com.pelbelor.enteacher.aphone.base;

import android.content.Context;
import android.text.TextUtils;

import com.qiyukf.unicorn.api.Unicorn;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.entity.TeacherCertificationInfoEntity;
import com.pelbelor.enteacher.aphone.entity.me.GoldEntity;
import com.pelbelor.enteacher.aphone.entity.me.UserEntity;
import com.pelbelor.enteacher.aphone.eventbus.AuditEvent;
import com.pelbelor.enteacher.aphone.eventbus.MarkerEventT;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;
import com.pelbelor.enteacher.aphone.utils.CustomerServiceUtil;
import com.pelbelor.enteacher.aphone.homework.callback.HomeworkActionListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import zhl.common.base.BaseActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

/**
 * 用户信息拉取
 */

public class UserInfoPresenter extends RequestPresenter implements RequestCallback2 {

    /**
     * Built from the 202 response and then filled in by the 203 and 204 responses; null until a
     * 202 response arrives.
     */
    private UserEntity user;
    /**
     * Set by the 204 response, while hasGoldLoaded is set by 203; both must be true before
     * notifyIfLoaded acts.
     */
    private boolean hasUserLoaded;
    private boolean hasGoldLoaded;

    private HomeworkActionListener updateUserView;

    public static UserInfoPresenter newInstance() {
        return new UserInfoPresenter();
    }

    @Override
    public void cancelAllRequests() {
        super.cancelAllRequests();
        if (updateUserView != null) {
            updateUserView = null;
        }
    }

    @Override
    public void onFailure(Request2 request, String msg) {
        // Also reached from onSuccess when getR() is false, so any failure ends the listener's
        // load with onFinish.
        ToastUtils.showTextToast(msg);
        if (updateUserView != null) updateUserView.onFinish();
    }

    /**
     * 获取老师认证信息
     */
    public void requestTeacherCertification() {
        sendRequest(RequestFactory.create(26), this);
    }

    @Override
    public void onSuccess(Request2 request, AbsResult result) {
        // A response whose getR() is false is handled as a failure: its message is shown and
        // updateUserView is told through onFinish.
        if (result.getR()) {
            switch (request.getType()) {
                case 202:
                    user = (UserEntity) result.getT();
                    // audit_status 为 1 时沿用本地已选的作业科目与教材
                    UserEntity currentUser = App.getCurrentUser();
                    int subject_id = currentUser.homework_subject_id;
                    // Example: the local user has homework_subject_id 3 and the server returns
                    // audit_status 1, so the subject, edition and book choices are copied from the
                    // local user. With a local id of 0 or any other audit_status,
                    // homework_subject_id falls back to the server's subject_id.
                    if (subject_id >= 1 && user.audit_status == 1) {
                        user.homework_subject_id = subject_id;
                        user.homework_edition_id = currentUser.homework_edition_id;
                        user.homework_edition_name = currentUser.homework_edition_name;
                        user.homework_book_type = currentUser.homework_book_type;
                        user.homework_book_volume = currentUser.homework_book_volume;
                    } else {
                        user.homework_subject_id = user.subject_id;
                    }

                    // With a non-zero business_id the user is saved now and the class list (204)
                    // and gold (203) are fetched. Otherwise both flags are set at once, so
                    // notification happens without those two requests.
                    if (user.business_id != 0) {
                        App.saveUserInfo(user);
                        sendRequest(RequestFactory.create(204), this);
                        sendRequest(RequestFactory.create(203), this);
                    } else {
                        hasUserLoaded = true;
                        hasGoldLoaded = true;
                        notifyIfLoaded();
                    }

                    if (user != null) updateUnicornInfo(user);

                    break;
                case 203:
                    GoldEntity t = (GoldEntity) result.getT();
                    // Writes into the user set by the 202 response, so a 203 response is only
                    // expected after 202 has been handled.
                    user.gold = t.gold;
                    hasGoldLoaded = true;
                    notifyIfLoaded();
                    break;
                case 204:
                    List classes = (List) result.getT();
                    // A null list leaves class_num at whatever the 202 response gave.
                    if (classes != null)
                        user.class_num = classes.size();

                    hasUserLoaded = true;
                    notifyIfLoaded();
                    break;
                case 26:
                    TeacherCertificationInfoEntity teacherCertificationInfoEntity = (TeacherCertificationInfoEntity) result.getT();
                    // A null entity posts no AuditEvent.
                    if (teacherCertificationInfoEntity != null) {
                        EventBus.getDefault().post(new AuditEvent(teacherCertificationInfoEntity.audit_status, teacherCertificationInfoEntity.audit_reason));
                    }
                    break;
                default:
                    break;
            }
        } else {
            onFailure(request, result.getMsg());
        }
    }

    private void notifyIfLoaded() {
        // Example: 204 arrives first and sets hasUserLoaded, and nothing happens yet. When 203
        // then sets hasGoldLoaded, both are true, so the user with gold and class_num is saved and
        // announced.
        if (hasUserLoaded && hasGoldLoaded) {
            App.saveUserInfo(user);
            // 通知更新首页班级信息
            MarkerEventT markerEvent = new MarkerEventT();
            EventBus.getDefault().post(markerEvent);

            if (updateUserView != null) updateUserView.onStart2();
        }
    }

    public String getPhone(Context context) {
        UserEntity userEntity = App.getCurrentUser();
        return userEntity.phone;
    }

    private static void updateUnicornInfo(UserEntity entity) {
        // Pushes options and user info built from the loaded entity to the Unicorn customer
        // service SDK.
        Unicorn.updateOptions(CustomerServiceUtil.getOptions(entity));

        // 更新客服中心用户信息
        Unicorn.setUserInfo(CustomerServiceUtil.buildUserInfo(entity));
    }

    public void setUpdateUserView(HomeworkActionListener updateUserView) {
        this.updateUserView = updateUserView;
    }

    public void updateUser(UserEntity e, BaseActivity activity, RequestCallback2 l, String content) {
        // App.checkUserInfoChanged runs before the request is sent, and the response goes to l
        // rather than to this presenter.
        App.checkUserInfoChanged(e);

        // TextUtils.isEmpty is true for null or empty content; in that case the dialog has no
        // message.
        if (TextUtils.isEmpty(content)){
            sendRequestWithProgress(RequestFactory.create(206, e), activity, l);
        }else {
            sendRequestWithProgressMessage(RequestFactory.create(206, e), activity, l, content);
        }
    }

    public void updateUserSilently(UserEntity e, RequestCallback2 l) {
        App.checkUserInfoChanged(e);

        sendRequest(RequestFactory.create(206, e), l);
    }

    public void loadUserInfo() {
        // The flags are reset before sending so that a previous load's completion cannot satisfy
        // notifyIfLoaded early.
        hasUserLoaded = false;
        hasGoldLoaded = false;
        sendRequest(RequestFactory.create(202), this);
    }
}
