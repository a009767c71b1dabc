/*
 * Drives the program through its Swing windows against the local modem server that StandIn starts,
 * which accepts admin/admin. Each test starts SureConnect, logs in through RooterLogin and waits,
 * through the Gui helpers, for windows and text to appear. Router state is changed through a
 * separate CRouter session before a refresh reads it. The last two tests check that Exit and
 * closing a window end the SureConnect thread, which join and isAlive confirm.
 */
package dorvonex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.JCheckBox;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import dorvonex.Library.CFileIni;
import dorvonex.Library.CRouter;
import dorvonex.Library.CypherLocal;
import dorvonex.Library.MyBundle;
import dorvonex.Library.SureConnectFrame;

/**
 * The start and the controller against the modem stand-in: log in, Status, the menu, Exit and
 * closing a window.
 */
class SureConnectTest extends StandIn
{
    @Test
    void wrongPasswordShowsErrorAndRetryOpensStatus() throws Exception
    {
        new SureConnect().start();
        RooterLogin login = Gui.window(RooterLogin.class);
        Gui.enter(login, "wrong");
        // A refused login keeps the login window open and shows the error text.
        Gui.until(() -> Gui.text(login).contains(MyBundle.getString("RouterLoginErrorMsg")));

        // Enter in the password field logs in like the button, which stays off while it is pending
        JPasswordField password = (JPasswordField)Gui.find(login, JPasswordField.class);
        // A one-element array lets the lambda on the event thread hand the button state back.
        boolean[] bEnabled = new boolean[1];
        // The key press and the button read run in one event-thread task, so the button is read
        // right after Enter, while the login is still pending.
        SwingUtilities.invokeAndWait(() -> {
            login.Set_Password("admin");
            password.dispatchEvent(new KeyEvent(password, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
            bEnabled[0] = Gui.button(login, MyBundle.getString("LoginButtonMsg")).isEnabled();
        });
        assertFalse(bEnabled[0]);
        // Status shows the server's product name and 1.0.0 version. It shows Disconnected because
        // no WAN settings have been sent, and the radio as on.
        String szShown = Gui.text(Gui.window(Status.class));
        assertTrue(szShown.contains("ADSL Router"));
        assertTrue(szShown.contains("1.0.0"));
        assertTrue(szShown.contains(MyBundle.getString("StateDisconnectedMsg")));
        assertTrue(szShown.contains(MyBundle.getString("WirelessEnabled")));
    }

    @Test
    void savedLoginIsCodedAndPrefilledOnlyWhenTicked() throws Exception
    {
        new SureConnect().start();
        RooterLogin login = Gui.window(RooterLogin.class);
        Gui.enter(login, "admin");
        Gui.window(Status.class);
        // The saved password is stored coded, not as admin, and CypherLocal decodes it back.
        String szSaved = new CFileIni("sureconnect.ini").readString("LOGIN", "password");
        assertFalse(szSaved.contains("admin"));
        assertEquals("admin", new CypherLocal().unCypher(szSaved));
        Gui.disposeAll();

        new SureConnect().start();
        RooterLogin next = Gui.window(RooterLogin.class);
        JPasswordField password = (JPasswordField)Gui.find(next, JPasswordField.class);
        assertEquals("admin", new String(password.getPassword()));
        // With the save box unticked, logging in clears the saved password to an empty string.
        SwingUtilities.invokeAndWait(() -> ((JCheckBox)Gui.find(next, JCheckBox.class)).setSelected(false));
        Gui.click(next, MyBundle.getString("LoginButtonMsg"));
        Gui.window(Status.class);
        assertEquals("", new CFileIni("sureconnect.ini").readString("LOGIN", "password"));
    }

    @Test
    void refreshMenuAndExit() throws Exception
    {
        SureConnect controller = Gui.login();
        CRouter router = new CRouter();
        router.login("admin", "admin");
        // This is a raw wan command followed by its 14 settings lines: VPI 8, VCI 35, ATM and
        // encapsulation 1 among them. The server reports ATM as PPPoA.
        router.send("wan 14\r\n8\r\n35\r\nATM\r\nchap\r\n1\r\nmulti\r\nme\r\npw\r\n.\r\n.\r\n.\r\n.\r\n.\r\n0");
        // Refresh reads the new status, so the frame ends up showing VPI=8 / VCI=35 and PPPoA.
        Gui.click(Gui.window(Status.class), MyBundle.getString("RefreshButton"));
        Gui.until(() -> Gui.text(controller.m_Frame).contains("VPI=8 / VCI=35"));
        assertTrue(Gui.text(controller.m_Frame).contains("PPPoA"));

        // Each menu label, taken by the same index from szKeys, switches controller.m_Frame to the
        // window class at that index. The wait checks both the class and that the window is
        // showing.
        Class<?>[] windows = { ISPSelection.class, Firewall.class, Wireless.class, Advance.class, Support.class, Status.class };
        String[] szKeys = { "ADSLConfigurationMsg", "FirewallMsg", "WirelessMsg", "AdvancedMsg", "SupportMsg", "StatusMsg" };
        for (int ix = 0; ix < windows.length; ix++) {
            Gui.click(controller.m_Frame, MyBundle.getString(szKeys[ix]));
            Class<?> type = windows[ix];
            Gui.until(() -> type.isInstance(controller.m_Frame) && controller.m_Frame.isShowing());
        }
        Gui.click(controller.m_Frame, MyBundle.getString("ExitMsg"));
        // Exit ends the controller thread; join waits up to ten seconds for it.
        controller.join(10000);
        assertFalse(controller.isAlive());
    }

    @Test
    void closingAWindowEndsTheProgramThroughTheController() throws Exception
    {
        SureConnect controller = Gui.login();
        Gui.click(controller.m_Frame, MyBundle.getString("ADSLConfigurationMsg"));
        Gui.until(() -> controller.m_Frame instanceof ISPSelection && controller.m_Frame.isShowing());
        SureConnectFrame frame = controller.m_Frame;
        // The closing event is dispatched on the event thread, as a user's close would be, and
        // ends the controller just as Exit does.
        SwingUtilities.invokeLater(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
        controller.join(10000);
        assertFalse(controller.isAlive());
    }
}
