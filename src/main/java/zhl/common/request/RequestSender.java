package zhl.common.request;

/**
 * Sends a request whose answer nobody waits for.
 */
public class RequestSender {

    public static void send(Request2 request) {
        RequestManager.send(request, null);
    }
}
