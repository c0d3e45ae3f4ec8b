package com.nokia.sb.util;

import static com.nokia.sb.SBTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.ui.properties.PropertiesView;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Address list: the address list given by -addressList, read at start: IPv4, IPv6, ip:port and name;ip lines, bad lines
 * and duplicates skipped; a list that cannot be loaded gives the dialog that offers Properties.
 */
public class AddressListParserTest
{
    @ClassRule
    public static final TemporaryFolder TMP = new TemporaryFolder();

    @Test
    public void linesAreReadAndAMissingListOffersProperties() throws Exception
    {
        start(TMP.getRoot(), LTE, "127.0.0.2", "site3;127.0.0.3", "fe80::1", "[2001:db8::5]:8080", "[fe80::1%2]",
            "not-an-address", "300.1.1.1", "", "name;also-not");
        List<String> sites = new ArrayList<String>();
        for (SiteNode node : network().getSiteNodes())
        {
            sites.add(node.getIPAddress() + "|" + node.getPort());
        }
        assertEquals(Arrays.asList("127.0.0.2|6000", "127.0.0.3|null", "fe80::1|null", "2001:db8::5|8080"), sites);

        assertTrue(new File(TMP.getRoot(), "addresses.txt").delete());
        AddressListParser parser = (AddressListParser) PoseidonRuntime.getRuntime().getService(AddressListParser.class);
        Thread properties = answer(PropertiesView.class, dialog -> "Properties.CancelButton");
        Thread offer = pressButton("Properties...");
        parser.loadAddressListFromProperties();
        await(offer);
        await(properties);
        assertFalse(parser.isLoadingOk());
        assertEquals(4, network().getSiteNodes().size());

        // a stored plain path that is gone falls back to addresses.txt in the working folder
        File workDir = TMP.newFolder("work");
        FileWriter list = new FileWriter(new File(workDir, "addresses.txt"));
        list.write("127.0.0.3\n");
        list.close();
        System.setProperty("user.dir", workDir.getPath());
        assertTrue(parser.loadAddressList(true, new File(TMP.getRoot(), "gone.txt").getPath()));
        assertEquals("127.0.0.3", network().getSiteNodes().get(0).getIPAddress());
    }
}
