// Stand-in for the project's web site (photoframes.example, framestore.example, frames.example; not
// served here): its JSON answers, computed from the data files in this folder, over http and https.
// Run from the repo root: java stubs/site/SiteServer.java [site folder, default stubs/site]
// Ports 80 and 443 on 127.0.0.1, overridden by -Dsite.http.port=N -Dsite.https.port=N.
// Clients: -Djdk.net.hosts.file=stubs/site/hosts -Djavax.net.ssl.trustStore=stubs/site/truststore.p12
// -Djavax.net.ssl.trustStorePassword=thortsite -Djavax.net.ssl.trustStoreType=PKCS12. The stores were made with:
//   keytool -genkeypair -alias site -keyalg RSA -keysize 2048 -validity 36500 -dname CN=framestore.example
//     -ext SAN=dns:framestore.example,dns:photoframes.example,dns:frames.example,dns:localhost
//     -storetype PKCS12 -keystore stubs/site/site.p12 -storepass thortsite
//   keytool -exportcert -rfc -alias site -keystore stubs/site/site.p12 -storepass thortsite -file /tmp/site.pem
//   keytool -importcert -noprompt -alias site -file /tmp/site.pem -storetype PKCS12
//     -keystore stubs/site/truststore.p12 -storepass thortsite

import com.sun.net.httpserver.*;

import java.io.*;
import java.math.BigDecimal;
import java.net.*;
import java.nio.file.*;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.stream.Stream;
import java.util.zip.*;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;

public class SiteServer {
    static final String JSON = "application/json; charset=utf-8";
    static Path site;

