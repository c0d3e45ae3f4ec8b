package com.nokia.em.launcher.model;

import com.nokia.em.launcher.utils.Definitions;
import com.nokia.em.launcher.utils.ManagerInfoLocalizer;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.cl.conf.application.Function;
import com.nokia.em.poseidon.services.cl.conf.application.Graphics;
import com.nokia.em.poseidon.services.cl.conf.application.InterfaceVersion;
import com.nokia.em.poseidon.services.cl.conf.application.LocalIP;
import com.nokia.em.poseidon.services.cl.conf.application.LocalIPs;
import com.nokia.em.poseidon.services.cl.conf.application.Manager;
import com.nokia.em.poseidon.services.cl.conf.application.ManagerVersion;
import com.nokia.em.poseidon.services.cl.conf.application.MasterCandidate;
import com.nokia.em.poseidon.services.cl.conf.application.NetworkElement;
import com.nokia.em.poseidon.services.cl.conf.application.PublicIPPorts;
import com.nokia.em.poseidon.services.cl.conf.application.StartParameters;
import com.nokia.em.poseidon.services.cl.conf.application.ValueProvider;

import java.io.File;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.ImageIcon;

/**
 * This class is responsible for providing the data needed for IEM system
 */
public class ManagerInfoProvider implements Comparable<ManagerInfoProvider>
{

	/**
	 * Notation versions are matched by exact string equality, so "4" does not match "4.0".
	 */
	public static final String CL_XML_NOTATIONVERSION_1              = "1.0";
	public static final String CL_XML_NOTATIONVERSION_3              = "3.0";
	public static final String CL_XML_NOTATIONVERSION_4              = "4.0";

	/**
	 * Prefix used when finding CLFunction icons and tooltips from the localization bundle.
	 */
	private static final String CLFUNC_PREFIX                        = "CLFunction_"; //$NON-NLS-1$ 
	
	/**
	 * Postfix used when finding CLFunction titles from the localization bundle.
	 */
	private static final String TITLE_POSTFIX                        = "_Title"; //$NON-NLS-1$ 
	
	/**
	 * Postfix used when finding CLFunction title mnemonics from the localization bundle.
	 */
	private static final String TITLEMNEMONIC_POSTFIX                = "_TitleMnemonic"; //$NON-NLS-1$ 
	
	/**
	 * Postfix used when finding CLFunction tooltips from the localization bundle.
	 */
	private static final String TOOLTIP_POSTFIX                      = "_ToolTip"; //$NON-NLS-1$ 
	
	/**
	 * Postfix used when finding CLFunction icons from the localization bundle.
	 */
	private static final String ICON_POSTFIX                         = "_Icon"; //$NON-NLS-1$ 
	
	/**
	 * Postfix used when finding CLFunction disabled icons from the localization bundle.
	 */
	private static final String DISABLED_ICON_POSTFIX                = "_DisabledIcon"; //$NON-NLS-1$ 
	
	/**
	 * Postfix used when finding CLFunction action names from the localization bundle.
	 */
	private static final String ACTIONNAME_POSTFIX                   = "_ActionName"; //$NON-NLS-1$ 
	
	/**
	 * Postfix used when finding CLFunction action mnemonics from the localization bundle.
	 */
	private static final String ACTIONNEMONIC_POSTFIX                = "_ActionMnemonic"; //$NON-NLS-1$ 
	
	/**
	 * Manager class corresponding to this provider
	 */
	private final Manager              myManager;

	/**
	 * File URL
	 */
	private final URL                  myFileURL;

	/**
	 * ManagerInfoLocalizer used to localize Manager attributes
	 */

	private final ManagerInfoLocalizer myLocalizer;

	/**
	 * true if the clxml file is 4.0(new)
	 */
	private boolean                    myIs40CLXML;
	
	/**
	 * true if the clxml file is 3.0(new)
	 */
	private boolean                    myIs30CLXML;
	/**
	 * true if the clxml file is 1.0(old)
	 */
	private boolean                    myIs10CLXML;

	/**
	 * This enumeration is used to list all possible errors that are related to
	 * creation or pre-validation of a clxml file.
	 */
	public enum ErrorCode
	{
		INVALID_JAVA_VERSION, //
		NO_ERROR, //
		INVALID_PATH, //
		VALIDATION
	}

	/**
	 * ErrorCode
	 */
	private ErrorCode        myErrorCode      = ErrorCode.NO_ERROR;

	/**
	 * Resource bundle used for UI texts
	 */
	private final ResourceBundle myResourceBundle;
	
	private boolean myCloseRequestSent;

