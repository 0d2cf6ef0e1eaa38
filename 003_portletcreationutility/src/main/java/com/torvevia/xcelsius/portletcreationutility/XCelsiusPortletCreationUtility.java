package com.torvevia.xcelsius.portletcreationutility;

import com.torvevia.xcelsius.model.CellProvider;
import com.torvevia.xcelsius.model.Port;
import com.torvevia.xcelsius.model.RowProvider;
import com.torvevia.xcelsius.model.TableProvider;
import com.torvevia.xcelsius.swf.Swf;
import com.torvevia.xcelsius.swf.SwfException;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.PropertyResourceBundle;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipException;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.Logger;

/**
 * This class has the method main which creates a PortletWar based on the specified swf file.
 * 
 */
public class XCelsiusPortletCreationUtility {
	public static final String PROPERTIES_FILE_NAME = "XCelsiusPortletCreationUtility.properties";

	public static final String XCELSIUS_UTIL_RESOURCE_BUNDLE = "XCelsiusPortletResource.properties";

	private String swfFileName;

	private PortletData portletData;

	private String destinationFolder;

	private PropertyResourceBundle properties;

	private PropertyResourceBundle xcelsius_util_properties;

	private String templateWarFileName;

	private static Logger log = Logger.getLogger(XCelsiusPortletCreationUtility.class);

	/**
	 * The swf file name and destination folder start as empty strings; main sets the swf name
	 * afterwards.
	 */
	public XCelsiusPortletCreationUtility() throws IOException {
		this("", "");
	}

	public XCelsiusPortletCreationUtility(String swfFileName) throws IOException {
		this(swfFileName, "");
	}

	public XCelsiusPortletCreationUtility(String swfFileName, String destinationDirectory) throws IOException {
		this.swfFileName = swfFileName;
		this.destinationFolder = destinationDirectory;
		InputStream in;
		InputStream xcelsiusUtilIn;
		try {
			in = XCelsiusPortletCreationUtility.class.getClassLoader().getResourceAsStream(PROPERTIES_FILE_NAME);
			xcelsiusUtilIn = XCelsiusPortletCreationUtility.class.getClassLoader().getResourceAsStream(XCELSIUS_UTIL_RESOURCE_BUNDLE);

			if (in == null) throw new FileNotFoundException(PROPERTIES_FILE_NAME);
			properties = new PropertyResourceBundle(in);
			xcelsius_util_properties = new PropertyResourceBundle(xcelsiusUtilIn);
			in.close();
			xcelsiusUtilIn.close();
		} catch (IOException e) {
			System.out.println("Could not read " + PROPERTIES_FILE_NAME + ". Please ensure the file is in the classpath!");
			throw e;
		}

		// The default template war comes from the bundled properties; the -template option can
		// override it later.
		templateWarFileName = properties.getString("xcelsiusportletcreationutility.template_war_filename");
		portletData = null;
	}

