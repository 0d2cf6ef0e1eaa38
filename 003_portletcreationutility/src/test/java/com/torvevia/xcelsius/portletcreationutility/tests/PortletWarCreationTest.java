/*
 * Builds portlet war files with XCelsiusPortletCreationUtility, either from the command line
 * through main or step by step with generateSwfFileSpecificPortletData and then
 * createPortletWarFile. Each war is opened as a JarFile to check portlet.xml, the resource bundle,
 * the SWF copy and which wsdl is packed. A SWF whose first port is an output gets the provider
 * wsdl, and one with no ports gets none. Errors come as XCelsiusPortletCreationUtilityException,
 * whose messages a -properties file can replace.
 */
package com.torvevia.xcelsius.portletcreationutility.tests;

import com.torvevia.xcelsius.portletcreationutility.XCelsiusPortletCreationUtility;
import com.torvevia.xcelsius.portletcreationutility.XCelsiusPortletCreationUtilityException;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.jar.JarFile;

import junit.framework.TestCase;

/**
 * Makes portlet wars from SWFs the way the command line does, from the template war the build
 * put beside the tests (XCelsiusPortlet.war).
 */
public class PortletWarCreationTest extends TestCase {

	private static String swf(String name) {
		// Turns a classpath resource into a file path, the form the utility takes SWF names in.
		return new File(PortletWarCreationTest.class.getClassLoader().getResource(name).getFile()).getPath();
	}

	private static String read(JarFile war, String entry) throws IOException {
		// Reads one named war entry whole as UTF-8 text.
		return new String(war.getInputStream(war.getEntry(entry)).readAllBytes(), "UTF-8");
	}

	public void testCommandLineWithPorts() throws IOException {
		// The war is written into out and named after -portletname; an old one is deleted first,
		// so the checks see this run's file.
		new File("out").mkdirs();
		new File("out/Revenue.war").delete();
		// Flags come as name/value pairs, and the SWF path comes last.
		XCelsiusPortletCreationUtility.main(new String[] { "-d", "out", "-portletname", "Revenue", "-portlettitle", "Revenue figures",
			"-portletid", "com.torvevia.Revenue", "-displayname", "Revenue display", swf("SalesCompressed.swf") });
		JarFile war = new JarFile("out/Revenue.war");
		String portletXml = read(war, "WEB-INF/portlet.xml");
		assertTrue(portletXml.indexOf("id=\"com.torvevia.Revenue\"") > -1);
		assertTrue(portletXml.indexOf("<portlet-name>Revenue</portlet-name>") > -1);
		// The -displayname value becomes the display name tagged with the de language, and the
		// title also goes into the _de resource bundle.
		assertTrue(portletXml.indexOf("<display-name xml:lang=\"de\">Revenue display</display-name>") > -1);
		assertTrue(portletXml.indexOf("<title>Revenue figures</title>") > -1);
		// The SWF's file name, not its path, is stored as the location value, and the SWF itself
		// is packed at the war root.
		assertTrue(portletXml.indexOf("<value>SalesCompressed.swf</value>") > -1);
		// the first port is an output: the provider wsdl, wired to that port
		assertTrue(portletXml.indexOf("<value>/wsdl/XCelsiusPortlet_provider.wsdl</value>") > -1);
		assertTrue(read(war, "wsdl/XCelsiusPortlet_provider.wsdl").indexOf("<part name=\"sales\"") > -1);
		assertNull(war.getEntry("wsdl/XCelsiusPortlet_consumer.wsdl"));
		assertNull(war.getEntry("WEB-INF/noports_portlet.xml"));
		assertNotNull(war.getEntry("SalesCompressed.swf"));
		assertTrue(read(war, "WEB-INF/classes/com/torvevia/xcelsius/portlet/nl/XCelsiusPortletResource_de.properties").indexOf("javax.portlet.title=Revenue figures") > -1);
		war.close();
	}

	public void testNoPorts() throws Exception {
		XCelsiusPortletCreationUtility util = new XCelsiusPortletCreationUtility();
		// Only the SWF is set, so the portlet name NoPorts comes from the SWF file name.
		util.setSwfFileName(swf("NoPorts.swf"));
		// Reads the SWF before the war is built; in testErrors this is the step that reports a
		// missing file.
		util.generateSwfFileSpecificPortletData();
		// no destination folder: the war goes to the current folder
		String warFileName = util.createPortletWarFile();
		assertEquals(new File("NoPorts.war").getAbsolutePath(), warFileName);
		JarFile war = new JarFile(warFileName);
		String portletXml = read(war, "WEB-INF/portlet.xml");
		assertTrue(portletXml.indexOf("<portlet-name>NoPorts</portlet-name>") > -1);
		// With no ports, portlet.xml names no wsdl location and neither wsdl is packed.
		assertTrue(portletXml.indexOf("wsdllocation") == -1);
		assertNull(war.getEntry("WEB-INF/noports_portlet.xml"));
		assertNull(war.getEntry("wsdl/XCelsiusPortlet_provider.wsdl"));
		assertNull(war.getEntry("wsdl/XCelsiusPortlet_consumer.wsdl"));
		assertNotNull(war.getEntry("NoPorts.swf"));
		war.close();
	}

	public void testErrors() throws Exception {
		XCelsiusPortletCreationUtility util = new XCelsiusPortletCreationUtility("Missing.swf");
		try {
			util.generateSwfFileSpecificPortletData();
			fail();
		} catch (XCelsiusPortletCreationUtilityException e) {
			// The message quotes the file name as it was given.
			assertEquals("Could not find the file Missing.swf", e.getMessage());
		}
		// Once a readable SWF is set, the same utility can be used again.
		util.setSwfFileName(swf("Sales.swf"));
		util.generateSwfFileSpecificPortletData();
		FileWriter properties = new FileWriter("own.properties");
		properties.write("xcelsiusportletcreationutility.exception.illegalcharsinportletname=bad name\n");
		properties.close();
		// setData applies one command-line flag to the utility; -properties loads message texts
		// from the file, replacing the one for illegal portlet names.
		XCelsiusPortletCreationUtility.setData("-properties", "own.properties", util);
		// The space makes the name illegal; the check runs when the war is created, not when the
		// name is set.
		XCelsiusPortletCreationUtility.setData("-portletname", "Sales figures", util);
		try {
			util.createPortletWarFile();
			fail();
		} catch (XCelsiusPortletCreationUtilityException e) {
			// The text comes from own.properties, so the loaded file takes the place of the
			// built-in message.
			assertEquals("bad name", e.getMessage());
		}
	}
}
