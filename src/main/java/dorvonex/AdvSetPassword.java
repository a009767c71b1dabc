/*
 * A Swing dialog for changing the password of the user name held in strLog. The old, new and
 * repeated password fields each accept at most 15 ASCII letters or digits, and any edit outside
 * that is rolled back to the last accepted text. Apply is enabled only while every field is
 * filled. On Apply the old password is checked against strPass and the new one against its repeat,
 * then a four-line request is posted through the shared CMailBox to mailbox m_nTo. The controls
 * stay disabled until confirmSuccess or confirmFailure is called with the outcome.
 */
package dorvonex;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

import dorvonex.Library.CMailBox;
import dorvonex.Library.CSkinInfo;
import dorvonex.Library.MyBundle;
import dorvonex.Library.MyButton;
import dorvonex.Library.MyToolkit;
import dorvonex.Library.SureConnectDialog;
import dorvonex.Library.SureConnectFrame;

/**
 * Keeps the user name and current password given by Set_UserName and Set_Password, and exchanges
 * the change request with another mailbox party through mailBox.
 */
public class AdvSetPassword extends SureConnectDialog
{
    // Username and password fields
	private JPanel jOldUserPassword = new JPanel();
	/**
	 * Read-only, disabled text areas serve as captions; setDisabledTextColor keeps them readable
	 * in the skin's foreground colour.
	 */
	private JTextArea jOldUser = new JTextArea();
	private JTextField jOldUserField = new JTextField();
	
	private JTextArea jOldPassword = new JTextArea();
	JPasswordField jOldPasswordField = new JPasswordField();
	
	private JPanel jNewUserPassword = new JPanel();
	private JTextArea jNewPassword = new JTextArea();
	JPasswordField jNewPasswordField = new JPasswordField();
	
	private JTextArea jRepeatPassword = new JTextArea();
	JPasswordField jRepeatPasswordField = new JPasswordField();
	
    MyButton jApplyButton;                                  // Update Button
    private MyButton jCancelButton;                         // Cancel Button
    MyButton jExitButton;                                  	// Exit Button (successful update)
	private Border PanelBorder;
	
	 /**
	  * strPass is the current password that the old-password entry is compared with;
	  * confirmSuccess replaces it with the newly accepted password.
	  */
	 private String strPass = null;
	 /**
	  * strLog is the user name shown in jOldUserField and used for both user lines of the request.
	  */
	 private String strLog = null;
	
	/**
	 * The last text each password field held that passed IsValidIdPwd; a rejected edit restores
	 * the field to this value.
	 */
	private String m_sOldPasswordBackup = "";
	private String m_sNewPasswordBackup = "";
	private String m_sRepeatPasswordBackup = "";
	
	private CSkinInfo skin;
	
    boolean bFocusSynchro = false; // set before a requestFocus whose focus gain must keep the message shown

    /**
     * Kept so jApplyButton_action can poll isWaitingCMD before posting to the mailbox.
     */
    private SureConnectFrame parent;
    
