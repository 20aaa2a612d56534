/* Stand-in for the portal host: asked a question through CommonSupport.sendAckMessage, gets the answer later. */
package com.lanvebex.catweb.base.util;

public interface QuestionSource {

	/** The label of the button the user pressed. */
	void userAnswered(String answerLabel);
}
