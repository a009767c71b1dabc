package dorvonex.Library;

import java.awt.Cursor;
import java.awt.Desktop;
import java.net.URI;

import javax.swing.JLabel;

/**
 * Label that shows a link text and opens its URL in the system browser on connectURL.
 */
public class HyperLink extends JLabel
{
	private String m_szURL = "";

	public HyperLink()
	{
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}

	public HyperLink(String szURL)
	{
		this();
		m_szURL = szURL;
	}

	public void setTextContent(String szText)
	{
		setText(szText);
	}

	/**
	 * Sets, in this order, the vertical alignment, the horizontal alignment, the vertical text
	 * position and the horizontal text position (SwingConstants values).
	 */
	public void setTextAlignment(int nVertical, int nHorizontal, int nVerticalText, int nHorizontalText)
	{
		setVerticalAlignment(nVertical);
		setHorizontalAlignment(nHorizontal);
		setVerticalTextPosition(nVerticalText);
		setHorizontalTextPosition(nHorizontalText);
	}

	public void setURL(String szURL)
	{
		m_szURL = szURL;
	}

	/**
	 * Opens the URL through the desktop browser, or with xdg-open where the desktop has no browse
	 * action. A failure is printed, never thrown.
	 */
	public void connectURL()
	{
		try
		{
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
				Desktop.getDesktop().browse(new URI(m_szURL));
			else
				new ProcessBuilder("xdg-open", m_szURL).start();
		}
		catch (Exception e)
		{
			System.out.println("HyperLink: unable to open " + m_szURL + " : " + e.getMessage());
		}
	}
}
