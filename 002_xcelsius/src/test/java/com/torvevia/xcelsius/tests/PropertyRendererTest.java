/*
 * Renders each property kind through PropertyRenderer.renderProperty into a StringBuffer and
 * checks the HTML. Booleans get a checkbox and lists a select. Strings, numbers and dates get text
 * inputs of size 50, 10 and 20, and the date input opens a calendar on focus. Values are
 * HTML-escaped, and a property whose id names portal user info renders nothing.
 */
package com.torvevia.xcelsius.tests;

import com.torvevia.xcelsius.model.BooleanProperty;
import com.torvevia.xcelsius.model.DateProperty;
import com.torvevia.xcelsius.model.ListBoxProperty;
import com.torvevia.xcelsius.model.NumberProperty;
import com.torvevia.xcelsius.model.Property;
import com.torvevia.xcelsius.model.StringProperty;
import com.torvevia.xcelsius.portlet.PropertyRenderer;
import com.torvevia.xcelsius.util.XCelsiusException;

import java.util.ResourceBundle;

import junit.framework.TestCase;

/**
 * Each property type is rendered as the edit page's table cells, named after the property id.
 */
public class PropertyRendererTest extends TestCase {

	private ResourceBundle res = ResourceBundle.getBundle("com.torvevia.xcelsius.tests.XCelsiusPortletResource");

	/**
	 * Sets the id before rendering, because the form field's name attribute is taken from it.
	 */
	private String render(Property p, String id, String title) {
		p.setId(id);
		p.setTitle(title);
		StringBuffer strbf = new StringBuffer();
		new PropertyRenderer().renderProperty(p, strbf);
		return strbf.toString();
	}

	public void testBoolean() throws XCelsiusException {
		BooleanProperty bp = new BooleanProperty(res);
		// -1 is read as true, so with no value set the default checks the box.
		bp.setDefaultValue("-1");
		String html = render(bp, "b", "Bool");
		assertTrue(html.indexOf("<input type=\"checkbox\" name=\"b\" value=\"true\" checked=\"checked\">") > -1);
		// An explicit value replaces the default, and false leaves out the checked attribute.
		bp.setValue("false");
		assertTrue(render(bp, "b", "Bool").indexOf("checked=") == -1);
	}

	public void testListSelectsTheActiveEntry() throws XCelsiusException {
		ListBoxProperty lp = new ListBoxProperty(res);
		lp.addValue("x", "a<b");
		lp.addValue("y", "c");
		// The default is position 1, so the second option is selected; the first entry's text a<b
		// is escaped as a&lt;b.
		lp.setDefaultValue("1");
		assertTrue(render(lp, "l", "List").endsWith("<select name=\"l\" size=\"1\"><option>a&lt;b</option><option selected=\"selected\">c</option></select></td>"));
	}

	public void testStringAndNumber() throws XCelsiusException {
		StringProperty sp = new StringProperty(res);
		sp.setValue("<x>");
		assertTrue(render(sp, "s", "Text").indexOf("name=\"s\" type=\"text\" size=\"50\" value=\"&lt;x&gt;\"") > -1);
		// user info is taken from the portal, not edited
		assertEquals("", render(sp, "USER_INFO.user.name.given", "USER_INFO.user.name.given"));
		// a number without value or default gets an empty field
		assertTrue(render(new NumberProperty(res), "n", "Num").indexOf("name=\"n\" type=\"text\" size=\"10\" value=\"\"") > -1);
	}

	public void testDateOpensTheCalendar() throws XCelsiusException {
		DateProperty dp = new DateProperty(res);
		dp.setDefaultValue("39936.75");
		String html = render(dp, "d", "Date");
		// The default 39936.75 is shown in the edit page's date format, not as the OLE number.
		assertTrue(html.indexOf("name=\"d\" type=\"text\" size=\"20\" value=\"May 3, 2009") > -1);
		assertTrue(html.indexOf("onfocus=\"showCalendarControl(this)\"") > -1);
	}
}
