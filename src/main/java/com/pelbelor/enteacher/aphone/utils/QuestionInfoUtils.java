/*
 * Prepares question lists for display. loadSubQuestions runs on its own thread and nests each
 * question under the parent named by its parent_guid. It then passes the top-level result to
 * downloadAudio, which gathers urls through the nested tree with collectAudioUrls and fetches each
 * missing file on another thread. getAudioFilePath derives the local name from the url alone, so a
 * url always maps to the same file, and a file already present is not fetched again. The listener
 * is called on the loader thread and does not wait for the audio downloads.
 */
package com.pelbelor.enteacher.aphone.utils;

import android.content.Context;
import android.text.TextUtils;

import com.pelbelor.enteacher.aphone.config.AppConfig;
import com.pelbelor.enteacher.aphone.entity.homework.question.QInfoEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import zhl.common.utils.Md5HexUtils;

/**
 * 题目数据的辅助方法：预下载题目音频、把子题挂到父题下。
 */
public class QuestionInfoUtils {

    /**
     * Local file of a question audio, the same path the book downloader uses for audio without an
     * id (audio folder + md5 of the url).
     */
    public static String getAudioFilePath(String url) throws Exception {
        // Questions that share an audio url share one local file.
        return AppConfig.getAudioPath(0) + Md5HexUtils.md5Hex(url);
    }

    /**
     * Downloads, on a background thread, the audio of the given questions and of their
     * sub-questions that is not on disk yet. Failures are skipped.
     */
    public static void downloadAudio(List questions) {
        // The list is filled before the thread starts, and after that only the thread reads it.
        final List<String> urls = new ArrayList<>();
        collectAudioUrls(questions, urls);
        // With no urls, no thread is started.
        if (urls.isEmpty()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (String url : urls) {
                    try {
                        File file = new File(getAudioFilePath(url));
                        // An existing file is kept as it is, so calling again for the same
                        // questions sends no request for it.
                        if (!file.exists()) {
                            download(url, file);
                        }
                    } catch (Exception e) {
                        // A failed url is logged, and the loop moves on to the next one.
                        e.printStackTrace();
                    }
                }
            }
        }, "question-audio").start();
    }

    /**
     * Walks depth-first: a question's url is added before the urls of its sub-questions. A url
     * already in the list is skipped, so the list has no duplicates.
     */
    private static void collectAudioUrls(List questions, List<String> urls) {
        if (questions == null) {
            return;
        }
        for (Object o : questions) {
            // Entries that are not QInfoEntity are passed over.
            if (o instanceof QInfoEntity) {
                QInfoEntity q = (QInfoEntity) o;
                if (!TextUtils.isEmpty(q.audio_url) && !urls.contains(q.audio_url)) {
                    urls.add(q.audio_url);
                }
                collectAudioUrls(q.subQuestionList, urls);
            }
        }
    }

    private static void download(String url, File target) throws Exception {
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Bytes go to a .tmp file that is renamed only after the whole body is copied, so a
        // download that fails partway leaves nothing at the target path for the exists check to
        // mistake for a finished file.
        File temp = new File(target.getPath() + ".tmp");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Any status other than 200 ends the download with nothing written.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return;
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            temp.renameTo(target);
        } finally {
            // The connection is released on every path, including the early return for a non-200
            // status.
            connection.disconnect();
        }
    }

    public static class QuestionUtils {

        public interface QuestionsListener {
            void onQuestionsReady(List<QInfoEntity> data);
        }

        /**
         * Puts each question that has a parent_guid into the subQuestionList of its parent in the
         * list, starts the audio download, and hands the top-level questions to the listener on a
         * background thread. A sub-question whose parent is not in the list stays top-level.
         */
        public static void loadSubQuestions(Context context, final List questions, final QuestionsListener listener) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The first pass indexes every question that has a guid, so a parent that
                    // comes after its child in the list is still found. When two questions share a
                    // guid, the later one wins.
                    Map<String, QInfoEntity> byGuid = new LinkedHashMap<>();
                    for (Object o : questions) {
                        // A null list or an entry that is not QInfoEntity throws here, which ends
                        // the thread without calling the listener.
                        QInfoEntity q = (QInfoEntity) o;
                        if (q.question_guid != null) {
                            byGuid.put(q.question_guid, q);
                        }
                    }
                    List<QInfoEntity> result = new ArrayList<>();
                    for (Object o : questions) {
                        QInfoEntity q = (QInfoEntity) o;
                        QInfoEntity parent = TextUtils.isEmpty(q.parent_guid) ? null : byGuid.get(q.parent_guid);
                        // A question whose parent_guid is its own guid stays top-level instead of
                        // being nested in itself.
                        if (parent != null && parent != q) {
                            // The contains check keeps a repeat call on the same objects from
                            // adding a child twice.
                            if (!parent.subQuestionList.contains(q)) {
                                parent.subQuestionList.add(q);
                            }
                        } else {
                            // Example: A (guid a), B (parent a) and C (parent x, not in the list)
                            // give a result of [A, C], with B in A's subQuestionList.
                            result.add(q);
                        }
                    }
                    // Sub-question audio is still reached, through the recursion in
                    // collectAudioUrls.
                    downloadAudio(result);
                    if (listener != null) {
                        listener.onQuestionsReady(result);
                    }
                }
            }, "question-load").start();
        }
    }
}
