/*
 * ListView adapter that keeps a list of items and a single selected position, and marks the
 * matching row view as selected. getView inflates getLayoutId once per new view, keeps the
 * subclass's holder from createViewHolder in the view tag, and calls bindView for each position in
 * range. selectedPosition is a raw index that is not shifted when items are inserted at the front
 * or removed. Mutators call notifyDataSetChanged so the list redraws.
 */
package com.pelbelor.enteacher.aphone.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class SelectableListAdapter<T, VH extends SelectableListAdapter.ViewHolder> extends BaseAdapter {
    protected List<T> items;
    protected Context context;
    protected LayoutInflater inflater;
    /**
     * -1 means nothing is selected.
     */
    protected int selectedPosition = -1;

    public SelectableListAdapter(Context context){
        inflater = LayoutInflater.from(context);
        this.context = context;
        items = new ArrayList<>();
    }

    /**
     * clearOld empties the list first. A null item is skipped but the list still refreshes, so
     * addItem(null, true) just clears it.
     */
    public void addItem(T item, boolean clearOld){
        if (clearOld){
            items.clear();
        }
        if (item != null){
            items.add(item);
        }
        notifyDataSetChanged();
    }

    /**
     * The parameter shadows the field, so this.items names the backing list.
     */
    public void addAll(List<T> items, boolean clearOld) {
        if (clearOld){
            this.items.clear();
        }
        if (items != null){
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * The only mutator that recreates the list when it is null; a null item returns before any
     * refresh.
     */
    public void append(T item){
        if (item == null) {
            return;
        }
        if (items == null) {
            items = new ArrayList<>();
        }
        items.add(item);
        notifyDataSetChanged();
    }

    /**
     * The new item takes index 0 and the selection index is not moved, so a selected index of 2
     * now highlights the item that was at 1.
     */
    public void addItemToFront(T item, boolean clearOld){
        if (clearOld){
            items.clear();
        }
        if (item != null){
            items.add(0, item);
        }
        notifyDataSetChanged();
    }

    /**
     * Inserts the whole list at index 0 and keeps its order.
     */
    public void addAllToFront(List<T> items, boolean clearOld) {
        if (clearOld){
            this.items.clear();
        }
        if (items != null){
            this.items.addAll(0, items);
        }
        notifyDataSetChanged();
    }

    public List<T> getItems(){
        return items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position){
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the positions themselves, not ids tied to items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        ViewHolder vh;
        // A new view gets its holder stored in the tag, and a recycled view reuses that holder
        // instead of building another.
        if (convertView == null){
            convertView = inflater.inflate(getLayoutId(), parent, false);
            vh = createViewHolder(convertView);
            convertView.setTag(vh);
        }else{
            vh = (ViewHolder)convertView.getTag();
        }
        // Positions past items.size() skip bindView and keep whatever the recycled view last
        // showed.
        if (position < items.size()) {
            bindView((VH) vh, items.get(position), position, parent);
        }

        // Set on every call so a recycled view does not carry an old selection highlight.
        if (position == selectedPosition)
            convertView.setSelected(true);
        else
            convertView.setSelected(false);

        return convertView;
    }

    /**
     * Returns null when nothing is selected or selectedPosition is past the end of the list.
     * Otherwise it reads whatever item now sits at selectedPosition.
     */
    public T getSelectedItem(){
        if (selectedPosition == -1 || selectedPosition >= items.size()){
            return null;
        }
        return items.get(selectedPosition);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Positions at or past the end, such as 5 on a 5-item list, are ignored, and so is a null
     * list.
     */
    public void removeItem(int position){
        if (items==null||items.size()<=position){
            return;
        }
        items.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Null is ignored, so the current list stays. A non-null list is stored as given, so later
     * edits through this adapter change the caller's list.
     */
    public void setItems(List<T> items){
        if (items == null){
            return;
        }
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * An unchanged position returns early to skip a redraw; passing -1 clears the selection.
     */
    public void setSelectedPosition(int selectedPosition) {
        if (selectedPosition == this.selectedPosition) {
            return;
        }
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * Base holder with no fields; subclasses look up their views from root.
     */
    public static class ViewHolder {
        public ViewHolder(View root) {
        }
    }

    public abstract VH createViewHolder(View root);

    public abstract int getLayoutId();

    public abstract void bindView(VH vh, T item, int index, View root);
}
