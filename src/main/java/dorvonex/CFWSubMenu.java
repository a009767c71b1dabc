/*
 * Lays out a row of three menu labels, each with a bullet icon on its left. It tracks the selected
 * one by painting it red with the red bullet, while the one selected before goes back to black.
 * The labels start disabled, and UpdateFromFirewallSettings enables them later. The bullet icons
 * exist only after Set_ImagesFolderPath runs, and the selection is kept both as a label and bullet
 * pair and as one of the index constants.
 */
package dorvonex;

import java.awt.Color;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import dorvonex.Library.MyBundle;

public class CFWSubMenu extends JPanel
{
   private String imagesFolderPath;
   private Icon   BlackBullet;
   private Icon   RedBullet;

   /**
    * Index values for m_nIndex. refreshSubMenu stores whatever index it is given, without checking
    * it against the label.
    */
   public static final int SETUP_MENU_ITEM         = 1;
   public static final int URL_FILTER_MENU_ITEM    = 2;
   public static final int SPEC_APP_MENU_ITEM      = 3;

   public JLabel  jSetup                      = new JLabel();
   public JLabel  jURLFilter                  = new JLabel();
   public JLabel  jSpecificApplication        = new JLabel();

   public JLabel  jSetupBullet                = new JLabel();
   public JLabel  jURLFilterBullet            = new JLabel();
   public JLabel  jSpecificApplicationBullet  = new JLabel();

   /**
    * The label and bullet painted as selected; they start as the setup pair.
    */
   public JLabel  currentSelect               = jSetup;
   public JLabel  currentSelectBullet         = jSetupBullet;

   /**
    * Starts at 0 and becomes SETUP_MENU_ITEM in jbInit.
    */
   public int     m_nIndex                    = 0;

   public CFWSubMenu()
   {
      Set_Language();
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
      this.setBackground(Color.white);
      this.setLayout(null);

      jSetup.setBackground(Color.white);
      jSetup.setForeground(Color.black);
      jSetup.setBorder(BorderFactory.createLineBorder(Color.white));
      jSetup.setOpaque(true);
      jSetup.setHorizontalAlignment(SwingConstants.LEFT);
      jSetup.setHorizontalTextPosition(SwingConstants.LEFT);
      jSetup.setBounds(new Rectangle(15, 0, 100, 17));
      jSetupBullet.setBounds(new Rectangle(0, 0, 15, 17));
      jSetupBullet.setBackground(Color.red);
      jSetupBullet.setVerticalAlignment(SwingConstants.TOP);
	  jSetupBullet.setDoubleBuffered(true);

      jURLFilter.setBackground(Color.white);
      jURLFilter.setForeground(Color.black);
      jURLFilter.setBorder(BorderFactory.createLineBorder(Color.white));
      jURLFilter.setOpaque(true);
      jURLFilter.setHorizontalAlignment(SwingConstants.LEFT);
      jURLFilter.setHorizontalTextPosition(SwingConstants.LEFT);
      jURLFilter.setBounds(new Rectangle(130, 0, 100, 17));
      jURLFilterBullet.setBounds(new Rectangle(115, 0, 15, 17));

      jSpecificApplication.setBackground(Color.white);
      jSpecificApplication.setForeground(Color.black);
      jSpecificApplication.setBorder(BorderFactory.createLineBorder(Color.white));
      jSpecificApplication.setOpaque(true);
      jSpecificApplication.setHorizontalAlignment(SwingConstants.LEFT);
      jSpecificApplication.setHorizontalTextPosition(SwingConstants.LEFT);
      jSpecificApplication.setBounds(new Rectangle(245, 0, 150, 17));
      jSpecificApplicationBullet.setBounds(new Rectangle(230, 0, 15, 17));

      this.add(jSetup, null);
      this.add(jURLFilter, null);
      this.add(jSetupBullet, null);
      this.add(jURLFilterBullet, null);
      this.add(jSpecificApplication, null);
      this.add(jSpecificApplicationBullet, null);

      jSetup.setEnabled(false);
      jURLFilter.setEnabled(false);
      jSpecificApplication.setEnabled(false);

      currentSelect        = jSetup;
      currentSelectBullet  = jSetupBullet;

      m_nIndex = SETUP_MENU_ITEM;
      
      // The bullet icons are not loaded yet here, so the selected bullet gets a null icon, and
      // only the red text shows until Set_ImagesFolderPath runs.
      paintSelectedSubMenu(true); 
   }

   /**
    * The old pair is painted black before the fields are switched, then the new pair is painted
    * red. The order matters because paintSelectedSubMenu paints whatever pair the fields hold at
    * the time.
    */
   public void refreshSubMenu(int nIndex, JLabel label, JLabel bullet)
   {
      if (currentSelect != null)
      {
         m_nIndex = nIndex;

         paintSelectedSubMenu(false);

		   currentSelect        = label;
         currentSelectBullet  = bullet;

         paintSelectedSubMenu(true);
      }
   }

   public int getSelectedIndex()
   {
      return m_nIndex;
   }

   public void paintSelectedSubMenu(boolean bWhichColor)
   {
      if (bWhichColor)
      {
         currentSelect.setForeground(Color.red);
         currentSelectBullet.setIcon(RedBullet);
      }
      else
      {
         currentSelect.setForeground(Color.black);
         currentSelectBullet.setIcon(BlackBullet);
      }
   }

   public void Set_Language()
   {
      jSetup.setText(MyBundle.getString("FW_M_Setup"));
      jURLFilter.setText(MyBundle.getString("FW_M_URLFilter"));
      jSpecificApplication.setText(MyBundle.getString("FW_M_SpecApp"));
   }

   /**
    * The folder path is joined to the file names with no separator, so it must end in one. The
    * bullets are reset as if setup were selected, whatever the current selection is.
    */
   public void Set_ImagesFolderPath(String strImgFolderPath)
   {
      imagesFolderPath = strImgFolderPath;
	  BlackBullet = new ImageIcon(imagesFolderPath + "bblack.gif");
      RedBullet   = new ImageIcon(imagesFolderPath + "bred.gif");

      jSetupBullet.setIcon(RedBullet);
      jURLFilterBullet.setIcon(BlackBullet);
      jSpecificApplicationBullet.setIcon(BlackBullet);
   }

   /**
    * Enables the setup item every time, and the other two only when the firewall flag is on. It
    * never disables an item, so a later call with the firewall off leaves them enabled.
    */
   public void UpdateFromFirewallSettings(CFWSetUpFields setUpFields)
   {
      jSetup.setEnabled(true);
      if (setUpFields.m_bEnableFirewall)
      {
         jURLFilter.setEnabled(true);
         jSpecificApplication.setEnabled(true);
      }
   }
}
