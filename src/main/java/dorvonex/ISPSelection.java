package dorvonex;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import dorvonex.Library.CFileIni;
import dorvonex.Library.CIspInfo;
import dorvonex.Library.CMailBox;
import dorvonex.Library.CSkinInfo;
import dorvonex.Library.CStringList;
import dorvonex.Library.CypherLocal;
import dorvonex.Library.MyBundle;
import dorvonex.Library.MyButton;
import dorvonex.Library.MyMenuBar;
import dorvonex.Library.MyToolkit;
import dorvonex.Library.ParseFormatException;
import dorvonex.Library.StringUtil;
import dorvonex.Library.SureConnectFrame;

/**
 * Uses members it does not declare, unqualified: mailBox, m_nTo, m_nFrom, UsrBanner and the static
 * imagesFolderPath, which it both reads and replaces. The constructor must set mailBox before
 * jbInit runs, because the menu bar and every outgoing message go through it.
 */
public class ISPSelection extends SureConnectFrame
{
   /**
    * Built in jbInit from the same mailbox ids as this frame. ApplyButtonAction disables it while
    * a configuration is being applied, and Set_Instruction_Content enables it again.
    */
   protected MyMenuBar _menubar;

   /**
    * A relative file name, so it resolves against the process working directory. It is read at
    * startup and written on each successful Apply. Its Password key is blanked when the
    * constructor is asked to erase the password.
    */
   public static final String settingsFile = "settings.ini";

   private static final int XOFFSET = 30;
   private static final int IPADDRESS_FIELD_CX = 35;
   private static final int IPADDRESS_LX = 135;
   /**
    * Left edges of the four octet fields in each address row. 135, 173, 211 and 249 are 38 px
    * apart, and with IPADDRESS_FIELD_CX of 35 each field ends 3 px before the next one starts.
    */
   private static final int IP1_LX = 135;
   private static final int IP2_LX = 173;
   private static final int IP3_LX = 211;
   private static final int IP4_LX = 249;
   /**
    * Left edge of the middle column, which holds the ADSL title, the parameter panel, the login
    * panel and the instruction pane. The country and ISP panels sit to its left, at x 10 with
    * width 156.
    */
   private static final int COLUMN2_X = 180;
   private static final int COLUMN3_RIGHT_X = 705;

   private String TempString;
   /**
    * Country code passed in by the caller. findDefaultCountry matches it against listCountry,
    * ignoring case, when the saved country index is missing or out of range.
    */
   private String DefaultCountry;

   private Border loweredbevel;
   private Border compound;

   //ISPSelection values
   private JPanel jPanelRight = new JPanel();
   private JLabel jTextADSLConfig = new JLabel();
   private JPanel jCountryPanel = new JPanel();
   private JLabel jCountryTitleLabel = new JLabel();
   private JLabel jCountryFlagLabel = new JLabel();
   private JPanel jISPLogoPanel = new JPanel();
   private JLabel jISPLogoLabel = new JLabel();
   private JPanel jConnectionLoginPanel = new JPanel();
   private JPanel jConnectionLogintitlePanel = new JPanel();
   private JLabel jTextConnectionLoginTitle = new JLabel();
   private JTextPane jConfigISPPanel = new JTextPane();
   private JLabel jVPILabel = new JLabel();
   private JTextField jVPITextField = new JTextField();
   private JLabel jVCILabel = new JLabel();
   private JTextField jVCITextField = new JTextField();
   private JLabel jModulationLabel = new JLabel();
   private JLabel jAuthenticationLabel = new JLabel();
   private JLabel jEncapsulationLabel = new JLabel();
   private JLabel jTProtocolLabel = new JLabel();
   private JComboBox jModulationComboBox = new JComboBox();
   private JComboBox jAuthenticationComboBox = new JComboBox();
   private JComboBox jEncapsulationComboBox = new JComboBox();
   private JComboBox jProtocolComboBox = new JComboBox();
   /**
    * Items are added in listCountry order, so a combo index is also an index into listCountry.
    * Settings.Country stores this index, not the code.
    */
   JComboBox jChoiceCountry = new JComboBox();
   private JPanel jISPanel = new JPanel();
   private JTextPane jISPLabel = new JTextPane();
   /**
    * Backing array for jISPList, rebuilt by UpdateISPList on each country change. When a Not
    * Listed entry is offered it takes the extra last slot, so its index equals the country's ISP
    * count.
    */
   private String[] ISPListdata;
   JList jISPList = new JList(ISPListdata);
   private TitledBorder titledBorder1;
   /**
    * Its enabled state also serves as the ready-to-apply flag. AllFields_TextCheck toggles it, and
    * the Enter handlers of the text fields apply only while it is enabled.
    */
   public MyButton jApplyButton;
   private JLabel jCopyright = new JLabel();
   private JTextField jUserNameField = new JTextField();
   private JLabel jUserNameLabel = new JLabel();
   private JPasswordField jPasswordField = new JPasswordField();
   private JLabel jPasswordLabel = new JLabel();
   private JTextField jIPAddressField1 = new JTextField();
   private JTextField jIPAddressField2 = new JTextField();
   private JTextField jIPAddressField3 = new JTextField();
   private JTextField jIPAddressField4 = new JTextField();
   /**
    * Scratch outputs of IP_Extract_4_Fields. Each caller copies them into one row of octet fields
    * right after the call, because the next call overwrites them.
    */
   private String IPField1 = "";
   private String IPField2 = "";
   private String IPField3 = "";
   private String IPField4 = "";
   private JLabel jIPAddressLabel = new JLabel();
   private String m_sIPOld = "";
   private JTextField jSubnetMaskField1 = new JTextField();
   private JTextField jSubnetMaskField2 = new JTextField();
   private JTextField jSubnetMaskField3 = new JTextField();
   private JTextField jSubnetMaskField4 = new JTextField();
   private JLabel jSubnetMaskLabel = new JLabel();
   private JTextField jDNSprimField1 = new JTextField();
   private JTextField jDNSprimField2 = new JTextField();
   private JTextField jDNSprimField3 = new JTextField();
   private JTextField jDNSprimField4 = new JTextField();
   private JLabel jDNSprimLabel = new JLabel();
   private JTextField jDNSsecField1 = new JTextField();
   private JTextField jDNSsecField2 = new JTextField();
   private JTextField jDNSsecField3 = new JTextField();
   private JTextField jDNSsecField4 = new JTextField();
   private JLabel jGatewayLabel = new JLabel();
   private JTextField jGatewayField1 = new JTextField();
   private JTextField jGatewayField2 = new JTextField();
   private JTextField jGatewayField3 = new JTextField();
   private JTextField jGatewayField4 = new JTextField();
   private JLabel jDNSsecLabel = new JLabel();
   private JPanel jBorder1 = new JPanel();
   private JPanel jBorder2 = new JPanel();
   private JPanel jBorder3 = new JPanel();
   private JCheckBox jShowConfig = new JCheckBox();
   private String m_sSubnetOld = "";
   private String m_sPrimDNSOld = "";
   private String m_sSecDNSOld = "";
   private String m_sGatewayOld = "";
   private JTextPane jInstructionPane = new JTextPane();
   /**
    * Reused: it is first assigned the parameter panel's border, then reassigned for the
    * instruction pane. After jbInit it refers to the instruction pane's border.
    */
   private TitledBorder titledInstruction;

   /**
    * Source of the country list, each country's ISP names and each ISP's VPI, VCI, protocol code,
    * modulation, authentication, picture and CMV overrides. Every lookup is keyed by a country
    * code plus the ISP name shown in the list.
    */
   private CIspInfo ispInfo;
   private CStringList listCountry;
   /**
    * Code of the selected country. It keys all ispInfo lookups and names the flag image in
    * lowercase; for example, code DE loads de.gif from imagesFolderPath.
    */
   private String CountryFlagCurrent;
   /**
    * False while jbInit fills and preselects the country combo, so jChoiceCountry_itemStateChanged
    * ignores those events. It is set true only after all panels are assembled.
    */
   private boolean WindowInitialized;
   /**
    * Indexed by layer-3 protocol code 0 to 11, the numbering listed in UpdateIspParameters. True
    * means the protocol takes a user name and password rather than static addresses.
    */
   private boolean [] Layer3ProtocolUserNameArray;
   /**
    * Remembers that the user opened the parameter panel with the checkbox, so UpdateIspParameters
    * keeps the panel visible when another listed ISP is chosen.
    */
   private boolean ShowConfigWasChecked;

   /**
    * Cleared while an apply is pending or while VPI or VCI holds an invalid value. While it is
    * false, focus and click handlers leave the instruction pane alone and ISP list selection
    * changes are not processed.
    */
   private boolean isFocusSwitchAllowed = true;
   /**
    * Holds the values gathered on Apply and written to settings.ini. RateMaxvisible is filled in
    * earlier, each time UpdateIspParameters loads a listed ISP.
    */
   private ISPSetting Settings = new ISPSetting();
   private Font fieldFont;
   private CSkinInfo skin;
   private String sISPConfigInstruction; // Saved IspConfig Message

   /******************************************************************/
   public ISPSelection(CMailBox mailBox,int toID,String sDefaultCountry,boolean bErasePassword)
   {
      // m_nTo is the mailbox id that receives the apply message. m_nFrom is assigned by addClient
      // below and identifies this frame as the sender, to both the mailbox and the menu bar.
      m_nTo=toID;
      this.mailBox=mailBox;
      this.DefaultCountry = sDefaultCountry;
      // Registration must happen before jbInit, because jbInit builds the menu bar with m_nFrom.
      m_nFrom = this.mailBox.addClient(this);

      ispInfo = new CIspInfo();

      // Fetched before jbInit because the country combo is filled from this list, and the combo's
      // indexes must stay aligned with it.
      listCountry = ispInfo.getCountryList();

      // Only codes 0 and 1 (PPPoverATM) and codes 10 and 11 (PPPoverEthernet) are true.
      // AllFields_TextCheck looks up the combo index times two; for example, protocol combo index
      // 5 gives code 10, which is true, so the user name decides the Apply state.
      Layer3ProtocolUserNameArray = new boolean[12];
      Layer3ProtocolUserNameArray[0] = true;
      Layer3ProtocolUserNameArray[1] = true;
      Layer3ProtocolUserNameArray[2] = false;
      Layer3ProtocolUserNameArray[3] = false;
      Layer3ProtocolUserNameArray[4] = false;
      Layer3ProtocolUserNameArray[5] = false;
      Layer3ProtocolUserNameArray[6] = false;
      Layer3ProtocolUserNameArray[7] = false;
      Layer3ProtocolUserNameArray[8] = false;
      Layer3ProtocolUserNameArray[9] = false;
      Layer3ProtocolUserNameArray[10] = true;
      Layer3ProtocolUserNameArray[11] = true;

      // Any exception from jbInit is printed and swallowed, so the constructor can return a frame
      // that is only partly built.
      try
      {
         jbInit(bErasePassword);
      }
      catch(Exception e)
      {
         e.printStackTrace();
      }

   }
   
   /**
    * Returns the index of the first country code equal to DefaultCountry, ignoring case, or 0 when
    * none matches.
    */
   private int findDefaultCountry()
   {
       System.out.println("Checking Application Language: "+DefaultCountry);

       // Linear scan that returns the first match. The list holds codes, so DefaultCountry must be
       // a code; for example, fr matches FR.
       for(int i=0;i<listCountry.GetCount();i++)
           if(StringUtil.compareToIgnoreCase(listCountry.Get(i),DefaultCountry) == 0)
               return i;

       return 0;
   }

   /*****************************************************************************/
   public void setISPPicture(String sCountry,String sISPName)
   {
      String sPictureFilePath;
      // The picture file name comes from ispInfo for CountryFlagCurrent and the ISP name. It is
      // resolved inside imagesFolderPath.
      String sPictureFileName = ispInfo.getISPPictureFileName(CountryFlagCurrent,sISPName);

      sPictureFilePath = SureConnectFrame.imagesFolderPath + sPictureFileName;
      System.out.println(sPictureFilePath);
      // If the file is missing, the method falls back to ispdefault.jpg in the same folder.
      // UpdateIspParameters also shows that image for the Not Listed entry.
      if((new File(sPictureFilePath)).isFile())
         jISPLogoLabel.setIcon(new ImageIcon(sPictureFilePath));
      else
         jISPLogoLabel.setIcon(new ImageIcon(SureConnectFrame.imagesFolderPath+"ispdefault.jpg"));
   }
   /*****************************************************************************/
   public void Set_ImagesFolderPath(String imagesPath)
   {
      // imagesFolderPath is static, so the new folder applies to every SureConnectFrame. The flag
      // and the logo are reloaded at once because their icons were built from the old path. The
      // flag icon is first set here or on a country change; jbInit only positions its label.
      SureConnectFrame.imagesFolderPath = imagesPath;
      System.out.println("Loading picture: "+imagesFolderPath + CountryFlagCurrent.toLowerCase()+".gif");
      jCountryFlagLabel.setIcon(new ImageIcon(SureConnectFrame.imagesFolderPath + CountryFlagCurrent.toLowerCase()+".gif"));
      String strSelect = (String)jISPList.getSelectedValue();
      setISPPicture(CountryFlagCurrent,strSelect);
   }
   /*****************************************************************************/
   public void Set_Instruction_Content(String strText)
   {
      // Called by CancelApply to undo the lock placed by ApplyButtonAction. A listed ISP (index
      // below the country's ISP count) keeps the ADSL parameter controls locked, because their
      // values come from the ISP data. The Not Listed entry, whose index equals that count, or no
      // selection at all, unlocks them.
      CStringList ispList = this.ispInfo.getIspList(CountryFlagCurrent);

      if (jISPList.getSelectedIndex() >= 0 &&
         jISPList.getSelectedIndex() < ispList.GetCount() )
      {
         jVPITextField.setEnabled(false);
         jVCITextField.setEnabled(false);
         jModulationComboBox.setEnabled(false);
         jAuthenticationComboBox.setEnabled(false);
         jEncapsulationComboBox.setEnabled(false);
         jProtocolComboBox.setEnabled(false);

      }
      else
      {
         jVPITextField.setEnabled(true);
         jVCITextField.setEnabled(true);
         jModulationComboBox.setEnabled(true);
         jAuthenticationComboBox.setEnabled(true);
         jEncapsulationComboBox.setEnabled(true);
         jProtocolComboBox.setEnabled(true);
      }

      // Everything that ApplyButtonAction disabled is enabled again, including Apply itself. The
      // next key or selection event reruns AllFields_TextCheck, which may disable the button
      // again.
      jISPList.setEnabled(true);
      jApplyButton.setEnabled(true);
      jUserNameField.setEnabled(true);
      jPasswordField.setEnabled(true);
      jIPAddressField1.setEnabled(true);
      jIPAddressField2.setEnabled(true);
      jIPAddressField3.setEnabled(true);
      jIPAddressField4.setEnabled(true);
      jSubnetMaskField1.setEnabled(true);
      jSubnetMaskField2.setEnabled(true);
      jSubnetMaskField3.setEnabled(true);
      jSubnetMaskField4.setEnabled(true);
      jDNSprimField1.setEnabled(true);
      jDNSprimField2.setEnabled(true);
      jDNSprimField3.setEnabled(true);
      jDNSprimField4.setEnabled(true);
      jDNSsecField1.setEnabled(true);
      jDNSsecField2.setEnabled(true);
      jDNSsecField3.setEnabled(true);
      jDNSsecField4.setEnabled(true);
      jGatewayField1.setEnabled(true);
      jGatewayField2.setEnabled(true);
      jGatewayField3.setEnabled(true);
      jGatewayField4.setEnabled(true);

      _menubar.enable();
      jChoiceCountry.setEnabled(true);
      jShowConfig.setEnabled(true);
      jInstructionPane.setEnabled(true);

      // The caller's text replaces the apply notice. The foreground colour is left to the caller.
      jInstructionPane.setText(strText);

   }
   /*****************************************************************************/
   public void Set_UserName(String strUserName)
   {
      jUserNameField.setText(strUserName);
   }

   /*****************************************************************************/
   public void Set_Password(String strPassword)
   {
      jPasswordField.setText(strPassword);
   }

   /*****************************************************************************/
   static public class ISPSetting
   {
      /**
       * -1 marks an index that was never stored. ReadCurrentSettings keeps -1 when a key is
       * missing or cannot be parsed, and jbInit range-checks each index before using it.
       */
      public int Country = -1;
      public int ISP;
      public int Modulation;
      public int Protocol;
      public int Authentication;
      public int Encaps;
      public String VPI;
      public String VCI;
      public String UserName;
      public String Password;
      public String IPAddress;
      public String SubnetMask;
      public String DNSprim;
      public String DNSsec;
      public String Gateway;
      public boolean UseCustomParams;
      public boolean RateMaxvisible;

      /**
       * Every index starts at -1 and every string starts empty, so a fresh instance passed to
       * UpdateISPList ends up selecting the first ISP after clamping.
       */
      public ISPSetting()
      {
         Country = -1;
         ISP = -1;
         Modulation = -1;
         Protocol = -1;
         Authentication = -1;
         Encaps = -1;

         VPI = "";
         VCI = "";
         UserName = "";
         Password = "";
         IPAddress = "";
         SubnetMask = "";
         DNSprim = "";
         DNSsec = "";
         Gateway = "";
         UseCustomParams = false;
         RateMaxvisible = false;
      }
      /**
       * Only the ISP index is tested; a setting with ISP 0 counts as valid even if every other
       * field is empty.
       */
      public boolean isValidSetting()
      {
         return (ISP >= 0);
      }
   }
   /*****************************************************************************/
   static public ISPSetting ReadCurrentSettings(String strFileName)
   {
      // Starts from defaults, and each key found overwrites one field. A file with only some keys
      // therefore yields a mix of stored and default values.
      ISPSetting returnedFromFile = new ISPSetting();

      try
      {
         CStringList listSectionKeys;
         // Opening a missing file raises FileNotFoundException, which is caught below, and the
         // defaults are returned.
         CFileIni fileini = new CFileIni(strFileName);
         try
         {
            String strSectionName = "CURRENTISP";
            // A null key list means there is no CURRENTISP section. The loop is skipped and the
            // method returns the defaults at the end.
            listSectionKeys = fileini.readSection(strSectionName);
            if (listSectionKeys != null)
            {
               for (int i = 0; i < listSectionKeys.GetCount(); i++)
               {
                  // Keys are trimmed and compared case-sensitively, and unknown keys are ignored.
                  // PrimaryDNS and SecondaryDNS fill DNSprim and DNSsec. UseCustomParams is not
                  // read from the file. RateMaxvisible becomes true only for a value
                  // Boolean.parseBoolean accepts, which is true in any case.
                  String strKey = listSectionKeys.Get(i).trim();
                  String strValue = fileini.readString(strSectionName,strKey);

                  // A value such as abc throws NumberFormatException, which is swallowed, so the
                  // field keeps -1.
                  if(strKey.compareTo("Country")==0)
                  {
                     try
                     {
                        returnedFromFile.Country = Integer.parseInt(strValue.trim());
                     }
                     catch(NumberFormatException e) {}
                  }
                  else if(strKey.compareTo("ISP")==0)
                  {
                     try
                     {
                        returnedFromFile.ISP = Integer.parseInt(strValue.trim());
                     }
                     catch(NumberFormatException e) {}
                  }
                  else if(strKey.compareTo("Modulation")==0)
                  {
                     try
                     {
                        returnedFromFile.Modulation = Integer.parseInt(strValue.trim());
                     }
                     catch(NumberFormatException e) {}
                  }
                  else if(strKey.compareTo("Protocol")==0)
                  {
                     try
                     {
                        returnedFromFile.Protocol = Integer.parseInt(strValue.trim());
                     }
                     catch(NumberFormatException e) {}
                  }
                  else if(strKey.compareTo("Authentication")==0)
                  {
                     try
                     {
                        returnedFromFile.Authentication = Integer.parseInt(strValue.trim());
                     }
                     catch(NumberFormatException e) {}
                  }
                  else if(strKey.compareTo("Encaps")==0)
                  {
                     try
                     {
                        returnedFromFile.Encaps = Integer.parseInt(strValue.trim());
                     }
                     catch(NumberFormatException e) {}
                  }
                  else if(strKey.compareTo("VPI")==0)
                     returnedFromFile.VPI = strValue;
                  else if(strKey.compareTo("VCI")==0)
                     returnedFromFile.VCI = strValue;
                  else if(strKey.compareTo("UserName")==0)
                     returnedFromFile.UserName = strValue;
                  else if(strKey.compareTo("Password")==0)
                  {
                     // The stored value is ciphered by CypherLocal. An empty value stays empty. If
                     // unCypher fails, the error is logged and the password is left empty, so a
                     // bad entry loses the password but not the other settings.
                     returnedFromFile.Password = "";
                     try
                     {
                        if(strValue.length() > 0)
                        {
                           CypherLocal cyph = new CypherLocal();
                           returnedFromFile.Password = cyph.unCypher(strValue);
                        }
                     }
                     catch(Exception e)
                     {
                        System.out.println("Read ISP password error: " + e.getMessage());
                     }
                  }
                  else if(strKey.compareTo("IPAddress")==0)
                     returnedFromFile.IPAddress = strValue;
                  else if(strKey.compareTo("SubnetMask")==0)
                     returnedFromFile.SubnetMask = strValue;
                  else if(strKey.compareTo("PrimaryDNS")==0)
                     returnedFromFile.DNSprim = strValue;
                  else if(strKey.compareTo("SecondaryDNS")==0)
                     returnedFromFile.DNSsec = strValue;
                  else if(strKey.compareTo("Gateway")==0)
                     returnedFromFile.Gateway = strValue;
                  else if(strKey.compareTo("RateMaxvisible")==0)
                     returnedFromFile.RateMaxvisible = Boolean.parseBoolean(strValue.trim());
               }

               // Returning here or at the end gives back the same object; the early return only
               // skips the outer catch blocks.
               return returnedFromFile;
            }
         }
         catch (IOException ex)
         {
            System.out.println("ISPSetting an IOerror occurred: "+ex.getMessage());
         }

      }
      catch (FileNotFoundException ex)
      {
         System.out.println("ISPSetting a Fileerror occurred: "+ex.getMessage());
         System.out.println("ISPSetting recovered using default settings");
      }

      return returnedFromFile;
   }

