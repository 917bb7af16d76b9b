package ketangbao;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the classroom PC (课堂宝, the host the remote-control screens command): a TCP server on
 * 127.0.0.1 that speaks the app's socket protocol, frames of a 4-byte big-endian length and a UTF-8 body.
 * <p>
 * On a connection it asks for the app's token ({@code req.auth.gettokeninfo}); a non-empty token in
 * {@code resp.auth.gettokeninfo} finishes the handshake ({@code resp.connection.finish}, code 0), an empty one
 * is refused (code 1). A {@code ping} is answered {@code ping}. Every other request {@code req.X} is answered
 * {@code resp.X} with code 0: {@code req.group.getcurrentclass} with the current class id,
 * {@code req.oral.currentpagelist} with the texts the PC offers for an oral test. Each message the app sends is
 * recorded ({@link #messages}); {@link #send} sends the app a message of the PC's own (a class switch, ...).
 */
public class ClassroomPcServer {

    private final ServerSocket server;
    private final int classId;
    private final JsonArray oralTexts = new JsonArray();
    private final List<JsonObject> received = Collections.synchronizedList(new ArrayList<>());
    private volatile DataOutputStream app;

    private ClassroomPcServer(int port, int classId) throws IOException {
        this.classId = classId;
        server = new ServerSocket(port, 1, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::accept, "classroom-pc");
        accept.setDaemon(true);
        accept.start();
    }

    /** Starts on {@code port} (0: a free one) with {@code classId} as the PC's current class. */
    public static ClassroomPcServer start(int port, int classId) throws IOException {
        return new ClassroomPcServer(port, classId);
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** Offers this text (with its id) for an oral test on the current page. */
    public ClassroomPcServer offerOralText(int id, String text) {
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.addProperty("text", text);
        oralTexts.add(item);
        return this;
    }

    /** The messages received with this command, oldest first. */
    public List<JsonObject> messages(String command) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (received) {
            for (JsonObject message : received) {
                if (command.equals(command(message))) {
                    out.add(message);
                }
            }
        }
        return out;
    }

    /** Sends the connected app one message; false when no app is connected. */
    public boolean send(JsonObject message) {
        DataOutputStream out = app;
        if (out == null) {
            return false;
        }
        try {
            write(out, message.toString());
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
            // already closed
        }
        DataOutputStream out = app;
        if (out != null) {
            try {
                out.close();
            } catch (IOException ignored) {
                // the app went first
            }
        }
    }

    private void accept() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                app = new DataOutputStream(socket.getOutputStream());
                send(message("req.auth.gettokeninfo", -1, null));
                while (true) {
                    byte[] body = new byte[in.readInt()];
                    in.readFully(body);
                    answer(new String(body, StandardCharsets.UTF_8));
                }
            } catch (IOException e) {
                app = null;
            }
        }
    }

    private void answer(String body) throws IOException {
        if (body.equals("ping")) {
            write(app, "ping");
            return;
        }
        JsonObject message = JsonParser.parseString(body).getAsJsonObject();
        received.add(message);
        String command = command(message);
        if (command.equals("resp.auth.gettokeninfo")) {
            JsonElement data = message.get("data");
            boolean token = data != null && data.isJsonObject() && data.getAsJsonObject().has("token")
                    && !data.getAsJsonObject().get("token").isJsonNull()
                    && !data.getAsJsonObject().get("token").getAsString().isEmpty();
            send(message("resp.connection.finish", token ? 0 : 1, null));
        } else if (command.equals("req.group.getcurrentclass")) {
            JsonObject current = new JsonObject();
            current.addProperty("current_class_id", classId);
            send(message("resp.group.getcurrentclass", 0, current));
        } else if (command.equals("req.oral.currentpagelist")) {
            send(message("resp.oral.currentpagelist", 0, oralTexts));
        } else if (command.startsWith("req.")) {
            send(message("resp." + command.substring(4), 0, null));
        }
    }

    /** A message of the PC: base_info with the command, then code, msg and data (code -1: a request, none). */
    public static JsonObject message(String command, int code, JsonElement data) {
        JsonObject message = new JsonObject();
        JsonObject baseInfo = new JsonObject();
        baseInfo.addProperty("command", command);
        baseInfo.addProperty("send_time_miles", System.currentTimeMillis());
        message.add("base_info", baseInfo);
        if (code >= 0) {
            message.addProperty("code", code);
            message.addProperty("msg", code == 0 ? "成功" : "失败");
        }
        if (data != null) {
            message.add("data", data);
        }
        return message;
    }

    private static String command(JsonObject message) {
        JsonElement baseInfo = message.get("base_info");
        return baseInfo != null && baseInfo.isJsonObject() && baseInfo.getAsJsonObject().has("command")
                ? baseInfo.getAsJsonObject().get("command").getAsString() : "";
    }

    private static synchronized void write(DataOutputStream out, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        out.writeInt(bytes.length);
        out.write(bytes);
        out.flush();
    }
}
