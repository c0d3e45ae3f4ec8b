/*
 * Mutable holder for certificate details, all kept as strings. Setters fill the values in one at a
 * time, and the getters return them unchanged.
 */
package com.nokia.em.launcher.model;

public class CertificateInformation {

    private String  myIssuer;

    private String  myIssuedTo;

    /**
     * The validity dates are plain strings, and nothing here parses or checks them.
     */
    private String  myValidFrom;

    private String  myValidTo;

    private String  myFingerPrint;

    private String  mySerialNumber;

    /**
     * Leaves every field null until its setter is called.
     */
    public CertificateInformation() {

    }

    public void setIssuer(String issuer) {

        this.myIssuer = issuer;
    }

    public void setIssuedTo(String issuedTo) {

        this.myIssuedTo = issuedTo;
    }

    public void setValidFrom(String validFrom) {

        this.myValidFrom = validFrom;
    }

    public void setValidTo(String validTo) {

        this.myValidTo = validTo;
    }

    /**
     * Spelled with a lowercase f, unlike getFingerPrint, so callers must use this exact name.
     */
    public void setfingerPrint(String fingerPrint) {

        this.myFingerPrint = fingerPrint;
    }

    public void setSerialNumber(String serialNumber) {

        this.mySerialNumber = serialNumber;
    }

    /**
     * @return the myIssuer
     */
    public String getIssuer() {

        return myIssuer;
    }

    /**
     * @return the myIssuedTo
     */
    public String getIssuedTo() {

        return myIssuedTo;
    }

    /**
     * @return the myValidFrom
     */
    public String getValidFrom() {

        return myValidFrom;
    }

    /**
     * @return the myValidTo
     */
    public String getValidTo() {

        return myValidTo;
    }

    /**
     * @return the myFingerPrint
     */
    public String getFingerPrint() {

        return myFingerPrint;
    }

    /**
     * @return the mySerialNumber
     */
    public String getSerialNumber() {

        return mySerialNumber;
    }
}
