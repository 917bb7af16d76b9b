package zhl.common.base;

import android.content.Context;
import android.os.Bundle;


/**
 * Activity base for screens that run requests for their fragments and views (execute, from BaseActivity) and show
 * short messages (toast, from BaseActivity).
 */
public class BasePresenter extends BaseActivity {

    protected Context mActivityContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivityContext = this;
    }
}
