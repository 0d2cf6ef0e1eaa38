/*
 * Tests PortletXmlCreator.createFile against an in-memory template and a template file. Each test
 * wraps the classpath properties bundle in a PortletData, builds a PortletXmlCreator from it, and
 * gives it a reader over the template and a writer for the result. Input with no ###...### markers
 * must raise XCelsiusPortletCreationUtilityException. The other tests pass whenever createFile
 * throws nothing.
 */
package com.torvevia.xcelsius.portletcreationutility.tests;

import com.torvevia.xcelsius.portletcreationutility.PortletData;
import com.torvevia.xcelsius.portletcreationutility.PortletXmlCreator;
import com.torvevia.xcelsius.portletcreationutility.XCelsiusPortletCreationUtility;
import com.torvevia.xcelsius.portletcreationutility.XCelsiusPortletCreationUtilityException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import junit.framework.TestCase;

public class PortletXmlCreatorTest extends TestCase {

	
	public static final String PROPERTIES_FILE_NAME = "XCelsiusPortletCreationUtility.properties";

    /**
     * Read in the constructor and passed to every PortletData. It stays null if reading throws an
     * IOException, because that exception is only printed.
     */
    private ResourceBundle properties;
	
    /**
     * JUnit 3 creates a new instance for each test method, so the bundle is read again before
     * every test. getResourceAsStream returns null when the resource is not on the classpath, and
     * only IOException is caught here.
     */
    public PortletXmlCreatorTest() {
    	
    	try {
			InputStream in = 
				XCelsiusPortletCreationUtility.class.
					getClassLoader().getResourceAsStream(PROPERTIES_FILE_NAME);
			InputStream in2 =
				XCelsiusPortletCreationUtility.class.
					getClassLoader().getResourceAsStream("XCelsiusPortletResource.properties");
			// PropertyResourceBundle reads the whole stream in its constructor, so the stream can
			// be closed right after.
			this.properties = new PropertyResourceBundle(in);
			in.close();
			in2.close();
	
		} catch (IOException e) {
			e.printStackTrace();
		}
    }

	public void testCreateFile1() {

		PortletData pd = new PortletData("testportlet","whatever", properties);
	
		
		PortletXmlCreator pxc = new PortletXmlCreator(pd,"Whatever");
		
		// This input holds no ###...### marker, the case the creator has to reject.
		BufferedReader br = new BufferedReader(new StringReader("just a string"));
		BufferedWriter bw = new BufferedWriter(new StringWriter());
		try {
			pxc.createFile(br,bw);
			// fail throws an AssertionFailedError, which is an Error and not an Exception. It
			// passes the catch below and fails the test if createFile returns normally.
			fail("Should have thrown XCelsiusPortletCreationUtilityException because there were no placeholders to replace!");
		} catch (Exception e) {
			assertTrue("Should throw a XCelsiusPortletCreationUtilityException", e instanceof XCelsiusPortletCreationUtilityException);
		}
		
		
	}

	
	
	
	
	@SuppressWarnings("deprecation")
	public void testCreateFile2() {

		PortletData pd = new PortletData("testportlet","whatever",properties);
		
		
		
		PortletXmlCreator pxc = new PortletXmlCreator(pd,"Whatever");
		
		BufferedReader br = new BufferedReader(new StringReader(validPortletXmlTemplate));
		// The StringWriter is never read. The test only checks that createFile accepts the full
		// template without throwing.
		BufferedWriter bw = new BufferedWriter(new StringWriter());
		try {
			pxc.createFile(br,bw);
			
		} catch (Exception e) {
			e.printStackTrace();
			fail();
		}
		
		
	}

