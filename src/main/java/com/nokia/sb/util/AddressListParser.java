package com.nokia.sb.util;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.alarms.PAlarmService;
import com.nokia.em.poseidon.services.ui.UIUtil;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.services.ui.action.ActionRegistry;
import com.nokia.em.poseidon.util.security.Base64;
import com.nokia.sb.action.SBAction;
import com.nokia.sb.action.SBExecutable;
import com.nokia.sb.action.impl.PropertiesAction;
import com.nokia.sb.application.SBProperties;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.frameworks.SiteNodeImpl;
import com.nokia.sb.frameworks.connection.Authentication;
import com.nokia.sb.frameworks.network.NetworkModel;
import com.nokia.sb.util.ip.IpAddressUtils;
import com.nokia.sb.util.ip.IpRule;
import com.nokia.sb.util.ip.IpRuleFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;
import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * This class is used to parse address list file. It reads address list file from
 * the certain location and after parsing it adds IP addresses to the address list tree.
 */
public class AddressListParser implements Service
{
    private SBProperties sbProperties;

    private NetworkModel myNetworkModel;

    private Logger myLogger;
    private ResourceBundle myRB;

    /**
     * Holds the result of the last loadAddressList call; loadAddressListFromProperties and
     * isLoadingOk() read it.
     */
    private boolean isLoadingOk = false; 
    
    /**
     * Set when the user cancels the https credentials prompt. It is reset at the start of each
     * load and when a new prompt opens.
     */
    private boolean isCancelPressed = false;
    
    private List<IpRule> rules;

    public AddressListParser()
    {
        myLogger = Logger.getLogger( getClass() );
        myRB = I18n.getI18n().getBundle(this.getClass());
    }

