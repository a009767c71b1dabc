/*
 * Builds a fixed-layout Swing status window that shows product details and connection values:
 * state, speeds, virtual circuit, encapsulation and protocol. The constructor registers the frame
 * as a client of a shared CMailBox and then builds the UI in jbInit. The UI starts with a wait
 * cursor and a disabled Refresh button and menu bar, which stay that way until EnableAll runs.
 * Outside code fills the rows through the Set_ methods. Refresh, by click or by Enter, posts a
 * message through the mailbox to the client m_nTo, and the CURRENTISP section of settings.ini can
 * shift the lower rows down.
 */
package dorvonex;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import dorvonex.Library.CFileIni;
import dorvonex.Library.CIspInfo;
import dorvonex.Library.CMailBox;
import dorvonex.Library.CSkinInfo;
import dorvonex.Library.CStringList;
import dorvonex.Library.MyBundle;
import dorvonex.Library.MyButton;
import dorvonex.Library.MyMenuBar;
import dorvonex.Library.MyToolkit;
import dorvonex.Library.StringUtil;
import dorvonex.Library.SureConnectFrame;

public class Status extends SureConnectFrame
{
	protected MyMenuBar _menubar;

  /**
   * Only compound is built from loweredbevel, and neither border is attached to a component in
   * this class.
   */
  private Border loweredbevel, compound;
  private JLabel ProductPicture = new JLabel();
  private JLabel ProductName    = new JLabel();
  private JLabel ProductVersion = new JLabel();
  private JTextArea CurrentWirelessText  = new JTextArea();
  private JTextArea CurrentWirelessValue = new JTextArea();
 	private JTextArea CurrentStateText  = new JTextArea();
	private JTextArea CurrentStateValue = new JTextArea();
  private JTextArea SpeedUpText  = new JTextArea();
  private JTextArea SpeedUpValue = new JTextArea();
  private JTextArea SpeedDwnText  = new JTextArea();
  private JTextArea SpeedDwnValue = new JTextArea();
  private JTextArea VirtualCircuitText  = new JTextArea();
  private JTextArea VirtualCircuitValue = new JTextArea();
  private JTextArea EncapsulationText  = new JTextArea();
  private JTextArea EncapsulationValue = new JTextArea();
  private JTextArea ProtocolText  = new JTextArea();
  private JTextArea ProtocolValue = new JTextArea();
  /**
   * Every row puts its label in the column at x=60 and its value in the column at x=350, so labels
   * are limited to 230 pixels before the value column begins.
   */
  private final static int Text_Xpos = 60;
  private final static int TextValue_Xpos = 350;
  private final static int Text_W        = 230;
  private final static int Text_ValueW   = 210;
	private TitledBorder  titledInstruction;
  private JPanel jPanelRight = new JPanel();
  private CIspInfo      ispInfo;
	private CStringList   listCountry;
	private String        CountryFlagCurrent;
	private JLabel jStatusField       =  new JLabel();
  private MyButton jRefreshButton;
  /**
   * Stays 0 unless ReadCurrentSettings finds RateMaxvisible set to true, in which case it becomes
   * 20 and pushes the virtual-circuit, encapsulation and protocol rows 20 pixels lower.
   */
  private int offsetMaxSpeed = 0;
  /**
   * The name is relative, so it resolves against the process working directory.
   */
  private String settingsFile = "settings.ini";
  
