/* Stand-in for the design server's client bindings (normally generated from its interface
 * definition): the keyword kind enumeration.
 */
package com.lanvebex.elec.corba;

public enum KeywordKind {
	KwdString, KwdInteger, KwdDouble, KwdBoolean
}
