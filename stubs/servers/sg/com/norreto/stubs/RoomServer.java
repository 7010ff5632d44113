// Stand-in for the signaling and room server: the room endpoint that a connection string points at
// (the JDK's HTTP server) and a socket.io server (netty-socketio) that relays the library's messages.
package sg.com.norreto.stubs;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The room server. {@code GET /room/ROOM?appKey=&user=&start=&duration=} (the connection string of
 * SkylinkUrlBuilder) answers, while the string holds (from start, less a minute's skew, for
 * duration hours), with the room's settings: the socket.io server's URL, the room's key there
 * (app key and room name) and no ICE servers (peers of one machine need none).
 * <p>
 * On the socket.io server a client emits "join" {room, userData} with an ack (answered with
 * nothing, or the reason it may not join: a locked room refuses newcomers), "lock" true or false,
 * and "message" {type, target?, ...}: a message goes to its target, or to every other member of the
 * room, with "mid" set to the sender's id. A server message (type "public" or "private") also
 * goes back to its sender, followed by {type: "ack", mid} for each member that it reached. When a
 * member leaves, the others get {type: "bye", mid, reason}; an empty room is unlocked.
 */
public class RoomServer {
    final Set<String> lockedRooms = ConcurrentHashMap.newKeySet();
    HttpServer http;
    SocketIOServer io;

    /**
     * Starts both servers on this machine's loopback address (port 0: any free port; the
     * socket.io server takes any free port).
     *
     * @return the room server's URL, for the system property skylink.server
     */
    public String start(int port) throws IOException {
        InetAddress host = InetAddress.getLoopbackAddress();
        Configuration config = new Configuration();
        config.setHostname(host.getHostAddress());
        try (ServerSocket probe = new ServerSocket(0, 1, host)) {
            config.setPort(probe.getLocalPort());
        }
        io = new SocketIOServer(config);
        io.addEventListener("join", Map.class, this::join);
        io.addEventListener("lock", Boolean.class, (client, locked, ack) -> lock(client, locked));
        io.addEventListener("message", Map.class, (client, message, ack) -> relay(client, message));
        io.addDisconnectListener(this::leave);
        io.start();
        http = HttpServer.create(new InetSocketAddress(host, port), 0);
        http.createContext("/room/", this::room);
        http.start();
        return "http://" + host.getHostAddress() + ":" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        io.stop();
    }

    void room(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] nameValue = pair.split("=", 2);
            query.put(nameValue[0], nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
        }
        String room = URLDecoder.decode(exchange.getRequestURI().getRawPath().substring("/room/".length()), StandardCharsets.UTF_8);
        String error = null;
        int status = 400;
        try {
            long start = Long.parseLong(query.get("start"));
            long end = start + Long.parseLong(query.get("duration")) * 3600000L;
            long now = System.currentTimeMillis();
            if (room.isEmpty() || query.getOrDefault("appKey", "").isEmpty()) {
                error = "Missing room name or app key";
            } else if (now < start - 60000 || now >= end) {
                status = 403;
                error = "Connection string expired or not yet valid";
            }
        } catch (NumberFormatException e) {
            error = "Bad start or duration: " + e.getMessage();
        }
        String settings = "{\"signalingServer\": \"http://" + io.getConfiguration().getHostname() + ":"
                + io.getConfiguration().getPort() + "\", \"room\": \"" + (query.get("appKey") + "/" + room)
                .replace("\\", "\\\\").replace("\"", "\\\"") + "\", \"iceServers\": []}";
        byte[] body = (error == null ? settings : error).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", error == null ? "application/json" : "text/plain");
        exchange.sendResponseHeaders(error == null ? 200 : status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    synchronized void join(SocketIOClient client, Map<?, ?> data, AckRequest ack) {
        String room = (String) data.get("room");
        if (lockedRooms.contains(room)) {
            ack.sendAckData("the room is locked");
            return;
        }
        client.joinRoom(room);
        client.set("room", room);
        ack.sendAckData();
    }

    void lock(SocketIOClient client, boolean locked) {
        String room = client.get("room");
        if (room != null && locked) {
            lockedRooms.add(room);
        } else if (room != null) {
            lockedRooms.remove(room);
        }
    }

    /**
     * The members of the sender's room other than the sender; only the target if one is named.
     */
    List<SocketIOClient> others(SocketIOClient sender, Object target) {
        List<SocketIOClient> others = new ArrayList<>();
        String room = sender.get("room");
        if (room != null) {
            for (SocketIOClient member : io.getRoomOperations(room).getClients()) {
                String id = member.getSessionId().toString();
                if (!member.equals(sender) && (target == null || target.equals(id))) {
                    others.add(member);
                }
            }
        }
        return others;
    }

    @SuppressWarnings("unchecked")
    void relay(SocketIOClient sender, Map<?, ?> message) {
        ((Map<String, Object>) message).put("mid", sender.getSessionId().toString());
        List<SocketIOClient> members = others(sender, message.get("target"));
        for (SocketIOClient member : members) {
            member.sendEvent("message", message);
        }
        if ("public".equals(message.get("type")) || "private".equals(message.get("type"))) {
            sender.sendEvent("message", message);
            for (SocketIOClient member : members) {
                sender.sendEvent("message", Map.of("type", "ack", "mid", member.getSessionId().toString()));
            }
        }
    }

    synchronized void leave(SocketIOClient client) {
        List<SocketIOClient> others = others(client, null);
        for (SocketIOClient member : others) {
            member.sendEvent("message", Map.of("type", "bye", "mid", client.getSessionId().toString(),
                    "reason", "left the room"));
        }
        if (others.isEmpty() && client.get("room") != null) {
            lockedRooms.remove((String) client.get("room"));
        }
    }

    /**
     * Runs the room server until stopped: {@code java ... sg.com.norreto.stubs.RoomServer [port]}
     * (default 8025, as SkylinkUrlBuilder's default skylink.server).
     */
    public static void main(String[] args) throws IOException {
        String url = new RoomServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8025);
        System.out.println("Room server at " + url + " (-Dskylink.server=" + url + ")");
    }
}
