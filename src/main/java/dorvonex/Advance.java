/*
 * Drives a fixed-layout Swing window for two jobs: reflashing the device with a binary image file
 * and opening a password-change dialog. The user picks a file with Browse or types a path, which
 * enables Upgrade; reflashing() validates the file, swaps the path field for a progress display,
 * locks the controls and window close, and posts the path to the shared CMailBox. While the job
 * runs, setProgressValue() is fed byte counts, and do_EndJob() restores the controls and shows
 * success or failure. Every mailbox send takes the mailbox monitor, waits in 250 ms slices until
 * the target slot can accept, then sends and notifies.
 */
package dorvonex;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import dorvonex.Library.CMailBox;
import dorvonex.Library.CSkinInfo;
import dorvonex.Library.FileUtils;
import dorvonex.Library.MyBundle;
import dorvonex.Library.MyButton;
import dorvonex.Library.MyMenuBar;
import dorvonex.Library.MyToolkit;
import dorvonex.Library.SureConnectFrame;

/**
 * Inherits the mailbox, client ids, banner, image folder, firmware flags and version object from
 * SureConnectFrame; the constructor fills the ids before building the UI.
 */
public class Advance extends SureConnectFrame
{
    /**
     * Built in jbInit() from the same mailbox and client ids, and enabled or disabled together
     * with the page's buttons.
     */
    protected MyMenuBar _menubar;

    /**
     * Left margin inside jPanelRight; frame-level parts use COORD_LEFT - 27, which is x = 13.
     */
    private static final int COORD_LEFT     = 40;
    private JLabel jCopyright               = new JLabel();

    private JPanel jPanelRight            = new JPanel();
    private JLabel AdvancedTitleMsg       = new JLabel();
    private JTextArea RouterCodeUpgradeMsg= new JTextArea();
    private JTextArea NewBinaryFileMsg    = new JTextArea();
    private JTextArea PasswordChangeMsg   = new JTextArea();
    /**
     * Package-visible and disabled by EnableButtons() in every call; only a chosen file, typed
     * text or a failed reflash turns it back on.
     */
    MyButton UpgradeButton;

    private MyButton BrowseButton;

    private MyButton PasswordButton;


    private JTextPane jInstructionPane    = new JTextPane();
    private TitledBorder titledInstruction;

    /**
     * Credentials kept only to hand on to the password dialog each time it opens.
     */
    private String strPass=null;
    private String strLog=null;

    /**
     * Occupies the same spot as the progress bar; ProgressVisible() shows one or the other.
     */
    JTextField BinaryFileField = new JTextField();

    private JProgressBar jProgressBar1 = new JProgressBar();
    private JLabel jLabel1 = new JLabel();
    private JPanel jPanel1 = new JPanel();

    private long reflashTimer;  // start time of the reflash
    private int reflashFileSize; // The size of bin file to reflash
    private int fakeProgress = 0; // progress steps shown before real estimates are possible

