/*
 * Dialog that adds or edits one row of the parent's application table, whose columns are read here
 * as status (0), application name (1) and ports (2). An edit index of -1 means a new row;
 * otherwise the fields start from that row. The application combo is filled from the
 * APPLICATIONLIST section of firewall.ini, together with a parallel list of port strings, so
 * choosing an entry fills the ports field. Key events keep the ports field to digits, commas and
 * dashes. OK validates the name, normalizes the port list, rejects a duplicate name, writes the
 * row, asks the parent to save its settings and hides the dialog.
 */
package dorvonex;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

import dorvonex.Library.CFileIni;
import dorvonex.Library.CSkinInfo;
import dorvonex.Library.CStringList;
import dorvonex.Library.JTableEx;
import dorvonex.Library.MyBundle;
import dorvonex.Library.MyButton;
import dorvonex.Library.MyToolkit;
import dorvonex.Library.MyjFrame;

public class SpecificApp extends MyjFrame
{
	private CFWSpecAppPanel m_Parent = null;
	private JTableEx m_jTable = null;    
	/**
	 * Row being edited, or -1 for a new entry; OK replaces -1 with the row index it writes to.
	 */
	private int m_EditIndex = -1;
                    
	private JPanel jDataPanel = new JPanel();
	private JLabel jApplicationLabel = new JLabel();
	private JComboBox jApplicationComboBox = new JComboBox();
	private JLabel jPortsLabel = new JLabel();
	private JTextField jPortsField = new JTextField();
	/**
	 * Last ports text that passed IsValidPortsList; the key checks put it back when the field's
	 * text becomes invalid.
	 */
	private String m_sPortsOld = null;
	private MyButton jOKButton;
	private MyButton jCancelButton;
	private Border PanelBorder;

	/**
	 * AppList holds the INI keys in combo order and PortsList holds their values at the same
	 * positions, so a combo index is also a PortsList index.
	 */
	private CStringList AppList = null;
	private CStringList PortsList = null;
    private JTextPane jInstructionPane = new JTextPane();

	private String m_AppName = null;
    private String m_PortsList = null;

