/*
 * Checks that a DoNotIncludeInTarget built with two null arguments reports an empty placeholder
 * array.
 */
package com.torvevia.xcelsius.portletcreationutility.tests;

import com.torvevia.xcelsius.portletcreationutility.DoNotIncludeInTarget;

import junit.framework.TestCase;

/**
 * This tests the class DoNotIncludeInTarget.
 * 
 *
 */

public class DoNotIncludeInTargetTest extends TestCase {

	/**
	 * Test method: getPlaceholders
	 *
	 */
	public void testGetPlaceholders() {
		// Both constructor arguments are null, and construction is expected not to throw.
		DoNotIncludeInTarget t = new DoNotIncludeInTarget(null, null);
		
		String[] placeholders = t.getPlaceholders();
		assertEquals(placeholders.length, 0);
		
	}

}