    /**
     * Byte counts below 30000 can't give a usable rate, so the bar creeps by one percent every
     * five calls up to 10% and the time shows "??:??". Above that, remaining time is (size -
     * count) / (count / seconds); e.g. 60000 bytes after 20 s with a 300000-byte file gives 3000
     * B/s, 80 s left, shown as "1:20", and 20% on the bar.
     */
    protected void setProgressValue(long nCount)
    {
    	// negative counts are ignored
    	if (nCount < 0)
    		return;

        long nTime = System.currentTimeMillis();
        int nPassedTime;  // in second
        String strProgressMsg = MyBundle.getString("AdvanceReflashProgressMessage");		

        // A zero count marks the start, so elapsed time is measured from this call.
        if ( nCount == 0 )
            reflashTimer = nTime;
        nPassedTime  = (int)(nTime-reflashTimer)/1000;
        System.out.println("time elapsed = " + nPassedTime + "; Count = " + nCount);
        // Floors elapsed time at one second so the rate division below never divides by zero
        // seconds.
        if (nPassedTime<=0)
            nPassedTime = 1;
        
        int v = 0;
        if (nCount > 30000)
        {
	        // Restarting the fake counter means a later low count begins creeping from zero again.
	        fakeProgress = 0;
	        
	        // remaining seconds estimated from the transfer rate so far
	    	long cntPerSec = nCount/nPassedTime;
	    	long leftTime = (reflashFileSize - nCount)/cntPerSec; 
	    	
	    	long min = leftTime/60;
	    	String sec= String.valueOf(leftTime%60);
	    	// Pads seconds to two digits, so 5 s shows as ":05".
	    	if (sec.length()==1)
	    		sec = "0" + sec;
	    	jLabel1.setText(strProgressMsg + " " 
				+ min + ":" 
				+ sec);
	    	// Divides as double first; integer division would give 0 until the whole file was
	    	// sent.
	    	v = (int)(((double)nCount / reflashFileSize)*100);
        }
        else
        {
        	fakeProgress++;
        	jLabel1.setText(strProgressMsg + " ??:??");
        	v = fakeProgress/5;
        	// Caps the estimate-free phase at 10%; reaching it takes 50 calls.
        	if (v > 10) v = 10;
        }
        // The bar only ever moves forward, so a lower estimate never makes it jump back; callers
        // that restart must reset it to 0 themselves.
        if (v > jProgressBar1.getValue())
        	jProgressBar1.setValue(v);
    }

    /**
     * The progress bar, time label and their frame panel cover the file field's area, so the field
     * is hidden while they show and the other way round.
     */
    private void ProgressVisible(boolean bVisible)
    {
        jProgressBar1.setVisible(bVisible);
        jLabel1.setVisible(bVisible);
        jPanel1.setVisible(bVisible);
        BinaryFileField.setVisible(!bVisible);

    }
        
    /**
     * Registering with the mailbox must come before jbInit(), because the menu bar is built from
     * m_nFrom and the mailbox.
     */
    public Advance(CMailBox mb, int client_num)
    {
        m_nTo = client_num;
        mailBox = mb;
        m_nFrom = mailBox.addClient(this);
        jbInit();
    }

    /**
     * Remembers the file name so the password dialog can reuse the same icon when it is created.
     */
    public void Set_ImagesIconFile(String FileName)
    {
        Image img = (new ImageIcon( imagesFolderPath + FileName)).getImage();
        this.setIconImage(img);
        CustomizedIcon = FileName;
    }
    
    /**
     * Clears any bold or error styling first, then shows the bundle text for the given key.
     */
    public void Set_Instruction_Content(String strKey){
    	ResetInstructionBoxFontStyle();				

    	jInstructionPane.setText(MyBundle.getString(strKey));		

    }

    public void Set_UserName(String strUser){
        strLog = strUser;
    }


    public String Get_UserName(){
        return(strLog);
    }


    public void Set_Password(String strPws){
        strPass = strPws;
    }
    
    public String Get_Password(){
    	return(strPass);
    }

    /**
     * Only enables the page's controls; Upgrade stays off until a file is given.
     */
    public void Set_Ip() {
        EnableButtons(true);
    }

    private String CustomizedIcon = null;

    /**
     * Upgrade is switched off whatever the argument, because a new file must be chosen or typed
     * before another reflash.
     */
    private void EnableButtons(boolean bEnable)
    {
        UpgradeButton.setEnabled(false);
        BrowseButton.setEnabled(bEnable);
        PasswordButton.setEnabled(bEnable);
        if (bEnable)
            _menubar.enable();
        else
            _menubar.disable();
        
        BinaryFileField.setEnabled(bEnable);
        BinaryFileField.setEditable(bEnable);
    }

