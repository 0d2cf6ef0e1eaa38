/*
 * Runs XCelsiusPortlet through full portal round trips against Spring's portlet mocks. Each test
 * shares one session and one set of preferences, so state in the session bean carries from action
 * to render. Each render fetches the SWF named by the swflocation preference from a local HTTP
 * server. The tests then read the session bean: properties, port values, size, warnings, sign-on
 * token and last exception. flashVars rebuilds from the bean the string the view hands the SWF, so
 * changes made by actions can be checked in it.
 */
package com.torvevia.xcelsius.tests;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.torvevia.xcelsius.portlet.XCelsiusPortlet;
import com.torvevia.xcelsius.portlet.XCelsiusPortletBean;
import com.torvevia.xcelsius.portlet.XCelsiusUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.naming.Context;
import javax.portlet.PortletMode;
import javax.portlet.PortletRequest;

import junit.framework.TestCase;

import org.springframework.mock.web.portlet.MockActionRequest;
import org.springframework.mock.web.portlet.MockActionResponse;
import org.springframework.mock.web.portlet.MockPortletConfig;
import org.springframework.mock.web.portlet.MockPortletContext;
import org.springframework.mock.web.portlet.MockPortletPreferences;
import org.springframework.mock.web.portlet.MockPortletRequest;
import org.springframework.mock.web.portlet.MockPortletSession;
import org.springframework.mock.web.portlet.MockRenderRequest;
import org.springframework.mock.web.portlet.MockRenderResponse;

import stubs.portal.PortletServiceContextFactory;

/**
 * Drives XCelsiusPortlet as a portal does (init, processAction, doView, doEdit) with portlet
 * mocks, the stubs' portal services behind JNDI, and the SWF served over HTTP on localhost.
 */
public class XCelsiusPortletTest extends TestCase {

	private HttpServer server;
	private XCelsiusPortlet portlet = new XCelsiusPortlet();
	private MockPortletContext context = new MockPortletContext();
	private MockPortletConfig config = new MockPortletConfig(context, "XCelsiusPortlet");
	private MockPortletSession session = new MockPortletSession(context);
	private MockPortletPreferences prefs = new MockPortletPreferences();
	/**
	 * Remote user of every prepared request; a test sets it to null for an anonymous request.
	 */
	private String user = "jdoe";

