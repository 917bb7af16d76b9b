/*
 * Renders a slide table from the extension style's Columns and Rows. fillState is the entry point:
 * it rescales the column widths and row heights to the shape size and then to screen pixels, and
 * writes the running offsets, cell sizes and border coordinates back into the Column, Row and Cell
 * model objects. It also adds one TextView for each cell that has text. onDraw and the border
 * helpers only read those stored values, so fillState must run before the view draws.
 * cellCoordinateMap lets the top and left border drawers find the neighbouring cell across merged
 * spans. Rich text is parsed through the shared LWDataSingleton, which setRichStyle clears before
 * parsing and again on exit.
 */
package com.pelbelor.courseware;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbelor.courseware.diyhtml.BodyTag;
import com.pelbelor.courseware.diyhtml.HtmlTagHandler;
import com.pelbelor.courseware.diyhtml.LWDataSingleton;
import com.pelbelor.courseware.diyhtml.PTag;
import com.pelbelor.courseware.diyhtml.SpanDiyTag;
import com.pelbelor.courseware.diyhtml.SpanEntity;
import com.pelbelor.courseware.diyhtml.TextWholeStyleEntity;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.mytype.TypefaceSpan;
import com.pelbelor.courseware.util.PPTUtils;

import html.parser.HtmlConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.regex.Pattern;

/**
 * Relies on the inherited fields extensionStyle, ratio, borderCornerRadius and
 * textBackgroundColor, which fillState and the two text setters assign.
 */
public class PPTGridTableView extends BasePPTClipLayout {

    /**
     * Holds the TextView of the cell being built. showTextRange replaces it for each cell, and
     * setHtmlStyle and setRichStyle style whatever it holds at that moment, so they must run right
     * after that assignment.
     */
    private TextView textView;
    /**
     * One Paint shared by every fill and border. Each draw step resets the style, color, stroke
     * width and path effect before use, because any setting left over would carry into the next
     * shape.
     */
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused for every border line; drawLineByPath resets it before each segment.
     */
    private Path path = new Path();
    /**
     * Collects the AlignmentSpan.Standard entities of the last rich-text cell whose parse produced
     * style spans.
     */
    public List<SpanEntity> breakLines = new ArrayList<>();
    /**
     * Key is "column-row", built with the same format string everywhere. A merged cell is stored
     * under every position it covers; for example, a cell at column 1, row 0 spanning two columns
     * is stored under both "1-0" and "2-0".
     */
    public Map<String, Presentation.Slide.Shape.ExtensionStyleBean.GridTableRow.Cell> cellCoordinateMap = new HashMap<String, Presentation.Slide.Shape.ExtensionStyleBean.GridTableRow.Cell>();

    public PPTGridTableView(Context context) {
        this(context, (AttributeSet) null);
    }

