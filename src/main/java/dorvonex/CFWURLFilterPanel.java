/*
 * Edits a list of URL filter entries and an on/off flag held in a CURLOption, showing the entries
 * in a JList beside Add, Edit, Remove and Remove All buttons. Each CURLFields carries a change
 * flag: 1 marks added, 2 modified and 3 soft deleted. The list shows only non-null entries not
 * flagged 3, in array order, and the buttons here never shorten the backing array. Each edit
 * builds an array and hands it to setURLFields, which stores it and redraws the list. Add and Edit
 * open a FilterUrlPopup that calls back into addNewURL, replaced_URL_selected or
 * jRemoveButtonAction, and setURLOption must run first because m_URLOption starts as null.
 */
package dorvonex;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import dorvonex.Library.CSkinInfo;
import dorvonex.Library.CURLFields;
import dorvonex.Library.MyBundle;
import dorvonex.Library.MyButton;
import dorvonex.Library.MyToolkit;

public class CFWURLFilterPanel extends JPanel 
{
	private Frame		m_owner = null;
	public JCheckBox	jEnableURLFilter	= new JCheckBox();
	private JLabel		jFilteredURLLabel	= new JLabel();
	private Border 		border1;
	private TitledBorder titledBorder1;
	private Border 		border2;
	public MyButton		jRemoveAllButton;
	public MyButton		jRemoveButton;
	public MyButton		jEditButton;
	public MyButton		jAddButton;
	private String[]	URLListdata;
	private Border		loweredbevel;
    private Border		compound;
	private int			NumberOfUrlFiltered = 0;
	private Border 		border3;
	private JList		jUrlList	= new JList();
	/**
	 * Working copy of the filter settings; the list edits and checkbox handlers all read or write
	 * it, so setURLOption has to fill it before use.
	 */
	private CURLOption	m_URLOption	= null;
	/**
	 * Horizontal shift added to the checkbox and label x positions, e.g. the checkbox lands at x =
	 * 23 + 128 = 151.
	 */
	private int			offset		= 128;
	/**
	 * Icon path handed to each FilterUrlPopup opened by Add or Edit.
	 */
	private String		strIconFile;

