package socket;

import java.net.URI;
import java.nio.ByteBuffer;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

/**
 * Passes the Java-WebSocket client callbacks on to a WebSocketUtil, handing over this socket. The
 * listener is dropped after close and after the first text message, so later events are ignored.
 * Binary messages keep it attached, and setWSUtil can attach a listener again.
 */
public class JLWebSocket extends WebSocketClient
{
    /**
     * While null, every callback returns without doing anything.
     */
    private WebSocketUtil wsutil = null;

    public JLWebSocket(URI serverUri, WebSocketUtil wsutil )
    {
        super(serverUri);
        setWSUtil(wsutil);
    }

    public void setWSUtil(WebSocketUtil wsutil) 
    {
        this.wsutil = wsutil;
    }
    
    @Override
    public void onOpen(ServerHandshake sh)
    {
        if(wsutil == null)
        {
            return;
        }
        wsutil.onOpen(this);
    }

    @Override
    public void onClose(int code, String reason, boolean remote)
    {
        if(wsutil == null)
        {
            return;
        }
        wsutil.onClose(this);
        // Detached after close, so a late error or message is not passed on.
        wsutil = null;
    }

    @Override
    public void onError(Exception e)
    {
        if(wsutil == null)
        {
            return;
        }
        wsutil.onError(this);
    }

    @Override
    public void onMessage(String message) 
    {
        if(wsutil == null)
        {
            return;
        }
        // Only the first text message is passed on
        wsutil.onMessage(this,message);
        wsutil = null;
    }

    @Override
    public void onMessage(ByteBuffer bytes) 
    {
        if(wsutil == null)
        {
            return;
        }
        // Unlike text messages, binary ones keep the listener, so every frame is passed on.
        wsutil.onMessage(this,bytes);
    }
}
