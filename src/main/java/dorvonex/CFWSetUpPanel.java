package dorvonex;

import java.awt.Container;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import dorvonex.Library.CDateTime;
import dorvonex.Library.CSkinInfo;
import dorvonex.Library.MyBundle;
import dorvonex.Library.MyToolkit;

/**
 * Setup page of the Firewall window: the firewall, CHAT and peer-to-peer boxes and the
 * time-of-day / traffic analyzer (TAD) box with its from and to weekday, hour and minute. Every
 * control starts disabled until UpdateFromFirewallSettings loads a saved configuration. A change
 * made by the user enables the Firewall window's Apply button.
 */
public class CFWSetUpPanel extends JPanel
{
	public JCheckBox	jEnableFirewall		= new JCheckBox();
	public JCheckBox	jAllowCHAT			= new JCheckBox();
	public JCheckBox	jAllowPeer_to_Peer	= new JCheckBox();
	private JCheckBox	jEnableTAD			= new JCheckBox();
	private JLabel		jFromLabel			= new JLabel();
	private JLabel		jToLabel			= new JLabel();
	/**
	 * Index 0 is Sunday. The hour and minute combos hold 0-23 and 0-59, so the index is the value.
	 */
	private JComboBox<String>	jFromDay	= new JComboBox<String>();
	private JComboBox<String>	jFromHour	= new JComboBox<String>();
	private JComboBox<String>	jFromMinute	= new JComboBox<String>();
	private JComboBox<String>	jToDay		= new JComboBox<String>();
	private JComboBox<String>	jToHour		= new JComboBox<String>();
	private JComboBox<String>	jToMinute	= new JComboBox<String>();

	/**
	 * Horizontal shift of every control, like CFWURLFilterPanel's offset.
	 */
	private int			offset;
	private String		strIconFile;
	/**
	 * True while values are put into the widgets by the program, so those changes do not enable
	 * Apply.
	 */
	private boolean		m_bLoading	= false;

