package com.torvevia.xcelsius.portletcreationutility.swt;

import com.torvevia.xcelsius.portletcreationutility.XCelsiusPortletCreationUtility;
import com.torvevia.xcelsius.portletcreationutility.XCelsiusPortletCreationUtilityException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Display;

/**
 * This class is the controller for the Portlet Creation Widzard.
 * 
 * It instantiates the dialogs and checks if the user wants to make an other Portlet.
 * 
 *
 */
public class PortletCreationGUI {
	
	private static Logger log = Logger.getLogger(PortletCreationGUI.class);
	
	/**
	 * This is the main utility class containing all the functionality to create portlets.
	 */
	XCelsiusPortletCreationUtility utility = new XCelsiusPortletCreationUtility();
	
	
	
	/**
	 * We need access to the Gui.properties. So load the ResourceBundle.
	 */
	ResourceBundle guiResources;
			
	//TODO PortletData could contain the name of the created file
	String nameOfCreatedFile;
	
	/**
	 * The name of the properties file used by this class
	 */
	public static final String PROPERTIES_FILE_NAME = "Gui.properties";
	
	/**
	 * maximum length of error message before a line break is inserted
	 */
	public static final int ERRORMSG_CHAR_PER_LINE = 75;
	
	/**
	 * The maximum length of a line before a line break is inserted when reporting the created file's name 
	 */
	public static final int CREATEDFILE_CHAR_PER_LINE = 100;
	
	
	
	/**
	 * This contains the errorMessage that might be displayed in an error dialog.
	 */
	String errorMsg;
	
	
	/**
	 * @return a String containing an errorMessage. MIght be displayed in an error dialog.
	 */
	public String getErrorMsg() {
		return errorMsg;
	}