	/**
	 * Constructor
	 * 
	 * @param p_rootModel
	 *            manager
	 * @param p_fileURL
	 *            file url
	 */
	public ManagerInfoProvider( Manager p_rootModel, URL p_fileURL )
	{

		myManager = p_rootModel;
		// The three flags are exclusive. A notation matching none leaves all of them false: it is
		// treated like 3.0/4.0 wherever myIs10CLXML is tested, and like 1.0 wherever
		// myIs30CLXML/myIs40CLXML are tested.
		myIs10CLXML = myManager.getNotationVersion().equals(CL_XML_NOTATIONVERSION_1);
		myIs30CLXML = myManager.getNotationVersion().equals(CL_XML_NOTATIONVERSION_3);
		myIs40CLXML = myManager.getNotationVersion().equals(CL_XML_NOTATIONVERSION_4);
		
		myFileURL = p_fileURL;

		myLocalizer = new ManagerInfoLocalizer( myManager );

		myResourceBundle = I18n.getI18n().getBundle( getClass() );
		myCloseRequestSent = false;
	}

	/**
	 * Sets the ErrorCode
	 * 
	 * @param p_errorCode
	 *            the ErrorCode
	 */
	public void setErrorCode( ErrorCode p_errorCode )
	{
		myErrorCode = p_errorCode;
	}

	/**
	 * Returns the ErrorCode
	 * 
	 * @return ErrorCode
	 */
	public ErrorCode getErrorCode()
	{
		return myErrorCode;
	}

	/**
	 * Returns the file Extenal form
	 * 
	 * @return external form
	 */
	public String getFileURLInExternalForm()
	{
		String returnValue = ""; //$NON-NLS-1$

		// A missing URL yields an empty string, never null.
		if ( myFileURL != null )
		{
			returnValue = myFileURL.toExternalForm();
		}

		return returnValue;
	}

	/**
	 * Returns manager type from its xml
	 * 
	 * @return manager type
	 */
	public String getManagerType()
	{
		return myManager.getType();
	}

	/**
	 * Returns the method to be used in starting the manager from its xml
	 * 
	 * @return start mode direct or java
	 */
	public String getStartMode()
	{
		return myManager.getStartParameters().getStartMode();
	}

	/**
	 * Returns the java version from its xml file
	 * 
	 * @return java version, or null if it cannot be read
	 */
	public String getJavaVersion()
	{
		// Any failure while reaching the Java section, such as a missing element, yields null
		// instead of an exception.
		try{
			return myManager.getStartParameters().getJava().getJavaVersion();	
		} catch (Exception e){
			return null;
		}
	}

	/**
	 * Returns ne name from its xml
	 * 
	 * @return NE name
	 */
	public String getNEName()
	{
		return myLocalizer.localise(myManager.getManagerInformation().getNEName(), String.class);
	}

	/**
	 * Returns the master candidate ne name from its xml
	 * 
	 * @return master candidate ne name
	 */
	public String getMasterCandidateNetworkElementName()
	{
		return myManager.getMasterCandidate().getNetworkElementName();
	}

	/**
	 * Returns the manager short name from its xml
	 * 
	 * @return short name
	 */
	public String getShortName()
	{
		return myLocalizer.localise(myManager.getManagerInformation().getEMShortName(), String.class);
	}

	/**
	 * Returns the manager long name from its xml
	 * 
	 * @return long name
	 */
	public String getLongName()
	{
		return myLocalizer.localise(myManager.getManagerInformation().getEMLongName(), String.class);
	}

	/**
	 * Returns the manager build from its xml
	 * 
	 * @return build
	 */
	public String getManagerBuild()
	{
		return myManager.getManagerInformation().getManagerBuild();
	}

	/**
	 * Returns the manager sw build from its xml
	 * 
	 * @return build
	 */
	public String getSoftwareReleaseVersion()
	{
		return myManager.getManagerInformation().getSoftwareReleaseVersion();
	}

	/**
	 * Returns the release date from its xml
	 * 
	 * @return release date
	 */
	public String getReleaseDate()
	{
		return myManager.getManagerInformation().getReleaseDate();
	}

	/**
	 * Returns local ip from its xml
	 * 
	 * @return local IP
	 */
	public String getLocalIP()
	{
		return myManager.getManagerInformation().getLocalIP().getLocalIP();  
	}

	/**
	 * Returns local ip(only available from CLXML 4.0)
	 * @return local IPs
	 */
	public LocalIPs getLocalIPs() {
		return myManager.getManagerInformation().getLocalIPs(); 
	}
	
	/**
	 * Checks if the ip address is among the specified ip address
	 * @param String ip ip address to be checked
	 * @return boolean true if the provided ip address is among the ip's specified for a node manager group
	 */
	public boolean isLocalIP(String ip){
		boolean result = false;
		
		if (myIs40CLXML){
			for (LocalIP localIP : getLocalIPs().getLocalIPs()) {
				if(localIP.getLocalIP().equals(ip) || localIP.getLocalIP().startsWith(ip + ":")){
					result = true;
					break;
				}
			}
		} else {
			result =ip.equalsIgnoreCase(getLocalIP());
		}
		
		return result;
	}
	
	/**
	 * Returns the java public-private i/p from its xml
	 * 
	 * @return public-private i/p list
	 */
	public PublicIPPorts getPublicIPPorts()
	{
		return myManager.getManagerInformation().getPublicIPPorts();
	}

