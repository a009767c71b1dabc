/*
 * Shows a single-button PPPoE notice. If asked at construction, it opens the upgrade offer when
 * the user confirms. The constructor keeps the owner, icon file and upgrade flag, then sizes and
 * centres a 400x200 window. It calls jbInit to build the skinned text pane and OK button on a null
 * layout. The confirm action reuses the stored owner and icon so the follow-up dialog matches this
 * one.
 */
package dorvonex;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

import dorvonex.Library.CSkinInfo;
import dorvonex.Library.MyBundle;
import dorvonex.Library.MyButton;
import dorvonex.Library.MyToolkit;
import dorvonex.Library.SureConnectDialog;

public class NotifyPPPoE extends SureConnectDialog
{
	private JPanel jConfirmationPanel = new JPanel();
	private JTextArea jConfirmLabel = new JTextArea();
	private MyButton jConfirmButton;
	private Border PanelBorder;
	/**
	 * When true, confirming opens NotifyUpgrade before this dialog is disposed.
	 */
	private boolean m_bNotifyUpgrade = false;
	private String m_IconFile = null;
	/**
	 * Kept only to give the follow-up upgrade dialog the same owner.
	 */
	private Frame m_owner = null;

	private CSkinInfo skin;

	public NotifyPPPoE(Frame mowner,boolean notifyupgrade,String iconfile)
	{
		super(mowner);
		m_bNotifyUpgrade = notifyupgrade;
		m_IconFile = iconfile;
		m_owner = mowner;
		
		setTitle(MyBundle.getString("NotifyPPPoEBoxMsg"));
		setResizable(false);
		setSize(400,200);

		// center position
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// For a 1920x1080 screen this gives (760, 440), since the height here is 200.
		setLocation(screenSize.width/2 - getWidth()/2, screenSize.height/2 - getHeight()/2);
		setDefaultCloseOperation (WindowConstants.DO_NOTHING_ON_CLOSE);

  		try
	  	{
	  		jbInit();
	  	}
  		catch(Exception e)
	  	{
	  		e.printStackTrace();
	  	}
	}

	private void jbInit() throws Exception
	{
		// Initialize skin
		skin = new CSkinInfo(m_bFirmwareSupport);
			
		getContentPane().setBackground(skin.getPopupBoxBackground());

		getContentPane().setLayout(null);
		PanelBorder = BorderFactory.createBevelBorder(BevelBorder.LOWERED,Color.lightGray,Color.white,new Color(124, 124, 124),new Color(178, 178, 178));
		// The button's middle is 150 + 100/2 = 200, the centre of the width; at y 130 it sits
		// below the text pane, which ends at 110.
		jConfirmButton = new MyButton(new Rectangle(150, 130, 100, 25), false,
				     MyBundle.getString("NotifyPPPoEOk"), 
				     new Font("SansSerif", Font.BOLD, MyToolkit.getFontSz()),  
		   		     skin.getButtonForegroundColor(), 
		   		     skin.getButtonBackgroundColorWhenEnabled(),
				     skin.getButtonBackgroundColorWhenDisabled(), true);
		// An empty accelerator string throws at charAt(0), ending jbInit before the text pane is
		// added.
		jConfirmButton.setMnemonic((MyBundle.getString("NotifyPPPoEOkAccelerator")).charAt(0));
		// Enter on the button follows the same path as a click, including the optional upgrade
		// chain.
		jConfirmButton.addKeyListener(new KeyAdapter(){
			public void keyPressed(KeyEvent e){
				if(e.getKeyCode() == KeyEvent.VK_ENTER){
					jConfirmButton_action();
				}
			}	
			});


		jInfoTextPane1.setBounds(new Rectangle(10, 10, 380, 100));

		// Apply skin setting
		jInfoTextPane1.setBackground(skin.getPopupInstructionPanelBackground());
		jInfoTextPane1.setForeground(skin.getPopupInstructionPanelForeground()); 

		jInfoTextPane1.setEnabled(false);
		jInfoTextPane1.setBorder(PanelBorder);
		jInfoTextPane1.setEditable(false);
		jInfoTextPane1.setFont(new Font("SansSerif", Font.PLAIN, MyToolkit.getFontSz()));
		jInfoTextPane1.setText(MyBundle.getString("NotifyPPPoEText"));
		getContentPane().add(jInfoTextPane1, null);
		getContentPane().add(jConfirmButton,null);
		jConfirmButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				jConfirmButton_action();
			}
			});
		Set_ImagesIconFile(m_IconFile);
	}

	void jConfirmButton_action()
	{
		// The upgrade dialog is created and shown before this one is disposed, reusing the same owner
		// and icon file.
		if(m_bNotifyUpgrade)
		{
			NotifyUpgrade box = new NotifyUpgrade(m_owner,m_IconFile);
			box.show();
		}
		// Runs whether or not the upgrade dialog was shown, so this notice is always released
		// after confirmation.
		dispose();
	}
}
