package dorvonex.Library;

/**
 * Reversible coding of a saved password so that it is not stored as plain text: each character
 * is XORed with a fixed key and written as four hex digits. This hides the text from a glance;
 * it is no protection.
 */
public class CypherLocal
{
    private static final String m_szKey = "SureConnect";

    public CypherLocal()
    {
    }

    /** Gives one line of upper-case hex digits, four per character of szPlain. */
    public String cypher(String szPlain)
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < szPlain.length(); i++)
            sb.append(String.format("%04X", szPlain.charAt(i) ^ m_szKey.charAt(i % m_szKey.length())));
        return sb.toString();
    }

    /** Reverses cypher; text that cypher cannot have given throws NumberFormatException. */
    public String unCypher(String szStored)
    {
        if (szStored.length() % 4 != 0)
            throw new NumberFormatException("length of coded text is not a multiple of 4");
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < szStored.length() / 4; i++)
        {
            int nCode = Integer.parseInt(szStored.substring(i * 4, i * 4 + 4), 16);
            sb.append((char) (nCode ^ m_szKey.charAt(i % m_szKey.length())));
        }
        return sb.toString();
    }
}
