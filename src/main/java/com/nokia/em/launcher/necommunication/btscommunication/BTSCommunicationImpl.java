/*
 * Fetches version information from a network element by running BTSFileGetter tasks on a shared
 * cached thread pool, then picks one result and reports it to a listener. Each task downloads and
 * parses the site XML from one address and port. startCommunication records the connection
 * settings and the newest manager, builds the getters and hands them to runBTSFileGetters, which
 * submits them and lets waitBTSFileGetterResult choose a completed result.
 * processBTSFileGetterResult then reads the networkElement nodes. When an available element lacks
 * a version or public IP, it starts a further round on the same thread with a smaller depth
 * counter, and only that later round tells the listener. cancelCommunication cancels whatever
 * getters myBTSFileGetters holds, and each round overwrites that field.
 */
package com.nokia.em.launcher.necommunication.btscommunication;

import com.nokia.em.launcher.model.ManagerInfoProvider;
import com.nokia.em.launcher.model.ManagerRegistry;
import com.nokia.em.launcher.necommunication.NECommunication;
import com.nokia.em.launcher.necommunication.NECommunicationErrorCode;
import com.nokia.em.launcher.necommunication.NECommunicationListener;
import com.nokia.em.launcher.necommunication.NEConnectionInformation;
import com.nokia.em.launcher.utils.Definitions;
import com.nokia.em.launcher.utils.XmlUtils;
import com.nokia.em.poseidon.services.cl.conf.application.LocalIP;
import com.nokia.em.poseidon.services.cl.conf.application.Port;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletionService;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * BTSCommunicationImpl listens to fetching BTS version
 * information from network element. It fetches SiteEM.xml file,
 * which contains the version information.
 */
public class BTSCommunicationImpl implements NECommunication {
  
  /**
   * Longest wait for each next completed getter in waitBTSFileGetterResult, 451000 ms or about 7.5
   * minutes. If nothing completes in that time, the round ends with CANNOT_CONNECT_TO unless a
   * wrong-element result was kept.
   */
  private static final int TIMEOUT_TIME_IN_MILLISECONDS = 451000;

  // Wait time before polling again when public ip is missing
  private static final long PUBLIC_IP_WAIT_SLEEP_TIME = 5000;
    
  // logger
  private Logger myLogger = null;
  
  // BTSCommunication is canceled
  private volatile boolean myCancelled = false;
  
  // BTSs local ip address is used instead of remote ip 
  private boolean myLocal = false;
  
  // Subcomponents username and password
  private String myElementUsername = "";
  /**
   * Set from the connection information in startCommunication and passed to every getter built in
   * this class.
   */
  private char[] myElementPassword;
  
  // Newest manager support
  private ManagerInfoProvider myNewestManager;
  
  // Current BTSFileGetters
  private Collection<Callable<BTSFileGetterResult>> myBTSFileGetters;
  
  // Executor service to run BTSFileGetters
  private ExecutorService myExecutorService;
  
  /**
   * Default constructor
   */
  public BTSCommunicationImpl() {
    myLogger = Logger.getLogger(this.getClass());
    // A cached pool starts a thread per task when none is idle, so all getters of a round run at
    // once.
    myExecutorService = Executors.newCachedThreadPool();
    // This is a process-wide system property, so it applies to every HTTPS connection in the JVM
    // that reads it, not just to this instance.
    System.setProperty("https.protocols", "TLSv1");
  }


  @Override
  public void cancelCommunication() {
    myLogger.info("Setting BTS communication cancelled");
    // Set before cancelling, so a runBTSFileGetters call that starts afterwards returns without
    // submitting anything.
    myCancelled = true;
    cancelBTSFileGetters();
  }

