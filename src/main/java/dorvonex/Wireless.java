/*
 * Builds a fixed-size Swing window that shows four wireless settings (radio on/off, SSID,
 * access-point visibility, WEP) and lets the user refresh them or open the router's wireless web
 * page. The displayed values come from static fields that ParseWirelessStatus fills from a status
 * string, so a status must be parsed before the frame is constructed for the labels to show it.
 * jbInit reads those fields only once, while building the window. The Refresh button posts a
 * message through the shared CMailBox, and the Configure button opens a browser on the router
 * address.
 */
package dorvonex;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import dorvonex.Library.CIspInfo;
import dorvonex.Library.CMailBox;
import dorvonex.Library.CRouter;
import dorvonex.Library.CSkinInfo;
import dorvonex.Library.CStringList;
import dorvonex.Library.HyperLink;
import dorvonex.Library.MyBundle;
import dorvonex.Library.MyButton;
import dorvonex.Library.MyMenuBar;
import dorvonex.Library.MyToolkit;
import dorvonex.Library.ParseFormatException;
import dorvonex.Library.StringParser;
import dorvonex.Library.SureConnectFrame;

/**
 * The frame registers itself as a mailbox client on construction and lays out every component with
 * absolute bounds, because the content pane and the right panel both use a null layout.
 */
public class Wireless extends SureConnectFrame {
  protected MyMenuBar _menubar;

////////////////////     Wireless Page

  private Border loweredbevel;
  private Border compound;

  /**
   * Holds all page widgets; their coordinates are relative to this panel, which sits at (13, 134)
   * in the frame.
   */
  private JPanel jPanelRight = new JPanel();
  private CIspInfo ispInfo;
  private CStringList listCountry;
  private String CountryFlagCurrent;

  // Wireless Page - wireless on/off

  private JLabel jWirelessField = new JLabel();
  public JTextArea jWirelessText = new JTextArea();
  public JTextArea jWirelessEnabled = new JTextArea();
  public JTextArea jWirelessInstrText = new JTextArea();

  // Wireless Page - SSID

  public JTextArea jSSIDText = new JTextArea();
  public JTextArea jSSID = new JTextArea();
  public JTextArea jSSIDInstrText = new JTextArea();

  // Wireless Page - Access Point hidden/shown

  public JTextArea jAPText = new JTextArea();
  public JTextArea jAPHidden = new JTextArea();
  public JTextArea jAPInstrText = new JTextArea();

  // Wireless Page - WEP on/off

  public JTextArea jWEPText = new JTextArea();
  public JTextArea jWEPEnabled = new JTextArea();
  public JTextArea jWEPInstrText = new JTextArea();

  // Configure Wireless button

  public MyButton jConfigureButton;

  private MyButton jRefreshButton;

  private TitledBorder titledInstruction;
  private CSkinInfo skin;

  // wireless information
  private static boolean m_bWireless=false;
  /**
   * These fields are static, so they are shared by every instance and by ParseWirelessStatus. They
   * keep their last parsed values between windows and start as off, shown, closed, null and off.
   */
  private static boolean m_bHideAP=false;
  private static boolean m_bOpenMode=false;
  private static String m_SSID=null;
  private static boolean m_bWEP=false;


  //open explorer hyperlink
  private HyperLink WirelessViaExplorer  = new HyperLink();

  /**
   * Layout grid for each settings row: the caption at x 160 (130 wide) and its value at x 350 (190
   * wide). The first row is at y 35 and later rows use literal y values.
   */
  private final int Text_Xpos=160;
  private final int Text_Ypos=35;
  private final int TextValue_Xpos=350;
  private final int Text_W=130;
  private final int Text_ValueW=190;

  public String m_UserName="";
  public String m_Password="";

