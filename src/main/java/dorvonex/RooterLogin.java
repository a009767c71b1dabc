/*
 * Builds the fixed-size login window and hooks it into a mailbox that routes messages between
 * registered clients. The constructor registers the frame with the mailbox to get its own sender
 * id, then builds the widgets. The embedded jLogin panel receives the mailbox and both ids. The
 * public setters forward text to that panel, and closing the window posts a CMail_Login message
 * from this frame's id.
 */
package dorvonex;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import dorvonex.Library.CMailBox;
import dorvonex.Library.CSkinInfo;
import dorvonex.Library.MyBundle;
import dorvonex.Library.SureConnectFrame;
import dorvonex.Library.jLogin;

public class RooterLogin extends SureConnectFrame
{
	private Border loweredbevel;
    private Border compound;

	private jLogin jLoginPanel;
	private JPanel jPanelRight;

	private TitledBorder titledInstruction;

	/**
	 * Registration must come before jbInit, because jLogin is constructed with m_nFrom. Any
	 * exception during widget setup is only printed, which leaves the frame partly built.
	 */
	public RooterLogin(CMailBox mailBox,int m_nTo)
	{
		this.m_nTo = m_nTo;

		this.mailBox = mailBox;		
		m_nFrom = this.mailBox.addClient(this);

		try
		{
			jbInit();
		}
		catch(Exception e)
		{
            e.printStackTrace();
		}
	}

	/**
	 * The argument is a resource key that MyBundle resolves before it reaches the panel; the user
	 * name and password setters pass their text on unchanged.
	 */
	public void Set_Instruction_Content(String str)
	{
		jLoginPanel.Set_Instruction_Content(MyBundle.getString(str));
	}

	public void Set_UserName(String str)
	{
		jLoginPanel.Set_UserName(str);
	}

	public void Set_Password(String str)
	{
		jLoginPanel.Set_Password(str);
	}

    private void jbInit()
	{
		CSkinInfo skinInfo = new CSkinInfo(m_bFirmwareSupport);

        loweredbevel = BorderFactory.createLoweredBevelBorder();
        compound = BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED,Color.white,new Color(255,255,218),new Color(99,99,74),new Color(142,142,107)),loweredbevel);

        this.setSize(new Dimension(750, 570));
		// With the null layout, every component below is placed by its explicit bounds inside the
		// 750 by 570 frame.
		this.getContentPane().setLayout(null);
        this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		this.setResizable(false);
		this.setBackground(Color.white);

        UsrBanner = new JLabel();
        UsrBanner.setVerticalAlignment(SwingConstants.TOP);
        UsrBanner.setDoubleBuffered(true);
		UsrBanner.setBounds(13,23,720,111);

        jPanelRight= new JPanel();
        jPanelRight.setBackground(skinInfo.getMainPanelBackgroundColor());
		jPanelRight.setBounds(13,134,720,389);
		jPanelRight.setLayout(null);
        jPanelRight.setDoubleBuffered(true);

		jCopyright = new JLabel();
		jCopyright.setText("\u00a9 2003-2004 Sample Modem Inc.");
        jCopyright.setBackground(skinInfo.getBackgroundColor());
        jCopyright.setForeground(skinInfo.getCopyrightForeGround());
		jCopyright.setFont(new java.awt.Font("SansSerif",Font.PLAIN,10));
        jCopyright.setDoubleBuffered(true);
		jCopyright.setBounds(13,520,200,20);

		// The panel gets the content pane, the mailbox, the target id and this frame's freshly
		// assigned id, so m_nFrom must already be set here.
		jLoginPanel = new jLogin(this.getContentPane(),this.mailBox,m_nTo,m_nFrom,m_bFirmwareSupport);

		this.getContentPane().add(jPanelRight,null);
		this.getContentPane().add(UsrBanner, null);
		this.getContentPane().add(jCopyright, null);

		// Swing notifies window listeners before it applies the EXIT_ON_CLOSE default, so this
		// message is posted before the JVM is told to exit.
		this.addWindowListener(new WindowAdapter()
		{
            public void windowClosing(WindowEvent e)
			{
				CMail_Login msg = new CMail_Login((byte)4);

				mailBox.addMsg(m_nFrom,msg);

			}
		});

	}

}
