/*
 * Shows a per-application list of status, name and ports in a table, edits it, and keeps it in the
 * SPECIFICAPPLIST section of firewall.ini. The constructor builds the table and six buttons, then
 * loads that section into rows. After Enable, Disable, Remove or Remove All change the table, the
 * whole section is rewritten from it. Add and Edit open a SpecificApp window instead, passing -1
 * or the selected row. Each button runs its action on a click while it is enabled, or on Enter
 * through a small key adapter class that forwards to the panel.
 */
package dorvonex;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.table.AbstractTableModel;

import dorvonex.Library.CFileIni;
import dorvonex.Library.CSkinInfo;
import dorvonex.Library.CStringList;
import dorvonex.Library.JTableEx;
import dorvonex.Library.MyBundle;
import dorvonex.Library.MyButton;
import dorvonex.Library.MyToolkit;

public class CFWSpecAppPanel extends JPanel
{
   private Border PanelBorder;

   /**
    * Table model that holds rows of three strings (status, name, ports) in a 2D array, of which
    * only the first m_RowCount rows count. After trailing rows are trimmed, the array can be
    * longer than m_RowCount, and those stale rows are dropped on the next grow.
    */
   public static class AppTableModel extends AbstractTableModel
   {
      private int m_RowCount;
      private final int m_ColCount = 3;
      private String[][] m_Data;
      
      private final CFWSpecAppPanel owner;

      AppTableModel(CFWSpecAppPanel panel)
      {
         owner = panel;
         m_RowCount = 0;
         m_Data = new String[m_RowCount][m_ColCount];
      }

      public int getRowCount()
      {
         return m_RowCount;
      }

      public int getColumnCount()
      {
         return m_ColCount;
      }

      /**
       * Headers come from the resource bundle, and any index outside 0..2 gets an empty header.
       */
      public String getColumnName(int nCol)
      {
         switch (nCol)
         {
            case 0:
               return MyBundle.getString("FW_SA_Status");
            case 1:
               return MyBundle.getString("FW_SA_Name");
            case 2:
               return MyBundle.getString("FW_SA_Ports");
            default:
               return "";         	
         }
      }

      /**
       * Cells out of range read as an empty string instead of throwing, so callers may read past
       * the last row.
       */
      public Object getValueAt(int nRow, int nCol)
      {
         if (nRow >= m_RowCount || nCol >= m_ColCount || nCol < 0 || nRow < 0)
         {
            return "";
         }
         return m_Data[nRow][nCol];
      }

      /**
       * Writes one cell, and can grow or shrink the row count. Negative rows and columns outside
       * 0..2 are ignored, and the value is cast to String. Writing past the end creates that row,
       * pads any rows in between with empty cells and leaves the new row's other cells empty.
       * Example: with 1 row, setValueAt("x", 3, 1) builds 4 rows, rows 1 and 2 all empty and row 3
       * = {"", "x", ""}.
       */
      public void setValueAt(Object aValue, int nRow, int nCol)
      {
         if (nCol >= m_ColCount || nCol < 0 || nRow < 0)
         {
            return;
         }

         if (nRow >= m_RowCount)
         {
            String[][] pData = new String[nRow + 1][m_ColCount];

            int i, j;
            for (i = 0; i < m_RowCount; i++)
            {
               for (j = 0; j < m_ColCount; j++)
               {
                  pData[i][j] = m_Data[i][j];
               }
            }
            for (i = m_RowCount; i < nRow; i++)
            {
               for (j = 0; j < m_ColCount; j++)
               {
                  pData[i][j] = "";
               }
            }
            for (j = 0; j < m_ColCount; j++)
            {
               if (j == nCol)
               {
                 pData[nRow][j] = (String) aValue;
               }
               else
               {
                 pData[nRow][j] = "";
               }
            }
            m_RowCount = nRow + 1;
            m_Data = pData;
         }
         else
         {
           // After a write inside the current rows, the walk below goes up from the last row and
           // cuts off rows whose three cells are all empty. It stops at a row with any text, or
           // once row 0 is cut. Example: 3 rows where row 2 holds only a name; writing "" to that
           // name drops the count to 2, and row 1 stops the walk if it has any text.
           m_Data[nRow][nCol] = (String) aValue;

           // drop trailing rows whose cells are all empty
           for (int i = m_RowCount - 1; true; i--)
           {
             int j;
             for (j = 0; j < m_ColCount; j++)
             {
                if (m_Data[i][j].length() > 0)
                {
                    break;
                }
             }
             if (j < m_ColCount)
             {
                break;
             }
             // The count becomes i, not i - 1, because row i is the one found empty. Reaching i ==
             // 0 means every row was empty and the table is now empty.
             m_RowCount = i;
             if (i == 0)
             {
                break;
             }
           }
        }
        // Every accepted write reports a full data change, so the JTable rereads the row count and
        // redraws all rows.
        fireTableDataChanged();
      }
   }

