package dorvonex.Library;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.JButton;

/**
 * Button for the null-layout windows: the constructor applies bounds, text, font and colours, and
 * the background follows the enabled state (one colour when enabled, another when disabled).
 */
public class MyButton extends JButton
{
	/**
	 * Second constructor argument, kept as given; no caller sets it and it changes nothing.
	 */
	private boolean	m_bOption;
	private Color	m_BackgroundEnabled;
	private Color	m_BackgroundDisabled;

	public MyButton(Rectangle bounds, boolean bOption, String szText, Font font, Color foreground,
			Color backgroundEnabled, Color backgroundDisabled, boolean bEnabled)
	{
		m_bOption = bOption;
		m_BackgroundEnabled = backgroundEnabled;
		m_BackgroundDisabled = backgroundDisabled;
		setBounds(bounds);
		setText(szText);
		setFont(font);
		setForeground(foreground);
		setEnabled(bEnabled);
	}

	/**
	 * Also switches the background to the colour of the new state.
	 */
	public void setEnabled(boolean bEnabled)
	{
		super.setEnabled(bEnabled);
		setBackground(bEnabled ? m_BackgroundEnabled : m_BackgroundDisabled);
	}
}
