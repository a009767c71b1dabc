/*
 * Runs the program's controller on its own thread, which main starts and waits for. It registers
 * with the mailbox, restores the saved login from the INI file, shows the login window and then
 * loops over mailbox messages, each type mapped to a modem action. Modem calls run on this thread,
 * while every window is built or changed inside SwingUtilities.invokeLater; the shared m_Frame is
 * therefore volatile and is written only by show on the Swing thread. open reads the modem status
 * first and passes it on to the window it builds, and applyWan reuses it. The loop ends on menu
 * code "7", an unknown message type or an interruption, after which the modem is logged out and
 * the mailbox client closed.
 */
package dorvonex;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormatSymbols;
import java.util.Locale;

import javax.swing.SwingUtilities;

import dorvonex.Library.CDateTime;
import dorvonex.Library.CFileIni;
import dorvonex.Library.CFirmwareVersion;
import dorvonex.Library.CMail;
import dorvonex.Library.CMailBox;
import dorvonex.Library.CRouter;
import dorvonex.Library.CURLFields;
import dorvonex.Library.CypherLocal;
import dorvonex.Library.MyBundle;
import dorvonex.Library.SureConnectFrame;

/**
 * Start of the program and its controller: registers first with the mailbox, shows the login
 * window, then carries out each window's messages on the modem and drives the windows.
 */
public class SureConnect extends Thread
{
    static final String INI_FILE = "sureconnect.ini";
    static final String IMAGES_FOLDER = "images/";
    static final String ICON_FILE = "sureconnect.gif";

    CMailBox m_MailBox = new CMailBox();
    /**
     * Field initialisers run in textual order, so m_MailBox already exists here and the controller
     * is registered during construction, before any window can post to m_nId.
     */
    int m_nId = m_MailBox.addClient(this);
    CRouter m_Router = new CRouter();
    /**
     * Read on the controller thread by handle, login and open, and replaced on the Swing thread by
     * show; volatile makes the newest window visible across the two threads.
     */
    volatile SureConnectFrame m_Frame = null;
    String m_szUserName = "admin";
    String m_szPassword = "";
    boolean m_bSaveLogin = false;

    public static void main(String[] args) throws InterruptedException
    {
        // Loads the bundle in the language of sureconnect.ini [CUSTOM] before any window.
        MyBundle.getString("LoginButtonMsg");
        // join keeps main alive until the message loop ends, and System.exit then closes any Swing
        // windows still open.
        SureConnect controller = new SureConnect();
        controller.start();
        controller.join();
        System.exit(0);
    }

    public void run()
    {
        try {
            CFileIni fileIni = new CFileIni(INI_FILE);
            String szUser = fileIni.readString("LOGIN", "user");
            String szPassword = fileIni.readString("LOGIN", "password");
            // An empty saved user keeps the default "admin"; a failing unCypher skips the lines
            // after it, so m_bSaveLogin stays false.
            if (szUser.length() > 0)
                m_szUserName = szUser;
            if (szPassword.length() > 0)
                m_szPassword = new CypherLocal().unCypher(szPassword);
            // Save mode is on only when a coded password was stored, since saveLogin writes ""
            // when it is off.
            m_bSaveLogin = szPassword.length() > 0;
        }
        catch (Exception e) {
            System.out.println("SureConnect: no saved login: " + e.getMessage());
        }
        // The login window is built on the Swing thread; show stores it in m_Frame, where login
        // later finds it to report errors.
        SwingUtilities.invokeLater(() -> {
            RooterLogin login = new RooterLogin(m_MailBox, m_nId);
            login.Set_UserName(m_szUserName);
            login.Set_Password(m_szPassword);
            show(login);
        });
        try {
            while (handle(m_MailBox.getMessage(m_nId)));
        }
        catch (InterruptedException e) {
            System.out.println("Interruption error occurred:");
        }
        // Reached when the loop returns false or is interrupted, so the modem session and the
        // mailbox slot are always released.
        m_Router.logout();
        m_MailBox.close(m_nId);
    }

