// Stand-in for the Baidu cloud live SDK's RTMP socket (com.baidu.cloud.rtmpsocket.BidirectRtmpSocket), which no
// registry serves. Plain stand-in: no RTMP server is reached. The socket "connects" to the URL it is given,
// counts the packets and bytes handed to it and reports the send rates from those counts.
package com.baidu.cloud.rtmpsocket;

public class BidirectRtmpSocket {

    private String url;
    private boolean connected;
    private long startTimeMs;
    private long sentPackets;
    private long sentBytes;

    public boolean connect(String url) {
        this.url = url;
        connected = url != null && url.startsWith("rtmp://");
        startTimeMs = System.currentTimeMillis();
        sentPackets = 0;
        sentBytes = 0;
        return connected;
    }

    public void close() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public String getConnectionHost() {
        if (url == null) {
            return "";
        }
        String rest = url.substring("rtmp://".length());
        int slash = rest.indexOf('/');
        return slash < 0 ? rest : rest.substring(0, slash);
    }

    public void sendRtmpPacket(byte[] data, int size, int timestamp, int type) {
        if (!connected) {
            return;
        }
        sentPackets++;
        sentBytes += size;
    }

    private double elapsedSeconds() {
        return Math.max(1, System.currentTimeMillis() - startTimeMs) / 1000.0;
    }

    public double getSendFPS() {
        return connected ? sentPackets / elapsedSeconds() : 0;
    }

    public double getCurrentBandwidthKBps() {
        return connected ? sentBytes / 1024.0 / elapsedSeconds() : 0;
    }

    public double getPacketCacheRate() {
        return 0;
    }
}