   /*****************************************************************************/
   private void WriteCurrentSettings(String strFileName,ISPSetting setting)
   {
      try
      {
         // The order of writes does not matter for reading, because ReadCurrentSettings matches
         // values by key name.
         CFileIni fileini = new CFileIni(strFileName,true);

         try
         {
            String strSectionName = "CURRENTISP";

            String strKey;

            strKey = "Country";
            fileini.writeString(strSectionName,strKey,String.valueOf(setting.Country),true);
            strKey = "ISP";
            fileini.writeString(strSectionName,strKey,String.valueOf(setting.ISP),true);
            strKey = "Modulation";
            fileini.writeString(strSectionName,strKey,String.valueOf(setting.Modulation),true);
            strKey = "Protocol";
            fileini.writeString(strSectionName,strKey,String.valueOf(setting.Protocol),true);
            strKey = "Authentication";
            fileini.writeString(strSectionName,strKey,String.valueOf(setting.Authentication),true);
            strKey = "Encaps";
            fileini.writeString(strSectionName,strKey,String.valueOf(setting.Encaps),true);
            strKey = "VPI";
            fileini.writeString(strSectionName,strKey,setting.VPI,true);
            strKey = "VCI";
            fileini.writeString(strSectionName,strKey,setting.VCI,true);
            strKey = "UserName";
            fileini.writeString(strSectionName,strKey,setting.UserName,true);
            strKey = "Password";
            // Defaults to empty, so an empty password or a cipher failure still writes the key and
            // replaces any earlier stored password.
            String strValue = "";
            try
            {
               if(setting.Password.length() > 0)
               {
                  CypherLocal cyph = new CypherLocal();
                  strValue = cyph.cypher(setting.Password);
               }
            }
            catch(Exception e)
            {
               System.out.println("Write ISP password error: " + e.getMessage());
            }
            fileini.writeString(strSectionName,strKey,strValue,true);
            strKey = "IPAddress";
            fileini.writeString(strSectionName,strKey,setting.IPAddress,true);
            strKey = "SubnetMask";
            fileini.writeString(strSectionName,strKey,setting.SubnetMask,true);
            strKey = "PrimaryDNS";
            fileini.writeString(strSectionName,strKey,setting.DNSprim,true);
            strKey = "SecondaryDNS";
            fileini.writeString(strSectionName,strKey,setting.DNSsec,true);
            strKey = "Gateway";
            fileini.writeString(strSectionName,strKey,setting.Gateway,true);
            strKey = "RateMaxvisible";
            fileini.writeString(strSectionName,strKey,String.valueOf(setting.RateMaxvisible),true);
         }
         catch (IOException ex)
         {
            System.out.println("WriteCurrentSettings an IOerror occurred: "+ex.getMessage());
         }

      }
      catch (FileNotFoundException ex)
      {
         System.out.println("WriteCurrentSettings a Fileerror occurred: "+ex.getMessage());
      }

   }

