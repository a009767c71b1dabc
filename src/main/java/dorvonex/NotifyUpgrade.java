/*
 * Offers an upgrade in a fixed-size, centred dialog with two buttons. The constructor sizes and
 * centres a 400x200 window and calls jbInit, which builds the skinned text pane and both buttons
 * on a null layout. Each button is wired to its action by both a key listener for Enter and an
 * action listener. The confirm path releases the window and then opens a link from the bundle; the
 * later path only releases it. Focus is linked so it alternates between the two buttons.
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
import dorvonex.Library.HyperLink;
import dorvonex.Library.MyBundle;
import dorvonex.Library.MyButton;
import dorvonex.Library.MyToolkit;
import dorvonex.Library.SureConnectDialog;

/**
 * Upgrade offer with two buttons: Ok disposes the dialog and opens the link from the bundle, Later
 * only disposes it.
 */
public class NotifyUpgrade extends SureConnectDialog
{
	private JPanel jConfirmationPanel = new JPanel();
	private JTextArea jConfirmLabel = new JTextArea();
	private MyButton jConfirmButton;
	private MyButton jLaterButton;
	private Border PanelBorder;
	/**
	 * Stored before jbInit, which passes it to the inherited icon setter.
	 */
	private String m_IconFile = null;

	private CSkinInfo skin;

	public NotifyUpgrade(Frame mowner,String iconfile)
	{
		super(mowner);
		m_IconFile = iconfile;
		
		setTitle(MyBundle.getString("NotifyUpgradeBoxMsg"));
		setResizable(false);
		setSize(400,200);

		// center position
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation(screenSize.width/2 - getWidth()/2, screenSize.height/2 - getHeight()/2);
		// The title-bar close is ignored, so only the two buttons can close the dialog.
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
		// The buttons at x 40 and x 235, each 125 wide, leave 40 pixels on each side: 400 - (235 +
		// 125) = 40.
		jConfirmButton = new MyButton(new Rectangle(40, 130, 125, 25), false,
				     MyBundle.getString("NotifyUpgradeOk"), 
				     new Font("SansSerif", Font.BOLD, MyToolkit.getFontSz()),  
		   		     skin.getButtonForegroundColor(), 
		   		     skin.getButtonBackgroundColorWhenEnabled(),
				     skin.getButtonBackgroundColorWhenDisabled(), true);
		
		// An empty accelerator entry throws at charAt(0) and stops jbInit, which the constructor
		// only prints.
		jConfirmButton.setMnemonic((MyBundle.getString("NotifyUpgradeOkAccelerator")).charAt(0));
		jConfirmButton.addKeyListener(new KeyAdapter(){
			public void keyPressed(KeyEvent e){
				if(e.getKeyCode() == KeyEvent.VK_ENTER){
					jConfirmButton_action();
				}
			}	
			});


		jLaterButton = new MyButton(new Rectangle(235, 130, 125, 25), false,
				     MyBundle.getString("NotifyUpgradeLater"), 
				     new Font("SansSerif", Font.BOLD, MyToolkit.getFontSz()),  
		   		     skin.getButtonForegroundColor(), 
		   		     skin.getButtonBackgroundColorWhenEnabled(),
				     skin.getButtonBackgroundColorWhenDisabled(), true);

		// Both buttons must exist before the links are made, so this follows the creation of the
		// Later button.
		jConfirmButton.setNextFocusableComponent(jLaterButton);
		jLaterButton.setNextFocusableComponent(jConfirmButton);
		jLaterButton.setMnemonic((MyBundle.getString("NotifyUpgradeLaterAccelerator")).charAt(0));

		// Enter on Later closes the dialog without opening the link, just as a click does.
		jLaterButton.addKeyListener(new KeyAdapter(){
			public void keyPressed(KeyEvent e){
				if(e.getKeyCode() == KeyEvent.VK_ENTER){
					jLaterButton_action();
				}
			}	
			});

	
		// The pane spans y 10 to 110, leaving the buttons at y 130 clear.
		jInfoTextPane1.setBounds(new Rectangle(10, 10, 380, 100));

		// Apply skin setting
		jInfoTextPane1.setBackground(skin.getPopupInstructionPanelBackground());
		jInfoTextPane1.setForeground(skin.getPopupInstructionPanelForeground()); 

		jInfoTextPane1.setEnabled(false);
		jInfoTextPane1.setBorder(PanelBorder);
		jInfoTextPane1.setEditable(false);
		jInfoTextPane1.setFont(new Font("SansSerif", Font.PLAIN, MyToolkit.getFontSz()));

		jInfoTextPane1.setText(MyBundle.getString("NotifyUpgradeText"));
		getContentPane().add(jInfoTextPane1, null);
		getContentPane().add(jConfirmButton,null);
		getContentPane().add(jLaterButton,null);
		jConfirmButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				jConfirmButton_action();
			}
			});
		jLaterButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					jLaterButton_action();
				}
			});
		Set_ImagesIconFile(m_IconFile);
	}

	void jConfirmButton_action()
	{
		// The dialog is disposed before the link is opened, so it is already gone whatever connectURL
		// does.
		dispose();

		// The address is read from the bundle on each click, not when the dialog is built.
		String url = MyBundle.getString("NotifyUpgradeLink");
		(new HyperLink(url)).connectURL();
	}

	void jLaterButton_action()
	{
		// Closes the dialog and opens nothing.
		dispose();
	}
}
