/*
 * Appends HTML table cells for editable properties to a caller-supplied StringBuffer, with one
 * overload per property type and the Property overload choosing among them by instanceof. Each
 * overload writes a title cell and an input named by the property id, so a submitted form reports
 * values under those ids. When an active value can't be read, the XCelsiusException is logged and
 * the input is left empty, unchecked or unselected rather than stopping the render. String and
 * list values pass through escapeHtml before they enter an attribute or option.
 */
package com.torvevia.xcelsius.portlet;

import com.torvevia.xcelsius.model.BooleanProperty;
import com.torvevia.xcelsius.model.DateProperty;
import com.torvevia.xcelsius.model.ListBoxProperty;
import com.torvevia.xcelsius.model.NumberProperty;
import com.torvevia.xcelsius.model.Property;
import com.torvevia.xcelsius.model.StringProperty;
import com.torvevia.xcelsius.util.LoggerUtils;
import com.torvevia.xcelsius.util.XCelsiusException;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.apache.log4j.Logger;

public class PropertyRenderer {

    /** log */
    private static Logger log = LoggerUtils.getLogger(PropertyRenderer.class);

    /**
     * The checkbox always submits the value "true"; an unchecked box sends no parameter at all,
     * which is how the form reports false.
     */
    public void renderProperty(BooleanProperty property, StringBuffer strbf) {
        strbf.append("<td align=\"right\"> ");
        strbf.append("<input type=\"checkbox\" name=\"");
        strbf.append(property.getId());
        strbf.append("\" value=\"");
        strbf.append("true");
        strbf.append("\" ");
        // If the active value can't be read, the box is left unchecked.
        try {
            if (property.getActiveValue()) {
                strbf.append("checked=\"checked\"");
            }
        } catch (XCelsiusException e) {
            log.info(e.getMessage());
        }
        strbf.append(">");
        strbf.append("</td> <td>");
        strbf.append(property.getTitle());
        strbf.append("</td>");
    }

    public void renderProperty(ListBoxProperty property, StringBuffer strbf) {
        strbf.append("<td> ");
        strbf.append(property.getTitle());
        strbf.append("</td> ");
        strbf.append("<td> ");
        strbf.append("<select name=\"");
        strbf.append(property.getId());
        strbf.append("\" size=\"1\">");

        // Options are written in the map's iteration order, and the active value is a zero-based
        // position in that order, not a key: activeIndex 1 selects the second entry written.
        Iterator it = property.getValues().entrySet().iterator();

        int i = 0;
        int activeIndex;
        try {
            activeIndex = property.getActiveValue();
        } catch (XCelsiusException e) {
            log.info(e.getMessage());
            // -1 matches no position, so a failed lookup marks no option selected.
            activeIndex = -1;
        }
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            log.debug("[renderProperty(ListBox)] entry.key: " + entry.getKey() + " entry.value: " + entry.getValue());
            if (i == activeIndex) {
                strbf.append("<option selected=\"selected\">");
            } else {
                strbf.append("<option>");
            }
            // Only the entry's value is shown; the options carry no value attribute, so the form
            // submits the displayed text.
            strbf.append(escapeHtml(entry.getValue()));
            strbf.append("</option>");
            i++;
        }

        strbf.append("</select>");
        strbf.append("</td>");
    }

    public void renderProperty(StringProperty property, StringBuffer strbf) {
        // A property whose title starts with USER_INFO. produces no cells at all.
        if (!property.getTitle().startsWith("USER_INFO.")) {
            strbf.append("<td>");
            strbf.append(property.getTitle());
            strbf.append(": ");
            strbf.append("</td> ");
            strbf.append("<td> ");
            strbf.append("<input name=\"");
            strbf.append(property.getId());
            strbf.append("\" type=\"text\" size=\"50\" value=\"");
            try {
                // On failure the value attribute stays empty, but the closing quote below is still
                // written.
                strbf.append(escapeHtml(property.getActiveValue()));
            } catch (XCelsiusException e) {
                log.info("[renderProperty]" + e.getMessage());
            }
            strbf.append("\">");
            strbf.append("</td>");
        }
    }

    public void renderProperty(NumberProperty property, StringBuffer strbf) {
        strbf.append("<td>");
        strbf.append(property.getTitle());
        strbf.append(": ");
        strbf.append("</td> ");
        strbf.append("<td> ");
        strbf.append("<input name=\"");
        strbf.append(property.getId());
        strbf.append("\" type=\"text\" size=\"10\" value=\"");
        try {
            strbf.append(property.getActiveValue());
        } catch (XCelsiusException e) {
            log.info("[renderProperty]" + " Neither default value nor value set for property " + property.getId());
        }
        strbf.append("\" align=\"right\">");
        strbf.append("</td>");
    }

    public void renderProperty(DateProperty property, StringBuffer strbf) {
        // A fresh formatter per call, in US form with a medium date and a short time, regardless
        // of the user's locale.
        DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, Locale.US);

        strbf.append("<td> ");
        strbf.append(property.getTitle());
        strbf.append(": ");
        strbf.append("</td> ");
        strbf.append("<td> ");
        strbf.append("<input name=\"");
        strbf.append(property.getId());
        strbf.append("\" type=\"text\" size=\"20\" value=\"");
        try {
            // The Calendar becomes a Date through its millisecond time; format writes straight
            // into strbf, and the FieldPosition only reports where the year landed, which is not
            // used.
            Date date = new Date(property.getActiveValue().getTimeInMillis());
            df.format(date, strbf, new FieldPosition(DateFormat.YEAR_FIELD));
        } catch (XCelsiusException e) {
            log.info("[renderProperty] " + e.getMessage());
        }
        // Focus and click both call the page's showCalendarControl script; cancelBubble stops the
        // click from reaching outer handlers.
        strbf.append("\" onfocus=\"showCalendarControl(this)\""
            + " onclick=\"event.cancelBubble=true;showCalendarControl(this)\" align=\"right\">");
        strbf.append("</td>");
    }

    /**
     * The first matching instanceof wins; an unknown type is logged and writes nothing to strbf.
     */
    public void renderProperty(Property property, StringBuffer strbf) {
        if (property instanceof StringProperty) {
            log.info("renderProperty(Property) - going to render string property");
            renderProperty((StringProperty) property, strbf);
        } else if (property instanceof NumberProperty) {
            renderProperty((NumberProperty) property, strbf);
        } else if (property instanceof BooleanProperty) {
            renderProperty((BooleanProperty) property, strbf);
        } else if (property instanceof ListBoxProperty) {
            renderProperty((ListBoxProperty) property, strbf);
        } else if (property instanceof DateProperty) {
            renderProperty((DateProperty) property, strbf);
        } else {
            log.warn("[renderProperty] Could not render property" + " of type " + property.getClass().getName());
        }
    }

    /**
     * A null value becomes the text "null". Example: a<b"c becomes a&lt;b&quot;c. All five escapes
     * keep the text safe inside single- or double-quoted attributes.
     */
    private static String escapeHtml(Object value) {
        // Any other character is copied unchanged, so the output is never shorter than the input
        // and the initial capacity is only a lower bound.
        String s = String.valueOf(value);
        StringBuffer out = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&#39;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

}
