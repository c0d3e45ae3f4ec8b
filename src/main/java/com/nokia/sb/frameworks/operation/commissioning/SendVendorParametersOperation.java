package com.nokia.sb.frameworks.operation.commissioning;

import com.nokia.sb.frameworks.SiteNode;

import java.io.File;

/**
 * Sends an R&amp;D (vendor) parameter file to a site, the way a commissioning file is sent but
 * under its own dated name and unchanged.
 */
public class SendVendorParametersOperation extends SendSCFOperation {
    @Override
    protected String getFileNameForSend(SiteNode node) {
        return ProductSpecificProperties.getRnDFileNameForSend();
    }

    @Override
    protected void prepare(File file) {
    }

    @Override
    protected String getText(String state) {
        return myRB.getString("SendRnDParameters." + state);
    }

    @Override
    public String getOperationText() {
        return "send R&D parameters";
    }
}