  /**
   * Init BTSFileGetters for initial or polling connection.
   * Exception is thrown if acquiring NM service port fails.
   * @param theConnectionInformation connection information
   */
  private Collection<Callable<BTSFileGetterResult>> initBTSFileGetters(NEConnectionInformation theConnectionInformation) throws GetInfoException
  {
    // Initial connections may fan out to several addresses; polling reuses the given connection
    // information with a single getter.
    if (theConnectionInformation.isInitialConnection()) {
      return initBTSFileGettersForInitialConnection(theConnectionInformation);
    } else {
      return initBTSFileGettersForPollingConnection(theConnectionInformation);
    }
  }
  
  /**
   * Init BTSFileGetter for polling connection.
   * @param theConnectionInformation connection information
   */
  private Collection<Callable<BTSFileGetterResult>> initBTSFileGettersForPollingConnection(NEConnectionInformation theConnectionInformation) {
    Collection<Callable<BTSFileGetterResult>> aBTSFileGetters = new Vector<Callable<BTSFileGetterResult>>();
    
    // A getter marked as only instance ends its retry loop on a 404, a 401 or a transfer error and
    // returns that error. Otherwise it retries every 5 seconds until it has the file or is
    // cancelled.
    BTSFileGetter aPollerInstance = new BTSFileGetter(theConnectionInformation);
    
    // Polling connection shall not be recursive
    aPollerInstance.setOnlyPollerInstance(true);
    
    aBTSFileGetters.add(aPollerInstance);
    
    return aBTSFileGetters;
  }
  
