package com.lanvebex.elec.base.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Manages the Filter of files.
 * This class filters on the extensions of the file and always accepts directories
 * Reference: javax.swing.filechooser.FileFilter
 */
public class Filter extends FileFilter
{
	
	/** The _extension. */
	private String[] _extension;
	
	/** The _description. */
	private String _description;

	/**
	 * Constructor of the class Filter.
	 * 
	 * @param extension extension of the file to filter
	 * @param description description of the file to filter
	 **/
	public Filter(String extension, String description)
	{
		_extension = new String[1];
		_extension[0] = extension;
		_description = description;
	}

	/**
	 * Constructor of the class Filter.
	 * 
	 * @param extension array of extensions of the files to filter
	 * @param description description of the file to filter
	 **/
	public Filter(String[] extension, String description)
	{
		_extension = extension;
		_description = description;
	}

	/**
	 * Returns the description of the filter.
	 *
	 * @return Returns the description.
	 **/
	public String getDescription()
	{
		return _description;
	}

	/**
	 * Returns the extensions of the filtered files.
	 *
	 * @return the array of extentions used by the filter
	 **/
	public String [] getExtensions()
	{
		return _extension;
	}
	/**
	 * Returns True if the file is a directory or is accepted by the filter (extension is correct), otherwise returns false.
	 *
	 * @param f the file
	 * @return true, if successful
	 **/
	public boolean accept(File f)
	{
		boolean result = (f.isDirectory());
		if (!result)
			result = accept(f.getPath());
    
		return result;
	}

	/**
	 * Returns True if the file is accepted by the filter (extension is correct), otherwise returns false.
	 *
	 * @param filename file path
	 * @return true, if successful
	 **/
	public boolean accept(String filename)
	{
  	    boolean result = false;
        int i = _extension.length - 1;
    	while (( i >= 0 ) && (result == false))
      	{
            result = filename.endsWith(_extension[i]);
	        i--;
      	}
      
		return result;
	}
}
