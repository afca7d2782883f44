/*
 * Serves HTTPS on the loopback address, port 443, using the PKCS12 key in stubs/server. POST
 * /App/version2 decrypts the form field code with the key property. The decryption uses
 * MD5-derived keys, an RC4 keystream, a 10-digit expiry and a 16-hex MD5 check. When the decoded
 * pairs include plat=and, it answers version, force, description, downloadurl and softname from
 * the settings. Any other request gets {"success":false}. GET /download/NAME returns that file
 * from stubs/server, or 404 if it is missing. start returns the running server, which the caller
 * must stop.
 */
package versionserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's version server, which can't be had here: HTTPS on this machine's port 443
 * for api.lotterydata.example (self-signed key in stubs/server, the name pointed here by stubs/server/hosts).
 * POST /App/version2 decodes the authcode "code" field with the key in version.properties and answers
 * the version from that file when plat is "and", else {"success":false}; GET /download/NAME serves the
 * file NAME of stubs/server. Run it with: java stubs/server/versionserver/VersionServer.java
 */
public class VersionServer {
	private static final String DIR = "stubs/server/";
	private static final char[] PASSWORD = "changeit".toCharArray();

	public static void main(String[] args) throws Exception {
		start(settings());
		System.out.println("version server on https://api.lotterydata.example/");
	}

	public static Properties settings() throws IOException {
		Properties settings = new Properties();
		settings.load(new InputStreamReader(new FileInputStream(DIR + "version.properties"), StandardCharsets.UTF_8));
		return settings;
	}

	public static HttpsServer start(final Properties settings) throws Exception {
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		keyStore.load(new FileInputStream(DIR + "server.p12"), PASSWORD);
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, PASSWORD);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/App/version2", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> form = pairs(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), true);
				String code = form.get("code");
				String plain = code == null ? null : decode(code, settings.getProperty("key"));
				String answer = "{\"success\":false}";
				if (plain != null && "and".equals(pairs(plain, false).get("plat"))) {
					answer = "{\"success\":true,\"data\":{";
					for (String name : new String[] {"version", "force", "description", "downloadurl", "softname"}) {
						answer += "\"" + name + "\":\"" + settings.getProperty(name, "").replace("\\", "\\\\").replace("\"", "\\\"") + "\",";
					}
					answer = answer.substring(0, answer.length() - 1) + "}}";
				}
				send(exchange, 200, answer.getBytes(StandardCharsets.UTF_8));
			}
		});
		server.createContext("/download/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				File file = new File(DIR, new File(exchange.getRequestURI().getPath()).getName());
				if (file.isFile()) {
					send(exchange, 200, Files.readAllBytes(file.toPath()));
				} else {
					send(exchange, 404, new byte[0]);
				}
			}
		});
		server.start();
		return server;
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/** name=value&name=value, form-decoded when asked */
	private static Map<String, String> pairs(String text, boolean urlEncoded) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				String value = pair.substring(eq + 1);
				map.put(pair.substring(0, eq), urlEncoded ? URLDecoder.decode(value, "UTF-8") : value);
			}
		}
		return map;
	}

	/** authcode decoding: null when the code is not one made with this key, or has expired */
	static String decode(String code, String key) {
		try {
			String md5Key = md5(key);
			String keya = md5(md5Key.substring(0, 16));
			String keyb = md5(md5Key.substring(16));
			byte[] cryptkey = (keya + md5(keya + code.substring(0, 4))).getBytes(StandardCharsets.UTF_8);
			String base64 = code.substring(4);
			while (base64.length() % 4 != 0) {
				base64 += "=";
			}
			byte[] data = Base64.getDecoder().decode(base64);
			int[] box = new int[256];
			for (int i = 0; i < 256; i++) {
				box[i] = i;
			}
			for (int i = 0, j = 0; i < 256; i++) {
				j = (j + box[i] + cryptkey[i % cryptkey.length]) % 256;
				int tmp = box[i];
				box[i] = box[j];
				box[j] = tmp;
			}
			for (int i = 0, a = 0, j = 0; i < data.length; i++) {
				a = (a + 1) % 256;
				j = (j + box[a]) % 256;
				int tmp = box[a];
				box[a] = box[j];
				box[j] = tmp;
				data[i] ^= box[(box[a] + box[j]) % 256];
			}
			String result = new String(data, StandardCharsets.UTF_8);
			long expiry = Long.parseLong(result.substring(0, 10));
			String plain = result.substring(26);
			boolean fresh = expiry == 0 || expiry > System.currentTimeMillis() / 1000;
			return fresh && result.substring(10, 26).equals(md5(plain + keyb).substring(0, 16)) ? plain : null;
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
