/*
 * Contract each wizard dialog implements, so the shared button listener can record a result code
 * and then close the dialog.
 */
package com.torvevia.xcelsius.portletcreationutility.swt;

public interface DialogStep
{

    short CANCEL = 10;
    short NEXT = 20;
    short PREVIOUS = 30;

    short OK = 40;
    short DONE = 50;
    short ERROR = 60;
    short DONOTHING = 70;
    short CREATE_ANOTHER = 80;
    
    void setResult(short result);
    short getResult();

	void closeCurrentDialog();

}
