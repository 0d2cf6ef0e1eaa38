/*
 * Reads metadata from SWF test resources with Swf and checks what it builds from the component
 * document: the ports, typed as CellConsumer or CellProvider, the properties with their parsed
 * defaults, a port's fields, and the size. getMetadata accepts a file path or an input stream. A
 * file without a valid signature raises IOException. A Port that is serialized and then handed
 * back through setDocument keeps its id, type and fields.
 */
package com.torvevia.xcelsius.tests;

import com.torvevia.xcelsius.model.BooleanProperty;
import com.torvevia.xcelsius.model.CellConsumer;
import com.torvevia.xcelsius.model.CellProvider;
import com.torvevia.xcelsius.model.DateProperty;
import com.torvevia.xcelsius.model.Field;
import com.torvevia.xcelsius.model.ListBoxProperty;
import com.torvevia.xcelsius.model.NumberProperty;
import com.torvevia.xcelsius.model.Port;
import com.torvevia.xcelsius.model.StringProperty;
import com.torvevia.xcelsius.swf.Swf;
import com.torvevia.xcelsius.util.OleDateConversionUtil;
import com.torvevia.xcelsius.util.XmlSupport;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.ResourceBundle;

import junit.framework.TestCase;

/**
 * Reads the metadata out of real SWF files, uncompressed (Sales.swf) and zlib-compressed
 * (SalesCompressed.swf), as the portlet and the creation utility do.
 */
public class SwfFileTest extends TestCase {

	private ResourceBundle res = ResourceBundle.getBundle("com.torvevia.xcelsius.tests.XCelsiusPortletResource");

	/**
	 * Turns a classpath resource into a file path, which works only for resources that lie on the
	 * file system.
	 */
	public static String path(String name) {
		return new File(SwfFileTest.class.getClassLoader().getResource(name).getFile()).getPath();
	}

	public void testReadsUncompressedAndCompressed() throws Exception {
		Swf swf = new Swf(res);
		assertEquals("component", swf.getMetadata(path("Sales.swf")).getDocumentElement().getTagName());
		assertTrue(swf.getPorts().get(0) instanceof CellConsumer);
		// A new Swf reads the compressed file from a stream instead of a path.
		swf = new Swf(res);
		swf.getMetadata(SwfFileTest.class.getClassLoader().getResourceAsStream("SalesCompressed.swf"));
		assertTrue(swf.getPorts().get(0) instanceof CellProvider);
		assertEquals(0, swf.getWarnings().size());
	}

	public void testNotASwf() throws Exception {
		try {
			new Swf(res).getMetadata(path("NotASwf.swf"));
			fail();
		} catch (IOException e) {
			assertTrue(e.getMessage().indexOf("Invalid SWF File Signature") > -1);
		}
	}

	public void testPropertiesPortsAndSize() throws Exception {
		Swf swf = new Swf(res);
		swf.getMetadata(path("SalesCompressed.swf"));
		// The first five properties are a string, a number, a boolean, a list and a date; the
		// sixth is not checked here.
		ArrayList properties = swf.getProperties();
		assertEquals(6, properties.size());
		assertEquals("Sales", ((StringProperty) properties.get(0)).getDefaultValue());
		assertEquals(new Double(100), ((NumberProperty) properties.get(1)).getDefaultValue());
		assertEquals(Boolean.TRUE, ((BooleanProperty) properties.get(2)).getDefaultValue());
		ListBoxProperty list = (ListBoxProperty) properties.get(3);
		// The list default is a position, while getValues maps the entry name s to its text South.
		assertEquals(new Integer(1), list.getDefaultValue());
		assertEquals("South", list.getValues().get("s"));
		// The date default is compared as an OLE number: 39936.5 is noon on 3 May 2009.
		assertEquals(39936.5, OleDateConversionUtil.convertCalendarToOleDate(((DateProperty) properties.get(4)).getDefaultValue()), 0);
		Field[] fields = ((Port) swf.getPorts().get(0)).getFields();
		assertEquals("month", fields[0].getId());
		assertEquals("number", fields[1].getType());
		assertEquals(11000, swf.getSizeX());
		assertEquals(8000, swf.getSizeY());
	}

	public void testSerializedPortReadsBack() throws Exception {
		// A CellConsumer serializes with the type input; wrapping it in a component element and
		// passing it to setDocument rebuilds the ports without reading a SWF.
		Port port = new CellConsumer();
		port.setId("p");
		port.setTitle("P");
		port.setFields(new Field[] { new Field("a", "number"), new Field("b", "string") });
		Swf swf = new Swf(res);
		swf.setDocument(XmlSupport.parse("<component>" + port.serialize() + "</component>"));
		Port read = (Port) swf.getPorts().get(0);
		assertEquals("p", read.getId());
		assertEquals("input", read.getType());
		assertEquals(2, read.getFields().length);
		assertEquals("b", read.getFields()[1].getId());
		assertEquals("string", read.getFields()[1].getType());
	}
}
