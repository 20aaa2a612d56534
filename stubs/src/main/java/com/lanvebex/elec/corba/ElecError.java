/* Stand-in for the design server's client bindings (normally generated from its interface
 * definition): the server's error exception.
 */
package com.lanvebex.elec.corba;

public final class ElecError extends org.omg.CORBA.UserException {
	/** Message key, for BaseElecLanguage.getMessagesString. */
	public String message;
	/** Arguments of that message. */
	public String[] params;

	public ElecError() {
	}

	public ElecError(String message, String[] params) {
		super(message);
		this.message = message;
		this.params = params;
	}
}
