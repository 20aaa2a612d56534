package com.lanvebex.elec.base.catlet.model;

/**
 * Class raised when an exception appears.
 * 
 */
public class ElecException extends RuntimeException {
	
	// private members
	private static final int UNKNOWN = -1;
	/** Type for a failed schematic connection */
	public static final int SCH_CONNECTION_FAILED = 1;
	
	/**
	 * Defaults to UNKNOWN (-1). The one-argument constructor keeps that value, so getType returns
	 * -1 unless a type such as SCH_CONNECTION_FAILED is given.
	 */
	private int type = UNKNOWN;

	/**
	 * Constructor
	 * @param strMessage the message to insert in the exception
	 */
	public ElecException(String strMessage)	{
		super(strMessage);
		type = UNKNOWN;
	}

	/**
	 * Constructor
	 * @param strMessage the message to be inserted
	 * @param iType the type of the exception
	 */
	public ElecException(String strMessage, int iType) {
		super(strMessage);
		type = iType;
	}
	
	/**
	 * To get the type of the exception
	 * @return the type
	 */
	public int getType() {
		return type;
	}
}
