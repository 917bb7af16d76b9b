/*
 * Shows one book page image inside a vertical scroll container: each constructor takes the page
 * Uri and stores it, then inflates the page layout, binds the image view and passes both to
 * FrescoHelper, so the image is set as soon as the view is built.
 */
package com.pelbelor.enteacher.aphone.ui;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.R;

import image.fresco.FrescoHelper;

/**
 * 可滚动显示的书页图片
 */
public class BookPageView extends ScrollView {
    @BindView(R.id.iv_book_page)
    SimpleDraweeView  mIvBookPage;
    private Uri uri;

    public BookPageView(Context context,  Uri uri) {
        this(context, null,uri);
    }

    public BookPageView(Context context, AttributeSet attrs, Uri uri) {
        this(context, attrs, 0,uri);
    }

    public BookPageView(Context context, AttributeSet attrs, int defStyleAttr, Uri uri) {
        super(context, attrs, defStyleAttr);
        // Stored before initView, which reads it to set the image.
        this.uri = uri;
        initView();
    }

    private void initView() {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_book_page, this, true);
        ButterKnife.bind(this, view);
        FrescoHelper.setImageWithAspectRatio(mIvBookPage,uri);
    }

}