    public static void main(String[] args) throws Exception {
        site = Paths.get(args.length > 0 ? args[0] : "stubs/site");
        System.setProperty("javax.net.ssl.keyStore", site.resolve("site.p12").toString());
        System.setProperty("javax.net.ssl.keyStorePassword", "thortsite");
        System.setProperty("javax.net.ssl.keyStoreType", "PKCS12");
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("site.http.port", 80)), 50);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("site.https.port", 443)), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        for (HttpServer server : List.of(http, https)) {
            server.createContext("/", SiteServer::handle);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        System.out.println("Site stand-in: http " + http.getAddress() + ", https " + https.getAddress() + ", data " + site);
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(), name = path.replaceFirst("^/wp-content/files_mf/", "");
            Map<String, String> q = new HashMap<>();
            for (String pair : Objects.toString(ex.getRequestURI().getRawQuery(), "").split("&")) {
                String[] kv = pair.split("=", 2);
                q.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
            }
            boolean filesMf = !name.equals(path) && name.matches("\\w[\\w.-]*");
            Path pack = site.resolve("packs").resolve(name.replaceFirst("\\.zip$", "")), file = filesMf ? findFile(name) : null;
            if (path.equals("/") && q.containsKey("json")) {
                List<Object> posts = posts();
                String s = q.getOrDefault("s", "").toLowerCase(Locale.ROOT);
                posts.removeIf(p -> !(text(p, "title").contains(s) || text(p, "content").contains(s)));
                send(ex, 200, JSON, ("{\"status\":\"ok\",\"count\":" + posts.size() + ",\"posts\":" + json(posts) + "}").getBytes(UTF_8));
            } else if (path.matches("/(slide-show|store-slide)/") && q.containsKey("json")) {
                String page = Files.readString(site.resolve(path.substring(1, path.length() - 1) + ".json"));
                send(ex, 200, JSON, ("{\"status\":\"ok\",\"page\":" + page.trim() + "}").getBytes(UTF_8));
            } else if (filesMf && name.endsWith(".zip") && Files.isDirectory(pack)) {
                send(ex, 200, type(name), zip(pack));
            } else if (file != null) {
                send(ex, 200, type(name), Files.readAllBytes(file));
            } else {
                send(ex, 404, "text/plain", "Not found".getBytes(UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", "Server error".getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    /** The posts of posts.json; one without "date" gets the last-modified time of its pack folder (tag 0's title). */
    @SuppressWarnings("unchecked")
    static List<Object> posts() throws IOException {
        List<Object> posts = (List<Object>) new Parser(Files.readString(site.resolve("posts.json"))).value();
        for (Object o : posts) {
            Map<String, Object> post = (Map<String, Object>) o;
            if (!post.containsKey("date")) {
                String pack = (String) ((Map<String, Object>) ((List<Object>) post.get("tags")).get(0)).get("title");
                long time = site.resolve("packs").resolve(pack).toFile().lastModified();
                post.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time)));
            }
        }
        return posts;
    }

    static String text(Object post, String key) {
        return String.valueOf(((Map<?, ?>) post).get(key)).toLowerCase(Locale.ROOT);
    }

    /** A file of files/ or of any pack folder, or null. */
    static Path findFile(String name) throws IOException {
        try (Stream<Path> dirs = Stream.concat(Stream.of(site.resolve("files")), Files.list(site.resolve("packs")))) {
            return dirs.map(d -> d.resolve(name)).filter(Files::isRegularFile).findFirst().orElse(null);
        }
    }

    /** A flat zip of every file in the pack folder. */
    static byte[] zip(Path pack) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes); Stream<Path> files = Files.list(pack)) {
            for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile).sorted()::iterator) {
                zip.putNextEntry(new ZipEntry(f.getFileName().toString()));
                Files.copy(f, zip);
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    static String type(String name) {
        return Map.of("png", "image/png", "jpg", "image/jpeg", "jpeg", "image/jpeg", "zip", "application/zip",
                "txt", "text/plain; charset=utf-8").getOrDefault(
                name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT), "application/octet-stream");
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    static String json(Object o) {
        if (o instanceof String) return "\"" + ((String) o).replace("\\", "\\\\").replace("\"", "\\\"")
                .replace("\n", "\\n").replace("\r", "\\r").replace("\t", "\\t") + "\"";
        if (!(o instanceof Map || o instanceof List)) return String.valueOf(o);
        StringJoiner j = new StringJoiner(",", o instanceof Map ? "{" : "[", o instanceof Map ? "}" : "]");
        if (o instanceof Map) for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) j.add(json(e.getKey()) + ":" + json(e.getValue()));
        else for (Object v : (List<?>) o) j.add(json(v));
        return j.toString();
    }

    /** A small JSON reader: objects (LinkedHashMap), arrays (ArrayList), strings, numbers (BigDecimal), booleans, null. */
    static class Parser {
        final String s;
        int i;

        Parser(String s) { this.s = s; }

        Object value() {
            ws();
            char c = s.charAt(i);
            if (c == '"') return string();
            if (c == '{' || c == '[') {
                Map<String, Object> map = new LinkedHashMap<>();
                List<Object> list = new ArrayList<>();
                // each turn reads one member (key, ':' and value) or element, then skips the ',' after it
                for (i++, ws(); s.charAt(i) != '}' && s.charAt(i) != ']'; ws(), i += s.charAt(i) == ',' ? 1 : 0, ws()) {
                    if (c == '{') { String key = string(); ws(); i++; map.put(key, value()); } else list.add(value());
                }
                i++;
                return c == '{' ? map : list;
            }
            int start = i;
            while (i < s.length() && ",]} \t\r\n".indexOf(s.charAt(i)) < 0) i++;
            String word = s.substring(start, i);
            return word.equals("null") ? null : word.matches("true|false") ? (Object) Boolean.valueOf(word) : new BigDecimal(word);
        }

        String string() {
            StringBuilder b = new StringBuilder();
            i++;
            for (char c; (c = s.charAt(i++)) != '"'; b.append(c)) {
                if (c != '\\') continue;
                c = s.charAt(i++);
                if (c == 'u') { c = (char) Integer.parseInt(s.substring(i, i + 4), 16); i += 4; }
                else if ("btnfr".indexOf(c) >= 0) c = "\b\t\n\f\r".charAt("btnfr".indexOf(c));
            }
            return b.toString();
        }

        void ws() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }
    }
}
