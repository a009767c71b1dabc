/*
 * Tests the ADSL configuration window: a listed ISP with user name and password, a Not Listed
 * routed line with static addresses, inputs that are refused, and the PPPoE and upgrade notices.
 * Each test logs in, then opens the window through open. It fills private fields found by
 * reflection in field, either keystroke by keystroke through type or as the routed setup through
 * routed. Results are read from the Status window, the saved settings file and a separate CRouter
 * session.
 */
package dorvonex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import dorvonex.Library.CFileIni;
import dorvonex.Library.CRouter;
import dorvonex.Library.CypherLocal;
import dorvonex.Library.MyBundle;

/**
 * ADSL configuration against the modem stand-in: a listed ISP, custom settings, the input
 * errors and the PPPoE notices.
 */
class ISPSelectionTest extends StandIn
{
    static ISPSelection open(SureConnect controller) throws Exception
    {
        Gui.click(controller.m_Frame, MyBundle.getString("ADSLConfigurationMsg"));
        Gui.until(() -> controller.m_Frame instanceof ISPSelection && controller.m_Frame.isShowing());
        return (ISPSelection)controller.m_Frame;
    }

    /**
     * The fields are private, so they are read by reflection; the unchecked cast fails with
     * ClassCastException where the result is assigned to the wrong type.
     */
    @SuppressWarnings("unchecked")
    static <T> T field(ISPSelection isp, String szName) throws Exception
    {
        Field field = ISPSelection.class.getDeclaredField(szName);
        field.setAccessible(true);
        return (T)field.get(isp);
    }

