// Stand-in for the cloud weather API the cleaner home reads: a loopback JDK HttpServer answering GET
// with the WeatherBean JSON object read from a data file at each request; a missing or invalid
// file answers HTTP 500.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class WeatherServer {

    private final HttpServer server;

    private WeatherServer(HttpServer server) {
        this.server = server;
    }

    /** Serves any path on 127.0.0.1:port from dataFile (read anew at each request). */
    public static WeatherServer start(int port, File dataFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange, dataFile);
            } finally {
                exchange.close();
            }
        });
        server.start();
        return new WeatherServer(server);
    }

    public void stop() {
        server.stop(0);
    }

    private static void handle(HttpExchange exchange, File dataFile) throws IOException {
        if (!"GET".equalsIgnoreCase(exchange.getRequestMethod())) {
            Http.reply(exchange, 405, "");
            return;
        }
        JsonElement weather;
        try {
            weather = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        } catch (IOException | JsonParseException e) {
            weather = null;
        }
        if (weather == null || !weather.isJsonObject()) {
            Http.reply(exchange, 500, "");
            return;
        }
        Http.reply(exchange, 200, weather.toString());
    }
}
