/*
 * Gives Robolectric's media player shadow a duration read from the header of the WAV the app's URL
 * serves.
 */
package com.pelbelor.enteacher.aphone.activity.homework;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;

/** Robolectric's media player learns a WAV's length by fetching it from the URL the app hands the player. */
final class ServedAudio {
    private ServedAudio() {}

    static ShadowMediaPlayer.MediaInfo info(DataSource source) {
        // The shadow's DataSource keeps the URL string in a private field.
        String url = ReflectionHelpers.getField(source, "dataSource");
        try (InputStream in = new URL(url).openStream()) {
            // readFully throws EOFException if the file is shorter than this 44-byte header.
            byte[] head = new byte[44];
            new DataInputStream(in).readFully(head);
            int byteRate = (head[28] & 0xff) | (head[29] & 0xff) << 8 | (head[30] & 0xff) << 16 | (head[31] & 0xff) << 24;
            // Bytes 28 to 31 are the byte rate and 40 to 43 the data size, both little-endian.
            int size = (head[40] & 0xff) | (head[41] & 0xff) << 8 | (head[42] & 0xff) << 16 | (head[43] & 0xff) << 24;
            // Multiplying as long avoids overflow. For example, 3200 bytes at 16000 bytes per
            // second gives 200 ms.
            return new ShadowMediaPlayer.MediaInfo((int) (size * 1000L / byteRate), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
