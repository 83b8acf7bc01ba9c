/*
 * Stand-in for the game's score server, which can't be had here; it is not part of the game.
 * Plain JDK, one file: java stubs/ScoreServer.java [port]   (port 8765 by default, as in game.jad)
 * Each POST body is a score. The server keeps every score it is sent and answers with all of
 * them, best first, one a line.
 */
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ScoreServer {
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        List<Integer> scores = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.US_ASCII).trim();
            StringBuilder table = new StringBuilder();
            int status = 200;
            synchronized (scores) {
                try {
                    scores.add(Integer.valueOf(body));
                } catch (NumberFormatException e) {
                    status = 400;
                }
                scores.sort(Collections.reverseOrder());
                for (int score : scores) {
                    table.append(score).append('\n');
                }
            }
            byte[] answer = table.toString().getBytes(StandardCharsets.US_ASCII);
            exchange.sendResponseHeaders(status, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        System.out.println("ScoreServer on http://127.0.0.1:" + port + "/");
    }
}
