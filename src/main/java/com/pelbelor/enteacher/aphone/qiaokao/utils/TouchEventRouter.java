/*
 * Maps taps on configured rectangular button areas to EventBus events. setup builds three parallel
 * static lists from template button configs: top-left corners, bottom-right corners and the event
 * for each button. It also copies the pen-size values into PenStyleDialog.PEN_SIZES. dispatchTouch
 * and dispatchTapAt find the first rectangle containing the touch and post its event. Both throw
 * unless setup has run with a non-null list since the last clear, and all state is static, so it
 * is shared by every caller.
 */
package com.pelbelor.enteacher.aphone.qiaokao.utils;

import android.graphics.Point;

import androidx.annotation.Size;

import com.pelbelor.enteacher.aphone.qiaokao.dialog.PenStyleDialog;
import com.pelbelor.enteacher.aphone.qiaokao.entity.TemplateConfigInfo;
import com.pelbelor.enteacher.aphone.qiaokao.eventbus.BaseEvent;
import com.pelbelor.enteacher.aphone.qiaokao.eventbus.PenColorEvent;
import com.pelbelor.enteacher.aphone.qiaokao.eventbus.PenSizeEvent;
import com.pelbelor.enteacher.aphone.qiaokao.eventbus.RecordToolsEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import zhl.common.utils.Logger;

public class TouchEventRouter {

    /**
     * Index i in this list and the two below describes the same button.
     */
    private static List<Point> leftTopPoints;

    private static List<Point> rightBottomPoints;

    private static List<BaseEvent> events;

    /**
     * Lower-case colour names for parseColor; aliases such as grey/gray and aqua/cyan map to the
     * same value.
     */
    private static final HashMap<String, Integer> colorMap = new HashMap<>();

    static {
        colorMap.put("black", 0xff000000);
        colorMap.put("darkgray", 0xff444444);
        colorMap.put("gray", 0xff888888);
        colorMap.put("lightgray", 0xffcccccc);
        colorMap.put("white", 0xffffffff);
        colorMap.put("red", 0xffff0000);
        colorMap.put("green", 0xff00ff00);
        colorMap.put("blue", 0xff0000ff);
        colorMap.put("yellow", 0xffffff00);
        colorMap.put("cyan", 0xff00ffff);
        colorMap.put("magenta", 0xffff00ff);
        colorMap.put("aqua", 0xff00ffff);
        colorMap.put("fuchsia", 0xffff00ff);

        colorMap.put("darkgrey", 0xff444444);
        colorMap.put("grey", 0xff888888);
        colorMap.put("lightgrey", 0xffcccccc);
        colorMap.put("lime", 0xff00ff00);
        colorMap.put("maroon", 0xff800000);
        colorMap.put("navy", 0xff000080);
        colorMap.put("olive", 0xff808000);
        colorMap.put("purple", 0xff800080);
        colorMap.put("silver", 0xffc0c0c0);
        colorMap.put("teal", 0xff008080);
    }

    public static void dispatchTouch(Point downPoint, Point upPoint) {
        if (leftTopPoints == null || rightBottomPoints == null || events == null) {
            throw new RuntimeException("需要先调用init()进行初始化");
        }

        // Bounded by the shortest list, and the first match wins, so an earlier button takes
        // precedence where rectangles overlap. Both the down and the up point must lie in the same
        // rectangle, so a press that slides out posts nothing.
        for (int i = 0; i < leftTopPoints.size() && i < rightBottomPoints.size() && i < events.size(); i++) {
            Point lt = leftTopPoints.get(i);
            Point rb = rightBottomPoints.get(i);
            if (isPointInside(downPoint, lt, rb) && isPointInside(upPoint, lt, rb)) {
                BaseEvent event = events.get(i);
                EventBus.getDefault().post(event);
                break;
            }
        }
    }

