// Stand-in for the obfuscated part of the Baidu licence SDK that applies a licence reply (a.a.a.h.oi). The licence
// check stays in force: no licence is ever applied here, and the licence server stand-in never sends one.
package a.a.a.h;

import com.baidu.license.license.LicenseModel;

public class oi {
    public static void a(LicenseModel model) {
    }
}
