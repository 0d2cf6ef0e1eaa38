package com.torvevia.xcelsius.tests;

import com.torvevia.xcelsius.util.StringUtils;
import com.torvevia.xcelsius.util.XmlSupport;

import junit.framework.TestCase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Trimming as XmlSupport.stringOf reads element text with it.
 */
public class StringUtilsTest extends TestCase {

	public void testTrim() throws Exception {
		assertEquals("a b", StringUtils.trimAll(" a b\t"));
		// blanks only trim to nothing, from either side
		assertEquals("", StringUtils.leftTrim("  "));
		assertEquals("", StringUtils.rightTrim(" \t"));
		Document document = XmlSupport.parse("<component><id> </id></component>");
		assertEquals("", XmlSupport.stringOf((Element) document.getElementsByTagName("id").item(0)));
	}
}