	/**
	 * Returns background Image form xml file
	 * 
	 * @return image icon
	 */
	public ImageIcon getBackgroundImage()
	{
		ImageIcon bgImageIcon = null;
		Graphics graphics = myManager.getGraphics();

		// Only 3.0 and 4.0 read graphics from ManagerInformation, where a missing section gives
		// null. Any other notation, 1.0 or unknown, uses the top-level graphics.
		if ( myIs30CLXML || myIs40CLXML )
		{
			Graphics graphics2 = myManager.getManagerInformation().getGraphics();
			
			if ( graphics2 != null )
			{
				bgImageIcon = myLocalizer.localise( graphics2.getBackgroundImage().getIconName(), ImageIcon.class );
			}
		}
		else
		{
			bgImageIcon = parseImageFromOldclxml( graphics.getBackgroundImage().getJarPath(), graphics.getBackgroundImage().getFilePath() );
		}

		return bgImageIcon;
	}

	/**
	 * Gets the AppIcon
	 * 
	 * @return icon
	 */
	public ImageIcon getAppIcon()
	{
		ImageIcon appIconImageIcon = null;
		Graphics graphics = myManager.getGraphics();

		// Same notation split as in getBestBackgroundImage: only 3.0 and 4.0 use
		// ManagerInformation graphics.
		if (myIs30CLXML || myIs40CLXML )
		{
			Graphics graphics2 = myManager.getManagerInformation().getGraphics();
			
			if ( graphics2 != null )
			{
				appIconImageIcon = myLocalizer.localise( graphics2.getAppIcon().getIconName(), ImageIcon.class );
			}
		}
		else
		{
			appIconImageIcon = parseImageFromOldclxml( graphics.getAppIcon().getJarPath(), graphics.getAppIcon().getFilePath() );
		}

		return appIconImageIcon;
	}

	/**
	 * Returns the function associated to the function id
	 * 
	 * @param functionId
	 * @return function description
	 */
	public String getFunctionDesc( String functionId )
	{

		String functionsDesc = ""; //$NON-NLS-1$

		//If the xml version is 1.x.x - get the SCF description from the manager
		if ( myIs10CLXML && "scf".equals(functionId) )
		{
			functionsDesc = myManager.getManagerSCFDescription();
		}
		else
		{
			List<Function> functionsList = myManager.getSupportedFunctions().getFunctions();

			for( Function function : functionsList )
			{
				if ( function.getName().equals( functionId) )
				{
					functionsDesc = myLocalizer.localise( function.getDescription(), String.class );
					break;
				}
			}
		}

		return functionsDesc;
	}

	/**
	 * Applies the localised title, mnemonics, tooltip, icons and action name of the given function to the view settings
	 * 
	 * @param viewSettings
	 * @param function
	 * @return the view settings
	 */
	public ViewSettings localiseViewSettings(ViewSettings viewSettings, String function){
		
		List<Function> functionsList = myManager.getSupportedFunctions().getFunctions();
		
		// The loop does not stop at a match; duplicate function names apply the same keys again.
		for( Function func : functionsList )
		{
			if ( func.getName().equals( function) )
			{
				String key = CLFUNC_PREFIX + function + TITLE_POSTFIX;
				String localizedTitle = myLocalizer.localise( key, String.class );
				
				// The localiser returns the key itself when no translation exists, so an unchanged
				// key leaves the existing setting in place.
				if (!localizedTitle.equals(key)){
					viewSettings.setTitle(localizedTitle);
				}
				
				key = CLFUNC_PREFIX + function + TITLEMNEMONIC_POSTFIX;
				String localizedMnemonic = myLocalizer.localise( key, String.class );
				
				if (!localizedMnemonic.equals(key)){
					// Only the first character of the translation is used as the mnemonic.
					viewSettings.setTitleMnemonic(localizedMnemonic.charAt(0));
				}
				
				key = CLFUNC_PREFIX + function + TOOLTIP_POSTFIX;
				String localizedToolTip = myLocalizer.localise( key, String.class );
				
				if (!localizedToolTip.equals(key)){
					viewSettings.setToolTip(localizedToolTip);
				}
				
				key = CLFUNC_PREFIX + function + ICON_POSTFIX;
				ImageIcon localizedIcon = myLocalizer.localise( key, ImageIcon.class );
				
				// ImageIcon reports width -1 when the image could not be loaded, so such icons are
				// ignored.
				if (localizedIcon != null && localizedIcon.getIconWidth() != -1){
					viewSettings.setIcon(localizedIcon);
					localizedIcon = null;
				}
				
				key = CLFUNC_PREFIX + function + DISABLED_ICON_POSTFIX;
				localizedIcon = myLocalizer.localise( key, ImageIcon.class );
				
				if (localizedIcon != null && localizedIcon.getIconWidth() != -1){
					viewSettings.setDisabledIcon(localizedIcon);
				}
				
				key = CLFUNC_PREFIX + function + ACTIONNAME_POSTFIX;
				localizedToolTip = myLocalizer.localise( key, String.class );
				
				if (!localizedToolTip.equals(key)){
					viewSettings.setActionName(localizedToolTip);
				}
				
				key = CLFUNC_PREFIX + function + ACTIONNEMONIC_POSTFIX;
				localizedMnemonic = myLocalizer.localise( key, String.class );
				
				if (!localizedMnemonic.equals(key)){
					viewSettings.setActionMnemonic(localizedMnemonic.charAt(0));
				}
				
			}
		}
		return viewSettings;
	}
	/**
	 * Returns the interface version of the given type for the master NE from the xml file
	 * 
	 * @param masterNE
	 *            master NE
	 * @param interfaceType
	 *            interface type
	 * @return interface version, or null if not found
	 */
	public InterfaceVersion getInterFaceVersion( String masterNE, String interfaceType )
	{
		InterfaceVersion interfaceVersion = null;

		if ( myIs10CLXML )
		{
			// In 1.x files the manager type stands in for the network element name.
			if ( getManagerType().equalsIgnoreCase( masterNE ) )
			{
				if ( "connect".equals( interfaceType ) )
				{
					interfaceVersion = myManager.getInterfaceVersion();
				}
				
				/**
				 * Even though Snapshot is optional in the connect interface file 
				 * the interface version shall always be available in case of 1.x.x clxml file
				 */
				else if ("snapshot".equals( interfaceType )){
					ManagerVersion managerVersion = myManager.getManagerVersion();
					
					if (managerVersion != null){
						// A snapshot version is built from ManagerVersion, and only when the file
						// has one; otherwise the result stays null.
						interfaceVersion = new InterfaceVersion();
						interfaceVersion.setInterfaceType("snapshot");
						
						interfaceVersion.setMajor(managerVersion.getMajor());
						interfaceVersion.setMinor(managerVersion.getMinor());
						interfaceVersion.setBuild(managerVersion.getBuild());
					}
				}
			}
		}
		else
		{
			List <NetworkElement> networkElements = myManager.getNetworkElements();
			
			for( NetworkElement networkElement : networkElements )
			{
				// Name and interface type are compared case-sensitively here. The first match is
				// returned, and null means none was found.
				if ( networkElement.getNetworkElementName().equals( masterNE ) )
				{
					List<InterfaceVersion> interfaceVersions = networkElement.getInterfaceVersions();
					for( InterfaceVersion interfaceVersion1 : interfaceVersions )
					{
						if ( interfaceVersion1.getInterfaceType().equals( interfaceType ) )
						{
							return interfaceVersion1;
						}
					}
				}
			}
		}
		return interfaceVersion;
	}

