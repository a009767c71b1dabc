/*
 * Tests the Advanced window: firmware upgrade from a chosen file, the messages for rejected files,
 * and the router password dialog, including that the new password is saved ciphered and required
 * at the next login. Before each test, start logs in and waits until the controller's current
 * frame is the showing Advance window. The helpers build on one another: type fills a field and
 * fires its key-release handler, upgrade and apply use type before clicking, and statusShown
 * switches to Status to read the firmware version.
 */
package dorvonex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dorvonex.Library.CFileIni;
import dorvonex.Library.CypherLocal;
import dorvonex.Library.MyBundle;

/**
 * The Advanced window against the modem stand-in: firmware upgrade and router password change.
 */
class AdvanceTest extends StandIn
{
    /**
     * Started per test by Gui.login; its m_Frame is replaced as the menu switches windows, so
     * tests poll it rather than keep a reference.
     */
    SureConnect m_Controller;
    /**
     * JUnit gives each test a fresh directory, so firmware files from one test never reach
     * another.
     */
    @TempDir
    Path m_Dir;

    /**
     * Gui.click only queues the click with invokeLater, so the wait is what makes the Advance cast
     * in later methods hold.
     */
    @BeforeEach
    void start() throws Exception
    {
        m_Controller = Gui.login();
        Gui.click(m_Controller.m_Frame, MyBundle.getString("AdvancedMsg"));
        Gui.until(() -> m_Controller.m_Frame instanceof Advance && m_Controller.m_Frame.isShowing());
    }

