package com.nokia.sb.util.ip;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the rules that an address-list entry must meet.
 */
public final class IpRuleFactory
{
    private static final String OCTET = "(25[0-5]|2[0-4][0-9]|1[0-9][0-9]|[1-9]?[0-9])";
    /** A dotted IPv4 address. */
    static final String IPV4 = "(" + OCTET + "\\.){3}" + OCTET;
    private static final String HEX = "[0-9a-fA-F]{1,4}";
    private static final String HEX_LIST = "(" + HEX + "(:" + HEX + ")*)?";

    /** A "::" form has at most 8 colons, or at most 7 when it ends in an IPv4 address. */
    private static final int COLON_LIMIT_WITH_GAP = 9;
    private static final int COLON_LIMIT_WITH_GAP_AND_IPV4 = 8;

    private IpRuleFactory()
    {
    }

    /**
     * Rules for IPv4, full IPv6, IPv6 with "::", and IPv6 ending in an IPv4 address (full or with
     * "::"). An address is valid when any rule matches.
     *
     * @return the rules
     */
    public static List<IpRule> getHybridRules()
    {
        List<IpRule> rules = new ArrayList<IpRule>();
        rules.add(new IpRule(IPV4));
        rules.add(new IpRule("(" + HEX + ":){7}" + HEX));
        rules.add(new Ipv6GapRule(HEX_LIST + "::" + HEX_LIST, COLON_LIMIT_WITH_GAP));
        rules.add(new IpRule("(" + HEX + ":){6}" + IPV4));
        rules.add(new Ipv6GapRule(HEX_LIST + "::(" + HEX + ":)*" + IPV4, COLON_LIMIT_WITH_GAP_AND_IPV4));
        return rules;
    }
}
