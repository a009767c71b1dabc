/*
 * Builds a login form (user name, password, save-login check box and login button) and an
 * instruction pane, and places them by absolute bounds into a container supplied by the caller
 * rather than into this panel. The owner fills the form through Set_UserName and Set_Password;
 * Set_Password also makes the form visible. While the user types in the password field, input is
 * checked and the login button stays enabled only while both fields hold text. Pressing the button
 * or Enter disables the form and posts the credentials through a shared CMailBox to a receiver ID,
 * and Set_Instruction_Content re-enables the form and shows a message in the error color.
 */
package dorvonex.Library;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import dorvonex.AdvSetPassword;

public class jLogin extends JPanel {

  /**
   * Left x coordinate, in the supplied container's coordinates, shared by the login panel and the
   * instruction pane so they line up.
   */
  private final static int COORD_LX = 175;

  private Border loweredbevel;
  private Border compound;
  private JPanel jLoginPanel;
  private JLabel jUserNameLabel;
  private JLabel jPasswordLabel;
  private JPasswordField jPasswordField;
  private JTextField jUserNameField;
  MyButton jLoginButton;
  private JCheckBox jSaveContext;
  private TitledBorder titledInstruction;
  private TitledBorder titledBorder3;
  private JTextPane jInstructionPane;

  private String m_sUserNameBackup = "";
  /**
   * Last password text that AdvSetPassword.IsValidIdPwd accepted; an invalid entry is replaced by
   * this value.
   */
  private String m_sPasswordBackup = "";

  /**
   * First user name passed to Set_UserName, or a single space if that value was empty, so null
   * only means no value has been recorded yet; later calls never change it.
   */
  private String m_InitUserName = null;
  /**
   * First password passed to Set_Password, with the same single-space rule as the user name.
   */
  private String m_InitPassword = null;

  /**
   * Static, so every instance sees the value passed to the most recently run constructor; jbInit
   * reads it to pick the skin.
   */
  protected static boolean m_bFirmwareSupport = true;

  /**
   * Monitor and channel for the login message; m_nTo is the receiver ID and m_nFrom the sender ID
   * passed to sendMessage.
   */
  private CMailBox mailBox = null;
  private int m_nTo;
  private int m_nFrom;
  /**
   * Container that receives the login panel and instruction pane, and whose cursor shows the wait
   * state.
   */
  private Container Context = null;
  CSkinInfo skin = null;


