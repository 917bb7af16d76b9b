package zhl.common.base;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

/**
 * DialogFragment base for dialogs that build their own Dialog in onCreateDialog and then call
 * initData()/initViews(). The host activity is handed to onAttachActivity when attached.
 */
public abstract class BaseDialogFragment extends DialogFragment implements View.OnClickListener {

    protected FragmentActivity mActivity;

    public void initData() {
    }

    public void initViews() {
    }

    public void onAttachActivity(FragmentActivity fragmentActivity) {
        mActivity = fragmentActivity;
    }

    /**
     * For code that holds the dialog before it is shown.
     */
    public void attachActivity(FragmentActivity fragmentActivity) {
        onAttachActivity(fragmentActivity);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof FragmentActivity) {
            onAttachActivity((FragmentActivity) context);
        }
    }

    public void showMessage(String msg) {
        if (getActivity() != null && msg != null && msg.length() > 0) {
            Toast toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    @Override
    public void onClick(View v) {
    }
}