    /**
     * Called once the reflash job reports a result; it undoes everything reflashing() locked.
     */
    public void do_EndJob(int nResult) // when the Reflash JOB is finished. time to see the SUCC or FAIL message to user
    {
        // accept the user input!!
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        // Lifts the close lock set during reflashing, which this_windowClosing() checks.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        long nTime = System.currentTimeMillis();
        // Adding 500 ms before dividing rounds to the nearest second, e.g. 2600 ms prints 3 s.
        System.out.println("Time to reflash : " + ((nTime-reflashTimer+500)/1000) + " s");        

        EnableButtons(true);
        BrowseButton.requestFocus();
        CSkinInfo csk = new CSkinInfo(m_bFirmwareSupport);
        ProgressVisible(false);
        System.out.println("Result = " + nResult + ", file size = " + reflashFileSize);
        // Results below 262144 count as success: the path is cleared so the same image isn't
        // flashed twice. Any larger value shows the error and re-enables Upgrade so the same file
        // can be retried.
        if (nResult < 262144)
        {
            jInstructionPane.setFont(new Font("SansSerif", Font.BOLD, MyToolkit.getFontSz()));	    
            jInstructionPane.setForeground(csk.getInstructionPanelForeground());
            jInstructionPane.setText(MyBundle.getString("AdvanceOKMsg"));
            BinaryFileField.setText("");
        }
        else
        {
            jInstructionPane.setFont(new Font("SansSerif", Font.BOLD, MyToolkit.getFontSz()));
            jInstructionPane.setForeground(csk.getInstructionPanelForegroundERROR());
            jInstructionPane.setText(MyBundle.getString("AdvanceERRMsg"));
            UpgradeButton.setEnabled(true);
        }
    }
    /**
     * Builds every control with absolute bounds on null layouts, so each position below is a fixed
     * pixel offset, and wires keyboard, mouse and window handlers to the methods of this class.
     */
    private void jbInit()
    {                        
        CSkinInfo csk = new CSkinInfo(m_bFirmwareSupport);

        Border border1 = BorderFactory.createLoweredBevelBorder();
        // Raised bevel inside a lowered one gives the progress parts a framed look shared by the
        // bar, label and panel.
        Border border2 = BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.white, new Color(255, 255, 218), new Color(99, 99, 74), new Color(142, 142, 107));
        Border progressBarBorder = BorderFactory.createCompoundBorder(border2, border1);

        this.setSize(new Dimension(750, 570));
        getContentPane().setLayout(null);
        
        this.getContentPane().setBackground(csk.getBackgroundColor());
        // Closing exits the application by default; reflashing() swaps this for
        // DO_NOTHING_ON_CLOSE until do_EndJob().
        this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        this.setResizable(false);         
        this.setBackground(csk.getBackgroundColor());
        UsrBanner.setVerticalAlignment(SwingConstants.TOP);
        UsrBanner.setBackground(csk.getBackgroundColor());
        UsrBanner.setDoubleBuffered(true);
        UsrBanner.setBounds(new Rectangle(COORD_LEFT - 27, 23, 720, 111));        


        jPanelRight.setBackground(csk.getMainPanelBackgroundColor());
        jPanelRight.setBounds(new Rectangle(COORD_LEFT - 27, 134, 720, 389));        
        jPanelRight.setLayout(null);

        AdvancedTitleMsg.setText(MyBundle.getString("AdvancedMsg").toUpperCase());
        AdvancedTitleMsg.setBackground(csk.getMainPanelBackgroundColor());
        AdvancedTitleMsg.setForeground(csk.getMainTitleFrame());
        AdvancedTitleMsg.setFont(new Font("SansSerif", Font.BOLD, 14));
        AdvancedTitleMsg.setBounds(new Rectangle(COORD_LEFT, 5, 200, 20));        
        AdvancedTitleMsg.setHorizontalAlignment(SwingConstants.LEFT);        

        int nY = 50;
        int nHeight = 15;

        // Top of the file row; the Upgrade button sits 25 px below it and the password row is
        // derived from it.
        int BROWSETOP = 80; 
    
        init_jTextArea(RouterCodeUpgradeMsg, COORD_LEFT, nY, 350, nHeight);        
        RouterCodeUpgradeMsg.setFont(new Font("SansSerif", Font.BOLD, MyToolkit.getFontSz()));
        RouterCodeUpgradeMsg.setText(MyBundle.getString("RouterCodeUpgradeMsg"));

