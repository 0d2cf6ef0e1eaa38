/*
 * Exercises the reflection lookup of a principal class in CELogonTokenCreator: each test builds a
 * creator with a null argument, sets a class name, then calls getPrincipalClassByReflection and
 * fails only when it throws. A separate test checks that the thread context class loader resolves
 * java.security.Principal to the same Class object as the literal. The class also holds a
 * CredentialVaultService stub whose methods return null or do nothing.
 */
package com.torvevia.xcelsius.tests;

import com.torvevia.xcelsius.portlet.CELogonTokenCreator;
import com.torvevia.xcelsius.util.XCelsiusException;
import com.ibm.portal.ObjectID;
import com.ibm.portal.portlet.service.credentialvault.CredentialSlotConfig;
import com.ibm.portal.portlet.service.credentialvault.CredentialVaultException;
import com.ibm.portal.portlet.service.credentialvault.CredentialVaultService;
import com.ibm.portal.portlet.service.credentialvault.credentials.Credential;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.portlet.PortletRequest;
import javax.security.auth.Subject;

import junit.framework.TestCase;

public class CELogonTokenCreatorTest extends TestCase {

	public CredentialVaultService credentialVaultService = new TestCredentialVault();

    /**
     * Non-static inner class, so it is instantiated through the enclosing test instance, as the
     * field initializer above does.
     */
    class TestCredentialVault implements CredentialVaultService {

		public Subject subject;
 
    	
    	public Iterator getCredentialTypes() {
			return null;
		}

		public String getCredentialSlotDescription(String arg0, Locale arg1)
				throws CredentialVaultException {
			return null;
		}

		public Iterator getAccessibleSlots(PortletRequest arg0)
				throws CredentialVaultException {
			return null;
		}

		public void setCredentialSecretBinary(String arg0, byte[] arg1, PortletRequest arg2)
				throws CredentialVaultException {
			
		}

		public void setCredentialSecretUserPassword(String arg0, String arg1,
				char[] arg2, PortletRequest arg3) throws CredentialVaultException {
			
		}

		public CredentialSlotConfig createCredentialSlot(String arg0,
				ObjectID arg1, Map arg2, Map arg3, int arg4, boolean arg5,
				boolean arg6, PortletRequest arg7)
				throws CredentialVaultException {
			return null;
		}

		public void deleteCredentialSlot(String arg0)
				throws CredentialVaultException {
			
		}

		public ObjectID getDefaultUserCredentialSegmentId()
				throws CredentialVaultException {
			return null;
		}

		public List getAllCredentialSegments() throws CredentialVaultException {
			return null;
		}

		public Credential getCredential(String arg0, String arg1, Map arg2,
				PortletRequest arg3) throws CredentialVaultException {
			return null;
		}

		public Subject getUserSubject(PortletRequest arg0)
				throws CredentialVaultException {
			return null;
		}


  
		
		/**
		 * Creates a Subject and discards it; the subject field is not assigned here and stays
		 * null.
		 */
		public void setSubjectWithPrincipal(String principalClassName) {
			new Subject();
		}

		public Credential getLTPATokenCredential(String arg0, Map arg1,
				PortletRequest arg2) throws CredentialVaultException {
			return null;
		}

				
	}
    
    
	public void testGetPrincipalClassByReflection1() {
			try {
				CELogonTokenCreator t = new CELogonTokenCreator(null);
				String principalClassName = "com.crystaldecisions.sdk.framework.IEnterprisePrincipal";
				t.setPrincipalClassName(principalClassName);
				// Only XCelsiusException is caught, so any other exception propagates and JUnit
				// reports it as an error rather than a failure.
				t.getPrincipalClassByReflection();
			} catch (XCelsiusException e) {
	            e.printStackTrace();
	            fail();
			}
	}

	public void testGetPrincipalClassByReflection2() {
		try {
			CELogonTokenCreator t = new CELogonTokenCreator(null);
			String principalClassName = "com.crystaldecisions.sdk.framework.ITrustedPrincipal";
			t.setPrincipalClassName(principalClassName);
			t.getPrincipalClassByReflection();
		} catch (Exception e) {
            e.printStackTrace();
            fail();
		}
	}

	public void testGetPrincipalClassByReflection3() {
			try {
				CELogonTokenCreator t = new CELogonTokenCreator(null);
				// java.util.Map is a standard interface unrelated to principals; the test still
				// expects no XCelsiusException for it.
				String principalClassName = "java.util.Map";
				t.setPrincipalClassName(principalClassName);
				t.getPrincipalClassByReflection();
			} catch (XCelsiusException e) {
	            e.printStackTrace();
	            fail();
			}
	}
	
	public void testReflection1() {
		try {
			ClassLoader cl = Thread.currentThread().getContextClassLoader();
			// A ClassNotFoundException is only printed in the catch below, so that path ends
			// without an assertion and the test passes.
			Class testPrincipalClass = cl.loadClass("java.security.Principal");
			
			// Class.equals is identity; it holds because java.* classes are defined by the
			// bootstrap loader and shared by every loader that delegates to it.
			assertTrue(testPrincipalClass.equals(java.security.Principal.class));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
	
}
