/*
 * Stand-in for the ORB vendor's class (part of the portal host's runtime): the void TypeCode and
 * the event loop. With no server here, the event loop has no callbacks to dispatch: it waits.
 */
package IE.Iona.OrbixWeb;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

public class _CORBA {

	/** The TypeCode of a void Any. */
	public static final TypeCode _tc_void = ORB.init().get_primitive_tc(TCKind.tk_void);

	/** The ORB event loop. */
	public static final EventLoop Orbix = new EventLoop();

	public static final class EventLoop {

		private EventLoop() {
		}

		/**
		 * Dispatches incoming requests; here there are none.
		 * @param timeoutMs how long to wait, -1 for ever (until the thread is interrupted)
		 */
		public void processEvents(int timeoutMs) {
			try {
				if (timeoutMs < 0) {
					while (true)
						Thread.sleep(Long.MAX_VALUE);
				} else {
					Thread.sleep(timeoutMs);
				}
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}

	}

}
