package com.torvevia.xcelsius.portlet;

import com.torvevia.xcelsius.model.Port;
import com.torvevia.xcelsius.model.Property;
import com.torvevia.xcelsius.util.LoggerUtils;
import com.torvevia.xcelsius.util.XCelsiusException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.portlet.PortletRequest;

import org.apache.log4j.Logger;

/**
 * Static helpers that build the flashVars query string for the SWF: non-default properties first,
 * then port wire data, then the logon token, joined with "&".
 */
public class XCelsiusUtils {
    

    
	/**
	 * Class.toString() yields "class " followed by the fully qualified name, so this key carries
	 * that prefix.
	 */
	public static final String XCELSIUS_SESSION_BEAN = XCelsiusPortletBean.class.toString();
	public static final String ACTION_PARAM = "XCELSIUS_ACTION_NAME";
	public static final String XCELSIUS_WIRE_ACTION = "XCelsiusPortletWireAction";
	
	public static final String PARAM_NAME_CE_LOGON_TOKEN = "CELogonToken";
	
	
	public static final String XCELSIUS_DEFAULT_SWF_FILENAME = "TestConsumer.swf";
	
	/**
	 * URL-encoded "<data><row><column>". A property value placed between this and the closing
	 * constant forms a single-cell block that is already in query-string form.
	 */
	public static final String DATA_XMLENCODING_BEFOREVALUE = "%3Cdata%3E%3Crow%3E%3Ccolumn%3E";
	public static final String DATA_XMLENCODING_AFTERVALUE = "%3C%2Fcolumn%3E%3C%2Frow%3E%3C%2Fdata%3E";
	
	/**
	 * Each HTML-escaped tag is paired with its plain form for removeDataEncoding. replaceAll reads
	 * them as regular expressions, so they must stay free of metacharacters or be quoted.
	 */
	public static final String DATA_XMLENCODING_HTML_DATA = "&lt;data&gt;";
	public static final String DATA_XMLENCODING_PLAIN_DATA = "<data>";
	public static final String DATA_XMLENCODING_HTML_ROW = "&lt;row&gt;";
	public static final String DATA_XMLENCODING_PLAIN_ROW = "<row>";
	public static final String DATA_XMLENCODING_HTML_COLUMN = "&lt;column&gt;";
	public static final String DATA_XMLENCODING_PLAIN_COLUMN = "<column>";

	public static final String DATA_XMLENCODING_HTML_ENDDATA = "&lt;/data&gt;";
	public static final String DATA_XMLENCODING_PLAIN_ENDDATA = "</data>";
	public static final String DATA_XMLENCODING_HTML_ENDROW = "&lt;/row&gt;";
	public static final String DATA_XMLENCODING_PLAIN_ENDROW = "</row>";
	public static final String DATA_XMLENCODING_HTML_ENDCOLUMN = "&lt;/column&gt;";
	public static final String DATA_XMLENCODING_PLAIN_ENDCOLUMN = "</column>";
	
    /**
     * extractUserInfo fills this from the request the first time it needs it, then reuses it for
     * every later call on the same instance, even with a different request.
     */
    Map userInfo;

	private static Logger log = LoggerUtils.getLogger(XCelsiusUtils.class);
	public XCelsiusUtils() {
		
	}
        
	public static final String PORTLET_RESOURCEBUNDLE = "com.torvevia.xcelsius.portlet.nl.XCelsiusPortletResource";
	
	// Convertion factor from Twip to Point
	public static final double TWIP_TO_POINT_CONVERSION_FACTOR = 0.05d;
	
	// returns the root of the portlet url to use for e.g. images
    static public StringBuffer urlRoot(PortletRequest request) {
		StringBuffer url = new StringBuffer();
		if (request.isSecure())
				url.append("https://");
		else 
				url.append("http://");
	
		url.append(request.getServerName());
		url.append(':');
		url.append(request.getServerPort());
		url.append(request.getContextPath());
	
		return url;
	}

