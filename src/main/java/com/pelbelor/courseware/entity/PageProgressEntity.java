package com.pelbelor.courseware.entity;

import android.widget.ImageView;

/**
 * Progress of one page: status 1 means its star is lit; ivStar is set when the page has a
 * light-up-star block.
 */
public class PageProgressEntity {
    public int pageIndex;
    public int status;
    public ImageView ivStar;
}
