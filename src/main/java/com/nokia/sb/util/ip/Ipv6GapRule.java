/*
 * Accepts an address that matches the pattern only when it has fewer colons than the configured
 * count; IpRule.matches calls this check after the regex succeeds.
 */
package com.nokia.sb.util.ip;

public class Ipv6GapRule extends IpRule
{
    private int myColonCount;

    Ipv6GapRule(String regexp, int colonCount)
    {
        super(regexp);
        myColonCount = colonCount;
    }
    
    @Override
    protected boolean validate(String address)
    {
        int c = myColonCount;
        int i = address.length();
        while (--i >= 0)
        {
            if (address.charAt(i) == ':')
            {
                c--;
            }
        }
        // With a count of 8, "1::2" leaves 5 and passes, while eight or more colons fail.
        return c > 0;
    }
}