  /**
   * Registers with the mail box and initializes the GUI interface (Wireless).
   *
   * @param mailBox CMailBox
   * @param m_nTo integer, used for communication with mailBox.
   */
  public Wireless(CMailBox mailBox, int m_nTo) {
    // mailBox, m_nTo and m_nFrom must all be set before jbInit runs, because jbInit passes them to
    // MyMenuBar. addClient supplies the id this frame uses as the sender of its own messages.
    this.m_nTo = m_nTo;
    this.mailBox = mailBox;
    m_nFrom = this.mailBox.addClient(this);
    ispInfo = new CIspInfo();

    listCountry=ispInfo.getCountryList();


      try {
      // An exception thrown during layout is only printed, which leaves the frame partly built
      // rather than failing the constructor.
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }


  /**
   * Component initialization.
   */
  private void jbInit() throws Exception  {
    // The skin chooses every colour used below; it is built from the firmware-support flag that
    // SureConnectFrame holds.
    skin = new CSkinInfo(SureConnectFrame.m_bFirmwareSupport);

    loweredbevel = BorderFactory.createLoweredBevelBorder();
    compound = BorderFactory.createCompoundBorder(
        BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.white,
                                        new Color(255, 255, 218), new Color(99, 99,74), new Color(142, 142, 107)), loweredbevel);
    // The size is fixed at 750x570 and resizing is disabled, since no layout manager would reflow
    // the absolutely positioned children.
    this.setSize( new Dimension(750, 570));
    this.getContentPane().setLayout(null);
    this.getContentPane().setBackground(skin.getMainPanelBackgroundColor());
    this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    this.setResizable(false);

    this.setBackground(skin.getMainPanelBackgroundColor());


//////////////////////////   global objects

    UsrBanner = new JLabel();
    UsrBanner.setVerticalAlignment(SwingConstants.TOP);
    UsrBanner.setDoubleBuffered(true);
    UsrBanner.setBounds(new Rectangle(13, 23, 720, 111));

    jPanelRight.setBackground(skin.getMainPanelBackgroundColor());
    jPanelRight.setBounds(new Rectangle(13, 134, 720, 389));
    jPanelRight.setLayout(null);

    // Wireless Page

    jWirelessField.setText(MyBundle.getString("WirelessMsg").toUpperCase());
    jWirelessField.setBackground(skin.getMainPanelBackgroundColor());
    jWirelessField.setForeground(skin.getMainTitleFrame());
    jWirelessField.setFont(new java.awt.Font("SansSerif", Font.BOLD, 14));
    jWirelessField.setBounds(new Rectangle(160, 5, 300, 20));
    jWirelessField.setHorizontalAlignment(SwingConstants.LEFT);

    // Wireless Page - wireless part

    init_jTextArea(jWirelessText, Text_Xpos, Text_Ypos, Text_W, 15, Font.BOLD);
    init_jTextArea(jWirelessEnabled, TextValue_Xpos, Text_Ypos, Text_ValueW, 15, Font.BOLD);
    init_jTextArea(jWirelessInstrText, Text_Xpos, 50, 320, 15, Font.PLAIN);

    jWirelessText.setText(MyBundle.getString("WirelessStateMsg"));

    // Each value label is chosen once here from the static state. A later ParseWirelessStatus call
    // does not change the text of an already built frame.
    if (m_bWireless == true) {
      jWirelessEnabled.setText(MyBundle.getString("WirelessEnabled"));
    }
    else {
      jWirelessEnabled.setText(MyBundle.getString("WirelessDisabled"));
    }

    jWirelessInstrText.setText("");

    // Wireless Page - SSID part

    init_jTextArea(jSSIDText, Text_Xpos, 85, Text_W, 15, Font.BOLD);
    init_jTextArea(jSSID, TextValue_Xpos, 85, Text_ValueW, 15, Font.BOLD);
    init_jTextArea(jSSIDInstrText, Text_Xpos, 100, 320, 15, Font.PLAIN);

    jSSIDText.setText(MyBundle.getString("WirelessSSIDMsg"));

    // A null SSID, meaning none has been parsed yet, shows as an empty value instead of the text
    // "null".
    if (m_SSID != null) {
      jSSID.setText(m_SSID);
    }
    else {
      jSSID.setText("");
    }

    jSSIDInstrText.setText(MyBundle.getString("WirelessSSIDMsgInstr"));

    // Wireless Page - Access Point part

    init_jTextArea(jAPText, Text_Xpos, 135, Text_W, 15, Font.BOLD);
    init_jTextArea(jAPHidden, TextValue_Xpos, 135, Text_ValueW, 15, Font.BOLD);
    init_jTextArea(jAPInstrText, Text_Xpos, 150, 320, 35, Font.PLAIN);

    jAPText.setText(MyBundle.getString("WirelessAPStateMsg"));

    if (m_bHideAP == true) {
      jAPHidden.setText(MyBundle.getString("WirelessAPHidden"));
    }
    else {
      jAPHidden.setText(MyBundle.getString("WirelessAPShowed"));
    }

    // Only the multi-line instruction areas wrap, by word. Their heights (35 and 50) leave room
    // for two or more lines, while single-line areas are 15 high.
    jAPInstrText.setLineWrap(true);
    jAPInstrText.setWrapStyleWord(true);
    jAPInstrText.setText(MyBundle.getString("WirelessAPStateMsgInstr"));

    // Wireless Page - WEP part

    init_jTextArea(jWEPText, Text_Xpos, 205, Text_W, 15, Font.BOLD);
    init_jTextArea(jWEPEnabled, TextValue_Xpos, 205, Text_ValueW, 15, Font.BOLD);
    init_jTextArea(jWEPInstrText, Text_Xpos, 220, 320, 50, Font.PLAIN);

    jWEPText.setText(MyBundle.getString("WirelessWEPMsg"));

    if (m_bWEP == true) {
      jWEPEnabled.setText(MyBundle.getString("WirelessWEPEnabled"));
    }
    else {
      jWEPEnabled.setText(MyBundle.getString("WirelessWEPDisable"));
    }

    jWEPInstrText.setLineWrap(true);
    jWEPInstrText.setWrapStyleWord(true);
    jWEPInstrText.setText(MyBundle.getString("WirelessWEPMsgInstr"));

////////////////////////    configure Wireless

    jConfigureButton = new MyButton(new Rectangle(540, 204, 163, 25), false, MyBundle.getString("ConfigureWirelessMsg"), new Font("SansSerif",Font.BOLD,MyToolkit.getFontSz()),
                        skin.getButtonForegroundColor(), skin.getButtonBackgroundColorWhenEnabled(),skin.getButtonBackgroundColorWhenDisabled(),true);
    jConfigureButton.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        jConfigureButton_keyPressed(e);
      }
    });
    jConfigureButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jConfigureButton_actionPerformed(e);
      }
    });

