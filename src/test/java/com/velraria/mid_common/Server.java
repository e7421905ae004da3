package com.velraria.mid_common;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.SdkServer;

/**
 * The server stand-in, one for the test JVM, with ApiService pointed at it before first use.
 */
public final class Server {
    public static final String APPKEY = "5f3c9a1e7b2d4c68";
    private static SdkServer server;

    public static SdkServer get() {
        if (server == null) {
            try {
                server = new SdkServer(APPKEY, 0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("jao88.host", server.base);
        }
        return server;
    }

    /**
     * Runs body while nothing answers on the server's port, then starts a fresh server there.
     */
    public static void whileDown(Runnable body) throws Exception {
        int port = get().port();
        server.stop();
        try {
            body.run();
        } finally {
            server = new SdkServer(APPKEY, port);
        }
    }

    /**
     * Runs body while a bare server on the same port answers every request with json.
     */
    public static void answering(String json, Runnable body) throws Exception {
        int port = get().port();
        whileDown(() -> {
            HttpServer bare;
            try {
                bare = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            bare.createContext("/", exchange -> {
                byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            });
            bare.start();
            try {
                body.run();
            } finally {
                bare.stop(0);
            }
        });
    }

    /**
     * Runs the main looper, its clock moving with the real one, until the condition holds, the
     * requests' answers included.
     */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
