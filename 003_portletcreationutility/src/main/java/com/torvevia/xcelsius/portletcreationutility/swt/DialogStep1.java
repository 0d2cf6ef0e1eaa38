/*
 * First wizard step: a window where the user edits an SWF file path and a destination folder, both
 * seeded from the constructor values. open() builds the widgets, runs the SWT event loop until the
 * shell is disposed and returns the stored result code. The Next and Cancel buttons use
 * DialogNavigationButtonListener, which calls setResult and then closeCurrentDialog, so the typed
 * paths are copied into fields before the widgets go away. Callers read the paths back through the
 * getters after open() returns.
 */
package com.torvevia.xcelsius.portletcreationutility.swt;

import com.swtdesigner.SWTResourceManager;

import java.util.ResourceBundle;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class DialogStep1 implements DialogStep
{
    
    // for internationalization
   ResourceBundle res;
   
    private Text textDestFolder;
    private Text textSwfFile;
    protected short result;
    protected Shell shell;
    
    /**
     * These hold the constructor values until the window opens and, after setResult, the text last
     * typed. A null value makes Text.setText throw when createContents runs.
     */
    String swfFileName;
    String destinationFolder;
    
    

    /**
     * @return Returns the destinationFolder.
     */
    public String getDestinationFolder()
    {
        return destinationFolder;
    }
    /**
     * @param destinationFolder The destinationFolder to set.
     */
    public void setDestinationFolder(String destinationFolder)
    {
        this.destinationFolder = destinationFolder;
    }

    /**
     * @return Returns the swfFileName.
     */
    public String getSwfFileName()
    {
        return swfFileName;
    }
    /**
     * @param swfFileName The swfFileName to set.
     */
    public void setSwfFileName(String swfFileName)
    {
        this.swfFileName = swfFileName;
    }
    
    /**
     * Create the dialog.
     */
    public DialogStep1(String dest,String swfFile,ResourceBundle resources)
    {
        destinationFolder = dest;
        swfFileName = swfFile;
        res = resources;
    }

    /**
     * Open the dialog.
     * @return the result
     */
    public short  open()
    {
        // Preset to CANCEL so that closing the window by its title bar, which disposes the shell
        // without any listener running, makes open() return CANCEL.
        result = DialogStep.CANCEL;
        createContents();
        shell.open();
        shell.layout();
        Display display = Display.getDefault();
        // Pumps events until a listener or the window manager disposes the shell. sleep blocks
        // while no events are pending instead of spinning.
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
        shell.setImage(SWTResourceManager.getImage(DialogStep1.class, "XcelsiusIcon.bmp"));
        shell.setLocation(100,100);
        shell.setSize(500, 330);
        shell.setText(res.getString("portletcreationutility.swt.dialogstep1.title"));

        final Button nextButton = new Button(shell, SWT.NONE);
        // Both navigation buttons go through setResult, so Cancel also copies the current text
        // into the fields.
        nextButton.addSelectionListener(new DialogNavigationButtonListener(this,NEXT));
        nextButton.setText(res.getString("portletcreationutility.swt.next"));
        nextButton.setBounds(436, 263, 44, 23);

        final Button cancelButton = new Button(shell, SWT.NONE);
        cancelButton.addSelectionListener(new DialogNavigationButtonListener(this,CANCEL));
        cancelButton.setText(res.getString("portletcreationutility.swt.cancel"));
        cancelButton.setBounds(386, 263, 44, 23);

        final Label labelInstructions = new Label(shell, SWT.NONE);
        labelInstructions.setText(res.getString("portletcreationutility.swt.dialogstep1.instructions.line1"));
        labelInstructions.setBounds(10, 20, 455, 23);

        final Label swfFileLabel = new Label(shell, SWT.NONE);
        swfFileLabel.setText(res.getString("portletcreationutility.swt.dialogstep1.swffile"));
        swfFileLabel.setBounds(10, 135, 92, 13);

        final Label destinationFolderLabel = new Label(shell, SWT.NONE);
        destinationFolderLabel.setText(res.getString("portletcreationutility.swt.dialogstep1.destinationfolder"));
        destinationFolderLabel.setBounds(10, 192, 92, 13);

        textSwfFile = new Text(shell, SWT.BORDER);
        textSwfFile.setBounds(10, 155, 401, 23);
        textSwfFile.setText(swfFileName);

        textDestFolder = new Text(shell, SWT.BORDER);
        textDestFolder.setBounds(10, 210, 401, 23);
        textDestFolder.setText(destinationFolder);

        final Button browseFileSystemButton = new Button(shell, SWT.NONE);
        // Each browse button's listener is handed the shell, the text field next to that button
        // and the resources.
        browseFileSystemButton.addSelectionListener(new SelectFileDialogActionListener(shell,textSwfFile,res));
        browseFileSystemButton.setText(res.getString("portletcreationutility.swt.dialogstep1.browse"));
        browseFileSystemButton.setBounds(417, 153, 63, 23);

        final Button browseDirsButton = new Button(shell, SWT.NONE);
        browseDirsButton.addSelectionListener(new SelectDirectoryDialogActionListener(shell,textDestFolder,res));
        browseDirsButton.setBounds(417, 208, 63, 23);
        browseDirsButton.setText(res.getString("portletcreationutility.swt.dialogstep1.browse"));
        
        final Label labelInstructions2=new Label(shell, SWT.NONE);
        labelInstructions2.setText(res.getString("portletcreationutility.swt.dialogstep1.instructions.line2"));
        labelInstructions2.setBounds(10, 45,474,50);
        
        final Label labelInstructions3=new Label(shell, SWT.NONE);
        labelInstructions3.setText(res.getString("portletcreationutility.swt.dialogstep1.instructions.line3"));
        labelInstructions3.setBounds(10,105,474,23);
    }
    /**
     * @return Returns the shell.
     */
    public Shell getShell()
    {
        return shell;
    }
    /**
     * @param shell The shell to set.
     */
    public void setShell(Shell shell)
    {
        this.shell = shell;
    }

	public void setResult(short result) 
	{
		// Reads the widgets, so this must run while the shell still exists. The listener calls it
		// before closeCurrentDialog, and after disposal getText would throw.
		swfFileName = textSwfFile.getText();
		destinationFolder = textDestFolder.getText();
		this.result = result;
	}

	public short getResult() 
	{
		return result;
	}

	public void closeCurrentDialog() 
	{
		// Disposing the shell is what ends the loop in open() and lets it return the stored
		// result.
		shell.dispose();
	}
    

}
