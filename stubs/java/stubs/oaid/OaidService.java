/*
 * Stand-in for the device's OAID service: this device reports no advertising id.
 */
package stubs.oaid;

public class OaidService {

    public static String getOaid() {
        return "";
    }
}
