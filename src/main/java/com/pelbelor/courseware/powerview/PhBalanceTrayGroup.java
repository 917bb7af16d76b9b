/*
 * Holds the weight views placed on a balance tray and keeps a running float total of their
 * weights. addWeightView adds a view's weight and places the view so its bottom rests on a given
 * baseline. reduceWeight subtracts a weight but leaves the view as a child. After either change,
 * the TrayChangeListener, if one is set, receives the new total. setWeight overwrites the total
 * without notifying.
 */
package com.pelbelor.courseware.powerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class PhBalanceTrayGroup extends FrameLayout {

    private float weight;

    private TrayChangeListener listener;

    public PhBalanceTrayGroup(@NonNull Context context) {
        this(context,null);
    }

    public PhBalanceTrayGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);

    }

    public PhBalanceTrayGroup(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        setClipChildren(false);
    }

    /**
     * The weight view must not already have a parent, because Android's addView throws otherwise.
     */
    public void addWeightView(PhWeightViewGroup weightView,int baseTop,int baseLeft){
        weight += weightView.getWeight();
        LayoutParams layoutParams = (LayoutParams) weightView.getLayoutParams();
        // A view without layout params gets new ones sized from its current width and height.
        if (layoutParams == null){
            layoutParams = new LayoutParams(weightView.getWidth(),weightView.getHeight());
        }
        // Translation is cleared so the margins alone decide where the view lands, and leftover
        // drag offsets do not shift it.
        weightView.setTranslationX(0);
        weightView.setTranslationY(0);
        // The view's bottom lands on baseTop, e.g. baseTop 300 and height 80 give topMargin 220.
        layoutParams.topMargin = baseTop - weightView.getHeight();
        layoutParams.leftMargin = baseLeft ;
        weightView.setLayoutParams(layoutParams);
        addView(weightView);
        if (listener != null){
            listener.onTrayWeightChange(weight);
        }
    }

    public float getWeight() {
        return weight;
    }

    public void reduceWeight(PhWeightViewGroup weightView){
        weight -= weightView.getWeight();
        if (listener != null){
            listener.onTrayWeightChange(weight);
        }
    }

    public void setListener(TrayChangeListener listener) {
        this.listener = listener;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }
}