  /**
   * Init BTSFileGetter for initial connection.
   * Exception is thrown if acquiring NM service port fails.
   * @param theConnectionInformation connection information
   */
  private Collection<Callable<BTSFileGetterResult>> initBTSFileGettersForInitialConnection(NEConnectionInformation theConnectionInformation) throws GetInfoException
  {
    final String anIpAddress = theConnectionInformation.getIPAddress();
    Collection<Callable<BTSFileGetterResult>> aBTSFileGetters = new Vector<Callable<BTSFileGetterResult>>();
    
    // Only CL XML notation version "4.0" supplies lists of local IPs and public ports. Any other
    // version gets one getter on port 80 with no authentication or secure protocol.
    if (myNewestManager.getCLXMLNotationVersion().equals("4.0")) {
      if (myLocal) {
        try {
          for (LocalIP theLocalIP : myNewestManager.getLocalIPs().getLocalIPs()) {
            myLogger.debug("Creating BTSFileGetter for " + theLocalIP); 
            BTSFileGetter aGetter = null;
            StringTokenizer aTokenizer = new StringTokenizer(theLocalIP.getLocalIP(), ":");
            if (aTokenizer.countTokens()==1) {
              aGetter = new BTSFileGetter(new NEConnectionInformation(aTokenizer.nextToken(), 
                                                                     80, 
                                                                     theLocalIP.getAuthenticationProtocol(),
                                                                     theLocalIP.getSecureProtocol(),
                                                                     myElementUsername,
                                                                     myElementPassword,
                                                                     myLocal,
                                                                     true));
            } else {
              aGetter = new BTSFileGetter(new NEConnectionInformation(aTokenizer.nextToken(), 
                                                                     Integer.parseInt(aTokenizer.nextToken()), 
                                                                     theLocalIP.getAuthenticationProtocol(),
                                                                     theLocalIP.getSecureProtocol(),
                                                                     myElementUsername,
                                                                     myElementPassword,
                                                                     myLocal,
                                                                     true));
            }
            aBTSFileGetters.add(aGetter);
          }
        }
        catch (Exception e) {
          // Any failure while building, such as a non-numeric port, abandons every getter already
          // built and fails the whole setup with CANNOT_CONNECT_TO.
          myLogger.error("Failed to create BTSFileGetter: " + e.getMessage());
          throw new GetInfoException(NECommunicationErrorCode.CANNOT_CONNECT_TO);
        }
      } else {
        // Without a public port list, one plain getter on port 80 at the given address is used.
        if (myNewestManager.getPublicIPPorts()!=null) {
          try {
            for (Port thePort : myNewestManager.getPublicIPPorts().getPorts()) {
              myLogger.debug("Creating BTSFileGetter for " + thePort); 
              // Every getter gets the same address, and the port and protocols come from each
              // public port entry.
              aBTSFileGetters.add(new BTSFileGetter(new NEConnectionInformation(anIpAddress, 
                                                                             Integer.parseInt(thePort.getValue()), 
                                                                             thePort.getAuthenticationProtocol(),
                                                                             thePort.getSecureProtocol(),
                                                                             myElementUsername,
                                                                             myElementPassword,
                                                                             myLocal,
                                                                             true)));
            }
          }
          catch (Exception e) {
            myLogger.error("Failed to create BTSFileGetter: " + e.getMessage());
            throw new GetInfoException(NECommunicationErrorCode.CANNOT_CONNECT_TO);
          }
        } else {
          aBTSFileGetters.add(new BTSFileGetter(new NEConnectionInformation(anIpAddress,
                                                                            80,
                                                                            null,
                                                                            null,
                                                                            myElementUsername,
                                                                            myElementPassword,
                                                                            myLocal,
                                                                            true)));
        }
      }
    }
    else {
      // For other notation versions, local mode takes the manager's single local IP instead of the
      // given address.
      aBTSFileGetters.add(new BTSFileGetter(new NEConnectionInformation((myLocal ? myNewestManager.getLocalIP() : anIpAddress),
                                                                        80,
                                                                        null,
                                                                        null,
                                                                        myElementUsername,
                                                                        myElementPassword,
                                                                        myLocal,
                                                                        true)));
    }
      
    // No recursive calls if only one instance
    if (aBTSFileGetters.size()==1) {
      ((BTSFileGetter) aBTSFileGetters.iterator().next()).setOnlyPollerInstance(true);
    }
    
    // Getters from a set of several keep retrying until one result wins and the rest are
    // cancelled; a lone getter was marked above so that it gives up on its first error.
    return aBTSFileGetters;
  }

  
  /**
   * Method returns BTSFileGetter needed for calling NM services with CL http ports
   * 
   * @param theIpAddress ip address of NE
   * @return all needed btsFileGetter instances
   */
  private Collection<Callable<BTSFileGetterResult>> initBTSFileGettersForRecursiveCall(String theIpAddress) {
    Collection<Callable<BTSFileGetterResult>> aBTSFileGetters = new Vector<Callable<BTSFileGetterResult>>();
    // Unlike the initial setup there is no local branch, so the ports come from the public port
    // list even when the address is a local IP taken in local mode.
    if (myNewestManager.getCLXMLNotationVersion().equals("4.0") && myNewestManager.getPublicIPPorts()!=null) {
      for (Port thePort : myNewestManager.getPublicIPPorts().getPorts()) {
        myLogger.debug("Creating BTSFileGetter for " + theIpAddress + ":" + thePort);
        // These getters are never marked as only instance, even when there is just one, so each
        // retries until it succeeds or is cancelled.
        aBTSFileGetters.add(new BTSFileGetter(new NEConnectionInformation(theIpAddress, 
                                                                          Integer.parseInt(thePort.getValue()), 
                                                                          thePort.getAuthenticationProtocol(),
                                                                          thePort.getSecureProtocol(),
                                                                          myElementUsername,
                                                                          myElementPassword,
                                                                          myLocal,
                                                                          false)));
      }
    }
    else {
      myLogger.debug("Creating BTSFileGetter for " + theIpAddress + ":" + 80);
      aBTSFileGetters.add(new BTSFileGetter(new NEConnectionInformation(theIpAddress, 
                                                                        80, 
                                                                        null,
                                                                        null,
                                                                        myElementUsername,
                                                                        myElementPassword,
                                                                        myLocal,
                                                                        false)));
    }
    return aBTSFileGetters;
  }
  
  
  /**
   * Runs given Collection of btsfilegetters in thread pool and listens for result.
   * @param theListener listener to report result
   * @param theIpAddress ip address where requests are sent
   * @param theBTSFileGetters getters to run
   * @param theIsRecursive remaining recursion depth
   */
  private void runBTSFileGetters(NECommunicationListener theListener, String theIpAddress, Collection<Callable<BTSFileGetterResult>> theBTSFileGetters, int theIsRecursive) {
    // A fresh completion service per round shares the pool, but yields only the futures submitted
    // through it.
    CompletionService<BTSFileGetterResult> aCompletionService = new ExecutorCompletionService<BTSFileGetterResult>(myExecutorService);
    // Number of times waitBTSFileGetterResult polls, one per submitted getter.
    int aTaskCount = theBTSFileGetters.size();
    
    // Stored before the cancel check, so cancelBTSFileGetters acts on this round's getters whether
    // it is called from cancelCommunication or at the end of the round.
    myBTSFileGetters = theBTSFileGetters;
    if (myCancelled) {
      // A cancelled communication ends here without reporting anything to the listener.
      return;
    }
    
    // Start given BTSFileGetters
    for (Callable<BTSFileGetterResult> aGetter : theBTSFileGetters) {
      aCompletionService.submit(aGetter);          
    }
    
    // Listen and parse, only one BTSFileGetter result is parsed
    waitBTSFileGetterResult(theListener, theIpAddress, aTaskCount, aCompletionService, theIsRecursive);
  }
  
  
  /**
   * Cancel BTSFileGetters
   */
  private void cancelBTSFileGetters() {
    
    // Null until the first round has been started.
    if (myBTSFileGetters!=null) {
    for (Callable<BTSFileGetterResult> aGetter : myBTSFileGetters) {
      // BTSFileGetter.cancel sets the CANCELLED code on its result and wakes its waiting thread.
      if (!((BTSFileGetter)aGetter).isCanceled()) {
        ((BTSFileGetter)aGetter).cancel();
      }
    }
    }
  }
  
