/*
 * Decides whether a chosen licence file is acceptable in two stages: validateLicence first checks
 * the file name with accept, and only a name that passes leads to parsing the file with
 * PLicenceParser to read its element type. The result is null for acceptance, a localized headline
 * and text for a rejected name or a different element type, or a shared sentinel message when the
 * parsed type is null. isNonDisplayableValidationMessage lets other classes, such as the licence
 * open dialog, recognise that sentinel and stay silent.
 */
package com.nokia.sb.ui.licence;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.licence.PLicenceValidationMessage;
import com.nokia.em.poseidon.gui.licence.PLicenceValidator;
import com.nokia.em.poseidon.services.licence.PLicence;
import com.nokia.em.poseidon.services.licence.PLicenceParser;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Validates licence files by their name and element type.
 * The license file name must be eight characters followed by ".XML" and match one of the following:
 * <ul>
 * <li>two letters A-Z followed by six digits, e.g. AANNNNNN.XML</li>
 * <li>one letter A-Z, a two-digit week number from 1 to 53 and five more digits.</li>
 * </ul>
 */

public class SBLicenceFileValidator implements PLicenceValidator
{

    private final ResourceBundle myRB;
    {
        // The bundle is looked up by the runtime class, so a subclass would read its keys from its
        // own bundle rather than from this class's bundle.
        myRB = I18n.getI18n().getBundle(this.getClass());
    }
    private static final int FILENAME_LENGTH = 8;
    private static final String XML_FILE_SUFFIX = ".XML";

    /** Mark WBTS element type as valid */
    private static final String ELEMENT_TYPE = "WBTS";
    /**
     * Shared sentinel with null headline and text, returned when a licence has no element type;
     * isNonDisplayableValidationMessage recognises it by comparing with equals against this
     * object.
     */
    private static final PLicenceValidationMessage NON_DISPLAYABLE_VALIDATION_MESSAGE = new PLicenceValidationMessage(
        null, null);

    /**
     * {@inheritDoc}
     */
    @Override
    public PLicenceValidationMessage validateLicence(File licenceFile)
    {

        // Any exception from the name check or from parsing, such as IOException,
        // ParserConfigurationException or SAXException, is caught below, printed, and turned into
        // null, the same result as an accepted licence.
        try
        {
            // Check the filename
            if (!accept(licenceFile))
            {
                return new PLicenceValidationMessage(
                    myRB.getString("PLicenceView.InvalidLicenceFileName_Headline"),
                    MessageFormat.format(
                        myRB.getString("PLicenceView.InvalidLicenceFileName_Text"),
                        licenceFile.getName()));
            }

            // check whether the license element type is the expected one.
            String licenseElementType = getLicenseElementType(licenceFile);

            if (licenseElementType == null)
            {
                return NON_DISPLAYABLE_VALIDATION_MESSAGE;

            }
            else if (ELEMENT_TYPE.equals(licenseElementType))
            {
                return null;
            }
            else
            {
                // The file name and the found element type are passed as the first and second
                // format arguments.
                return new PLicenceValidationMessage(
                    myRB.getString("PLicenceView.Another_Element_HeadLine"), MessageFormat.format(
                        myRB.getString("PLicenceView.Another_Element"), licenceFile.getName(),
                        licenseElementType));
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    public String getLicenseElementType(File licenceFile) throws IOException,
        ParserConfigurationException, SAXException
    {
        PLicence license = PLicenceParser.parse(licenceFile);
        String licenseElementType = license.getElementType();
        return licenseElementType;

    }

    private boolean accept(File file)
    {
        String fileName = file.getName();

        // The suffix check is case sensitive, so a name ending in lowercase .xml is rejected here.
        if (!fileName.endsWith(XML_FILE_SUFFIX))
        {
            return false;
        }

        // lastIndexOf strips only the final suffix; for example ABC.XMLAB123456.XML keeps
        // ABC.XMLAB123456, whose length of 15 then fails the eight-character check.
        String fileNameWithoutExtension =
            fileName.substring(0, fileName.lastIndexOf(XML_FILE_SUFFIX));
        if (fileNameWithoutExtension.length() != FILENAME_LENGTH)
        {
            return false;
        }

        char firstCharInFileName = fileNameWithoutExtension.charAt(0);
        boolean firstCharIsLetterAtoZ =
            firstCharInFileName >= 'A' && firstCharInFileName <= 'Z';
        if (!firstCharIsLetterAtoZ)
        {
            return false;
        }

        char secondCharInFileName = fileNameWithoutExtension.charAt(1);
        boolean secondCharIsLetterAtoZ =
            secondCharInFileName >= 'A' && secondCharInFileName <= 'Z';

        // Two letters: the remaining six characters must all be digits, so AB123456.XML is
        // accepted and AB12345X.XML is not.
        if (secondCharIsLetterAtoZ)
        {
            // e.g. AANNNNNN.xml
            for (int index = 2; index < fileNameWithoutExtension.length(); index++)
            {
                char nextChar = fileNameWithoutExtension.charAt(index);
                if (!Character.isDigit(nextChar))
                {
                    return false;
                }
            }
            return true;
        }
        else
        {
            // A letter followed by a digit starts the week-number form; any other second character
            // falls through to the final false.
            if (Character.isDigit(secondCharInFileName))
            {
                // a single letter and then two-digit weeknumber, values ranging 1 to 53
                String secondPlusThirdCharInFileName = fileNameWithoutExtension.substring(1, 3);
                try
                {
                    // Characters one and two form the week: K0912345 gives 09, which parses to 9
                    // and is in range, while K5412345 gives 54 and is rejected; a non-digit third
                    // character makes parseInt throw, which also rejects the name.
                    int weekNumber = Integer.parseInt(secondPlusThirdCharInFileName);
                    if (weekNumber < 1 || weekNumber > 53)
                    {
                        return false;
                    }
                }
                catch (NumberFormatException numberFormatException)
                {
                    return false;
                }
                // Indices three to seven, the last five characters, must be digits.
                for (int index = 3; index < fileNameWithoutExtension.length(); index++)
                {
                    char nextChar = fileNameWithoutExtension.charAt(index);
                    if (!Character.isDigit(nextChar))
                    {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Check whether validation message is marked as unnecessary to display.
     * @param message Message to check
     * @return TRUE if the message is unreasonable to display.
     */
    public static boolean isNonDisplayableValidationMessage(PLicenceValidationMessage message)
    {
        // A null message gives false, since equals on the sentinel returns false for null.
        return NON_DISPLAYABLE_VALIDATION_MESSAGE.equals(message);
    }

}
