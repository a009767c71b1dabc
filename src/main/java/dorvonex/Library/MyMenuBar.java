package dorvonex.Library;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

/**
 * Row of skin-coloured menu buttons. Each button posts its one-character menu code to a mailbox.
 */
public class MyMenuBar
{

    private static final int MENUBAR_CY = 20;

    private CMailBox _mailbox;
    private int      _nTo;
    private int      _nFrom;

    /**
     * Holds only the shown buttons, in display order. disable and enable rely on that order.
     */
    private Vector _btns = new Vector ();

	public MyMenuBar(CMailBox mailbox, int nTo, int nFrom)
    {
        _mailbox = mailbox;
        _nTo = nTo;
        _nFrom = nFrom;
    }
    
	/**
	 * cMenuCodeChecked names the current panel. Its button is drawn selected and disabled, so it
	 * cannot be re-chosen.
	 */
	public JPanel build (CSkinInfo skinInfo, char cMenuCodeChecked)
    {
    	System.out.println(
			"MyMenuBar.build: "+
			"Firewall(" + ( skinInfo.GetFirewallMenuOption() == 1 ) + ") "+
			"Wireless(" + ( skinInfo.GetWirelessMenuOption() == 1 ) + ") "+
			"Support("  + ( skinInfo.GetSupportMenuOption() == 1 ) + ")"
    	);

        JPanel jMenuBar = new JPanel();

        int nX = 0;

        // A button's code is what gets sent, independent of its position. The table order is
        // left-to-right display order, so '6', '5' and '4' appear out of numeric order.
        class ButtonInfo {
            public ButtonInfo(char cPanel, String idText, String idAccelerator, int iWidth, boolean bShow) {
            	_cPanel = cPanel;
        	    _idText = idText;
        	    _idAccelerator = idAccelerator;
        	    _iWidth = iWidth;
        	    _bShow = bShow;
        	}
            
        	public char    _cPanel;
		    public String  _idText;
		    public String  _idAccelerator;
		    public int     _iWidth;
		    public boolean _bShow;
        };
        // Widths add up when all are shown: 120+80+80+100+100+80+80 = 640 px panel width.
        ButtonInfo buttonDefs[] = {
        		new ButtonInfo (
        				'1',
        				"ADSLConfigurationMsg",
        				"ADSLConfigurationAcceleratorMsg",
        				120,
        				true
        		),
        		new ButtonInfo (
        				'2',
        				"StatusMsg",
        				"StatusAcceleratorMsg",
        				80,
        				true
        		),
        		new ButtonInfo (
        				'3',
        				"FirewallMsg",
        				"FirewallAcceleratorMsg",
        				80,
        				( skinInfo.GetFirewallMenuOption() == 1 )
        		),
        		new ButtonInfo (
        				'6',
        				"WirelessMsg",
        				"WirelessAcceleratorMsg",
        				100,
						( skinInfo.GetWirelessMenuOption() == 1 )
        		),
        		new ButtonInfo (
        				'5',
        				"AdvancedMsg",
        				"AdvancedAcceleratorMsg",
        				100,
        				true
        		),
        		new ButtonInfo (
        				'4',
        				"SupportMsg",
        				"SupportAcceleratorMsg",
        				80,
        				( skinInfo.GetSupportMenuOption() == 1 )
        		),
        		new ButtonInfo (
        				'7',
        				"ExitMsg",
        				"ExitAcceleratorMsg",
        				80,
        				true
        		)
        };
        
        for (int ix = 0; ix < buttonDefs.length; ix++) {
	    	if (buttonDefs[ix]._bShow) {
                JButton jButton = initializeButton (
                		skinInfo,
						buttonDefs[ix]._idText,
						buttonDefs[ix]._idAccelerator,
						nX,
						buttonDefs[ix]._iWidth,
						buttonDefs[ix]._cPanel
                );
                // maintain this vector of JButton's for later use in enable/disable
                _btns.addElement (jButton);
                // The null layout set below means each button sits where its own setBounds put it.
                jMenuBar.add(jButton, null);

                // if this is the selected menu option, then set it differently
                if (buttonDefs[ix]._cPanel == cMenuCodeChecked) {
                	jButton.setSelected (true);
                	jButton.setEnabled (false);
                	jButton.setBorder(new LineBorder (skinInfo.getMenuButtonBorderBackground()));
                	jButton.setBackground (skinInfo.getMenuButtonSelectionBackground());
                	jButton.setForeground (skinInfo.getMenuButtonSelectionForeground());
                }
                // Only shown buttons advance nX, so hidden ones leave no gap, and the final nX is
                // the panel width.
                nX += buttonDefs[ix]._iWidth;
	    	}
        }

        // last item gets the default cursor
        ((JButton)(_btns.lastElement())).setCursor (new java.awt.Cursor(Cursor.DEFAULT_CURSOR));

        // set the panel accordingly
        jMenuBar.setBounds (13, 3, nX, MENUBAR_CY);
        // Absolute positioning; the bounds set on each button are final.
        jMenuBar.setLayout (null);
        return jMenuBar;
    }

