// Stand-in for the app's wallpaper server: a small local HTTP server (JDK only) serving a folder of
// images laid out as <root>/<category>/full/<index>.jpg. Run: java stubs/server/WallpaperServer.java 8765 stubs/server/images
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public final class WallpaperServer {
	static {
		System.setProperty("java.awt.headless", "true");
	}

	/** A single path segment: no slash, not "." or "..". */
	private static final String NAME = "(?!\\.\\.?(?:/|$))[^/]+";
	private static final Pattern AMOUNT = Pattern.compile("path=(" + NAME + ")");
	private static final Pattern IMAGE = Pattern.compile("/(" + NAME + ")/(?:full|preview_(\\d{1,4}))/(" + NAME + ")");
	private static final Pattern INDEXED = Pattern.compile("\\d+\\.jpg");

	private WallpaperServer() {
	}

	/** Starts serving root on the loopback address; stop the returned server when done. */
	public static HttpServer start(int port, File root) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			try {
				handle(exchange, root);
			} catch(RuntimeException | IOException e) {
				if(exchange.getResponseCode() == -1) reply(exchange, 404, null, null);
			} finally {
				exchange.close();
			}
		});
		server.start();
		return server;
	}

	private static void handle(HttpExchange exchange, File root) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getQuery();
		Matcher m;
		if(!"GET".equals(exchange.getRequestMethod())) reply(exchange, 404, null, null);
		else if("/amount".equals(path) && query != null && (m = AMOUNT.matcher(query)).matches()) {
			String[] names = new File(root, m.group(1) + "/full").list((dir, name) -> INDEXED.matcher(name).matches());
			if(names == null) reply(exchange, 404, null, null);
			else reply(exchange, 200, "text/plain; charset=utf-8", (names.length + "\n").getBytes(StandardCharsets.UTF_8));
		}
		else if((m = IMAGE.matcher(path)).matches()) {
			File file = new File(root, m.group(1) + "/full/" + m.group(3));
			if(!file.isFile()) reply(exchange, 404, null, null);
			else if(m.group(2) == null) reply(exchange, 200, "image/jpeg", Files.readAllBytes(file.toPath()));
			else {
				int h = Integer.parseInt(m.group(2));
				byte[] preview = h > 0 && h <= 4096 ? preview(file, h) : null;
				if(preview == null) reply(exchange, 404, null, null);
				else reply(exchange, 200, "image/jpeg", preview);
			}
		}
		else reply(exchange, 404, null, null);
	}

	/** The image scaled to height h, keeping its aspect, as JPEG; null if the file is no image. */
	private static byte[] preview(File file, int h) throws IOException {
		BufferedImage source = ImageIO.read(file);
		if(source == null) return null;
		int w = Math.max(1, Math.round((float)source.getWidth() * h / source.getHeight()));
		BufferedImage scaled = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = scaled.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(source, 0, 0, w, h, null);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(scaled, "jpg", out);
		return out.toByteArray();
	}

	private static void reply(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		if(type != null) exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body == null ? -1 : body.length);
		if(body != null) try(OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		File root = new File(args.length > 1 ? args[1] : "stubs/server/images");
		start(port, root);
		System.out.println("Serving " + root.getAbsolutePath() + " on http://localhost:" + port + "/");
	}
}
