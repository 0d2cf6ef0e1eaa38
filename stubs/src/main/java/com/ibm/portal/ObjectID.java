package com.ibm.portal;

/**
 * Stand-in for the portal's object identifier type; only the tests name it.
 */
public interface ObjectID {
}