	/**
	 * @param errorMsg
	 */
	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}


	/**
	 * @throws IOException
	 */
	public PortletCreationGUI() throws IOException {
		super();
		
		/*
		 *  Load the resource bundle
		 */
		try {
		    // Gui.properties is looked up at the root of the class loader that loaded
		    // XCelsiusPortletCreationUtility, not in this class's package.
		    InputStream in = XCelsiusPortletCreationUtility.class.getClassLoader().getResourceAsStream(PROPERTIES_FILE_NAME);
		    if (in == null) throw new FileNotFoundException(PROPERTIES_FILE_NAME);
		    guiResources = new PropertyResourceBundle (in); 	
		    in.close();
		    //TODO could do some reasonability checks on the properties	
		} catch (IOException e) {
		    System.out.println("Could not read " + PROPERTIES_FILE_NAME + ". Please ensure the file is in the classpath!");
		    // The message is printed and the exception is rethrown, so no instance ever exists
		    // without its resource bundle.
		    throw e;
		}
	}	
	
	/**
	 * The main method.
	 * 
	 * This method simply creates a new PortletCreationGUI, calls its run method 
	 * and checks whther it should run again i.e. start the dialogs again.
	 * 
	 */
	public static void main(String[] args) {
		
		try {
			// One Display is shared by every run of the wizard and is disposed only after the last
			// run.
			Display display = Display.getDefault();
			short result;
			do {
				// CREATE_ANOTHER starts over with a fresh instance, so the new wizard has no
				// destination folder or SWF name from the previous run.
				result = new PortletCreationGUI().run();
			} while (result == DialogStep.CREATE_ANOTHER);
			display.dispose();
		} catch (IOException e) {
			e.printStackTrace();
			System.exit(1);
		}
	}
	
	
	/**
	 * Run the PortletCreationWidzard.
	 */
	public short run() {
		
		//This value holds the user's choice in the last dialog.
		short result = 0;
		int currentDialogStep = 1;
		
		// CANCEL, DONE and CREATE_ANOTHER end the wizard. Any other result reopens the dialog for
		// the current step, for example after the error dialog closes.
		while (result != DialogStep.CANCEL
				&& result != DialogStep.DONE
				&& result != DialogStep.CREATE_ANOTHER) {
			
			result = openDialog (currentDialogStep);

			//If user presses next go to next step in dialog
			if (result == DialogStep.NEXT) {
				currentDialogStep += 1;
			}
			//If user presses back go to previous step in dialog
			else if (result == DialogStep.PREVIOUS) {
				currentDialogStep -= 1;
			}
		}
		return result;
	}


	/**
	 * Open the dialog currently selected (currentDialogStep).
	 * @param currentDialogStep 
	 */
	public short openDialog(int currentDialogStep) {
		short result = 0;
		
		try {
		// Steps run from 1 to 3. Each dialog's result goes back to run(), which moves forward on
		// NEXT and back on PREVIOUS.
		switch (currentDialogStep) {
		
		case 1:
			DialogStep1 dialog1 = new DialogStep1(getDestinationFolder(),
										  getSwfFileName(),
										  guiResources); 

			result = dialog1.open();
			// If user selected next then save parameters and generate configuration data (e.g. from SWF-File).
			if (result == DialogStep.NEXT) {
				// The folder is checked before the SWF name, so a bad folder is reported first.
				// Both checks throw into the catch below, and the error dialog's result then
				// decides the next step.
				setDestinationFolder(dialog1.getDestinationFolder()); //check if destination folder is valid dir	
				String swfFileName = dialog1.getSwfFileName();
				// The name is stored even when it is empty, so reopening step 1 shows what was
				// entered.
				setSwfFileName(swfFileName);
				
				
				
				//Check whether the user has actually specified an SWF filename...
				if (swfFileName == null || swfFileName.length() == 0) {
					throw new XCelsiusPortletCreationUtilityException(guiResources.getString(
							"portletcreationutility.swt.dialogstep1.errornoswffilespecified"));
				}
				// This runs only after both checks pass, so step 2 reads data built from a valid
				// folder and a non-empty SWF name.
				utility.generateSwfFileSpecificPortletData();			
			}
			break;
		case 2:
			DialogStep2 dialog2 = new DialogStep2(utility.getPortletData(), guiResources);
			result = dialog2.open();
			// If user says go on (next) then create the Portlet war file.
			// Otherwise hand back to previous windows to correct nasty data.
			if (result == DialogStep.NEXT) {
				//TODO: check output of portlet creation
				utility.createPortletWarFile();
				setNameOfCreatedFile(utility.createPortletWarFile());
			}
			break;

		case 3:
			// nameOfCreatedFile already holds the line breaks added in setNameOfCreatedFile.
			DialogStep3 dialog3 = new DialogStep3(guiResources, nameOfCreatedFile);
			result = dialog3.open();
			break;
		}
		} catch (XCelsiusPortletCreationUtilityException e) {
			// The template name is needed both to recognise a missing-template message and to show
			// its absolute path.
			String templateWarFileName = utility.getProperties()
			.getString("xcelsiusportletcreationutility.template_war_filename");
			// Messages are classified by substring, and the SWF signature text is tested before
			// the template name.
			if (e.getMessage().indexOf("Invalid SWF File Signature") > -1) {
				setErrorMsg(guiResources.getString("portletcreationutility.swt.dialogstep1.noswffile"));
			}
			//Template war file was not found!
			else if (e.getMessage().indexOf(templateWarFileName) > -1) {
				// A relative template name is resolved against the working directory, and that
				// full path is what the message shows.
				File file = new File(templateWarFileName);
				String absTemplateWarFileName = file.getAbsolutePath();
				
				StringBuffer errorMsg1 = new StringBuffer();
				
				//Construct an Error message field by field (excluding the name of the file)
				errorMsg1.append(guiResources.getString(
						"portletcreationutility.swt.dialogstep2.errortemplatenotfound1"));
				errorMsg1.append(" " + guiResources.getString(
						"portletcreationutility.swt.dialogstep2.errortemplatenotfound2"));
				errorMsg1.append(" " + absTemplateWarFileName + " ");
				errorMsg1.append(guiResources.getString(
						"portletcreationutility.swt.dialogstep2.errortemplatenotfound3"));
				
				//Format the error message
				String formattedErrorMsg = insertLineBreaks(errorMsg1.toString(), ERRORMSG_CHAR_PER_LINE);
				
				setErrorMsg(formattedErrorMsg);
			}
			else {
				String message = e.getMessage(); //See next line
				//if a lotta non-formatted text is the message and there's no line break yet:
				if (message.length() > ERRORMSG_CHAR_PER_LINE
						&& message.indexOf("\n") == -1) {
					message = insertLineBreaks(message, ERRORMSG_CHAR_PER_LINE);
				}
				
				setErrorMsg(message);
			}
			log.error(getErrorMsg());
			e.printStackTrace();
			// The dialog shows the wrapped text set above, not the raw exception message.
			DialogStepError errorDialog = new DialogStepError(getErrorMsg(), guiResources);
			// The error dialog's choice becomes this step's result, so run() handles it like any
			// other dialog's answer.
			result = errorDialog.open();
		}
	return result;
	}
	
	
	/**
	 * Insert line breaks that the Error Message is niceley displayed into the error labels 
	 * of the Dialogs. This method makes sure that after at most lineLength chars a lineBreak is inserted.
	 * Note that usually the lines will have less chars in order to prevent words from being divided by the line break!
	 * 
	 * @param message the message that is to be broken into lines
	 * @return a string that has a line break inserted
	 */
	public String insertLineBreaks(String message, int lineLength) {
		
		//Calculate the minimum possible no. of lines:
		int minNoOfMessages = (message.length()/ lineLength);
		int i = 0;
		StringBuffer result = new StringBuffer();
		String[] parts = getMessageParts (message, lineLength);
		
		// minNoOfMessages is length / lineLength. For the 104-character unbroken test string at 75
		// this gives 1, and its two parts exceed it.
		if (parts.length > minNoOfMessages) {
		
			while (i < parts.length) {
				StringBuffer part = new StringBuffer();
				//fill result with words till it has max. length (a line always takes at least one word):
				while (i < parts.length && (part.length() == 0 || part.length() + parts[i].length() < lineLength)) {
					// Every word gets a trailing space, so each line ends with a blank before its
					// "\n" and the whole result ends with a blank.
					part.append(parts[i] + " ");
					i++;
				}
				//if more parts of the message exist then add a line break:
				if (i < parts.length) {
					part.append("\n");
				}
				result.append(part);
			}
		}
		return result.toString();
	}
	
	/**
	 * Split the message into several parts.
	 * @param message
	 * @return an array of strings resembling the parts of the message
	 */
	public String [] getMessageParts (String message, int lineLength) {
		// Splitting on single whitespace characters yields empty parts for runs of blanks.
		// Appended with their space, these keep a double blank in the output.
		String [] parts = message.split("\\s");
		ArrayList notTooLongParts = new ArrayList();
		for (int i = 0; i < parts.length; i++) {
			
			if (parts[i].length() > lineLength) {
				// An overlong word is cut after each non-word character. For example,
				// "reactsi.fthere..." becomes "reactsi." and "fthere...".
				String [] partsOfParts = parts[i].split("[^\\w]");
				int indexPartsI = 0;
				for (int j = 0; j < partsOfParts.length; j++) {
					indexPartsI = indexPartsI + partsOfParts[j].length();
					//re-attach the separator character that split() removed
					if (indexPartsI < parts[i].length()) {
						partsOfParts[j] = partsOfParts[j] + parts[i].charAt(indexPartsI);
						indexPartsI++;
					}
					if (partsOfParts[j].length() > lineLength) {
						int lengthRemainder = 0;
						StringBuffer strbf = new StringBuffer(partsOfParts[j]);

						// Pieces still longer than lineLength are cut into 74-character chunks.
						// The 104-character test word gives 74 and 30.
						do { String firstPart = strbf.substring(0,74);
							strbf.replace(0,74, ""); //replace with nothing
							notTooLongParts.add(firstPart);
							lengthRemainder = strbf.length();
						}
						while (lengthRemainder > lineLength);
						
						//add the rest
						notTooLongParts.add(strbf.toString());
					}
					else {
						notTooLongParts.add(partsOfParts[j]);
					}
				}
			}
			else {
				notTooLongParts.add(parts[i]);
			}
		}
		//copy it to the array we gotta return
		parts = new String[notTooLongParts.size()];

		// The list is untyped, so each element is cast back to String.
		for (int i = 0; i < notTooLongParts.size(); i++) {
			parts[i] = (String) notTooLongParts.get(i);
		}
		
		return parts;
	}
	
	
	/**
	 * Get the folder where the created Portlet should be saved.
	 * @return the folder where the created Portlet should be saved
	 */
	public String getDestinationFolder() {
		// An unset folder is shown as an empty string rather than null.
		if (utility.getDestinationFolder() == null) {
			return "";
		}
		else {
			return utility.getDestinationFolder();
		}
	}


	/**
	 * Set the folder where the created Portlet should be saved.
	 * @param destinationFolder the folder where the created Portlet should be saved
	 */
	public void setDestinationFolder(String destinationFolder) throws XCelsiusPortletCreationUtilityException {
		File file = new File (destinationFolder);
		
		// An empty folder skips both checks and is stored as is. Any other value must name an
		// existing directory.
		if (destinationFolder.length() > 0) {	
			if (!file.exists()) {
				throw new XCelsiusPortletCreationUtilityException (
						guiResources.getString("portletcreationutility.swt.dialogstep1.destination_does_not_exist") 
						+ ": " + destinationFolder );
			}
			else if (!file.isDirectory()) {
				throw new XCelsiusPortletCreationUtilityException (
						guiResources.getString("portletcreationutility.swt.dialogstep1.destination_not_a_dir")
						+ ": " + destinationFolder);
			}
		}
		utility.setDestinationFolder(destinationFolder);
	}
	
	
	/**
	 * Get the name of the SWF file which the Portlet should wrap.
	 * @return the name of the SWF file which the Portlet should wrap.
	 */
	public String getSwfFileName() {
		if (utility.getSwfFileName() == null) {
			return "";
		}
		else {
			return utility.getSwfFileName();
		}
	}


	/**
	 * Set the name of the SWF file which the Portlet should wrap.
	 * @param swfFileName the name of the SWF file which the Portlet should wrap.
	 */
	public void setSwfFileName(String swfFileName) {
		utility.setSwfFileName(swfFileName);
	}


	/**
	 * @return Returns the nameOfCreatedFile.
	 */
	public String getNameOfCreatedFile() {
		return nameOfCreatedFile;
	}


	/**
	 * @param nameOfCreatedFile The nameOfCreatedFile to set.
	 * Check if there's enough linebreaks! 
	 */
	public void setNameOfCreatedFile(String nameOfCreatedFile) {
		// Names of up to 100 characters are stored unchanged. Longer ones are wrapped before
		// DialogStep3 shows them.
		if (nameOfCreatedFile.length() > CREATEDFILE_CHAR_PER_LINE) {
			this.nameOfCreatedFile = insertLineBreaks(nameOfCreatedFile, CREATEDFILE_CHAR_PER_LINE);
		}
		else {
			this.nameOfCreatedFile = nameOfCreatedFile;
		}
	}
}
