/*
 * Shows one contact's profile, fetched by phone and messaging uid, and offers to message or call
 * them. start passes both values. onCreate binds views, reads the values, creates the session and
 * sends request type 612, whose reply becomes contact and is drawn by showContact. Message sends
 * request type 613 and opens ChatActivity on success; dial sends request type 618 and opens the
 * dialler at once. All three replies arrive in onRequestSucceeded, which branches on request type.
 */
package com.pelbelor.enteacher.aphone.activity.contact;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.yunjiaoyan.ChatActivity;
import com.pelbelor.enteacher.aphone.base.UserInfoPresenter;
import com.pelbelor.enteacher.aphone.entity.contact.AgencyEntity;
import com.pelbelor.enteacher.aphone.entity.contact.Chat;
import com.pelbelor.enteacher.aphone.eventbus.contact.RefreshEvent;
import image.fresco.FrescoHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import zhl.common.base.BaseActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

public class ContactInfoActivity extends BaseActivity implements RequestCallback2 {
    Unbinder unbinder;

    @BindView(R.id.sdv_avatar)
    SimpleDraweeView sdvAvatar;
    @BindView(R.id.tv_name)
    TextView tvMemberName;
    @BindView(R.id.tv_organization_detail)
    TextView tvOrgName;
    @BindView(R.id.tv_org_first_level_name)
    TextView tvFirstOrgLevel;
    @BindView(R.id.tv_identity)
    TextView tvIdentity;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.ll_dial)
    View llDial;
    @BindView(R.id.ll_msg)
    View llMsg;

    private static final String EXTRA_PHONE = "KEY_PHONE";
    private static final String EXTRA_TIM_UID = "KEY_TIM_UID";
    private String timUid;
    private String phone;
    /**
     * Set by the 612 reply; until then it is null and the message and dial clicks do nothing.
     */
    private AgencyEntity contact;
    /**
     * Supplies the logged-in phone number that showContact compares against.
     */
    private UserInfoPresenter session;

    private void createChat(long[] uid) {
        // Shows progress; the 613 reply hides it and opens the chat.
        showProgressDialog();
        sendRequest(RequestFactory.create(613, new Object[]{uid}), this);
    }

    private void loadContact() {
        showProgressDialog();
        // Both phone and timUid are sent, and the reply is handled in the 612 branch.
        sendRequest(RequestFactory.create(612, phone, timUid), this);
    }

    private void initData() {
        session = UserInfoPresenter.newInstance();
        if (contact != null) {
            showContact(contact);
        }
    }


    private void showContact(AgencyEntity contactInfo) {
        tvMemberName.setText(contactInfo.real_name);
        // The first-level organisation line is always hidden.
        tvFirstOrgLevel.setVisibility(View.GONE);

        // An empty avatar URL shows the default drawable as the background; otherwise Fresco loads
        // the URL.
        if (TextUtils.isEmpty(contactInfo.avatar_url)) {
            sdvAvatar.setBackgroundResource(R.drawable.icon_avatar_default);
        } else {
            sdvAvatar.setImageURI(FrescoHelper.httpUri(contactInfo.avatar_url));
        }
        // Staff entries fill two lines: job titles joined by a full-width comma, and agency names
        // from entries that have a department list. For example, titles A and B give "A，B" once
        // the trailing comma is cut, and no titles gives "暂无". With no staff entries, both views
        // keep their layout text.
        if (contactInfo.staff_info_list != null && contactInfo.staff_info_list.size() > 0) {
            StringBuilder organizationBuilder = new StringBuilder();
            StringBuilder identityBuilder = new StringBuilder();
            for (int m = 0; m < contactInfo.staff_info_list.size(); m++) {
                AgencyEntity staffInfo = contactInfo.staff_info_list.get(m);
                if (!TextUtils.isEmpty(staffInfo.job_title)) {
                    identityBuilder.append(staffInfo.job_title + "，");
                }
                List<AgencyEntity> depart_list = staffInfo.department_list;
                if (depart_list != null && depart_list.size() > 0) {
                    // Only staff entries with a department list add an agency name. Each name is
                    // followed by a newline, and trim removes the trailing one.
                    organizationBuilder.append(staffInfo.agency_name);
                }
                // No newline follows the last entry, and an entry without departments adds none
                // either.
                if (depart_list != null && depart_list.size() > 0 && m != contactInfo.staff_info_list.size() - 1) {
                    organizationBuilder.append("\n");
                }
            }

            if (identityBuilder.length() > 0) {
                // Drops the single trailing comma character left by the loop.
                identityBuilder.replace(identityBuilder.length() - 1, identityBuilder.length(), "");
            }
            tvOrgName.setText(organizationBuilder.toString().trim());
            if (TextUtils.isEmpty(identityBuilder.toString().trim())) {
                tvIdentity.setText("暂无");
            } else {
                tvIdentity.setText(identityBuilder.toString().trim());
            }
        }
        tvPhone.setText(contactInfo.phone);
        // Viewing your own profile hides both message and dial; equals is called on the session
        // phone, so that value must not be null.
        if (session.getPhone(this).equals(contactInfo.phone)) {
            llMsg.setVisibility(View.GONE);
            llDial.setVisibility(View.GONE);
        } else {
            llMsg.setVisibility(View.VISIBLE);
            llDial.setVisibility(View.VISIBLE);
        }
    }

    public static void start(Context context, String phone, String tim_uid) {
        Intent intent = new Intent(context, ContactInfoActivity.class);
        intent.putExtra(EXTRA_PHONE, phone);
        intent.putExtra(EXTRA_TIM_UID, tim_uid);
        context.startActivity(intent);
    }

    private void addToContacts() {
        // Sent without a progress dialog, which is why the 618 branch hides none.
        sendRequest(RequestFactory.create(618, contact.uid), this);
    }


    public void dialPhone(String phone) {
        // ACTION_DIAL only opens the dialler with the number filled in; if no app handles it,
        // startActivity throws and a toast is shown instead.
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + phone));
            startActivity(intent);
        } catch (Exception e) {
            showToast("设备不支持拨打电话");
        }
    }

    public void readIntentExtras() {
        phone = getIntent().getStringExtra(EXTRA_PHONE);
        timUid = getIntent().getStringExtra(EXTRA_TIM_UID);

        // Only an empty or null timUid closes the screen; an empty phone is still sent in the
        // lookup.
        if (TextUtils.isEmpty(timUid)) {
            finish();
        }
    }


    @Override
    public void onRequestFailed(Request2 request, String msg) {
        hideProgressDialog();
        showToast(msg);
    }

    @Override
    public void onRequestSucceeded(Request2 request, AbsResult result) {
        // A false flag hides the dialog and shows the server message for any request type.
        if (result.getR()) {
            int mod = request.getRequestType();
            switch (mod) {
                case 613:
                    hideProgressDialog();
                    // The chat is built from the loaded contact with chat type 1, using tim_uid as
                    // the chat id.
                    if (contact != null) {
                        Chat chat = new Chat();
                        chat.setUid(contact.uid);
                        chat.setChatId(contact.tim_uid);
                        chat.setName(contact.real_name);
                        chat.setChatType(1);
                        ChatActivity.launch(this, chat);
                    }
                    break;
                case 612:
                    hideProgressDialog();
                    // The payload replaces contact and is redrawn, and later message and dial
                    // clicks use it.
                    contact = (AgencyEntity) result.getT();
                    showContact(contact);
                    break;
                case 618:
                    // Success posts a RefreshEvent on the default EventBus for any subscribers.
                    EventBus.getDefault().post(new RefreshEvent());
                    break;
            }
        } else {
            hideProgressDialog();
            showToast(result.getMsg());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        unbinder = ButterKnife.bind(this);
        readIntentExtras();
        // initData must come before loadContact so session exists when the 612 reply reaches
        // showContact.
        initData();
        loadContact();
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    @OnClick({R.id.iv_back, R.id.ll_msg, R.id.ll_dial})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_msg:
                if (contact != null) {
                    createChat(new long[]{contact.uid});
                }
                break;
            case R.id.ll_dial:
                if (contact != null) {
                    // The 618 request is sent and the dialler opened at once, without waiting for
                    // its reply.
                    addToContacts();
                    dialPhone(contact.phone);
                }
                break;
            default:
                break;
        }
    }
}
