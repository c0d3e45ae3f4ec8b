package com.nokia.em.launcher.model;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The release a plan is prevalidated for: the newest of the plan's BTS releases that the known versions list.
 */
public class PVSWVersionsTest
{
    @Rule
    public TemporaryFolder myTemp = new TemporaryFolder();

    /** Releases are ordered by their numbers, not as text: SW10.0 is newer than SW9.0. */
    @Test
    public void newestPlanVersionIsOrderedByNumber() throws Exception
    {
        File plan = write("plan.xml", "<raml><cmData type=\"plan\">"
            + "<managedObject class=\"BTSSC\" distName=\"BTSSC-1\" version=\"SW9.0\"/>"
            + "<managedObject class=\"BTSSC\" distName=\"BTSSC-2\" version=\"SW10.0\"/></cmData></raml>");
        File known = write("versions.xml", "<SWVersions><Product type=\"BTS\"><SWVersion>SW9.0</SWVersion>"
            + "<SWVersion>SW10.0</SWVersion><SWVersion>SW11.0</SWVersion></Product></SWVersions>");
        PVSWVersions versions = PVSWVersions.getInstance();
        versions.parsePlanFileSWVersions(plan.toURI().toURL());
        versions.parseKnownSWVersions(known.toURI().toURL(), "SW9.0");

        assertEquals("SW10.0", versions.getNewestPlanFileSWVersion("BTSSC"));
        assertEquals("[SW10.0, SW11.0]", versions.getKnownSWVersions().tailSet("SW10.0").toString());
    }

    private File write(String name, String text) throws Exception
    {
        File file = myTemp.newFile(name);
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        return file;
    }
}
