package me.relex.photodraweeview;

import android.view.View;

/**
 * Stand-in for PhotoDraweeView (me.relex:photodraweeview): told of a single tap on the view,
 * with the tap's position in the view.
 */
public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
