/*
 * Runs ServiceHandler against a local JDK HttpServer that echoes each request back as method|raw
 * query|Content-Type|body. Each assertion therefore shows exactly how a call went out: a GET with
 * a URL query, a form POST, a GET with its parameters moved into the query, and a JSON POST. A
 * call to a stopped server is expected to give null.
 */
package com.elsavia.seasonalfoods.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ServiceHandlerTest {

	private HttpServer server;
	private String base;

	/** Answers with the method, the query and the body it got. */
	@Before
	public void startEchoServer() throws Exception {
		// Port 0 lets the system pick a free port; base is then built from the actual port.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/echo", exchange -> {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			// Reads the request body until read returns -1, which marks the end of the stream.
			for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
			// A missing query or header is concatenated as the text "null", so a bare GET echoes
			// "GET|set_type=3|null|".
			byte[] reply = (exchange.getRequestMethod() + "|" + exchange.getRequestURI().getRawQuery() + "|"
					+ exchange.getRequestHeaders().getFirst("Content-Type") + "|" + body.toString("UTF-8")).getBytes("UTF-8");
			exchange.sendResponseHeaders(200, reply.length);
			OutputStream os = exchange.getResponseBody();
			os.write(reply);
			os.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/echo";
	}

	@After
	public void stop() {
		server.stop(0);
	}

	@Test
	public void getFormPostAndJsonPostReachTheServerAndReturnItsBody() throws Exception {
		ServiceHandler handler = new ServiceHandler();
		assertEquals("GET|set_type=3|null|", handler.makeServiceCall(base + "?set_type=3", ServiceHandler.GET));

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user_email", "a b@mail.in"));
		params.add(new BasicNameValuePair("user_pass", "secret"));
		String post = handler.makeServiceCall(base, ServiceHandler.POST, params);
		// Form encoding turns the space into "+" and "@" into "%40", and it keeps the parameters
		// in the order they were added.
		assertEquals("POST|null|application/x-www-form-urlencoded|user_email=a+b%40mail.in&user_pass=secret", post);
		// A GET with parameters must send them as the URL query with no body and no Content-Type.
		assertEquals("GET|user_email=a+b%40mail.in&user_pass=secret|null|", handler.makeServiceCall(base, ServiceHandler.GET, params));

		String json = handler.makeServiceCallWithJson(base, ServiceHandler.POST, new JSONObject().put("method", "COD"));
		assertEquals("POST|null|application/json|{\"method\":\"COD\"}", json);
	}

	@Test
	public void aFailedCallGivesNull() {
		// The server is stopped before the call so that the connection fails.
		server.stop(0);
		assertNull(new ServiceHandler().makeServiceCall(base, ServiceHandler.GET));
	}
}
