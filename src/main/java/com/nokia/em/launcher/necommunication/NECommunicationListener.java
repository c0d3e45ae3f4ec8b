/*
 * Callback contract for one NE communication run: either the fetched nodes with the connection
 * used, or an error code.
 */
package com.nokia.em.launcher.necommunication;

import java.util.List;

import org.w3c.dom.Node;

public interface NECommunicationListener
{

    void versionFetched(List<Node> aNodeList, NEConnectionInformation aConnectionInformation);

    void versionFetchingFailed(NECommunicationErrorCode aErrorCode);
}
