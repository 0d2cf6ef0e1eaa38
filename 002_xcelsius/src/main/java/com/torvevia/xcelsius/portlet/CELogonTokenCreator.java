package com.torvevia.xcelsius.portlet;

import com.torvevia.xcelsius.util.LoggerUtils;
import com.torvevia.xcelsius.util.XCelsiusException;
import com.ibm.portal.portlet.service.credentialvault.CredentialVaultException;
import com.ibm.portal.portlet.service.credentialvault.CredentialVaultService;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.Principal;
import java.util.Iterator;
import java.util.Set;

import javax.portlet.PortletPreferences;
import javax.portlet.PortletRequest;
import javax.security.auth.Subject;

import org.apache.log4j.Logger;

/**
 * Bridges the portlet to the BOE SDK. The SDK-bound code is reached only by reflection, so this
 * class has no direct reference to SDK types.
 */
public class CELogonTokenCreator {

    private String principalClassName;

    private String hostname;

    private Integer noOfLogins;

    private Integer timeout;

    private Class principalClass = null;

    private Object dynamicCELogonTokenCreator = null;

    private Method createLogonTokenMethod = null;

    private Method releaseLogonTokenMethod = null;

    private static Logger log = LoggerUtils.getLogger(CELogonTokenCreator.class);

    // TODO IBM
    CredentialVaultService credentialVaultService;

    /**
     * Constructor.
     */
    public CELogonTokenCreator(CredentialVaultService credentialVaultService) {
        // TODO IBM
        this.credentialVaultService = credentialVaultService;
    }

    /**
     * TODO We need to store session data in portlet bean (IBM only!)
     */
    public SSOSessionData createCELogonToken(PortletRequest request, XCelsiusPortletBean sessionBean) {

        // On failure the bean is cleared to null, so a token from an earlier request is never left
        // behind.
        try {
            Subject subject = credentialVaultService.getUserSubject(request);
            // Must run before the token call, because the hostname, timeout and login count passed
            // to it are set here.
            this.initializeValues(request);
            SSOSessionData sessionData = createCELogonToken(subject, hostname, timeout, noOfLogins);
            log.debug("[createCELogonToken] got session data!");
            sessionBean.setCeLogonData(sessionData);
            return sessionData;
        } catch (XCelsiusException ex) {
            // SDK errors thrown inside DynamicCELogonTokenCreator arrive here wrapped by invoke,
            // so they are logged and yield null rather than propagating.
            log.info("SSO not available. Reason: " + ex.getMessage());
            sessionBean.setCeLogonData(null);
            return null;
        } catch (CredentialVaultException e) {
            log.warn("SSO not available due to problems with credential vault service: " + e.getMessage());
            e.printStackTrace();
            sessionBean.setCeLogonData(null);
            return null;
        }
    }

    /**
     * @param ssoSessionData
     * @throws XCelsiusException
     */
    public void releaseCELogonToken(SSOSessionData ssoSessionData)
        throws XCelsiusException {
        try {
            if (ssoSessionData != null) {
                log.debug("[releaseCELogonToken] releasing token");
            } else {
                log.warn("[releaseCELogonToken] releasing token - ssoSessionData null ");
            }

            // A null ssoSessionData is still passed on; it is only logged above.
            Object dynamicCELogonTokenCreator = getDynamicCELogonTokenCreator();
            Method releaseLogonToken = getReleaseLogonTokenMethod(dynamicCELogonTokenCreator);
            Object[] params = { ssoSessionData };
            releaseLogonToken.invoke(dynamicCELogonTokenCreator, params);

        } catch (SecurityException e) {
            throw new XCelsiusException(e);
        } catch (IllegalArgumentException e) {
            throw new XCelsiusException(e);
        } catch (ClassNotFoundException e) {
            throw new XCelsiusException(e);
        } catch (NoSuchMethodException e) {
            throw new XCelsiusException(e);
        } catch (IllegalAccessException e) {
            throw new XCelsiusException(e);
        } catch (InvocationTargetException e) {
            throw new XCelsiusException(e);
        } catch (InstantiationException e) {
            throw new XCelsiusException(e);
        }
    }

