package com.torvevia.xcelsius.util;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Static methods for String manipulation: conditional concatenation,
 * replacement, case-independent comparison, trimming, splitting into lines
 * etc.
 */
public class StringUtils {

    // -------------------------------------------------------------------------
    // simple tests and comparisons
    // -------------------------------------------------------------------------

    /**
     * Return true if either 's1' and 's2' are the identical, or if 's1' is
     * non-null and is equal to 's2'.
     * 
     * @param s1 The first string.
     * @param s2 The second string.
     */
    public static boolean equals(String s1, String s2) {
        // Two nulls are equal. A null 's1' against a non-null 's2' stays false, and String.equals
        // returns false for a null 's2'.
        boolean result = (s1 == s2);
        if (!result && (s1 != null)) {
            result = s1.equals(s2);
        }
        return result;
    }

    /**
     * Return true if either 's1' and 's2' are the identical, or if 's1' is
     * non-null and is equal to 's2' (ignoring case).
     * 
     * @param s1 The first string.
     * @param s2 The second string.
     */
    public static boolean equalsIgnoreCase(String s1, String s2) {
        boolean result = (s1 == s2);
        if (!result && (s1 != null)) {
            result = s1.equalsIgnoreCase(s2);
        }
        return result;
    }

    /**
     * Return an int value consistent with <code>compareTo</code>, accounting
     * for null values (nulls are sorted first) and accepts null parameters.
     * 
     * @param s1 The first string.
     * @param s2 The second string.
     */
    public static int compare(String s1, String s2) {
        // Nulls sort before every non-null string, and two nulls compare as 0.
        int result = -1;
        if (s1 == s2)
            result = 0;
        else if (s1 == null)
            result = -1;
        else if (s2 == null)
            result = 1;
        else
            result = s1.compareTo(s2);
        return result;
    }

    /**
     * Return an int value consistent with <code>compareToIgnoreCase</code>,
     * accounting for null values (nulls are sorted first) and accepts null
     * parameters.
     * 
     * @param s1 The first string.
     * @param s2 The second string.
     */
    public static int compareNoCase(String s1, String s2) {
        // Same null ordering as compare; only the non-null comparison ignores case.
        int result = -1;
        if (s1 == s2)
            result = 0;
        else if (s1 == null)
            result = -1;
        else if (s2 == null)
            result = 1;
        else
            result = s1.compareToIgnoreCase(s2);
        return result;
    }

    /**
     * Return an int value consistent with <code>compareTo</code> using
     * canonical sort key rules. Canonical order treats '-', '_', and '.' as
     * spaces and canonicalizes case.
     * 
     * @param s1 The first string.
     * @param s2 The second string.
     */
    public static int compareCanonical(String s1, String s2) {
        // Both arguments must be non-null, because canonicalSortKeyOf dereferences them before the
        // null-aware compare runs. Example: "Foo-Bar" and "foo_bar" both become "foo bar" and
        // compare as 0.
        s1 = canonicalSortKeyOf(s1);
        s2 = canonicalSortKeyOf(s2);
        return compare(s1, s2);
    }

    /**
     * Lower-cases first, then maps each of '-', '_' and '.' to a space.
     */
    private static String canonicalSortKeyOf(String key) {
        key = key.toLowerCase();
        key = key.replace('-', ' ');
        key = key.replace('_', ' ');
        key = key.replace('.', ' ');
        return key;
    }

    /**
     * Canonical order sort strings. Canonical order treats '-', '_', and '.'
     * as spaces and canonicalizes case.
     * 
     * @param strings The list of strings to (re)sort.
     */
    public static void canonicalSort(List strings) {
        // Elements are compared through toString(), so any non-null object works; a null element
        // throws NullPointerException.
        Comparator comparator = new Comparator() {

            public int compare(Object o1, Object o2) {
                return StringUtils.compareCanonical(o1.toString(), o2.toString());
            }
        };
        // Collections.sort is stable, so elements with equal canonical keys keep their relative
        // order. The list must support set.
        Collections.sort(strings, comparator);
    }