    /**
     * Carries out one message; false when the program is to end.
     */
    boolean handle(CMail msg)
    {
        // Limit -1 keeps trailing empty fields, so "user\r\nold\r\n\r\nnew" still yields four
        // lines and szLines[3] exists.
        String[] szLines = msg.m_szText.split("\r\n", -1);
        switch (msg.m_nType) {
        case 1:
        // Type 65 is a login with the save box ticked; 1 is the same login without saving.
        case 1 + 64:
            login(szLines[0], szLines[1], msg.m_nType == 1 + 64);
            return true;
        case 128:
            // Menu code "7" ends the program; any other code is passed to open by its first
            // character.
            if (msg.m_szText.equals("7"))
                return false;
            open(msg.m_szText.charAt(0));
            return true;
        case 16384:
            applyWan(msg.m_szText, szLines);
            return true;
        case 8:
            applyFirewall((Firewall)m_Frame, Integer.parseInt(msg.m_szText));
            return true;
        case 2048:
            upgrade((Advance)m_Frame, msg.m_szText);
            return true;
        case 512 + 1024:
            password((Advance)m_Frame, szLines[0], szLines[1], szLines[3]);
            return true;
        case 32768:
            open('6');
            return true;
        }
        // Any unlisted type also ends the message loop.
        return false;
    }

    void login(String szUser, String szPassword, boolean bSave)
    {
        String szError = null;
        try {
            if (!m_Router.login(szUser, szPassword))
                szError = "RouterLoginErrorMsg";
        }
        catch (IOException e) {
            System.out.println("SureConnect: modem unreachable: " + e.getMessage());
            szError = "RouterConnectErrorMsg";
        }
        if (szError != null) {
            RooterLogin login = (RooterLogin)m_Frame;
            // The effectively final copy is needed for the lambda; the text is a bundle key the
            // login window shows.
            String szKey = szError;
            SwingUtilities.invokeLater(() -> login.Set_Instruction_Content(szKey));
            return;
        }
        m_szUserName = szUser;
        m_szPassword = szPassword;
        m_bSaveLogin = bSave;
        // Credentials are stored and saved only after the modem accepted them, then the Status
        // window replaces the login window.
        saveLogin();
        open('2');
    }

    /**
     * With "save" ticked keeps the user and the coded password, otherwise clears the password.
     */
    void saveLogin()
    {
        try {
            // With save off, the user entry is left as it was and the password is overwritten with
            // "", so the next start restores no password. Each password character becomes four hex
            // digits, so "ab" is stored as eight.
            CFileIni fileIni = new CFileIni(INI_FILE, true);
            if (m_bSaveLogin)
                fileIni.writeString("LOGIN", "user", m_szUserName, true);
            fileIni.writeString("LOGIN", "password",
                                m_bSaveLogin ? new CypherLocal().cypher(m_szPassword) : "", true);
        }
        catch (Exception e) {
            System.out.println("SureConnect: login not saved: " + e.getMessage());
        }
    }

