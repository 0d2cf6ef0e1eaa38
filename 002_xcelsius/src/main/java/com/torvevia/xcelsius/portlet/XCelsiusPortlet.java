/*
 * Embeds an SWF dashboard in a portal page and keeps its state in one XCelsiusPortletBean per
 * portlet session, stored under XCelsiusUtils.XCELSIUS_SESSION_BEAN. The first request in a
 * session creates that bean, fetches the SWF from a URL built on XCelsiusUtils.urlRoot, and fills
 * the bean with the properties, ports, warnings and pixel size that Swf reads from the file. In
 * VIEW mode, action requests copy wired request parameters into the bean's port values. In EDIT
 * mode, they validate the submitted property values and store the accepted ones as preferences.
 * Render requests reapply stored preferences to the properties and include a JSP chosen by markup,
 * switching to the error JSP while the bean holds an exception.
 */
package com.torvevia.xcelsius.portlet;

import com.torvevia.xcelsius.model.BooleanProperty;
import com.torvevia.xcelsius.model.Port;
import com.torvevia.xcelsius.model.Property;
import com.torvevia.xcelsius.swf.Swf;
import com.torvevia.xcelsius.swf.SwfException;
import com.torvevia.xcelsius.util.LoggerUtils;
import com.torvevia.xcelsius.util.XCelsiusException;
import com.ibm.portal.portlet.service.PortletServiceHome;
import com.ibm.portal.portlet.service.credentialvault.CredentialVaultService;
import com.ibm.portal.propertybroker.service.PropertyBrokerService;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.portlet.ActionRequest;
import javax.portlet.ActionResponse;
import javax.portlet.GenericPortlet;
import javax.portlet.PortletConfig;
import javax.portlet.PortletException;
import javax.portlet.PortletMode;
import javax.portlet.PortletPreferences;
import javax.portlet.PortletRequest;
import javax.portlet.PortletRequestDispatcher;
import javax.portlet.PortletSession;
import javax.portlet.ReadOnlyException;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;
import javax.portlet.ValidatorException;

import org.apache.log4j.Logger;

/**
 * Portlet implementation class XCelsiusPortlet
 */
public class XCelsiusPortlet extends GenericPortlet {
	
	public static final String JSP_FOLDER = "/xcelsiusportlet/jsp/";
    /**
     * Base names without folder or extension; getJspFilePath turns VIEW_JSP into
     * /xcelsiusportlet/jsp/html/XCelsiusPortletView.jsp for HTML markup.
     */
    public static final String VIEW_JSP = "XCelsiusPortletView";
    public static final String EDIT_JSP = "XCelsiusPortletEdit";
    public static final String ERROR_JSP = "XCelsiusPortletError";
    
    /**
     * Set to true in init only when the property broker lookup and the service fetch both return
     * without throwing.
     */
    private boolean pbServiceAvailable = false;
    private PropertyBrokerService pbService;
    
    /**
     * Computed once per portlet instance in init, so every session bean this instance creates gets
     * the same id.
     */
    private String id; // portlet name in lower case plus a random number
    
    /**
     * Static but assigned in init, so each instance's init reassigns it; the handlers log through
     * it and rely on init having reached that assignment.
     */
    private static Logger log;
        
    /**
     * Looks up the property broker and credential vault services through JNDI. A found vault
     * service is wrapped in a CELogonTokenCreator, which every bean later uses to create and
     * release logon tokens.
     */
    public void init(PortletConfig config) throws PortletException {
        super.init(config);
        // Math.random() is in [0, 1), so the suffix is 0 to 99; for example "XCelsiusPortlet"
        // becomes "xcelsiusportlet42". Set before the lookups, so a failed lookup leaves it set.
        id = getPortletName().toLowerCase() + ((int)(Math.random() * 100));
        try {
            log = LoggerUtils.getLogger(XCelsiusPortlet.class);
            Context ctx = new InitialContext();
            // Both lookups sit in one try block, so a failure here also skips the credential vault
            // lookup; every Throwable is caught below, so init never throws and the portlet starts
            // without the services.
            PortletServiceHome serviceHome = (PortletServiceHome) ctx.lookup("portletservice/com.ibm.portal.propertybroker.service.PropertyBrokerService");
            pbService = (PropertyBrokerService) serviceHome.getPortletService(PropertyBrokerService.class);
            pbServiceAvailable = true;
            CredentialVaultService credentialVaultService = null;
            PortletServiceHome cvsHome = (PortletServiceHome) ctx.lookup("portletservice/com.ibm.portal.portlet.service.credentialvault.CredentialVaultService");
            if (cvsHome != null) {
                credentialVaultService =
                    (CredentialVaultService)cvsHome.getPortletService(CredentialVaultService.class);
                // Static field, so the creator set by the most recently initialised instance is
                // the one shared by all beans.
                XCelsiusPortletBean.ceLogonTokenCreator = new CELogonTokenCreator(credentialVaultService);
                log.debug("[init] ceLogonTokenCreator successfully initialised!");
            } else {
                log.warn("[init] could not initialize credential vault");
            }
        } catch (Throwable t) {
            // Reports through the portlet context log and stderr rather than log4j, because the
            // failure may have come before log was assigned.
            getPortletContext().log("init failed!"); 
            t.printStackTrace(); 
        }
    }
    
