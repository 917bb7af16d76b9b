package com.altemex.edu.oraleval.sdk.sep15;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.altemex.edu.oraleval.sdk.sep15.utils.OralEvalEnum;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the oral evaluation SDK's session factory (Yunzhisheng engine and its evaluation
 * server; no registry serves them, and a real scorer would outgrow all its callers). {@link #start}
 * starts a session that records the microphone (AudioRecord, 16 kHz mono 16-bit) on its own thread
 * and calls the app's listener on the main thread: started (onStartOralEval), recording began
 * (onRecordBegin), volume 0-100 (onVolume, every 100 ms of audio) and the audio itself
 * (onAudioData). At stop(), or when the input ends, it answers the result JSON the app parses
 * (lines of words with scores), computed from the recording: the voiced span is split evenly
 * over the reference text's words, and each word scores by how much of its part is voiced and
 * how loud it is, scaled by how long the voice is against the text's length and by the session's
 * score adjustment. A recording with no voice ends with SDKError(Device, ERROR_NO_VOICE), a
 * microphone that cannot record with ERROR_RECORDER; cancel() reports the cancel.
 */
public class OralEvalSDKFactory {

    /** The microphone could not record. */
    public static final int ERROR_RECORDER = -1001;
    /** The recording holds no voice. */
    public static final int ERROR_NO_VOICE = -1002;

    private static final int RATE = 16000;
    /** Samples of one 20 ms frame. */
    private static final int FRAME = RATE / 50;
    /** Frame RMS above which a frame counts as voice (about -40 dBFS). */
    private static final double VOICE_RMS = 330;
    /** The time a word of the text takes when spoken. */
    private static final double MS_PER_WORD = 400;
    private static final Pattern WORD = Pattern.compile("[\\u4e00-\\u9fa5]|[A-Za-z0-9']+|[^\\sA-Za-z0-9'\\u4e00-\\u9fa5]");

    /** Session parameters, set with the setters the app calls. */
    public static class SessionParams {
        public final String text;
        public boolean vadEnable;
        public int vadBeforeMs;
        public int vadAfterMs;
        public boolean n;
        public boolean b;
        public float scoreAdjust;
        public String sessionId;
        public int timeoutMs;
        public OralEvalEnum mode;

        public SessionParams(String text) {
            this.text = text;
        }

        public SessionParams setVadEnable(boolean vadEnable) {
            this.vadEnable = vadEnable;
            return this;
        }

        public SessionParams setVadBeforeMs(int vadBeforeMs) {
            this.vadBeforeMs = vadBeforeMs;
            return this;
        }

        public SessionParams setVadAfterMs(int vadAfterMs) {
            this.vadAfterMs = vadAfterMs;
            return this;
        }

        public SessionParams N(boolean value) {
            this.n = value;
            return this;
        }

        public SessionParams B(boolean value) {
            this.b = value;
            return this;
        }

        public SessionParams setScoreAdjust(float scoreAdjust) {
            this.scoreAdjust = scoreAdjust;
            return this;
        }

        public SessionParams setSessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public SessionParams setTimeoutMs(int timeoutMs) {
            this.timeoutMs = timeoutMs;
            return this;
        }

        public SessionParams setEvalMode(OralEvalEnum mode) {
            this.mode = mode;
            return this;
        }
    }

    public static IOralEvalSDK start(Context context, SessionParams params, IOralEvalSDK.ICallback callback) {
        Session session = new Session(params, callback);
        session.handler.post(() -> {
            if (!session.cancelled) callback.onStartOralEval();
        });
        new Thread(session::record, "oral-eval").start();
        return session;
    }

    /** One evaluation: records until stopped, cancelled or out of input, then scores. */
    private static class Session implements IOralEvalSDK {
        final Handler handler = new Handler(Looper.getMainLooper());
        final OralEvalSDKFactory.SessionParams params;
        final IOralEvalSDK.ICallback callback;
        /** RMS of each 20 ms frame recorded. */
        final List<Double> frames = new ArrayList<>();
        volatile boolean stopped;
        volatile boolean cancelled;

        Session(OralEvalSDKFactory.SessionParams params, IOralEvalSDK.ICallback callback) {
            this.params = params;
            this.callback = callback;
        }

        @Override
        public void stop() {
            stopped = true;
        }

        @Override
        public void cancel() {
            if (cancelled) return;
            cancelled = true;
            handler.post(callback::onCancel);
        }

        void record() {
            int size = Math.max(AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), FRAME * 2);
            AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, size);
            if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
                recorder.release();
                fail(ERROR_RECORDER, "microphone not available");
                return;
            }
            recorder.startRecording();
            int audioSession = recorder.getAudioSessionId();
            handler.post(() -> {
                if (!cancelled) callback.onRecordBegin(this, audioSession);
            });
            short[] frame = new short[FRAME];
            int filled = 0;
            EndReason reason = EndReason.UserAction;
            while (!stopped && !cancelled) {
                int read = recorder.read(frame, filled, FRAME - filled);
                if (read <= 0) {
                    reason = EndReason.InputStreamEnd;
                    break;
                }
                filled += read;
                if (filled == FRAME) {
                    heard(frame);
                    filled = 0;
                }
            }
            recorder.stop();
            recorder.release();
            if (cancelled) return;
            if (voiced(0, frames.size()) == 0) {
                fail(ERROR_NO_VOICE, "no voice recorded");
                return;
            }
            String result = score().toString();
            EndReason end = reason;
            handler.post(() -> {
                if (!cancelled) callback.onResult(this, result, true, params.text, end);
            });
        }

        /** Keeps a frame's loudness and hands it on; every fifth frame also reports the volume. */
        void heard(short[] frame) {
            double sum = 0;
            for (short sample : frame) sum += (double) sample * sample;
            double rms = Math.sqrt(sum / frame.length);
            frames.add(rms);
            byte[] bytes = new byte[frame.length * 2];
            for (int i = 0; i < frame.length; i++) {
                bytes[2 * i] = (byte) frame[i];
                bytes[2 * i + 1] = (byte) (frame[i] >> 8);
            }
            boolean report = frames.size() % 5 == 1;
            handler.post(() -> {
                if (cancelled) return;
                callback.onAudioData(this, bytes, 0, bytes.length);
                if (report) callback.onVolume(this, (int) Math.round(100 * loudness(rms)));
            });
        }

        void fail(int code, String why) {
            SDKError error = new SDKError(SDKError.Category.Device, code, new RuntimeException(why));
            handler.post(() -> {
                if (!cancelled) callback.onError(this, error, OfflineSDKError.NOERROR);
            });
        }

        int voiced(int from, int to) {
            int count = 0;
            for (int i = from; i < to; i++) if (frames.get(i) > VOICE_RMS) count++;
            return count;
        }

        /** The result: one line of the text's words, each scored from its share of the voiced span. */
        JsonObject score() {
            int first = 0;
            int last = frames.size() - 1;
            while (frames.get(first) <= VOICE_RMS) first++;
            while (frames.get(last) <= VOICE_RMS) last--;
            List<String> tokens = new ArrayList<>();
            Matcher m = WORD.matcher(params.text == null ? "" : params.text);
            int words = 0;
            while (m.find()) {
                tokens.add(m.group());
                if (Character.isLetterOrDigit(m.group().codePointAt(0))) words++;
            }
            double spanFrames = last - first + 1;
            double length = Math.min(1, voiced(first, last + 1) * 20 / (Math.max(words, 1) * MS_PER_WORD));
            float adjust = params.scoreAdjust > 0 ? params.scoreAdjust : 1f;
            JsonArray list = new JsonArray();
            double total = 0;
            double pronunciation = 0;
            int complete = 0;
            int index = 0;
            for (String token : tokens) {
                JsonObject word = new JsonObject();
                word.addProperty("text", token);
                if (!Character.isLetterOrDigit(token.codePointAt(0))) {
                    word.addProperty("type", 4);
                    list.add(word);
                    continue;
                }
                int from = first + (int) Math.floor(spanFrames * index / words);
                int to = Math.max(from + 1, first + (int) Math.floor(spanFrames * (index + 1) / words));
                double voicedShare = voiced(from, to) / (double) (to - from);
                double loud = 0;
                for (int i = from; i < to; i++) loud += loudness(frames.get(i));
                loud /= to - from;
                double score = Math.min(100, 100 * voicedShare * (0.4 + 0.6 * loud) * (0.5 + 0.5 * length) * adjust);
                word.addProperty("type", 2);
                word.addProperty("score", round(score));
                word.addProperty("begin", from * 20);
                word.addProperty("end", to * 20);
                word.addProperty("volume", round(100 * loud));
                list.add(word);
                total += score;
                pronunciation += 100 * voicedShare * loud;
                complete += voicedShare > 0.5 ? 1 : 0;
                index++;
            }
            JsonObject line = new JsonObject();
            line.addProperty("sample", params.text);
            line.addProperty("usertext", params.text);
            line.addProperty("score", round(words == 0 ? 0 : total / words));
            line.addProperty("pronunciation", round(words == 0 ? 0 : pronunciation / words));
            line.addProperty("integrity", round(words == 0 ? 0 : 100.0 * complete / words));
            line.addProperty("fluency", round(100 * length));
            line.addProperty("begin", first * 20);
            line.addProperty("end", (last + 1) * 20);
            line.add("words", list);
            JsonArray lines = new JsonArray();
            lines.add(line);
            JsonObject result = new JsonObject();
            result.addProperty("version", "stand-in");
            result.add("lines", lines);
            return result;
        }
    }

    /** 0 at -50 dBFS and below, 1 at -20 dBFS and above. */
    private static double loudness(double rms) {
        double db = 20 * Math.log10(Math.max(rms, 1) / 32768.0);
        return Math.max(0, Math.min(1, (db + 50) / 30));
    }

    private static double round(double value) {
        return Double.parseDouble(String.format(Locale.ROOT, "%.1f", value));
    }
}
