// Part of the backend stand-in (stub server): stands in for the app's HTTP backend in tests and the start command.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/** 后台服务替身：127.0.0.1:8088 上的 HTTPS（自签名证书 stubserver.p12，测试 JVM 把它设为信任库），内存数据由 data.json 初始化 */
public final class StubServer {
	public static final int PORT = 8088;
	/** 数据里文件 URL 的前缀 */
	static final String FILES_URL = "https://server.example:" + PORT + "/files/";

	private static final Map<String, Api> routes = new ConcurrentHashMap<>();
	private static final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
	private static HttpsServer server;
	private static Store store;
	private static Path uploads;

	private StubServer() {
	}

	/** 只启动一次：绑定端口、载入 data.json、注册全部接口 */
	public static synchronized void start() {
		if (server != null) {
			return;
		}
		try {
			reset();
			uploads = Files.createTempDirectory("stubserver-files");
			AccountApi.register();
			CourseApi.register();
			ResourceApi.register();
			HomeworkApi.register();
			NoteApi.register();
			PostApi.register();
			MessageApi.register();
			server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
			server.setHttpsConfigurator(new HttpsConfigurator(tls()));
			server.createContext("/", StubServer::handle);
			server.setExecutor(Executors.newSingleThreadExecutor(r -> {
				Thread t = new Thread(r, "stubserver");
				t.setDaemon(true);
				return t;
			}));
			server.start();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** 用 stubserver.p12 里的自签名证书（覆盖 stubs/hosts 里的全部主机名）建 TLS 上下文 */
	private static SSLContext tls() throws IOException {
		char[] password = "stubserver".toCharArray();
		try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/stubserver.p12")) {
			KeyStore keys = KeyStore.getInstance("PKCS12");
			keys.load(in, password);
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keys, password);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(kmf.getKeyManagers(), null, null);
			return context;
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	/** 停止服务（测试“服务器不可用”用）；再次 start() 重新绑定端口 */
	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** 把数据恢复成 data.json 的初始状态（测试之间用） */
	public static synchronized void reset() throws IOException {
		try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/data.json")) {
			store = new Store(new InputStreamReader(in, StandardCharsets.UTF_8));
		}
	}

	public static Store store() {
		return store;
	}

	public static void on(String path, Api api) {
		routes.put(normalise(path), api);
	}

	private static String normalise(String path) {
		return path.replaceAll("/{2,}", "/");
	}

	/** 保存运行时上传的文件（临时目录），返回它的 URL */
	static String saveFile(String name, byte[] data) throws IOException {
		Files.write(uploads.resolve(name), data);
		return FILES_URL + name;
	}

	private static void handle(HttpExchange ex) throws IOException {
		try {
			// "//course/x" 会被 URI 当成主机名，所以路径取自原始请求串
			String target = ex.getRequestURI().toString();
			int q = target.indexOf('?');
			String path = normalise(q < 0 ? target : target.substring(0, q));
			String query = q < 0 ? null : target.substring(q + 1);
			if (path.startsWith("/files/")) {
				file(ex, path.substring(7));
				return;
			}
			Api api = routes.get(path);
			if (api == null) {
				send(ex, 404, "text/plain;charset=UTF-8", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
				return;
			}
			byte[] body = ex.getRequestBody().readAllBytes();
			Call call = new Call(ex.getRequestMethod(), query,
					ex.getRequestHeaders().getFirst("Content-Type"), body, store);
			Reply reply;
			try {
				Object r;
				synchronized (store) {
					r = api.call(call);
				}
				reply = r instanceof Reply ? (Reply) r : Reply.ok(r);
			} catch (Reply.Expired e) {
				reply = Reply.fail("8001", "登录已过期");
			}
			if (reply.html != null) {
				send(ex, 200, "text/html;charset=UTF-8", reply.html.getBytes(StandardCharsets.UTF_8));
			} else {
				String json;
				synchronized (store) {
					json = gson.toJson(reply.json);
				}
				send(ex, 200, "application/json;charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain;charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static void file(HttpExchange ex, String name) throws IOException {
		byte[] data = null;
		Path up = uploads.resolve(name).normalize();
		if (up.startsWith(uploads) && Files.isRegularFile(up)) {
			data = Files.readAllBytes(up);
		} else {
			try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/files/" + name)) {
				if (in != null) {
					data = in.readAllBytes();
				}
			}
		}
		if (data == null) {
			send(ex, 404, "text/plain;charset=UTF-8", ("no such file: " + name).getBytes(StandardCharsets.UTF_8));
			return;
		}
		// 续传："Range: bytes=N-" 回 206 和第 N 个字节起的内容
		String range = ex.getRequestHeaders().getFirst("Range");
		int from = range != null && range.matches("bytes=\\d+-") ? Integer.parseInt(range.substring(6, range.length() - 1)) : 0;
		if (from > 0 && from < data.length) {
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
			send(ex, 206, type(name), java.util.Arrays.copyOfRange(data, from, data.length));
			return;
		}
		send(ex, 200, type(name), data);
	}

	private static String type(String name) {
		String n = name.toLowerCase();
		if (n.endsWith(".png")) {
			return "image/png";
		}
		if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
			return "image/jpeg";
		}
		if (n.endsWith(".mp4")) {
			return "video/mp4";
		}
		if (n.endsWith(".html")) {
			return "text/html;charset=UTF-8";
		}
		if (n.endsWith(".pdf")) {
			return "application/pdf";
		}
		return "application/octet-stream";
	}

	private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		if ("HEAD".equals(ex.getRequestMethod())) {
			ex.sendResponseHeaders(code, -1);
			return;
		}
		ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(data);
		}
	}
}
