package com.nokia.sb.util;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Reads an object's properties through its public getters, for exports.
 */
public final class ReflectHelper
{
    private static final Logger LOGGER = Logger.getLogger(ReflectHelper.class);

    private ReflectHelper()
    {
    }

    /**
     * Maps each field name to the text of the matching public no-argument getter. The getter is
     * found by name ignoring case, so "btsType" reaches getBTSType() and "ipAddress" reaches
     * getIPAddress(). A missing getter or a null value gives "".
     *
     * @param object the object to read
     * @param fieldNames the property names, also the keys of the result
     * @return the values by field name, in the given order
     */
    public static Map<String, String> convertObj2Map(Object object, String[] fieldNames)
    {
        Map<String, String> values = new LinkedHashMap<String, String>();
        for (String fieldName : fieldNames)
        {
            Object value = null;
            Method getter = findGetter(object.getClass(), fieldName);
            if (getter != null)
            {
                try
                {
                    value = getter.invoke(object);
                }
                catch (Exception e)
                {
                    LOGGER.debug("Cannot read " + fieldName, e);
                }
            }
            values.put(fieldName, value == null ? "" : String.valueOf(value));
        }
        return values;
    }

    private static Method findGetter(Class<?> type, String fieldName)
    {
        for (Method method : type.getMethods())
        {
            String name = method.getName();
            if (method.getParameterTypes().length == 0
                    && (name.equalsIgnoreCase("get" + fieldName) || name.equalsIgnoreCase("is" + fieldName)))
            {
                return method;
            }
        }
        return null;
    }
}
