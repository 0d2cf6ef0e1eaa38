/*
 * Checked exception for SWF metadata that cannot be parsed or mapped to model types.
 */
package com.torvevia.xcelsius.swf;

public class SwfException extends Exception {
    public SwfException() { super(); }
    public SwfException(String s) { super(s); }
    public SwfException(String s, Throwable t) { super(s, t); }
    
    public SwfException(Throwable t) { super(t); }
}