  public Status( CMailBox pMailbox, int pTo )
	{
		super();
		m_nTo      = pTo;   // destination client process id
		mailBox    = pMailbox;
    // addClient returns this frame's own id, and every outgoing message carries it as the sender.
    m_nFrom    = mailBox.addClient( this );
		ispInfo    = new CIspInfo();
		listCountry= ispInfo.getCountryList();

		try
		{
			// Any exception from jbInit is only printed, so the frame can still be returned with a
			// partly built UI.
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	public void Set_ImagesFolderPath(String imagesFolderpath)
	{
		super.Set_ImagesFolderPath(imagesFolderpath);
	}
	public void Set_ProductPicture(String strFileName)
	{
   	// The file name is appended to the folder path with no separator, so the folder path must
   	// already end with one.
   	ProductPicture.setIcon(new ImageIcon(imagesFolderPath+strFileName));
	}
	public void Set_ProductName(String strProductName)
	{
   	ProductName.setText(strProductName);
	}
	public void Set_ProductVersionValue(String strVersion)
	{
		// Null is not checked, and calling length() on it throws NullPointerException; an empty
		// string shows the localized unknown text after the version label.
		if(strVersion.length() > 0)
		{
			System.out.println("Set_ProductVersionValue("+strVersion+")");
    	ProductVersion.setText(MyBundle.getString("VersionMsg")+" "+strVersion);
		}
		else
		{
    	ProductVersion.setText(MyBundle.getString("VersionMsg")+" "+MyBundle.getString("UNKNOWNMsg"));
		}
	}
	public void Set_CurrentWirelessValue(String strValue)
	{
    CurrentWirelessText.setText(MyBundle.getString("CurrentWirelessStatusMsg")+":");
    // The argument is used as a resource-bundle key, so callers pass a message key and the
    // localized text for it is displayed, not the raw value.
    CurrentWirelessValue.setText(MyBundle.getString(strValue));
	}
	public void Set_CurrentStateValue(String strText)
	{
  	CurrentStateText.setText(MyBundle.getString("CurrentStateStatusMsg")+":");
    CurrentStateValue.setText(MyBundle.getString(strText));
	}
	public void Set_SpeedText(String strUpSpeed,String strDwnSpeed)
	{
    String stUpText =	MyBundle.getString("UpstreamStatusMsg")+":";
    String stDwnText =	MyBundle.getString("DownstreamStatusMsg")+":";

		SpeedUpText.setText(stUpText);
		SpeedDwnText.setText(stDwnText);
		// Both speeds must be non-empty for either one to be shown. For example, ("512", "")
		// displays the unknown text on both rows, while ("512", "8000") displays "512 Kbps" and
		// "8000 Kbps".
		if(strDwnSpeed.length() > 0 && strUpSpeed.length() > 0)
		{
			SpeedUpValue.setText(strUpSpeed+" "+"Kbps");
			SpeedDwnValue.setText(strDwnSpeed+" "+"Kbps");

		}
		else
		{
			SpeedUpValue.setText(MyBundle.getString("UNKNOWNMsg")+" "+"Kbps");
			SpeedDwnValue.setText(MyBundle.getString("UNKNOWNMsg")+" "+"Kbps");
		}
	}
	public void Set_VirtualCircuitText(String strVPI,String strVCI)
	{
   	VirtualCircuitText.setText(MyBundle.getString("VirtualCircuitStatusMsg")+":");
    // The values are shown as given. For example, ("8", "35") displays "VPI=8 / VCI=35".
    VirtualCircuitValue.setText("VPI="+strVPI+" / "+"VCI="+strVCI);
	}
	public void Set_sEncapsulationText(String strValue)
	{
   	EncapsulationText.setText(MyBundle.getString("EncapsulationStatusMsg")+":");
   	// Null, or any value shorter than three characters such as "VC", falls back to VCMUX;
   	// substring(0,3) further down needs at least three characters.
   	if (strValue == null || strValue.length() < 3)
   	{
		  if (strValue == null)
		    System.out.println("Display: Encapsulation = null (default to VCMUX)");
		  else
		    System.out.println("Display: Encapsulation = '" + strValue+"' (default to VCMUX)");
      EncapsulationValue.setText("VCMUX");
   	} else
  	{
		  System.out.println("sEncapsulation: "+strValue);
		  System.out.println("sEncapsulation(0,3): "+strValue.substring(0,3));
  	  // Only the first three characters are compared with "llc", so "llcsnap" displays LLC and any
  	  // other value displays VCMUX.
  	  if(StringUtil.compareToIgnoreCase(strValue.substring(0,3),"llc") == 0)
  	  {
		    System.out.println("Display: LLC");
        EncapsulationValue.setText("LLC");
	    }
	    else
	    {
		    System.out.println("Display: VCMUX");
        EncapsulationValue.setText("VCMUX");
  	  }
  	}
	}
	public void Set_ProtocolText(String strValue)
	{
   	ProtocolText.setText(MyBundle.getString("ProtocolStatusMsg")+":");
    ProtocolValue.setText(strValue);
	}
	public void Set_Instruction_Content(String key,boolean isError)
	{
	  CSkinInfo skinInfo;
		// A new CSkinInfo is built on every call, so the colors follow whatever
		// SureConnectFrame.m_bFirmwareSupport holds at that moment.
		skinInfo = new CSkinInfo(SureConnectFrame.m_bFirmwareSupport);
	  if (isError)
	  {
		  jInfoTextPane1.setFont(new Font("SansSerif", Font.BOLD, MyToolkit.getFontSz()));
		  jInfoTextPane1.setForeground(skinInfo.getInstructionPanelForegroundERROR());
	  } else
	  {
		  jInfoTextPane1.setFont(new Font("SansSerif", Font.PLAIN, MyToolkit.getFontSz()));
		  jInfoTextPane1.setForeground(skinInfo.getInstructionPanelForeground());
	  }
    // This key is always shown in bold, even when isError is false and the plain font was just
    // set.
    if(key.equals("RouterAccesInstructWaitMsg"))
    	jInfoTextPane1.setFont(new Font("SansSerif", Font.BOLD, MyToolkit.getFontSz()));
    jInfoTextPane1.setText(MyBundle.getString(key));
	}
	public void EnableAll()
	{
    this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

    jRefreshButton.setEnabled(true);
    // This undoes the disable() call made in jbInit; together with the button enable, it makes the
    // window interactive again.
    _menubar.enable();

    jRefreshButton.requestFocus();
	}
	private void jbInit() throws Exception
  {
	  CSkinInfo skinInfo;
		skinInfo = new CSkinInfo(SureConnectFrame.m_bFirmwareSupport);
  	// The wait cursor and the disabled button and menu bar stay until EnableAll is
  	// called. Nothing in this class calls it.
  	this.setCursor(new Cursor(Cursor.WAIT_CURSOR));

    loweredbevel = BorderFactory.createLoweredBevelBorder();
    compound = BorderFactory.createCompoundBorder(
				BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.white,new Color(255,255,218),new Color(99,99,74),new Color(142,142,107)),
                                      loweredbevel);

      this.setSize(new Dimension(750, 570));
      getContentPane().setLayout( null );
      getContentPane().setBackground(Color.red);
      this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
      this.setResizable(false);
      this.setBackground(Color.red);

      UsrBanner.setVerticalAlignment( SwingConstants.TOP );
      UsrBanner.setBackground(Color.red);
      UsrBanner.setDoubleBuffered(true);
      UsrBanner.setBounds( new Rectangle( 13, 23, 720, 111 ) );

      jPanelRight.setBackground(skinInfo.getMainPanelBackgroundColor());
      // The panel starts at y=134, right below the banner, which ends there (23 + 111). Every
      // child bound set below is relative to this panel.
      jPanelRight.setBounds(new Rectangle( 13, 134, 720, 389 ));
      jPanelRight.setLayout(null);

      jStatusField.setText(MyBundle.getString("StatusMsg").toUpperCase());
      jStatusField.setBackground(skinInfo.getMainPanelBackgroundColor());
      jStatusField.setForeground(skinInfo.getMainTitleFrame());
      jStatusField.setFont(new Font("SansSerif", Font.BOLD, 14));
      jStatusField.setBounds(new Rectangle(Text_Xpos, 5, 200, 20));
      jStatusField.setHorizontalAlignment(SwingConstants.LEFT);

      ProductPicture.setVerticalAlignment( SwingConstants.TOP );
      ProductPicture.setBackground(skinInfo.getMainPanelBackgroundColor());
      ProductPicture.setDoubleBuffered(true);
      ProductPicture.setBounds( new Rectangle( Text_Xpos, 25, 251, 90 ) );

      ProductName.setVerticalAlignment (SwingConstants.TOP);
      ProductName.setHorizontalAlignment(SwingConstants.LEFT);
      ProductName.setBackground(skinInfo.getMainPanelBackgroundColor());
      ProductName.setFont(new Font("SansSerif",Font.BOLD,14));
      ProductName.setForeground(Color.red);
      ProductName.setDoubleBuffered(true);
      ProductName.setBounds(new Rectangle(Text_Xpos, 127, 550, 18));

      ProductVersion.setBackground(skinInfo.getMainPanelBackgroundColor());
      ProductVersion.setFont(new Font("SansSerif",Font.BOLD,14));
      ProductVersion.setForeground(Color.red);
      ProductVersion.setDoubleBuffered(true);
      ProductVersion.setHorizontalAlignment(SwingConstants.LEFT);
      ProductVersion.setHorizontalTextPosition(SwingConstants.LEFT);
      ProductVersion.setBounds(new Rectangle(Text_Xpos, 145, 550, 18));

      // The rows are 18 pixels apart starting at y=162. The two wireless text areas are always
      // positioned, but they are added to the panel only when the skin's wireless option is 1.
      init_jTextArea(CurrentWirelessText  ,Text_Xpos    ,162   ,Text_W      ,15);
      init_jTextArea(CurrentWirelessValue,TextValue_Xpos,162   ,310 ,15);

      init_jTextArea(CurrentStateText  ,Text_Xpos    ,180   ,Text_W      ,15);
      init_jTextArea(CurrentStateValue ,TextValue_Xpos,180   ,310 ,15);
      CurrentStateValue.setFont    (new Font("SansSerif",Font.BOLD, MyToolkit.getFontSz()));

      init_jTextArea(SpeedDwnText  ,Text_Xpos    ,198  ,Text_W ,15);
      init_jTextArea(SpeedDwnValue,TextValue_Xpos,198  ,Text_ValueW ,15);

      init_jTextArea(SpeedUpText  ,Text_Xpos    ,216  ,Text_W ,15);
      init_jTextArea(SpeedUpValue,TextValue_Xpos,216  ,Text_ValueW ,15);

      // This call must come before the three rows below, because their y positions read
      // offsetMaxSpeed. For example, with an offset of 20, the virtual-circuit row lands at 254,
      // encapsulation at 272 and protocol at 290.
      ReadCurrentSettings(settingsFile);

      init_jTextArea(VirtualCircuitText  ,Text_Xpos    ,234+offsetMaxSpeed  ,Text_W ,15);
      init_jTextArea(VirtualCircuitValue,TextValue_Xpos,234+offsetMaxSpeed  ,Text_ValueW ,15);

      init_jTextArea(EncapsulationText  ,Text_Xpos    ,252+offsetMaxSpeed  ,Text_W ,15);
      init_jTextArea(EncapsulationValue,TextValue_Xpos,252+offsetMaxSpeed  ,Text_ValueW,15);

      init_jTextArea(ProtocolText  ,Text_Xpos    ,270+offsetMaxSpeed  ,Text_W ,15);
      init_jTextArea(ProtocolValue,TextValue_Xpos,270+offsetMaxSpeed  ,Text_ValueW+10,15);

	    jInfoTextPane1.setBackground(skinInfo.getInstructionPanelBackground());
	    jInfoTextPane1.setBounds(new Rectangle(50, 289, 500, 95));
	    titledInstruction = new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, skinInfo.getInstructionPanelBackground(), new Color(204, 204, 153)), MyBundle.getString("InstructionTitle"));
      titledInstruction.setTitleColor(skinInfo.getInstructionPanelForeground());
		  jInfoTextPane1.setFont(new Font("SansSerif", Font.PLAIN, MyToolkit.getFontSz()));
		  jInfoTextPane1.setForeground(skinInfo.getInstructionPanelForeground());
	    jInfoTextPane1.setBorder(titledInstruction);
	    jInfoTextPane1.setDoubleBuffered(true);
	    jInfoTextPane1.setEditable(false);
	    // Disabling the pane blocks user interaction; Set_Instruction_Content can still change its
	    // text, font and color.
	    jInfoTextPane1.setEnabled(false);

