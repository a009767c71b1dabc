package dorvonex.Library;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Maintained abstract class to get String's from Bundle.
 * Checks first alt Bundle prior to default Bundle.
 */
public abstract class MyBundle
{
	protected static final String strResourceNameHarp  = "Messages";
	protected static final String strResourceNameLite = "MessagesLite";

	protected static ResourceBundle _bundleHarp = null;
	protected static ResourceBundle _bundleLite = null;

	/**
	 * Provide custom access to prefer alt ResourceBundle (i.e. Lite),
	 * but fall back to the default ResourceBundle. (i.e. Harp)
	 */
	public static String getString (String key)
	{	
		// Bundles load lazily on the first lookup. Only the Harp bundle is tested, because the
		// Lite one may legitimately stay null.
		if (_bundleHarp == null) {
			// if we haven't loaded messages resource yet,
			// then do so now
			loadBundles (true);
		}

		// if the skin says to prefer an alternative, then check resource "Lite" first
		try {
			// The Lite bundle exists only for a HarpLite skin. A key missing there falls through
			// to the Harp bundle.
			if (null != _bundleLite) {
				return _bundleLite.getString (key);
			}
		}
		catch (MissingResourceException exc) {
			System.out.println("Warning: No HarpLite resource entry: " + key);
		}

		// otherwise get resource from default bundle "Harp"
		try {
			return _bundleHarp.getString (key);
		}
		catch (MissingResourceException exc) {
			System.out.println("Warning: No Harp resource entry: " + key);
		}
		// An empty string means neither bundle has the key.
		return "";
	}

	/**
	 * Attempt to load resource bundles
	 * @param verbose application should set true for informational output
	 */
	protected static void loadBundles (boolean verbose)
	{
		// get default locale language & country
		Locale defaultLocale = Locale.getDefault();
		String strLanguage = defaultLocale.getLanguage ();
		String strCountry  = defaultLocale.getCountry ();
		if (verbose)
			System.out.println("MyBundle: default locale's language(" + strLanguage + ") and country(" + strCountry + ").");

		// get language & country from INI file, if exists
		try {
			CFileIni fileIni = new CFileIni ("sureconnect.ini");
			String strCustomLanguage = fileIni.readString("CUSTOM", "language");
			String strCustomCountry = fileIni.readString("CUSTOM", "country");
			// A non-empty INI language replaces the default. Whenever either INI value is
			// non-empty, the country is replaced even by an empty one. For example, default en_US
			// with only language=de gives de with no country.
			if (strCustomLanguage.length() > 0 || strCustomCountry.length() > 0) {
				if (strCustomLanguage.length() > 0) {
					strLanguage = strCustomLanguage;
					if (verbose)
						System.out.println("MyBundle: custom language (" + strLanguage + ")");
				}
				if (verbose)
					System.out.println("MyBundle: custom country (" + strCustomCountry + ")");
				strCountry = strCustomCountry;
			}
		}
		catch (FileNotFoundException e) {
			System.out.println("MyBundle: unable to open ini file : " + e.getMessage());
		}
		catch (IOException e) {
			System.out.println("MyBundle: unable to read ini file : " + e.getMessage());
		}

		// alter default locale based on discovery
		Locale locale = new Locale (strLanguage, strCountry);
		// This changes the process-wide default, which getBundle below and later locale-dependent
		// code such as weekday names both use.
		Locale.setDefault (locale);

		// now load both resource bundles for Harp-related GUI
		if (verbose) {
			System.out.println("MyBundle: loading Messages bundle for language("
					+ locale.getLanguage() + ") and country(" + locale.getCountry() + ").");
		}
		// getBundle throws MissingResourceException when no Messages bundle can be found for any
		// locale.
		_bundleHarp = ResourceBundle.getBundle (strResourceNameHarp);

		// check the skin, if append HarpLite strings
		if (new CSkinInfo (false).isHarpLite ()) {
			if (verbose) {
				System.out.println("MyBundle: loading MessagesLite bundle for language("
						+ locale.getLanguage() + ") and country(" + locale.getCountry() + ").");
			}
			_bundleLite  = ResourceBundle.getBundle (strResourceNameLite);
		}
	}

	/**
	 * Testing mainline
	 */
	public static void main (String[] args)
	{
		System.out.println();
        System.out.println("REQUESTED\t\tLOADED");
        System.out.println("Lang/Country\tMatch\tLang/Country");
        System.out.println("------------\t=====\t------------");

		testResources ();
	}

	/**
	 * Test the various resource lookups to match language and country
	 */
	private static void testResources ()
	{
		// dynamic list of lang/country codes
		String szCodes[] = {
			"  _  ",
			"en_  ",
			"de_  ",
			"es_  ",
			"fr_  ",
			"it_  ",
			"nl_  ",
			"pl_  ",
			"pt_  ",
			"tr_  ",
			"en_US",
			"de_DE",
			"es_ES",
			"fr_FR",
			"it_IT",
			"nl_NL",
			"pl_PL",
			"pt_PT",
			"tr_TR",
			"is_  ",
			"is_IS"
		};
		
		// load the dynamic list of lang/country codes
		for (int ix = 0; ix < szCodes.length; ix++) {
			// Each code is fixed-width: chars 0-1 are the language and 3-4 the country. Trimming
			// turns "  _  " into two empty strings.
			String strLanguage = szCodes[ix].substring (0,2).trim();
			String strCountry  = szCodes[ix].substring (3,5).trim();
			testLoadBundle (strLanguage, strCountry);
		}
	}

	/**
	 * @param strLanguage lang code to test
	 * @param strCountry country code to test
	 */
    private static void testLoadBundle (String strLanguage, String strCountry)
    {
        // create a locale and set it as default
        Locale locale = new Locale (strLanguage, strCountry);
        // Set first because loadBundles starts from the default locale. The INI file can still
        // override it.
        Locale.setDefault (locale);      // as if within application, set default locale
        System.out.print (locale.toString());

        // attempt to load the bundles
        loadBundles (false);

        // verify if a bundle succeeded; and, if the language matches too
        System.out.print ("\t\t");
        if (_bundleHarp == null)
            System.out.print ("x");
        else {
        	boolean bOK = true;
            // OK when the loaded bundle's language equals the requested one, or when none was
            // requested. "--" means a fallback bundle was loaded.
            if (strLanguage.length() > 0 && !_bundleHarp.getLocale().getLanguage().equals (strLanguage))
                bOK = false;
            System.out.print (bOK ? "OK" : "--");
        }
        System.out.print (" ");
        if (_bundleLite == null)
            System.out.print ("x");
        else {
        	boolean bOK = true;
            if (strLanguage.length() > 0 && !_bundleLite.getLocale().getLanguage().equals (strLanguage))
            	bOK = false;
            System.out.print (bOK ? "OK" : "-");
        }

        // now display the Locales found
        System.out.print ("\t" + _bundleHarp.getLocale().toString() + " / ");
        if (_bundleLite == null)
        	System.out.println ("<none>");
        else {
        	System.out.println (_bundleLite.getLocale().toString());
        }
    }


}
