package com.nokia.sb.ui.licence;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The licence download's element type check: a licence that names no element type is refused without a message.
 */
public class SBLicenceFileValidatorTest
{
    @Rule
    public final TemporaryFolder myTemp = new TemporaryFolder();

    @Test
    public void silentlyRefusesALicenceWithoutElementType() throws IOException
    {
        File file = new File(myTemp.getRoot(), "AB000002.XML");
        FileWriter out = new FileWriter(file);
        out.write("<licence/>");
        out.close();
        assertTrue(SBLicenceFileValidator.isNonDisplayableValidationMessage(new SBLicenceFileValidator().validateLicence(file)));
    }
}
