package zhl.common.base;

import android.content.Context;
import android.os.Bundle;

import zhl.common.request.Request;
import zhl.common.request.Request2;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestManager;

/**
 * Activity base for screens that run requests for their fragments and views (execute) and show
 * short messages (toast, from BaseActivity).
 */
public class BasePresenter extends BaseActivity {

    protected Context mActivityContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivityContext = this;
    }

    /**
     * Sends request tagged with this activity, so it is cancelled when the activity is destroyed.
     */
    public void execute(Request request, RequestCallback callback) {
        Request2 request2 = (Request2) request;
        request2.setRequestTag(hashCode());
        RequestManager.execute(request2, callback);
    }
}
