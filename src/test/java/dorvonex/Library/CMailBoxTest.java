/*
 * Checks CMailBox with one thread client and one plain-object client. The tests trace a direct
 * send into one box and a broadcast quit sent from the window.
 */
package dorvonex.Library;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Hand-over through the mailbox: one message a box, quit broadcast to thread clients only.
 */
class CMailBoxTest
{
    @Test
    void boxHoldsOneMessageUntilTaken() throws Exception
    {
        CMailBox mailBox = new CMailBox();
        int nController = mailBox.addClient(new Thread());
        int nWindow = mailBox.addClient(new Object());
        // sendMessage is called while the test holds the mailbox's own lock.
        synchronized (mailBox) {
            mailBox.sendMessage(nController, "2", 128, nWindow);
        }
        // The controller's box stays full until getMessage takes the message; the window's box
        // stays free.
        assertFalse(mailBox.canSend(nController));
        assertTrue(mailBox.canSend(nWindow));
        CMail msg = mailBox.getMessage(nController);
        assertEquals(nWindow, msg.m_nFrom);
        assertEquals(128, msg.m_nType);
        assertEquals("2", msg.m_szText);
        assertTrue(mailBox.canSend(nController));
    }

    @Test
    void quitReachesThreadClientsAndIsAwaited() throws Exception
    {
        CMailBox mailBox = new CMailBox();
        int nController = mailBox.addClient(new Thread());
        int nWindow = mailBox.addClient(new Object());
        mailBox.addMessage(CMailBox.ALL, mailBox.quit(), nWindow);
        // The quit broadcast skipped the window, which is not a thread, so its box is still free.
        assertTrue(mailBox.canSend(nWindow));
        // This is true while a thread client still holds the unread quit, and false once the
        // controller has taken it.
        assertTrue(mailBox.allThreadsWaitForClose());
        assertEquals(nWindow, mailBox.getMessage(nController).m_nFrom);
        assertFalse(mailBox.allThreadsWaitForClose());
    }
}
