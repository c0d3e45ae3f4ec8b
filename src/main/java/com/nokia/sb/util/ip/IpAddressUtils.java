package com.nokia.sb.util.ip;

import java.util.regex.Pattern;

/**
 * Tests on address-list tokens.
 */
public final class IpAddressUtils
{
    private static final Pattern IPV4_WITH_OPTIONAL_PORT = Pattern.compile(IpRuleFactory.IPV4 + "(:\\d{1,5})?");

    private IpAddressUtils()
    {
    }

    /**
     * True for a dotted IPv4 address, alone or followed by ":port" ("10.0.0.1", "10.0.0.1:6000").
     *
     * @param address the token
     * @return whether the token is an IPv4 address
     */
    public static boolean isIpv4Address(String address)
    {
        return address != null && IPV4_WITH_OPTIONAL_PORT.matcher(address).matches();
    }
}
