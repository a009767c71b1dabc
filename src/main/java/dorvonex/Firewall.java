/*
 * Shows and edits a router's firewall settings in a fixed-size Swing frame, and sends the chosen
 * settings as numeric command codes over a shared mail box. The constructor registers the frame as
 * a mail box client. It then builds the UI with the menu bar, submenus and apply button disabled
 * and a wait cursor showing. Settings come in from outside through the Update methods. Once
 * UpdateFromFirewallSettings sees all of its flags set, the controls unlock and the received
 * fields become the baseline. Applying reads the three child panels and sends the firewall state,
 * the codes whose values differ from that baseline, and a save code. It then locks the controls
 * again until the next update arrives.
 */
package dorvonex;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import dorvonex.Library.CDateTime;
import dorvonex.Library.CIspInfo;
import dorvonex.Library.CMailBox;
import dorvonex.Library.CSkinInfo;
import dorvonex.Library.CURLFields;
import dorvonex.Library.MyBundle;
import dorvonex.Library.MyButton;
import dorvonex.Library.MyMenuBar;
import dorvonex.Library.MyToolkit;
import dorvonex.Library.SureConnectFrame;

/**
 * Acts as one client of the shared mail box. Every outgoing message leaves from slot m_nFrom and
 * goes to slot m_nTo.
 */
public class Firewall extends SureConnectFrame {

	// JMenu
	protected MyMenuBar _menubar;

	/**
	 * Each code is sent through SendMessageToMailBox as its decimal text. For example, URL_ENABLE
	 * (64 * 4 = 256) goes out as "256" and WRITE_URL_CHANGED (64 * 32) as "2048".
	 */
	public final static int FW_ENABLE = 1;
	public final static int FW_DISABLE = 2;
	public final static int TAD_ENABLE = 4;
	public final static int TAD_DISABLE = 8;
	public final static int FW_SAVE_CONFIG = 9;
	public final static int CHAT_ENABLE = 16;
	public final static int CHAT_DISABLE = 17;
	public final static int P2P_ENABLE = 64;
	public final static int P2P_DISABLE = 65;
	public final static int URL_ENABLE = 64 * 4;
	public final static int URL_DISABLE = 64 * 8;
	public final static int URL_CHANGE = 64 * 16;
	public final static int WRITE_URL_CHANGED = 64 * 32;

	private int count = 0;
	private Border loweredbevel;
	private Border compound;

	private JLabel jCopyright = new JLabel();
	private JPanel jPanelRight = new JPanel();

	private CIspInfo ispInfo;
	private JLabel jFirewallField = new JLabel();
	private JTextPane jInstructionPane = new JTextPane();
	private TitledBorder titledInstruction;
	private boolean InitDone = false;
	private String sRtrIp; // ip address for notification

	/**
	 * Only UpdateFromFirewallSettings reads this, and it ignores every update while the flag is
	 * false. jbInit sets it false and nothing in this class sets it true, so updates take effect
	 * only after other code sets it.
	 */
	public boolean bFirewall_initialized = false;

	// Connect router to mail box for socket to send information
	private CMailBox mailBox;
	/**
	 * m_nTo is the slot every command is addressed to. m_nFrom is the slot returned when this
	 * frame registered; it is passed as the sender and released when the window closes.
	 */
	private int m_nTo;
	private int m_nFrom;

	/**
	 * m_URLOption holds the URL filter option last received from the router or last applied. Apply
	 * moves it into saveURLOption before reading the panel, so the old and new enable states can
	 * be compared.
	 */
	CURLOption saveURLOption = null;
	CURLOption m_URLOption = null;
	private boolean m_bQuit = false; // flag for client quit send anything to
										// mail box

	// for sub menu
	private CFWSubMenu jSubMenu = null;
	/**
	 * The three child panels share one area of jPanelRight, and only the one held in
	 * currentChildPanel is visible.
	 */
	CFWSetUpPanel jSetupPanel = null;
	CFWURLFilterPanel jURLFilterPanel = null;
	private CFWSpecAppPanel jSpecAppPanel = null;

	/**
	 * Must always be the panel that is showing. Each submenu handler hides it before showing its
	 * own panel and then reassigns it.
	 */
	private JPanel currentChildPanel = null;

	private MyButton jApplyButton;

	/**
	 * Baseline for change detection. It starts as default fields in jbInit and is replaced by each
	 * confirmed set in UpdateFromFirewallSettings. Apply sends CHAT and P2P codes only when they
	 * differ from it.
	 */
	private CFWSetUpFields SaveSetupFields;

	/**
	 * Full icon path built by Set_ImagesIconFile and handed to the proxy notice dialog. It stays
	 * null until that method runs.
	 */
	private String IconFile = null;

