/*
 * Draws an index bar of section titles along the right edge of a RecyclerView, with a search icon
 * and the touched title beside it, and scrolls the list to the section picked by touch. Titles
 * come from an adapter that implements SectionIndexer, and they are read again through onChanged
 * when the adapter reports a change. onSizeChanged creates sectionBounds, which draw, touch
 * handling and isInsideIndexBar all read, so it has to run first. Each draw rebuilds
 * sectionEntries, the vertical row of each title, and touch handling looks up sections in those
 * rows, so touches are matched against the layout of the last frame drawn. A delayed runnable
 * posted to the RecyclerView clears the highlighted section and redraws.
 */
package com.pelbelor.enteacher.aphone.ui.fastscroll;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.SectionIndexer;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.live.ui.util.DensityUtil;

import java.util.ArrayList;

/**
 * 列表快速滚动索引栏
 */
public class IndexFastScrollRecyclerSection extends RecyclerView.AdapterDataObserver {

    // 原FastScrollrRecyclerView里面的属性
    // 索引字体大小
    private int textSize;
    // 宽度
    private float barWidthDp;
    private float paddingDp;
    private int bubbleRadiusDp;
    private int extraSpacing;
    private int bubbleTextSize;

    @ColorInt
    private int bubbleBackgroundColor;
    @ColorInt
    private int bubbleTextColor;

    private int indexAlpha;
    private int bubbleAlpha;

    @ColorInt
    private int strokeColor;
    @ColorInt
    private int highlightTextColor;
    @ColorInt
    private int indexColor;
    @ColorInt
    private int indexTextColor;

    private Boolean enabled = true, strokeEnabled = true, highlightEnabled = false;
    public int strokeWidth = 2;
    /**
     * Index of the section chosen by touch or selectSection; -1 means none, and it picks the row
     * that gets the highlight circle.
     */
    private int selectedSection = -1;
    /**
     * Index whose title is shown next to the search icon; the hide runnable puts it back to -1.
     */
    private int highlightedSection = -1;
    private boolean dragging = false;

    private RecyclerView recyclerView = null;
    private SectionIndexer sectionIndexer = null;
    private String[] sectionTitles = null;
    private RectF sectionBounds;
    private boolean showBubble = true;
    private Typeface typeface = null;
    private float barWidthPx;
    private float paddingPx;
    private float bubbleRadiusPx;
    /**
     * Row bounds in view pixels, one per title in title order; draw clears and refills it on each
     * frame.
     */
    private ArrayList<SectionEntry> sectionEntries;

    private Bitmap searchBitmap;
    private int bitmapHeight;
    private int bitmapWidth;

    private int lastSection = -1;
    private Paint highlightPaint;
    private float circleRadius;
    private int viewWidth;
    private int viewHeight;

    private boolean initialized = true;

    AttributeSet attrs;
    /**
     * Section for which a hide was last scheduled, so redraws of the same highlight don't restart
     * the one-second timer.
     */
    private int lastDrawnHighlight = -1;

    /**
     * Largest height passed to onSizeChanged so far; it grows and never shrinks.
     */
    private int maxHeight = 0;

    /**
     * The pending hide task, kept so a new schedule can cancel it first.
     */
    private Runnable hideRunnable = null;

    private float density;
    private float scaledDensity;

