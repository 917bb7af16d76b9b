/*
 * Shows one image, or a set of images you can swipe through, full screen. initView reads the
 * "isMulti" extra. Without it, loadSingleImage loads the "Uri" or "path" extra into a zoomable
 * PhotoView with a progress bar, and a tap closes the screen. With it, initMultiImages reads the
 * "paths" list and either reuses the single-image path or gives the list to PhotoPagerAdapter in
 * the ViewPagerFixed, keeping an "n/total" counter in step with the selected page. The static
 * starters fill those same extra keys but launch KtImageLookActivity.
 */
package com.pelbelor.enteacher.aphone.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.PhotoView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.ViewPagerFixed;

import java.util.ArrayList;
import java.util.List;

import zhl.common.base.BaseToolBarActivity;

public class ImageLookActivity extends BaseToolBarActivity {


    private PhotoView photoView;
    private ProgressBar progressBar;

    private FrameLayout multiLayout;
    private ViewPagerFixed viewPager;
    private TextView multiCountView;
    /**
     * Read once from the intent in initView and used to choose between the single-image and pager
     * layouts.
     */
    private boolean isMulti = false;

    /**
     * The Uri goes under "Uri", and loadSingleImage gives that extra priority over any string
     * path.
     */
    public static void startWithUri(Context context, Uri uri) {
        Intent intent = new Intent(context, com.pelbelor.enteacher.aphone.activity.KtImageLookActivity.class);
        intent.putExtra("Uri", uri);
        context.startActivity(intent);
    }

    public static void start(Context context, String uri) {
        Intent intent = new Intent(context, com.pelbelor.enteacher.aphone.activity.KtImageLookActivity.class);
        intent.putExtra("path", uri);
        context.startActivity(intent);
    }

    /**
     * currentPos is zero-based, and the counter shows it plus one.
     */
    public static void start(Context context, ArrayList<String> paths, int currentPos) {
        Intent intent = new Intent(context, com.pelbelor.enteacher.aphone.activity.KtImageLookActivity.class);
        intent.putExtra("paths", paths);
        intent.putExtra("isMulti", true);
        intent.putExtra("currentPos", currentPos);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        setTitleText("图片预览");
        photoView = (PhotoView) findViewById(R.id.photo_imglook);
        progressBar = findViewById(R.id.loadding_progressbar);
        multiLayout = (FrameLayout) findViewById(R.id.fl_multi);
        viewPager = (ViewPagerFixed) findViewById(R.id.viewpage_imagelook);
        multiCountView = (TextView) findViewById(R.id.tv_multi_count);
        isMulti = getIntent().getBooleanExtra("isMulti", false);
        if (!isMulti) {
            loadSingleImage(null);
        } else {
            multiLayout.setVisibility(View.VISIBLE);
            // Hides the single-image views in multi mode; loadSingleImage turns them back on when
            // the list has one entry.
            progressBar.setVisibility(View.GONE);
            photoView.setVisibility(View.GONE);
            initMultiImages();
        }
    }

    private void initMultiImages() {
        ArrayList<String> paths = (ArrayList<String>) getIntent().getSerializableExtra("paths");
        // A null or empty list leaves the multi layout visible with no page and no counter text.
        if (paths != null && paths.size() != 0) {
            if (paths.size() == 1) {
                // A one-entry list uses the single-image path, which hides the pager; a "Uri"
                // extra, if present, still wins over this entry.
                loadSingleImage(paths.get(0));
                multiCountView.setText("1/1");
            } else {
                PhotoPagerAdapter adapter = new PhotoPagerAdapter(paths);
                // For example, currentPos 2 with 5 paths shows "3/5"; the value is not
                // range-checked against the list.
                int position = getIntent().getIntExtra("currentPos", 0);
                multiCountView.setText((position + 1) + "/" + paths.size());
                // The counter is set above so it is correct before any page change is reported;
                // the adapter must be attached before setCurrentItem can move to the starting
                // page.
                viewPager.setAdapter(adapter);
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int i) {
                        // i is zero-based, so the first page reads "1/total".
                        multiCountView.setText((i + 1) + "/" + paths.size());
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                });
                viewPager.setCurrentItem(position);
            }
        }
    }

    /**
     * Source priority: a non-null "Uri" extra is loaded whatever uri is passed; otherwise the uri
     * argument; otherwise the "path" string extra.
     */
    private void loadSingleImage(String uri) {
        viewPager.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        photoView.setVisibility(View.VISIBLE);
        Uri path = getIntent().getParcelableExtra("Uri");
        String newUri = uri;
        // The "path" extra is read only when both other sources are null.
        if (newUri == null && path == null) {
            newUri = getIntent().getStringExtra("path");
        }
        Glide.with(this)
                .load(path == null ? newUri : path)
                .listener(new RequestListener<Drawable>() {
                              @Override
                              public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                                  photoView.setImageResource(R.drawable.icon_picture_default);
                                  progressBar.setVisibility(View.GONE);
                                  return true;
                              }

                              @Override
                              public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                  progressBar.setVisibility(View.GONE);
                                  // Returning false lets Glide set the loaded drawable into
                                  // photoView as usual.
                                  return false;
                              }
                          }
                ).into(photoView);

        // A tap on the image closes the preview, and the click is reported to the analytics helper
        // after finish().
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagelook_layout);
        initView();
        initData();
    }

    /**
     * Builds one PhotoView per page on demand and removes it when the pager drops the page; the
     * view itself is the page key, so isViewFromObject compares by identity.
     */
    class PhotoPagerAdapter extends PagerAdapter {

        private List<String> paths;

        public PhotoPagerAdapter(List<String> paths) {
            this.paths = paths;
        }

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            PhotoView imageView = new PhotoView(container.getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setBackgroundColor(Color.parseColor("#333333"));
            // The same icon serves as placeholder while loading and as the image if loading fails.
            RequestOptions options = new RequestOptions()
                    .error(R.mipmap.icon_imglook_default)
                    .placeholder(R.mipmap.icon_imglook_default);
            Glide.with(container.getContext()).applyDefaultRequestOptions(options).load(paths.get(position)).into(imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