   private MyButton jAddButton;
   private MyButton jEnableButton;
   private MyButton jDisableButton;
   private MyButton jEditButton;
   private MyButton jRemoveButton;
   private MyButton jRemoveAllButton;

   /**
    * Replaced in jbInit by a table on AppTableModel. The button actions and the ini read and write
    * all go through this table's getValueAt and setValueAt, so its model is the only store of the
    * rows.
    */
   public  JTableEx  jAppTable = new JTableEx();
   
   /**
    * Image path for the SpecificApp windows. Set it with Set_ImagesIconFile before Add or Edit
    * runs, because both build an ImageIcon from it.
    */
   private String    strIconFile = null;
   
   private CSkinInfo skin;

   /**
    * Any exception while building the panel is printed and not rethrown.
    */
   public CFWSpecAppPanel()
   {
      try
      {
         jbInit();
      }
      catch(Exception e)
      {
         e.printStackTrace();
      }
   }
   
   public void Set_ImagesIconFile(String strValue)
   {
      strIconFile = strValue;
   }

   /**
    * Builds the components at fixed positions under a null layout. The table sits in a scroll pane
    * at x 150, and the six 123x27 buttons form a column at x 570, 34 pixels apart from y 20 to y
    * 190.
    */
   private void jbInit() throws Exception
   {
      skin = new CSkinInfo(true);
      PanelBorder    = BorderFactory.createBevelBorder(BevelBorder.LOWERED,Color.lightGray, Color.white, new Color(124, 124, 124), new Color(178, 178, 178));

      this.setLayout(null);
      final AppTableModel pModel = new AppTableModel(this);
      jAppTable = new JTableEx(pModel);
      JScrollPane pWrapper = new JScrollPane();
      pWrapper.getVerticalScrollBar().setUnitIncrement(75);
      // With horizontal scrolling off, the three columns share the 400-pixel width.
      pWrapper.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
      pWrapper.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
      pWrapper.setBounds(new Rectangle(150, 20, 400, 197));
      pWrapper.setDoubleBuffered(true);
      pWrapper.setOpaque(false);
      pWrapper.setRequestFocusEnabled(false);
      pWrapper.setBackground(Color.white);
      pWrapper.enable();
      jAppTable.setFont(new java.awt.Font("SansSerif", Font.PLAIN, MyToolkit.getFontSz()));
      jAppTable.setDoubleBuffered(true);
      jAppTable.setRequestFocusEnabled(false);
      
      final Font     pAddRemoveBtnFont = new java.awt.Font("SansSerif", Font.BOLD, MyToolkit.getFontSz());
      // Each button gets a key adapter, so pressing Enter on a focused button runs the same action
      // as a click.
      jAddButton        = new MyButton(new Rectangle(570, 20, 123, 27), false, MyBundle.getString("FW_SA_Add")       , pAddRemoveBtnFont, skin.getButtonForegroundColor(), skin.getButtonBackgroundColorWhenEnabled(), skin.getButtonBackgroundColorWhenDisabled(), true);
      jAddButton.addKeyListener(new CFWSpecAppPanel_jAddButton_keyAdapter(this));
      jEnableButton     = new MyButton(new Rectangle(570, 54, 123, 27), false, MyBundle.getString("FW_SA_Enable")    , pAddRemoveBtnFont, skin.getButtonForegroundColor(), skin.getButtonBackgroundColorWhenEnabled(), skin.getButtonBackgroundColorWhenDisabled(), true);
      jEnableButton.addKeyListener(new CFWSpecAppPanel_jEnableButton_keyAdapter(this));
      jDisableButton    = new MyButton(new Rectangle(570, 88, 123, 27), false, MyBundle.getString("FW_SA_Disable")   , pAddRemoveBtnFont, skin.getButtonForegroundColor(), skin.getButtonBackgroundColorWhenEnabled(), skin.getButtonBackgroundColorWhenDisabled(), true);
      jDisableButton.addKeyListener(new CFWSpecAppPanel_jDisableButton_keyAdapter(this));
      jEditButton       = new MyButton(new Rectangle(570,122, 123, 27), false, MyBundle.getString("FW_SA_Edit")      , pAddRemoveBtnFont, skin.getButtonForegroundColor(), skin.getButtonBackgroundColorWhenEnabled(), skin.getButtonBackgroundColorWhenDisabled(), true);
      jEditButton.addKeyListener(new CFWSpecAppPanel_jEditButton_keyAdapter(this));
      jRemoveButton     = new MyButton(new Rectangle(570,156, 123, 27), false, MyBundle.getString("FW_SA_Remove")    , pAddRemoveBtnFont, skin.getButtonForegroundColor(), skin.getButtonBackgroundColorWhenEnabled(), skin.getButtonBackgroundColorWhenDisabled(), true);
      jRemoveButton.addKeyListener(new CFWSpecAppPanel_jRemoveButton_keyAdapter(this));
      jRemoveAllButton  = new MyButton(new Rectangle(570,190, 123, 27), false, MyBundle.getString("FW_SA_RemoveAll") , pAddRemoveBtnFont, skin.getButtonForegroundColor(), skin.getButtonBackgroundColorWhenEnabled(), skin.getButtonBackgroundColorWhenDisabled(), true);
      jRemoveAllButton.addKeyListener(new CFWSpecAppPanel_jRemoveAllButton_keyAdapter(this));
      
      // Click handlers check isEnabled first, so a click acts only while the button is enabled.
      jAddButton.addActionListener(new ActionListener() 
      {
         public void actionPerformed(ActionEvent e) 
         {
            if (jAddButton.isEnabled())
    			{
              jAddButton_actionPerformed(e);
            }
         }
      });      
      
   	jEnableButton.addActionListener(new ActionListener() 
   	{
   	   public void actionPerformed(ActionEvent e) 
         {
         	if (jEnableButton.isEnabled())
				{
              jEnableButton_actionPerformed(e);
            }
         }
         });

   	jDisableButton.addActionListener(new ActionListener() 
   	{
   		public void actionPerformed(ActionEvent e) 
         {
	      	if (jDisableButton.isEnabled())
				{
               jDisableButton_actionPerformed(e);
            }
         }
         });

   	jEditButton.addActionListener(new ActionListener() 
   	{
   	   public void actionPerformed(ActionEvent e) 
         {
         	if (jEditButton.isEnabled())
				{
               jEditButton_actionPerformed(e);
            }
         }
      });

   	jRemoveButton.addActionListener(new ActionListener() 
   	{
   		public void actionPerformed(ActionEvent e) 
         {
         	if (jRemoveButton.isEnabled())
				{
               jRemoveButton_actionPerformed(e);
            }
         }
      });

	jRemoveAllButton.addActionListener(new ActionListener() 
   	{
   		public void actionPerformed(ActionEvent e) 
         {
         	if (jRemoveAllButton.isEnabled())
				{
               jRemoveAllButton_actionPerformed(e);
            }
         }
      });
      this.setBackground(Color.white);
      
      // The table is added to the panel here and later to the scroll pane's viewport. A Swing
      // component has only one parent, so the viewport add moves it, and the table ends up shown
      // only inside the scroll pane.
      this.add(jAppTable, null);

      this.add(pWrapper, null);
      this.add(jAddButton, null);
      this.add(jRemoveAllButton, null);
      this.add(jRemoveButton, null);
      this.add(jEditButton, null);
      this.add(jDisableButton, null);
      this.add(jEnableButton, null);
     
      pWrapper.getViewport().add(jAppTable, null);
   
      // Loading runs last because it appends rows through jAppTable, which must already hold its
      // model.
      ReadSpecificAppSettings();
   }

