/*
 * Events the controller reports to a screen: press start, long press, recording start, ticks,
 * cancel with elapsed milliseconds, error code, a missing or parsed result together with the
 * caller's tag, and dismissal of the success dialog.
 */
package com.pelbelor.enteacher.aphone.utils.recordaudio;

public interface RecordListener {
    void onPressStart();

    /**
     * 开始录音
     */
    void onRecordStart();

    void onRecordTick(int ms);

    void onLongPress();

    void onError(int errCode);

    void onCancelled(int ms);

    void onNoResult(Object tag);

    void onResult(String resultJson, String rawText, Object tag);

    /**
     * 录音结果弹窗dismiss回调
     */
    void onDialogDismissed();

}