  /**
   * Any exception from jbInit is only printed, so a failure can leave the form partly built.
   */
  public jLogin(Container Con, CMailBox mailBx, int To, int From,boolean WRT200nSupport) {
    try {
      this.Context = Con;
      this.mailBox = mailBx;
      this.m_nTo = To;
      this.m_nFrom = From;
      this.m_bFirmwareSupport = WRT200nSupport;
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  public void Set_UserName (String UserName) {
    jUserNameField.setText(UserName);

    // Only the first call records the initial user name, which is sent again as the third line of
    // every login message.
    if (m_InitUserName == null) {
      if (UserName.length() > 0 )
        m_InitUserName = UserName;
      else
        m_InitUserName = " ";
    }

    // With both fields filled, focus goes to the login button and saving is ticked; otherwise the
    // password field gets focus and saving is cleared.
    if (new String (jPasswordField.getPassword()).length() > 0 &&
        jUserNameField.getText().length() > 0
       ) {
      jLoginButton.requestFocus();
      jSaveContext.setSelected (true);
    }
    else {
      jSaveContext.setSelected (false);
      jPasswordField.requestFocus ();
    }

    AllFields_TextCheck();
  }

  public void Set_Password (String Password) {
    // The login panel starts hidden, so this call is what shows the form.
    jLoginPanel.setVisible(true);
    jPasswordField.setText (Password);

    if (m_InitPassword == null) {
      if (Password.length() > 0)
        m_InitPassword = Password;
      else
        m_InitPassword = " ";
    }

    if (new String (jPasswordField.getPassword()).length() == 0){
      jPasswordField.setCaretPosition(0);
      jPasswordField.requestFocus ();
    }

    // Saving is ticked only when both fields hold text; for example user "admin" with an empty
    // password leaves it cleared.
    jSaveContext.setSelected (jUserNameField.getText().length() != 0 &&
                              new String (jPasswordField.getPassword()).length() != 0
                             );

    AllFields_TextCheck();
  }

  public void Set_Instruction_Content (String Content) {
    // Resets the form after a login attempt: the user name stays read-only while password, check
    // box and button are enabled again.
    jUserNameField.setEnabled (false);
    jPasswordField.setEnabled (true);
    jPasswordField.setCaretPosition(0);
    jLoginButton.setEnabled (true);
    jSaveContext.setEnabled (true);
    // Focus is requested twice; the password field, asked last, is the one meant to end up
    // focused.
    jSaveContext.requestFocus();
    jPasswordField.requestFocus();

    // Runs after the button was enabled, so an empty field disables it again.
    AllFields_TextCheck();

    jInstructionPane.setFont (new Font ("SansSerif", Font.BOLD, MyToolkit.getFontSz ()));
    jInstructionPane.setForeground (skin.getInstructionPanelForegroundERROR ());
    jInstructionPane.setText (Content);
    // Restores the cursor that jLoginAccept switched to the wait cursor.
    Context.setCursor (new Cursor (Cursor.DEFAULT_CURSOR));
  }

  private void jbInit() {

    // The skin must exist first, because every color below is read from it.
    skin = new CSkinInfo(m_bFirmwareSupport);

    loweredbevel = BorderFactory.createLoweredBevelBorder();
    compound = BorderFactory.
               createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED,
        Color.white, new Color(255, 255, 218), new Color(99, 99, 74),
        new Color(142, 142, 107)), loweredbevel);
    jLoginPanel = new JPanel();
    jLoginPanel.setBackground(skin.getChildPanelBackground());
    jLoginPanel.setForeground(skin.getChildPanelForeground());
    jLoginPanel.setBounds(new Rectangle(COORD_LX, 250, 400, 100));
    // Null layout: each child is placed only by the bounds set on it.
    jLoginPanel.setLayout(null);
    jLoginPanel.setBorder(compound);
    jLoginPanel.setDoubleBuffered(true);
    jLoginPanel.setVisible(false);
    jUserNameLabel = new JLabel();
    jUserNameLabel.setBackground(skin.getChildPanelBackground());
    jUserNameLabel.setForeground(skin.getChildPanelForeground());
    jUserNameLabel.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
    jUserNameLabel.setBounds(new Rectangle(5, 5, 390, 30));
    jUserNameLabel.setDoubleBuffered(true);
    jUserNameLabel.setFont(new Font("SansSerif", Font.BOLD,
                                    MyToolkit.getFontSz()));
    jUserNameLabel.setText("  " + MyBundle.getString("UserNameMsg") + ": ");
    jPasswordLabel = new JLabel();
    jPasswordLabel.setBackground(skin.getChildPanelBackground());
    jPasswordLabel.setForeground(skin.getChildPanelForeground());
    jPasswordLabel.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
    jPasswordLabel.setBounds(new Rectangle(5, 35, 390, 30));
    jPasswordLabel.setDoubleBuffered(true);
    jPasswordLabel.setFont(new Font("SansSerif", Font.BOLD,
                                    MyToolkit.getFontSz()));
    jPasswordLabel.setText("  " + MyBundle.getString("PasswordMsg") + ": ");
    jLoginButton = new MyButton (new Rectangle(250, 70, 145, 25),
     false, MyBundle.getString("LoginButtonMsg"),
     new Font("SansSerif", Font.BOLD, MyToolkit.getFontSz()),
     skin.getButtonForegroundColor(),
     skin.getButtonBackgroundColorWhenEnabled(),
     skin.getButtonBackgroundColorWhenDisabled(),
      true);


    jLoginButton.addKeyListener (new KeyListener () {
      public void keyPressed (KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
          jLoginAccept ();
          e.consume();
        }
      }

      public void keyTyped(KeyEvent e) {}
      public void keyReleased (KeyEvent e) {}
    });
    // The mnemonic is the first character of the localized button text, so that text must not be
    // empty.
    jLoginButton.setMnemonic(MyBundle.getString("LoginButtonAcceleratorMsg").charAt(0));
    jLoginButton.addActionListener (new ActionListener () {
      public void actionPerformed (ActionEvent e)
       { jLoginAccept (); }
      }
    );
    jSaveContext = new JCheckBox();
    jSaveContext.setBackground(skin.getChildPanelBackground());
    jSaveContext.setForeground(skin.getChildPanelForeground());
    // Focus order set below is check box, login button, password field, then back to the check
    // box; the user name field is disabled and left out of the cycle.
    jSaveContext.setNextFocusableComponent (jLoginButton);
    jSaveContext.setBounds(new Rectangle(5, 70, 190, 25));
    jSaveContext.setDoubleBuffered(true);
    jSaveContext.setText(MyBundle.getString("SaveContextMsg"));
    jUserNameField = new JTextField();
    jUserNameField.setNextFocusableComponent (null);
    jUserNameField.setBounds(new Rectangle(200, 10, 190, 20));
    jUserNameField.setDoubleBuffered(true);
    jUserNameField.setFont(new Font("SansSerif", Font.PLAIN,
                                    MyToolkit.getFontSz()));
    jUserNameField.setBackground(skin.getTextFieldBackground());
    jUserNameField.setForeground(skin.getTextFieldForeground());

