package zhl.common.base.dialog;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable only so CommonDialog can keep it across state saves. writeToParcel writes nothing.
 */
public abstract class ViewConvertListener implements Parcelable {

    protected abstract void convert(ViewHolder holder, final BaseFragmentDialog dialog);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public ViewConvertListener() {
    }

    protected ViewConvertListener(Parcel in) {
    }

    public static final Creator<ViewConvertListener> CREATOR = new Creator<ViewConvertListener>() {
        @Override
        public ViewConvertListener createFromParcel(Parcel source) {
            // A listener rebuilt from a parcel carries none of the host's bindings, so its convert
            // closes the dialog instead of leaving it without its texts and click handlers.
            return new ViewConvertListener(source) {
                @Override
                protected void convert(ViewHolder holder, BaseFragmentDialog dialog) {
                    dialog.dismissAllowingStateLoss();
                }
            };
        }

        @Override
        public ViewConvertListener[] newArray(int size) {
            return new ViewConvertListener[size];
        }
    };
}