    /**
     * Return true if 's' is empty (zero length) or is null.<BR>
     * ( s == null or s.length() == 0)
     * 
     * @param s string.
     * @return true if s is empty (zero length) or is null.
     */
    public static boolean isEmpty(String s) {
        boolean result = ((s != null) && (s.length() != 0)) ? false : true;
        return result;
    }

    /**
     * Return true if 's' is non-null and has non-zero length.
     * 
     * @param s string
     * 
     * @return True if non-null and non-empty.
     */
    public static boolean notEmpty(String s) {
        boolean result = ((s != null) && (s.length() > 0)) ? true : false;
        return result;
    }

    /**
     * Return the length of 's' or 0 if 's' is null.
     * 
     * @param s string.
     */
    public static int lengthOf(String s) {
        return (s == null) ? 0 : s.length();
    }

    /**
     * Return true if 'ofText' starts with the 'prefix' string.
     * 
     * @param prefix The prefix string.
     * @param ofText The string to test.
     */
    public static boolean startsWith(String prefix, String ofText) {
        // Either argument null gives false. The prefix comes first, the text second.
        boolean result = ((prefix != null) && (ofText != null) && ofText.startsWith(prefix)) ? true : false;
        return result;
    }

    /**
     * Return true if 'ofText' ends with the 'suffix' string.
     * 
     * @param suffix The suffix string.
     * @param ofText The string to test.
     */
    public static boolean endsWith(String suffix, String ofText) {
        boolean result = ((suffix != null) && (ofText != null) && ofText.endsWith(suffix)) ? true : false;
        return result;
    }

    /**
     * Return true if 'ofText' starts with the 'prefix' string -- ignoring case
     * differences.
     * 
     * @param prefix The prefix string.
     * @param ofText The string to test.
     */
    public static boolean startsWithIgnoreCase(String prefix, String ofText) {
        boolean result;
        // A null or empty prefix matches any text, even null. This differs from startsWith, which
        // is false for a null prefix.
        if (isEmpty(prefix))
            result = true;
        else if (isEmpty(ofText) || (prefix.length() > ofText.length()))
            result = false;
        else
            result = ofText.regionMatches(true, 0, prefix, 0, prefix.length());
        return result;
    }

    /**
     * Return true if 'ofText' ends with the 'suffix' string, ignoring case
     * differences.
     * 
     * @param suffix The suffix string.
     * @param ofText The string to test.
     */
    public static boolean endsWithIgnoreCase(String suffix, String ofText) {
        boolean result;
        // As in startsWithIgnoreCase, a null or empty suffix always matches.
        if (isEmpty(suffix))
            result = true;
        else {
            int suffixLen = suffix.length();
            // Example: suffix ".XML" against "a.xml" compares from offset 5 - 4 = 1.
            if (isEmpty(ofText) || (suffixLen > ofText.length()))
                result = false;
            else
                result = ofText.regionMatches(true, ofText.length() - suffixLen, suffix, 0, suffixLen);
        }
        return result;
    }

    /**
     * Return the index of the first instance of 'ch' in the 'inText' or -1 if
     * 'inText' is null.
     * 
     * @param ch The character to find.
     * @param inText The text to search.
     */
    public static int indexOf(char ch, String inText) {
        // A null text gives -1, the same as an absent character. The character comes first, the
        // text second.
        return (inText == null) ? -1 : inText.indexOf(ch);
    }

    // -------------------------------------------------------------------------
    // manipulation and concatenation
    // -------------------------------------------------------------------------

    /**
     * Create a new string by repeating the specified characters multiple times.
     * 
     * @param c The char to produce.
     * @param count The number of new 'c's to return.
     */
    public static String repeatedChar(char c, int count) {
        // A negative count throws NegativeArraySizeException; 0 yields "".
        char[] buf = new char[count];
        Arrays.fill(buf, c);
        return new String(buf);
    }

    /**
     * Concatenate two strings unless either is null.
     * 
     * @param s1 The first string.
     * @param s2 The second string.
     */
    public static String concat(String s1, String s2) {
        String result = null;
        // A null side acts as empty and the other argument is returned as is. The result is null
        // only when both are null.
        if (s1 == null)
            result = s2;
        else if (s2 == null)
            result = s1;
        else
            result = new StringBuffer(s1).append(s2).toString();
        return result;
    }