//////////////  refresh button

    jRefreshButton = new MyButton(new Rectangle(540, 244, 163, 25), false, MyBundle.getString("RefreshButton"), new Font("SansSerif",Font.BOLD,MyToolkit.getFontSz()),
                        skin.getButtonForegroundColor(), skin.getButtonBackgroundColorWhenEnabled(),skin.getButtonBackgroundColorWhenDisabled(),true);
    jRefreshButton.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        jRefreshButton_keyPressed(e);
      }
    });
    // The mnemonic is the first character of the localized accelerator string.
    jRefreshButton.setMnemonic(MyBundle.getString("RefreshButtonAccelerator").charAt(0));
    jRefreshButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jRefreshButton_actionPerformed(e);
      }
    });

////////////////////////    Instruction Text
    jInfoTextPane1.setBackground(skin.getInstructionPanelBackground());
    // The instruction pane is placed in jPanelRight's coordinates, below the WEP rows that end
    // near y 270.
    jInfoTextPane1.setBounds(new Rectangle(150, 289, 500, 95));

    titledInstruction = new TitledBorder(new EtchedBorder(EtchedBorder.RAISED,
      skin.getInstructionPanelBackground(), new Color(204, 204, 153)),MyBundle.getString("InstructionTitle"));
    titledInstruction.setTitleColor(skin.getInstructionPanelForeground());

    jInfoTextPane1.setFont(new java.awt.Font("SansSerif", Font.PLAIN, MyToolkit.getFontSz()));
    jInfoTextPane1.setForeground(skin.getInstructionPanelForeground());
    jInfoTextPane1.setBorder(titledInstruction);
    jInfoTextPane1.setDoubleBuffered(true);
    jInfoTextPane1.setEditable(false);
    jInfoTextPane1.setEnabled(false);
    jInfoTextPane1.setText(MyBundle.getString("WirelessInstructions"));

    _menubar = new MyMenuBar(mailBox, m_nTo, m_nFrom);
    // The menu bar gets the same mailbox routing (m_nTo, m_nFrom) as this frame, so its messages
    // travel the same channel.
    JPanel p = _menubar.build(skin, '6');

