/* Replacement of the base-station protocol library's RadParam: one R&D (log level) parameter. */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

/**
 * An R&D parameter of a site: id and value.
 */
public class RadParam
{
    private final long myId;
    private final long myValue;

    public RadParam(long id, long value)
    {
        myId = id;
        myValue = value;
    }

    public long getId()
    {
        return myId;
    }

    public long getValue()
    {
        return myValue;
    }
}
