/*
 * Shows a dialog whose layout and view binding come from the caller. setLayoutId chooses the
 * layout that intLayoutId reports. setConvertListener stores a ViewConvertListener, and convert
 * passes the ViewHolder to it. The listener is written to the instance state as a Parcelable and
 * read back in onCreate.
 */
package zhl.common.base.dialog;

import android.os.Bundle;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

public class CommonDialog extends BaseFragmentDialog{

    private ViewConvertListener convertListener;

    public static CommonDialog newInstance() {
        return new CommonDialog();
    }

    @Override
    public void convert(ViewHolder holder, BaseFragmentDialog dialog) {
        // With no listener set, the views keep whatever the layout defines.
        if (convertListener != null) {
            convertListener.convert(holder, dialog);
        }
    }

    public CommonDialog setConvertListener(ViewConvertListener convertListener) {
        this.convertListener = convertListener;
        return this;
    }

    public CommonDialog setLayoutId(@LayoutRes int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    @Override
    public int intLayoutId() {
        return layoutId;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // After recreation this is the copy built by ViewConvertListener.CREATOR, whose
            // convert only dismisses the dialog.
            convertListener = savedInstanceState.getParcelable("listener");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in onCreate.
        outState.putParcelable("listener", convertListener);
    }
}
