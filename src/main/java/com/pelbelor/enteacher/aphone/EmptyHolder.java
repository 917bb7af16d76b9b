/*
 * Declares an empty public class that holds no state and no behavior.
 */
package com.pelbelor.enteacher.aphone;

public class EmptyHolder {
}