	/**
	 * Returns if a functionality is supported from the xml file
	 * 
	 * @param function
	 * @return true if the functionality is supported else false
	 */
	public boolean isFunctionalitySupported( String function )
	{
		boolean status = false;

		List<Function> clFunctionsList = myManager.getSupportedFunctions().getFunctions();

		for( Function function1 : clFunctionsList )
		{
			if ( function1.getName().equals( function ) )
			{
				status = true;
			}
		}

		return status;
	}
	
	/**
	 * Returns if instance re-use is supported for the specified function
	 * @param function
	 * @return true of instance re-use is supported for the specified function
	 */
	public boolean isInstanceReuseSupported( String function )
	{
		boolean status = false;

		List<Function> clFunctionsList = myManager.getSupportedFunctions().getFunctions();

		for( Function function1 : clFunctionsList )
		{
			// The first function with this name decides, and false means the function is not
			// listed.
			if ( function1.getName().equals( function ) )
			{
				status = function1.getInstanceReusable();
				break;
			}
		}

		return status;
	}
	
	/**
	 * Gets the user home folder for given function
	 * @return String userhome folder
	 */
	public String getFunctionalityUserhome(String function)
	{
		String result = null;

		List<Function> clFunctionsList = myManager.getSupportedFunctions().getFunctions();

		for( Function function1 : clFunctionsList )
		{
			// The first function with this name decides, and null means the function is not
			// listed.
			if ( function1.getName().equals( function ) )
			{
				result = function1.getUserhome();
				break;
			}
		}

		return result;
	}

	/**
	 * Returns the master list
	 * 
	 * @return master list
	 */
	public List<String> getMasterList()
	{
		List<String> neNames = new ArrayList<String>();

		if ( myIs10CLXML )
		{
			/**
			 * In clxml 1.x.x single manager system the masterlist will contain only one name which will be groupname or manager name
			 * which will be available under the network element section.
			 */
			neNames.add(myManager.getType().toUpperCase());
		}
		else
		{
			// The do-while assumes a top-level master candidate exists. The chain is followed
			// through nested candidates until one has no successor.
			MasterCandidate masterCandidate = myManager.getMasterCandidate();

			do
			{	
				neNames.add(masterCandidate.getNetworkElementName().toUpperCase());
				masterCandidate = masterCandidate.getMasterCandidate();

			}while( masterCandidate != null );
		}

		return neNames;
	}