        init_jTextArea(NewBinaryFileMsg,    COORD_LEFT, BROWSETOP + 5, 130, nHeight);        
        NewBinaryFileMsg.setFont(new Font("SansSerif", Font.PLAIN, MyToolkit.getFontSz()));
        NewBinaryFileMsg.setText(MyBundle.getString("NewBinaryFileMsg"));
        
        BinaryFileField.setBounds(240, BROWSETOP, 195, 25);
        // Uses key release, so the text length already includes the key just typed.
        BinaryFileField.addKeyListener(
            new KeyListener()
            {
                public void keyReleased(KeyEvent e)
                {
                    BinaryFileField_keyReleased(e);
                }
                                
                public void keyTyped(KeyEvent e)
                {
                    ;
                }
                
                public void keyPressed(KeyEvent e)
                {
                    ;
                }
            }
       );

		BrowseButton = new MyButton(new Rectangle(540, BROWSETOP, 140, 25), false, MyBundle.getString("BrowseButtonMsg"),new Font("SansSerif", Font.BOLD, MyToolkit.getFontSz()),csk.getButtonForegroundColor(),
	    		csk.getButtonBackgroundColorWhenEnabled(), csk.getButtonBackgroundColorWhenDisabled(), true);
        // Chains Tab focus File field → Browse → Upgrade → Password.
        BinaryFileField.setNextFocusableComponent(BrowseButton);
        BrowseButton.addKeyListener(
            new KeyListener()
            {
                public void keyPressed(KeyEvent e)
                {
                    BrowseButton_keyPressed(e);
                }

                public void keyTyped(KeyEvent e)
                {
                    ;
                }
                
                public void keyReleased(KeyEvent e)
                {
                    ;
                }
            }
       );

       // The mnemonic letter is the first character of the localized accelerator string.
       BrowseButton.setMnemonic(MyBundle.getString("BrowseButtonAcceleratorMsg").charAt(0));        
       BrowseButton.addActionListener
       (
           new ActionListener()
           {
               public void actionPerformed(ActionEvent e)
               {
                   // Ignores clicks while the button is disabled, such as during a reflash.
                   if (BrowseButton.isEnabled())
                       BrowseButton_actionPerformed();
               }
           }
       );

       // Created disabled; Upgrade has no work until a file path exists.
       UpgradeButton = new MyButton(new Rectangle(540, BROWSETOP + 25, 140, 25), false, MyBundle.getString("UpgradeButtonMsg"),new Font("SansSerif", Font.BOLD, MyToolkit.getFontSz()),csk.getButtonForegroundColor(),
   	    		csk.getButtonBackgroundColorWhenEnabled(), csk.getButtonBackgroundColorWhenDisabled(), false);
       BrowseButton.setNextFocusableComponent(UpgradeButton);
       UpgradeButton.setMnemonic(MyBundle.getString("UpgradeButtonAcceleratorMsg").charAt(0));        
       UpgradeButton.addActionListener
       (
           new ActionListener()
           {
               public void actionPerformed(ActionEvent e)
               {
                   if (UpgradeButton.isEnabled())        
                       UpgradeButton_actionPerformed(e);
               }
           }
       );
       UpgradeButton.addKeyListener
       (
           new KeyListener()
           {
               public void keyPressed(KeyEvent e)
               {
                   UpgradeButton_keyPressed(e);
               }
               public void keyTyped(KeyEvent e)
               {
                   ;
               }
               
               public void keyReleased(KeyEvent e)
               {
                   ;
               }
           }
       );
       // Leaves a 62 px gap under the Upgrade button; the row lands at y = 167.
       int PASSWDTOP = BROWSETOP + 25 + 62;

       init_jTextArea(PasswordChangeMsg,   COORD_LEFT, PASSWDTOP, 370, 15);
       PasswordChangeMsg.setFont(new Font("SansSerif", Font.BOLD, MyToolkit.getFontSz()));
       PasswordChangeMsg.setText(MyBundle.getString("PasswordChangeMsg"));

