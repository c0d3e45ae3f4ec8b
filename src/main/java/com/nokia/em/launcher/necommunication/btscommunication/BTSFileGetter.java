package com.nokia.em.launcher.necommunication.btscommunication;

import com.nokia.em.launcher.necommunication.NECommunicationErrorCode;
import com.nokia.em.launcher.necommunication.NEConnectionInformation;
import com.nokia.em.launcher.utils.XmlUtils;
import com.nokia.em.poseidon.comm.common.TransferInfo;
import com.nokia.em.poseidon.comm.common.TransferListener;
import com.nokia.em.poseidon.comm.http.HttpConstants;
import com.nokia.em.poseidon.comm.http.client.HttpClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.cert.X509Certificate;
import java.util.concurrent.Callable;

import javax.net.ssl.X509TrustManager;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

/**
 * BTSFileGetter is responsible of getting the SiteEM information 
 * file from network item. Connection address, protocols and
 * username/password are taken from given parameters to setup http client.
 * 
 * Once some of the getters gets the file successfully, rest of the getters
 * are cancelled out. Also when user does cancel operation all getter instances
 * will be canceled out.
 */
public class BTSFileGetter implements Callable<BTSFileGetterResult>, TransferListener, X509TrustManager {
  
  private static final int CONNECTION_TIMEOUT = 5000;
  
  // Ip address used when connecting
  private final String myIPAddress;
  
  // Port where connection has been established
  private final int myPort;
  
  // Authentication protocol used in network element, can be Basic or Digest
  private final String myAuthenticationProtocol;
  
  // Secure protocol used in network element, can be TLS or SSL
  private final String mySecureProtocol;
  
  // Downloaded file
  private File myFile;

  // Http client
  private HttpClient myHttpClient;
  
  // Flag for cancellation request
  private boolean myCanceled = false;
  
  // Username and password to NE
  private String myUsername;
  private char[] myPassword;

  // Logger
  private Logger myLogger = null;
  
  // Result data object to be passed to parent
  private BTSFileGetterResult myResult;
  
  // Flag is set if HttpCLient transfer has been initialized
  private boolean myTransferInitialized;
  
  // Set true if it is an only instance to try connection information
  private boolean myIsOnlyInstance;
  
  // Set true if an error occurred
  private boolean myErrorOccured;
  
