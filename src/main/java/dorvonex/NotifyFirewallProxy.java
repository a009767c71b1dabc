/*
 * Shows a fixed-size, centred notice about proxy use with one OK button that hides it. A boolean
 * picks between two bundle messages, and the enabled message has the router address appended. The
 * constructor keeps the icon, flag and address, then sizes and centres a 400x180 window. It then
 * calls jbInit, which lays out the skinned text pane and button on a null layout and reads those
 * stored fields.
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

/**
 * 
 * Message for below case 
 * Proxy/Forbid
 * Not Proxy
 */
public class NotifyFirewallProxy extends SureConnectDialog
{
	private JPanel jConfirmationPanel = new JPanel();
	private JTextArea jConfirmLabel = new JTextArea();
	private MyButton jConfirmButton;
	private MyButton jLaterButton;
	private Border PanelBorder;
	private String m_IconFile = null;

	private CSkinInfo skin;
	
	/**
	 * True selects the message that names the router; false selects the one without it.
	 */
	private boolean bMessageType;
	/**
	 * Appended after one space to the enabled message; string concatenation turns null into the
	 * text "null".
	 */
	private String sRtrIp;

	public NotifyFirewallProxy(Frame mowner, String iconfile, boolean bMsgType, String router_ip)
	{
		super(mowner);
		m_IconFile = iconfile;
		bMessageType = bMsgType;
		sRtrIp = router_ip;
		
		setTitle(MyBundle.getString("FW_POPUP_NEED_PROXY_TITLE"));
		
		setResizable(false);
		setSize(400,180);

		// center position
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centring depends on getWidth and getHeight, so this must follow setSize.
		setLocation(screenSize.width/2 - getWidth()/2, screenSize.height/2 - getHeight()/2);
		setDefaultCloseOperation (WindowConstants.DO_NOTHING_ON_CLOSE);

  		// Failures in jbInit are printed and swallowed, leaving a partly built dialog.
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
		jConfirmButton = new MyButton(new Rectangle(137, 120, 125, 25), false,
				     MyBundle.getString("FW_POPUP_NEED_PROXY_ok"), 
				     new Font("SansSerif", Font.BOLD, MyToolkit.getFontSz()),  
		   		     skin.getButtonForegroundColor(), 
		   		     skin.getButtonBackgroundColorWhenEnabled(),
				     skin.getButtonBackgroundColorWhenDisabled(), true);
		
		jConfirmButton.setNextFocusableComponent(jLaterButton);
		// The mnemonic comes from a separate accelerator entry, not the label's first letter; an
		// empty entry would throw at charAt(0).
		jConfirmButton.setMnemonic((MyBundle.getString("FW_POPUP_NEED_PROXY_ok_accelerator")).charAt(0));
		jConfirmButton.addKeyListener(new KeyAdapter(){
			public void keyPressed(KeyEvent e){
				if(e.getKeyCode() == KeyEvent.VK_ENTER){
					jConfirmButton_action();
				}
			}	
			});


		jConfirmButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				jConfirmButton_action();
			}
		});

		// The pane spans y 10 to 110, leaving the button at y 120 clear.
		jInfoTextPane1.setBounds(new Rectangle(10, 10, 380, 100));

		// Apply skin setting
		jInfoTextPane1.setBackground(skin.getPopupInstructionPanelBackground());
		jInfoTextPane1.setForeground(skin.getPopupInstructionPanelForeground()); 

		jInfoTextPane1.setEnabled(false);
		jInfoTextPane1.setBorder(PanelBorder);
		jInfoTextPane1.setEditable(false);
		jInfoTextPane1.setFont(new Font("SansSerif", Font.PLAIN, MyToolkit.getFontSz()));

// Only the enabled branch shows the address; the disabled message is used as it stands.
if( bMessageType == true ) {
		jInfoTextPane1.setText(MyBundle.getString("FW_POPUP_NEED_PROXY_ENABLED")
				       + " "
				       + sRtrIp );
} else {
		jInfoTextPane1.setText(MyBundle.getString("FW_POPUP_NEED_PROXY_DISABLED"));
}
		getContentPane().add(jInfoTextPane1, null);
		getContentPane().add(jConfirmButton,null);
		Set_ImagesIconFile(m_IconFile);
	}

	void jConfirmButton_action()
	{
		// Hiding keeps the dialog object and its components for later display.
		hide();
	}
}
