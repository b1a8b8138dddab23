/*
 * Stand-in for the call-center server, which cannot be had here: a plain WebSocket server that
 * commands the agents' phones (the app's CallSocketService connects to ws://callcenter.example:8887/,
 * and stubs/hosts points that name at this machine). Known agents: the users of
 * stubs/backend-seed.json; agent id's VoIP line is account "voip" + id, password "pwd" + id.
 * Every message it sends carries "code", which the app reads from each message before "msg".
 * - on connect: {"rst":{"voip":...,"password":...}}, the line of the first agent not signed in (the
 *   socket names no agent before it signs in);
 * - {"code":1,"agent":id}: signs the agent in on this connection, {"msg":"sign","code":"200"}; an
 *   unknown agent gets code "404" and the reason in "rst"; the agent's earlier connection gets
 *   {"msg":"kick"};
 * - code 2 answers {"msg":"signout"}, code 3 {"msg":"free"}, code 4 {"msg":"busy"};
 * - push(agent, "calling" or "hangup") sends {"msg":...} to the agent. Run alone (main), it reads
 *   such pushes from its console, "agent msg" a line.
 */
package belravan.taojinke.host;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CallCenter extends WebSocketServer {
    static CallCenter server;
    final List<String> known = new ArrayList<>();
    final Map<String, WebSocket> signedIn = new HashMap<>();
    final CountDownLatch started = new CountDownLatch(1);

    CallCenter(int port) {
        super(new InetSocketAddress("127.0.0.1", port));
        setReuseAddr(true);
    }

    /** Serves on 127.0.0.1:port; only the first call in a JVM starts it. */
    public static synchronized void start(int port) throws IOException, InterruptedException {
        String key = "belravan.taojinke.callcenter." + port;
        if (System.getProperty(key) != null) return;
        server = new CallCenter(port);
        try {
            JSONArray users = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/backend-seed.json")), UTF_8))
                    .getJSONArray("users");
            for (int i = 0; i < users.length(); i++) server.known.add(users.getJSONObject(i).getString("id"));
        } catch (JSONException e) {
            throw new IOException(e);
        }
        server.start();
        if (!server.started.await(5, TimeUnit.SECONDS)) throw new IOException("call center: port " + port);
        System.setProperty(key, "on");
    }

    /** Sends {"msg":msg} to the agent's connection; false when the agent is not signed in. */
    public static boolean push(String agent, String msg) {
        synchronized (server) {
            WebSocket conn = server.signedIn.get(agent);
            if (conn != null) send(conn, "msg", msg, "code", "200");
            return conn != null;
        }
    }

    static void send(WebSocket conn, Object... kv) {
        String out = Backend.o(kv).toString();
        System.out.println("[CallCenter] -> " + out);
        conn.send(out);
    }

    @Override
    public synchronized void onOpen(WebSocket conn, ClientHandshake handshake) {
        String line = known.get(0);
        for (String id : known) {
            if (!signedIn.containsKey(id)) {
                line = id;
                break;
            }
        }
        send(conn, "rst", Backend.o("voip", "voip" + line, "password", "pwd" + line));
    }

    @Override
    public synchronized void onMessage(WebSocket conn, String message) {
        System.out.println("[CallCenter] <- " + message);
        JSONObject in;
        try {
            in = new JSONObject(message);
        } catch (JSONException e) {
            return;
        }
        String agent = in.optString("agent");
        switch (in.optInt("code")) {
            case 1 -> {
                if (!known.contains(agent)) {
                    send(conn, "msg", "sign", "code", "404", "rst", "坐席" + agent + "不存在");
                    return;
                }
                WebSocket before = signedIn.put(agent, conn);
                if (before != null && before != conn) send(before, "msg", "kick", "code", "200");
                send(conn, "msg", "sign", "code", "200");
            }
            case 2 -> {
                signedIn.remove(agent, conn);
                send(conn, "msg", "signout", "code", "200");
            }
            case 3 -> send(conn, "msg", "free", "code", "200");
            case 4 -> send(conn, "msg", "busy", "code", "200");
            default -> {
            }
        }
    }

    @Override
    public synchronized void onClose(WebSocket conn, int code, String reason, boolean remote) {
        signedIn.values().removeIf(c -> c == conn);
    }

    @Override
    public void onError(WebSocket conn, Exception e) {
        e.printStackTrace();
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    public static void main(String[] args) throws Exception {
        start(8887);
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, UTF_8));
        for (String line; (line = console.readLine()) != null; ) {
            String[] p = line.trim().split("\\s+");
            if (p.length == 2) System.out.println(push(p[0], p[1]) ? "sent" : "agent " + p[0] + " not signed in");
        }
    }
}