	/**
	 * Exceptions from bean setup or preference storage are recorded on the bean rather than
	 * thrown, so the following doView render routes to the error JSP.
	 */
	public void processAction(ActionRequest request, ActionResponse response) throws PortletException {
        
		ResourceBundle resource = getPortletConfig().getResourceBundle(request.getLocale());
		// getSessionBean throws PortletException only when the request has no session; a missing
		// bean comes back as null.
		XCelsiusPortletBean sessionBean = getSessionBean(request);
		
		try {
		    // A bean is built lazily when the session has no bean attribute yet.
		    if (sessionBean == null) { // need to poulate session bean
	            sessionBean = createSessionBean(request); 
	            setSessionBeanData(sessionBean, resource, request); 
		    }
			if (request.getPortletMode().equals(PortletMode.VIEW)) {
			    processActionView(request, sessionBean);
			    log.info("[processAction] mode is VIEW");
			    debugDataFromWire(request);
				processActionView(request, sessionBean);
			} else if (request.getPortletMode().equals(PortletMode.EDIT)) {
			    log.info("[processAction] mode is EDIT");
				processActionEdit(request, sessionBean);
			}
		} 	
		catch (SwfException e) {
			// mostRecentException is cleared only in doEdit, so once one is stored here every
			// later VIEW render shows the error page until the user opens edit mode.
			log.info("[processAction] SwfException!");
			sessionBean.setMostRecentException(e);
		}
		catch (ValidatorException e) {
			log.info("[processAction] ValidatorException: " + e.getMessage());
            sessionBean.setMostRecentException(e); 			
			e.printStackTrace();
		}
		catch (ReadOnlyException e) {
			log.info("[processAction] ReadOnlyException: " + e.getMessage());
            sessionBean.setMostRecentException(e);
			e.printStackTrace();
		}
		catch (FileNotFoundException e) {
			// Must stay ahead of the IOException catch, because FileNotFoundException is its
			// subclass and the later catch would otherwise make this one unreachable.
			log.info("[processAction] File Not Found Exception!");
			// Swaps the raw exception for a localised message made of the bundle entries
			// xcelsiusportlet.file and xcelsiusportlet.not_found around the bean's SWF file name.
			XCelsiusException e2 = new XCelsiusException(resource.getString("xcelsiusportlet.file") + " " + sessionBean.getSwfFileName() + " "
										+ resource.getString("xcelsiusportlet.not_found"));
            sessionBean.setMostRecentException(e2);
			e.printStackTrace();
		}
		catch (IOException e) {
			log.info("[processAction] IOException:" + e.getMessage());
			sessionBean.setMostRecentException(e);
			e.printStackTrace();
		}
		
	}
 
    /**
     * Logs parameter names only, never values, and skips the enumeration entirely unless debug
     * logging is on.
     */
    private void debugDataFromWire(PortletRequest request) {
        if (log.isDebugEnabled()) { 
            Enumeration e = request.getParameterNames();
            while (e.hasMoreElements()) {
                String paramName = (String)e.nextElement();
                log.debug("[debugDataFromWire] parameter name: " + paramName);
            }
        }
    }