	public void testCreateFile4() {
		
		// A distinct string for each argument means the printed output shows which value replaced
		// which marker.
		PortletData pd = new PortletData("testportlet.swf",
										 "PortletName",
										 "PortletId",
										 "PortletDisplayName",
										 "PortletTitle",
										 "PortletShortTitle",
										 "This is the description",
										 "keywords",
										 "principalclass",
										 "10",
										 "10",
										 properties);
		
		PortletXmlCreator pxc = new PortletXmlCreator(pd,"Whatever");
		
		BufferedReader br = new BufferedReader(new StringReader(validPortletXmlTemplate));
		StringWriter sw = new StringWriter();
		BufferedWriter bw = new BufferedWriter(sw);
		try {
			pxc.createFile(br,bw);
			// BufferedWriter holds text in its buffer until it is flushed. Without this, sw could
			// be empty or partial when printed.
			bw.flush();
			System.out.println(sw.toString());
		} catch (Exception e) {
			e.printStackTrace();
			fail();
		}

		
	}

	
	/**
	 * Holds the markers portletid, portletdescription, portletname, portletdisplayname (twice),
	 * portlettitle, portletwsdllocation, portletswflocation, portletssoprincipalclassname,
	 * portletssotimeout and portletssonooflogins. As a field initializer it is set when the test
	 * object is built, before any test runs.
	 */
	String validPortletXmlTemplate = 	"<?xml version=\"1.0\" encoding=\"UTF-8\"?> \n" +
										"<portlet-app xmlns= \n" +
										"\"http://java.sun.com/xml/ns/portlet/portlet-app_1_0.xsd\" \n" +
										" version=\"1.0\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" \n" +
										"xsi:schemaLocation=\"http://java.sun.com/xml/ns/portlet/portlet-app_1_0.xsd \n" +
										"http://java.sun.com/xml/ns/portlet/portlet-app_1_0.xsd\" \n" +
										"id=\"###portletid###\">\n" +
										"\t<portlet> \n" +
										"\t\t<description> ###portletdescription###</description>\n" +
										"\t\t<description xml:lang=\"en\">Portlet integrating a swf file</description>\n" +
										"\t\t<portlet-name>###portletname###</portlet-name>\n" +
										"\t\t<display-name>###portletdisplayname###</display-name>\n" +
										"\t\t<display-name xml:lang=\"en\">###portletdisplayname###</display-name>\n" +
										"\t\t<portlet-class>com.torvevia.xcelsius.portlet.XCelsiusPortlet</portlet-class>\n" +
										"\t\t<init-param>\n" +
										"\t\t\t<name>wps.markup</name>\n" +
										"\t\t\t<value>html</value>\n" +
										"\t\t</init-param>\n" +
										"\t\t<expiration-cache>0</expiration-cache>\n" +
										"\t\t<supports>\n" +
										"\t\t\t<mime-type>text/html</mime-type>\n" +
										"\t\t\t<portlet-mode>view</portlet-mode>\n" +
										"\t\t\t<portlet-mode>edit</portlet-mode>\n" +
										"\t\t</supports>\n" +
										"\t\t<supported-locale>en</supported-locale>\n" +
										"\t\t<resource-bundle>com.torvevia.xcelsius.portlet.nl.XCelsiusPortletResource</resource-bundle>\n" +
										"\t\t<portlet-info>\n" +
										"\t\t\t<title>###portlettitle###</title>\n" +
										"\t\t</portlet-info>\n" +
										"\t\t\t\t<portlet-preferences>\n" +
										"            <preference>\n" +
										"               <name>com.ibm.portal.propertybroker.wsdllocation</name>\n" +
										"       <value>###portletwsdllocation###</value>\n" +
										" good enough for testing:  ###portletswflocation###\n" +
										" good enough for testing:  ###portletssoprincipalclassname###\n" +
										" good enough for testing:  ###portletssotimeout###\n" +
										" good enough for testing:  ###portletssonooflogins###\n" +
										"   </preference>";

	@SuppressWarnings("deprecation")
	public void testCreateFile3() {

		
		try {
			// The paths are relative to the working directory, so testdata/files must exist there.
			// FileWriter overwrites result_portlet.xml on each run.
			BufferedReader br = new BufferedReader(new FileReader("testdata/files/portlet.xml"));
			BufferedWriter bw = new BufferedWriter(new FileWriter("testdata/files/result_portlet.xml"));
		
			PortletData pd = new PortletData("TestSwfFileNo1","whatever", properties);
		
			PortletXmlCreator pxc = new PortletXmlCreator(pd, "Whatever");
		
			
			pxc.createFile(br,bw);
			
			assertTrue("TODO insert check if it really worked!",true);
		
			br.close();
			// Closing the writer flushes its buffer; without this the result file can be left
			// empty or cut short.
			bw.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			fail();
		} catch (IOException e) {
			e.printStackTrace();
			fail();
		} catch (XCelsiusPortletCreationUtilityException e) {
			e.printStackTrace();
			fail();
		}
		
	}

	

}
