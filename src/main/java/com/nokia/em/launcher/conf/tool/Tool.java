package com.nokia.em.launcher.conf.tool;

import com.nokia.em.launcher.model.ManagerRegistry;
import com.nokia.em.launcher.utils.ToolInfoLocalizer;
import com.nokiasiemens.laf.NetLookAndFeel;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Each Tool gets a distinct index from one shared counter, in creation order starting at 0. The
 * atomic increment keeps indexes distinct even when tools are built on several threads.
 */
public class Tool implements Comparable
{
    private static final AtomicInteger ATOMICINTEGER = new AtomicInteger(0);
    
    private ToolInformation myToolInformation;
    private StartParameters myStartParameters;
    private Version myVersion; 
    private String myNotationVersion;
    private Localisation myLocalisation;
    private ToolInfoLocalizer myToolInfoLocalizer;
    /**
     * The index is not used by equals, hashCode or compareTo, so two equal tools can have
     * different indexes.
     */
    private final int myIndex =  ATOMICINTEGER.getAndIncrement();
    
    public Tool()
    {
         
    }

    /**
     * Gets tool index integer.
     * @return index of tool.
     */
    public int getIndex()
    {
        return myIndex;
    }

    /**
     * Gets tool's notation version (for combo box).
     *
     * @return tool notation version.
     */
    public String getNotationVersion()
    {
        return myNotationVersion;
    }
    
    /**
     * Sets tool notation version.
     *
     * @param notationVersion tool's notation version from tool.properties file.
     */
    public void setNotationVersion(String notationVersion)
    {
        this.myNotationVersion = notationVersion;
    }
    
    /**
     * Gets tool information.
     *
     * @return Information about tool.
     */
    public ToolInformation getToolInformation()
    {
        return myToolInformation;
    }

    /**
     * Sets tools information.
     *
     * @param toolInformation Tool information related to tool software release.
     */
    public void setToolInformation(ToolInformation toolInformation)
    {
        this.myToolInformation = toolInformation;
    }
    
    /**
     * Gets start parameters
     *
     * @return Information about software startup related data.
     */
    public StartParameters getStartParameters()
    {
        return myStartParameters;
    }

    /**
     * Sets software startup related data.
     *
     * @param startParameters Information about software startup related data.
     */
    public void setStartParameters(StartParameters startParameters)
    {
        this.myStartParameters = startParameters;
    }

    /**
     * Gets tool version data in detailed format
     *
     * @return tool version data
     */
    public Version getVersion()
    {
        return myVersion;
    }

    /**
     * Sets tool version 
     *
     * @param version Tool's version
     */
    public void setVersion(Version version)
    {
        this.myVersion = version;
    }

    public Localisation getLocalisation()
    {
        return myLocalisation;
    }

    public void setLocalisation(Localisation localisation)
    {
        this.myLocalisation = localisation;
    }
        
    /**
     * Gets icon's of tool.
     *
     * @return Icon of tool.
     */
    public Icon getIcon()
    {
        Icon myIcon = null;
       
        // Get Icon
        try
        {
            // Any missing link in the information, graphics or icon chain throws, and the catch
            // below turns that into a null icon.
            String iconName = this.myToolInformation.getGraphics().getAppIcon().getAppIcon();
            try
            {
                // The icon text is tried as a URL first. Text with no protocol, such as
                // "icons/app.png", is malformed as a URL and falls back to a file path.
                URL url = new URL(iconName);
                myIcon = new ImageIcon(url);
            }
            catch (MalformedURLException ex)
            {
                myIcon = new ImageIcon(iconName);
            }
            // ImageIcon does not throw for an image it cannot load; it reports a height below 1
            // instead, so the icon is dropped.
            if (myIcon.getIconHeight() < 1 )
            {
                myIcon = null;
            }
                 
        }
        catch (Exception ex)
        {
        }
        
        return myIcon;
    }
    
    /**
     * Gets tool tip text from the tool information container.
     *
     * @return tool's tool tip
     */
    public String getToolTip()
    {
        // Requires tool information and its tool tip to be set; there is no null check.
        return this.myToolInformation.getToolTip().getToolTip();
    }

    /**
     * Gets tool name text from the tool information container.
     *
     * @return tool's name.
     */
    public String getToolName()
    {
        return this.myToolInformation.getToolName().getToolName();
    }
    
    /**
     * Gets tool description.
     *
     * @return tool description. 
     */
    public String getToolDescription()
    {
       return this.myToolInformation.getToolDescription().getToolDescription();
    }
    
    /**
     * Gets build of software.
     *
     * @return build information (Optional).
     */
    public String getToolBuild()
    {
       // Returns "" rather than null when ToolBuild was built with no argument.
       return this.myToolInformation.getToolBuild().getToolBuild();
    }
    
    /**
     * Gets tool's version in short format
     *
     * @return version name 
     */
    public String getVersionName()
    {
        return this.myVersion.getVersionName();
    }
    
    /**
     * Gets tool's path where software is.
     * 
     * @return Path where data of tool is located.
     */
    public String getToolPath()
    {
        return this.myStartParameters.getToolPath().getToolPath();
    }
    