    /**
     * Initialize properties from settings determined in admin portlet. <br/>
     * <i>
     * Note: This method is called each time a user requests a
     * session variable. It may be wise to initialize (and use the initialized
     * values) only when the settings have changed...
     * </i>
     */
    public void initializeValues(PortletRequest request) {

        // retrieve principal classname from portlet admin settings
        PortletPreferences portletPrefs = request.getPreferences();

        // use hostname from request
        hostname = request.getServerName();

        // if no timeout specified, use 10
        String timeoutStr = portletPrefs.getValue("com.torvevia.xcelsius.portlet.sso.timeout", "10");
        // A non-numeric preference throws NumberFormatException, which propagates to the caller
        // instead of giving a null result.
        timeout = new Integer(timeoutStr);
        // if no nooflogins is specified, use 10
        String noOfLoginsStr = portletPrefs.getValue("com.torvevia.xcelsius.portlet.sso.nooflogins", "10");
        noOfLogins = new Integer(noOfLoginsStr);
        // if no principal classname is specified, use default
        String principalClassNameInPrefs =
            portletPrefs.getValue("com.torvevia.xcelsius.portlet.sso.principalclassname", "com.crystaldecisions.sdk.framework.IEnterprisePrincipal");

        // if the principal class name differs from what we stored
        // so far, reset the Class object of the principal
        // TODO if the change happens but no one is logging on the principal will not be reset and so SSO
        // will not work until someone tries to login after the administrator has changed the setting
        if (!principalClassNameInPrefs.equals(principalClassName)) {
            // principalClassName starts as null and equals(null) is false, so the first call on
            // every instance logs here and loads the class.
            log.info("SSO settings have changed! New principal class: " + principalClassNameInPrefs);
            // if so, save the new classname
            principalClassName = principalClassNameInPrefs;
            // and delete the principal (so that getPrincipalClassByReflection does not assume that the principal
            // class
            // has already been created!)
            principalClass = null;
        }
    }

    /**
     * Creates a BOE logon token.<br/>
     * <br/>
     * The following settings have to be set before this method can be called: <br/>
     * <ul>
     * <li>principalClassName and principalClass
     * </ul>
     * 
     * @param subject
     * @return
     * @throws XCelsiusException
     */
    public SSOSessionData createCELogonToken(Subject subject, String hostname, Integer timeout, Integer noOfLogins)
        throws XCelsiusException {
        try {

            Principal principal = this.getPrincipal(subject);
            log.debug("[createCELogonToken] got principal: " + principal);
            // The creator object and the Method lookups are cached in fields and reused on later
            // calls on this instance.
            Object dynamicCELogonTokenCreator = getDynamicCELogonTokenCreator();
            Method createLogonToken = getCreateLogonTokenMethod(dynamicCELogonTokenCreator);

            // call com.torvevia.xcelsius.portlet.DynamicCELogonTokenCreator.createLogonToken
            Object params[] = { principal, hostname, timeout, noOfLogins };
            SSOSessionData sessionData = (SSOSessionData) createLogonToken.invoke(dynamicCELogonTokenCreator, params);

            return sessionData;
        } catch (SecurityException e) {
            throw new XCelsiusException(e);
        } catch (IllegalArgumentException e) {
            throw new XCelsiusException(e);
        } catch (ClassNotFoundException e) {
            throw new XCelsiusException(e);
        } catch (NoSuchMethodException e) {
            throw new XCelsiusException(e);
        } catch (IllegalAccessException e) {
            throw new XCelsiusException(e);
        } catch (InvocationTargetException e) {
            throw new XCelsiusException(e);
        } catch (InstantiationException e) {
            throw new XCelsiusException(e);
        }
    }

    /**
     * Gets the principal from a Subject object.
     * 
     * @param subject
     * @return
     * @throws XCelsiusException
     */
    private Principal getPrincipal(Subject subject)
        throws XCelsiusException {
        // get name of (dynamically loadable) principal class and create a
        // Class object from it by reflection
        Class principalClass = getPrincipalClassByReflection();
        // now extract the correct principal
        Set principals = subject.getPrincipals(principalClass);

        // The empty case is thrown as XCelsiusException, so the request-level caller logs it and
        // returns null.
        if (principals == null || principals.size() <= 0) {
            throw new XCelsiusException("No principal of type " + principalClass + " in the subject");
        } else {
            Iterator it = principals.iterator();
            // With several matching principals, the one chosen depends on the set's iteration
            // order.
            return (Principal) it.next();
        }
    }