   /*****************************************************************************/
   static public void EraseISPPassword(String strFileName)
   {
      try
      {
         // Only the Password key is rewritten, to an empty value. The other CURRENTISP keys stay
         // as they were, so a later ReadCurrentSettings restores everything except the password.
         CFileIni fileini = new CFileIni(strFileName,true);

         try
         {
            String strSectionName = "CURRENTISP";
            String strKey;
            String strValue = "";

            strKey = "Password";
            fileini.writeString(strSectionName,strKey,strValue,true);
         }
         catch (IOException ex)
         {
            System.out.println("WriteCurrentSettings an IOerror occurred: "+ex.getMessage());
         }

      }
      catch (FileNotFoundException ex)
      {
         System.out.println("WriteCurrentSettings a Fileerror occurred: "+ex.getMessage());
      }

   }
   /*****************************************************************************/
   private void jbInit(boolean bErasePassword) throws Exception
   {
      // The skin decides colours, which panels are added at the end and which instruction text is
      // used. It must exist before any widget is styled.
      this.skin = new CSkinInfo(SureConnectFrame.m_bFirmwareSupport);

      // Adding items to the empty country combo and preselecting one both fire item events. This
      // flag makes jChoiceCountry_itemStateChanged ignore them until the layout is complete.
      WindowInitialized = false;

      // Erasing before reading means the password field starts empty when the caller asked for
      // that.
      if(bErasePassword) EraseISPPassword(settingsFile);

      // Local copy used to restore the widgets below. It is separate from the Settings field,
      // which is filled only on Apply.
      ISPSetting settings = ReadCurrentSettings(settingsFile);

      Font labelFont=new Font("SansSerif",Font.BOLD,MyToolkit.getFontSz());
      loweredbevel=BorderFactory.createBevelBorder(BevelBorder.LOWERED,Color.white,Color.white,new Color(103, 101, 98),new Color( 148, 145, 140));
      compound=BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED,Color.white,new Color(255, 255, 218),new Color(  99, 99, 74),new Color(142, 142, 107)),loweredbevel);


      titledBorder1 = new TitledBorder("");
      this.setSize(new Dimension(750, 570));

      // Null layout: every component below is placed by explicit bounds relative to its parent
      // panel.
      this.getContentPane().setLayout(null);
      // Closing the window exits the JVM. ApplyButtonAction switches this to DO_NOTHING_ON_CLOSE
      // while applying, and CancelApply restores it.
      this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
      this.setForeground(skin.getMainPanelForegroundColor());
      this.setResizable(false);

      UsrBanner=new JLabel();
      UsrBanner.setVerticalAlignment(SwingConstants.TOP);
      UsrBanner.setDoubleBuffered(true);
      UsrBanner.setBounds(new Rectangle(13, 23, 720, 111));

      jPanelRight.setBackground(skin.getMainPanelBackgroundColor());
      jPanelRight.setBounds(new Rectangle(13, 134, 720, 389));
      jPanelRight.setLayout(null);
      jTextADSLConfig.setText(" " + MyBundle.getString("ADSLConfigurationMsg").toUpperCase());
      jTextADSLConfig.setBackground(skin.getMainPanelBackgroundColor());
      jTextADSLConfig.setForeground(skin.getMainTitleFrame());
      // fetchOSVersion() results 1 and 3 select platform-specific tweaks, here and in the user
      // name field. Other values keep the look-and-feel default font.
      if (MyToolkit.fetchOSVersion() == 1)
         jTextADSLConfig.setFont(new java.awt.Font("SansSerif", Font.BOLD, 14));
      jTextADSLConfig.setDoubleBuffered(true);
      jTextADSLConfig.setHorizontalAlignment(SwingConstants.LEFT);
      jTextADSLConfig.setBounds(new Rectangle(COLUMN2_X,5,200,20));

      jCountryPanel.setBackground(skin.getChildPanelADSLConfigbackground());
      jCountryPanel.setEnabled(false);
      jCountryPanel.setBorder(new BevelBorder(BevelBorder.RAISED,Color.black,new Color(204,204,153)));
      jCountryPanel.setBounds(new Rectangle(10, 10, 156, 136));
      jCountryPanel.setLayout(null);
      jCountryTitleLabel.setForeground(skin.getChildPanelADSLConfigforeground());
      jCountryTitleLabel.setFont(labelFont);
      jCountryTitleLabel.setHorizontalAlignment(SwingConstants.LEFT);
      jCountryTitleLabel.setBounds(new Rectangle(5,0, 150, 30));
      jCountryTitleLabel.setLayout(null);
      jCountryTitleLabel.setText(" "+MyBundle.getString("CountrySelectionTitleName"));
      jChoiceCountry.setDoubleBuffered(true);
      jChoiceCountry.setBounds(new Rectangle(5, 105, 146, 28));
      jChoiceCountry.setForeground(skin.getComboBoxForeGround());
      jChoiceCountry.setBackground(skin.getComboBoxBackGround());
      jChoiceCountry.setBorder(new BevelBorder(BevelBorder.RAISED,Color.black,new Color(204,204,153)));
      jChoiceCountry.addItemListener(new java.awt.event.ItemListener() {
         public void itemStateChanged(ItemEvent e) {
            jChoiceCountry_itemStateChanged(e);
         }
      });

      // Fills the combo in listCountry order so the indexes stay aligned.
      for(int i=0; i < this.listCountry.GetCount(); i++)
      {
         String CountryCode = this.listCountry.Get(i);
         // A Locale with an empty language and the code as country gives the country's display
         // name in the default locale. For a code Java does not know, the display name is the code
         // itself. The comparison below detects that case, and the bundle supplies the name
         // instead.
         String strCountryName = new Locale("",CountryCode).getDisplayCountry();
         if(StringUtil.compareToIgnoreCase(strCountryName,CountryCode)==0)
            strCountryName = MyBundle.getString(CountryCode);

         System.out.println("Adding Country: "+CountryCode+" ("+strCountryName+")");

         this.jChoiceCountry.addItem(strCountryName);
      }

      System.out.println("Settings.Country="+settings.Country);
      // A saved index outside the combo, including the default -1, falls back to the entry
      // matching DefaultCountry, or to 0 if none matches.
      if (settings.Country < 0 || settings.Country >= jChoiceCountry.getItemCount())
          settings.Country = findDefaultCountry();

      // This selection fires an item event, but the listener ignores it because WindowInitialized
      // is still false. That is why CountryFlagCurrent is set by hand on the next line.
      jChoiceCountry.setSelectedIndex(settings.Country);

      CountryFlagCurrent = listCountry.Get(jChoiceCountry.getSelectedIndex());
      jCountryFlagLabel.setHorizontalAlignment(SwingConstants.CENTER);
      jCountryFlagLabel.setHorizontalTextPosition(SwingConstants.CENTER);
      jCountryFlagLabel.setBounds(new Rectangle(44, 40, 68, 50));

      jISPanel.setBackground(skin.getChildPanelADSLConfigbackground());
      jCountryPanel.setEnabled(false);
      jISPanel.setBorder(new BevelBorder(BevelBorder.RAISED,Color.black,new Color(204,204,153)));
      jISPanel.setOpaque(false);
      jISPanel.setBounds(new Rectangle(10, 151, 156, 228));
      jISPanel.setLayout(null);
      jISPLabel.setForeground(skin.getChildPanelADSLConfigforeground());
      jISPLabel.setDoubleBuffered(true);
      jISPLabel.setFont(labelFont);
      jISPLabel.setBounds(new Rectangle(5,2, 150, 35));
      jISPLabel.setText(MyBundle.getString("ISPSelectionTitle"));

      // Fills the ISP list for CountryFlagCurrent, clamps settings.ISP into range and selects it.
      // The list selection listener is added further down, so this selection does not yet load ISP
      // parameters.
      settings = UpdateISPList(settings);

      jISPList.setBackground(skin.getComboBoxBackGround());
      jISPList.setForeground(skin.getComboBoxForeGround());

      JScrollPane ispListScroll = new JScrollPane(jISPList);
      // Scrolls 75 px per arrow click.
      ispListScroll.getVerticalScrollBar().setUnitIncrement(75);
      ispListScroll.setBorder(new EtchedBorder(EtchedBorder.RAISED));
      ispListScroll.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      ispListScroll.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
      ispListScroll.setBounds(new Rectangle(5, 37, 146, 186));
      // Focus landing on the scroll pane is treated like focus on the list: jISPList_focusGained
      // reloads the selected ISP's parameters.
      ispListScroll.addFocusListener(new java.awt.event.FocusAdapter() {
         public void focusGained(FocusEvent e) {
            scrollPane_focusGained(e);
         }
      });

      // Replaces the etched border set a few lines above with the compound bevel border.
      ispListScroll.setBorder(compound);
      ispListScroll.setOpaque(false);

      jPasswordField.addFocusListener(new java.awt.event.FocusAdapter() {
         public void focusGained(FocusEvent e) {
            jPasswordField_focusGained(e);
         }
      });
      // Every key event reruns the apply button check and the focus chain. Enter
      // applies on release, and only when the button is enabled.
      jPasswordField.addKeyListener(new KeyListener()
      {
         public void keyPressed(KeyEvent e)
         {
            if (AllFields_TextCheck())
               UpdateIspFocus();
         }
         public void keyReleased(KeyEvent e)
         {
            // if Enter key pressed
            if (e.getKeyCode() == KeyEvent.VK_ENTER)
            {
               if(jApplyButton.isEnabled())
                  ApplyButtonAction();
            }
            else
            {
               if (AllFields_TextCheck())
                  UpdateIspFocus();
            }
         }
         public void keyTyped(KeyEvent e)
         {
            if (AllFields_TextCheck())
               UpdateIspFocus();
         }
      });

      jUserNameField.addFocusListener(new java.awt.event.FocusAdapter() {
         public void focusGained(FocusEvent e) {
            jUserNameField_focusGained(e);
         }
      });
      // Mirrors the password handler, plus a workaround below for characters typed with Alt.
      jUserNameField.addKeyListener(new KeyListener()
      {
         public void keyPressed(KeyEvent e)
         {
            // On OS version 3, a character typed with only Alt held is inserted at the caret by
            // hand. For example, text ab with the caret at 1 and Alt plus x becomes axb, with the
            // caret at 2.
            if (MyToolkit.fetchOSVersion() == 3)
            {
               // getModifiers must equal ALT_MASK exactly, so Alt combined with Shift or Ctrl is
               // not handled here.
               if ((e.getModifiers() == InputEvent.ALT_MASK) && (e.getKeyChar() != KeyEvent.CHAR_UNDEFINED))
               {
                  int i = 0;
                  String str = "";
                  int intPos = jUserNameField.getCaretPosition();

                  for (i = 0; i < intPos; i++)
                     str = str + jUserNameField.getText().charAt(i);

                  str = str + e.getKeyChar();

                  for (; i < jUserNameField.getText().length(); i++)
                     str = str + jUserNameField.getText().charAt(i);

                  jUserNameField.setText(str);
                  jUserNameField.setCaretPosition(intPos + 1);
               }
            }
            if (AllFields_TextCheck())
               UpdateIspFocus();
         }
         public void keyReleased(KeyEvent e)
         {
            if (e.getKeyCode() == KeyEvent.VK_ENTER)
            {
               if(jApplyButton.isEnabled())
                  ApplyButtonAction();
            }
            else
            {
               if (AllFields_TextCheck())
                  UpdateIspFocus();
            }
         }
         public void keyTyped(KeyEvent e)
         {
            if (AllFields_TextCheck())
               UpdateIspFocus();
         }
      });
      // VPI and VCI are validated on each keystroke (keyTyped) and again when focus leaves. An
      // invalid value on focus loss pulls focus back to the field.
      jVPITextField.addFocusListener(new FocusAdapter() {
        public void focusLost(FocusEvent e) {
          jVPITextField_focusLost(e);
        }

        public void focusGained(FocusEvent e) {
          jVPITextField_focusGained(e);
        }
      });
      jVCITextField.addFocusListener(new FocusAdapter() {
        public void focusLost(FocusEvent e) {
          jVCITextField_focusLost(e);
        }

        public void focusGained(FocusEvent e) {
          jVCITextField_focusGained(e);
        }
      });
      jVPITextField.addKeyListener(new KeyAdapter() {
        public void keyTyped(KeyEvent e) {
          jVPITextField_keyTyped(e);
        }
      });
      jVCITextField.addKeyListener(new KeyAdapter() {
        public void keyTyped(KeyEvent e) {
          jVCITextField_keyTyped(e);
        }
      });
      jISPanel.add(ispListScroll);
      jISPList.setSelectionBackground(skin.getComboBoxSelectionBackGround());
      jISPList.setSelectionForeground(skin.getComboBoxSelectionForeGround());
      // From here on, every selection change reloads the ISP parameters while isFocusSwitchAllowed
      // is set. This includes programmatic selections at the end of jbInit and in UpdateISPList.
      jISPList.addListSelectionListener(new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent e) {
          jISPList_valueChanged(e);
        }
      });

      jISPLogoPanel.setBackground(Color.white);
      jISPLogoPanel.setBorder(new BevelBorder(BevelBorder.RAISED,Color.black,new Color(204,204,153)));
      jISPLogoPanel.setBounds(new Rectangle(549, 160, 156, 136));
      jISPLogoPanel.setLayout(null);
      jISPLogoLabel.setHorizontalAlignment(SwingConstants.CENTER);
      jISPLogoLabel.setBounds(new Rectangle(3, 3, 150, 130));


      // Its bounds are not set here. UpdateProtocolParameters and UpdateISPList give it a height
      // of 100 for the login layout or 171 for the address layout.
      jConnectionLoginPanel.setBackground(skin.getChildPanelBackground());
      jConnectionLoginPanel.setEnabled(false);
      jConnectionLoginPanel.setBorder(compound);
      jConnectionLoginPanel.setLayout(null);
      jConnectionLoginPanel.setForeground(skin.getChildPanelForeground());

      jTextConnectionLoginTitle.setBackground(skin.getChildPanelBackground());
      jTextConnectionLoginTitle.setForeground(skin.getChildPanelForeground());
      jTextConnectionLoginTitle.setFont(labelFont);
      jTextConnectionLoginTitle.setHorizontalAlignment(SwingConstants.LEFT);
      jTextConnectionLoginTitle.setBounds(new Rectangle(8, 10, 270, 20));
      jTextConnectionLoginTitle.setForeground(Color.black);
      jTextConnectionLoginTitle.setText(MyBundle.getString("ConnectionLoginTitleName"));

      jUserNameLabel.setBackground(skin.getChildPanelBackground());
      jUserNameLabel.setBounds(new Rectangle(5, 35, 290, 30));
      jUserNameLabel.setDoubleBuffered(true);
      jUserNameLabel.setForeground(skin.getChildPanelForeground());
      jUserNameLabel.setFont(labelFont);
      jUserNameLabel.setText(" "+MyBundle.getString("UserNameMsg") + ": ");
      jUserNameField.setBounds(new Rectangle(160, 40, 130, 20));
      jUserNameField.setFont(new java.awt.Font("SansSerif", Font.PLAIN, MyToolkit.getFontSz()));
      jUserNameField.setBackground(skin.getTextFieldBackground());
      jUserNameField.setForeground(skin.getTextFieldForeground());
      jPasswordLabel.setBackground(skin.getChildPanelBackground());
      jPasswordLabel.setBounds(new Rectangle(5, 67, 290, 30));
      jPasswordLabel.setDoubleBuffered(true);
      jPasswordLabel.setForeground(skin.getChildPanelForeground());
      jPasswordLabel.setFont(labelFont);
      jPasswordLabel.setText(" "+MyBundle.getString("PasswordMsg") + ": ");
      jPasswordField.setBounds(new Rectangle(160, 72, 130, 20));
      jPasswordField.setFont(new java.awt.Font("SansSerif", Font.PLAIN, MyToolkit.getFontSz()));
      jPasswordField.setBackground(skin.getTextFieldBackground());
      jPasswordField.setForeground(skin.getTextFieldForeground());
      // Three etched groups inside the login panel: jBorder1 holds the IP address and subnet mask
      // rows, jBorder2 the two DNS rows, and jBorder3 the gateway row. The octet fields' bounds
      // are relative to these groups, with rows at y 5 and 26.
      jBorder1.setBorder(new EtchedBorder(EtchedBorder.RAISED));
      jBorder1.setBackground(skin.getChildPanelBackground());
      jBorder1.setForeground(skin.getChildPanelForeground());
      // Overlaps the user name and password rows at y 35 and 67. Each layout in
      // UpdateProtocolParameters shows one of the two sets and hides the other.
      jBorder1.setBounds(new Rectangle(5, 35, 290, 50));
      jBorder1.setLayout(null);
      jBorder2.setBorder(new EtchedBorder(EtchedBorder.RAISED));
      jBorder2.setBackground(skin.getChildPanelBackground());
      jBorder2.setForeground(skin.getChildPanelForeground());
      jBorder2.setBounds(new Rectangle(5, 87, 290, 50));
      jBorder2.setLayout(null);
      jBorder3.setBorder(new EtchedBorder(EtchedBorder.RAISED));
      jBorder3.setBackground(skin.getChildPanelBackground());
      jBorder3.setForeground(skin.getChildPanelForeground());
      jBorder3.setBounds(new Rectangle(5, 139, 290, 28));
      jBorder3.setLayout(null);

      jIPAddressLabel.setBackground(skin.getChildPanelBackground());
      jIPAddressLabel.setBounds(new Rectangle(1, 1, 165, 30));
      jIPAddressLabel.setFont(labelFont);
      jIPAddressLabel.setForeground(skin.getChildPanelForeground());
      jIPAddressLabel.setText(" "+MyBundle.getString("IPAddressMsg")+": ");

      // All octet fields share one style helper: centred text, fieldFont, skin colours and the
      // given bounds.
      SetConnectionTextFieldProperties(jIPAddressField1,IP1_LX, 5, IPADDRESS_FIELD_CX, 20);

      jIPAddressField1.addFocusListener(new java.awt.event.FocusAdapter() {
         public void focusGained(FocusEvent e) {
            jIPAddressField_focusGained(e);
         }
      });
      jIPAddressField1.addMouseListener(new java.awt.event.MouseAdapter() {
         public void mouseClicked(MouseEvent e) {
            jIPAddressField_mouseClicked(e);
         }
      });
      // Each octet field passes itself, its previous field and its next field to the shared
      // handlers. This chains the 20 fields: IP 1-4, mask 1-4, primary DNS 1-4, secondary DNS 1-4,
      // gateway 1-4. The first field is its own previous field, so Left at its start keeps focus
      // there.
      jIPAddressField1.addKeyListener(new KeyListener()
      {
         public void keyPressed(KeyEvent e)
         {
            Check_IP_Field_On_KeyPressed(jIPAddressField1,jIPAddressField1,jIPAddressField2,e);
         }
         public void keyReleased(KeyEvent e)
         {
            Check_IP_Field_On_KeyReleased(jIPAddressField1,jIPAddressField1,jIPAddressField2,e);
         }

         public void keyTyped(KeyEvent e)
         {
            Check_IP_Field_On_KeyTyped(jIPAddressField1,e);
         }
      });

      SetConnectionTextFieldProperties(jIPAddressField2,IP2_LX, 5, IPADDRESS_FIELD_CX, 20);

      jIPAddressField2.addFocusListener(new java.awt.event.FocusAdapter() {
         public void focusGained(FocusEvent e) {
            jIPAddressField_focusGained(e);
         }
      });
      jIPAddressField2.addMouseListener(new java.awt.event.MouseAdapter() {
         public void mouseClicked(MouseEvent e) {
            jIPAddressField_mouseClicked(e);
         }
      });
      jIPAddressField2.addKeyListener(new KeyListener()
      {
         public void keyPressed(KeyEvent e)
         {
            Check_IP_Field_On_KeyPressed(jIPAddressField2,jIPAddressField1,jIPAddressField3,e);
         }
         public void keyReleased(KeyEvent e)
         {
            Check_IP_Field_On_KeyReleased(jIPAddressField2,jIPAddressField1,jIPAddressField3,e);
         }

         public void keyTyped(KeyEvent e)
         {
            Check_IP_Field_On_KeyTyped(jIPAddressField2,e);
         }
      });

      SetConnectionTextFieldProperties(jIPAddressField3,IP3_LX, 5, IPADDRESS_FIELD_CX, 20);

      jIPAddressField3.addFocusListener(new java.awt.event.FocusAdapter() {
         public void focusGained(FocusEvent e) {
            jIPAddressField_focusGained(e);
         }
      });
      jIPAddressField3.addMouseListener(new java.awt.event.MouseAdapter() {
         public void mouseClicked(MouseEvent e) {
            jIPAddressField_mouseClicked(e);
         }
      });
      jIPAddressField3.addKeyListener(new KeyListener()
      {
         public void keyPressed(KeyEvent e)
         {
            Check_IP_Field_On_KeyPressed(jIPAddressField3,jIPAddressField2,jIPAddressField4,e);
         }
         public void keyReleased(KeyEvent e)
         {
            Check_IP_Field_On_KeyReleased(jIPAddressField3,jIPAddressField2,jIPAddressField4,e);
         }

         public void keyTyped(KeyEvent e)
         {
            Check_IP_Field_On_KeyTyped(jIPAddressField3,e);
         }
      });

      SetConnectionTextFieldProperties(jIPAddressField4,IP4_LX, 5, IPADDRESS_FIELD_CX, 20);

      jIPAddressField4.addFocusListener(new java.awt.event.FocusAdapter() {
         public void focusGained(FocusEvent e) {
            jIPAddressField_focusGained(e);
         }
      });
      jIPAddressField4.addMouseListener(new java.awt.event.MouseAdapter() {
         public void mouseClicked(MouseEvent e) {
            jIPAddressField_mouseClicked(e);
         }
      });
      jIPAddressField4.addKeyListener(new KeyListener()
      {
         public void keyPressed(KeyEvent e)
         {
            // The chain crosses rows here: Right, a dot or a third digit in the last IP octet
            // moves focus to the first subnet mask octet.
            Check_IP_Field_On_KeyPressed(jIPAddressField4,jIPAddressField3,jSubnetMaskField1,e);
         }
         public void keyReleased(KeyEvent e)
         {
            Check_IP_Field_On_KeyReleased(jIPAddressField4,jIPAddressField3,jSubnetMaskField1,e);
         }

         public void keyTyped(KeyEvent e)
         {
            Check_IP_Field_On_KeyTyped(jIPAddressField4,e);
         }
      });

      jSubnetMaskLabel.setBackground(skin.getChildPanelBackground());
      jSubnetMaskLabel.setBounds(new Rectangle(1, 21, 165, 30));
      jSubnetMaskLabel.setForeground(skin.getChildPanelForeground());
      jSubnetMaskLabel.setFont(labelFont);
      jSubnetMaskLabel.setText(" "+MyBundle.getString("SubnetMaskMsg") + ": ");

      SetConnectionTextFieldProperties(jSubnetMaskField1,IP1_LX, 26, IPADDRESS_FIELD_CX, 20);

      jSubnetMaskField1.addFocusListener(new java.awt.event.FocusAdapter() {
         public void focusGained(FocusEvent e) {
            jSubnetMaskField_focusGained(e);
         }
      });
      jSubnetMaskField1.addMouseListener(new java.awt.event.MouseAdapter() {
         public void mouseClicked(MouseEvent e) {
            jSubnetMaskField_mouseClicked(e);
         }
      });
      jSubnetMaskField1.addKeyListener(new KeyListener()
      {
         public void keyPressed(KeyEvent e)
         {
            // Left or Backspace at the start of the first mask octet returns focus to the last IP
            // octet.
            Check_IP_Field_On_KeyPressed(jSubnetMaskField1,jIPAddressField4,jSubnetMaskField2,e);
         }
         public void keyReleased(KeyEvent e)
         {
            Check_IP_Field_On_KeyReleased(jSubnetMaskField1,jIPAddressField4,jSubnetMaskField2,e);
         }

         public void keyTyped(KeyEvent e)
         {
            Check_IP_Field_On_KeyTyped(jSubnetMaskField1,e);
         }
      });

      SetConnectionTextFieldProperties(jSubnetMaskField2,IP2_LX, 26, IPADDRESS_FIELD_CX, 20);

      jSubnetMaskField2.addFocusListener(new java.awt.event.FocusAdapter() {
         public void focusGained(FocusEvent e) {
            jSubnetMaskField_focusGained(e);
         }
      });
      jSubnetMaskField2.addMouseListener(new java.awt.event.MouseAdapter() {
         public void mouseClicked(MouseEvent e) {
            jSubnetMaskField_mouseClicked(e);
         }
      });
      jSubnetMaskField2.addKeyListener(new KeyListener()
      {
         public void keyPressed(KeyEvent e)
         {
            Check_IP_Field_On_KeyPressed(jSubnetMaskField2,jSubnetMaskField1,jSubnetMaskField3,e);
         }
         public void keyReleased(KeyEvent e)
         {
            Check_IP_Field_On_KeyReleased(jSubnetMaskField2,jSubnetMaskField1,jSubnetMaskField3,e);
         }

         public void keyTyped(KeyEvent e)
         {
            Check_IP_Field_On_KeyTyped(jSubnetMaskField2,e);
         }
      });

      SetConnectionTextFieldProperties(jSubnetMaskField3,IP3_LX, 26, IPADDRESS_FIELD_CX, 20);

      jSubnetMaskField3.addFocusListener(new java.awt.event.FocusAdapter() {
         public void focusGained(FocusEvent e) {
            jSubnetMaskField_focusGained(e);
         }
      });
      jSubnetMaskField3.addMouseListener(new java.awt.event.MouseAdapter() {
         public void mouseClicked(MouseEvent e) {
            jSubnetMaskField_mouseClicked(e);
         }
      });
      jSubnetMaskField3.addKeyListener(new KeyListener()
      {
         public void keyPressed(KeyEvent e)
         {
            Check_IP_Field_On_KeyPressed(jSubnetMaskField3,jSubnetMaskField2,jSubnetMaskField4,e);
         }
         public void keyReleased(KeyEvent e)
         {
            Check_IP_Field_On_KeyReleased(jSubnetMaskField3,jSubnetMaskField2,jSubnetMaskField4,e);
         }

         public void keyTyped(KeyEvent e)
         {
            Check_IP_Field_On_KeyTyped(jSubnetMaskField3,e);
         }
      });

      SetConnectionTextFieldProperties(jSubnetMaskField4,IP4_LX, 26, IPADDRESS_FIELD_CX, 20);

      jSubnetMaskField4.addFocusListener(new java.awt.event.FocusAdapter() {
         public void focusGained(FocusEvent e) {
            jSubnetMaskField_focusGained(e);
         }
      });
      jSubnetMaskField4.addMouseListener(new java.awt.event.MouseAdapter() {
         public void mouseClicked(MouseEvent e) {
            jSubnetMaskField_mouseClicked(e);
         }
      });
      jSubnetMaskField4.addKeyListener(new KeyListener()
      {
         public void keyPressed(KeyEvent e)
         {
            Check_IP_Field_On_KeyPressed(jSubnetMaskField4,jSubnetMaskField3,jDNSprimField1,e);
         }
         public void keyReleased(KeyEvent e)
         {
            Check_IP_Field_On_KeyReleased(jSubnetMaskField4,jSubnetMaskField3,jDNSprimField1,e);
         }

         public void keyTyped(KeyEvent e)
         {
            Check_IP_Field_On_KeyTyped(jSubnetMaskField4,e);
         }
      });

      jDNSprimLabel.setBackground(skin.getChildPanelBackground());
      jDNSprimLabel.setBounds(new Rectangle(1, 1, 165, 30));
      jDNSprimLabel.setForeground(skin.getChildPanelForeground());
      jDNSprimLabel.setFont(labelFont);
      jDNSprimLabel.setText(" "+MyBundle.getString("PrimDNSMsg") + ": ");

      // The DNS rows reuse the y offsets 5 and 26 of the mask group, but inside jBorder2.
      SetConnectionTextFieldProperties(jDNSprimField1,IP1_LX, 5, IPADDRESS_FIELD_CX, 20);

      jDNSprimField1.addFocusListener(new java.awt.event.FocusAdapter() {
         public void focusGained(FocusEvent e) {
            jDNSprimField_focusGained(e);
         }
      });
      jDNSprimField1.addMouseListener(new java.awt.event.MouseAdapter() {
         public void mouseClicked(MouseEvent e) {
            jDNSprimField_mouseClicked(e);
         }
      });
      jDNSprimField1.addKeyListener(new KeyListener()
      {
         public void keyPressed(KeyEvent e)
         {
            Check_IP_Field_On_KeyPressed(jDNSprimField1,jSubnetMaskField4,jDNSprimField2,e);
         }
         public void keyReleased(KeyEvent e)
         {
            Check_IP_Field_On_KeyReleased(jDNSprimField1,jSubnetMaskField4,jDNSprimField2,e);
         }

         public void keyTyped(KeyEvent e)
         {
            Check_IP_Field_On_KeyTyped(jDNSprimField1,e);
         }
      });

      SetConnectionTextFieldProperties(jDNSprimField2,IP2_LX, 5, IPADDRESS_FIELD_CX, 20);

      jDNSprimField2.addFocusListener(new java.awt.event.FocusAdapter() {
         public void focusGained(FocusEvent e) {
            jDNSprimField_focusGained(e);
         }
      });
      jDNSprimField2.addMouseListener(new java.awt.event.MouseAdapter() {
         public void mouseClicked(MouseEvent e) {
            jDNSprimField_mouseClicked(e);
         }
      });
      jDNSprimField2.addKeyListener(new KeyListener()
      {
         public void keyPressed(KeyEvent e)
         {
            Check_IP_Field_On_KeyPressed(jDNSprimField2,jDNSprimField1,jDNSprimField3,e);
         }
         public void keyReleased(KeyEvent e)
         {
            Check_IP_Field_On_KeyReleased(jDNSprimField2,jDNSprimField1,jDNSprimField3,e);
         }

         public void keyTyped(KeyEvent e)
         {
            Check_IP_Field_On_KeyTyped(jDNSprimField2,e);
         }
      });

      SetConnectionTextFieldProperties(jDNSprimField3,IP3_LX, 5, IPADDRESS_FIELD_CX, 20);

      jDNSprimField3.addFocusListener(new java.awt.event.FocusAdapter() {
         public void focusGained(FocusEvent e) {
            jDNSprimField_focusGained(e);
         }
      });
      jDNSprimField3.addMouseListener(new java.awt.event.MouseAdapter() {
         public void mouseClicked(MouseEvent e) {
            jDNSprimField_mouseClicked(e);
         }
      });
      jDNSprimField3.addKeyListener(new KeyListener()
      {
         public void keyPressed(KeyEvent e)
         {
            Check_IP_Field_On_KeyPressed(jDNSprimField3,jDNSprimField2,jDNSprimField4,e);
         }
         public void keyReleased(KeyEvent e)
         {
            Check_IP_Field_On_KeyReleased(jDNSprimField3,jDNSprimField2,jDNSprimField4,e);
         }

         public void keyTyped(KeyEvent e)
         {
            Check_IP_Field_On_KeyTyped(jDNSprimField3,e);
         }
      });

      SetConnectionTextFieldProperties(jDNSprimField4,IP4_LX, 5, IPADDRESS_FIELD_CX, 20);

      jDNSprimField4.addFocusListener(new java.awt.event.FocusAdapter() {
         public void focusGained(FocusEvent e) {
            jDNSprimField_focusGained(e);
         }
      });
      jDNSprimField4.addMouseListener(new java.awt.event.MouseAdapter() {
         public void mouseClicked(MouseEvent e) {
            jDNSprimField_mouseClicked(e);
         }
      });
      jDNSprimField4.addKeyListener(new KeyListener()
      {
         public void keyPressed(KeyEvent e)
         {
            Check_IP_Field_On_KeyPressed(jDNSprimField4, jDNSprimField3,jDNSsecField1,e);
         }
         public void keyReleased(KeyEvent e)
         {
            Check_IP_Field_On_KeyReleased(jDNSprimField4,jDNSprimField3,jDNSsecField1,e);
         }

         public void keyTyped(KeyEvent e)
         {
            Check_IP_Field_On_KeyTyped(jDNSprimField4,e);
         }
      });

      jDNSsecLabel.setBackground(skin.getChildPanelBackground());
      jDNSsecLabel.setBounds(new Rectangle(1, 21, 165, 30));
      jDNSsecLabel.setForeground(skin.getChildPanelForeground());
      jDNSsecLabel.setFont(labelFont);
      jDNSsecLabel.setText(" "+MyBundle.getString("SecDNSMsg") + ": ");

      SetConnectionTextFieldProperties(jDNSsecField1,IP1_LX, 26, IPADDRESS_FIELD_CX, 20);

      jDNSsecField1.addFocusListener(new java.awt.event.FocusAdapter() {
         public void focusGained(FocusEvent e) {
            jDNSsecField_focusGained(e);
         }
      });
      jDNSsecField1.addMouseListener(new java.awt.event.MouseAdapter() {
         public void mouseClicked(MouseEvent e) {
            jDNSsecField_mouseClicked(e);
         }
      });
      jDNSsecField1.addKeyListener(new KeyListener()
      {
         public void keyPressed(KeyEvent e)
         {
            Check_IP_Field_On_KeyPressed(jDNSsecField1,jDNSprimField4,jDNSsecField2,e);
         }
         public void keyReleased(KeyEvent e)
         {
            Check_IP_Field_On_KeyReleased(jDNSsecField1,jDNSprimField4,jDNSsecField2,e);
         }

         public void keyTyped(KeyEvent e)
         {
            Check_IP_Field_On_KeyTyped(jDNSsecField1,e);
         }
      });

      SetConnectionTextFieldProperties(jDNSsecField2,IP2_LX, 26, IPADDRESS_FIELD_CX, 20);

      jDNSsecField2.addFocusListener(new java.awt.event.FocusAdapter() {
         public void focusGained(FocusEvent e) {
            jDNSsecField_focusGained(e);
         }
      });
      jDNSsecField2.addMouseListener(new java.awt.event.MouseAdapter() {
         public void mouseClicked(MouseEvent e) {
            jDNSsecField_mouseClicked(e);
         }
      });
      jDNSsecField2.addKeyListener(new KeyListener()
      {
         public void keyPressed(KeyEvent e)
         {
            Check_IP_Field_On_KeyPressed(jDNSsecField2,jDNSsecField1,jDNSsecField3,e);
         }
         public void keyReleased(KeyEvent e)
         {
            Check_IP_Field_On_KeyReleased(jDNSsecField2,jDNSsecField1,jDNSsecField3,e);
         }

         public void keyTyped(KeyEvent e)
         {
            Check_IP_Field_On_KeyTyped(jDNSsecField2,e);
         }
      });

      SetConnectionTextFieldProperties(jDNSsecField3,IP3_LX, 26, IPADDRESS_FIELD_CX, 20);

      jDNSsecField3.addFocusListener(new java.awt.event.FocusAdapter() {
         public void focusGained(FocusEvent e) {
            jDNSsecField_focusGained(e);
         }
      });
      jDNSsecField3.addMouseListener(new java.awt.event.MouseAdapter() {
         public void mouseClicked(MouseEvent e) {
            jDNSsecField_mouseClicked(e);
         }
      });
      jDNSsecField3.addKeyListener(new KeyListener()
      {
         public void keyPressed(KeyEvent e)
         {
            Check_IP_Field_On_KeyPressed(jDNSsecField3,jDNSsecField2,jDNSsecField4,e);
         }
         public void keyReleased(KeyEvent e)
         {
            Check_IP_Field_On_KeyReleased(jDNSsecField3,jDNSsecField2,jDNSsecField4,e);
         }

         public void keyTyped(KeyEvent e)
         {
            Check_IP_Field_On_KeyTyped(jDNSsecField3,e);
         }
      });

      SetConnectionTextFieldProperties(jDNSsecField4,IP4_LX, 26, IPADDRESS_FIELD_CX, 20);

      jDNSsecField4.addFocusListener(new java.awt.event.FocusAdapter() {
         public void focusGained(FocusEvent e) {
            jDNSsecField_focusGained(e);
         }
      });
      jDNSsecField4.addMouseListener(new java.awt.event.MouseAdapter() {
         public void mouseClicked(MouseEvent e) {
            jDNSsecField_mouseClicked(e);
         }
      });
      jDNSsecField4.addKeyListener(new KeyListener()
      {
         public void keyPressed(KeyEvent e)
         {
            Check_IP_Field_On_KeyPressed(jDNSsecField4,jDNSsecField3,jGatewayField1,e);
         }
         public void keyReleased(KeyEvent e)
         {
            Check_IP_Field_On_KeyReleased(jDNSsecField4,jDNSsecField3,jGatewayField1,e);
         }

         public void keyTyped(KeyEvent e)
         {
            Check_IP_Field_On_KeyTyped(jDNSsecField4,e);
         }
      });

      jGatewayLabel.setBackground(skin.getChildPanelBackground());
      jGatewayLabel.setBounds(new Rectangle(1, 1, 165, 25));
      jGatewayLabel.setForeground(skin.getChildPanelForeground());
      jGatewayLabel.setFont(labelFont);
      jGatewayLabel.setText(" "+MyBundle.getString("GatewayMsg") + ": ");

      SetConnectionTextFieldProperties(jGatewayField1,IP1_LX, 5, IPADDRESS_FIELD_CX, 20);

      jGatewayField1.addFocusListener(new java.awt.event.FocusAdapter() {
         public void focusGained(FocusEvent e) {
            jGatewayField_focusGained(e);
         }
      });
      jGatewayField1.addMouseListener(new java.awt.event.MouseAdapter() {
         public void mouseClicked(MouseEvent e) {
            jGatewayField_mouseClicked(e);
         }
      });
      jGatewayField1.addKeyListener(new KeyListener()
      {
         public void keyPressed(KeyEvent e)
         {
            Check_IP_Field_On_KeyPressed(jGatewayField1,jDNSsecField4,jGatewayField2,e);
         }
         public void keyReleased(KeyEvent e)
         {
            Check_IP_Field_On_KeyReleased(jGatewayField1,jDNSsecField4,jGatewayField2,e);
         }

         public void keyTyped(KeyEvent e)
         {
            Check_IP_Field_On_KeyTyped(jGatewayField1,e);
         }
      });

      SetConnectionTextFieldProperties(jGatewayField2,IP2_LX, 5, IPADDRESS_FIELD_CX, 20);

      jGatewayField2.addFocusListener(new java.awt.event.FocusAdapter() {
         public void focusGained(FocusEvent e) {
            jGatewayField_focusGained(e);
         }
      });
      jGatewayField2.addMouseListener(new java.awt.event.MouseAdapter() {
         public void mouseClicked(MouseEvent e) {
            jGatewayField_mouseClicked(e);
         }
      });
      jGatewayField2.addKeyListener(new KeyListener()
      {
         public void keyPressed(KeyEvent e)
         {
            Check_IP_Field_On_KeyPressed(jGatewayField2,jGatewayField1,jGatewayField3,e);
         }
         public void keyReleased(KeyEvent e)
         {
            Check_IP_Field_On_KeyReleased(jGatewayField2,jGatewayField1,jGatewayField3,e);
         }

         public void keyTyped(KeyEvent e)
         {
            Check_IP_Field_On_KeyTyped(jGatewayField2,e);
         }
      });

      SetConnectionTextFieldProperties(jGatewayField3,IP3_LX, 5, IPADDRESS_FIELD_CX, 20);

      jGatewayField3.addFocusListener(new java.awt.event.FocusAdapter() {
         public void focusGained(FocusEvent e) {
            jGatewayField_focusGained(e);
         }
      });
      jGatewayField3.addMouseListener(new java.awt.event.MouseAdapter() {
         public void mouseClicked(MouseEvent e) {
            jGatewayField_mouseClicked(e);
         }
      });
      jGatewayField3.addKeyListener(new KeyListener()
      {
         public void keyPressed(KeyEvent e)
         {
            Check_IP_Field_On_KeyPressed(jGatewayField3,jGatewayField2,jGatewayField4,e);
         }
         public void keyReleased(KeyEvent e)
         {
            Check_IP_Field_On_KeyReleased(jGatewayField3,jGatewayField2,jGatewayField4,e);
         }

         public void keyTyped(KeyEvent e)
         {
            Check_IP_Field_On_KeyTyped(jGatewayField3,e);
         }
      });

      SetConnectionTextFieldProperties(jGatewayField4,IP4_LX, 5, IPADDRESS_FIELD_CX, 20);

      jGatewayField4.addFocusListener(new java.awt.event.FocusAdapter() {
         public void focusGained(FocusEvent e) {
            jGatewayField_focusGained(e);
         }
      });
      jGatewayField4.addMouseListener(new java.awt.event.MouseAdapter() {
         public void mouseClicked(MouseEvent e) {
            jGatewayField_mouseClicked(e);
         }
      });
      jGatewayField4.addKeyListener(new KeyListener()
      {
         public void keyPressed(KeyEvent e)
         {
            // As the last field of the chain it passes itself as the next field, so Right, a dot
            // or a third digit keep focus in this octet.
            Check_IP_Field_On_KeyPressed(jGatewayField4,jGatewayField3,jGatewayField4,e);
         }
         public void keyReleased(KeyEvent e)
         {
            Check_IP_Field_On_KeyReleased(jGatewayField4,jGatewayField3,jGatewayField4,e);
         }

         public void keyTyped(KeyEvent e)
         {
            Check_IP_Field_On_KeyTyped(jGatewayField4,e);
         }
      });

      jShowConfig.setBackground(skin.getMainPanelBackgroundColor());
      jShowConfig.setForeground(skin.getMainPanelForegroundColor());
      jShowConfig.setFont(new java.awt.Font("SansSerif", Font.PLAIN, MyToolkit.getFontSz()));
      jShowConfig.setText(MyBundle.getString("ShowConfigCheck"));
      // Ticking the checkbox reveals the ADSL parameter panel for listed ISPs;
      // jShowConfigCheckbox_actionPerformed records the choice.
      jShowConfig.setBounds(new Rectangle(520, 131, 250, 20));
      jShowConfig.setSelected(false);
      // The mnemonic is the first character of a bundle string, so each localised bundle chooses
      // its own shortcut.
      jShowConfig.setMnemonic(MyBundle.getString("ShowConfigCheckAcceleratorMsg").charAt(0));
      jShowConfig.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
            jShowConfigCheckbox_actionPerformed(e);
         }
      });
      // Starts unchecked, matching the hidden panel, so the first listed ISP selection keeps the
      // parameter panel closed.
      ShowConfigWasChecked = false;

      jConfigISPPanel.setForeground(skin.getChildPanelADSLConfigforeground());
      jConfigISPPanel.setBackground(skin.getChildPanelADSLConfigbackground());
      jConfigISPPanel.setFont(new java.awt.Font("SansSerif", Font.PLAIN, MyToolkit.getFontSz()));
      jConfigISPPanel.setBounds(new Rectangle(COLUMN2_X, 26, 525, 105));
      titledInstruction = new TitledBorder(new EtchedBorder(EtchedBorder.RAISED,skin.getChildPanelADSLConfigforeground(),new Color(204,204,153)),MyBundle.getString("SerProvConfMsg"));
      titledInstruction.setTitleColor(skin.getChildPanelADSLConfigforeground());
      jConfigISPPanel.setBorder(titledInstruction);
      jConfigISPPanel.setDoubleBuffered(true);
      jConfigISPPanel.setEditable(false);
      jConfigISPPanel.setEnabled(false);
      // Hidden until the user ticks Show config or the Not Listed entry is selected; Not Listed
      // forces it open.
      jConfigISPPanel.setVisible(false);

      jVPILabel.setBackground(skin.getChildPanelADSLConfigbackground());
      jVPILabel.setFont(new java.awt.Font("SansSerif", Font.PLAIN, MyToolkit.getFontSz()));
      jVPILabel.setForeground(skin.getChildPanelADSLConfigforeground());
      jVPILabel.setText("VPI :");
      jVPILabel.setBounds(new Rectangle(15, 23, 37, 22));
      jVPITextField.setBounds(new Rectangle(45, 23, 30, 22));
      jVPITextField.setBackground(skin.getTextFieldBackground());
      jVPITextField.setForeground(skin.getTextFieldForeground());
      jVPITextField.setFont(new java.awt.Font("SansSerif", Font.PLAIN, MyToolkit.getFontSz()));
      jVCILabel.setBackground(skin.getChildPanelADSLConfigbackground());
      jVCILabel.setFont(new java.awt.Font("SansSerif", Font.PLAIN, MyToolkit.getFontSz()));
      jVCILabel.setForeground(skin.getChildPanelADSLConfigforeground());
      jVCILabel.setText("VCI :");
      jVCILabel.setBounds(new Rectangle(100, 23, 37, 22));
      jVCITextField.setBounds(new Rectangle(140, 23, 45, 22));
      jVCITextField.setBackground(skin.getTextFieldBackground());
      jVCITextField.setForeground(skin.getTextFieldForeground());
      jVCITextField.setFont(new java.awt.Font("SansSerif", Font.PLAIN, MyToolkit.getFontSz()));
      jModulationLabel.setBackground(skin.getChildPanelADSLConfigbackground());
      jModulationLabel.setFont(new java.awt.Font("SansSerif", Font.PLAIN, MyToolkit.getFontSz()));
      jModulationLabel.setForeground(skin.getChildPanelADSLConfigforeground());
      jModulationLabel.setBounds(new Rectangle(240, 25, 135, 17));
      jModulationLabel.setText(MyBundle.getString("ModulationMsg")+":");
      jModulationComboBox.setBounds(new Rectangle(375, 25, 100, 17));
      // Item order matters: ApplyButtonAction maps index 0, 1 and 2 to gdmt, ansi and multi, and
      // saved Modulation indexes refer to this order.
      jModulationComboBox.addItem("G.DMT");
      jModulationComboBox.addItem("T1.413");
      jModulationComboBox.addItem("Auto Sense");
      jModulationComboBox.setBackground(skin.getComboBoxBackGround());
      jModulationComboBox.setForeground(skin.getComboBoxForeGround());
      jAuthenticationLabel.setBackground(skin.getChildPanelADSLConfigbackground());
      jAuthenticationLabel.setFont(new java.awt.Font("SansSerif", Font.PLAIN, MyToolkit.getFontSz()));
      jAuthenticationLabel.setForeground(skin.getChildPanelADSLConfigforeground());
      jAuthenticationLabel.setBounds(new Rectangle(15, 50, 110, 17));
      jAuthenticationLabel.setText(MyBundle.getString("AuthenticationMsg")+":");
      jAuthenticationComboBox.setBounds(new Rectangle(125, 50, 100, 17));
      // Index 0 is sent as chap and index 1 as pap.
      jAuthenticationComboBox.addItem("CHAP");
      jAuthenticationComboBox.addItem("PAP");
      jAuthenticationComboBox.setBackground(skin.getComboBoxBackGround());
      jAuthenticationComboBox.setForeground(skin.getComboBoxForeGround());
      jEncapsulationLabel.setBackground(skin.getChildPanelADSLConfigbackground());
      jEncapsulationLabel.setFont(new java.awt.Font("SansSerif", Font.PLAIN, MyToolkit.getFontSz()));
      jEncapsulationLabel.setForeground(skin.getChildPanelADSLConfigforeground());
      jEncapsulationLabel.setBounds(new Rectangle(240, 50, 135, 17));
      jEncapsulationLabel.setText(MyBundle.getString("EncapsulationMsg")+":");
      jEncapsulationComboBox.setBounds(new Rectangle(375, 50, 100, 19));
      // ApplyButtonAction adds the encapsulation index, 0 or 1, to the protocol's offset.
      // UpdateIspParameters also uses these item texts as search keys, looking for LLC/SNAP or
      // VCMux inside a protocol description.
      jEncapsulationComboBox.addItem("LLC/SNAP");
      jEncapsulationComboBox.addItem("VCMux");
      jEncapsulationComboBox.setBackground(skin.getComboBoxBackGround());
      jEncapsulationComboBox.setForeground(skin.getComboBoxForeGround());
      jTProtocolLabel.setBackground(skin.getChildPanelADSLConfigbackground());
      jTProtocolLabel.setFont(new java.awt.Font("SansSerif", Font.PLAIN, MyToolkit.getFontSz()));
      jTProtocolLabel.setForeground(skin.getChildPanelADSLConfigforeground());
      jTProtocolLabel.setBounds(new Rectangle(15, 75, 90, 17));
      jTProtocolLabel.setText(MyBundle.getString("ProtocolMsg") + ":");
      jProtocolComboBox.setDoubleBuffered(true);
      jProtocolComboBox.setBounds(new Rectangle(125, 75, 240, 20));
      // Six items; each index times two is the layer-3 code of its LLC/SNAP variant, so index 3,
      // Static MER, gives code 6. UpdateIspParameters matches these texts as substrings of its
      // protocol table, so they must keep that table's wording.
      jProtocolComboBox.addItem("RFC 2364 PPPoverATM");
      jProtocolComboBox.addItem("RFC 1483 IPoverATM Bridged");
      jProtocolComboBox.addItem("RFC 1483 IPoverATM Routed");
      jProtocolComboBox.addItem("RFC 1483 IPoverATM Static MER");
      jProtocolComboBox.addItem("RFC 1483 IPoverATM Dynamic MER");
      jProtocolComboBox.addItem("RFC 2516 PPPoverEthernet Embedded");
      jProtocolComboBox.setBackground(skin.getComboBoxBackGround());
      jProtocolComboBox.setForeground(skin.getComboBoxForeGround());
      // Fires on user changes and on programmatic selections in UpdateIspParameters and jbInit.
      // Each time it switches the login/address layout and rechecks Apply.
      jProtocolComboBox.addItemListener(new java.awt.event.ItemListener() {
         public void itemStateChanged(ItemEvent e) {
            jProtocolComboBox_valueChanged(e);
         }
      });

      jInstructionPane.setForeground(skin.getInstructionPanelForeground());
      jInstructionPane.setBackground(skin.getInstructionPanelBackground());
      jInstructionPane.setFont(new java.awt.Font("SansSerif", Font.PLAIN, MyToolkit.getFontSz()));

      // The skin's customer name chooses between two bundle texts for the default instruction. The
      // result is kept in sISPConfigInstruction and reused whenever the pane is reset.
      if(skin.getCustomerName().compareTo("YACOM") == 0)
          sISPConfigInstruction = MyBundle.getString("ISPConfigInstruction_YACOM");
      else
        sISPConfigInstruction = MyBundle.getString("ISPConfigInstruction");


      jInstructionPane.setText(sISPConfigInstruction);

      jInstructionPane.setBounds(new Rectangle(COLUMN2_X, 304, 400, 80));
      titledInstruction = new TitledBorder(new EtchedBorder(EtchedBorder.RAISED,skin.getInstructionPanelForeground(),new Color(204,204,153)),MyBundle.getString("InstructionTitle"));
      titledInstruction.setTitleColor(skin.getInstructionPanelForeground());
      jInstructionPane.setBorder(titledInstruction);
      jInstructionPane.setDoubleBuffered(true);
      jInstructionPane.setEditable(false);
      jInstructionPane.setEnabled(false);

      // Built here rather than as a field initializer because it needs the skin's colours.
      jApplyButton = new MyButton(new Rectangle(585, 355, 120, 25),false,MyBundle.getString("ApplyConfMsg"),
                                                new java.awt.Font("SansSerif",Font.BOLD,MyToolkit.getFontSz()),
                                                skin.getButtonForegroundColor(),
                                                skin.getButtonBackgroundColorWhenEnabled(),
                                                skin.getButtonBackgroundColorWhenDisabled(),
                                                true);

      jApplyButton.setMnemonic(MyBundle.getString("ApplyConfAcceleratorMsg").charAt(0));
      // Checks isEnabled again before acting, because ApplyButtonAction disables the button while
      // a configuration is pending.
      jApplyButton.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
            if(jApplyButton.isEnabled())
               jApplyButton_actionPerformed(e);
         }
      });
      // Enter acts on key press while the button is enabled. A released space bar calls
      // ApplyButtonAction directly.
      jApplyButton.addKeyListener(new KeyListener()
      {
         public void keyPressed(KeyEvent e)
         {
            // if Enter key pressed
            if (e.getKeyCode() == KeyEvent.VK_ENTER)
            {
               if(jApplyButton.isEnabled())
                  ApplyButtonAction();
            }
         }
         public void keyReleased(KeyEvent e)
         {
            // space bar
            if (e.getKeyCode() == KeyEvent.VK_SPACE)
               ApplyButtonAction();
         }
         public void keyTyped(KeyEvent e)
         {
         }
      });

      // Built only now because it needs m_nFrom from the constructor and the skin.
      _menubar = new MyMenuBar(this.mailBox,m_nTo,m_nFrom);
      JPanel jPanelMenuBar = this._menubar.build(skin,'1');

      jCopyright.setText("\u00A9 2003-2004 Example Modem Makers Ltd.");
      jCopyright.setBackground(skin.getBackgroundColor());
      jCopyright.setForeground(skin.getCopyrightForeGround());
      if (MyToolkit.fetchOSVersion() == 1)
         jCopyright.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 10));
      jCopyright.setDoubleBuffered(true);
      jCopyright.setBounds(new Rectangle(13, 520, 200, 20));

      // Sets the initial tab order and Apply state from the selection made by UpdateISPList. The
      // restored values further down are checked again at the end.
      UpdateIspFocus();

      this.getContentPane().setBackground(skin.getBackgroundColor());
      this.setBackground(skin.getBackgroundColor());
      this.getContentPane().setLayout(null);
      this.getContentPane().add(UsrBanner, null);
      this.getContentPane().add(jPanelRight, null);
      this.getContentPane().add(jCopyright, null);
      jCountryPanel.add(jCountryFlagLabel, null);
      jCountryPanel.add(jCountryTitleLabel, null);
      jCountryPanel.add(jChoiceCountry, null);
      jConnectionLoginPanel.add(jUserNameLabel, null);
      jConnectionLoginPanel.add(jPasswordLabel, null);
      jConnectionLoginPanel.add(jUserNameField, null);
      jConnectionLoginPanel.add(jPasswordField, null);
      jConnectionLoginPanel.add(jBorder1, null);
      jBorder1.add(jIPAddressLabel,null);
      jBorder1.add(jSubnetMaskLabel,null);
      jBorder1.add(jIPAddressField1, null);
      jBorder1.add(jIPAddressField2, null);
      jBorder1.add(jIPAddressField3, null);
      jBorder1.add(jIPAddressField4, null);
      jBorder1.add(jSubnetMaskField1, null);
      jBorder1.add(jSubnetMaskField2, null);
      jBorder1.add(jSubnetMaskField3, null);
      jBorder1.add(jSubnetMaskField4, null);
      jConnectionLoginPanel.add(jBorder2, null);
      jBorder2.add(jDNSprimLabel,null);
      jBorder2.add(jDNSprimField1, null);
      jBorder2.add(jDNSprimField2, null);
      jBorder2.add(jDNSprimField3, null);
      jBorder2.add(jDNSprimField4, null);
      jBorder2.add(jDNSsecLabel,null);
      jBorder2.add(jDNSsecField1, null);
      jBorder2.add(jDNSsecField2, null);
      jBorder2.add(jDNSsecField3, null);
      jBorder2.add(jDNSsecField4, null);
      jConnectionLoginPanel.add(jBorder3, null);
      jBorder3.add(jGatewayLabel,null);
      jBorder3.add(jGatewayField1, null);
      jBorder3.add(jGatewayField2, null);
      jBorder3.add(jGatewayField3, null);
      jBorder3.add(jGatewayField4, null);
      jConnectionLoginPanel.add(jConnectionLogintitlePanel, null);
      jConnectionLoginPanel.add(jTextConnectionLoginTitle, null);
      jISPanel.add(jISPLabel, null);

      this.getContentPane().add(jPanelMenuBar, null);
      jPanelRight.add(jTextADSLConfig, null);
      jPanelRight.add(jInstructionPane, null);
      jPanelRight.add(jConfigISPPanel, null);
      jPanelRight.add(jConnectionLoginPanel, null);
      // The country panel is added only when the skin enables both the ISP list and the flag list;
      // the ISP panel is added when the skin enables the ISP list. Panels that are left out still
      // have their listeners and still drive the logic.
      if(skin.GetISPandFlagListOption()==1 && skin.GetFlagListOption()==1)
         jPanelRight.add(jCountryPanel, null);
      jPanelRight.add(jISPLogoPanel, null);
      jISPLogoPanel.add(jISPLogoLabel, null);
      if(skin.GetISPandFlagListOption()==1)
         jPanelRight.add(jISPanel, null);
      jConfigISPPanel.add(jVPILabel, null);
      jConfigISPPanel.add(jVPITextField, null);
      jConfigISPPanel.add(jVCILabel, null);
      jConfigISPPanel.add(jVCITextField, null);
      jConfigISPPanel.add(jModulationLabel, null);
      jConfigISPPanel.add(jModulationComboBox, null);
      jConfigISPPanel.add(jAuthenticationLabel, null);
      jConfigISPPanel.add(jAuthenticationComboBox, null);
      jConfigISPPanel.add(jEncapsulationLabel, null);
      jConfigISPPanel.add(jEncapsulationComboBox, null);
      jConfigISPPanel.add(jTProtocolLabel, null);
      jConfigISPPanel.add(jProtocolComboBox, null);
      jPanelRight.add(jShowConfig, null);
      jPanelRight.add(jApplyButton, null);

      // From now on, a country change rebuilds the ISP list and its parameters.
      WindowInitialized = true;

      // select a neighbouring entry first, then the saved one
      if(settings.ISP > 0)
      {
          // Selecting a neighbour first makes the second call a real change, so the selection
          // listener fires and loads the saved ISP's parameters. For example, saved ISP 3 selects
          // 2 and then 3. UpdateISPList already selected this index before the listener existed,
          // so selecting it alone would fire nothing.
          jISPList.setSelectedIndex(settings.ISP-1);
          jISPList.setSelectedIndex(settings.ISP);
      }
      else
      {
          // With ISP 0, index 1 serves as the neighbour.
          jISPList.setSelectedIndex(1);
          jISPList.setSelectedIndex(0);
      }

      // Saved values are applied after the ISP selection, so they overwrite what
      // UpdateIspParameters loaded from the ISP data. An empty saved user name keeps whatever the
      // field already held.
      if(settings.UserName.length() > 0)
         jUserNameField.setText(settings.UserName);
      // The password is set even when empty, so an erased password clears the field.
      jPasswordField.setText(settings.Password);
      if(settings.IPAddress.length() > 0)
      {
        // Splits the saved dotted string into IPField1 to IPField4 and copies them into the row;
        // each address row below repeats this pattern.
        IP_Extract_4_Fields(settings.IPAddress);

        jIPAddressField1.setText (IPField1);
        jIPAddressField2.setText (IPField2);
        jIPAddressField3.setText (IPField3);
        jIPAddressField4.setText (IPField4);
      }
      if(settings.SubnetMask.length() > 0)
      {
        IP_Extract_4_Fields(settings.SubnetMask);

        jSubnetMaskField1.setText(IPField1);
        jSubnetMaskField2.setText(IPField2);
        jSubnetMaskField3.setText(IPField3);
        jSubnetMaskField4.setText(IPField4);
      }
      if(settings.VPI.length() > 0)
         jVPITextField.setText(settings.VPI);
      if(settings.VCI.length() > 0)
         jVCITextField.setText(settings.VCI);
      // Range checks keep the -1 default and out-of-range saved values from being selected. In
      // that case the combo keeps the value set from the ISP data.
      if (settings.Modulation >= 0  &&
          settings.Modulation < jModulationComboBox.getItemCount())
         jModulationComboBox.setSelectedIndex(settings.Modulation);

      if (settings.Authentication >= 0 &&
          settings.Authentication < jAuthenticationComboBox.getItemCount())
            jAuthenticationComboBox.setSelectedIndex(settings.Authentication);

      if (settings.Encaps >= 0 &&
          settings.Encaps < jEncapsulationComboBox.getItemCount())
         jEncapsulationComboBox.setSelectedIndex(settings.Encaps);

      // Changing the protocol here fires jProtocolComboBox_valueChanged, which redoes the layout
      // for the restored protocol.
      if (settings.Protocol >= 0 &&
          settings.Protocol < jProtocolComboBox.getItemCount())
         jProtocolComboBox.setSelectedIndex(settings.Protocol);

      if(settings.DNSprim.length() > 0)
      {
        IP_Extract_4_Fields(settings.DNSprim);

        jDNSprimField1.setText(IPField1);
        jDNSprimField2.setText(IPField2);
        jDNSprimField3.setText(IPField3);
        jDNSprimField4.setText(IPField4);
      }
      if(settings.DNSsec.length() > 0)
      {
        IP_Extract_4_Fields(settings.DNSsec);

        jDNSsecField1.setText(IPField1);
        jDNSsecField2.setText(IPField2);
        jDNSsecField3.setText(IPField3);
        jDNSsecField4.setText(IPField4);
      }
      if(settings.Gateway.length() > 0)
      {
        IP_Extract_4_Fields(settings.Gateway);

        jGatewayField1.setText(IPField1);
        jGatewayField2.setText(IPField2);
        jGatewayField3.setText(IPField3);
        jGatewayField4.setText(IPField4);
      }

      // Final Apply check once all restored values are in place.
      AllFields_TextCheck();

      // Both listeners only log the closing and closed events. The close itself follows the
      // default close operation set above, which changes during an apply.
      this.addWindowListener(new WindowAdapter()
      {
         public void windowClosing(WindowEvent e)
         {
             System.out.println("News: ISP Setup window closing.");
         }
      });

      this.addWindowListener(new WindowAdapter()
      {
         public void windowClosed(WindowEvent e)
         {
             System.out.println("News: ISP Setup window closed.");
         }
      });

   }
   /*****************************************************************************/
   void jChoiceCountry_itemStateChanged(ItemEvent e)
   {
      // JComboBox fires one event for the deselected item and one for the selected item, so this
      // body runs twice per change. Both runs read the current selection and reach the same state.
      if (WindowInitialized)
      {
         // CountryFlagCurrent must change first, because UpdateISPList, UpdateIspParameters and
         // UpdateIspFocus all look up data by it.
         CountryFlagCurrent = listCountry.Get(jChoiceCountry.getSelectedIndex());
         System.out.println("Loading picture: "+imagesFolderPath + CountryFlagCurrent.toLowerCase()+".gif");
         jCountryFlagLabel.setIcon(new ImageIcon(SureConnectFrame.imagesFolderPath + CountryFlagCurrent.toLowerCase()+".gif"));

         // Rebuilds the list with a fresh ISPSetting, so the first entry is selected. The next
         // call loads the parameters whether or not the selection listener already did.
         UpdateISPList();
         UpdateIspParameters();
         this.UpdateIspFocus();
      }
   }

   /*****************************************************************************/
   void jISPList_focusGained(FocusEvent e)
   {
      // Also called by scrollPane_focusGained with a null event; the event is not read.
      System.out.println("----->Clicked ISP List");
      if(isFocusSwitchAllowed)
      {
         UpdateIspParameters();
         jInstructionPane.setForeground(skin.getInstructionPanelForeground());
         jInstructionPane.setFont(new java.awt.Font("SansSerif", Font.PLAIN, MyToolkit.getFontSz()));
         jInstructionPane.setText(sISPConfigInstruction);
         this.UpdateIspFocus();
      }
   }

   /*****************************************************************************/
   void jPasswordField_focusGained(FocusEvent e)
   {
      // Focus handlers like this one only replace the instruction text, and only while
      // isFocusSwitchAllowed is true. That keeps an error message or the apply notice from being
      // overwritten by moving focus.
      if(isFocusSwitchAllowed)
      {
         System.out.println("----->Clicked PASSWORD Field");
         jInstructionPane.setForeground(skin.getInstructionPanelForeground());
         jInstructionPane.setFont(new java.awt.Font("SansSerif", Font.PLAIN, MyToolkit.getFontSz()));
         jInstructionPane.setText(MyBundle.getString("ISPConfPASSW"));
      }
   }

   /*****************************************************************************/
   void jISPList_valueChanged(ListSelectionEvent e)
   {
      // When isFocusSwitchAllowed is false the list selection still changes, but the parameters,
      // layout and Apply state are not updated to match it.
      if(isFocusSwitchAllowed)
      {
         UpdateIspParameters();
         jInstructionPane.setForeground(skin.getInstructionPanelForeground());
         jInstructionPane.setFont(new java.awt.Font("SansSerif", Font.PLAIN, MyToolkit.getFontSz()));
         jInstructionPane.setText(sISPConfigInstruction);

         System.out.println("jISPList_valueChanged");
         // The Apply check runs against the layout that UpdateIspParameters just set;
         // UpdateIspFocus then checks once more before rebuilding the tab order.
         AllFields_TextCheck();
         this.UpdateIspFocus();
      }
   }

   /*****************************************************************************/
   void jProtocolComboBox_valueChanged(ItemEvent e)
   {
      // Not gated by isFocusSwitchAllowed, so programmatic protocol changes during
      // UpdateIspParameters or the restore in jbInit also redo the layout.
      UpdateProtocolParameters();
      AllFields_TextCheck();
      this.UpdateIspFocus();
   }

   /*****************************************************************************/
   void jUserNameField_focusGained(FocusEvent e)
   {
      if(isFocusSwitchAllowed)
      {
         System.out.println("----->Clicked USER NAME Field");
         jInstructionPane.setForeground(skin.getInstructionPanelForeground());
         jInstructionPane.setFont(new java.awt.Font("SansSerif", Font.PLAIN, MyToolkit.getFontSz()));
         jInstructionPane.setText(MyBundle.getString("ISPConfLOGIN"));
      }
   }

   /*****************************************************************************/
   void jChoiceCountry_focusGained(FocusEvent e)
   {
      if(isFocusSwitchAllowed)
      {
         jInstructionPane.setForeground(skin.getInstructionPanelForeground());
         jInstructionPane.setFont(new java.awt.Font("SansSerif", Font.PLAIN, MyToolkit.getFontSz()));
         jInstructionPane.setText(MyBundle.getString("ISPConfCNTRY"));
      }
   }

   /*****************************************************************************/
   void jVCITextField_focusGained(FocusEvent e)
   {
      // Also called with a null event from jVCITextField_keyTyped once the typed value is valid.
      if(isFocusSwitchAllowed)
      {
         jInstructionPane.setForeground(skin.getInstructionPanelForeground());
         jInstructionPane.setFont(new java.awt.Font("SansSerif", Font.PLAIN, MyToolkit.getFontSz()));
         jInstructionPane.setText(MyBundle.getString("ISPConfVCI"));
      }
   }

   /*****************************************************************************/
   void jVPITextField_focusGained(FocusEvent e)
   {
      // jVPITextField_keyTyped calls this with a null event to replace an earlier VPI error
      // message.
      if(isFocusSwitchAllowed)
      {
         jInstructionPane.setForeground(skin.getInstructionPanelForeground());
         jInstructionPane.setFont(new java.awt.Font("SansSerif", Font.PLAIN, MyToolkit.getFontSz()));
         jInstructionPane.setText(MyBundle.getString("ISPConfVPI"));
      }
   }

   /*****************************************************************************/
   void jIPAddressField_mouseClicked(MouseEvent e)
   {
      // A click does the same as focus gain, plus a log line, so clicking an already focused field
      // still resets the hint.
      if(isFocusSwitchAllowed)
      {
         System.out.println("----->Clicked IP ADDRESS Field");
         jInstructionPane.setForeground(skin.getInstructionPanelForeground());
         jInstructionPane.setFont(new java.awt.Font("SansSerif", Font.PLAIN, MyToolkit.getFontSz()));
         jInstructionPane.setText(MyBundle.getString("ISPConfIPADDRESS"));
      }
   }

   /*****************************************************************************/
   void jIPAddressField_focusGained(FocusEvent e)
   {
      if(isFocusSwitchAllowed)
      {
         jInstructionPane.setForeground(skin.getInstructionPanelForeground());
         jInstructionPane.setFont(new java.awt.Font("SansSerif", Font.PLAIN, MyToolkit.getFontSz()));
         jInstructionPane.setText(MyBundle.getString("ISPConfIPADDRESS"));
      }
   }

   /*****************************************************************************/
   boolean IsValidIPAddress(String strIPToCheck)
   {
      int iOctetCounter = 0;
      int iNumPoints = 0;
      int iPartial = 0;

      for (int i = 0; i < strIPToCheck.length(); i++)
      {
         char chCurrent = strIPToCheck.charAt(i);

         if (chCurrent == '.')
         {
            if (iOctetCounter == 0)
               return (false);
            iOctetCounter = 0;
            iPartial = 0;
            iNumPoints++;

            if (iNumPoints > 3)
               return (false);
         }
         else if (chCurrent >= '0' && chCurrent <= '9')
         {
            // The value is built one digit at a time (2, 25, 255) and checked at each step, so 256
            // fails as soon as its last digit is read.
            iPartial = iPartial * 10 + chCurrent - '0';

            if (iPartial > 255)
               return (false);

            iOctetCounter++;
            // Catches octets such as 0255: four digits fail even when the value is below 256.
            if (iOctetCounter > 3)
               return (false);
         }
         else
            return (false);
      }

      return (true);
   }

   /*****************************************************************************/
   boolean AllFields_TextCheck()
   {
      // Returns true only when it changed the Apply button's enabled state, and false when the
      // state stays the same. Callers run UpdateIspFocus only when it returns true.
      int iIndex = jProtocolComboBox.getSelectedIndex();

      // Bridged and Dynamic MER need no typed fields, so Apply is enabled. These branches never
      // disable the button.
      if (iIndex == 1 /*RFC 1483 IPoverATM Bridged*/ ||
          iIndex == 4 /*RFC 1483 IPoverATM Dynamic MER*/)
      {
         // these protocols need neither login nor address fields,
         // so the configuration can be applied.
         if (!jApplyButton.isEnabled())
         {
            jApplyButton.setEnabled(true);
            return (true);
         }
         return (false);
      }

      // No selection (-1), or an index past the six items, leaves the button alone.
      if (iIndex < 0 || iIndex >= 6)
      {
         return (false);
      }

      String strUserName, strIPAddress1, strIPAddress2, strIPAddress3, strIPAddress4
            ,strSubnetMask1, strSubnetMask2, strSubnetMask3, strSubnetMask4
            ,strDNSprim1, strDNSprim2, strDNSprim3, strDNSprim4
            ,strDNSsec1, strDNSsec2, strDNSsec3, strDNSsec4
            ,strGateway1, strGateway2, strGateway3, strGateway4;

      // Combo index times two is the layer-3 code of the LLC/SNAP variant. For example, Routed (2)
      // gives 4, which is false in the table, so the twenty octet fields are read and each is
      // normalised by Check_IP_Field. PPPoverATM (0) gives 0, which is true, so only the user name
      // matters.
      if (!Layer3ProtocolUserNameArray[iIndex*2])
      {
         strIPAddress1 = jIPAddressField1.getText();
         // The text is read before Check_IP_Field may rewrite the field, so the emptiness test
         // below sees the value from before the fix-up.
         Check_IP_Field(jIPAddressField1);
         strIPAddress2 = jIPAddressField2.getText();
         Check_IP_Field(jIPAddressField2);
         strIPAddress3 = jIPAddressField3.getText();
         Check_IP_Field(jIPAddressField3);
         strIPAddress4 = jIPAddressField4.getText();
         Check_IP_Field(jIPAddressField4);
         strSubnetMask1 = jSubnetMaskField1.getText();
         Check_IP_Field(jSubnetMaskField1);
         strSubnetMask2 = jSubnetMaskField2.getText();
         Check_IP_Field(jSubnetMaskField2);
         strSubnetMask3 = jSubnetMaskField3.getText();
         Check_IP_Field(jSubnetMaskField3);
         strSubnetMask4  = jSubnetMaskField4.getText();
         Check_IP_Field(jSubnetMaskField4);
         strDNSprim1 = jDNSprimField1.getText();
         Check_IP_Field(jDNSprimField1);
         strDNSprim2 = jDNSprimField2.getText();
         Check_IP_Field(jDNSprimField2);
         strDNSprim3 = jDNSprimField3.getText();
         Check_IP_Field(jDNSprimField3);
         strDNSprim4 = jDNSprimField4.getText();
         Check_IP_Field(jDNSprimField4);
         strDNSsec1 = jDNSsecField1.getText();
         Check_IP_Field(jDNSsecField1);
         strDNSsec2 = jDNSsecField2.getText();
         Check_IP_Field(jDNSsecField2);
         strDNSsec3 = jDNSsecField3.getText();
         Check_IP_Field(jDNSsecField3);
         strDNSsec4 = jDNSsecField4.getText();
         Check_IP_Field(jDNSsecField4);
         strGateway1 = jGatewayField1.getText();
         Check_IP_Field(jGatewayField1);
         strGateway2 = jGatewayField2.getText();
         Check_IP_Field(jGatewayField2);
         strGateway3 = jGatewayField3.getText();
         Check_IP_Field(jGatewayField3);
         strGateway4 = jGatewayField4.getText();
         Check_IP_Field(jGatewayField4);
      }
      else
      {
         strUserName = jUserNameField.getText();
         // All twenty variables take the user name's value, so both emptiness tests below reduce
         // to whether the user name is empty. The password plays no part.
         strIPAddress1 = strIPAddress2 = strIPAddress3 = strIPAddress4 =
               strSubnetMask1 = strSubnetMask2 = strSubnetMask3 = strSubnetMask4 =
               strDNSprim1 = strDNSprim2 = strDNSprim3 = strDNSprim4 =
               strDNSsec1 = strDNSsec2 = strDNSsec3 = strDNSsec4 =
               strGateway1 = strGateway2 = strGateway3 = strGateway4 = strUserName;
      }

      // Works with two thresholds: an enabled button is disabled when any field is empty, and a
      // disabled one is enabled only when all fields are filled. For example, with PPPoverATM and
      // an empty user name, an enabled Apply becomes disabled and the method returns true.
      if (jApplyButton.isEnabled())
      {
         if ((strIPAddress1.length() == 0) ||
             (strIPAddress2.length() == 0) ||
             (strIPAddress3.length() == 0) ||
             (strIPAddress4.length() == 0) ||
             (strSubnetMask1.length() == 0) ||
             (strSubnetMask2.length() == 0) ||
             (strSubnetMask2.length() == 0) ||
             (strSubnetMask3.length() == 0) ||
             (strSubnetMask4.length() == 0) ||
             (strDNSprim1.length() == 0) ||
             (strDNSprim2.length() == 0) ||
             (strDNSprim3.length() == 0) ||
             (strDNSprim4.length() == 0) ||
             (strDNSsec1.length() == 0) ||
             (strDNSsec2.length() == 0) ||
             (strDNSsec3.length() == 0) ||
             (strDNSsec4.length() == 0) ||
             (strGateway1.length() == 0) ||
             (strGateway2.length() == 0) ||
             (strGateway3.length() == 0) ||
             (strGateway4.length() == 0))
         {
            jApplyButton.setEnabled(false);
            return (true);
         }
      }
      else
      {
         if ((strIPAddress1.length() > 0) &&
             (strIPAddress2.length() > 0) &&
             (strIPAddress3.length() > 0) &&
             (strIPAddress4.length() > 0) &&
             (strSubnetMask1.length() > 0) &&
             (strSubnetMask2.length() > 0) &&
             (strSubnetMask3.length() > 0) &&
             (strSubnetMask4.length() > 0) &&
             (strDNSprim1.length() > 0) &&
             (strDNSprim2.length() > 0) &&
             (strDNSprim3.length() > 0) &&
             (strDNSprim4.length() > 0) &&
             (strDNSsec1.length() > 0) &&
             (strDNSsec2.length() > 0) &&
             (strDNSsec3.length() > 0) &&
             (strDNSsec4.length() > 0) &&
             (strGateway1.length() > 0) &&
             (strGateway2.length() > 0) &&
             (strGateway3.length() > 0) &&
             (strGateway4.length() > 0))
         {
            jApplyButton.setEnabled(true);
            return (true);
         }
      }
      // Reached when the button's state already matched the fields.
      return (false);
   }

   /*****************************************************************************/
   void jDNSprimField_mouseClicked(MouseEvent e)
   {
      // Same pattern as the IP address handlers; a click and a focus gain on the same row set the
      // same hint, and only the click logs.
      if(isFocusSwitchAllowed)
      {
         System.out.println("----->Clicked PRIMARY DNS Field");
         jInstructionPane.setForeground(skin.getInstructionPanelForeground());
         jInstructionPane.setFont(new java.awt.Font("SansSerif", Font.PLAIN, MyToolkit.getFontSz()));
         jInstructionPane.setText(MyBundle.getString("ISPConfPRIMDNS"));
      }
   }

   /*****************************************************************************/
   void jDNSprimField_focusGained(FocusEvent e)
   {
      if(isFocusSwitchAllowed)
      {
         jInstructionPane.setForeground(skin.getInstructionPanelForeground());
         jInstructionPane.setFont(new java.awt.Font("SansSerif", Font.PLAIN, MyToolkit.getFontSz()));
         jInstructionPane.setText(MyBundle.getString("ISPConfPRIMDNS"));
      }
   }

   /*****************************************************************************/
   void jDNSsecField_mouseClicked(MouseEvent e)
   {
      if(isFocusSwitchAllowed)
      {
         System.out.println("----->Clicked SECONDARY DNS Field");
         jInstructionPane.setForeground(skin.getInstructionPanelForeground());
         jInstructionPane.setFont(new java.awt.Font("SansSerif", Font.PLAIN, MyToolkit.getFontSz()));
         jInstructionPane.setText(MyBundle.getString("ISPConfSECDNS"));
      }
   }

   /*****************************************************************************/
   void jDNSsecField_focusGained(FocusEvent e)
   {
      if(isFocusSwitchAllowed)
      {
         jInstructionPane.setForeground(skin.getInstructionPanelForeground());
         jInstructionPane.setFont(new java.awt.Font("SansSerif", Font.PLAIN, MyToolkit.getFontSz()));
         jInstructionPane.setText(MyBundle.getString("ISPConfSECDNS"));
      }
   }

   /*****************************************************************************/
   void jGatewayField_mouseClicked(MouseEvent e)
   {
      if(isFocusSwitchAllowed)
      {
         System.out.println("----->Clicked DEFAULT GATEWAY Field");
         jInstructionPane.setForeground(skin.getInstructionPanelForeground());
         jInstructionPane.setFont(new java.awt.Font("SansSerif", Font.PLAIN, MyToolkit.getFontSz()));
         jInstructionPane.setText(MyBundle.getString("ISPConfGATEWAY"));
      }
   }

   /*****************************************************************************/
   void jGatewayField_focusGained(FocusEvent e)
   {
      if(isFocusSwitchAllowed)
      {
         jInstructionPane.setForeground(skin.getInstructionPanelForeground());
         jInstructionPane.setFont(new java.awt.Font("SansSerif", Font.PLAIN, MyToolkit.getFontSz()));
         jInstructionPane.setText(MyBundle.getString("ISPConfGATEWAY"));
      }
   }

   /*****************************************************************************/
   void jSubnetMaskField_mouseClicked(MouseEvent e)
   {
      if(isFocusSwitchAllowed)
      {
         System.out.println("----->Clicked SUBNET MASK Field");
         jInstructionPane.setForeground(skin.getInstructionPanelForeground());
         jInstructionPane.setFont(new java.awt.Font("SansSerif", Font.PLAIN, MyToolkit.getFontSz()));
         jInstructionPane.setText(MyBundle.getString("ISPConfSUBNETMASK"));
      }
   }

   /*****************************************************************************/
   void jSubnetMaskField_focusGained(FocusEvent e)
   {
      if(isFocusSwitchAllowed)
      {
         jInstructionPane.setForeground(skin.getInstructionPanelForeground());
         jInstructionPane.setFont(new java.awt.Font("SansSerif", Font.PLAIN, MyToolkit.getFontSz()));
         jInstructionPane.setText(MyBundle.getString("ISPConfSUBNETMASK"));
      }
   }

   /*****************************************************************************/
   void jChoiceCountry_mouseClicked(MouseEvent e)
   {
      if(isFocusSwitchAllowed)
      {
         System.out.println("----->Clicked COUNTRY Field");
         jInstructionPane.setForeground(skin.getInstructionPanelForeground());
         jInstructionPane.setFont(new java.awt.Font("SansSerif", Font.PLAIN, MyToolkit.getFontSz()));
         jInstructionPane.setText(MyBundle.getString("ISPConfCNTRY"));
      }
   }

   /*****************************************************************************/
   void jChoiceCountry_mousePressed(MouseEvent e)
   {
      System.out.println("----->Clicked COUNTRY Field mouse Pressed");
   }

   /*****************************************************************************/
   void UpdateProtocolParameters()
   {
      // Chooses which input group the login panel shows, based on a layer-3 code. When a listed
      // ISP is selected, the code is that ISP's own; otherwise it is the protocol combo index
      // times two, the LLC/SNAP code of the chosen protocol.
      int iLayer3Protocol;
      CStringList ispList = this.ispInfo.getIspList(CountryFlagCurrent);

      if (jISPList.getSelectedIndex() >= 0 &&
         jISPList.getSelectedIndex() < ispList.GetCount() )
      {
         String strSelect = (String)jISPList.getSelectedValue();
         iLayer3Protocol = ispInfo.getIspLayer3ProtocolInt(CountryFlagCurrent,strSelect);
      }
      else
         iLayer3Protocol = jProtocolComboBox.getSelectedIndex()*2;

      // Codes 2 and 3 (Bridged) and 8 and 9 (Dynamic MER) need no user input, so the panel is
      // hidden and Apply is enabled directly.
      if (iLayer3Protocol != 2 && iLayer3Protocol != 3 &&
          iLayer3Protocol != 8 && iLayer3Protocol != 9)
      {
         // Codes 4 to 7 (Routed and Static MER) are false in the table and get the address layout.
         // Codes 0, 1, 10, 11 and any code outside 0 to 11 fall to the login layout in the else
         // branch.
         if (iLayer3Protocol >= 0 && iLayer3Protocol < 12 &&
             !Layer3ProtocolUserNameArray[iLayer3Protocol])
         {
            jConnectionLoginPanel.setVisible(true);
            jUserNameField.setVisible(false);

            jPasswordField.setVisible(false);
            jUserNameLabel.setVisible(false);
            jPasswordLabel.setVisible(false);
            jAuthenticationLabel.setVisible(false);
            // The authentication choice belongs to the login protocols, so it is hidden together
            // with the user name and password.
            jAuthenticationComboBox.setVisible(false);

            jIPAddressField1.setVisible(true);
            jIPAddressField2.setVisible(true);
            jIPAddressField3.setVisible(true);
            jIPAddressField4.setVisible(true);

            jSubnetMaskField1.setVisible(true);
            jSubnetMaskField2.setVisible(true);
            jSubnetMaskField3.setVisible(true);
            jSubnetMaskField4.setVisible(true);

            jDNSprimField1.setVisible(true);
            jDNSprimField2.setVisible(true);
            jDNSprimField3.setVisible(true);
            jDNSprimField4.setVisible(true);

            jDNSsecField1.setVisible(true);
            jDNSsecField2.setVisible(true);
            jDNSsecField3.setVisible(true);
            jDNSsecField4.setVisible(true);

            jGatewayField1.setVisible(true);
            jGatewayField2.setVisible(true);
            jGatewayField3.setVisible(true);
            jGatewayField4.setVisible(true);

            jBorder1.setVisible(true);
            jBorder2.setVisible(true);
            jBorder3.setVisible(true);

            // Height 171 fits the three address groups; the last one ends at 139 + 28 = 167.
            jConnectionLoginPanel.setBounds(new Rectangle(COLUMN2_X,131,300,171));
         }
         else
         {
            jConnectionLoginPanel.setVisible(true);
            jUserNameField.setVisible(true);
            jPasswordField.setVisible(true);
            jUserNameLabel.setVisible(true);
            jPasswordLabel.setVisible(true);
            jAuthenticationLabel.setVisible(true);
            jAuthenticationComboBox.setVisible(true);

            jIPAddressField1.setVisible(false);
            jIPAddressField2.setVisible(false);
            jIPAddressField3.setVisible(false);
            jIPAddressField4.setVisible(false);

            jSubnetMaskField1.setVisible(false);
            jSubnetMaskField2.setVisible(false);
            jSubnetMaskField3.setVisible(false);
            jSubnetMaskField4.setVisible(false);

            jDNSprimField1.setVisible(false);
            jDNSprimField2.setVisible(false);
            jDNSprimField3.setVisible(false);
            jDNSprimField4.setVisible(false);

            jDNSsecField1.setVisible(false);
            jDNSsecField2.setVisible(false);
            jDNSsecField3.setVisible(false);
            jDNSsecField4.setVisible(false);

            jGatewayField1.setVisible(false);
            jGatewayField2.setVisible(false);
            jGatewayField3.setVisible(false);
            jGatewayField4.setVisible(false);

            jBorder1.setVisible(false);
            jBorder2.setVisible(false);
            jBorder3.setVisible(false);

            // Height 100 ends just below the password row, which sits at y 72 and is 20 px tall.
            jConnectionLoginPanel.setBounds(new Rectangle(COLUMN2_X,131,300,100));
          }
      }
      else
      {
         jConnectionLoginPanel.setVisible(false);
         jUserNameField.setVisible(false);
         jPasswordField.setVisible(false);
         jUserNameLabel.setVisible(false);
         jPasswordLabel.setVisible(false);
         jAuthenticationLabel.setVisible(false);
         jAuthenticationComboBox.setVisible(false);
         jIPAddressField1.setVisible(false);
         jIPAddressField2.setVisible(false);
         jIPAddressField3.setVisible(false);
         jIPAddressField4.setVisible(false);
         jSubnetMaskField1.setVisible(false);
         jSubnetMaskField2.setVisible(false);
         jSubnetMaskField3.setVisible(false);
         jSubnetMaskField4.setVisible(false);
         jDNSprimField1.setVisible(false);
         jDNSprimField2.setVisible(false);
         jDNSprimField3.setVisible(false);
         jDNSprimField4.setVisible(false);
         jDNSsecField1.setVisible(false);
         jDNSsecField2.setVisible(false);
         jDNSsecField3.setVisible(false);
         jDNSsecField4.setVisible(false);
         jGatewayField1.setVisible(false);
         jGatewayField2.setVisible(false);
         jGatewayField3.setVisible(false);
         jGatewayField4.setVisible(false);
         jBorder1.setVisible(false);
         jBorder2.setVisible(false);
         jBorder3.setVisible(false);

         // Nothing remains to fill in, so Apply is enabled without going through
         // AllFields_TextCheck.
         jApplyButton.setEnabled(true);
      }
   }

   /*****************************************************************************/
   void UpdateIspParameters()
   {
      // Loads the selected ISP's ADSL parameters into the controls. For a listed ISP the controls
      // are locked and filled from ispInfo. For the Not Listed entry (index equal to the ISP
      // count) or no selection, they are unlocked and the parameter panel is forced open.
      CStringList ispList = this.ispInfo.getIspList(CountryFlagCurrent);

      if (jISPList.getSelectedIndex() >= 0 &&
         jISPList.getSelectedIndex() < ispList.GetCount() )
      {
         jVPITextField.setEnabled(false);
         jVCITextField.setEnabled(false);
         jModulationComboBox.setEnabled(false);
         jAuthenticationComboBox.setEnabled(false);
         jEncapsulationComboBox.setEnabled(false);
         jProtocolComboBox.setEnabled(false);

         // Runs before the combos are changed and uses the ISP's own code, so the layout is right
         // even if no combo item changes. The protocol combo change below fires its listener and
         // redoes the layout.
         UpdateProtocolParameters();

         String strSelect = (String)jISPList.getSelectedValue();
         int iLayer3Protocol = ispInfo.getIspLayer3ProtocolInt(CountryFlagCurrent,strSelect);
         int iAuthentication = ispInfo.getIspAuthenticationInt(CountryFlagCurrent,strSelect);

         // Programmatic setText does not pass through the fields' key handlers, so these ISP
         // values are not range-checked here.
         jVCITextField.setText(ispInfo.getIspVCI(CountryFlagCurrent,strSelect));
         jVPITextField.setText(ispInfo.getIspVPI(CountryFlagCurrent,strSelect));

         // descriptions of the layer-3 protocol codes, matched against the combo box items
         String [] strProtocolList = new String[12];

         strProtocolList[0]="0 - RFC 2364 PPPoverATM LLC/SNAP \t\t     (ATM, ENCAP=0)";
         strProtocolList[1]="1 - RFC 2364 PPPoverATM VCMux\t\t     (ATM, ENCAP=1)";
         strProtocolList[2]="2 - RFC 1483 IPoverATM Bridged LLC/SNAP\t     (LAN, ENCAP=0)";
         strProtocolList[3]="3 - RFC 1483 IPoverATM Bridged VCMux\t     (LAN, ENCAP=1)";
         strProtocolList[4]="4 - RFC 1483 IPoverATM Routed LLC/SNAP\t     (LAN, ENCAP=2)";
         strProtocolList[5]="5 - RFC 1483 IPoverATM Routed VCMux\t     (LAN, ENCAP=3)";
         strProtocolList[6]="6 - RFC 1483 IPoverATM Static MER LLC/SNAP\t     (LAN, ENCAP=4)";
         strProtocolList[7]="7 - RFC 1483 IPoverATM Static MER VCMux\t     (LAN, ENCAP=5)";
         strProtocolList[8]="8 - RFC 1483 IPoverATM Dynamic MER LLC/SNAP\t     (LAN, ENCAP=6)";
         strProtocolList[9]="9 - RFC 1483 IPoverATM Dynamic MER VCMux\t     (LAN, ENCAP=7)";
         strProtocolList[10]="10 - RFC 2516 PPPoverEthernet Embedded LLC/SNAP (WAN, ENCAP=0)";
         strProtocolList[11]="11 - RFC 2516 PPPoverEthernet Embedded VCMux    (WAN, ENCAP=1)";

         // Finds the first encapsulation item whose text appears in the code's description. For
         // example, code 5, Routed VCMux, contains VCMux but not LLC/SNAP, giving index 1. If
         // nothing matches, k equals the item count and the selection stays unchanged.
         int k = 0;
         for (k = 0; k < jEncapsulationComboBox.getItemCount(); k++)
               if (strProtocolList[iLayer3Protocol].indexOf((String)jEncapsulationComboBox.getItemAt(k))>=0)
                  break;

         if(k<jEncapsulationComboBox.getItemCount())
            jEncapsulationComboBox.setSelectedIndex(k);


         // The same substring search for the protocol: code 5's description contains RFC 1483
         // IPoverATM Routed, the third item, so index 2 is selected. The first matching item wins.
         for (k = 0; k < jProtocolComboBox.getItemCount(); k++)
            if (strProtocolList[iLayer3Protocol].indexOf((String)jProtocolComboBox.getItemAt(k))>=0)
               break;

         if(k<jProtocolComboBox.getItemCount())
            jProtocolComboBox.setSelectedIndex(k);

         // Modulation and authentication values from the ISP data are used directly as combo
         // indexes, so they must follow the item order set in jbInit.
         jModulationComboBox.setSelectedIndex(ispInfo.getIspModulationInt(CountryFlagCurrent,strSelect));

         jAuthenticationComboBox.setSelectedIndex(ispInfo.getIspAuthenticationInt(CountryFlagCurrent,strSelect));

         // Stored in the Settings field, which ApplyButtonAction writes out later.
         this.Settings.RateMaxvisible = ispInfo.isRateMaxvisible(CountryFlagCurrent,strSelect);

         setISPPicture(CountryFlagCurrent,strSelect);

         jShowConfig.setEnabled(true);
         // Unless the user opened the parameter panel, it is closed again. A panel forced open by
         // an earlier Not Listed selection is hidden here too, because that path does not set
         // ShowConfigWasChecked.
         if(!ShowConfigWasChecked)
         {
            jConfigISPPanel.setVisible(false);
            jShowConfig.setSelected(false);
         }
      }
      else
      {
         jVPITextField.setEnabled(true);
         jVCITextField.setEnabled(true);
         jModulationComboBox.setEnabled(true);
         jAuthenticationComboBox.setEnabled(true);
         jEncapsulationComboBox.setEnabled(true);
         jProtocolComboBox.setEnabled(true);

         // Not Listed has no picture of its own, so the default logo is shown.
         jISPLogoLabel.setIcon(new ImageIcon(SureConnectFrame.imagesFolderPath+"ispdefault.jpg"));
         jConfigISPPanel.setEnabled(true);
         jConfigISPPanel.setVisible(true);
         jShowConfig.setSelected(true);
         // The checkbox is ticked and disabled so the panel cannot be hidden while the parameters
         // must be typed in.
         jShowConfig.setEnabled(false);
      }
   }

   /*****************************************************************************/
   private void UpdateIspFocus()
   {

      // Rebuilds the Tab order with setNextFocusableComponent links, which Swing marks as
      // deprecated. It first refreshes the Apply state.
      AllFields_TextCheck();

      this.jChoiceCountry.setNextFocusableComponent(this.jISPList);

      CStringList ispList = ispInfo.getIspList(CountryFlagCurrent);

      if (jISPList.getSelectedIndex() >= 0 &&
         jISPList.getSelectedIndex() < ispList.GetCount() )
      {
         String strSelect = (String)jISPList.getSelectedValue();
         // Halving the code merges each LLC/SNAP and VCMux pair; for example, codes 6 and 7 both
         // give 3.
         int iLayer3Protocol_div2 = ispInfo.getIspLayer3ProtocolInt(CountryFlagCurrent,strSelect)/2;

         switch (iLayer3Protocol_div2)
         {
            case 0: // RFC 2364 PPPoverATM (LLC/SNAP) ->0<- or (VCMux) ->1<-
            case 5: // RFC 2516 PPPoverEthernet Embedded (LLC/SNAP) ->10<- or (VCMux) ->11<-
               this.jISPList.setNextFocusableComponent(this.jUserNameField);
               this.jUserNameField.setNextFocusableComponent(this.jPasswordField);
               this.jPasswordField.setNextFocusableComponent(this.jShowConfig);
               break;
            case 2: // RFC 1483 IPoverATM Routed (LLC/SNAP) ->4<- or (VCMux) ->5<-
            case 3: // RFC 1483 IPoverATM Static MER (LLC/SNAP) ->6<- or (VCMux) ->7<-
               this.jISPList.setNextFocusableComponent(this.jIPAddressField1);
               this.jIPAddressField1.setNextFocusableComponent(this.jIPAddressField2);
               this.jIPAddressField2.setNextFocusableComponent(this.jIPAddressField3);
               this.jIPAddressField3.setNextFocusableComponent(this.jIPAddressField4);
               this.jIPAddressField4.setNextFocusableComponent(this.jSubnetMaskField1);

               this.jSubnetMaskField1.setNextFocusableComponent(this.jSubnetMaskField2);
               this.jSubnetMaskField2.setNextFocusableComponent(this.jSubnetMaskField3);
               this.jSubnetMaskField3.setNextFocusableComponent(this.jSubnetMaskField4);
               this.jSubnetMaskField4.setNextFocusableComponent(this.jDNSprimField1);

               this.jDNSprimField1.setNextFocusableComponent(this.jDNSprimField2);
               this.jDNSprimField2.setNextFocusableComponent(this.jDNSprimField3);
               this.jDNSprimField3.setNextFocusableComponent(this.jDNSprimField4);
               this.jDNSprimField4.setNextFocusableComponent(this.jDNSsecField1);

               this.jDNSsecField1.setNextFocusableComponent(this.jDNSsecField2);
               this.jDNSsecField2.setNextFocusableComponent(this.jDNSsecField3);
               this.jDNSsecField3.setNextFocusableComponent(this.jDNSsecField4);
               this.jDNSsecField4.setNextFocusableComponent(this.jGatewayField1);

               this.jGatewayField1.setNextFocusableComponent(this.jGatewayField2);
               this.jGatewayField2.setNextFocusableComponent(this.jGatewayField3);
               this.jGatewayField3.setNextFocusableComponent(this.jGatewayField4);
               this.jGatewayField4.setNextFocusableComponent(this.jShowConfig);
               break;
            // Bridged (code 1 after halving) and Dynamic MER (4) need no fields, so Tab goes from
            // the list straight to the checkbox.
            default:
               this.jISPList.setNextFocusableComponent(this.jShowConfig);
               break;
         }
      }
      else
      {
         // Not Listed or no selection: Tab goes through the parameter controls first.
         this.jISPList.setNextFocusableComponent(this.jVPITextField);
         this.jVPITextField.setNextFocusableComponent(this.jVCITextField);
         this.jVCITextField.setNextFocusableComponent(this.jModulationComboBox);

         int i = this.jProtocolComboBox.getSelectedIndex();
         // Protocols 1 to 4 hide the authentication combo, so modulation leads to encapsulation.
         // Protocols 0 and 5 show it, so modulation leads to authentication.
         if(i != 0 && i <= 4)
            this.jModulationComboBox.setNextFocusableComponent(this.jEncapsulationComboBox);
         else
            this.jModulationComboBox.setNextFocusableComponent(this.jAuthenticationComboBox);

         this.jEncapsulationComboBox.setNextFocusableComponent(this.jProtocolComboBox);

         // The rest of the chain follows the layout that UpdateProtocolParameters shows for the
         // same protocol.
         switch (i)
         {
            case 0: // RFC 2364 PPPoverATM
            case 5: // RFC 2516 PPPoverEthernet Embedded
               this.jProtocolComboBox.setNextFocusableComponent(this.jUserNameField);
               this.jUserNameField.setNextFocusableComponent(this.jPasswordField);
               break;
            case 2: // RFC 1483 IPoverATM Routed
            case 3: // RFC 1483 IPoverATM Static MER
               this.jProtocolComboBox.setNextFocusableComponent(this.jIPAddressField1);

               this.jIPAddressField1.setNextFocusableComponent(this.jIPAddressField2);
               this.jIPAddressField2.setNextFocusableComponent(this.jIPAddressField3);
               this.jIPAddressField3.setNextFocusableComponent(this.jIPAddressField4);
               this.jIPAddressField4.setNextFocusableComponent(this.jSubnetMaskField1);

               this.jSubnetMaskField1.setNextFocusableComponent(this.jSubnetMaskField2);
               this.jSubnetMaskField2.setNextFocusableComponent(this.jSubnetMaskField3);
               this.jSubnetMaskField3.setNextFocusableComponent(this.jSubnetMaskField4);
               this.jSubnetMaskField4.setNextFocusableComponent(this.jDNSprimField1);

               this.jDNSprimField1.setNextFocusableComponent(this.jDNSprimField2);
               this.jDNSprimField2.setNextFocusableComponent(this.jDNSprimField3);
               this.jDNSprimField3.setNextFocusableComponent(this.jDNSprimField4);
               this.jDNSprimField4.setNextFocusableComponent(this.jDNSsecField1);

               this.jDNSsecField1.setNextFocusableComponent(this.jDNSsecField2);
               this.jDNSsecField2.setNextFocusableComponent(this.jDNSsecField3);
               this.jDNSsecField3.setNextFocusableComponent(this.jDNSsecField4);
               this.jDNSsecField4.setNextFocusableComponent(this.jGatewayField1);

               this.jGatewayField1.setNextFocusableComponent(this.jGatewayField2);
               this.jGatewayField2.setNextFocusableComponent(this.jGatewayField3);
               this.jGatewayField3.setNextFocusableComponent(this.jGatewayField4);
               break;
            default:
               break;
         }
      }
   }

   /*****************************************************************************/
   void jShowConfigCheckbox_actionPerformed(ActionEvent e)
   {
      // UpdateIspParameters checks the recorded flag, not the checkbox, because it ticks and
      // disables the checkbox itself for Not Listed.
      if(jShowConfig.isSelected())
      {
         jConfigISPPanel.setVisible(true);
         ShowConfigWasChecked = true;
      }
      else
      {
         jConfigISPPanel.setVisible(false);
         ShowConfigWasChecked = false;
      }
   }

   /*****************************************************************************/
   void SendMessageToMailBox(int iMessageType,String strMessage)
   {
      // Sends one message of the given type to m_nTo once the mailbox allows it. The loop holds
      // the mailbox monitor; wait(250) releases it while waiting, so other clients can drain
      // messages, and notify then wakes one waiting thread. An interrupt abandons the message
      // after logging.
      try
      {
        synchronized (this.mailBox)
        {
          while (!this.mailBox.canSend(m_nTo))
          {
            this.mailBox.wait(250);
          }
        this.mailBox.sendMessage(m_nTo, strMessage, iMessageType, m_nFrom);
        this.mailBox.notify();
       }
      }
      catch (InterruptedException ex)
      {
        System.out.println("Interruption error occurred:");
      }

   }

   /*****************************************************************************/
   void UpdateISPList()
   {
      // A fresh ISPSetting has ISP -1, which UpdateISPList clamps to 0, so the first entry is
      // selected.
      UpdateISPList(new ISPSetting());
   }

   /*****************************************************************************/
   ISPSetting UpdateISPList(ISPSetting CurrentSel)
   {
      int i;
      // Rebuilds the list for CountryFlagCurrent and selects CurrentSel.ISP after clamping it. The
      // object passed in is updated and returned.
      CStringList ispList = ispInfo.getIspList(CountryFlagCurrent);

      // A Not Listed entry is offered when ispInfo supports it or when the country code itself is
      // notlisted, ignoring case. The same condition is repeated below and in the range check.
      if (ispInfo.isNotListedSupported() ||
          StringUtil.compareToIgnoreCase(CountryFlagCurrent,"notlisted") == 0) // if either holds, a "Not Listed" entry is added too
            ISPListdata = new String[ispList.GetCount() + 1];
      else
            ISPListdata = new String[ispList.GetCount()];

      for(i = 0;i<ispList.GetCount();i++)
         ISPListdata[i] = ispList.Get(i);

      if(ispInfo.isNotListedSupported() || StringUtil.compareToIgnoreCase(CountryFlagCurrent,"notlisted") == 0)
      {
         // i equals the ISP count after the copy loop, so the entry goes into the extra slot. VPI
         // 8 and VCI 32 become the starting values for manual entry, and the login layout is
         // shown.
         ISPListdata[i] = MyBundle.getString("NotListed");
         this.jVCITextField.setText("32");
         this.jVPITextField.setText("8");

         jConnectionLoginPanel.setVisible(true);
         jUserNameField.setVisible(true);
         jPasswordField.setVisible(true);
         jUserNameLabel.setVisible(true);
         jPasswordLabel.setVisible(true);
         jAuthenticationLabel.setVisible(true);
         jAuthenticationComboBox.setVisible(true);

         jIPAddressField1.setVisible(false);
         jIPAddressField2.setVisible(false);
         jIPAddressField3.setVisible(false);
         jIPAddressField4.setVisible(false);

         jSubnetMaskField1.setVisible(false);
         jSubnetMaskField2.setVisible(false);
         jSubnetMaskField3.setVisible(false);
         jSubnetMaskField4.setVisible(false);

         jDNSprimField1.setVisible(false);
         jDNSprimField2.setVisible(false);
         jDNSprimField3.setVisible(false);
         jDNSprimField4.setVisible(false);

         jDNSsecField1.setVisible(false);
         jDNSsecField2.setVisible(false);
         jDNSsecField3.setVisible(false);
         jDNSsecField4.setVisible(false);

         jGatewayField1.setVisible(false);
         jGatewayField2.setVisible(false);
         jGatewayField3.setVisible(false);
         jGatewayField4.setVisible(false);

         jBorder1.setVisible(false);
         jBorder2.setVisible(false);
         jBorder3.setVisible(false);

         jConnectionLoginPanel.setBounds(new Rectangle(COLUMN2_X,131,300,100));
      }

      // Replaces the list contents with the rebuilt array.
      jISPList.setListData(ISPListdata);
      jISPList.setDoubleBuffered(true);

      // Example: four ISPs plus Not Listed give valid indexes 0 to 4, so a saved 5 or -1 becomes
      // 0.
      if(CurrentSel.ISP < 0 ||
         CurrentSel.ISP >= (ispList.GetCount() + (ispInfo.isNotListedSupported() || StringUtil.compareToIgnoreCase(CountryFlagCurrent,"notlisted") == 0?1:0) ))
            CurrentSel.ISP = 0;

      // An index equal to the ISP count can only be the Not Listed slot, so custom parameters are
      // flagged.
      if(CurrentSel.ISP>=ispList.GetCount())
         CurrentSel.UseCustomParams = true;

      jISPList.setSelectedIndex(CurrentSel.ISP);
      return CurrentSel;
   }

   /*****************************************************************************/
   void jApplyButton_actionPerformed(ActionEvent e)
   {
      ApplyButtonAction();
   }

   private boolean IsGatewayValid()
   {
      Integer iIP1, iIP2, iIP3, iIP4;
      Integer iNet1, iNet2, iNet3, iNet4;
      Integer iGat1, iGat2, iGat3, iGat4;
      String strIP1, strIP2, strIP3, strIP4;
      String strNet1, strNet2, strNet3, strNet4;
      String strGat1, strGat2, strGat3, strGat4;

      // Only the static address protocols, Routed (2) and Static MER (3), are checked; every other
      // protocol passes.
      int iIndex = jProtocolComboBox.getSelectedIndex();
      if (iIndex != 2 && iIndex != 3)
         // dynamic
         return (true);

      // Integer.valueOf throws NumberFormatException on an empty or non-numeric octet, which makes
      // the gateway invalid.
      try
      {
        strIP1 = jIPAddressField1.getText();
        strIP2 = jIPAddressField2.getText();
        strIP3 = jIPAddressField3.getText();
        strIP4 = jIPAddressField4.getText();

        iIP1 = Integer.valueOf(strIP1);
        iIP2 = Integer.valueOf(strIP2);
        iIP3 = Integer.valueOf(strIP3);
        iIP4 = Integer.valueOf(strIP4);

        strNet1 = jSubnetMaskField1.getText();
        strNet2 = jSubnetMaskField2.getText();
        strNet3 = jSubnetMaskField3.getText();
        strNet4 = jSubnetMaskField4.getText();

        iNet1 = Integer.valueOf(strNet1);
        iNet2 = Integer.valueOf(strNet2);
        iNet3 = Integer.valueOf(strNet3);
        iNet4 = Integer.valueOf(strNet4);

        strGat1  = jGatewayField1.getText();
        strGat2  = jGatewayField2.getText();
        strGat3  = jGatewayField3.getText();
        strGat4  = jGatewayField4.getText();

        iGat1 = Integer.valueOf(strGat1);
        iGat2 = Integer.valueOf(strGat2);
        iGat3 = Integer.valueOf(strGat3);
        iGat4 = Integer.valueOf(strGat4);

      }
      catch (Exception exGat)
      {
         // invalid gateway, stay on page
         return (false);
      }

      if ((iIP1.intValue() & iNet1.intValue()) != (iGat1.intValue() & iNet1.intValue()))
      {
         return (false);
      }

      if ((iIP2.intValue() & iNet2.intValue()) != (iGat2.intValue() & iNet2.intValue()))
      {
         return (false);
      }

      if ((iIP3.intValue() & iNet3.intValue()) != (iGat3.intValue() & iNet3.intValue()))
      {
         return (false);
      }

      if ((iIP4.intValue() & iNet4.intValue()) != (iGat4.intValue() & iNet4.intValue()))
      {
         return (false);
      }

      // A gateway equal to the IP address itself is rejected.
      if (iIP1.intValue() == iGat1.intValue() &&
          iIP2.intValue() == iGat2.intValue() &&
          iIP3.intValue() == iGat3.intValue() &&
          iIP4.intValue() == iGat4.intValue()   )
      {
         return (false);
      }
      return (true);
   }

    /*****************************************************************************/
    public void ApplyButtonAction()
    {
        // An invalid gateway only shows an error in the instruction pane. Nothing is locked or
        // saved, so the user can correct the fields.
        if(!IsGatewayValid())
        {
            jInstructionPane.setForeground(skin.getInstructionPanelForegroundERROR());
            jInstructionPane.setFont(new java.awt.Font("SansSerif", Font.BOLD, MyToolkit.getFontSz()));
            jInstructionPane.setText(MyBundle.getString("InvalidGatewayMsg"));
        }
        else
        {
            // Locks the window until CancelApply: closing is ignored, the wait cursor shows, and
            // focus handlers cannot overwrite the apply notice.
            setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
            setCursor(new Cursor(Cursor.WAIT_CURSOR));
            isFocusSwitchAllowed = false;

            jInstructionPane.setFont(new java.awt.Font("SansSerif", Font.BOLD, MyToolkit.getFontSz()));
            jInstructionPane.setText(MyBundle.getString("InstuctionWhenApplyConfigMsg"));
            jInstructionPane.setForeground(skin.getInstructionPanelForeground());

            // Every input is disabled so the values cannot change while the message is pending.
            this.jVPITextField.setEnabled(false);
            this.jVCITextField.setEnabled(false);
            this.jModulationComboBox.setEnabled(false);
            this.jAuthenticationComboBox.setEnabled(false);
            this.jEncapsulationComboBox.setEnabled(false);
            this.jProtocolComboBox.setEnabled(false);

            this.jISPList.setEnabled(false);
            this.jApplyButton.setEnabled(false);
            this.jUserNameField.setEnabled(false);
            this.jPasswordField.setEnabled(false);
            this.jIPAddressField1.setEnabled(false);
            this.jIPAddressField2.setEnabled(false);
            this.jIPAddressField3.setEnabled(false);
            this.jIPAddressField4.setEnabled(false);
            this.jSubnetMaskField1.setEnabled(false);
            this.jSubnetMaskField2.setEnabled(false);
            this.jSubnetMaskField3.setEnabled(false);
            this.jSubnetMaskField4.setEnabled(false);
            this.jDNSprimField1.setEnabled(false);
            this.jDNSprimField2.setEnabled(false);
            this.jDNSprimField3.setEnabled(false);
            this.jDNSprimField4.setEnabled(false);

            this.jDNSsecField1.setEnabled(false);
            this.jDNSsecField2.setEnabled(false);
            this.jDNSsecField3.setEnabled(false);
            this.jDNSsecField4.setEnabled(false);

            this.jGatewayField1.setEnabled(false);
            this.jGatewayField2.setEnabled(false);
            this.jGatewayField3.setEnabled(false);
            this.jGatewayField4.setEnabled(false);

            this._menubar.disable();
            this.jChoiceCountry.setEnabled(false);
            this.jShowConfig.setEnabled(false);
            this.jInstructionPane.setEnabled(false);

            String strModulation = "";
            String strConnection = "";
            String strAuthentication = "";
            String strCountry;
            int iOffset = 0;

            // Indexes are stored, not texts. The country index is turned back into a code below
            // through listCountry.
            this.Settings.Country = this.jChoiceCountry.getSelectedIndex();
            this.Settings.ISP = this.jISPList.getSelectedIndex();
            this.Settings.Modulation = this.jModulationComboBox.getSelectedIndex();
            this.Settings.Authentication = this.jAuthenticationComboBox.getSelectedIndex();
            this.Settings.Protocol = this.jProtocolComboBox.getSelectedIndex();
            this.Settings.Encaps = this.jEncapsulationComboBox.getSelectedIndex();
            this.Settings.VPI = this.jVPITextField.getText();
            this.Settings.VCI = this.jVCITextField.getText();
            this.Settings.UserName = this.jUserNameField.getText();
            this.Settings.Password = new String(this.jPasswordField.getPassword());
            // Octets are joined with dots whatever the protocol, so an unused address group is
            // stored and sent as three dots.
            this.Settings.IPAddress = jIPAddressField1.getText() + "." + jIPAddressField2.getText() + "." +
                         jIPAddressField3.getText() + "." + jIPAddressField4.getText();

            this.Settings.SubnetMask = jSubnetMaskField1.getText() + "." + jSubnetMaskField2.getText() + "." + jSubnetMaskField3.getText() + "." + jSubnetMaskField4.getText();
            this.Settings.DNSprim = jDNSprimField1.getText() + "." + jDNSprimField2.getText() + "." + jDNSprimField3.getText() + "." + jDNSprimField4.getText();
            this.Settings.DNSsec = jDNSsecField1.getText() + "." + jDNSsecField2.getText() + "." + jDNSsecField3.getText() + "." + jDNSsecField4.getText();
            this.Settings.Gateway = jGatewayField1.getText() + "." + jGatewayField2.getText() + "." + jGatewayField3.getText() + "." + jGatewayField4.getText();

            // Saved before sending, so the file holds the new values even if sending is
            // interrupted.
            WriteCurrentSettings(settingsFile,this.Settings);

            // Set to 1 for all four LAN protocols; stays 0 for ATM and WAN.
            String strRFC1483RoutedFlag = "0";

            // An index outside 0 to 2 leaves the modulation line empty. The same holds for the
            // protocol and authentication switches below.
            switch (this.Settings.Modulation)
            {
            case 0:
               strModulation = "gdmt";
               break;
            case 1:
               strModulation = "ansi";
               break;
            case 2:
               strModulation = "multi";
               break;
            }

            switch (this.Settings.Protocol)
            {
            case 0: // ATM
               strConnection = "ATM";
               iOffset = 0;
               break;
            case 1: // LAN RFC 1483 IPoverATM Bridged (LLC/SNAP)
               strConnection = "LAN";
               strRFC1483RoutedFlag = "1";
               iOffset = 0;
               break;
            case 2: // LAN RFC 1483 IPoverATM Routed (LLC/SNAP)
               strConnection = "LAN";
               strRFC1483RoutedFlag = "1";
               iOffset = 2;
               break;
            case 3: // LAN RFC 1483 IPoverATM Static MER (LLC/SNAP)
               strConnection = "LAN";
               strRFC1483RoutedFlag = "1";
               iOffset = 4;
               break;
            case 4: // LAN RFC 1483 IPoverATM Dynamic MER (LLC/SNAP)
               strConnection = "LAN";
               strRFC1483RoutedFlag = "1";
               iOffset = 6;
               break;
            case 5: // WAN
               strConnection = "WAN";
               iOffset = 0;
               break;
            }

            // The encapsulation number is the protocol offset plus the encapsulation index,
            // matching the ENCAP column of the table in UpdateIspParameters. For example, Static
            // MER (offset 4) with VCMux (1) gives 5, which is code 7's ENCAP=5. ATM and WAN use
            // offset 0, giving 0 or 1.
            int iEncaps = iOffset + this.Settings.Encaps;

            switch (this.Settings.Authentication)
            {
               case 0:  // CHAP
                  strAuthentication = "chap";
                  break;
               case 1:  // PAP
                  strAuthentication = "pap";
                  break;
            }

            String strEncaps = String.valueOf(iEncaps);

            try
            {
               // The same wait-until-sendable loop as SendMessageToMailBox, written inline here;
               // the message is built while the monitor is held.
               synchronized (this.mailBox)
               {
                  while (!this.mailBox.canSend(m_nTo))
                     this.mailBox.wait(250);

                  String strUserName =this.Settings.UserName;
                  // An empty value is sent as a single dot, and the same applies to the address
                  // lines below. The password is passed through unchanged, even when empty.
                  if (strUserName.length() == 0)
                     strUserName = ".";

                  String strPassword = this.Settings.Password;

                  String strIP =this.Settings.IPAddress;
                  if (strIP.length() == 0)
                     strIP = ".";

                  String strSubnet = this.Settings.SubnetMask;
                  if (strSubnet.length() == 0)
                     strSubnet = ".";

                  String strDNSprim = this.Settings.DNSprim;
                  if (strDNSprim.length() == 0)
                     strDNSprim = ".";

                  String strDNSsec = this.Settings.DNSsec;
                  if (strDNSsec.length() == 0)
                     strDNSsec = ".";

                  String strGateway = this.Settings.Gateway;
                  if (strGateway.length() == 0)
                     strGateway = ".";

                  // Fourteen CRLF-separated lines in fixed order: VPI, VCI, connection kind,
                  // authentication, encapsulation number, modulation, user name, password, IP,
                  // mask, primary DNS, secondary DNS, gateway, LAN flag.
                  String strMessage = this.Settings.VPI + "\r\n" + this.Settings.VCI + "\r\n" +
                                      strConnection + "\r\n" + strAuthentication + "\r\n" +
                                      strEncaps + "\r\n" + strModulation +"\r\n" +
                                      strUserName + "\r\n" + strPassword + "\r\n" +
                                      strIP + "\r\n" + strSubnet + "\r\n" +
                                      strDNSprim + "\r\n" + strDNSsec + "\r\n" +
                                      strGateway + "\r\n" + strRFC1483RoutedFlag;

                  // The country code is looked up again from the saved index. The ISP list for
                  // that code is the same one jISPList shows.
                  strCountry = this.listCountry.Get(this.Settings.Country);

                  CStringList ispList = ispInfo.getIspList(strCountry);

                  // append the CMV overrides of the selected ISP
                  if (ispList != null &&
                      (this.Settings.ISP < ispList.GetCount()) )
                  {
                     // Override lines are fetched by index, starting at 0, until ispInfo returns
                     // an empty string, and each is appended on its own line. The Not Listed index
                     // fails the bound check above and adds none.
                     int i = 0;
                     String strCurrentOverride = "";
                     String strIspName = ispList.Get(this.Settings.ISP);

                     while ((strCurrentOverride = ispInfo.getIspCmvOverride(strCountry,strIspName,i)).length() > 0)
                     {
                        strMessage = strMessage + "\r\n" + strCurrentOverride;
                        i++;
                     }
                  }

                  // Sent with the fixed message type 16384 instead of going through
                  // SendMessageToMailBox.
                  this.mailBox.sendMessage(m_nTo, strMessage, 16384, m_nFrom);
                  this.mailBox.notify();
               }
            }
            catch (InterruptedException ex)
            {
               System.out.println("Interruption error occurred:");
            }
      }
   }

   /*****************************************************************************/
   public void CancelApply()
   {
      // Reverses the lock set by ApplyButtonAction: default close, normal cursor and focus
      // switching are restored before the controls are re-enabled.
      setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
      setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      isFocusSwitchAllowed = true;

      jInstructionPane.setFont(new java.awt.Font("SansSerif", Font.BOLD, MyToolkit.getFontSz()));

      // Set_Instruction_Content re-enables the controls and sets the failure text. The error
      // colour is applied afterwards because that method does not set a colour.
      Set_Instruction_Content(MyBundle.getString("InstuctionWhenApplyFailedMsg"));

      jInstructionPane.setForeground(skin.getInstructionPanelForegroundERROR());
   }

   /*****************************************************************************/
   String Quad2Hex (String strIPAddress)
   {
      String strHex = "0x";

      int iStart = 0;
      int iEnd   = 0;
      int iIP    = 0;

      try
      {
         for (int i = 0; i < 4; i++)
         {
            String strOctet;
            // Without a further dot, the rest of the string is taken. Later iterations then get an
            // empty octet, which fails only if it is parsed: 255 alone gives an empty result,
            // while 128 gives 0x80000000.
            iEnd = strIPAddress.indexOf('.', iStart);

            if (iEnd == -1)
            {
               strOctet = strIPAddress.substring(iStart, strIPAddress.length());
               iStart   = strIPAddress.length();
            }
            else
            {
               strOctet = strIPAddress.substring(iStart, iEnd);
               iStart   = iEnd + 1;
            }

            if (i == 0 || iIP >= 255)
               iIP = Integer.parseInt(strOctet);
            else
               iIP = 0;

            if (iIP >= 255)
               strHex += "ff";
            else if (iIP < 128)
               strHex += "00";
            else if (iIP < 192)
               strHex += "80";
            else if (iIP < 224)
               strHex += "c0";
            else if (iIP < 240)
               strHex += "e0";
            else if (iIP < 248)
               strHex += "f0";
            else if (iIP < 252)
               strHex += "f8";
            else if (iIP < 254)
               strHex += "fc";
            else
               strHex += "fe";
         }

         return (strHex);
      }
      catch (NumberFormatException e)
      {
         // A non-numeric octet, once parsed, yields an empty string rather than a partial value.
         return ("");
      }
   }

   /*****************************************************************************/
   void scrollPane_focusGained(FocusEvent e)
   {
      System.out.println("scrollPane_focusGained()");
      // Reuses the list's handler; the null event is not read there.
      jISPList_focusGained(null);
   }

   /*****************************************************************************/
   boolean checkVPI(String strVPI)
   {
      // Empty text keeps -1 and fails. The accepted range is 0 to 32, so 0 and 32 pass and 33
      // fails.
      int iVPI = -1;

      try
      {
         // Parsed in base 10; a digit string beyond int range throws NumberFormatException and
         // counts as invalid.
         if (strVPI.length() > 0)
            iVPI = Integer.parseInt(strVPI, 10);
      }
      catch (ParseFormatException | NumberFormatException e)
      {
        System.out.println("ParseFormatException :"+e);
        iVPI = -1;
      }

      return (iVPI >= 0 && iVPI <= 32);
   }

   /*****************************************************************************/
   void jVPITextField_keyTyped(KeyEvent e)
   {
      // keyTyped arrives before the character is inserted, so the resulting text is predicted from
      // the current text: the key is appended, or the last character dropped for Backspace. The
      // prediction assumes the caret is at the end.
      char chKey = e.getKeyChar();
      String strNow = jVPITextField.getText();

      if (chKey == KeyEvent.VK_BACK_SPACE)
      {
         // backspace remove last character
         if (strNow.length() > 0)
            strNow = strNow.substring(0, strNow.length() - 1);
      }
      else if (Character.isDigit(chKey))
      {
         // digits are kept
         strNow += chKey;
      }
      else
      {
         // other keys are ignored
         System.out.println("Discarding : "+chKey+" ("+(int)chKey+")");
         // Consuming the event stops Swing from inserting the character.
         e.consume();
         return;
      }

      // For example, text 3 plus key 3 predicts 33, which fails checkVPI. Focus switching is then
      // frozen and Apply disabled until a valid value is typed.
      if (!checkVPI(strNow))
      {
         isFocusSwitchAllowed = false;
         jApplyButton.setEnabled(false);
         jInstructionPane.setText(MyBundle.getString("ISP_ERROR_VPI"));
      }
      else
      {
         isFocusSwitchAllowed = true;
         // Shows the VPI hint again, replacing an earlier error. This works because the flag was
         // just set back to true.
         jVPITextField_focusGained(null);
         if(AllFields_TextCheck())
            this.UpdateIspFocus();
      }
   }

   /*****************************************************************************/
   void jVPITextField_focusLost(FocusEvent e)
   {
      // requestFocus keeps the user in the field until the value is valid. With the flag false,
      // the other fields' focus handlers do not replace the error text.
      if (!checkVPI(jVPITextField.getText()))
      {
         isFocusSwitchAllowed = false;
         jInstructionPane.setText(MyBundle.getString("ISP_ERROR_VPI"));
         jVPITextField.requestFocus();
         jApplyButton.setEnabled(false);
      }
      else
      {
         isFocusSwitchAllowed = true;
         if(AllFields_TextCheck())
            this.UpdateIspFocus();
         RestoreDefaultInstructionContent();
      }
   }

   /*****************************************************************************/
   boolean checkVCI(String strVCI)
   {
      int iVCI = -1;

      try
      {
         if (strVCI.length() > 0)
            iVCI = Integer.parseInt(strVCI, 10);
      }
      catch (ParseFormatException | NumberFormatException e)
      {
        System.out.println("ParseFormatException :"+e);
        iVCI = -1;
      }

      // A valid VCI is 1 to 255; 0 and empty fail.
      return (iVCI > 0 && iVCI <= 255);
   }

   /*****************************************************************************/
   void jVCITextField_keyTyped(KeyEvent e)
   {
      char chKey = e.getKeyChar();
      String strNow = jVCITextField.getText();

      if (chKey == KeyEvent.VK_BACK_SPACE)
      {
         // backspace remove last character
         if (strNow.length() > 0)
            strNow = strNow.substring(0, strNow.length() - 1);
      }
      else if (Character.isDigit(chKey))
      {
         // digits are kept
         strNow += chKey;
      }
      else
      {
         // other keys are ignored
        System.out.println("Discarding : "+chKey+" ("+(int)chKey+")");
         e.consume();
         return;
      }

      if (!checkVCI(strNow))
      {
         isFocusSwitchAllowed = false;
         jApplyButton.setEnabled(false);
         jInstructionPane.setText(MyBundle.getString("ISP_ERROR_VCI"));
      }
      else
      {
         isFocusSwitchAllowed = true;
         if(AllFields_TextCheck())
            this.UpdateIspFocus();
         // The VCI hint is set and then replaced by the default instruction on the next line, so
         // the default text is what stays visible.
         jVCITextField_focusGained(null);
         RestoreDefaultInstructionContent();
      }
   }

   /*****************************************************************************/
   void jVCITextField_focusLost(FocusEvent e)
   {
      if (!checkVCI(jVCITextField.getText()))
      {
         isFocusSwitchAllowed = false;
         jInstructionPane.setText(MyBundle.getString("ISP_ERROR_VCI"));
         // Same focus hold as for VPI; Apply stays disabled until the value is valid.
         jVCITextField.requestFocus();
         jApplyButton.setEnabled(false);
      }
      else
      {
         isFocusSwitchAllowed = true;
         if(AllFields_TextCheck())
            this.UpdateIspFocus();
         RestoreDefaultInstructionContent();
      }
   }

   /*****************************************************************************/
   void IP_Extract_4_Fields(String strIPAddress)
   {
      int i=0;

      IPField1="";
      IPField2="";
      IPField3="";
      IPField4="";

      i = 0;

      while (i < strIPAddress.length())
      {
         if (strIPAddress.charAt(i) == '.') // the first field may also end with '.'
         {
            i++;

            while (i < strIPAddress.length()) // If present skip the second or more '.'
            {
               if (strIPAddress.charAt(i) == '.')
                  i++;
               else
                  break;
            }

            if (IPField1.length() > 0) // leading dots are skipped without ending the field
               break;
         }

         // Reached after dots at the very end of the string; stopping here keeps charAt from
         // reading past the end.
         if (i == strIPAddress.length())
            break;

         // Accepts only up to 3 digits for the first byte
         if (strIPAddress.charAt(i) >= '0' && strIPAddress.charAt(i) <= '9' &&
             IPField1.length() < 3)
            IPField1 += strIPAddress.charAt(i);

         i++;
      }

      // Accepts only the first 3-digit field smaller than 256 (first byte)
      if (IPField1.length() > 0 && Integer.parseInt(IPField1) > 255)
         IPField1="";

      // Starts where the first loop stopped, just after the separator. Here a dot always ends the
      // field, whether or not digits were collected.
      while (i < strIPAddress.length())
      {
         if (strIPAddress.charAt(i) == '.')
         {
            i++;

            while (i < strIPAddress.length()) // If present skip the second or more '.'
            {
               if (strIPAddress.charAt(i) == '.')
                  i++;
               else
                  break;
            }

            break;
         }

         // Accepts only up to 3 digits for the second byte
         if (strIPAddress.charAt(i) >= '0' && strIPAddress.charAt(i) <= '9' && IPField2.length() < 3)
            IPField2 += strIPAddress.charAt(i);

         i++;
      }

      if (IPField2.length() > 0 && Integer.parseInt(IPField2) > 255)
         IPField2="";

      // The third and fourth fields repeat the second field's loop on the remaining text.
      while (i < strIPAddress.length())
      {
         if (strIPAddress.charAt(i) == '.')
         {
            i++;

            while (i < strIPAddress.length()) // If present skip the second or more '.'
            {
               if (strIPAddress.charAt(i) == '.')
                  i++;
               else
                  break;
            }

            break;
         }

         // Accepts only up to 3 digits for the third byte
         if (strIPAddress.charAt(i) >= '0' && strIPAddress.charAt(i) <= '9' && IPField3.length() < 3)
            IPField3 += strIPAddress.charAt(i);

         i++;
      }

      if (IPField3.length() > 0 && Integer.parseInt(IPField3) > 255)
         IPField3="";

      while (i < strIPAddress.length())
      {
         if (strIPAddress.charAt(i) == '.')
         {
            i++;

            while (i < strIPAddress.length()) // If present skip the second or more '.'
            {
               if (strIPAddress.charAt(i) == '.')
                  i++;
               else
                  break;
            }

            break;
         }

         // Accepts only up to 3 digits for the fourth byte
         if (strIPAddress.charAt(i) >= '0' && strIPAddress.charAt(i) <= '9' && IPField4.length() < 3)
            IPField4 += strIPAddress.charAt(i);

         i++;
      }

      if (IPField4.length() > 0 && Integer.parseInt(IPField4) > 255)
         IPField4="";

      // When there is a '.' at the end of the string it will be discarded
   }

   /*****************************************************************************/
   void Check_IP_Field(JTextField aField)
   {
      // Normalises one octet field: cuts it to three characters, clamps the caret to 3, and
      // removes the character just before the caret when the value exceeds 255. For example, 300
      // with the caret at 3 becomes 30.
      String strfixed = "";
      String strText = "";

      int intPos, intFixPos;

      intPos = aField.getCaretPosition();

      if (aField.getText().length() > 3)
      {
         System.out.println("CHECK IP FIELD  len fixed " + aField.getText().length());
         // keep at most 3 characters
         aField.setText(aField.getText().substring(0, 3));
      }

      // Clamped to 3 because the text now holds at most three characters.
      if (intPos > 3)
         intPos = 3;

       aField.setCaretPosition(intPos);

      strText = aField.getText();

      if (strText.length() > 0)
      {
         // A value above 255, such as 256, triggers the fix-up.
         if (strText.length() > 3 || Integer.parseInt(strText) > 255)
         {
            if (Integer.parseInt(strText) > 255)
               System.out.println("CHECK IP FIELD bad value fixed = " + Integer.parseInt(strText));

            // Treats the character left of the caret as the one just typed. The loop copies every
            // other character, so 299 with the caret at 3 drops index 2 and becomes 29.
            intFixPos = aField.getCaretPosition() - 1;

            for (int i = 0; i < strText.length(); i++)
            {
               if (i > 3)
               {
                  intFixPos = 2;
                  break;
               }

               if (intFixPos == i)
                  continue;

               strfixed = strfixed + strText.charAt(i);
            }

            aField.setCaretPosition(intFixPos);
            System.out.println("KEY RELEASED strfixed len = " + strfixed.length());
            aField.setText(strfixed);
         }

      }
   }

   /*****************************************************************************/
   void Check_IP_Field_On_KeyTyped(JTextField aField, KeyEvent e)
   {
      // Consuming a non-digit keeps it out of the field; Backspace passes through. The length cut
      // below runs on the text as it was before this key's character is inserted.
      if (!Character.isDigit(e.getKeyChar()) && e.getKeyChar() != KeyEvent.VK_BACK_SPACE)
      {
         e.consume();
      }

      int intPos = aField.getCaretPosition();

      if (aField.getText().length() > 3)
      {
         // keep at most 3 characters
         aField.setText(aField.getText().substring(0, 3));
      }

      if (intPos > 3)
         intPos = 3;

      aField.setCaretPosition(intPos);
   }

   /*****************************************************************************/
   void Check_IP_Field_On_KeyPressed(JTextField aField, JTextField prevField, JTextField nextField, KeyEvent e)
   {
      // All this stuff is for enabling/disabling the apply button
      if (AllFields_TextCheck())
         UpdateIspFocus();

      String strText = aField.getText();

      // After Right moves focus, the rest of the method still runs on aField; only Left returns
      // early.
      if (e.getKeyCode() == KeyEvent.VK_RIGHT &&
          aField.getCaretPosition() == strText.length())
         nextField.requestFocus();

      // Left at the start moves to the previous field and ends the method, leaving this field's
      // text untouched.
      if (e.getKeyCode() == KeyEvent.VK_LEFT &&
          aField.getCaretPosition() == 0)
      {
         prevField.requestFocus();
         return;
      }
      else if (e.getKeyChar() == KeyEvent.VK_BACK_SPACE &&
          aField.getCaretPosition() == 0)
      {
         // Backspace at the start puts the caret at the end of the previous field, so editing can
         // continue there.
         prevField.requestFocus();
         prevField.setCaretPosition(prevField.getText().length());
      }

      // The caret clamp and the three-character cut still run on this field after focus has moved
      // away.
      int intPos = aField.getCaretPosition();

      if (aField.getText().length() > 3)
      {
         // keep at most 3 characters
         aField.setText(aField.getText().substring(0, 3));
      }

      if (intPos > 3)
         intPos = 3;

      aField.setCaretPosition(intPos);
   }

   /*****************************************************************************/
   void Check_IP_Field_On_KeyReleased(JTextField aField, JTextField prevField, JTextField nextField, KeyEvent e)
   {
      // All this stuff is for enabling/disabling the apply button
      if (AllFields_TextCheck())
         UpdateIspFocus();

      // Runs after the character is in the text, so out-of-range values and auto-advance are
      // handled here.
      String strText = aField.getText();

      // Arrow keys were already handled on key press.
      if (e.getKeyCode() == KeyEvent.VK_RIGHT ||
          e.getKeyCode() == KeyEvent.VK_LEFT)
         return;

      if (e.getKeyCode() == KeyEvent.VK_ENTER)
      {
         // if the apply button is enabled, and enter is pressed, perfom apply configuration
         if(jApplyButton.isEnabled())
            ApplyButtonAction();
         return;
      }

      if (strText.length() > 0)
      {
         // A typed dot moves focus to the next field. The dot itself was consumed on keyTyped and
         // never entered the text. In an empty field the dot does nothing.
         if (e.getKeyChar() == '.')
         {
            nextField.requestFocus();
            return;
         }
         // The same fix-up as Check_IP_Field: 256 with the caret at 3 removes index 2, leaving 25.
         if (strText.length() > 3 || Integer.parseInt(strText) > 255)
         {

               if (Integer.parseInt(strText) > 255)
                  System.out.println("KEY RELEASED bad value fixed = " + Integer.parseInt(strText));

              int intFixPos = aField.getCaretPosition() - 1;
              String strfixed = "";

            for (int i = 0; i < strText.length(); i++)
            {
               if (i > 3)
               {
                  intFixPos = 2;
                  break;
               }

               if (intFixPos == i)
               {
                  continue;
               }

               strfixed = strfixed + strText.charAt(i);
            }

            aField.setCaretPosition(intFixPos);
            System.out.println("KEY RELEASED strfixed len = " + strfixed.length());
            aField.setText(strfixed);
         }
      }

      // Three characters complete an octet, so focus advances. Shift and Backspace releases are
      // excluded, so deleting or selecting inside a full field does not jump away.
      if (aField.getText().length() == 3)
      {
         // a released shift or backspace key does not move on to the next field
         if (e.getKeyCode() != KeyEvent.VK_SHIFT &&
            e.getKeyCode() != KeyEvent.VK_BACK_SPACE)
            nextField.requestFocus();

      }

      if (aField.getText().length() > 2)
         // the string is always cutted to 3 digits
         aField.setText(aField.getText().substring(0, 3));

   }

   /*****************************************************************************/
   void RestoreDefaultInstructionContent()
   {
      // Colour and font are always reset, but the text only while focus switching is allowed.
      // While the flag is false, for example during an apply, the current text stays but loses any
      // error colour.
      jInstructionPane.setForeground(skin.getInstructionPanelForeground());
      jInstructionPane.setFont(new java.awt.Font("SansSerif", Font.PLAIN, MyToolkit.getFontSz()));
      if (isFocusSwitchAllowed)
         jInstructionPane.setText(sISPConfigInstruction);
         
   }

   /*****************************************************************************/
   void SetConnectionTextFieldProperties(JTextField aField, int x, int y, int Width, int Height)
   {
       // Applied to each of the twenty octet fields before its listeners are attached.
       aField.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
       aField.setFont(fieldFont);
       aField.setBackground(skin.getTextFieldBackground());
       aField.setForeground(skin.getTextFieldForeground());
       aField.setBounds(new Rectangle(x, y, Width, Height));
   }

}
