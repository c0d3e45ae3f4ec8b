package com.nokia.em.launcher.utils;

import java.awt.Color;

/** 
 *  Definitions class to keep string definitions in one place
 * */
public interface Definitions extends com.nokia.em.poseidon.services.cl.Definitions {
    /**
     * Default background color
     */
    public static final Color BACKGROUND_COLOR = Color.WHITE;

    /** 
     * View to show about information.
     */
    public static final String ABOUTVIEW = "aboutview";

    /**
     * Used in startup window and mainapplicationmenucommands. User has indicated there is a long lasting
     * operation that can't be cancelled anymore.
     */
    public static final String CANCELLABLE_FALSE = "cancellable_false";

    /**
     * Used in startup window anad mainapplicationmenucommands, User has indicated there is a long lasting
     * operation that can be cancelled
     */
    public static final String CANCELLABLE_TRUE = "cancellable_true";

    /**
     * Used in mainapplicationmenucommands to tell controller that an active operation has been cancelled and
     * the UI should be enabled.
     */
    public static final String CANCELLED = "cancelled";

    /**
     * Filename of the ClInfo file.
     */
    public static final String CLINFO_FILENAME = "cl.xml";

    /**
     * Filename of the ClInfo schema.
     */
    public static final String CLINFO_SCHEMANAME = "cl.xsd";

    /**
     * Filename of the ClInfo schema 3.
     */
    public static final String CLINFO_SCHEMA3NAME = "cl3.xsd";

    /**
     * Filename of the ClInfo schema 4.
     */
    public static final String CLINFO_SCHEMA4NAME = "cl4.xsd";

    /**
     * Filename of the Tool schema.
     */
    public static final String TOOL_SCHEMANAME = "tools.xsd";

    /** 
     * Filename for a local Cl related SW versions file.
     */
    public static final String CL_SW_VERSIONS_FILENAME = "CLSWVersions.xml";

    /** 
     * Prefix for log files
     */
    public static final String CLLOGFILEPREFIX = "CL";

    /**
     * Suffix for log files
     */
    public static final String CLLOGFILESUFFIX = ".log";

    /** 
     * Variable for cl log file URLs shared between the main controller and preferences controller.
     */
    public static final String CL_LOGFILE_URLS = "cl_log_file_urls";

    /**
     * Snapshot file types variable, to get metadata for snapshot file selection dialog
     */
    public static final String SNAPSHOT_FILE_TYPES = "snapshotFileTypes";

    /**
     * Snapshot files default open location, to get latest import/export location metadata 
     */
    public static final String SNAPSHOT_DEFAULT_OPEN_LOCATION = "snapshotDefaultOpenLocation";

    /**
     * Interface type for prevalidation clients.
     */
    public static final String INTERFACE_TYPE_PREVALIDATION = "prevalidation";

    /** 
     * The view where addresses are given.
     */
    public static final String CONNECTVIEW = "connectview";

    /**
     * Certificate rejected
     */
    public static final String CERTIFICATE_RESPONSE_REJECT = "certificate_response_reject";

    /**
     * Send and receive confirmation question MessageParams.
     */
    public static final String CONFIRMATION_RESPONSE = "confirmation_response";

    /**
     * Parameter for view controllers telling whether to continue starting a manager.
     */
    public static final String CONTINUE_STARTING_EM = "continue_starting_em";

    /**
     * Used in startup-window to indicate that an operation is starting.
     */
    public static final String DISABLE_BUTTONS = "disable_buttons";

    /**
     * Snapshot description XML tag name.
     */
    public static final String ELEM_SNAPSHOT_DESCRIPTION = "snapshotDescription";

    /**
     * Snapshot description XML tag name for EM release version.
     */
    public static final String ELEM_SNAPSHOT_EM_RELEASE_VERSION = "softwareReleaseVersion";

    /**
     * Snapshot description XML tag name for EM short name.
     */
    public static final String ELEM_SNAPSHOT_EM_SHORT_NAME = "managerShortName";

    /**
     * Used in startup window to indicate that there are no long lasting operations anymore, UI should be
     * enabled.
     */
    public static final String ENABLE_BUTTONS = "enable_buttons";

    /**
     *  Variable for controller to get the manager type from environment configuration or user when there
     * there is no default manager configuration 
     */
    public static final String MANAGER_TYPE = "managerType";

    /**
     * Schema name for message schema, that is used when CLController sends a message to MainController and
     * MainController needs to understand it.
     */
    public static final String MESSAGE_SCHEMANAME = "message.xsd";

