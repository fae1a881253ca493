package com.valvavia.sdk.plugin.android.testing;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the stand-in server (stubs/server/StandInServer.java) in its own process for the tests
 * and the start, once per JVM, and stops it when the JVM ends. Its TLS key target/standin.p12
 * (password "standin") names every host in stubs/hosts; the JVM trusts it through
 * -Djavax.net.ssl.trustStore and resolves the names through -Djdk.net.hosts.file.
 */
public class StandIn {

	public static final String PASSWORD = "standin";

	private static final File BASE = new File(System.getProperty("basedir", System.getProperty("user.dir")));
	private static final File HOSTS = new File(BASE, "stubs/hosts");
	private static final File KEY = new File(BASE, "target/standin.p12");
	private static final File LOG = new File(BASE, "target/standin.log");

	/** Returns once 127.0.0.1 ports 80 and 443 accept, starting the server if 443 does not yet. */
	public static synchronized void ensureStarted() {
		if (accepts(443)) {
			return;
		}
		try {
			if (!KEY.exists() || KEY.lastModified() < HOSTS.lastModified()) {
				generateKey();
			}
			final Process server = new ProcessBuilder(tool("java"),
					new File(BASE, "stubs/server/StandInServer.java").getPath(), KEY.getPath(), PASSWORD)
					.redirectErrorStream(true).redirectOutput(LOG).start();
			Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
			long deadline = System.currentTimeMillis() + 60_000;
			while (!accepts(80) || !accepts(443)) {
				if (!server.isAlive() || System.currentTimeMillis() > deadline) {
					throw new IllegalStateException("stand-in server did not start, see " + LOG);
				}
				Thread.sleep(100);
			}
		} catch (IOException | InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The body the server answers to a plain-HTTP GET of a control path, e.g. "/standin/requests?path=/sdk/track". */
	public static String get(String pathAndQuery) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1" + pathAndQuery).openConnection();
			try (InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream()
					: connection.getInputStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			} finally {
				connection.disconnect();
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void generateKey() throws IOException, InterruptedException {
		List<String> san = new ArrayList<>();
		for (String line : Files.readAllLines(HOSTS.toPath())) {
			String[] words = line.replaceFirst("#.*", "").trim().split("\\s+");
			for (int i = 1; i < words.length; i++) {
				san.add("dns:" + words[i]);
			}
		}
		KEY.getParentFile().mkdirs();
		Files.deleteIfExists(KEY.toPath());
		Process keytool = new ProcessBuilder(tool("keytool"), "-genkeypair", "-alias", "standin",
				"-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=standin",
				"-ext", "SAN=" + String.join(",", san), "-storetype", "PKCS12",
				"-keystore", KEY.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD)
				.redirectErrorStream(true).start();
		String output = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		if (keytool.waitFor() != 0) {
			throw new IOException("keytool failed: " + output);
		}
	}

	private static String tool(String name) {
		return new File(System.getProperty("java.home"), "bin/" + name).getPath();
	}

	private static boolean accepts(int port) {
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress("127.0.0.1", port), 500);
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
