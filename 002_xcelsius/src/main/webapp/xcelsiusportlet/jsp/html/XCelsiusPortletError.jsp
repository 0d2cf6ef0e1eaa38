<%@ page contentType="text/html" import="java.util.*,com.torvevia.xcelsius.portlet.*" %>
<%@ taglib uri="http://java.sun.com/portlet" prefix="portlet" %>
<portlet:defineObjects/>
<%
	ResourceBundle res = portletConfig.getResourceBundle(renderRequest.getLocale());
	XCelsiusPortletBean bean = (XCelsiusPortletBean) renderRequest.getPortletSession().getAttribute(XCelsiusUtils.XCELSIUS_SESSION_BEAN);
%>
<p><%= res.getString("xcelsiusportlet.error") %></p>
<p><%= bean.getMostRecentException().getMessage() %></p>
<p><a href="<portlet:renderURL portletMode="edit"/>"><%= res.getString("xcelsiusportlet.edit") %></a></p>
