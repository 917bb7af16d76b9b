// Stand-in for the Baidu licence SDK's licence request (com.baidu.license.util.AuthenticationManager). There is
// no licence server here: its stand-in refuses every request, and the refusal goes to the reply handler that the
// app's module holds (AuthenticationManager$1), as a failed request would.
package com.baidu.license.util;

import com.baidu.license.LicenseManager;

import java.io.IOException;

public class AuthenticationManager {

    public static void requestLicense(String licenseId) {
        new AuthenticationManager$1().onFailure(null, new IOException(LicenseManager.REFUSED + ": " + licenseId));
    }
}