   void jAddButton_actionPerformed(ActionEvent e)
  	{
      AddButtonAction();
   }

   void jAddButton_keyPressed(KeyEvent e)
	{
   	if (e.getKeyCode() == KeyEvent.VK_ENTER)
		{
      	AddButtonAction();
      }
   }

   /**
    * Opens a SpecificApp window with -1 instead of a row index, so unlike Edit it needs no
    * selection. The window icon is loaded from strIconFile.
    */
   void AddButtonAction()
	{
      SpecificApp pApp = new SpecificApp(this,-1);
      pApp.setIconImage(new ImageIcon(strIconFile).getImage());
      pApp.show();
   }

   void jEnableButton_actionPerformed(ActionEvent e)
	{
   	EnableButtonAction();
	}
   void jEnableButton_keyPressed(KeyEvent e)
	{
   	if (e.getKeyCode() == KeyEvent.VK_ENTER)
		{
      	EnableButtonAction();
      }
   }
	
	/**
	 * Acts only when a selected row is in range. It sets that row's status cell to the bundle's
	 * enabled text, selects the whole row again and rewrites the ini file. The first
	 * changeSelection selects only column 0, and the second extends from that anchor to column 2.
	 */
	void EnableButtonAction()
	{
      int nSelRow = jAppTable.getSelectedRow();
      if (nSelRow >= 0 && nSelRow < jAppTable.getRowCount())
		{
			jAppTable.setValueAt(MyBundle.getString("FW_SA_Enabled"), nSelRow, 0);
			jAppTable.changeSelection(nSelRow, 0, false, false);
        	jAppTable.changeSelection(nSelRow, 2, true, true);

         WriteSpecificAppSettings();
      }
	}

