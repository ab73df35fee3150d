/*
 * Stand-in for the app's PHP back end (the api/*.php scripts), for runs and tests on this machine.
 * Start: java stubs/ApiServer.java PORT stubs/data.txt
 * Loads the seed file into memory and answers form POSTs at any path ending in the scripts' names;
 * changes (passwords, deletions) last until the process ends.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiServer {
    /** surveyor id to password */
    private static final Map<String, String> passwords = new HashMap<>();
    /** {kind, id, surveyor, desa, responden, status}, kind "ppkbd" or "tpk" */
    private static final List<String[]> entries = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        for (String line : Files.readAllLines(Paths.get(args[1]), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            if (f[0].equals("surveyor")) passwords.put(f[1], f[2]);
            else entries.add(f);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", ApiServer::handle);
        server.start();
        System.out.println("ApiServer on http://127.0.0.1:" + args[0] + "/");
    }

    private static synchronized void handle(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String path = ex.getRequestURI().getPath();
        String id = form.getOrDefault("id", "");
        String body;
        int code = 200;
        if (path.endsWith("api/passupdate.php")) {
            body = passUpdate(id, form.getOrDefault("passlama", ""), form.getOrDefault("passbaru", ""));
        } else if (path.endsWith("api/hapus-ppkbd.php") || path.endsWith("api/hapus-tpk.php")) {
            body = hapus(path.endsWith("api/hapus-ppkbd.php") ? "ppkbd" : "tpk", id);
        } else if (path.endsWith("api/list-ppkbd.php") || path.endsWith("api/list-tpk.php")) {
            body = list(path.endsWith("api/list-ppkbd.php") ? "ppkbd" : "tpk", id);
        } else {
            body = "not found";
            code = 404;
        }
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static String passUpdate(String id, String passlama, String passbaru) {
        if (!passwords.containsKey(id)) return "4";
        if (!passwords.get(id).equals(passlama)) return "3";
        if (passbaru.isEmpty()) return "2";
        passwords.put(id, passbaru);
        return "1";
    }

    private static String hapus(String kind, String id) {
        for (String[] e : entries) {
            if (e[0].equals(kind) && e[1].equals(id)) {
                if (e[5].equals("1")) return "3";
                entries.remove(e);
                return "1";
            }
        }
        return "2";
    }

    private static String list(String kind, String surveyor) {
        StringBuilder sb = new StringBuilder();
        for (String[] e : entries) {
            if (e[0].equals(kind) && e[2].equals(surveyor)) {
                sb.append(e[1]).append('|').append(e[3]).append('|').append(e[4]).append('|').append(e[5]).append('\n');
            }
        }
        return sb.toString();
    }
}