	/**
	 * Creates a war file from the given swf file.
	 * 
	 * @param args
	 *            - destination folder | single property/value setting | swf file name (must be last!)
	 */
	public static void main(String[] args) {
		// Arguments come as option/value pairs followed by the swf file name, so a valid count is
		// odd and at least 1, e.g. "-d out report.swf" is 3 arguments.
		if ((args.length == 0) || (args.length % 2 == 0)) {
			System.out.println("Usage: ");
			System.out.println("java XcelsiusPortletCreationUtility [options] swf-file");
			System.out.println("OPTIONS");
			System.out.println("-d directory              destination folder");
			System.out.println("-descr \"string\"           the portlet's description");
			System.out.println("-portletname string       the portlet's name ");
			System.out.println("-portletid string         the portlet's id");
			System.out.println("-displayname string       the portlet's display name");
			System.out.println("-keywords string          the portlet's keywords");
			System.out.println("-portlettitle string      the portlet's title");
			System.out.println("-portletshorttitle string the portlet's short title");
			System.out.println("-properties filename      individual properties file");
			System.out.println("-ssoprincipal classname   name of the principal class used for SSO");
			System.out.println("-ssotimeout number        timeout for the SSO token");
			System.out.println("-ssonooflogons number     number of logons for which the token is valid");
			System.out.println("-template war-file        the template war file to be used");

		} else {
			try {
				XCelsiusPortletCreationUtility xcprtUtil = new XCelsiusPortletCreationUtility();
				xcprtUtil.setSwfFileName(args[args.length - 1]);
				log.debug("Swf file name:" + xcprtUtil.getSwfFileName());
				// This must run before the option loop, because setData writes into
				// getPortletData(), which stays null until this call creates it.
				xcprtUtil.generateSwfFileSpecificPortletData();
				// Each argument before the swf name is tried as a key, with the argument after it
				// as its value; setData ignores any key it does not know.
				for (int i = 0; i < args.length - 2; i++) {
					String key = args[i];
					String value = args[i + 1];
					setData(key, value, xcprtUtil);
					log.debug("Setting data; key:" + key + " value:" + value);
				}
				xcprtUtil.createPortletWarFile();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (XCelsiusPortletCreationUtilityException e) {
				e.printStackTrace();
			}
		}
	}

	public static void setData(String key, String value, XCelsiusPortletCreationUtility xcprtUtil) throws IOException {

		PortletData pd = xcprtUtil.getPortletData();
		if (key.equalsIgnoreCase("-d")) {
			xcprtUtil.setDestinationFolder(value);
		}

		else if (key.equalsIgnoreCase("-descr")) {
			pd.setPortletDescription(value);
		}

		else if (key.equalsIgnoreCase("-portletid")) {
			pd.setPortletId(value);
		}

		else if (key.equalsIgnoreCase("-portletname")) {
			pd.setPortletName(value);
		}

		else if (key.equalsIgnoreCase("-displayname")) {
			pd.setPortletDisplayName(value);
		}

		else if (key.equalsIgnoreCase("-portlettitle")) {
			pd.setPortletTitle(value);
		}

		else if (key.equalsIgnoreCase("-portletshorttitle")) {
			pd.setPortletShortTitle(value);
		}

		else if (key.equalsIgnoreCase("-keywords")) {
			pd.setKeywords(value);
		}

		else if (key.equalsIgnoreCase("-displayname")) {
			pd.setPortletDisplayName(value);
		}

		else if (key.equalsIgnoreCase("-ssoprincipal")) {
			pd.setSsoPrincipalClassName(value);
		}

		else if (key.equalsIgnoreCase("-ssotimeout")) {
			pd.setSsoTimeout(value);
		}

		else if (key.equalsIgnoreCase("-ssonooflogons")) {
			pd.setSsoNoOfLogons(value);
		}

		else if (key.equalsIgnoreCase("-properties")) {

			xcprtUtil.setProperties(new PropertyResourceBundle(new FileInputStream(value)));
		}

		else if (key.equalsIgnoreCase("-template")) {
			xcprtUtil.setTemplateWarFileName(value);
		}
	}

	/**
	 * 
	 * The generateSwfFileSpecificPortletData reads the swf file and creates a @PortletData instance based on the information
	 * found in the swf file and the default internal properties.
	 * 
	 * @return the created PortletData
	 * @throws XCelsiusPortletCreationUtilityException
	 */
	public PortletData generateSwfFileSpecificPortletData() throws XCelsiusPortletCreationUtilityException {
		Swf swf = new Swf(xcelsius_util_properties);

		try {
			swf.getMetadata(swfFileName);
			if (swf.getWarnings().size() > 0) {
				throw new XCelsiusPortletCreationUtilityException((String) swf.getWarnings().get(0));
			}
			new BufferedInputStream(new FileInputStream(swfFileName)).close();

			// Derive the portlet name from the file name and drop any spaces/special characters that might have made it in
			String portletName = getShortSwfFileName(swfFileName).replaceAll("\\.swf", "");
			portletName = portletName.replaceAll("[^a-zA-Z0-9_]", "");

			String shortSwfFileName = getShortSwfFileName(swfFileName);
			portletData = new PortletData(shortSwfFileName, portletName, properties);

			return portletData;
		} catch (FileNotFoundException e) {
			throw new XCelsiusPortletCreationUtilityException(properties.getString("xcelsiusportletcreationutility.couldnotfindfile") + " " + getSwfFileName());
		} catch (SwfException e) {
			throw new XCelsiusPortletCreationUtilityException(e);
		} catch (IOException e) {
			
			throw new XCelsiusPortletCreationUtilityException(e);
		}
	}

	/**
	 * 
	 * The createPortletWarFile take the information in the portletData as well as that from the swf file and creates a new portlet war file that's a wrapper for the swf file. Use this method if you
	 * like to modify the @PortletData or the file names.
	 * 
	 * @param portletData
	 *            - an instance of PortletData
	 * @param swfFileName
	 *            - name of the swf file to be embedded into the portlet war file.
	 * @throws XCelsiusPortletCreationUtilityException
	 */
	public void createPortletWarFile(PortletData portletData, String swfFileName) throws XCelsiusPortletCreationUtilityException {

		log.debug("[createPortletWarFile(portletData, swfFileName)] " + swfFileName);
		// This replaces the instance state, so later calls on this object also use this data and
		// file name.
		this.portletData = portletData;
		this.swfFileName = swfFileName;
		createPortletWarFile();
	}

	/**
	 * The createPortletWarFile() takes the information in the portletData as well as that from the swf file and creates a new portlet war file that's a wrapper for the swf file.
	 * 
	 * @return @String - the name of the created war file
	 * @throws XCelsiusPortletCreationUtilityException
	 */
	public String createPortletWarFile() throws XCelsiusPortletCreationUtilityException {

		PortletConfigFileCreator creator;
		String warFileName = "";
		try {
			verifyInputs();

			Swf swf = new Swf(xcelsius_util_properties);

			swf.getMetadata(swfFileName);
			InputStream swfFile = new BufferedInputStream(new FileInputStream(getSwfFileName()));
			// Keys are entry names in the template war, and each value says how that entry is
			// written. createWarFile copies template entries with no key unchanged and skips any
			// entry whose creator has a null entry name.
			Map configFileCreatorMap = new HashMap();

			creator = new WebXmlCreator(portletData, "WEB-INF/web.xml");
			configFileCreatorMap.put("WEB-INF/web.xml", creator);

			creator = new PropertiesCreator(portletData, "WEB-INF/classes/com/torvevia/xcelsius/portlet/nl/XCelsiusPortletResource_en.properties");
			configFileCreatorMap.put("WEB-INF/classes/com/torvevia/xcelsius/portlet/nl/XCelsiusPortletResource_en.properties", creator);

			creator = new PropertiesCreator(portletData, "WEB-INF/classes/com/torvevia/xcelsius/portlet/nl/XCelsiusPortletResource.properties");
			configFileCreatorMap.put("WEB-INF/classes/com/torvevia/xcelsius/portlet/nl/XCelsiusPortletResource.properties", creator);

			creator = new PropertiesCreator(portletData, "WEB-INF/classes/com/torvevia/xcelsius/portlet/nl/XCelsiusPortletResource_de.properties");
			configFileCreatorMap.put("WEB-INF/classes/com/torvevia/xcelsius/portlet/nl/XCelsiusPortletResource_de.properties", creator);

			// Only the first port decides the wiring. A cell, row or table provider gets the
			// provider wsdl and the consumer wsdl is left out; any other port type gets the
			// reverse.
			if (swf.getPorts().size() > 0) {

				Port port = (Port) swf.getPorts().get(0);
				portletData.setWsdlParamName(port.getId());

				if (port instanceof CellProvider || port instanceof RowProvider || port instanceof TableProvider) {
					creator = new PortletWireCreator(portletData, "wsdl/XCelsiusPortlet_provider.wsdl");
					configFileCreatorMap.put("wsdl/XCelsiusPortlet_provider.wsdl", creator);
					portletData.setPortletWsdlLocation("/wsdl/XCelsiusPortlet_provider.wsdl");
					creator = new DoNotIncludeInTarget(portletData, null);
					configFileCreatorMap.put("wsdl/XCelsiusPortlet_consumer.wsdl", creator);
				} else {
					creator = new PortletWireCreator(portletData, "wsdl/XCelsiusPortlet_consumer.wsdl");
					configFileCreatorMap.put("wsdl/XCelsiusPortlet_consumer.wsdl", creator);
					portletData.setPortletWsdlLocation("/wsdl/XCelsiusPortlet_consumer.wsdl");
					creator = new DoNotIncludeInTarget(portletData, null);
					configFileCreatorMap.put("wsdl/XCelsiusPortlet_provider.wsdl", creator);
				}

				creator = new PortletXmlCreator(portletData, "WEB-INF/portlet.xml");
				configFileCreatorMap.put("WEB-INF/portlet.xml", creator);

				// With ports, the no-ports portlet.xml variant from the template is left out of
				// the war.
				creator = new DoNotIncludeInTarget(portletData, null);
				configFileCreatorMap.put("WEB-INF/noports_portlet.xml", creator);

			} else {
				log.debug("No providers or consumers in this portlet. ");

				// With no ports, the template entry noports_portlet.xml is written out as
				// WEB-INF/portlet.xml. The original portlet.xml and both wsdl entries are left
				// out, along with the "wsdl" entry.
				creator = new PortletXmlCreator_NoPorts(portletData, "WEB-INF/portlet.xml");
				configFileCreatorMap.put("WEB-INF/noports_portlet.xml", creator);

				creator = new DoNotIncludeInTarget(portletData, null);
				configFileCreatorMap.put("WEB-INF/portlet.xml", creator);

				creator = new DoNotIncludeInTarget(portletData, null);
				configFileCreatorMap.put("wsdl/XCelsiusPortlet_consumer.wsdl", creator);

				creator = new DoNotIncludeInTarget(portletData, null);
				configFileCreatorMap.put("wsdl/XCelsiusPortlet_provider.wsdl", creator);

				creator = new DoNotIncludeInTarget(portletData, null);
				configFileCreatorMap.put("wsdl", creator);

			}

			// The war file is named after the ###portletname### value and placed in the
			// destination folder; an empty one stands for the current folder.
			File file = new File("".equals(getDestinationFolder()) ? null : getDestinationFolder(), portletData.get("###portletname###") + ".war");

			FileOutputStream targetWarFile = new FileOutputStream(file);
			warFileName = file.getAbsolutePath();
			createWarFile(swfFile, targetWarFile, configFileCreatorMap, portletData);
			return warFileName;

		} catch (SwfException e) {
			e.printStackTrace();
			throw new XCelsiusPortletCreationUtilityException(e.getMessage(), e);
		} catch (IOException e) {
			e.printStackTrace();
			throw new XCelsiusPortletCreationUtilityException(e.getMessage(), e);
		}
	}

	private void verifyInputs() throws XCelsiusPortletCreationUtilityException {
		// Both id and name must be non-empty and use only letters, digits, underscores and dots.
		// Otherwise a localized error is thrown before any file is opened.
		String portletId = portletData.getPortletId();
		String portletName = portletData.getPortletName();

		if (!portletId.matches("[a-zA-Z0-9_\\.]+")) {
			throw new XCelsiusPortletCreationUtilityException(properties.getString("xcelsiusportletcreationutility.exception.illegalcharsinportletid"));

		}
		if (!portletName.matches("[a-zA-Z0-9_\\.]+")) {
			throw new XCelsiusPortletCreationUtilityException(properties.getString("xcelsiusportletcreationutility.exception.illegalcharsinportletname"));
		}

	}

	/**
	 * The createWarFile(InputStream swfFile, OutputStream targetWarFile, Map configFileCreators, PortletData portletData) creates a new war file based on the templateWarFile. Files in the configFileCreators are modified
	 * during the creation.
	 * 
	 * @param swfFile
	 *            the input stream containing the swf file to be embedded in the war file.
	 * @param targetWarFile
	 *            the output stream of the war file being created.
	 * @param configFileCreators
	 *            - map of template entry names to the creators that replace or exclude them
	 * @param portletData
	 *            - the data providing the location of the swf file inside the war file
	 * @throws IOException
	 * @throws XCelsiusPortletCreationUtilityException
	 * 
	 */
	public void createWarFile(InputStream swfFile, OutputStream targetWarFile, Map configFileCreators, PortletData portletData) throws IOException, XCelsiusPortletCreationUtilityException {

		JarFile templateWar = null;
		JarOutputStream zipOut = null;
		
		try {
			// The second argument turns off signature verification when the template war is read.
			templateWar = new JarFile(getTemplateWarFileName(), false);
			zipOut = new JarOutputStream(targetWarFile);
			Enumeration warEntries = templateWar.entries();

			while (warEntries.hasMoreElements()) {
				JarEntry oldEntry = (JarEntry) warEntries.nextElement();
				JarEntry entry;
				String entryName = oldEntry.getName();
				log.debug("Entry is: " + entryName);
				// The lookup needs an exact match on the template entry name, so keys have to use
				// the template's own paths.
				if (configFileCreators.containsKey(entryName)) {
					PortletConfigFileCreator fileCreator = (PortletConfigFileCreator) configFileCreators.get(entryName);
					if (fileCreator.getEntryName() != null) {
						entry = new JarEntry(fileCreator.getEntryName());
						log.debug("Replacing entry " + entryName);
						BufferedReader reader = new BufferedReader(new InputStreamReader(templateWar.getInputStream(oldEntry)));
						// The writer wraps zipOut. It is only flushed, never closed, because
						// closing it would close the whole war stream. It also encodes with the
						// platform default charset.
						BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(zipOut));
						zipOut.putNextEntry(entry);
						fileCreator.createFile(reader, writer);
						// Text buffered in the writer must reach zipOut before closeEntry;
						// otherwise it would end up in the next entry.
						writer.flush();
						zipOut.closeEntry();
						log.debug("Finished entry " + entryName);
					} else {
						log.debug("Excluding entry " + entryName);
					}
				} else {
					// A new entry is built from the name only, so the copy is recompressed instead
					// of reusing the old entry's sizes and checksum.
					entry = new JarEntry(oldEntry.getName());
					log.debug("Keeping entry! " + entryName);
					InputStream entryIn = templateWar.getInputStream(entry);
					zipOut.putNextEntry(entry);
					byte[] buf = new byte[1001];
					int readBytes = 1;
					// Copies in chunks of up to 1000 bytes until read returns -1 at the end of the
					// entry.
					while (readBytes > 0) {
						readBytes = entryIn.read(buf, 0, 1000);
						if (readBytes > 0) {
							zipOut.write(buf, 0, readBytes);
						}
					}
					zipOut.closeEntry();
					log.debug("Finished entry " + entryName);
				}

			}
			
			// We do the swf file explicitly so that we can rename the file inside the war file.
			addSwfFileToWar(swfFile, portletData.get("###portletswflocation###"), zipOut);
			
		}


		catch (ZipException e) {
			throw new XCelsiusPortletCreationUtilityException(e.getMessage(), e);
		}
		finally {
			// Closing zipOut also closes targetWarFile; without zipOut it is closed itself. The
			// nested finally still closes the swf stream and the template war if that close throws.
			try {
				if (zipOut != null) {
					zipOut.close();
				} else {
					targetWarFile.close();
				}
			}
			finally {
				swfFile.close();
				if (templateWar != null) {
					templateWar.close();
				}
			}
			
		}

	}

