/*
 * Static helpers that parse XML into DOM Documents, look up child and descendant elements, read
 * and check text and attribute values, and build new elements. Every parse and newDocument call
 * gets its own builder from createSimpleBuilder. That builder's settings shape the trees the other
 * helpers read: comments are dropped, CDATA is merged into text and namespaces are recorded.
 * Lookups come in pairs. The possibleChildOf and descendantOf forms return null when nothing
 * matches, while the required forms throw DOMException for a missing element and AssertionError
 * for a missing or empty value. Writers such as addValueTo and setValueOf replace an element's
 * content with a single text node.
 */
package com.torvevia.xcelsius.util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**************************************************************************************************
 *------------------------------------------------------------------------------------------------
 *   Management of XML 
 *------------------------------------------------------------------------------------------------
 ***************************************************************************************************
 **/
public class XmlSupport {
	//------------------------------------------------------------------------
	//	CONSTRUCTION AND DESTRUCTION
	//------------------------------------------------------------------------
	private XmlSupport() {
		//	NOOP
	}

	//------------------------------------------------------------------------
	//	PUBLIC METHODS
	//------------------------------------------------------------------------

	public static Document parse(byte[] xmlData) throws Exception {
		// The parser reads raw bytes here, so it works out the character encoding itself from the
		// byte order mark or the XML declaration.
		InputStream inputStream = new ByteArrayInputStream(xmlData);
		return parse(inputStream);
	}
	
	public static Document parse(String xmlData) throws Exception {
		// The string is already characters, so it goes in as a character stream, and any encoding
		// named in its XML declaration plays no part in decoding.
		return parse(new StringReader(xmlData));
	}
	
	public static Document parse(Reader reader) throws Exception {
		InputSource source = new InputSource(reader);
		return parse(source);
	}

	public static Document parse(File file) throws Exception {
        // A fresh builder per call means no builder instance is shared between calls or threads.
        DocumentBuilder parser = createSimpleBuilder();
        return parser.parse(file);
	}

	public static Document parse(InputStream stream) throws Exception {
        DocumentBuilder parser = createSimpleBuilder();
        return parser.parse(stream);
	}

	public static Document parse(InputSource source) throws Exception {
        DocumentBuilder parser = createSimpleBuilder();
        return parser.parse(source);
	}

	public static Element requiredRootOf(Document doc, String withTag) {
		Element root = doc.getDocumentElement();
		if (root == null) {
			throw new DOMException(DOMException.NOT_FOUND_ERR, "no root found in document");
		}
		
		// With a namespace-aware parser getTagName returns the qualified name, so a root written
		// as ns:report only matches withTag "ns:report", not "report".
		if (!root.getTagName().equals(withTag)) {
			throw new DOMException(DOMException.NOT_FOUND_ERR,
								   new StringBuffer()
								   		.append("required ")
								   		.append(withTag)
								   		.append(" root; found: ")
								   		.append(root.getTagName())
								   		.toString());
		}
		else {
			return root;			
		}
	}

	/**
	 * Unlike the overload above, any root tag is accepted; only a document with no root element
	 * fails.
	 */
	public static Element requiredRootOf(Document doc) {
		Element root = doc.getDocumentElement();
		if (root == null) {
			throw new DOMException(DOMException.NOT_FOUND_ERR, "no root found in document");
		}
		else {
			return root;			
		}
	}

	public static Element[] toArray(Collection elements) {
		// The array is sized exactly to the collection so it is filled in place; every member must
		// be an Element, or toArray throws ArrayStoreException.
		Element[] result = new Element[elements.size()];
		elements.toArray(result);
		return result;
	}

	public static Element[] childElementsOf(Element element, String withName) {
		List result = new ArrayList();
		NodeList children = element.getChildNodes();
		// Only direct children are scanned, in document order; text and other non-element nodes
		// are skipped, and no match gives an empty array rather than null.
		for (int i = 0; i < children.getLength(); i++) {
			Node childNode = children.item(i);
			if (childNode instanceof Element) {
				Element child = (Element) childNode;
				if (child.getTagName().equals(withName)) {
					result.add(child);
				}
			}
		}
		return toArray(result);
	}
	
