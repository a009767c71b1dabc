package dorvonex.Library;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Link to the modem's command line over TCP: one command line each, answered by zero or more
 * lines, then OK or ERROR. Address and port come from sureconnect.ini [ROUTER].
 */
public class CRouter
{
    private String m_szAddress = "192.168.1.1";
    private int m_nPort = 23;
    private Socket m_Socket = null;
    private BufferedReader m_In;
    private OutputStream m_Out;

    public CRouter()
    {
        try {
            CFileIni fileIni = new CFileIni("sureconnect.ini");
            String szValue = fileIni.readString("ROUTER", "address");
            if (szValue.length() > 0)
                m_szAddress = szValue;
            szValue = fileIni.readString("ROUTER", "port");
            if (szValue.length() > 0)
                m_nPort = Integer.parseInt(szValue);
        }
        catch (IOException e) {
            System.out.println("CRouter: default modem address, ini file error: " + e.getMessage());
        }
    }

    public String getAddress()
    {
        return m_szAddress;
    }

    /**
     * Opens the connection and logs in. False when the modem refuses; IOException when it cannot
     * be reached.
     */
    public boolean login(String szUser, String szPassword) throws IOException
    {
        logout();
        m_Socket = new Socket();
        m_Socket.connect(new InetSocketAddress(m_szAddress, m_nPort), 5000);
        m_In = new BufferedReader(new InputStreamReader(m_Socket.getInputStream(), "ISO-8859-1"));
        m_Out = m_Socket.getOutputStream();
        if (send("login " + szUser + " " + szPassword) != null)
            return true;
        logout();
        return false;
    }

    public void logout()
    {
        if (m_Socket == null)
            return;
        send("logout");
        try {
            m_Socket.close();
        }
        catch (IOException e) {}
        m_Socket = null;
    }

    /**
     * Sends szText (one or more lines) and returns the answer lines, each ended by CRLF, or null
     * for ERROR or a broken link.
     */
    public String send(String szText)
    {
        try {
            command(szText);
        }
        catch (IOException e) {
            return null;
        }
        return answer();
    }

    /**
     * Sends szText (one or more lines) without reading the answer.
     */
    public void command(String szText) throws IOException
    {
        byte[] data = (szText + "\r\n").getBytes("ISO-8859-1");
        write(data, 0, data.length);
    }

    public void write(byte[] data, int nOffset, int nLength) throws IOException
    {
        if (m_Socket == null)
            throw new IOException("not logged in");
        m_Out.write(data, nOffset, nLength);
        m_Out.flush();
    }

    /**
     * Reads the answer to the last command, as send returns it.
     */
    public String answer()
    {
        StringBuffer sb = new StringBuffer();
        try {
            String szLine;
            while ((szLine = m_In.readLine()) != null) {
                if (szLine.equals("OK"))
                    return sb.toString();
                if (szLine.startsWith("ERROR")) {
                    System.out.println("CRouter: " + szLine);
                    return null;
                }
                sb.append(szLine).append("\r\n");
            }
        }
        catch (IOException e) {
            System.out.println("CRouter: link error: " + e.getMessage());
        }
        return null;
    }

    /**
     * The value of a "key=value" line of an answer, or "" when the answer lacks it.
     */
    public static String value(String szAnswer, String szKey)
    {
        if (szAnswer == null)
            return "";
        String[] szLines = szAnswer.split("\r\n");
        for (int ix = 0; ix < szLines.length; ix++) {
            if (szLines[ix].startsWith(szKey + "="))
                return szLines[ix].substring(szKey.length() + 1);
        }
        return "";
    }
}
