package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the mail notification service that ResultsSend posts to. For a POST of a JSON
 * object {from, to, subject, content, contentType} it stores the message once per recipient ('to'
 * is ';'-separated) in its outbox folder and answers {"status":{"statusCode":"SUCCESS"}}. A
 * request without to or content, or with an address that is not one, gets another statusCode and
 * nothing is stored.
 * Run alone: java stubs/services/stubs/MailService.java [port] [outbox folder]
 */
public class MailService {
    private static final Pattern FIELD = Pattern.compile("\"(\\w+)\"\\s*:\\s*\"((?:[^\"\\\\]++|\\\\.)*+)\"");
    private static final Pattern ADDRESS = Pattern.compile("[^@\\s;]+@[^@\\s;]+\\.[^@\\s;]+");
    private final HttpServer server;
    private final Path outbox;
    private int stored;

    public MailService(int port, Path outbox) throws IOException {
        this.outbox = Files.createDirectories(outbox);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String status = "POST".equals(exchange.getRequestMethod()) ? send(parse(body)) : "METHOD_NOT_ALLOWED";
            byte[] reply = ("{\"status\":{\"statusCode\":\"" + status + "\"}}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
    }

    /** The address that the app's mail.service.url setting takes. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/MailNotificationRest/v1/";
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized String send(Map<String, String> mail) throws IOException {
        String to = mail.get("to"), content = mail.get("content");
        if (to == null || to.isEmpty() || content == null || content.isEmpty()) return "MISSING_FIELDS";
        String[] recipients = to.split(";");
        for (String recipient : recipients) {
            if (!ADDRESS.matcher(recipient.trim()).matches()) return "INVALID_ADDRESS";
        }
        for (String recipient : recipients) {
            String message = "From: " + mail.get("from") + "\nTo: " + recipient.trim() + "\nSubject: " + mail.get("subject")
                    + "\nContent-Type: " + mail.get("contentType") + "\n\n" + content;
            Files.write(outbox.resolve((++stored) + "-" + recipient.trim() + ".eml"), message.getBytes(StandardCharsets.UTF_8));
        }
        return "SUCCESS";
    }

    /** Reads the string members of a flat JSON object. */
    static Map<String, String> parse(String json) {
        Map<String, String> fields = new HashMap<>();
        Matcher m = FIELD.matcher(json);
        while (m.find()) fields.put(m.group(1), unescape(m.group(2)));
        return fields;
    }

    private static String unescape(String s) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c != '\\' || i + 1 == s.length()) { out.append(c); continue; }
            char e = s.charAt(++i);
            switch (e) {
                case 'n': out.append('\n'); break;
                case 't': out.append('\t'); break;
                case 'r': out.append('\r'); break;
                case 'b': out.append('\b'); break;
                case 'f': out.append('\f'); break;
                case 'u': out.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16)); i += 4; break;
                default: out.append(e);
            }
        }
        return out.toString();
    }

    public static void main(String[] args) throws IOException {
        MailService service = new MailService(args.length > 0 ? Integer.parseInt(args[0]) : 8025,
                Paths.get(args.length > 1 ? args[1] : "target/outbox"));
        System.out.println("Mail stand-in at " + service.url() + ", outbox " + service.outbox.toAbsolutePath());
    }
}