  /**
   * Parses CL xml and rebuilds recursively if some of the returned version is available and some is not
   * @throws GetInfoException
   */
  private List<Node> parseVersionsFromBTSFileGetterResult(NECommunicationListener theListener, BTSFileGetterResult theBTSFileGetterResult, String theIpAddress, int theIsRecursive) throws GetInfoException {
    NodeList aNodeList = theBTSFileGetterResult.getDocument().getElementsByTagName("networkElement");
    List<Node> aToBeReturned = new ArrayList<Node>();
    
    for (int i=0;i<aNodeList.getLength();i++) {
      // An element counts only if its available text reads "true" after trimming;
      // Boolean.parseBoolean ignores case.
      String anAvailable = XmlUtils.getInstance().getNode(aNodeList.item(i), "available").getFirstChild().getNodeValue();
      if (anAvailable!=null && Boolean.parseBoolean(anAvailable.trim())) {
        // An available element without a version starts a new round against that element's own
        // address.
        if (XmlUtils.getInstance().getNode(aNodeList.item(i), "version")==null) {
          // Version missing, retry with the ip address given for the element
          String anIpAddress = "";
          if (myLocal) {
            // Local mode retries at the element's localIP; otherwise its publicIP is used, and an
            // empty publicIP fails with VERSIONINFO_UNREADABLE.
            anIpAddress = XmlUtils.getInstance().getNode(aNodeList.item(i), "localIP").getFirstChild().getNodeValue();  
          } else {
            Node aPublicIP = XmlUtils.getInstance().getNode(aNodeList.item(i), "publicIP").getFirstChild();
            if (aPublicIP == null) {
              throw new GetInfoException(NECommunicationErrorCode.VERSIONINFO_UNREADABLE);
            }
            anIpAddress = aPublicIP.getNodeValue();
          }

          // Limit recursion depth
          if (theIsRecursive-1==0) {
            // startCommunication begins at depth 5, and each nested round passes one less. A
            // missing version in a depth-1 round stops here, so at most four retry rounds follow
            // the first.
            throw new GetInfoException(NECommunicationErrorCode.VERSIONINFO_UNREADABLE);
          }
          
          // Send new BTSFileGetters!
          runBTSFileGetters(theListener, anIpAddress, initBTSFileGettersForRecursiveCall(anIpAddress), theIsRecursive-1);
          // The nested round has already run to completion on this thread and reported to the
          // listener. VERSIONINFO_MISSING tells processBTSFileGetterResult to stay silent.
          throw new GetInfoException(NECommunicationErrorCode.VERSIONINFO_MISSING);  
        }
        else {
          // Kept only when the element is available and has a version.
          aToBeReturned.add(aNodeList.item(i));
        }
      }
    }
    
    // No available element found, fall back to the first one
    if (aToBeReturned.size()==0) {
      if (aNodeList.getLength()==0) {
        throw new GetInfoException(NECommunicationErrorCode.VERSIONINFO_UNREADABLE);
      }
      // When no element is available, the first element is returned as it is; an empty element
      // list fails instead.
      aToBeReturned.add(aNodeList.item(0));
    }
    
    // Recursive new BTSFileGetters also if some public ip is missing from list
    if (!myLocal) {
      // In public mode, any returned element with an empty publicIP forces a repoll.
      boolean anRecursiveCallRequired = false;
      for (Node aNode : aToBeReturned) {
        if (XmlUtils.getInstance().getNode(aNode, "publicIP").getFirstChild()==null) {
          anRecursiveCallRequired = true;
        }
      }
      if (anRecursiveCallRequired)
      {
        // Limit recursion depth
        if (theIsRecursive-1==0) {
          // Same depth limit as above; a round started at depth 1 fails here instead of repolling.
          throw new GetInfoException(NECommunicationErrorCode.VERSIONINFO_UNREADABLE);
        }
        // Information had only local ip, we have to do a recursive call with known public ip
        cancelBTSFileGetters();
        try {
          // Sleep down for 5 seconds!
          Thread.sleep(PUBLIC_IP_WAIT_SLEEP_TIME); 
        }
        catch (InterruptedException e) {
          // An interrupted sleep is only logged, and the new round still starts.
          myLogger.error(e);
        }
        // Repolls the same connection information with one polling getter at depth 1. If that
        // round still finds an empty publicIP, it fails with VERSIONINFO_UNREADABLE instead of
        // looping.
        runBTSFileGetters(theListener, theBTSFileGetterResult.getNEConnectionInformation().getIPAddress(), initBTSFileGettersForPollingConnection(theBTSFileGetterResult.getNEConnectionInformation()), 1);
        // As above, the repoll round has already reported, so this only silences the current
        // round.
        throw new GetInfoException(NECommunicationErrorCode.VERSIONINFO_MISSING);
      }
      
    }
    
    return aToBeReturned;
  }
  
