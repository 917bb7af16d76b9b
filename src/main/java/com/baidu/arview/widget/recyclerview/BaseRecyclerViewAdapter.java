/*
 * Adapter base that tracks one current item by adapter position and lets a listener veto selection
 * on click. It also reports when a newly current item is bound. Clicks reach onClick because every
 * bound item view gets this adapter as its click listener and each BaseViewHolder tags its item
 * view with itself. setCurrent and setCurrentPosition only change the position and request a
 * rebind. onItemSelected fires later from onBindViewHolder, when the current position binds with a
 * data item other than the one last reported. The constructor and setData clear all selection
 * state through onDataChanged.
 */
package com.baidu.arview.widget.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public abstract class BaseRecyclerViewAdapter<LIST, D, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> implements View.OnClickListener {

    protected LIST mDatas;

    protected LayoutInflater mInflater;

    protected OnItemClickLitener mOnItemClickLitener;
    /**
     * NO_POSITION (-1) means no item is current.
     */
    protected int currentPosition = RecyclerView.NO_POSITION;
    private int lastPosition = RecyclerView.NO_POSITION;
    protected Context context;
    private BaseViewHolder currentViewHolder;
    /**
     * Compared by reference, so an equal but distinct object at the current position counts as a
     * new selection.
     */
    private D lastDataItem;
    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        Object tag = v.getTag();
        // Views whose tag is not a holder skip selection but are still tracked.
        if (tag != null && tag instanceof BaseViewHolder) {
            BaseViewHolder holder = (BaseViewHolder) tag;
            boolean handle = false;
            if (mOnItemClickLitener != null) {
                // A listener returning true marks the click as handled, and the current position
                // stays unchanged.
                handle = mOnItemClickLitener.onItemClick(v, holder.position, currentPosition);
            }
            if (!handle) {
                setCurrentPosition(holder);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public BaseRecyclerViewAdapter(Context context, LIST datats) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        mDatas = datats;
        onDataChanged();
    }

    protected void onDataChanged() {
        lastDataItem = null;
        currentPosition = RecyclerView.NO_POSITION;
        lastPosition = RecyclerView.NO_POSITION;
    }

    public void setCurrent(int pos) {
        if (pos != currentPosition) {
            currentPosition = pos;
            // Only the new position is rebound; the previously current row learns of the change
            // through the holder hand-off in onBindViewHolder.
            notifyItemChanged(pos);
        }
    }

    public void setCurrentPosition(BaseViewHolder holder) {
        int last = currentPosition;
        currentPosition = holder.position;
        // Only one row is notified: the new one if it is in range, otherwise the old one. E.g.
        // with 10 items, current 2, clicking row 5 rebinds only row 5.
        if (currentPosition >= 0 && currentPosition < getItemCount()) {
            notifyItemChanged(currentPosition);
        } else if (last >= 0 && last < getItemCount()) {
            notifyItemChanged(last);
        }
    }

    public void setData(LIST datas) {
        mDatas = datas;
        onDataChanged();
        notifyDataSetChanged();
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public void onBindViewHolder(final VH viewHolder, final int i) {
        // The holder is bound before it is told the current position, so it has its position and
        // item when it decides how to look.
        final D item = getItemData(i);
        viewHolder.bind(i, item);
        viewHolder.setCurrentPosition(currentPosition);
        viewHolder.itemView.setOnClickListener(this);
        if(i == currentPosition) {
            // When a different holder now shows the current row, the previous holder is told the
            // new current position so it can drop its current state.
            if(viewHolder != currentViewHolder) {
                if(currentViewHolder != null){
                    currentViewHolder.setCurrentPosition(currentPosition);
                }
                currentViewHolder = viewHolder;

            }
            // Guards against reporting the same item again when its row is rebound, for example
            // after scrolling back to it.
            if (lastDataItem != item) {
                lastPosition = currentPosition;
                lastDataItem = item;
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemSelected(currentViewHolder.itemView, i);
                }
            }
        }
    }

    public abstract D getItemData(int i);

    public interface OnItemClickLitener {
        boolean onItemClick(View view, int pos,int currentPos);
        void onItemSelected(View view, int pos);
    }

}