  /**
   * Creates a getter for the given connection
   * @param theConnectionInformation connection information
   */
  public BTSFileGetter(NEConnectionInformation theConnectionInformation) 
  {
    myLogger = Logger.getLogger(this.getClass());
    myResult = new BTSFileGetterResult();
    myResult.setNEConnectionInformation(theConnectionInformation);
    
    myIPAddress = theConnectionInformation.getIPAddress();
    myPort = theConnectionInformation.getPort();
    myAuthenticationProtocol = theConnectionInformation.getAuthenticationProtocol()==null ? "" : theConnectionInformation.getAuthenticationProtocol();
    mySecureProtocol = theConnectionInformation.getSecureProtocol()==null ? "" : theConnectionInformation.getSecureProtocol();
    myUsername = theConnectionInformation.getUserName();
    myPassword = theConnectionInformation.getPassword();
  }

  
  /**
   * Starts getter execution and and returns when one getting the 
   * file succeeds successfully or fails or due to cancel request.
   * Fails if execution is cancelled or getting file fails.
   */
  @Override
  public BTSFileGetterResult call() 
  { 
    // Reset attempt status
    myTransferInitialized = false;
    myLogger.debug(this.toString() + ":  Initialising file transfer.");

    // New HttpClient
    myHttpClient = new HttpClient(myIPAddress, myPort);
    myHttpClient.setUseUrlEncoding(false);
    myHttpClient.setSocketTimeOut(CONNECTION_TIMEOUT);
    
    // Set authentication protocol
    if (myAuthenticationProtocol.equalsIgnoreCase("Basic")) {
      myLogger.debug(this.toString() + ":  Initialising basic authentication.");
      myHttpClient.setAuthentication(HttpConstants.Authentication.AUTHENTICATION_BASIC);
      myHttpClient.setUserName(myUsername);
      myHttpClient.setPassword(new String(myPassword));
    }
    if (myAuthenticationProtocol.equalsIgnoreCase("Digest")) {
      myLogger.debug(this.toString() + ": Initialising digest authentication.");
      myHttpClient.setAuthentication(HttpConstants.Authentication.AUTHENTICATION_DIGEST);
      myHttpClient.setUserName(myUsername);
      myHttpClient.setPassword(new String(myPassword));
    }
    
    // Set security protocol
    if (mySecureProtocol.equalsIgnoreCase("TLS")) {
      initSecure("TLS");
    }
    else if (mySecureProtocol.equalsIgnoreCase("SSL")) {
      initSecure("SSL");
    }
    else if (!mySecureProtocol.isEmpty()) {
      myLogger.error("Not supported secure protocol: " + mySecureProtocol);
    }
      
    // Register for http file transfer updates
    myHttpClient.addFileTransferListener(this);

    // Do transfer
    while (myFile==null && !myCanceled && !myErrorOccured)
    {
      synchronized(this) 
      {
        try 
        {
          myLogger.debug(this.toString() + ": Started file transfer of: " + "/" + "SiteEM.xml" + ": ");
          myHttpClient.getFile("/SiteEM.xml");

          // Wait notify from getting file
          myLogger.debug(this.toString() + ": Waiting for file transfer result.");
          this.wait();
        }
        catch (InterruptedException e) 
        {
          myLogger.debug(this.toString() + ": Waiting for file transfer result interrupted.");
        }
      }
      
      // Wait 5 seconds before the next transfer attempt
      if (myFile==null) 
      {
        synchronized(this) 
        {
           try 
           {
             myLogger.debug(this.toString() + ": Waiting for next attempt to transfer file.");
             this.wait(5000);
           }
           catch (InterruptedException e) 
           {
             myLogger.debug(this.toString() + ": Waiting for next attempt to transfer file interrupted.");
           }
        }
      }
    }
    
    // File has been downloaded successfully, parsing
    if (myFile!=null) {
      try {
        myLogger.debug(this.toString() + ": Trying to parse file.");
        myResult.setDocument(parseDocument());
        myLogger.debug(this.toString() + ": File parsed successfully.");
      } catch (IOException e) {
        myResult.setNECommunicationErrorCode(NECommunicationErrorCode.VERSIONINFO_UNREADABLE);
        myLogger.error(this.toString() + ": Parsing file failed.", e);
      }

      // Attempt to parse has failed
      if (myResult.getDocument()==null) {
        myResult.setNECommunicationErrorCode(NECommunicationErrorCode.VERSIONINFO_UNREADABLE);
      }
    }
    
    myHttpClient.removeFileTransferListener(this);

    return myResult;
  }

  
  /**
   * Parses document from downloaded file
   * @throws IOException if something goes wrong
   */
  private Document parseDocument() throws IOException
  {
    FileInputStream aFis = new FileInputStream(myFile);
    byte[] aByteResultArray = new byte[(int)myFile.length()];
    aFis.read(aByteResultArray);
    aFis.close();
    String aFileContentsAsString = new String(aByteResultArray);
    myLogger.debug("Parsing: " + aFileContentsAsString);
    return XmlUtils.getInstance().parseDoc(aFileContentsAsString, "SiteEM.xsd");
  }
  