    /**
     * Copies styling from the view and converts dp sizes to px, e.g. a 20dp bar at density 3.0 is
     * 60px. setBubbleRadius derives bubbleRadiusPx again.
     */
    public IndexFastScrollRecyclerSection(Context context, FastScrollrRecyclerView recyclerView) {
        //init data
        this.textSize = recyclerView.indexTextSize;
        this.barWidthDp = recyclerView.indexBarWidth;
        this.paddingDp = recyclerView.indexBarPadding;
        this.bubbleRadiusDp = recyclerView.bubbleRadius;
        this.bubbleTextSize = recyclerView.bubbleTextSize;
        this.bubbleBackgroundColor = recyclerView.bubbleBackgroundColor;
        this.bubbleTextColor = recyclerView.bubbleTextColor;
        this.bubbleAlpha = toAlpha(recyclerView.bubbleAlpha);
        this.strokeColor = recyclerView.strokeColor;
        this.strokeWidth = recyclerView.strokeWidth;
        this.extraSpacing = recyclerView.extraSpacing;
        this.indexColor = recyclerView.indexBarColor;
        this.indexTextColor = recyclerView.indexTextColor;
        this.highlightTextColor = recyclerView.highlightTextColor;
        this.indexAlpha = toAlpha(recyclerView.indexBarAlpha);
        this.density = context.getResources().getDisplayMetrics().density;
        this.scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        this.recyclerView = recyclerView;
        // Registers this object as a data observer only when the adapter implements
        // SectionIndexer; otherwise sectionTitles stays null and draw returns before drawing any
        // titles.
        setAdapter(recyclerView.getAdapter());
        this.barWidthPx = barWidthDp * density;
        this.paddingPx = paddingDp * density;
        this.bubbleRadiusPx = bubbleRadiusDp * density;

        //放大镜图标
        this.searchBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_alphabet_search);
        this.bitmapHeight = searchBitmap.getHeight();
        this.bitmapWidth = searchBitmap.getWidth();
        //选中的AZ圆形背景
        this.circleRadius = DensityUtil.dpToPx(context, 8.0F);
        //索引项集合
        sectionEntries = new ArrayList<>();
    }

    //延迟隐藏高亮
    private void scheduleHideHighlight(long delay) {
        // With no RecyclerView there is nothing to post to, and the highlight stays until
        // something else resets it.
        if (recyclerView != null) {
            if (hideRunnable != null) {
                // Only the latest delay may count; an older task left posted would clear a newer
                // highlight too early.
                recyclerView.removeCallbacks(hideRunnable);
            }
            hideRunnable = new Runnable() {
                @Override
                public void run() {
                    highlightedSection = -1;
                    // Reset along with the highlight so that highlighting the same section again
                    // schedules a fresh hide.
                    lastDrawnHighlight = -1;
                    recyclerView.invalidate();
                }
            };
            recyclerView.postDelayed(hideRunnable, delay);
        }
    }

    public void setVerticalPadding(float paddingDp) {
        this.paddingPx = paddingDp;
        placeBar();
    }

    public void setBarWidth(float barWidthDp) {
        this.barWidthPx = barWidthDp;
        placeBar();
    }

    /**
     * Once onSizeChanged has placed the bar, places it again from the current width and padding,
     * as onSizeChanged does.
     */
    private void placeBar() {
        // Null until the first onSizeChanged; until then changes are only stored and onSizeChanged
        // applies them when it builds the rectangle.
        if (sectionBounds != null) {
            sectionBounds.set(viewWidth - paddingPx - barWidthPx, paddingPx, viewWidth - paddingPx, viewHeight - paddingPx);
        }
    }

    public void setBubbleBackgroundColor(@ColorInt int backgroundColor) {
        this.bubbleBackgroundColor = backgroundColor;
    }

    public void setBubbleRadius(int radiusDp) {
        this.bubbleRadiusDp = radiusDp;
        this.bubbleRadiusPx = radiusDp * density;
    }

    public void setBubbleTextColor(@ColorInt int textColor) {
        this.bubbleTextColor = textColor;
    }

    public void setBubbleTextSize(int sizeDp) {
        this.bubbleTextSize = sizeDp;
    }

    public void setBubbleAlpha(float alpha) {
        this.bubbleAlpha = toAlpha(alpha);
    }

    public void setBubbleShown(boolean shown) {
        this.showBubble = shown;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public void refreshSections() {
        // Needs sectionIndexer to be set, and the array getSections returns must be a String[] or
        // the cast throws.
        sectionTitles = (String[]) sectionIndexer.getSections();
    }

    /**
     * Only y is tested, inclusively, against the top of the first row and the bottom of the last;
     * x is ignored. Before the first draw there are no rows, so every point gives false.
     */
    public boolean isWithinSectionRange(float x, float y) {
        if (sectionEntries.size() == 0) {
            return false;
        }
        float topOfFirstItem = sectionEntries.get(0).getTop();
        float bottomOfLastItem = sectionEntries.get(sectionEntries.size() - 1).getBottom();
        return !(y < topOfFirstItem || y > bottomOfLastItem);
    }

    public boolean isInsideIndexBar(float x, float y) {
        // There is no right-hand limit, so any x from the bar's left edge rightwards counts. Needs
        // onSizeChanged to have created sectionBounds.
        return x >= sectionBounds.left && y>= sectionBounds.top && y<=sectionBounds.top+sectionBounds.height();
    }

    public void draw(Canvas c) {
        if (!enabled)
            return;
        //paint重新创建
        Paint indexPaint = new Paint();
        // Created once and reused on every later frame; the paints below are new for each call.
        if (highlightPaint == null) {
            highlightPaint = new Paint();
            highlightPaint.setColor(Color.parseColor("#2ED6CC"));
            highlightPaint.setAntiAlias(true);
        }
        indexPaint.setColor(indexColor);
        indexPaint.setAlpha(indexAlpha);
        indexPaint.setAntiAlias(true);

        if (strokeEnabled) {
            indexPaint.setStyle(Paint.Style.STROKE);
            indexPaint.setColor(strokeColor);
            indexPaint.setStrokeWidth(strokeWidth);
        }

        //绘制
        Paint indexTextPaint = new Paint();
        Paint bubblePaint;
        indexTextPaint.setColor(indexTextColor);
        indexTextPaint.setAntiAlias(true);
        indexTextPaint.setTextSize(textSize * scaledDensity);
        indexTextPaint.setTypeface(typeface);

        // With no SectionIndexer adapter there are no titles and nothing more is drawn.
        if (sectionTitles == null) {
            return;
        }

        for (int i = 0; i < sectionTitles.length; i++) {
            Rect textRect = new Rect();
            indexTextPaint.getTextBounds(sectionTitles[i], 0, 1, textRect);
        }

        // Fewer titles get taller rows, e.g. 15 titles add 10 px to each row and 8 titles add 15
        // px.
        float spacingCorrection = 0;
        if (sectionTitles.length >= 20) {
            spacingCorrection = 0;
        } else if (sectionTitles.length > 10) {
            spacingCorrection = 10;
        } else {
            spacingCorrection = 15;
        }
        float heightWithoutPadding = sectionBounds.height() - (2 * paddingPx);
        // Rows assume room for 28 titles, e.g. a 1000 px bar with 20 px padding gives 960 / 28 ≈
        // 34.3 px, plus 10 for 15 titles, so 44.3 px per row.
        float charHeight = (heightWithoutPadding / (28)) + spacingCorrection;
        // Rows start three paddings below the top of the view, e.g. 60 px for 20 px padding, so
        // row i spans 60 + 44.3·i to 60 + 44.3·(i + 1).
        float butt = paddingPx * 3;

        // Rows touch end to end, since each bottom equals the next top, which is what getSectionAt
        // relies on when matching a touch.
        sectionEntries.clear();
        for (int i = 0; i < sectionTitles.length; i++) {
            SectionEntry entry = new SectionEntry(butt + (charHeight * i), i, sectionTitles[i], butt + (charHeight * i) + charHeight);
            sectionEntries.add(entry);
        }

        if (sectionTitles == null || sectionTitles.length <= 0) {
            return;
        }

        if (showBubble) {
            // Touch and selectSection set highlightedSection and selectedSection together. The
            // bubble is drawn on every frame while a section is highlighted.
            if (highlightedSection >= 0 && highlightedSection < sectionTitles.length && sectionTitles[highlightedSection] != "") {
                bubblePaint = new Paint();
                bubblePaint.setColor(bubbleBackgroundColor);
                bubblePaint.setAlpha(bubbleAlpha);
                bubblePaint.setAntiAlias(true);
                bubblePaint.setShadowLayer(3, 0, 0, Color.argb(64, 0, 0, 0));

                Paint textPaint = new Paint();
                textPaint.setColor(bubbleTextColor);
                textPaint.setAntiAlias(true);
                textPaint.setTextSize(bubbleTextSize * scaledDensity);
                textPaint.setTypeface(typeface);

                // textSize here holds the measured width of the title in pixels, not a font size.
                float textSize = textPaint.measureText(sectionTitles[highlightedSection]);
                float textHeight = textPaint.descent() - textPaint.ascent();

                float liangSide = bubbleRadiusPx;
                float bubbleSize = 2 * liangSide + textHeight;
                float bowLeft, bowTop;
                // The icon sits to the left of the bar, at its own width plus 20 px; its top is
                // the row's baseline, which is the row top minus the negative ascent, less half
                // the icon height.
                bowLeft = (int) (sectionBounds.left - bitmapWidth - 20);
                bowTop = (int) (butt + (charHeight * highlightedSection) - indexTextPaint.ascent() - bitmapHeight / 2);
                c.drawBitmap(searchBitmap, bowLeft, bowTop, textPaint);
                // The title is centred in a square of bubbleSize starting at the icon's left edge,
                // 3 px to the right of centre, with its baseline found by subtracting the ascent.
                c.drawText(sectionTitles[highlightedSection], bowLeft + (bubbleSize - textSize) / 2 + 3, bowTop + ((bubbleSize - textHeight) / 2) - textPaint.ascent(), textPaint);
                // The highlight is cleared one second after the bubble is first drawn for a section.
                if (lastDrawnHighlight != highlightedSection) {
                    lastDrawnHighlight = highlightedSection;
                    // So the bubble and highlight vanish one second after a new section is first
                    // shown, even while a finger is still down.
                    scheduleHideHighlight(1000);
                }
            }
        }

        for (int i = 0; i < sectionTitles.length; i++) {
            // With highlighting on, titles are right-aligned 10 px inside the bar: for an 80 px
            // bar and a 20 px wide title, x = left + 50.
            if (highlightEnabled) {
                float paddingRight = 10;
                float txtSize = indexTextPaint.measureText(sectionTitles[i]);
                float leftOffset = barWidthPx - txtSize - paddingRight;
                if (selectedSection > -1 && i == selectedSection) {
                    // One paint serves all rows, so each branch sets typeface, size and color
                    // again; otherwise bold and the highlight color would carry over to later
                    // rows.
                    indexTextPaint.setTypeface(Typeface.create(typeface, Typeface.BOLD));
                    indexTextPaint.setTextSize(textSize * scaledDensity);
                    indexTextPaint.setColor(highlightTextColor);
                    Rect textRect = new Rect();
                    indexTextPaint.getTextBounds(sectionTitles[i], 0, 1, textRect);
                    // The circle is centred on the first glyph's bounds: across at half its width,
                    // and down at two thirds of its height below the row top, e.g. a 30 px tall
                    // glyph puts it 20 px down.
                    c.drawCircle(sectionBounds.left + leftOffset + textRect.width() / 2, butt + (charHeight * i) + textRect.height() - ((textRect.height()) / 3), circleRadius, highlightPaint);
                } else {
                    indexTextPaint.setTypeface(typeface);
                    indexTextPaint.setTextSize(textSize * scaledDensity);
                    indexTextPaint.setColor(indexTextColor);
                }
                // Baseline is the row top minus ascent, so the glyph's top lines up with the row's
                // top.
                c.drawText(sectionTitles[i], sectionBounds.left + leftOffset, butt + (charHeight * i) - indexTextPaint.ascent(), indexTextPaint);
            } else {
                float txtSize = indexTextPaint.measureText(sectionTitles[i]);
                // Without highlighting the offset is + 15, so a title's right edge ends 15 px to
                // the right of the bar's right edge.
                float leftOffset = barWidthPx - txtSize + 15;
                c.drawText(sectionTitles[i], sectionBounds.left + leftOffset, butt + (charHeight * i) - indexTextPaint.ascent(), indexTextPaint);
            }
        }
    }

    /**
     * draw still passes searchBitmap to drawBitmap, so call this only once the bar is no longer
     * drawn; any exception from recycle is dropped.
     */
    public void recycleBitmap() {
        try {
            if (searchBitmap != null) {
                searchBitmap.recycle();
            }
        } catch (Exception e) {
        }
    }

    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewWidth = w;
        // The bar height is recomputed only when the view grows taller than any height seen so
        // far; shrinking keeps the larger bar. The horizontal position always follows the width.
        if (h > maxHeight) {
            maxHeight = h;
            viewHeight = h;
            sectionBounds = new RectF((float) w - paddingPx - barWidthPx, paddingPx, (float) w - paddingPx, h
                    - paddingPx);
        }
        placeBar();
    }

    public boolean onTouchEvent(MotionEvent ev) {

        // Returning true on DOWN and MOVE consumes the event; UP ends the drag and returns false,
        // as does every other action.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Because the range test ignores x, a press anywhere within the rows' vertical
                // band starts a drag and sets the highlight, but the list scrolls only when x is
                // on or right of the bar.
                if (isWithinSectionRange(ev.getX(), ev.getY())) {
                    dragging = true;
                    selectedSection = getSectionAt(ev.getY());
                    highlightedSection = getSectionAt(ev.getY());
                    if (ev.getX() >= sectionBounds.left) {
                        scrollToSectionPosition();
                    }
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                // Once dragging, moves are consumed even outside the rows; the selection then
                // keeps its last value.
                if (dragging) {
                    if (isWithinSectionRange(ev.getX(), ev.getY())) {
                        selectedSection = getSectionAt(ev.getY());
                        highlightedSection = getSectionAt(ev.getY());
                        if (ev.getX() >= sectionBounds.left) {
                            scrollToSectionPosition();
                        }
                    }
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    return false;
                }
                return false;
        }

        return false;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        if (adapter instanceof SectionIndexer) {
            adapter.registerAdapterDataObserver(this);
            this.sectionIndexer = (SectionIndexer) adapter;
            this.sectionTitles = (String[]) sectionIndexer.getSections();
        }
    }

    /**
     * Above top + padding gives 0 and at or below bottom − padding gives the last index; in
     * between the first row containing y wins, edges inclusive, so a y on a shared border goes to
     * the upper row. With no row matching it returns -1. E.g. bar top 20, padding 20: y = 30 gives
     * 0.
     */
    private int getSectionAt(float y) {
        if (sectionTitles == null || sectionTitles.length == 0) {
            return 0;
        }

        if (y < sectionBounds.top + paddingPx) {
            return 0;
        } else if (y >= sectionBounds.top + sectionBounds.height() - paddingPx) {
            return sectionTitles.length - 1;
        }

        int index = -1;
        for (int i = 0; i < sectionEntries.size(); i++) {
            float top = sectionEntries.get(i).getTop();
            float bottom = sectionEntries.get(i).getBottom();
            if (y >= top && y <= bottom) {
                index = i;
                break;
            }
        }

        return index;
    }

    private void scrollToSectionPosition() {
        int position;
        RecyclerView.LayoutManager manager;
        int yPos;
        try {
            // Any exception here, from the indexer or a null layout manager, is logged and the
            // scroll is dropped.
            position = sectionIndexer.getPositionForSection(selectedSection);
            manager = recyclerView.getLayoutManager();
            if (!(manager instanceof LinearLayoutManager)) {
                // Layout managers other than LinearLayoutManager only bring the item into view,
                // with no offset.
                manager.scrollToPosition(position);
                return;
            }

            yPos = recyclerView.getScrollY();
        } catch (Exception e) {
            Log.d("INDEX_BAR", "Data size returns null");
            return;
        }
        try {
            if (sectionTitles.length <= 2) //Add a check to handle scaling of position change if there are only two sections
            {
                // With two or fewer sections and a view scroll of zero, the item is placed 1 px
                // below the top; in every other case it is aligned flush with the top.
                if (yPos == 0) {
                    ((LinearLayoutManager) manager).scrollToPositionWithOffset(position, 1);
                } else {
                    ((LinearLayoutManager) manager).scrollToPositionWithOffset(position, 0);
                }
            } else {
                ((LinearLayoutManager) manager).scrollToPositionWithOffset(position, 0);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Exact, case-sensitive match; the first equal title wins and -1 means no match. alfabet must
     * not be null.
     */
    private int findSectionIndex(String alfabet) {
        for (int i = 0; i < this.sectionTitles.length; i++) {
            if (alfabet.equals(sectionTitles[i])) {
                return i;
            }
        }
        return -1;
    }

    public void selectSection(String alfabet) {
        int selection = findSectionIndex(alfabet);
        // Choosing the current section again does not redraw; an unknown title gives -1, which
        // clears both circle and bubble.
        if (selectedSection == selection) {
            return;
        }

        selectedSection = selection;
        highlightedSection = selection;
        // The next draw shows the bubble and schedules the one-second hide for it.
        recyclerView.invalidate();
    }

    /**
     * One title's vertical extent in view pixels, with top and bottom both inclusive for hit
     * tests.
     */
    class SectionEntry {
        private float top;
        private int index;
        private String title;
        private float bottom;

        public SectionEntry(float top, int index, String title, float bottom) {
            this.top = top;
            this.index = index;
            this.title = title;
            this.bottom = bottom;
        }

        public String getTitle() {
            return title;
        }

        public float getBottom() {
            return bottom;
        }

        public int getIndex() {
            return index;
        }

        public float getTop() {
            return top;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setBottom(float bottom) {
            this.bottom = bottom;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setTop(float top) {
            this.top = top;
        }
    }

    ;

    @Override
    public void onChanged() {
        super.onChanged();
        refreshSections();
    }

    public void setIndexColor(@ColorInt int indexColor) {
        this.indexColor = indexColor;
    }

    public void setExtraSpacing(int extraSpacingDp) {
        this.extraSpacing = extraSpacingDp;
    }

    public void setHighlightEnabled(boolean highlightEnabled) {
        this.highlightEnabled = highlightEnabled;
    }

    public void setStrokeColor(@ColorInt int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void setStrokeEnabled(boolean strokeEnabled) {
        this.strokeEnabled = strokeEnabled;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setIndexTextColor(@ColorInt int indexTextColor) {
        this.indexTextColor = indexTextColor;
    }

    public void setIndexAlpha(float alpha) {
        this.indexAlpha = toAlpha(alpha);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setHighlightTextColor(@ColorInt int highlightTextColor) {
        this.highlightTextColor = highlightTextColor;
    }


    /**
     * Transform alpha [0,1] to [0,255]
     *
     * @param alpha The alpha as a float value.
     * @return alpha as an integer between 0 and 255
     */
    private int toAlpha(float alpha) {
        // Truncates rather than rounds, so 0.5 gives 127 and 1.0 gives 255; values outside 0 to 1
        // are not clamped.
        return (int) (alpha * 255f);
    }
}
