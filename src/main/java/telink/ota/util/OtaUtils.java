/*
 * Abstract class with no members.
 */
package telink.ota.util;

public abstract class OtaUtils {
}
