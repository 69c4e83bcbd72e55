// Stand-in for the game's server, for runs on this machine: `java stubs/HelloServer.java PORT FILE`
// answers POST /api/v1/hello on 127.0.0.1:PORT with the JSON in FILE and prints each request's
// pkg, cc and Cookie header.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

public class HelloServer {
    public static void main(String[] args) throws IOException {
        final byte[] reply = Files.readAllBytes(Paths.get(args[1]));
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/api/v1/hello", (HttpExchange exchange) -> {
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI().getQuery()
                    + " Cookie: " + exchange.getRequestHeaders().getFirst("Cookie"));
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        System.out.println("Listening on " + server.getAddress());
    }
}
