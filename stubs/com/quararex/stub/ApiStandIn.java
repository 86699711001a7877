/*
 * Stand-in for the app's API servers: every `.example` host that the app, the chat SDK, the bonus SDK
 * (RestClient_), the payment SDK and GBao call (https://api.mobile.example and the others in HOSTS).
 * Those servers can't be had here; this plain JDK server (com.sun.net.httpserver) serves HTTP and
 * HTTPS on this machine and answers each request only with what the run gave it for that method and
 * path. A path it was given nothing for gets HTTP 404 with a plain-text body, never an invented answer.
 *
 * Pointing (no URL in the code changes): the run's JVM gets
 *   -Djdk.net.hosts.file=<hosts>             written by setUp()/start(): every host in HOSTS -> bind address
 *   -Djavax.net.ssl.trustStore=<p12>         made by keytool (setUp()/start() if missing); the server
 *   -Djavax.net.ssl.trustStorePassword=changeit   serves its key and the JVM trusts its certificate
 *   -Djavax.net.ssl.trustStoreType=PKCS12
 * Answers: files under a folder (-Dapistandin.dir or the constructor), looked up as
 * <dir>/<METHOD>/<path>, <dir>/<METHOD>/<path>.json, <dir>/<path>, <dir>/<path>.json (path without
 * query; a path ending in "/" reads "index"), or given(...) in code, which wins over files. Calls
 * that share a path and differ by their method= parameter (ServiceApi's, in the query; or a form
 * body's) are first looked up the same way under <path>/<method>: given(METHOD, "<path>/<method>",
 * ...), then <dir>/<METHOD>/<path>/<method>.json, <dir>/<path>/<method>.json; else by path alone.
 * Binding: 127.0.0.1 ports 80 and 443 (-Dapistandin.address, -Dapistandin.http.port,
 * -Dapistandin.https.port). When the default address is taken (another run holds it), the next of
 * 127.0.0.2..127.0.0.9 is used and the hosts file is rewritten to it.
 */
package com.quararex.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Each exchange on either server goes through answer(), which records a Request and wakes
 * awaitRequest() before any reply is chosen, so a request that gets the 404 still counts as
 * arrived. find() looks for a reply in this order: a given() entry for the exact method, then one
 * given for any method ("*"), then the folder. A file from the folder is served with status 200
 * and a type guessed by contentType(). The request list is guarded by the lock, while given
 * answers sit in a ConcurrentHashMap that the server threads read without it. start() does nothing
 * while already running, and stop() drops both servers so that a later start() binds again and
 * rewrites the hosts file.
 */
public class ApiStandIn {

    /** Every host the code names under .example: called ones, then names it only compares against. */
    public static final String[] HOSTS = {
            "api.example", "api.gameplus.example", "api.mobile.example", "api.sdkhost.example",
            "api.service.example", "api.shop.example", "apiandroid.trade-app.example", "app-gateway.example",
            "auth.example", "help.example", "icons.example", "mall.example", "pay.example", "pics.example",
            "qa.api.sdkhost.example", "qb.payhost.example", "report.example", "terms.example",
            "upload.example", "wallet.example", "webauth.example", "www.events-portal.example",
            "www.gamemarket.example", "www.goods-market.example", "www.help-portal.example",
            "www.help.example", "www.mall.example", "www.market.example", "www.portal.example",
            "www.service.example", "www.shop.example", "www.trade-app.example", "www.trade-help.example",
            "www.trade-portal.example", "www.trade-share.example", "www.tradehub.example",
            "www.tradeportal.example", "www.vendor.example",
            "payhost.example", "trade.example", "widgets.example", "vendor-one.example",
            "vendor-two.example", "vendor-three.example", "vendor-four.example", "vendor-five.example"};
    public static final String PASSWORD = "changeit";
    private static final String ALIAS = "apistandin";

    /** One request as it arrived. */
    public static final class Request {
        public final String scheme, method, host, path, query;
        public final Map<String, List<String>> headers;
        public final byte[] bodyBytes;
        public final String body;