	/**
	 * Returns the UI names from its xml
	 * 
	 * @param networkElementName
	 *            network element name
	 * @return UIName
	 */
	public String getUIName( String networkElementName )
	{
		String uiName = ""; //$NON-NLS-1$
		List<NetworkElement> networkElements = myManager.getNetworkElements();

		for( NetworkElement networkElement : networkElements )
		{
			// The match is case-insensitive, and an empty string means no element matched.
			if ( networkElement.getNetworkElementName().equalsIgnoreCase( networkElementName ) )
			{
				uiName = myLocalizer.localise( networkElement.getLocalisationBundles(), networkElement.getUiName(), String.class );
				break;
			}
		}
		return uiName;
	}

	/**
	 * Returns the command line Parameters
	 * 
	 * @return Command line parameters
	 */
	public String getCommandLineParams()
	{
		StartParameters startParameters = myManager.getStartParameters(); 

		// Only the "java" start mode builds a command; every other mode returns the configured
		// parameters unchanged.
		if ( ! "java".equals( startParameters.getStartMode() ) )
		{
			return startParameters.getCmdLineParams();
		}

		String tempDir = File.separator;
		String pathSeparator = System.getProperty( "path.separator" );
		StringBuffer allJars = new StringBuffer();
		// The result has the form ./jre/<version>/bin/java -cp
		// ./NodeManagers/<path>/a.jar:./NodeManagers/<path>/b.jar: <vm params> <start class> [app
		// params], using the platform's separators, with a separator after every jar, including
		// the last.
		allJars.append( "." + tempDir + "jre" + tempDir + getJavaVersion() + tempDir + "bin" + tempDir + "java " + "-cp " );

		// These paths are relative to the working directory, the same base used by
		// checkPathValidity and checkJavaValidity.
		String classPath = "." + tempDir + "NodeManagers"+ tempDir + startParameters.getManagerPath() + tempDir;

		for( String nextJarPath : startParameters.getJava().getClassPath().getPaths() )
		{
			allJars.append( classPath );
			allJars.append( nextJarPath );
			allJars.append( pathSeparator );
		}

		allJars.append( " "+ startParameters.getJava().getVmParams() );
		allJars.append( " "+ startParameters.getJava().getStartClass() );
		String appParams = startParameters.getJava().getApplicationParams();
		// Application parameters are appended only when they are non-empty, which avoids a
		// trailing space.
		if ( (appParams != null) && (appParams.length() > 0) ){
			allJars.append( " "+ appParams );
		}

		return allJars.toString();
	}

	/**
	 * Validates the xml file and sets the error code accordingly.
	 */
	public void validate( )
	{
		// Each failing check overwrites the previous code, so the last failing one wins:
		// VALIDATION over INVALID_JAVA_VERSION over INVALID_PATH. Nothing here resets the code to
		// NO_ERROR.
		if ( !checkPathValidity() )
		{
			setErrorCode( ErrorCode.INVALID_PATH );
		}
		if ( !checkJavaValidity() )
		{
			setErrorCode( ErrorCode.INVALID_JAVA_VERSION );
		}
		// VALIDATION is set only when both interface checks fail and the master candidate check
		// fails as well.
		if ( !checkInterfaceVersionAvailability( "connect" ) && !checkInterfaceVersionAvailability("snapshot"))
		{
			if ( !checkMasterCandidateValidity() )
			{
				setErrorCode( ErrorCode.VALIDATION );
			}
		}
	}

	/**
	 * Returns whichever is compatible between current and already installed manager.
	 * 
	 * @param supportedRSWList
	 * @param oldManagerInfoProvider
	 * @return determines the compatibility between the new and old managers
	 */
	@SuppressWarnings( "nls" )
	public ManagerCompatibility getMoreCompatible( int[] supportedRSWList, String interfaceType, ManagerInfoProvider oldManagerInfoProvider,
	                                               String ne )
	{
		ManagerCompatibility returnValue = null;
		InterfaceVersion newManagerInterface = check( this, ne, interfaceType );
		InterfaceVersion oldManagerInterface = check( oldManagerInfoProvider, ne, interfaceType );

		// The old provider may be null; check then returns null and only this provider is
		// considered.
		if ( ( newManagerInterface == null ) && ( oldManagerInterface == null ) )
		{
			returnValue = new ManagerCompatibility( Definitions.COMPATIBILITY.INCOMPATIBLE, null, ne );
		}
		else
		{
			if ( newManagerInterface == null )
			{
				int[] oldAllowed = getBestInterface( oldManagerInterface.getMajors(), supportedRSWList );
				Definitions.COMPATIBILITY compatibility = getCompatibility( supportedRSWList, oldAllowed );
				returnValue = new ManagerCompatibility( compatibility, oldManagerInfoProvider, ne );
			}
			else if ( oldManagerInterface == null )
			{
				int[] newAllowed = getBestInterface( newManagerInterface.getMajors(), supportedRSWList );
				Definitions.COMPATIBILITY compatibility = getCompatibility( supportedRSWList, newAllowed );
				returnValue = new ManagerCompatibility( compatibility, this, ne );
			}
			else
			{
				Definitions.COMPATIBILITY compatibility;
				int[] oldAllowed = getBestInterface( oldManagerInterface.getMajors(), supportedRSWList );
				int[] newAllowed = getBestInterface( newManagerInterface.getMajors(), supportedRSWList );
				int currentValue = whichIsMoreSuitable( newAllowed, oldAllowed, supportedRSWList );
				// A tie returns null instead of a compatibility, so callers must handle null even
				// when both managers have the interface.
				if ( currentValue == 0 )
				{
					returnValue = null;
				}
				else if ( currentValue < 0 )
				{
					compatibility = getCompatibility( supportedRSWList, newAllowed );
					returnValue = new ManagerCompatibility( compatibility, this, ne );
				}
				else
				{
					compatibility = getCompatibility( supportedRSWList, oldAllowed );
					returnValue = new ManagerCompatibility( compatibility, oldManagerInfoProvider, ne );
				}
			}
		}
		return returnValue;
	}