    /*
     * Loads the address list from the location given on the command line
     * ("addressList"), or otherwise from the location stored in the properties,
     * where the user directory is also tried as a fallback.
     * 
     * If loading fails and the user did not cancel authentication, a dialog
     * is shown that offers to open the properties.
     */
    public void loadAddressListFromProperties()
    {
        String cmdLine = PoseidonRuntime.getRuntime().getParameters().getFirstValue("addressList");

        if (null != cmdLine)
        {
            // A command-line location never falls back to the user directory.
            isLoadingOk = loadAddressList(false, cmdLine);
        }
        else
        {
            sbProperties = (SBProperties)PoseidonRuntime.getRuntime().getService(SBProperties.class);
            String file = sbProperties.getIpAddressListLocation();
            isLoadingOk = loadAddressList(true, file);
        }

        if ((!isLoadingOk) && (!isCancelPressed))
        {
            // The dialog is queued on the event thread, so this method returns before it shows.
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    String title = myRB.getString("AddressListNotFound.Title_Text");
                    String headline = myRB.getString("AddressListNotFound.AddressListNotFoundHeadline_Text");
                    String message = myRB.getString("AddressListNotFound.AddressListNotFound_Text");

                    Object[] headLineAndText = {headline, message};

                    // Inside run(), this is the anonymous Runnable, so these lookups use its class
                    // rather than the bundle held in myRB.
                    Action closeAction = PStaticDialogs.getEmptyAction( I18n.getI18n().getBundle(this.getClass())
                                    .getString("AddressListNotFound.Close_Text"),
                                    (char)I18n.getI18n().getBundle(this.getClass()).getMnemonic("AddressListNotFound.Close_Mnemonic"));
                    Action propertiesAction = PStaticDialogs.getEmptyAction( I18n.getI18n().getBundle(this.getClass())
                                    .getString("AddressListNotFound.Properties_Text"),
                                    (char)I18n.getI18n().getBundle(this.getClass()).getMnemonic("AddressListNotFound.Properties_Mnemonic"));
                    
                    int returnValue = JOptionPane.showOptionDialog(
                                    ((UserInterface)PoseidonRuntime.getRuntime().getService(UserInterface.class))
                                        .getFrame().getContentPane(), 
                                    headLineAndText, 
                                    title, 
                                    JOptionPane.OK_OPTION, 
                                    JOptionPane.ERROR_MESSAGE,
                                    null, 
                                    new Action[]{propertiesAction, closeAction}, 
                                    propertiesAction);

                    // 0 is the first option, propertiesAction. Closing the dialog returns -1 and
                    // opens nothing.
                    if (returnValue == 0)
                    {
                        SBAction<SBExecutable> action = (SBAction) ActionRegistry.getInstance().get( PropertiesAction.class );
                        action.getExecutable().execute();
                    }

                }
            });
        }
    }

    public boolean loadAddressList(boolean checkUserDir, String location)
    {
        myNetworkModel = (NetworkModel) PoseidonRuntime.getRuntime().getService(NetworkModel.class);
        // Rules are reloaded on each call, and validateAddress reads them.
        rules = IpRuleFactory.getHybridRules();

        BufferedReader br = null;
        HttpURLConnection connection = null;

        // This same list is cleared and then refilled in place below.
        List<SiteNode> currentData = myNetworkModel.getSiteNodes();

        // Reset first so every early false return also leaves isLoadingOk false.
        isLoadingOk = false;
        isCancelPressed = false;

        try
        {
            try
            {
                // Location is an https URL
                if (location.toLowerCase(Locale.ENGLISH).startsWith("https:/"))
                {
                    // Prefix checks ignore case and run before the class-loader lookup, so an
                    // http(s) location is never looked up as a resource.
                    Object[] resultObjects = httpsGet(location);
                    if (resultObjects != null)
                    {
                        br = (BufferedReader)resultObjects[0];  
                        connection = (HttpsURLConnection)resultObjects[1]; 
                    }

                    // No reader was received (authentication cancelled or request failed)
                    // => return true, no addresses have been loaded
                    if (br == null)
                    {
                        // Existing sites stay untouched here, because clearing happens only after
                        // a reader is obtained.
                        isLoadingOk = true;
                        return true;
                    }
                }
                // Location is an http URL
                else if (location.toLowerCase(Locale.ENGLISH).startsWith("http:/"))
                {
                    Object[] resultObjects = httpGet(location);
                    // httpGet returns null on failure, so this indexing throws and control goes to
                    // the user-directory fallback.
                    br = (BufferedReader)resultObjects[0];
                    connection = (HttpURLConnection)resultObjects[1];
                }
                // Location is a resource found by the class loader
                else if (null != getClass().getClassLoader().getResource(location))
                {
                    // File(URI) throws for a resource inside a jar, which also leads to the
                    // fallback.
                    br = new BufferedReader(new FileReader(new File(getClass().getClassLoader().getResource(location).toURI())));
                }
                // Location is a file URL
                else if (location.toLowerCase(Locale.ENGLISH).startsWith("file:/"))
                {
                    br = new BufferedReader(new FileReader(new File(new URI(location))));
                }
                // Location is a plain file path
                else
                {
                    // A missing plain path goes to the user-directory fallback, like a missing
                    // file URL.
                    if (!new File(location).isFile())
                    {
                        throw new FileNotFoundException(location);
                    }

                    br = new BufferedReader(new FileReader(new File(location)));
                }
            }
            // Try to read file from current user execution directory
            catch (Exception e)
            {
                // The fallback reads addresses.txt from the working directory.
                if (!checkUserDir)
                {
                    return false;
                }

                String userDirFile = System.getProperty("user.dir") + System.getProperty("file.separator") + "addresses.txt";
                if (!new File(userDirFile).exists())
                {
                    return false;
                }

                br = new BufferedReader(new FileReader(userDirFile));
            }

            // Deregister listeners from each SiteNode, disconnect them etc. and empty model

            clearSiteNodes(currentData);

            // Notify NetworkModel about the cleared site list
            myNetworkModel.modelUpdated(myNetworkModel);
            
            // Now add read IP addresses to the site node list
            addFileContentsToAddressList(br, currentData);
            myNetworkModel.notifySelectionChange(null);
        }
        catch (Exception ex)
        {
            // Also reached when reading fails partway. Sites added so far stay in the model, but
            // false is returned.
            myLogger.debug("Parsing address list failed", ex);
            return false;
        }
        finally
        {
            // Runs on every return path, including the early returns above.
            if (br != null)
            {
                try
                {
                    br.close();
                }
                catch (IOException ex)
                {
                    myLogger.error("Exception while closing buffered reader", ex);
                }
            }

            if (connection != null)
            {
                connection.disconnect();
            }
        }

        isLoadingOk = true;
        return true;
    }
    
    /**
     * Clears all site nodes
     */
    private void clearSiteNodes(List<SiteNode> aSiteNodes)
    {
        PAlarmService alarmService = (PAlarmService)PoseidonRuntime.getRuntime().getService(PAlarmService.class);

        for (SiteNode site : aSiteNodes)
        {
            for (PAlarmEntry alarm : site.getAlarms())
            {
                // Each site's alarms are cleared before the site is disconnected.
                alarmService.clearAlarm(alarm);
            }

            site.setSelected(false);
            site.disconnect();
            // Matches the observer registration made in addIpAddress.
            site.removeObserver(CoreUtils.spinOver(myNetworkModel));
            site.removeModel(site);
        }
        // Empties the caller's list, which addFileContentsToAddressList then refills.
        aSiteNodes.clear();
    }
    
    /**
     * Adds each line of buffered reader as a site node to the list of site nodes
     */
    private void addFileContentsToAddressList(BufferedReader aBr, List<SiteNode> aCurrentData) throws IOException
    {
        String line;
        while ((line = aBr.readLine()) != null)
        {
            // Spaces become ';', so "a b" and "a;b" are both two-field lines, but tabs are not
            // converted. An empty line reaches addIpAddress as "" and is rejected.
            line = line.trim().replace(' ', ';');
            if (line.indexOf(';') == -1) 
            { // a line without ';' holds a single address
                if (!addIpAddress(line, aCurrentData))
                {
                    myLogger.debug(line + " is not a valid IP address.");
                }
            }
            else
            {
                // Only the first and last fields are used: "a;;b" gives a and b, and middle fields
                // are ignored.
                String firstElem = line.substring(0, line.indexOf(";"));
                String lastElem = line.substring(line.lastIndexOf(";") + 1);

                // || short-circuits, so when the first field is valid the last is never tried.
                if (!(addIpAddress(firstElem, aCurrentData) || addIpAddress(lastElem, aCurrentData)))
                {
                    myLogger.debug(firstElem + " and " + lastElem + " are not valid IP addresses.");
                }
            }
        }
    }

    public boolean isLoadingOk()
    {
        return isLoadingOk;
    }

    /**
     * Duplicates are matched by IP only, so the same IP with another port is not added.
     */
    private boolean checkIfAlreadyExists(SiteNode siteNode, List <SiteNode> aCurrentData){
    	   	
    	for (SiteNode node : aCurrentData)
    	{ 		
    		if(siteNode.getIPAddress().equals(node.getIPAddress())) 
    		{ 			
    			return true;
			}
		}
    	
    	return false;
    }
	
    /*
     * Opens the URL over http and returns the reader and the connection,
     * or null if that fails.
     */
    private Object[] httpGet(String addressFile) throws Exception
    {
        HttpURLConnection connection = null;

        try
        {
            Logger.getLogger(this.getClass()).debug("http get for file: " + addressFile);

            URL elementAddress = new URL(addressFile);

            // open connection and read content from the URL
            connection = (HttpURLConnection)elementAddress.openConnection();
            // setDefaultUseCaches changes the default for URLConnections opened later, not just
            // this one.
            connection.setDefaultUseCaches(true);

            // We should set connection timeouts. If the connection can't be
            // opened, default value will be used and openConnection() object will
            // lock the thread for long time
            connection.setConnectTimeout(15000);
            // 15000 ms, so connect and read each wait at most 15 s.
            connection.setReadTimeout(15000);

            connection.connect();
            // The code is only logged. For 4xx or 5xx, getInputStream throws and null is returned.
            int response = connection.getResponseCode();

            Logger.getLogger(this.getClass()).debug("response " + response);

            BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            
            return new Object[] { br, connection };
            
        }
        catch (Exception e)
        {
            Logger.getLogger(this.getClass()).debug("response " + e);

            if (connection != null)
            {
                connection.disconnect();
            }

            return null;
        }
        
    }

    /**
     * True if any rule matches. Null, empty input or an exception in a rule gives false.
     */
    private boolean validateAddress( String address )
    {
        boolean valid = false;

        try
        {
            if ((address == null) || (address.length() == 0))
            {
                return valid;
            }

            for (int i = 0; i < this.rules.size(); i++)
            {
                if ((this.rules.get(i).matches(address)))
                {
                    valid = true;
                    break;
                }
            }
        }
        catch (Exception ex)
        {
            myLogger.debug("Exception while validating ip address", ex);

        }

        return valid;
    }
    
    private boolean addIpAddress(String ipAddress, List <SiteNode> aCurrentData)
    {
        // Host and port are both parsed from the raw token, so "[fe80::1%eth0]:8080" gives ip
        // "fe80::1" and port "8080".
        String ip = parseIpFromAddress(ipAddress);
        ip = parseIPv6If(ip);
            
        String port = parsePortFromAddress(ipAddress);

        if (validateAddress(ip))
        {
            final SiteNode tempModel = new SiteNodeImpl(ip, myNetworkModel);
            if (port != null)
            {
                tempModel.setPort(port);
            }

            if (!checkIfAlreadyExists(tempModel, aCurrentData))
            {
                tempModel.addObserver(CoreUtils.spinOver(myNetworkModel));
                aCurrentData.add(tempModel);
                // Notifies the model for each added site, on top of the notify after clearing.
                myNetworkModel.modelUpdated(myNetworkModel);
            }

            // True for any valid address, even when it was skipped as a duplicate.
            return true;
        }

        return false;
    }

    private String parseIpFromAddress(String ipAddress)
    {
        String ip = ipAddress;

        if (ip.contains("[") && ip.contains("]"))
        {
            ip = ip.substring(ip.indexOf("[") + 1, ip.indexOf("]"));
        }
        else if (IpAddressUtils.isIpv4Address(ip) && ip.contains(":"))
        {
            // Applies only when isIpv4Address accepts the whole token; the port is cut at the last
            // ':'.
            ip = ip.substring(0, ip.lastIndexOf(":"));
        }

        return ip;
    }

    private String parsePortFromAddress(String ipAddress)
    {
        String ip = ipAddress;
        String port = null;

        if (ip.contains("[") && ip.contains("]"))
        {
            // A port is taken only when ':' follows ']', so "[::1]" yields null.
            if (ip.lastIndexOf(":") > ip.lastIndexOf("]"))
            {
                port = ip.substring(ip.lastIndexOf(":") + 1);
            }
        }
        else if (IpAddressUtils.isIpv4Address(ip) && ip.contains(":"))
        {
            port = ip.substring(ip.lastIndexOf(":") + 1);
        }

        return port;
    }

    private String parseIPv6If(String ipAddress)
    {
        int ipv6IfIndex = ipAddress.indexOf("%");
        // Drops the zone after '%', so "fe80::1%2" becomes "fe80::1".
        return (ipv6IfIndex > -1) ? ipAddress.substring(0, ipv6IfIndex) : ipAddress;
    }
    
    /*
     * Opens the URL over https and returns the reader and the connection.
     * While the server answers 401, the user is asked for credentials again.
     * Returns null if the request fails or the user cancels authentication.
     */
    private Object[] httpsGet(String addressFile) throws Exception
    {
        Logger.getLogger(this.getClass()).debug("https get");
        
        boolean wrongUsername = true;
        HttpsURLConnection connection = null;
        
        // The first request goes out without credentials, and each later round asks the user
        // first.
        boolean firstRound = true;
        Authentication authentication = null;

        try
        {            
            // Loops only on 401; any other response or an exception ends the loop.
            while(wrongUsername)
            {
                URL elementAddress = new URL(addressFile);

                if (connection != null)
                {
                    connection.disconnect();
                }

                // open HTTPS connection and read content from the URL
                connection = (HttpsURLConnection)elementAddress.openConnection();
                connection.setDefaultUseCaches(true);

                // We should set connection timeouts. If the connection can't be
                // opened, default value will be used and openConnection() object will
                // lock the thread for long time
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);

                // After the first attempt, ask the user for credentials before connecting
                if (!firstRound)
                {
                    // Cleared before each prompt so an earlier cancel does not persist.
                    isCancelPressed = false;
                    authentication = requestAuthenticationData();

                    // If user presses Cancel in authentication dialog, no further actions will take place =>
                    // => return immediately, addresses are not loaded
                    if (authentication == null)
                    {
                        isCancelPressed = true;
                        return null;
                    }

                    // HTTP Basic scheme: Base64 of "user:password".
                    connection.setRequestProperty("Authorization", "Basic " + Base64.encodeToString(authentication.getUserName() + ":" + authentication.getPassword(), false));
                }
                else
                {
                    firstRound = false;
                }

                connection.connect();
                int response = connection.getResponseCode();

                Logger.getLogger(this.getClass()).debug("response " + response);

                // Other error codes also end up here. getInputStream then throws for 4xx or 5xx,
                // so null is returned and the load counts as ok with nothing loaded.
                if (response != HttpURLConnection.HTTP_UNAUTHORIZED)
                {
                    wrongUsername = false;

                    BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    
                    return new Object[] { br, connection };
                }
                
            }
        }
        catch (Exception e)
        {
            Logger.getLogger(this.getClass()).debug("response " + e);

            if (connection != null)
            {
                connection.disconnect();
            }

            return null;
        }

        return null;
    }

    /*
     * This method brings up authentication dialog and returns Authentication
     * object (user name and password).
     * 
     * If OK button is pressed, the entered data is returned to the caller.
     * 
     * If Cancel button is pressed, null is returned to the caller.
     */
    private Authentication requestAuthenticationData()
    {
        final com.nokia.sb.ui.authentication.UserAuthenticationModel model;
        final com.nokia.sb.ui.authentication.UserAuthenticationController controller;

        model = new com.nokia.sb.ui.authentication.UserAuthenticationModel();

        // bring up authentication dialog
        controller = new com.nokia.sb.ui.authentication.UserAuthenticationController(model);

        // The model is read only after the dialog call has returned on the event thread.
        UIUtil.runAndWaitOnEDT(new Runnable()
        {
            public void run()
            {
                controller.setVisible(true);
            }
        });

        // null when Cancel was pressed.
        return model.getAuthentication();
    }
    
    /**
     * Service lifecycle hooks; there is nothing to start or stop.
     */
    public void start()
    {
    }
    
    public void stop()
    {
    }
}
