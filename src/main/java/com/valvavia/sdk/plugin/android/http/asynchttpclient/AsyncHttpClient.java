/*
 * Runs HTTP requests on a shared pool of daemon threads, using HttpURLConnection. Each get or post
 * turns its arguments into a method, a URL, an optional content type and a Body that writes the
 * request body. submit posts onStart to the handler, then on a pool thread connects, sends the
 * buffered body with a fixed length, reads the whole reply or error stream, and passes the status,
 * headers, bytes and any error to sendResult. The only per-client state is the two default ports
 * and the timeout.
 */
package com.valvavia.sdk.plugin.android.http.asynchttpclient;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;

/**
 * A small asynchronous HTTP(S) client on HttpURLConnection. Each request runs on a background
 * thread; its handler's callbacks are posted to the main thread.
 */
public class AsyncHttpClient {

	/**
	 * A cached pool reuses idle threads and makes new ones on demand; daemon threads do not keep
	 * the process alive.
	 */
	private static final ExecutorService EXECUTOR = Executors
			.newCachedThreadPool(new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread thread = new Thread(r, "AsyncHttpClient");
					thread.setDaemon(true);
					return thread;
				}
			});

	/**
	 * Used by toUrl only when a URL names no port.
	 */
	private final int httpPort;
	private final int httpsPort;
	private int timeout = 10000;

	/**
	 * @param fixNoHttpResponseException kept for the callers' signature; TLS is always verified
	 * @param httpPort port for http URLs that name none
	 * @param httpsPort port for https URLs that name none
	 */
	public AsyncHttpClient(boolean fixNoHttpResponseException, int httpPort,
			int httpsPort) {
		this.httpPort = httpPort;
		this.httpsPort = httpsPort;
	}

	/**
	 * Connect and read timeout, in milliseconds.
	 */
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void get(String url, AsyncHttpResponseHandler responseHandler) {
		get(url, null, responseHandler);
	}

	/**
	 * The params are appended to the URL's query.
	 */
	public void get(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		if (params != null) {
			String query = params.toString();
			if (query.length() > 0) {
				url += (url.contains("?") ? "&" : "?") + query;
			}
		}
		submit("GET", url, null, null, responseHandler);
	}

	/**
	 * POST with an empty body.
	 */
	public void post(String url, AsyncHttpResponseHandler responseHandler) {
		post(url, null, responseHandler);
	}

	/**
	 * POST the params as a form-urlencoded body, or as multipart/form-data when they hold a File.
	 */
	public void post(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		if (params == null) {
			// Even with no params, an empty body is sent, so the request carries a zero length and
			// no content type.
			submit("POST", url, null, bytes(new byte[0]), responseHandler);
		} else if (params.hasFiles()) {
			// A fresh random boundary is made for each request, so it has to be passed to both the
			// header and the body writer.
			String boundary = UUID.randomUUID().toString();
			submit("POST", url, "multipart/form-data; boundary=" + boundary,
					multipart(params, boundary), responseHandler);
		} else {
			submit("POST", url, "application/x-www-form-urlencoded; charset=UTF-8",
					bytes(params.toString().getBytes(StandardCharsets.UTF_8)),
					responseHandler);
		}
	}

	/**
	 * POST the entity as the body with the given content type. The context is not used.
	 */
	public void post(Context context, String url, final HttpEntity entity,
			String contentType, AsyncHttpResponseHandler responseHandler) {
		// The entity is written later, on the pool thread, into the buffer that submit fills.
		submit("POST", url, contentType, new Body() {
			@Override
			public void writeTo(OutputStream out) throws IOException {
				if (entity != null) {
					entity.writeTo(out);
				}
			}
		}, responseHandler);
	}

	private static Body bytes(final byte[] body) {
		return new Body() {
			@Override
			public void writeTo(OutputStream out) throws IOException {
				out.write(body);
			}
		};
	}

	private static Body multipart(final RequestParams params, final String boundary) {
		return new Body() {
			@Override
			public void writeTo(OutputStream out) throws IOException {
				// Text fields go first, in put order; each part is a boundary line, a disposition
				// header, a blank line and the value.
				for (Map.Entry<String, String> entry : params.urlParams.entrySet()) {
					out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\""
							+ entry.getKey() + "\"\r\n\r\n" + entry.getValue() + "\r\n")
							.getBytes(StandardCharsets.UTF_8));
				}
				for (Map.Entry<String, File> entry : params.fileParams.entrySet()) {
					// File parts follow, named by the file's own name. A file is opened only at
					// send time, so one removed after post makes the request fail with status 0.
					out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\""
							+ entry.getKey() + "\"; filename=\"" + entry.getValue().getName()
							+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
							.getBytes(StandardCharsets.UTF_8));
					InputStream in = new FileInputStream(entry.getValue());
					try {
						copy(in, out);
					} finally {
						in.close();
					}
					out.write("\r\n".getBytes(StandardCharsets.UTF_8));
				}
				// The closing boundary ends with "--", which marks the last part.
				out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
			}
		};
	}

	private void submit(final String method, final String url,
			final String contentType, final Body body,
			final AsyncHttpResponseHandler responseHandler) {
		// The timeout is read now, so a later setTimeout does not change a request that is already
		// queued.
		final int requestTimeout = timeout;
		// onStart is posted before the work is queued; results are posted to the same main-thread
		// handler, so onStart always runs first.
		responseHandler.sendStart();
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection connection = null;
				try {
					connection = (HttpURLConnection) toUrl(url).openConnection();
					connection.setConnectTimeout(requestTimeout);
					connection.setReadTimeout(requestTimeout);
					connection.setRequestMethod(method);
					if (contentType != null) {
						connection.setRequestProperty("Content-Type", contentType);
					}
					if (body != null) {
						// The whole body is built in memory first so its exact length is known for
						// fixed-length streaming; a file upload is therefore held fully in memory.
						ByteArrayOutputStream buffer = new ByteArrayOutputStream();
						body.writeTo(buffer);
						connection.setDoOutput(true);
						connection.setFixedLengthStreamingMode(buffer.size());
						OutputStream out = connection.getOutputStream();
						try {
							buffer.writeTo(out);
						} finally {
							out.close();
						}
					}
					int status = connection.getResponseCode();
					Header[] headers = headers(connection);
					// getInputStream throws for error statuses, so those read the error stream; it
					// can be null, which leaves an empty body.
					InputStream in = status >= 400 ? connection.getErrorStream()
							: connection.getInputStream();
					byte[] responseBody = new byte[0];
					if (in != null) {
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						try {
							copy(in, bytes);
						} finally {
							in.close();
						}
						responseBody = bytes.toByteArray();
					}
					// Any status outside 2xx becomes an error with the body kept; for example, 404
					// gives "HTTP 404 Not Found" along with the server's error page.
					Throwable error = status >= 200 && status < 300 ? null
							: new IOException("HTTP " + status + " "
									+ connection.getResponseMessage());
					responseHandler.sendResult(status, headers, responseBody, error);
				} catch (Exception e) {
					// Connect failures, timeouts and unreadable files all end up here as status 0
					// with no headers or body.
					responseHandler.sendResult(0, null, null, e);
				} finally {
					if (connection != null) {
						connection.disconnect();
					}
				}
			}
		});
	}

	/**
	 * A URL without a port gets the port given for its scheme.
	 */
	private URL toUrl(String url) throws IOException {
		// Only spaces are escaped; any other character must already be encoded by the caller.
		URL u = new URL(url.replace(" ", "%20"));
		if (u.getPort() == -1) {
			int port = "https".equalsIgnoreCase(u.getProtocol()) ? httpsPort : httpPort;
			if (port != u.getDefaultPort()) {
				u = new URL(u.getProtocol(), u.getHost(), port, u.getFile());
			}
		}
		return u;
	}

	private static Header[] headers(HttpURLConnection connection) {
		List<Header> headers = new ArrayList<Header>();
		for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
			// The status line is listed under a null key; it is skipped so that every header gets
			// a name.
			if (entry.getKey() != null) {
				for (String value : entry.getValue()) {
					headers.add(new BasicHeader(entry.getKey(), value));
				}
			}
		}
		return headers.toArray(new Header[0]);
	}

	/**
	 * Copies until end of stream and leaves both streams open; callers close them.
	 */
	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
	}

	/**
	 * Writes one request body; submit calls it once, on the pool thread, into a memory buffer.
	 */
	private interface Body {
		void writeTo(OutputStream out) throws IOException;
	}
}
