// Replacement of the framework's ObjectLoader (com.nokia.em.poseidon.util.xml), written from its callers.
package com.nokia.em.poseidon.util.xml;

import java.io.IOException;
import java.io.InputStream;
import java.lang.invoke.MethodType;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Maps an XML element tree onto the beans of one package. Rules (names compared as written, with
 * the first letter upper-cased; namespace prefixes and xmlns/xsi attributes are ignored):
 * <ol>
 * <li>Class: element &lt;fooBar&gt; gives the public class &lt;package&gt;.FooBar. When no such
 * class exists, the parameter type of the setter/adder that takes the element is used.</li>
 * <li>Creation: an element without child elements is created with the public (String) constructor
 * when there is one, given its text as written ("" when empty); otherwise with the public no-argument
 * constructor.</li>
 * <li>Attributes: name="v" calls setName(v), v converted to the parameter type (see 5).</li>
 * <li>Child elements, in document order, for a child &lt;item&gt; of a bean:
 *   <ol type="a">
 *   <li>setItems(List) exists (name + "s"): every &lt;item&gt; child is loaded as a bean and the
 *   list of them, in document order, is passed once after all children;</li>
 *   <li>else setItem(List) exists: &lt;item&gt; is a wrapper and the list of its own child
 *   elements, each loaded as a bean, is passed;</li>
 *   <li>else setItem(T) exists: if T is String, a primitive, a wrapper or an enum, the trimmed text
 *   of &lt;item&gt; is converted (see 5); otherwise &lt;item&gt; is loaded as a bean;</li>
 *   <li>else addItem(T) exists: &lt;item&gt; is loaded as a bean and added;</li>
 *   <li>else the load fails with ObjectLoadException.</li>
 *   </ol></li>
 * <li>Conversion of text to a parameter type: String as is; primitives, wrappers and enums
 * through their static valueOf(String); any other type through its public (String) constructor.</li>
 * <li>The text of an element that has child elements is ignored.</li>
 * </ol>
 * Example over com.nokia.em.launcher.conf.tool: &lt;tool notationVersion="1"&gt; gives new Tool()
 * and setNotationVersion("1"); &lt;toolName&gt;X&lt;/toolName&gt; gives new ToolName("X") for
 * setToolName; the &lt;path&gt; children of &lt;classPath&gt; go to ClassPath.setPaths(List);
 * &lt;major value="1"&gt; gives Major.setValue(Integer.valueOf("1")).
 */
public class ObjectLoader
{
    private final String myPackage;

    /**
     * Creates a loader for the beans of the package.
     */
    public ObjectLoader(String packageName)
    {
        myPackage = packageName;
    }

    /**
     * Parses the XML document at the URL and loads its root element.
     */
    public Object loadObject(URL url) throws ObjectLoadException
    {
        try
        {
            InputStream in = url.openStream();
            return loadFromElement(XmlUtils.getInstance().parseDoc(in).getDocumentElement());
        }
        catch (IOException e)
        {
            throw new ObjectLoadException("Cannot read " + url, e);
        }
    }

    /**
     * Loads the element (and all it holds) as a bean.
     */
    public Object loadFromElement(Element element) throws ObjectLoadException
    {
        return load(element, null);
    }

    private Object load(Element element, Class<?> fallbackType) throws ObjectLoadException
    {
        String name = capitalize(localName(element));
        Class<?> type = findClass(name);
        if (type == null)
        {
            type = fallbackType;
        }
        if (type == null)
        {
            throw new ObjectLoadException("No class " + myPackage + "." + name);
        }
        List<Element> children = childElements(element);
        Object bean = create(type, element, children.isEmpty());

        NamedNodeMap attributes = element.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++)
        {
            Attr attribute = (Attr) attributes.item(i);
            String attributeName = attribute.getName();
            if (attributeName.startsWith("xmlns") || attributeName.indexOf(':') >= 0)
            {
                continue;
            }
            Method setter = findMethod(type, "set" + capitalize(attributeName), false);
            if (setter == null)
            {
                throw new ObjectLoadException("No setter for attribute " + attributeName + " in " + type.getName());
            }
            invoke(setter, bean, convert(attribute.getValue(), setter.getParameterTypes()[0]));
        }

