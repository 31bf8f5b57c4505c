// Stand-in for the promo server: serves promos.txt's promos in turn, never the asker's own, and their images.
package promo;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

public class PromoServer {
    static final Path DIR = Path.of("stubs", "promo");

    List<String[]> promos;
    int next;

    public static HttpServer start(int port) throws IOException {
        PromoServer promoServer = new PromoServer();
        promoServer.promos = Files.readAllLines(DIR.resolve("promos.txt")).stream().map(line -> line.split(" ")).toList();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", promoServer::handle);
        server.start();
        return server;
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath(), query = exchange.getRequestURI().getQuery();
        byte[] body = null;
        for (int i = 0; i < promos.size() && body == null; i++) {
            String[] promo = path.equals("/promo") ? promos.get(next++ % promos.size()) : promos.get(i);
            if (path.equals("/" + promo[1]))
                body = Files.readAllBytes(DIR.resolve(promo[1]));
            else if (path.equals("/promo") && !("pkg=" + promo[0]).equals(query))
                body = String.format("{\"pakagenname\":\"%s\",\"url\":\"http://%s/%s\",\"bit\":%s}", promo[0],
                        exchange.getRequestHeaders().getFirst("Host"), promo[1], promo[2]).getBytes();
        }
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null)
            exchange.getResponseBody().write(body);
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        start(8080);
    }
}
