package com.pelbelor.enteacher.aphone.qiaokao.utils;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Item animator of the teacher home message lists: the default add, remove and move animations,
 * without the cross-fade on a changed row, so a refreshed row is redrawn in place.
 */
public class RecyclerItemAnimator extends DefaultItemAnimator {

    public RecyclerItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
