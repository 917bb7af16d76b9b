/*
 * Declares no fields or methods, so instances carry only their type.
 */
package com.pelbelor.enteacher.aphone.qiaokao.entity;

public class UploadBYFSuccessEntity {

}
