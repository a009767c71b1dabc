package dorvonex.Library;

import java.util.ArrayList;

/**
 * Ordered list of strings with 0-based indices, as returned by the INI and ISP readers.
 */
public class CStringList
{
    private ArrayList<String> m_Items = new ArrayList<String>();

    public CStringList()
    {
    }

    public int GetCount()
    {
        return m_Items.size();
    }

    public String Get(int nIndex)
    {
        return m_Items.get(nIndex);
    }

    /** Appends szItem after the last entry. */
    public void AddTail(String szItem)
    {
        m_Items.add(szItem);
    }
}
