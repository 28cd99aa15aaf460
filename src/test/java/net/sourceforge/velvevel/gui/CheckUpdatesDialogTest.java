/*
 * Tests the update check against a local HTTP server started per test. serve answers every request
 * with one version line and points the dialog's update URL system property at it. stop clears both
 * after each test.
 */
package net.sourceforge.velvevel.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class CheckUpdatesDialogTest {
	private HttpServer server;

	@After
	public void stop() {
		// Clearing the property matters because the other test expects fetchLatestVersion to
		// return null when no URL is set.
		System.clearProperty(CheckUpdatesDialog.UPDATE_URL_PROPERTY);
		if (server != null) {
			server.stop(0);
		}
	}

	private void serve(final String version) throws Exception {
		// Port 0 lets the system pick a free port, which getAddress reports for the URL.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				byte[] body = (version + "\n").getBytes("UTF-8");
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		System.setProperty(CheckUpdatesDialog.UPDATE_URL_PROPERTY,
				"http://127.0.0.1:" + server.getAddress().getPort() + "/version");
	}

	@Test
	public void serverVersionIsComparedPartByPart() throws Exception {
		serve("0.2");
		String latest = CheckUpdatesDialog.fetchLatestVersion();
		assertEquals("0.2", latest);
		assertTrue(CheckUpdatesDialog.describe("0.1", latest).contains("A newer version"));
		assertTrue(CheckUpdatesDialog.describe("0.2", latest).contains("up to date"));
		assertTrue(CheckUpdatesDialog.describe("0.3", latest).contains("up to date"));
		// "0.10" beats "0.9", so parts are compared as numbers, not text; "1.0" equals "1", so a
		// trailing zero part changes nothing.
		assertTrue(CheckUpdatesDialog.compareVersions("0.10", "0.9") > 0);
		assertTrue(CheckUpdatesDialog.compareVersions("1.0", "1") == 0);
	}

	@Test
	public void noVersionWithoutAServerOrAVersion() throws Exception {
		assertNull(CheckUpdatesDialog.fetchLatestVersion());
		// Binding port 0 and closing the socket yields a port with nothing listening, so the fetch
		// cannot connect.
		ServerSocket socket = new ServerSocket(0);
		int freePort = socket.getLocalPort();
		socket.close();
		System.setProperty(CheckUpdatesDialog.UPDATE_URL_PROPERTY, "http://127.0.0.1:" + freePort + "/");
		assertNull(CheckUpdatesDialog.fetchLatestVersion());
		// A body that is not a version number also gives null.
		serve("<html>not found</html>");
		assertNull(CheckUpdatesDialog.fetchLatestVersion());
	}
}
