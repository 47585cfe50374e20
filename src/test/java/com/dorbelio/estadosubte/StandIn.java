/*
 * Shared by all the tests. server starts one StatusApiServer per JVM on a free port and points the
 * estadosubte.api.endpoint system property at it. stop shuts the server down. await polls a
 * condition while draining the main looper.
 */
package com.dorbelio.estadosubte;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import statusapi.StatusApiServer;

/** Runs the stand-in status API once per run and points ApiAdapterEstadoDelSubte at it. */
public final class StandIn {

    private static StatusApiServer server;
    private static int port;

    public static StatusApiServer server() throws IOException {
        if (server == null) {
            // The port is chosen only once, so a restart after stop reuses it and the endpoint
            // property stays correct.
            if (port == 0) {
                // Binding port 0 lets the operating system pick a free port. The socket is closed
                // right away so that the server can bind the same port.
                try (ServerSocket socket = new ServerSocket(0)) {
                    port = socket.getLocalPort();
                }
                System.setProperty("estadosubte.api.endpoint", "http://127.0.0.1:" + port);
            }
            server = StatusApiServer.start(port, "stubs/data.json");
        }
        return server;
    }

    /** Stops the stand-in; the next server() starts it again on the same port. */
    public static void stop() {
        // Requires a running server. Calling it twice without server in between throws
        // NullPointerException.
        server.stop();
        server = null;
    }

    /** Runs the main looper until done, for up to five seconds. */
    public static boolean await(BooleanSupplier done) throws InterruptedException {
        // Checks done before each round, and once more at the end, so the result reflects the
        // latest state even when the loop ran out.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return done.getAsBoolean();
    }
}
