/*
 * Value object describing a message for the user. It holds a type string (the factory passes error
 * or question), a header, body text, a troubleshoot function code, an HTML flag and whether input
 * components stay enabled. Only the body text can change after construction.
 */
package com.nokia.em.launcher.model;

public class ErrorInfo {

    private String  myErrorType;

    private String  myErrorHeader;

    private String  myErrorMessage;

    private String  myFunctions;

    private boolean myHTMLFormatted;

    /**
     * Stays true unless the six-argument constructor sets it.
     */
    private boolean myEnableInputComponents = true;

    /**
     * These constants are values for the functions field, which getTroubleshootFunctions returns.
     */
    public final static String UPLOAD_OR_CANCEL     = "UPLOADCANCEL";
    public final static String TROUBLESHOOT         = "TROUBLESHOOT";
    public final static String ONLY_SW_DOWNLOAD     = "ONLYCWDOWNLOAD";
    public final static String START_NEWEST_OR_CANCEL     = "STARTNEWESTANDCANCEL";

    public ErrorInfo(String type, String header, String message, String functions, boolean htmlFormatted) {

        this.myErrorType = type;
        this.myErrorHeader = header;
        this.myErrorMessage = message;
        this.myFunctions = functions;
        this.myHTMLFormatted = htmlFormatted;

    }

    public ErrorInfo(String type, String header, String message, String functions, boolean htmlFormatted, boolean enableInputComponents) {

        // Delegates first so that all shared fields are set before the extra flag.
        this(type, header, message, functions, htmlFormatted);
        this.myEnableInputComponents = enableInputComponents;
    }

    public String getErrorType() {

        return myErrorType;
    }

    public String getTroubleshootFunctions() {

        return myFunctions;
    }

    public String getErrorMessage() {

        return myErrorMessage;
    }

    public void setErrorMessage(String aErrorMessage) {

        this.myErrorMessage = aErrorMessage;
    }

    public String getErrorHeader() {

        return myErrorHeader;
    }

    public boolean isHTMLFormatted() {

        return myHTMLFormatted;
    }

    public boolean getEnableInputComponents() {

        return myEnableInputComponents;
    }
}
