/*
 * Supplies the Swing colours and the menu and list switches for the windows. Each constructor call
 * runs the static, synchronized readSkinOptions, which loads sureconnect.ini at most once into
 * static fields shared by every instance; only the firmware flag is kept per instance. The option
 * getters return those shared fields, and GetFirewallMenuOption also checks the instance's flag.
 * Each colour getter returns one of the static Color constants, so several getters hand out the
 * same object.
 */
package dorvonex.Library;

import java.awt.Color;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Colours and options of the windows. Colours are constants of one light scheme. The options come
 * from section [SKIN] of sureconnect.ini in the working directory, read once for all instances:
 * the menu and list options are on unless set to "0", HarpLite is off unless set to "1", and a
 * missing file or key keeps these defaults. The Firewall menu also needs firmware support, given
 * to the constructor.
 */
public class CSkinInfo
{
	private static final String INI_FILE	= "sureconnect.ini";
	private static final String INI_SECTION	= "SKIN";

	private static final Color WHITE		= Color.white;
	private static final Color TEXT			= new Color(33, 33, 33);
	private static final Color BLUE			= new Color(0, 84, 166);
	private static final Color LIGHT_BLUE	= new Color(226, 234, 245);
	private static final Color PALE			= new Color(244, 246, 250);
	private static final Color GREY			= new Color(170, 170, 170);
	private static final Color DARK_GREY	= new Color(96, 96, 96);
	private static final Color ERROR_RED	= new Color(204, 0, 0);
	private static final Color LINK			= new Color(0, 51, 204);

	/**
	 * Guard for readSkinOptions; since the method is synchronized on the class, two windows built
	 * at once cannot both read the file.
	 */
	private static boolean	m_bOptionsRead		= false;
	/**
	 * These initial values are what the getters return when the file or a key is absent;
	 * CustomerName stays "" because readString gives "" for a missing key.
	 */
	private static int		m_nFirewallMenu		= 1;
	private static int		m_nWirelessMenu		= 1;
	private static int		m_nSupportMenu		= 1;
	private static int		m_nISPandFlagList	= 1;
	private static int		m_nFlagList			= 1;
	private static boolean	m_bHarpLite			= false;
	private static String	m_szCustomerName	= "";

	/**
	 * Kept per instance and read only by GetFirewallMenuOption, so instances built with different
	 * flags share all other options.
	 */
	private boolean m_bFirmwareSupport;

	public CSkinInfo(boolean bFirmwareSupport)
	{
		m_bFirmwareSupport = bFirmwareSupport;
		readSkinOptions();
	}

	/**
	 * Reads [SKIN] on the first construction only. A read error keeps the defaults of the keys
	 * not read yet.
	 */
	private static synchronized void readSkinOptions()
	{
		if (m_bOptionsRead)
			return;
		// Set before the try, so a missing or unreadable file is not tried again by later
		// constructions; they keep the defaults.
		m_bOptionsRead = true;
		try
		{
			CFileIni fileIni = new CFileIni(INI_FILE);
			m_nFirewallMenu = readMenuOption(fileIni, "FirewallMenu");
			m_nWirelessMenu = readMenuOption(fileIni, "WirelessMenu");
			m_nSupportMenu = readMenuOption(fileIni, "SupportMenu");
			m_nISPandFlagList = readMenuOption(fileIni, "ISPandFlagList");
			m_nFlagList = readMenuOption(fileIni, "FlagList");
			// Only an exact "1" turns it on; readString trims blanks, so " 1 " counts, while
			// "true" or "yes" leaves it false.
			m_bHarpLite = fileIni.readString(INI_SECTION, "HarpLite").equals("1");
			m_szCustomerName = fileIni.readString(INI_SECTION, "CustomerName");
		}
		catch (FileNotFoundException e)
		{
			System.out.println("CSkinInfo: unable to open ini file : " + e.getMessage());
		}
		catch (IOException e)
		{
			System.out.println("CSkinInfo: unable to read ini file : " + e.getMessage());
		}
	}

