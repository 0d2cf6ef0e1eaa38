/*
 * Reads the XML metadata embedded in a SWF and turns it into model objects. getMetadata runs
 * SWFTagMetadataExtractor through an SWFReader, parses the text and keeps the resulting Document.
 * getProperties, getPorts, getSizeX and getSizeY then query that Document, so a getMetadata
 * overload or setDocument must run before them. A bad property, port or field becomes a localized
 * message in a shared warnings list instead of an exception, while metadata that cannot be parsed
 * as a whole throws SwfException. The ResourceBundle supplies every localized message and is also
 * passed to the property constructors.
 */
package com.torvevia.xcelsius.swf;

import com.anotherbigidea.flash.readers.SWFReader;
import com.torvevia.xcelsius.model.BooleanProperty;
import com.torvevia.xcelsius.model.CellConsumer;
import com.torvevia.xcelsius.model.CellProvider;
import com.torvevia.xcelsius.model.DateProperty;
import com.torvevia.xcelsius.model.Field;
import com.torvevia.xcelsius.model.ListBoxProperty;
import com.torvevia.xcelsius.model.NumberProperty;
import com.torvevia.xcelsius.model.Port;
import com.torvevia.xcelsius.model.Property;
import com.torvevia.xcelsius.model.RowConsumer;
import com.torvevia.xcelsius.model.RowProvider;
import com.torvevia.xcelsius.model.StringProperty;
import com.torvevia.xcelsius.model.TableConsumer;
import com.torvevia.xcelsius.model.TableProvider;
import com.torvevia.xcelsius.util.LoggerUtils;
import com.torvevia.xcelsius.util.XCelsiusException;
import com.torvevia.xcelsius.util.XmlSupport;
import com.torvevia.xcelsius.util.XmlSupportException;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class is used to separate SWF specific stuff from the general 
 * model stuff.
 * 
 */
public class Swf {
	
    private static Logger log = LoggerUtils.getLogger(Swf.class);

    /**
     * Element names looked up in the metadata XML; DOM matches them by exact, case-sensitive tag
     * name.
     */
    public static final String ELEMENTNAME_PORT = "port";
    public static final String ELEMENTNAME_FIELD = "field";
    public static final String ELEMENTNAME_PROPERTY = "property";
    public static final String ELEMENTNAME_TYPE = "type";
    public static final String ELEMENTNAME_TITLE = "title";
    public static final String ELEMENTNAME_ID = "id";
    public static final String ELEMENTNAME_VALUE = "value";
    public static final String ELEMENTNAME_DEFAULT_VALUE = "default_value";
    
    /**
     * Size elements, searched from the whole document rather than from a property or port.
     */
    private static final String ELEMENTNAME_SIZE_X = "sizex";
    private static final String ELEMENTNAME_SIZE_Y = "sizey";
    
    /**
     * Null until a getMetadata overload or setDocument runs; every query method reads it through
     * getDocument(), so calling one earlier throws NullPointerException.
     */
    private Document document;
    
    /**
     * Accumulates across every call on this instance and is never cleared here, so a reused Swf
     * still reports warnings from earlier files.
     */
    private List warnings = new ArrayList();
    
    private ResourceBundle res; 

    /**
     * Every message key used below must exist in res, since ResourceBundle.getString throws
     * MissingResourceException for a missing key.
     */
    public Swf(ResourceBundle res) {
        super();
        this.res = res;
    }

    /**
     * gets the metadata as a XML document 
     * @param filename
     * @return
     * @throws SwfException
     * @throws IOException
     */
    public Document getMetadata(String filename) throws SwfException, IOException {
        // trim strips surrounding whitespace before parsing; whitespace ahead of an XML
        // declaration would make a standard XML parser reject the text.
        String metadata = getMetadataString(filename).trim();   
        try {
            document = XmlSupport.parse(metadata);
        } catch(Exception ex) {
            // Any parse failure, checked or unchecked, becomes SwfException, and its message
            // carries the full metadata text, which can be long.
            throw new SwfException(res.getString("swf.exception.couldnotparsemetadata") + " " + metadata, ex);
        }
        return document;
    }



