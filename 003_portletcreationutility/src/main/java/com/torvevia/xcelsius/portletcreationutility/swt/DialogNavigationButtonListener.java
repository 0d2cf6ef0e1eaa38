/*
 * Selection listener bound to one dialog and one fixed result code. A click stores that code in
 * the dialog and then closes the dialog, which ends the dialog's event loop so its open() returns
 * the code.
 */
package com.torvevia.xcelsius.portletcreationutility.swt;

import org.apache.log4j.Logger;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

public class DialogNavigationButtonListener implements SelectionListener
{
   private DialogStep dialog;

   private short result;

	private static Logger log =
	 	 Logger.getLogger(DialogNavigationButtonListener.class);
   
    public DialogNavigationButtonListener(DialogStep dialog,short result)
    {
        this.dialog = dialog;
        this.result = result;
    }
    
    public void widgetSelected(SelectionEvent e)
    {
    	log.debug("[widgetSelected]");
        dialog.setResult(result);
        dialog.closeCurrentDialog();
        
    }

	public void widgetDefaultSelected(SelectionEvent e) 
	{
		log.error("widgetDefaultSelected - how did that get called?");
	}

}
