package com.lanvebex.elec.schema.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandDialog;

import java.awt.Dimension;
import java.awt.Frame;

/**
 * Command dialog of the store catalog command, with a fixed preferred size.
 */
final class EfdStoreCatalogDialog extends CommandDialog
{

	private final EfdStoreCatalogCmd owner;

	EfdStoreCatalogDialog(EfdStoreCatalogCmd owner, Frame frame, String title)
	{
		super(frame, title);
		this.owner = owner;
	}
	
	/**
	 * Returns a fresh 450 by 300 size on every call, whatever the contents' layout would ask for.
	 */
	public Dimension getPreferredSize()
	{
		return new Dimension(450, 300);
	}

}