    /**
     * gets the metadata as a XML document 
     * @param in
     * @return
     * @throws SwfException
     * @throws IOException
     */
    public Document getMetadata(InputStream in) throws SwfException, IOException {
        // Same steps as the filename overload; each call replaces the document kept from any
        // earlier call.
        String metadata = getMetadataString(in).trim();   
        try {
            document = XmlSupport.parse(metadata);
        } catch(Exception ex) {
            throw new SwfException(res.getString("swf.exception.couldnotparsemetadata") + " " + metadata, ex);
        }
        return document;
    }
    

    /**
     * Loads the metadata from the swf. Does not parse the metadata into a XML document but returns the content as a string
     * @return String
     */
    public String getMetadataString(String filename) throws IOException {
        // finally closes the file even when reading throws, because this overload opened it; the
        // InputStream overload leaves closing to its caller.
        InputStream in = new FileInputStream(filename);
        try {
            return getMetadataString(in);
        } finally {
            in.close();
        }
    }
    
	public String getMetadataString(InputStream file) throws IOException {

		String metadata = new String();
		SWFTagMetadataExtractor consumer = new SWFTagMetadataExtractor();

		SWFReader swfCreator = new SWFReader(consumer, file);

		// readFile pushes every tag into consumer, which keeps only tag 667; if several such tags
		// appear, the last one read wins.
		swfCreator.readFile();
		
		metadata = consumer.getMetadata();
		// Null means no 667 tag was seen; a present but empty tag gives "" and takes the normal
		// path instead.
		if (metadata == null) {
			log.info("Swf file did not contain Metadata!");
			// add warning - do not throw exception here...
			getWarnings().add(res.getString("swf.warning.no_metadata_in_swf"));
			// The placeholder parses to a root with no property or port elements, so getProperties
			// and getPorts return empty lists instead of failing.
			metadata = "<component> </component>"; // empty component so subsequent processing can handle it
		}
		return metadata;
	}	
    
    public ArrayList getProperties() {
        ArrayList properties = new ArrayList();
        
        // getElementsByTagName matches descendants at any depth in document order, so property
        // elements nested anywhere are included.
        NodeList nodeList = getDocument().getElementsByTagName(ELEMENTNAME_PROPERTY);
        for(int i=0; i<nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if(node instanceof Element) {
                // One unparsable property is skipped and reported as a warning; the others still
                // load.
                try {
                    Property property = parseProperty((Element)node);
                    properties.add(property);
                } catch (SwfException ex) {
                    String warning = res.getString("swf.warning.exceptionoccuredparsingproperty") +ex.getMessage();
                    getWarnings().add(warning);
                    ex.printStackTrace();
                }
            }
        }
        return properties;
    }
    