    public static void dispatchTapAt(Point downPoint, boolean isResume) {

        if (leftTopPoints == null || rightBottomPoints == null || events == null) {
            throw new RuntimeException("需要先调用init()进行初始化");
        }

        Logger.log("比较位置的坐标：（" + downPoint.x + "," + downPoint.y + ")");
        for (int i = 0; i < leftTopPoints.size() && i < rightBottomPoints.size() && i < events.size(); i++) {
            Point lt = leftTopPoints.get(i);
            Point rb = rightBottomPoints.get(i);

            if (isPointInside(downPoint, lt, rb)) {
                BaseEvent event = events.get(i);
                // When isResume is false, only a RecordToolsEvent whose tool value is 20 is
                // posted; any other hit is consumed silently, since the loop still stops.
                if (isResume || (event instanceof RecordToolsEvent && ((RecordToolsEvent) event).tool.value() == 20)) {
                    EventBus.getDefault().post(event);
                }
                break;
            }
        }
    }

    /**
     * Strict comparisons exclude the edges: with lt (10,10) and rb (50,50), (10,20) is outside and
     * (11,20) is inside.
     */
    private static boolean isPointInside(Point point, Point lt, Point rb) {
        return lt.x < point.x && lt.y < point.y
                && rb.x > point.x && rb.y > point.y;
    }

    public static void setup(List<TemplateConfigInfo.ButtonConfig> buttons) {
        // A null list keeps the previous state untouched.
        if (buttons == null) {
            return;
        }
        leftTopPoints = new ArrayList<>();
        rightBottomPoints = new ArrayList<>();
        events = new ArrayList<>();
        List<String> sizes = new ArrayList<>();

        for (TemplateConfigInfo.ButtonConfig buttonConfig : buttons) {
            leftTopPoints.add(new Point(buttonConfig.coord_left_top_x, buttonConfig.coord_left_top_y));
            rightBottomPoints.add(new Point(buttonConfig.coord_right_bottom_x, buttonConfig.coord_right_bottom_y));
            BaseEvent event = null;
            // Type 1 looks up the tool enum by its name, and valueOf throws for an unknown name.
            // Type 2 is a pen size, type 3 a colour, and any other type stores null so the three
            // lists stay index-aligned.
            switch (buttonConfig.type) {
                case 1:
                    event = new RecordToolsEvent(RecordToolsEvent.Tools.valueOf(buttonConfig.function));
                    break;
                case 2:
                    //粗细线条
                    event = new PenSizeEvent(sizes.size(), String.valueOf(buttonConfig.thin));
                    sizes.add(String.valueOf(buttonConfig.thin));
                    break;
                case 3:
                    //颜色
                    long c = parseColor(buttonConfig.color);
                    // Position of the colour in PEN_COLORS, with 0 used when it is not found.
                    int index = Arrays.asList(PenStyleDialog.PEN_COLORS).indexOf(c);
                    event = new PenColorEvent(index >= 0 ? index : 0, c);
                    break;
            }
            events.add(event);
        }

        // Overwrites PEN_SIZES from the start up to the shorter length; later entries keep their
        // values.
        for (int i = 0; i < PenStyleDialog.PEN_SIZES.length && i < sizes.size(); i++) {
            PenStyleDialog.PEN_SIZES[i] = sizes.get(i);
        }
    }

    /**
     * 将字符串转成颜色
     *
     * @param colorString 不为空的任意字符串
     */
    public static long parseColor(@Size(min = 1) String colorString) {
        // Empty input fails at charAt(0). Non-hex digits after "#" throw NumberFormatException
        // from parseLong.
        if (colorString.charAt(0) == '#') {
            // Use a long to avoid rollovers on #ffXXXXXX
            long color = Long.parseLong(colorString.substring(1), 16);
            // Example: "#336699" parses to 0x336699, and OR with 0xff000000 gives 0xff336699;
            // nine-character "#AARRGGBB" keeps its own alpha, and any other length throws.
            if (colorString.length() == 7) {
                // Set the alpha value
                color |= 0x00000000ff000000L;
            } else if (colorString.length() != 9) {
                throw new IllegalArgumentException("Unknown color");
            }
            return color;
        } else {
            // Names match case-insensitively, so "Red" finds "red".
            Integer colorInt = colorMap.get(colorString.toLowerCase(Locale.ROOT));
            if (colorInt != null) {
                return colorInt;
            }
        }
        throw new IllegalArgumentException("Unknown color");
    }

    /**
     * After this, both dispatch methods throw until setup is called again.
     */
    public static void clear() {
        leftTopPoints = null;
        rightBottomPoints = null;
        events = null;
    }
}
