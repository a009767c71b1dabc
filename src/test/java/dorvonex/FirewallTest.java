/*
 * Tests the Firewall window while a separate CRouter session seeds the modem's state and reads
 * back its "firewall" answer. The Setup page is applied in English and German, the URL filter list
 * is edited and applied, Specific Application entries are checked in firewall.ini, and a bridged
 * WAN triggers a notice in place of the window. Tests reach the window through open, which also
 * switches pages. popup and edit drive the URL and application dialogs. all, urls and apps turn
 * the window's components and firewall.ini into values the assertions compare.
 */
package dorvonex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import dorvonex.Library.CRouter;
import dorvonex.Library.MyBundle;

/**
 * The Firewall window against the modem stand-in: the Setup and URL filter pages applied to the
 * modem, the Specific Application list kept in firewall.ini, and the bridged-WAN notice.
 */
class FirewallTest extends StandIn
{
    /**
     * A session of its own, logged in before and out after each test, so commands to the modem do
     * not depend on the window's login.
     */
    CRouter m_Router;

    @BeforeEach
    void start() throws Exception
    {
        m_Router = new CRouter();
        m_Router.login("admin", "admin");
    }

    @AfterEach
    void stop() throws Exception
    {
        m_Router.logout();
    }

    /** In German too the day goes to the modem in English and reads back. */
    @ParameterizedTest
    @ValueSource(strings = { "en", "de" })
    void setupIsAppliedAndShownOnReopen(String szLanguage) throws Exception
    {
        // The default locale is saved and put back in finally, so a failing run does not leave
        // German for the tests that follow.
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale(szLanguage));
        try {
            applyAndReopenSetup();
        }
        finally {
            Locale.setDefault(locale);
        }
    }

    void applyAndReopenSetup() throws Exception
    {
        // Chat is seeded on so that clicking Allow CHAT turns it off. Each of the three clicks
        // toggles its box: firewall goes on, chat goes from 1 to 0 and TAD goes on, giving fw=1,
        // chat=0, tad=1 below.
        m_Router.send("firewall chat 1");
        SureConnect controller = Gui.login();
        Firewall firewall = open(controller, null);
        for (String szBox : new String[] { "FW_SU_EnableFirewall", "FW_SU_AllowCHAT", "FW_SU_EnableTAD" })
            Gui.click(firewall.jSetupPanel, MyBundle.getString(szBox));
        // Indices of the six combo boxes in the order all() finds them: from day, hour and minute,
        // then to day, hour and minute. With Sunday first, day 2 is Tuesday and day 4 is Thursday,
        // which gives "tue 9:30" and "thu 17:45".
        int[] nTime = { 2, 9, 30, 4, 17, 45 };
        SwingUtilities.invokeAndWait(() -> {
            for (int ix = 0; ix < nTime.length; ix++)
                all(firewall.jSetupPanel, JComboBox.class).get(ix).setSelectedIndex(nTime[ix]);
        });
        Gui.click(firewall, MyBundle.getString("ApplyConfMsg"));
        // startsWith because the URL lines follow the "to" line in the answer; the polling allows
        // for Apply running after the queued click.
        Gui.until(() -> m_Router.send("firewall")
            .startsWith("fw=1\r\nchat=0\r\np2p=0\r\ntad=1\r\nurl=0\r\nfrom=tue 9:30\r\nto=thu 17:45\r\n"));

        // Leaving for Status and opening Firewall again makes the checks read the window as it
        // shows the modem's saved settings.
        Gui.click(firewall, MyBundle.getString("StatusMsg"));
        Gui.window(Status.class);
        Firewall reopened = open(controller, null);
        assertTrue(reopened.jSetupPanel.jEnableFirewall.isSelected());
        assertFalse(reopened.jSetupPanel.jAllowCHAT.isSelected());
        // TAD is found by its label text.
        assertTrue(Gui.button(reopened.jSetupPanel, MyBundle.getString("FW_SU_EnableTAD")).isSelected());
        for (int ix = 0; ix < nTime.length; ix++)
            assertEquals(nTime[ix], all(reopened.jSetupPanel, JComboBox.class).get(ix).getSelectedIndex());
    }

    @Test
    void urlFilterSendsExactlyTheVisibleList() throws Exception
    {
        // Seeds the firewall on and a list of two URLs: old.example and keep.example.
        m_Router.send("firewall fw 1");
        m_Router.send("firewall urls 2\r\nold.example\r\nkeep.example");
        Firewall firewall = open(Gui.login(), "FW_M_URLFilter");
        CFWURLFilterPanel panel = firewall.jURLFilterPanel;
        JList<?> list = (JList<?>)Gui.find(panel, JList.class);
        Gui.click(panel, MyBundle.getString("FW_UF_EnableURLFilter"));
        // The list becomes old, keep and new; the empty add puts in nothing, which is why two
        // entries remain after one edit and one removal. The edit of entry 0 gives changed, keep,
        // new, and removing keep leaves changed and new.
        popup(panel, "FW_UF_Add", "");
        popup(panel, "FW_UF_Add", "new.example");
        SwingUtilities.invokeAndWait(() -> list.setSelectedIndex(0));
        popup(panel, "FW_UF_Edit", "changed.example");
        SwingUtilities.invokeAndWait(() -> list.setSelectedValue("keep.example", false));
        Gui.click(panel, MyBundle.getString("FW_UF_Remove"));
        Gui.until(() -> list.getModel().getSize() == 2);
        // an edit to the text of a removed entry brings that entry back in place of the edited one
        SwingUtilities.invokeAndWait(() -> list.setSelectedValue("new.example", false));
        popup(panel, "FW_UF_Edit", "keep.example");
        // Written in the modem's own url0=, url1= form so it can be compared with the "firewall"
        // answer.
        String szShown = urls(list);
        assertEquals("url0=changed.example\r\nurl1=keep.example\r\n", szShown);

        Gui.click(firewall, MyBundle.getString("ApplyConfMsg"));
        // Applying with the URL filter on shows this notice, whose text ends with 127.0.0.1.
        NotifyFirewallProxy notice = Gui.window(NotifyFirewallProxy.class);
        assertTrue(Gui.text(notice).contains(MyBundle.getString("FW_POPUP_NEED_PROXY_ENABLED") + " 127.0.0.1"));
        Gui.click(notice, MyBundle.getString("FW_POPUP_NEED_PROXY_ok"));
        // The panel's Add button is enabled again only after the notice is closed, so this wait
        // orders the read below after the apply.
        Gui.until(() -> panel.jAddButton.isEnabled());
        String szFirewall = m_Router.send("firewall");
        assertEquals("1", CRouter.value(szFirewall, "url"));
        // The modem's list must be exactly the visible one, directly after the unchanged "to"
        // line.
        assertTrue(szFirewall.endsWith("to=fri 18:0\r\n" + szShown));
        assertEquals(szShown, urls(list));
    }

    @Test
    void specificApplicationsAreKeptInFirewallIni() throws Exception
    {
        m_Router.send("firewall fw 1");
        // Seeds the firewall on, because open waits for the Setup box to be enabled.
        Firewall firewall = open(Gui.login(), "FW_M_SpecApp");
        CFWSpecAppPanel panel = (CFWSpecAppPanel)Gui.find(firewall, CFWSpecAppPanel.class);
        // The range 90-80 is saved low to high as 80-90; the list keeps 22 after it.
        edit(panel, "FW_SA_Add", "Game Server", "90-80,22", "Game Server=80-90,22 # Enabled");
        SwingUtilities.invokeAndWait(() -> panel.jAppTable.changeSelection(0, 0, false, false));
        // A disabled entry is saved with the localized Disabled text, while an enabled one uses
        // the literal Enabled.
        Gui.click(panel, MyBundle.getString("FW_SA_Disable"));
        Gui.until(() -> apps().equals("Game Server=80-90,22 # " + MyBundle.getString("FW_SA_Disabled")));
        Gui.click(panel, MyBundle.getString("FW_SA_Enable"));
        Gui.until(() -> apps().equals("Game Server=80-90,22 # Enabled"));
        // a trailing separator adds no port
        edit(panel, "FW_SA_Edit", null, "7000,", "Game Server=7000 # Enabled");

        // A name containing '=' is refused, since '=' separates name and ports in the saved line.
        // A null szSaved makes edit return without waiting, with the dialog still open.
        SpecificApp refused = edit(panel, "FW_SA_Add", "a=b", "1", null);
        Gui.until(() -> Gui.text(refused).contains(MyBundle.getString("FW_SA_InvalidAppName")));
        Gui.click(refused, MyBundle.getString("FW_SA_Cancel"));
        Gui.until(() -> !refused.isShowing());
        // Name and ports left as the dialog preselects them save FTP with 20-21.
        edit(panel, "FW_SA_Add", null, null, "Game Server=7000 # Enabled\nFTP=20-21 # Enabled");
        // an edited row keeps its own ports, not the known application's
        SwingUtilities.invokeAndWait(() -> panel.jAppTable.changeSelection(1, 0, false, false));
        edit(panel, "FW_SA_Edit", null, "2121", "Game Server=7000 # Enabled\nFTP=2121 # Enabled");
        // Opening Edit on the row again and confirming without changes keeps 2121.
        edit(panel, "FW_SA_Edit", null, null, "Game Server=7000 # Enabled\nFTP=2121 # Enabled");

        SwingUtilities.invokeAndWait(() -> panel.jAppTable.changeSelection(0, 0, false, false));
        Gui.click(panel, MyBundle.getString("FW_SA_Remove"));
        // Removing row 0 leaves only FTP; Remove All then leaves an empty section, which apps
        // reads as "".
        Gui.until(() -> apps().equals("FTP=2121 # Enabled"));
        Gui.click(panel, MyBundle.getString("FW_SA_RemoveAll"));
        Gui.until(() -> apps().isEmpty());

        // without known applications the dialog still opens whole
        Files.writeString(Path.of("firewall.ini"), "");
        // Emptying firewall.ini removes the known applications the dialog could offer.
        edit(panel, "FW_SA_Add", "Game", "1", "Game=1 # Enabled");
    }

    @Test
    void bridgedWanShowsForbiddenNotice() throws Exception
    {
        // These WAN settings make the modem report a bridged WAN, as the message checked below
        // shows.
        m_Router.send("wan 14\r\n8\r\n35\r\nLAN\r\nchap\r\n0\r\nmulti\r\nme\r\npw\r\n.\r\n.\r\n.\r\n.\r\n.\r\n0");
        SureConnect controller = Gui.login();
        Gui.click(controller.m_Frame, MyBundle.getString("FirewallMsg"));
        NotifyFirewallForbidden notice = Gui.window(NotifyFirewallForbidden.class);
        assertTrue(Gui.text(notice).contains(MyBundle.getString("FW_POPUP_STATUS_REQUESTED_message_Bridged")));
        // The menu click leaves the frame on Status; Firewall never opens.
        assertTrue(controller.m_Frame instanceof Status);
        Gui.click(notice, MyBundle.getString("FW_POPUP_STATUS_REQUESTED_Ok"));
    }

    /** Opens Firewall from the menu, then clicks the submenu entry szTab (null: stay on Setup). */
    static Firewall open(SureConnect controller, String szTab) throws Exception
    {
        // Used from Status or from Firewall itself, since the menu is clicked through the current
        // frame.
        Gui.click(controller.m_Frame, MyBundle.getString("FirewallMsg"));
        Gui.until(() -> controller.m_Frame instanceof Firewall && controller.m_Frame.isShowing());
        Firewall firewall = (Firewall)controller.m_Frame;
        // The Setup panel keeps the firewall box disabled until settings are loaded into it, so
        // this waits for the modem's settings to arrive.
        Gui.until(() -> firewall.jSetupPanel.jEnableFirewall.isEnabled());
        // The submenu entries are labels, so a clicked mouse event is dispatched to the one whose
        // text matches.
        for (JLabel label : all(firewall, JLabel.class))
            if (szTab != null && MyBundle.getString(szTab).equals(label.getText()))
                SwingUtilities.invokeAndWait(() -> label.dispatchEvent(
                    new MouseEvent(label, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false)));
        // Setup is hidden exactly when another page was chosen; with szTab null this waits until
        // Setup shows.
        Gui.until(() -> !firewall.jSetupPanel.isVisible() == (szTab != null));
        return firewall;
    }

    /**
     * Presses Add or Edit, sets the URL in the popup and confirms, then waits for the popup to
     * close. The tests check the list afterwards.
     */
    static void popup(CFWURLFilterPanel panel, String szButton, String szURL) throws Exception
    {
        Gui.click(panel, MyBundle.getString(szButton));
        FilterUrlPopup popup = Gui.window(FilterUrlPopup.class);
        SwingUtilities.invokeAndWait(() -> ((JTextField)Gui.find(popup, JTextField.class)).setText(szURL));
        Gui.click(popup, MyBundle.getString("FW_UF_URLEditBoxOKButton"));
        Gui.until(() -> !popup.isShowing());
    }

    /** Add or Edit, enters name and ports (null: keep), OK; then waits for firewall.ini to hold szSaved. */
    static SpecificApp edit(CFWSpecAppPanel panel, String szButton, String szName, String szPorts, String szSaved) throws Exception
    {
        Gui.click(panel, MyBundle.getString(szButton));
        SpecificApp app = Gui.window(SpecificApp.class);
        SwingUtilities.invokeAndWait(() -> {
            if (szName != null)
                ((JComboBox<?>)Gui.find(app, JComboBox.class)).setSelectedItem(szName);
            if (szPorts != null)
                all(app, JTextField.class).get(1).setText(szPorts);
        });
        Gui.click(app, MyBundle.getString("FW_SA_OK"));
        if (szSaved != null)
            Gui.until(() -> !app.isShowing() && apps().equals(szSaved));
        return app;
    }

    /**
     * Depth first in getComponents order, including nested containers; the tests' combo indices
     * depend on this order.
     */
    static <T> List<T> all(Container container, Class<T> type)
    {
        List<T> found = new ArrayList<>();
        for (Component component : container.getComponents()) {
            if (type.isInstance(component))
                found.add(type.cast(component));
            if (component instanceof Container)
                found.addAll(all((Container)component, type));
        }
        return found;
    }

    /** The list as the modem's "firewall" answer gives it. */
    static String urls(JList<?> list)
    {
        StringBuilder sb = new StringBuilder();
        for (int ix = 0; ix < list.getModel().getSize(); ix++)
            sb.append("url" + ix + "=" + list.getModel().getElementAt(ix) + "\r\n");
        return sb.toString();
    }

    /** The lines of firewall.ini's Specific Application section, "" without one. */
    static String apps()
    {
        try {
            // Carriage returns are dropped so the file matches whether lines end in CRLF or LF.
            String szFile = Files.readString(Path.of("firewall.ini")).replace("\r", "");
            int nIx = szFile.indexOf("[SPECIFICAPPLIST]\n");
            // trim also drops the newline after the last entry, so single entries compare without
            // it.
            return nIx < 0 ? "" : szFile.substring(nIx + "[SPECIFICAPPLIST]\n".length()).trim();
        }
        catch (IOException e) {
            // A firewall.ini not yet written reads as an empty list.
            return "";
        }
    }
}
