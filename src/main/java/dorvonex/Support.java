/*
 * Builds a fixed-size support window that shows a title, a logo, up to six localized web links and
 * a footer message, all placed at absolute pixel positions. The constructor registers the frame
 * with a shared mailbox and then calls jbInit, which creates the skin before any widget is styled.
 * Each link is configured only when its bundle title is non-empty, and clicking a link calls
 * connectURL on that link. Closing the window posts a close message through the mailbox using a
 * wait-and-retry loop that locks the mailbox.
 */
package dorvonex;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

import dorvonex.Library.CIspInfo;
import dorvonex.Library.CMailBox;
import dorvonex.Library.CSkinInfo;
import dorvonex.Library.CStringList;
import dorvonex.Library.HyperLink;
import dorvonex.Library.MyBundle;
import dorvonex.Library.MyMenuBar;
import dorvonex.Library.MyToolkit;
import dorvonex.Library.SureConnectFrame;

import static dorvonex.Library.CMailBox.MAILBOX_CLOSE;

public class Support extends SureConnectFrame
{
    /**
     * Built from the same mailbox and ids as this frame, so its toolbar sends messages on the
     * frame's channel.
     */
    protected  MyMenuBar _menubar;

    private Border loweredbevel;
    private Border compound;
    private JLabel SupportLogo  = new JLabel();
    /**
     * Six link slots, each filled from the bundle key pairs urlNtitle and urlNvalue, where N runs
     * from 1 to 6.
     */
    private HyperLink      jUrl1title  = new HyperLink();
    private HyperLink      jUrl2title  = new HyperLink();
    private HyperLink      jUrl3title  = new HyperLink();
    private HyperLink      jUrl4title  = new HyperLink();
    private HyperLink      jUrl5title  = new HyperLink();
    private HyperLink      jUrl6title  = new HyperLink();
    private JPanel jPanelRight = new JPanel();
    private CIspInfo ispInfo;
    private CStringList listCountry;
    private String CountryFlagCurrent;
    private JLabel jSupportField    = new JLabel();
    private JLabel jSupportFrameMsg = new JLabel();

    private CSkinInfo skin;

    /**
     * addClient must run before jbInit, because jbInit passes m_nFrom to the menu bar and that id
     * is only known after registration.
     */
    public Support(CMailBox mailBox, int m_nTo)
    {
        this.m_nTo = m_nTo;
        this.mailBox = mailBox;
        m_nFrom    = this.mailBox.addClient(this);

    // Get information about supported countries

        ispInfo = new CIspInfo();
        listCountry = ispInfo.getCountryList();

        // Any exception from building the widgets is printed and swallowed, so the constructor
        // still returns a frame, which may be only partly built.
        try
        {
            jbInit();
        } catch (Exception e) {e.printStackTrace();}
    }


    //
    //  Set the image displayed as the support logo.
    //  The image name is relative to the images folder.
    public void Set_SupportLogo(String imageName)
    {
      // The path is a plain string concatenation, so imagesFolderPath has to end with its own
      // separator for the file to be found.
      SupportLogo.setIcon( new ImageIcon(  imagesFolderPath+imageName ) );
    }



