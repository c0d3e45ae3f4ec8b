// Replacement of the manager application's CommissionUtils (com.nokia.em.sitemgr.services.commission), written from its callers.
package com.nokia.em.sitemgr.services.commission;

/**
 * Replacement of the manager application's CommissionUtils: checks on site configuration files.
 */
public final class CommissionUtils
{
    private CommissionUtils()
    {
    }

    /**
     * @param info the parts of a file, may be null
     * @return true when at least one part is valid
     */
    public static boolean canAtLeastOneBeUsed(ScfInformation info)
    {
        if (info == null)
        {
            return false;
        }
        for (ScfEntry entry : info.getEntries())
        {
            if (entry.getValidity() == ScfValidity.VALID)
            {
                return true;
            }
        }
        return false;
    }
}
