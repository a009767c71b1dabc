/*
 * Swing frame base with the same title, banner, instruction and colour setters as the dialog, plus
 * a window icon, a firmware version slot and a waiting-for-command flag. Closing with
 * EXIT_ON_CLOSE chosen disposes the frame and posts an "exit" message of type MAILBOX_CLOSE
 * through Set_Exit to receiver m_nTo from m_nFrom, which must be set before. The images folder and
 * firmware-support flag are static, shared by every frame.
 */
package dorvonex.Library;

import java.awt.Color;
import java.awt.Container;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextPane;

public class SureConnectFrame extends JFrame
{
    protected static String imagesFolderPath = null;
    protected JLabel jTitleTextPane1 = new JLabel();
    protected JTextPane jInfoTextPane1 = new JTextPane();
    protected JLabel jCopyright = new JLabel();
	static public boolean m_bFirmwareSupport = true;
	/**
	 * Read by isWaitingCMD and cleared by setResponse; nothing here sets it true.
	 */
	protected boolean m_bWaitCmd = false;
	public CFirmwareVersion m_FullVersion;
    protected JLabel UsrBanner = new JLabel();
	public CMailBox mailBox;
	public int m_nTo; 
	public int m_nFrom; 
	protected int previousMenu = 1073741824;
  
  protected void processWindowEvent(WindowEvent e) {

    super.processWindowEvent(e);
    
    if(e.getID() == WindowEvent.WINDOW_CLOSING) {

      // Checks the operation remembered by this class; Swing itself was given DISPOSE_ON_CLOSE in
      // its place.
      if(defaultCloseOperation == EXIT_ON_CLOSE) {
        Set_Exit();
      }
    }
  }
  
  public boolean isWaitingCMD()
  {
	  return m_bWaitCmd;
  }
  
  /**
   * The response array itself is ignored; only the waiting flag is cleared.
   */
  public void setResponse(Object[] response)
  {
	  m_bWaitCmd = false;
  }
  
  public static final int EXIT_ON_CLOSE = JFrame.EXIT_ON_CLOSE;
  private int defaultCloseOperation = JFrame.HIDE_ON_CLOSE;
  
  public void setDefaultCloseOperation(int operation) {
        
	  super.setDefaultCloseOperation(operation == EXIT_ON_CLOSE ? DISPOSE_ON_CLOSE : operation); // the controller ends the program on "exit"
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
        // Only the first call takes effect, for all frames. File names are appended as plain text,
        // so the path needs its trailing separator, and an unset folder yields a path starting
        // with "null".
        if(imagesFolderPath == null){
            imagesFolderPath = szPath;
        }
    }
    
    public void Set_ImagesIconFile(String szIcon)
    {            
    	// The icon file is read from imagesFolderPath followed directly by szIcon.
    	setIconImage(new ImageIcon(imagesFolderPath + szIcon).getImage());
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
		      // Holds the mailbox monitor and waits in 250 ms steps, which release it, until m_nTo
		      // can receive, then sends and wakes one waiting thread. An interrupt prints a line
		      // and skips the send.
		      synchronized(mailBox)
		      {
		        while (!mailBox.canSend(m_nTo))
		        {
		          mailBox.wait(250L);
		        }
		        mailBox.sendMessage(m_nTo, "exit", CMailBox.MAILBOX_CLOSE, m_nFrom);
		        mailBox.notify();
		      }
	     }	
	     catch (InterruptedException ie)
	     {
	       System.out.println("Interruption error occurred:");
	     }
   }
	
    //Default constructor
    public SureConnectFrame()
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
     * Called on each activation: raises the frame and asks for focus.
     */
    void this_windowActivated(WindowEvent e) {

      System.out.println( "Got focus");
      toFront();        // puts the frame on top
      requestFocus();   // puts the focus to the frame if not already on it
    }
}
