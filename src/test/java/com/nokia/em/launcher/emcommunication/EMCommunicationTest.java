package com.nokia.em.launcher.emcommunication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.em.poseidon.services.cl.ConfirmationAction;
import com.nokia.em.poseidon.services.cl.ConfirmationRequestInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * The message exchange with a manager: frames read from its output are parsed by the parser the message names and
 * handed to the listener; messages to it are framed and written in ISO-8859-15.
 */
public class EMCommunicationTest
{
    private final List<Object[]> myCalls = Collections.synchronizedList(new ArrayList<Object[]>());

    /** Confirmation requests, managerClosed and operationFinished are parsed; invalid or unknown ones are dropped. */
    @Test
    public void receivedMessagesReachTheListener() throws Exception
    {
        String frames = frame("<confirmationRequest type=\"replace\">" + pair("Icon", "info") + pair("Header", "H")
            + pair("Text", "Replace?") + pair("Action", "yes") + pair("Action", "no") + pair("yes_Text", "Yes")
            + pair("AutomaticDefault", "no") + "</confirmationRequest>")
            + frame("<bogus/>") + "\u0004<message><messageData>\u0004"
            + frame("<managerClosed><closeCL>true</closeCL><desiredAction>exit</desiredAction><changedProperties>"
                + "<property><key>k</key><value>v</value></property></changedProperties></managerClosed>")
            + frame("<operationFinished><failureText>Failed</failureText><troubleshootFunction>T</troubleshootFunction>"
                + "<failureType>error</failureType></operationFinished>");
        EMCommunication communication = new EMCommunication(new ByteArrayInputStream(new byte[0]),
            new ByteArrayInputStream(frames.getBytes("ISO-8859-15")), new ByteArrayOutputStream(), listener());
        for (int i = 0; i < 100 && myCalls.size() < 3; i++)
        {
            Thread.sleep(50);
        }
        communication.close();
        assertEquals(3, myCalls.size());

        assertEquals("receiveConfirmationRequestMessage", myCalls.get(0)[0]);
        assertEquals("replace", myCalls.get(0)[1]);
        ConfirmationRequestInfo info = (ConfirmationRequestInfo) myCalls.get(0)[2];
        assertEquals(ConfirmationRequestInfo.ICON.INFO, info.getIcon());
        assertEquals("H", info.getHeaderText());
        assertEquals("Replace?", info.getText());
        List<ConfirmationAction> actions = info.getConfirmationActions();
        assertEquals("yes", actions.get(0).getName());
        assertEquals("Yes", actions.get(0).getText());
        assertTrue(!actions.get(0).isAutomaticDefault() && actions.get(1).isAutomaticDefault());

        assertEquals(Arrays.asList("receiveManagerClosedMessage", true, Collections.singletonMap("k", "v"), "exit"),
            Arrays.asList(myCalls.get(1)));
        assertEquals(Arrays.asList("receiveOperationFinishedMessage", "Failed", "T", "error"), Arrays.asList(myCalls.get(2)));
    }

    /** A message to the manager is one XML document between two 0x04 bytes, in ISO-8859-15. */
    @Test
    public void sentMessagesAreFramedInIso885915() throws Exception
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        EMCommunication communication = new EMCommunication(new ByteArrayInputStream(new byte[0]),
            new ByteArrayInputStream(new byte[0]), out, listener());
        communication.sendPropertyMessage("price", "5 \u20ac");
        communication.close();
        byte[] bytes = out.toByteArray();
        String text = new String(bytes, "ISO-8859-15");
        assertEquals(4, bytes[0]);
        assertEquals(4, bytes[bytes.length - 1]);
        assertTrue(text, text.contains("<messageData><property><key>price</key><value>5 \u20ac</value></property>"));
        assertEquals("property", communication.getLastSent());
    }

    private EMCommunicationListener listener()
    {
        return (EMCommunicationListener) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {EMCommunicationListener.class}, (proxy, method, args) ->
            {
                List<Object> call = new ArrayList<Object>();
                call.add(method.getName());
                call.addAll(Arrays.asList(args == null ? new Object[0] : args));
                myCalls.add(call.toArray());
                return null;
            });
    }

    private static String frame(String data)
    {
        return "\u0004<?xml version=\"1.0\" encoding=\"ISO-8859-15\"?><message><header><target>cl</target><source>em</source>"
            + "</header><messageData>" + data + "</messageData></message>\u0004";
    }

    private static String pair(String key, String value)
    {
        return "<parameter><key>" + Base64.getEncoder().encodeToString(key.getBytes()) + "</key><value>"
            + Base64.getEncoder().encodeToString(value.getBytes()) + "</value></parameter>";
    }
}
