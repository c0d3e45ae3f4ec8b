// Replacement of the framework's PoseidonStarter (com.nokia.em.poseidon), written from its callers.
package com.nokia.em.poseidon;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.PropertiesBundle;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundleGroup;
import com.nokia.em.poseidon.plugin.application.Application;
import com.nokia.em.poseidon.plugin.conf.Configuration;
import com.nokia.em.poseidon.plugin.conf.ConfigurationManager;
import com.nokia.em.poseidon.plugin.conf.Param;
import com.nokia.em.poseidon.plugin.conf.Plugin;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleManager;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleStatus;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.util.PCmdLineParams;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Replacement of the framework's start:
 * <code>PoseidonStarter -confFile &lt;conf xml&gt; [program parameters]</code>.
 * <p>
 * The configuration file (a path, else a classpath resource) names:
 * <pre>
 * &lt;configuration&gt;
 *   &lt;application class="..."/&gt;
 *   &lt;runtimeProperty name="..." value="..."/&gt;
 *   &lt;bundleGroup name="SB" packages="pkg1,pkg2"&gt;&lt;bundle name="..." resource="..."/&gt;&lt;/bundleGroup&gt;
 *   &lt;service class="..."/&gt;   created in order, registered under its class, then started in order
 *   &lt;object class="..."/&gt;    added to the runtime
 *   &lt;plugin name="..."&gt;&lt;param name="..." value="..."/&gt;&lt;/plugin&gt;
 * &lt;/configuration&gt;
 * </pre>
 * The other words are kept as the program's parameters. The application's
 * <code>initialize</code>, <code>startUp</code> and <code>ready</code> are called in turn.
 */
public final class PoseidonStarter
{
    private static final Logger LOGGER = Logger.getLogger(PoseidonStarter.class);

    private PoseidonStarter()
    {
    }

    /**
     * Starts the configured application.
     *
     * @param args <code>-confFile &lt;file&gt;</code> and the program's parameters
     * @throws Exception when the configuration cannot be read or a class cannot be created
     */
    public static void main(String[] args) throws Exception
    {
        List<String> words = new ArrayList<String>(Arrays.asList(args));
        int index = words.indexOf("-confFile");
        if (index < 0 || index + 1 >= words.size())
        {
            System.err.println("Usage: PoseidonStarter -confFile <configuration xml> [parameters]");
            System.exit(2);
        }
        String confFile = words.remove(index + 1);
        words.remove(index);

        Application application = configure(confFile, words);
        LOGGER.info("Starting " + application.getClass().getName());
        application.initialize();
        application.startUp();
        application.ready();
        LifecycleManager.getInstance().notifyListeners(LifecycleStatus.READY);
    }

    /**
     * Sets up the runtime from a configuration file: parameters, runtime properties, plug-ins,
     * bundles, services (created, then started) and objects.
     *
     * @param confFile the configuration file (a path, else a classpath resource)
     * @param words the program's parameters
     * @return the configured application, created but not yet initialized
     * @throws Exception when the configuration cannot be read or a class cannot be created
     */
    public static Application configure(String confFile, List<String> words) throws Exception
    {
        PoseidonRuntime runtime = PoseidonRuntime.getRuntime();
        runtime.setParameters(new PCmdLineParams(words));
        Element root = readConfiguration(confFile).getDocumentElement();

        for (Element property : children(root, "runtimeProperty"))
        {
            runtime.setRuntimeProperty(property.getAttribute("name"), property.getAttribute("value"));
        }
        Configuration configuration = new Configuration();
        for (Element pluginElement : children(root, "plugin"))
        {
            Plugin plugin = new Plugin(pluginElement.getAttribute("name"));
            for (Element param : children(pluginElement, "param"))
            {
                plugin.getParams().add(new Param(param.getAttribute("name"), param.getAttribute("value")));
            }
            configuration.getPlugins().add(plugin);
        }
        ConfigurationManager.getInstance().setCurrentConfiguration(configuration);
        registerBundles(root);

        List<Service> services = new ArrayList<Service>();
        for (Element serviceElement : children(root, "service"))
        {
            Service service = (Service) create(serviceElement.getAttribute("class"));
            runtime.addService(service);
            services.add(service);
        }
        for (Service service : services)
        {
            service.start();
        }
        for (Element object : children(root, "object"))
        {
            runtime.addObject(create(object.getAttribute("class")));
        }

        Application application = (Application) create(children(root, "application").get(0).getAttribute("class"));
        runtime.setApplication(application);
        return application;
    }

    private static void registerBundles(Element root)
    {
        I18n i18n = I18n.getI18n();
        for (Element groupElement : children(root, "bundleGroup"))
        {
            ResourceBundleGroup group = new ResourceBundleGroup(groupElement.getAttribute("name"));
            i18n.addResourceBundle(group, i18n.getBaseBundle());
            for (Element bundle : children(groupElement, "bundle"))
            {
                i18n.addResourceBundle(new PropertiesBundle(bundle.getAttribute("name"),
                    bundle.getAttribute("resource")), group);
            }
            for (String pkg : groupElement.getAttribute("packages").split(","))
            {
                if (pkg.trim().length() > 0)
                {
                    i18n.addResourceBundleAssociation(pkg.trim(), group);
                }
            }
        }
    }

    private static Document readConfiguration(String confFile) throws Exception
    {
        File file = new File(confFile);
        InputStream in = file.isFile() ? new FileInputStream(file)
            : PoseidonStarter.class.getClassLoader().getResourceAsStream(confFile);
        if (in == null)
        {
            throw new FileNotFoundException(confFile);
        }
        try
        {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
        }
        finally
        {
            in.close();
        }
    }

    private static List<Element> children(Element parent, String name)
    {
        List<Element> result = new ArrayList<Element>();
        NodeList nodes = parent.getElementsByTagName(name);
        for (int i = 0; i < nodes.getLength(); i++)
        {
            if (nodes.item(i).getParentNode() == parent)
            {
                result.add((Element) nodes.item(i));
            }
        }
        return result;
    }

    private static Object create(String className) throws Exception
    {
        return Class.forName(className).getDeclaredConstructor().newInstance();
    }
}