	protected void setUp() throws Exception {
		// the portlet fetches its SWF from its own web app: serve the test SWFs as /app/<name>
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/app/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				// substring(5) strips the leading /app/, so /app/Sales.swf looks up the resource
				// Sales.swf.
				InputStream in = getClass().getClassLoader().getResourceAsStream(exchange.getRequestURI().getPath().substring(5));
				byte[] data = in == null ? null : in.readAllBytes();
				// A missing resource gets 404 with length -1, which sends no body; otherwise the
				// answer is 200 with the exact byte count.
				exchange.sendResponseHeaders(data == null ? 404 : 200, data == null ? -1 : data.length);
				OutputStream out = exchange.getResponseBody();
				if (data != null) {
					out.write(data);
				}
				// The body stream is closed in both cases, which ends the exchange.
				out.close();
			}
		});
		server.start();
		// Set before init; testViewWithoutPortalServices clears it first and inits a new portlet
		// to run without portal services.
		System.setProperty(Context.INITIAL_CONTEXT_FACTORY, PortletServiceContextFactory.class.getName());
		config.setResourceBundle(Locale.ENGLISH, ResourceBundle.getBundle("com.torvevia.xcelsius.tests.XCelsiusPortletResource"));
		portlet.init(config);
		// The SWF to show, fetched on each render as /app/Sales.swf from the local server.
		prefs.setValue("com.torvevia.xcelsius.portlet.swflocation", "Sales.swf");
	}

	protected void tearDown() {
		server.stop(0);
		// Cleared so the system-wide JNDI setting does not leak into other tests.
		System.clearProperty(Context.INITIAL_CONTEXT_FACTORY);
	}

	private void prepare(MockPortletRequest request, PortletMode mode) {
		request.setPortletMode(mode);
		request.setSession(session);
		request.setPreferences(prefs);
		// Server name, port and context path make the portlet's own URL point at the local server.
		request.setServerName("localhost");
		request.setServerPort(server.getAddress().getPort());
		request.setContextPath("/app");
		request.setRemoteUser(user);
	}

	private String render(PortletMode mode) throws Exception {
		MockRenderRequest request = new MockRenderRequest(context);
		prepare(request, mode);
		request.setAttribute(PortletRequest.USER_INFO, Collections.singletonMap("user.name.given", "Jane"));
		MockRenderResponse response = new MockRenderResponse();
		if (mode.equals(PortletMode.EDIT)) {
			portlet.doEdit(request, response);
		} else {
			portlet.doView(request, response);
		}
		// After the first render the session is marked as no longer new, as a portal would show it
		// to later requests.
		session.setNew(false);
		return response.getIncludedUrl();
	}

	private void action(PortletMode mode, String[] parameters) throws Exception {
		MockActionRequest request = new MockActionRequest(context);
		prepare(request, mode);
		// parameters holds name/value pairs, so its length must be even; an odd length fails on
		// parameters[i + 1].
		for (int i = 0; i < parameters.length; i += 2) {
			request.setParameter(parameters[i], parameters[i + 1]);
		}
		portlet.processAction(request, new MockActionResponse());
	}

	private XCelsiusPortletBean bean() {
		return (XCelsiusPortletBean) session.getAttribute(XCelsiusUtils.XCELSIUS_SESSION_BEAN);
	}

	/** what the view page hands the SWF */
	private String flashVars() {
		MockRenderRequest request = new MockRenderRequest(context);
		request.setAttribute(PortletRequest.USER_INFO, Collections.singletonMap("user.name.given", "Jane"));
		// Builds the string the view would, from the current session's bean and the user info on
		// this request.
		return XCelsiusUtils.getFlashVarsString(bean().getPortValues(), bean().getProperties(), request, bean().getCeLogonToken());
	}

	public void testView() throws Exception {
		assertEquals("/xcelsiusportlet/jsp/html/XCelsiusPortletView.jsp", render(PortletMode.VIEW));
		// Sales.swf gives six properties and one port value.
		assertEquals(6, bean().getProperties().size());
		assertEquals(1, bean().getPortValues().size());
		assertEquals(550, bean().getSizeX());
		assertEquals(400, bean().getSizeY());
		assertEquals(0, bean().getWarnings().size());
		assertNull(bean().getMostRecentException());
		// The sign-on token is the last flash variable.
		assertTrue(flashVars().endsWith("&CELogonToken=" + bean().getCeLogonToken()));
	}

	public void testSignOnTokenPerSession() throws Exception {
		render(PortletMode.VIEW);
		String token = bean().getCeLogonToken();
		// The token starts with the remote user and the server name.
		assertTrue(token.startsWith("jdoe@localhost.10.10."));
		session = new MockPortletSession(context);
		render(PortletMode.VIEW);
		// A new session gets a different token.
		assertFalse(token.equals(bean().getCeLogonToken()));
		// nobody logged in: no principal, no token, and the view still renders
		session = new MockPortletSession(context);
		user = null;
		assertEquals("/xcelsiusportlet/jsp/html/XCelsiusPortletView.jsp", render(PortletMode.VIEW));
		assertNull(bean().getCeLogonToken());
	}

	public void testViewWithoutPortalServices() throws Exception {
		// Without the factory property the portlet is inited with no portal services from JNDI,
		// and the view still loads all six properties.
		System.clearProperty(Context.INITIAL_CONTEXT_FACTORY);
		portlet = new XCelsiusPortlet();
		portlet.init(config);
		assertEquals("/xcelsiusportlet/jsp/html/XCelsiusPortletView.jsp", render(PortletMode.VIEW));
		assertEquals(6, bean().getProperties().size());
	}

	public void testUserInfo() throws Exception {
		render(PortletMode.VIEW);
		// Each flash variable is name=value with the value wrapped in the DATA_XMLENCODING
		// markers; with no stored values, user info comes first.
		assertTrue(flashVars().startsWith("USER_INFO.user.name.given=" + XCelsiusUtils.DATA_XMLENCODING_BEFOREVALUE + "Jane" + XCelsiusUtils.DATA_XMLENCODING_AFTERVALUE + "&"));
	}

	public void testEditStoresValidValuesAndWarnsOfBadOnes() throws Exception {
		assertEquals("/xcelsiusportlet/jsp/html/XCelsiusPortletEdit.jsp", render(PortletMode.EDIT));
		// the box of showLegend (default true) is left unchecked
		action(PortletMode.EDIT, new String[] { "target", "150", "title", "Sales", "region", "South" });
		// abc is not a number, so this second action leaves the stored 150 and adds one warning
		// with the property id prefix.
		action(PortletMode.EDIT, new String[] { "target", "abc", "title", "Sales", "region", "South" });
		assertEquals("150", prefs.getValue("target", null));
		// An unchecked box sends no parameter, and that is stored as false.
		assertEquals("false", prefs.getValue("showLegend", null));
		assertEquals(1, bean().getWarnings().size());
		assertTrue(((String) bean().getWarnings().get(0)).startsWith("Property target: "));
		render(PortletMode.VIEW);
		String flashVars = flashVars();
		// Stored values reach the flash vars in Xcelsius form, the number as 150.0 and false as 0,
		// ahead of the user info.
		assertTrue(flashVars.startsWith("target=" + XCelsiusUtils.DATA_XMLENCODING_BEFOREVALUE + "150.0" + XCelsiusUtils.DATA_XMLENCODING_AFTERVALUE
			+ "&showLegend=" + XCelsiusUtils.DATA_XMLENCODING_BEFOREVALUE + "0" + XCelsiusUtils.DATA_XMLENCODING_AFTERVALUE + "&USER_INFO."));
	}

	public void testWireActionSetsThePortValue() throws Exception {
		render(PortletMode.VIEW);
		// The wire action carries the port value as entity-escaped XML; the next render passes its
		// single cell, 7, to the SWF as the sales variable.
		action(PortletMode.VIEW, new String[] { XCelsiusUtils.ACTION_PARAM, XCelsiusUtils.XCELSIUS_WIRE_ACTION, "sales", "&lt;data&gt;&lt;row&gt;&lt;column&gt;7&lt;/column&gt;&lt;/row&gt;&lt;/data&gt;" });
		render(PortletMode.VIEW);
		assertTrue(flashVars().indexOf("&sales=" + XCelsiusUtils.DATA_XMLENCODING_BEFOREVALUE + "7" + XCelsiusUtils.DATA_XMLENCODING_AFTERVALUE + "&CELogonToken=") > -1);
		// action and render in the request that made the session, so it stays new: the render keeps the wired value
		session = new MockPortletSession(context) {
			public boolean isNew() {
				return true;
			}
		};
		action(PortletMode.VIEW, new String[] { "sales", "&lt;data&gt;&lt;row&gt;&lt;column&gt;8&lt;/column&gt;&lt;/row&gt;&lt;/data&gt;" });
		render(PortletMode.VIEW);
		assertTrue(flashVars().indexOf("&sales=" + XCelsiusUtils.DATA_XMLENCODING_BEFOREVALUE + "8" + XCelsiusUtils.DATA_XMLENCODING_AFTERVALUE + "&CELogonToken=") > -1);
	}

	public void testErrorPageUntilEditMode() throws Exception {
		// Missing.swf is not on the classpath, so the server answers 404 and the render records an
		// IOException and returns the error page.
		prefs.setValue("com.torvevia.xcelsius.portlet.swflocation", "Missing.swf");
		assertEquals("/xcelsiusportlet/jsp/html/XCelsiusPortletError.jsp", render(PortletMode.VIEW));
		assertTrue(bean().getMostRecentException() instanceof IOException);
		// The stored exception keeps the error page on a second render.
		assertEquals("/xcelsiusportlet/jsp/html/XCelsiusPortletError.jsp", render(PortletMode.VIEW));
		render(PortletMode.EDIT);
		// An edit render clears the stored exception, and the next view render returns the view
		// page.
		assertNull(bean().getMostRecentException());
		assertEquals("/xcelsiusportlet/jsp/html/XCelsiusPortletView.jsp", render(PortletMode.VIEW));

		// A new session keeps the bean from the earlier error from carrying over.
		session = new MockPortletSession(context);
		prefs.setValue("com.torvevia.xcelsius.portlet.swflocation", "NotASwf.swf");
		assertEquals("/xcelsiusportlet/jsp/html/XCelsiusPortletError.jsp", render(PortletMode.VIEW));
		// A file that is served but is not a SWF fails the signature check, and that message is
		// kept on the bean.
		assertTrue(bean().getMostRecentException().getMessage().indexOf("Invalid SWF File Signature") > -1);
	}
}
