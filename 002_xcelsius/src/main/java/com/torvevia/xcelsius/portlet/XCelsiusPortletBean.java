/*
 * Holds one portlet session's state for the SWF portlet: the file name, the properties and wired
 * port values read from it, the pixel size, the last exception and the warnings shown to the user.
 * As an HttpSessionBindingListener, it is told by the servlet container when it leaves its
 * session. valueUnbound then hands any SSO data to the shared static CELogonTokenCreator for
 * release.
 */
package com.torvevia.xcelsius.portlet;

import com.torvevia.xcelsius.util.LoggerUtils;
import com.torvevia.xcelsius.util.XCelsiusException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.portlet.PortletRequest;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

import org.apache.log4j.Logger;

public class XCelsiusPortletBean implements HttpSessionBindingListener {
	
	private static final Logger log = LoggerUtils.getLogger(XCelsiusPortletBean.class);
	
	private String id;
	private String swfFileName;
	private List properties;
	private Map portValues; // values received through wires, keyed by port
	private String debugOption;
	/**
	 * Non-null means the next view render shows the error page; see hasExceptionOccured.
	 */
	private Exception mostRecentException;
	/**
	 * Permanent warnings come from the SWF parse and are replaced as a whole, while temporary ones
	 * are added one at a time for rejected edit values.
	 */
	private List permanentWarnings;
	private List temporaryWarnings;
	private int sizeX;
	private int sizeY;
    private SSOSessionData ssoSessionData;
    /**
     * Static and shared by all beans; while it is null, token creation and release are skipped.
     */
    public static CELogonTokenCreator ceLogonTokenCreator;

	public XCelsiusPortletBean(String filename)
	{
		// Chains to the two-argument constructor with the debug option "hidden".
		this("hidden", filename);		
	}
	
	/**
	 * The lists and the map start empty, so the getters return non-null values until a setter
	 * passes null.
	 */
	public XCelsiusPortletBean(String debugOption, String filename) {
		super();
		this.debugOption = debugOption;
		swfFileName = filename;
		properties = new ArrayList();
		portValues = new HashMap();
		permanentWarnings = new ArrayList();
		temporaryWarnings = new ArrayList();
	}
	
	public String getSwfFileName() {
		return swfFileName;
	}
	public void setSwfFileName(String swfLocation) {
		this.swfFileName = swfLocation;
	}
	public Map getPortValues() {
		return portValues;
	}
	public void setPortValues(Map portValues) {
		this.portValues = portValues;
	}
	public String getDebugOption() {
		return debugOption;
	}
	public void setDebugOption(String debugOption) {
		this.debugOption = debugOption;
	}
	public List getProperties() {
		return properties;
	}
	public void setProperties(List properties) {
		this.properties = properties;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		// Stores the form returned by removeSpecialCharacters, so getId can differ from the
		// argument.
		this.id = XCelsiusUtils.removeSpecialCharacters(id);
	}
	public Exception getMostRecentException() {
		return mostRecentException;
	}
	public void setMostRecentException(Exception mostRecentException) {
		this.mostRecentException = mostRecentException;
	}
	
	public boolean hasExceptionOccured() {
		if (mostRecentException != null) {
			return true;
		}
		return false;
	}
	
	/**
	 * Builds a new list with the permanent warnings first, then the temporary ones; a null list
	 * adds nothing.
	 */
	public List getWarnings() {
	    ArrayList warnings = new ArrayList();
	    if (permanentWarnings != null) {
	       warnings.addAll(permanentWarnings);
	    }
	    if (temporaryWarnings != null) {
	       warnings.addAll(temporaryWarnings);
	    }
		return warnings;
	}

	public void setPermanentWarnings(List warnings) {
		permanentWarnings = warnings;
	}
	
	public void clearTemporaryWarnings() {
	    temporaryWarnings.clear();
	}
	
	public void addTemporaryWarning(String e) {
	    if (temporaryWarnings == null) {
	        temporaryWarnings = new ArrayList();
	    }
	    temporaryWarnings.add(e);
	}
	
	public int getSizeX() {
		return sizeX;
	}

	public void setSizeX(int sizeX) {
		this.sizeX = sizeX;
	}

	public int getSizeY() {
		return sizeY;
	}

	public void setSizeY(int sizeY) {
		this.sizeY = sizeY;
	}

	/**
	 * Returns null while no SSO data has been set.
	 */
	public String getCeLogonToken() {
	    if (ssoSessionData != null){
	    	return ssoSessionData.getCeLogonToken();
	    }
	    	
	    return null;
	}
	
	public void setCeLogonData(SSOSessionData ssoSessionData) {
	    this.ssoSessionData = ssoSessionData;
	}

	/**
	 * Does nothing when no creator exists; otherwise the creator receives both the request and
	 * this bean.
	 */
	public void createCeLogonToken(PortletRequest request) {
	    if (ceLogonTokenCreator != null) {
	        ceLogonTokenCreator.createCELogonToken(request, this);
	    }
	}

    /**
     * Release failures are logged and swallowed, so the session teardown carries on.
     */
    public void valueUnbound(HttpSessionBindingEvent event) {
        try {
        	if (ssoSessionData != null  && ceLogonTokenCreator != null) {
        		ceLogonTokenCreator.releaseCELogonToken(ssoSessionData);        	
        	}
        } catch (XCelsiusException e) {
            log.warn("[valueUnbound] Exception when trying to unbind token. Stack trace follows " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Binding needs no action; the token is created explicitly through createCeLogonToken.
     */
    public void valueBound(HttpSessionBindingEvent event) {
    }

}
