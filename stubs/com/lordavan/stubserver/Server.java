// Stand-in for the app's servers (not served): one small program on this machine that answers
// as the app's own REST server (accounts, conferences, schedules, notes, messages, news, the
// conference packages; RestApi), Twitter (/twitter/, TwitterStandIn) and LinkedIn sign-in
// (/linkedin/, LinkedInStandIn). Its data file is data.json in this folder.
package com.lordavan.stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Starts the stand-in on localhost. From the command line:
 * {@code java -cp target/classes:<gson jar> com.lordavan.stubserver.Server [port]} (default 8089);
 * from a test: {@code Server server = Server.start(8089); ... server.stop();}. State lives in
 * memory, so every start begins from data.json again.
 */
public class Server {

    public static final int DEFAULT_PORT = 8089;

    /** Last SMS code sent to each phone, across running instances. */
    private static final Map<String, String> sLastCodes = new ConcurrentHashMap<>();

    private final HttpServer mHttpServer;
    private final ExecutorService mExecutor;
    private final int mPort;
    private final ConfData mData;
    private final LinkedInStandIn mLinkedIn;
    private final TwitterStandIn mTwitter;
    private final RestApi mApi;

    private Server(int port) throws IOException {
        mData = ConfData.load();
        mLinkedIn = new LinkedInStandIn(mData.linkedInPerson());
        mTwitter = new TwitterStandIn(mData);
        mApi = new RestApi(mData, mLinkedIn);
        mHttpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mExecutor = Executors.newCachedThreadPool();
        mHttpServer.setExecutor(mExecutor);
        mHttpServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                dispatch(exchange);
            }
        });
        mPort = mHttpServer.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        Server server = start(port);
        System.out.println("Stand-in server listening on http://localhost:" + server.getPort() + "/");
    }

    /** Starts a server on localhost:port (0 picks a free port). */
    public static Server start(int port) throws IOException {
        Server server = new Server(port);
        server.mHttpServer.start();
        return server;
    }

    public void stop() {
        mHttpServer.stop(0);
        mExecutor.shutdownNow();
    }

    public int getPort() {
        return mPort;
    }

    /**
     * The last SMS code sent to phone by captcha, or null; what a user would read on the phone.
     */
    public static String lastCode(String phone) {
        return sLastCodes.get(phone);
    }

    static void smsSent(String phone, String code) {
        sLastCodes.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
    }

    /** The LinkedIn member whom the next sign-ins authorize. */
    public void setLinkedInPerson(String id, String firstName, String lastName, String email) {
        JsonObject person = new JsonObject();
        person.addProperty("id", id);
        person.addProperty("first-name", firstName);
        person.addProperty("last-name", lastName);
        person.addProperty("email-address", email);
        mLinkedIn.setPerson(person);
    }

    /**
     * Publishes a new version of a conference's data, as its organiser would; getVersion then
     * answers it and the package carries it.
     */
    public void setConferenceVersion(String confId, int version) {
        mApi.setVersion(confId, version);
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Request request = null;
        try {
            request = new Request(exchange);
            String path = request.path;
            if (path.startsWith("/twitter/")) {
                mTwitter.handle(request);
            } else if (path.startsWith("/linkedin/")) {
                mLinkedIn.handle(request);
            } else {
                mApi.handle(request);
            }
        } catch (Exception e) {
            StringWriter trace = new StringWriter();
            e.printStackTrace(new PrintWriter(trace));
            System.err.println("Stand-in server error on " + exchange.getRequestURI() + ": " + trace);
            JsonObject json = new JsonObject();
            json.addProperty("code", 500);
            json.addProperty("msg", "Server error: " + e);
            json.addProperty("total", 0);
            if (request != null) {
                request.sendJson(500, json);
            } else {
                exchange.sendResponseHeaders(500, -1);
                exchange.close();
            }
        }
    }
}
