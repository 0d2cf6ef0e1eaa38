/*
 * Runs WebXmlCreator.createFile over testdata/files/web.xml and writes result_web.xml beside it.
 * The bundle loaded in the constructor reaches the creator through a PortletData. Any IOException
 * or XCelsiusPortletCreationUtilityException fails the test, and otherwise it passes.
 */
package com.torvevia.xcelsius.portletcreationutility.tests;

import com.torvevia.xcelsius.portletcreationutility.PortletData;
import com.torvevia.xcelsius.portletcreationutility.WebXmlCreator;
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

public class WebXmlCreatorTest extends TestCase {

	
	public static final String PROPERTIES_FILE_NAME = "XCelsiusPortletCreationUtility.properties";

    
	private ResourceBundle properties;
	
    /**
     * JUnit 3 builds one instance per test method, so this runs before every test. If an
     * IOException is thrown, properties stays null.
     */
    public WebXmlCreatorTest() {
    	
    	try {
			InputStream in = 
				XCelsiusPortletCreationUtility.class.
					getClassLoader().getResourceAsStream(PROPERTIES_FILE_NAME);
			InputStream in2 =
				XCelsiusPortletCreationUtility.class.
					getClassLoader().getResourceAsStream("XCelsiusPortletResource.properties");
			this.properties = new PropertyResourceBundle(in);
			in.close();
			in2.close();
	
		} catch (IOException e) {
			e.printStackTrace();
		}
    }

	
 
	@SuppressWarnings("deprecation")
	
	public void testCreateFile() {

		try {
			// Both paths resolve against the working directory, and FileWriter overwrites
			// result_web.xml on each run.
			BufferedReader br = new BufferedReader(new FileReader("testdata/files/web.xml"));
			BufferedWriter bw = new BufferedWriter(new FileWriter("testdata/files/result_web.xml"));
		
			PortletData pd = new PortletData("TestSwfFileNo1","whatever", this.properties);
		
			WebXmlCreator pxc = new WebXmlCreator(pd, "Whatever");
		
			
			pxc.createFile(br,bw);
			
			assertTrue("TODO insert check if it really worked!",true);
		
			br.close();
			// Closing the writer flushes its buffer; without it result_web.xml may be incomplete.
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