    /**
     * Creates a string to pass the values of the ports as name value pairs as they are needed by XCelsius.
     *
     * @param flashVars the flash file parameters
     * @return a string containing all flash vars to pass to the SWF file
     */
	static public String getKeyValueStringPorts(Map flashVars) {
		StringBuffer strbf = new StringBuffer();
		
        if (flashVars != null && flashVars.entrySet() != null) {
    		Iterator it = flashVars.entrySet().iterator();
    		boolean isFirstNameValuePair = true;
    		while (it.hasNext()) {
    			Map.Entry entry = (Map.Entry) it.next();
    			if (entry.getValue() != null) {
    				Port port = (Port)entry.getKey(); 
    				String value = (String) entry.getValue();
    				// is the data encoded for the Xcelsius component?
    				// in case yes we have to remove the encoding for the wire, too?
    				value = encodeWireData(value);
    	                
    				// The flag puts "&" only between pairs, never before the first, even when
    				// leading entries were skipped for null values.
    				if (isFirstNameValuePair) {
    					strbf.append(new StringBuffer(String.valueOf(port.getId())).append("=").append(value).toString());
    					isFirstNameValuePair = false;
    				}
    				else 
    					strbf.append(new StringBuffer("&").append(port.getId()).append("=").append(value).toString());
    			}
    		}
        }
        String result = strbf.toString();
        log.debug(new StringBuffer("[getKeyValueStringPorts] result: ").append(result).toString());

        return result;
	}

    /**
     *  Removes the data encoding for Xcelsius for wire transport
     */	
    static public String removeDataEncoding(String data) {
    	String result = data;
    	if (result != null) {
    		result = result.replaceAll(DATA_XMLENCODING_HTML_DATA, DATA_XMLENCODING_PLAIN_DATA);
    		result = result.replaceAll(DATA_XMLENCODING_HTML_ROW, DATA_XMLENCODING_PLAIN_ROW);
    		result = result.replaceAll(DATA_XMLENCODING_HTML_COLUMN, DATA_XMLENCODING_PLAIN_COLUMN);
    		result = result.replaceAll(DATA_XMLENCODING_HTML_ENDDATA, DATA_XMLENCODING_PLAIN_ENDDATA);
    		result = result.replaceAll(DATA_XMLENCODING_HTML_ENDROW, DATA_XMLENCODING_PLAIN_ENDROW);
    		result = result.replaceAll(DATA_XMLENCODING_HTML_ENDCOLUMN, DATA_XMLENCODING_PLAIN_ENDCOLUMN);
    	}
    	return result;
    }

    /**
     *  Encodes the data for wire transport
     */	
    static public String encodeWireData(String value) {
    	if (value != null) {
    		// is the data encoded for the Xcelsius component?
    		// in case yes we have to remove the encoding for the wire, too
    		value = removeDataEncoding(value);

    		try {
                value = URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                log.warn("Unsupported Encoding Exception: UTF 8");
            }
    	}	
		return value;
	}
	
    /**
     * Creates a string to pass name value pairs of properties as they are needed by the SWF file.
     *
     * @param flashVars the flash file parameters
     * @return a string containing all flash vars to pass to the SWF file
     */
	static public String getKeyValueStringProperties(Map flashVars) {
		StringBuffer strbf = new StringBuffer();
		
        if (flashVars != null && flashVars.entrySet() != null) {
    		Iterator it = flashVars.entrySet().iterator();
    		boolean isFirstNameValuePair = true;
    		while (it.hasNext()) {
    			Map.Entry entry = (Map.Entry) it.next();
    			if (entry.getValue() != null) {
    				String key = (String)entry.getKey();
    	                
    				if (isFirstNameValuePair) {
    					strbf.append(new StringBuffer(String.valueOf(key)).append("=").append(entry.getValue()).toString());
    					isFirstNameValuePair = false;
    				}
    				else 
    					strbf.append(new StringBuffer("&").append(key).append("=").append(entry.getValue()).toString());
    			}
    		}
        }
        String result = strbf.toString();
        log.debug(new StringBuffer("[getKeyValueStringProperties] result: ").append(result).toString());

        return result;
	}

	
	
