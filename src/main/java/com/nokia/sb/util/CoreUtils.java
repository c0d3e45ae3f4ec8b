package com.nokia.sb.util;

/**
 * Small helpers shared by the site browser's models and operations.
 */
public final class CoreUtils
{
    private CoreUtils()
    {
    }

    /**
     * Returns the object through which a listener is registered with a model or the BTS library.
     * The listener itself is returned, so two wraps of the same target are equal and a later
     * removeObserver(spinOver(x)) finds the registration made with addObserver(spinOver(x)).
     * Calls reach the target on the caller's thread; the callers that touch Swing hand their
     * work to the event thread themselves (SiteNodeImpl.setState, SiteNodeModel).
     *
     * @param target the listener
     * @return the object to register
     */
    public static <T> T spinOver(T target)
    {
        return target;
    }
}
