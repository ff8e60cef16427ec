package oa.host;

import android.net.InetAddresses;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's answer to InetAddresses.isNumericAddress: Robolectric resolves the name, so
 * "localhost" passed as numeric; on a phone only an address literal is.
 */
@Implements(InetAddresses.class)
public class ShadowInetAddresses {

    @Implementation
    public static boolean isNumericAddress(String address) {
        return address.matches("\\d{1,3}(\\.\\d{1,3}){3}") || address.contains(":");
    }
}
