// Replacement of the framework's PCmdLineParams (com.nokia.em.poseidon.util), written from its callers.
package com.nokia.em.poseidon.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Replacement of the framework's command-line parameters: the words given after the
 * configuration file, as <code>-name value...</code> groups. Names keep their case.
 */
public class PCmdLineParams
{
    private final Map<String, List<String>> myParams = new LinkedHashMap<String, List<String>>();

    /**
     * Reads <code>-name value value -other ...</code>; a word before the first name is ignored.
     *
     * @param args the words
     */
    public PCmdLineParams(List<String> args)
    {
        List<String> values = null;
        for (String arg : args)
        {
            if (arg.startsWith("-") && arg.length() > 1)
            {
                values = new ArrayList<String>();
                myParams.put(arg.substring(1), values);
            }
            else if (values != null)
            {
                values.add(arg);
            }
        }
    }

    /**
     * @param name a parameter name without the dash
     * @return whether the parameter was given
     */
    public boolean isDefined(String name)
    {
        return myParams.containsKey(name);
    }

    /**
     * @param name a parameter name
     * @return its first value, null when not given or given without a value
     */
    public String getFirstValue(String name)
    {
        List<String> values = myParams.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    /**
     * @param name a parameter name
     * @return its values, null when not given
     */
    public List<String> getValues(String name)
    {
        return myParams.get(name);
    }

    /**
     * @return the names of all given parameters, in order
     */
    public List<String> getAllNames()
    {
        return new ArrayList<String>(myParams.keySet());
    }

    /**
     * Defines a parameter, replacing its values.
     *
     * @param name the parameter name
     * @param values its values, null for none
     */
    public void storeParamValues(String name, List values)
    {
        List<String> copy = new ArrayList<String>();
        if (values != null)
        {
            for (Object value : values)
            {
                copy.add(String.valueOf(value));
            }
        }
        myParams.put(name, copy);
    }
}