        Request(String scheme, String method, String host, String path, String query,
                Map<String, List<String>> headers, byte[] bodyBytes) {
            this.scheme = scheme;
            this.method = method;
            this.host = host;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.bodyBytes = bodyBytes;
            this.body = new String(bodyBytes, UTF8);
        }

        public String header(String name) {
            List<String> v = headers.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        /** First value of a query field, else of a form-encoded body field; URL-decoded. */
        public String param(String name) {
            String v = field(query, name);
            String type = header("Content-Type");
            if (v == null && type != null && type.startsWith("application/x-www-form-urlencoded")) {
                v = field(body, name);
            }
            return v;
        }

        private static String field(String encoded, String name) {
            if (encoded == null) return null;
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                if (decode(key).equals(name)) return eq < 0 ? "" : decode(pair.substring(eq + 1));
            }
            return null;
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }

        @Override
        public String toString() {
            return method + " " + scheme + "://" + host + path + (query == null ? "" : "?" + query);
        }
    }

    private static final java.nio.charset.Charset UTF8 = java.nio.charset.Charset.forName("UTF-8");

    private final File dir;
    private final Map<String, Object[]> given = new ConcurrentHashMap<String, Object[]>();
    private final List<Request> requests = new ArrayList<Request>();
    private final ReentrantLock lock = new ReentrantLock();
    private final Condition arrived = lock.newCondition();
    private HttpServer http;
    private HttpsServer https;
    private ExecutorService executor;

    /** Answers from the folder named by -Dapistandin.dir (none if unset) and from given(...). */
    public ApiStandIn() {
        this(System.getProperty("apistandin.dir") == null ? null : new File(System.getProperty("apistandin.dir")));
    }

    public ApiStandIn(File dir) {
        this.dir = dir;
    }

    public static ApiStandIn start(File dir) throws IOException {
        return new ApiStandIn(dir).start();
    }

    /** Sets the answer for method (null or "*" for any) and path (no query). */
    public ApiStandIn given(String method, String path, String body) {
        return given(method, path, 200, body);
    }

    public ApiStandIn given(String method, String path, int status, String body) {
        given.put(key(method, path), new Object[]{status, contentType(path, body), body.getBytes(UTF8)});
        return this;
    }

    /** Answers data inside MhhHttp's envelope {"return_code":0,"return_message":"","data":...}. */
    public ApiStandIn givenData(String method, String path, String dataJson) {
        return given(method, path, envelope(dataJson));
    }

    public static String envelope(String dataJson) {
        return envelope(0, "", dataJson);
    }

    public static String envelope(long code, String message, String dataJson) {
        return "{\"return_code\":" + code + ",\"return_message\":\"" + message.replace("\\", "\\\\").replace("\"", "\\\"")
                + "\",\"data\":" + (dataJson == null ? "null" : dataJson) + "}";
    }

    public List<Request> requests() {
        lock.lock();
        try {
            return new ArrayList<Request>(requests);
        } finally {
            lock.unlock();
        }
    }