	/**
	 * Returns which values of majors, minors and builds are more suitable with the supported RWS list.
	 * 
	 * @param allowed1
	 * @param allowed2
	 * @param supportedRSWList
	 *            list of supported software
	 * @return determines the majors, minors and builds that are more suitable
	 */
	private int whichIsMoreSuitable( int[] allowed1, int[] allowed2, int[] supportedRSWList )
	{
		int returnValue = 0;
		// Positions are compared from major to build, and the first non-zero difference decides. A
		// negative result means allowed1 is the better match, and 0 means neither is.
		for( int i = 0, max = Math.min( Math.min( allowed1.length, allowed2.length ), supportedRSWList.length ); i < max; i++ )
		{
			int currentValue = getBestMatch( allowed1[i], allowed2[i], supportedRSWList[i] );
			if ( currentValue != 0 )
			{
				returnValue = currentValue;
				break;
			}
		}
		return returnValue;
	}

	/**
	 * Picks the major, minor and build closest to the requested ones.
	 * 
	 * @param valueProviders
	 *            available major versions
	 * @param mmbLIst
	 *            requested major, minor and build
	 * @return best matching major, minor and build
	 */
	private int[] getBestInterface( List<ValueProvider> valueProviders, int[] mmbLIst )
	{
		// Each level must hold at least one entry, because a null from getBestValueProvider is
		// dereferenced right away. mmbLIst needs at least three entries, and the result always has
		// exactly three.
		int[] calculate = new int[3];
		ValueProvider temp1 = null;
		ValueProvider temp = getBestValueProvider( valueProviders, mmbLIst[0] );
		calculate[0] = temp.getValue();
		temp1 = temp;
		temp = getBestValueProvider( temp1.getSubVersions(), mmbLIst[1] );
		calculate[1] = temp.getValue();
		temp1 = temp;
		temp = getBestValueProvider( temp1.getSubVersions(), mmbLIst[2] );
		calculate[2] = temp.getValue();
		return calculate;
	}

	/**
	 * Picks the value provider whose value matches the given value best.
	 * 
	 * @param valueProviders
	 * @param value
	 * @return best matching value provider, or null if the list is empty
	 */
	private ValueProvider getBestValueProvider( List<ValueProvider> valueProviders, int value )
	{
		// The first entry wins ties because only a strictly positive getBestMatch replaces it. An
		// empty list returns null.
		ValueProvider bestValueProvide = null;
		for( ValueProvider valueProvider : valueProviders )
		{
			if ( bestValueProvide == null )
			{
				bestValueProvide = valueProvider;
			}
			else
			{
				int currentValue = getBestMatch( bestValueProvide.getValue(), valueProvider.getValue(), value );
				if ( currentValue > 0 )
				{
					bestValueProvide = valueProvider;
				}
			}
		}
		return bestValueProvide;
	}

	/**
	 * Compares two numbers against a target number.
	 * 
	 * @param mmb_number
	 * @param temp3
	 * @param mmbRSW_number
	 * @return positive if temp3 is the better match, negative if mmb_number is, 0 if equal
	 */
	private int getBestMatch( int mmb_number, int temp3, int mmbRSW_number )
	{
		int returnValue = 0;

		// Worked example with target 5: candidates 3 and 4 give differences 2 and 1, so the result
		// is 2 - 1 = 1 and 4 wins; candidates 3 and 7 sit on opposite sides, so the result is 7 -
		// 3 = 4 and the larger one, 7, wins. Equal distances on the same side give 0.
		int currentValue1 = mmbRSW_number - mmb_number;
		int currentValue2 = mmbRSW_number - temp3;

		//values are liable to be less than the mmbLIst value indicating minimum requirement
		if ( ( currentValue1 >= 0 && currentValue2 >= 0 ) || ( currentValue1 <= 0 && currentValue2 <= 0 ) )
		{
			int mmb_mmbRSW = Math.abs( currentValue1 );
			int temp3_mmbRSW = Math.abs( currentValue2 );
			returnValue = mmb_mmbRSW - temp3_mmbRSW;
		}
		//if values are greater
		else
		{
			// When the candidates straddle the target, the larger one is always preferred, even if
			// it is further away.
			returnValue = temp3 - mmb_number;
		}

		return returnValue;
	}

