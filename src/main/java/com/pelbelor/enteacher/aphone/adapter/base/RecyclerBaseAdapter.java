/*
 * Generic RecyclerView adapter that owns a list of items and leaves holder creation and binding to
 * subclasses through onCreateViewHolder and convert. Each bind stores the position as the row's
 * tag and registers the adapter itself as the click listener. onClick reads that tag back,
 * forwards it to the OnItemClickListener and reports the click to the Sensors Data tracker. Every
 * mutator ends with notifyDataSetChanged, so all rows rebind.
 */
package com.pelbelor.enteacher.aphone.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerBaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> implements View.OnClickListener {

    protected Context context;
    protected LayoutInflater inflater;

    /**
     * With clearOld, the caller's list becomes the backing list itself, so later appends change
     * that list. Otherwise items are appended, and nothing is added if data was set to null.
     */
    public void addData(List<T> items, boolean clearOld) {
        if (clearOld) {
            this.data = items;
        } else {
            if (this.data != null) {
                this.data.addAll(items);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Unlike addData there is no null check, so data must be non-null here.
     */
    public void addItem(T item) {
        data.add(item);
        notifyDataSetChanged();
    }

    /**
     * Inserts at index 0 and keeps the given order: existing [c] plus items [a,b] gives [a,b,c].
     */
    public void addDataToFront(List<T> items, boolean clearOld) {
        if (clearOld) {
            this.data = items;
        } else {
            if (this.data != null) {
                this.data.addAll(0, items);
            }
        }
        notifyDataSetChanged();
    }

    protected List<T> data;

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
        this.notifyDataSetChanged();
    }

    /**
     * Starts with an empty ArrayList, so getItemCount and addItem work before any data is set.
     */
    public RecyclerBaseAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        data = new ArrayList<>();
    }

    /**
     * 指定item对应的数据
     */
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    abstract public VH onCreateViewHolder(ViewGroup parent, int viewType);

    @Override
    public int getItemCount() {
        return null == data ? 0 : data.size();
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // The Integer tag is read back in onClick; because every mutator rebinds all rows, the tag
        // matches the current position.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
        // A position past data, reachable if a subclass overrides getItemCount, is bound with a
        // null item, so convert must accept null.
        if (position < data.size())
            convert(holder, data.get(position), position);
        else
            convert(holder, null, position);
    }

    abstract public void convert(VH holder, T item, int position);

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The cast relies on the Integer tag set in onBindViewHolder, unboxed to int.
        int position = (int) view.getTag();
        if (null != onItemClickListener) {
            onItemClickListener.onItemClick(position);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
