/*
 * Runs the socket client inside a started service and turns each incoming text message into a
 * broadcast for the app's receivers. The client is kept in a static field so other code can reach
 * the open connection, and onDestroy closes it.
 */
package belravan.taojinke.Service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;

/**
 * Connection to the call-center socket while the agent is signed in to the work desk. Every
 * message received is broadcast as "belravan.taojinke.ReceiveStr" with action "ClientIP" and the
 * message as content.
 */
public class CallSocketService extends Service {

    /**
     * The call-center socket's address.
     */
    static final String SOCKET_URL = "ws://callcenter.example:8887/";

    /**
     * Replaced on every start, so it holds only the latest connection.
     */
    public static WebSocketClient socketClient;

    /**
     * Each start is a sign-in: it opens a new connection, and the first send follows the server's
     * first message.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        socketClient = new WebSocketClient(URI.create(SOCKET_URL)) {

            @Override
            public void onOpen(ServerHandshake handshake) {
            }

            @Override
            public void onMessage(String message) {
                Intent i = new Intent("belravan.taojinke.ReceiveStr");
                i.putExtra("action", "ClientIP");
                i.putExtra("content", message);
                sendBroadcast(i);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }
        };
        // connect returns at once; onOpen and onMessage come later, on the library's own thread.
        socketClient.connect();
        // Returns Service's default start mode.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        socketClient.close();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Null means the service cannot be bound; it is used only through start and stop.
        return null;
    }
}