////////////////////////    Copyright text label

    jCopyright.setText( "\u00A9 2003-2004 Acme Networking Ltd." );
    jCopyright.setBackground(skin.getBackgroundColor());
    jCopyright.setForeground(skin.getCopyrightForeGround());
    jCopyright.setFont( new java.awt.Font( "SansSerif", Font.PLAIN, 10) );
    jCopyright.setDoubleBuffered( true );
    jCopyright.setBounds( new Rectangle( 13, 520, 200, 20));

  ///////////////////////////  general frame
    this.getContentPane().add(UsrBanner, null);
    this.getContentPane().add(jPanelRight, null);
    this.getContentPane().add(jCopyright, null);


    // Configure Wireless button

    jConfigureButton.setEnabled(true);

    // The order of adds sets the z-order in a null layout; the menu panel is added after the
    // banner and the right panel.
    this.getContentPane().add(p, null);
    jPanelRight.add(jWirelessField, null);
    jPanelRight.add(jWirelessText, null);
    jPanelRight.add(jWirelessEnabled, null);
    jPanelRight.add(jWirelessInstrText, null);
    jPanelRight.add(jSSIDText, null);
    jPanelRight.add(jSSID, null);
    jPanelRight.add(jSSIDInstrText, null);
    jPanelRight.add(jAPText, null);
    jPanelRight.add(jAPHidden, null);
    jPanelRight.add(jAPInstrText, null);
    jPanelRight.add(jWEPText, null);
    jPanelRight.add(jWEPEnabled, null);
    jPanelRight.add(jWEPInstrText, null);
    jPanelRight.add(jConfigureButton, null);
    jPanelRight.add(jRefreshButton, null);
    jPanelRight.add(jInfoTextPane1,null);

    this.addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowClosing(WindowEvent evt) {
        return;
      }
    });
  }


  void jRefreshButton_actionPerformed(ActionEvent e) {
    // Disabling the button and showing the wait cursor stop repeated requests. This method does
    // not undo either; that is left to whatever handles the reply.
    jRefreshButton.setEnabled(false);
    jInfoTextPane1.setText(MyBundle.getString("RouterAccesInstructWaitMsg"));
    this.setCursor(new Cursor(Cursor.WAIT_CURSOR));

    // Requests fresh status by posting message type 32768 with body "2" to the m_nTo client.
    SendMessageToMailBox(32768, "2");

  }

  void jRefreshButton_keyPressed(KeyEvent e) {
    // The Enter key repeats the click path exactly, so both routes must be kept in sync when
    // either is changed.
    if(e.getKeyCode()==KeyEvent.VK_ENTER){
      jRefreshButton.setEnabled(false);
      jInfoTextPane1.setText(MyBundle.getString("RouterAccesInstructWaitMsg"));
      this.setCursor(new Cursor(Cursor.WAIT_CURSOR));

      SendMessageToMailBox(32768, "2");
    }


  }

  void SendMessageToMailBox(int msgType, String message){
    try {
      // The loop holds the mailbox monitor and calls wait(250), which releases the monitor in 250
      // ms slices until canSend reports room for m_nTo. notify then wakes one other thread waiting
      // on the mailbox. If the thread is interrupted, the message is not sent and only a line is
      // printed.
      synchronized (mailBox) {
        while (!mailBox.canSend(m_nTo))
          mailBox.wait(250);
        mailBox.sendMessage(m_nTo, message, msgType, m_nFrom);
        mailBox.notify();
      }
    }
    catch (InterruptedException iex) {
      System.out.println("Interruption error occurred:");
    }
  }

  /**
   * Styles a label as a centered, top-aligned bold link in the skin's web-link colour at an
   * absolute position.
   */
  void init_JLabel(JLabel jLabel1, int x, int y, int Width, int Height){
    jLabel1.setVerticalAlignment(SwingConstants.TOP);
    jLabel1.setFont(new java.awt.Font("SansSerif", Font.BOLD, MyToolkit.getFontSz()));
    jLabel1.setForeground(skin.getWebLinkForeground());
    jLabel1.setDoubleBuffered(true);
    jLabel1.setBounds(new Rectangle(x, y, Width, Height));
    jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
  }


  /**
   * Both the click handler and the Enter-key handler route here, so the open-page logic lives in
   * one place.
   */
  void jConfigureButton_actionPerformed(ActionEvent e) {
       jConfigureButtonAction();
  }

  void jConfigureButton_keyPressed(KeyEvent e) {
       if(e.getKeyCode()==KeyEvent.VK_ENTER){
           jConfigureButtonAction();
       }
  }

  void jConfigureButtonAction(){
    // The enabled check applies to both entry paths, so a disabled button never opens the page.
    if (!jConfigureButton.isEnabled()){
       return;
     }

     // The link's text is cleared before the new URL is set, so only the URL is used when
     // connecting.
     WirelessViaExplorer.setTextContent("");

    //////// Open Router web page
    String strUrl = "http://" + new CRouter().getAddress() + "/index-wireless.html";

    // The router page address is the [ROUTER] address setting of sureconnect.ini.
    WirelessViaExplorer.setURL(strUrl);
    WirelessViaExplorer.connectURL();
  }

  /**
   * Parses a raw status reply into the static fields that the next Wireless frame will display. If
   * the parse throws ParseFormatException or NumberFormatException, no field is assigned and every
   * previous value stays.
   */
  public static void ParseWirelessStatus(String state){

      String szFormat = null;

      StringParser parser = new StringParser();

      try {
                System.out.println("Wireless status: " + state);
                parser.setString(state);
                // The format pulls five substrings from the reply, one for each of the indices 0
                // to 4 used below. The indexing needs at least five results, and an
                // ArrayIndexOutOfBoundsException is caught by neither handler.
                szFormat = "%s'tssi: CCK'%s-'close is'%T-'essid is'.'\r\n\'%s-'wepstatus is'%s-'auth is'";
                String[] szResults = parser.parseStr(szFormat);
                // Every parsed field is printed as "[i] = {value}" to make the results easy to
                // trace.
                for (int i = 0; i < szResults.length; i++)
                   System.out.println("[" + i + "] = {" + szResults[i] + "}");

             //wireless
            if (szResults[0].length() > 0) {
                m_bWireless = true;
            } else {
                m_bWireless = false;
            }

            System.out.println("ParseWirelessStatus: wireless is " + (m_bWireless?"enabled":"disabled"));

            //hide ap mode
           if ((szResults[1].length() > 0) && (szResults[1].charAt(0) == '1')) {
                m_bHideAP = true;
           } else {
               m_bHideAP = false;
           }

          // SSID (previous value is kept when none is reported)

           if (szResults[2].length() > 0) {
               m_SSID = szResults[2];
           }


         //WEP
           if ((szResults[3].length() > 0) && (szResults[3].charAt(0) == '1')) {
               m_bWEP = true;
           } else {
               m_bWEP = false;
           }

         //Open Mode
           if(szResults[4].indexOf("open")!=-1){
                 m_bOpenMode = true;
           }else{
                 m_bOpenMode = false;
           }

        } catch (ParseFormatException pfe) { System.out.println("Invalid format string");
        } catch (NumberFormatException nfe) { System.out.println("Invalid format string");}

    }

    /**
     * Converts the first two characters of szNum as one hex byte, with the high nibble times 16
     * plus the low nibble. For example, "7F" gives 7*16 + 15 = 127. Results above 0x7F wrap to
     * negative bytes, so "ff" gives -1. A string shorter than two characters, or either character
     * outside 0-9, a-f or A-F, returns 0, which cannot be told apart from a real "00".
     */
    private static byte Hex2Byte(String szNum) {
        if (szNum.length() < 2)
            return 0;

        char ch1 = szNum.charAt(0);
        char ch2 = szNum.charAt(1);

        byte b;

        if ((ch1 >= 'a') && (ch1 <= 'f')) {
            b = (byte)(ch1 - 'a' + 10);
        } else if ((ch1 >= 'A') && (ch1 <= 'F')) {
            b = (byte)(ch1 - 'A' + 10);
        } else if ((ch1 >= '0') && (ch1 <= '9')) {
            b = (byte)(ch1 - '0');
        } else {
            return 0;
        }

        b *= 16;

        if ((ch2 >= 'a') && (ch2 <= 'f')) {
            b += (byte)(ch2 - 'a' + 10);
        } else if ((ch2 >= 'A') && (ch2 <= 'F')) {
            b +=(byte)(ch2 - 'A' + 10);
        } else if ((ch2 >= '0') && (ch2 <= '9')) {
            b += (byte)(ch2 - '0');
        } else {
            return 0;
        }

        return b;
    }

//////////////// Text area initialization

    void init_jTextArea(JTextArea jTextArea, int x, int y, int Width, int Height, int iStyle) {
       // A fresh CSkinInfo is created for every area instead of reusing the skin field, so colours
       // come from the current firmware flag.
       CSkinInfo skin2 = new CSkinInfo(SureConnectFrame.m_bFirmwareSupport);
       jTextArea.setBackground(skin2.getMainPanelBackgroundColor());
       jTextArea.setForeground(skin2.getMainPanelForegroundColor());
       // The areas are disabled so the user cannot interact with them. Setting the disabled text
       // colour to the normal foreground keeps them from being drawn greyed out.
       jTextArea.setDisabledTextColor(skin2.getMainPanelForegroundColor());
       jTextArea.setFont(new java.awt.Font("SansSerif", iStyle, MyToolkit.getFontSz()));
       jTextArea.setEditable(false);
       jTextArea.setEnabled(false);
       jTextArea.setBounds(new Rectangle(x, y, Width, Height));
    }

 } // class
