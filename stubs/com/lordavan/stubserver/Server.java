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
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Starts the stand-in on localhost, from the project folder (where it reads data.json). From the
 * command line: {@code mvn -q compile exec:java -Dexec.mainClass=com.lordavan.stubserver.Server}
 * (port 8089); from a test: {@code Server server = Server.start(8089); ... server.stop();}. State
 * lives in memory, so every start begins from data.json again.
 */
public class Server {

    public static final int DEFAULT_PORT = 8089;

    /** Last SMS code sent to each phone, across running instances. */
    private static final Map<String, String> sLastCodes = new ConcurrentHashMap<>();

    private final HttpServer mHttpServer;
    private final ExecutorService mExecutor;
    private final LinkedInStandIn mLinkedIn;
    private final TwitterStandIn mTwitter;
    private final RestApi mApi;

    private Server(int port) throws IOException {
        ConfData data = ConfData.load();
        mLinkedIn = new LinkedInStandIn(data.linkedInPerson());
        mTwitter = new TwitterStandIn(data);
        mApi = new RestApi(data, mLinkedIn);
        mHttpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mExecutor = Executors.newCachedThreadPool();
        mHttpServer.setExecutor(mExecutor);
        mHttpServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                dispatch(exchange);
            }
        });
    }

    public static void main(String[] args) throws IOException {
        start(DEFAULT_PORT);
        System.out.println("Stand-in server listening on http://localhost:" + DEFAULT_PORT + "/");
    }

    /** Starts a server on localhost:port. */
    public static Server start(int port) throws IOException {
        Server server = new Server(port);
        server.mHttpServer.start();
        return server;
    }

    public void stop() {
        mHttpServer.stop(0);
        mExecutor.shutdownNow();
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
        Request request = new Request(exchange);
        try {
            if (request.path.startsWith("/twitter/")) {
                mTwitter.handle(request);
            } else if (request.path.startsWith("/linkedin/")) {
                mLinkedIn.handle(request);
            } else {
                mApi.handle(request);
            }
        } catch (RuntimeException e) {
            System.err.println("Stand-in server error on " + exchange.getRequestURI());
            e.printStackTrace();
            request.sendText(500, "text/plain", "Server error: " + e);
        }
    }
}
