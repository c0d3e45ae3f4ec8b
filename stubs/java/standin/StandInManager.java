/* Stand-in for a node manager program the launcher starts: answers the launcher's message protocol on stdin/stdout. */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.StringWriter;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stand-in manager. Messages are XML documents in ISO-8859-15, each framed as 0x04 xml 0x04. It sends
 * {@code initialized} (version 4.0, or the {@code -interface} parameter), answers {@code startOperation} with
 * {@code response}, a progress task and {@code operationFinished}, {@code showGUI}/{@code hideGUI} with
 * {@code response} (it has no window: showing is only logged) and {@code closeRequest} with {@code response} and
 * {@code managerClosed}, then exits; a cancelConnect or cancelOperation ends it. What it received goes to stderr and
 * to the file of the {@code -standinlog} parameter.
 * <p>
 * The file of the {@code -scenario} parameter (the launcher forwards its other parameters) adds steps, one per
 * line {@code <trigger> <action> [args]}: {@code trigger} is {@code start} (before initialized) or the name of a
 * message from the launcher. Each received message runs the lines at the head of the remaining scenario that
 * name it, after its answer ({@code startOperation}: after the response, before the progress task;
 * {@code closeRequest}: before managerClosed); {@code operationFinished} lines run after its own operationFinished.
 * Actions: {@code send <element> [child=value...]}, {@code confirm <type> [key=value...]} (a confirmationRequest,
 * Base64 keys and values), {@code certificate [key=value...]} (a certificateValidation request, issuedFrom/issuedTo
 * Base64), {@code wait <element>}, {@code sleep <ms>}, {@code exit <code>} (without a word). Values are URL-decoded.
 */
public final class StandInManager
{
    private static final int EOT = 0x04;
    private static final String ENCODING = "ISO-8859-15";

    private final InputStream myIn = System.in;
    private final OutputStream myOut = new FileOutputStream(java.io.FileDescriptor.out);
    private final List<String[]> myScenario = new ArrayList<String[]>();
    private final Map<String, String> myParams = new HashMap<String, String>();
    private PrintStream myLog;

    private StandInManager(String[] args) throws IOException
    {
        for (int i = 0; i < args.length; i++)
        {
            if (args[i].startsWith("-"))
            {
                boolean hasValue = i + 1 < args.length && !args[i + 1].startsWith("-");
                myParams.put(args[i].substring(1), hasValue ? args[++i] : "");
            }
        }
        if (myParams.containsKey("standinlog"))
        {
            myLog = new PrintStream(new FileOutputStream(myParams.get("standinlog"), true), true, "UTF-8");
        }
        if (myParams.containsKey("scenario"))
        {
            for (String line : Files.readAllLines(new File(myParams.get("scenario")).toPath()))
            {
                if (!line.trim().isEmpty() && !line.trim().startsWith("#"))
                {
                    myScenario.add(line.trim().split("\\s+"));
                }
            }
        }
    }

    /**
     * Runs the manager until the launcher closes it or its input ends.
     */
    public static void main(String[] args) throws Exception
    {
        new StandInManager(args).run();
    }

    private void run() throws Exception
    {
        log("started with " + myParams.keySet());
        runSteps("start");
        String version = myParams.get("interface");
        send("initialized", "communicationInterfaceVersion", version == null ? "4.0" : version);
        for (String name = read(); name != null; name = read())
        {
            if ("cancelConnect".equals(name) || "cancelOperation".equals(name))
            {
                log("cancelled");
                System.exit(0);
            }
            if ("closeRequest".equals(name))
            {
                send("response", "failureReason", "", "desiredAction", "");
                runSteps(name);
                send("managerClosed", "closeCL", "false", "desiredAction", "");
                log("closed");
                System.exit(0);
            }
            boolean answered = "startOperation".equals(name) || "showGUI".equals(name) || "hideGUI".equals(name);
            if (answered)
            {
                send("response", "failureReason", "", "desiredAction", "");
            }
            if ("showGUI".equals(name))
            {
                log("showing the manager (no window of its own)");
            }
            runSteps(name);
            if ("startOperation".equals(name))
            {
                send("progressTaskStarted", "progressTaskName", "starting");
                send("progressTaskFinished", "failed", "false");
                send("operationFinished", "failureText", "", "troubleshootFunction", "", "failureType", "");
                runSteps("operationFinished");
            }
        }
        log("input ended");
        System.exit(0);
    }