    /**
     * Builds, fills and shows the window of a menu code in place of the current one; returns the
     * modem status it read.
     */
    String open(char cCode)
    {
        // Every menu code first reads the status, so the static firmware flag is refreshed before
        // any window is built.
        String szStatus = m_Router.send("status");
        SureConnectFrame.m_bFirmwareSupport = CRouter.value(szStatus, "firewall").equals("1");
        // Captured now because m_Frame can change before the queued lambdas run.
        SureConnectFrame current = m_Frame;
        switch (cCode) {
        case '1':
            SwingUtilities.invokeLater(() -> {
                ISPSelection isp = new ISPSelection(m_MailBox, m_nId, Locale.getDefault().getCountry(), !m_bSaveLogin);
                isp.Set_ImagesFolderPath(IMAGES_FOLDER);
                show(isp);
            });
            break;
        case '2':
            SwingUtilities.invokeLater(() -> {
                // A Status window that is already current is refilled, not rebuilt; show then
                // keeps it, because it disposes only a different frame.
                Status status = current instanceof Status ? (Status)current : new Status(m_MailBox, m_nId);
                status.Set_ImagesFolderPath(IMAGES_FOLDER);
                status.Set_ProductName(CRouter.value(szStatus, "product"));
                status.Set_ProductVersionValue(CRouter.value(szStatus, "version"));
                status.Set_CurrentStateValue(CRouter.value(szStatus, "state").equals("connected") ?
                                             "StateConnectedMsg" : "StateDisconnectedMsg");
                status.Set_SpeedText(CRouter.value(szStatus, "up"), CRouter.value(szStatus, "down"));
                status.Set_VirtualCircuitText(CRouter.value(szStatus, "vpi"), CRouter.value(szStatus, "vci"));
                status.Set_sEncapsulationText(CRouter.value(szStatus, "encaps"));
                status.Set_ProtocolText(CRouter.value(szStatus, "protocol"));
                status.Set_CurrentWirelessValue(CRouter.value(szStatus, "wireless").equals("1") ?
                                                "WirelessEnabled" : "WirelessDisabled");
                status.EnableAll();
                show(status);
            });
            break;
        case '3':
            String szProtocol = CRouter.value(szStatus, "protocol");
            // A missing status or a protocol containing "Bridged" shows the notice in place of the
            // Firewall window, and the current window stays.
            if (szStatus == null || szProtocol.indexOf("Bridged") >= 0) {
                SwingUtilities.invokeLater(() -> new NotifyFirewallForbidden(current, ICON_FILE, szProtocol).show());
                break;
            }
            String szFirewall = m_Router.send("firewall");
            SwingUtilities.invokeLater(() -> {
                Firewall firewall = new Firewall(m_MailBox, m_nId, m_Router.getAddress());
                firewall.Set_ImagesFolderPath(IMAGES_FOLDER);
                firewall.Set_ImagesIconFile(ICON_FILE);
                firewall.Set_Language();
                firewall.bFirewall_initialized = true;
                updateFirewall(firewall, szFirewall);
                show(firewall);
            });
            break;
        case '4':
            SwingUtilities.invokeLater(() -> show(new Support(m_MailBox, m_nId)));
            break;
        case '5':
            SwingUtilities.invokeLater(() -> {
                Advance advance = new Advance(m_MailBox, m_nId);
                advance.m_FullVersion = version(szStatus);
                advance.Set_UserName(m_szUserName);
                advance.Set_Password(m_szPassword);
                advance.Set_Ip();
                show(advance);
            });
            break;
        case '6':
            String szWireless = m_Router.send("wireless");
            SwingUtilities.invokeLater(() -> {
                // A missing wireless answer is parsed as "" so the window still opens.
                Wireless.ParseWirelessStatus(szWireless == null ? "" : szWireless);
                show(new Wireless(m_MailBox, m_nId));
            });
            break;
        }
        // Returned so applyWan can read the version without another status call.
        return szStatus;
    }

    /**
     * Runs on the Swing thread: shows frame and disposes the window it replaces.
     */
    void show(SureConnectFrame frame)
    {
        // The window being replaced is disposed only when it is a different object, which keeps a
        // refilled Status window alive.
        if (m_Frame != null && m_Frame != frame)
            m_Frame.dispose();
        m_Frame = frame;
        frame.setVisible(true);
    }

    static CFirmwareVersion version(String szStatus)
    {
        CFirmwareVersion fullVersion = new CFirmwareVersion();
        fullVersion.SetVersion(CRouter.value(szStatus, "version"));
        fullVersion.SetVersionAnnex(CRouter.value(szStatus, "annex"));
        // Annex "B" is stored both as the annex text and through SetAnnexB.
        if (CRouter.value(szStatus, "annex").equals("B"))
            fullVersion.SetAnnexB();
        return fullVersion;
    }

