/*
 * Displays one slide image inside a clipping layout and applies flips when children are drawn.
 * fillState applies the shape style and then loads the image through setImageUrl, which prefers a
 * local copy supplied by the slide view. Shapes whose type is "msoTextSvg" are parsed with
 * AndroidSVG: a file is parsed on the calling thread, a URL on a background thread. The result
 * replaces the default image view. Other images are loaded into ivContent with Glide.
 * setLocalImage reloads the image in the AI-assistant mode when the view is large relative to the
 * slide.
 */
package com.pelbelor.courseware;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelbelor.courseware.diyhtml.LWDataSingleton;
import com.pelbelor.courseware.entity.Presentation;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 用于展示图片（含SVG格式）的view
 */
public class PPTImageView extends BasePPTClipLayout {
    /**
     * Fills the whole view through MATCH_PARENT and FIT_XY, so images stretch to the view's
     * aspect. It is hidden once an SVG is shown.
     */
    public ImageView ivContent;

    /**
     * Path last given to fillState. setLocalImage resolves and reloads it later.
     */
    public String netUr;
    public boolean isLocal = false;
    public CoursewareSlideView sView;
    public int widgetWidth;
    public int widgetHeight;

    /**
     * Must be set before setImageUrl runs. If it is null, the equals call there throws inside the
     * try and no image is loaded.
     */
    public String shapeType; //用于区分SVG格式

    public PPTImageView(Context context) {
        super(context);
        initView(context);
    }

    public PPTImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PPTImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PPTImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        ivContent = new ImageView(context);
        //调整为填充
        ivContent.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        ivContent.setLayoutParams(layoutParams);
        addView(ivContent);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Mirrors the drawn children about the view centre when an inherited flip scale is -1. For
        // example, on a 200 px wide view, a horizontal flip maps x = 0 to x = 200.
        canvas.scale(horizontalFlipScale == -1 ? -1 : 1, verticalFlipScale == -1 ? -1 : 1, getWidth() / 2f, getHeight() / 2f);
        super.dispatchDraw(canvas);
    }

    public void fillState(Presentation.Slide.Shape.ShapeStyleBean shapeStyle, float ratio, String localPath, CoursewareSlideView slideView) {
        // Stores the ratio in the shared singleton before the style is applied.
        LWDataSingleton.getInstance().ratio = ratio;

        setShapeStyle(shapeStyle, ratio);
        // With an empty path, only the style is applied, and netUr and sView keep their earlier
        // values.
        if (!TextUtils.isEmpty(localPath)) {
            this.netUr = localPath;
            this.sView = slideView;
            setImageUrl(localPath, slideView);
        }

        postInvalidate();
    }

    //用SVG渲染出的图片替换原图片显示
    private void addSVGImageView(SVG svg) {
        // Sized from widgetWidth and widgetHeight, which have to be set beforehand. Hiding
        // ivContent leaves only the rendered SVG visible.
        ImageView imageView = new ImageView(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widgetWidth, widgetHeight);
        imageView.setLayoutParams(params);
        addView(imageView);
        PictureDrawable pictureDrawable = new PictureDrawable(svg.renderToPicture());
        imageView.setImageDrawable(pictureDrawable);
        ivContent.setVisibility(GONE);
    }
    private void showLocalSVG(String tempPath) throws FileNotFoundException, SVGParseException {
        // Reads and parses the file synchronously on whichever thread calls setImageUrl.
        SVG svg = SVG.getFromInputStream(new FileInputStream(tempPath));
        addSVGImageView(svg);
    }

    private void showNetSVG(final String tempPath) throws IOException, SVGParseException {
        // The network read runs off the UI thread. The view is then added through post because
        // views may only be changed on the UI thread. On failure the error is printed and the
        // current image stays.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(tempPath);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    InputStream inputStream = connection.getInputStream();
                    SVG svg = SVG.getFromInputStream(inputStream);

                    post(new Runnable() {
                        @Override
                        public void run() {
                            addSVGImageView(svg);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (SVGParseException e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    public void setImageUrl(String url, CoursewareSlideView slideView) {
        if (!TextUtils.isEmpty(url)) {
            if (ivContent != null) {
                // Insets the image by the border thickness so the border drawn by the base layout
                // is not covered.
                if (borderThickness > 0) {
                    int width = (int) borderThickness;
                    ivContent.setPadding(width, width, width, width);
                }
                // Any exception here, including a null slideView, is logged, and the view keeps
                // its previous image.
                try {

                    // When the slide view returns a non-empty local copy for this URL, that copy
                    // is loaded instead of the network address.
                    String localPath = slideView.getLocalMediaPath(url, 1);
                    if (!TextUtils.isEmpty(localPath)) {
                        url = localPath;//优先使用本地路径
                    }

                    //SVG格式单独解析显示
                    if (shapeType.equals("msoTextSvg")) {
                        // Only a value starting with "http" is fetched over the network. Anything
                        // else is treated as a file path.
                        if (url.startsWith("http")) {
                            showNetSVG(url);
                        } else {
                            showLocalSVG(url);
                        }
                    } else {
                        // Using the current drawable as the placeholder keeps the old image on
                        // screen until the new one arrives, instead of showing a blank view.
                        RequestOptions options = new RequestOptions().placeholder(ivContent.getDrawable());
                        //以当前图片作为占位图
                        Glide.with(getContext()).load(url).apply(options).into(ivContent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /*
     * AI助教类型下，图片尺寸超过父视图70%时重新加载图片
     */
    public void setLocalImage() {
        // Leaves at once unless the slide is of type "TYPE_AI_ASSISTANT" and isLocal is false. Any
        // exception, including a null sView, is swallowed.
        try {
            if (!sView.holdOutSideEntity.homeControl.ppt_type.equalsIgnoreCase("TYPE_AI_ASSISTANT") || isLocal) {
                return;
            }
            // The threshold is 70% of the slide in either direction. For example, on a 1000 px
            // wide slide, an 800 px wide image qualifies. Devices at API N or lower return without
            // reloading.
            if (getMeasuredWidth() > sView.getMeasuredWidth() * 0.7 || getMeasuredHeight() > sView.getMeasuredHeight() * 0.7) {
                if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.N) {
                    return;
                }
            } else {
                return;
            }
            String localPath = sView.getLocalMediaPath(netUr, 1);
            if (TextUtils.isEmpty(localPath)) {
                localPath = netUr;
            }
            // A URL is reloaded through Glide while keeping the current picture as placeholder. A
            // local path is set directly as a file URI.
            if (localPath.startsWith("http")) {
                //以当前图片作为占位图
                RequestOptions options = new RequestOptions().placeholder(ivContent.getDrawable());
                Glide.with(getContext()).load(localPath).apply(options).into(ivContent);
            } else {
                if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.N) {
                    ivContent.setImageURI(Uri.fromFile(new File(localPath)));
                }
            }
        } catch (Exception e) {
        }

    }

}
