package dorvonex;

import java.io.File;
import java.util.Locale;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that offers directories and the files with one extension, given without
 * the dot and matched ignoring case.
 */
public class CustomFileFilter extends FileFilter
{
	private String m_szSuffix;
	private String m_szDescription;

	public CustomFileFilter(String szExtension, String szDescription)
	{
		m_szSuffix = "." + szExtension.toLowerCase(Locale.ROOT);
		m_szDescription = szDescription;
	}

	public boolean accept(File f)
	{
		return f.isDirectory() || f.getName().toLowerCase(Locale.ROOT).endsWith(m_szSuffix);
	}

	public String getDescription()
	{
		return m_szDescription;
	}
}
