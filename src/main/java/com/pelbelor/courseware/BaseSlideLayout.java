/*
 * Clips a slide's drawing to animate transitions and paints the slide's background under its
 * children. Each setter takes an animation value, rebuilds one of three clip shapes from the
 * measured size and requests a redraw: the rectangle rectF (active once isInit is false), path
 * (the area kept) or diamondXorPath (the area cut out). dispatchDraw applies these clips and
 * empties both paths, then draws the background bitmap or color and the child views. Because of
 * that, path-based setters must be called again for every frame, while rectF stays until
 * cancelAnim. showBackground loads the background bitmap asynchronously, resolving its name
 * through resourceEntities via getResourceUrl.
 */
package com.pelbelor.courseware;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.ResourceEntity;
import com.pelbelor.courseware.util.PPTJson;

import java.util.List;

public abstract class BaseSlideLayout extends FrameLayout {
    
    //资源文件，按名称查找url
    protected List<ResourceEntity> resourceEntities;
    /**
     * When true, dispatchDraw skips the rectF clip; every rectangle setter sets it to false and
     * cancelAnim sets it back to true.
     */
    protected boolean isInit = true;
    /**
     * Number of strips the blinds setters divide the view into; 6 strips on a 600-pixel-wide view
     * are 100 pixels each.
     */
    protected int blindsCount = 6;
    protected RectF rectF;
    /**
     * path is intersected with the canvas clip and diamondXorPath is cut out of it; dispatchDraw
     * empties both after use, so each holds its shape for a single frame.
     */
    protected Path path, diamondXorPath;
    public Presentation.Slide slide;
    //判断是否有播放语音块
    public boolean isContainAudioBlockPlayFromTimeToTime;
    /**
     * These three flags are written by isContainAudioListen from the serialized block groups.
     */
    public boolean isContainConditionBlockTypeAudioProgressCheck;
    public boolean isContainConditionBlockTypeAudioFinishCheck;
    
    //背景图片
    private Paint bgBitmapPaint;
    /**
     * Set from the Glide callback in showBackground; while null, dispatchDraw falls back to
     * slide.BackgroundColor.
     */
    private Bitmap bgBitmap;
    private Rect bitmapRect;
    
    public BaseSlideLayout(Context context) {
        super(context);
        init();
    }
    
