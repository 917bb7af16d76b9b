// Stand-in for the Baidu cloud media SDK's MP4 probe reader (com.baidu.cloud.mediaprocess.muxer.Mp4Parser): walks
// the boxes of an MP4 file down to the sample description and keeps the avcC or hvcC decoder configuration record.
package com.baidu.cloud.mediaprocess.muxer;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

public class Mp4Parser {

    private static final List<String> CONTAINERS = Arrays.asList("moov", "trak", "mdia", "minf", "stbl");

    public static class StsdBox {
        private byte[] avcRecord;
        private byte[] hevcRecord;

        public byte[] getAvcDecoderConfigurationRecord() {
            return avcRecord;
        }

        public byte[] getHevcDecoderConfigurationRecord() {
            return hevcRecord;
        }
    }

    private StsdBox stsdBox = new StsdBox();

    public static Mp4Parser getInstance() {
        return new Mp4Parser();
    }

    public void parse(String path) {
        stsdBox = new StsdBox();
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            byte[] data = new byte[(int) file.length()];
            file.readFully(data);
            walk(ByteBuffer.wrap(data), 0, data.length);
        } catch (IOException | RuntimeException e) {
            // not an MP4 file: no record
        }
    }

    private void walk(ByteBuffer bb, int start, int end) {
        int pos = start;
        while (pos + 8 <= end) {
            long size = bb.getInt(pos) & 0xFFFFFFFFL;
            String type = new String(new byte[]{bb.get(pos + 4), bb.get(pos + 5), bb.get(pos + 6), bb.get(pos + 7)});
            int header = 8;
            if (size == 1) {
                size = bb.getLong(pos + 8);
                header = 16;
            } else if (size == 0) {
                size = end - pos;
            }
            if (size < header || pos + size > end) {
                return;
            }
            int body = pos + header;
            int boxEnd = (int) (pos + size);
            if (CONTAINERS.contains(type)) {
                walk(bb, body, boxEnd);
            } else if ("stsd".equals(type)) {
                walk(bb, body + 8, boxEnd); // version, flags and entry count
            } else if ("avc1".equals(type) || "hvc1".equals(type) || "hev1".equals(type)) {
                walk(bb, body + 78, boxEnd); // the visual sample entry's fixed fields
            } else if ("avcC".equals(type)) {
                stsdBox.avcRecord = Arrays.copyOfRange(bb.array(), body, boxEnd);
            } else if ("hvcC".equals(type)) {
                stsdBox.hevcRecord = Arrays.copyOfRange(bb.array(), body, boxEnd);
            }
            pos = boxEnd;
        }
    }

    public StsdBox getStsdBox() {
        return stsdBox;
    }

    public void close() {
    }
}
