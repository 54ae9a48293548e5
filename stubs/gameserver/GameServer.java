// Stand-in for the game server on loopback: house ads from the files beside it, checkiap.jsp unpaid unless markPaid.
package gameserver;

import com.sun.net.httpserver.*;

import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;

public class GameServer {
    private final Set<String> paidTokens = ConcurrentHashMap.newKeySet();
    private final HttpServer server;

    public GameServer() {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
    }

    public void markPaid(String token) {
        paidTokens.add(token);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Path file = Path.of("stubs/gameserver", path.equals("houseads.jsp") ? "houseads.json" : path);
        byte[] body = new byte[0];
        if (path.equals("checkiap.jsp")) {
            body = (paidTokens.contains(exchange.getRequestURI().getQuery().replaceAll(".*token=([^&]*).*", "$1")) ? "loveyou" : "unpaid").getBytes();
        } else if (Files.isRegularFile(file)) {
            body = Files.readAllBytes(file);
        }
        exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