	/**
	 * Writes the whole stream as one entry under the given path, using the same 1000-byte copy
	 * loop as createWarFile.
	 */
	private void addSwfFileToWar(InputStream swfFile, String swfFileName, ZipOutputStream zop) throws IOException {

		JarEntry swfFileEntry = new JarEntry(StringHelper.replaceUnexpectedString(swfFileName));

		zop.putNextEntry(swfFileEntry);
		byte[] buf = new byte[1001];
		int readBytes = 1;
		while (readBytes > 0) {
			readBytes = swfFile.read(buf, 0, 1000);
			if (readBytes > 0) {
				zop.write(buf, 0, readBytes);
			}
		}
		zop.closeEntry();

		log.debug("Finished entry " + swfFileName);
	}

	/**
	 * Returns the part after the last path separator, e.g. "/tmp/x/report.swf" gives "report.swf".
	 * If the name contains any backslash, only backslashes count as separators.
	 */
	public String getShortSwfFileName(String swfFileName) {
		String result = null;

		if (swfFileName.indexOf("\\") != -1) {
			String[] split = swfFileName.split("\\\\");
			result = split[split.length - 1];
		} else if (swfFileName.indexOf("/") != -1) {
			String[] split = swfFileName.split("/");
			result = split[split.length - 1];
		} else
			result = swfFileName;

		return result;
	}

	public String getDestinationFolder() {
		return destinationFolder;
	}

	public void setDestinationFolder(String destinationFolder) {
		this.destinationFolder = destinationFolder;
	}

	public String getTemplateWarFileName() {
		return templateWarFileName;
	}

	public void setTemplateWarFileName(String existingWarFileName) {
		this.templateWarFileName = existingWarFileName;
	}

	public String getSwfFileName() {
		return swfFileName;
	}

	public void setSwfFileName(String swfFileName) {
		this.swfFileName = swfFileName;
	}

	public PropertyResourceBundle getProperties() {
		return properties;
	}

	public void setProperties(PropertyResourceBundle properties) {
		this.properties = properties;
	}

	public PortletData getPortletData() {
		return portletData;
	}

	public void setPortletData(PortletData portletData) {
		this.portletData = portletData;
	}
}
