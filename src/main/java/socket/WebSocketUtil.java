/*
 * Callbacks that a JLWebSocket calls when it opens, closes or fails, and for each text or binary
 * message.
 */
package socket;

import java.nio.ByteBuffer;

/**
 * Receives the events of a JLWebSocket.
 */
public interface WebSocketUtil {
    void onOpen(JLWebSocket socket);

    void onClose(JLWebSocket socket);

    void onError(JLWebSocket socket);

    void onMessage(JLWebSocket socket, String message);

    void onMessage(JLWebSocket socket, ByteBuffer bytes);
}