  @Override
  public void transferUpdated(TransferInfo theTransferInfo) 
  {
    if (theTransferInfo.getProtocolResponseCode()!=null) {
      try {
        int aResponseCode = Integer.parseInt(theTransferInfo.getProtocolResponseCode().toString());
        if (aResponseCode==404) {
          myResult.setNECommunicationErrorCode(NECommunicationErrorCode.FILE_NOT_FOUND);
          if (myIsOnlyInstance) {
            myErrorOccured = true;
          }
        }
        else if (aResponseCode==401) {
          myResult.setNECommunicationErrorCode(NECommunicationErrorCode.UNAUTHORIZED);
          if (myIsOnlyInstance) {
            myErrorOccured = true;
          }
        }
      }
      catch (NumberFormatException e) {
        myLogger.error("Malformed Http response code.", e);
      }
    }
    
    if (theTransferInfo.getTransferStatus()==TransferInfo.TransferStatus.TRANSFER_INITIALIZING ) 
    {
      myTransferInitialized = true;
    }
    else if (theTransferInfo.getTransferStatus() == TransferInfo.TransferStatus.TRANSFER_COMPLETED ) 
    {
      myFile = theTransferInfo.getFile();
      myLogger.debug(this.toString() + ": File transferred successfully." );
    }
    else if (theTransferInfo.getTransferStatus() == TransferInfo.TransferStatus.TRANSFER_ERROR && myTransferInitialized
        && (theTransferInfo.getProtocolResponseCode() == null || myResult.getNECommunicationErrorCode() == null))
    {
      myLogger.error(this.toString() + ": File transfer failed: " + theTransferInfo.getInfoMessage());
      myResult.setNECommunicationErrorCode(NECommunicationErrorCode.CANNOT_CONNECT_TO);
      if (myIsOnlyInstance) {
        myErrorOccured = true;
      }
    }
    
    if (theTransferInfo.getTransferStatus() != TransferInfo.TransferStatus.TRANSFER_ONGOING &&
        theTransferInfo.getTransferStatus() != TransferInfo.TransferStatus.TRANSFER_INITIALIZING) 
    {
      synchronized(this)
      {
        // Awake waiting thread forward
        this.notify();
      }
    }
  }  
  
  
  /**
   * Cancels the getter
   */
  public void cancel()
  {
    myLogger.debug(this.toString() + ": Canceling.");
    synchronized(this)
    {
      myCanceled = true;
      myResult.setNECommunicationErrorCode(NECommunicationErrorCode.CANCELLED);
      this.notify();
    }
  }
  
  
  /**
   * Returns true if process was cancelled
   * @return true if process was cancelled
   */
  public boolean isCanceled()
  {
    return myCanceled;
  }
  
  
  @Override
  public String toString() 
  {
    // Instance information to be printed in log messages
    StringBuffer aSBuffer = new StringBuffer();
    aSBuffer.append(super.toString());
    aSBuffer.append(" ");
    aSBuffer.append("IPAddress: ");
    aSBuffer.append(myIPAddress);
    aSBuffer.append(", Port: ");
    aSBuffer.append(myPort);
    aSBuffer.append(", SecureProtocol: ");
    aSBuffer.append(mySecureProtocol);
    aSBuffer.append(", AuthenticationProtocol: ");
    aSBuffer.append(myAuthenticationProtocol);
    
    return aSBuffer.toString();
  }
  
  public void setOnlyPollerInstance(boolean theIsOnlyInstance) {
    myIsOnlyInstance = theIsOnlyInstance;
  }
  
  // Initialize secure attributes.
  private void initSecure(String theSecureProtocol) {
    myLogger.debug(this.toString() + ": Initialising " + theSecureProtocol + " protocol.");
    myHttpClient.setClientDirectory(System.getProperty("java.io.tmpdir"));
    myHttpClient.setSecure(true);
    myHttpClient.setUsedProtocol(HttpConstants.Protocol.valueOf(theSecureProtocol));
    myHttpClient.setUseClientMode(true);
    myHttpClient.setTrustManager(this);
    
  }
  
  
  // Client certificates are not checked
  @Override
  public void checkClientTrusted(X509Certificate[] theCerts, String theAuthType) {
  }

  // Server certificates are not checked
  @Override
  public void checkServerTrusted(X509Certificate[] theCerts, String theAuthType) {
  }

  @Override
  public X509Certificate[] getAcceptedIssuers() {
    return new X509Certificate[0];
  }
}