    private void runSteps(String trigger) throws Exception
    {
        while (!myScenario.isEmpty() && myScenario.get(0)[0].equals(trigger))
        {
            String[] step = myScenario.remove(0);
            String action = step.length > 1 ? step[1] : "";
            log("step " + String.join(" ", step));
            if ("send".equals(action))
            {
                send(step[2], pairs(step, 3, false, false));
            }
            else if ("confirm".equals(action) || "certificate".equals(action))
            {
                boolean certificate = "certificate".equals(action);
                Document doc = message("confirmationRequest");
                Element request = (Element) doc.getElementsByTagName("confirmationRequest").item(0);
                request.setAttribute("type", certificate ? "certificateValidation" : step[2]);
                String[] kv = pairs(step, certificate ? 2 : 3, !certificate, certificate);
                for (int i = 0; i < kv.length; i += 2)
                {
                    Node parameter = request.appendChild(doc.createElement("parameter"));
                    parameter.appendChild(doc.createElement("key")).setTextContent(kv[i]);
                    parameter.appendChild(doc.createElement("value")).setTextContent(kv[i + 1]);
                }
                write(doc);
            }
            else if ("wait".equals(action))
            {
                String name = read();
                while (name != null && !name.equals(step[2]))
                {
                    name = read();
                }
            }
            else if ("sleep".equals(action))
            {
                Thread.sleep(Long.parseLong(step[2]));
            }
            else if ("exit".equals(action))
            {
                System.exit(Integer.parseInt(step[2]));
            }
        }
    }

    /** Splits key=value words into a flat array, URL-decoded, Base64-encoded as asked. */
    private static String[] pairs(String[] step, int from, boolean encodeAll, boolean encodeNames)
        throws IOException
    {
        List<String> kv = new ArrayList<String>();
        for (int i = from; i < step.length; i++)
        {
            int eq = step[i].indexOf('=');
            String key = URLDecoder.decode(step[i].substring(0, eq), "UTF-8");
            String value = URLDecoder.decode(step[i].substring(eq + 1), "UTF-8");
            boolean encodeValue = encodeAll || encodeNames && (key.endsWith("_issuedFrom") || key.endsWith("_issuedTo"));
            kv.add(encodeAll ? b64(key) : key);
            kv.add(encodeValue ? b64(value) : value);
        }
        return kv.toArray(new String[kv.size()]);
    }

    private static String b64(String text) throws IOException
    {
        return Base64.getEncoder().encodeToString(text.getBytes(ENCODING));
    }

    private Document message(String name) throws Exception
    {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Node root = doc.appendChild(doc.createElement("message"));
        Node header = root.appendChild(doc.createElement("header"));
        header.appendChild(doc.createElement("target")).setTextContent("cl");
        header.appendChild(doc.createElement("source")).setTextContent("em");
        root.appendChild(doc.createElement("messageData")).appendChild(doc.createElement(name));
        return doc;
    }

    private void send(String name, String... childValues) throws Exception
    {
        Document doc = message(name);
        Node element = doc.getElementsByTagName(name).item(0);
        for (int i = 0; i + 1 < childValues.length; i += 2)
        {
            element.appendChild(doc.createElement(childValues[i])).setTextContent(childValues[i + 1]);
        }
        write(doc);
    }

    private synchronized void write(Document doc) throws Exception
    {
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.ENCODING, ENCODING);
        StringWriter text = new StringWriter();
        transformer.transform(new DOMSource(doc), new StreamResult(text));
        log("sent " + text);
        myOut.write(EOT);
        myOut.write(text.toString().getBytes(ENCODING));
        myOut.write(EOT);
        myOut.flush();
    }

    /** Reads the next message and gives the name of its messageData element, or null at the end. */
    private String read() throws Exception
    {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        for (int b = myIn.read(); b != -1; b = myIn.read())
        {
            if (b != EOT)
            {
                frame.write(b);
                continue;
            }
            String text = new String(frame.toByteArray(), ENCODING).trim();
            frame.reset();
            if (!text.isEmpty())
            {
                log("received " + text);
                Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new java.io.ByteArrayInputStream(text.getBytes(ENCODING)));
                Node data = doc.getElementsByTagName("messageData").item(0).getFirstChild();
                while (data.getNodeType() != Node.ELEMENT_NODE)
                {
                    data = data.getNextSibling();
                }
                return data.getNodeName();
            }
        }
        return null;
    }

    private void log(String line)
    {
        System.err.println("[stand-in manager] " + line);
        if (myLog != null)
        {
            myLog.println(line);
        }
    }
}