    private Property parseProperty(Element element) throws SwfException {
        Property property = null;
        // type, id and title are required; a missing one surfaces as XmlSupportException,
        // rewrapped at the end as SwfException.
        try {
            
            // type
            Element elementType = XmlSupport.getElementByName(element, ELEMENTNAME_TYPE);
            String type = XmlSupport.rawValueOf(elementType);
                                
            // id
            Element elementId = XmlSupport.getElementByName(element, ELEMENTNAME_ID);
            String id = XmlSupport.rawValueOf(elementId);
            
            // title
            Element elementTitle = XmlSupport.getElementByName(element, ELEMENTNAME_TITLE);
            String title = XmlSupport.rawValueOf(elementTitle);
            
            
            // Types are compared case-sensitively, so "List" falls through to the else branch and
            // throws.
            if(type.equals("list")) {
                // logical type list
                property = new ListBoxProperty(res);
                
                // values...
                NodeList nodeList = element.getElementsByTagName(ELEMENTNAME_VALUE);
                for(int i=0; i<nodeList.getLength(); i++) {
                    Node node = nodeList.item(i);
                    if(node instanceof Element) {
                        // Example: <value name="a">Alpha</value> adds key "a" with value "Alpha";
                        // without a name attribute the key is "", since DOM getAttribute returns
                        // an empty string for a missing attribute.
                        String key = ((Element)node).getAttribute("name");
                        String value = XmlSupport.rawValueOf((Element)node);
                        ((ListBoxProperty)property).addValue(key, value);
                    }
                }
            } else if(type.equals("number")) {
                // logical type number
                property = new NumberProperty(res);
            } else if(type.equals("string")) {
                // logical type string
                property = new StringProperty(res);
            } else if(type.equals("boolean")) {
	            // logical type boolean
	            property = new BooleanProperty(res);
            } else if(type.equals("date")) {
            	// logical type date
                property = new DateProperty(res);
            } else {
                throw new SwfException(res.getString("swf.exception.no_mapping_for_properties_of_type")+ " " + type);
            }
            property.setTitle(title);
            // setId has to run before the default-value step, whose error message reads
            // property.getId().
            property.setId(id);
            
            // DEFAULT VALUE
            try {
                // A missing default value is not fatal: the property is kept without one and a
                // warning naming its title is added.
                Element elementDefaultValue = XmlSupport.getElementByName(element, ELEMENTNAME_DEFAULT_VALUE);
                String defaultValue = XmlSupport.rawValueOf(elementDefaultValue);
                property.setDefaultValue(defaultValue);
            } catch(XmlSupportException ex) {
                log.info("[parseProperty] property " + title + " did not have a default value");
                // create warning message
                    String warning = res.getString("swf.warning.no_default_value_1") + " " +
                            title + " " + 
                            res.getString("swf.warning.no_default_value_2");
                getWarnings().add(warning);
            } catch(XCelsiusException ex) {
            	// An XCelsiusException from the lookup or from setDefaultValue becomes
            	// SwfException prefixed with the property id, and getProperties then drops the
            	// property.
            	throw new SwfException("Property " + property.getId() + ": " + ex.getMessage());
            }
            
        } catch(XmlSupportException ex) {
            throw new SwfException("Error parsing property: " + ex.getMessage(), ex);
        }
        return property;
    }
    
    
    public ArrayList getPorts() {
        ArrayList ports = new ArrayList();
        
        // Same policy as getProperties: an unparsable port becomes a warning and is left out of
        // the list.
        NodeList nodeList = getDocument().getElementsByTagName(ELEMENTNAME_PORT);
        for(int i=0; i<nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if(node instanceof Element) {
                try {
                    Port port = parsePort((Element)node);
                    ports.add(port);
                } catch(SwfException ex) {
                    String warning = res.getString("swf.warning.exception_occured_parsing_port") + " " +ex.getMessage();
                    getWarnings().add(warning);
                    ex.printStackTrace();
                }
            }
        }
        return ports;
    }