  /**
   * Collects the available elements of a result for the compatibility check without fetching anything.
   * Returns an empty list if a version or a public ip is missing.
   */
  private List<Node> getNodesForCompatibilityCheck(BTSFileGetterResult theBTSFileGetterResult) {
    // Applies the same element selection as parseVersionsFromBTSFileGetterResult but without
    // starting rounds or throwing. An empty result tells waitBTSFileGetterResult to skip the
    // compatibility check and accept the result.
    NodeList aNodeList = theBTSFileGetterResult.getDocument().getElementsByTagName("networkElement");
    List<Node> aNodes = new ArrayList<Node>();
    for (int i=0;i<aNodeList.getLength();i++) {
      String anAvailable = XmlUtils.getInstance().getNode(aNodeList.item(i), "available").getFirstChild().getNodeValue();
      if (anAvailable!=null && Boolean.parseBoolean(anAvailable.trim())) {
        if (XmlUtils.getInstance().getNode(aNodeList.item(i), "version")==null) {
          // A missing version means parsing would start another round, so no compatibility
          // decision is made.
          return new ArrayList<Node>();
        }
        aNodes.add(aNodeList.item(i));
      }
    }
    // Same fallback to the first element when none is available.
    if (aNodes.isEmpty() && aNodeList.getLength()>0) {
      aNodes.add(aNodeList.item(0));
    }
    for (Node aNode : aNodes) {
      // In public mode an empty publicIP would trigger a repoll, so again no elements are
      // returned.
      if (!myLocal && XmlUtils.getInstance().getNode(aNode, "publicIP").getFirstChild()==null) {
        return new ArrayList<Node>();
      }
    }
    return aNodes;
  }

