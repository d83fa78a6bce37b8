/*
 * Stub server: stands in for the vendor's update server (UpdateQuery's service.axd query and the
 * signature database files its answer points to) and for the tip-of-the-day server (the
 * TipOfDay_<LANG>.xml files the tips client reads). It listens on 127.0.0.1 only. The app keeps its
 * http URLs and reaches it through the JVM's proxy settings
 * (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so requests arrive with absolute URIs and are
 * matched on their path.
 *
 * The update answer is computed from the databases it holds: one per signature list update-N.txt in
 * the signature folder, built by DatabaseBuilder as version N.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer implements HttpHandler {

    private static final String PRODUCT = "VFANP3";
    private static final String UPDATES_PATH = "/enterprise/updates/";

    private final int port;
    private final File tips;
    /** Database version -> file bytes. */
    private final TreeMap<Integer, byte[]> databases = new TreeMap<Integer, byte[]>();
    /** Database version -> time of its signature list, in seconds. */
    private final TreeMap<Integer, Long> timestamps = new TreeMap<Integer, Long>();
    private HttpServer server;

    /** Test hooks: answer with a line changed after its checksum / serve a changed database file. */
    public volatile boolean tamperAnswer;
    public volatile boolean tamperFile;

    public StubServer(int port, File signatures, File tips) throws IOException {
        this.port = port;
        this.tips = tips;
        Pattern name = Pattern.compile("update-(\\d+)\\.txt");
        File[] lists = signatures.listFiles();
        for (int i = 0; lists != null && i < lists.length; i++) {
            Matcher m = name.matcher(lists[i].getName());
            if (m.matches()) {
                int version = Integer.parseInt(m.group(1));
                databases.put(version, DatabaseBuilder.build(Files.readAllLines(lists[i].toPath()), version));
                timestamps.put(version, lists[i].lastModified() / 1000);
            }
        }
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        byte[] body = null;
        if (path.endsWith("/service.axd")) {
            body = answer(exchange.getRequestHeaders().getFirst("Host")).getBytes("UTF-8");
        } else if (path.startsWith(UPDATES_PATH) && name.matches("\\d+")
                && databases.containsKey(Integer.valueOf(name))) {
            body = databases.get(Integer.valueOf(name)).clone();
            if (tamperFile) {
                body[body.length - 1] ^= 1;
            }
        } else if (name.matches("TipOfDay_[A-Z]+\\.xml") && new File(tips, name).isFile()) {
            body = Files.readAllBytes(new File(tips, name).toPath());
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
        exchange.close();
    }

    /**
     * The lines UpdateResponse.parseUpdateResponse reads: checksum, product name, version, base URL,
     * update count, then per update its version, file size, MD5, timestamp, critical and recommended.
     */
    private String answer(String host) throws IOException {
        String baseUrl = "http://" + host + UPDATES_PATH;
        StringBuilder lines = new StringBuilder();
        StringBuilder check = new StringBuilder();
        int latest = databases.isEmpty() ? 0 : databases.lastKey();
        lines.append(PRODUCT).append('\n').append(latest).append('\n');
        check.append(PRODUCT).append(latest);
        lines.append(baseUrl).append('\n').append(databases.size()).append('\n');
        if (!databases.isEmpty()) {
            check.append(baseUrl).append(databases.size());
        }
        for (Map.Entry<Integer, byte[]> db : databases.entrySet()) {
            String entry = db.getKey() + "\n" + db.getValue().length + "\n" + md5Hex(db.getValue())
                    + "\n" + timestamps.get(db.getKey()) + "\n0\n1\n";
            lines.append(entry);
            check.append(entry.replace("\n", ""));
        }
        String checksum = md5Hex(md5(check.toString().toLowerCase(Locale.US).getBytes("UTF-8")));
        String answer = checksum + "\n" + lines;
        if (tamperAnswer && !databases.isEmpty()) {
            // one more byte in the newest database's size line
            int size = databases.lastEntry().getValue().length;
            answer = answer.replace("\n" + size + "\n", "\n" + (size + 1) + "\n");
        }
        return answer;
    }

    private static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5Hex(byte[] data) {
        StringBuilder hex = new StringBuilder();
        for (byte b : md5(data)) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    /** Args: PORT [SIGNATURE_FOLDER [TIPS_FOLDER]], folders default to stubs/signatures and stubs/tips. */
    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        File signatures = new File(args.length > 1 ? args[1] : "stubs/signatures");
        File tips = new File(args.length > 2 ? args[2] : "stubs/tips");
        StubServer stub = new StubServer(port, signatures, tips);
        stub.start();
        System.out.println("Stub update and tips server on 127.0.0.1:" + port + " with database versions "
                + stub.databases.keySet() + "; run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + port);
    }
}