    public AdvSetPassword(SureConnectFrame parent, CMailBox _mailBox, int to, int from)
    {
        super(parent);
        this.parent = parent;
        m_nTo = to;
        mailBox = _mailBox;
        m_nFrom = from;
        setTitle(MyBundle.getString("PasswordSettingsMsg"));
        setResizable(false);
        setSize(450, 405);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the dialog on the screen; on a 1920x1080 screen the 450x405 dialog lands at x =
        // 960-225 = 735, y = 540-202 = 338.
        setLocation((screenSize.width/2) - (getWidth()/2), (screenSize.height/2) - (getHeight()/2));
        try 
        {
            // Any exception while building the components is only printed, so the dialog can still
            // be shown partly built.
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Lays out every component with absolute bounds (null layouts), wires the key, focus and
     * action listeners, and leaves the dialog in its initial state: fields empty, Apply disabled,
     * and the old-user instruction in the info pane.
     */
    private void jbInit() throws Exception 
    {
		skin = new CSkinInfo(m_bFirmwareSupport);
        getContentPane().setBackground(skin.getPopupBoxBackground());
        getContentPane().setLayout(null);
        // One lowered bevel border is shared by both panels and the info pane.
        PanelBorder = BorderFactory.createBevelBorder(BevelBorder.LOWERED,Color.lightGray,Color.white,new Color( 124, 124, 124),new Color(178, 178, 178));
        jOldUserPassword.setBounds(new Rectangle(8, 9, 431, 108));
        jOldUserPassword.setBackground(skin.getPopupBoxBackground());
        jOldUserPassword.setForeground(skin.getPopupBoxForeground());
        jOldUserPassword.setLayout(null);
        jOldUserPassword.setBorder(PanelBorder);
        
        jOldUser.setBounds(new Rectangle(17, 19, 212, 22));
        jOldUser.setFont(new java.awt.Font("SansSerif", Font.PLAIN, MyToolkit.getFontSz()));
        jOldUser.setText(MyBundle.getString("Adv_UP_OldUser"));
        jOldUser.setBackground(skin.getPopupBoxBackground());
        jOldUser.setDisabledTextColor(skin.getPopupBoxForeground());
        jOldUser.setEditable(false);
        jOldUser.setEnabled(false);
        
        jOldUserField.setBounds(new Rectangle(300, 15, 96, 28));
        jOldUserField.setBackground(skin.getPopupTextFieldBackground());
        jOldUserField.setForeground(skin.getPopupTextFieldForeground());
		// The user field is disabled and outside the focus chain, so it only displays strLog.
		jOldUserField.setNextFocusableComponent(null);
		jOldUserField.setEnabled(false);
        
        jOldPassword.setBounds(new Rectangle(17, 64, 212, 22));
        jOldPassword.setFont(new java.awt.Font("SansSerif", Font.PLAIN, MyToolkit.getFontSz()));
        jOldPassword.setText(MyBundle.getString("Adv_UP_OldPassword"));
        jOldPassword.setBackground(skin.getPopupBoxBackground());
        jOldPassword.setDisabledTextColor(skin.getPopupBoxForeground());
        jOldPassword.setEditable(false);
        jOldPassword.setEnabled(false);
        
        jOldPasswordField.setBounds(new Rectangle(300, 60, 96, 28));
        jOldPasswordField.setBackground(skin.getPopupTextFieldBackground());
        jOldPasswordField.setForeground(skin.getPopupTextFieldForeground());
        // The focus chain runs old password, new, repeat, Apply, Cancel, and back to old password.
        jOldPasswordField.setNextFocusableComponent(jNewPasswordField);
        // The limit check runs on press, typed and release. Swing notifies listeners before the
        // text field inserts the character, so the keyReleased call is the one that sees a newly
        // typed character and can roll it back.
        jOldPasswordField.addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent e) 
			{
				// The limit check runs first, so the Apply state is computed from text that has
				// already been filtered.
				OldPassword_CheckTextLimit();
				AllFields_TextCheck();
			}
			
			public void keyReleased(KeyEvent e) 
			{
				OldPassword_CheckTextLimit();
				AllFields_TextCheck();
			}
	
			public void keyTyped(KeyEvent e) 
			{
				OldPassword_CheckTextLimit();
				AllFields_TextCheck();
			}
		});

        jNewUserPassword.setBounds(new Rectangle(8, 136, 432, 100));
        jNewUserPassword.setBackground(skin.getPopupBoxBackground());
        jNewUserPassword.setForeground(skin.getPopupBoxForeground());
        jNewUserPassword.setLayout(null);
        jNewUserPassword.setBorder(PanelBorder);
        
        jNewPassword.setBounds(new Rectangle(17, 19, 212, 22));
        jNewPassword.setFont(new java.awt.Font("SansSerif", Font.PLAIN, MyToolkit.getFontSz()));
        jNewPassword.setText(MyBundle.getString("Adv_UP_NewPassword"));
        jNewPassword.setBackground(skin.getPopupBoxBackground());
        jNewPassword.setDisabledTextColor(skin.getPopupBoxForeground());
        jNewPassword.setEditable(false);
        jNewPassword.setEnabled(false);
        
