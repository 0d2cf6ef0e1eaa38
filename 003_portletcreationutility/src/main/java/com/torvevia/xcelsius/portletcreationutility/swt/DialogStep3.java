/*
 * Final wizard step: shows a confirmation text and the given filename, and offers OK (DONE) or
 * create another (CREATE_ANOTHER). open() blocks in the SWT event loop until a button or the
 * window close disposes the shell. It then returns the code, which stays CANCEL if no button was
 * pressed.
 */
package com.torvevia.xcelsius.portletcreationutility.swt;

import com.swtdesigner.SWTResourceManager;

import java.util.ResourceBundle;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class DialogStep3 implements DialogStep 
{
	
	// for internationalization
    ResourceBundle res;
    protected short result;
    protected Shell shell;

	/**
	 * Shown as given in a label. Label.setText rejects null, so a null filename fails in
	 * createContents.
	 */
	String filename;

	
    
    public DialogStep3(ResourceBundle resources, String filename)
	{
        res = resources;
        this.filename=filename;
	}
	
	public short  open()
    {
        result = DialogStep.CANCEL;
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
        shell.setImage(SWTResourceManager.getImage(DialogStep3.class, "XcelsiusIcon.bmp"));
        shell.setLocation(100,100);
        shell.setSize(500, 330);
        shell.setText(res.getString("portletcreationutility.swt.dialogstep3.title"));

        final Button okButton = new Button(shell, SWT.NONE);
        okButton.addSelectionListener(new DialogNavigationButtonListener(this,DONE));
        okButton.setText(res.getString("portletcreationutility.swt.ok"));
        okButton.setBounds(438, 263, 44, 23);

        final Label successfullyCreatedWarLabel = new Label(shell, SWT.NONE);
        successfullyCreatedWarLabel.setText(res.getString("portletcreationutility.swt.dialogstep3.text1"));
        successfullyCreatedWarLabel.setBounds(36, 42, 283, 13);

        // Reports CREATE_ANOTHER, which differs from DONE, so the caller can tell the two buttons
        // apart.
        Button createAnotherButton = new Button(shell, SWT.NONE);
        createAnotherButton.addSelectionListener(new DialogNavigationButtonListener(this,CREATE_ANOTHER));
        createAnotherButton.setText(res.getString("portletcreationutility.swt.createanother"));
        createAnotherButton.setBounds(301, 263, 131, 23);
        
        final Label labelFilename = new Label(shell, SWT.NONE);
        labelFilename.setText(filename);
        labelFilename.setBounds(36, 82, 446, 76);
    }
    
	public void setResult(short result) 
	{
		// Unlike the first two steps, this window has no input widgets, so only the code is
		// stored.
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