	/**
	 * Determines the manager interface version.
	 * 
	 * @param provider
	 * @param ne
	 * @param interfaceType
	 * @return Returns the supported interface version.
	 */
	private InterfaceVersion check( ManagerInfoProvider provider, String ne, String interfaceType )
	{
		InterfaceVersion returnValue = null;
		if ( provider != null )
		{
			InterfaceVersion mmbInterface = provider.getInterFaceVersion( ne, interfaceType );
			returnValue = mmbInterface;
		}
		return returnValue;
	}

	/**
	 * Gets the compatibility of the node manager.
	 * 
	 * @param supportedRSWList
	 *            supported software
	 * @param compatibilityLIst
	 *            supported versions
	 * @return compatibilty of the node manager.
	 */
	private Definitions.COMPATIBILITY getCompatibility( int[] supportedRSWList, int[] compatibilityLIst )
	{
		Definitions.COMPATIBILITY returnValue = null;
		// Arrays.equals also compares lengths, so a supported list longer than three entries never
		// yields COMPATIBLE. With supported {3,1,7}: {3,1,5} is REDUCED, {3,2,0} is
		// ONLY_SW_DOWNLOAD and {2,1,7} is INCOMPATIBLE.
		if ( Arrays.equals( supportedRSWList, compatibilityLIst ) )
		{
			returnValue = Definitions.COMPATIBILITY.COMPATIBLE;
		}
		else if ( ( supportedRSWList[0] == compatibilityLIst[0] ) && ( supportedRSWList[1] == compatibilityLIst[1] ) )
		{
			returnValue = Definitions.COMPATIBILITY.REDUCED;
		}
		else if ( supportedRSWList[0] == compatibilityLIst[0] )
		{
			returnValue = Definitions.COMPATIBILITY.ONLY_SW_DOWNLOAD;
		}
		else
		{
			returnValue = Definitions.COMPATIBILITY.INCOMPATIBLE;
		}
		return returnValue;
	}

	/**
	 * Determines if the interface version is available in any node manager of the master list.
	 * 
	 * @param interfaceVersionType
	 *            interface version type
	 * @return true if the function is not supported or the interface version is available
	 *         in any node manager else false
	 */
	private boolean checkInterfaceVersionAvailability( String interfaceVersionType )
	{
		boolean status = false;
		List<String> masterLIst = getMasterList();

		/*only a supported function needs its interface version to be available*/
		if (isFunctionalitySupported(interfaceVersionType)){
			for( String master : masterLIst )
			{
				if ( getInterFaceVersion( master, interfaceVersionType ) != null )
				{
					status = true;
					break;
				}
			}
		} else {
			status = true;
		}
		return status;
	}

	/**
	 * Determines if the master candidate is available for a given node manager.
	 * 
	 * @return true if the master candidate is available for a given node manager
	 *         else false
	 */
	private boolean checkMasterCandidateValidity( )
	{
		boolean status = false;
		
		/**
		 * In case of a 1.x single manager system there is no master candidate
		 */
		if ( myIs10CLXML )
		{
			status = true;
		}
		else
		{
			status = true;
			List<String> masterLIst = getMasterList();
			for( String masterCandidate : masterLIst )
			{
				boolean chk = false;
				List<NetworkElement> networkElements = myManager.getNetworkElements();
				for( NetworkElement networkElement : networkElements )
				{
					// Names from getMasterList are upper case, so this match must stay
					// case-insensitive.
					if ( networkElement.getNetworkElementName().equalsIgnoreCase( masterCandidate ) )
					{
						chk = true;
						break;
					}
				}
				if ( !chk )
				{
					status = false;
					break;
				}
			}
		}

		return status;
	}

	/**
	 * Checks if the path to the node manager is valid or not.
	 * 
	 * @return true if the path to the node manager is valid else false
	 */
	private boolean checkPathValidity( )
	{
		boolean status = false;
		File file = new File( "NodeManagers" + File.separator + myManager.getStartParameters().getManagerPath() );
		if ( file.isDirectory() )
		{
			status = true;
		}

		return status;
	}

	/**
	 * Checks the Java version.
	 * 
	 * @return true if the java version is valid otherwise false
	 */
	private boolean checkJavaValidity( )
	{
		boolean status = false;
		File file = new File( "jre" + File.separator + getJavaVersion() );
		if ( file.isDirectory() )
		{
			status = true;
		}

		return status;
	}

	/**
	 * Parses the image from old CL XML file.
	 * 
	 * @param jarPath
	 *            JARs path
	 * @param imagePath
	 *            image path
	 * @return image parsed from the old CL XML file
	 */
	private ImageIcon parseImageFromOldclxml( String jarPath, String imagePath )
	{
		ImageIcon returnValue = null;

		String jarPrefix = ""; //$NON-NLS-1$
		if ( jarPath != null )
		{
			// With a jar, the URL becomes jar:file:<jarPath>!<imagePath>, so imagePath must begin
			// with a slash. Without a jar, imagePath must itself be a complete URL.
			jarPrefix = "jar:file:" + jarPath + "!"; //$NON-NLS-1$ //$NON-NLS-2$
		}
		String imageURLString1 = jarPrefix + imagePath;
		try
		{
			java.net.URL imageURL = new java.net.URL( imageURLString1 );
			returnValue = new ImageIcon( imageURL );
		}
		catch( java.lang.Exception exception )
		{
			// A malformed URL yields null instead of an exception.
			returnValue = null;
		}

		return returnValue;
	}

