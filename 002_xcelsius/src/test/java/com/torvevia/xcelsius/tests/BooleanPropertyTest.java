/*
 * Checks how BooleanProperty parses strings, renders its value for Xcelsius, compares its value
 * with its default and picks an active value. Each test builds a fresh property from the resource
 * bundle loaded in the constructor, sets value and default through the string setters, then
 * asserts on the result; in the positive tests any exception turns into fail(). The cases show two
 * spellings of each state: "true" and "-1" give TRUE, "false" and "0" give FALSE, and the output
 * for Xcelsius uses the numeric form.
 */
package com.torvevia.xcelsius.tests;

import com.torvevia.xcelsius.model.BooleanProperty;
import com.torvevia.xcelsius.util.XCelsiusException;

import java.io.IOException;
import java.io.InputStream;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import junit.framework.TestCase;

public class BooleanPropertyTest extends TestCase {

	  /**
	   * Classpath-relative path, resolved by a class loader rather than against the file system.
	   */
	  public static final String PROPERTIES_FILE_NAME = "com/torvevia/xcelsius/tests/XCelsiusPortletResource.properties";
	 	 
	    private ResourceBundle res;
	 
	    /**
	     * JUnit 3 creates one instance per test method, so the bundle is loaded again for each
	     * test; an IOException is only printed and leaves res null for the property under test.
	     */
	    public BooleanPropertyTest() {
	        InputStream in = null;
			try {
				in = SwfTest.class.getClassLoader().getResourceAsStream(PROPERTIES_FILE_NAME);
	            res = new PropertyResourceBundle(in);
	            in.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
	    }

	  
	public void testSetValueAsString() {
        BooleanProperty bp = new BooleanProperty(res);
        try {
        	bp.setValue("false");
            assertEquals(bp.getValue(), Boolean.FALSE);
        } catch (Exception e) {
            e.printStackTrace();
            fail();
        }
	}

	public void testSetValueAsString2() {
        BooleanProperty bp = new BooleanProperty(res);
        try {
        	// Numeric input: 0 is read as FALSE, the same string that getValueForXcelsius returns
        	// for false.
        	bp.setValue("0");
            assertEquals(bp.getValue(), Boolean.FALSE);
        } catch (Exception e) {
            e.printStackTrace();
            fail();
        }
	}

	public void testSetValueAsString3() {
        BooleanProperty bp = new BooleanProperty(res);
        try {
        	// -1 is read as TRUE, mirroring the "-1" that getValueForXcelsius produces in
        	// testGetValueAsString1.
        	bp.setValue("-1");
            assertEquals(bp.getValue(), Boolean.TRUE);
        } catch (Exception e) {
            e.printStackTrace();
            fail();
        }
	}

	 public void testSetValueAsString4() {
	        BooleanProperty bp = new BooleanProperty(res);
	        try {
	        	bp.setValue("true");
	            assertEquals(bp.getValue(), Boolean.TRUE);
	        } catch (Exception e) {
	            e.printStackTrace();
	            fail();
	        }
	 }	 
	 

    public void testGetValueAsString1() {
	        BooleanProperty bp = new BooleanProperty(res);
	        try {
	        	bp.setValue("true");
	        	assertEquals(bp.getValueForXcelsius(), "-1");
	        } catch (Exception e) {
	            e.printStackTrace();
	            fail();
	        }
    }
	 
    public void testGetValueAsString2() {
        BooleanProperty bp = new BooleanProperty(res);
        try {
        	bp.setValue("false");
            assertEquals(bp.getValueForXcelsius(), "0");
        } catch (Exception e) {
            e.printStackTrace();
            fail();
        }
    }

	 
	 
    
	    /**
	     * With neither value nor default set, the property reports no difference, so
	     * getPropertyFlashVars would leave such a property out of the flash vars.
	     */
	    public void testValueNotEqualsDefaultValue1() {
	        BooleanProperty bp = new BooleanProperty(res);
	        if (bp.valueNotEqualsDefaultValue())
	            fail();
	 }

	   /**
	    * Setting only the default to false still counts as equal, so an unset value is not treated
	    * as a change.
	    */
	   public void testValueNotEqualsDefaultValue2() {
	        BooleanProperty bp = new BooleanProperty(res);
	        try {
				bp.setDefaultValue("false");
		        if (bp.valueNotEqualsDefaultValue())
		            fail();
			} catch (XCelsiusException e) {
				e.printStackTrace();
				fail();
			}
	  }	 


	   public void testValueNotEqualsDefaultValue3() {
	        BooleanProperty bp = new BooleanProperty(res);
	        try {
				bp.setDefaultValue("false");
				bp.setValue("false");
		        if (bp.valueNotEqualsDefaultValue())
		            fail();
			} catch (XCelsiusException e) {
				e.printStackTrace();
				fail();
			}
	  }

	   public void testValueNotEqualsDefaultValue4() {
	        BooleanProperty bp = new BooleanProperty(res);
	        try {
				bp.setDefaultValue("false");
				bp.setValue("false");
		        if (bp.valueNotEqualsDefaultValue())
		            fail();
			} catch (XCelsiusException e) {
				e.printStackTrace();
				fail();
			}
	  }	 

	   /**
	    * A value with no default counts as a difference, unlike the reverse case of a default with
	    * no value.
	    */
	   public void testValueNotEqualsDefaultValue5() {
	        BooleanProperty bp = new BooleanProperty(res);
	        try {
				bp.setValue("false");
		        if (bp.valueNotEqualsDefaultValue() == false)
		            fail();
			} catch (XCelsiusException e) {
				e.printStackTrace();
				fail();
			}
	  }

	   public void testValueNotEqualsDefaultValue6() {
	        BooleanProperty bp = new BooleanProperty(res);
	        try {
				bp.setDefaultValue("false");
				bp.setValue("true");
		        if (bp.valueNotEqualsDefaultValue() == false)
		            fail();
			} catch (XCelsiusException e) {
				e.printStackTrace();
				fail();
			}
	  }

	   /**
	    * The difference check holds in both directions: a true default with a false value is
	    * reported just as a false default with a true value is.
	    */
	   public void testValueNotEqualsDefaultValue7() {
	        BooleanProperty bp = new BooleanProperty(res);
	        try {
				bp.setDefaultValue("true");
				bp.setValue("false");
		        if (bp.valueNotEqualsDefaultValue() == false)
		            fail();
			} catch (XCelsiusException e) {
				e.printStackTrace();
				fail();
			}
	  }
	    
	   
	   
	 
	    /**
	     * Nothing set: getActiveValue must throw XCelsiusException, and the empty catch is the
	     * passing path.
	     */
	    public void testGetActiveValue1() {
	        BooleanProperty bp = new BooleanProperty(res);
	        try {
	            bp.getActiveValue();
	            fail();
	        } catch (XCelsiusException e) {
	        }
	   }

	    /**
	     * The value takes precedence over the default when both exist, so TRUE is expected even
	     * though the default is false.
	     */
	    public void testGetActiveValue2() {
	        BooleanProperty bp = new BooleanProperty(res);
	        try {
	            bp.setValue("true");
	        	bp.setDefaultValue("false");
	            Boolean activeValue = bp.getActiveValue();
	            assertEquals(activeValue, Boolean.TRUE);
	        } catch (XCelsiusException e) {
	            fail();
	        }
	   }
	    
	    /**
	     * With no value set, the active value falls back to the default.
	     */
	    public void testGetActiveValue3() {
	        BooleanProperty bp = new BooleanProperty(res);
	        try {
	        	bp.setDefaultValue("false");
	            Boolean activeValue = bp.getActiveValue();
	            assertEquals(activeValue, Boolean.FALSE);
	        } catch (XCelsiusException e) {
	            fail();
	        }
	   }

	    public void testGetActiveValue4() {
	        BooleanProperty bp = new BooleanProperty(res);
	        try {
	        	bp.setValue("false");
	            Boolean activeValue = bp.getActiveValue();
	            assertEquals(activeValue, Boolean.FALSE);
	        } catch (XCelsiusException e) {
	            fail();
	        }
	   }

	    /**
	     * Both setters accept null without throwing, but the property then behaves as unset:
	     * getActiveValue throws, which the inner catch accepts.
	     */
	    public void testSetNull() {
	        BooleanProperty bp = new BooleanProperty(res);
	        try {
	            String s = null;
	            bp.setDefaultValue(s);
	        	bp.setValue(s);
	        	try {
		        	bp.getActiveValue();
		        	fail();
		        } catch (XCelsiusException e) {
		        }
	        } catch (XCelsiusException e) {
	            fail();
	        }
		}
  
}