    /**
     * Retrieves the data sent from the infrastructure into this portlet
     * @param request
     * @param sessionBean 
     */
    private void processActionView(ActionRequest request, XCelsiusPortletBean sessionBean) {
        // For each port already in the map, reads the request parameter named by the port's id and
        // overwrites that port's value when present; a missing parameter keeps the earlier value,
        // so data from earlier wire events survives.
        log.debug("[setDataFromWires]");
        Map portValues = sessionBean.getPortValues();
        if ( (portValues == null) || (portValues.entrySet() == null) ) {
            log.debug("[setDataFromWires] portValues are null!");
            return;
        }
        log.debug("[setDataFromWires] portValues.size(): " + portValues.size());
        Iterator it = portValues.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            Port port = (Port) entry.getKey();
            String key = port.getId();
            String value = request.getParameter(key); 
            if (value != null) {
                // Changing an entry's value through Map.Entry leaves the key set unchanged, so the
                // iterator stays valid and the change lands directly in the bean's map.
                entry.setValue(value);
                log.debug("[setDataFromWires] received data; key:" + key + " value: " + value);
            } else {
                log.debug("[setDataFromWires] no data received for key:" + key);
            }
        }                    
    }
    
	/**
	 * Includes the error JSP when the bean already holds an exception. Otherwise it builds the
	 * bean if needed, reapplies stored preferences and includes the view JSP, falling back to the
	 * error JSP on any exception during that work.
	 */
	public void doView(RenderRequest request, RenderResponse response) throws PortletException, IOException {
		log.debug("[doView] ");
		PortletRequestDispatcher rd;
		ResourceBundle resource = getPortletConfig().getResourceBundle(request.getLocale());
		response.setContentType(request.getResponseContentType());		
		
		// Get session and check to see if we should go to the error screen
        XCelsiusPortletBean sessionBean = getSessionBean(request);
        // A stored exception bypasses preference extraction, so the error page sees the bean
        // exactly as the failing request left it.
        if (sessionBean != null && sessionBean.hasExceptionOccured()) {
            rd = getPortletContext().getRequestDispatcher(getJspFilePath(request,ERROR_JSP));			
        } else {
		try {
			if (sessionBean == null) { // need to poulate session bean
	            sessionBean = createSessionBean(request); 
	            setSessionBeanData(sessionBean, resource, request); 
			}
			// Runs on every view render, so values stored in edit mode are reapplied over the
			// property values read from the SWF each time.
			extractPreferences(sessionBean, request, resource);
			// set up the dispatcher for the main view page
			rd = getPortletContext().getRequestDispatcher(getJspFilePath(request,VIEW_JSP));
		}
		catch (SwfException e) {
			sessionBean.setMostRecentException(e);
			rd = getPortletContext().getRequestDispatcher(getJspFilePath(request,ERROR_JSP));			
			e.printStackTrace();
		}	
		catch (IOException e) {
			sessionBean.setMostRecentException(e);
			rd = getPortletContext().getRequestDispatcher(getJspFilePath(request,ERROR_JSP));			
			e.printStackTrace();
		}
		catch (XCelsiusException e) {
			sessionBean.setMostRecentException(e);
			rd = getPortletContext().getRequestDispatcher(getJspFilePath(request,ERROR_JSP));			
			e.printStackTrace();
		}
        catch (Exception e) {
            sessionBean.setMostRecentException(e);
            rd = getPortletContext().getRequestDispatcher(getJspFilePath(request,ERROR_JSP));           
            e.printStackTrace();
        }
        }
		// Every branch above assigns rd, so one JSP is always included here.
		rd.include(request, response);
	}
	
	
	/**
	 * Applies each submitted value to its Property and, only if the property accepts it, to the
	 * preferences. Rejected values become temporary warnings and the loop moves on. Storing
	 * happens once after the loop, so all accepted values are saved together.
	 */
	private void processActionEdit(ActionRequest request, XCelsiusPortletBean sessionBean) 
	                                throws ValidatorException, IOException, ReadOnlyException {	    				
		try {
			PortletPreferences pref = request.getPreferences();
			List properties = sessionBean.getProperties();
			Iterator it = properties.iterator();
		
			while (it.hasNext()) {
				Property p = (Property) it.next();
				String key = p.getId();
				String value = request.getParameter(key); 
				// an unchecked box is not submitted, so a missing parameter stands for false
				if (value == null && p instanceof BooleanProperty) value = Boolean.FALSE.toString();
				log.debug("[processActionEdit] Adding preference key:" + key + "\t\tvalue: " + value);								
				try {
					p.setValue(value);
					// only store preferences if the method above succeeds
					// preferences may be a subset of superset of properties
					pref.setValue(key, value);
				}
				catch (XCelsiusException e) {
					// if you get an error - notify the user about it later
					sessionBean.addTemporaryWarning(e.getMessage());
				}
			}
			// pref.store can throw ValidatorException or IOException, and pref.setValue
			// ReadOnlyException; the catches below log each one and rethrow it for processAction
			// to record on the bean.
			pref.store();	
		}
		catch (ValidatorException e) {
			log.warn("[processActionEdit] " + e.getMessage());
			throw e;
		}
		catch (IOException e) {
			log.warn("[processActionEdit] " + e.getMessage());
			throw e;
		}
		catch (ReadOnlyException e) {
			log.warn("[processActionEdit] " + e.getMessage());
			throw e;
		}
	}

	/**
	 * Builds the bean if needed and then clears any stored exception before including the edit
	 * JSP, which makes opening edit mode the way out of the error view.
	 */
	public void doEdit(RenderRequest request, RenderResponse response) throws PortletException, IOException {
		
		ResourceBundle resource = getPortletConfig().getResourceBundle(request.getLocale());
		log.debug("[doEdit] ");
		response.setContentType(request.getResponseContentType());		
	    XCelsiusPortletBean sessionBean = getSessionBean(request); 

		try {
			if (sessionBean == null) {
				log.info("[doEdit] session bean was null");
	            sessionBean = createSessionBean(request); 
	            setSessionBeanData(sessionBean, resource, request); 
			}					
			// Reached only when setup succeeded; if setup throws, the catches below store the new
			// exception, so it stays visible to later view renders.
			sessionBean.setMostRecentException(null);				
		}
		catch (SwfException e) {
			log.debug("[doEdit] SwfException");
			sessionBean.setMostRecentException(e);
			e.printStackTrace();				
		}
		catch (IOException e) {
			log.debug("[doEdit] IOException");
			sessionBean.setMostRecentException(e);			
			e.printStackTrace();
		}
		catch (Exception e) {
			// A PortletException goes to the container as it is, instead of being shown through
			// the edit page.
			if (e instanceof PortletException) {
				throw (PortletException)e;
			}
			log.debug("[doEdit] Exception: " + e.getMessage());
			if (sessionBean == null) {
				log.warn("[doEdit] session bean is null!!!");
			}
			sessionBean.setMostRecentException(e);			
			e.printStackTrace();
		}		
		// set up the dispatcher for the edit page
		PortletRequestDispatcher rd = getPortletContext().getRequestDispatcher(getJspFilePath(request,EDIT_JSP));
		rd.include(request, response);
	}
		
    /**
     * Only properties whose id is a key in the preference map are changed; the rest keep their
     * current value. getValue returns the first value of a multi-valued preference. A value the
     * property rejects throws XCelsiusException out to doView, which then shows the error page.
     */
    private void extractPreferences(XCelsiusPortletBean sessionBean, RenderRequest request, ResourceBundle resource) 
	                        throws SwfException, IOException, XCelsiusException  {
		
		PortletPreferences pref = request.getPreferences();
		List properties = sessionBean.getProperties();
		Map prefMap = pref.getMap();
		Iterator it = properties.iterator();
		
		while (it.hasNext()) {
			Property p = (Property) it.next();
			String key = p.getId();
			
			if (prefMap.containsKey(key)) {
				// set values of the property using values saved in WPS preferences				
				String value = pref.getValue(key, null);
				log.debug("[extractPreferences] setting property  key: " + key + "\t\tvalue: " + value);				
				p.setValue(value);
			}
		}	
	}

    private XCelsiusPortletBean getSessionBean(PortletRequest request) throws PortletException {
        PortletSession session = request.getPortletSession();
        if (session == null) {
            log.warn("[getSessionBean] session was null!");
            throw new PortletException("Could not get a session - which indicates serious trouble beyond this portlet's power!");
        }
        XCelsiusPortletBean sessionBean = 
            (XCelsiusPortletBean)session.getAttribute(XCelsiusUtils.XCELSIUS_SESSION_BEAN); 
        if (sessionBean == null) {
            log.debug("[getSessionBean] session bean was null, needs to be created");
        }
        return sessionBean;        
    }
    
    /**
     * Creates an empty bean named after the swflocation preference and stores it in the session
     * right away, before setSessionBeanData fills it. A load that fails afterwards therefore
     * leaves a partly filled bean in the session, and later requests reuse it rather than retry.
     */
    private XCelsiusPortletBean createSessionBean(PortletRequest request) {
        log.debug("[createSessionBean] creating new session bean");
        PortletSession session = request.getPortletSession();
        XCelsiusPortletBean sessionBean = null;
        String swfFileName = null;
        PortletPreferences pref = request.getPreferences();
        if (pref != null) {
            // getValue returns the given default when the preference is unset.
            swfFileName = pref.getValue("com.torvevia.xcelsius.portlet.swflocation", "TestConsumer.swf");            
        } else { 
            log.warn("[getSessionBean] preferences were null!");
            swfFileName = "TestConsumer.swf"; // default swf file name;           
        }
        sessionBean = new XCelsiusPortletBean(swfFileName); 
        sessionBean.setId(id);
        session.setAttribute(
            XCelsiusUtils.XCELSIUS_SESSION_BEAN, sessionBean); 
        return sessionBean;
    }
    
    /**
     * Opens the SWF at the portlet's URL root plus its file name, has Swf parse the stream, and
     * copies properties, ports, warnings and pixel size into the bean before asking for a logon
     * token. Connection or read failures throw IOException to the caller, which records it on the
     * bean.
     */
    private void setSessionBeanData(XCelsiusPortletBean sessionBean, ResourceBundle res, PortletRequest request) throws SwfException, IOException {
        log.debug("[setSessionBeanData] setting session bean data - swf file name is " + sessionBean.getSwfFileName());
        // Plain concatenation: a root r and file name a.swf give r/a.swf.
        String swfUrl = XCelsiusUtils.urlRoot(request)+ "/" + sessionBean.getSwfFileName();
        log.debug("[setSessionBeanData] using url connection: " + swfUrl);
        URL url = new URL(swfUrl); 
        URLConnection urlConnection = url.openConnection();
        InputStream swfFile = 
           urlConnection.getInputStream();
        
        // without a stream, the lists are set to be empty before failing
        if (swfFile != null) {
            log.debug("[setSessionBeanData] successfully opened swf file input stream!");
            Swf swf = new Swf(res);
            try {
                // The finally block closes the stream even when parsing throws; the stream is not
                // used after this point.
                swf.getMetadata(swfFile);
            } finally {
                swfFile.close();
            }
            
            ArrayList properties = swf.getProperties(); 
            ArrayList ports = swf.getPorts();
            
            sessionBean.setProperties(properties);
            
            // Each port starts with a null value, which processActionView later replaces with
            // wired data.
            HashMap portValues = convertPortsArrayListToHashMap(ports);
            sessionBean.setPortValues(portValues);
            
            sessionBean.setPermanentWarnings(swf.getWarnings());
            
            // convert twips to pixels
            int sizeXTwips = swf.getSizeX();
            int sizeYTwips = swf.getSizeY();
            
            // The factor is 1/20 because there are 20 twips per pixel, so 11000 twips gives 550
            // pixels. The cast truncates, so 19 twips gives 0.
            sessionBean.setSizeX((int)(sizeXTwips * XCelsiusUtils.TWIP_TO_POINT_CONVERSION_FACTOR));
            sessionBean.setSizeY((int)(sizeYTwips * XCelsiusUtils.TWIP_TO_POINT_CONVERSION_FACTOR));
            
            // Called last, once the bean is filled; the bean skips token creation when init found
            // no credential vault.
            sessionBean.createCeLogonToken(request);
        } else {
            log.debug("[setSessionBeanData] swf file was null!");
            sessionBean.setProperties(new ArrayList());           
            sessionBean.setPortValues(new HashMap());
            sessionBean.setPermanentWarnings(new ArrayList());
            // The message names the file's real path inside the web application, not the URL that
            // was opened.
            throw new FileNotFoundException(res.getString("xcelsiusportlet.file") + " " + 
                                            getPortletContext().getRealPath(sessionBean.getSwfFileName())+ " " +
                                            res.getString("xcelsiusportlet.not_found"));
        }
    }
    
	/**
	 * Ports that are equal by Port.equals share one key, so the map can hold fewer entries than
	 * the list.
	 */
	private HashMap convertPortsArrayListToHashMap(ArrayList ports) {
		HashMap hashMap = new HashMap();
        log.debug("[convertPortsArrayListToHashMap] ports.size: " + ports.size());
		for (int i = 0; i < ports.size(); i++) {
			Port port = (Port) ports.get(i);
			hashMap.put(port, null);
		}
		return hashMap;
	}
	/**
	 * Only the WML content type maps to "wml"; anything else, including null, gives "html".
	 */
	private static String getMarkup(String contentType)
	{
		String markup = "html";//default markup

		if (contentType != null && contentType.equals("text/vnd.wap.wml")) {
				markup = "wml";
		}

		return markup;
	}

	/**
	 * Returns "jsp" for every markup; the argument is ignored.
	 */
	private static String getJspExtension(String markupName) {
		return "jsp";
	}

	/**
	 * Prefers the portal's wps.markup request property and otherwise derives the markup from the
	 * content type. For example, with no property, text/html and ERROR_JSP the result is
	 * /xcelsiusportlet/jsp/html/XCelsiusPortletError.jsp.
	 */
	private static String getJspFilePath(RenderRequest request, String jspFile) {
		String markup = request.getProperty("wps.markup");
		if( markup == null){
			markup = getMarkup(request.getResponseContentType());
		}
		return JSP_FOLDER + markup + "/" +jspFile + "." +getJspExtension(markup);

	}
}