   void jDisableButton_actionPerformed(ActionEvent e)
	{
   	DisableButtonAction();
	}
   void jDisableButton_keyPressed(KeyEvent e)
	{
   	if (e.getKeyCode() == KeyEvent.VK_ENTER)
		{
      	DisableButtonAction();
      }
   }
	
	/**
	 * Same steps as EnableButtonAction, with the disabled text.
	 */
	void DisableButtonAction()
	{
      int nSelRow = jAppTable.getSelectedRow();
      if (nSelRow >= 0 && nSelRow < jAppTable.getRowCount())
		{
			jAppTable.setValueAt(MyBundle.getString("FW_SA_Disabled"), nSelRow, 0);
			jAppTable.changeSelection(nSelRow, 0, false, false);
        	jAppTable.changeSelection(nSelRow, 2, true, true);

         WriteSpecificAppSettings();
      }
	}

   void jEditButton_actionPerformed(ActionEvent e)
	{
   	EditButtonAction();
	}
   void jEditButton_keyPressed(KeyEvent e)
	{
   	if (e.getKeyCode() == KeyEvent.VK_ENTER)
		{
      	EditButtonAction();
      }
	}

   /**
    * Passes the selected row index to SpecificApp; with no selection nothing opens.
    */
   void EditButtonAction()
	{
      int nSelRow = jAppTable.getSelectedRow();
      if (nSelRow >= 0 && nSelRow < jAppTable.getRowCount())
		{
         SpecificApp pApp = new SpecificApp(this,nSelRow);
         pApp.setIconImage(new ImageIcon(strIconFile).getImage());
         pApp.show();
      }
	}

   void jRemoveButton_actionPerformed(ActionEvent e)
	{
   	RemoveButtonAction();
	}

   void jRemoveButton_keyPressed(KeyEvent e)
	{
   	if (e.getKeyCode() == KeyEvent.VK_ENTER)
		{
      	RemoveButtonAction();
      }
   }

   /**
    * Deletes the selected row by copying every later row up one cell at a time, then blanking the
    * old last row so the model trims it. Example: rows A, B, C with B selected; row 1 gets C, row
    * 2 is blanked and dropped, and A, C remain with row 1 (now C) selected.
    */
   void RemoveButtonAction()
	{
      int nRowCount = jAppTable.getRowCount();
      int nSelRow = jAppTable.getSelectedRow();
      if (nSelRow < 0 || nSelRow >= nRowCount)
		{
         return;
      }

		int row = 0, col = 0;
  		for (row = nSelRow; row + 1 < nRowCount; row++)
		{
			for (col = 0; col < jAppTable.getColumnCount(); col++)
			{
            jAppTable.setValueAt(jAppTable.getValueAt(row + 1, col), row, col);
			}
		}

		// Ports and name are cleared before the status, so the row keeps a non-empty cell and
		// stays counted until the last write.
		jAppTable.setValueAt("", nRowCount - 1, 2);
      jAppTable.setValueAt("", nRowCount - 1, 1);
		// Once the status cell, never empty in a row, is blank too, the model trims the last row, so
		// the row count goes down by one. No write follows that could grow the row back.
		jAppTable.setValueAt("", nRowCount - 1, 0);

      // Keeps the same index selected, which now holds the next row. If the removed row was the
      // last one, the new last row is selected, and an emptied table selects nothing. Example: 3
      // rows with row 2 removed leave a count of 2, so row 1 is selected.
      if (nSelRow < jAppTable.getRowCount())
      {
          jAppTable.changeSelection(nSelRow, 0, false, false);
          jAppTable.changeSelection(nSelRow, 2, true, true);
      }
      else if (jAppTable.getRowCount() > 0)
      {
          jAppTable.changeSelection(jAppTable.getRowCount() - 1, 0, false, false);
          jAppTable.changeSelection(jAppTable.getRowCount() - 1, 2, true, true);
      }

      WriteSpecificAppSettings();
   }