    /**
     * @param element
     * @return
     * @throws SwfException
     */
    private Port parsePort(Element element) throws SwfException {
        try {
            Port port = null;
            
            // type
            Element elementType = XmlSupport.getElementByName(element, ELEMENTNAME_TYPE);
            String type = XmlSupport.rawValueOf(elementType);
                                
            // id
            Element elementId = XmlSupport.getElementByName(element, ELEMENTNAME_ID);
            String id = XmlSupport.rawValueOf(elementId);
            
            // title
            Element elementTitle = XmlSupport.getElementByName(element, ELEMENTNAME_TITLE);
            String title = XmlSupport.rawValueOf(elementTitle);
            
            
            // Fields    
            ArrayList fields = parseFields(element);
                
            
            
            // Mapping from metadata type to model class: input and output for single cells,
            // input_row and output_row for rows, input_set and output_set for tables.
            if(type.equals("input")) {
                port = new CellConsumer();
            } else if(type.equals("output")) {
                port = new CellProvider();
            } else if(type.equals("output_row")) {
                port = new RowProvider();
            } else if(type.equals("input_row")) {
                port = new RowConsumer();
            } else if(type.equals("output_set")) {
                port = new TableProvider();
            } else if(type.equals("input_set")) {
                port = new TableConsumer();
            } else {
                throw new SwfException(res.getString("swf.exception.no_mapping_for_ports_of_type")+" "+type);
            }
            
            port.setTitle(title);
            port.setId(id);
            port.setFields(fields);
            return port;
        } catch(XmlSupportException ex) {
            throw new SwfException(ex.getMessage(), ex);
        }
    }
     
    // warnings are created in the field parsing process
    private ArrayList parseFields(Element element) {
        // A field lacking id or type is dropped, and the bare XmlSupportException message, with no
        // localized prefix, becomes the warning.
        ArrayList fields = new ArrayList();
        // fields (for ports)
        NodeList nodeList = element.getElementsByTagName(ELEMENTNAME_FIELD);
        for(int i=0; i<nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if(node instanceof Element) {
                try {
                    Field field = parseField((Element)node);
                    fields.add(field);
                } catch(XmlSupportException ex) {
                    getWarnings().add(ex.getMessage());
                    ex.printStackTrace();
                }
            }
        }
        return fields;
    }

    /**
     * @param element; swf tag
     * @return
     * @throws XmlSupportException
     */
    public Field parseField(Element element) throws XmlSupportException {
    
        // id     
        Element elementId = XmlSupport.getElementByName(element, ELEMENTNAME_ID);
        String id = XmlSupport.rawValueOf(elementId);
        
        // type
        Element elementType = XmlSupport.getElementByName(element, ELEMENTNAME_TYPE);
        String type = XmlSupport.rawValueOf(elementType);

        // id and type are kept as raw text; unlike port and property types, the field type is not
        // checked against a fixed set here.
        Field field = new Field(id, type);
        return field;
    }
    
    public int getSizeX() throws SwfException {
        try {
            // Example: <sizex>300</sizex> returns 300; a missing element becomes SwfException, but
            // text such as "300px" makes Integer.parseInt throw NumberFormatException, which is
            // unchecked and not caught here.
            Element sizeXElement = XmlSupport.getElementByName(getDocument(), ELEMENTNAME_SIZE_X);
            String stringSizeX = XmlSupport.rawValueOf(sizeXElement);
            int sizeX = Integer.parseInt(stringSizeX);
            return sizeX;
        } catch(XmlSupportException ex) {
            throw new SwfException(ex.getMessage(), ex);
        }
    }
    
    public int getSizeY() throws SwfException {
        try {
            // Same rules as getSizeX, applied to the sizey element.
            Element sizeElement = XmlSupport.getElementByName(getDocument(), ELEMENTNAME_SIZE_Y);
            String stringSizeY = XmlSupport.rawValueOf(sizeElement);
            int size = Integer.parseInt(stringSizeY);
            return size;
        } catch(XmlSupportException ex) {
            throw new SwfException(ex.getMessage(), ex);
        }
    }
    


    /**
     * Returns the same object getMetadata built, or whatever setDocument supplied, letting callers
     * query a document parsed elsewhere without reading a SWF.
     */
    public Document getDocument() {
        return document;
    }

    public void setDocument(Document document) {
        this.document = document;
    }



    public List getWarnings() {
        // Recreates the list after setWarnings(null), so callers can always add to the result.
        if(warnings == null) {
            warnings = new ArrayList();
        }
        return warnings;
    }
    
    public void setWarnings(List warnings) {
        // The given list is used as is, so the caller and this instance share it from then on.
        this.warnings = warnings;
    }
}
