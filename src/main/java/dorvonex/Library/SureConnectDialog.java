/*
 * Swing dialog base that carries title, banner, instruction text and colours for subclasses, and
 * reports closing to a mailbox. A caller sets mailBox, m_nTo and m_nFrom, then may choose
 * EXIT_ON_CLOSE. When the window is closing, processWindowEvent lets Swing dispose it and Set_Exit
 * posts an "exit" message of type MAILBOX_CLOSE to the receiver. The images folder and
 * firmware-support flag are static, so every dialog shares them.
 */
package dorvonex.Library;

import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextPane;

public class SureConnectDialog extends JDialog
{
    /**
     * Set only by the first Set_ImagesFolderPath call and prepended as plain text to file names,
     * so it must end with its separator, as in "images/" plus "banner.gif"; until set, such paths
     * begin with "null".
     */
    protected static String imagesFolderPath = null;
    protected JLabel jTitleTextPane1 = new JLabel();
    protected JTextPane jInfoTextPane1 = new JTextPane();
    protected JLabel jCopyright = new JLabel();
	static protected boolean m_bFirmwareSupport = true;
    protected JLabel UsrBanner = new JLabel();
	public CMailBox mailBox;
	public int m_nTo; 
	public int m_nFrom; 
	protected int previousMenu = 1073741824;
  
  protected void processWindowEvent(WindowEvent e) {

    super.processWindowEvent(e);
    
    if(e.getID() == WindowEvent.WINDOW_CLOSING) {

      // Compares the operation remembered by this class, not the one given to JDialog, since
      // EXIT_ON_CLOSE is replaced by DISPOSE_ON_CLOSE there.
      if(defaultCloseOperation == EXIT_ON_CLOSE) {
        Set_Exit();
      }
    }
  }
  
  public static final int EXIT_ON_CLOSE = JFrame.EXIT_ON_CLOSE;
  private int defaultCloseOperation = JFrame.HIDE_ON_CLOSE;
  
  public void setDefaultCloseOperation(int operation) {
        
  super.setDefaultCloseOperation(operation == EXIT_ON_CLOSE ? DISPOSE_ON_CLOSE : operation); // JDialog refuses EXIT_ON_CLOSE
    // Kept so processWindowEvent can tell an EXIT_ON_CLOSE request from a plain dispose.
    defaultCloseOperation = operation;
  }
  
    public void Set_Firewall_Support(boolean bSupport)
    {
        m_bFirmwareSupport = bSupport;
     }
    public void Set_Title(String szTitle)
    {
        setTitle(szTitle);
    }
    
    public void Set_BackgroundColor(Color col)
    {
    	Container c = getContentPane();
        c.setBackground(col);
        c.setForeground(col);
        setBackground(col);
    }
    public void Set_ImagesFolderPath(String szPath)
    {
        if(imagesFolderPath == null){
            imagesFolderPath = szPath;
        }
    }
    
    public void Set_ImagesIconFile(String szIcon)
    {            
        
    }
    
    public void Set_ImagesBannerFile(String szBanner)
    {
        UsrBanner.setIcon(new ImageIcon(imagesFolderPath + szBanner));
    }
    
    public void Set_Instruction_Content(String szInfo)
    {
        jInfoTextPane1.setText(szInfo);
    }
    
    public void Set_InstructionTitle(String szTitle)
    {
        jTitleTextPane1.setText(szTitle);
    }
    
    public int getWidth()
    {            
        return super.getSize().width;
    }
    
    public int getHeight()
    {                
       return super.getSize().height;
    }    

	public void Set_Exit()
	{  
	     try 
	     { 
		      // Waits on the mailbox monitor in 250 ms steps, which release it, until the receiver
		      // can take a message, so other senders on the same mailbox can proceed meanwhile.
		      // mailBox must be set first or this throws NullPointerException. An interrupt prints
		      // a line and the message is not sent.
		      synchronized(mailBox)
		      {
		        while (!mailBox.canSend(m_nTo))
		        {
		          mailBox.wait(250L);
		        }
		        mailBox.sendMessage(m_nTo, "exit", CMailBox.MAILBOX_CLOSE, m_nFrom);
		        // Wakes one thread waiting on the mailbox.
		        mailBox.notify();
		      }
	     }	
	     catch (InterruptedException ie)
	     {
	       System.out.println("Interruption error occurred:");
	     }
   }
	
    //Modal dialog owned by the given frame
    public SureConnectDialog(Frame owner)
    {
		// This modal form does not run jbInit, so it gets no activation listener.
		super(owner, null, true);
   }
    
    //Default constructor
    public SureConnectDialog()
    {
        try
        {
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
   }
    
    
    //Component initialization
    private void jbInit() throws Exception	
    {
        addWindowListener(new java.awt.event.WindowAdapter() {
          public void windowActivated(WindowEvent e) {
            this_windowActivated(e);
          }
        });

    }
 
    /**
     * On every activation the dialog is raised and asks for focus.
     */
    void this_windowActivated(WindowEvent e) {

      System.out.println( "Got focus");
      toFront();        // puts the frame on top
      requestFocus();   // puts the focus to the frame if not already on it
    }
}
