/*
 * Runs PropertiesCreator.createFile over the properties template in testdata/files and writes
 * result_XCelsiusPortletResource.properties beside it. The bundle loaded in the constructor
 * reaches the creator through a PortletData. The test passes whenever no exception escapes.
 */
package com.torvevia.xcelsius.portletcreationutility.tests;

import com.torvevia.xcelsius.portletcreationutility.PortletData;
import com.torvevia.xcelsius.portletcreationutility.PropertiesCreator;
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

public class PropertiesCreatorTest extends TestCase {

	
	public static final String PROPERTIES_FILE_NAME = "XCelsiusPortletCreationUtility.properties";
    
	private ResourceBundle properties;
	
    public PropertiesCreatorTest() {
    	
    	try {
			InputStream in = 
				XCelsiusPortletCreationUtility.class.
					getClassLoader().getResourceAsStream(PROPERTIES_FILE_NAME);
			// PropertyResourceBundle loads the stream fully here, which is why the stream can be
			// closed on the next line.
			this.properties = new PropertyResourceBundle(in);
			in.close();
	
		} catch (IOException e) {
			e.printStackTrace();
		}
    }

	
 
	@SuppressWarnings("deprecation")
	
	public void testCreateFile() {

		try {
			// Relative paths resolve against the working directory. FileWriter replaces any
			// earlier result file.
			BufferedReader br = new BufferedReader(new FileReader("testdata/files/XCelsiusPortletResource.properties"));
			BufferedWriter bw = new BufferedWriter(new FileWriter("testdata/files/result_XCelsiusPortletResource.properties"));
		
			PortletData pd = new PortletData("TestSwfFileNo1","whatever", this.properties);
		
			PropertiesCreator pxc = new PropertiesCreator(pd, "Whatever");
		
			
			pxc.createFile(br,bw);
			
			assertTrue("TODO insert check if it really worked!",true);
		
			br.close();
			// Closing the writer flushes what it has buffered into the result file.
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
