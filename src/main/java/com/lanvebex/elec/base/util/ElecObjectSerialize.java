/*
 * Copies an ElecObject through a clipboard as text. The serialized bytes become an ISO-8859-1
 * string in a StringSelection, and reading reverses the steps. Any failure is swallowed, so
 * writing silently does nothing and reading returns null.
 */
package com.lanvebex.elec.base.util;

import com.lanvebex.elec.base.catlet.model.ElecObject;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;

public abstract class ElecObjectSerialize
{
	/**
	 * arg is passed to getContents as the requesting object; contents that are not a serialized
	 * object yield null.
	 */
	public static ElecObject getElecObjectFromClipboard (Clipboard fClipboard
		, Object arg)
	{
		ElecObject result = null;
		String str;
		byte [] b = null;

		Transferable contents = fClipboard.getContents (arg);
		try
		{
			str = (String) (contents.getTransferData (DataFlavor.stringFlavor));
			// ISO-8859-1 maps every byte to one char, so the serialized bytes survive the round trip
			b = str.getBytes (StandardCharsets.ISO_8859_1);
			ByteArrayInputStream bis = new ByteArrayInputStream (b);

			ObjectInputStream ois = new ObjectInputStream(bis);
			// The stream must hold an ElecObject; any other type fails the cast and the method
			// returns null.
			result = (ElecObject)ois.readObject();
		}
		// No Transfer possible (destroy)
		catch (Exception e)
		{
		}

		return result;
	}
	
	public static void putElecObjectToClipboard (ElecObject object  
		, Clipboard fClipboard)
	{
		try
		{
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);

			oos.writeObject(object);
			// Each byte becomes one char, matching the decoding on read.
			String result = new String(bos.toByteArray(), StandardCharsets.ISO_8859_1);

			StringSelection contents = new StringSelection (result);
			fClipboard.setContents (contents, contents);
		}
		// No Transfer possible (destroy)
		catch (Exception e)
		{
		}
	}
}
