package dorvonex;

import dorvonex.Library.CURLFields;

/**
 * URL filter setting: the on/off switch and the URL list. The list array is kept as given, not
 * copied, so holders of the same array see each other's edits.
 */
public class CURLOption
{
    public boolean      m_bEnableURLFilter;
    public CURLFields[] m_URLFields;

    public CURLOption(boolean bEnableURLFilter, CURLFields[] URLFields)
    {
        m_bEnableURLFilter = bEnableURLFilter;
        m_URLFields = URLFields;
    }
}
