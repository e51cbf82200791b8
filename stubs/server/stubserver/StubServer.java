/*
 * Stand-in for the app's backend (the real server cannot be had here). A plain JDK HTTP server:
 * a request for <path>.php is answered with the file <path>.json of the data folder, any other path with
 * the file of that name (downloads); 404 where no file is. Each request is recorded (method, path, query
 * and form fields, multipart file names).
 *
 * Command line: java stubs/server/stubserver/StubServer.java <data folder> <port>
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StubServer
{
	/** One recorded request. */
	public static class Request
	{
		public final String method;
		public final String path;
		public final Map<String, String> query = new LinkedHashMap<String, String>();
		public final Map<String, String> form = new LinkedHashMap<String, String>();
		public final List<String> fileNames = new ArrayList<String>();

		Request(String method, String path)
		{
			this.method = method;
			this.path = path;
		}

		/** A field of the query or of the form. */
		public String param(String name)
		{
			return form.containsKey(name) ? form.get(name) : query.get(name);
		}

		@Override
		public String toString()
		{
			return method + " " + path + " query=" + query + " form=" + form + " files=" + fileNames;
		}
	}

	private final File dataDir;
	private final HttpServer server;
	private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
	/** Prints each request as it comes (on the command line). */
	private boolean printing;

	public StubServer(File dataDir, int port) throws IOException
	{
		this.dataDir = dataDir;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
	}

	public void start()
	{
		server.start();
	}

	public void stop()
	{
		server.stop(0);
	}

	public int getPort()
	{
		return server.getAddress().getPort();
	}

	/** The requests received so far, oldest first. */
	public List<Request> getRequests()
	{
		synchronized (requests)
		{
			return new ArrayList<Request>(requests);
		}
	}

	/** The last request for the given path (such as "micro-class/details.php"), or null. */
	public Request last(String path)
	{
		List<Request> all = getRequests();
		for (int i = all.size() - 1; i >= 0; i--)
		{
			if (all.get(i).path.equals(path))
			{
				return all.get(i);
			}
		}
		return null;
	}

	private void handle(HttpExchange exchange) throws IOException
	{
		String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
		Request request = new Request(exchange.getRequestMethod(), path);
		parseFields(exchange.getRequestURI().getRawQuery(), request.query);
		byte[] body = readAll(exchange.getRequestBody());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data"))
		{
			parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), request);
		}
		else if (body.length > 0)
		{
			parseFields(new String(body, StandardCharsets.UTF_8), request.form);
		}
		requests.add(request);
		if (printing)
		{
			System.out.println(request);
		}

		File file = new File(dataDir, path.endsWith(".php") ? path.substring(0, path.length() - 4) + ".json" : path);
		if (path.isEmpty() || !file.isFile() || !file.getCanonicalPath().startsWith(dataDir.getCanonicalPath()))
		{
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] reply = Files.readAllBytes(file.toPath());
		exchange.getResponseHeaders().set("Content-Type", path.endsWith(".php") ? "application/json; charset=utf-8" : "application/octet-stream");
		exchange.sendResponseHeaders(200, reply.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(reply);
		}
	}

	private static void parseFields(String text, Map<String, String> into) throws IOException
	{
		if (text == null || text.isEmpty())
		{
			return;
		}
		for (String pair : text.split("&"))
		{
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
	}

	/** Reads the parts of a multipart body: fields into the form, file parts' names into fileNames. */
	private static void parseMultipart(byte[] body, String boundary, Request request)
	{
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + boundary.replace("\"", "")))
		{
			int headerEnd = part.indexOf("\r\n\r\n");
			if (headerEnd < 0)
			{
				continue;
			}
			String headers = part.substring(0, headerEnd);
			String name = attribute(headers, "name");
			String fileName = attribute(headers, "filename");
			if (fileName != null)
			{
				request.fileNames.add(fileName);
			}
			else if (name != null)
			{
				String value = part.substring(headerEnd + 4).replaceFirst("\r\n$", "");
				request.form.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
	}

	private static String attribute(String headers, String name)
	{
		int at = headers.indexOf(" " + name + "=\"");
		if (at < 0)
		{
			at = headers.indexOf(";" + name + "=\"");
		}
		if (at < 0)
		{
			return null;
		}
		int start = at + name.length() + 3;
		return headers.substring(start, headers.indexOf('"', start));
	}

	private static byte[] readAll(InputStream in) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0; )
		{
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	public static void main(String[] args) throws IOException
	{
		if (args.length != 2)
		{
			System.err.println("usage: java stubs/server/stubserver/StubServer.java <data folder> <port>");
			System.exit(2);
		}
		StubServer server = new StubServer(new File(args[0]), Integer.parseInt(args[1]));
		server.printing = true;
		server.start();
		System.out.println("serving " + new File(args[0]).getAbsolutePath() + " on http://127.0.0.1:" + server.getPort() + "/");
	}
}