	public CFWURLFilterPanel(Frame frame)
	{
		m_owner	= frame;
		try
		{
			// A failure while building components is only printed, leaving the panel partly built.
			jbInit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void EnableAll(boolean en)
	{
		jRemoveAllButton.setEnabled(en);
		jRemoveButton.setEnabled(en);
		jEditButton.setEnabled(en);
		jAddButton.setEnabled(en);
		jUrlList.setEnabled(en);
		jEnableURLFilter.setEnabled(en);
	}

	public boolean GetURL_Filtering_State()
	{
		return(jEnableURLFilter.isSelected());
	}

	/**
	 * Replaces the URL of the selected list entry with szURL, mapping the list position to an
	 * array index by counting only non-null entries not flagged 3. An exact compareTo match on a
	 * live entry aborts; a match on a soft-deleted entry revives that entry and soft-deletes the
	 * selected one instead, so the array length never changes.
	 */
	public void replaced_URL_selected(String szURL)
	{
		int nNewIndex = jUrlList.getSelectedIndex();
		// There is no current selection - stop the process
		if (nNewIndex < 0)
			return;

		int iLen	= m_URLOption.m_URLFields.length;
		int iSelect	= 0;

		// The target might be a soft deleted item
		int i = iLen;
		// The new array holds the same CURLFields objects, so flag and URL changes below also show
		// through the old array.
		CURLFields      newURLFields[] = new CURLFields[iLen];
		for (i = 0; i < iLen; i++)
			if (m_URLOption.m_URLFields[i] != null)
				if (m_URLOption.m_URLFields[i].m_szURL.compareTo(szURL) == 0)
				{
					if (m_URLOption.m_URLFields[i].m_nURLChanged != 3)
						return;	// Cannot Duplicate

					// Target is a soft deleted URL
					break;
				}

		// Target is a unique entry
		if (i >= iLen)
		{
			// Create a new record
			int iCount = 0;
			// Example: with A and C live and B flagged 3, the list is [A, C]; selecting C
			// (nNewIndex 1) makes iCount reach 1 at i = 2 because B is skipped, so C is rewritten
			// and iSelect becomes 2.
			for (i = 0; i < iLen; i++)
				if (m_URLOption.m_URLFields[i] != null)
				{
					// Replace the selected item (soft deleted items are not shown in the list)
					if (iCount == nNewIndex && m_URLOption.m_URLFields[i].m_nURLChanged != 3)
					{
						newURLFields[i] = m_URLOption.m_URLFields[i];
						// An added entry keeps its added flag
						if (newURLFields[i].m_nURLChanged != 1)
						{
							// update modified flag - MASK = 0x2
							newURLFields[i].m_nURLChanged = 2;
						}
						// Replace now the current list element
						newURLFields[i].m_szURL = szURL;
						// Browse the List later
						iSelect = i;
					}
					else
						newURLFields[i] = m_URLOption.m_URLFields[i];
					// Counting after the match test keeps iCount equal to the list position of
					// entry i.
					if (m_URLOption.m_URLFields[i].m_nURLChanged != 3) // count only non soft deleted items
						iCount += 1;
				}
		}
		else
		{
			// Replace a deleted entry
			int iFound = i;
			int iCount = 0;
			// Example: A and C live, B flagged 3, list [A, C], C selected and renamed to B: iFound
			// is 1, B gets flag 2 and C gets flag 3, so the list becomes [A, B] with B selected.
			for (i = 0; i < iLen; i++)
			{
				newURLFields[i] = m_URLOption.m_URLFields[i];
				if (newURLFields[i] != null)
				{
					if (newURLFields[i].m_nURLChanged != 3) // soft delete the edited item
						if (iCount == nNewIndex)
						{
							newURLFields[i].m_nURLChanged = 3;
							// Moving nNewIndex past any reachable count makes sure only one entry
							// is soft-deleted.
							nNewIndex = iLen;
						}

					if (i == iFound)
					{
						newURLFields[i].m_nURLChanged = 2; // update modified flag - MASK = 0x2
						iSelect = iFound;
					}
					// The revived entry is left out of the count so later live entries keep the
					// positions they had in the list the user selected from.
					if (newURLFields[i].m_nURLChanged != 3 && i != iFound) // count only items the list showed
						iCount++;
				}
			}
		}

		setURLFields(newURLFields, iSelect, true);
	}

	/**
	 * Adds szURL unless a live entry has the same text. A soft-deleted entry with that text is
	 * replaced in place by a fresh record flagged 2 and the array keeps its length; otherwise the
	 * array grows by one with a record flagged 1 at the end, e.g. 3 entries become 4 with iSelect
	 * 3.
	 */
	public void addNewURL(String szURL)
	{
		int iLen=m_URLOption.m_URLFields.length;
		int iSelect = 0;

		// The target might be a soft deleted item
		int i;
		for (i = 0; i < iLen; i++)
			if (m_URLOption.m_URLFields[i] != null)
				if (m_URLOption.m_URLFields[i].m_szURL.compareTo(szURL) == 0)
				{
					if (m_URLOption.m_URLFields[i].m_nURLChanged != 3)
						return;	// Cannot Duplicate

					// Refresh the soft deleted item
					m_URLOption.m_URLFields[i] = new CURLFields();
					m_URLOption.m_URLFields[i].m_szURL = szURL;
					// update modified flag - MASK = 0x2
					m_URLOption.m_URLFields[i].m_nURLChanged = 2;
					iSelect	= i;

					break;
				}

		// Target is a unique entry
		CURLFields      newURLFields[];
		if (i >= iLen)
		{
			// Append a new record
			newURLFields = new CURLFields[iLen+1];

			// keep the current active list
			for (i = 0; i < iLen; i++)
				newURLFields[i] = m_URLOption.m_URLFields[i];

			newURLFields[iLen] = new CURLFields();
			newURLFields[iLen].m_szURL = szURL;
			// update added flag
			newURLFields[iLen].m_nURLChanged = 1;
			// Browse the List later
			iSelect = iLen;
		}
		else
		{
			// keep the current active list size
			newURLFields = new CURLFields[iLen];
			for (i = 0; i < iLen; i++)
				newURLFields[i] = m_URLOption.m_URLFields[i];
		}

		setURLFields(newURLFields, iSelect, true);
	}

	/**
	 * Reloads the checkbox and label captions from MyBundle; button captions are read only once,
	 * in jbInit.
	 */
	public void Set_Language()
	{
		jEnableURLFilter.setText(MyBundle.getString("FW_UF_EnableURLFilter"));
		jFilteredURLLabel.setText(MyBundle.getString("FW_UF_FilteredURL"));
	}

	public void Set_ImagesIconFile(String file)
	{
		strIconFile = file;
	}

	private void jbInit() throws Exception
	{
		CSkinInfo skinInfo = new CSkinInfo(true);

		border3 = BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.lightGray, Color.white, new Color(103, 101, 98), new Color(148, 145, 140));
		this.setBackground(skinInfo.getMainPanelBackgroundColor());
		// With no layout manager each child below is placed by its explicit bounds.
		this.setLayout(null);
		// Basic Compound Border
        loweredbevel = BorderFactory.createBevelBorder(BevelBorder.LOWERED,Color.white,Color.white,new Color(103,101,98),new Color(148,145,140));
        compound = BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED,Color.white,new Color(255,255,218),new Color(99,99,74),new Color(142,142,107)),loweredbevel);