    /**
     * Concatenate a string with a single character.
     * 
     * @param s The string.
     * @param c The character.
     */
    public static String concat(String s, char c) {
        // A null 's' yields the one-character string.
        return concat(s, toString(c));
    }

    /**
     * Return the specified string or <code>""</code> if it is null.
     * 
     * @param s The string, maybe.
     */
    public static String toString(String s) {
        return s == null ? "" : s;
    }

    /**
     * Convert a char to a string.
     * 
     * @param c the char.
     */
    public static String toString(char c) {
        return String.valueOf(c);
    }

    /**
     * Return the specified string as an array of lines, each line having been
     * terminated by a line-end. The lines are returned without their
     * termination sequences. The following line-ends are recognized: ("\r" |
     * "\n" | "\r\n")
     * 
     * @param s The string to split.
     */
    public static String[] terminatedLinesOf(String s) {
        boolean newLineIsSeparator = false;
        return linesOf(s, newLineIsSeparator);
    }

    /**
     * Return the specified string as an array of lines separated by line-ends.
     * Unlike 'terminatedLinesOf()', an extra "" line is returned for strings
     * terminated with '\n'.
     * 
     * @param s The string to split.
     */
    public static String[] separatedLinesOf(String s) {
        boolean newLineIsSeparator = true;
        return linesOf(s, newLineIsSeparator);
    }

    /**
     * Example: "a\r\nb\n" gives {"a","b"} as terminated lines and {"a","b",""} as separated lines.
     * A null or empty string gives an empty array in both modes.
     */
    private static String[] linesOf(String s, boolean newLineIsSeparator) {
        ArrayList lines = new ArrayList();
        if (s == null)
            s = "";
        int len = s.length();
        int from = 0;
        while (from < len) {
            // skip is reset for each line. "\r\n" is consumed as one line end, so it never yields
            // an extra empty line.
            int skip = 1;
            int to = -1;
            for (int i = from; i < len; i++) {
                char c = s.charAt(i);
                if (c == '\n') {
                    to = i;
                    break;
                }
                if (c == '\r') {
                    to = i;
                    if (i + 1 < len && s.charAt(i + 1) == '\n')
                        skip = 2;
                    break;
                }
            }
            String line;
            if (to >= 0) {
                line = s.substring(from, to);
                from = to + skip;
            } else {
                line = s.substring(from);
                from = len;
            }
            lines.add(line);
        }
        // Only a trailing '\n' adds the empty last line; a string ending in a lone '\r' does not.
        if (newLineIsSeparator && len > 0 && s.charAt(len - 1) == '\n')
            lines.add("");
        return toArray(lines);
    }

    /**
     * Return a string as formatted by
     * 'java.text.MessageFormat.format(format, args)'.
     * 
     * @param format The message.
     * @param args The replacement arguments.
     */
    public static String formatOf(String format, Object[] args) {
        // MessageFormat treats single quotes as escapes, so a literal apostrophe in 'format' must
        // be written as two.
        return MessageFormat.format(format, args);
    }

    /*
     * Return 'arg' formatted with 'format'.
     * 
     * @param format The message.
     * 
     * @param arg The replacement argument string.
     */
    public static String formatOf(String format, Object arg) {
        Object[] args = { arg };
        return formatOf(format, args);
    }

    /*
     * Return 'arg' formatted with 'format'.
     * 
     * @param format The message.
     * 
     * @param arg The replacement argument string.
     */
    public static String formatOf(String format, boolean arg) {
        // Passing the value as a String keeps MessageFormat from applying its own formatting to
        // it.
        return formatOf(format, String.valueOf(arg));
    }

    /*
     * Return 'arg1' and 'arg2' formatted with 'format'.
     * 
     * @param format The message.
     * 
     * @param arg1 The replacement argument string.
     * 
     * @param arg2 The replacement argument string.
     */
    public static String formatOf(String format, boolean arg1, boolean arg2) {
        // Two Strings resolve to the (String, Object, Object) overload.
        return formatOf(format, String.valueOf(arg1), String.valueOf(arg2));
    }