    /**
     * @return le nom de la classe principal
     */
    public String getPrincipalClassName() {
        return this.principalClassName;
    }

    /**
     * Creates a Class object out of a classname using Java reflection.
     * 
     * @return the principal class, cached for later calls
     * @throws XCelsiusException
     */
    public Class getPrincipalClassByReflection()
        throws XCelsiusException {
        // Cached until initializeValues sees a different class name and resets it to null.
        if (this.principalClass == null) {
            String className = this.principalClassName;

            // TODO: classloader-related question: is here the reason the principal doe not have the correct type
            // later?
            ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
            try {
                principalClass = classLoader.loadClass(className);
                if (principalClass == null) {
                    log.warn("[getPrincipalClassByReflection] could not create Class object" + "for type " + className
                        + " by reflection (and i thought that would throw an exception ...)");
                    throw new XCelsiusException("Could not load class " + className);
                } else {
                    log.debug("[getPrincipalClassByReflection]  successfully created object" + "of type " + className
                        + " by reflection");
                }
            } catch (ClassNotFoundException ex) {
                throw new XCelsiusException("ClassNotFoundException for " + className, ex);
            }
        }
        return principalClass;
    }

    /**
     * Loads a com.torvevia.xcelsius.portlet.DynamicCELogonTokenCreator object by Java reflection and creates
     * an instance.
     * 
     * @return
     * @throws InstantiationException
     * @throws IllegalAccessException
     * @throws ClassNotFoundException
     */
    public Object getDynamicCELogonTokenCreator()
        throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        if (this.dynamicCELogonTokenCreator == null) {
            log.debug("[getDynamicCELogonTokenCreator] creating " + "dynamicCELogonTokenCreator class by reflection");
            ClassLoader classLoader = this.getClass().getClassLoader();
            // Loading by name keeps the SDK imports of DynamicCELogonTokenCreator out of this
            // class, so a missing SDK only shows up when this line runs.
            this.dynamicCELogonTokenCreator =
                classLoader.loadClass("com.torvevia.xcelsius.portlet.DynamicCELogonTokenCreator").newInstance();
            log.debug("[getDynamicCELogonTokenCreator] success");
        }
        return this.dynamicCELogonTokenCreator;
    }

    /**
     * Gets the java.lang.reflect.Method object for the createLogonToken method.
     * 
     * @param dynamicCELogonTokenCreator
     * @return
     * @throws NoSuchMethodException
     */
    private Method getCreateLogonTokenMethod(Object dynamicCELogonTokenCreator)
        throws NoSuchMethodException {
        if (this.createLogonTokenMethod == null) {
            log.debug("[getCreateLogonTokenMethod] creating " + "createLogonToken method by reflection");
            // The target method takes primitive ints, so Integer.TYPE is required. Integer.class
            // would throw NoSuchMethodException.
            Class[] methodParamTypes =
                    new Class[] { Principal.class, String.class, Integer.TYPE, Integer.TYPE };
            
            this.createLogonTokenMethod =
                dynamicCELogonTokenCreator.getClass().getMethod("createLogonToken", methodParamTypes);
            log.debug("[getCreateLogonTokenMethod] success");
        }
        return this.createLogonTokenMethod;
    }

    /**
     * Gets the java.lang.reflect.Method object for the releaseLogonToken method.
     * 
     * @param dynamicCELogonTokenCreator
     * @return
     * @throws NoSuchMethodException
     */
    private Method getReleaseLogonTokenMethod(Object dynamicCELogonTokenCreator)
        throws NoSuchMethodException {
        if (this.releaseLogonTokenMethod == null) {
            log.debug("[getReleaseLogonTokenMethod] creating " + "releaseLogonTokent method by reflection");
            Class[] methodParamTypes = new Class[] { SSOSessionData.class };
            this.releaseLogonTokenMethod =
                dynamicCELogonTokenCreator.getClass().getMethod("releaseLogonToken", methodParamTypes);
            log.debug("[getReleaseLogonTokenMethod] success");
        }
        return this.releaseLogonTokenMethod;
    }

    public void setPrincipalClassName(String principalClassName) {
        this.principalClassName = principalClassName;
    }
}
