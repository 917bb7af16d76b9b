// Stand-in for the LameMp3 library (com.clam314.lame, native LAME MP3 recorder), which no registry serves.
package com.clam314.lame;

/**
 * Told of recorder events. Status 209 means a recording finished; the message is then the path of
 * the written file.
 */
public interface MediaRecorderListener {
    void onRecordStatus(int status, String message);
}
