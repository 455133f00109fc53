package gateway;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.util.Scanner;

/**
 * Stand-in for the security SDK's gateway: an in-process HTTP server on 127.0.0.1. A POST to a
 * check key answers {"err":0,"ret":…,"ext":<the request>}; a POST to /rpc answers with result data
 * built from the request's bizMap, a next config that ends the chain after one more round.
 */
public class SecurityGateway implements HttpHandler {
    private final HttpServer server;

    public SecurityGateway() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
    }

    /** The address the SDK's "gateway" setting takes. */
    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Scanner body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
        JSONObject request = JSON.parseObject(body.hasNext() ? body.next() : "{}");
        JSONObject answer = new JSONObject();
        if (exchange.getRequestURI().getPath().equals("/rpc")) {
            JSONObject next = new JSONObject();
            next.put("os", request.getString("os"));
            next.putAll(request.getJSONObject("bizMap"));
            next.put("dynamicCheck", false);
            answer.put("resultData", next);
        } else {
            answer.put("err", 0);
            answer.put("ret", "cmd " + request.getIntValue("cmd") + " checked for trace " + request.getString("dynamicTrace"));
            answer.put("ext", request);
        }
        byte[] bytes = answer.toJSONString().getBytes("UTF-8");
        exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
