/*
 * Shows a fixed-size, centred notice with a single OK button that hides the window. The text is
 * one of two bundle messages, chosen by whether the protocol string is empty. The constructor
 * stores its arguments, then sizes and centres the window before calling jbInit. jbInit builds the
 * skin and places the inherited text pane and the button at absolute positions on a null layout.
 * Fields must be set before jbInit runs, because jbInit reads them.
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
 * ROUTER forbid access
 */
public class NotifyFirewallForbidden extends SureConnectDialog
{
	private JPanel jConfirmationPanel = new JPanel();
	private JTextArea jConfirmLabel = new JTextArea();
	private MyButton jConfirmButton;
	private MyButton jLaterButton;
	private Border PanelBorder;
	private String m_IconFile = null;

	private CSkinInfo skin;
	/**
	 * Read once in jbInit: an empty string selects the status message, and any other value selects
	 * the bridged one.
	 */
	private String currentProtocol;
	

	public NotifyFirewallForbidden(Frame mowner, String iconfile, String protstr)
	{
		super(mowner);
		m_IconFile = iconfile;
		currentProtocol = protstr;
		
		setTitle(MyBundle.getString("FW_POPUP_STATUS_REQUESTED_title"));
		setResizable(false);
		setSize(400,180);

		// center position
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Uses the size just set, so it must stay after setSize; on a 1920x1080 screen the 400x180
		// window lands at (760, 450).
		setLocation(screenSize.width/2 - getWidth()/2, screenSize.height/2 - getHeight()/2);
		setDefaultCloseOperation (WindowConstants.DO_NOTHING_ON_CLOSE);

  		// An exception from jbInit, such as charAt(0) on an empty bundle string, is only printed,
  		// so the dialog is still built with whatever was added before it.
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
		// With a null layout every component needs explicit bounds; 137 plus half of 125 puts the
		// button's middle near 200, the centre of the 400-pixel width.
		jConfirmButton = new MyButton(new Rectangle(137, 120, 125, 25), false,
				     MyBundle.getString("FW_POPUP_STATUS_REQUESTED_Ok"), 
				     new Font("SansSerif", Font.BOLD, MyToolkit.getFontSz()),  
		   		     skin.getButtonForegroundColor(), 
		   		     skin.getButtonBackgroundColorWhenEnabled(),
				     skin.getButtonBackgroundColorWhenDisabled(), true);
		
		jConfirmButton.setNextFocusableComponent(jLaterButton);
		jConfirmButton.setMnemonic((MyBundle.getString("FW_POPUP_STATUS_REQUESTED_Ok")).charAt(0));

		// Enter on the focused button runs the same action as a click.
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

		jInfoTextPane1.setBounds(new Rectangle(10, 10, 380, 100));

		// Apply skin setting
		jInfoTextPane1.setBackground(skin.getPopupInstructionPanelBackground());
		jInfoTextPane1.setForeground(skin.getPopupInstructionPanelForeground()); 

		jInfoTextPane1.setEnabled(false);
		jInfoTextPane1.setBorder(PanelBorder);
		jInfoTextPane1.setEditable(false);
		jInfoTextPane1.setFont(new Font("SansSerif", Font.PLAIN, MyToolkit.getFontSz()));

		// A null protocol would throw here and end jbInit through the constructor's catch, before
		// the pane and button are added.
		if( currentProtocol.compareTo("") == 0 ){
			jInfoTextPane1.setText(MyBundle.getString("FW_POPUP_STATUS_REQUESTED_message_Status"));
		} else {
			jInfoTextPane1.setText(MyBundle.getString("FW_POPUP_STATUS_REQUESTED_message_Bridged"));
		}
		getContentPane().add(jInfoTextPane1, null);
		getContentPane().add(jConfirmButton,null);
		Set_ImagesIconFile(m_IconFile);
	}

	void jConfirmButton_action()
	{
		// Only hides the window and does not dispose it.
		hide();
	}
}
