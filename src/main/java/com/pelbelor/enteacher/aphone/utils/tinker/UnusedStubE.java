/*
 * Declares an empty public class that has no fields, constructors or methods.
 */
package com.pelbelor.enteacher.aphone.utils.tinker;

public class UnusedStubE {
}