    /*
     * Return 'arg' formatted with 'format'.
     * 
     * @param format The message.
     * 
     * @param arg The replacement argument.
     */
    public static String formatOf(String format, int arg) {
        // Converting first avoids MessageFormat's locale number format, which renders 1234 as
        // "1,234" in an English locale.
        return formatOf(format, Integer.toString(arg));
    }

    /*
     * Return 'arg1' and 'arg2' formatted with 'format'.
     * 
     * @param format The message.
     * 
     * @param arg1 The replacement argument string.
     * 
     * @param arg2 The replacement argument string.
     */
    public static String formatOf(String format, int arg1, int arg2) {
        return formatOf(format, Integer.toString(arg1), Integer.toString(arg2));
    }

    /*
     * Return 'arg1' and 'arg2' formatted with 'format'.
     * 
     * @param format The message.
     * 
     * @param arg1 The replacement argument string.
     * 
     * @param arg2 The replacement argument string.
     */
    public static String formatOf(String format, Object arg1, Object arg2) {
        Object[] args = { arg1, arg2 };
        return formatOf(format, args);
    }

    /**
     * Returns a string with all occurences of 'oldString' replaced by
     * 'newString'.
     * 
     * @param source The source string.
     * @param oldString The string to replace.
     * @param newString The replacement string.
     */
    public static String replace(String source, String oldString, String newString) {
        // A null or empty 'source' or 'oldString' returns 'source' itself.
        String dest = source;

        if (!isEmpty(source) && !isEmpty(oldString)) {
            // A null replacement deletes every match.
            if (newString == null)
                newString = "";

            StringBuffer sb = new StringBuffer(source.length());
            int pos = 0;
            int lastPos = 0;
            int oldStringLength = oldString.length();
            while (pos >= 0) {
                // Matches are found left to right without overlap: replacing "aa" with "b" in
                // "aaa" gives "ba".
                pos = source.indexOf(oldString, lastPos);
                if (pos >= 0) {
                    sb.append(source.substring(lastPos, pos));
                    sb.append(newString);
                } else
                    sb.append(source.substring(lastPos));
                // After the last match pos is -1 and lastPos is meaningless, but the loop test
                // then ends the loop.
                lastPos = pos + oldStringLength;
            }
            dest = sb.toString();
        }
        return dest;
    }

    // -------------------------------------------------------------------------
    // trimming and whitespace removal
    // -------------------------------------------------------------------------

    /**
     * Return 's' with leading spaces removed or 's' if it has no leading
     * spaces.
     * 
     * @param s The string.
     */
    public static String leftTrim(String s) {
        // Whitespace here means Character.isWhitespace, not String.trim's test for chars up to '
        // '. For example, U+2003 is removed here while U+0000 is kept.
        String result = s;
        if (notEmpty(s)) {
            int index = firstNonSpace(s);
            if (index >= 0)
                result = s.substring(index);
            else
                result = "";
        }
        return result;
    }

    /**
     * Return 's' with trailing spaces removed or 's' if it has no trailing
     * spaces.
     * 
     * @param s The string.
     */
    public static String rightTrim(String s) {
        String result = s;
        if (notEmpty(s)) {
            int index = lastNonSpace(s);
            if (index >= 0)
                result = s.substring(0, index + 1);
            else
                result = "";
        }
        return result;
    }

    /**
     * Return 's' with leading and trailing spaces removed or 's' if it has no
     * leading or trailing spaces.
     * 
     * @param s The string.
     */
    public static String trimAll(String s) {
        s = leftTrim(s);
        s = rightTrim(s);
        return s;
    }

    /**
     * Answer a copy of the specified string absent of any whitespace present.
     * 
     * @param str The string to trim.
     */
    public static String removeAllWhitespace(String str) {
        // A null string throws NullPointerException. Non-breaking spaces are kept, since
        // Character.isWhitespace rejects them.
        int len = str.length();
        StringBuffer buf = new StringBuffer(len);
        for (int i = 0; i < len; i++) {
            char c = str.charAt(i);
            if (!Character.isWhitespace(c))
                buf.append(c);
        }
        return buf.toString();
    }