    jUserNameField.setEnabled (false);
    jPasswordField = new JPasswordField();
    jPasswordField.setNextFocusableComponent (jSaveContext);
    jLoginButton.setNextFocusableComponent (jPasswordField);
    jPasswordField.setBounds(new Rectangle(200, 40, 190, 20));
    jPasswordField.setDoubleBuffered(true);
    jPasswordField.setFont(new Font("SansSerif", Font.PLAIN,
                                    MyToolkit.getFontSz()));
    jPasswordField.setBackground(skin.getTextFieldBackground());
    jPasswordField.setForeground(skin.getTextFieldForeground());
    // Key listeners run before the field handles the key, so these checks see the text as it was
    // before this keystroke.
    jPasswordField.addKeyListener (new KeyListener () {
      public void keyPressed (KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER ) {
          jLoginAccept ();
          e.consume();
          return;
        }
        // Runs on every other key, so the button state follows the field contents; after Enter
        // the button stays as the login attempt left it.
        Password_CheckTextLimit ();
        AllFields_TextCheck ();
      }

      public void keyTyped(KeyEvent e) {}
      public void keyReleased (KeyEvent e) {}
    });


    jInstructionPane = new JTextPane();
    jInstructionPane.setBackground(skin.getInstructionPanelBackground());
    jInstructionPane.setForeground(skin.getInstructionPanelForeground());
    jInstructionPane.setFont(new Font("SansSerif", Font.PLAIN,
                                      MyToolkit.getFontSz()));
    jInstructionPane.setText(MyBundle.getString("RouterAccesInstructMsg"));
    jInstructionPane.setBounds(new Rectangle(COORD_LX, 410, 480, 100));
    titledInstruction = new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED,Color.white,new Color(204, 204, 153)), MyBundle.getString("InstructionTitle"));
    titledInstruction.setTitleColor (skin.getInstructionPanelForeground());
    jInstructionPane.setBorder(titledInstruction);
    jInstructionPane.setDoubleBuffered(true);
    jInstructionPane.setEditable(false);
    jInstructionPane.setEnabled(false);
    // Both the login panel and the instruction pane go into the supplied container, not into this
    // panel.
    Context.add(jLoginPanel, null);
    jLoginPanel.add(jPasswordLabel, null);
    jLoginPanel.add(jUserNameLabel, null);
    jLoginPanel.add(jUserNameField, null);
    jLoginPanel.add(jPasswordField, null);
    jLoginPanel.add(jSaveContext, null);
    jLoginPanel.add(jLoginButton, null);
    Context.add(jInstructionPane, null);
  }

  /**
   * Reached from the button's action, from Enter on the button and from Enter in the password
   * field; the enabled check keeps a disabled form from sending again.
   */
  void jLoginAccept() {
    if (!jLoginButton.isEnabled())
      return;

    if (jUserNameField.getText().length() != 0 && new String (jPasswordField.getPassword()).length() != 0) {
      jLoginButton.requestFocus();
      Context.setCursor (new Cursor (Cursor.WAIT_CURSOR));
      jInstructionPane.setFont (new Font ("SansSerif", Font.BOLD, MyToolkit.getFontSz ()));
      jInstructionPane.setForeground (skin.getInstructionPanelForeground ());
      jInstructionPane.setText (MyBundle.getString("RouterAccesInstructWaitMsg"));
      // All controls stay disabled until Set_Instruction_Content re-enables them.
      jUserNameField.setEnabled (false);
      jPasswordField.setEnabled (false);
      jLoginButton.setEnabled (false);
      jSaveContext.setEnabled (false);
      try {
        // Holds the mailbox monitor; wait(250) releases it while waiting and the loop checks
        // canSend again at least every 250 ms. For example, user "admin", password "pw", initial
        // values " " and " " with saving ticked sends "admin\r\npw\r\n \r\n " with flag 65.
        synchronized (mailBox) {
          while (!mailBox.canSend(m_nTo)) {
            mailBox.wait(250);
          }
          // Message flag 1, plus 64 when the login data should be saved
          mailBox.sendMessage(m_nTo ,
                              jUserNameField.getText()  +
                              "\r\n" +
                              new String (jPasswordField.getPassword ()) +
                              "\r\n" +
                              m_InitUserName +
                              "\r\n" +
                              m_InitPassword
                              ,
                              (jSaveContext.isSelected ()) ?
                              1 + 64 :
                              1,
                              m_nFrom);
          // Wakes one thread waiting on the mailbox monitor so it can pick up the new message.
          mailBox.notify();
        }

      }
      catch (InterruptedException e) {
        // On interruption nothing is sent, and the form stays disabled with the wait cursor.
        System.out.println("Interruption error occurred:");
      }
    }
  }
  void AllFields_TextCheck () {
    // Login button is enabled only while both fields are filled
    String sUserName = jUserNameField.getText();
    String sPassword = new String(jPasswordField.getPassword());

      // Changes the button only when its state must flip: an empty field disables an enabled
      // button, and two filled fields enable a disabled one.
      if (jLoginButton.isEnabled()  ){
         if((sUserName.length() == 0) || (sPassword.length() == 0)) {
           jLoginButton.setEnabled(false);
         }
       } else {
         if((sUserName.length() > 0) && (sPassword.length() > 0)) {
           jLoginButton.setEnabled(true);
         }
       }
  }

  final void Password_CheckTextLimit () {
      String sPasswordBuf = new String(jPasswordField.getPassword ());
      if(sPasswordBuf == m_sPasswordBackup){
        return;
      }
      // A valid password becomes the new fallback; an invalid one is overwritten with the last
      // valid value, which starts as an empty string.
      if(AdvSetPassword.IsValidIdPwd(sPasswordBuf)){
        m_sPasswordBackup = sPasswordBuf;
      }  else {
        jPasswordField.setText(m_sPasswordBackup);
      }
  }

}
