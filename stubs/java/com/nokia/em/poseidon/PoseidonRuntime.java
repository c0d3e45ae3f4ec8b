// Replacement of the framework's PoseidonRuntime (com.nokia.em.poseidon), written from its callers.
package com.nokia.em.poseidon;

import com.nokia.em.poseidon.plugin.application.Application;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.util.PCmdLineParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Replacement of the framework's runtime: the registry of the running application, its
 * services (by class), its objects, its command-line parameters and runtime properties.
 */
public final class PoseidonRuntime
{
    private static final PoseidonRuntime THE_RUNTIME = new PoseidonRuntime();

    private final Map<Class<?>, Service> myServices = new LinkedHashMap<Class<?>, Service>();
    private final List<Object> myObjects = new ArrayList<Object>();
    private final Map<String, Object> myRuntimeProperties = new HashMap<String, Object>();
    private PCmdLineParams myParameters = new PCmdLineParams(Collections.<String>emptyList());
    private Application myApplication;

    private PoseidonRuntime()
    {
    }

    /** @return the runtime of this process */
    public static PoseidonRuntime getRuntime()
    {
        return THE_RUNTIME;
    }

    /**
     * @param serviceClass the class a service is registered under, or one of its supertypes
     * @return the service, or null when none is registered
     */
    public synchronized <T> T getService(Class<T> serviceClass)
    {
        Service service = myServices.get(serviceClass);
        if (service == null)
        {
            for (Service candidate : myServices.values())
            {
                if (serviceClass.isInstance(candidate))
                {
                    service = candidate;
                    break;
                }
            }
        }
        return serviceClass.cast(service);
    }

    /** @return the registered services, in registration order */
    public synchronized List<Service> getServices()
    {
        return new ArrayList<Service>(myServices.values());
    }

    /** @param service a service, registered under its class */
    public synchronized void addService(Service service)
    {
        myServices.put(service.getClass(), service);
    }

    /** @param object an object others look up by type */
    public synchronized void addObject(Object object)
    {
        myObjects.add(object);
    }

    /**
     * @param type a type
     * @return the first object of that type, or null
     */
    public synchronized <T> T getObject(Class<T> type)
    {
        List<T> objects = getObjects(type);
        return objects.isEmpty() ? null : objects.get(0);
    }

    /**
     * @param type a type
     * @return every object of that type, in the order added
     */
    public synchronized <T> List<T> getObjects(Class<T> type)
    {
        List<T> result = new ArrayList<T>();
        for (Object object : myObjects)
        {
            if (type.isInstance(object))
            {
                result.add(type.cast(object));
            }
        }
        return result;
    }

    /** @return the command-line parameters of the program */
    public synchronized PCmdLineParams getParameters()
    {
        return myParameters;
    }

    /** @param parameters the command-line parameters of the program */
    public synchronized void setParameters(PCmdLineParams parameters)
    {
        myParameters = parameters;
    }

    /**
     * @param name a property name
     * @return its value, or null
     */
    public synchronized Object getRuntimeProperty(String name)
    {
        return myRuntimeProperties.get(name);
    }

    /**
     * @param name a property name
     * @param value its value
     */
    public synchronized void setRuntimeProperty(String name, Object value)
    {
        myRuntimeProperties.put(name, value);
    }

    /** @return the user's home folder */
    public String getUserHome()
    {
        return System.getProperty("user.home");
    }

    /** @return the running application */
    public synchronized Application getApplication()
    {
        return myApplication;
    }

    /** @param application the running application */
    public synchronized void setApplication(Application application)
    {
        myApplication = application;
    }
}
