/*
 * Shows a dialog with one text field and OK and Cancel buttons for entering a URL entry for a
 * CFWURLFilterPanel. It starts in add mode; Set_URL fills the field and switches to edit mode, so
 * the caller uses it before showing the dialog. OK, or Enter in the field, passes the text to the
 * panel and hides the dialog, while Cancel only hides it.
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
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

import dorvonex.Library.CSkinInfo;
import dorvonex.Library.CStringList;
import dorvonex.Library.MyBundle;
import dorvonex.Library.MyButton;
import dorvonex.Library.MyToolkit;
import dorvonex.Library.SureConnectDialog;

public class FilterUrlPopup extends SureConnectDialog
{
    private JPanel		jDataPanel		=	new JPanel();
    private JTextField	jURLField		=	new JTextField();
  	private String		m_sPortsOld		=	null;
    private MyButton	jOKButton;
    private MyButton	jCancelButton;
    private CStringList	AppList			= null;
    private CStringList	PortsList		= null;
    private CFWURLFilterPanel	m_URLFilterPanel = null;
	/**
	 * Set_URL turns this on; OK_action reads it to choose between editing the selected entry and
	 * adding a new one.
	 */
	private boolean		Mode_edit		= false;

    public FilterUrlPopup(Frame frame, CFWURLFilterPanel panel)
    {
        super(frame);
        this.m_URLFilterPanel = panel;

		setTitle(MyBundle.getString("FW_UF_URLTitleEditBox"));
        setResizable(false);

		setSize(360,160);
        //Center the window
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers the dialog on the screen, e.g. a 1920 by 1080 screen puts the 360 by 160 dialog
        // at (780, 460).
        setLocation((screenSize.width / 2) - (this.getWidth() / 2), (screenSize.height / 2) - (this.getHeight() / 2));

        // The window close button is ignored, so the dialog only goes away through OK, Enter or
        // Cancel.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		try
		{
			jbInit();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

  	public void Set_URL(String s)
	{
		// URL selected during Edition
		Mode_edit = true;
		jURLField.setText(s);
	}

    private void jbInit() throws Exception
    {
    	CSkinInfo skinInfo = new CSkinInfo(SureConnectDialog.m_bFirmwareSupport);

        jDataPanel.setBackground(Color.white);
        jDataPanel.setBounds(new Rectangle(8, 9, 344, 137));
        jDataPanel.setLayout(null);
        jURLField.setBounds(new Rectangle(13, 22, 316, 28));

		jURLField.addMouseListener(new MouseListener()
		{
			public void mouseClicked(MouseEvent event)
			{
				// A click selects the whole text so typing replaces the current URL.
				jURLField.selectAll();
			}
			public void mousePressed(MouseEvent e){};
			public void mouseReleased(MouseEvent e){};
			public void mouseEntered(MouseEvent e){};
			public void mouseExited(MouseEvent e){};
		});

		jURLField.addKeyListener(new KeyListener()
		{
			public void	keyTyped(KeyEvent e){}
			public void	keyPressed(KeyEvent e)
			{
				jURLField_keyPressed(e);
			}
			public void	keyReleased(KeyEvent e){}
		});


		jOKButton = new MyButton(new Rectangle(228, 59, 100, 25), false, MyBundle.getString("FW_UF_URLEditBoxOKButton"), new Font("SansSerif", Font.BOLD, MyToolkit.getFontSz()), skinInfo.getButtonForegroundColor(), skinInfo.getButtonBackgroundColorWhenEnabled(), skinInfo.getButtonBackgroundColorWhenDisabled(), true);

		jOKButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Clicks on a disabled button are ignored; Cancel below follows the same rule.
				if (jOKButton.isEnabled())
					jOKButton_actionPerformed(e);
			}
		});

		jCancelButton = new MyButton(new Rectangle(228, 96, 100, 25), false, MyBundle.getString("FW_UF_URLEditBoxOKCancel"), new Font("SansSerif", Font.BOLD, MyToolkit.getFontSz()), skinInfo.getButtonForegroundColor(), skinInfo.getButtonBackgroundColorWhenEnabled(), skinInfo.getButtonBackgroundColorWhenDisabled(), true);

		jCancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (jCancelButton.isEnabled())
					jCancelButton_actionPerformed(e);
			}
		});

        getContentPane().setBackground(Color.white);
        getContentPane().setLayout(null);
        getContentPane().add(jDataPanel, null);
        jDataPanel.add(jURLField, null);
        jDataPanel.add(jOKButton, null);
        jDataPanel.add(jCancelButton, null);
	}

    void jOKButton_actionPerformed(ActionEvent e)
    {
		OK_action();
    }

    void jCancelButton_actionPerformed(ActionEvent e)
    {
		this.hide();
	}

   	void jURLField_keyPressed(KeyEvent e)
	{
    	if (e.getKeyCode()==KeyEvent.VK_ENTER)
			OK_action();
	}

	/**
	 * In edit mode empty text removes the selected entry and other text replaces it; in add mode
	 * empty text is ignored. The panel drops a duplicate of a live entry without notice, and the
	 * dialog hides whatever the outcome.
	 */
	void OK_action()
	{
		if (Mode_edit)
		{
			if (jURLField.getText().length() == 0)
				m_URLFilterPanel.jRemoveButtonAction();
			else
				m_URLFilterPanel.replaced_URL_selected(jURLField.getText());
		}
		else // creation
			if (jURLField.getText().length() > 0)
				m_URLFilterPanel.addNewURL(jURLField.getText());

		// Hide the Dialog window
		this.hide();
	}
}
