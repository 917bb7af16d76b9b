/*
 * Gathers stateless static helpers for the player. Every slide-to-pixel helper comes down to one
 * proportion in getWidgetWidth, and every rotation overload comes down to rotatePoint. The block
 * helpers classify blocks by type prefix, and searchCollisionData walks conditions nested inside
 * conditions. putObject and getObject work as a pair over one preferences file: values are stored
 * as Java-serialized bytes in Base64 text and read back the same way, and the local video cache is
 * one key in that store. Failures in the store and in the text parsers end in a log line or a
 * fallback value rather than an exception.
 */
package com.pelbelor.courseware.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.ViewConfiguration;

import com.pelbelor.courseware.entity.LocalVideoEntity;
import com.pelbelor.courseware.entity.LogicConditionBlockCollisionEntity;
import com.pelbelor.courseware.entity.Presentation;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Helpers of the courseware player: sizes from slide units to screen pixels, point rotation,
 * block and shape tests, and a small object store (the "pptdata" preferences).
 */
public class PPTUtils {
    private static final String TAG = "PPT";
    private static final String KEY_LOCAL_VIDEO_CACHE = "ppt_local_video_cache";

    public static void eLog(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static int dipToPx(Context context, int dip) {
        return dipToPx(context, (float) dip);
    }

    public static int dipToPx(Context context, float dip) {
        // Adding 0.5 before the int cast rounds positive sizes to the nearest pixel: at density
        // 1.5, 3 dip is 4.5 px and becomes 5 instead of 4.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public static int getTouchSlopValue(Context context) {
        return ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** A width in slide units, in pixels of a view presentationWidth units wide on screen as phoneWidth. */
    public static int getWidgetWidth(double width, double presentationWidth, int phoneWidth) {
        // A zero slide size would give an infinite or NaN quotient, so 0 is returned instead.
        // Example: 480 units on a slide 960 units wide shown 1920 px wide gives 480 × 1920 / 960 =
        // 960 px.
        if (presentationWidth == 0) return 0;
        return (int) Math.round(width * phoneWidth / presentationWidth);
    }

    public static int getWidgetHeight(double height, double presentationHeight, int phoneHeight) {
        // Height, left and top use the same proportion as width, so each passes its own axis
        // values into getWidgetWidth.
        return getWidgetWidth(height, presentationHeight, phoneHeight);
    }

    /**
     * The parameter order differs from getWidgetWidth here: screen size first, slide size next,
     * position last.
     */
    public static int getWidgetLeft(int phoneWidth, double presentationWidth, double x) {
        return getWidgetWidth(x, presentationWidth, phoneWidth);
    }

    public static int getWidgetTop(int phoneHeight, double presentationHeight, double y) {
        return getWidgetWidth(y, presentationHeight, phoneHeight);
    }

    /** ratio is width / height. */
    public static int getWidthByHeight(int height, double ratio) {
        // Example: height 300 with ratio 16/9 gives round(533.33) = 533.
        return (int) Math.round(height * ratio);
    }

    public static int getHeightByWidth(int width, double ratio) {
        // A zero ratio returns 0 instead of an infinite result.
        if (ratio == 0) return 0;
        return (int) Math.round(width / ratio);
    }

    /**
     * point turned by angle degrees (clockwise on screen) around center and its distance from the
     * center multiplied by scale, as a new point.
     */
    public static PointF rotatePoint(PointF point, PointF center, float angle, float scale) {
        double radians = Math.toRadians(angle);
        // The scale stretches the offset from the center before it is turned, so a scale of 1
        // keeps the distance and 2 doubles it.
        double dx = (point.x - center.x) * scale;
        double dy = (point.y - center.y) * scale;
        // This is the plain rotation matrix; because screen y grows downward, a positive angle
        // turns clockwise. Example: (10, 0) about (0, 0) by 90 degrees with scale 1 gives (0, 10),
        // straight below the center.
        float x = (float) (center.x + dx * Math.cos(radians) - dy * Math.sin(radians));
        float y = (float) (center.y + dx * Math.sin(radians) + dy * Math.cos(radians));
        return new PointF(x, y);
    }

    public static PointF rotatePoint(PointF point, PointF center, float angle, int scale) {
        // The int-scale overloads only widen the scale to float and delegate.
        return rotatePoint(point, center, angle, (float) scale);
    }

    /** As rotatePoint, but moves target itself. */
    public static void rotatePointToTarget(PointF target, PointF center, float angle, float scale) {
        PointF result = rotatePoint(target, center, angle, scale);
        // The new position is computed in full from the old one before target is overwritten, so
        // anyone holding the same PointF sees the rotated point.
        target.set(result.x, result.y);
    }

    public static void rotatePointToTarget(PointF target, PointF center, float angle, int scale) {
        rotatePointToTarget(target, center, angle, (float) scale);
    }

    /** The angle in degrees from start to current around pivot, clockwise positive, in (-180, 180]. */
    public static float getRotateAngle(PointF pivot, PointF start, PointF current) {
        double a1 = Math.atan2(start.y - pivot.y, start.x - pivot.x);
        double a2 = Math.atan2(current.y - pivot.y, current.x - pivot.x);
        // The difference of two atan2 results lies in (-360, 360), and the loops wrap it into
        // (-180, 180]. Example: start at 170 degrees and current at -170 gives -340, which wraps
        // to 20, a small clockwise turn.
        double degrees = Math.toDegrees(a2 - a1);
        while (degrees > 180) degrees -= 360;
        while (degrees <= -180) degrees += 360;
        return (float) degrees;
    }

    /** A number without trailing zeros ("5.0" gives "5"); other text as it is, null as "". */
    public static String formatVariableValue(String value) {
        if (value == null) return "";
        String trimmed = value.trim();
        try {
            // BigDecimal turns "5.00" into 5 and "1.50" into 1.5; toPlainString avoids scientific
            // notation, so "100", stripped to 1E+2, still prints as 100.
            return new BigDecimal(trimmed).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            // Text that is not a number comes back as given, untrimmed.
            return value;
        }
    }

    /** A colour such as "#RRGGBB" or "#AARRGGBB"; black where it does not parse. */
    public static int parseColor(String color) {
        if (TextUtils.isEmpty(color)) return Color.BLACK;
        try {
            String c = color.trim();
            // A missing # is added, so "FF0000" parses like "#FF0000"; a wrong length or digit
            // makes Color.parseColor throw, and that gives black.
            return Color.parseColor(c.startsWith("#") ? c : "#" + c);
        } catch (IllegalArgumentException e) {
            return Color.BLACK;
        }
    }

    public static int countStr(String text, String part) {
        // An empty part would match at every index without advancing, so empty input counts 0
        // before the loop.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(part)) return 0;
        int count = 0;
        int index = text.indexOf(part);
        while (index >= 0) {
            count++;
            // The search resumes after the whole match, so matches never overlap: "aa" in "aaaa"
            // counts 2, not 3.
            index = text.indexOf(part, index + part.length());
        }
        return count;
    }

    /** Milliseconds as "mm:ss". */
    public static String formatSeconds(int millis) {
        // Negative input counts as 0 and partial seconds are dropped: 125999 ms is 125 s, shown as
        // "02:05". Minutes are not capped at 59, so one hour shows as "60:00".
        int seconds = Math.max(0, millis) / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static String formatCurrentSeconds(int millis) {
        return formatSeconds(millis);
    }

    public static CharSequence getTextFormHtml(String html) {
        if (TextUtils.isEmpty(html)) return "";
        return Html.fromHtml(html);
    }

    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG has no alpha channel, so any transparency is lost; NO_WRAP keeps the Base64 text on
        // one line.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static boolean isExits(String path) {
        // An empty or null path gives false without touching the file system; the same holds for
        // deleteFile.
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean deleteFile(String path) {
        return !TextUtils.isEmpty(path) && new File(path).delete();
    }

    /** The text of a file; a missing or unreadable file throws (callers skip that file). */
    public static String readExternal(String path) throws IOException {
        StringBuilder builder = new StringBuilder();
        // Try-with-resources closes the reader even when reading throws, and the bytes are decoded
        // as UTF-8.
        try (Reader reader = new InputStreamReader(new FileInputStream(path), "UTF-8")) {
            char[] buffer = new char[8192];
            int n;
            // read returns -1 at the end of the stream, and the > 0 test stops the loop there.
            while ((n = reader.read(buffer)) > 0) {
                builder.append(buffer, 0, n);
            }
        }
        return builder.toString();
    }

    /** Free bytes on the external storage. */
    public static long getUsableSpace() {
        try {
            StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            return statFs.getAvailableBytes();
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean isMobileNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Only a connected active network of mobile type counts; a missing service or no active
        // network gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static boolean isTextShape(Presentation.Slide.Shape shape) {
        if (shape == null || TextUtils.isEmpty(shape.shapeType)) return false;
        return shape.shapeType.equalsIgnoreCase("msoTextBox") || shape.shapeType.equalsIgnoreCase("msoTextArea");
    }

    /** Whether a block of this type holds its blocks in ChidrenBlocks. */
    public static boolean isHasChildrenBlock(String type) {
        if (TextUtils.isEmpty(type)) return false;
        // These are prefix tests, so every type beginning with one of these names counts.
        return type.startsWith("MutilEventBlockType") || type.startsWith("ControlBlockType");
    }

    /** Whether a group starting with this block waits for an event. */
    public static boolean isFirstBlock(Presentation.Slide.BlocksGroup.BlockBean block) {
        return block != null && !TextUtils.isEmpty(block.Type)
                && (block.Type.startsWith("EventBlockType") || block.Type.startsWith("MutilEventBlockType"));
    }

    /**
     * Collects the shape collision and shape rotate conditions found in components and in the
     * conditions nested in them.
     */
    public static void searchCollisionData(List<LogicConditionBlockCollisionEntity> out,
                                           List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> components) {
        if (out == null || components == null) return;
        for (Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean component : components) {
            if (component == null || component.Condition == null) continue;
            Presentation.Slide.BlocksGroup.BlockBean condition = component.Condition;
            List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> inner = condition.Components;
            // Only a condition with a type and a component list is examined here; the recursion at
            // the end still runs on its components and returns at once when they are null.
            if (!TextUtils.isEmpty(condition.Type) && inner != null) {
                // startsWith also catches the leave-and-mouse-up type, because it begins with
                // ConditionBlockTypeShapeLeave.
                if (condition.Type.startsWith("ConditionBlockTypeShapeCollipse")
                        || condition.Type.startsWith("ConditionBlockTypeShapeLeave")) {
                    LogicConditionBlockCollisionEntity entity = new LogicConditionBlockCollisionEntity();
                    // The first component with a target id becomes the target, and each later one
                    // overwrites dragId, so with three targets dragId holds the third.
                    for (Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean c : inner) {
                        if (c == null || TextUtils.isEmpty(c.TargetId)) continue;
                        if (entity.targetId == null) {
                            entity.targetId = c.TargetId;
                            entity.targetName = c.TargetName;
                        } else {
                            entity.dragId = c.TargetId;
                        }
                    }
                    out.add(entity);
                } else if (condition.Type.equalsIgnoreCase("ConditionBlockTypeShapeRotate")) {
                    LogicConditionBlockCollisionEntity entity = new LogicConditionBlockCollisionEntity();
                    // Each component fills at most one field. The first with a target id sets
                    // rotateTargetId while it is still null; any other component sets rotateValue
                    // when its ChooseIndex is inside ChooseList, or otherwise
                    // rotateFloatRotateValue from a non-empty Value, and later ones overwrite
                    // earlier ones.
                    for (Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean c : inner) {
                        if (c == null) continue;
                        if (!TextUtils.isEmpty(c.TargetId) && entity.rotateTargetId == null) {
                            entity.rotateTargetId = c.TargetId;
                        } else if (c.ChooseList != null && c.ChooseIndex >= 0 && c.ChooseIndex < c.ChooseList.size()) {
                            entity.rotateValue = c.ChooseList.get(c.ChooseIndex);
                        } else if (!TextUtils.isEmpty(c.Value)) {
                            entity.rotateFloatRotateValue = c.Value;
                        }
                    }
                    out.add(entity);
                }
            }
            // Conditions nested at any depth are visited, and since each entity is added before
            // recursing, a parent's entity comes before its children's.
            searchCollisionData(out, inner);
        }
    }

    public static Map<String, LocalVideoEntity> getLocalVideoCache() {
        // The default is null, so an absent or unreadable cache gives null, not an empty map.
        return getObject(KEY_LOCAL_VIDEO_CACHE, null);
    }

    /** null clears the cache. */
    public static void putLocalVideoCache(Map<String, LocalVideoEntity> map) {
        putObject(KEY_LOCAL_VIDEO_CACHE, map);
    }

    /** Stores a Serializable object under key; null removes it. */
    public static void putObject(String key, Object value) {
        // Without preferences nothing is stored, and a null value is not removed either.
        SharedPreferences prefs = prefs();
        if (prefs == null) return;
        if (value == null) {
            delete(key);
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            // writeObject needs the value and everything it refers to to be Serializable;
            // otherwise it throws, the failure is logged and nothing is stored.
            out.writeObject(value);
            out.close();
            // apply updates the in-memory preferences at once and writes the file in the
            // background, so a getObject right after already sees the new value.
            prefs.edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).apply();
        } catch (Exception e) {
            eLog("putObject " + key + " failed: " + e);
        }
    }

    /** The object stored under key, or defaultValue. */
    @SuppressWarnings("unchecked")
    public static <T> T getObject(String key, T defaultValue) {
        SharedPreferences prefs = prefs();
        String data = prefs == null ? null : prefs.getString(key, null);
        if (TextUtils.isEmpty(data)) return defaultValue;
        // Any failure while decoding the Base64 or reading the object returns defaultValue.
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(data, Base64.DEFAULT)))) {
            return (T) in.readObject();
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static void delete(String key) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().remove(key).apply();
        }
    }

    private static SharedPreferences prefs() {
        try {
            // The application context is taken by reflection on ActivityThread.currentApplication,
            // so the store needs no Context argument; any reflection failure or a null application
            // gives null, and the callers then skip the store.
            Context context = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return context == null ? null : context.getSharedPreferences("pptdata", Context.MODE_PRIVATE);
        } catch (Exception e) {
            return null;
        }
    }
}
