// Stand-in for the game's login-verify server: HTTPS on 127.0.0.1 with the JVM's default key store, reading and answering in the login encoding.
package com.belrolin.server;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;

public class LoginVerifyServer {

	// Serves on the given port of 127.0.0.1, 0 for a free one.
	public static HttpServer start(int port) throws IOException, GeneralSecurityException {
		HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
		server.createContext("/", exchange -> {
			String data = "";
			for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
				if (pair.startsWith("data=")) {
					data = URLDecoder.decode(pair.substring(5), StandardCharsets.UTF_8);
				}
			}
			String request = new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8);
			String uid = field(request, "uid");
			String answer = uid.isEmpty() || field(request, "token").isEmpty()
					? "{\"code\":1,\"msg\":\"uid or token missing\"}"
					: "{\"code\":0,\"uid\":\"" + uid + "\"}";
			byte[] body = Base64.getEncoder().encode(answer.getBytes(StandardCharsets.UTF_8));
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	private static String field(String json, String name) {
		Matcher matcher = Pattern.compile("\"" + name + "\":\"([^\"]*)\"").matcher(json);
		return matcher.find() ? matcher.group(1) : "";
	}
}
