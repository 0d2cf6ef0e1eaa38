package com.torvevia.xcelsius.portletcreationutility.swt;

import java.util.ResourceBundle;

import org.apache.log4j.Logger;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * This is the action listener for the "Browse" button on the first dialog panel of the XCelsius Portlet Creation
 * Utility.
 * 
 * 
 */
public class SelectFileDialogActionListener extends SelectionAdapter {

	private Shell shell;
	private org.eclipse.swt.widgets.Text text;
	private ResourceBundle res;
	private String selectedFile;

	private static Logger log = Logger.getLogger(SelectFileDialogActionListener.class);

	/**
	 * Create the dialog action listener.
	 * @param shell The parent window
	 * @param text Here the text filed where the selected files's pathname will be displayed.
	 */
	public SelectFileDialogActionListener(Shell shell, org.eclipse.swt.widgets.Text text, ResourceBundle resources) {
		this.shell = shell;
		this.text = text;
		this.res = resources;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public void widgetSelected(SelectionEvent e) {
		// A cancel returns null and leaves the text field unchanged.
		selectedFile = selectSwfFileDialog(shell);
		if (selectedFile != null) {
			text.setText(selectedFile);
		}
		
		log.debug("selected file: " + selectedFile);
	}

	
	public String selectSwfFileDialog(Shell shell) {
		
		// Only files ending in .swf are listed.
		String filterExtensions[] = { "*.swf" };

		FileDialog fileDialog = new FileDialog(shell, SWT.OPEN);
		fileDialog.setText(res.getString("portletcreationutility.swt.dialogstep1.browsefile.title"));
		// The dialog always starts in C:/, whatever the text field already holds.
		fileDialog.setFilterPath("C:/");
		fileDialog.setFilterExtensions(filterExtensions);
		// Returns the path of the chosen file, or null if the user cancels.
		String selectedFile = fileDialog.open();
		return selectedFile;
	}
}
