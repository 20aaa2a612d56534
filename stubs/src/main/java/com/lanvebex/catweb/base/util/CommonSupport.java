/* Stand-in for the portal host: the services a CATlet asks of the portal (messages, questions, cursor, settings, closing). */
package com.lanvebex.catweb.base.util;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.portal.Portal;

import java.awt.Frame;

/** Without a running Portal, messages only go to standard output. */
public class CommonSupport {

	/** True: the CATlets run in the portal application. */
	public static boolean APPLICATION_MODE = true;

	private static Portal portal;
	private static int waiting;

	/** Host side: the portal that shows messages and CATlets. */
	public static void setPortal(Portal thePortal) {
		portal = thePortal;
	}

	/** Shows a message; level 0 = severe, 1 = error, 2 = information. */
	public static void sendNonAckMessage(int level, String message) {
		String line = "[message level " + level + "] " + message;
		if (portal != null) {
			portal.showMessage(line);
		} else {
			System.out.println(line);
		}
	}

	/** Asks a question; later calls source.userAnswered(label of the pressed button). */
	public static void sendAckMessage(int level, String message, String[] buttonLabels, QuestionSource source) {
		if (portal != null) {
			portal.ask(level, message, buttonLabels, source);
		} else {
			System.out.println("[question level " + level + "] " + message + " [" + String.join("|", buttonLabels) + "]");
		}
	}

	public static void sendAckMessage(int level, String message, String button1, String button2, QuestionSource source) {
		sendAckMessage(level, message, new String[] {button1, button2}, source);
	}

	/** Removes the pending question without an answer. */
	public static void destroyAckMessage() {
		if (portal != null) {
			portal.destroyQuestion();
		}
	}

	public static Frame getMainFrame() {
		return portal == null ? null : portal.getFrame();
	}

	/** Host parameter "clientId", else the user name. */
	public static String getClientId() {
		String id = getParameter("clientId");
		return id != null ? id : System.getProperty("user.name");
	}

	/** Host parameter "serverHost", else localhost. */
	public static String getServerHost() {
		String host = getParameter("serverHost");
		return host != null ? host : "localhost";
	}

	public static String getVersion() {
		return "(portal stand-in)";
	}

	/** A host parameter given as key=value on the command line, or null. */
	public static String getParameter(String name) {
		return portal == null ? null : portal.getParameter(name);
	}

	public static synchronized void showWaitingCursor() {
		waiting++;
		if (portal != null) {
			portal.setWaiting(true);
		}
	}

	/** Calls need not balance: extra calls are ignored. */
	public static synchronized void hideWaitingCursor() {
		waiting = Math.max(0, waiting - 1);
		if (portal != null && waiting == 0) {
			portal.setWaiting(false);
		}
	}

	public static void showWaitingMessage(String message) {
		if (portal != null) {
			portal.setWaitingMessage(message);
		}
	}

	public static void hideWaitingMessage() {
		if (portal != null) {
			portal.setWaitingMessage(null);
		}
	}

	/** Closes the CATlet in the portal; a CATlet already closed (or closing) is ignored. */
	public static void closeCATlet(ICATlet catlet) {
		if (portal != null) {
			portal.close(catlet);
		}
	}
}
