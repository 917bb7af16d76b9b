/*
 * Declares an empty public class with no fields or methods.
 */
package com.telink.ota.foundation;

public class OtaFoundationStub {
}
