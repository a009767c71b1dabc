package dorvonex.Library;

/**
 * One entry of the URL filter list and its change flag: 0 unchanged, 1 added, 2 modified,
 * 3 deleted.
 */
public class CURLFields
{
    public String m_szURL;
    public int    m_nURLChanged = 0;
}
