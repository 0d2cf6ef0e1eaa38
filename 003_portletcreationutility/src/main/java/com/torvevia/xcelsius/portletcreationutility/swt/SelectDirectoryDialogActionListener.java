package com.torvevia.xcelsius.portletcreationutility.swt;

import java.util.ResourceBundle;

import org.apache.log4j.Logger;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * This is the action listener for the "Browse" button on the first dialog panel of the XCelsius Portlet Creation
 * Utility.
 * 
 * 
 */
public class SelectDirectoryDialogActionListener extends SelectionAdapter {

	private Shell shell;
	private org.eclipse.swt.widgets.Text text;
	private String selectedDirectory;
	private ResourceBundle res;

	private static Logger log = Logger.getLogger(SelectDirectoryDialogActionListener.class);

	/**
	 * Create the dialog action listener.
	 * @param shell The parent window
	 * @param text Here the text filed where the selected files's pathname will be displayed.
	 */
	public SelectDirectoryDialogActionListener(Shell shell,
			 	   							   org.eclipse.swt.widgets.Text text,
			 	   							   ResourceBundle resources) {
		this.shell = shell;
		this.text = text;
		this.res = resources;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public void widgetSelected(SelectionEvent e) {
		// open() returns null on cancel, and the text field then keeps its previous content.
		selectedDirectory = selectDestinationDirDialog(shell);
		if (selectedDirectory != null) {
			text.setText(selectedDirectory);
		}
		
		// This is logged also when nothing was chosen, as "null".
		log.debug("selected file: " + selectedDirectory);
	}

	
	public String selectDestinationDirDialog(Shell shell) {
		
		// The dialog is parented to the shell argument. widgetSelected passes the shell given to
		// the constructor.
		DirectoryDialog directoryDialog = new DirectoryDialog(shell);
		directoryDialog.setText(res.getString(
				"portletcreationutility.swt.dialogstep1.browsedirectory.title"));
		// Returns the chosen path, or null if the user cancels.
		String selectedDirectory = directoryDialog.open();
		return selectedDirectory;
	}
}