    /**
     * Parameter name for available command showing whether the command is available or not.
     */
    public static final String MSGPARAM_AVAILABLE = "available";

    /**
     * Param name for manager's version (not software release)
     */
    public static final String MSGPARAM_MANAGERVERSION = "managerVersion";

    /**
     * Param name for param showing if only software download is possible
     */
    public static final String MSGPARAM_ONLY_SW_DOWNLOAD_POSSIBLE = "onlySoftwareDownloadPossible";

    /**
     * Message parameter name for params holding current session's Site EM
     */
    public static final String MSGPARAM_SCF = "scf";

    /**
     * Param name for snapshot file e.g. opening new session from snapshot
     */
    public static final String MSGPARAM_SNAPSHOT = "snapshot";

    /**
     * Param name for  version (of used manager)
     */
    public static final String MSGPARAM_STARTINGMANAGERINFO = "startingManagerInfo";

    /**
     * Message parameter key name for launching Prevalidation
     */
    public static final String MSGPARAM_PREVALIDATION = "prevalidation";

    /**
     * Message type to cancel operation from other than main controller.
     */
    public static final String MSGTYPE_CANCEL_OPERATION = "cancelOperation";

    /**
     * Message type to tell about configuration change from other than main controller.
     */
    public static final String MSGTYPE_CONFIGURATION_CHANGED = "configurationChanged";

    /**
     * Key for getting master_element_name for operation parameters.
     */
    public static final String OPPARAM_KEY_MASTER_ELEMENT_NAME = "master_element_name";

    /**
     * Variable for keeping the previous ips used when saving nodes.
     */
    public static final String PREVIOUS_IPS = "previous_ips";

    /**
     * MultipleProgressIndicator task key CHECKING, which shows  indeterminate progress bar and text "checking".
     */
    public static final String PROGRESSTASK_KEY_CHECKING = "checking";

    /**
     * MultipleProgressIndicator task key LAST_STARTED_TASK.
     */
    public static final String PROGRESSTASK_KEY_LAST_STARTED_TASK = "laststartedtask";

    /**
     * MultipleProgressIndicator task key READY, which shows "ready".
     */
    public static final String PROGRESSTASK_KEY_READY = "ready";

    /**
     * MultipleProgressIndicator task key SELECTING, which shows "selecting".
     */
    public static final String PROGRESSTASK_KEY_SELECTING = "selecting";

    /**
     * MultipleProgressIndicator task key STARTING, which shows  indeterminate progress bar and text
     * "starting".
     */
    public static final String PROGRESSTASK_KEY_STARTING = "starting";

    /**
     * Scenario key for connect
     */
    public static final String SCENARIO_CONNECT = "connect";

    /**
     * Scenario key for disconnect.
     */
    public static final String SCENARIO_DISCONNECT = "disconnect";

    /**
     * Scenario key for re-connecting an active session, relates to bts switch
     */
    public static final String SCENARIO_RECONNECT = "reconnect";

    /**
     * Scenario key for site element creation
     */
    public static final String SCENARIO_SCFCREATION = "scf";

    /**
     * Scenario key for Snapshot creation and creating new session from snapshot
     */
    public static final String SCENARIO_SNAPSHOT = "snapshot";

    /**
     * Scenario key for Prevalidation
     */
    public static final String SCENARIO_PREVALIDATION = "prevalidation";

    /**
     * View to show site EM;
     */
    public static final String SCFVIEW = "scfview";

    /**
     * SiteEm filename.
     */
    public static final String SITEEM_FILENAME = "SiteEM.xml";

    /**
     * Filename on Site EM schema.
     */
    public static final String SITEEM_SCHEMANAME = "SiteEM.xsd";

    /**
     * Snapshot info file name.
     */
    public static final String SNAPSHOTINFO_FILENAME = "snapshotDesc.xml";

    /**
     * Snapshot info file schema name.
     */
    public static final String SNAPSHOTINFO_SCHEMANAME = "snapshotDesc.xsd";

    /**
     * Snapshot view
     */
    public static final String SNAPSHOTVIEW = "snapshotview";

    /**
     * View to show test tool status.
     */
    public static final String TOOLVIEW = "toolview";

    /**
     * Start newest manager when controller templates are written out
     */
    public static final String START_NEWEST_MANAGER = "start_newest_manager";

    /**
     * Indicate that connectview should update the UI related to new settings
     */
    public static final String UPDATE_UI = "update_ui";

