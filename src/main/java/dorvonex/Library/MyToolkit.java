package dorvonex.Library;

/**
 * Static helpers for the look of the windows: the font size of every dialog text and a code for
 * the operating system. Code 1 (Windows) keeps the menu buttons plain and gives the ADSL title and
 * the copyright their own sizes; code 3 (Mac OS) makes the ISP user-name field insert ALT-typed
 * characters by hand.
 */
public class MyToolkit
{
	private static final int OS_WINDOWS	= 1;
	private static final int OS_OTHER	= 2;
	private static final int OS_MAC		= 3;

	/**
	 * Point size of every "SansSerif" font in the windows, except titles and copyright.
	 */
	public static int getFontSz()
	{
		return 12;
	}

	/**
	 * 1 for Windows, 3 for Mac OS, 2 for anything else, from the "os.name" property.
	 */
	public static int fetchOSVersion()
	{
		String szOsName = System.getProperty("os.name", "");
		if (szOsName.startsWith("Windows"))
			return OS_WINDOWS;
		if (szOsName.startsWith("Mac OS"))
			return OS_MAC;
		return OS_OTHER;
	}
}
