/*
 * Lets the user join an organisation by typing its number. A tap on the join button checks the
 * number and sends a search request. If the search returns at least one agency, a join request for
 * that same number follows, and a successful join shows a toast and closes the screen. The join
 * button stays disabled through this chain and is re-enabled on every failure path.
 */
package com.pelbelor.enteacher.aphone.activity.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.contact.AgencyEntity;
import com.pelbelor.enteacher.aphone.qiaokao.keyboard.KeyboardUtils;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import zhl.common.base.BaseActivity;
import zhl.common.oauth.OauthApplicationLike;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

/**
 * 通过输入组织id加入组织
 */
public class SearchAgencyByIdActivity extends BaseActivity implements RequestCallback2 {
    Unbinder unbinder;
    @BindView(R.id.et_org_num)
    EditText etOrgNum;
    @BindView(R.id.tv_join)
    TextView tvJoin;

    /**
     * Holds the trimmed input from the click until the search response arrives, because the join
     * request reads the number from here and not from the search result.
     */
    private String orgNum = "";

    /**
     * 根据组织id，搜索组织
     */
    private void searchAgencyById(int num) {
        showProgressDialog();
        // The number goes in the second slot and the name slot is empty, the reverse of the search
        // by name.
        sendRequest(RequestFactory.create(605, "", num, "", "", "", ""), this);
    }

    /**
     * 申请加入组织
     */
    private void applyToJoin(int groupId, String apply_name, String apply_reason, long created_by) {
        showProgressDialog();
        sendRequest(RequestFactory.create(603, groupId, apply_name, apply_reason, created_by), this);
    }

    /**
     * Along with enabling or disabling, this swaps the background so the state can be seen.
     */
    private void setJoinEnabled(boolean enable) {
        tvJoin.setEnabled(enable);
        if (enable) {
            tvJoin.setBackgroundResource(R.drawable.tv_join_drawable);
        } else {
            tvJoin.setBackgroundResource(R.drawable.tv_join_invalid_drawable_style_2);
        }
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, SearchAgencyByIdActivity.class);
        context.startActivity(starter);
    }

    /**
     * The pattern needs at least one digit, the first from 1 to 9, and nothing else: 120 passes,
     * while 0120 and 12a fail. The length has no limit, so digit strings too large for an int
     * still pass and are caught by parseInt in onViewClick. A null argument ends in the catch and
     * gives false.
     */
    public boolean isValidOrgNum(String str) {
        String regex = "^[1-9]+[0-9]*$";
        try {
            Matcher matcher = Pattern.compile(regex).matcher(str);
            boolean find;
            find = matcher.find();
            if (find) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onRequestFailed(Request2 request, String message) {
        setJoinEnabled(true);
        ToastUtils.showTextToast(message);
        hideProgressDialog();
    }

    @Override
    public void onRequestSucceeded(Request2 request, AbsResult result) {
        hideProgressDialog();
        // When getR() is false, the result's message is shown and the button re-enabled, for both
        // request types.
        if (result.getR()) {
            switch (request.getRequestType()) {
                case 605:
                    List<AgencyEntity> infoList = (List<AgencyEntity>) result.getT();

                    if (infoList == null || infoList.size() <= 0) {
                        showToast("组织不存在");
                        setJoinEnabled(true);
                    } else {
                        // orgNum already passed parseInt, so valueOf cannot throw here. The button
                        // stays disabled while the join request runs.
                        applyToJoin(Integer.valueOf(orgNum), App.getCurrentUser().real_name, "", OauthApplicationLike.getUserId());
                    }
                    break;

                case 603:
                    setJoinEnabled(true);
                    showToast("加入申请已提交");
                    finish();
                    break;
            }
        } else {
            ToastUtils.showTextToast(result.getMsg());
            setJoinEnabled(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_org_num);
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    @OnClick({R.id.iv_back, R.id.tv_join})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_join:
                // The button is disabled first, so a second tap cannot start another search while
                // this one is checked or sent.
                setJoinEnabled(false);
                orgNum = etOrgNum.getText().toString().trim();
                if (TextUtils.isEmpty(orgNum)) {
                    showToast("请输入团队号");
                    setJoinEnabled(true);
                    return;
                }
                if (isValidOrgNum(orgNum)) {
                    int num;
                    try {
                        // For example, 3000000000 matches the pattern but exceeds 2147483647, so
                        // it lands in the catch.
                        num = Integer.parseInt(orgNum);
                    } catch (NumberFormatException e) {
                        // too many digits for an int
                        showToast("请输入有效的团队号");
                        setJoinEnabled(true);
                        return;
                    }
                    KeyboardUtils.hideKeyboard(this, etOrgNum);
                    searchAgencyById(num);
                } else {
                    showToast("请输入有效的团队号");
                    setJoinEnabled(true);
                }
                break;
        }
    }
}
