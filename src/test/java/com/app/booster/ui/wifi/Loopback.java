/*
 * Shared test support for the WiFi screens. It runs a local HTTP server on the loopback address
 * whose handlers count download requests and uploaded bytes. It also fakes a connected WiFi
 * network, makes the speed test service bindable, reads checklist icons, and drives the main
 * looper while background threads work. Tests call start first, which also points the
 * SpeedTestConfig server property at the server. The server and counters are static and never
 * reset, so tests compare the counters with values they read before acting.
 */
package com.app.booster.ui.wifi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.booster.R;
import com.app.booster.ui.wifi.speedtest.SpeedTestService;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedLooper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import app.util.SpeedTestConfig;

/** Test support for the WiFi tools: the test server on 127.0.0.1, a WiFi connection, the speed test service */
public final class Loopback {
    /**
     * Bytes read from /upload request bodies, summed over every test in the JVM.
     */
    public static final AtomicLong uploaded = new AtomicLong();
    /**
     * Number of /download requests; callers wait for it to rise above a value they read
     * beforehand.
     */
    public static final AtomicLong downloads = new AtomicLong();
    private static HttpServer server;

    /** Starts the server once and points booster.test.server at it */
    public static synchronized void start() throws IOException {
        if (server == null) {
            // Port 0 lets the system choose a free port, and a backlog of 0 takes the system
            // default.
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", ex -> reply(ex, "ok"));
            server.createContext("/ip", ex -> reply(ex, "127.0.0.1"));
            server.createContext("/download", ex -> {
                downloads.incrementAndGet();
                // A body of 256 * 1024 = 262,144 NUL characters, each one byte when encoded.
                reply(ex, new String(new char[256 * 1024]));
            });
            server.createContext("/upload", ex -> {
                uploaded.addAndGet(ex.getRequestBody().transferTo(OutputStream.nullOutputStream()));
                reply(ex, "ok");
            });
            server.start();
        }
        // Runs on every call, not only the first, so calling start again resets a property that a
        // test pointed elsewhere.
        System.setProperty(SpeedTestConfig.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    private static void reply(HttpExchange ex, String body) throws IOException {
        // The declared length counts chars while the body sends getBytes, so the two match only
        // because every body here is ASCII.
        ex.sendResponseHeaders(200, body.length());
        ex.getResponseBody().write(body.getBytes());
        ex.close();
    }

    public static void wifiConnected() {
        // Makes the shadow ConnectivityManager report an active, connected WiFi network.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Lets a screen's bindService reach a SpeedTestService */
    public static void bindSpeedTestService() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric connects bindService only to components registered like this; the binder
        // comes from a SpeedTestService that setupService has taken through its creation.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SpeedTestService.class),
                Robolectric.setupService(SpeedTestService.class).onBind(null));
    }

    /** The first rows' state icons of a checking list (0 while a step runs) */
    public static List<Integer> stepIcons(View list, int rows) {
        List<Integer> icons = new ArrayList<>();
        for (int i = 0; i < rows; i++) {
            ImageView icon = ((ViewGroup) list).getChildAt(i).findViewById(R.id.iv_step_state);
            // A hidden icon gives 0 and a visible one gives the drawable resource it was made
            // from, so a 0 in the list marks a step still running.
            icons.add(icon.getVisibility() == View.VISIBLE ? shadowOf(icon.getDrawable()).getCreatedFromResId() : 0);
        }
        return icons;
    }

    /** Runs the main looper until done, waiting for what background threads post (at most 30 s) */
    public static void runUntil(BooleanSupplier done) {
        ShadowPausedLooper looper = Shadow.extract(Looper.getMainLooper());
        // 30 s in nanoseconds.
        long end = System.nanoTime() + 30_000_000_000L;
        while (!done.getAsBoolean()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out");
            }
            // idleFor moves the paused looper's clock 100 ms ahead and runs tasks that fall due.
            // poll then waits up to 50 ms for messages that other threads post, so their results
            // reach the main thread between checks.
            looper.idleFor(Duration.ofMillis(100));
            looper.poll(50);
        }
    }
}
