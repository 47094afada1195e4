// Stand-in for the cloud OCR service the app posts photos to: a loopback JDK HttpServer that takes
// the form image=<base64 JPEG> with ?access_token=<token>, runs tesseract (chi_sim+eng) on it and
// answers {"log_id","words_result_num","words_result":[{"words"}]}, one entry per non-empty line.
// A wrong token answers error_code 110.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public final class OcrServer {

    private static final AtomicLong LOG_ID = new AtomicLong(System.currentTimeMillis());
    private final HttpServer server;

    private OcrServer(HttpServer server) {
        this.server = server;
    }

    /** Serves any path on 127.0.0.1:port, accepting only the given token. */
    public static OcrServer start(int port, String token) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange, token);
            } finally {
                exchange.close();
            }
        });
        server.start();
        return new OcrServer(server);
    }

    public void stop() {
        server.stop(0);
    }

    private static void handle(HttpExchange exchange, String token) throws IOException {
        if (!"POST".equalsIgnoreCase(exchange.getRequestMethod())) {
            Http.reply(exchange, 405, error(405, "POST only"));
            return;
        }
        String query = exchange.getRequestURI().getRawQuery();
        // Accepts exactly the one token passed to start, compared as plain text; the cloud service
        // checks tokens it has issued itself, so any other token is refused here.
        if (!token.equals(form(query == null ? "" : query).get("access_token"))) {
            Http.reply(exchange, 200, error(110, "Access token invalid or no longer valid"));
            return;
        }
        String image = form(new String(Http.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)).get("image");
        byte[] jpeg;
        try {
            jpeg = Base64.getMimeDecoder().decode(image == null ? "" : image.replace(' ', '+'));
        } catch (IllegalArgumentException e) {
            jpeg = new byte[0];
        }
        if (jpeg.length == 0) {
            Http.reply(exchange, 200, error(216100, "invalid image"));
            return;
        }
        File in = File.createTempFile("ocr", ".jpg");
        File out = File.createTempFile("ocr", ".txt");
        try {
            Files.write(in.toPath(), jpeg);
            // Recognition is done by a local tesseract process with the languages fixed at
            // Simplified Chinese and English, not by the cloud service.
            Process p = new ProcessBuilder("tesseract", in.getPath(), "stdout", "-l", "chi_sim+eng")
                    .redirectOutput(out).redirectError(ProcessBuilder.Redirect.to(new File("/dev/null"))).start();
            if (p.waitFor() != 0) {
                Http.reply(exchange, 200, error(282000, "recognition failed"));
                return;
            }
            JsonArray words = new JsonArray();
            for (String line : new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8).split("\n")) {
                if (line.trim().isEmpty()) continue;
                JsonObject w = new JsonObject();
                w.addProperty("words", line.trim());
                words.add(w);
            }
            JsonObject result = new JsonObject();
            result.addProperty("log_id", LOG_ID.incrementAndGet());
            result.addProperty("words_result_num", words.size());
            result.add("words_result", words);
            Http.reply(exchange, 200, result.toString());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            Http.reply(exchange, 500, error(282000, "interrupted"));
        } finally {
            in.delete();
            out.delete();
        }
    }

    private static Map<String, String> form(String encoded) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return fields;
    }

    private static String error(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("error_code", code);
        o.addProperty("error_msg", msg);
        return o.toString();
    }
}
