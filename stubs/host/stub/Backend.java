/*
 * Stand-in for the app's PHP backend, which can't be had here: a small HTTP server on loopback (the
 * JDK's own) that keeps users (seeded from stubs/users.txt), reports and pictures in memory, answers
 * the four endpoints that the screens post to, and prints one line for each change it stores.
 * The app's fixed URLs stay as they are: use() points the JVM's HTTP proxy at this server.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Backend {
    /** A stored row: its fields, and the decoded picture where it has one. */
    public static class Row {
        public final Map<String, String> fields = new ConcurrentHashMap<>();
        public byte[] picture;
    }

    public final Map<String, Row> users = new ConcurrentHashMap<>();
    public final Map<String, Row> reports = new ConcurrentHashMap<>();
    public final List<Row> pictures = new CopyOnWriteArrayList<>();
    private final HttpServer server;
    private int lastReport;

    public Backend() throws IOException {
        List<String> lines = Files.readAllLines(Paths.get("stubs/users.txt"));
        String[] names = lines.get(0).split("\t");
        for (String line : lines.subList(1, lines.size())) {
            Row user = new Row();
            String[] values = line.split("\t");
            for (int i = 0; i < names.length; i++) {
                user.fields.put(names[i], values[i]);
            }
            users.put(user.fields.get("id_user"), user);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Sends every plain-HTTP request of this JVM, the app's too, to this server. */
    public Backend use() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
        JSONObject answer;
        switch (exchange.getRequestURI().getPath()) {
            case "/user/privasi/ubahdata.php":
                answer = ubahData(form);
                break;
            case "/simadu/user/laporan/laporkan.php":
                answer = laporkan(form);
                break;
            case "/simadu/user/laporan/ubahlaporan.php":
                answer = ubahLaporan(form);
                break;
            case "/user/laporan/tambahgambar.php":
                answer = tambahGambar(form);
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject ubahData(Map<String, String> form) {
        Row user = users.get(String.valueOf(form.get("id_user")));
        if (user == null) {
            return new JSONObject(Map.of("message", "User tidak ditemukan !"));
        }
        copy(form, user, "nomor", "nama_user", "jk", "alamat");
        System.out.println("backend: user " + user.fields.get("id_user") + " changed: " + user.fields);
        Map<String, String> answer = new HashMap<>(user.fields);
        answer.put("message", "Ubah data berhasil !");
        return new JSONObject(answer);
    }

    private synchronized JSONObject laporkan(Map<String, String> form) {
        if (!users.containsKey(String.valueOf(form.get("id_user")))) {
            return new JSONObject(Map.of("success", "0"));
        }
        Row report = new Row();
        copy(form, report, "id_user", "id_komisi", "judul", "alamat", "lat", "lng", "deskripsi");
        report.fields.put("id_laporan", String.valueOf(++lastReport));
        report.fields.put("waktu", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        report.fields.put("akses", "0");
        report.picture = decode(form.get("gambar"));
        reports.put(report.fields.get("id_laporan"), report);
        System.out.println("backend: report " + lastReport + " stored, awaiting approval: " + report.fields
                + (report.picture == null ? "" : ", picture of " + report.picture.length + " bytes"));
        return new JSONObject(Map.of("success", "1"));
    }

    private JSONObject ubahLaporan(Map<String, String> form) {
        Row report = reports.get(String.valueOf(form.get("id_laporan")));
        if (report == null) {
            return new JSONObject(Map.of("message", "Laporan tidak ditemukan !"));
        }
        copy(form, report, "id_komisi", "judul", "alamat", "lat", "lng", "deskripsi");
        System.out.println("backend: report " + report.fields.get("id_laporan") + " changed: " + report.fields);
        return new JSONObject(Map.of("message", "Update berhasil !"));
    }

    private JSONObject tambahGambar(Map<String, String> form) {
        if (!reports.containsKey(String.valueOf(form.get("id_laporan")))) {
            return new JSONObject(Map.of("message", "Laporan tidak ditemukan !"));
        }
        Row picture = new Row();
        copy(form, picture, "id_laporan", "id_user", "deskripsi");
        picture.picture = decode(form.get("gambar"));
        pictures.add(picture);
        System.out.println("backend: picture of " + picture.picture.length + " bytes added to report "
                + picture.fields.get("id_laporan") + ": " + picture.fields);
        return new JSONObject(Map.of("message", "Posting berhasil !"));
    }

    private static void copy(Map<String, String> form, Row row, String... names) {
        for (String name : names) {
            if (form.containsKey(name)) {
                row.fields.put(name, form.get(name));
            }
        }
    }

    private static byte[] decode(String base64) {
        return base64 == null || base64.equals("-") ? null : Base64.getMimeDecoder().decode(base64);
    }
}