		jEnableURLFilter.setBackground(skinInfo.getMainPanelBackgroundColor());
		jEnableURLFilter.setForeground(skinInfo.getMainPanelForegroundColor());
		jEnableURLFilter.setFont(new Font("SansSerif", Font.PLAIN, MyToolkit.getFontSz()));
		jEnableURLFilter.setBorder(null);
		jEnableURLFilter.setBounds(new Rectangle(23 + offset, 2, 328, 25));

		jFilteredURLLabel.setBackground(skinInfo.getMainPanelBackgroundColor());
		jFilteredURLLabel.setForeground(skinInfo.getMainPanelForegroundColor());
		jFilteredURLLabel.setFont(new Font("SansSerif", Font.PLAIN, MyToolkit.getFontSz()));
		jFilteredURLLabel.setBounds(new Rectangle(24 + offset, 43, 220, 17));
		// Create the Filtered URL List
        JScrollPane jScrollPane = new JScrollPane(jUrlList);
		jScrollPane.getVerticalScrollBar().setUnitIncrement(75);	
		jScrollPane.getVerticalScrollBar().setBackground(new Color(204,204,153));
        jScrollPane.setBorder(border3);
        jScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        jScrollPane.setBounds(new Rectangle(150, 66, 400, 174));  
        jScrollPane.setBorder(compound);
        jScrollPane.setDoubleBuffered(true);
        jScrollPane.setOpaque(true);
        jScrollPane.setBackground(skinInfo.getURLFilteringListBackground());
        jScrollPane.enable();
		jUrlList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jUrlList.setBackground(skinInfo.getURLFilteringListBackground());
		jAddButton = new MyButton(new Rectangle(570,66,123,25), false, MyBundle.getString("FW_UF_Add"), new Font("SansSerif", Font.BOLD, MyToolkit.getFontSz()), skinInfo.getButtonForegroundColor(), skinInfo.getButtonBackgroundColorWhenEnabled(), skinInfo.getButtonBackgroundColorWhenDisabled(), true);
		jEditButton = new MyButton(new Rectangle(570,115,123,25), false, MyBundle.getString("FW_UF_Edit"), new Font("SansSerif", Font.BOLD, MyToolkit.getFontSz()), skinInfo.getButtonForegroundColor(), skinInfo.getButtonBackgroundColorWhenEnabled(), skinInfo.getButtonBackgroundColorWhenDisabled(), true);
		jRemoveAllButton = new MyButton(new Rectangle(570,212,123,25), false, MyBundle.getString("FW_UF_RemoveAll"), new Font("SansSerif", Font.BOLD, MyToolkit.getFontSz()), skinInfo.getButtonForegroundColor(), skinInfo.getButtonBackgroundColorWhenEnabled(), skinInfo.getButtonBackgroundColorWhenDisabled(), true);
		jRemoveButton = new MyButton(new Rectangle(570,163,123,25), false, MyBundle.getString("FW_UF_Remove"), new Font("SansSerif", Font.BOLD, MyToolkit.getFontSz()), skinInfo.getButtonForegroundColor(), skinInfo.getButtonBackgroundColorWhenEnabled(), skinInfo.getButtonBackgroundColorWhenDisabled(), true);
		this.add(jAddButton, null);
		this.add(jEditButton, null);
		this.add(jRemoveButton, null);
		this.add(jRemoveAllButton, null);
		this.add(jEnableURLFilter, null);
		this.add(jScrollPane, null);
		this.add(jFilteredURLLabel, null);
		jScrollPane.getViewport().add(jUrlList, null);
	}

	void jAddButton_actionPerformed(ActionEvent e)
	{
		AddButtonAction();
	}
	/**
	 * Space or Enter on the focused Add button opens the same popup as a click.
	 */
	void jAddButton_keyPressed(KeyEvent e)
	{
		if (e.getKeyCode()==KeyEvent.VK_SPACE || e.getKeyCode()==KeyEvent.VK_ENTER)
		{
			AddButtonAction();
		}
	}

	/**
	 * Opens the popup without a URL, so it stays in add mode and its OK leads to addNewURL.
	 */
	void AddButtonAction()
	{
		FilterUrlPopup popup = new FilterUrlPopup(m_owner, this);

		try
		{
			popup.Set_ImagesIconFile(strIconFile);
			popup.show();
		}
		catch (Exception ex)
		{
			System.out.println("Child window exception:" + " " + ex.getMessage());
		}
	}

	boolean jEditButton_actionPerformed(ActionEvent e)
	{
		return jEditButtonAction();
	}

	boolean jEditButton_keyPressed(KeyEvent e)
	{
		if (e.getKeyCode()==KeyEvent.VK_SPACE || e.getKeyCode()==KeyEvent.VK_ENTER)
		{
			return jEditButtonAction();
		}

		return(false);
	}

	/**
	 * Opens the popup filled with the selected text, which puts it in edit mode; returns false
	 * with no selection and true otherwise, even if showing the popup fails.
	 */
	boolean jEditButtonAction()
	{
		if(!jUrlList.isSelectionEmpty()) // There is a valid selection
		{
			FilterUrlPopup popup = new FilterUrlPopup(m_owner, this);

			try
			{
				popup.Set_ImagesIconFile(strIconFile);
				popup.Set_URL((String)jUrlList.getSelectedValue());
				popup.show();
			}
			catch (Exception ex)
			{
				System.out.println("Child window exception:" + " " + ex.getMessage());
			}
		}
		else
			return(false);

		return(true);
	}

	void jEnableURLFilter_actionPerformed(ActionEvent e)
	{
		m_URLOption.m_bEnableURLFilter = jEnableURLFilter.isSelected();
	}

	void jEnableURLFilter_keyPressed(KeyEvent e)
	{
		if (e.getKeyCode()==KeyEvent.VK_ENTER)
		{
			// Enter toggles relative to the stored flag rather than the box state, then copies the
			// box state back into m_URLOption.
			jEnableURLFilter.setSelected(!m_URLOption.m_bEnableURLFilter);
			m_URLOption.m_bEnableURLFilter = jEnableURLFilter.isSelected();
		}
	}

	void jEnableURLFilter_itemStateChanged(ItemEvent e)
	{
		m_URLOption.m_bEnableURLFilter = jEnableURLFilter.isSelected();
	}

	boolean jRemoveButton_actionPerformed(ActionEvent e)
	{
		return jRemoveButtonAction();
	}

	boolean jRemoveButton_keyPressed(KeyEvent e)
	{
		if (e.getKeyCode()==KeyEvent.VK_ENTER)
		{
			return jRemoveButtonAction();
		}
		return(false);	
	}

	/**
	 * Soft-deletes the entry at the selected list position by flagging it 3, counting only live
	 * entries to find its array index, then redraws; returns false when nothing is selected.
	 */
	boolean jRemoveButtonAction()
	{
		if(jUrlList.isSelectionEmpty()) // No selection
				return(false);

		// Soft Delete the current selection
		int nIndex		= jUrlList.getSelectedIndex();
		if (nIndex < 0)
			return(false);

		int iLen = m_URLOption.m_URLFields.length;
		int i;
		int iCount = 0;
		int iSelect = 0;
		CURLFields      newURLFields[] = new CURLFields[iLen];

		// Soft Delete here
		for (i = 0; i < iLen; i++)
		{
			newURLFields[i] = m_URLOption.m_URLFields[i];
			if (newURLFields[i] != null)
				if (newURLFields[i].m_nURLChanged != 3) // skip soft deleted items
				{
					if (iCount == nIndex)
					{
						newURLFields[i].m_nURLChanged = 3;
						// iSelect keeps the array index of the removed entry; setURLFields turns
						// it into a list position, which then falls on the entry that moved up
						// into its place.
						iSelect = i;
					}
					iCount++;
				}
		}

		// reBuild the list
		setURLFields(newURLFields, iSelect, true);

		return(true);
	}

	// Remove All Button
	boolean jRemoveAllButton_actionPerformed(ActionEvent e)
	{
		return(jRemoveAllButtonAction());
	}

	boolean jRemoveAllButton_keyPressed(KeyEvent e)
	{
		if (e.getKeyCode()==KeyEvent.VK_ENTER)
		{
			return jRemoveAllButtonAction();
		}
		return(false);	
	}

	/**
	 * Flags every non-null entry 3 so the list empties while the array keeps its length; returns
	 * false only when the array is already empty.
	 */
	boolean jRemoveAllButtonAction()
	{
		// There is Item to be cleaned
		int iLen = m_URLOption.m_URLFields.length;
		if (iLen == 0)
			return(false);

		// Remove All Items
		CURLFields      newURLFields[] = new CURLFields[iLen];
		int i;

		// Soft Delete here
		for (i = 0; i < iLen; i++)
		{
			newURLFields[i] = m_URLOption.m_URLFields[i];
			if (newURLFields[i] != null)
				newURLFields[i].m_nURLChanged = 3;
		}

		// reBuild the list
		setURLFields(newURLFields, 0, true);

		return(true);
	}

	/**
	 * Sets both the checkbox and the stored flag so they match without relying on a checkbox
	 * event.
	 */
	public void enableURLFilterCheckboxField(boolean bEnabled)
	{
		jEnableURLFilter.setSelected(bEnabled);
		m_URLOption.m_bEnableURLFilter = bEnabled;
	}

	/**
	 * Lists the URL of every array entry, soft-deleted ones included, and selects the first; an
	 * empty array leaves the list as it was.
	 */
	public void UpdateURLFieldsDisplay()
	{
		if (m_URLOption.m_URLFields.length > 0)
		{
			String strURLList[] = new String[m_URLOption.m_URLFields.length];
			int i = 0;
			for (int j = 0; j < m_URLOption.m_URLFields.length; j++)
			{
				strURLList[i] = m_URLOption.m_URLFields[j].m_szURL;
				i++;
			}
			jUrlList.setListData(strURLList);
			jUrlList.setSelectedIndex(0);
			jUrlList.ensureIndexIsVisible(0);
		}
	}

	/**
	 * Stores URLList and, only when bHideDeletedItems is true, rebuilds the list from its live
	 * entries. index is an array index turned into a list position by counting live entries before
	 * it, e.g. index 2 over [live, flagged 3, live] gives position 1; an index on a null entry
	 * gives position 0.
	 */
	public void setURLFields(CURLFields URLList[], int index, boolean bHideDeletedItems)
	{
		int i;
		int iCount	= 0;
		int iSelect = 0;
		// The array is kept by reference, so later flag changes on its entries change the stored
		// state.
		m_URLOption.m_URLFields	= URLList;

		// Hide the soft deleted items
		if (bHideDeletedItems)
		{
			// Select the set of items to be shown
			for (i = 0; i < URLList.length; i++)
				if (URLList[i] != null)
				{
					if (i == index)
						iSelect	= iCount;
					if (URLList[i].m_nURLChanged != 3) // skip soft deleted items
						iCount++;
				}

			// Now Show them
			String	strURLList[]	= new String[iCount];
			i = 0;
			for (int j = 0; j < URLList.length; j++)
			{
				if (URLList[j] != null)
				{
					if (URLList[j].m_nURLChanged != 3)
					{
						strURLList[i] = URLList[j].m_szURL;
						i += 1;
					}
				}
			}

			jUrlList.setListData(strURLList);
			// With no live entries nothing is selected.
			if (iCount > 0)
			{
				jUrlList.setSelectedIndex(iSelect);
				jUrlList.ensureIndexIsVisible(iSelect);
			}
		}
	}

	/**
	 * Returns the argument unchanged.
	 */
	public CFWSetUpFields getSetUpFields(CFWSetUpFields setUpFields)
	{
		// Not Supported yet
		return(setUpFields);
	}

	public CURLFields[] getURLFields()
	{
		return(m_URLOption.m_URLFields);
	}

	/**
	 * Builds a new CURLOption from the given flag and array instead of keeping the caller's
	 * object.
	 */
	public void setURLOption(CURLOption URLOption)
	{
		m_URLOption	= new CURLOption(URLOption.m_bEnableURLFilter, URLOption.m_URLFields);
	}

	/**
	 * Returns a new CURLOption built from the current flag and array.
	 */
	public CURLOption getURLOption()
	{
		return(new CURLOption(m_URLOption.m_bEnableURLFilter, m_URLOption.m_URLFields));
	}
}
