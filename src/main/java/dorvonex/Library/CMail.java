package dorvonex.Library;

/**
 * One message of the mailbox: who sent it, its type and its text.
 */
public class CMail
{
    public int    m_nFrom;
    public int    m_nType;
    public String m_szText;

    public CMail(int nFrom, int nType, String szText)
    {
        m_nFrom  = nFrom;
        m_nType  = nType;
        m_szText = szText;
    }
}
