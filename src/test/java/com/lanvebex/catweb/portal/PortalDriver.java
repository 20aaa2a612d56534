package com.lanvebex.catweb.portal;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import com.lanvebex.catweb.base.catlet.JCATlet;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

/**
 * Drives the portal as a user would: starts a CATlet with Portal.start (as main does, without its
 * exit), clicks toolbar buttons (named after their command class), answers questions, uses
 * contextual menus. Every action waits until the event thread is idle. The CATlet model and the
 * portal services are static: start one portal per test class (surefire forks a JVM per class).
 */
public final class PortalDriver implements AutoCloseable {

	public final Portal portal;

	private PortalDriver(Portal portal) {
		this.portal = portal;
	}

	/** Starts the CATlet like {@code Portal <class> key=value...}. */
	public static PortalDriver start(String catletClass, String... parameters) throws Exception {
		String[] args = new String[parameters.length + 1];
		args[0] = catletClass;
		System.arraycopy(parameters, 0, args, 1, parameters.length);
		PortalDriver driver = new PortalDriver(Portal.start(args));
		driver.idle();
		return driver;
	}

	/** The open CATlet of that class (fails if none). */
	public JCATlet catlet(String catletClass) {
		return onEdt(() -> portal.getCATlets().stream()
				.filter(c -> c.getClass().getName().equals(catletClass)).findFirst()
				.orElseThrow(() -> new AssertionError("CATlet not open: " + catletClass)));
	}

	/** Clicks the toolbar button of the command; fails if it is hidden or disabled. */
	public void click(String commandClass) {
		AbstractButton button = button(commandClass);
		if (button == null) {
			fail("no toolbar button shown for " + commandClass);
		}
		assertTrue(onEdt(button::isEnabled), "toolbar button disabled: " + commandClass);
		onEdt(() -> {
			button.doClick();
			return null;
		});
		idle();
	}

	/** Whether a toolbar button of the command is shown (in the whole workshop's or the shown workbench's toolbar). */
	public boolean isShown(String commandClass) {
		return button(commandClass) != null;
	}

	/** Whether the command's shown toolbar button is enabled (false if none is shown). */
	public boolean isEnabled(String commandClass) {
		AbstractButton button = button(commandClass);
		return button != null && onEdt(button::isEnabled);
	}

	private AbstractButton button(String commandClass) {
		return find(AbstractButton.class, b -> !(b instanceof JMenuItem) && commandClass.equals(b.getName()));
	}

	/** Chooses the workbench in the workbench chooser. */
	public void switchWorkbench(String name) {
		JComboBox<?> chooser = find(JComboBox.class, c -> "workbench".equals(c.getName()));
		if (chooser == null) {
			fail("no workbench chooser shown");
		}
		onEdt(() -> {
			chooser.setSelectedItem(name);
			return null;
		});
		idle();
	}

	/** The messages and questions so far, as printed: "[message level N] text", "[question level N] text [A|B]". */
	public List<String> messages() {
		idle();
		return portal.getMessages();
	}

	/** Presses the button with this label in the pending question. */
	public void answer(String label) {
		Window question = window("Question");
		if (question == null) {
			fail("no question pending");
		}
		AbstractButton button = find(question, AbstractButton.class, b -> label.equals(b.getText()));
		if (button == null) {
			fail("no answer " + label);
		}
		onEdt(() -> {
			button.doClick();
			return null;
		});
		idle();
	}

	/** A showing frame or dialog whose title contains the text, or null. */
	public Window window(String titlePart) {
		return onEdt(() -> {
			for (Window w : Window.getWindows()) {
				String title = w instanceof Frame ? ((Frame) w).getTitle() : w instanceof Dialog ? ((Dialog) w).getTitle() : null;
				if (w.isShowing() && title != null && title.contains(titlePart)) {
					return w;
				}
			}
			return null;
		});
	}

	/** The first showing component of the type that matches, in any showing window, or null. */
	public <T extends Component> T find(Class<T> type, Predicate<T> test) {
		return findAll(null, type, test).stream().findFirst().orElse(null);
	}

	/** The first showing component of the type that matches, inside the container, or null. */
	public <T extends Component> T find(Container in, Class<T> type, Predicate<T> test) {
		return findAll(in, type, test).stream().findFirst().orElse(null);
	}

	/** Every showing component of the type that matches, inside the container (null: every showing window). */
	public <T extends Component> List<T> findAll(Container in, Class<T> type, Predicate<T> test) {
		return onEdt(() -> {
			List<T> found = new ArrayList<>();
			if (in != null) {
				collect(in, type, test, found);
			} else {
				for (Window w : Window.getWindows()) {
					collect(w, type, test, found);
				}
			}
			return found;
		});
	}

	private static <T extends Component> void collect(Component c, Class<T> type, Predicate<T> test, List<T> found) {
		if (!c.isShowing()) {
			return;
		}
		if (type.isInstance(c) && test.test(type.cast(c))) {
			found.add(type.cast(c));
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				collect(child, type, test, found);
			}
		}
	}

	/** Right-clicks the component at (x, y), then clicks the menu item with this text or command class. */
	public void contextMenu(Component target, int x, int y, String item) {
		onEdt(() -> {
			target.dispatchEvent(new MouseEvent(target, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(),
					InputEvent.BUTTON3_DOWN_MASK, x, y, 1, true, MouseEvent.BUTTON3));
			return null;
		});
		idle();
		JMenuItem menuItem = find(JMenuItem.class, i -> item.equals(i.getText()) || item.equals(i.getName()));
		if (menuItem == null) {
			fail("no contextual menu item " + item);
		}
		assertTrue(onEdt(menuItem::isEnabled), "menu item disabled: " + item);
		onEdt(() -> {
			// as a mouse click on the item does: the menu closes, then the item acts
			Component menu = SwingUtilities.getAncestorOfClass(JPopupMenu.class, menuItem);
			MenuSelectionManager.defaultManager().clearSelectedPath();
			if (menu != null) {
				menu.setVisible(false);
			}
			menuItem.doClick();
			return null;
		});
		idle();
	}

	/** Waits until the event thread has run everything queued so far (also what that queued). */
	public void idle() {
		EventQueue queue = Toolkit.getDefaultToolkit().getSystemEventQueue();
		for (int i = 0; i < 50; i++) {
			if (onEdt(() -> queue.peekEvent() == null)) {
				return;
			}
		}
	}

	/** Runs the code on the event thread and returns its result. */
	public static <T> T onEdt(Callable<T> code) {
		if (SwingUtilities.isEventDispatchThread()) {
			try {
				return code.call();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		List<T> result = new ArrayList<>();
		try {
			SwingUtilities.invokeAndWait(() -> {
				try {
					result.add(code.call());
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
		} catch (java.lang.reflect.InvocationTargetException e) {
			if (e.getCause() instanceof Error) {
				throw (Error) e.getCause();
			}
			throw new RuntimeException(e.getCause());
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		return result.get(0);
	}

	/** Closes the open CATlets as the portal does, then every window. */
	public void close() {
		onEdt(() -> {
			for (JCATlet catlet : portal.getCATlets()) {
				portal.close(catlet);
			}
			for (Window w : Window.getWindows()) {
				w.dispose();
			}
			return null;
		});
		idle();
	}
}