    /** Puts text in a field as typing it does: the field's key-release handler runs. */
    static void type(JTextComponent field, String szText) throws Exception
    {
        // invokeAndWait makes both steps run on the Swing thread and finish before the caller
        // checks the field's effects, such as whether Upgrade is enabled.
        SwingUtilities.invokeAndWait(() -> {
            field.setText(szText);
            field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_END, KeyEvent.CHAR_UNDEFINED));
        });
    }

    /** Chooses a firmware file with the given first line and presses Upgrade. */
    Advance upgrade(String szName, String szHeader) throws Exception
    {
        // Holds because start waited for Advance to be the current frame.
        Advance advance = (Advance)m_Controller.m_Frame;
        Path file = m_Dir.resolve(szName);
        // A null header writes no file, which gives the case of a path that does not exist;
        // otherwise the header line is followed by CRLF and 60000 filler bytes.
        if (szHeader != null)
            Files.write(file, (szHeader + "\r\n" + "x".repeat(60000)).getBytes());
        // Typing the path runs the release handler that enables Upgrade; Gui.click then waits
        // until the button is enabled before clicking.
        type(advance.BinaryFileField, file.toString());
        Gui.click(advance, MyBundle.getString("UpgradeButtonMsg"));
        return advance;
    }

    /**
     * Returns every label and text of the Status window, where the tests look for the firmware
     * version, 1.0.0 before any upgrade.
     */
    String statusShown() throws Exception
    {
        Gui.click(m_Controller.m_Frame, MyBundle.getString("StatusMsg"));
        Gui.until(() -> m_Controller.m_Frame instanceof Status && m_Controller.m_Frame.isShowing());
        return Gui.text(m_Controller.m_Frame);
    }

    @Test
    void validImageShowsProgressAndStatusShowsItsVersion() throws Exception
    {
        // "HARP A 2.0.0" is the header these tests accept; the rejected cases below use "HARP B
        // 2.0.0" and "no header here".
        Advance advance = upgrade("new.bin", "HARP A 2.0.0");
        Gui.until(() -> Gui.text(advance).contains(MyBundle.getString("AdvanceOKMsg")));
        // A finished upgrade leaves the progress bar full.
        assertEquals(100, ((JProgressBar)Gui.find(advance, JProgressBar.class)).getValue());
        // Status showing 2.0.0 proves the upgrade reached the modem, not just the window.
        assertTrue(statusShown().contains("2.0.0"));
    }

    @Test
    void rejectedFilesShowTheirMessageAndSendNothing() throws Exception
    {
        // each message differs from the one before, so each wait sees its own case
        String[][] cases = { { "b.bin", "HARP B 2.0.0", "AdvanceSettingReflashingMsgInvalidFile" },
                             { "missing.bin", null, "AdvanceSettingReflashingMsgErrFileNotExist" },
                             { "plain.bin", "no header here", "AdvanceSettingReflashingMsgInvalidFile" } };
        // The same Advance window takes all three attempts, since a rejected file does not leave
        // it.
        Advance advance = (Advance)m_Controller.m_Frame;
        for (String[] c : cases) {
            upgrade(c[0], c[1]);
            Gui.until(() -> Gui.text(advance).contains(MyBundle.getString(c[2])));
        }
        // Clearing the field through its release handler is what disables Upgrade.
        type(advance.BinaryFileField, "");
        assertFalse(advance.UpgradeButton.isEnabled());
        // an empty path disables Upgrade, so nothing can go; the check behind the button has its own message
        SwingUtilities.invokeAndWait(advance::reflashing);
        assertTrue(Gui.text(advance).contains(MyBundle.getString("AdvanceSettingReflashingMsgErrNoFile")));
        // The version is still 1.0.0, so none of the rejected attempts changed the firmware.
        assertTrue(statusShown().contains("1.0.0"));
    }

    /**
     * Gui.click returns at once, so the modal dialog does not block; Gui.window then waits for it
     * to show.
     */
    AdvSetPassword openPasswordDialog() throws Exception
    {
        Gui.click(m_Controller.m_Frame, MyBundle.getString("PasswordButtonMsg"));
        return Gui.window(AdvSetPassword.class);
    }

    /** Fills the dialog as the user types and presses Apply with the mouse, which takes the focus. */
    static void apply(AdvSetPassword dialog, String szOld, String szNew, String szRepeat) throws Exception
    {
        type(dialog.jOldPasswordField, szOld);
        type(dialog.jNewPasswordField, szNew);
        type(dialog.jRepeatPasswordField, szRepeat);
        // doClick does not move the focus, so the test gives it to Apply and waits until Apply
        // owns it, as a mouse press would.
        SwingUtilities.invokeAndWait(() -> dialog.jApplyButton.requestFocusInWindow());
        Gui.until(() -> dialog.jApplyButton.isFocusOwner());
        Gui.click(dialog, MyBundle.getString("Adv_UP_Apply"));
    }

    @Test
    void wrongOldPasswordAndDifferentRepeatShowTheirMessage() throws Exception
    {
        AdvSetPassword dialog = openPasswordDialog();
        // The old password is checked against "admin", the one Gui.login uses; "wrong" fails
        // before the new ones are compared.
        apply(dialog, "wrong", "secret1", "secret1");
        // the message stays once the field it sends the user back to has the focus
        Gui.until(() -> dialog.jOldPasswordField.isFocusOwner());
        assertTrue(Gui.text(dialog).contains(MyBundle.getString("Adv_UP_InvalidUserPassword")));
        // With the correct old password, the mismatch of secret1 and secret2 is what gets
        // reported, and the focus goes to the repeat field.
        apply(dialog, "admin", "secret1", "secret2");
        Gui.until(() -> dialog.jRepeatPasswordField.isFocusOwner());
        assertTrue(Gui.text(dialog).contains(MyBundle.getString("Adv_UP_PasswordNotConfirmed")));
    }

    @Test
    void passwordChangeNeedsTheNewPasswordAtNextLogin() throws Exception
    {
        AdvSetPassword dialog = openPasswordDialog();
        apply(dialog, "admin", "secret1", "secret1");
        Gui.until(() -> Gui.text(dialog).contains(MyBundle.getString("Adv_UP_ExitBox")));
        // The saved value must be the CypherLocal form of secret1, read from the LOGIN section of
        // sureconnect.ini.
        String szSaved = new CFileIni("sureconnect.ini").readString("LOGIN", "password");
        assertEquals("secret1", new CypherLocal().unCypher(szSaved));
        // closing the dialog only hides it: the program goes on until Exit
        SwingUtilities.invokeLater(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
        Gui.until(() -> !dialog.isShowing());
        assertTrue(statusShown().contains("1.0.0"));
        // Exit ends the controller thread; join waits up to 10 seconds for it.
        Gui.click(m_Controller.m_Frame, MyBundle.getString("ExitMsg"));
        m_Controller.join(10000);
        assertFalse(m_Controller.isAlive());
        // Disposing the old windows lets Gui.window find the new login window and not a leftover
        // one.
        Gui.disposeAll();

        new SureConnect().start();
        RooterLogin login = Gui.window(RooterLogin.class);
        Gui.enter(login, "admin");
        // "admin" now fails, and only secret1 gets the user to Status.
        Gui.until(() -> Gui.text(login).contains(MyBundle.getString("RouterLoginErrorMsg")));
        Gui.enter(login, "secret1");
        Gui.window(Status.class);
    }
}