    /**
     * Pushes the ADSL settings; Status on success (with the PPPoE notice after a PPPoE apply),
     * CancelApply on failure.
     */
    void applyWan(String szText, String[] szLines)
    {
        ISPSelection isp = (ISPSelection)m_Frame;
        // The command line holds the line count, then the text: "a\r\nb\r\nWAN" is sent as "wan
        // 3\r\na\r\nb\r\nWAN". A null answer counts as failure and CancelApply unlocks the ISP
        // window.
        if (m_Router.send("wan " + szLines.length + "\r\n" + szText) == null) {
            SwingUtilities.invokeLater(() -> isp.CancelApply());
            return;
        }
        String szStatus = open('2');
        // A third line "WAN" marks a PPPoE apply, which also gets the notice.
        if (szLines[2].equals("WAN")) {
            String szLatest = "";
            try {
                szLatest = new CFileIni(INI_FILE).readString("FIRMWARE", "latest");
            }
            catch (IOException e) {
                System.out.println("SureConnect: no latest firmware version: " + e.getMessage());
            }
            // An upgrade is offered when the modem version differs from [FIRMWARE] latest,
            // including when that entry is missing or empty.
            boolean bUpgrade = !CRouter.value(szStatus, "version").equals(szLatest);
            // m_Frame is read inside the lambda: queued lambdas run in order, so by then the
            // Status window queued by open('2') is current.
            SwingUtilities.invokeLater(() -> new NotifyPPPoE(m_Frame, bUpgrade, ICON_FILE).show());
        }
    }

    /**
     * Applies one Firewall code; on the last, "9", saves and refreshes the window from the modem.
     */
    void applyFirewall(Firewall firewall, int nCode)
    {
        switch (nCode) {
        case Firewall.FW_ENABLE:
        case Firewall.FW_DISABLE:
            // Each enable/disable pair is one command with 1 for enable and 0 for disable.
            m_Router.send("firewall fw " + (nCode == Firewall.FW_ENABLE ? 1 : 0));
            break;
        case Firewall.CHAT_ENABLE:
        case Firewall.CHAT_DISABLE:
            m_Router.send("firewall chat " + (nCode == Firewall.CHAT_ENABLE ? 1 : 0));
            break;
        case Firewall.P2P_ENABLE:
        case Firewall.P2P_DISABLE:
            m_Router.send("firewall p2p " + (nCode == Firewall.P2P_ENABLE ? 1 : 0));
            break;
        case Firewall.URL_ENABLE:
        case Firewall.URL_DISABLE:
            m_Router.send("firewall url " + (nCode == Firewall.URL_ENABLE ? 1 : 0));
            break;
        case Firewall.URL_CHANGE:
            CURLFields[] urlFields = firewall.getURLOption().m_URLFields;
            StringBuffer sb = new StringBuffer();
            int nCount = 0;
            for (int ix = 0; ix < urlFields.length; ix++) {
                // Entries flagged 3 (deleted) are left out. With three URLs x, z, y where z is
                // flagged 3, the command is "firewall urls 2\r\nx\r\ny".
                if (urlFields[ix].m_nURLChanged != 3) {
                    sb.append("\r\n").append(urlFields[ix].m_szURL);
                    nCount++;
                }
            }
            m_Router.send("firewall urls " + nCount + sb);
            break;
        case Firewall.FW_SAVE_CONFIG:
            CFWSetUpFields setUpFields = firewall.jSetupPanel.getSetUpFields(new CFWSetUpFields());
            m_Router.send("firewall tad " + (setUpFields.m_bEnableTAD ? 1 : 0));
            m_Router.send("firewall from " + modemDateTime(firewall.GetTAD_WKDateFrom()));
            m_Router.send("firewall to " + modemDateTime(firewall.GetTAD_WKDateTo()));
            // After saving, the firewall settings are read back so the window shows what the modem
            // now holds.
            String szFirewall = m_Router.send("firewall");
            SwingUtilities.invokeLater(() -> updateFirewall(firewall, szFirewall));
            break;
        }
    }

    /**
     * "tue 8:0": getDateFormatted's text with the day in English whatever the locale, as
     * CDateTime.setDateTime reads it back from the modem.
     */
    static String modemDateTime(CDateTime dt)
    {
        // getDayInt is used directly as an index into getShortWeekdays, whose entries 1 to 7 are
        // Sunday to Saturday and entry 0 is empty. Index 3 with 8 hours and 0 minutes gives "tue
        // 8:0".
        return new DateFormatSymbols(Locale.ENGLISH).getShortWeekdays()[dt.getDayInt()].toLowerCase()
            + " " + dt.getHours() + ":" + dt.getMinutes();
    }