        Map<Method, List<Object>> lists = new LinkedHashMap<Method, List<Object>>();
        for (Element child : children)
        {
            String childName = capitalize(localName(child));
            Method listSetter = findMethod(type, "set" + childName + "s", true);
            if (listSetter != null)
            {
                List<Object> list = lists.get(listSetter);
                if (list == null)
                {
                    list = new ArrayList<Object>();
                    lists.put(listSetter, list);
                }
                list.add(load(child, null));
                continue;
            }
            Method setter = findMethod(type, "set" + childName, false);
            if (setter != null)
            {
                Class<?> parameterType = setter.getParameterTypes()[0];
                Object value;
                if (List.class.equals(parameterType))
                {
                    List<Object> list = new ArrayList<Object>();
                    for (Element item : childElements(child))
                    {
                        list.add(load(item, null));
                    }
                    value = list;
                }
                else if (isSimple(parameterType))
                {
                    value = convert(child.getTextContent().trim(), parameterType);
                }
                else
                {
                    value = load(child, parameterType);
                }
                invoke(setter, bean, value);
                continue;
            }
            Method adder = findMethod(type, "add" + childName, false);
            if (adder == null)
            {
                throw new ObjectLoadException("No setter or adder for element " + localName(child) + " in "
                    + type.getName());
            }
            invoke(adder, bean, load(child, adder.getParameterTypes()[0]));
        }
        for (Map.Entry<Method, List<Object>> entry : lists.entrySet())
        {
            invoke(entry.getKey(), bean, entry.getValue());
        }
        return bean;
    }

    private Object create(Class<?> type, Element element, boolean textOnly) throws ObjectLoadException
    {
        try
        {
            Constructor<?> textConstructor = null;
            Constructor<?> plainConstructor = null;
            for (Constructor<?> constructor : type.getConstructors())
            {
                Class<?>[] parameters = constructor.getParameterTypes();
                if (parameters.length == 0)
                {
                    plainConstructor = constructor;
                }
                else if (parameters.length == 1 && String.class.equals(parameters[0]))
                {
                    textConstructor = constructor;
                }
            }
            if (textConstructor != null && (textOnly || plainConstructor == null))
            {
                return textConstructor.newInstance(textOnly ? element.getTextContent() : "");
            }
            if (plainConstructor == null)
            {
                throw new ObjectLoadException("No public constructor () or (String) in " + type.getName());
            }
            return plainConstructor.newInstance();
        }
        catch (InstantiationException | IllegalAccessException | InvocationTargetException e)
        {
            throw new ObjectLoadException("Cannot create " + type.getName(), e);
        }
    }

    private Class<?> findClass(String simpleName)
    {
        try
        {
            return Class.forName(myPackage + "." + simpleName, true, ObjectLoader.class.getClassLoader());
        }
        catch (ClassNotFoundException e)
        {
            return null;
        }
    }

    private static Method findMethod(Class<?> type, String name, boolean listOnly)
    {
        for (Method method : type.getMethods())
        {
            if (method.getName().equals(name) && method.getParameterTypes().length == 1
                && (!listOnly || List.class.equals(method.getParameterTypes()[0])))
            {
                return method;
            }
        }
        return null;
    }

    private static void invoke(Method method, Object bean, Object value) throws ObjectLoadException
    {
        try
        {
            method.invoke(bean, value);
        }
        catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e)
        {
            throw new ObjectLoadException("Cannot call " + method, e);
        }
    }

    private static boolean isSimple(Class<?> type)
    {
        return type.isPrimitive() || type.isEnum() || String.class.equals(type) || Boolean.class.equals(type)
            || Number.class.isAssignableFrom(type);
    }

    private static Object convert(String text, Class<?> type) throws ObjectLoadException
    {
        if (String.class.equals(type) || Object.class.equals(type))
        {
            return text;
        }
        Class<?> target = MethodType.methodType(type).wrap().returnType();
        try
        {
            if (isSimple(target))
            {
                return target.getMethod("valueOf", String.class).invoke(null, text.trim());
            }
            return target.getConstructor(String.class).newInstance(text);
        }
        catch (NoSuchMethodException | InstantiationException | IllegalAccessException
            | InvocationTargetException e)
        {
            throw new ObjectLoadException("Cannot convert \"" + text + "\" to " + type.getName(), e);
        }
    }

    private static List<Element> childElements(Element element)
    {
        List<Element> children = new ArrayList<Element>();
        NodeList nodes = element.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++)
        {
            if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE)
            {
                children.add((Element) nodes.item(i));
            }
        }
        return children;
    }

    private static String localName(Node node)
    {
        String name = node.getLocalName() != null ? node.getLocalName() : node.getNodeName();
        return name.substring(name.indexOf(':') + 1);
    }

    private static String capitalize(String name)
    {
        return name.isEmpty() ? name : Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }
}
