package com.lanvebex.elec.base.catlet.model;

import java.io.Serializable;

/**
 * One unit of a magnitude in the dictionary (for example "Volt", symbol "V"), as
 * ElecDictionary.addGlobalUnit creates it. Callers compare units by identity or by name and
 * symbol, never with equals.
 */
public final class ElecDicUnit implements Serializable {

	protected String name;
	protected String symbol;
	protected String definition;

	public ElecDicUnit(String theName, String theSymbol, String theDefinition) {
		name       = theName;
		symbol     = theSymbol;
		definition = theDefinition;
	}

	public String getName() {
		return name;
	}

	public String getSymbol() {
		return symbol;
	}
}
