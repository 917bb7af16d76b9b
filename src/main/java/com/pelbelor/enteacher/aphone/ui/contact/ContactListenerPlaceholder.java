/*
 * Declares an empty public class with no fields, methods or behavior of its own.
 */
package com.pelbelor.enteacher.aphone.ui.contact;

public class ContactListenerPlaceholder {
}