	       PasswordChangeMsg.setVisible(false);
	
	       PasswordChangeMsg.setVisible(true);
		   PasswordButton = new MyButton(new Rectangle(540, PASSWDTOP, 140, 25), false, MyBundle.getString("PasswordButtonMsg"),new Font("SansSerif", Font.BOLD, MyToolkit.getFontSz()),csk.getButtonForegroundColor(),
		    		csk.getButtonBackgroundColorWhenEnabled(), csk.getButtonBackgroundColorWhenDisabled(), true);
	       UpgradeButton.setNextFocusableComponent(PasswordButton);
	       PasswordButton.addKeyListener
	       (
	           new KeyListener()
	           {
	               public void keyPressed(KeyEvent e)
	               {
	                   PasswordButton_keyPressed(e);
	               }
	               public void keyTyped(KeyEvent e)
	               {
	                   ;
	               }
	               
	               public void keyReleased(KeyEvent e)
	               {
	                   ;
	               }
	           }
	       );
	
	       PasswordButton.setMnemonic(MyBundle.getString("PasswordButtonAcceleratorMsg").charAt(0));        
	       PasswordButton.addActionListener
	       (
	           new ActionListener()
	           {
	               public void actionPerformed(ActionEvent e)
	               {
	                   // Unlike the other two buttons, this listener has no enabled check of its
	                   // own.
	                   PasswordButton_actionPerformed();
	               }
	           }
	       );
	       PasswordButton.setVisible(true);