    public PPTGridTableView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public PPTGridTableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without this call a ViewGroup skips onDraw, and the cell fills and borders would never
        // be painted.
        setWillNotDraw(false);
        paint.setDither(true);
        paint.setAntiAlias(true);
        //绘制方式是空心方式
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.BEVEL);
    }

    /**
     * Adds 2 pixels to a width or height only when it is a positive size. The negative
     * MATCH_PARENT and WRAP_CONTENT constants are left unchanged. The caller's params object
     * itself is modified.
     */
    public PPTGridTableView(Context mContext, FrameLayout.LayoutParams layoutParams){
        this(mContext);
        int width = layoutParams.width;
        if (width > 0) {
            layoutParams.width = layoutParams.width + 2;
        }
        int height = layoutParams.height;
        if (height > 0) {
            layoutParams.height = layoutParams.height + 2;
        }
        setLayoutParams(layoutParams);
    }

    /**
     * Order matters here. extensionStyle and ratio must be assigned before setShapeStyle runs,
     * because it returns early without extensionStyle, and setBorderPathEffect reads ratio.
     * postInvalidate queues a redraw and also works off the UI thread. Returns this so calls can
     * be chained.
     */
    public PPTGridTableView fillState(Presentation.Slide.Shape.ShapeStyleBean shapeStyle, Presentation.Slide.Shape.ExtensionStyleBean extensionStyle, float ratio) {
        this.extensionStyle = extensionStyle;
        this.borderCornerRadius = shapeStyle.BorderCornerRadius;
        this.ratio = ratio;
        correctWidthAndHeight(shapeStyle, extensionStyle);
        setShapeStyle(shapeStyle,ratio);
        postInvalidate();
        return this;
    }

    /**
     * Stretches the columns and rows proportionally so their sums match the shape size. For
     * example, widths 100 and 150 sum to 250; with a shape width of 300 the ratio is 1.2, giving
     * 120 and 180. An empty list leaves nothing to scale.
     */
    private void correctWidthAndHeight(Presentation.Slide.Shape.ShapeStyleBean shapeStyle, Presentation.Slide.Shape.ExtensionStyleBean extensionStyle) {

        //校正行宽列高
        double colWidth = 0;
        for (Presentation.Slide.Shape.ExtensionStyleBean.GridTableColumn gridTableColumn : extensionStyle.Columns) {
            colWidth += gridTableColumn.Width;
        }

        // Both sides are truncated to int, so sums that differ only in their fraction are not
        // rescaled.
        if ((int)colWidth != (int)shapeStyle.Width) {
            double widthRatio = shapeStyle.Width / colWidth;
            for (Presentation.Slide.Shape.ExtensionStyleBean.GridTableColumn gridTableColumn : extensionStyle.Columns) {
                gridTableColumn.Width *= widthRatio;
            }
        }

        double rowHeight = 0;
        for (Presentation.Slide.Shape.ExtensionStyleBean.GridTableRow gridTableRow : extensionStyle.Rows) {
            rowHeight += gridTableRow.Height;
        }

        if ((int)rowHeight != shapeStyle.Height) {
            double heightRatio = shapeStyle.Height / rowHeight;
            for (Presentation.Slide.Shape.ExtensionStyleBean.GridTableRow gridTableRow : extensionStyle.Rows) {
                gridTableRow.Height *= heightRatio;
            }
        }
    }

    /**
     * 设置表格位置和大小
     * @param shapeStyle
     * @param ratio
     */
    @Override
    protected void setShapeStyle(Presentation.Slide.Shape.ShapeStyleBean shapeStyle, float ratio) {
        // The base class applies the shape style first; the table layout below builds on it.
        super.setShapeStyle(shapeStyle,ratio);
        if (extensionStyle == null) return;

        List<Presentation.Slide.Shape.ExtensionStyleBean.GridTableColumn> colums = extensionStyle.Columns;
        List<Presentation.Slide.Shape.ExtensionStyleBean.GridTableRow> rows = extensionStyle.Rows;
        if (colums == null || rows == null) return;

        // Turns the widths into pixels and records each column's left offset as a running sum. For
        // example, widths 120 and 180 with ratio 2 become 240 and 360, at offsets 0 and 240.
        double accumulation = 0;
        //遍历计算列位置
        for (Presentation.Slide.Shape.ExtensionStyleBean.GridTableColumn gridTableColumn : colums) {
            double width = gridTableColumn.Width;
            width *= ratio;
            // The model is changed in place, so calling this again on the same objects multiplies
            // the sizes by ratio once more.
            gridTableColumn.Width = (width);
            gridTableColumn.accumulation = (accumulation);
            accumulation += width;
        }

        accumulation = 0;
        //遍历计算行位置
        for (Presentation.Slide.Shape.ExtensionStyleBean.GridTableRow gridTableRow : rows) {
            double height = gridTableRow.Height;
            height *= ratio;
            gridTableRow.Height = (height);
            gridTableRow.accumulation = (accumulation);
            accumulation += height;
        }

        // Drops the previous TextViews and map entries, so that rebuilding does not stack a second
        // set on top of the old one.
        removeAllViews();
        cellCoordinateMap.clear();
        for (Presentation.Slide.Shape.ExtensionStyleBean.GridTableRow gridTableRow : rows) {
            for (Presentation.Slide.Shape.ExtensionStyleBean.GridTableRow.Cell cell : gridTableRow.Cells) {
                for (int i = 0; i < cell.ColumnSpan; i++) {
                    int colIndex = cell.ColumnIndex+i;
                    for (int j = 0; j < cell.RowSpan; j++) {
                        int rowIndex = cell.RowIndex+j;
                        cellCoordinateMap.put(String.format("%s-%s", colIndex, rowIndex), cell);
                    }
                }
                // Sizes must be set before calculationBorder and showTextRange, which both read
                // cell.width and cell.height. A span sums the already scaled sizes of every column
                // or row it covers.
                cell.height = getBorderHeight(cell.RowIndex, cell.RowSpan);
                cell.width = getBorderWidth(cell.ColumnIndex, cell.ColumnSpan);
                calculationBorder(colums, rows, cell);
                showTextRange(ratio, cell);
            }
        }
    }

    /**
     * 加载文字
     *
     * @param ratio
     * @param cell
     */
    private void showTextRange(float ratio, Presentation.Slide.Shape.ExtensionStyleBean.GridTableRow.Cell cell) {
        //加载文本
        if (cell.TextRange != null) {
            // Insets are truncated to int. At ratio 1.5 they are 15 px left and right and 7 px top
            // and bottom, so the text box is floor(width) - 30 wide.
            int xMargin = (int) (10 * ratio); //左右间距
            int yMargin = (int) (5 * ratio); //上下间距
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) Math.floor(cell.width) - xMargin * 2, (int) Math.floor(cell.height) - yMargin * 2);
            // Places the text at the cell's top-left corner, taken from the left border's start
            // point, plus the inset.
            params.leftMargin = (int) Math.ceil(cell.LeftBorder.startX) + xMargin;
            params.topMargin = (int) Math.ceil(cell.LeftBorder.startY) + yMargin;
            textView = new TextView(getContext());
            textView.setLayoutParams(params);
            // Custom markup takes precedence over Html. If both are empty, an empty, unstyled
            // TextView is still added.
            if (!TextUtils.isEmpty(cell.TextRange.Custom)) {
                setRichStyle(cell.TextRange, ratio);
            } else if (!TextUtils.isEmpty(cell.TextRange.Html)) {
                setHtmlStyle(cell.TextRange, ratio);
            }
            addView(textView);
        }
    }

    /**
     * 计算边框位置
     * @param colums
     * @param rows
     * @param cell
     */
    private void calculationBorder(List<Presentation.Slide.Shape.ExtensionStyleBean.GridTableColumn> colums, List<Presentation.Slide.Shape.ExtensionStyleBean.GridTableRow> rows, Presentation.Slide.Shape.ExtensionStyleBean.GridTableRow.Cell cell) {
        //计算左边框坐标
        Presentation.Slide.Shape.ExtensionStyleBean.GridTableRow.BorderBean leftBorder = cell.LeftBorder;
        // Each side's dash effect is built before its coordinates are set. All sides start from
        // the cell's column and row offsets.
        setBorderPathEffect(leftBorder);
        leftBorder.startX = colums.get(cell.ColumnIndex).accumulation;
        leftBorder.startY = rows.get(cell.RowIndex).accumulation;
        leftBorder.endX = leftBorder.startX;
        leftBorder.endY = leftBorder.startY + cell.height;

        //上边框坐标
        Presentation.Slide.Shape.ExtensionStyleBean.GridTableRow.BorderBean topBorder = cell.TopBorder;
        setBorderPathEffect(topBorder);
        topBorder.startX = colums.get(cell.ColumnIndex).accumulation;
        topBorder.startY = rows.get(cell.RowIndex).accumulation;
        topBorder.endX = topBorder.startX + cell.width;
        topBorder.endY = topBorder.startY;

        //右边框坐标
        Presentation.Slide.Shape.ExtensionStyleBean.GridTableRow.BorderBean rightBorder = cell.RightBorder;
        setBorderPathEffect(rightBorder);
        // The right and bottom sides start at the ends of the top and left sides, so the four
        // corners meet at identical coordinates.
        rightBorder.startX = topBorder.endX;
        rightBorder.startY = topBorder.endY;
        rightBorder.endX = rightBorder.startX;
        rightBorder.endY = rightBorder.startY + cell.height;

        //下边框坐标
        Presentation.Slide.Shape.ExtensionStyleBean.GridTableRow.BorderBean bottomBorder = cell.BottomBorder;
        setBorderPathEffect(bottomBorder);
        bottomBorder.startX = leftBorder.endX;
        bottomBorder.startY = leftBorder.endY;
        bottomBorder.endX = bottomBorder.startX + cell.width;
        bottomBorder.endY = bottomBorder.startY;
    }

    /**
     * Style is a comma-separated list of numbers, each scaled by the border width and by ratio.
     * For example, "3,1" with width 2 at ratio 1.5 gives intervals 9 and 3. A single value
     * produces a {0, 0} effect, and an empty Style leaves dashPathEffect unchanged.
     */
    private void setBorderPathEffect(Presentation.Slide.Shape.ExtensionStyleBean.GridTableRow.BorderBean borderBean) {
        if (!TextUtils.isEmpty(borderBean.Style)) {
            String[] linesIntervals = borderBean.Style.split(",");
            if (linesIntervals.length >= 2) {
                float[] intervals = new float[linesIntervals.length];
                for (int i = 0; i < linesIntervals.length; i++) {
                    // A value that is not a number throws NumberFormatException here.
                    double d = Double.parseDouble(linesIntervals[i]);
                    intervals[i] = (float) (d * borderBean.Width * ratio);
                }
                borderBean.dashPathEffect = new DashPathEffect(intervals, 0);
            } else {
                borderBean.dashPathEffect = new DashPathEffect(new float[]{0, 0}, 0);
            }

        }
    }

    /**
     * Sums the widths of columns columnIndex up to, but not including, columnIndex + columnSpan. A
     * span of 0 returns 0, and an index past the list throws.
     */
    private double getBorderWidth(int columnIndex, int columnSpan) {
        double width = 0;
        for (int i = columnIndex; i < columnIndex + columnSpan; i++) {
            width += extensionStyle.Columns.get(i).Width;
        }
        return width;
    }

    /**
     * Sums row heights the same way getBorderWidth sums column widths, over rowIndex up to
     * rowIndex + rowSpan.
     */
    private double getBorderHeight(int rowIndex, int rowSpan) {
        double height = 0;
        for (int i = rowIndex; i < rowIndex + rowSpan; i++) {
            height += extensionStyle.Rows.get(i).Height;
        }
        return height;
    }

    /**
     * 绘制顺序：单元格背景>边框
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // All fills are drawn before any border, so that no later cell background can cover a
        // border already drawn by its neighbour.
        super.onDraw(canvas);
        if (extensionStyle != null && extensionStyle.Columns != null && extensionStyle.Rows != null) {
            paint.setStyle(Paint.Style.FILL);
            // Clears any dash left on the shared paint by the previous frame's borders.
            paint.setPathEffect(null);
            for (Presentation.Slide.Shape.ExtensionStyleBean.GridTableRow gridTableRow : extensionStyle.Rows) {
                for (Presentation.Slide.Shape.ExtensionStyleBean.GridTableRow.Cell cell : gridTableRow.Cells) {
                    //单元格背景
                    drawCellBackground(canvas, cell);
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            // Borders switch to MITER joins and BUTT caps, replacing the BEVEL join set in the
            // constructor.
            paint.setStrokeJoin(Paint.Join.MITER);
            paint.setStrokeCap(Paint.Cap.BUTT);
            for (Presentation.Slide.Shape.ExtensionStyleBean.GridTableRow gridTableRow : extensionStyle.Rows) {
                for (Presentation.Slide.Shape.ExtensionStyleBean.GridTableRow.Cell cell : gridTableRow.Cells) {
                    //边框
                    drawBorder(canvas, cell);
                }
            }
        }
    }

    private void drawCellBackground(Canvas canvas, Presentation.Slide.Shape.ExtensionStyleBean.GridTableRow.Cell cell) {
        double startX = cell.LeftBorder.startX;
        double startY = cell.LeftBorder.startY;
        // Only the first gradient stop is used, as a solid fill. Without any stops the fill is
        // transparent.
        if (cell.GradualChangeBackground != null && cell.GradualChangeBackground.size() > 0) {
            Presentation.Slide.Shape.ExtensionStyleBean.GridTableRow.GradualChangeBackgroundBean colorPosition = cell.GradualChangeBackground.get(0);
            if (!TextUtils.isEmpty(colorPosition.GradualChangeColor)) {
                paint.setColor(Color.parseColor(colorPosition.GradualChangeColor));
                Presentation.Slide.Shape.ExtensionStyleBean.GridTableRow.TextRangeBean textRange = cell.TextRange;
            } else {
                paint.setColor(0x00000FFF);
            }
        } else {
            paint.setColor(Color.TRANSPARENT);
        }
        // The rectangle extends half a pixel past the right and bottom edges, so it overlaps the
        // start of the next cell.
        canvas.drawRect((float) startX, (float) startY, (float) (startX + cell.width + 0.5), (float) (startY + cell.height + 0.5), paint);
    }

    /**
     * The top and left sides are always drawn. The right side is drawn only when the cell ends at
     * the last column, and the bottom only when it ends at the last row, because interior edges
     * are drawn as the next cell's left or top. For example, with 3 columns, a cell at column 1
     * with span 2 reaches 3 and draws its right side.
     */
    private void drawBorder(Canvas canvas, Presentation.Slide.Shape.ExtensionStyleBean.GridTableRow.Cell cell) {
        //绘制上边框
        drawTopBorder(canvas, cell);
        //绘制左边框
        drawLeftBorder(canvas, cell);

        //绘制右边框
        if (cell.ColumnIndex+cell.ColumnSpan == extensionStyle.Columns.size()) {
            drawBorder(canvas, cell.RightBorder);
        }
        //绘制下边框
        if (cell.RowIndex+cell.RowSpan == extensionStyle.Rows.size()) {
            drawBorder(canvas, cell.BottomBorder);
        }
    }

    /**
     * 上边框绘制逻辑
     * @param canvas
     * @param cell
     */
    private void drawTopBorder(Canvas canvas, Presentation.Slide.Shape.ExtensionStyleBean.GridTableRow.Cell cell) {
        // A cell spanning several columns below the first row draws its top edge in segments, one
        // for each cell above it, so that each stretch takes the style of the cell it borders. Any
        // other cell simply draws its own TopBorder.
        if (cell.ColumnSpan > 1 && cell.RowIndex > 0) {
            Presentation.Slide.Shape.ExtensionStyleBean.GridTableRow.BorderBean topBorder = cell.TopBorder;
            double xBegin = topBorder.startX;
            double xEnd = topBorder.endX;

            for (int i = 0; i < cell.ColumnSpan; i++) {
                int colIndex = cell.ColumnIndex + i;
                // Looks up the cell covering the position directly above column colIndex.
                // Positions without a cell are skipped.
                Presentation.Slide.Shape.ExtensionStyleBean.GridTableRow.Cell topCell = cellCoordinateMap.get(String.format("%s-%s", colIndex, cell.RowIndex - 1));
                if (topCell != null) {
                    Presentation.Slide.Shape.ExtensionStyleBean.GridTableRow.BorderBean borderBean = topCell.BottomBorder;
                    //如果有多行，往上取边框的时候，左边单元格取自身的下边框
                    if (cell.ColumnIndex > topCell.ColumnIndex) {
                        borderBean = cell.TopBorder;
                    }
                    paint.setStrokeWidth((float) (borderBean.Width * ratio));
                    paint.setColor(Color.parseColor(borderBean.BorderBrush));
                    if (borderBean.dashPathEffect != null) {
                        paint.setPathEffect(borderBean.dashPathEffect);
                    } else {
                        paint.setPathEffect(null);
                    }
                    // The segment is clipped to this cell's right edge. For example, if the cell
                    // covers x 100 to 300 and the cell above ends at 400, the segment stops at
                    // 300.
                    double endX = topCell.BottomBorder.endX;
                    if (endX > xEnd) {
                        endX = xEnd;
                    }
                    double endY = topCell.BottomBorder.endY;

                    // The line is drawn at the y of the upper cell's bottom border.
                    drawLineByPath(canvas, (float) xBegin, (float) topCell.BottomBorder.startY, (float) endX, (float) endY);
                    // The next segment starts where this one ended. If a merged cell above covers
                    // several columns, it is found again and its later segments have zero length.
                    xBegin = endX;
                }
            }
        } else {
            drawBorder(canvas, cell.TopBorder);
        }
    }

    /**
     * Applies one border's width, color and dash to the shared paint, and then draws that border's
     * stored line. The path effect is set explicitly to null when there is no dash, so a previous
     * dashed border does not carry over.
     */
    private void drawBorder(Canvas canvas, Presentation.Slide.Shape.ExtensionStyleBean.GridTableRow.BorderBean borderBean) {
        paint.setStrokeWidth((float) (borderBean.Width * ratio));
        paint.setColor(Color.parseColor(borderBean.BorderBrush));
        if (borderBean.dashPathEffect != null) {
            paint.setPathEffect(borderBean.dashPathEffect);
        } else {
            paint.setPathEffect(null);
        }
        drawLineByPath(canvas, (float) borderBean.startX, (float) borderBean.startY, (float) borderBean.endX, (float) borderBean.endY);
    }

    /**
     * The shared Path is reset first; otherwise each call would redraw every earlier segment as
     * well.
     */
    private void drawLineByPath(Canvas canvas, float startX, float startY, float endX, float endY) {
        path.reset();
        path.moveTo(startX, startY);
        path.lineTo(endX, endY);
        canvas.drawPath(path, paint);
    }

    /**
     * 左边框绘制逻辑
     * @param canvas
     * @param cell
     */
    private void drawLeftBorder(Canvas canvas, Presentation.Slide.Shape.ExtensionStyleBean.GridTableRow.Cell cell) {
        // Mirrors drawTopBorder along the other axis. A cell spanning several rows, not in the
        // first column, draws its left edge in segments, one for each cell to its left.
        if (cell.RowSpan > 1 && cell.ColumnIndex > 0) {
            Presentation.Slide.Shape.ExtensionStyleBean.GridTableRow.BorderBean leftBorder = cell.LeftBorder;
            double yBegin = leftBorder.startY;
            double yEnd = leftBorder.endY;

            for (int i = 0; i < cell.RowSpan; i++) {
                int rowIndex = cell.RowIndex + i;
                Presentation.Slide.Shape.ExtensionStyleBean.GridTableRow.Cell leftCell = cellCoordinateMap.get(String.format("%s-%s", cell.ColumnIndex - 1, rowIndex));
                if (leftCell != null) {
                    Presentation.Slide.Shape.ExtensionStyleBean.GridTableRow.BorderBean borderBean = leftCell.RightBorder;
                    //如果有多列，往左取边框的时候，上边单元格取自身的左边框
                    if (cell.RowIndex > leftCell.RowIndex) {
                        borderBean = cell.LeftBorder;
                    }
                    paint.setStrokeWidth((float) (borderBean.Width * ratio));
                    paint.setColor(Color.parseColor(borderBean.BorderBrush));
                    if (borderBean.dashPathEffect != null) {
                        paint.setPathEffect(borderBean.dashPathEffect);
                    } else {
                        paint.setPathEffect(null);
                    }
                    // Each segment is clipped to this cell's bottom edge, and the next segment
                    // begins where this one ended.
                    double endY = leftCell.RightBorder.endY;
                    if (endY > yEnd) {
                        endY = yEnd;
                    }
                    double endX = leftCell.RightBorder.endX;
                    drawLineByPath(canvas, (float) leftCell.RightBorder.startX, (float) yBegin, (float) endX, (float) endY);
                    yBegin = endY;
                }
            }
        } else {
            drawBorder(canvas, cell.LeftBorder);
        }
    }

    /**
     * Line-spacing multiplier from the rich text's line_height; adaptHeight later lowers it in
     * steps.
     */
    public float hangHeight;

    /**
     * Size of the last AbsoluteSizeSpan met, in span order, in the last rich-text cell.
     */
    public int richFontSize;

    private void setHtmlStyle(Presentation.Slide.Shape.ExtensionStyleBean.GridTableRow.TextRangeBean htmlStyle, float ratio) {

        if (htmlStyle != null) {
            if (!TextUtils.isEmpty(htmlStyle.FontColor)) {
                try {
                    // The color is read from the Html markup, not from FontColor. The text after
                    // "color" plus one character, up to the next ";", is parsed; for example,
                    // "color:#FF0000;" yields "#FF0000". Any failure is swallowed and the default
                    // text color stays.
                    int index = htmlStyle.Html.indexOf("color");
                    int end = htmlStyle.Html.indexOf(";", index);
                    String fontColor = htmlStyle.Html.substring(index + 6, end);
                    textView.setTextColor(Color.parseColor(fontColor));
                } catch (Exception e) {
                }
            }

            String html = htmlStyle.Html;
            Typeface typeface = null;
            if (!TextUtils.isEmpty(html)) {
                // Runs of eight, seven or six spaces after <SPAN> become that many &nbsp;. The
                // longest run is tested first because it also contains the shorter ones, and only
                // one branch applies.
                if (html.contains("<SPAN>        ")) {
                    html = html.replaceAll("<SPAN>        ", "<SPAN>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
                } else if (html.contains("<SPAN>       ")) {
                    html = html.replaceAll("<SPAN>       ", "<SPAN>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
                } else if (html.contains("<SPAN>      ")) {
                    html = html.replaceAll("<SPAN>      ", "<SPAN>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
                }
                // The font name is rewritten in the markup and the matching typeface is applied to
                // the view. The 微软雅黑 test reads the original Html, not the edited copy.
                if (html.contains("楷体")) {
                    typeface = LWDataSingleton.getInstance().kaitiFace;
                    textView.setTypeface(typeface);
                    html = html.replaceAll("楷体", "STKaiti");
                } else if (htmlStyle.Html.contains("微软雅黑")) {
                    typeface = LWDataSingleton.getInstance().yaheiFace;
                    textView.setTypeface(typeface);
                    html = html.replaceAll("微软雅黑", "Microsoft YaHei");
                }
                // This call is applied again here, with null when neither font matched, which
                // resets the view to the default typeface.
                textView.setTypeface(typeface);
                // All double quotes are removed before conversion, so attribute values reach the
                // parser unquoted.
                Spanned spannedFromHtml = HtmlConverter.fromHtml(html.replaceAll("\"", ""));
                textView.setText(spannedFromHtml);
            }
            if (!TextUtils.isEmpty(htmlStyle.TextBackgroundColor)) {
                try {
                    textBackgroundColor = htmlStyle.TextBackgroundColor;
                } catch (Exception e) {
                }

            }
            // These checks run in order and the last match wins; when both flags are true, the
            // third check sets BOLD_ITALIC.
            if (htmlStyle.Bold) {
                textView.setTypeface(typeface, Typeface.BOLD);
            }
            if (htmlStyle.Italic) {
                textView.setTypeface(typeface, Typeface.ITALIC);
            }
            if (htmlStyle.Bold && htmlStyle.Italic) {
                textView.setTypeface(typeface, Typeface.BOLD_ITALIC);
            }
            // FontSize is scaled by ratio and applied in pixels.
            if (htmlStyle.FontSize > 0) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, htmlStyle.FontSize * ratio);
            }

            if (!TextUtils.isEmpty(htmlStyle.Text)) {
                //如果text里面存在3个以上换行符，并且没有3个换行符连着，就把行距压缩
                if (PPTUtils.countStr(htmlStyle.Text, "\r") >= 3 && !htmlStyle.Text.contains("\r\r\r")) {
                    textView.setLineSpacing(0, 0.7f);
                }
            }

            // Align "l", "c" or "r" picks the horizontal side, and Anchor "u", "m" or "b" picks
            // top, middle or bottom. An unknown Anchor leaves the gravity unchanged, and an empty
            // Anchor sets only the horizontal part.
            if (!TextUtils.isEmpty(htmlStyle.Align)) {
                if (htmlStyle.Align.equals("l")) {
                    if (!TextUtils.isEmpty(htmlStyle.Anchor)) {
                        if (htmlStyle.Anchor.equals("u")) {
                            textView.setGravity(Gravity.TOP | Gravity.LEFT);
                        } else if (htmlStyle.Anchor.equals("m")) {
                            textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                        } else if (htmlStyle.Anchor.equals("b")) {
                            textView.setGravity(Gravity.LEFT | Gravity.BOTTOM);
                        }
                    } else {
                        textView.setGravity(Gravity.LEFT);
                    }
                } else if (htmlStyle.Align.equals("c")) {
                    if (!TextUtils.isEmpty(htmlStyle.Anchor)) {
                        if (htmlStyle.Anchor.equals("u")) {
                            textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
                        } else if (htmlStyle.Anchor.equals("m")) {
                            textView.setGravity(Gravity.CENTER);
                        } else if (htmlStyle.Anchor.equals("b")) {
                            textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                        }
                    } else {
                        textView.setGravity(Gravity.CENTER_HORIZONTAL);
                    }
                } else if (htmlStyle.Align.equals("r")) {
                    if (!TextUtils.isEmpty(htmlStyle.Anchor)) {
                        if (htmlStyle.Anchor.equals("u")) {
                            textView.setGravity(Gravity.RIGHT | Gravity.TOP);
                        } else if (htmlStyle.Anchor.equals("m")) {
                            textView.setGravity(Gravity.RIGHT | Gravity.CENTER);
                        } else if (htmlStyle.Anchor.equals("b")) {
                            textView.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
                        }
                    } else {
                        textView.setGravity(Gravity.RIGHT);
                    }
                }
            }
        }
    }


    /**
     * Returns true only when every entity carries the same typefaceDesc. An empty set, or any
     * entity whose span is not a TypefaceSpan, gives false.
     */
    private boolean allTypefaceIsSame(SortedSet<SpanEntity> mListTypefaceEntities) {
        try {
            Set<String> typefaceSet = new HashSet<>();
            for (SpanEntity typefaceEntity : mListTypefaceEntities) {
                typefaceSet.add(((TypefaceSpan) typefaceEntity.span).typefaceDesc);
            }
            if (typefaceSet.size() == 1) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * When true, setRichStyle skips adaptHeight.
     */
    public boolean isHasMultiStatus;

    /**
     * Parses the Custom markup with tag handlers registered for zhl, p and span, then reads the
     * spans and the body settings collected in LWDataSingleton during the parse and applies them
     * to the current TextView.
     */
    private void setRichStyle(Presentation.Slide.Shape.ExtensionStyleBean.GridTableRow.TextRangeBean htmlStyle, float ratio) {

        if (htmlStyle != null) {
            // The singleton is shared by every cell, so its spans are cleared before the parse and
            // again at the end of this method, keeping one cell's spans out of the next.
            LWDataSingleton.getInstance().clearSpans();
            LWDataSingleton.getInstance().ratio = ratio;

            TextWholeStyleEntity textWholeStyle = new TextWholeStyleEntity();
            textWholeStyle.ratio = ratio;

            HtmlTagHandler tagHandler = new HtmlTagHandler();
            // All three handlers share textWholeStyle, which carries the ratio into the parse.
            tagHandler.registerTag("zhl", new BodyTag(getContext(), textWholeStyle));
            tagHandler.registerTag("p", new PTag(getContext(), textWholeStyle));
            tagHandler.registerTag("span", new SpanDiyTag(getContext(), textWholeStyle));

            String custom = htmlStyle.Custom;

            if (!TextUtils.isEmpty(custom)) {
                //兼容html标签body
                String tmp = custom.replaceAll("<body", "<zhl");
                tmp = tmp.replaceAll("body>", "zhl>");

                //去掉开头的<?xml ...?>声明
                if (tmp.startsWith("<?xml")) {
                    // Drops everything up to and including the first "?>".
                    int index = tmp.indexOf("?>");
                    if (index != -1) {
                        tmp = tmp.substring(index + 2);
                    }
                }
                StringBuilder stringBuilder = new StringBuilder(tmp);
                //兼容html
                stringBuilder.insert(0, "<html>");
                stringBuilder.append("</html>");

                // Every pair of spaces becomes non-breaking spaces so the HTML parser does not
                // collapse them. Kaiti text gets twice as many. Example: three spaces become three
                // &nbsp; in the default branch. Four spaces become eight in the Kaiti branch and
                // four otherwise.
                Pattern textPattern = Pattern.compile("\\x20{2}");
                String tempHtmlString;
                if (tmp.contains("楷体") && !tmp.contains("雅黑")) {
                    tempHtmlString = textPattern.matcher(stringBuilder).replaceAll("&nbsp;&nbsp;&nbsp;&nbsp;");
                    if (tempHtmlString.contains("&nbsp; ")) {
                        tempHtmlString = tempHtmlString.replaceAll("&nbsp; ", "&nbsp;&nbsp;&nbsp;");
                    }
                    // A single space right after an opening span tag is not matched by the
                    // two-space pattern, so it is replaced here; the Kaiti branch uses two &nbsp;.
                    if (tempHtmlString.contains("<span> ")) {
                        tempHtmlString = tempHtmlString.replaceAll("<span> ", "<span>&nbsp;&nbsp;");
                    }
                    // A single space just before a closing span tag gets the same treatment, in
                    // the Kaiti branch only.
                    if (tempHtmlString.contains(" </span>")) {
                        tempHtmlString = tempHtmlString.replaceAll(" </span>", "&nbsp;&nbsp;</span>");
                    }
                } else {
                    tempHtmlString = textPattern.matcher(stringBuilder).replaceAll("&nbsp;&nbsp;");
                    if (tempHtmlString.contains("&nbsp; ")) {
                        tempHtmlString = tempHtmlString.replaceAll("&nbsp; ", "&nbsp;&nbsp;");
                    }
                    if (tempHtmlString.contains("<span> ")) {
                        tempHtmlString = tempHtmlString.replaceAll("<span> ", "<span>&nbsp;");
                    }
                }

                // The same handler object is passed as both the image getter and the tag handler.
                Spannable spannable = (Spannable) Html.fromHtml(tempHtmlString, tagHandler, tagHandler);

                SortedSet<SpanEntity> mListStyleEntities = LWDataSingleton.getInstance().spanEntities;
                // The body-level font name sets a base typeface: one containing 楷 selects
                // kaitiFace, one containing 黑 selects yaheiFace.
                if (!TextUtils.isEmpty(LWDataSingleton.getInstance().bodyTypeFace)) {
                    String tmpTypeface = LWDataSingleton.getInstance().bodyTypeFace;
                    if (tmpTypeface.contains("楷")) {
                        textView.setTypeface(LWDataSingleton.getInstance().kaitiFace);
                    } else if (tmpTypeface.contains("黑")) {
                        textView.setTypeface(LWDataSingleton.getInstance().yaheiFace);
                    }
                }

                SortedSet<SpanEntity> mListTypefaceEntities = new TreeSet<>();
                // Typeface spans are moved out of the style set, so the style loop below does not
                // apply them a second time.
                for (Iterator<SpanEntity> iterator = mListStyleEntities.iterator(); iterator.hasNext(); ) {
                    SpanEntity spanEntity = iterator.next();
                    if (spanEntity.span instanceof TypefaceSpan) {
                        mListTypefaceEntities.add(spanEntity);
                        iterator.remove();
                    }
                }

                // 设置字体
                if (!mListTypefaceEntities.isEmpty()) {
                    // If the greatest entity in the set's ordering covers the whole text, from 0
                    // to the spannable's length, its typeface is set on the view instead of as a
                    // span.
                    SpanEntity lastEntity = mListTypefaceEntities.last();
                    if (lastEntity != null && lastEntity.span != null && lastEntity.startIndex == 0 && lastEntity.endIndex == spannable.length()) {
                        TypefaceSpan span = (TypefaceSpan) lastEntity.span;
                        if (span != null) {
                            textView.setTypeface(span.getTypeface());
                        }
                    } else if (allTypefaceIsSame(mListTypefaceEntities)) {
                        if (lastEntity != null) {
                            TypefaceSpan span = (TypefaceSpan) lastEntity.span;
                            if (span != null) {
                                textView.setTypeface(span.getTypeface());
                            }
                        }
                    } else {
                        // 将保存的Span信息填充到具体TextView中
                        for (SpanEntity spanEntity : mListTypefaceEntities) {
                            spannable.setSpan(spanEntity.span, spanEntity.startIndex, spanEntity.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }

                if (!mListStyleEntities.isEmpty()) {
                    breakLines.clear();
                    for (SpanEntity spanEntity : mListStyleEntities) {
                        // Each remaining span is applied over its recorded range. Alignment spans
                        // are also collected into breakLines, and richFontSize keeps the last size
                        // met.
                        spannable.setSpan(spanEntity.span, spanEntity.startIndex, spanEntity.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        if (spanEntity.span instanceof AlignmentSpan.Standard) {
                            breakLines.add(spanEntity);
                        }
                        if (spanEntity.span instanceof AbsoluteSizeSpan) {
                            richFontSize = ((AbsoluteSizeSpan) spanEntity.span).getSize();
                        }
                    }
                }

                // A body font size recorded during the parse is scaled by ratio and applied in
                // pixels before the text is set.
                if (LWDataSingleton.getInstance().ratio > 0 && LWDataSingleton.getInstance().bodyOriginalTextSize > 0) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (LWDataSingleton.getInstance().bodyOriginalTextSize * LWDataSingleton.getInstance().ratio));
                }
                textView.setText(spannable);

                String line_height = LWDataSingleton.getInstance().line_height;
                if (!TextUtils.isEmpty(line_height)) {
                    // line_height must be a plain number; it is used as the line-spacing
                    // multiplier with no extra spacing.
                    hangHeight = Float.parseFloat(line_height);
                    textView.setLineSpacing(0f, hangHeight);
                    TextUtils.isEmpty("");
                    if (!isHasMultiStatus) {
                        adaptHeight();
                    }
                }

                // The RelativeLayout vertical rules are removed whenever a vertical_align is
                // present, and vertical placement is then set through gravity. The cast holds
                // because showTextRange creates RelativeLayout params. Values other than top,
                // middle or bottom, matched case-insensitively, leave the gravity unchanged.
                String vertical_align = LWDataSingleton.getInstance().vertical_align;
                if (!TextUtils.isEmpty(vertical_align)) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textView.getLayoutParams();
                    params.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                    params.removeRule(RelativeLayout.CENTER_VERTICAL);
                    params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    if (vertical_align.equalsIgnoreCase("top")) {
                        textView.setGravity(Gravity.TOP);
                    } else if (vertical_align.equalsIgnoreCase("middle")) {
                        textView.setGravity(Gravity.CENTER_VERTICAL);
                    } else if (vertical_align.equalsIgnoreCase("bottom")) {
                        textView.setGravity(Gravity.BOTTOM);
                    }
                    textView.setLayoutParams(params);
                }
            }
            // Custom内的TextBackgroundColor
            if (!TextUtils.isEmpty(htmlStyle.TextBackgroundColor)) {
                try {
                    textBackgroundColor = htmlStyle.TextBackgroundColor;
                } catch (Exception e) {
                }
            }
        }
        LWDataSingleton.getInstance().clearSpans();
    }

    /**
     * Shrinks the line spacing of the current cell's text until it fits.
     */
    private void adaptHeight() {
        /**
         * 内容高度不小于控件高度时，行距每次减少 0.05，直到行距低于 1.05 或内容高度小于控件高度
         */
        final TextView view = textView;
        view.post(new Runnable() {
            @Override
            public void run() {
                int height = view.getMeasuredHeight();
                // The comparison uses this whole table view's measured height, not the cell's.
                int smallBox = getMeasuredHeight();
                float spacing = view.getLineSpacingMultiplier();
                // The loop stops when either view has not been measured yet (height 0), when the
                // text already fits, or when the spacing drops below 1.05.
                if (height > 0 && smallBox > 0 && height >= smallBox && spacing >= 1.05f) {
                    hangHeight = spacing - 0.05f;
                    view.setLineSpacing(0f, hangHeight);
                    // Reposting runs the check again after the view relayouts with the new
                    // spacing. Each pass lowers the multiplier by 0.05; for example, 1.3 becomes
                    // 1.25 and then 1.2.
                    view.post(this);
                }
            }
        });
    }


}
