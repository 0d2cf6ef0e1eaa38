package com.torvevia.xcelsius.portletcreationutility.tests;

import com.torvevia.xcelsius.portletcreationutility.swt.PortletCreationGUI;

import java.io.IOException;

import junit.framework.TestCase;

/**
 * This class tests the functionality in the PortletCreationGUI class...gosh!
 * 
 * 
 */
public class PortletCreationGUITest extends TestCase {

	/**
	 * Test whether insert linebreaks can handle a long message with blanks which is supposed 
	 * to be broken into several short lines at the blanks.
	 *
	 */
	public void testInsertLineBreaks () {
		
		try {
			String testMsg = "This is an incredibly long String without any line breaks. The idea is that it would be broken into single lines with  a length of less than 75 chars";
			// The constructor loads Gui.properties, so the test needs that file on the classpath.
			// A missing file fails the test through the IOException branch.
			String result = new PortletCreationGUI().insertLineBreaks(testMsg, 75);
			
			System.out.println (result);
			// Each line keeps a trailing blank before "\n". The double blank before "a" survives
			// because the empty word between the two blanks is kept.
			assertEquals (result, "This is an incredibly long String without any line breaks. The idea is \nthat it would be broken into single lines with  a length of less than 75 \nchars ");
		}
		catch (IOException e) {
			e.printStackTrace();
			fail();
		}
	}
	
	/**
	 * Test if getMessagParts can handle a long message 
	 * with no whitespaces at all.
	 *
	 */
	public void testGetMessageParts() {

		try {
			String testMsg = "TheWholePointOfThisStringIsToSeeHowthemethodreactsiftherearenowhitespacesatwhichthelinecaneasilybebroken";
			String [] result = new PortletCreationGUI().getMessageParts(testMsg, 75);
			
			
			// The 104-character string has no separator, so it is cut into parts of 74 and 30
			// characters.
			assertEquals (2, result.length);
		}
		catch (IOException e) {
			e.printStackTrace();
			fail();
		}
	}
	
	/**
	 * w/o any point in the message
	 *
	 */
	public void testInsertLineBreaks2 () {
		
		try {
			String testMsg = "TheWholePointOfThisStringIsToSeeHowthemethodreactsiftherearenowhitespacesatwhichthelinecaneasilybebroken";
			String result = new PortletCreationGUI().insertLineBreaks(testMsg, 75);
			
			System.out.println (result);
			assertEquals ("TheWholePointOfThisStringIsToSeeHowthemethodreactsiftherearenowhitespacesa \ntwhichthelinecaneasilybebroken ", result);
		}
		catch (IOException e) {
			e.printStackTrace();
			fail();
		}
	}
	
	/**
	 * point inside the message
	 *
	 */
	public void testInsertLineBreaks3 () {
		
		try {
			String testMsg = "TheWholePointOfThisStringIsToSeeHowthemethodreactsi.ftherearenowhitespacesatwhichthelinecaneasilybebroken";
			String result = new PortletCreationGUI().insertLineBreaks(testMsg, 75);
			
			System.out.println (result);
			// The '.' stays on the first piece. Since 52 + 1 + 53 characters exceed 75, the second
			// piece starts a new line.
			assertEquals ("TheWholePointOfThisStringIsToSeeHowthemethodreactsi. \nftherearenowhitespacesatwhichthelinecaneasilybebroken ", result);
		}
		catch (IOException e) {
			e.printStackTrace();
			fail();
		}
	}
}
