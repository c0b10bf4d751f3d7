/*
 * Tests which events JLWebSocket passes to its WebSocketUtil by connecting it to a loopback
 * Java-WebSocket server whose onOpen plays a scripted series of frames. Each recorder callback
 * appends a line to events. That list is shared by run, closedRun and both tests, so the second
 * test clears it before reusing it. The tests expect binary frames to pass until the first text
 * message, with nothing recorded after it, and close and error to be passed on otherwise.
 */
package socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.Consumer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.junit.Test;

public class JLWebSocketTest {
	private final List<String> events = new ArrayList<>();
	private final WebSocketUtil recorder = new WebSocketUtil() {
		@Override
		public synchronized void onOpen(JLWebSocket socket) {
			events.add("open");
		}

		@Override
		public synchronized void onClose(JLWebSocket socket) {
			events.add("close");
		}

		@Override
		public synchronized void onError(JLWebSocket socket) {
			events.add("error");
		}

		@Override
		public synchronized void onMessage(JLWebSocket socket, String message) {
			events.add("text " + message);
		}

		@Override
		public synchronized void onMessage(JLWebSocket socket, ByteBuffer bytes) {
			events.add("binary " + bytes.remaining());
		}
	};

	/**
	 * Connects a JLWebSocket to a loopback server that plays script on open, and waits until the
	 * connection is closed.
	 */
	private List<String> run(Consumer<WebSocket> script) throws Exception {
		CountDownLatch started = new CountDownLatch(1);
		// Port 0 lets the system pick a free port; getPort is read only after onStart counts down
		// the latch that await waits on.
		WebSocketServer server = new WebSocketServer(new InetSocketAddress("127.0.0.1", 0)) {
			@Override
			public void onOpen(WebSocket conn, ClientHandshake handshake) {
				script.accept(conn);
			}

			@Override
			public void onClose(WebSocket conn, int code, String reason, boolean remote) {
			}

			@Override
			public void onMessage(WebSocket conn, String message) {
			}

			@Override
			public void onError(WebSocket conn, Exception ex) {
			}

			@Override
			public void onStart() {
				started.countDown();
			}
		};
		server.start();
		started.await();
		try {
			closedRun(new JLWebSocket(new URI("ws://127.0.0.1:" + server.getPort()), recorder));
		} finally {
			server.stop();
		}
		return events;
	}

	private void closedRun(JLWebSocket socket) throws InterruptedException {
		socket.connectBlocking();
		// Polls up to 200 times at 25 ms, about five seconds, for the server's close to reach the
		// client; the assertion then fails with the ready state if it is still open.
		for (int i = 0; i < 200 && !socket.isClosed(); i++) {
			Thread.sleep(25);
		}
		assertFalse(socket.getReadyState().toString(), socket.isOpen());
	}

	@Test
	public void binaryAndFirstTextMessagesArePassedOnThenNothingMore() throws Exception {
		List<String> seen = run(conn -> {
			conn.send(new byte[]{1, 2});
			conn.send(new byte[]{3});
			conn.send("first");
			conn.send("second");
			conn.send(new byte[]{4});
			conn.close();
		});
		// The second text, the last binary frame and the close are sent but are expected not to be
		// recorded.
		assertEquals(List.of("open", "binary 2", "binary 1", "text first"), seen);
	}

	@Test
	public void closeAndErrorArePassedOnBeforeATextMessage() throws Exception {
		assertEquals(List.of("open", "binary 1", "close"), run(conn -> {
			conn.send(new byte[]{1});
			conn.close();
		}));

		events.clear();
		int freePort;
		// The probe binds port 0 and is closed at once, leaving a port with no listener, so this
		// connection is expected to fail with error then close.
		try (ServerSocket probe = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
			freePort = probe.getLocalPort();
		}
		closedRun(new JLWebSocket(new URI("ws://127.0.0.1:" + freePort), recorder));
		assertEquals(List.of("error", "close"), events);
	}
}
