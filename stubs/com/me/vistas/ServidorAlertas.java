package com.me.vistas;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Replacement for the alert service's PHP server (www.alertas.example/app), which can't be had here:
 * registrarCliente.php and registrarIncidenciaCliente.php on 127.0.0.1, with its records in memory.
 * The app reaches it through the proxy setting http.proxyHost/http.proxyPort, so its URLs stay as written.
 */
public class ServidorAlertas {
	/** Registered clients: each is its form (dni, nombre, celular, correo). */
	public final List<Map<String, String>> clientes = new ArrayList<>();
	/** Alerts taken: each is its form (celular, latitud, longitud, tipo). */
	public final List<Map<String, String>> alertas = new ArrayList<>();
	public int peticiones;
	/** When set, the answer to every request in place of the logstatus record. */
	public String respuesta;
	private final HttpServer server;

	public ServidorAlertas() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/app/Controlador/registrarCliente.php", this::registrarCliente);
		server.createContext("/app/Controlador/registrarIncidenciaCliente.php", this::registrarIncidencia);
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	public void detener() {
		server.stop(0);
	}

	private synchronized void registrarCliente(HttpExchange exchange) throws IOException {
		Map<String, String> cliente = formulario(exchange);
		boolean conocido = false;
		for (Map<String, String> c : clientes)
			conocido |= c.get("dni").equals(cliente.get("dni")) || c.get("celular").equals(cliente.get("celular"));
		if (!conocido) clientes.add(cliente);
		responder(exchange, conocido ? 0 : 1);
	}

	private synchronized void registrarIncidencia(HttpExchange exchange) throws IOException {
		Map<String, String> alerta = formulario(exchange);
		boolean registrado = false;
		for (Map<String, String> c : clientes)
			registrado |= c.get("celular").equals(alerta.get("celular"));
		if (registrado) {
			alertas.add(alerta);
			System.out.println("ServidorAlertas: alerta " + alerta);
		}
		responder(exchange, registrado ? 1 : 0);
	}

	private Map<String, String> formulario(HttpExchange exchange) throws IOException {
		peticiones++;
		String cuerpo = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		System.out.println("ServidorAlertas: " + exchange.getRequestURI().getPath() + " " + cuerpo);
		Map<String, String> campos = new HashMap<>();
		for (String par : cuerpo.split("&")) {
			String[] nv = par.split("=", 2);
			campos.put(URLDecoder.decode(nv[0], StandardCharsets.UTF_8),
					nv.length > 1 ? URLDecoder.decode(nv[1], StandardCharsets.UTF_8).trim() : "");
		}
		return campos;
	}

	private void responder(HttpExchange exchange, int logstatus) throws IOException {
		byte[] json = (respuesta != null ? respuesta : "[{\"logstatus\":" + logstatus + "}]").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, json.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(json);
		}
	}
}
