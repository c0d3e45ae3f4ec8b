/*
 * Holds one getter's outcome: the parsed document on success, an error code on failure or
 * cancellation, and the connection information the getter used, which the listener receives
 * together with the fetched elements.
 */
package com.nokia.em.launcher.necommunication.btscommunication;

import com.nokia.em.launcher.necommunication.NECommunicationErrorCode;
import com.nokia.em.launcher.necommunication.NEConnectionInformation;

import org.w3c.dom.Document;

/**
 * BTSFileGetterResult object represents parsed 
 * version file result document.
 */
public class BTSFileGetterResult {
  
  // Parsed document
  private Document myDocument;
  
  // NECommunicationErrorCode if getting or parsing the file fails
  private NECommunicationErrorCode myNECommunicationErrorCode;
  
  // Connection information
  private NEConnectionInformation myNEConnectionInformation;
  
  public Document getDocument() {
    return myDocument;
  }
  
  public void setDocument(Document theDocument) {
    myDocument = theDocument;
  }
  
  /**
   * A non-null code makes processBTSFileGetterResult report failure even when a document has been
   * set.
   */
  public void setNECommunicationErrorCode(NECommunicationErrorCode theNECommunicationErrorCode) {
    myNECommunicationErrorCode = theNECommunicationErrorCode;
  }
  
  public NECommunicationErrorCode getNECommunicationErrorCode() {
    return myNECommunicationErrorCode;
  }
  
  public void setNEConnectionInformation(NEConnectionInformation theNEConnectionInformation) {
    myNEConnectionInformation = theNEConnectionInformation;
  }
  
  public NEConnectionInformation getNEConnectionInformation() {
    return myNEConnectionInformation;
  }
}