    /**
     * Types szText into a field key by key, as the keyboard would.
     */
    static void type(ISPSelection isp, String szName, String szText) throws Exception
    {
        // Each character is sent as pressed, typed and released, so listeners on any of the three
        // see it. Typed text adds to what the field holds, so callers clear a field first.
        JTextField textField = field(isp, szName);
        SwingUtilities.invokeAndWait(() -> {
            for (char c : szText.toCharArray()) {
                int nCode = KeyEvent.getExtendedKeyCodeForChar(c);
                textField.dispatchEvent(new KeyEvent(textField, KeyEvent.KEY_PRESSED, 0, 0, nCode, c));
                textField.dispatchEvent(new KeyEvent(textField, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
                textField.dispatchEvent(new KeyEvent(textField, KeyEvent.KEY_RELEASED, 0, 0, nCode, c));
            }
        });
    }

    /**
     * "Not Listed" of the first country, the routed protocol and the five addresses typed in.
     */
    static void routed(ISPSelection isp, String szGateway) throws Exception
    {
        JComboBox protocol = field(isp, "jProtocolComboBox");
        SwingUtilities.invokeAndWait(() -> {
            // Index 2 of the ISP list is "Not Listed" for the default country, and protocol 2 is
            // the routed one, which Status later shows as Routed.
            isp.jISPList.setSelectedIndex(2);
            protocol.setSelectedIndex(2);
        });
        String[] szFields = { "jIPAddressField", "jSubnetMaskField", "jDNSprimField", "jDNSsecField", "jGatewayField" };
        String[] szAddresses = { "10.0.0.2", "255.255.255.0", "10.0.0.1", "10.0.0.3", szGateway };
        for (int ix = 0; ix < szFields.length; ix++) {
            // The dot is escaped because split takes a regular expression.
            String[] szOctets = szAddresses[ix].split("\\.");
            for (int nOctet = 0; nOctet < 4; nOctet++)
                type(isp, szFields[ix] + (nOctet + 1), szOctets[nOctet]);
        }
    }

    @Test
    void listedIspConfiguresModemAndIsRestored() throws Exception
    {
        SureConnect controller = Gui.login();
        ISPSelection isp = open(controller);
        // Country 1's listed line is the one Status then shows with VPI=0, VCI=38 and PPPoA.
        SwingUtilities.invokeAndWait(() -> isp.jChoiceCountry.setSelectedIndex(1));
        type(isp, "jUserNameField", "alice");
        type(isp, "jPasswordField", "s3cret");
        Gui.click(isp, MyBundle.getString("ApplyConfMsg"));
        Gui.until(() -> controller.m_Frame instanceof Status && controller.m_Frame.isShowing());
        String szShown = Gui.text(controller.m_Frame);
        assertTrue(szShown.contains("VPI=0 / VCI=38"));
        assertTrue(szShown.contains("PPPoA"));
        // The password is saved only in CypherLocal form under CURRENTISP.
        String szCoded = new CFileIni(ISPSelection.settingsFile).readString("CURRENTISP", "Password");
        assertFalse(szCoded.contains("s3cret"));
        assertEquals("s3cret", new CypherLocal().unCypher(szCoded));

        // Reopening shows the saved country, ISP and user name again.
        ISPSelection again = open(controller);
        assertEquals(1, again.jChoiceCountry.getSelectedIndex());
        assertEquals("Example Line", again.jISPList.getSelectedValue());
        assertEquals("alice", ((JTextField)field(again, "jUserNameField")).getText());
    }

    @Test
    void notListedRoutedWithStaticAddresses() throws Exception
    {
        SureConnect controller = Gui.login();
        ISPSelection isp = open(controller);
        routed(isp, "10.0.0.1");
        JTextField vpi = field(isp, "jVPITextField");
        // Cleared first since typing appends; VCI keeps 35.
        SwingUtilities.invokeAndWait(() -> vpi.setText(""));
        type(isp, "jVPITextField", "5");
        Gui.click(isp, MyBundle.getString("ApplyConfMsg"));
        Gui.until(() -> controller.m_Frame instanceof Status && controller.m_Frame.isShowing());
        String szShown = Gui.text(controller.m_Frame);
        assertTrue(szShown.contains("VPI=5 / VCI=35"));
        assertTrue(szShown.contains("Routed"));
        assertTrue(szShown.contains("LLC"));

        ISPSelection again = open(controller);
        assertEquals(2, again.jISPList.getSelectedIndex());
        assertEquals(2, ((JComboBox)field(again, "jProtocolComboBox")).getSelectedIndex());
        assertEquals("5", ((JTextField)field(again, "jVPITextField")).getText());
        assertEquals("2", ((JTextField)field(again, "jIPAddressField4")).getText());
    }

    @Test
    void gatewayOutsideSubnetAndVpiAbove32SendNothing() throws Exception
    {
        SureConnect controller = Gui.login();
        ISPSelection isp = open(controller);
        routed(isp, "10.0.1.1");
        Gui.click(isp, MyBundle.getString("ApplyConfMsg"));
        Gui.until(() -> Gui.text(isp).contains(MyBundle.getString("InvalidGatewayMsg")));

        JTextField vpi = field(isp, "jVPITextField");
        SwingUtilities.invokeAndWait(() -> vpi.setText(""));
        type(isp, "jVPITextField", "33");
        // Checked without waiting: type ran its events with invokeAndWait, so the VPI error is
        // already shown.
        assertTrue(Gui.text(isp).contains(MyBundle.getString("ISP_ERROR_VPI")));
        // doClick inside invokeAndWait runs Apply at once, so the checks below see its full
        // effect.
        SwingUtilities.invokeAndWait(() -> isp.jApplyButton.doClick());

        // Neither refusal wrote the settings file or left the window, and the modem is still
        // disconnected.
        assertFalse(Files.exists(Path.of(ISPSelection.settingsFile)));
        assertSame(isp, controller.m_Frame);
        CRouter router = new CRouter();
        router.login("admin", "admin");
        assertEquals("disconnected", CRouter.value(router.send("status"), "state"));
        router.logout();
    }

    @Test
    void pppoeShowsPPPoENoticeThenUpgradeNotice() throws Exception
    {
        // Recording 1.1.0 as the latest firmware, above the modem's 1.0.0, is what makes the
        // upgrade notice follow the PPPoE one.
        new CFileIni("sureconnect.ini", true).writeString("FIRMWARE", "latest", "1.1.0", true);
        SureConnect controller = Gui.login();
        ISPSelection isp = open(controller);
        // Only a user name is typed; the window's default setup is the one shown as PPPoE.
        type(isp, "jUserNameField", "bob");
        Gui.click(isp, MyBundle.getString("ApplyConfMsg"));
        NotifyPPPoE notice = Gui.window(NotifyPPPoE.class);
        assertTrue(Gui.text(controller.m_Frame).contains("PPPoE"));
        Gui.click(notice, MyBundle.getString("NotifyPPPoEOk"));
        NotifyUpgrade upgrade = Gui.window(NotifyUpgrade.class);
        Gui.click(upgrade, MyBundle.getString("NotifyUpgradeLater"));
        // Later closes the upgrade notice, and the PPPoE notice must be gone too.
        Gui.until(() -> !upgrade.isShowing() && !notice.isShowing());
    }
}
