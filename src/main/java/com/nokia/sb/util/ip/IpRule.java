package com.nokia.sb.util.ip;

import java.util.regex.Pattern;

public class IpRule
{
    private final Pattern myPattern;

    public IpRule(String regexp)
    {
        myPattern = Pattern.compile(regexp);
    }

    public final boolean matches(String address)
    {
        // The whole address must fit the pattern, and only then is validate called, so subclasses
        // see only addresses that match.
        if (myPattern.matcher(address).matches())
        {
            return validate(address);
        }
        return false;
    }

    /**
     * This method may be overriden to provide more
     * validation for a given address.
     */
    protected boolean validate(String address)
    {
        return true;
    }
}
