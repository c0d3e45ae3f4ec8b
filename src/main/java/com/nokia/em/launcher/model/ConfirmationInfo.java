/*
 * An ErrorInfo that carries a confirmation request and its type instead of error text, so it can
 * travel wherever an ErrorInfo is expected.
 */
package com.nokia.em.launcher.model;

import com.nokia.em.poseidon.services.cl.ConfirmationRequestInfo;

public class ConfirmationInfo extends ErrorInfo {

    private final ConfirmationRequestInfo myConfirmationRequestInfo;
    private final String                  myConfirmationRequestType;

    public ConfirmationInfo(ConfirmationRequestInfo aConfirmationRequestInfo, String aConfirmationRequestType) {

        // Type, header, message and functions are empty and the HTML flag is true. Input
        // components stay enabled through the default.
        super("", "", "", "", true);
        this.myConfirmationRequestInfo = aConfirmationRequestInfo;
        this.myConfirmationRequestType = aConfirmationRequestType;
    }

    public String getConfirmationRequestType() {

        return myConfirmationRequestType;
    }

    public ConfirmationRequestInfo getConfirmationRequestInfo() {

        return myConfirmationRequestInfo;
    }
}
