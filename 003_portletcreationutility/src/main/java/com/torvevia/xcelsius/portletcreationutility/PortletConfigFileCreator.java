package com.torvevia.xcelsius.portletcreationutility;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.NoSuchElementException;
import java.util.regex.Matcher;

import org.apache.log4j.Logger;

/**
 * Subclasses list placeholders in the order they first appear in the template.
 */
public abstract class PortletConfigFileCreator {

	private PortletData portletData;
	private String entryName;
	
	private static Logger log = Logger.getLogger(PortletConfigFileCreator.class);
	
	public PortletConfigFileCreator( PortletData portletData, String entryName ){
		this.portletData = portletData;
		this.entryName = entryName;
	}
		
	
	/**
	 * Adapts a template file for the Xcelsius portlet code for the new portlet.
	 * 
	 * @param templateFile 
	 * 		The file to be used as the template.
	 * @param targetFile
	 * 		The file to be written. The placeholder string in templateFile are replaced 
	 * 		by the portletData string for each placeholder (see getPlaceholders()).
	 *
	 */
	public void createFile( BufferedReader templateFile, BufferedWriter targetFile ) throws IOException, XCelsiusPortletCreationUtilityException {
		// Placeholders are matched in array order, one per line; only the current one is looked
		// for.
		String[] placeholders = getPlaceholders();
		int i = 0;
		String line = null; 
		String newLine = null; 
		try {
			line = templateFile.readLine();
			do {
				String replacementString;
				replacementString = portletData.get( placeholders[i] );
				log.debug( "Replacing "+placeholders[i]+" in line "+line+" with \""+replacementString+"\"" );
				newLine = line;
				// All matches on this line are replaced; quoteReplacement keeps $ and \ in the
				// value literal.
				newLine = newLine.replaceAll( placeholders[i], Matcher.quoteReplacement( replacementString ) );
				log.debug( "Resulting line: "+newLine );
				targetFile.write( newLine + "\n" );					// write new file
				// A placeholder listed twice must therefore be on two separate lines.
				if ( !newLine.equals(line) ){			// if this line contained a placeholder ...
					i++;								// ... continue with the next one
				}
				line = templateFile.readLine();
			} while ( (line != null) && (i < placeholders.length) );
			
			// Once every placeholder is found, later lines are copied verbatim, placeholders
			// included.
			while( line != null ){							// file contains more lines that have to be copied to the new file
				targetFile.write( line + "\n" );
				line = templateFile.readLine();
			}					
			
			// Raised only after the whole target has been written.
			if( i != placeholders.length ){
				log.debug( "i ("+i+") != placeholders.length("+placeholders.length+")!" );
				throw new XCelsiusPortletCreationUtilityException( "Something's wrong with the file - replaced only "+i+" of "+placeholders.length+" placeholders" );
			}
		} catch (NoSuchElementException e) {
			throw new XCelsiusPortletCreationUtilityException( e );
		} 		
	}
	
	abstract public String[] getPlaceholders();
	
	public String getEntryName() {
		return entryName;
	}

	public void setEntryName(String entryName) {
		this.entryName = entryName;
	}
}
