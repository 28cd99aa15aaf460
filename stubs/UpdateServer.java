/*
 * Stand-in for SecureVault's update server, which can't be had here.
 * Run: java stubs/UpdateServer.java PORT VERSION
 * It listens on localhost:PORT and answers every GET with VERSION on one line; start the program
 * with -Dsecurevault.updateUrl=http://localhost:PORT/ to point Help > Check for Updates at it.
 */
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.HttpServer;

public class UpdateServer {
	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args[0]);
		byte[] version = (args[1] + "\n").getBytes(StandardCharsets.UTF_8);
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			if ("GET".equals(exchange.getRequestMethod())) {
				exchange.sendResponseHeaders(200, version.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(version);
				}
			} else {
				exchange.sendResponseHeaders(405, -1);
			}
			exchange.close();
		});
		server.start();
		System.out.println("Update server stand-in serving " + args[1] + " on http://localhost:" + port + "/");
	}
}
