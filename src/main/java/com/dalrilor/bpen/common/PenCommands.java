package com.dalrilor.bpen.common;

import android.content.Context;
import android.content.Intent;

import com.dalrilor.bpen.service.BluetoothLEService;

/**
 * Replies the service sends to the pen's status packets. A reply is {0, code, payload...} with the
 * code of the packet it answers, sent as SDK_ACTION_SEND_DATA like PenCommander's commands.
 */
public class PenCommands {

    /**
     * Answer to the connect packet (0, 7).
     */
    public static void sendHandshake(BluetoothLEService service) {
        send(service, new byte[]{0, 7});
    }

    public static void sendModeHandshake(BluetoothLEService service, int mode) {
        send(service, new byte[]{0, 7, (byte) mode});
    }

    /**
     * Answer to the status packet (0, 6): keep (1) or delete (0) the records on the pen.
     */
    public static void sendKeepFlag(Context context, boolean keep) {
        send(context, new byte[]{0, 6, (byte) (keep ? 1 : 0)});
    }

    /**
     * Answer to the packet (0, 4) with a text.
     */
    public static void sendText(BluetoothLEService service, String text) {
        byte[] body = text.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        byte[] data = new byte[2 + body.length];
        data[1] = 4;
        System.arraycopy(body, 0, data, 2, body.length);
        send(service, data);
    }

    /**
     * The acknowledgement sent once notifications are enabled: the heartbeat header (0, 8).
     */
    public static byte[] buildAck(BluetoothLEService service) {
        return new byte[]{0, 8};
    }

    private static void send(Context context, byte[] data) {
        Intent intent = new Intent(BroadcastActions.appendSuffix(BroadcastActions.ACTION_SEND_DATA));
        intent.putExtra("data", data);
        context.sendBroadcast(intent);
    }
}
