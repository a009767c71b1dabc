package dorvonex.Library;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * Reads and writes one INI file: "[section]" lines, "key=value" lines, and whole lines starting
 * with ';' or '#' as comments. The file is read again by every call, and each write or delete
 * saves it at once, so no close is needed.
 */
public class CFileIni
{
    private File m_File;

    /** Opens an existing file; a missing file throws FileNotFoundException. */
    public CFileIni(String szFileName) throws FileNotFoundException
    {
        this(szFileName, false);
    }

    /** With bCreate true a missing file is created empty instead of failing. */
    public CFileIni(String szFileName, boolean bCreate) throws FileNotFoundException
    {
        m_File = new File(szFileName);
        if (m_File.isFile())
            return;
        try
        {
            if (bCreate && m_File.createNewFile())
                return;
        }
        catch (IOException e)
        {
        }
        throw new FileNotFoundException(szFileName);
    }

    /**
     * Returns the value of key in section, without the blanks around it, or "" when the key or the
     * section is absent. A '#' or ';' inside the value is part of it.
     */
    public String readString(String szSection, String szKey) throws IOException
    {
        List<String> lines = readLines();
        int nLine = findKey(lines, findSection(lines, szSection), szKey);
        if (nLine < 0)
            return "";
        String szLine = lines.get(nLine);
        return szLine.substring(szLine.indexOf('=') + 1).trim();
    }

    /** Returns the key names of section in file order, or null when the section is absent. */
    public CStringList readSection(String szSection) throws IOException
    {
        List<String> lines = readLines();
        int nHeader = findSection(lines, szSection);
        if (nHeader < 0)
            return null;
        CStringList keys = new CStringList();
        for (int i = nHeader + 1; i < lines.size() && sectionName(lines.get(i)) == null; i++)
        {
            String szKey = keyName(lines.get(i));
            if (szKey != null)
                keys.AddTail(szKey);
        }
        return keys;
    }

    /** Sets key in section to value, adding the section or key when absent, and saves. */
    public void writeString(String szSection, String szKey, String szValue) throws IOException
    {
        List<String> lines = readLines();
        int nHeader = findSection(lines, szSection);
        String szLine = szKey + "=" + szValue;
        if (nHeader < 0)
        {
            lines.add("[" + szSection + "]");
            lines.add(szLine);
        }
        else
        {
            int nLine = findKey(lines, nHeader, szKey);
            if (nLine >= 0)
                lines.set(nLine, szLine);
            else
            {
                // after the section's last non-blank line, so a blank line before the next
                // section stays there
                int nLast = nHeader;
                for (int i = nHeader + 1; i < lines.size() && sectionName(lines.get(i)) == null; i++)
                    if (lines.get(i).trim().length() > 0)
                        nLast = i;
                lines.add(nLast + 1, szLine);
            }
        }
        writeLines(lines);
    }

    /** Same as the three-argument form; every caller passes true. */
    public void writeString(String szSection, String szKey, String szValue, boolean bSave) throws IOException
    {
        writeString(szSection, szKey, szValue);
    }

    /** Removes the section header and all its lines and saves; an absent section is no change. */
    public void deleteSection(String szSection) throws IOException
    {
        List<String> lines = readLines();
        int nHeader = findSection(lines, szSection);
        if (nHeader < 0)
            return;
        lines.remove(nHeader);
        while (nHeader < lines.size() && sectionName(lines.get(nHeader)) == null)
            lines.remove(nHeader);
        writeLines(lines);
    }

    private List<String> readLines() throws IOException
    {
        return Files.readAllLines(m_File.toPath(), StandardCharsets.UTF_8);
    }

    private void writeLines(List<String> lines) throws IOException
    {
        Files.write(m_File.toPath(), lines, StandardCharsets.UTF_8);
    }

    /** Index of the "[section]" line, or -1. */
    private static int findSection(List<String> lines, String szSection)
    {
        for (int i = 0; i < lines.size(); i++)
            if (szSection.equals(sectionName(lines.get(i))))
                return i;
        return -1;
    }

    /** Index of the key's line in the section that starts at nHeader, or -1. */
    private static int findKey(List<String> lines, int nHeader, String szKey)
    {
        if (nHeader < 0)
            return -1;
        for (int i = nHeader + 1; i < lines.size() && sectionName(lines.get(i)) == null; i++)
            if (szKey.equals(keyName(lines.get(i))))
                return i;
        return -1;
    }

    /** The name inside "[...]", or null when the line is no section header. */
    private static String sectionName(String szLine)
    {
        String szTrim = szLine.trim();
        if (szTrim.startsWith("[") && szTrim.endsWith("]"))
            return szTrim.substring(1, szTrim.length() - 1).trim();
        return null;
    }

    /** The trimmed text before the first '=', or null for comments and lines without '='. */
    private static String keyName(String szLine)
    {
        String szTrim = szLine.trim();
        int nEqual = szTrim.indexOf('=');
        if (nEqual < 0 || szTrim.startsWith(";") || szTrim.startsWith("#"))
            return null;
        return szTrim.substring(0, nEqual).trim();
    }
}