    /** 
     * Init localisation of tool.
     */
    public void initLocalisation()
    {
        // Without localisation no localizer is created, and localizeString returns its input
        // unchanged.
        if (myLocalisation != null)
        {
            myToolInfoLocalizer = new ToolInfoLocalizer(myLocalisation.getLocalisationBundles());
        }
    }
    
    /**
     * Gets localised string.
     *
     * @param readableString String to be localised.
     * @return Returns given string translated according to selected language.
     */
    public String localizeString(String readableString)
    {
        if (myToolInfoLocalizer != null)
        {
            return (String)this.myToolInfoLocalizer.localise(readableString, String.class);
        }
        
        return readableString;
    }

    /** Gets array of executable and parameters.
     * @return  Array with executable and parameters.
     */
    public String[] getExecutable()
    {
        List<String> exe = new ArrayList<String>();
        
        
        // Without Java settings the whole command is one element: tool path and command line
        // params joined with no separator. For example, "bin/tool" and " -x" give "bin/tool -x".
        if (this.getStartParameters().getJava() == null)
        {
            // Build cmd line
            exe.add(this.getToolPath() + this.getStartParameters().getCmdLineParams().getCmdLineParams());
        }
        else
        {
            String fileSeparator = File.separator;
            String pathSeparator = System.getProperty("path.separator");
            
            // Relative to the working directory. For example, Java version "1.6" on Unix gives
            // "./jre/1.6/bin/java".
            exe.add("." + fileSeparator + "jre" + fileSeparator + this.getStartParameters().getJava().getJavaVersion().getJavaVersion() + fileSeparator + "bin" + fileSeparator + "java");
            
            // Parse all classpath
            exe.add("-cp");
            StringBuilder jarPath = new StringBuilder();
            
            // Every class path entry gets this prefix and a trailing path separator. Tool path "t"
            // with entries "a.jar" and "b.jar" on Unix gives "./t/a.jar:./t/b.jar:"; an empty list
            // gives "".
            String strDotPath = "." + fileSeparator + this.getToolPath() + fileSeparator;
            
            for (Path iPath : (List<Path>)this.getStartParameters().getJava().getClassPath().getPaths())
            {
                jarPath.append(strDotPath);
                jarPath.append(iPath.getPath());
                jarPath.append(pathSeparator);
            }
            
            exe.add(jarPath.toString());
            
            // Parse VM params
            VmParams vmParams = this.getStartParameters().getJava().getVmParams();
            // VM params and the -D properties below must come before the start class, because java
            // hands anything after it to the application.
            if (vmParams != null)
            {
                // Added as a single argument, not split on spaces.
                exe.add(vmParams.getVmParams());
            }
            
            // Parse BlueTouch properties from static call
            exe.add("-Dbluetouch.fontSizeIncrement=" + NetLookAndFeel.getFontSizeIncrement());
            
            // Parse properties - short name of the newest manager
            exe.add("-Dsem.emShortName=" + ManagerRegistry.getInstance().getNewestManager().getShortName());
            
            // Parse properties - set application icon
            if (this.getToolInformation().getGraphics() != null)
            {
                // Assumes an AppIcon whenever Graphics is set.
                exe.add("-Dsem.applicationIcon=" + this.getToolInformation().getGraphics().getAppIcon().getAppIcon());
            }
                    
            // Parse startclass
            exe.add(this.getStartParameters().getJava().getStartClass().getStartClass());
            
            // Parse application params
            ApplicationParams params = this.getStartParameters().getJava().getApplicationParams();
            if (params != null)
            {
                // Added as a single argument after the start class.
                exe.add(params.getApplicationParams());
            }
        }
        
        return exe.toArray(new String[exe.size()]);
    }
    
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Determine if two Tool objects are equal.
     *
     * @param object  Object to compare.
     * @return Boolean indicating if two Tool objects are equal.
     *
     */
    @Override public boolean equals(Object object)
    {
        if (!(object instanceof Tool))
        {
            return false;
        }
        
        Tool toolToCompare = (Tool)object;

        // Tools are equal when name and version match; paths, index and other data are ignored.
        if ( toolToCompare.getVersion().equals(this.getVersion()) && toolToCompare.getToolName().equals(this.getToolName()) )
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Get the hash code of a Tool object.
     *
     */
    @Override public int hashCode()
    {
        // Uses the same two fields as equals, so equal tools hash alike.
        return (this.getVersion().hashCode() + this.getToolName().hashCode());
    }

    /**
     * Compare two Tool objects.
     *
     * @param object  Tool to compare.
     * @return Integer indicating if this is greater than, same or smaller than the given tool.
     *
     */
    public int compareTo(Object object)
    {
        // Orders by tool name, then by version. A non-Tool argument throws ClassCastException.
        Tool toolToCompare = (Tool)object;
        
        if ( this.getToolName().equals(toolToCompare.getToolName()) )
        {
            return this.getVersion().compareTo(toolToCompare.getVersion());
        }
        else
        {
            return  this.getToolName().compareTo(toolToCompare.getToolName());
        }
    }

}
