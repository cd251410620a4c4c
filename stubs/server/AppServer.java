/*
 * Stand-in for the app's server and shop, run on this machine:
 *
 *   java stubs/server/AppServer.java [port] [records file]      (defaults: 8642, target/server/records.txt)
 *
 * POST .../api.php       action=register  answers "OK:<id>", a new id for each registration
 *                        action=ping      records the device's status line, answers "OK"
 *                        action=feedback  records the report (a crash report), answers "OK"
 * POST .../purchase.php  cmd=register     records the purchase token, answers "OK"
 *                        cmd=verify       answers "OK" for a registered token, "UNKNOWN" for any other
 *
 * Each request becomes one line of the records file: what was asked, its parameters as key=value
 * (newlines written as \n) and the answer, separated by tabs. A restarted server reads its ids and
 * tokens back from that file. The app is pointed here with -Dserver.url=http://127.0.0.1:<port>/s/.
 */

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class AppServer {
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8642;
        Path records = Paths.get(args.length > 1 ? args[1] : "target/server/records.txt").toAbsolutePath();
        Files.createDirectories(records.getParent());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            Map<String, String> params = new TreeMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            String what = exchange.getRequestURI().getPath().endsWith("purchase.php")
                    ? "shop-" + params.get("cmd") : String.valueOf(params.get("action"));
            byte[] body = answer(what, params, records).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.out.println("AppServer on http://127.0.0.1:" + port + "/s/ recording to " + records);
    }

    static synchronized String answer(String what, Map<String, String> params, Path records) throws IOException {
        List<String[]> earlier = new ArrayList<>();
        if (Files.exists(records)) {
            for (String line : Files.readAllLines(records)) {
                earlier.add(line.split("\t"));
            }
        }
        String answer;
        switch (what) {
            case "register":
                answer = "OK:" + (earlier.stream().filter(r -> r[0].equals("register")).count() + 1);
                break;
            case "shop-verify":
                String token = "purchToken=" + params.get("purchToken");
                answer = earlier.stream().anyMatch(r -> r[0].equals("shop-register") && List.of(r).contains(token))
                        ? "OK" : "UNKNOWN";
                break;
            case "ping":
            case "feedback":
            case "shop-register":
                answer = "OK";
                break;
            default:
                answer = "ERROR: unknown request " + what;
        }
        StringBuilder line = new StringBuilder(what);
        params.forEach((key, value) -> line.append('\t').append(key).append('=').append(value.replace("\n", "\\n").replace("\t", " ")));
        line.append("\tanswer=").append(answer).append('\n');
        Files.writeString(records, line, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        return answer;
    }
}