	public CFWSetUpPanel(int offset)
	{
		this.offset = offset;
		try
		{
			jbInit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception
	{
		CSkinInfo skinInfo = new CSkinInfo(true);
		Font font = new Font("SansSerif", Font.PLAIN, MyToolkit.getFontSz());

		this.setBackground(skinInfo.getMainPanelBackgroundColor());
		this.setLayout(null);

		for (int i = 0; i < 7; i++)
		{
			jFromDay.addItem(CDateTime.getWeekdayShortLocalized(i));
			jToDay.addItem(CDateTime.getWeekdayShortLocalized(i));
		}
		for (int i = 0; i < 60; i++)
		{
			String str = (i < 10 ? "0" : "") + i;
			if (i < 24)
			{
				jFromHour.addItem(str);
				jToHour.addItem(str);
			}
			jFromMinute.addItem(str);
			jToMinute.addItem(str);
		}

		jEnableFirewall.setBounds(new Rectangle(23 + offset, 10, 400, 25));
		jAllowCHAT.setBounds(new Rectangle(43 + offset, 45, 400, 25));
		jAllowPeer_to_Peer.setBounds(new Rectangle(43 + offset, 75, 400, 25));
		jEnableTAD.setBounds(new Rectangle(43 + offset, 105, 400, 25));
		jFromLabel.setBounds(new Rectangle(63 + offset, 140, 80, 22));
		jFromDay.setBounds(new Rectangle(150 + offset, 140, 80, 22));
		jFromHour.setBounds(new Rectangle(240 + offset, 140, 55, 22));
		jFromMinute.setBounds(new Rectangle(305 + offset, 140, 55, 22));
		jToLabel.setBounds(new Rectangle(63 + offset, 172, 80, 22));
		jToDay.setBounds(new Rectangle(150 + offset, 172, 80, 22));
		jToHour.setBounds(new Rectangle(240 + offset, 172, 55, 22));
		jToMinute.setBounds(new Rectangle(305 + offset, 172, 55, 22));

		JCheckBox[] boxes = { jEnableFirewall, jAllowCHAT, jAllowPeer_to_Peer, jEnableTAD };
		for (int i = 0; i < boxes.length; i++)
		{
			boxes[i].setBackground(skinInfo.getMainPanelBackgroundColor());
			boxes[i].setForeground(skinInfo.getMainPanelForegroundColor());
			boxes[i].setFont(font);
			boxes[i].setBorder(null);
			this.add(boxes[i], null);
		}
		JLabel[] labels = { jFromLabel, jToLabel };
		for (int i = 0; i < labels.length; i++)
		{
			labels[i].setBackground(skinInfo.getMainPanelBackgroundColor());
			labels[i].setForeground(skinInfo.getMainPanelForegroundColor());
			labels[i].setFont(font);
			this.add(labels[i], null);
		}
		ActionListener timeListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				enableApply();
			}
		};
		JComboBox<?>[] combos = { jFromDay, jFromHour, jFromMinute, jToDay, jToHour, jToMinute };
		for (int i = 0; i < combos.length; i++)
		{
			combos[i].setFont(font);
			combos[i].addActionListener(timeListener);
			this.add(combos[i], null);
		}
		// Firewall attaches the listeners of the three public boxes; the TAD box is handled here.
		jEnableTAD.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				enableApply();
			}
		});

		EnableAll(false);
		Set_Language();
	}

	public void Set_Language()
	{
		jEnableFirewall.setText(MyBundle.getString("FW_SU_EnableFirewall"));
		jAllowCHAT.setText(MyBundle.getString("FW_SU_AllowCHAT"));
		jAllowPeer_to_Peer.setText(MyBundle.getString("FW_SU_AllowP2P"));
		jEnableTAD.setText(MyBundle.getString("FW_SU_EnableTAD"));
		jFromLabel.setText(MyBundle.getString("FW_SU_From"));
		jToLabel.setText(MyBundle.getString("FW_SU_To"));
	}

	public void Set_ImagesIconFile(String file)
	{
		strIconFile = file;
	}

	public void EnableAll(boolean en)
	{
		jEnableFirewall.setEnabled(en);
		enableDependentFields(en);
	}

	/**
	 * The CHAT, peer-to-peer and TAD controls are usable only while the firewall box is selected.
	 * Calling it again with the same state changes nothing, so repeated calls are harmless.
	 */
	public void jEnableFirewall_Action()
	{
		enableDependentFields(jEnableFirewall.isSelected());
		enableApply();
	}

	/**
	 * bDirect is true for a key press or click and false for an item-state change. In both cases
	 * the box already shows its new state (Space toggles it by itself, so the panel never toggles
	 * it again), and the call only enables Apply.
	 */
	public void jAllowCHAT_action(boolean bDirect)
	{
		enableApply();
	}

	/**
	 * Same as jAllowCHAT_action.
	 */
	public void jAllowPeer_to_Peer_action(boolean bDirect)
	{
		enableApply();
	}

	/**
	 * Copies the widget states into setUpFields and returns it. The weekdays are stored as 1 for
	 * Sunday to 7 for Saturday, as the CDateTime constructors keep them.
	 */
	public CFWSetUpFields getSetUpFields(CFWSetUpFields setUpFields)
	{
		setUpFields.m_bEnableFirewall = jEnableFirewall.isSelected();
		setUpFields.m_bEnableTAD = jEnableTAD.isSelected();
		setUpFields.m_bEnableCHAT = jAllowCHAT.isSelected();
		setUpFields.m_bEnablePeer_to_Peer = jAllowPeer_to_Peer.isSelected();
		setUpFields.WKDateFrom = getDateTime(jFromDay, jFromHour, jFromMinute);
		setUpFields.WKDateTo = getDateTime(jToDay, jToHour, jToMinute);
		return setUpFields;
	}

	/**
	 * Puts the saved configuration into the widgets, then enables the controls as
	 * jEnableFirewall_Action would. Nothing here enables Apply.
	 */
	public void UpdateFromFirewallSettings(CFWSetUpFields setUpFields)
	{
		m_bLoading = true;
		jEnableFirewall.setSelected(setUpFields.m_bEnableFirewall);
		jEnableTAD.setSelected(setUpFields.m_bEnableTAD);
		jAllowCHAT.setSelected(setUpFields.m_bEnableCHAT);
		jAllowPeer_to_Peer.setSelected(setUpFields.m_bEnablePeer_to_Peer);
		setDateTime(setUpFields.WKDateFrom, jFromDay, jFromHour, jFromMinute);
		setDateTime(setUpFields.WKDateTo, jToDay, jToHour, jToMinute);
		jEnableFirewall.setEnabled(true);
		jEnableFirewall_Action();
		m_bLoading = false;
	}

	public void enableFirewallCheckboxField(boolean bEnabled)
	{
		setSelectedLoading(jEnableFirewall, bEnabled);
	}

	public void enableTADCheckboxField(boolean bEnabled)
	{
		setSelectedLoading(jEnableTAD, bEnabled);
	}

	public void enableCHATCheckboxField(boolean bEnabled)
	{
		setSelectedLoading(jAllowCHAT, bEnabled);
	}

	public void enablePeer_to_PeerCheckboxField(boolean bEnabled)
	{
		setSelectedLoading(jAllowPeer_to_Peer, bEnabled);
	}

	private void setSelectedLoading(JCheckBox box, boolean bSelected)
	{
		m_bLoading = true;
		box.setSelected(bSelected);
		m_bLoading = false;
	}

	private void enableDependentFields(boolean en)
	{
		jAllowCHAT.setEnabled(en);
		jAllowPeer_to_Peer.setEnabled(en);
		jEnableTAD.setEnabled(en);
		jFromDay.setEnabled(en);
		jFromHour.setEnabled(en);
		jFromMinute.setEnabled(en);
		jToDay.setEnabled(en);
		jToHour.setEnabled(en);
		jToMinute.setEnabled(en);
	}

	/**
	 * A user change reaches the Firewall window through the top-level ancestor. Without one, as
	 * while the panel is not yet in a window, nothing happens.
	 */
	private void enableApply()
	{
		Container top = getTopLevelAncestor();
		if (!m_bLoading && top instanceof Firewall)
			((Firewall) top).enableApply();
	}

	/**
	 * The copy constructor rebuilds the weekday name from the number, so getDateFormatted names
	 * the chosen day rather than today.
	 */
	private CDateTime getDateTime(JComboBox<String> day, JComboBox<String> hour, JComboBox<String> minute)
	{
		CDateTime dt = new CDateTime();
		dt.setDayInt(day.getSelectedIndex() + 1);
		dt.setHours(hour.getSelectedIndex());
		dt.setMinutes(minute.getSelectedIndex());
		return new CDateTime(dt);
	}

	private void setDateTime(CDateTime dt, JComboBox<String> day, JComboBox<String> hour, JComboBox<String> minute)
	{
		day.setSelectedIndex(dt.getDayInt() - 1);
		hour.setSelectedIndex(dt.getHours());
		minute.setSelectedIndex(dt.getMinutes());
	}
}
