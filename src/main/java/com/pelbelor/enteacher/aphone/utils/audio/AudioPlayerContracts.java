package com.pelbelor.enteacher.aphone.utils.audio;

import com.pelbelor.enteacher.aphone.utils.AudioController;

/** The audio player's listener types and states under this package's name. */
public interface AudioPlayerContracts extends AudioController.AudioPlayerContracts {

    interface AudioPlayListener extends AudioController.AudioPlayerContracts.AudioPlayListener {
    }
}