	public static Element[] childElementsOf(Element element) {
		List result = new ArrayList();
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node childNode = children.item(i);
			if (childNode instanceof Element) {
				result.add(childNode);
			}
		}
		return toArray(result);
	}

	public static Element possibleChildOf(Element element, String withName) {
		Element result = null;
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node childNode = children.item(i);
			if (childNode instanceof Element) {
				Element child = (Element) childNode;
				if (child.getTagName().equals(withName)) {
					// The first matching child in document order wins; later siblings with the
					// same tag are never seen, and null comes back when none match.
					result = child;
					break;
				}
			}
		}
		
		return result;
	}
	
	
	public static Element possibleChildOf(Element element, String inNamespace, String withLocalName) {
		
		Element result = null;
		boolean matchAnyNS = "*".equals(inNamespace);
		
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node childNode = children.item(i);
			if (childNode instanceof Element) {
				Element child = (Element) childNode;
				//the local name must match; the namespace too, unless "*" was given.
				String childNS = child.getNamespaceURI();
				// getLocalName is null for elements made with the non-namespace createElement,
				// such as those from the two-argument addChildTo or newDocument(name), so such
				// children are compared by a null local name.
				String childName = child.getLocalName();
				if(StringUtils.equals(childName,withLocalName)
						&& (matchAnyNS
							|| StringUtils.equals(inNamespace,childNS) )
					){
					result = child;
					break;
				}
			}
		}
		return result;
	}

	public static Element requiredChildOf(Element element, String withName) {
		// Failure here is a DOMException with NOT_FOUND_ERR naming the missing tag and the
		// parent's tag.
		Element child = possibleChildOf(element, withName);
		if (child == null) {
			throw new DOMException(DOMException.NOT_FOUND_ERR,
								   new StringBuffer()
								   		.append("could not find a ")
								   		.append(withName)
								   		.append(" child in ")
								   		.append(element.getTagName())
								   		.append(" element")
								   		.toString());
		}
		else {
			return child;			
		}
	}

	public static Element requiredChildOf(Element element, String inNamespace, String withLocalName ) {
		Element child = possibleChildOf(element, inNamespace, withLocalName);
		if (child == null) {
			throw new DOMException(DOMException.NOT_FOUND_ERR,
								   new StringBuffer()
								   		.append("could not find a ")
								   		.append(withLocalName)
								   		.append(" child in namespace ")
								   		.append(inNamespace)
								   		.append(" in <")
								   		.append(element.getTagName())
								   		.append("/>")
								   		.toString());
		}
		else {
			return child;			
		}
	}
	
	public static Element descendantOf(Element element, String name1, String name2) {
		return descendantOf(element, new String[] { name1, name2 });
	}

	public static Element descendantOf(Element element, String name1, String name2, String name3) {
		return descendantOf(element, new String[] { name1, name2, name3 });
	}

	public static Element descendantOf(Element element, String[] names) {
		Element result = null;
		// Each step takes only the first child with that name and never backtracks: for names
		// {"a","b"}, if the first a child has no b child, null is returned even when a later a
		// sibling has one. An empty names array also gives null.
		for (int i = 0; i < names.length; i++) {
			result = possibleChildOf(element, names[i]);
			if (result == null) {
				break;
			}
			else {
				element = result;
			}
		}
		return result;
	}

	public static Element requiredDescendantOf(Element element, String name1, String name2) {
		return requiredDescendantOf(element, new String[] { name1, name2 });
	}

	public static Element requiredDescendantOf(Element element, String name1, String name2, String name3) {
		return requiredDescendantOf(element, new String[] { name1, name2, name3 });
	}

	public static Element requiredDescendantOf(Element element, String[] names) {
		Element result = descendantOf(element, names);
		if (result == null) {
			// Builds the path for the message, e.g. {"a","b","c"} becomes "a/b/c"; element is
			// still the starting element here, because descendantOf reassigns only its own copy of
			// the reference.
			StringBuffer path = new StringBuffer();
			for (int i = 0; i < names.length; i++) {
				if (i > 0) {
					path.append('/');
				}
				path.append(names[i]);
			}
			throw new DOMException(DOMException.NOT_FOUND_ERR,
								   new StringBuffer()
										.append("could not find a ")
										.append(path.toString())
										.append(" descendant from ")
										.append(element.getTagName())
										.append(" element")
										.toString());
		}
		else {
			return result;			
		}
	}

	public static String rawValueOf(Element data) {
		String result = null;
		// Only the first child node is read. An empty element gives null, a first child that is an
		// element gives null, and in mixed content only the text before the first child element
		// comes back. Coalescing and dropped comments in createSimpleBuilder make parsed character
		// data arrive as one node here.
		Node child = data.getFirstChild();
		if (child != null) {
			result = child.getNodeValue();
		}
		return result;
	}

	public static void setValueOf(Element data, String toValue) {
		// Child elements are removed too, not just text; a null toValue leaves the element with no
		// children at all.
		removeAllChildrenFrom(data);
		if(toValue != null)
		{
			Text text = data.getOwnerDocument()
									.createTextNode(toValue);
			data.appendChild(text);
		}
	}
	
	public static void setAttribute(Element node, String name, String value)
	{
		// A null value leaves any existing attribute of that name unchanged rather than removing
		// it.
		if(value != null)
		{
			node.setAttribute(name, value);
		}
	}
	
	public static void setAttribute(Element node, String name, boolean value)
	{
		// Stored as the text "true" or "false".
		node.setAttribute(name, String.valueOf(value));
	}

	public static void setAttribute(Element node, String name, int value)
	{
		node.setAttribute(name, String.valueOf(value));
	}

	public static String stringOf(Element data) {
		return StringUtils.trimAll(rawValueOf(data));
	}

	public static String stringOf(Attr data) {
		return StringUtils.trimAll(data.getValue());
	}

	public static Attr requiredAttributeNodeOf(Element data, String withName) {
		Attr attr = data.getAttributeNode(withName);
		if (attr == null) {
			// A missing attribute raises AssertionError, not DOMException, so callers catching
			// DOMException from the child lookups will not catch this one.
			throw new AssertionError(new StringBuffer()
										.append("could not find a \"")
										.append(withName)
										.append("\" attribute in <")
										.append(data.getTagName())
										.append("/>")
										.toString());
		}
		else {
			return attr;			
		}
	}

	public static void ensureNonEmptyField(String field, String value) {
		if (StringUtils.isEmpty(value)) {
			throw new AssertionError(new StringBuffer()
										.append("empty value found for <")
										.append(field)
										.append("/>")
										.toString());
		}
	}

	public static String requiredStringOf(Element data, String withName) {
		Element child = requiredChildOf(data, withName);
		String s = stringOf(child);
		// The check runs on the value after StringUtils.trimAll, and the field name in the message
		// is the child's tag.
		ensureNonEmptyField(withName, s);
		return s;
	}

	public static String requiredStringOf(Element data) {
		String s = stringOf(data);
		ensureNonEmptyField(data.getTagName(), s);
		return s;
	}

	public static String requiredAttributeOf(Element data, String withName) {
		Attr attr = requiredAttributeNodeOf(data, withName);
		// The attribute value is passed through StringUtils.trimAll before the empty check and
		// before it is returned.
		String value = stringOf(attr);
		if (StringUtils.isEmpty(value)) {
			throw new AssertionError(new StringBuffer()
										.append("empty value found for \"")
										.append(withName)
										.append("\" attribute in <")
										.append(data.getTagName())
										.append("/>")
										.toString());
		}
		else {
			return value;
		}
	}

	public static int requiredIntAttributeOf(Element data, String attribute)
		throws NumberFormatException
	{
		// Integer.parseInt throws NumberFormatException for values such as "12a", or "3000000000",
		// which exceeds int range.
		return parseInt(requiredAttributeOf(data, attribute), 0);
	}

	public static boolean requiredBooleanAttributeOf(Element data, String attribute)
		throws NumberFormatException
	{
		String value = requiredAttributeOf(data, attribute);
		// Case is ignored, so "TRUE" and "True" give true; any other non-empty value, such as
		// "yes" or "1", gives false rather than an error.
		return "true".equals(value.toLowerCase());
	}
	
	public static int parseInt(String digits, int defaultValue)
		throws NumberFormatException
	{
		int value = defaultValue;

		// When StringUtils.notEmpty rejects digits, defaultValue is returned unchanged; otherwise,
		// for example, parseInt("42", 0) gives 42.
		if(StringUtils.notEmpty(digits))
		{
			value = Integer.parseInt(digits);
		}
		return value;
	}
	
	public static Element addChildTo(Element parent, String withTag) 
	{
		// createElement makes a non-namespace element whose getLocalName is null, so the
		// namespaced possibleChildOf sees it with a null local name.
		Element child = parent.getOwnerDocument().createElement(withTag);
		parent.appendChild(child);
		return child;
	}

	public static Element addChildTo(Element parent, String withTag, String ns) 
	{
		// The arguments reach createElementNS in the other order: ns is the namespace URI and
		// withTag the qualified name, which may carry a prefix.
		Element child = parent.getOwnerDocument().createElementNS(ns,withTag);
		parent.appendChild(child);
		return child;
	}

	public static Element addValueTo(Element parent, String withTag, String value) 
	{
		Element child = addChildTo(parent, withTag);
		setValueOf(child, value);
		return child;
	}

	public static Element addValueTo(Element parent, String withTag, boolean value)
	{
		return addValueTo(parent, withTag, value ? "true" : "false");
	}

	public static Element addValueTo(Element parent, String withTag, int value)
	{
		return addValueTo(parent, withTag, String.valueOf(value));
	}

	public static void removeAllChildrenFrom(Element parent) 
	{
		while (true) {
			// Removing from the end avoids index shifts in the live child list; the loop stops
			// once getLastChild returns null.
			Node child = parent.getLastChild();
			if (child == null) {
				break;				
			}
			else {
				parent.removeChild(child);
			}
		}
	}
	
	public static DocumentBuilder createSimpleBuilder() throws ParserConfigurationException
	{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Entity references stay in the tree as EntityReference nodes instead of being replaced by
		// their content.
		factory.setExpandEntityReferences(false);
		// Dropping comments keeps a comment from becoming the first child that rawValueOf reads.
		factory.setIgnoringComments(true);
		// Coalescing turns CDATA into text and merges it with neighbouring text, giving one node
		// per run of character data.
		factory.setCoalescing(true);
		factory.setValidating(false);
		// Namespace awareness is what fills getNamespaceURI and getLocalName for the namespaced
		// possibleChildOf lookup.
		factory.setNamespaceAware(true);
		DocumentBuilder result = factory.newDocumentBuilder();
		// The resolver answers every external entity lookup with its own InputSource, so the
		// parser does not open the entity's systemId itself.
		result.setEntityResolver(new NullInputResolver());
		return result;
	}

	/**
	 * Method getElementByName returns element <code>name</code> node.
	 *
	 * @param   element             an Element
	 * @param   name                a  String
	 *
	 * @return  an Element
	 *
	 */
	public static Element getElementByName(Element element, String name) throws XmlSupportException  {
	   // getElementsByTagName searches all descendants, not only children, in document order, and
	   // "*" matches any tag; the first hit is returned, and a miss raises the checked
	   // XmlSupportException instead of DOMException.
	   NodeList nodeList = element.getElementsByTagName(name);
	   if (nodeList.getLength()==0) {
		  throw new XmlSupportException("No element with tag name " + name);
	   }
	   Node node = nodeList.item(0);
	   if (node instanceof Element) {
		  return (Element) node;
	   } else {
		  throw new XmlSupportException("Node " + name + " is no element!");
	   }
	}


	public static Element getElementByName(Document document, String name) throws XmlSupportException  {
	   // Unlike the Element form, the Document search also considers the root element itself.
	   NodeList nodeList = document.getElementsByTagName(name);
	   if (nodeList.getLength()==0) {
		  throw new XmlSupportException("No element with tag name " + name);
	   }
	   Node node = nodeList.item(0);
	   if (node instanceof Element) {
		  return (Element) node;
	   } else {
		  throw new XmlSupportException("Node " + name + " is no element!");
	   }
	}

	//------------------------------------------------------------------------
	//	INNER CLASSES
	//------------------------------------------------------------------------
	private static class NullInputResolver implements EntityResolver 
	{
		//--------------------------------------------------------------------
		//	EntityResolver INTERFACE
		//--------------------------------------------------------------------
		public InputSource resolveEntity(String publicId, String systemId)
		{
			final String inputData = "";
			// A new reader is made per call, since the parser consumes each InputSource it is
			// given.
			return new InputSource(new StringReader(inputData));
		}		
	}
	
	public static Document newDocument() throws Exception
	{
        DocumentBuilder builder = createSimpleBuilder();
        return builder.newDocument();
	}

	public static Document newDocument(String rootElementName) throws Exception
	{
        Document doc = newDocument();
        // The root is a non-namespace element, like those from the two-argument addChildTo.
        doc.appendChild(doc.createElement(rootElementName));
        return doc;
	}
}