    /**
     * Answer a copy of the specified strings absent of any whitespace present.
     * 
     * @param lines The string to trim.
     * @return A new trimmed array replacing 'lines'.
     */
    public static String[] removeAllWhitespace(String[] lines) {
        // The input array is left untouched. A null element throws NullPointerException.
        String[] result = new String[lines.length];
        for (int i = 0; i < result.length; i++) {
            result[i] = removeAllWhitespace(lines[i]);
        }
        return result;
    }

    /**
     * Answer a copy of the specified string with all consecutive whitespace
     * replaced by one space.
     * 
     * @param str The string to edit.
     */
    public static String normalizeWhitespace(String str) {
        // Leading and trailing runs become one space rather than being removed: "  a\t\tb " gives
        // " a b ". Tabs and line ends turn into ' '.
        int len = str.length();
        StringBuffer buf = new StringBuffer(len);
        boolean wasWS = false;
        for (int i = 0; i < len; i++) {
            char c = str.charAt(i);
            boolean isWS = Character.isWhitespace(c);
            if (isWS) {
                if (!wasWS)
                    buf.append(' ');
            } else
                buf.append(c);
            wasWS = isWS;
        }
        return buf.toString();
    }

    /**
     * Answer a copy of the specified strings with all consecutive whitespace
     * replaced by one space.
     * 
     * @param lines The strings to edit.
     */
    public static String[] normalizeWhitespace(String[] lines) {
        String[] result = new String[lines.length];
        for (int i = 0; i < result.length; i++) {
            result[i] = normalizeWhitespace(lines[i]);
        }
        return result;
    }

    /**
     * Return true if 's' contains any white space.
     * 
     * @param s The string to search.
     */
    public static boolean hasWhitespace(String s) {
        if (firstWhitespace(s) >= 0)
            return true;
        return false;
    }

    /**
     * Return the first index of whitespace in 's'.
     * 
     * @param s The string to search.
     * @return The location or -1 if no whitespace is found.
     */
    public static int firstWhitespace(String s) {
        return firstWhitespace(s, 0);
    }

