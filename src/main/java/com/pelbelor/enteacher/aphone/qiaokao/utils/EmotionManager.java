/*
 * Loads the emoji configuration from a JSON asset once, when the singleton is first requested with
 * the application context. It indexes the entries into name-to-text and text-to-name maps plus an
 * ordered list of texts. Bracketed text codes are then shown as images by attaching ImageSpans:
 * insertEmotion adds one at an EditText's cursor, sized to the text, and replaceEmotionsWithImages
 * scans a string and covers each configured code with its drawable. Drawables are found at run
 * time by resource name in the app's drawable resources.
 */
package com.pelbelor.enteacher.aphone.qiaokao.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.qiaokao.entity.EmotionEntity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情管理类
 */

public class EmotionManager {
    /**
     * 表情配置对应的文件名
     */
    private final static String EMOTION_TXT_FILENAME = "emotion/emotion.json";
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static EmotionManager instance;
    private Context context;
    private ArrayList<EmotionEntity> emotions;
    private HashMap<String, String> nameToText;
    private HashMap<String, String> textToName;
    private List<String> texts;
    /**
     * Non-greedy, so "[a][b]" yields the two matches "[a]" and "[b]" rather than one spanning
     * both.
     */
    private static Pattern pattern = Pattern.compile("\\[(.*?)\\]");

    private EmotionManager(Context context) {
        this.context = context;

        init();
    }

    /**
     * 获取单例实例
     */
    public static EmotionManager getInstance() {
        if (instance == null) {
            instance = new EmotionManager(App.getAppContext());
        }
        return instance;
    }

    /**
     * Maps are created only if absent and are overwritten key by key, while the text list is
     * cleared first so it follows the current load order.
     */
    private void init() {
        emotions = loadEmotions();
        if (nameToText == null) {
            nameToText = new HashMap<>(16);
        }
        if (textToName == null) {
            textToName = new HashMap<>(16);
        }
        if (texts == null) {
            texts = new ArrayList<>(16);
        } else {
            texts.clear();
        }

        // With duplicate names or texts, the later entry wins in the maps, but texts keeps every
        // entry in file order.
        for (EmotionEntity entity : emotions) {
            nameToText.put(entity.name, entity.text);
            textToName.put(entity.text, entity.name);
            texts.add(entity.text);
        }
    }

    private InputStream openEmotionStream( String filename) {
        InputStream inputStream = null;
        try {
            // openFd works only for assets stored uncompressed and throws otherwise, which sends
            // the read through the AssetManager.open fallback.
            AssetFileDescriptor fileDescriptor = context.getResources().getAssets().openFd(filename);
            inputStream = fileDescriptor.createInputStream();
        } catch (IOException e) {
            // Null when both ways of opening fail, which makes readAssetText return null.
            inputStream = openAssetFallback(context, filename);
        }
        return inputStream;
    }

    /**
     * 加载在Assets目录下的Json对象
     */
    private String readAssetText(String filename) {
        StringBuffer stringBuffer = new StringBuffer();
        InputStream inputStream = null;
        BufferedReader bufferedReader = null;

        try {
            inputStream = openEmotionStream(filename);
            if (inputStream == null) {
                return null;
            }

            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String line = "";
            // Each line is appended without its line break, so the JSON comes back as a single
            // line.
            while ((line = bufferedReader.readLine()) != null) {
                stringBuffer.append(new String(line.getBytes(), StandardCharsets.UTF_8));
            }
            return stringBuffer.toString();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // The reader wraps the stream, so it exists whenever the stream does.
                if (inputStream != null) {
                    inputStream.close();
                    bufferedReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    private InputStream openAssetFallback(Context context, String filename) {
        try {
            return context.getAssets().open(filename);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取表情对应的图片的ID
     */
    public int getDrawableId(String drawableName) {
        // Returns 0 when no drawable of that name exists in this package.
        return context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
    }

    /**
     * Turns a display code into a drawable id through textToName. The literal "[删除]" is
     * special-cased to the close icon instead of a configured entry.
     */
    public int getEmotionDrawableId(String text) {
        String resName;
        if (!"[删除]".equals(text)) {
            resName = textToName.get(text);
        } else {
            resName = "qk_ic_bottom_dialog_close";
        }

        return getDrawableId(resName);
    }

    public HashMap<String, String> getNameToTextMap() {
        return nameToText;
    }

    public List<String> getTexts() {
        return texts;
    }

    public HashMap<String, String> getTextToNameMap() {
        return textToName;
    }

    public ArrayList<EmotionEntity> getEmotions() {
        return emotions;
    }

    /**
     * 加载表情配置对象
     */
    private ArrayList<EmotionEntity> loadEmotions() {
        // Gson reads the JSON array into EmotionEntity objects; for a List target type it builds
        // an ArrayList, which the cast below relies on.
        String json = readAssetText(EMOTION_TXT_FILENAME);

        List<EmotionEntity> emotionGroup = new Gson().fromJson(json, new TypeToken<List<EmotionEntity>>() {
        }.getType());
        return (ArrayList<EmotionEntity>) emotionGroup;
    }

    /**
     * 插入表情
     *
     * @param et      表情所要插入的编辑框
     * @param emotion 表情的配置对象
     */
    public void insertEmotion(EditText et, EmotionEntity emotion) {
        // The code text itself becomes the span's characters, so the EditText still holds e.g.
        // "[x]" underneath the image and reading its text yields the code.
        String imgKey = emotion.text;

        SpannableString spannableString = new SpannableString(imgKey);
        int drawableId = getDrawableId(emotion.name);

        Drawable drawable = context.getResources().getDrawable(drawableId);
        // Square bounds of the text size in pixels, e.g. a size of 42.0 gives a 42 by 42 image.
        drawable.setBounds(0, 0, (int) et.getTextSize(), (int) et.getTextSize());
        ImageSpan imageSpan = new ImageSpan(drawable);

        spannableString.setSpan(imageSpan, 0, imgKey.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Inserted at the selection start; with a selection, the image goes before it and the
        // selected text stays.
        int index = et.getSelectionStart();
        Editable editable = et.getText();
        editable.insert(index, spannableString);
    }

    /**
     * 替换所有表情
     */
    public SpannableString replaceEmotionsWithImages(SpannableString spannableString, int dpi) {

        // Null or empty input returns null rather than an empty copy.
        if (TextUtils.isEmpty(spannableString)) {

            return null;
        }

        // Spans go on this copy, leaving the caller's string unchanged.
        SpannableString spannable = new SpannableString(spannableString);

        // Example: in "hi [a] [x]" with only "[a]" configured, the match at 3 of length 3 gets a
        // span over 3..6, and "[x]" is skipped and stays plain text.
        Matcher matcher = pattern.matcher(spannableString);
        while (matcher.find()) {

            int startIndex = matcher.start();
            int length = matcher.group().length();

            String imgKey = getTextToNameMap().get(matcher.group());

            // Unknown codes are left as text.
            if (TextUtils.isEmpty(imgKey)) {

                continue;
            }

            int id = getDrawableId(imgKey);
            Drawable drawable = context.getResources().getDrawable(id);
            // The dpi argument is used directly as the width and height in pixels.
            drawable.setBounds(0, 0, dpi, dpi);

            ImageSpan imageSpan = new ImageSpan(drawable);
            spannable.setSpan(imageSpan, startIndex, startIndex + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannable;
    }

    /**
     * Wraps plain text; null or empty returns null before any scanning.
     */
    public SpannableString toSpannable(String text, int dpi) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        return replaceEmotionsWithImages(new SpannableString(text), dpi);
    }
}
