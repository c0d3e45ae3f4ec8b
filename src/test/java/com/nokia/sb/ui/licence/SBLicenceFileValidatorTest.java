package com.nokia.sb.ui.licence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.licence.PLicenceValidationMessage;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The licence file checks of S12: the file name rules and the element type the licence is for.
 */
public class SBLicenceFileValidatorTest
{
    private static final String WBTS = "<licence><elementType>WBTS</elementType></licence>";

    @Rule
    public final TemporaryFolder myTemp = new TemporaryFolder();

    private final SBLicenceFileValidator myValidator = new SBLicenceFileValidator();

    private final ResourceBundle myRB = I18n.getI18n().getBundle(SBLicenceFileValidator.class);

    @Test
    public void acceptsTwoLettersAndSixDigitsOrLetterWeekAndFiveDigits() throws IOException
    {
        for (String name : new String[] {"AB123456.XML", "Z0112345.XML", "A5300000.XML"})
        {
            assertNull(name, myValidator.validateLicence(write(name, WBTS)));
        }
        String wrongName = myRB.getString("PLicenceView.InvalidLicenceFileName_Headline");
        for (String name : new String[] {"ab123456.XML", "AB123456.xml", "AB12345.XML", "AB1234567.XML",
            "AB12345X.XML", "A0012345.XML", "A5412345.XML", "A1X12345.XML", "1B123456.XML", "A-123456.XML"})
        {
            assertEquals(name, wrongName, myValidator.validateLicence(write(name, WBTS)).getHeadline());
        }
    }

    @Test
    public void acceptsOnlyWBTSLicencesAndSilentlyRefusesOnesWithoutType() throws IOException
    {
        PLicenceValidationMessage other = myValidator.validateLicence(
            write("AB000001.XML", "<licence><elementType>MRBTS</elementType></licence>"));
        assertEquals(myRB.getString("PLicenceView.Another_Element_HeadLine"), other.getHeadline());
        PLicenceValidationMessage none = myValidator.validateLicence(write("AB000002.XML", "<licence/>"));
        assertTrue(SBLicenceFileValidator.isNonDisplayableValidationMessage(none));
    }

    private File write(String name, String content) throws IOException
    {
        File file = new File(myTemp.getRoot(), name);
        FileWriter out = new FileWriter(file);
        out.write(content);
        out.close();
        return file;
    }
}
