package com.nokia.em.launcher.utils;

/** 
 * Constants for Expansion Manager command line parameters.
 * */
public interface CmdParams {

    /**
     * UI flag.
     */
    public static final String CMD_LINE_PARAM_UI = "ui";

    /**
     * No UI flag.
     */
    public static final String CMD_LINE_PARAM_UI_NOUI = "noui";

    /**
     * Snapshot file parameter.
     */
    public static final String CMD_LINE_PARAM_SNAPSHOT = "snapshot";

    /**
     * Error output parameter.
     */
    public static final String CMD_LINE_PARAM_ERROROUTPUT = "erroroutput";

    /**
     * GUI error output.
     */
    public static final String CMD_LINE_PARAM_ERROROUTPUT_GUI = "gui";

    /**
     * Help 1 parameter.
     */
    public static final String CMD_LINE_PARAM_HELP = "help";

    /**
     * Help 2 parameter.
     */
    public static final String CMD_LINE_PARAM_QUESTIONMARK = "?";

    /**
     * Command line parameter prefix.
     */
    public static final String CMD_LINE_PARAM_PREFIX = "-";

    /**
     * Manager to start.
     */
    public static final String CMD_LINE_PARAM_START = "start";

    /**
     * Network element address.
     */
    public static final String CMD_LINE_PARAM_NETWORK_ELEMENT = "ne";

    /**
     * User:password for the network element.
     */
    public static final String CMD_LINE_PARAM_PASSWORD = "pw";

    /**
     * Release parameter for Prevalidation
     */
    public static final String CMD_LINE_PARAM_PV_RELEASE = "prevalidation";

    /**
     * Plan file for Prevalidation
     */
    public static final String CMD_LINE_PARAM_PV_PLAN_FILE = "planfile";

    /**
     * Feedback file for Prevalidation
     */
    public static final String CMD_LINE_PARAM_PV_FEEDBACK_FILE = "feedbackfile";

    /**
     * SCF url for prevalidation.
     */
    public static final String CMD_LINE_PARAM_PV_SCF_URL = "pv_scf_url";

    /**
     * Report url for prevalidation.
     */
    public static final String CMD_LINE_PARAM_PV_REPORT_URL = "pv_report_url";

    /**
     * Log file.
     */
    public static final String CMD_LINE_PARAM_LOG = "log";

    /**
     * Configuration file.
     */
    public static final String CMD_LINE_PARAM_CONF_FILE = "conffile";

    /**
     * The name of the user.
     */
    public static final String CMD_LINE_PARAM_USER = "user";

    /**
     * Properties file.
     */
    public static final String CMD_LINE_PARAM_PROPERTIES_FILE = "props";

    /**
     * Operation.
     */
    public static final String CMD_LINE_PARAM_OPERATION = "operation";

    /**
     * Operation parameter value prevalidation.
     */
    public static final String CMD_LINE_PARAM_OPERATION_PREVALIDATION = "prevalidation";
}