	/**
	 * Registers with the mail box before jbInit runs, because the menu bar built there takes
	 * m_nFrom. The child panels are created first because jbInit attaches listeners to their
	 * fields. An exception from jbInit is printed, not rethrown, so the frame can be left partly
	 * built.
	 */
	public Firewall(CMailBox mailBox, int mBoxTo, String sRtrIpAddr) {

		m_nTo = mBoxTo;
		this.mailBox = mailBox;
		m_nFrom = this.mailBox.addClient(this);

		sRtrIp = sRtrIpAddr;


		ispInfo = new CIspInfo();

		// for sub menu
		jSubMenu = new CFWSubMenu();
		jSetupPanel = new CFWSetUpPanel(0);
		jURLFilterPanel = new CFWURLFilterPanel(this);
		jSpecAppPanel = new CFWSpecAppPanel();

		currentChildPanel = jSetupPanel;

		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Passes the language change on to the submenu, setup panel and URL filter panel; the
	 * specific-application panel is not told.
	 */
	public void Set_Language(){
			
		jSubMenu.Set_Language();
		jSetupPanel.Set_Language();
		jURLFilterPanel.Set_Language();
	}


	/**
	 * Stores the folder in the inherited imagesFolderPath. Call this before Set_ImagesIconFile,
	 * which prefixes this value.
	 */
	public void Set_ImagesFolderPath(String szPath) {
		imagesFolderPath = szPath;
		jSubMenu.Set_ImagesFolderPath(szPath);		
	}


	/**
	 * Joins folder and name with no separator: folder "img/" and name "fw.gif" give "img/fw.gif",
	 * so the folder must end with its separator. The child panels receive only the bare name.
	 */
	public void Set_ImagesIconFile(String szIcon) {
		IconFile = imagesFolderPath+szIcon;
		setIconImage((new ImageIcon(imagesFolderPath+szIcon)).getImage());
		jSetupPanel.Set_ImagesIconFile(szIcon);
		jURLFilterPanel.Set_ImagesIconFile(szIcon);
		jSpecAppPanel.Set_ImagesIconFile(szIcon);		
	}


	/**
	 * For TrafficAnalyzer
	 */
	public CDateTime GetTAD_WKDateFrom(){
		// Reads the values now on screen in the setup panel, including edits not yet applied,
		// rather than the confirmed SaveSetupFields. The object returned by getSetUpFields is the
		// one used, not the argument.
		CFWSetUpFields setUpFields = new CFWSetUpFields();
		setUpFields = jSetupPanel.getSetUpFields(setUpFields);
		return setUpFields.WKDateFrom;
	}
	/**
	 * For TrafficAnalyzer
	 */
	public CDateTime GetTAD_WKDateTo(){
		// Same approach as GetTAD_WKDateFrom, returning the end date of the same on-screen setup
		// fields.
		CFWSetUpFields setUpFields = new CFWSetUpFields();
		setUpFields = jSetupPanel.getSetUpFields(setUpFields);
		return setUpFields.WKDateTo;
	}

	/**
	 * Builds the whole window once and wires every listener. It leaves the window locked, with a
	 * wait cursor and disabled menus and apply button, until UpdateFromFirewallSettings unlocks
	 * it.
	 */
	private void jbInit() throws Exception {
		bFirewall_initialized = false;
		SaveSetupFields = new CFWSetUpFields();
		CSkinInfo skin = new CSkinInfo(true);
		// This wait cursor is restored only when UpdateFromFirewallSettings accepts a complete
		// settings update.
		setCursor(new Cursor(Cursor.WAIT_CURSOR));

		loweredbevel = BorderFactory.createLoweredBevelBorder();

		compound = BorderFactory.createCompoundBorder(BorderFactory
				.createBevelBorder(BevelBorder.RAISED, Color.white, new Color(
						255, 255, 218), new Color(99, 99, 74), new Color(142,
						142, 107)), loweredbevel);
		this.setSize(new Dimension(750, 570));

		// A null layout means every component is placed by pixel bounds. The banner at y 23 is 111
		// high and ends at y 134, where jPanelRight begins; that panel's 389 height ends at y 523,
		// inside the 570-high frame.
		this.getContentPane().setLayout(null);

		this.getContentPane().setBackground(skin.getBackgroundColor());
		this.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		this.setResizable(false);
		this.setBackground(skin.getBackgroundColor());

		UsrBanner = new JLabel();
		UsrBanner.setVerticalAlignment(SwingConstants.TOP);

		UsrBanner.setDoubleBuffered(true);
		UsrBanner.setBounds(new Rectangle(13, 23, 720, 111));

		jPanelRight.setBackground(skin.getMainPanelBackgroundColor());
		jPanelRight.setBounds(new Rectangle(13, 134, 720, 389));
		jPanelRight.setLayout(null);

		Set_MainTitle(MyBundle.getString("FW_M_Setup"));

		jFirewallField.setBackground(skin.getMainPanelBackgroundColor());
		jFirewallField.setForeground(skin.getMainTitleFrame());
		jFirewallField.setFont(new Font("SansSerif", Font.BOLD, 14));
		jFirewallField.setHorizontalAlignment(SwingConstants.CENTER);

		jFirewallField.setBounds(new Rectangle(160, 25, 400, 20));

		jInstructionPane.setForeground(skin.getMainPanelForegroundColor());
		jInstructionPane.setBackground(skin.getInstructionPanelBackground());
		jInstructionPane.setFont(new Font("SansSerif", Font.PLAIN, MyToolkit.getFontSz()));
		jInstructionPane.setBounds(new Rectangle(20, 294, 540, 95));

		String title = MyBundle.getString("InstructionTitle");
		titledInstruction = new TitledBorder(new EtchedBorder(
				EtchedBorder.RAISED, Color.white, new Color(204, 204, 153)),
				title);
		titledInstruction.setTitleColor(skin.getInstructionPanelForeground());
		jInstructionPane.setBorder(titledInstruction);

		jInstructionPane.setDoubleBuffered(true);
		jInstructionPane.setEditable(false);
		jInstructionPane.setEnabled(false);

		// Set menu
		_menubar = new MyMenuBar(mailBox, m_nTo, m_nFrom);
		JPanel menuPanel = _menubar.build(skin, '3');

		jSubMenu.setBounds(new Rectangle(0, 0, 400, 20));
		jSubMenu.setBorder(BorderFactory.createBevelBorder(
				BevelBorder.RAISED, Color.white, new Color(204, 204, 153)));
		jSubMenu.setLayout(null);

		// add mouse listener to all menus and bullets
		jSubMenu.jSetup.addMouseListener(new MouseListener() {
			public void mousePressed(MouseEvent e) {
			}

			public void mouseReleased(MouseEvent e) {
			}

			public void mouseClicked(MouseEvent e) {
				jSetup_mouseClicked(e);
			}

			public void mouseEntered(MouseEvent e) {
			}

			public void mouseExited(MouseEvent e) {
			}
		});

		jSubMenu.jSetupBullet.addMouseListener(new MouseListener() {
			public void mousePressed(MouseEvent e) {
			}

			public void mouseReleased(MouseEvent e) {
			}

			public void mouseClicked(MouseEvent e) {
				jSetup_mouseClicked(e);
			}

			public void mouseEntered(MouseEvent e) {
			}

			public void mouseExited(MouseEvent e) {
			}
		});

		jSubMenu.jURLFilter.addMouseListener(new MouseListener() {
			public void mousePressed(MouseEvent e) {
			}

			public void mouseReleased(MouseEvent e) {
			}

			public void mouseClicked(MouseEvent e) {
				jURLFilter_mouseClicked(e);
			}

			public void mouseEntered(MouseEvent e) {
			}

			public void mouseExited(MouseEvent e) {
			}
		});

		jSubMenu.jURLFilterBullet.addMouseListener(new MouseListener() {
			public void mousePressed(MouseEvent e) {
			}

			public void mouseReleased(MouseEvent e) {
			}

			public void mouseClicked(MouseEvent e) {
				jURLFilter_mouseClicked(e);
			}

			public void mouseEntered(MouseEvent e) {
			}

			public void mouseExited(MouseEvent e) {
			}
		});

		jSubMenu.jSpecificApplication.addMouseListener(new MouseListener() {
			public void mousePressed(MouseEvent e) {
			}

			public void mouseReleased(MouseEvent e) {
			}

			public void mouseClicked(MouseEvent e) {
				jSpecificApplication_mouseClicked(e);
			}

			public void mouseEntered(MouseEvent e) {
			}

			public void mouseExited(MouseEvent e) {
			}
		});

		jSubMenu.jSpecificApplicationBullet.addMouseListener(new MouseListener() {
			public void mousePressed(MouseEvent e) {
			}

			public void mouseReleased(MouseEvent e) {
			}

			public void mouseClicked(MouseEvent e) {
				jSpecificApplication_mouseClicked(e);
			}

			public void mouseEntered(MouseEvent e) {
			}

			public void mouseExited(MouseEvent e) {
			}
		});


		// add item/key/mouse Listener to setupFields
		jSetupPanel.jEnableFirewall.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				jEnableFirewall_Action();
			}
		});
		jSetupPanel.jEnableFirewall.addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent e) {
				jEnableFirewall_Action();
			}

			public void keyTyped(KeyEvent e) {
			}

			public void keyReleased(KeyEvent e) {
			}
		});
		jSetupPanel.jEnableFirewall.addMouseListener(new MouseListener() {
			public void mousePressed(MouseEvent e) {
			}

			public void mouseReleased(MouseEvent e) {
			}

			public void mouseClicked(MouseEvent e) {
				jEnableFirewall_Action();
			}

			public void mouseEntered(MouseEvent e) {
			}

			public void mouseExited(MouseEvent e) {
			}
		});

		// add item listener to jAllowCHAT
		jSetupPanel.jAllowCHAT.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				jSetupPanel.jAllowCHAT_action(false);
			}
		});
		jSetupPanel.jAllowCHAT.addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent e) {
				jSetupPanel.jAllowCHAT_action(true);
			}

			public void keyTyped(KeyEvent e) {
			}

			public void keyReleased(KeyEvent e) {
			}
		});
		jSetupPanel.jAllowCHAT.addMouseListener(new MouseListener() {
			public void mousePressed(MouseEvent e) {
			}

			public void mouseReleased(MouseEvent e) {
			}

			public void mouseClicked(MouseEvent e) {
				jSetupPanel.jAllowCHAT_action(true);
			}

			public void mouseEntered(MouseEvent e) {
			}

			public void mouseExited(MouseEvent e) {
			}
		});

		// add item listener to jAllowPeer_to_Peer
		jSetupPanel.jAllowPeer_to_Peer.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				jSetupPanel.jAllowPeer_to_Peer_action(false);
			}
		});
		jSetupPanel.jAllowPeer_to_Peer.addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent e) {
				jSetupPanel.jAllowPeer_to_Peer_action(true);
			}

			public void keyTyped(KeyEvent e) {
			}

			public void keyReleased(KeyEvent e) {
			}
		});
		jSetupPanel.jAllowPeer_to_Peer.addMouseListener(new MouseListener() {
			public void mousePressed(MouseEvent e) {
			}

			public void mouseReleased(MouseEvent e) {
			}

			public void mouseClicked(MouseEvent e) {
				jSetupPanel.jAllowPeer_to_Peer_action(true);
			}

			public void mouseEntered(MouseEvent e) {
			}

			public void mouseExited(MouseEvent e) {
			}
		});

		// add action/item listener to jEnableURLFilter
		jURLFilterPanel.jEnableURLFilter.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				jURLFilterPanel.jEnableURLFilter_itemStateChanged(e);
			}
		});
		jURLFilterPanel.jEnableURLFilter.addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent e) {
				jURLFilterPanel.jEnableURLFilter_keyPressed(e);
				enableApply();
			}

			public void keyTyped(KeyEvent e) {
			}

			public void keyReleased(KeyEvent e) {
			}
		});
		jURLFilterPanel.jEnableURLFilter.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jURLFilterPanel.jEnableURLFilter_actionPerformed(e);
				enableApply();
			}
		});

		// add key+action listener to jAddButton
		jURLFilterPanel.jAddButton.addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent e) {
				jURLFilterPanel.jAddButton_keyPressed(e);
				enableApply();
			}

			public void keyTyped(KeyEvent e) {
			}

			public void keyReleased(KeyEvent e) {
			}
		});
		jURLFilterPanel.jAddButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jURLFilterPanel.jAddButton_actionPerformed(e);
				enableApply();
			}
		});

		// add action listener to jEditButton
		jURLFilterPanel.jEditButton.addKeyListener(new KeyListener() {
			// For edit, remove and remove-all, the apply button is unlocked only when the panel's
			// handler returns true.
			public void keyPressed(KeyEvent e) {
				if(jURLFilterPanel.jEditButton_keyPressed(e))
					enableApply();
			}

			public void keyTyped(KeyEvent e) {
			}

			public void keyReleased(KeyEvent e) {
			}
		});
		jURLFilterPanel.jEditButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(jURLFilterPanel.jEditButton_actionPerformed(e))
					enableApply();
			}
		});

		// add action listener to jRemoveAllButton
		jURLFilterPanel.jRemoveAllButton.addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent e) {
				if(jURLFilterPanel.jRemoveAllButton_keyPressed(e))
					enableApply();
			}

			public void keyTyped(KeyEvent e) {
			}

			public void keyReleased(KeyEvent e) {
			}
		});
		jURLFilterPanel.jRemoveAllButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(jURLFilterPanel.jRemoveAllButton_actionPerformed(e))
					enableApply();
			}
		});


		// add action listener to jRemoveButton
		jURLFilterPanel.jRemoveButton.addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent e) {
				if(jURLFilterPanel.jRemoveButton_keyPressed(e))
					enableApply();
			}

			public void keyTyped(KeyEvent e) {
			}

			public void keyReleased(KeyEvent e) {
			}
		});
		jURLFilterPanel.jRemoveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(jURLFilterPanel.jRemoveButton_actionPerformed(e))
					enableApply();
			}
		});


		// Only the setup panel starts visible, which matches the initial currentChildPanel set in
		// the constructor.
		jSetupPanel.setVisible(true);
		jURLFilterPanel.setVisible(false);
		jSpecAppPanel.setVisible(false);

		// The button starts disabled and becomes usable only through enableApply.
		jApplyButton = new MyButton(new Rectangle(580, 354, 123, 25), false, 
				MyBundle.getString("ApplyConfMsg"), new Font("SansSerif", Font.BOLD, MyToolkit.getFontSz()),skin.getButtonForegroundColor(),skin.getButtonBackgroundColorWhenEnabled(),skin.getButtonBackgroundColorWhenDisabled(), true);
		
		jApplyButton.addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent e) {
				jApplyButton_keyPressed(e);
			}

			public void keyTyped(KeyEvent e) {
			}

			public void keyReleased(KeyEvent e) {
			}
		});
		jApplyButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jApplyButton_actionPerformed(e);
			}
		});

		// All three child panels get the same rectangle 10,46,700,247, so they overlap and
		// visibility alone decides which one shows. The instruction pane starts at y 294, just
		// below 46 + 247 = 293.
		jSetupPanel.setBounds(new Rectangle(10, 46, 700, 247));

		jURLFilterPanel.setBackground(skin.getMainPanelBackgroundColor());
		jURLFilterPanel.setBounds(new Rectangle(10, 46, 700, 247));

		jSpecAppPanel.setBackground(skin.getMainPanelBackgroundColor());
		jSpecAppPanel.setBounds(new Rectangle(10, 46, 700, 247));
		jSpecAppPanel.setLayout(null);

		jCopyright.setText("\u00a9 2003-2004 Example Networks Inc.");
		jCopyright.setBackground(skin.getBackgroundColor());
		jCopyright.setForeground(skin.getCopyrightForeGround());
		jCopyright.setFont(new Font("SansSerif", Font.PLAIN, 10));

		jCopyright.setDoubleBuffered(true);
		jCopyright.setBounds(new Rectangle(13, 520, 200, 20));

		// disable first all menu/buttons
		jSubMenu.jURLFilter.setEnabled(false);
		jSubMenu.jSpecificApplication.setEnabled(false);
		jSubMenu.jSetup.setEnabled(false);
		jApplyButton.setEnabled(false);


		_menubar.disable();


		// add components to contentPane
		this.getContentPane().add(UsrBanner, null);
		this.getContentPane().add(jPanelRight, null);
		this.getContentPane().add(jCopyright, null);
		this.getContentPane().add(menuPanel, null);

		jPanelRight.add(jSubMenu, null);
		jPanelRight.add(jSetupPanel, null);
		jPanelRight.add(jURLFilterPanel, null);
		jPanelRight.add(jSpecAppPanel, null);

		jPanelRight.add(jFirewallField, null);
		jPanelRight.add(jInstructionPane, null);
		jPanelRight.add(jApplyButton, null);

		// Runs before the EXIT_ON_CLOSE default. It tells every mail box client to quit, waits for
		// them, releases this slot, and then exits.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				m_bQuit = true;
				
				// Notify all threaded clients about closing and wait for their return
				CMailBox mailBox = Firewall.this.mailBox;
				if(mailBox != null){
					try {
						// Broadcasts the quit message to every client, with this frame's slot as
						// sender.
						mailBox.addMessage(CMailBox.ALL, Firewall.this.mailBox.quit(), m_nFrom);
						synchronized (Firewall.this.mailBox) {
							// Polls every 250 ms while allThreadsWaitForClose reports clients
							// still closing. wait releases the mail box monitor so those threads
							// can enter it, and the timeout rechecks even if no notify comes.
							while(true) {
								if(!mailBox.allThreadsWaitForClose()) break;										
								Firewall.this.mailBox.wait(250);
							}				
						}
						// The slot is released only after the loop ends. If the wait is
						// interrupted, this close is skipped and only a message is printed.
						mailBox.close(m_nFrom);
					} catch (InterruptedException e1) {
						System.out.println("Firewall   Thread close request\t\t\t\tfailed");
					}
					// Drops the mail box reference and resets both slot ids, so this frame no
					// longer refers to the closed mail box.
					Firewall.this.mailBox = null;
					m_nFrom = 0;
					m_nTo = CMailBox.FIREWALL;
				}				
				setVisible(false);		// hide the Frame
				Firewall.this.dispose();	// free the system resources
				System.exit(0);
			}
		});

		// The bold font marks this waiting message. The submenu handlers and the settings update
		// switch it back to plain.
		jInstructionPane.setFont(new Font("SansSerif", Font.BOLD, MyToolkit.getFontSz()));
		Set_Instruction_Content("FW_GetDefaultSettingMsg");
	}

	//---------------------------------------------------------------------------------
	final void SetAppropriateFocus(){
		if(jApplyButton.isEnabled())				
			jApplyButton.requestFocus();
		else if(jSetupPanel.isVisible())
			jSetupPanel.jEnableFirewall.requestFocus();
		else if(jURLFilterPanel.isVisible())
			jURLFilterPanel.jEnableURLFilter.requestFocus();
	}

	/**
	 * Hides the current child panel before showing the setup panel, then records the setup panel
	 * so the next switch hides the correct one.
	 */
	void jSetup_mouseClicked(MouseEvent e) {
		// Clicks are ignored before the first saved configuration arrives and while the entry is
		// disabled. The menu item index passed to refreshSubMenu selects the entry.
		if(!InitDone || !jSubMenu.jSetup.isEnabled()) return;
		jSubMenu.refreshSubMenu(CFWSubMenu.SETUP_MENU_ITEM,jSubMenu.jSetup,jSubMenu.jSetupBullet);
		currentChildPanel.setVisible(false);
		jSetupPanel.setVisible(true);

		currentChildPanel = jSetupPanel;
		jInstructionPane.setFont(new Font("SansSerif", Font.PLAIN, MyToolkit.getFontSz()));
		Set_Instruction_Content("FW_SetupSubMenuMsg");
		Set_MainTitle(MyBundle.getString("FW_M_Setup"));
		
		SetAppropriateFocus();
	}

	/**
	 * Same switching steps as jSetup_mouseClicked, targeting the URL filter panel and its title
	 * and instruction text.
	 */
	void jURLFilter_mouseClicked(MouseEvent e) {
		if(!InitDone || !jSubMenu.jURLFilter.isEnabled()) return;
		jSubMenu.refreshSubMenu(CFWSubMenu.URL_FILTER_MENU_ITEM,jSubMenu.jURLFilter,jSubMenu.jURLFilterBullet);
		currentChildPanel.setVisible(false);
		jURLFilterPanel.setVisible(true);

		currentChildPanel = jURLFilterPanel;
		jInstructionPane.setFont(new Font("SansSerif", Font.PLAIN, MyToolkit.getFontSz()));
		Set_Instruction_Content("FW_URLFilterSubMenuMsg");
		Set_MainTitle(MyBundle.getString("FW_M_URLFilter"));

		SetAppropriateFocus();
	}

	/**
	 * Same switching steps again, for the specific-application panel.
	 */
	void jSpecificApplication_mouseClicked(MouseEvent e) {
		if(!InitDone || !jSubMenu.jSpecificApplication.isEnabled()) return;
		jSubMenu.refreshSubMenu(CFWSubMenu.SPEC_APP_MENU_ITEM,jSubMenu.jSpecificApplication,jSubMenu.jSpecificApplicationBullet);
		currentChildPanel.setVisible(false);
		jSpecAppPanel.setVisible(true);

		currentChildPanel = jSpecAppPanel;
		jInstructionPane.setFont(new Font("SansSerif", Font.PLAIN, MyToolkit.getFontSz()));
		Set_Instruction_Content("FW_SpecAppSubMenuMsg");
		Set_MainTitle(MyBundle.getString("FW_M_SpecApp"));

		SetAppropriateFocus();
	}

	/**
	 * Events from a disabled checkbox are ignored. The URL filter and specific-application entries
	 * follow the checkbox, because those settings only matter while the firewall is on.
	 */
	void jEnableFirewall_Action() {
		if(!jSetupPanel.jEnableFirewall.isEnabled()) return;
		jSetupPanel.jEnableFirewall_Action();

		if (jSetupPanel.jEnableFirewall.isSelected()) {
			jSubMenu.jURLFilter.setEnabled(true);
			jSubMenu.jSpecificApplication.setEnabled(true);
		}
		else {
			jSubMenu.jURLFilter.setEnabled(false);
			jSubMenu.jSpecificApplication.setEnabled(false);
		}
	}

	void jApplyButton_actionPerformed(ActionEvent e) {
		jApplyButtonAction();
	}

	/**
	 * Only the Enter key triggers apply; every other key is ignored.
	 */
	void jApplyButton_keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER)
			jApplyButtonAction();
	}

	/**
	 * Locks the whole window, then sends the commands, which stay locked until the next complete
	 * settings update. Example: firewall on, CHAT changed from on to off, URL filter state
	 * unchanged, one URL field edited. This sends "1", "17", "1024", "2048" and then "9".
	 */
	void jApplyButtonAction(){
		if(!jApplyButton.isEnabled()) return;
		jInstructionPane.setFont(new Font("SansSerif", Font.BOLD, MyToolkit.getFontSz()));
		Set_Instruction_Content("FW_ApplyMsg");
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		_menubar.disable();
		jURLFilterPanel.EnableAll(false);
		jApplyButton.setEnabled(false);
		jSetupPanel.EnableAll(false);
		jSubMenu.jSetup.setEnabled(false);
		jSubMenu.jURLFilter.setEnabled(false);
		jSubMenu.jSpecificApplication.setEnabled(false);

		// Read data from all fields
		CFWSetUpFields setUpFields = new CFWSetUpFields();
		setUpFields = jSetupPanel.getSetUpFields(setUpFields);
		setUpFields = jURLFilterPanel.getSetUpFields(setUpFields);
		setUpFields = jSpecAppPanel.getSetUpFields(setUpFields);
		// Prepare to write
		setUpFields.bFirewall_checked = false;
		setUpFields.bSave_checked = false;

		//				Write data
		saveURLOption = m_URLOption;
		m_URLOption = jURLFilterPanel.getURLOption();
		
		
		/**
		 * When the Firewall is disabled, URL filtering is disabled as well.
		 */
		if(!setUpFields.m_bEnableFirewall){
			m_URLOption.m_bEnableURLFilter = false;	// as if it were clicked
			jURLFilterPanel.enableURLFilterCheckboxField(false);
		}
		/**
		 * Notify the proxy when the URL filtering state changes.
		 */
		if(saveURLOption.m_bEnableURLFilter != m_URLOption.m_bEnableURLFilter){
			NotifyFirewallProxy notifyFirewallProxy 
				= new NotifyFirewallProxy(this,IconFile,jURLFilterPanel.GetURL_Filtering_State(), sRtrIp);
			notifyFirewallProxy.show();			
		}
		if(setUpFields.m_bEnableFirewall){
			{
				SendMessageToMailBox(8, Integer.toString(FW_ENABLE));
			}

			// Check for changes and send only the changed fields
			if(SaveSetupFields.m_bEnableCHAT != setUpFields.m_bEnableCHAT){
				setUpFields.bCHAT_checked = false;
				if(setUpFields.m_bEnableCHAT){
					SendMessageToMailBox(8, Integer.toString(CHAT_ENABLE));
				}
				else{
					SendMessageToMailBox(8, Integer.toString(CHAT_DISABLE));
				}
			}
			if(SaveSetupFields.m_bEnablePeer_to_Peer != setUpFields.m_bEnablePeer_to_Peer){
				setUpFields.bP2P_checked = false;
				if(setUpFields.m_bEnablePeer_to_Peer){
					SendMessageToMailBox(8, Integer.toString(P2P_ENABLE));
				}
				else{
					SendMessageToMailBox(8, Integer.toString(P2P_DISABLE));
				}
			}
			
			boolean bChangeURL = false;
			if(saveURLOption.m_bEnableURLFilter != m_URLOption.m_bEnableURLFilter){				
				askToProcessURL(
						(m_URLOption.m_bEnableURLFilter)?URL_ENABLE:URL_DISABLE);
			}
			// Stops at the first field with a nonzero change mark, skipping null entries.
			// URL_CHANGE is therefore sent at most once and is always followed by
			// WRITE_URL_CHANGED.
			if(m_URLOption.m_URLFields != null){				
				bChangeURL = false;
				for(int i=0;i<m_URLOption.m_URLFields.length;i++){
					if(m_URLOption.m_URLFields[i] != null
							&& m_URLOption.m_URLFields[i].m_nURLChanged != 0){
						askToProcessURL(URL_CHANGE);
						bChangeURL = true;
						break;
					}
				}

				if(bChangeURL){
					askToProcessURL(WRITE_URL_CHANGED);
				}
			}
			
		}
		else{
			// With the firewall off, URL_DISABLE is sent every time, whether or not the filter
			// state changed. Edited URL fields are still sent.
			SendMessageToMailBox(8, Integer.toString(FW_DISABLE));
			
			/**
			 * If Firewall were disabled then the URL filtering is disabled as well.
			 */
			askToProcessURL(URL_DISABLE);
			boolean bChangeURL = false;
			if(m_URLOption.m_URLFields != null){				
				bChangeURL = false;
				for(int i=0;i<m_URLOption.m_URLFields.length;i++){
					if(m_URLOption.m_URLFields[i] != null
							&& m_URLOption.m_URLFields[i].m_nURLChanged != 0){
						askToProcessURL(URL_CHANGE);
						bChangeURL = true;
						break;
					}
				}

				if(bChangeURL){
					askToProcessURL(WRITE_URL_CHANGED);
				}
			}
		}


		{
			// The save code always comes last, after every setting code from this apply.
			SendMessageToMailBox(8, Integer.toString(FW_SAVE_CONFIG));
		}
	}

	/**
	 * Waits until the mail box accepts a message, then sends it.
	 */
	void SendMessageToMailBox(int nType, String msg){
		try {
			synchronized(mailBox){
				// Rechecks every 250 ms under the mail box monitor; wait releases the monitor so
				// the receiving side can drain the slot.
				while(!mailBox.canSend(m_nTo)){
					mailBox.wait(250);
				}
				mailBox.sendMessage(m_nTo, msg, nType, m_nFrom);
				// Wakes one thread waiting on the mail box so it can pick up the new message.
				mailBox.notify();
			}
		} catch (InterruptedException e1) {
			// If interrupted, the message is dropped after printing and the caller is not told.
			System.out.println("Interruption error occurred:");
		} 	
	}
	/**
	 * Sends a URL command code as type 8, the same way as the other settings.
	 */
	private void askToProcessURL(int nURLflag){
		SendMessageToMailBox(8, Integer.toString(nURLflag));
	}
	public CURLOption getURLOption(){
		return m_URLOption;
	}

	/**
	 * Takes a bundle key and resolves it here, whereas Set_MainTitle expects text that is already
	 * resolved.
	 */
	public void Set_Instruction_Content(String strField) {
		jInstructionPane.setText(MyBundle.getString(strField));
	}
	
	/**
	 * Prefixes the resolved FirewallMsg and uppercases both parts. If those resolve to "Firewall"
	 * and "Setup", the label reads "FIREWALL / SETUP".
	 */
	public void Set_MainTitle(String strField) {
		strField = MyBundle.getString("FirewallMsg").toUpperCase()+" / "+strField.toUpperCase();
		jFirewallField.setText(strField);
	}
	
	/**
	 * The only place in this class that enables the apply button. Field edits in the panels reach
	 * it through their listeners.
	 */
	public void enableApply(){
		jApplyButton.setEnabled(true);		
	}
	/**
	 * These four methods pass router values straight to the setup panel. They do not touch
	 * SaveSetupFields, which changes only in UpdateFromFirewallSettings.
	 */
	public void UpdateSetupEnableFirewallCheckboxField(boolean bEnableFirewall) {
		jSetupPanel.enableFirewallCheckboxField(bEnableFirewall);
	}
	public void UpdateSetupEnableTADCheckboxField(boolean bEnableTAD) {
		jSetupPanel.enableTADCheckboxField(bEnableTAD);
	}
	public void UpdateSetupEnableCHATCheckboxField(boolean bEnableCHAT) {
		jSetupPanel.enableCHATCheckboxField(bEnableCHAT);
	}
	public void UpdateSetupEnableP2PCheckboxField(boolean bEnablePeer_to_Peer) {
		jSetupPanel.enablePeer_to_PeerCheckboxField(bEnablePeer_to_Peer);
	}

	/**
	 * Replaces the option with a new object built from the router's values and shares that object
	 * with the panel. It is the baseline the next apply compares against.
	 */
	public void UpdateURLEnableURLCheckboxField(boolean bEnableURLField, CURLFields[] URLFields) {
		m_URLOption = null;
		m_URLOption = new CURLOption(bEnableURLField, URLFields);
		jURLFilterPanel.setURLOption(m_URLOption);
		
		jURLFilterPanel.enableURLFilterCheckboxField(bEnableURLField);
		jURLFilterPanel.setURLFields(URLFields,0,false);
	}
	/**
	 * Acts only when the update is checked, this frame is initialized and the save flag is set.
	 * Any other update is ignored and leaves the window locked.
	 */
	public void UpdateFromFirewallSettings(CFWSetUpFields setUpFields) {
		if(setUpFields.bFirewall_checked){
			if(bFirewall_initialized){
				if(setUpFields.bSave_checked){
					// Update URL field display
					jURLFilterPanel.UpdateURLFieldsDisplay();
					
					_menubar.enable();
					jSubMenu.UpdateFromFirewallSettings(setUpFields);
					jSetupPanel.UpdateFromFirewallSettings(setUpFields);

					// From here on the submenu handlers accept clicks.
					InitDone = true;
					jURLFilterPanel.EnableAll(true);
					jInstructionPane.setFont(new Font("SansSerif", Font.PLAIN, MyToolkit.getFontSz()));
					// Restores the plain help text for whichever child panel is showing, replacing
					// the bold waiting or apply message.
					if(currentChildPanel.equals(jSetupPanel))
						Set_Instruction_Content("FW_SetupSubMenuMsg");
					else if(currentChildPanel.equals(jURLFilterPanel))
						Set_Instruction_Content("FW_URLFilterSubMenuMsg");
					else if(currentChildPanel.equals(jSpecAppPanel))
						Set_Instruction_Content("FW_SpecAppSubMenuMsg");

					// The received fields become the baseline that the next apply compares CHAT
					// and P2P against.
					SaveSetupFields = setUpFields;
					// Restore normal cursor
					setCursor(new Cursor(Cursor.DEFAULT_CURSOR));	
					SetAppropriateFocus();
				}
			}
		}
	}
}
