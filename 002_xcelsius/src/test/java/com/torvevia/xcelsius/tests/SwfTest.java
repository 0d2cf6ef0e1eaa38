/*
 * Tests for the Swf metadata parser, driven by XML fragments. Most tests wrap one property or port
 * fragment in a component element, parse it with XmlSupport, give the Document to a new Swf
 * through setDocument, and then check what getProperties, getPorts, getSizeX, getSizeY or
 * getWarnings report. Each test builds its own Swf from the shared resource bundle, so warnings
 * and parsed items never carry over between tests. The order the tests depend on is: construct,
 * then setDocument (or getMetadataString), and only then read the results. The catch blocks turn
 * any exception into a failure, so a parse error shows as a failed assertion rather than a test
 * error.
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
import com.torvevia.xcelsius.model.Property;
import com.torvevia.xcelsius.model.StringProperty;
import com.torvevia.xcelsius.swf.Swf;
import com.torvevia.xcelsius.util.XmlSupport;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import junit.framework.TestCase;

import org.w3c.dom.Document;

public class SwfTest extends TestCase {

    /**
     * Classpath-relative resource name, so it has no leading slash; getResourceAsStream looks it
     * up through the class loader.
     */
    public static final String PROPERTIES_FILE_NAME = "com/torvevia/xcelsius/tests/XCelsiusPortletResource.properties"; //$NON-NLS-1$
    /**
     * Bundle handed to every Swf built here; it stays null if loading throws IOException, because
     * the constructor only prints the exception.
     */
    private ResourceBundle res;

    public SwfTest() {
        try {
            // The stream is read only once to fill the bundle, so every test method shares the
            // messages read at construction.
            res =
                new PropertyResourceBundle(SwfTest.class.getClassLoader()
                    .getResourceAsStream(PROPERTIES_FILE_NAME));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Property fragments carry no component wrapper; each test adds one before parsing. The
     * default 100.00 is expected to come back as the double 100.0.
     */
    public static final String xmlNumberPropertyString =
        "<property>" +
                "\t<id>target</id>" +
                "\t<title>target</title>" +
                "\t<type>number</type>" +
                "\t<default_value>100.00</default_value>" +
                "</property>";

    public static final String xmlStringPropertyString =
        "<property>" +
                "\t<id>target</id>" +
                "\t<title>target</title>" +
                "\t<type>string</type>" +
                "\t<default_value>Hello World</default_value>" +
                "</property>";

    /**
     * Boolean defaults are written as numbers; testParseBooleanProperty1 expects -1 to come back
     * as Boolean true.
     */
    public static final String xmlBooleanPropertyString =
        "<property>" +
                "\t<id>target</id>" +
                "\t<title>target</title>" +
                "\t<type>boolean</type>" +
                "\t<default_value>-1</default_value>" +
                "</property>";

    /**
     * Same as the fragment above except for the default -5, which testParseBooleanProperty2 uses
     * to check that an unusable boolean default is rejected.
     */
    public static final String xmlBooleanPropertyString2 =
        "<property>" +
                "\t<id>target</id>" +
                "\t<title>target</title>" +
                "\t<type>boolean</type>" +
                "\t<default_value>-5</default_value>" +
                "</property>";

    /**
     * List property with three named values; the parsed default is expected to be the Integer 2,
     * taken from default_value.
     */
    public static final String xmlListPropertyString =
        "<property>" +
                "\t<id>target</id>" +
                "\t<title>target</title>" +
                "\t<type>list</type>" +
                "    <value name=\"aaa\">a</value>" +
                "    <value name=\"bbb\">b</value>" +
                "    <value name=\"ccc\">c</value>" +
                "\t<default_value>2</default_value>" +
                "</property>";

    /**
     * The default value has spaces around it, so the parser has to tolerate surrounding
     * whitespace; the test expects 0.5 to become noon on 30 December 1899.
     */
    public static final String xmlDatePropertyString1 =
        "<property>" +
                "\t<id>ourTestDate</id>" +
                "\t<title>target</title>" +
                "\t<type>date</type>" +
                "\t<default_value> 0.5 </default_value>" +
                "</property>";

    public static final String xmlDatePropertyString2 =
        "<property> <id>date1</id><title>date1</title><type>date</type><default_value>38272.000000</default_value></property>";

    public static final String xmlDatePropertyString3 =
        "<property><id>date2</id><title>date2</title><type>date</type><default_value>39936.000000</default_value></property>";

    /**
     * Input port whose three fields mix number and boolean types; testParseCellConsumer1 expects
     * the fields back in document order with their types unchanged.
     */
    public static final String xmlCellConsumerString =
        "<port>" +
                "\t<id>cellConsumer</id>" +
                "\t<title>Cell Consumer</title>" +
                "\t<type>input</type>" +
                "    <field> <id>col1</id> <type>number</type>  </field>" +
                "    <field> <id>col2</id> <type>boolean</type>  </field>" +
                "    <field> <id>col3</id> <type>number</type>  </field>" +
                "</port>";

    /**
     * Output port with nine number fields, used to check that every field is read and that order
     * is kept beyond a handful of entries.
     */
    public static final String xmlCellProviderString =
        "<port>" +
                "\t<id>cellProvider</id>" +
                "\t<title>Cell Provider</title>" +
                "\t<type>output</type>" +
                "    <field> <id>col1</id> <type>number</type>  </field>" +
                "    <field> <id>col2</id> <type>number</type>  </field>" +
                "    <field> <id>col3</id> <type>number</type>  </field>" +
                "    <field> <id>col4</id> <type>number</type>  </field>" +
                "    <field> <id>col5</id> <type>number</type>  </field>" +
                "    <field> <id>col6</id> <type>number</type>  </field>" +
                "    <field> <id>col7</id> <type>number</type>  </field>" +
                "    <field> <id>col8</id> <type>number</type>  </field>" +
                "    <field> <id>col9</id> <type>number</type>  </field>" +
                "</port>";

	public void testParseNumberProperty1(){
		Swf swf = new Swf(res);
		// Swf looks for properties inside a component root, so the bare property fragment is
		// wrapped first.
		String xmlNumberPropertyString1 = " <component> " + xmlNumberPropertyString + "</component>";
		try {
			Document document = XmlSupport.parse(xmlNumberPropertyString1);
			swf.setDocument(document);
			ArrayList properties = swf.getProperties();
			Property property = (Property)properties.get(0);
			
			assertEquals(properties.size(), 1);
			assertEquals("target", property.getId());
			assertEquals("target", property.getTitle());
			assertEquals("number", property.getType());
			assertTrue(property instanceof NumberProperty);
			Double val = ((NumberProperty)property).getDefaultValue();
			// A delta of 0 demands an exact match, which holds here because 100.00 parses to
			// exactly 100.0.
			assertEquals(val.doubleValue(), 100.0, 0);

		} catch (Exception e) {
			e.printStackTrace();
			fail();
		}
	}

	public void testParseStringProperty1(){
		Swf swf = new Swf(res);
		String xmlStringPropertyString1 = " <component> " + xmlStringPropertyString + "</component>";
		try {
			Document document = XmlSupport.parse(xmlStringPropertyString1);
			swf.setDocument(document);
			ArrayList properties = swf.getProperties();
			Property property = (Property)properties.get(0);
			
			assertEquals(properties.size(), 1);
			assertEquals("target", property.getId());
			assertEquals("target", property.getTitle());
			assertEquals("string", property.getType());
			// With no value set, getActiveValue is expected to return the default, "Hello World".
			assertEquals("Hello World", ((StringProperty)property).getActiveValue());
			assertTrue(property instanceof StringProperty);
			
			// A property with id, title, type and default must parse without producing any
			// warnings.
			int noOfWarnings = swf.getWarnings().size();
			assertEquals(0, noOfWarnings);
		} catch (Exception e) {
			e.printStackTrace();
			fail();
		}
	}

	public void testParseStringProperty2(){
		Swf swf = new Swf(res);
		// This property has no default_value element; the test expects it to be kept in the list
		// and to produce exactly one warning.
		String xmlStringPropertyString1 = " <component> " + "<property>\t<id>target</id>\t<title>target</title>\t<type>string</type>" + "</property>"+ "</component>";
		try {
			Document document = XmlSupport.parse(xmlStringPropertyString1);
			swf.setDocument(document);
			ArrayList properties = swf.getProperties();
			Property property = (Property)properties.get(0);
			
			assertEquals(properties.size(), 1);
			assertEquals("target", property.getId());
			assertEquals("target", property.getTitle());
			assertEquals("string", property.getType());
			assertTrue(property instanceof StringProperty);
			
			int noOfWarnings = swf.getWarnings().size();
			assertEquals(1, noOfWarnings);
		} catch (Exception e) {
			e.printStackTrace();
			fail();
		}
	}

	public void testParseBooleanProperty1(){
		Swf swf = new Swf(res);
		String xmlBooleanPropertyString1 = " <component> " + xmlBooleanPropertyString + "</component>";
		try {
			Document document = XmlSupport.parse(xmlBooleanPropertyString1);
			swf.setDocument(document);
			ArrayList properties = swf.getProperties();
			Property property = (Property)properties.get(0);
			
			assertEquals(properties.size(), 1);
			assertEquals("target", property.getId());
			assertEquals("target", property.getTitle());
			assertEquals("boolean", property.getType());
			assertTrue(property instanceof BooleanProperty);
			Boolean val = ((BooleanProperty)property).getDefaultValue();
			// The Boolean is auto-unboxed here, so a null default would throw and be reported
			// through fail().
			assertTrue(val);
		} catch (Exception e) {
			e.printStackTrace();
			fail();
		}
	}

	public void testParseBooleanProperty2(){
		Swf swf = new Swf(res);
		String xmlBooleanPropertyString1 = " <component> " + xmlBooleanPropertyString2 + "</component>";
		try {
			Document document = XmlSupport.parse(xmlBooleanPropertyString1);
			swf.setDocument(document);
			ArrayList properties = swf.getProperties();
			
			// -5 is neither 0 nor -1, so the property is left out with a warning.
			assertEquals(properties.size(), 0);
			assertEquals(swf.getWarnings().size(), 1);
		} catch (Exception e) {
			e.printStackTrace();
			fail();
		}
	}

	public void testParseListProperty1(){
		Swf swf = new Swf(res);
		String xmlListPropertyString1 = " <component> " + xmlListPropertyString + "</component>";
		try {
			Document document = XmlSupport.parse(xmlListPropertyString1);
			swf.setDocument(document);
			ArrayList properties = swf.getProperties();
			Property property = (Property)properties.get(0);
			
			assertEquals(properties.size(), 1);
			assertEquals("target", property.getId());
			assertEquals("target", property.getTitle());
			assertEquals("list", property.getType());
			assertTrue(property instanceof ListBoxProperty);
			// The ListBoxProperty default comes back as an Integer, which is unboxed for the
			// comparison with 2.
			Integer val = ((ListBoxProperty)property).getDefaultValue(); 
			assertEquals(val.intValue(), 2);
		} catch (Exception e) {
			e.printStackTrace();
			fail();
		}
	}

	public void testParseDateProperty1() {
		Swf swf = new Swf(res);
		String xmlDatePropertyString = " <component> " + xmlDatePropertyString1 + "</component>";
		try {
			Document document = XmlSupport.parse(xmlDatePropertyString);
			swf.setDocument(document);
			ArrayList properties = swf.getProperties();
			Property property = (Property)properties.get(0);
			
			assertEquals(properties.size(), 1);
			assertEquals("ourTestDate", property.getId());
			assertEquals("target", property.getTitle());
			assertEquals("date", property.getType());
			assertTrue(property instanceof DateProperty);
			Calendar val = ((DateProperty)property).getDefaultValue();
			// Calendar.getInstance starts from the current time in the default zone, so every
			// field is overwritten, including milliseconds. Month 11 is December because Calendar
			// months count from 0. Calendar.equals compares both the instant and the calendar
			// settings.
			Calendar cal = Calendar.getInstance();
			cal.set(1899, 11, 30, 12, 00, 00);
			cal.set(Calendar.MILLISECOND, 0);
			assertEquals(val, cal);
		} catch (Exception e) {
			e.printStackTrace();
			fail();
		}
	}

	public void testParseCellConsumer1(){
		Swf swf = new Swf(res);
		String xmlCellConsumerString1 = " <component> " + xmlCellConsumerString + "</component>";
		try {
			Document document = XmlSupport.parse(xmlCellConsumerString1);
			swf.setDocument(document);
			ArrayList ports = swf.getPorts();
			Port port = (Port)ports.get(0);
			
			assertEquals(ports.size(), 1);
			assertEquals("cellConsumer", port.getId());
			assertEquals("Cell Consumer", port.getTitle());
			assertEquals("input", port.getType());
			assertTrue(port instanceof CellConsumer);

			// The field array is checked by index, so Swf must return the fields in the order they
			// appear in the port.
			Field[] fields = port.getFields();
			assertEquals(fields.length, 3);
			assertEquals(fields[0].getId(), "col1");
			assertEquals(fields[1].getId(), "col2");
			assertEquals(fields[2].getId(), "col3");
			assertEquals(fields[0].getType(), "number");
			assertEquals(fields[1].getType(), "boolean");
			assertEquals(fields[2].getType(), "number");
		} catch (Exception e) {
			e.printStackTrace();
			fail();
		}
	}
	
	public void testGetProperties(){
	}

	public void testParseCellProvider1(){
		Swf swf = new Swf(res);
		String xmlCellProviderString1 = " <component> " + xmlCellProviderString + "</component>";
		try {
			Document document = XmlSupport.parse(xmlCellProviderString1);
			swf.setDocument(document);
			ArrayList ports = swf.getPorts();
			Port port = (Port)ports.get(0);
			
			assertEquals(ports.size(), 1);
			assertEquals("cellProvider", port.getId());
			assertEquals("Cell Provider", port.getTitle());
			assertEquals("output", port.getType());
			// The output type is expected to yield a CellProvider, just as the input type in
			// testParseCellConsumer1 yields a CellConsumer.
			assertTrue(port instanceof CellProvider);

			Field[] fields = port.getFields();
			assertEquals(fields.length, 9);
			assertEquals(fields[0].getId(), "col1");
			assertEquals(fields[1].getId(), "col2");
			assertEquals(fields[2].getId(), "col3");
			assertEquals(fields[3].getId(), "col4");
			assertEquals(fields[4].getId(), "col5");
			assertEquals(fields[5].getId(), "col6");
			assertEquals(fields[6].getId(), "col7");
			assertEquals(fields[7].getId(), "col8");
			assertEquals(fields[8].getId(), "col9");
			assertEquals(fields[0].getType(), "number");
			assertEquals(fields[1].getType(), "number");
			assertEquals(fields[2].getType(), "number");
			assertEquals(fields[3].getType(), "number");
			assertEquals(fields[4].getType(), "number");
			assertEquals(fields[5].getType(), "number");
			assertEquals(fields[6].getType(), "number");
			assertEquals(fields[7].getType(), "number");
			assertEquals(fields[8].getType(), "number");
		} catch (Exception e) {
			fail();
		}
	}
	/**
	 * Component with no properties or ports, only a start file name and sizex/sizey elements; both
	 * size tests parse this same string.
	 */
	public String sizeXsizeY = "<component><start_filename>C:\\Documents and Settings\\jdoe\\My Documents\\XCelsiusPortletTestSWFFiles\\ListBoxExperiments.swf </start_filename><sizex>6380</sizex><sizey>6800</sizey></component>";
	
	public void testGetSizeX(){
		String input = sizeXsizeY;
		Swf swf = new Swf(res);
		try {

			Document document = XmlSupport.parse(input);		
			swf.setDocument(document);
			int expectedX = 6380;
			// getSizeX is expected to read the sizex text as the int 6380.
			int x = swf.getSizeX();
			assertEquals(x, expectedX);
		} catch (Exception e) {
			e.printStackTrace();
			fail();
		}
	}
	public void testGetSizeY(){
		String input = sizeXsizeY;
		Swf swf = new Swf(res);
		try {

			Document document = XmlSupport.parse(input);		
			swf.setDocument(document);
			int expectedX = 6800;
			// getSizeY is expected to read the sizey text as the int 6800.
			int y = swf.getSizeY();
			assertEquals(y, expectedX);
		} catch (Exception e) {
			e.printStackTrace();
			fail();
		}
	}
	
	//read a swf that has no metadata
	public void testReadNoMetadata(){
		String input = sizeXsizeY;
		Swf swf = new Swf(res);
		try {
			// The relative name is resolved against the working directory, so this test only
			// passes when it runs from a directory that contains that swf file.
			InputStream file = new FileInputStream("NonSharepointSwf.swf");
			// getMetadataString reads the movie from the stream; for a movie with no metadata the
			// test expects exactly one warning and no exception.
			swf.getMetadataString(file);
			file.close();
			List warnings = swf.getWarnings();
			assertEquals(warnings.size(), 1);
		} catch (Exception e) {
			e.printStackTrace();
			fail();
		}	
	}
}
