package dorvonex.Library;

import javax.swing.JFrame;

/**
 * Frame base for child editor windows. It keeps the JFrame close default (hide), so closing such
 * a window never ends the program.
 */
public class MyjFrame extends JFrame
{
	public MyjFrame()
	{
		super();
	}
}
