/*
 * Second wizard step: shows seven editable portlet properties taken from a shared PortletData and
 * writes the edits back into that same object. open() builds the window, enables the shell, runs
 * the SWT event loop until disposal and returns the result code. The Finish, Back and Cancel
 * buttons map to NEXT, PREVIOUS and CANCEL through DialogNavigationButtonListener, which records
 * the code with setResult before closing the shell. Because setResult copies every field, the
 * caller sees the edited values in the PortletData even after Back or Cancel.
 */
package com.torvevia.xcelsius.portletcreationutility.swt;

import com.torvevia.xcelsius.portletcreationutility.PortletData;
import com.swtdesigner.SWTResourceManager;

import java.util.ResourceBundle;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class DialogStep2 implements DialogStep
{
    private Text keywordsText;
    private Text portletShortTitleText;
    private Text portletTitleText;
    private Text portletDescriptionText;
    private Text portletIdText;
    private Text portletNameText;
    private Text portletDisplayNameText;
    
    protected short result;
    protected Shell shell;
    
    /**
     * Shared with the caller, not copied: setResult changes it in place and getPortletData hands
     * back the same instance given to the constructor.
     */
    private PortletData portletData;
    
    // for internationalization
    private ResourceBundle res;
    
 
   
    public DialogStep2(PortletData portletData, ResourceBundle resources)
    {
        this.portletData = portletData;
        res = resources;
        
    }

    /**
     * Open the dialog.
     * @return the result
     */
    public short open()
    {
        // Stays the result when the window is closed by its title bar, since no listener then runs
        // setResult.
        result = CANCEL;
        createContents();
        shell.open();
        shell.layout();
        shell.setEnabled(true);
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
        shell.setImage(SWTResourceManager.getImage(DialogStep2.class, "XcelsiusIcon.bmp"));
        shell.setLocation(100,100);
        shell.setSize(500, 330);
        shell.setText(res.getString("portletcreationutility.swt.dialogstep2.title"));

        final Button finishButton = new Button(shell, SWT.NONE);
        // The Finish button reports NEXT, so the caller receives that constant rather than a
        // separate finish code.
        finishButton.addSelectionListener(new DialogNavigationButtonListener(this,NEXT));
        finishButton.setText(res.getString("portletcreationutility.swt.dialogstep2.finish"));
        finishButton.setBounds(438, 263, 44, 23);

        final Button cancelButton = new Button(shell, SWT.NONE);
        cancelButton.addSelectionListener(new DialogNavigationButtonListener(this,CANCEL));
        cancelButton.setText(res.getString("portletcreationutility.swt.cancel"));
        cancelButton.setBounds(338, 263, 44, 23);

        final Button backButton = new Button(shell, SWT.NONE);
        backButton.addSelectionListener(new DialogNavigationButtonListener(this,PREVIOUS));
        backButton.setText(res.getString("portletcreationutility.swt.back"));
        backButton.setBounds(388, 263, 44, 23);

        // Text fields are stacked 25 pixels apart from y=65 to y=215 in the order id, name,
        // display name, title, short title, description, keywords. Each PortletData getter used
        // here must return a non-null string, because Text.setText rejects null.
        portletIdText = new Text(shell, SWT.BORDER);
        portletIdText.setBounds(140, 65, 281, 20);
        portletIdText.setText(portletData.getPortletId());

        portletNameText = new Text(shell, SWT.BORDER);
        portletNameText.setBounds(140, 90, 281, 20);
        portletNameText.setText(portletData.getPortletName());

        portletDisplayNameText = new Text(shell, SWT.BORDER);
        portletDisplayNameText.setBounds(140, 115, 281, 20);
        portletDisplayNameText.setText(portletData.getPortletDisplayName());
        
        portletTitleText = new Text(shell, SWT.BORDER);
        portletTitleText.setBounds(140, 140, 281, 20);
        portletTitleText.setText(portletData.getPortletTitle());

        portletShortTitleText = new Text(shell, SWT.BORDER);
        portletShortTitleText.setBounds(140, 165, 281, 20);
        portletShortTitleText.setText(portletData.getPortletShortTitle());
        
        portletDescriptionText = new Text(shell, SWT.BORDER);
        portletDescriptionText.setBounds(140, 190, 281, 20);
        portletDescriptionText.setText(portletData.getPortletDescription());

        keywordsText = new Text(shell, SWT.BORDER);
        keywordsText.setBounds(140, 215, 281, 20);
        keywordsText.setText(portletData.getKeywords());

        final Label swfFileSuccessfullyLabel = new Label(shell, SWT.NONE);
        swfFileSuccessfullyLabel.setText(res.getString("portletcreationutility.swt.dialogstep2.instructions"));
        swfFileSuccessfullyLabel.setBounds(10, 20, 472, 34);

        final Label portletIdLabel = new Label(shell, SWT.NONE);
        // Labels are right-aligned in a 128-pixel column ending at x=138, just left of the fields
        // at x=140. Each sits at its field's y plus 3, for example 68 for the id field at 65.
        portletIdLabel.setAlignment(SWT.RIGHT);
        portletIdLabel.setText(res.getString("portletcreationutility.swt.dialogstep2.portletid") + ": ");
        portletIdLabel.setBounds(10, 68, 128, 13);

        final Label portletNameLabel = new Label(shell, SWT.NONE);
        portletNameLabel.setAlignment(SWT.RIGHT);
        portletNameLabel.setText(res.getString("portletcreationutility.swt.dialogstep2.portletname") + ": ");
        portletNameLabel.setBounds(10, 93, 128, 13);
        
        final Label portletDisplayNameLabel = new Label(shell, SWT.NONE);
        portletDisplayNameLabel.setAlignment(SWT.RIGHT);
        portletDisplayNameLabel.setText(res.getString("portletcreationutility.swt.dialogstep2.portletdisplayname") + ": ");
        portletDisplayNameLabel.setBounds(10, 118, 128, 13);

        final Label portletDescriptionLabel = new Label(shell, SWT.NONE);
        portletDescriptionLabel.setAlignment(SWT.RIGHT);
        portletDescriptionLabel.setText(res.getString("portletcreationutility.swt.dialogstep2.portletdescription") + ": ");
        portletDescriptionLabel.setBounds(10, 193, 128, 13);

        final Label portletShortTitleLabel = new Label(shell, SWT.NONE);
        portletShortTitleLabel.setBounds(10, 168, 128, 13);
        portletShortTitleLabel.setAlignment(SWT.RIGHT);
        portletShortTitleLabel.setText(res.getString("portletcreationutility.swt.dialogstep2.portletshorttitle") + ": ");

        final Label portletTitleLabel = new Label(shell, SWT.NONE);
        portletTitleLabel.setBounds(10, 143, 128, 13);
        portletTitleLabel.setAlignment(SWT.RIGHT);
        portletTitleLabel.setText(res.getString("portletcreationutility.swt.dialogstep2.portlettitle") + ": ");

        final Label keywordsLabel = new Label(shell, SWT.NONE);
        keywordsLabel.setBounds(10, 218, 128, 13);
        keywordsLabel.setAlignment(SWT.RIGHT);
        keywordsLabel.setText(res.getString("portletcreationutility.swt.dialogstep2.portletkeywords") + ": ");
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
		// Copies all seven fields whichever button was pressed. It must run before
		// closeCurrentDialog because the Text widgets are read here and fail once disposed.
		portletData.setPortletId(portletIdText.getText());
		portletData.setPortletName(portletNameText.getText());
		portletData.setPortletDisplayName(portletDisplayNameText.getText());
		portletData.setPortletDescription(portletDescriptionText.getText());
		portletData.setKeywords(keywordsText.getText());
		portletData.setPortletTitle(portletTitleText.getText());
		portletData.setPortletShortTitle(portletShortTitleText.getText());
		this.result=result;
	}

	public short getResult() 
	{
		return result;
	}

	public void closeCurrentDialog() 
	{
		// Disposing the shell ends the event loop in open(), which then returns the result stored
		// just before.
		shell.dispose();
		
	}

	public PortletData getPortletData()
	{
		return portletData;
	}
    
}