    /**
     * Return the first index of whitespace in 's' starting from the specified
     * fromIndex.
     * 
     * @param s The string to search.
     * @param fromIndex The index to start searching at.
     * @return The location or -1 if no whitespace is found.
     */
    public static int firstWhitespace(String s, int fromIndex) {
        int index = -1;
        // A fromIndex at or past the end returns -1; a negative one throws from charAt.
        for (int i = fromIndex, len = s.length(); i < len; i++) {
            if (Character.isWhitespace(s.charAt(i))) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Return true if 'line' contains any non-space character.
     * 
     * @param line The string to search.
     */
    public static boolean hasNonSpace(String line) {
        if (firstNonSpace(line) >= 0)
            return true;
        return false;
    }

    /**
     * Return the first non-space index in 'line'.
     * 
     * @param line The string to search.
     * @return The location or -1 if only whitespace is found.
     */
    public static int firstNonSpace(String line) {
        return firstNonSpace(line, 0);
    }

    /**
     * Return the first non-space index in 'line' starting from the specified
     * fromIndex.
     * 
     * @param line The string to search.
     * @param fromIndex The index to start searching at.
     * @return The location or -1 if only whitespace is found.
     */
    public static int firstNonSpace(String line, int fromIndex) {
        int result = -1;
        int len = line.length();
        for (int i = fromIndex; i < len; i++) {
            if (!Character.isWhitespace(line.charAt(i))) {
                result = i;
                break;
            }
        }
        return result;
    }

    /**
     * Return the last non-space index in 'line'.
     * 
     * @param line The string to search.
     * @return The location or -1 if only whitespace is found.
     */
    public static int lastNonSpace(String line) {
        // An empty line starts at -1 and returns -1 without reading any character.
        return lastNonSpace(line, line.length() - 1);
    }

    /**
     * Return the last non-space index in 'line' searching backwards from the
     * specified fromIndex.
     * 
     * @param line The string to search.
     * @param fromIndex The index to start searching at.
     * @return The location or -1 if only whitespace is found.
     */
    public static int lastNonSpace(String line, int fromIndex) {
        int result = -1;
        // fromIndex must be below line.length(), since charAt reads from there downwards.
        for (int i = fromIndex; i >= 0; i--) {
            if (!Character.isWhitespace(line.charAt(i))) {
                result = i;
                break;
            }
        }
        return result;
    }

    /**
     * Return a string composed of the strings returned by each object in
     * 'objects'.
     * 
     * @param objects A list of objects.
     * @param prefix The string to prepend to each element.
     * @param suffix The string to append to each element.
     * @param delimiter The string to place between elements.
     */
    public static String toString(Collection objects, String prefix, String suffix, String delimiter) {
        StringBuffer buffer = new StringBuffer();
        Iterator iterator = objects.iterator();
        boolean hasObject = false;
        while (iterator.hasNext()) {
            // The delimiter goes only between elements, while prefix and suffix wrap each one:
            // {"a","b"} with "<", ">", "," gives "<a>,<b>". Null elements print as "null"; an
            // empty collection gives "".
            if (hasObject && (delimiter != null))
                buffer.append(delimiter);
            if (prefix != null)
                buffer.append(prefix);
            Object obj = iterator.next();
            buffer.append(String.valueOf(obj));
            if (suffix != null)
                buffer.append(suffix);
            hasObject = true;
        }
        return buffer.toString();
    }

    /**
     * Return a string composed of the strings returned by each object in
     * 'objects'.
     * 
     * @param objects A list of objects.
     * @param delimiter The string to place between elements.
     */
    public static String toString(Collection objects, String delimiter) {
        return toString(objects, null, null, delimiter);
    }

    /**
     * Return a string composed of the strings returned by each object in
     * 'objects' separated by ', '.
     * 
     * @param objects A list of objects.
     */
    public static String toString(Collection objects) {
        return toString(objects, ", ");
    }

    /**
     * Return a string composed of the strings returned by each object in
     * 'objects'.
     * 
     * @param objects An array of objects.
     * @param prefix The prefix string.
     * @param suffix The suffix string.
     * @param delimiter The string to concatenate between each 'object.toString()'.
     */
    public static String toString(Object[] objects, String prefix, String suffix, String delimiter) {
        // Arrays.asList wraps the array as a list; a null array throws NullPointerException.
        return toString(Arrays.asList(objects), prefix, suffix, delimiter);
    }

    /**
     * Return a string composed of the strings returned by each object in
     * 'objects'.
     * 
     * @param objects An array of objects.
     * @param delimiter The string to place between elements.
     */
    public static String toString(Object[] objects, String delimiter) {
        return toString(Arrays.asList(objects), delimiter);
    }

    /**
     * Return a string composed of the strings returned by each object in
     * 'objects'.
     * 
     * @param objects An array of objects.
     */
    public static String toString(Object[] objects) {
        return toString(Arrays.asList(objects));
    }

    /**
     * Capitalize the specified string. Creates a new String copy and set the
     * first character to be upper case if the first char is a lower case
     * character.
     * 
     * @param s the string to be capitalized.
     * @return a new capitalized String.
     */
    public static String capitalize(String s) {
        // Null input returns "" rather than null.
        if (isEmpty(s))
            return "";

        int idx = 0;
        StringBuffer buffer = new StringBuffer(s);

        // Upper case the first character if necessary
        char firstChar = s.charAt(idx);
        // Character.toUpperCase works per char, independent of the default locale, and leaves
        // non-letters as they are.
        buffer.setCharAt(idx, Character.toUpperCase(firstChar));

        return buffer.toString();
    }

    /**
     * Un-capitalize the specified string.
     * 
     * @param s the String to be un-capitalized
     * @return a new un-capitalized String.
     */
    public static String uncapitalize(String s) {
        // Same null and empty rule as capitalize.
        if (isEmpty(s))
            return "";

        int idx = 0;
        StringBuffer buffer = new StringBuffer(s);
        // lower case the first character if necessary
        char firstChar = s.charAt(idx);
        buffer.setCharAt(idx, Character.toLowerCase(firstChar));
        return buffer.toString();
    }

    /**
     * Return the array of Strings represented by the Strings in the Collection.
     * The collection must contain only Strings.
     * 
     * @param collection of Strings.
     */
    public static String[] toArray(Collection collection) {
        // Every empty collection gets the same shared EMPTY_STRING_ARRAY instance.
        String[] result = EMPTY_STRING_ARRAY;
        int size = collection.size();
        if (size > 0) {
            result = new String[size];
            // A non-String element makes toArray throw ArrayStoreException.
            collection.toArray(result);
        }
        return result;
    }

    // -------------------------------------------------------------------------
    // searching
    // -------------------------------------------------------------------------

    /**
     * Return true if any element in 'inStrings' contains the specified
     * 'substring'.
     * 
     * @param substring The substring to find.
     * @param inStrings The list of strings to search.
     */
    public static boolean containsSubstring(String substring, String[] inStrings) {
        boolean result = false;
        for (int i = 0; i < inStrings.length; i++) {
            String s = inStrings[i];
            // Null elements are skipped. An empty 'substring' matches the first non-null element.
            result = (s != null) && (s.indexOf(substring) >= 0);
            if (result)
                break;
        }
        return result;
    }

    /**
     * Return the trimmed suffix from the first string in 'inStrings' that
     * starts with the specified 'key'.
     * 
     * @param key The key to find.
     * @param inStrings The list of strings to search.
     */
    public static String prefixedValueOf(String key, String[] inStrings) {
        String result = null;
        for (int i = 0; i < inStrings.length; i++) {
            String s = inStrings[i];
            // The match is case-sensitive and the first match wins; null is returned if nothing
            // matches. Example: key "size=" over {"size= 10 "} gives "10".
            if ((s != null) && s.startsWith(key)) {
                result = trimAll(s.substring(key.length()));
                break;
            }
        }
        return result;
    }

    /**
     * Set the value to which the specified 'name' is mapped in the
     * 'inproperties' strings.
     * 
     * @param inProperties The property strings.
     * @param name The property name to set.
     * @param value The property value to set.
     */
    public static void setProperty(String[] inProperties, String name, boolean value) {
        setProperty(inProperties, name, String.valueOf(value));
    }

    /**
     * Set the value to which the specified 'name' is mapped in the
     * 'inproperties' strings.
     * 
     * @param inProperties The property strings.
     * @param name The property name to set.
     * @param value The property value to set.
     */
    public static void setProperty(String[] inProperties, String name, int value) {
        setProperty(inProperties, name, String.valueOf(value));
    }

    /**
     * Set the value to which the specified 'name' is mapped in the
     * 'inproperties' strings. For the purpose of this method, properties are
     * assumed to be name-value pairs separated by an '=' and the 'name' is
     * assumed to be unique in the 'inProperties'. Nothing is done if 'value'
     * is null.
     * 
     * @param inProperties The property strings.
     * @param name The property name to set.
     * @param value The property value to set.
     * @throws AssertionError if no line starts with 'name'.
     */
    public static void setProperty(String[] inProperties, String name, String value) {
        // A null value leaves the array untouched, even if 'name' is absent.
        if (value != null) {
            for (int i = 0; i < inProperties.length; i++) {
                String line = inProperties[i];
                // This is a prefix match, so name "size" also matches "sizeMax=3". The first such
                // line is overwritten in place with name=value. A null element throws
                // NullPointerException.
                if (line.startsWith(name)) {
                    inProperties[i] = name + "=" + value;
                    return;
                }
            }
            // Thrown explicitly, so it fires whether or not assertions are enabled.
            throw new AssertionError("default property not found in template: " + name);
        }
    }
    
    
    /**
     * It has zero length, so the single instance can be returned for every empty result.
     */
    static final public String[] EMPTY_STRING_ARRAY = new String[] {};
}
