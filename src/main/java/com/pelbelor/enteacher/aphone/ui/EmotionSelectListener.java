/*
 * Callback that receives the emotion entity a user picks.
 */
package com.pelbelor.enteacher.aphone.ui;

import com.pelbelor.enteacher.aphone.qiaokao.entity.EmotionEntity;

public interface EmotionSelectListener {
    void onEmotionSelected(EmotionEntity emotion);
}
