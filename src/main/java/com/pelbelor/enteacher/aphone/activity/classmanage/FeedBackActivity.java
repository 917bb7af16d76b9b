/*
 * Shows a contact card for feedback about one class. The title and message come from the class
 * number in the start intent. A single request loads a person's avatar, name and phone, and the
 * user can open the dialer with that phone. onCreate binds the views, then runs initView before
 * initData. The loaded phone is kept in a field that the call handler reads later, and a loading
 * view offers a retry that repeats the request.
 */
package com.pelbelor.enteacher.aphone.activity.classmanage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.MarketpersonaInfoEntity;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;

import image.fresco.FrescoHelper;

import zhl.common.base.BaseToolBarActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;
import zhl.common.request.Request2;

public class FeedBackActivity extends BaseToolBarActivity {
    private static final String EXTRA_CLASS_NUMBER = "class_number";

    @BindString(R.string.feedback_content)
    String content;
    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.iv_head)
    SimpleDraweeView ivHead;
    @BindView(R.id.text_name)
    TextView textName;
    @BindView(R.id.text_phone)
    TextView textPhone;
    @BindView(R.id.text_call)
    TextView textCall;
    @BindView(R.id.rl_loading)
    RequestLoadingView rlLoadingView;

    private String phone;

    public static void start(Context context, String classNumber){
        Intent intent = new Intent(context, FeedBackActivity.class);
        intent.putExtra(EXTRA_CLASS_NUMBER, classNumber);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        rlLoadingView.showLoading("正在加载，请稍候...");
        // If the request succeeds but getR is false, the screen handles it like a network failure:
        // both show the error state with retry.
        sendRequest(RequestFactory.create(313), new RequestCallback2() {
            @Override
            public void onSuccess(Request2 request2, AbsResult result) {
                if (result.getR()){
                    // getT is cast to MarketpersonaInfoEntity, so this request's result must carry
                    // that type or a ClassCastException follows.
                    MarketpersonaInfoEntity data = (MarketpersonaInfoEntity) result.getT();
                    ivHead.setImageURI(FrescoHelper.httpUri(data.personal_avatar_url));
                    textName.setText(data.personal_name);
                    // Stored so call can build the tel: URI after loading finishes.
                    phone = data.phone;
                    textPhone.setText(phone);
                    rlLoadingView.dismiss();
                }else {
                    rlLoadingView.showError();
                }

            }

            @Override
            public void onFailure(Request2 request2, String errorDes) {
                rlLoadingView.showError();
            }
        });
    }

    @OnClick(R.id.text_call)
    public void call(View view) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:"+phone));
        startActivity(intent);
    }

    @Override
    public void initView() {
        String classNumber = getIntent().getStringExtra(EXTRA_CLASS_NUMBER);
        // The string resource is the format pattern, and the class number is its argument.
        text.setText(String.format(content , classNumber));
        setTitleText(classNumber+" 反馈");
        rlLoadingView.setRetryListener(new RequestLoadingView.RetryListener() {
            @Override
            public void retry() {
                // Retry reruns the whole load, which shows the loading state again.
                initData();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classmanage_feedback);
        // Binding must follow setContentView, and initView and initData use the bound fields, so
        // this order is required.
        ButterKnife.bind(this);

        initView();
        initData();
    }


}
