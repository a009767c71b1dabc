package dorvonex.Library;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * Table for the specific application list. It adds no row sorter and no index checks, so
 * setValueAt with a row past the end reaches the model, which grows to hold it.
 */
public class JTableEx extends JTable
{
	public JTableEx()
	{
		super();
	}

	public JTableEx(TableModel model)
	{
		super(model);
	}
}