    /**
     * Initialize the button
     * @param skinInfo current skin info
     * @param idText ResourceBundle string ID
     * @param idAccelerator ResourceBundle string ID
     * @param x bound x axis
     * @param width width in pixels
     * @param cMenuCode menu code sent when the button is activated
     * @return JButton
     */
    private JButton initializeButton (
    		CSkinInfo skinInfo,
    		String idText,
    		String idAccelerator,
    		int x,
    		int width,
    		final char cMenuCode
    )
	{
		JButton jButton = new JButton();

		// set a bold font, except for OS version 1
	    if (MyToolkit.fetchOSVersion() != 1)
		    jButton.setFont (new Font("SansSerif", Font.BOLD, MyToolkit.getFontSz()));

	    // now set text from bundle, and color scheme
	    jButton.setText (MyBundle.getString (idText));
	    jButton.setBorder(new LineBorder (skinInfo.getMenuButtonBackground()));
	    jButton.setBackground (skinInfo.getMenuButtonBackground());
	    jButton.setForeground (skinInfo.getMenuButtonForeground());

	    // define extent of button
	    jButton.setBounds (x, 0, width, MENUBAR_CY);
	    jButton.setHorizontalAlignment (SwingConstants.CENTER);

	    // define response to user click
	    jButton.addActionListener(new ActionListener()
	    {
	      public void actionPerformed(ActionEvent e)
	      {
			// Same type and code as the Enter-key handler below, so a click and Enter act alike.
			SendMessageToMailBox (128, cMenuCode);
	      }
	    });

	    // define keystroke accelerator alt key + accelerator
	    jButton.setMnemonic (MyBundle.getString (idAccelerator).charAt (0));

	    // define enter key press to act same as button click
	    jButton.addKeyListener (new KeyAdapter()
	    {
	    	public void keyPressed (KeyEvent e)
	    	{
	    		// act on ENTER key
	    		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
	    			SendMessageToMailBox (128, cMenuCode);
	    		}
	    	}
	    });

	    // return the good stuff
	    return jButton;
	}

	/**
	 * Polls every 250 ms until recipient _nTo can accept. It runs on the event thread from the
	 * listeners, so the UI blocks meanwhile. If interrupted, nothing is sent.
	 */
	protected void SendMessageToMailBox(int nType, char chMsg) 
	{
	     try 
	     { 
		      synchronized(_mailbox)
		      {
		        while (!_mailbox.canSend(_nTo))
		        {
		          _mailbox.wait(250L);
		        }
		        // The code becomes a one-character string, e.g. '3' gives "3".
		        String szMsg= String.valueOf(chMsg);
		        _mailbox.sendMessage(_nTo, szMsg, nType, _nFrom);
		        _mailbox.notify();
		      }
	     }	
	     catch (InterruptedException ie)
	     {
	       System.out.println("Interruption error occurred:");
	     }
	}

	/**
	 * Disable the menubar
	 */
	public void disable ()
	{
		// size() - 1 leaves the last button enabled. Exit is always shown and always last, so it
		// stays usable.
		for (int ix = 0; ix < _btns.size() - 1; ix++) {
			setEnabledButton ((JButton)(_btns.elementAt(ix)), false);
		}
	}

	/**
	 * Enable the menubar
	 */
	public void enable ()
	{
		for (int ix = 0; ix < _btns.size(); ix++) {
			setEnabledButton ((JButton)(_btns.elementAt(ix)), true);
		}
	}

	/**
	 * The selected button stays disabled through enable() as well.
	 */
	protected void setEnabledButton (JButton b, boolean bEnabled)
	{
		// if the button is the selected button, we won't allow this one to be set
		if ( ! b.isSelected () )
			b.setEnabled (bEnabled);
	}

}