	/**
	 * Returns "name=value" pairs only for properties whose value differs from their default. The
	 * LinkedHashMap keeps list order, and a repeated id keeps its first position but takes the
	 * last value. A null list gives "".
	 */
	static public String getPropertyFlashVars(List xcelsiusProperties, PortletRequest request) {
		Map propertyMap = new LinkedHashMap();
		
		// properties
		XCelsiusUtils util = new XCelsiusUtils();
        for (int i = 0; (xcelsiusProperties != null) && (i < xcelsiusProperties.size()); i++) {
            Property p = (Property) xcelsiusProperties.get(i);
            try {
                // extract user data, if not found use default value,
                // in case of other additional fields we could extract data here to
                if (p.getId().startsWith("USER_INFO.")) {
                    // Overwrites the value of the passed Property, with null when the attribute or
                    // key is missing.
                    String userData = util.extractUserInfo(p.getId(), request);
                    p.setValue(userData);
                }
                 
                if (p.valueNotEqualsDefaultValue()) {
                	// boolean, numeric and string go the same way
					String value = new StringBuffer(DATA_XMLENCODING_BEFOREVALUE).append(p.getValueForXcelsius()).append(DATA_XMLENCODING_AFTERVALUE).toString();
                    propertyMap.put(p.getId(), value);
                }
            } catch (XCelsiusException e) {
                e.printStackTrace();
            }
        }
        
        String propertyString = getKeyValueStringProperties(propertyMap);
        log.debug(new StringBuffer("[getPropertyFlashVars] propertyString: ").append(propertyString).toString());
        
        return propertyString;
	}
	

    /**
     * Used to extract the user data from Request if in field user object data is requested --> starts with USER_INFO.
     */
    public String extractUserInfo(String field, PortletRequest request) {
		String userData = null;
        if (field != null) {
            if (field.startsWith("USER_INFO.")) {
                if (userInfo == null)
                    userInfo = (Map) request.getAttribute(PortletRequest.USER_INFO);
                if (userInfo != null) {
                	// replaceFirst takes a regular expression in which "." matches any character.
                	// Because the field starts with the literal prefix, the first match is that
                	// prefix.
                	String requestedParam = field.replaceFirst("USER_INFO.", "");
                	userData = (String)userInfo.get(requestedParam);
					log.debug(new StringBuffer("[extractUserInfo] ").append(requestedParam).append(": ").append(userData).toString());
                }
                else {
					log.info(new StringBuffer("[extractUserInfo] userInfo null, request of type ").append(request.getClass().getName()).toString());
                }
            }
        }
        
        return userData;
    }

   // Returns e.g: "resource=valueA&sub_account=valueB"
   static public String getFlashVarsString(Map xcelsiusPortValues, List xcelsiusProperties, PortletRequest portletRequest, String ceLogonToken) {
	   StringBuffer strbf = new StringBuffer();
	   String wireData = getKeyValueStringPorts(xcelsiusPortValues);
       String properties = getPropertyFlashVars(xcelsiusProperties, portletRequest);

       strbf.append(properties);
       
       if (strbf.length() > 0) {
    	   if (wireData.length() > 0) {
    		   strbf.append("&");
			   strbf.append(wireData);
    	   }
       }
       else
    	   strbf.append(wireData);

       if (ceLogonToken != null) {
    	   if (strbf.length() > 0)
    		   strbf.append("&");
		   strbf.append(PARAM_NAME_CE_LOGON_TOKEN);
		   strbf.append("=");
		   strbf.append(ceLogonToken);    		   
       }
       String result = strbf.toString();
       // the logon token is masked in the log output
       log.debug(new StringBuffer("[getFlashVarsString] result: ").append(ceLogonToken != null && ceLogonToken.length() > 0 ? result.replace(ceLogonToken, "***") : result).toString());

       return strbf.toString();
   }
   
    /**
     * \p{Punct} covers only ASCII punctuation, so letters, digits, whitespace and non-ASCII
     * symbols remain, e.g. "a-b_c.d" becomes "abcd". Null input throws NullPointerException.
     */
    public static String removeSpecialCharacters(String string) {
    	String result = string.replaceAll("[\\p{Punct}]", "");
        return result;
	}

   
}