  @Override
  public String getDescription() {
    return "BTSCommunication";
  }

  @Override
  public void startCommunication(NECommunicationListener theListener, NEConnectionInformation theConnectionInformation) {
    
    // Per-call settings are reset here; clearing myCancelled lets a new communication run after an
    // earlier cancel.
    myLocal = theConnectionInformation.isLocalConnection();
    myElementUsername = theConnectionInformation.getUserName();
    myElementPassword = theConnectionInformation.getPassword();
    myCancelled = false;
    
    // Store newest manager
    myNewestManager = ManagerRegistry.getInstance().getNewestManager();
    
    try {
      // Starts the first round at recursion depth 5; the call blocks until the whole chain of
      // rounds has finished.
      runBTSFileGetters(theListener, theConnectionInformation.getIPAddress(), initBTSFileGetters(theConnectionInformation), 5);
    } catch (GetInfoException e) {
      myLogger.error("Version file fetching failed.", e);
      // Only setup failures arrive here; failures during a round are reported through
      // processBTSFileGetterResult.
      theListener.versionFetchingFailed(e.getErrorCode());
    }
  }

  
  /**
   * Listens to all file getter completions and processes only first working result.
   * @param theListener listener to report result
   * @param theIpAddress Ip address where request has been sent
   * @param theTaskCount Number of requests to BTSs
   * @param theCompletionService completion service with the different BTS requests
   */
  private void waitBTSFileGetterResult(NECommunicationListener theListener, String theIpAddress, int theTaskCount, CompletionService<BTSFileGetterResult> theCompletionService, int theIsRecursive) {
    BTSFileGetterResult aGetterResult = null;
    // Last result whose elements resolved to WRONG_ELEMENT, kept as a fallback in case no better
    // result arrives.
    BTSFileGetterResult aResultWrongElement = null;
    for (int i = 0; i < theTaskCount; i++) {
      try {
        // Blocks until the next getter finishes or the timeout passes; null means a timeout.
        Future<BTSFileGetterResult> anInstance = theCompletionService.poll(TIMEOUT_TIME_IN_MILLISECONDS, TimeUnit.MILLISECONDS);
        if (anInstance != null) {

          // A getter that throws surfaces as ExecutionException, which is logged, and the loop
          // moves on to the next poll.
          aGetterResult = anInstance.get();
          if (aGetterResult.getDocument()!=null) {
            List<Node> aToBeReturned = getNodesForCompatibilityCheck(aGetterResult);
            // WRONG_ELEMENT keeps the result and waits for another getter. Any other verdict, or
            // an empty node list, accepts this result at once. For example, with two getters, if
            // the first returns a wrong element and the second times out, the first is processed.
            if (!aToBeReturned.isEmpty() && ManagerRegistry.getInstance().resolveMostCompatibleManagerForConnect(aToBeReturned, myLocal).isCompatibility
                    (Definitions.COMPATIBILITY.WRONG_ELEMENT) && i < theTaskCount) {
              myLogger.debug("Wrong element, but maybe next one is correct");
              aResultWrongElement = aGetterResult;
            } else {
              myLogger.debug("Correct element, continuing starting with this one");
              break;
            }
          } else if (aGetterResult.getNECommunicationErrorCode() == NECommunicationErrorCode.CANCELLED) {
            // A cancelled result ends the loop and is not reported, as checked below.
            break;
          } 
        } else {
          if (aResultWrongElement != null) {
            // On a timeout the wrong-element result is used if one exists; otherwise
            // CANNOT_CONNECT_TO is reported and the getters are left as they are.
            aGetterResult = aResultWrongElement;
            break;
          } else {
            BTSFileGetterResult aFailResult = new BTSFileGetterResult();
            aFailResult.setNECommunicationErrorCode(NECommunicationErrorCode.CANNOT_CONNECT_TO);
            processBTSFileGetterResult(theListener, theIpAddress, aFailResult, theIsRecursive);
            return;
          }
        }
      }
      catch (ExecutionException e) {
        myLogger.error("ExecutionException when running BTSFileGetters: " + e.getMessage());
      }
      catch (InterruptedException e) {
        myLogger.error("InterruptedException when running BTSFileGetters: " + e.getMessage());
        // Restores the interrupt flag and stops waiting for the remaining getters.
        Thread.currentThread().interrupt();
        break;
      }

    }
    // Still null when every poll threw ExecutionException, or when the first poll was interrupted.
    if (aGetterResult == null) {
      aGetterResult = new BTSFileGetterResult();
      aGetterResult.setNECommunicationErrorCode(NECommunicationErrorCode.CANNOT_CONNECT_TO);
    }
    if (aResultWrongElement != null && aGetterResult.getDocument() == null
        && aGetterResult.getNECommunicationErrorCode() != NECommunicationErrorCode.CANCELLED) {
      // A wrong-element document is preferred over a later error result. For example, if getter A
      // returns a WRONG_ELEMENT document and getter B, the last one, fails with FILE_NOT_FOUND,
      // A's document is processed.
      aGetterResult = aResultWrongElement;
    }
    if (aGetterResult.getNECommunicationErrorCode() != NECommunicationErrorCode.CANCELLED) {
      processBTSFileGetterResult(theListener, theIpAddress, aGetterResult, theIsRecursive);
    }
    // Cancels whatever getters myBTSFileGetters holds at this point; after a nested round, those
    // are the nested round's getters.
    cancelBTSFileGetters();
  }
  

  
  /**
   * Reports a chosen result to the listener: failure codes go straight out, and documents go
   * through parsing, which may start further rounds.
   */
  @SuppressWarnings("unused")
  /**
   * Parses the returned information and sends to NECommunication listeners
   * @param theListener listener to report result, may be null
   * @param theIpAddress ip address where request has been sent
   * @param theBTSFileGetterResult result to process
   */
  private void processBTSFileGetterResult(NECommunicationListener theListener, String theIpAddress, BTSFileGetterResult theBTSFileGetterResult, int theIsRecursive) {
    // Any error code wins, even when a document is also present.
    if (theBTSFileGetterResult.getNECommunicationErrorCode() != null) {
      if (theListener != null) {
        theListener.versionFetchingFailed(theBTSFileGetterResult.getNECommunicationErrorCode());
      }
    } else {
      List<Node> aToBeReturned = null;
      try {
        aToBeReturned = parseVersionsFromBTSFileGetterResult(theListener, theBTSFileGetterResult, theIpAddress, theIsRecursive);
      } catch (GetInfoException e) {
        if (e.getErrorCode() == NECommunicationErrorCode.VERSIONINFO_MISSING) {
          // The nested round that threw this has already reported, so nothing more is sent.
          return;
        } else {
          myLogger.error("Exception in processing BTSFileGetterResult", e);
          if (theListener != null) {
            theListener.versionFetchingFailed(e.getErrorCode());
          }
          return;
        }
      }
      if (theListener != null) {
        // The listener receives the selected elements together with the connection information of
        // the getter that fetched them.
        theListener.versionFetched(aToBeReturned, theBTSFileGetterResult.getNEConnectionInformation());
      }
      myLogger.debug("Version file fetched successfully.");  
    }
  }
  
  
  /**
   * Carries an NECommunicationErrorCode through parsing and setup so that callers can either
   * report it or, for VERSIONINFO_MISSING, ignore it.
   */
  private class GetInfoException extends Exception {

    private final NECommunicationErrorCode myErrorCode;
    
    public GetInfoException(NECommunicationErrorCode theErrorCode) {
      myErrorCode = theErrorCode;
    }
    
    public NECommunicationErrorCode getErrorCode() {
      return myErrorCode;
    }
  }
}
