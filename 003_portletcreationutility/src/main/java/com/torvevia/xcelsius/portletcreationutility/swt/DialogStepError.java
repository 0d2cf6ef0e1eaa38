/*
 * Error window: shows a fixed heading, the supplied error message and instructions, with Back and
 * Cancel buttons. open() runs the SWT event loop until the shell is disposed and returns the code
 * set by the pressed button. Back reports DONOTHING and Cancel reports CANCEL, both through
 * DialogNavigationButtonListener. Closing the window by its title bar also yields CANCEL, because
 * that is the value preset before the loop.
 */
package com.torvevia.xcelsius.portletcreationutility.swt;

import com.swtdesigner.SWTResourceManager;

import java.util.ResourceBundle;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class DialogStepError implements DialogStep
{
    protected short result;
    protected Shell shell;
    /**
     * Shown as given in a label, so it must be non-null: Label.setText rejects null.
     */
    protected String errorMsg;

    // for internationalization
    private ResourceBundle res;
    
    /**
     * Create the dialog.
     */
    public DialogStepError(String errorMsg,ResourceBundle resources)
    {
        this.errorMsg = errorMsg;
        res = resources;
    }
    /**
     * Open the dialog.
     * @return the result
     */
    public short open()
    {
        result = CANCEL;
        createContents();
        shell.open();
        shell.layout();
        Display display = Display.getDefault();
        while (!shell.isDisposed())
        {
            if (!display.readAndDispatch())
            {
                display.sleep();
            }
        }
        return result;
    }
    /**
     * Create contents of the dialog.
     */
    protected void createContents()
    {
        shell = new Shell();
        shell.setImage(SWTResourceManager.getImage(DialogStepError.class, "XcelsiusIcon.bmp"));
        shell.setLocation(100,100);
        shell.setSize(500, 330);
        shell.setText(res.getString("portletcreationutility.swt.dialogsteperror.title"));

        final Button backButton = new Button(shell, SWT.NONE);
        // Back reports DONOTHING, not PREVIOUS, so a caller that checks only for PREVIOUS will not
        // match this button.
        backButton.addSelectionListener(new DialogNavigationButtonListener(this,DONOTHING));
        backButton.setText(res.getString("portletcreationutility.swt.back"));
        backButton.setBounds(436, 263, 44, 23);

        final Button cancelButton = new Button(shell, SWT.NONE);
        cancelButton.addSelectionListener(new DialogNavigationButtonListener(this,CANCEL));
        cancelButton.setText(res.getString("portletcreationutility.swt.cancel"));
        cancelButton.setBounds(386, 263, 44, 23);

        final Label theFollowingErrorLabel = new Label(shell, SWT.NONE);
        theFollowingErrorLabel.setText(res.getString("portletcreationutility.swt.dialogsteperror.text"));
        theFollowingErrorLabel.setBounds(10, 20, 415, 13);

        final Label labelErrorMsg = new Label(shell, SWT.NONE);
        labelErrorMsg.setText(errorMsg);
        labelErrorMsg.setBounds(70, 59, 398, 86);

        final Label labelInstructions = new Label(shell, SWT.NONE);
        labelInstructions.setText(res.getString("portletcreationutility.swt.dialogsteperror.instructions"));
        labelInstructions.setBounds(10, 197, 470, 47);
    }
	public void setResult(short result) 
	{
		// Only the code is stored, since this window has nothing editable to read back.
		this.result = result;
	}

	public short getResult() 
	{
		return result;
	}

	public void closeCurrentDialog() 
	{
		shell.dispose();
	}

}
