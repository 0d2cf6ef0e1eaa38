/*
 * Runs PortletWireCreator over a sample WSDL file and writes its output to a second file under
 * testdata. The bundle is loaded in the constructor as in the other tests and passed to a
 * short-form PortletData. The test passes as long as no exception is thrown; the output file is
 * left for inspection.
 */
package com.torvevia.xcelsius.portletcreationutility.tests;

import com.torvevia.xcelsius.model.CellConsumer;
import com.torvevia.xcelsius.portletcreationutility.PortletData;
import com.torvevia.xcelsius.portletcreationutility.PortletWireCreator;
import com.torvevia.xcelsius.portletcreationutility.XCelsiusPortletCreationUtility;
import com.torvevia.xcelsius.portletcreationutility.XCelsiusPortletCreationUtilityException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import junit.framework.TestCase;

/**
 * This tests the class PortletWireCreator.
 * 
 * 
 */
public class PortletWireCreatorTest extends TestCase {

	public static final String PROPERTIES_FILE_NAME = "XCelsiusPortletCreationUtility.properties";
	private ResourceBundle properties;
	
	/**
	 * Construct the test, loading the properties same as XCelsiusPortletCreationUtility.
	 */
	public PortletWireCreatorTest() {
		try {
			InputStream in = XCelsiusPortletCreationUtility.class.getClassLoader()
			.getResourceAsStream(PROPERTIES_FILE_NAME);
			
			// Fails with a NullPointerException, which is not caught, if
			// XCelsiusPortletResource.properties is missing from the classpath.
			XCelsiusPortletCreationUtility.class.getClassLoader()
			.getResourceAsStream("XCelsiusPortletResource.properties").close();
			
			properties = new PropertyResourceBundle (in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}	
	
	/**
	 * Test createFile method.
	 */
	public void testCreateFile() {
		try {
		// These are relative paths resolved against the working directory, so the
		// test must run from the folder that contains testdata.
		BufferedReader br = new BufferedReader(
				new FileReader (
						"testdata/files/XCelsiusPortlet_consumer.wsdl"));
		
		// FileWriter creates the result file, or overwrites it from a previous run.
		BufferedWriter bw = new BufferedWriter(
				new FileWriter (
						"testdata/files/result_XCelsiusPortlet_consumer.wsdl"));
		
		
		new CellConsumer();
		PortletData pd = new PortletData("TestSwfFileNo1", "valueIn", properties);
		PortletWireCreator pxc = new PortletWireCreator(pd, "Whatever");
		
		
		// Reads from br and writes to bw; the streams stay open until the lines below.
		pxc.createFile(br, bw);
		// This assertion always passes, so only an exception can fail the test.
		assertTrue ("TODO insert check if it really worked!", true);
		br.close();
		// Closing the BufferedWriter flushes what createFile wrote into the result file.
		bw.close();
		}
		catch (FileNotFoundException e) {
			e.printStackTrace();
			fail();
		}
		catch (IOException e) {
			e.printStackTrace();
			fail();
		}
		catch (XCelsiusPortletCreationUtilityException e) {
			e.printStackTrace();
			fail();
		}
	}
}