	public SpecificApp(CFWSpecAppPanel aParent,int EditIndex)
	{
		m_Parent = aParent;		
		m_jTable = m_Parent.jAppTable;
		m_EditIndex = EditIndex;
		setTitle(MyBundle.getString("FW_SA_SpecificApplications"));
		this.setResizable(false);
		this.setSize(400,350);

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers the dialog on screen: on a 1280 by 1024 screen the 400 by 350 window goes to
        // (640-200, 512-175) = (440, 337).
        this.setLocation((screenSize.width/2)-(this.getWidth()/2),(screenSize.height/2)-(this.getHeight()/2));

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
        CSkinInfo skinInfo = new CSkinInfo(true);

		this.getContentPane().setBackground(Color.white);
		this.getContentPane().setLayout(null);

		PanelBorder= BorderFactory.createBevelBorder(BevelBorder.LOWERED,Color.lightGray,Color.white,new Color(124, 124, 124),new Color(178, 178, 178));

		jDataPanel.setBounds(new Rectangle(8, 9, 344, 125));
        jDataPanel.setBackground(Color.white);
		jDataPanel.setLayout(null);
        jDataPanel.setBorder(PanelBorder);

		jApplicationLabel.setBounds(new Rectangle(17, 15, 162, 22));
		jApplicationLabel.setPreferredSize(new Dimension(40, 12));
		jApplicationLabel.setText(MyBundle.getString("FW_SA_EnableTheApplication"));        

		jApplicationComboBox.setBounds(new Rectangle(186, 12, 146, 28));
		jApplicationComboBox.setDoubleBuffered(true);
		jApplicationComboBox.setEditable(true);
		// The combo is filled before any listener is attached, so neither the fill nor the initial
		// selection below reaches jApplicationComboBox_valueChanged.
		FillApplicationComboBox();
		// A new entry starts on the first item, if firewall.ini gave any.
		if (m_EditIndex != -1)
			jApplicationComboBox.setSelectedItem(m_jTable.getValueAt(m_EditIndex,1));
		else if (jApplicationComboBox.getItemCount() > 0)
			jApplicationComboBox.setSelectedIndex(0);

		jPortsLabel.setBounds(new Rectangle(15, 65, 162, 25));
		jPortsLabel.setText(MyBundle.getString("FW_SA_IncomingPorts"));

		jPortsField.setBounds(new Rectangle(184, 64, 146, 28));
		// A new entry starts from row 0's ports, so the table needs at least one row.
		// UpdatePortsList then replaces this text when the selected item came from firewall.ini; an
		// edited row keeps its own ports.
		if (m_EditIndex != -1)
			jPortsField.setText((String)m_jTable.getValueAt(m_EditIndex,2));
		else
			jPortsField.setText((String)m_jTable.getValueAt(0,2));
		// The item listener is not attached yet when the initial selection is made, so a new
		// entry's ports have to be loaded here explicitly.
		if (m_EditIndex == -1)
			UpdatePortsList();

		jOKButton = new MyButton(new Rectangle(228, 167, 100, 25), false, MyBundle.getString("FW_SA_OK"), new Font("SansSerif", Font. BOLD, MyToolkit.getFontSz()),skinInfo.getButtonForegroundColor(), skinInfo.getButtonBackgroundColorWhenEnabled(),skinInfo.getButtonBackgroundColorWhenDisabled(),true);
		jOKButton.addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent e)
			{
				jOKButton_keyPressed(e);
			}
		});

		jCancelButton = new MyButton(new Rectangle(228, 218, 100, 25), false, MyBundle.getString("FW_SA_Cancel"), new Font("SansSerif", Font.BOLD, MyToolkit.getFontSz()),skinInfo.getButtonForegroundColor(), skinInfo.getButtonBackgroundColorWhenEnabled(),skinInfo.getButtonBackgroundColorWhenDisabled(),true);
		jCancelButton.addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent e)
			{
				jCancelButton_keyPressed(e);
			}
		});

		jInstructionPane.setBounds(new Rectangle(10, 170, 203, 106));
		jInstructionPane.setEnabled(false);
		jInstructionPane.setBorder(PanelBorder);
		jInstructionPane.setEditable(false);
		jInstructionPane.setText(MyBundle.getString("FW_SA_EnterAppPorts"));

		this.getContentPane().add(jDataPanel, null);
		jDataPanel.add(jApplicationLabel, null);
		jDataPanel.add(jApplicationComboBox, null);
		jDataPanel.add(jPortsLabel, null);
		jDataPanel.add(jPortsField, null);
		this.getContentPane().add(jInstructionPane, null);
		this.getContentPane().add(jOKButton, null);
		this.getContentPane().add(jCancelButton, null);

		//------Events-------
		jApplicationComboBox.addMouseListener(new java.awt.event.MouseAdapter()
		{
            public void mouseClicked(MouseEvent e)
			{
                jApplicationComboBox_mouseClicked(e);
			}
		});

		// Swing fires this for both the deselected and the selected item, so the ports field may
		// be refreshed twice per change; each refresh reads the current selection.
		jApplicationComboBox.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
			   jApplicationComboBox_valueChanged(e);
			}	
		});

		jApplicationComboBox.addKeyListener(new KeyListener()
		{                        		
			public void keyPressed (KeyEvent e)
			{
				jApplicationComboBox_TextCheck(e);
			}
			public void keyReleased (KeyEvent e)
			{                                       			
				jApplicationComboBox_TextCheck(e);
			}
			public void keyTyped (KeyEvent e)
			{
				jApplicationComboBox_TextCheck(e);
			}
		});

		jPortsField.addMouseListener(new java.awt.event.MouseAdapter()
		{
	        public void mouseClicked(MouseEvent e)
			{
	            jPortsField_mouseClicked(e);
			}
		});

		jPortsField.addKeyListener(new KeyListener()
		{                        		
			public void keyPressed (KeyEvent e)
			{
				jPortsField_TextCheck(e);
			}
			public void keyReleased (KeyEvent e)
			{                                       			
				jPortsField_TextCheck(e);
			}
			public void keyTyped (KeyEvent e)
			{
				jPortsField_TextCheck(e);
			}
		});

		jOKButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// A click reaches the handler only while the button is enabled.
				if(jOKButton.isEnabled())
					jOKButton_actionPerformed(e);
			}
		});

		jCancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if(jCancelButton.isEnabled())
					jCancelButton_actionPerformed(e);
			}
		});

	}

	final void jApplicationComboBox_mouseClicked(MouseEvent e)
	{
		jInstructionPane.setText(MyBundle.getString("FW_SA_EnterApp"));
	}

	private void jApplicationComboBox_TextCheck(KeyEvent e)
	{
		jInstructionPane.setText(MyBundle.getString("FW_SA_EnterApp"));
	}

	final void jPortsField_mouseClicked(MouseEvent e)
	{
		jInstructionPane.setText(MyBundle.getString("FW_SA_EnterPorts"));
	}

	/**
	 * Accepts text made only of digits, ',' and '-', where every separator must follow at least
	 * one digit since the previous separator. Empty text passes, and so does a trailing separator:
	 * "80-90,443" and "80," are valid, while ",80", "80--90" and "80 " are not.
	 */
	public static boolean IsValidPortsList(String pListOfPorts)
	{
		int Idx = 0;
		boolean bDigitSeen = false;

		while (Idx < pListOfPorts.length())
		{
			char ch = pListOfPorts.charAt(Idx++);
			if ((ch >= '0') && (ch <= '9'))
				bDigitSeen = true;
			else if ((ch == ',') || (ch == '-'))
			{
				if (!bDigitSeen)
					return (false);
				bDigitSeen = false;
			}
			else
				return (false);				
		}
		return (true);
	}

	/**
	 * Rewrites a port list so that every range runs low to high. It returns "" when a character is
	 * not a digit, ',' or '-', or when a separator has no digit before it. Port collects the
	 * digits; '-' stores it as Begin, while ',' stores it as End (and as Begin for a lone port)
	 * and emits the item. Trace of "90-80,443": '-' sets Begin to 90, ',' sets End to 80 and emits
	 * "80-90,", and the final 443 is emitted after the loop, giving "80-90,443".
	 */
	public static String CheckPortIntervals(String ListOfPorts)
	{
		int Idx = 0;
		int Port = 0;
		boolean bDigitSeen = false;
		String IntList = "";
		int Begin = -1;
		int End = -1;
		while (Idx < ListOfPorts.length())
		{
			char ch = ListOfPorts.charAt(Idx++);
			if ((ch >= '0') && (ch <= '9'))
			{
				bDigitSeen = true;
				Port *= 10;
				Port += ch - '0';
			}
			else if ((ch == ',') || (ch == '-'))
			{				
				if (!bDigitSeen)
					return "";
				bDigitSeen = false;

				if (ch == '-')
					Begin = Port;
				else
				{
					End = Port;
					if (Begin == -1)
						Begin = Port;
				}
				if (ch == ',')
				{
					if (Begin == End)
						IntList += String.valueOf(Begin) + ",";
					else if (Begin < End)
						IntList += String.valueOf(Begin) + "-" + String.valueOf(End)+ ",";
					else
						IntList += String.valueOf(End) + "-" + String.valueOf(Begin)+ ",";
					Begin = -1;
					End = -1;
				}
				// Port restarts at zero for the next number, because each digit multiplies the
				// running value by 10.
				Port = 0;
			}
			else
				return "";
		}
		// The last item has no closing ',', so it is emitted here from the pending Port. After a
		// trailing ',' or '-', or for an empty list, no port is pending: only a range start, if any.
		if (!bDigitSeen)
			return (Begin == -1) ? IntList : IntList + String.valueOf(Begin);
		// Here the text ended on a digit, and a lone final port becomes its own Begin. For
		// example, "443" adds "443" and "8080-80" adds "80-8080".
		if (Begin == -1)
			Begin = Port;
		if (Begin == Port)
			IntList += String.valueOf(Begin);
		else if (Begin < Port)
			IntList += String.valueOf(Begin) + "-" + String.valueOf(Port);
		else
			IntList += String.valueOf(Port) + "-" + String.valueOf(Begin);
		return (IntList);
	}

	/**
	 * Rejects names containing '=', '[', ']', '#' or ';', which INI syntax uses for key/value
	 * separators, section headers and comments; the combo's own names come from INI keys.
	 */
	public static boolean IsValidAppName(String value)
	{
		if ((value.indexOf('=') != -1) || (value.indexOf('[') != -1) || (value.indexOf(']') != -1) ||
			(value.indexOf('#') != -1) || (value.indexOf(';') != -1))
			return (false);
		return (true);
	}

	private void jPortsField_TextCheck(KeyEvent e)
	{
		// This runs on press, release and typed events alike. Text that fails IsValidPortsList is
		// put back to the last accepted text, and text that passes becomes the new fallback.
		String text = jPortsField.getText();
		if (text == m_sPortsOld)
			return;
		if (!IsValidPortsList(text))
			jPortsField.setText(m_sPortsOld);
		else
			m_sPortsOld = text;
	}

	private void jOKButton_actionPerformed(ActionEvent e)
	{   
		jOKButton_action();
	}

	/**
	 * Pressing Enter while the OK button has focus runs the same action as a click.
	 */
	void jOKButton_keyPressed(KeyEvent e)
	{
		if(e.getKeyCode() == KeyEvent.VK_ENTER)
			jOKButton_action();
	}	

	void jOKButton_action()
	{
		// The editable combo may hold typed text, so the name need not be one of the firewall.ini
		// entries.
		m_AppName = (String)jApplicationComboBox.getSelectedItem();
		if (!IsValidAppName(m_AppName))
		{
			jInstructionPane.setText(MyBundle.getString("FW_SA_InvalidAppName"));
			return;
		}

		// An invalid ports field yields "" and is written as an empty list. A list ending in a
		// comma, such as "80,", comes back as "80," and loses that comma below.
		m_PortsList = CheckPortIntervals(jPortsField.getText());
		if (m_PortsList.length() > 0)
		{
			char ch = m_PortsList.charAt(m_PortsList.length() - 1);
			if (ch == ',' || ch == '-')
				m_PortsList = m_PortsList.substring(0,m_PortsList.length() - 1);
		}
		
		int Idx;
		// Looks for a row with the same name. Matching the row being edited is allowed, so an edit
		// may keep its name, while a new entry (index -1) conflicts with any match.
		for (Idx = 0;Idx < m_jTable.getRowCount();Idx++)
			if (m_AppName.compareTo((String)m_jTable.getValueAt(Idx,1)) == 0)
				break;
		if (Idx < m_jTable.getRowCount() && Idx != m_EditIndex)
		{
			jInstructionPane.setText(MyBundle.getString("FW_SA_AppAlreadyExists"));
			return;
		}

		// A new entry is written at the index equal to the current row count, one past the last
		// row. Because m_EditIndex keeps that value, a later OK from this dialog updates the same
		// row.
		if (m_EditIndex == -1)
			m_EditIndex = m_jTable.getRowCount();

		m_jTable.setValueAt(MyBundle.getString("FW_SA_Enabled"),m_EditIndex,0);
		m_jTable.setValueAt(m_AppName,m_EditIndex,1);
		m_jTable.setValueAt(m_PortsList,m_EditIndex,2);
	    // Under JTable's changeSelection rules, the first call selects only column 0 of the row as
	    // the anchor. The second extends the anchor's selected state to column 2, leaving columns
	    // 0 to 2 of the row selected.
	    m_jTable.changeSelection(m_EditIndex,0,false,false);  
	    m_jTable.changeSelection(m_EditIndex,2,true,true);
		m_Parent.WriteSpecificAppSettings();
		hide();
	}

	void jCancelButton_keyPressed(KeyEvent e)
	{
		// Pressing Enter on a focused Cancel button closes the dialog without touching the table.
		if(e.getKeyCode() == KeyEvent.VK_ENTER)
			hide();
	}

	private void jCancelButton_actionPerformed(ActionEvent e)
	{   
		hide();
	}

	private void jApplicationComboBox_valueChanged(ItemEvent e)
	{    
		UpdatePortsList();
		jInstructionPane.setText(MyBundle.getString("FW_SA_EnterApp"));
	}

	/**
	 * Each key of APPLICATIONLIST becomes a combo item, and its value is appended to PortsList at
	 * the same position. A missing file or a read failure is only printed, leaving the combo empty
	 * or partly filled. If the section was never read, PortsList stays null, so UpdatePortsList
	 * leaves the ports field alone.
	 */
	private void FillApplicationComboBox()
	{
     	try
		{
     		CFileIni sysIniFile = new CFileIni("firewall.ini");

			try
       		{
				String section = "APPLICATIONLIST";

				AppList = sysIniFile.readSection(section);
				if (AppList != null)
				{
					PortsList = new CStringList();
					for (int Idx = 0;Idx < AppList.GetCount();Idx++)
					{
						String key = AppList.Get(Idx);
						String value = sysIniFile.readString(section,key);
						jApplicationComboBox.addItem(key);
						PortsList.AddTail(value);
					}
				}
			}
            catch (IOException e)
            {
		        System.out.println("fetchInfos IOerror occurred: " + e.getMessage());
        	}
		}
		catch (FileNotFoundException e)
		{
            System.out.println("fetchInfos Fileerror occurred: " + e.getMessage());
        }
    }

	/**
	 * Copies the selected firewall.ini entry's port string into the ports field. Typed text that
	 * matches no item gives index -1, and an index past the end of PortsList is ignored, so in
	 * both cases the field keeps its current text.
	 */
	private void UpdatePortsList()
	{
		if (PortsList != null)
		{
			int Idx = jApplicationComboBox.getSelectedIndex();
			if (Idx >= 0 && Idx < PortsList.GetCount())
				jPortsField.setText(PortsList.Get(Idx));			
		}
	}

}
