/*
 * Checks what the Wireless window shows and refreshes, the browser links of Wireless and Support,
 * and the language that [CUSTOM] selects. Each opened URL is observed as a line in xdg-open.log,
 * and after each click the whole log is compared, so every URL must appear once and in click
 * order. The language test captures what the MyBundle and CDateTime main methods print, then
 * restores System.out and the default locale.
 */
package dorvonex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.Desktop;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import dorvonex.Library.CDateTime;
import dorvonex.Library.CRouter;
import dorvonex.Library.HyperLink;
import dorvonex.Library.MyBundle;

/**
 * Wireless against the modem stand-in, the browser links of Wireless and Support (through the
 * stand-in xdg-open that pom.xml puts on the PATH), and the language of sureconnect.ini.
 */
class WirelessTest extends StandIn
{
    @Test
    void showsModemStateAndRefreshReadsItAgain() throws Exception
    {
        SureConnect controller = Gui.login();
        Gui.click(controller.m_Frame, MyBundle.getString("WirelessMsg"));
        Wireless wireless = Gui.window(Wireless.class);
        // The server starts with radio 1, ssid Home, hidden 0 and wep 0, which give these four
        // labels.
        assertEquals(MyBundle.getString("WirelessEnabled"), wireless.jWirelessEnabled.getText());
        assertEquals("Home", wireless.jSSID.getText());
        assertEquals(MyBundle.getString("WirelessAPShowed"), wireless.jAPHidden.getText());
        assertEquals(MyBundle.getString("WirelessWEPDisable"), wireless.jWEPEnabled.getText());

        CRouter router = new CRouter();
        router.login("admin", "admin");
        // Each setting is sent as one wireless command in a separate session, so the open window
        // only learns of it on refresh.
        for (String szSetting : new String[] { "radio 0", "ssid Office Net", "hidden 1", "wep 1" })
            router.send("wireless " + szSetting);
        router.logout();
        Gui.click(wireless, MyBundle.getString("RefreshButton"));
        // Refresh replaces the window. The wait ends once controller.m_Frame is a different frame
        // that is showing, and the old frame is then no longer displayable.
        Gui.until(() -> controller.m_Frame != wireless && controller.m_Frame.isShowing());
        Wireless fresh = (Wireless)controller.m_Frame;
        assertFalse(wireless.isDisplayable());
        // With radio 0 the status text loses its tssi line, which the window shows as disabled.
        // The SSID keeps its inner space.
        assertEquals(MyBundle.getString("WirelessDisabled"), fresh.jWirelessEnabled.getText());
        assertEquals("Office Net", fresh.jSSID.getText());
        assertEquals(MyBundle.getString("WirelessAPHidden"), fresh.jAPHidden.getText());
        assertEquals(MyBundle.getString("WirelessWEPEnabled"), fresh.jWEPEnabled.getText());
    }

    @Test
    void configureAndSupportLinksOpenTheBrowser() throws Exception
    {
        // Skipped where java.awt.Desktop can browse, since the program would then use that instead
        // of xdg-open and no log would be written.
        assumeFalse(Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE),
                    "the desktop would open a real browser");
        // The log is removed first so the full-content comparison starts from empty.
        Files.deleteIfExists(Path.of("xdg-open.log"));
        SureConnect controller = Gui.login();
        Gui.click(controller.m_Frame, MyBundle.getString("WirelessMsg"));
        Gui.click(Gui.window(Wireless.class), MyBundle.getString("ConfigureWirelessMsg"));
        // The wireless configuration page is the router address from sureconnect.ini plus
        // index-wireless.html, one line per opened URL.
        StringBuilder sbExpected = new StringBuilder("http://127.0.0.1/index-wireless.html\n");
        Gui.until(() -> log().equals(sbExpected.toString()));

        Gui.click(controller.m_Frame, MyBundle.getString("SupportMsg"));
        Support support = Gui.window(Support.class);
        for (int ix = 1; ix <= 6; ix++) {
            // Entries url1title to url6title with empty text are skipped, and their URLs are not
            // expected in the log.
            if (MyBundle.getString("url" + ix + "title").length() == 0)
                continue;
            HyperLink link = link(support, MyBundle.getString("url" + ix + "title"));
            // A synthetic single click at (5,5), dispatched on the event thread. The expected log
            // then grows by that entry's url value.
            SwingUtilities.invokeAndWait(() -> link.dispatchEvent(
                new MouseEvent(link, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false)));
            sbExpected.append(MyBundle.getString("url" + ix + "value")).append('\n');
            Gui.until(() -> log().equals(sbExpected.toString()));
        }
    }

    @Test
    void iniLanguagePicksWeekdaysAndBundleFallsBack() throws Exception
    {
        // Replaces the file StandIn wrote with one that asks for German (de, DE) through [CUSTOM].
        Files.writeString(Path.of("sureconnect.ini"), "[CUSTOM]\nlanguage=de\ncountry=DE\n");
        // The default locale and System.out are saved and restored in finally, so later tests see
        // neither change.
        Locale saved = Locale.getDefault();
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        try {
            System.setOut(new PrintStream(printed, true));
            MyBundle.main(new String[0]);
            CDateTime.main(new String[0]);
        }
        finally {
            System.setOut(out);
            Locale.setDefault(saved);
        }
        assertTrue(printed.toString().contains("is_IS\t\t-- x\t / <none>"));
        assertTrue(printed.toString().contains("weekday[2] = Mo."));
        // WirelessMsg still reads "Wireless" with German selected, as the bundle falls back for
        // that key.
        assertEquals("Wireless", MyBundle.getString("WirelessMsg"));
    }

    /**
     * An absent log reads as empty, so the waits keep polling until xdg-open has written to it.
     */
    static String log()
    {
        try {
            return Files.readString(Path.of("xdg-open.log"));
        }
        catch (IOException e) {
            return "";
        }
    }

    /**
     * Searches nested containers depth first for the HyperLink whose text equals szTitle, and
     * returns null when none matches. A match inside a child is searched a second time in order to
     * return it.
     */
    static HyperLink link(Container container, String szTitle)
    {
        for (Component component : container.getComponents()) {
            if (component instanceof HyperLink && szTitle.equals(((HyperLink)component).getText()))
                return (HyperLink)component;
            if (component instanceof Container && link((Container)component, szTitle) != null)
                return link((Container)component, szTitle);
        }
        return null;
    }
}