    /**
     * "View in CL" infopalette's bh operation constant.
     */
    public static final String VIEW_IN_CL = "viewInCL";

    /** 
     * The default port for BTS
     */
    public static final int BTSPORT = 80;

    /**
     * Maximum tree search depth for EMlaunch file tree
     */
    public static final int EM_LAUNCH_FILE_SEEK_DEPTH = 5;

    /**
     * Main controller messagetype for messages of type error
     */
    public static final int LOG_MESSAGETYPE_ERROR = 2000;

    /** 
     * Main controller messagetype for messages of type comm
     */
    public static final int LOG_MESSAGETYPE_COMM = 2001;

    /**
     * Main controller messagetype for messages of type user
     */
    public static final int LOG_MESSAGETYPE_USER = 2002;

    /**
     * Main controller messagetype for messages of type debug
     */
    public static final int LOG_MESSAGETYPE_DEBUG = 2003;

    /** 
     * Constant to make the controller reconnect to the last ip used with the same password.
     */
    public static final int NEXT_RECONNECT = 1000;

    /** 
     * Constant to make the controller start the key manager.
     */
    public static final int NEXT_START_MANAGER = 1001;

    /**
     * Task status for looking if certain task is done
     */
    public static final int TASK_STATUS_DONE = 3004;

    /**
     * Task status for looking if certain task is failed
     */
    public static final int TASK_STATUS_FAILED = 3003;

    /**
     * Task status for looking if certain task is not started
     */
    public static final int TASK_STATUS_NOT_STARTED = 3001;

    /**
     * Task status for looking if certain task is running
     */
    public static final int TASK_STATUS_RUNNING = 3002;

    /**
     * Task status for looking if certain task is timeouted
     */
    public static final int TASK_STATUS_TIMEOUT = 3005;

    /*************************************************************************
     * 
     * Error handling
     * */
    /**
     * Used when master service cannot be started because some of its required services are marked as mandatory.
     */
    public static final String MASTER_ORDER_CANNOT_BE_RESOLVED = "master_order_cannot_be_resolved";

    /**
     * Used when no managers were parsed.
     */
    public static final String NO_MANAGERS_PARSED = "noManagersParsed";

    /**
     * Used when no default manager could be found for "version-less" snapshot
     */
    public static final String NO_DEFAULT_MANAGER_FOUND = "noDefaultManagerFound";

    /** 
     * The name of the EMFunctions operation for connect.
     */
    public static final String EMFUNCTIONS_CONNECT = "connect";

    /**
     * The name of the EMFunctions operation for userAuthentication.
     */

    public static final String EMFUNCTIONS_AUTHENTICATION = "userAuthentication";

    /**
     * The name of the EMFunctions operation for snapshot.
     */

    public static final String EMFUNCTIONS_SNAPSHOT = "snapshot";

    /**
     * The name of the EMFunctions operation for scf.
     */

    public static final String EMFUNCTIONS_SCF = "scf";

    /**
     * The name of the EMFunctions operation for ToolView activation
     */

    public static final String EMFUNCTIONS_TOOL = "tool";

    /**
     * The name of the EMFunctions operation for refreshing te AboutView
     */
    public static final String EMFUNCTIONS_ABOUT = "about";

    /**
     * The name of the EMFunctions operation for launching Prevalidation
     */
    public static final String EMFUNCTIONS_PREVALIDATION = "prevalidation";

    /**
     * The identifier for the JAVA toolType
     */
    public static final String JAVA = "java";

    /**
     * Postfix for resource bundles with string localizations.
     */
    public static final String STRINGBUNDLE_POSTFIX = "StringBundle";

    /**
     * Postfix for resource bundles with icon information.
     */
    public static final String ICONBUNDLE_POSTFIX = "IconBundle";

    /**
     * Close reason used when running multiple EMs simultaneously is not supported. 
     */
    public static final String CLOSE_REASON_REUSE_NOT_SUPPORTED = "reusenotsupported";

    /**
     * This enumeration defines levels of e.g. manager compatibility. 
     */
    public static enum COMPATIBILITY {
        /**
         * The snapshot check in CmdParamChecker rejects ONLY_SW_DOWNLOAD and INCOMPATIBLE, while
         * prevalidation rejects only INCOMPATIBLE. Neither rejects REDUCED or WRONG_ELEMENT.
         * Adding or reordering constants changes ordinal() and compareTo() results for every user
         * of this enum.
         */
        COMPATIBLE, REDUCED, ONLY_SW_DOWNLOAD, INCOMPATIBLE, WRONG_ELEMENT
    }
}
