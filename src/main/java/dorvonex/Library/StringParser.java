package dorvonex.Library;

import java.util.ArrayList;

/**
 * Picks values out of a text with a small format language. Quoted text and every other character
 * but '%' and '-' are literals; one quoted text, or one run of unquoted characters, is one
 * literal. "%s" and "%T" each give one result, in order:
 * <ul>
 * <li>followed by '-', the conversion finds its next literal (the anchor) in the text and takes
 * what follows it, after blanks: "%s" the next word, "%T" the text up to the literals that come
 * right after the anchor, taken together (to the end of the line when none do);</li>
 * <li>not followed by '-', it gives its next literal itself when the text holds it (with no
 * literal next, the next word or the rest of the line).</li>
 * </ul>
 * What is not found gives "". The text is read forward: each literal found moves the reading
 * point past it, and one not found leaves it. A literal on its own is skipped in the same way.
 * An unknown conversion, an open quote or a misplaced '-' throws ParseFormatException.
 * Example: "%T-'essid is'.'\r\n'" on "essid is Home.\r\n" gives "Home".
 */
public class StringParser
{
    private String m_szText = "";
    private int    m_nPos;

    public StringParser()
    {
    }

    public void setString(String szText)
    {
        m_szText = szText;
    }

    /** Returns one entry per conversion of szFormat, never null. */
    public String[] parseStr(String szFormat)
    {
        ArrayList<String> tokens = tokenize(szFormat);
        ArrayList<String> results = new ArrayList<String>();
        m_nPos = 0;

        int i = 0;
        while (i < tokens.size())
        {
            String szToken = tokens.get(i++);
            if (!isConversion(szToken))
            {
                find(szToken);
                continue;
            }
            char cType = szToken.charAt(1);
            String szNext = (i < tokens.size() && !isConversion(tokens.get(i))) ? tokens.get(i++) : null;

            if (szToken.length() == 2)
            {
                // no '-': the literal itself, or else what stands at the reading point
                if (szNext != null)
                    results.add(find(szNext) ? szNext : "");
                else
                    results.add(take(cType, ""));
                continue;
            }

            if (szNext == null)
                throw new ParseFormatException("'" + szToken + "' has no literal after it");
            String szEnd = "";
            if (cType == 'T')
                while (i < tokens.size() && !isConversion(tokens.get(i)))
                    szEnd += tokens.get(i++);
            results.add(find(szNext) ? take(cType, szEnd) : "");
        }
        return results.toArray(new String[results.size()]);
    }

    /** Splits the format into conversions ("%s", "%T-", ...) and literal texts. */
    private static ArrayList<String> tokenize(String szFormat)
    {
        ArrayList<String> tokens = new ArrayList<String>();
        int i = 0;
        while (i < szFormat.length())
        {
            char c = szFormat.charAt(i);
            if (c == '%')
            {
                if (i + 1 >= szFormat.length() || "sT".indexOf(szFormat.charAt(i + 1)) < 0)
                    throw new ParseFormatException("unknown conversion at " + i + " in " + szFormat);
                boolean bDash = i + 2 < szFormat.length() && szFormat.charAt(i + 2) == '-';
                tokens.add(szFormat.substring(i, i + (bDash ? 3 : 2)));
                i += bDash ? 3 : 2;
            }
            else if (c == '\'')
            {
                int nClose = szFormat.indexOf('\'', i + 1);
                if (nClose < 0)
                    throw new ParseFormatException("open quote at " + i + " in " + szFormat);
                if (nClose > i + 1)
                    tokens.add(szFormat.substring(i + 1, nClose));
                i = nClose + 1;
            }
            else if (c == '-')
                throw new ParseFormatException("'-' without a conversion at " + i + " in " + szFormat);
            else
            {
                int nStart = i;
                while (i < szFormat.length() && "%'-".indexOf(szFormat.charAt(i)) < 0)
                    i++;
                tokens.add(szFormat.substring(nStart, i));
            }
        }
        return tokens;
    }

    private static boolean isConversion(String szToken)
    {
        return szToken.startsWith("%");
    }

    /** Moves the reading point past szLiteral when the text holds it there or later. */
    private boolean find(String szLiteral)
    {
        int nFound = m_szText.indexOf(szLiteral, m_nPos);
        if (nFound < 0)
            return false;
        m_nPos = nFound + szLiteral.length();
        return true;
    }

    /**
     * After blanks at the reading point: for 's' the word, for 'T' the text up to szEnd, or to the
     * end of the line when szEnd is "". Not found gives "" and leaves the reading point.
     */
    private String take(char cType, String szEnd)
    {
        int nStart = m_nPos;
        while (nStart < m_szText.length() && (m_szText.charAt(nStart) == ' ' || m_szText.charAt(nStart) == '\t'))
            nStart++;
        int nStop = nStart;
        if (cType == 's')
            while (nStop < m_szText.length() && !Character.isWhitespace(m_szText.charAt(nStop)))
                nStop++;
        else if (szEnd.length() == 0)
            while (nStop < m_szText.length() && "\r\n".indexOf(m_szText.charAt(nStop)) < 0)
                nStop++;
        else
        {
            nStop = m_szText.indexOf(szEnd, nStart);
            if (nStop < 0)
                return "";
        }
        m_nPos = nStop + (cType == 'T' ? szEnd.length() : 0);
        return m_szText.substring(nStart, nStop);
    }
}