   void jRemoveAllButton_actionPerformed(ActionEvent e)
	{
	   RemoveAllButtonAction();
   }

   void jRemoveAllButton_keyPressed(KeyEvent e)
	{
   	if (e.getKeyCode() == KeyEvent.VK_ENTER)
		{
      	RemoveAllButtonAction();
      }
   }
	
	/**
	 * Blanks the last row's cells one at a time; once all three are empty the model trims that row
	 * and getRowCount falls, so the loop ends when no rows remain. The row index is worked out
	 * again for each cell, so if a trim happens partway through a row, the remaining writes go to
	 * the new last row.
	 */
	void RemoveAllButtonAction()
	{
      int nColCount = jAppTable.getColumnCount();
    	while (jAppTable.getRowCount() > 0)
      {
         for (int col = 0; col < nColCount; col++)
         {
            jAppTable.setValueAt("", jAppTable.getRowCount() - 1 , col);
         }
      }

      WriteSpecificAppSettings();
	}   

   /**
    * Rebuilds the SPECIFICAPPLIST section of firewall.ini from the table. The section is deleted,
    * then each row with a non-empty name becomes one key, the name, with the value ports + " # " +
    * status. Rows with an empty name are not saved. Errors are printed to standard output and not
    * passed to the caller.
    */
   public void WriteSpecificAppSettings()
   {
      try
      {
         CFileIni pIni = new CFileIni("firewall.ini");
         try
         {
            String szSection = "SPECIFICAPPLIST";
            String szKey     = "";
            String szValue   = "";

            int nRowCount = jAppTable.getRowCount();

            pIni.deleteSection(szSection);
            for (int nRow = 0; nRow < nRowCount; nRow++)
            {
               szKey = (String)jAppTable.getValueAt(nRow, 1);
               if (szKey.length() > 0)
               {
                  // stored as "<ports> # <status>"
                  szValue = (String) jAppTable.getValueAt(nRow, 2);
                  szValue = szValue + " # ";
                  szValue = szValue + ((String) jAppTable.getValueAt(nRow, 0));
                  pIni.writeString(szSection, szKey, szValue);
               }
            }
         }
         catch (IOException pErr)
         {
            System.out.println("fetchInfos IOerror occurred: " + pErr.getMessage());
         }
      }
      catch(FileNotFoundException pErr)
      {
         System.out.println("fetchInfos Fileerror occurred: " + pErr.getMessage());
      }
   }

    /**
     * Adds one table row per key in the SPECIFICAPPLIST section, in the order readSection returns
     * them, and a null key list adds nothing. Rows already in the table are kept, because each new
     * row goes at the current row count.
     */
    public void ReadSpecificAppSettings()
    {
        try
        {
           CFileIni pIni = new CFileIni("firewall.ini");
           try
            {            
               String szSection = "SPECIFICAPPLIST";
               int nCount = 0;
   
               CStringList pKeys = pIni.readSection(szSection);
               if (pKeys != null)
               {
                  String szValue = null;
						String szStatus = null;
                  int nPos = 0;
							String szPortsList = null;
                          
			         for (int i = 0; i < pKeys.GetCount(); i++)
                  {
	                  szValue = null;
			            
                     String szAppName = pKeys.Get(i);
                     szValue = pIni.readString(szSection, szAppName);
                     
                     szStatus = null;
                              
                     // value is "<ports> # <status>"; status defaults to enabled
                     if ((nPos = szValue.indexOf('#')) != -1)
                     {
                        szStatus = szValue.substring(nPos + 1, szValue.length()).trim();
                        szValue = szValue.substring(0, nPos).trim();
                     }
                     else
                     {
                        szStatus = MyBundle.getString("FW_SA_Enabled");
                     }
                              
                     // Only the current bundle's exact enabled and disabled texts are kept. Any
                     // other status, including one saved under different bundle texts, becomes
                     // enabled.
                     if ((szStatus.compareTo(MyBundle.getString("FW_SA_Enabled")) != 0) && 
								(szStatus.compareTo(MyBundle.getString("FW_SA_Disabled")) != 0))
   						{
					  		szStatus = MyBundle.getString("FW_SA_Enabled");
   					   }
                        
                     szPortsList = szValue;
							// A ports list that fails IsValidPortsList loads as empty, and a valid
							// one is passed through CheckPortIntervals before use.
							boolean bValidList = SpecificApp.IsValidPortsList(szPortsList);
							if (bValidList)
							{
						    	szPortsList = SpecificApp.CheckPortIntervals(szPortsList);
							}
							else
							{
							   szPortsList = "";
							}
							
							// Keys that fail IsValidAppName are skipped. The status write at index
							// nCount grows the model by one row, and the name and ports then go
							// into that same row. Example: with 2 rows, a valid key fills row 2
							// and the count becomes 3.
							if (SpecificApp.IsValidAppName(szAppName))
							{
								nCount = jAppTable.getRowCount();
								jAppTable.setValueAt(szStatus, nCount, 0);
								jAppTable.setValueAt(szAppName, nCount, 1);
								jAppTable.setValueAt(szPortsList, nCount, 2);
							}
                  }
               }
           }
           catch(IOException pErr)
           {
              System.out.println("fetchInfos IOerror occurred: " + pErr.getMessage());
           }
        }
        catch(FileNotFoundException pErr)
        {
           System.out.println("fetchInfos Fileerror occurred: " + pErr.getMessage());
        }
    }
       