    public BaseSlideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    public BaseSlideLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BaseSlideLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }
    
    /**
     * Every constructor calls this, so the clip objects exist before any setter or draw can use
     * them.
     */
    private void init(){
        rectF = new RectF();
        path = new Path();
        diamondXorPath = new Path();
        path.reset();
        diamondXorPath.reset();
        
        bgBitmapPaint = new Paint();
        bgBitmapPaint.setAntiAlias(true);
        bitmapRect = new Rect();
    }
    
    public void setDelPath(Path path) {
    }
    
    /**
     * Drops every clip: the rectangle is disabled and both paths are emptied, so the next draw
     * shows the whole slide.
     */
    public void cancelAnim() {
        isInit = true;
        path.reset();
        diamondXorPath.reset();
        postInvalidate();
    }
    
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The rectangle clip persists across frames until isInit is set back to true.
        if (!isInit) {
            canvas.clipRect(rectF);
        }
        // Clipping happens before the background and children are drawn, so both are cut by the
        // transition shape.
        if (path != null && !path.isEmpty()) {
            canvas.clipPath(path);
            // Emptied right after use, so without a new setter call the next frame is drawn
            // without this shape.
            path.reset();
        }
        if (diamondXorPath != null && !diamondXorPath.isEmpty()) {
            // clipOutPath exists only from API 26; older versions get the same cut-out by XOR-ing
            // the path with the current clip.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                canvas.clipOutPath(diamondXorPath);
            } else {
                canvas.clipPath(diamondXorPath, Region.Op.XOR);
            }
            diamondXorPath.reset();
        }
        
        // The bitmap is stretched to the measured size, ignoring its aspect ratio.
        if (bgBitmap != null) {
            bitmapRect.left = 0;
            bitmapRect.top = 0;
            bitmapRect.right = getMeasuredWidth();
            bitmapRect.bottom = getMeasuredHeight();
            canvas.drawBitmap(bgBitmap, null, bitmapRect, null);
        } else {
            // slide is read here without a null check, so it must be assigned before any draw that
            // has no bitmap; a color string that Color.parseColor rejects throws, the exception is
            // swallowed, and no background fill is drawn.
            if (!TextUtils.isEmpty(slide.BackgroundColor)) {
                try {
                    canvas.drawColor(Color.parseColor(slide.BackgroundColor));
                } catch (Exception e) {
                }
            }
        }
        
        super.dispatchDraw(canvas);
    }
    
    //按名称获取资源Url
    public String getResourceUrl(String resourceName) {
        // Linear scan that returns the url of the first entity whose name equals resourceName;
        // returns null for a null or empty list, an empty name, no match, or any exception during
        // the scan.
        try {
            if (resourceEntities != null && !resourceEntities.isEmpty() && !TextUtils.isEmpty(resourceName)) {
                for (int i = 0; i < resourceEntities.size(); i++) {
                    ResourceEntity resourceEntity = resourceEntities.get(i);
                    if (!TextUtils.isEmpty(resourceEntity.name)) {
                        if (resourceEntity.name.equals(resourceName)) {
                            return resourceEntity.url;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;
    }
    
    //设置语音块卡点
    protected void isContainAudioListen(List<Presentation.Slide.BlocksGroup> blocksGroups) {
        try {
            // Serializes the groups to JSON with Gson and searches the text, so a flag becomes
            // true wherever its name appears as a substring of the JSON. Each call overwrites all
            // three flags; if serialization throws, they keep their earlier values.
            String setStr = PPTJson.getGsonConverter().toJson(blocksGroups);
            isContainConditionBlockTypeAudioProgressCheck = setStr.contains("ConditionBlockTypeAudioProgressCheck") ? true : false;
            isContainConditionBlockTypeAudioFinishCheck = setStr.contains("ConditionBlockTypeAudioFinishCheck") ? true : false;
            isContainAudioBlockPlayFromTimeToTime = setStr.contains("AudioBlockPlayFromTimeToTime") ? true : false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    //百叶窗横向收起
    public void setBlindsLeftClose(float v) {
        if (path != null) {
            path.reset();
            for (int i = 0; i < blindsCount; i++) {
                // Strips start at multiples of width/blindsCount and grow rightward by v pixels,
                // so v runs from 0 (nothing visible) to width/blindsCount (all visible). Example,
                // width 600, v 40: strips 0–40, 100–140, ..., 500–540.
                float startX = getMeasuredWidth() / (blindsCount * 1.0f) * i;
                path.addRect(startX, 0, startX + v, getMeasuredHeight(), Path.Direction.CW);
            }
            postInvalidate();
        }
    }
    
    //百叶窗横向打开
    public void setBlindsLeftOpen(float v) {
        if (path != null) {
            path.reset();
            for (int i = 0; i < blindsCount; i++) {
                // Each strip is anchored at its right edge v2 and grows leftward; width 600 and v
                // 40 give 60–100, 160–200, ..., 560–600.
                float v1 = getMeasuredWidth() / (blindsCount * 1.0f);
                float v2 = v1 * (i + 1);
                path.addRect(v2 - v, 0, v2, getMeasuredHeight(), Path.Direction.CW);
            }
            postInvalidate();
        }
    }
    
    //百叶窗竖向收起
    public void setBlindsUpClose(float v) {
        if (path != null) {
            path.reset();
            for (int i = 0; i < blindsCount; i++) {
                // Horizontal strips of height height/blindsCount, each growing downward from its
                // top edge by v pixels.
                float v1 = getMeasuredHeight() / (blindsCount * 1.0f);
                float v2 = v1 * i;
                path.addRect(0, v2, getMeasuredWidth(), v2 + v, Path.Direction.CW);
            }
            postInvalidate();
        }
    }
    
    //百叶窗竖向打开
    public void setBlindsUpOpen(float v) {
        if (path != null) {
            path.reset();
            for (int i = 0; i < blindsCount; i++) {
                float v1 = getMeasuredHeight() / (blindsCount * 1.0f);
                // The same strips anchored at their bottom edges, each growing upward by v pixels.
                float v2 = v1 * (i + 1);
                path.addRect(0, v2 - v, getMeasuredWidth(), v2, Path.Direction.CW);
            }
            postInvalidate();
        }
    }
    
    //从下部放入并减去Top
    public void setBottomInNeedReduceTop(float top) {
        // The rectangle setters take one edge in pixels and keep the other edges at the view
        // bounds; height 1000 with top 400 leaves rows 400–1000 visible.
        if (rectF != null) {
            isInit = false;
            rectF.left = 0;
            rectF.top = top;
            rectF.right = getMeasuredWidth();
            rectF.bottom = getMeasuredHeight();
            postInvalidate();
        }
    }
    
    //下部拿出并减去Bottom
    public void setBottomOutNeedReduceBottom(float mBottom) {
        if (rectF != null) {
            isInit = false;
            rectF.left = 0;
            rectF.top = 0;
            rectF.right = getMeasuredWidth();
            rectF.bottom = mBottom;
            postInvalidate();
        }
    }
    
    //梳子横向打开
    public void setCombHorizontalOpen(float v) {
        if (path != null) {
            // Here v is a fraction from 0 to 1. Seven horizontal bands alternate: even bands grow
            // from the left edge, odd bands from the right. Example, 800×700 at v 0.5: band 0
            // shows x 0–400 in y 0–100, and band 1 shows x 400–800 in y 100–200.
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            path.reset();
            for (int i = 0; i < 7; i++) {
                if (i % 2 == 0) {
                    float v1 = height / (7 * 1.0f);
                    path.addRect(0,        v1 * i, width * v, v1 * (i + 1), Path.Direction.CW);
                } else {
                    float v1 = height / (7 * 1.0f);
                    path.addRect(width - width * v, v1 * i, width, v1 * (i + 1), Path.Direction.CW);
                }
            }
            postInvalidate();
        }
    }
    
    //梳子竖向打开
    public void setCombVerticalOpen(float v) {
        if (path != null) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            path.reset();
            // Ten columns with v as a fraction from 0 to 1: even columns rise from the bottom and
            // odd columns drop from the top, each covering height*v.
            for (int i = 0; i < 10; i++) {
                float v1 = width / (10 * 1.0f);
                if (i % 2 == 0) {
                    path.addRect(v1 * i, height - height * v, v1 * (i + 1), height, Path.Direction.CW);
                } else {
                    path.addRect(v1 * i, 0,                   v1 * (i + 1), height * v, Path.Direction.CW);
                }
            }
            postInvalidate();
        }
    }
    
    //钻石往中间
    public void setDiamondInnerClose(float v) {
        if (path != null) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            path.reset();
            // Kept diamond centered in the view, with half-diagonals width*(1-v) and height*(1-v).
            // At v 0 the view's corners lie exactly on its edges (0.5+0.5 = 1), so everything
            // shows; at v 1 all four vertices meet at the center and nothing shows.
            path.moveTo(width / 2f, -height / 2f + v * height);
            path.lineTo(-width / 2f + v * width, height / 2f);
            path.lineTo(width / 2f, height + height / 2f - v * height);
            path.lineTo(width + width / 2f - v * width, height / 2f);
            path.close();
            postInvalidate();
        }
    }
    
    //钻石往中间
    public void setDiamondInnerOpen(float v) {
        if (diamondXorPath != null) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            diamondXorPath.reset();
            // The same shrinking diamond, but cut out: at v 0 it covers and hides the whole view,
            // and as v reaches 1 the hole closes and the slide becomes fully visible.
            diamondXorPath.moveTo(width / 2f, -height / 2f + v * height);
            diamondXorPath.lineTo(-width / 2f + v * width, height / 2f);
            diamondXorPath.lineTo(width / 2f, height + height / 2f - v * height);
            diamondXorPath.lineTo(width + width / 2f - v * width, height / 2f);
            diamondXorPath.close();
            postInvalidate();
        }
    }
    
    //钻石关闭
    public void setDiamondOuterClose(float v) {
        if (diamondXorPath != null) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            diamondXorPath.reset();
            // Cut-out diamond with half-diagonals width*v and height*v growing from the center; at
            // v 1 its edges pass through the corners and the view is fully hidden.
            diamondXorPath.moveTo(width / 2f, height / 2f - height * v);
            diamondXorPath.lineTo(width / 2f - width * v, height / 2f);
            diamondXorPath.lineTo(width / 2f, height / 2f + height * v);
            diamondXorPath.lineTo(width / 2f + width * v, height / 2f);
            diamondXorPath.close();
            postInvalidate();
        }
    }
    
    //钻石打开
    public void setDiamondOuterOpen(float v) {
        if (path != null) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            path.reset();
            // The same growing diamond used as the visible area, so the slide appears from the
            // center and is whole at v 1.
            path.moveTo(width / 2f, height / 2f - height * v);
            path.lineTo(width / 2f - width * v, height / 2f);
            path.lineTo(width / 2f, height / 2f + height * v);
            path.lineTo(width / 2f + width * v, height / 2f);
            path.close();
            postInvalidate();
        }
    }
    
    //从左边放入并加上Right
    public void setLeftInNeedAddRight(float right) {
        if (rectF != null) {
            isInit = false;
            rectF.left = 0;
            rectF.top = 0;
            rectF.right = right;
            rectF.bottom = getMeasuredHeight();
            postInvalidate();
        }
    }
    
    //左边拿出并加上Left
    public void setLeftOutNeedAddLeft(float mLeft) {
        if (rectF != null) {
            isInit = false;
            rectF.left = mLeft;
            rectF.top = 0;
            rectF.right = getMeasuredWidth();
            rectF.bottom = getMeasuredHeight();
            postInvalidate();
        }
    }
    
    //左右向中间收拢打开
    public void setLeftRightSplitCenterOpen(float v) {
        if (diamondXorPath != null) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            diamondXorPath.reset();
            // Cut-out rectangle from width/2*v to width - width/2*v over the full height, so the
            // slide shows from both sides inward. Example, width 800, v 0.5: hole 200–600, visible
            // 0–200 and 600–800; at v 1 the hole has zero width.
            diamondXorPath.moveTo(0 + width / 2f * v, 0);
            diamondXorPath.lineTo(0 + width / 2f * v, height);
            diamondXorPath.lineTo(width - width / 2f * v, height);
            diamondXorPath.lineTo(width - width / 2f * v, 0);
            diamondXorPath.close();
            postInvalidate();
        }
    }
    
    //左右分向两边拿出
    public void setLeftRightSplitClose(float v) {
        if (rectF != null) {
            isInit = false;
            // v is a pixel inset from each side: 0 shows everything and width/2 shows nothing.
            rectF.left = v;
            rectF.top = 0;
            rectF.right = getMeasuredWidth() - v;
            rectF.bottom = getMeasuredHeight();
            postInvalidate();
        }
    }
    
    //左右移向中间放入
    public void setLeftRightSplitOpen(float v) {
        if (rectF != null) {
            isInit = false;
            // Visible band of half-width v pixels around the horizontal center; it covers the view
            // at v = width/2.
            rectF.left = getMeasuredWidth() / 2f - v;
            rectF.top = 0;
            rectF.right = getMeasuredWidth() / 2f + v;
            rectF.bottom = getMeasuredHeight();
            postInvalidate();
        }
    }
    
    //从右边放入并减去Left
    public void setRightInNeedReduceLeft(float left) {
        if (rectF != null) {
            isInit = false;
            rectF.left = left;
            rectF.top = 0;
            rectF.right = getMeasuredWidth();
            rectF.bottom = getMeasuredHeight();
            postInvalidate();
        }
    }
    
    //从右边拿出并减去Right
    public void setRightOutNeedReduceRight(float right) {
        if (rectF != null) {
            isInit = false;
            rectF.left = 0;
            rectF.top = 0;
            rectF.right = right;
            rectF.bottom = getMeasuredHeight();
            postInvalidate();
        }
    }
    
    //扇形顺时针关闭
    public void setSectorClockwiseClose(float v) {
        if (diamondXorPath != null) {
            diamondXorPath.reset();
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            // The radius is the full diagonal, twice the center-to-corner distance, so the wedge
            // reaches past every corner. The local RectF shadows the field, leaving the rectangle
            // clip untouched.
            float r = (float) Math.sqrt(Math.pow(width, 2) + Math.pow(height, 2));
            RectF rectF = new RectF(width / 2f - r, height / 2f - r, width + r - width / 2f, height + r - height / 2f);
            // The arc starts at 270 degrees, straight up from the center, and a positive sweep
            // turns clockwise on screen. Closing to the center makes a pie wedge that is cut out,
            // so at v 0.25 the top-right quarter is hidden.
            diamondXorPath.addArc(rectF, 270, v * 360f);
            diamondXorPath.lineTo(width / 2f, height / 2f);
            diamondXorPath.close();
            postInvalidate();
        }
    }
    
    //扇形顺时针打开
    public void setSectorClockwiseOpen(float v) {
        if (path != null) {
            path.reset();
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            float r = (float) Math.sqrt(Math.pow(width, 2) + Math.pow(height, 2));
            RectF rectF = new RectF(width / 2f - r, height / 2f - r, width + r - width / 2f, height + r - height / 2f);
            // The same wedge kept visible: the slide is revealed clockwise from 12 o'clock and is
            // whole at v 1.
            path.addArc(rectF, 270, v * 360f);
            path.lineTo(width / 2f, height / 2f);
            path.close();
            postInvalidate();
        }
    }
    
    //扇形逆时针关闭
    public void setSectorCounterClockwiseClose(float v) {
        if (path != null) {
            path.reset();
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            float r = (float) Math.sqrt(Math.pow(width, 2) + Math.pow(height, 2));
            RectF rectF = new RectF(width / 2f - r, height / 2f - r, width + r - width / 2f, height + r - height / 2f);
            // Sweep is 360 - 360v: the visible wedge starts full and its end retreats
            // counterclockwise toward 12 o'clock; at v 0.25 the top-left quarter is hidden.
            path.addArc(rectF, 270, 360f - v * 360f);
            path.lineTo(width / 2f, height / 2f);
            path.close();
            postInvalidate();
        }
    }
    
    //扇形逆时针打开
    public void setSectorCounterClockwiseOpen(float v) {
        if (diamondXorPath != null) {
            diamondXorPath.reset();
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            float r = (float) Math.sqrt(Math.pow(width, 2) + Math.pow(height, 2));
            RectF rectF = new RectF(width / 2f - r, height / 2f - r, width + r - width / 2f, height + r - height / 2f);
            // Cut-out wedge with a sweep of 360 - 360v: the hidden area recedes, so the slide is
            // revealed counterclockwise from 12 o'clock.
            diamondXorPath.addArc(rectF, 270, 360f - v * 360f);
            diamondXorPath.lineTo(width / 2f, height / 2f);
            diamondXorPath.close();
            postInvalidate();
        }
    }
    
    //上下分向中间移动打开
    public void setTopBottomSplitCenterOpen(float v) {
        if (diamondXorPath != null) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            diamondXorPath.reset();
            // Cut-out band from height/2*v to height - height/2*v across the full width; height
            // 1000 at v 0.5 hides rows 250–750 and shows the top and bottom quarters.
            diamondXorPath.moveTo(0, 0 + height / 2f * v);
            diamondXorPath.lineTo(0, height - height / 2f * v);
            diamondXorPath.lineTo(width, height - height / 2f * v);
            diamondXorPath.lineTo(width, 0 + height / 2f * v);
            diamondXorPath.close();
            postInvalidate();
        }
    }
    
    //上下分向两边移动
    public void setTopBottomSplitClose(float v) {
        if (rectF != null) {
            isInit = false;
            rectF.left = 0;
            // v is a pixel inset from top and bottom: 0 shows everything and height/2 shows
            // nothing.
            rectF.top = v;
            rectF.right = getMeasuredWidth();
            rectF.bottom = getMeasuredHeight() - v;
            postInvalidate();
        }
    }
    
    //上下合在一起移动
    public void setTopBottomSplitOpen(float v) {
        if (rectF != null) {
            isInit = false;
            rectF.left = 0;
            // Visible band of half-height v pixels around the vertical center.
            rectF.top = getMeasuredHeight() / 2.0f - v;
            rectF.right = getMeasuredWidth();
            rectF.bottom = getMeasuredHeight() / 2.0f + v;
            postInvalidate();
        }
    }
    
    //从上部放入，并加上Bottom
    public void setUpInNeedAddBottom(float mBottom) {
        if (rectF != null) {
            isInit = false;
            rectF.left = 0;
            rectF.top = 0;
            rectF.right = getMeasuredWidth();
            rectF.bottom = mBottom;
            postInvalidate();
        }
    }
    
    //从上部拿出并加上Top
    public void setUpOutNeedAddTop(float top) {
        if (rectF != null) {
            isInit = false;
            rectF.left = 0;
            rectF.top = top;
            rectF.right = getMeasuredWidth();
            rectF.bottom = getMeasuredHeight();
            postInvalidate();
        }
    }
    
    /**
     * Needs slide and resourceEntities set. The background name is resolved to a url and Glide
     * loads it asynchronously, so until the callback runs dispatchDraw uses the background color.
     */
    protected void showBackground() {
        if (slide != null) {
            if (!TextUtils.isEmpty(slide.BackgroundImage)) {
                String resourceUrl = getResourceUrl(slide.BackgroundImage);
                if (!TextUtils.isEmpty(resourceUrl)) {
                    Glide.with(getContext()).load(resourceUrl).into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            try {
                                // A drawable that is not a BitmapDrawable makes this cast throw;
                                // the exception is swallowed and bgBitmap stays unset.
                                BitmapDrawable bd = (BitmapDrawable) resource;
                                bgBitmap = bd.getBitmap();
                                postInvalidate();
                            } catch (Exception e) {
                            }
                        }
                    });
                }
            } else if (!TextUtils.isEmpty(slide.BackgroundColor)) {
            }
        }
    }
}
