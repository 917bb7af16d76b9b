package com.pelbelor.enteacher.aphone.utils.recordaudio;

public interface OralEvalCallback {
    void onStart();

    void onBusy();

    void onVolume(int volume);

    void onError(RecordError error, Object tag);

    void onCancel();

    void onNoResult(Object tag);

    void onRecordBegin(int i);

    /**
     * @param evalText  评测结果 json 字符串
     * @param remarkText 评测的参考文本
     * @param sdkStop 是否由sdk自动触发停止事件
     */
    void onResult(String evalText, String remarkText, boolean sdkStop, Object tag);
}
