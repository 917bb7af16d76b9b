// Stand-in for the Baidu licence SDK's licence reply body (com.baidu.license.license.LicenseModel). The licence
// server stand-in never sends one.
package com.baidu.license.license;

public class LicenseModel {
}