       // instruction box
       jInstructionPane.setBounds(new Rectangle(COORD_LEFT, 269,
    		   													638, 111));
       // Plain font is the normal style; error and result messages switch to bold and
       // ResetInstructionBoxFontStyle() switches back.
       jInstructionPane.setFont(new Font("SansSerif", Font.PLAIN, MyToolkit.getFontSz()));
       titledInstruction = new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, Color.white,  new Color(204, 204, 153)),
                        MyBundle.getString("InstructionTitle"));
       titledInstruction.setTitleColor(csk.getInstructionPanelForeground());        
       jInstructionPane.setBorder(titledInstruction);
       jInstructionPane.setDoubleBuffered(true);
       jInstructionPane.setEditable(false);
       // Disabled so the text can't be selected or focused; setDisabledTextColor below keeps it
       // readable.
       jInstructionPane.setEnabled(false);               
       jInstructionPane.setText(MyBundle.getString("AdvanceSettingInstructionContentMsg"));
       jInstructionPane.setDisabledTextColor(csk.getInstructionPanelForeground());        
       jInstructionPane.setBackground(csk.getInstructionPanelBackground());
       jInstructionPane.setForeground(csk.getInstructionPanelForeground());
       
       _menubar = new MyMenuBar(mailBox, m_nTo, m_nFrom);
       // The '5' is passed to the menu bar builder unchanged.
       JPanel btnPanel = _menubar.build(csk, '5');              
       
       jCopyright.setText("© 2003-2004 Example Networks Inc.");
       jCopyright.setBackground(csk.getBackgroundColor());
       jCopyright.setForeground(csk.getCopyrightForeGround());
       jCopyright.setFont(new Font("SansSerif", Font.PLAIN, 10));
       jCopyright.setDoubleBuffered(true);
       jCopyright.setBounds(new Rectangle(COORD_LEFT - 27, 520, 200, 20));        
               
       jProgressBar1.setBackground(csk.getreflashProgressBarBackground());
       jProgressBar1.setForeground(csk.getreflashProgressBarProgressForeBackground());
       jProgressBar1.setBorder(progressBarBorder);
       jProgressBar1.setValue(0);
       jProgressBar1.setStringPainted(true);       
       // Sits at x 239 over the file field at 240, so it takes the field's place when shown.
       jProgressBar1.setBounds(new Rectangle(COORD_LEFT + 199, BROWSETOP, 196, 25));

       jLabel1.setBackground(csk.getreflashPanelBackground());
       jLabel1.setForeground(csk.getreflashPanelForeground());
       jLabel1.setBorder(progressBarBorder);
       jLabel1.setOpaque(true);
       jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
       jLabel1.setHorizontalTextPosition(SwingConstants.LEADING);
       jLabel1.setBounds(new Rectangle(COORD_LEFT + 199, BROWSETOP + 30, 196, 25));
       jPanel1.setBackground(csk.getreflashPanelBackground());
       jPanel1.setBorder(progressBarBorder);
       // Spans both the bar and the time label with a 5 px margin to frame them.
       jPanel1.setBounds(new Rectangle(COORD_LEFT + 194, BROWSETOP - 5, 206, 65));

       getContentPane().add(UsrBanner, null);
       getContentPane().add(jPanelRight, null);
       getContentPane().add(jCopyright, null);
       getContentPane().add(btnPanel, null);
       jPanelRight.add(AdvancedTitleMsg, null);
       jPanelRight.add(RouterCodeUpgradeMsg, null);
       jPanelRight.add(NewBinaryFileMsg, null);
       jPanelRight.add(PasswordChangeMsg, null);

       jPanelRight.add(jInstructionPane, null);
       jPanelRight.add(BinaryFileField, null);
       jPanelRight.add(BrowseButton, null);
       jPanelRight.add(UpgradeButton, null);
       jPanelRight.add(PasswordButton, null);
       jPanelRight.add(jProgressBar1, null);
       jPanelRight.add(jLabel1, null);
       // Added last, so in Swing's z-order it paints behind the bar and label and acts as their
       // frame.
       jPanelRight.add(jPanel1, null);


       // Starts with the file field showing and the progress parts hidden.
       ProgressVisible(false);

   	   
       this.addWindowListener(
        new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                this_windowClosing(e);
            }            
        }
	   );
   }

   /**
    * Created lazily on the first Password click and reused afterwards.
    */
   public AdvSetPassword m_PasswordPanel = null;


   /**
    * Besides waiting for the target slot, this also holds the message while isWaitingCMD() is
    * true. On interruption the message is dropped and only a line is printed.
    */
   void   SendMessageToMailBox (int Type, String Message)
   {
       try
       {
           synchronized(mailBox)
           {
    	   	   	  	
               while (!mailBox.canSend(m_nTo) || isWaitingCMD())
               {
                   // wait() releases the mailbox monitor, letting the receiving side drain its
                   // slot meanwhile.
                   mailBox.wait(250);        
               }
            				
               mailBox.sendMessage(m_nTo, Message, Type, m_nFrom);
               // Wakes one thread waiting on the mailbox so it sees the new message.
               mailBox.notify();
           }
       }
       catch (InterruptedException err)
       {
           System.out.println("Interruption error occurred:");
       }
    
   }

   /**
    * Styles a read-only label-like text area; disabled plus the disabled text color keeps it out
    * of focus and editing while readable.
    */
   void init_jTextArea (JTextArea area, int left, int top, int width, int height)
   {
       CSkinInfo csk = new CSkinInfo(m_bFirmwareSupport);
       area.setBackground(csk.getMainPanelBackgroundColor());
       area.setForeground(csk.getMainPanelForegroundColor());
       area.setFont(new Font("SansSerif", Font.BOLD, MyToolkit.getFontSz()));
       area.setDisabledTextColor(csk.getMainPanelForegroundColor());
       area.setEditable(false);
       area.setEnabled(false);
       area.setBounds(new Rectangle(left, top, width, height));
   }

   void UpgradeButton_actionPerformed(ActionEvent e)
   {
       reflashing();
   }

   /**
    * Enter on the focused Upgrade button does the same as a click.
    */
   void UpgradeButton_keyPressed(KeyEvent e)
   {
       if (UpgradeButton.isEnabled() && e.getKeyCode()==KeyEvent.VK_ENTER)
           reflashing();
   }

   /**
    * Validates the typed or chosen file and, if it passes, locks the page and asks the mailbox
    * peer to flash it.
    */
   void reflashing()
   {
       System.out.println("Advance::reflashing()");
       CSkinInfo csk = new CSkinInfo(m_bFirmwareSupport);
       String strFile = BinaryFileField.getText();
       // An empty path stops here with an error; nothing is locked or sent.
       if (strFile.length() <= 0)
       { // invalid file
       	   System.out.println("   Error: invalid filename.");
       	   jInstructionPane.setFont(new Font("SansSerif", Font.BOLD, MyToolkit.getFontSz()));	    
           jInstructionPane.setForeground(csk.getInstructionPanelForegroundERROR());
           jInstructionPane.setText(MyBundle.getString("AdvanceSettingReflashingMsgErrNoFile"));    
           return;
       }

       // The file must be non-empty, match the device's Annex A flag from the firmware version and
       // pass FileUtils' own check.
       FileUtils fu = new FileUtils(strFile, csk.isHarpLite());
       // Stored before the check, because setProgressValue() uses it to work out percent and time
       // left.
       reflashFileSize=fu.getLen();
       if (reflashFileSize > 0
       		&& fu.isAnnexAFile()==m_FullVersion.IsAnnexA()
       		&& fu.isValidFile() )
       {
       	System.out.println("   Valid file.");
       	
       	reflashTimer = System.currentTimeMillis();
       	ProgressVisible(true);
       	// A zero count also resets the timer and prints the "??:??" text, but it bumps the fake
       	// counter.
       	setProgressValue(0);
       	// Needed because setProgressValue() never lowers the bar, so a value left from an earlier
       	// run would otherwise stay.
       	jProgressBar1.setValue(0);
       	// Stops window closing for the whole reflash.
       	setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

       	ResetInstructionBoxFontStyle();				

       	jInstructionPane.setText(MyBundle.getString("AdvanceSettingReflashingMsg"));
       	setCursor(new Cursor(Cursor.WAIT_CURSOR));

       	// disable all buttons
       	EnableButtons(false);
    	
       	try
       	{
       		synchronized(mailBox)
       		{
       			System.out.println("   Trying to send message.");
       			// Unlike SendMessageToMailBox(), only the slot check is waited on here.
       			while (!mailBox.canSend(m_nTo) )
       			{
       				mailBox.wait(250);
       			}
			
       			System.out.println("   Message sent.");
				// Sends the file path with type code 2048; the result later comes back through
				// do_EndJob().
				mailBox.sendMessage(m_nTo, strFile, 2048, m_nFrom);
				mailBox.notify();
       		}
       	}
       	catch (InterruptedException err)
       	{
       		System.out.println("Interruption error occurred:");        
       	}
       }
       else // invalid file   or   empty file     
       {
       	System.out.println("   Error: invalid file length or type.");
       	jInstructionPane.setFont(new Font("SansSerif", Font.BOLD, MyToolkit.getFontSz()));	    
           jInstructionPane.setForeground(csk.getInstructionPanelForegroundERROR());
           // A length of zero is read as a missing file. A file that exists but fails a check gets
           // the invalid-file text.
           if (reflashFileSize == 0)
           	jInstructionPane.setText(MyBundle.getString("AdvanceSettingReflashingMsgErrFileNotExist"));    
           else
           	jInstructionPane.setText(MyBundle.getString("AdvanceSettingReflashingMsgInvalidFile"));    
       }
   }

   void BrowseButton_keyPressed(KeyEvent e)
   {
       if (BrowseButton.isEnabled() && e.getKeyCode()==KeyEvent.VK_ENTER)
           BrowseButton_actionPerformed();
   }

   /**
    * Cancelling the dialog leaves the field, buttons and instructions as they were.
    */
   void BrowseButton_actionPerformed()
   {        
   	JFileChooser chooser = new JFileChooser();
       // Limits the listing to files with the bin extension, labelled with the localized image
       // name.
       chooser.setFileFilter(new CustomFileFilter("bin", MyBundle.getString("AdvanceSettingImageName")));
       
       int result = chooser.showOpenDialog(this);

       if (result == JFileChooser.APPROVE_OPTION)
       {
           String name = chooser.getSelectedFile().getName();
           System.out.println("Selected file: " + name);
           // Upgrade is enabled as soon as a file is approved; validation waits until Upgrade is
           // pressed.
           UpgradeButton.setEnabled(true);
           ResetInstructionBoxFontStyle();				

           jInstructionPane.setText(MyBundle.getString("AdvanceSettingInstructionReflashMsg"));
           // Uses the absolute path, since reflashing() passes the text to FileUtils and the
           // mailbox as is.
           BinaryFileField.setText(chooser.getSelectedFile().getAbsolutePath());
       }
   }

   void PasswordButton_keyPressed(KeyEvent e)
   {
       if (PasswordButton.isEnabled() && e.getKeyCode()==KeyEvent.VK_ENTER)
           PasswordButton_actionPerformed();
   }

   /**
    * The icon is applied only when the dialog is created, while the stored user name and password
    * are pushed on every open.
    */
   void PasswordButton_actionPerformed()
   {
       if (m_PasswordPanel==null)
       {
           m_PasswordPanel = new AdvSetPassword(this, mailBox, m_nTo, m_nFrom);
           m_PasswordPanel.Set_ImagesIconFile(CustomizedIcon);
       }
       if (m_PasswordPanel!=null)
       { 
        
            m_PasswordPanel.Set_Password(strPass);  
            m_PasswordPanel.Set_UserName(strLog);
            m_PasswordPanel.show();
        }
	
   }

   /**
    * Passes the result on to the password dialog, so it must only be called after the dialog has
    * been opened once.
    */
   void confirmSetPassword(boolean bSuccess) 
   {
	if( bSuccess==true ) 
	{
		m_PasswordPanel.confirmSuccess();
	}
	else
		m_PasswordPanel.confirmFailure();
   }	


    /**
     * A disabled Browse button means a reflash is running, so typing is ignored then.
     */
    void BinaryFileField_keyReleased(KeyEvent e)
    {
        if (!BrowseButton.isEnabled())
            return;

        System.out.println("Got a KEY event");

        int length = BinaryFileField.getText().length();
       
        // Only the length is checked here; the file itself is checked when Upgrade is pressed.
        UpgradeButton.setEnabled(length > 0);        
    }


    /**
     * Reads the close-operation lock set by reflashing() to decide whether to ignore the close.
     * Otherwise it posts an "exit" close message to the mailbox.
     */
    void this_windowClosing(WindowEvent e)
    {
    	// if Reflash JOB is not finished, we do nothing
    	if (((Advance)e.getWindow()).getDefaultCloseOperation()==JFrame.DO_NOTHING_ON_CLOSE)
    	{
    		System.out.println("Windows listener doing nothing while FTP running .... ");
    		return;
    	}

    	try
        {
             synchronized(mailBox)
             {
            	
                 while (!mailBox.canSend(m_nTo))
                 {
                     mailBox.wait(250);       
                 }
               
                 // Sent from this listener, before the frame's EXIT_ON_CLOSE handling ends the
                 // application.
                 mailBox.sendMessage(m_nTo, "exit", CMailBox.MAILBOX_CLOSE, m_nFrom);
                 mailBox.notify();
             }
        }
        catch (InterruptedException err)
        {
            System.out.println("Interruption error occurred:");
        }
    }
   /**
    * Undoes the bold and error colour that error and result messages leave on the instruction box.
    */
   void ResetInstructionBoxFontStyle()
   {
       CSkinInfo csk = new CSkinInfo(m_bFirmwareSupport);
       jInstructionPane.setFont(new Font("SansSerif", Font.PLAIN, MyToolkit.getFontSz()));
       jInstructionPane.setForeground(csk.getInstructionPanelForeground());
   }

}
