/*
 * Stand-in for the feedback server behind send_message.php, which can't be had here: a plain Java
 * program on the JDK's own HTTP server, on loopback. It appends each message it gets to the file it
 * is given and answers "ok"; it answers "no" when it cannot save one (a field missing, or the file
 * can't be written).
 *
 * Start: java stubs/feedback-server/feedback/SendMessageServer.java <port> <file>
 */
package feedback;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.Map;

public class SendMessageServer {

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]), Paths.get(args[1]));
		System.out.println("feedback stand-in on 127.0.0.1:" + server.getAddress().getPort()
				+ ", saving to " + args[1]);
	}

	/** Serves send_message.php on the port (0 takes a free one) until the program ends. */
	public static HttpServer start(int port, Path file) throws IOException {
		HttpServer server = HttpServer.create(
				new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/send_message.php", exchange -> {
			String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			byte[] answer = (save(form, file) ? "ok" : "no").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.start();
		return server;
	}

	static boolean save(String form, Path file) {
		Map<String, String> fields = new HashMap<>();
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		if (!fields.containsKey("name") || !fields.containsKey("email") || !fields.containsKey("message"))
			return false;
		String record = "name: " + fields.get("name") + "\nemail: " + fields.get("email")
				+ "\nmessage: " + fields.get("message") + "\n\n";
		try {
			Files.writeString(file, record, StandardCharsets.UTF_8, StandardOpenOption.CREATE,
					StandardOpenOption.APPEND);
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
