package com.lanvalor.ntocc;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanvalor.ntocc.utils.Constant;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.BackendServer;

/** The backend stand-in of stubs/server for a test, with the app's server address pointed at it. */
public class Backend {

    /**
     * Held so stop() can end it; each test builds its own Backend and must stop it in tearDown.
     */
    private final HttpServer server;

    /** Serves stubs/server/backend.data with records ("key = answer") put over its own; a bare key drops one. */
    public Backend(String... records) throws IOException {
        Map<String, String> lines = new LinkedHashMap<>();
        for (String line : Files.readAllLines(Paths.get("stubs/server/backend.data"), StandardCharsets.UTF_8)) {
            // A line's key is its text before the first " = ". A LinkedHashMap keeps the file's
            // order, and a repeated key replaces the answer in place.
            lines.put(line.split(" = ")[0], line);
        }
        for (String record : records) {
            if (record.contains(" = ")) {
                lines.put(record.split(" = ")[0], record);
            } else {
                // A record without " = " names a key to drop; an unknown key changes nothing.
                lines.remove(record);
            }
        }
        Path data = Files.createTempFile("backend", ".data");
        Files.write(data, lines.values(), StandardCharsets.UTF_8);
        // Port 0 lets the system choose a free port. The chosen port is read back so the app calls
        // this server.
        server = BackendServer.start(0, data);
        Constant.setHttpUrl("http://127.0.0.1:" + server.getAddress().getPort());
    }

    public void stop() {
        server.stop(0);
    }

    /** Runs the main looper until condition holds, for at most ten seconds. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of 20 ms give the ten seconds. Answers arrive on other threads, so the sleep
        // gives them time to post to the looper.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last idle so that a result posted during the final sleep still counts.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out waiting for the app", condition.getAsBoolean());
    }
}
