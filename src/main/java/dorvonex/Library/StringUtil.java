package dorvonex.Library;

/**
 * String helpers shared by the windows.
 */
public class StringUtil
{
    /** Compares like String.compareToIgnoreCase: 0 means equal ignoring case. */
    public static int compareToIgnoreCase(String szA, String szB)
    {
        return szA.compareToIgnoreCase(szB);
    }
}