    private void jbInit() throws Exception
    {
      // The skin must exist before anything else here, since every colour below and init_JLabel
      // read from it.
      skin = new CSkinInfo(m_bFirmwareSupport);

      loweredbevel   = BorderFactory.createLoweredBevelBorder();
      // A raised bevel outside a lowered bevel; it is built here and kept in a field, but nothing
      // in this method attaches it to a component.
      compound       = BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED,Color.white, new Color(255,255,218), new Color(99,99,74), new Color(142,142,107)), loweredbevel);

      setSize(new Dimension(750,570));
      // With a null layout no layout manager runs, so every component added below needs explicit
      // setBounds or it stays at zero size.
      getContentPane().setLayout(null);
      getContentPane().setBackground(skin.getMainPanelBackgroundColor());
      setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
      setResizable(false);
      setBackground(skin.getMainPanelBackgroundColor());
      UsrBanner = new JLabel();
      UsrBanner.setVerticalAlignment(SwingConstants.TOP);
      UsrBanner.setDoubleBuffered(true);
      UsrBanner.setBounds(13, 23, 720, 111);

      jPanelRight.setBackground(skin.getMainPanelBackgroundColor());
      // Starts where the banner ends: the banner spans 23 to 134 vertically, so this 389-pixel
      // panel runs from 134 to 523.
      jPanelRight.setBounds(13, 134, 720, 389);
      jPanelRight.setLayout(null);

      //Support title
      jSupportField.setText(MyBundle.getString("SupportMsg").toUpperCase());
      jSupportField.setBackground(skin.getMainPanelBackgroundColor());
      jSupportField.setForeground(skin.getMainTitleFrame());
      jSupportField.setFont(new java.awt.Font("SansSerif", Font.BOLD, 14));
      // From here on, coordinates are relative to jPanelRight, not to the frame.
      jSupportField.setBounds(160, 5, 200, 20);
      jSupportField.setHorizontalAlignment(SwingConstants.LEFT);

      //Support message
      jSupportFrameMsg.setText(MyBundle.getString("SupportFrameMsg"));
      jSupportFrameMsg.setForeground(skin.getMainPanelForegroundColor());
      jSupportFrameMsg.setFont(new java.awt.Font("SansSerif", Font.PLAIN, MyToolkit.getFontSz()));
      jSupportFrameMsg.setBounds(125, 350, 500, 20);
      jSupportFrameMsg.setHorizontalAlignment(SwingConstants.CENTER);

      SupportLogo.setVerticalAlignment(SwingConstants.TOP);
      SupportLogo.setHorizontalAlignment(SwingConstants.LEFT);
      SupportLogo.setDoubleBuffered(true);
      SupportLogo.setBounds(160, 48, 300, 81);

      //Url1 title and url
      if (MyBundle.getString("url1title").length()>0) {
        // The links stack every 30 pixels from y=150, so link 6 lands at y=300, above the footer
        // message at y=350. A link whose title is empty skips this block, keeps zero bounds and
        // takes no space, even though it still gets a listener and is added below.
        init_JLabel(jUrl1title, 160,150,400,15);
        jUrl1title.setTextContent( MyBundle.getString("url1title"));
        jUrl1title.setTextAlignment(SwingConstants.CENTER,SwingConstants.LEFT, SwingConstants.CENTER,SwingConstants.RIGHT);
        jUrl1title.setURL(MyBundle.getString("url1value"));
      }
      if (MyBundle.getString("url2title").length()>0) {
        init_JLabel(jUrl2title, 160,180,400,15);
        jUrl2title.setTextContent( MyBundle.getString("url2title"));
        jUrl2title.setTextAlignment(SwingConstants.CENTER,SwingConstants.LEFT, SwingConstants.CENTER,SwingConstants.RIGHT);
        jUrl2title.setURL(  MyBundle.getString("url2value"));
      }
      if (MyBundle.getString("url3title").length()>0) {
        init_JLabel(jUrl3title, 160,210,400,15);
        jUrl3title.setTextContent( MyBundle.getString("url3title"));
        jUrl3title.setTextAlignment(SwingConstants.CENTER,SwingConstants.LEFT, SwingConstants.CENTER,SwingConstants.RIGHT);
        jUrl3title.setURL(  MyBundle.getString("url3value"));
      }
      if (MyBundle.getString("url4title").length()>0) {
        init_JLabel(jUrl4title, 160,240,400,15);
        jUrl4title.setTextContent( MyBundle.getString("url4title"));
        jUrl4title.setTextAlignment(SwingConstants.CENTER,SwingConstants.LEFT, SwingConstants.CENTER,SwingConstants.RIGHT);
        jUrl4title.setURL(  MyBundle.getString("url4value"));
      }
      if (MyBundle.getString("url5title").length()>0) {
        init_JLabel(jUrl5title, 160,270,400,15);
        jUrl5title.setTextContent( MyBundle.getString("url5title"));
        jUrl5title.setTextAlignment(SwingConstants.CENTER,SwingConstants.LEFT, SwingConstants.CENTER,SwingConstants.RIGHT);
        jUrl5title.setURL(  MyBundle.getString("url5value"));
        System.out.println( MyBundle.getString("url5value"));
      }
      if (MyBundle.getString("url6title").length()>0) {
        init_JLabel(jUrl6title, 160,300,400,15);
        jUrl6title.setTextContent( MyBundle.getString("url6title"));
        jUrl6title.setTextAlignment(SwingConstants.CENTER,SwingConstants.LEFT, SwingConstants.CENTER,SwingConstants.RIGHT);
        jUrl6title.setURL(  MyBundle.getString("url6value"));
        System.out.println( MyBundle.getString("url6value"));
      }

    _menubar = new MyMenuBar( mailBox, m_nTo, m_nFrom);
    JPanel       MyToolbarpanel;

    // build returns the toolbar panel, which is added to the content pane after all other
    // components.
    MyToolbarpanel = _menubar.build(skin,'4');

   // Open the matching URL when a link is clicked
      jUrl1title.addMouseListener(new MouseAdapter()
      {
          public void mouseClicked(MouseEvent e)
          {
              jUrl1title_mouseClicked(e);
          }
      });
      // Each listener forwards to its own per-link handler rather than sharing one, so each click
      // opens only the URL of the link that was clicked.
      jUrl2title.addMouseListener(new MouseAdapter()
      {
          public void mouseClicked(MouseEvent e)
          {
              jUrl2title_mouseClicked(e);
          }
      });
      jUrl3title.addMouseListener(new MouseAdapter()
      {
          public void mouseClicked(MouseEvent e)
          {
              jUrl3title_mouseClicked(e);
          }
      });
      jUrl4title.addMouseListener(new MouseAdapter()
      {
          public void mouseClicked(MouseEvent e)
          {
              jUrl4title_mouseClicked(e);
          }
      });
      jUrl5title.addMouseListener(new MouseAdapter()
      {
          public void mouseClicked(MouseEvent e)
          {
              jUrl5title_mouseClicked(e);
          }
      });
      jUrl6title.addMouseListener(new MouseAdapter()
      {
          public void mouseClicked(MouseEvent e)
          {
              jUrl6title_mouseClicked(e);
          }
      });


          // The footer sits on the content pane at y=520, just under the bottom of jPanelRight at
          // y=523, so the two overlap by three pixels.
          jCopyright.setText("\u00a9 2003-2004 Example Networks Inc.");
          jCopyright.setBackground(skin.getBackgroundColor());
          jCopyright.setForeground(skin.getCopyrightForeGround());
          jCopyright.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 10));
          jCopyright.setDoubleBuffered(true);
          jCopyright.setBounds(13, 520, 200, 20);


     // Components are added only after they are fully configured. The banner and panel share x=13
     // and width 720, so they line up in a single column.
     getContentPane().add(UsrBanner, null);
      getContentPane().add(jPanelRight, null);
      getContentPane().add(jCopyright, null);

      jPanelRight.add(jSupportField, null);
      jPanelRight.add(jSupportFrameMsg, null);
      jPanelRight.add(SupportLogo, null);
      jPanelRight.add(jUrl1title, null);
      jPanelRight.add(jUrl2title, null);
      jPanelRight.add(jUrl3title, null);
      jPanelRight.add(jUrl4title, null);
      jPanelRight.add(jUrl5title, null);
      jPanelRight.add(jUrl6title, null);

      getContentPane().add(MyToolbarpanel, null);

      // With EXIT_ON_CLOSE, the frame runs this listener before exiting, so the close message goes
      // out first. Sending can wait on the mailbox, and the exit waits with it.
      addWindowListener(new java.awt.event.WindowAdapter() {
                            public void windowClosing(WindowEvent e) {
                            SendMessageToMailBox(MAILBOX_CLOSE, "");
                                }
      });
}


    /**
     * Blocks the calling thread until the mailbox accepts a message for m_nTo. wait releases the
     * lock while it waits, and its 250 ms timeout re-checks canSend even if no notify arrives. If
     * the thread is interrupted, the message is dropped and only a line is printed.
     */
    void SendMessageToMailBox(int type, String message)
    {synchronized(mailBox)
      {try {
            while( !mailBox.canSend(m_nTo))mailBox.wait(250);
           // Sent while still holding the mailbox lock, so the canSend check and the send cannot
           // be split by another thread using the same mailbox.
           mailBox.sendMessage(m_nTo, message, type, m_nFrom);
           // Wakes one thread waiting on the mailbox, which may be another sender blocked in the
           // loop above.
           mailBox.notify();
           } catch(InterruptedException e) {System.out.println("Interruption error occurred:");}
      }
    }


    /**
     * Shared styling for the link labels: a bold font at the toolkit's size, the skin's link
     * colour, and top-left alignment inside the given bounds.
     */
    void init_JLabel(JLabel label, int x, int y, int width, int height)
    {
      label.setVerticalAlignment(SwingConstants.TOP);
      label.setFont(new java.awt.Font("SansSerif", Font.BOLD, MyToolkit.getFontSz()));
      label.setForeground(skin.getWebLinkForeground());
      label.setDoubleBuffered(true);
      label.setBounds(x,y, width, height);
      label.setHorizontalAlignment(SwingConstants.LEFT);
    }


   /**
    * The MouseEvent is not used; the link itself holds the URL that was set in jbInit.
    */
   void jUrl1title_mouseClicked(MouseEvent e) {
     jUrl1title.connectURL();
   }

   void jUrl2title_mouseClicked(MouseEvent e) {
     jUrl2title.connectURL();
   }

   void jUrl3title_mouseClicked(MouseEvent e) {
     jUrl3title.connectURL();
   }

   void jUrl4title_mouseClicked(MouseEvent e) {
     jUrl4title.connectURL();
   }

   void jUrl5title_mouseClicked(MouseEvent e) {
     jUrl5title.connectURL();
   }

   void jUrl6title_mouseClicked(MouseEvent e) {
     jUrl6title.connectURL();
   }

}
