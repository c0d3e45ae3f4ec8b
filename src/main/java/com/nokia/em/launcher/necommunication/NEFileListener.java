package com.nokia.em.launcher.necommunication;

import java.util.List;

import org.w3c.dom.Node;

/**
 * Told by NEFilePoller of the first reading of the element's information file and of later changes
 * to it.
 */
public interface NEFileListener extends NECommunicationListener {
    /**
     * The information file read by a later poll differs from the previous one.
     *
     * @param aNodeList the networkElement nodes now read
     */
    void siteInfoFileChanged(List<Node> aNodeList);
}
