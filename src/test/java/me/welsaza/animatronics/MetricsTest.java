/*
 * Starts a JDK HttpServer on the loopback address before each test and points the static
 * Metrics.url at it, so sendData posts there. Its handler records the Content-Encoding header and
 * the gunzipped body, then answers with the status field, which one test leaves at 200 and the
 * other sets to 500.
 */
package me.welsaza.animatronics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.logging.Logger;
import java.util.zip.GZIPInputStream;

import com.sun.net.httpserver.HttpServer;
import org.bukkit.plugin.Plugin;
import org.json.simple.JSONObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Sending the usage statistics, to a service on this machine. */
class MetricsTest {

    private final Plugin plugin = new Plugin() {
        @Override
        public String getName() {
            return "Animatronics";
        }

        @Override
        public boolean isEnabled() {
            return true;
        }

        @Override
        public Logger getLogger() {
            return Logger.getLogger(getName());
        }
    };

    private HttpServer service;
    private int status = 200;
    private String received;
    private String encoding;

    @BeforeEach
    void startService() throws IOException {
        // Port 0 asks the system for a free port, which is read back below for the URL; backlog 0
        // means the system default.
        service = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        service.createContext("/", exchange -> {
            encoding = exchange.getRequestHeaders().getFirst("Content-Encoding");
            received = new String(new GZIPInputStream(exchange.getRequestBody()).readAllBytes(), StandardCharsets.UTF_8);
            // Length -1 sends headers only, with no response body.
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        service.start();
        Metrics.url = "http://localhost:" + service.getAddress().getPort() + "/submitData";
    }

    @AfterEach
    void stopService() {
        service.stop(0);
    }

    @Test
    void theDataIsPostedAsGzippedJson() throws IOException {
        JSONObject data = new JSONObject();
        data.put("pluginName", "Animatronics");
        data.put("id", 3652);

        Metrics.sendData(plugin, data);

        assertEquals("gzip", encoding);
        assertEquals(data.toJSONString(), received);
    }

    @Test
    void aRefusalOfTheServiceIsAnError() {
        // Changing the field before the call is enough, since the handler reads it on each
        // request.
        status = 500;
        assertThrows(IOException.class, () -> Metrics.sendData(plugin, new JSONObject()));
    }
}
