package com.lanvebex.elec.base.util;

import com.lanvebex.catweb.base.settings.SettingException;
import com.lanvebex.catweb.base.settings.SettingRepository;
import com.lanvebex.catweb.base.util.ExtendedProperties;

import java.io.IOException;

/**
 * 
 * Manages Electrical properties.
 */
public final class ElecConfigurationProperties
{
	
	/** The Constant DEFAULT_FILE_NAME. */
	private static final String DEFAULT_FILE_NAME = "ElecAppli.properties";
	
	/** The Constant REPOSITORY_NAME. */
	private final static String REPOSITORY_NAME = "ElectricalEFDSettings";
	
	/** The default properties file. */
	private static ExtendedProperties defaultPropertiesFile;
	
	/** The efd settings repository. */
	private static SettingRepository efdSettingsRepository;
	
	/**
	 * Gets the string.
	 *
	 * @param fileName The properties filename
	 * @param key The parameter to be read
	 * @return The value of the parameter
	 */
	public static String getString(String fileName, String key)
	{
	    if (defaultPropertiesFile == null )
		{
		    try
			{
				defaultPropertiesFile = new ExtendedProperties(DEFAULT_FILE_NAME);
				efdSettingsRepository = SettingRepository.getRepository(REPOSITORY_NAME);
			}
			catch (IOException e)
			{
				return null;
			}
		}
		
		// If exist in SettingRepository get it, else not exist return value from file
	    if (DEFAULT_FILE_NAME.equals(fileName))
		{
	        if(efdSettingsRepository.isPresent(key))
	        	{
	        		String str = defaultPropertiesFile.getProperty(key);
	        		try
					{
		        		str = efdSettingsRepository.readString(key);
		        		if (str != null)
		        			str =str.trim();
					}
					catch (SettingException e)
					{
						//NOP
					}
		    	return str;
	        	}
	        return defaultPropertiesFile.getProperty(key);
		}
	    
		try
		{
			return (new ExtendedProperties(fileName)).getProperty(key);
		}
		catch (IOException e)
		{
			return null;
		}
	}
	
	/**
	 * Write string.
	 *
	 * @param key the key
	 * @param value the value
	 */
	public static void writeString(String key, String value)
	{
		if(efdSettingsRepository == null || key == null|| value == null)
			return;
		
		try
		{
			efdSettingsRepository.writeString(key, value);
		}
		catch (SettingException e)
		{
			CATESDTrace.printStackTrace(e);
		}
	}
	
	/**
	 * Save repository.
	 *
	 * @return the int
	 */
	public static int saveRepository()
	{
		if(efdSettingsRepository != null)
		{
			efdSettingsRepository.commit();
			return efdSettingsRepository.saveRepository();
		}
		
		return 0;
	}
	
}
