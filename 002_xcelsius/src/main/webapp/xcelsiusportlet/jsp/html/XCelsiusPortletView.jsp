<%@ page contentType="text/html" import="java.util.*,com.torvevia.xcelsius.portlet.*" %>
<%@ taglib uri="http://java.sun.com/portlet" prefix="portlet" %>
<portlet:defineObjects/>
<%
	ResourceBundle res = portletConfig.getResourceBundle(renderRequest.getLocale());
	XCelsiusPortletBean bean = (XCelsiusPortletBean) renderRequest.getPortletSession().getAttribute(XCelsiusUtils.XCELSIUS_SESSION_BEAN);
	String src = renderRequest.getContextPath() + "/" + bean.getSwfFileName();
	String flashVars = XCelsiusUtils.getFlashVarsString(bean.getPortValues(), bean.getProperties(), renderRequest, bean.getCeLogonToken());
%>
<object type="application/x-shockwave-flash" data="<%= src %>" width="<%= bean.getSizeX() %>" height="<%= bean.getSizeY() %>">
	<param name="movie" value="<%= src %>"/>
	<param name="quality" value="high"/>
	<param name="FlashVars" value="<%= flashVars %>"/>
</object>
<%
	List warnings = bean.getWarnings();
	if (!warnings.isEmpty()) {
%>
<p><%= res.getString("xcelsiusportlet.warnings") %>:</p>
<ul>
<%		for (Iterator it = warnings.iterator(); it.hasNext(); ) { %>
	<li><%= it.next() %></li>
<%		}
		bean.clearTemporaryWarnings(); %>
</ul>
<%	} %>
