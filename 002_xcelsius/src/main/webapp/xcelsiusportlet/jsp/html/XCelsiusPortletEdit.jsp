<%@ page contentType="text/html" import="java.util.*,com.torvevia.xcelsius.portlet.*,com.torvevia.xcelsius.model.Property" %>
<%@ taglib uri="http://java.sun.com/portlet" prefix="portlet" %>
<portlet:defineObjects/>
<%
	ResourceBundle res = portletConfig.getResourceBundle(renderRequest.getLocale());
	XCelsiusPortletBean bean = (XCelsiusPortletBean) renderRequest.getPortletSession().getAttribute(XCelsiusUtils.XCELSIUS_SESSION_BEAN);
	PropertyRenderer renderer = new PropertyRenderer();
%>
<script type="text/javascript">
// Lets the user pick a date and writes it into the field as DateProperty.parseDate reads it
// (DateFormat MEDIUM date, SHORT time, Locale.US), e.g. "Dec 18, 2026, 3:04 PM".
function showCalendarControl(field) {
	var box = document.getElementById("xcelsiusCalendar");
	if (box == null) {
		box = document.createElement("div");
		box.id = "xcelsiusCalendar";
		box.style.position = "absolute";
		box.style.background = "#fff";
		box.style.border = "1px solid #888";
		box.innerHTML = '<input type="date" id="xcelsiusCalendarDate"/> <input type="time" id="xcelsiusCalendarTime" value="00:00"/> <button type="button" id="xcelsiusCalendarOk">OK</button>';
		document.body.appendChild(box);
	}
	var rect = field.getBoundingClientRect();
	box.style.left = (rect.left + window.pageXOffset) + "px";
	box.style.top = (rect.bottom + window.pageYOffset) + "px";
	box.style.display = "block";
	box.onclick = function(e) { e.stopPropagation(); };
	document.getElementById("xcelsiusCalendarOk").onclick = function() {
		var d = document.getElementById("xcelsiusCalendarDate").value.split("-");
		var t = (document.getElementById("xcelsiusCalendarTime").value || "00:00").split(":");
		if (d.length == 3) {
			var months = ["Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"];
			var hour = parseInt(t[0], 10);
			field.value = months[parseInt(d[1], 10) - 1] + " " + parseInt(d[2], 10) + ", " + d[0] + ", "
				+ (hour % 12 == 0 ? 12 : hour % 12) + ":" + t[1] + " " + (hour < 12 ? "AM" : "PM");
		}
		box.style.display = "none";
	};
}
</script>
<form method="post" action="<portlet:actionURL/>">
<table>
<%	for (Iterator it = bean.getProperties().iterator(); it.hasNext(); ) {
		StringBuffer row = new StringBuffer();
		renderer.renderProperty((Property) it.next(), row); %>
	<tr><%= row %></tr>
<%	} %>
</table>
<input type="submit" value="<%= res.getString("xcelsiusportlet.save") %>"/>
</form>
<%	for (Iterator it = bean.getWarnings().iterator(); it.hasNext(); ) { %>
<p><%= it.next() %></p>
<%	} %>
