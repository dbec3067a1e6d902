// Stand-in for the bike-station server that mapActivity asks (www.zsbicycle.net, not to be had here). It answers
// /zsbicycle/zsmap/ibikestation.asp?id=ID from its own data file (one station's JSON a line) with [station] for
// a known id and [] otherwise, as UTF-8 bytes with no charset named. The app reaches it through the JVM's
// http.proxyHost/http.proxyPort settings. Run: java stubs/bikeserver/BikeStationServer.java PORT [DATA_FILE]
package bikeserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

public class BikeStationServer {

	public static HttpServer start(int port, String dataFile) throws IOException {
		final List<String> stations = Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/zsbicycle/zsmap/ibikestation.asp", exchange -> {
			String query = exchange.getRequestURI().getQuery();
			String id = query != null && query.startsWith("id=") ? query.substring(3) : "";
			String answer = "[]";
			for (String station : stations) {
				if (station.contains("\"id\":\"" + id + "\"")) {
					answer = "[" + station + "]";
				}
			}
			byte[] body = answer.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/html");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "stubs/bikeserver/stations.txt");
		System.out.println("bike-station stand-in on 127.0.0.1:" + args[0]);
	}
}
