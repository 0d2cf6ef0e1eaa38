package stubs.portal;

import com.crystaldecisions.sdk.framework.IEnterprisePrincipal;
import com.ibm.portal.portlet.service.PortletServiceHome;
import com.ibm.portal.portlet.service.credentialvault.CredentialVaultService;
import com.ibm.portal.propertybroker.service.PropertyBrokerService;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.OperationNotSupportedException;
import javax.naming.spi.InitialContextFactory;
import javax.portlet.PortletRequest;
import javax.security.auth.Subject;

/**
 * Plain stand-in for the portal's service registry (not rebuilt): a JNDI InitialContextFactory
 * whose context answers portletservice/<interface name> with a home that hands out a stand-in
 * property broker and a stand-in credential vault. The vault's user subject holds an
 * IEnterprisePrincipal for request.getRemoteUser(), and no principal when nobody is logged in.
 * Set it with -Djava.naming.factory.initial=stubs.portal.PortletServiceContextFactory.
 */
public class PortletServiceContextFactory implements InitialContextFactory {

	public static final String PREFIX = "portletservice/";

	public Context getInitialContext(Hashtable environment) {
		return (Context) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { Context.class },
			new InvocationHandler() {
				public Object invoke(Object proxy, Method method, Object[] args) throws Exception {
					if (method.getName().equals("lookup") && args[0] instanceof String) {
						String name = (String) args[0];
						if (name.equals(PREFIX + PropertyBrokerService.class.getName())
								|| name.equals(PREFIX + CredentialVaultService.class.getName())) {
							return new Home();
						}
						throw new NameNotFoundException(name);
					}
					if (method.getName().equals("close")) {
						return null;
					}
					throw new OperationNotSupportedException(method.getName());
				}
			});
	}

	static class Home implements PortletServiceHome {
		public Object getPortletService(Class serviceInterface) {
			if (serviceInterface == CredentialVaultService.class) {
				return new CredentialVault();
			}
			if (serviceInterface == PropertyBrokerService.class) {
				return new PropertyBrokerService() {
				};
			}
			return null;
		}
	}

	static class CredentialVault implements CredentialVaultService {
		public Subject getUserSubject(PortletRequest request) {
			Subject subject = new Subject();
			final String user = request.getRemoteUser();
			if (user != null) {
				subject.getPrincipals().add(new IEnterprisePrincipal() {
					public String getName() {
						return user;
					}
				});
			}
			return subject;
		}
	}
}
