package com.ibm.workplace.elearn.service;

import java.util.HashMap;
import java.util.Map;

/**
 * This hands out the one instance of each service. A service is named by its
 * class name and created on first use.
 * 
 */
public final class ServiceLocator
{

    private static final Map<String, Object> services = new HashMap<String, Object>();

    private ServiceLocator()
    {
    }

    /**
     * This returns the named service.
     * 
     * @param serviceName
     *            This is the class name of the service.
     * 
     * @return This returns the one instance of the service.
     * 
     * @exception ServiceException
     *                This exception occurs when the service cannot be
     *                created.
     */

    public static synchronized Object getService(String serviceName)
            throws ServiceException
    {
        Object service = services.get(serviceName);
        if (service == null)
        {
            try
            {
                service = Class.forName(serviceName).getDeclaredConstructor()
                        .newInstance();
            }
            catch (ReflectiveOperationException | LinkageError e)
            {
                throw new ServiceException("Cannot create service "
                        + serviceName, e);
            }
            services.put(serviceName, service);
        }
        return service;
    }
}