    /**
     * Runs on the Swing thread: fills Firewall from the modem's "firewall" answer and unlocks it.
     */
    static void updateFirewall(Firewall firewall, String szFirewall)
    {
        int nCount = 0;
        // Keys are counted from url0 upward until the first empty value. With url0 and url1 set
        // and url2 empty the list holds 2; a gap ends the list.
        while (CRouter.value(szFirewall, "url" + nCount).length() > 0)
            nCount++;
        CURLFields[] urlFields = new CURLFields[nCount];
        for (int ix = 0; ix < nCount; ix++) {
            // New entries keep change flag 0, so the list starts with nothing marked as added,
            // modified or deleted.
            urlFields[ix] = new CURLFields();
            urlFields[ix].m_szURL = CRouter.value(szFirewall, "url" + ix);
        }
        firewall.UpdateURLEnableURLCheckboxField(CRouter.value(szFirewall, "url").equals("1"), urlFields);
        CFWSetUpFields setUpFields = new CFWSetUpFields();
        setUpFields.m_bEnableFirewall = CRouter.value(szFirewall, "fw").equals("1");
        setUpFields.m_bEnableCHAT = CRouter.value(szFirewall, "chat").equals("1");
        setUpFields.m_bEnablePeer_to_Peer = CRouter.value(szFirewall, "p2p").equals("1");
        setUpFields.m_bEnableTAD = CRouter.value(szFirewall, "tad").equals("1");
        setUpFields.WKDateFrom.setDateTime(CRouter.value(szFirewall, "from"));
        setUpFields.WKDateTo.setDateTime(CRouter.value(szFirewall, "to"));
        setUpFields.bFirewall_checked = true;
        setUpFields.bSave_checked = true;
        firewall.UpdateFromFirewallSettings(setUpFields);
    }

    /**
     * Sends the firmware image with "upgrade SIZE", moving the progress bar as the bytes go.
     */
    void upgrade(Advance advance, String szPath)
    {
        boolean bDone = false;
        try (InputStream in = new FileInputStream(szPath)) {
            // The size is announced before any data, so the modem knows how many bytes follow.
            m_Router.command("upgrade " + new File(szPath).length());
            byte[] buffer = new byte[4096];
            long nSent = 0;
            int nRead;
            while ((nRead = in.read(buffer)) > 0) {
                m_Router.write(buffer, 0, nRead);
                nSent += nRead;
                // A fresh final copy per chunk gives each queued progress update the byte count
                // reached at that point.
                long nProgress = nSent;
                SwingUtilities.invokeLater(() -> advance.setProgressValue(nProgress));
            }
            // Success needs all bytes written and a non-null answer afterwards; an IOException,
            // including when the file cannot be opened, leaves bDone false.
            bDone = m_Router.answer() != null;
        }
        catch (IOException e) {
            System.out.println("SureConnect: upgrade failed: " + e.getMessage());
        }
        // The status is read even after a failure, so the window shows the version the modem
        // reports now.
        CFirmwareVersion fullVersion = version(m_Router.send("status"));
        // do_EndJob receives 0 on success and 262144 on failure.
        int nResult = bDone ? 0 : 262144;
        SwingUtilities.invokeLater(() -> {
            advance.m_FullVersion = fullVersion;
            advance.do_EndJob(nResult);
        });
    }

    /**
     * Changes the router password; on success the window and the saved login follow.
     */
    void password(Advance advance, String szUser, String szOld, String szNew)
    {
        // The three values are joined by single spaces on one command line; a non-null answer
        // means the change succeeded.
        boolean bDone = m_Router.send("passwd " + szUser + " " + szOld + " " + szNew) != null;
        if (bDone) {
            m_szPassword = szNew;
            // The new password reaches the INI file only in save mode, since saveLogin writes ""
            // otherwise.
            saveLogin();
        }
        SwingUtilities.invokeLater(() -> {
            advance.confirmSetPassword(bDone);
            if (bDone)
                advance.Set_Password(szNew);
        });
    }
}
