/*
 * Holds the state shared by the tag handlers during a parse: styles read from body and paragraph
 * attributes, the two Typefaces, a font scale ratio and a sorted set of SpanEntity records.
 * Handlers reach it only through getInstance and overwrite its public fields whenever a tag sets
 * them, so the last tag's line_height or alignment wins. clearSpans resets the per-document values
 * between parses.
 */
package com.pelbelor.courseware.diyhtml;

import android.app.Application;
import android.graphics.Typeface;

import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 单例，存储body中的各项公用配置，从而在每个文本标签中将各个公用配置读取加载
 */

public class LWDataSingleton {
    private static volatile LWDataSingleton uniqueInstance = null;

    public android.content.Context context;

    public SortedSet<SpanEntity> spanEntities = new TreeSet<>();

    public ExecutorService cachedThreadPool = Executors.newCachedThreadPool();

    public String line_height;//行高支持
    public String vertical_align;//对齐支持
    public String horizontal_align;/*text-align水平对齐方式，如果在body中添加声明，则需要在穿插标签时读取body中的对齐声明,将body对齐设置存储并在每个文本标签中进行应用*/

    /**
     * 以下为对body中声明样式信息存储
     */
    public double bodyOriginalTextSize;//存储原始字号
    public String bodyTypeFace;//'汉仪魏碑简繁' , sans-serif
    /**
     * Tag handlers multiply font sizes by it only when it is above 0, so the 0 left by clearSpans
     * means sizes stay unscaled.
     */
    public float ratio;//动态加载后，应动态调整字号
    public String body_horizontal_align;/*从body中获取到不为空的对齐方式存储*/
    public Typeface yaheiFace;
    public Typeface kaitiFace;

    private LWDataSingleton() {
    }

    public static void destroySingleton() {
        if (uniqueInstance != null) {
            uniqueInstance = null;
        }
    }

    public static LWDataSingleton getInstance() {
        if (uniqueInstance == null) {
            synchronized (LWDataSingleton.class) {
                if (uniqueInstance == null) {
                    uniqueInstance = new LWDataSingleton();
                }
            }
        }
        return uniqueInstance;
    }

    public void addSpan(SpanEntity spanEntity) {
        spanEntities.add(spanEntity);
    }

    /**
     * Leaves body_horizontal_align, both Typefaces, context and the thread pool untouched, so they
     * carry over to the next parse.
     */
    public void clearSpans() {
        spanEntities.clear();
        line_height = null;
        vertical_align = null;
        horizontal_align = null;
        bodyOriginalTextSize = 0;
        bodyTypeFace = "";
        ratio = 0;
    }
}