	/**
	 * Compares this and the given manager provider by the connect interface version and,
	 * if equal, by the snapshot interface version.
	 * 
	 * @param to
	 *            manager provider to compare with
	 * @return difference between the versions of the given and this manager
	 */
	public int compareTo(ManagerInfoProvider to)
	{
		int status = compare(to, "connect");

		if ( status == 0 )
		{
			status = compare(to, "snapshot");
		}

		return status;
	}

	/**
	 * Compares the version values from the old and the new manager.
	 * 
	 * @param to
	 * @param type
	 *            interface version type
	 * @return difference between the version from the new manager and the number it has to be compared with
	 */
	private int compare( ManagerInfoProvider to, String type )
	{
		int status = 0;
		// Both lookups use this provider's first master name, so the two providers are compared
		// for the same network element.
		int[] to_int = parseLargestVersion( to.getInterFaceVersion( getMasterList().get( 0 ), type ) );
		int[] from_int = parseLargestVersion( getInterFaceVersion( getMasterList().get( 0 ), type ) );

		for( int i = 0; i < to_int.length; i++ )
		{
			// The result is the other provider's version minus this one's, so sorting orders
			// providers from the highest version to the lowest.
			status = to_int[i] - from_int[i];
			if( status != 0 )
			{
				break;
			}
		}

		return status;
	}

	/**
	 *
	 * 
	 * @param p_version
	 * @return creates an integer array from the information (major, minor and build) retrieved from the given version object
	 */
	private int[] parseLargestVersion( InterfaceVersion p_version )
	{
		// A null version yields {0, 0, 0}, so a provider without the interface compares as the
		// lowest version.
		int returnValue[] = new int[] { 0, 0, 0 };

		if ( p_version != null )
		{

				// With Integer.MAX_VALUE as the target, every non-negative candidate lies on the
				// same side, so the largest value wins. For example, majors 2 and 5 differ by 3 in
				// distance, and 5 is picked.
				ValueProvider temp = getBestValueProvider(p_version.getMajors(), Integer.MAX_VALUE);
				returnValue[0] = temp.getValue();
				ValueProvider temp1 = temp;
				temp = getBestValueProvider(temp1.getSubVersions(), Integer.MAX_VALUE);
				returnValue[1] = temp.getValue();
				temp1 = temp;
				temp = getBestValueProvider(temp1.getSubVersions(), Integer.MAX_VALUE);
				returnValue[2] = temp.getValue();

		}

		return returnValue;
	}

	/**
	 * Gets the manager and software build.
	 * 
	 * @return formatted manager build
	 */
	public String getManagerBuildForUI(){
	
		Object[] formatArgs = {getSoftwareReleaseVersion(), getManagerBuild()};
		
		String MANAGER_BUILD_FOR_UI = MessageFormat.format( myResourceBundle.getString( "ManagerInfoProvider.ManagerVersionInUIFormat" ), formatArgs);
				
		return MANAGER_BUILD_FOR_UI;
	}
	
	public String getCLXMLNotationVersion(){
		return myManager.getNotationVersion();
	}
	
	/**
	 * Gets the appropriate SW version number to be used in randyas pre-validation
	 * Randyas accepts Software version numbers as follows: Letter,Digit,Digit
	 * 
	 * @return SW version number
	 */
	public String getPrevalidationSWVersion(){
		
		String swVersion = null;
		String softwareReleaseVersion = getSoftwareReleaseVersion();
		if (softwareReleaseVersion != null){
			StringBuffer buf = new StringBuffer();
			
			final char[] result = new char[softwareReleaseVersion.length()] ;
			softwareReleaseVersion.getChars(0, softwareReleaseVersion.length(), result, 0) ;
	        // Only the leading letters are kept. For example, "AB12" with a largest prevalidation
	        // version of 3.4.x gives "AB3.4".
	        for( int i = 0; i < result.length; i++ )
	        {    
	            if (Character.isLetter(result[i])){
	            	buf.append(result[i]);
	            } else {
	            	break;
	            }
	        }
	        
	        // The lookup uses the master candidate name, which in 1.x files is compared against
	        // the manager type.
	        InterfaceVersion interfaceVersion = getInterFaceVersion(this.getMasterCandidateNetworkElementName(), "prevalidation");
	       
	        // Without a prevalidation interface the result stays null, even when the release
	        // version is known.
	        if (interfaceVersion != null){
	        	int [] version = this.parseLargestVersion(interfaceVersion);
	        	buf.append(version[0]);
	        	buf.append(".");
	        	buf.append(version[1]);
	        	
	        	swVersion = buf.toString();
	        }
		}
		
		return swVersion;
	}
}
