package dorvonex.Library;

import java.util.Vector;

/**
 * Mailbox between the windows and the controller. Each client has a box of one message; ids run
 * from 1 in the order of addClient. Senders hold the monitor, wait until canSend, then send.
 */
public class CMailBox
{
    /** Recipient meaning every client that is a Thread. */
    public static final int ALL = 0;
    /** The Firewall window's menu code, which it keeps as its recipient once closed. */
    public static final int FIREWALL = 3;
    /** Type of a close message, like "exit". */
    public static final int MAILBOX_CLOSE = 0;

    private static final String QUIT = "quit";

    private Vector m_vClients = new Vector();
    private Vector m_vBoxes = new Vector();

    public synchronized int addClient(Object client)
    {
        m_vClients.addElement(client);
        m_vBoxes.addElement(null);
        return m_vClients.size();
    }

    public synchronized void close(int nId)
    {
        m_vClients.setElementAt(null, nId - 1);
        m_vBoxes.setElementAt(null, nId - 1);
    }

    public synchronized boolean canSend(int nTo)
    {
        return m_vBoxes.elementAt(nTo - 1) == null;
    }

    public synchronized void sendMessage(int nTo, String szText, int nType, int nFrom)
    {
        m_vBoxes.setElementAt(new CMail(nFrom, nType, szText), nTo - 1);
        notifyAll();
    }

    /**
     * Posts msg to the controller, the first client, waiting while its box is full.
     */
    public synchronized void addMsg(int nFrom, CMail msg)
    {
        try {
            addMessage(1, msg, nFrom);
        } catch (InterruptedException e) {
            System.out.println("Interruption error occurred:");
        }
    }

    /**
     * Delivers msg to nTo, or to every Thread client when nTo is ALL, waiting for each box to
     * empty first.
     */
    public synchronized void addMessage(int nTo, CMail msg, int nFrom) throws InterruptedException
    {
        msg.m_nFrom = nFrom;
        for (int ix = 0; ix < m_vClients.size(); ix++) {
            if (nTo == ix + 1 || (nTo == ALL && m_vClients.elementAt(ix) instanceof Thread)) {
                while (m_vBoxes.elementAt(ix) != null)
                    wait(250);
                m_vBoxes.setElementAt(msg, ix);
            }
        }
        notifyAll();
    }

    public CMail quit()
    {
        return new CMail(0, MAILBOX_CLOSE, QUIT);
    }

    /**
     * True while a thread client still holds an unread quit.
     */
    public synchronized boolean allThreadsWaitForClose()
    {
        for (int ix = 0; ix < m_vClients.size(); ix++) {
            CMail msg = (CMail)m_vBoxes.elementAt(ix);
            if (m_vClients.elementAt(ix) instanceof Thread && msg != null && QUIT.equals(msg.m_szText))
                return true;
        }
        return false;
    }

    /**
     * Waits until the box of nId holds a message, empties it and returns the message.
     */
    public synchronized CMail getMessage(int nId) throws InterruptedException
    {
        while (m_vBoxes.elementAt(nId - 1) == null)
            wait();
        CMail msg = (CMail)m_vBoxes.elementAt(nId - 1);
        m_vBoxes.setElementAt(null, nId - 1);
        notifyAll();
        return msg;
    }
}
