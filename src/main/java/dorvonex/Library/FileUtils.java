package dorvonex.Library;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Checks a firmware image before it is sent: its size and its first line, which reads
 * "HARP <A|B> <version>" ("HARPLITE" instead of "HARP" for the HarpLite skin).
 */
public class FileUtils
{
    private int     m_nLen = 0;
    private boolean m_bAnnexA = false;
    private boolean m_bValid = false;

    /** Reads the size and the header of szPath; a missing or unreadable file is simply invalid. */
    public FileUtils(String szPath, boolean bHarpLite)
    {
        File file = new File(szPath);
        if (!file.isFile())
            return;
        m_nLen = (int) file.length();

        String[] szWords = readHeader(file).trim().split("\\s+");
        m_bValid = szWords.length >= 3 && szWords[0].equals(bHarpLite ? "HARPLITE" : "HARP");
        m_bAnnexA = szWords.length >= 2 && szWords[1].equals("A");
    }

    /** File size in bytes, 0 when the file is missing. */
    public int getLen()
    {
        return m_nLen;
    }

    public boolean isAnnexAFile()
    {
        return m_bAnnexA;
    }

    public boolean isValidFile()
    {
        return m_bValid;
    }

    /** The first line, read as bytes up to CR, LF or 256 bytes, so a binary image stays cheap. */
    private static String readHeader(File file)
    {
        StringBuffer sb = new StringBuffer();
        try (InputStream in = new FileInputStream(file))
        {
            int nByte;
            while (sb.length() < 256 && (nByte = in.read()) >= 0 && nByte != '\r' && nByte != '\n')
                sb.append((char) nByte);
        }
        catch (IOException e)
        {
            System.out.println("FileUtils: unable to read " + file + " : " + e.getMessage());
        }
        return sb.toString();
    }
}
