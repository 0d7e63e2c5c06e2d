// Stand-in for the licence server, for runs and tests on this machine: a small HTTP server on
// loopback that refuses every activation code with the body "RE0". It knows no valid code.
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public final class LicenceServer implements HttpHandler {

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new LicenceServer());
		server.start();
		System.out.println("Licence server stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/");
		return server;
	}

	public void handle(HttpExchange exchange) throws IOException {
		System.out.println("Licence check: " + exchange.getRequestURI());
		byte[] body = "RE0".getBytes("ISO-8859-1");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]));
	}
}
