/*
 * Empty class with no constants or members.
 */
package com.pelbelor.enteacher.aphone.qiaokao.utils.livemessage;

public class LiveMessageConstants {
}
