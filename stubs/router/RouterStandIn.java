/*
 * Stand-in for the ADSL modem/router, a device that is not rebuilt here: a small server on
 * 127.0.0.1 that keeps the modem's state in memory and answers SureConnect's command-line
 * protocol (see README) from it. Run: java stubs/router/RouterStandIn.java PORT
 * It starts with user admin, password admin, no WAN settings, firewall support on and the radio
 * on with SSID "Home".
 */
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RouterStandIn
{
    static String m_szUser = "admin", m_szPassword = "admin";
    static String m_szProduct = "ADSL Router", m_szVersion = "1.0.0", m_szAnnex = "A";
    static String[] m_szWan = null;
    static Map<String, String> m_Wireless = new LinkedHashMap<>();
    static Map<String, String> m_Firewall = new LinkedHashMap<>();
    static List<String> m_Urls = new ArrayList<>();

    public static void main(String[] args) throws IOException
    {
        String[] szDefaults = { "radio", "1", "ssid", "Home", "hidden", "0", "wep", "0", "auth", "open" };
        for (int ix = 0; ix < szDefaults.length; ix += 2)
            m_Wireless.put(szDefaults[ix], szDefaults[ix + 1]);
        for (String szKey : new String[] { "fw", "chat", "p2p", "tad", "url" })
            m_Firewall.put(szKey, "0");
        m_Firewall.put("from", "mon 8:0");
        m_Firewall.put("to", "fri 18:0");
        ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress());
        System.out.println("RouterStandIn: listening on 127.0.0.1:" + args[0]);
        while (true) {
            Socket socket = server.accept();
            new Thread(() -> serve(socket)).start();
        }
    }

    static void serve(Socket socket)
    {
        try (socket) {
            InputStream in = new BufferedInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            boolean bLoggedIn = false;
            String szLine;
            while ((szLine = readLine(in)) != null) {
                String[] szWords = szLine.split(" ", 2);
                String szAnswer;
                synchronized (RouterStandIn.class) {
                    if (szWords[0].equals("login")) {
                        bLoggedIn = szLine.equals("login " + m_szUser + " " + m_szPassword);
                        szAnswer = bLoggedIn ? "" : "ERROR login refused";
                    }
                    else if (!bLoggedIn && !szWords[0].equals("logout"))
                        szAnswer = "ERROR not logged in";
                    else
                        szAnswer = command(szWords[0], szWords.length > 1 ? szWords[1] : "", in);
                }
                out.write((szAnswer.startsWith("ERROR") ? szAnswer : szAnswer + "OK").getBytes("ISO-8859-1"));
                out.write("\r\n".getBytes());
                out.flush();
                if (szWords[0].equals("logout"))
                    break;
            }
        }
        catch (IOException e) {
            System.out.println("RouterStandIn: " + e.getMessage());
        }
    }

    /**
     * Carries out one command of a logged-in client; returns the answer lines, or "ERROR why".
     */
    static String command(String szCmd, String szArgs, InputStream in) throws IOException
    {
        String[] szArg = szArgs.split(" ", 2);
        switch (szCmd) {
        case "logout":
            return "";
        case "status":
            return status();
        case "wan":
            String[] szLines = readLines(in, szArg[0]);
            if (szLines.length < 14 || !szLines[0].matches("\\d+") || !szLines[1].matches("\\d+")
                || !szLines[2].matches("ATM|LAN|WAN") || !szLines[4].matches("[0-7]"))
                return "ERROR invalid WAN settings";
            m_szWan = szLines;
            return "";
        case "wireless":
            if (szArgs.length() == 0)
                return wireless();
            if (!m_Wireless.containsKey(szArg[0]) || szArg.length < 2)
                return "ERROR unknown wireless setting";
            m_Wireless.put(szArg[0], szArg[1]);
            return "";
        case "firewall":
            if (szArgs.length() == 0) {
                StringBuilder sb = new StringBuilder();
                for (Map.Entry<String, String> e : m_Firewall.entrySet())
                    sb.append(e.getKey()).append('=').append(e.getValue()).append("\r\n");
                for (int ix = 0; ix < m_Urls.size(); ix++)
                    sb.append("url").append(ix).append('=').append(m_Urls.get(ix)).append("\r\n");
                return sb.toString();
            }
            if (szArg[0].equals("urls")) {
                m_Urls = new ArrayList<>(List.of(readLines(in, szArg.length > 1 ? szArg[1] : "")));
                return "";
            }
            if (!m_Firewall.containsKey(szArg[0]) || szArg.length < 2)
                return "ERROR unknown firewall setting";
            m_Firewall.put(szArg[0], szArg[1]);
            return "";
        case "passwd":
            String[] szPwd = szArgs.split(" ", 3);
            if (szPwd.length < 3 || !szPwd[0].equals(m_szUser) || !szPwd[1].equals(m_szPassword))
                return "ERROR password refused";
            m_szPassword = szPwd[2];
            return "";
        case "upgrade":
            byte[] image = in.readNBytes(Integer.parseInt(szArg[0]));
            String[] szHeader = new String(image, "ISO-8859-1").split("\r?\n", 2)[0].split(" ");
            if (szHeader.length < 3 || !szHeader[0].matches("HARP|HARPLITE") || !szHeader[1].equals(m_szAnnex))
                return "ERROR invalid image";
            m_szVersion = szHeader[2];
            return "";
        }
        return "ERROR unknown command";
    }

    static String status()
    {
        boolean bUp = m_szWan != null;
        String szProtocol = "";
        if (bUp) {
            int nEncaps = Integer.parseInt(m_szWan[4]);
            String[] szLan = { "Bridged", "Routed", "Static MER", "Dynamic MER" };
            szProtocol = m_szWan[2].equals("ATM") ? "PPPoA"
                       : m_szWan[2].equals("WAN") ? "PPPoE" : szLan[nEncaps / 2];
        }
        return "product=" + m_szProduct + "\r\nversion=" + m_szVersion + "\r\nannex=" + m_szAnnex
            + "\r\nstate=" + (bUp ? "connected" : "disconnected")
            + "\r\nup=" + (bUp ? "448" : "") + "\r\ndown=" + (bUp ? "8128" : "")
            + "\r\nvpi=" + (bUp ? m_szWan[0] : "") + "\r\nvci=" + (bUp ? m_szWan[1] : "")
            + "\r\nencaps=" + (bUp ? (Integer.parseInt(m_szWan[4]) % 2 == 0 ? "LLC" : "VCMUX") : "")
            + "\r\nprotocol=" + szProtocol + "\r\nwireless=" + m_Wireless.get("radio")
            + "\r\nfirewall=1\r\n";
    }

    static String wireless()
    {
        return (m_Wireless.get("radio").equals("1") ? "wl0 tssi: CCK 17\r\n" : "")
            + "close is " + m_Wireless.get("hidden") + "\r\nessid is " + m_Wireless.get("ssid")
            + ".\r\nwepstatus is " + m_Wireless.get("wep") + "\r\nauth is " + m_Wireless.get("auth") + "\r\n";
    }

    static String[] readLines(InputStream in, String szCount) throws IOException
    {
        String[] szLines = new String[szCount.matches("\\d+") ? Integer.parseInt(szCount) : 0];
        for (int ix = 0; ix < szLines.length; ix++)
            szLines[ix] = readLine(in);
        return szLines;
    }

    static String readLine(InputStream in) throws IOException
    {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != '\n') {
            if (c < 0)
                return line.size() > 0 ? line.toString("ISO-8859-1") : null;
            if (c != '\r')
                line.write(c);
        }
        return line.toString("ISO-8859-1");
    }
}