    /**
     * Returns the argument unchanged; the panel adds nothing to it.
     */
    public CFWSetUpFields getSetUpFields(CFWSetUpFields setUpFields)
    {
       return setUpFields;
    }
}

/**
 * Forwards key presses on the Remove All button to the panel, which acts only on Enter.
 */
class CFWSpecAppPanel_jRemoveAllButton_keyAdapter extends java.awt.event.KeyAdapter
{
   CFWSpecAppPanel adaptee;

   CFWSpecAppPanel_jRemoveAllButton_keyAdapter(CFWSpecAppPanel adaptee)
	{
      this.adaptee = adaptee;
   }

   public void keyPressed(KeyEvent e)
	{
      adaptee.jRemoveAllButton_keyPressed(e);
   }
}

/**
 * Forwards key presses on the Remove button to the panel.
 */
class CFWSpecAppPanel_jRemoveButton_keyAdapter extends java.awt.event.KeyAdapter
{
   CFWSpecAppPanel adaptee;

   CFWSpecAppPanel_jRemoveButton_keyAdapter(CFWSpecAppPanel adaptee)
	{
      this.adaptee = adaptee;
   }

   public void keyPressed(KeyEvent e)
	{
      adaptee.jRemoveButton_keyPressed(e);
   }
}

/**
 * Forwards key presses on the Edit button to the panel.
 */
class CFWSpecAppPanel_jEditButton_keyAdapter extends java.awt.event.KeyAdapter
{
   CFWSpecAppPanel adaptee;

   CFWSpecAppPanel_jEditButton_keyAdapter(CFWSpecAppPanel adaptee)
	{
      this.adaptee = adaptee;
   }

   public void keyPressed(KeyEvent e)
	{
      adaptee.jEditButton_keyPressed(e);
   }
}

/**
 * Forwards key presses on the Disable button to the panel.
 */
class CFWSpecAppPanel_jDisableButton_keyAdapter extends java.awt.event.KeyAdapter
{
   CFWSpecAppPanel adaptee;

   CFWSpecAppPanel_jDisableButton_keyAdapter(CFWSpecAppPanel adaptee)
	{
      this.adaptee = adaptee;
   }

   public void keyPressed(KeyEvent e)
	{
      adaptee.jDisableButton_keyPressed(e);
   }
}

/**
 * Forwards key presses on the Enable button to the panel.
 */
class CFWSpecAppPanel_jEnableButton_keyAdapter extends java.awt.event.KeyAdapter
{
   CFWSpecAppPanel adaptee;

   CFWSpecAppPanel_jEnableButton_keyAdapter(CFWSpecAppPanel adaptee)
	{
      this.adaptee = adaptee;
   }

   public void keyPressed(KeyEvent e)
	{
      adaptee.jEnableButton_keyPressed(e);
   }
}

/**
 * Forwards key presses on the Add button to the panel.
 */
class CFWSpecAppPanel_jAddButton_keyAdapter extends java.awt.event.KeyAdapter
{
   CFWSpecAppPanel adaptee;

   CFWSpecAppPanel_jAddButton_keyAdapter(CFWSpecAppPanel adaptee)
	{
      this.adaptee = adaptee;
   }

   public void keyPressed(KeyEvent e)
	{
      adaptee.jAddButton_keyPressed(e);
   }
}