    /** The last request for path (any path if null), or null. */
    public Request lastRequest(String path) {
        lock.lock();
        try {
            for (int i = requests.size() - 1; i >= 0; i--) {
                if (path == null || path.equals(requests.get(i).path)) return requests.get(i);
            }
            return null;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Waits up to timeoutMillis of real time for a request for path; returns the last one, or null.
     * (Condition.awaitNanos keeps the clock inside the JDK, where Robolectric's paused clock can't reach.)
     */
    public Request awaitRequest(String path, long timeoutMillis) throws InterruptedException {
        long nanos = TimeUnit.MILLISECONDS.toNanos(timeoutMillis);
        lock.lock();
        try {
            Request r;
            while ((r = lastRequest(path)) == null && nanos > 0) nanos = arrived.awaitNanos(nanos);
            return r;
        } finally {
            lock.unlock();
        }
    }

    public void clear() {
        lock.lock();
        try {
            requests.clear();
        } finally {
            lock.unlock();
        }
        given.clear();
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    public int httpsPort() {
        return https.getAddress().getPort();
    }

    public String address() {
        return http.getAddress().getAddress().getHostAddress();
    }

    public synchronized ApiStandIn start() throws IOException {
        if (http != null) return this;
        File keystore = keystoreFile();
        makeKeystore(keystore);
        SSLContext ssl;
        try {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(new java.io.ByteArrayInputStream(readFile(keystore)), PASSWORD.toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, PASSWORD.toCharArray());
            ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
        } catch (Exception e) {
            throw new IOException("ApiStandIn: can't load " + keystore, e);
        }
        String address = System.getProperty("apistandin.address");
        int httpPort = Integer.getInteger("apistandin.http.port", 80);
        int httpsPort = Integer.getInteger("apistandin.https.port", 443);
        for (int i = 1; http == null; i++) {
            String a = address != null ? address : "127.0.0." + i;
            try {
                http = HttpServer.create(new InetSocketAddress(a, httpPort), 50);
                https = HttpsServer.create(new InetSocketAddress(a, httpsPort), 50);
            } catch (BindException e) {
                if (http != null) http.stop(0);
                http = null;
                if (address != null || i == 9) throw new IOException("ApiStandIn: can't bind " + a + ":" + httpPort + "/" + httpsPort, e);
            }
        }
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "ApiStandIn");
                t.setDaemon(true);
                return t;
            }
        });
        for (final HttpServer server : new HttpServer[]{http, https}) {
            final String scheme = server == https ? "https" : "http";
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange ex) throws IOException {
                    answer(scheme, ex);
                }
            });
            server.setExecutor(executor);
            server.start();
        }
        writeHosts(address());
        return this;
    }

    public synchronized void stop() {
        if (http == null) return;
        http.stop(0);
        https.stop(0);
        executor.shutdownNow();
        http = null;
        https = null;
    }

    private void answer(String scheme, HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod().toUpperCase();
            String path = ex.getRequestURI().getPath();
            Map<String, List<String>> headers = new TreeMap<String, List<String>>(String.CASE_INSENSITIVE_ORDER);
            headers.putAll(ex.getRequestHeaders());
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host != null && host.lastIndexOf(':') > host.lastIndexOf(']')) host = host.substring(0, host.lastIndexOf(':'));
            Request r = new Request(scheme, method, host, path, ex.getRequestURI().getRawQuery(),
                    Collections.unmodifiableMap(headers), read(ex.getRequestBody()));
            lock.lock();
            try {
                requests.add(r);
                arrived.signalAll();
            } finally {
                lock.unlock();
            }
            Object[] reply = r.param("method") == null ? null : find(method, path + "/" + r.param("method"));
            if (reply == null) reply = find(method, path);
            if (reply == null) {
                reply = new Object[]{404, "text/plain; charset=utf-8",
                        ("ApiStandIn: no answer given for " + method + " " + path + "\n").getBytes(UTF8)};
            }
            byte[] body = (byte[]) reply[2];
            ex.getResponseHeaders().set("Content-Type", (String) reply[1]);
            boolean none = method.equals("HEAD") || body.length == 0;
            ex.sendResponseHeaders((Integer) reply[0], none ? -1 : body.length);
            if (!none) {
                OutputStream out = ex.getResponseBody();
                out.write(body);
                out.close();
            }
        } finally {
            ex.close();
        }
    }

    private Object[] find(String method, String path) throws IOException {
        Object[] reply = given.get(key(method, path));
        if (reply == null) reply = given.get(key(null, path));
        if (reply != null || dir == null) return reply;
        String p = path.endsWith("/") ? path + "index" : path;
        for (String name : new String[]{method + p, method + p + ".json", p, p + ".json"}) {
            File f = new File(dir, name);
            if (f.isFile()) {
                byte[] bytes = readFile(f);
                return new Object[]{200, contentType(f.getName(), new String(bytes, UTF8)), bytes};
            }
        }
        return null;
    }

    private static String key(String method, String path) {
        return (method == null ? "*" : method.toUpperCase()) + " " + path;
    }

    private static String contentType(String name, String body) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".webp")) return "image/webp";
        if (n.endsWith(".html") || n.endsWith(".htm")) return "text/html; charset=utf-8";
        String b = body.trim();
        if (n.endsWith(".json") || b.startsWith("{") || b.startsWith("[")) return "application/json; charset=utf-8";
        return "text/plain; charset=utf-8";
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static byte[] readFile(File f) throws IOException {
        InputStream in = new FileInputStream(f);
        try {
            return read(in);
        } finally {
            in.close();
        }
    }

    /** The keystore the server serves from: -Dapistandin.keystore, else the JVM's trust store. */
    private static File keystoreFile() {
        String p = System.getProperty("apistandin.keystore", System.getProperty("javax.net.ssl.trustStore"));
        return new File(p != null ? p : "target/apistandin/apistandin.p12");
    }

    /**
     * Makes the keystore with keytool if it is missing (self-signed, a SubjectAlternativeName for each
     * host) and writes the hosts file named by -Djdk.net.hosts.file, mapping HOSTS to 127.0.0.1 (start()
     * rewrites it to the address it binds). The same PKCS12 file is the trust store: the JDK trusts
     * its certificate.
     */
    public static void setUp() throws IOException {
        makeKeystore(keystoreFile());
        writeHosts("127.0.0.1");
    }

    private static void makeKeystore(File keystore) throws IOException {
        if (!keystore.isFile()) {
            keystore.getAbsoluteFile().getParentFile().mkdirs();
            StringBuilder san = new StringBuilder("SAN=dns:localhost,ip:127.0.0.1");
            for (String h : HOSTS) san.append(",dns:").append(h);
            ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin"
                    + File.separator + "keytool", "-genkeypair", "-alias", ALIAS, "-keyalg", "RSA", "-keysize",
                    "2048", "-validity", "3650", "-dname", "CN=api.mobile.example, O=ApiStandIn", "-ext",
                    san.toString(), "-storetype", "PKCS12", "-keystore", keystore.getPath(), "-storepass",
                    PASSWORD, "-keypass", PASSWORD, "-noprompt");
            pb.redirectErrorStream(true);
            Process p = pb.start();
            String out = new String(read(p.getInputStream()), UTF8);
            try {
                if (p.waitFor() != 0) throw new IOException("ApiStandIn: keytool failed: " + out);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        }
    }

    private static void writeHosts(String address) throws IOException {
        String hostsFile = System.getProperty("jdk.net.hosts.file");
        if (hostsFile == null) return;
        StringBuilder hosts = new StringBuilder("# written by com.quararex.stub.ApiStandIn\n127.0.0.1 localhost\n");
        String self = System.getenv("HOSTNAME");
        File etc = new File("/etc/hostname");
        if (self == null && etc.isFile()) self = new String(readFile(etc), UTF8).trim();
        if (self != null && !self.isEmpty()) hosts.append("127.0.0.1 ").append(self).append('\n');
        for (String h : HOSTS) hosts.append(address).append(' ').append(h).append('\n');
        File f = new File(hostsFile);
        f.getAbsoluteFile().getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(f);
        try {
            out.write(hosts.toString().getBytes(UTF8));
        } finally {
            out.close();
        }
    }

    /**
     * java com.quararex.stub.ApiStandIn --setup   makes the keystore and the hosts file, then ends;
     * java com.quararex.stub.ApiStandIn [dir]     serves dir (or -Dapistandin.dir) until the JVM ends.
     */
    public static void main(String[] args) throws Exception {
        if (args.length > 0 && args[0].equals("--setup")) {
            setUp();
            return;
        }
        final ApiStandIn s = args.length > 0 ? new ApiStandIn(new File(args[0])) : new ApiStandIn();
        s.start();
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                s.stop();
            }
        });
        System.out.println("ApiStandIn: http://" + s.address() + ":" + s.httpPort() + " https://" + s.address()
                + ":" + s.httpsPort() + " answers from " + s.dir);
        Thread.currentThread().join();
    }
}