	/**
	 * 0 when the key is "0", else 1.
	 */
	private static int readMenuOption(CFileIni fileIni, String szKey) throws IOException
	{
		// A missing key reads as "", which gives 1, and so does any other text such as "off" or
		// "false"; only "0" after trimming switches the option off.
		return fileIni.readString(INI_SECTION, szKey).equals("0") ? 0 : 1;
	}

	public int GetFirewallMenuOption()
	{
		// Both conditions are needed: with firmware support false the result is 0 whatever the
		// file says; with support true, FirewallMenu=0 gives 0 and a missing key or any other
		// value gives 1.
		return (m_bFirmwareSupport && m_nFirewallMenu == 1) ? 1 : 0;
	}

	public int GetWirelessMenuOption()
	{
		return m_nWirelessMenu;
	}

	public int GetSupportMenuOption()
	{
		return m_nSupportMenu;
	}

	public int GetISPandFlagListOption()
	{
		return m_nISPandFlagList;
	}

	public int GetFlagListOption()
	{
		return m_nFlagList;
	}

	public boolean isHarpLite()
	{
		return m_bHarpLite;
	}

	public String getCustomerName()
	{
		return m_szCustomerName;
	}

	/**
	 * java.awt.Color objects cannot be changed, so callers sharing these constants cannot alter
	 * each other's colours; to restyle a window change the constant or the getter's return.
	 */
	public Color getBackgroundColor()						{ return LIGHT_BLUE; }
	public Color getCopyrightForeGround()					{ return DARK_GREY; }
	public Color getMainPanelBackgroundColor()				{ return WHITE; }
	public Color getMainPanelForegroundColor()				{ return TEXT; }
	public Color getMainTitleFrame()						{ return BLUE; }

	public Color getButtonForegroundColor()					{ return WHITE; }
	public Color getButtonBackgroundColorWhenEnabled()		{ return BLUE; }
	public Color getButtonBackgroundColorWhenDisabled()		{ return GREY; }

	public Color getInstructionPanelBackground()			{ return PALE; }
	public Color getInstructionPanelForeground()			{ return TEXT; }
	public Color getInstructionPanelForegroundERROR()		{ return ERROR_RED; }

	public Color getChildPanelBackground()					{ return PALE; }
	public Color getChildPanelForeground()					{ return TEXT; }
	public Color getChildPanelADSLConfigbackground()		{ return PALE; }
	public Color getChildPanelADSLConfigforeground()		{ return TEXT; }

	public Color getTextFieldBackground()					{ return WHITE; }
	public Color getTextFieldForeground()					{ return TEXT; }
	public Color getComboBoxBackGround()					{ return WHITE; }
	public Color getComboBoxForeGround()					{ return TEXT; }
	public Color getComboBoxSelectionBackGround()			{ return BLUE; }
	public Color getComboBoxSelectionForeGround()			{ return WHITE; }

	public Color getMenuButtonBackground()					{ return LIGHT_BLUE; }
	public Color getMenuButtonForeground()					{ return BLUE; }
	public Color getMenuButtonBorderBackground()			{ return BLUE; }
	public Color getMenuButtonSelectionBackground()			{ return BLUE; }
	public Color getMenuButtonSelectionForeground()			{ return WHITE; }

	public Color getPopupBoxBackground()					{ return PALE; }
	public Color getPopupBoxForeground()					{ return TEXT; }
	public Color getPopupTextFieldBackground()				{ return WHITE; }
	public Color getPopupTextFieldForeground()				{ return TEXT; }
	public Color getPopupInstructionPanelBackground()		{ return WHITE; }
	public Color getPopupInstructionPanelForeground()		{ return TEXT; }
	public Color getPopupInstructionPanelForegroundERROR()	{ return ERROR_RED; }

	public Color getURLFilteringListBackground()			{ return WHITE; }
	public Color getWebLinkForeground()						{ return LINK; }

	public Color getreflashProgressBarBackground()			{ return WHITE; }
	public Color getreflashProgressBarProgressForeBackground()	{ return BLUE; }
	public Color getreflashPanelBackground()				{ return WHITE; }
	public Color getreflashPanelForeground()				{ return TEXT; }
}
