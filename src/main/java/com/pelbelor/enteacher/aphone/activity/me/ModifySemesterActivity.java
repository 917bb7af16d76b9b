/*
 * Lets the user pick term 1 or 2. It opens with a check mark on the stored term. A tap moves the
 * mark, writes the chosen term into the user entity and sends it through
 * UserInfoPresenter.updateUser. When the reply succeeds, the term is saved locally, RESULT_OK is
 * set and the screen closes.
 */
package com.pelbelor.enteacher.aphone.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.base.UserInfoPresenter;
import com.pelbelor.enteacher.aphone.entity.me.UserEntity;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import zhl.common.base.BaseFragment;
import zhl.common.base.BaseToolBarActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;

public class ModifySemesterActivity extends BaseToolBarActivity implements RequestCallback2 {

    /**
     * Passed by start(fragment) to startActivityForResult, so the fragment can match this screen's
     * RESULT_OK in its result callback.
     */
    public final static int REQUEST_CODE = 110;

    public final static String EXTRA_NAME = "extra_name";

    @BindView(R.id.iv_last_semester) ImageView mIvLastSemester;
    @BindView(R.id.iv_next_semester) ImageView mIvNextSemester;

    private UserInfoPresenter userInfoHelper;
    /**
     * Holds the term from the last tap so onRequestResult can store it. It is 1 for the
     * last-semester row and 2 for the next.
     */
    private int selectedTerm;

    public static void start(BaseFragment fragment) {
        fragment.startActivityForResult(new Intent(fragment.getContext(), ModifySemesterActivity.class), REQUEST_CODE);
    }

    @Override
    public void onRequestFailed(Request2 request, String msg) {
        hideProgressDialog();
        ToastUtils.showTextToast(msg);
    }

    @Override
    public void onRequestResult(Request2 request, AbsResult result) {
        // Only a true flag saves and closes. On a false flag the dialog hides and the screen stays
        // open with no message.
        if (result.getR()) {

            UserEntity entity = App.getUser();
            entity.term = selectedTerm;
            App.saveUser(entity);

            setResult(RESULT_OK);
            finish();

        }
        hideProgressDialog();
    }

    @Override
    public void initView() {

        setTitleText("当前学期");

        int term = App.getUser().term;
        userInfoHelper = new UserInfoPresenter();
        // Any stored term other than 1 or 2 hides both check marks.
        mIvLastSemester.setVisibility(term == 1 ? View.VISIBLE : View.GONE);
        mIvNextSemester.setVisibility(term == 2 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_semester);
        ButterKnife.bind(this);
        initView();
        initData();
    }


    @OnClick({R.id.ll_last_semester, R.id.ll_next_semester})
    public void onViewClicked(View view) {
        // Reset first, so a view id outside the two cases would send term 0.
        selectedTerm = 0;
        switch (view.getId()) {
            case R.id.ll_last_semester:
                mIvLastSemester.setVisibility(View.VISIBLE);
                mIvNextSemester.setVisibility(View.GONE);
                selectedTerm = 1;
                break;
            case R.id.ll_next_semester:
                selectedTerm = 2;
                mIvLastSemester.setVisibility(View.GONE);
                mIvNextSemester.setVisibility(View.VISIBLE);
                break;
        }

        UserEntity entity = App.getUser();
        entity.term = selectedTerm;
        // The request goes out on every tap, even when the tapped term is already selected.
        userInfoHelper.updateUser(entity, this, this, "修改中");
    }

    @Override
    public void initData() {

    }
}