        jNewPasswordField.setBounds(new Rectangle(300, 13, 96, 28));
        jNewPasswordField.setBackground(skin.getPopupTextFieldBackground());
        jNewPasswordField.setForeground(skin.getPopupTextFieldForeground());
        jNewPasswordField.setNextFocusableComponent(jRepeatPasswordField);
        jNewPasswordField.addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent e) 
			{
				AllFields_TextCheck();
				NewPassword_CheckTextLimit();
			}
			
			public void keyReleased(KeyEvent e) 
			{
				AllFields_TextCheck();
				NewPassword_CheckTextLimit();
				// Enter in the new-password field submits only when Apply is enabled, that is,
				// when all fields are filled.
				if(e.getKeyCode() == KeyEvent.VK_ENTER)
				{
					if(jApplyButton.isEnabled())
						jApplyButton_action();
				}
			}
	
			public void keyTyped(KeyEvent e) 
			{
				AllFields_TextCheck();
				NewPassword_CheckTextLimit();
			}
		});

        jRepeatPassword.setBounds(new Rectangle(17, 64, 212, 22));
        jRepeatPassword.setText(MyBundle.getString("Adv_UP_RepeatPassword"));
        jRepeatPassword.setFont(new java.awt.Font("SansSerif", Font.PLAIN, MyToolkit.getFontSz()));
        jRepeatPassword.setBackground(skin.getPopupBoxBackground());
        jRepeatPassword.setDisabledTextColor(skin.getPopupBoxForeground());
        jRepeatPassword.setEditable(false);
        jRepeatPassword.setEnabled(false);
        
        jRepeatPasswordField.setBounds(new Rectangle(300, 60, 96, 28));
        jRepeatPasswordField.setBackground(skin.getPopupTextFieldBackground());
        jRepeatPasswordField.setForeground(skin.getPopupTextFieldForeground());
        // The repeat field works like the new-password field, including Enter-to-submit on key
        // release.
        jRepeatPasswordField.addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent e) 
			{
				// Every key press in the repeat field puts back the repeat-password instruction.
				jRepeatPasswordField_focusGained(null);
				AllFields_TextCheck();
				RepeatPassword_CheckTextLimit();
			}
			
			public void keyReleased(KeyEvent e) 
			{
				AllFields_TextCheck();
				RepeatPassword_CheckTextLimit();
				if(e.getKeyCode() == KeyEvent.VK_ENTER)
				{
                    if(jApplyButton.isEnabled())
                        jApplyButton_action();
                }
			}
	
			public void keyTyped(KeyEvent e) 
			{
				AllFields_TextCheck();
				RepeatPassword_CheckTextLimit();
			}
		});

        jApplyButton = new MyButton(new Rectangle(285, 263, 120, 25), false,
                              MyBundle.getString("Adv_UP_Apply"),
							new java.awt.Font("SansSerif", Font.BOLD, MyToolkit.getFontSz()), skin.getButtonForegroundColor(), skin.getButtonBackgroundColorWhenEnabled(), skin.getButtonBackgroundColorWhenDisabled(),false);
        jRepeatPasswordField.setNextFocusableComponent(jApplyButton);
        // The mnemonic is the first character of the bundle string, so an empty string there
        // throws StringIndexOutOfBoundsException.
        jApplyButton.setMnemonic(MyBundle.getString("Adv_UP_ApplyAccelerator").charAt(0));
        // Apply starts disabled; AllFields_TextCheck enables it once every field has text.
        jApplyButton.setEnabled(false);
        jApplyButton.addKeyListener(new KeyListener()
        {
			public void keyPressed(KeyEvent e) 
			{
				if(e.getKeyCode() == KeyEvent.VK_ENTER)
				{
						if(jApplyButton.isEnabled()) jApplyButton_action();
				}
			}
			public void keyReleased(KeyEvent e) {}
			public void keyTyped(KeyEvent e) {}
		});
        
        jCancelButton = new MyButton(new Rectangle(285, 309, 120, 25), false,
                             MyBundle.getString("Adv_UP_Cancel"),
							new java.awt.Font("SansSerif", Font.BOLD, MyToolkit.getFontSz()), skin.getButtonForegroundColor(), skin.getButtonBackgroundColorWhenEnabled(), skin.getButtonBackgroundColorWhenDisabled(), true);
        jApplyButton.setNextFocusableComponent(jCancelButton);
        jCancelButton.setNextFocusableComponent(jOldPasswordField);
        jCancelButton.addKeyListener(new KeyListener()
        {
			public void keyPressed(KeyEvent e) 
			{
				if(e.getKeyCode() == KeyEvent.VK_ENTER)
				{
					if(jCancelButton.isEnabled()) jCancelButton_action();
				}
			}
			public void keyReleased(KeyEvent e) {}
			public void keyTyped(KeyEvent e) {}
		});
        
        // The Exit button sits between Apply and Cancel but stays hidden until confirmSuccess
        // swaps it in for them.
        jExitButton = new MyButton(new Rectangle(285, 286, 120, 25), false,
                              MyBundle.getString("Adv_UP_Exit"),
							new java.awt.Font("SansSerif", Font.BOLD, MyToolkit.getFontSz()), skin.getButtonForegroundColor(), skin.getButtonBackgroundColorWhenEnabled(), skin.getButtonBackgroundColorWhenDisabled(), true);
        jExitButton.setMnemonic(MyBundle.getString("Adv_UP_ExitAccelerator").charAt(0));
        jExitButton.setVisible(false);
        jExitButton.addKeyListener(new KeyListener()
        {
			public void keyPressed(KeyEvent e) 
			{
				if(e.getKeyCode() == KeyEvent.VK_ENTER)
				{
                    if(jExitButton.isEnabled())
                        jExitButton_action();
				}
			}
			public void keyReleased(KeyEvent e) {}
			public void keyTyped(KeyEvent e) {}
		});
        
        jInfoTextPane1.setBackground(skin.getPopupInstructionPanelBackground());
        jInfoTextPane1.setForeground(skin.getPopupInstructionPanelForeground());
        jInfoTextPane1.setBounds(new Rectangle(9, 255, 203, 106));
        jInfoTextPane1.setFont(new java.awt.Font("SansSerif", Font.PLAIN, MyToolkit.getFontSz()));
        jInfoTextPane1.setEnabled(false);
        jInfoTextPane1.setBorder(PanelBorder);
        jInfoTextPane1.setEditable(false);
        // The info pane shows the instruction or error for the current step, and each handler
        // below rewrites its text and colour.
        jInfoTextPane1.setText(MyBundle.getString("Adv_UP_EnterOldUser"));
        
        getContentPane().add(jOldUserPassword, null);
        jOldUserPassword.add(jOldUser, null);
        jOldUserPassword.add(jOldPassword,null);
        jOldUserPassword.add(jOldUserField, null);
        jOldUserPassword.add(jOldPasswordField,null);
        jNewUserPassword.add(jRepeatPassword,null);
        jNewUserPassword.add(jNewPassword,null);
        jNewUserPassword.add(jNewPasswordField,null);
        jNewUserPassword.add(jRepeatPasswordField,null);
        getContentPane().add(jApplyButton, null);
        getContentPane().add(jCancelButton, null);
        getContentPane().add(jExitButton, null);
        getContentPane().add(jInfoTextPane1, null);
        getContentPane().add(jNewUserPassword,null);
        // Each focus gain shows that field's instruction unless bFocusSynchro was set just before
        // a programmatic requestFocus, so an error message written alongside it stays visible. The
        // flag is cleared on every gain.
        jOldPasswordField.addFocusListener(new FocusListener() 
        		{
					public void focusGained(FocusEvent e) 
					{
						if (!bFocusSynchro) jOldPasswordField_focusGained(null);
						bFocusSynchro = false;
					}

					public void focusLost(FocusEvent e) {}
				});
        jNewPasswordField.addFocusListener(new FocusListener() 
        		{
					public void focusGained(FocusEvent e) 
					{
						if (!bFocusSynchro) jNewPasswordField_focusGained(null);
						bFocusSynchro = false;
					}

					public void focusLost(FocusEvent e) {}
				});
        jRepeatPasswordField.addFocusListener(new FocusListener() 
        		{
					public void focusGained(FocusEvent e) 
					{
						if (!bFocusSynchro) jRepeatPasswordField_focusGained(null);
						bFocusSynchro = false;
					}

					public void focusLost(FocusEvent e) {}
				});
        
        jApplyButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e) 
				{
					if(jApplyButton.isEnabled())
					    jApplyButton_action();
				}
			});
			
			jCancelButton.addActionListener(new ActionListener()
	    	{
	    		public void actionPerformed(ActionEvent e)
	    		{
	    			if(jCancelButton.isEnabled())
	                    jCancelButton_action();
	    		}
	    	});
			
			 jExitButton.addActionListener(new ActionListener()
	    	    	{
	    	    		public void actionPerformed(ActionEvent e)
	    	    		{
	    	    			if(jExitButton.isEnabled())
	    	    			    jExitButton_action();
	    	    		}
	    	    	});
			 // Resetting the backups together with the field text keeps the rollback values
			 // consistent with what is displayed.
			 m_sOldPasswordBackup = "";
				m_sNewPasswordBackup = "";
				m_sRepeatPasswordBackup = "";
            // strLog is still unset while the constructor runs, so the field is filled later by
            // Set_UserName.
            jOldUserField.setText(this.strLog);
            jOldPasswordField.setText("");
            jNewPasswordField.setText("");
            jRepeatPasswordField.setText("");
            // Enabling through enableControls also runs AllFields_TextCheck, which keeps Apply
            // disabled while the fields are empty.
            enableControls(true);
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            // When the window opens, each caption area has its focusable flag switched off and
            // back on.
            addWindowListener(new WindowAdapter () 
                		{
            				public void windowOpened(final WindowEvent e) 
            				{
            				    jOldUser.setFocusable(false);
            				    jOldUser.setFocusable(true);
            				    jOldPassword.setFocusable(false);
            				    jOldPassword.setFocusable(true);
            				}
            			});
    }

	/**
	 * Shows the old-password instruction in the normal colour, but only while the field is
	 * enabled, so a disabled field during a pending request leaves the wait message in place.
	 */
	final void jOldPasswordField_focusGained(FocusEvent e)
    {
    	if(jOldPasswordField.isEnabled())
    	{
    		jInfoTextPane1.setForeground(skin.getPopupInstructionPanelForeground());
    		jInfoTextPane1.setText(MyBundle.getString("Adv_UP_EnterOldPassword"));
    	}
    }
    
    final void jNewPasswordField_focusGained(FocusEvent e)
    {
    	if(jNewPasswordField.isEnabled())
        {
	    	jInfoTextPane1.setForeground(skin.getPopupInstructionPanelForeground());
	        jInfoTextPane1.setText(MyBundle.getString("Adv_UP_EnterNewPassword"));
        }
    }
    
    final void jRepeatPasswordField_focusGained(FocusEvent e)
    {
    	if(jRepeatPasswordField.isEnabled())
        {
	    	jInfoTextPane1.setForeground(skin.getPopupInstructionPanelForeground());
	        jInfoTextPane1.setText(MyBundle.getString("Adv_UP_EnterRepeatPassword"));
        }
    }
    
    /**
     * Accepts null-free text of 0 to 15 characters made only of a-z, A-Z or 0-9. For example,
     * "abc_1" fails at '_', a 16-character string fails on length, and "" passes.
     */
    public static boolean IsValidIdPwd(String sBuf)
	{
		if(sBuf == null)
			return false;
		if(sBuf.length() > 15)
			return false;
		// A character fails only when it is outside all three ranges, which the nested ifs test in
		// turn.
		for(int i=0; i<sBuf.length(); i++)
		{
			char sChar = sBuf.charAt(i);
			if(sChar < 'a' || sChar > 'z')
			    if(sChar < 'A' || sChar > 'Z')
			        if(sChar < '0' || sChar > '9')
			            return false;
		}
		return true;
	}
    
    /**
     * Rolls the old-password field back to its last valid text when the current text fails
     * IsValidIdPwd; otherwise it records the current text as the new backup.
     */
    final void OldPassword_CheckTextLimit()
    {
		String sPwd = new String(jOldPasswordField.getPassword());
		if(sPwd == m_sOldPasswordBackup) return;
		
		if(!IsValidIdPwd(sPwd))
			jOldPasswordField.setText(m_sOldPasswordBackup);
		else
			m_sOldPasswordBackup = sPwd;
    }
    
    private void NewPassword_CheckTextLimit()
    {
		String sPwd = new String(jNewPasswordField.getPassword());
		if(sPwd == m_sNewPasswordBackup) return;
		
		if(!IsValidIdPwd(sPwd))
			jNewPasswordField.setText(m_sNewPasswordBackup);
		else
			m_sNewPasswordBackup = sPwd;
    }
    
    private void RepeatPassword_CheckTextLimit()
    {
		String sPwd = new String(jRepeatPasswordField.getPassword());
		if(sPwd == m_sRepeatPasswordBackup) return;
		
		if(!IsValidIdPwd(sPwd))
			jRepeatPasswordField.setText(m_sRepeatPasswordBackup);
		else
			m_sRepeatPasswordBackup = sPwd;
    }
    
    /**
     * Sets the user name and shows it at once in the read-only user field.
     */
    public void Set_UserName(String id)
    {
    	strLog = id;
    	this.jOldUserField.setText(this.strLog);
    }
    /**
     * Sets the password that the old-password entry must match on Apply.
     */
    public void Set_Password(String pwd)
    {
    	strPass = pwd;
    }
    
    public String Get_UserName()
   {
   	return strLog;
   }
    public String Get_Password()
    {
    	return strPass;
    }
   /**
    * Runs the checks in order and stops at the first failure with an error in the info pane: user
    * name empty, new password empty, old password mismatch, repeat mismatch. Only when every check
    * passes does it disable the controls and post the request.
    */
   void jApplyButton_action()
    {
    	if(!jApplyButton.isEnabled()) return;
        String sUserFromRouter = this.strLog;
        String sOldPwd = new String(jOldPasswordField.getPassword());
        String sUserName = this.strLog;
        String sPwd = new String(jNewPasswordField.getPassword());
        String sVerifyPwd = new String(jRepeatPasswordField.getPassword());
        
        if (sUserName.length() == 0)
        {
    		jInfoTextPane1.setForeground(skin.getPopupInstructionPanelForegroundERROR());
            jInfoTextPane1.setText(MyBundle.getString("Adv_UP_UserEmpty"));
            return;
        }
        
        // An empty new password also clears the repeat field and its backup, so the two are
        // re-entered together.
        if (sPwd.length() == 0)
        {
            jRepeatPasswordField.setText("");
            jRepeatPasswordField.setCaretPosition(0);
            m_sRepeatPasswordBackup = "";
            AllFields_TextCheck();
            jInfoTextPane1.setForeground(skin.getPopupInstructionPanelForegroundERROR());
            jInfoTextPane1.setText(MyBundle.getString("Adv_UP_PasswordEmpty"));
            return;
        }
        
        // The old password is compared only when both strLog and strPass are non-empty; with an
        // empty strPass any old-password entry is accepted.
        if((this.strLog.length() > 0) && (this.strPass.length() > 0))
        {
	        int i = 0;
	        while((i < this.strLog.length()) && (i < sUserFromRouter.length()) && (this.strLog.charAt(i) == sUserFromRouter.charAt(i)))
	            i++;
	        
	        // j counts the leading characters that strPass and the entry share; the strings match
	        // only if j reaches the end of both. For strPass "abc", "abd" stops at j=2 (2<3) and
	        // "abcd" stops at j=3 (3<4), so both are rejected.
	        int j = 0;
	        while((j < this.strPass.length()) && (j < sOldPwd.length()) && (this.strPass.charAt(j) == sOldPwd.charAt(j)))
	            j++;
	        
	        if (i<this.strLog.length() || i<sUserFromRouter.length() || j<this.strPass.length() || j<sOldPwd.length())
	        {
	            jOldPasswordField.setText("");
	            jOldPasswordField.setCaretPosition(0);
	            m_sOldPasswordBackup = "";
	            AllFields_TextCheck();
	            // The flag stops the focus listener from replacing the error text set just below
	            // with the old-password instruction.
	            bFocusSynchro = true;
	            jOldPasswordField.requestFocus();
	            
	            jInfoTextPane1.setForeground(skin.getPopupInstructionPanelForegroundERROR());
	            jInfoTextPane1.setText(MyBundle.getString("Adv_UP_InvalidUserPassword"));
	            return;
	        }
        }
        
        // k counts the shared prefix of the new password and its repeat. For "pass1" against
        // "pass12", k stops at 5 while the repeat has 6 characters, so the password counts as not
        // confirmed.
        int k = 0;
        while((k < sPwd.length()) && (k < sVerifyPwd.length()) && (sPwd.charAt(k) == sVerifyPwd.charAt(k)))
            k++;
        
        if (k < sPwd.length() || k < sVerifyPwd.length())
        {
        	jRepeatPasswordField.setText("");
            jRepeatPasswordField.setCaretPosition(0);
            m_sRepeatPasswordBackup = "";
            AllFields_TextCheck();
            jInfoTextPane1.setForeground(skin.getPopupInstructionPanelForegroundERROR());
            bFocusSynchro = true;
            jRepeatPasswordField.requestFocus();
            jInfoTextPane1.setText(MyBundle.getString("Adv_UP_PasswordNotConfirmed"));
            return;
        }
        
        
        // Focus moves to Apply before the password fields are disabled in the next step.
        jApplyButton.requestFocus();
        // Disable all controls when waiting for a reply from the firmware.
        enableControls(false);
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        // The window cannot be closed while the request is pending; confirmSuccess and
        // confirmFailure restore HIDE_ON_CLOSE.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        jInfoTextPane1.setForeground(skin.getPopupInstructionPanelForeground());
        jInfoTextPane1.setText(MyBundle.getString("RouterAccesInstructWait20Msg"));
        
        // We ask router do double verification:
		String sPassStr = 
				sUserFromRouter + "\r\n" + sOldPwd + "\r\n" + 
				sUserName + "\r\n" + sPwd;
		try
		{
			// Holds the mailbox lock while waiting. wait(250) releases the lock and re-checks
			// every 250 ms until the target can receive and the parent is not waiting on a
			// command, then sends and wakes one waiter.
			synchronized(mailBox) 
			{
				while(!mailBox.canSend(m_nTo) || parent.isWaitingCMD())// wait until 'to' can receive
					mailBox.wait(250);
				// message type: advanced password request flags
				mailBox.sendMessage(m_nTo, sPassStr, 512 + 1024, m_nFrom);
				mailBox.notify();
			}
		}
		catch (InterruptedException e)
		{
			// If interrupted, nothing is sent and only a message is printed; the controls stay
			// disabled and the wait cursor stays.
			System.out.println("Interruption error occurred:");
		}
    }

   /**
    * Hides the dialog and then resets it to the empty, enabled state, so the next showing starts
    * fresh.
    */
   void jCancelButton_action()
    {
       if(!jCancelButton.isEnabled()) return;
       
    	hide();
        jOldPasswordField.setText("");
        jNewPasswordField.setText("");
        jRepeatPasswordField.setText("");
        jOldPasswordField.setCaretPosition(0);
        jNewPasswordField.setCaretPosition(0);
        jRepeatPasswordField.setCaretPosition(0);
        m_sOldPasswordBackup = "";
        m_sNewPasswordBackup = "";
        m_sRepeatPasswordBackup = "";
        enableControls(true);
    }
   
  
    // Disable all controls when waiting for a reply from the firmware.
    private void enableControls(boolean bEnable)
    {
        jOldPasswordField.setEnabled(bEnable);
        jNewPasswordField.setEnabled(bEnable);
        jRepeatPasswordField.setEnabled(bEnable);
        if (bEnable)
            AllFields_TextCheck();
        else
            jApplyButton.setEnabled(bEnable);
        jCancelButton.setEnabled(bEnable);
    }    
    
    /**
     * Changes Apply only when its state disagrees with the fields, with a null strLog counted as
     * empty. For example, old "a", new "b" and an empty repeat turn Apply off, and typing into the
     * repeat turns it back on.
     */
    final void AllFields_TextCheck()
	 {
		    String sUser = this.strLog;
		    char szOldPassword[] = jOldPasswordField.getPassword();
		    String sUserName = this.strLog;
		    char szPassword[] = jNewPasswordField.getPassword();
		    char szVerifyPassword[] = jRepeatPasswordField.getPassword();
		    if (sUser == null) sUser = "";
		    if (sUserName == null) sUserName = "";
		   
		    // Apply is enabled only while every field is filled in
		    if ( jApplyButton.isEnabled() && (
			    (sUser.length() == 0) ||
			    (szOldPassword.length == 0 ) ||
			    (sUserName.length() == 0) || (szPassword.length == 0 ) ||
			    (szVerifyPassword.length == 0))					    )
			    jApplyButton.setEnabled(false);
		    else
		    if (!jApplyButton.isEnabled() &&
			    (sUser.length() > 0) &&
			    (szOldPassword.length > 0 ) &&
			    (sUserName.length() > 0) && (szPassword.length > 0 ) &&
			    (szVerifyPassword.length > 0))
			    jApplyButton.setEnabled(true);
		  
	 }
   
    /**
     * Called with a successful reply. It stores the new password in strPass before clearing the
     * fields, so Get_Password returns the new value afterwards, and it swaps Apply and Cancel for
     * Exit.
     */
    void confirmSuccess()
    {
       setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
       setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
       
       strPass = new String(jNewPasswordField.getPassword());
       
       jOldPasswordField.setText("");
       jNewPasswordField.setText("");
       jRepeatPasswordField.setText("");
       jOldPasswordField.setCaretPosition(0);
       jNewPasswordField.setCaretPosition(0);
       jRepeatPasswordField.setCaretPosition(0);
       m_sOldPasswordBackup = "";
       m_sNewPasswordBackup = "";
       m_sRepeatPasswordBackup = "";
       // Exit has no focus listener, so the flag stays set until a password field next gains
       // focus, and that first gain leaves the info text unchanged.
       bFocusSynchro = true;
       jInfoTextPane1.setForeground(skin.getPopupInstructionPanelForeground());
       jInfoTextPane1.setText(MyBundle.getString("Adv_UP_ExitBox"));
       // Swap Apply and Cancel for the Exit button
       jApplyButton.setVisible(false);
       jCancelButton.setVisible(false);
       jExitButton.setVisible(true);
       jExitButton.requestFocus();
    }
    
    
    /**
     * Called with a failed reply. It clears every field and backup, shows the failure text in the
     * error colour, re-enables the controls and returns focus to the old-password field.
     */
    void confirmFailure()
    {
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        jInfoTextPane1.setText(MyBundle.getString("Adv_UP_Failure"));
        jOldPasswordField.setText("");
        jNewPasswordField.setText("");
        jRepeatPasswordField.setText("");
        jOldPasswordField.setCaretPosition(0);
        jNewPasswordField.setCaretPosition(0);
        jRepeatPasswordField.setCaretPosition(0);
        jInfoTextPane1.setForeground(skin.getPopupInstructionPanelForegroundERROR());
        m_sOldPasswordBackup = "";
        m_sNewPasswordBackup = "";
        m_sRepeatPasswordBackup = "";
        enableControls(true);
        // Set before requestFocus so the focus listener does not overwrite the failure message.
        bFocusSynchro = true;
        jOldPasswordField.requestFocus();
    }
    
    /**
     * Hides the dialog and restores the initial layout for the next showing: Apply and Cancel back
     * in place, controls enabled, and the old-user instruction shown. The fields were already
     * cleared by confirmSuccess.
     */
    void jExitButton_action()
    {
    	hide();
    	// Re-enable Apply and cancel
    	// Swap Exit button and apply button
    	jExitButton.setVisible(false);
    	jApplyButton.setVisible(true);
    	jCancelButton.setVisible(true);
    	enableControls(true);
    	jInfoTextPane1.setForeground(skin.getPopupInstructionPanelForeground());
        jInfoTextPane1.setText(MyBundle.getString("Adv_UP_EnterOldUser"));
    }

}
