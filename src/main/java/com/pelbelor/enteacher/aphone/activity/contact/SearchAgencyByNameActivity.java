/*
 * Lets the user find organisations by name and ask to join one of them. The keyboard's search
 * action sends a search request, and its results replace the list the adapter shows. A tap on a
 * row sends a join request for that agency, and a successful join shows a toast and closes the
 * screen. A clear button is visible only while the field has text.
 */
package com.pelbelor.enteacher.aphone.activity.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.adapter.contact.SearchAgencyAdapter;
import com.pelbelor.enteacher.aphone.entity.contact.AgencyEntity;
import com.pelbelor.enteacher.aphone.qiaokao.keyboard.KeyboardUtils;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import zhl.common.base.BaseActivity;
import zhl.common.oauth.OauthApplicationLike;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

/**
 * 通过输入组织名称加入组织
 */
public class SearchAgencyByNameActivity extends BaseActivity implements RequestCallback2 {
    Unbinder unbinder;
    @BindView(R.id.et_org)
    EditText etOrg;
    @BindView(R.id.iv_clear_edit)
    ImageView ivClear;
    @BindView(R.id.rv_search_org)
    RecyclerView rvSearch;

    private SearchAgencyAdapter adapter;

    /**
     * The adapter is built on this list, so results are copied into it in place before notifying.
     */
    private List<AgencyEntity> agencyList = new ArrayList<>();

    /**
     * 根据组织名称，搜索组织
     */
    private void searchAgencyByName(String name) {
        showProgressDialog();
        // The name goes in the first slot and 0 in the number slot, the reverse of the search by
        // number.
        sendRequest(RequestFactory.create(605, name, 0, "", "", "", ""), this);
    }

    /**
     * 设置清除按钮是否显示
     */
    private void setClearButtonVisible(boolean isShow) {
        ivClear.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 申请加入组织
     */
    private void applyToJoin(int groupId, String apply_name, String apply_reason, long created_by) {
        showProgressDialog();
        sendRequest(RequestFactory.create(603, groupId, apply_name, apply_reason, created_by), this);
    }

    /**
     * Sets up the text watcher, the search action and the list with its adapter. onCreate runs it
     * right after binding.
     */
    private void initView() {
        etOrg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs after every edit, including clearing by the clear button, so the
                // button's visibility follows whether the field is empty.
                if (TextUtils.isEmpty(s)) {
                    setClearButtonVisible(false);
                } else {
                    setClearButtonVisible(true);
                }
            }
        });

        etOrg.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled. The keyboard is hidden first if the input
                // method is active, and blank or whitespace-only text gets a toast instead of a
                // request.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        }
                        String org = etOrg.getText().toString().trim();
                        if (TextUtils.isEmpty(org)) {
                            showToast("请输入需要搜索的组织名称");
                        } else {
                            searchAgencyByName(org);
                        }
                    }
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // for it still runs.
                return false;
            }
        });

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvSearch.setLayoutManager(mLayoutManager);
        adapter = new SearchAgencyAdapter(this, agencyList);
        adapter.setAgencyClickListener(new SearchAgencyAdapter.AgencyClickListener() {
            @Override
            public void onAgencyClick(View view, AgencyEntity agencyEntity) {
                // The agency name is passed in the apply-reason position, whereas the join by
                // number sends an empty reason.
                applyToJoin(agencyEntity.agency_id, App.getCurrentUser().real_name, agencyEntity.agency_name, OauthApplicationLike.getUserId());
            }
        });
        rvSearch.setAdapter(adapter);
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, SearchAgencyByNameActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void onRequestFailed(Request2 request, String message) {
        // A failure only shows a toast and closes the dialog. The current results stay on screen.
        ToastUtils.showTextToast(message);
        hideProgressDialog();
    }

    @Override
    public void onRequestSucceeded(Request2 request, AbsResult result) {
        hideProgressDialog();
        if (result.getR()) {
            switch (request.getRequestType()) {
                case 605:
                    List<AgencyEntity> infoList = (List<AgencyEntity>) result.getT();

                    // An empty result keeps the previous results on screen and only shows a toast.
                    if (infoList == null || infoList.size() <= 0) {
                        showToast("未搜索到相关组织");
                    } else {
                        // Clearing before adding replaces the old results instead of appending to
                        // them.
                        agencyList.clear();
                        agencyList.addAll(infoList);
                        adapter.notifyDataSetChanged();
                    }
                    break;

                case 603:
                    showToast("加入申请已提交");
                    finish();
                    break;
            }
        } else {
            ToastUtils.showTextToast(result.getMsg());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_org);
        // Views must be bound before initView attaches listeners to etOrg and rvSearch.
        unbinder = ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    @OnClick({R.id.iv_back, R.id.iv_clear_edit})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.iv_clear_edit:
                // Hides the button directly and clears the text, which also fires the text
                // watcher, and then hides the keyboard.
                setClearButtonVisible(false);
                etOrg.setText("");
                KeyboardUtils.hideKeyboard(this, etOrg);
                break;
        }
    }
}
