package stats;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the ad statistics server behind AdvEvent.ADV_STATIS_URL, which is not reachable
 * here: it listens on 127.0.0.1, keeps each form post to /baobao/1.0/prd/index.php and answers
 * with what it kept. Start: java -cp target/classes stats.StatisServer [port], then pass
 * -Dadv.statis.url=http://127.0.0.1:PORT/baobao/1.0/prd/index.php to the app (README).
 */
public class StatisServer {
    public static final String PATH = "/baobao/1.0/prd/index.php";
    public final List<Map<String, String>> posts = Collections.synchronizedList(new ArrayList<>());
    private final HttpServer server;

    public StatisServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, exchange -> {
            Map<String, String> form = new LinkedHashMap<>();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : body.split("&")) {
                String[] keyValue = pair.split("=", 2);
                if (keyValue.length == 2) {
                    form.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8), URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8));
                }
            }
            posts.add(form);
            System.out.println("StatisServer kept " + form);
            byte[] answer = form.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18089;
        new StatisServer(port);
        System.out.println("StatisServer on http://127.0.0.1:" + port + PATH);
    }
}