	    // The bounds work out to x=577, y=267, inside jPanelRight, where the button is added.
	    jRefreshButton = new MyButton(new Rectangle( 440+137, 255+12,
	                                 125, 27),
	                                 false,
	                                 MyBundle.getString("RefreshButton"),
	                                 new Font("SansSerif", Font.BOLD, MyToolkit.getFontSz()),
	                                 skinInfo.getButtonForegroundColor(),
	                                 skinInfo.getButtonBackgroundColorWhenEnabled(),
	                                 skinInfo.getButtonBackgroundColorWhenDisabled(),
	                                 true);
    	// Points the next focus component of the button back at itself.
    	jRefreshButton.setNextFocusableComponent(jRefreshButton);
    	jRefreshButton.addKeyListener(new java.awt.event.KeyAdapter()
      {
        public void keyPressed(KeyEvent e)
          {
            jRefreshButton_keyPressed(e);	// Invoqué que si appuis touche Enter
          }
      });
    	// Takes the first character of the localized accelerator string, so that string must not
    	// be empty or charAt(0) throws.
    	jRefreshButton.setMnemonic((MyBundle.getString("RefreshButtonAccelerator")).charAt(0));
    	jRefreshButton.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
          {
            jRefreshButton_actionPerformed(e);
          }
      });

    _menubar = new MyMenuBar(mailBox, m_nTo, m_nFrom);
    JPanel p = _menubar.build(skinInfo, '2');

    jCopyright.setText("© 2003-2004 Acme Networks Ltd.");
	  jCopyright.setBackground(skinInfo.getBackgroundColor());
	  jCopyright.setForeground(skinInfo.getCopyrightForeGround());
	  jCopyright.setFont(new Font("SansSerif", Font.PLAIN, 10));
    jCopyright.setDoubleBuffered(true);
    jCopyright.setBounds(new Rectangle(13, 520, 200, 20));
        
	  // The button and menu bar stay disabled from here until EnableAll is called.
	  jRefreshButton.setEnabled(false);
  	_menubar.disable();

      getContentPane().add( UsrBanner, null );
      getContentPane().add( jPanelRight, null);
      getContentPane().add(jCopyright, null);
      
      jPanelRight.add( jStatusField, null);
      jPanelRight.add( ProductPicture, null);
      jPanelRight.add( ProductName, null );
      jPanelRight.add( ProductVersion, null );

      // The wireless rows leave an empty gap at y=162 when they are left out; the other rows keep
      // their fixed positions.
      if(skinInfo.GetWirelessMenuOption() == 1)
      {
        jPanelRight.add( CurrentWirelessText, null );
        jPanelRight.add( CurrentWirelessValue, null );
      }

      jPanelRight.add( CurrentStateText, null );
      jPanelRight.add( CurrentStateValue, null );
      jPanelRight.add( SpeedUpText, null );
      jPanelRight.add( SpeedUpValue, null );
      jPanelRight.add( SpeedDwnText, null );
      jPanelRight.add( SpeedDwnValue, null );
      jPanelRight.add( VirtualCircuitText, null );
      jPanelRight.add( VirtualCircuitValue, null );
      jPanelRight.add( EncapsulationText, null );
      jPanelRight.add( EncapsulationValue, null );
      jPanelRight.add( ProtocolText, null );
      jPanelRight.add( ProtocolValue, null );
      jPanelRight.add( jRefreshButton, null );
      jPanelRight.add( jInfoTextPane1, null );

      getContentPane().add( p, null );
      
      // The frame calls window listeners before it applies EXIT_ON_CLOSE, so Set_Exit() runs before the
      // default close action.
      this.addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent e)
        {
        	 Set_Exit();
        }});        
  }

  /**
   * Blocks the calling thread while the mailbox reports it cannot send to m_nTo. wait(250)
   * releases the monitor and re-checks canSend at least every 250 ms, so another thread holding
   * the monitor can drain the mailbox. After sending, notify wakes one thread waiting on the
   * mailbox. If the thread is interrupted, only a line is printed and the message is not sent.
   */
  void SendMessageToMailBox( int nType, String strMsg )
	{    	  
	  try
	  {
      synchronized( mailBox )
      {
        while (!mailBox.canSend(m_nTo))
        {
          mailBox.wait(250);
        }
      	mailBox.sendMessage(m_nTo, strMsg, nType, m_nFrom);
      	mailBox.notify();
      }
		}
		catch (InterruptedException e)
		{
      System.out.println("Interruption error occurred:");
		}
	}
  /**
   * Makes a text area act as a read-only label. It is both non-editable and disabled, and the
   * disabled text color is set to the normal foreground so the text does not turn grey.
   */
  void init_jTextArea(JTextArea _textArea, int xPos, int yPos, int width, int height)
  {
  	CSkinInfo skinInfo;
		skinInfo = new CSkinInfo(SureConnectFrame.m_bFirmwareSupport);
    _textArea.setBackground(skinInfo.getMainPanelBackgroundColor());
    _textArea.setForeground(skinInfo.getMainPanelForegroundColor());
    _textArea.setDisabledTextColor(skinInfo.getMainPanelForegroundColor());
    _textArea.setFont(new Font("SansSerif", Font.PLAIN, MyToolkit.getFontSz()));
    _textArea.setEditable(false);
    _textArea.setEnabled(false);
    _textArea.setBounds(new Rectangle(xPos,yPos,width,height));

  }
  void jRefreshButton_actionPerformed(ActionEvent e)
  {
		// Clicking and pressing Enter send the same type and text to the same client, so the two
		// paths stay identical.
		SendMessageToMailBox(128,"2");
  }
  void jRefreshButton_keyPressed(KeyEvent e)
  {
  	// Other keys are ignored here; Space and the mnemonic reach the action listener through the
  	// button's own handling.
  	if (e.getKeyCode() == KeyEvent.VK_ENTER)
      SendMessageToMailBox(128,"2");
  }
  /**
   * Only the key RateMaxvisible in section CURRENTISP is used; all other keys in the section are
   * read and then discarded. If a file error escapes to the outer catch, or readSection fails or
   * returns null, offsetMaxSpeed keeps its current value, which is 0 during jbInit.
   */
  private void ReadCurrentSettings(String _settingsFile)
  {
	  try
	  {
		  // Read settings from the file.
		  
	      CFileIni ini = new CFileIni(_settingsFile);
	      String strSectionToReadFrom = "CURRENTISP";

	      try 
	      {
	          CStringList ListKeyNames = ini.readSection( strSectionToReadFrom );
	          if (ListKeyNames != null)
	          {
	              String strKeyName;
	              String strValue;

	              for(int i=0; i < ListKeyNames.GetCount(); i++)
	              {
	                  strKeyName = ListKeyNames.Get(i).trim();
	                  strValue = ini.readString(strSectionToReadFrom, strKeyName);
	                  // The key name is trimmed above and then matched exactly, with case.
	                  if (strKeyName.compareTo("RateMaxvisible") == 0)
	                  {
	                  	// Boolean.parseBoolean accepts "true" in any letter case and returns false
	                  	// for anything else, including null. A true value sets the offset to 20,
	                  	// and nothing here resets it to 0.
	                  	if(Boolean.parseBoolean(strValue.trim()))
	                  		offsetMaxSpeed = 20;
	                  }
	              }
	          }
	
      } catch (IOException e) {
          // A read failure is reported and the method returns normally, so the layout uses the
          // default offset.
          System.out.println("ISPSetting an IOerror occurred: " + e.getMessage());
      }

  } catch (FileNotFoundException e)
  {
      // Any FileNotFoundException thrown inside the inner try is caught there as an IOException,
      // so this handler only sees one raised while opening the file.
      System.out.println("ISPSetting a Fileerror occurred: " + e.getMessage());
      System.out.println("ISPSetting recovered using default settings");
  }
}

} // End Status Frame
