/* Stand-in for the portal host's start: a frame that shows CATlets with their workshops, messages and questions. */
package com.lanvebex.catweb.portal;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.Workbench;
import com.lanvebex.catweb.base.catlet.Workshop;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.event.PortalURLEvent;
import com.lanvebex.catweb.base.net.url.event.PortalURLListener;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.QuestionSource;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.BeanInfo;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Start: {@code Portal <CATlet class> [key=value ...]}. The CATlet opens in a tab with its
 * workshop's toolbars (the whole workshop's on top, then a workbench chooser and the shown
 * workbench's). Each toolbar button is named after its command class.
 */
public class Portal implements PortalURLListener {

	private final Map<String, String> parameters;
	private final JFrame frame = new JFrame("Portal");
	private final JTabbedPane tabs = new JTabbedPane();
	private final JLabel waitingLine = new JLabel(" ");
	private final List<JCATlet> catlets = new ArrayList<>();
	private final Set<ICATlet> closing = new HashSet<>();
	private final List<String> messages = Collections.synchronizedList(new ArrayList<>());
	private JDialog messageWindow;
	private JTextArea messageText;
	private JDialog question;

	public static void main(String[] args) {
		if (args.length == 0) {
			System.err.println("usage: Portal <CATlet class> [key=value ...]");
			System.exit(2);
		}
		try {
			Portal portal = start(args);
			portal.frame.addWindowListener(new WindowAdapter() {
				public void windowClosed(WindowEvent e) {
					System.exit(0);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(1);
		}
	}

	/** Creates the portal and opens the CATlet args[0], on the event thread; args[1..] are key=value parameters. */
	public static Portal start(String... args) throws Exception {
		Map<String, String> parameters = new HashMap<>();
		for (int i = 1; i < args.length; i++) {
			int equals = args[i].indexOf('=');
			if (equals > 0) {
				parameters.put(args[i].substring(0, equals), args[i].substring(equals + 1));
			}
		}
		Portal[] portal = new Portal[1];
		Exception[] failure = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				portal[0] = new Portal(parameters);
				portal[0].open(args[0]);
			} catch (Exception e) {
				failure[0] = e;
			}
		});
		if (failure[0] != null) {
			throw failure[0];
		}
		return portal[0];
	}

	public Portal(Map<String, String> parameters) {
		this.parameters = parameters;
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				for (JCATlet catlet : new ArrayList<>(catlets)) {
					close(catlet);
				}
				frame.dispose();
			}
		});
		frame.add(tabs, BorderLayout.CENTER);
		frame.add(waitingLine, BorderLayout.SOUTH);
		CommonSupport.setPortal(this);
		Hookup.subscribe(this, PortalURLListener.class.getName());
	}

	public JFrame getFrame() {
		return frame;
	}

	public String getParameter(String name) {
		return parameters.get(name);
	}

	/** The messages and questions sent so far, as printed. */
	public List<String> getMessages() {
		return new ArrayList<>(messages);
	}

	/** The open CATlets, in opening order. */
	public List<JCATlet> getCATlets() {
		return new ArrayList<>(catlets);
	}

	/** Opens the CATlet (or shows it if already open): its workshop's toolbars, then its start(). */
	public JCATlet open(String className) throws Exception {
		for (JCATlet catlet : catlets) {
			if (catlet.getClass().getName().equals(className)) {
				tabs.setSelectedComponent(catlet.getParent());
				return catlet;
			}
		}
		JCATlet catlet = (JCATlet) Class.forName(className).getDeclaredConstructor().newInstance();
		Workshop workshop = new Workshop(catlet, catlet.getWorkshopFilename());
		catlet.setDisplayedWorkshop(workshop);
		JPanel page = new JPanel(new BorderLayout());
		page.add(toolbars(workshop), BorderLayout.NORTH);
		page.add(catlet, BorderLayout.CENTER);
		catlets.add(catlet);
		BeanInfo info = Workshop.beanInfo(className);
		tabs.addTab(info != null ? info.getBeanDescriptor().getDisplayName() : catlet.getName(), page);
		tabs.setSelectedComponent(page);
		if (!frame.isVisible()) {
			// at the top of the screen, leaving room below for the Messages window
			Dimension screen = frame.getToolkit().getScreenSize();
			frame.setBounds(Math.max(0, (screen.width - 1100) / 2), 10, Math.min(1100, screen.width), Math.min(750, screen.height - 250));
			frame.setVisible(true);
		}
		catlet.start();
		return catlet;
	}

	/** stop(), then header and command cleanup, then cleanup(); again for the same CATlet does nothing. */
	public void close(ICATlet c) {
		if (!catlets.contains(c) || !closing.add(c)) {
			return;
		}
		JCATlet catlet = (JCATlet) c;
		try {
			catlet.stop();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		if (catlet.getDisplayedWorkshop() != null) {
			catlet.getDisplayedWorkshop().close();
		}
		try {
			catlet.cleanup();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		catlet.setDisplayedWorkshop(null);
		tabs.remove(catlet.getParent());
		catlets.remove(catlet);
		closing.remove(catlet);
		if (catlets.isEmpty()) {
			destroyQuestion();
			Hookup.unsubscribe(this, PortalURLListener.class.getName());
			frame.dispose();
		}
	}

	/** Opens the CATlet of each bean://<class> target. */
	public void portalURLSelected(PortalURLEvent event) {
		for (PortalURL target : event.getTargets()) {
			String url = target.toString();
			if (url.startsWith("bean://")) {
				SwingUtilities.invokeLater(() -> {
					try {
						open(url.substring("bean://".length()));
					} catch (Exception e) {
						e.printStackTrace();
						showMessage("[message level 0] Cannot open " + url + ": " + e);
					}
				});
			}
		}
	}

	/** Prints the line and shows it in the Messages window. */
	public void showMessage(String line) {
		System.out.println(line);
		messages.add(line);
		onEventThread(() -> {
			if (messageWindow == null) {
				messageWindow = new JDialog(frame, "Messages", false);
				messageText = new JTextArea(8, 70);
				messageText.setEditable(false);
				messageWindow.add(new JScrollPane(messageText));
				messageWindow.pack();
				Dimension screen = messageWindow.getToolkit().getScreenSize();
				messageWindow.setLocation((screen.width - messageWindow.getWidth()) / 2, screen.height - messageWindow.getHeight() - 40);
			}
			messageText.append(line + "\n");
			messageWindow.setVisible(true);
			messageWindow.toFront();
		});
	}

	/** Shows the question with one button per label; the pressed one's label goes to source.userAnswered. */
	public void ask(int level, String text, String[] labels, QuestionSource source) {
		String line = "[question level " + level + "] " + text + " [" + String.join("|", labels) + "]";
		System.out.println(line);
		messages.add(line);
		onEventThread(() -> {
			destroyQuestion();
			JDialog dialog = new JDialog(frame, "Question", false);
			JLabel label = new JLabel(text);
			label.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
			dialog.add(label, BorderLayout.CENTER);
			JPanel buttons = new JPanel();
			for (String answer : labels) {
				JButton button = new JButton(answer);
				button.addActionListener(e -> {
					if (question == dialog) {
						destroyQuestion();
					}
					source.userAnswered(answer);
				});
				buttons.add(button);
			}
			dialog.add(buttons, BorderLayout.SOUTH);
			dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
			dialog.pack();
			dialog.setLocationRelativeTo(frame);
			question = dialog;
			dialog.setVisible(true);
		});
	}

	/** Removes the pending question, if any, without an answer. */
	public void destroyQuestion() {
		onEventThread(() -> {
			if (question != null) {
				question.dispose();
				question = null;
			}
		});
	}

	public void setWaiting(boolean waiting) {
		onEventThread(() -> frame.setCursor(Cursor.getPredefinedCursor(waiting ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR)));
	}

	public void setWaitingMessage(String message) {
		onEventThread(() -> waitingLine.setText(message == null ? " " : message));
	}

	private JComponent toolbars(Workshop workshop) {
		JPanel north = new JPanel(new BorderLayout());
		north.add(buttonRow(workshop, workshop.getSharedHeaders()), BorderLayout.NORTH);
		if (!workshop.getWorkbenches().isEmpty()) {
			CardLayout cards = new CardLayout();
			JPanel cardPanel = new JPanel(cards);
			JComboBox<String> chooser = new JComboBox<>();
			chooser.setName("workbench");
			for (Workbench workbench : workshop.getWorkbenches()) {
				cardPanel.add(buttonRow(workshop, workbench.getHeaders()), workbench.getName());
				chooser.addItem(workbench.getName());
			}
			chooser.addActionListener(e -> workshop.setActiveWorkbench((String) chooser.getSelectedItem()));
			workshop.setSwitchListener(() -> {
				String name = workshop.getActiveWorkbench().getName();
				cards.show(cardPanel, name);
				chooser.setSelectedItem(name);
			});
			JPanel row = new JPanel(new BorderLayout());
			row.add(chooser, BorderLayout.WEST);
			row.add(cardPanel, BorderLayout.CENTER);
			north.add(row, BorderLayout.CENTER);
		}
		return north;
	}

	private JComponent buttonRow(Workshop workshop, List<CmdHeader> headers) {
		JPanel row = new ButtonRow();
		for (CmdHeader header : headers) {
			AbstractButton button = new JToggleButton(workshop.getLabel(header), workshop.getIcon(header));
			button.setName(header.getCommandClassName());
			button.setVerticalTextPosition(SwingConstants.BOTTOM);
			button.setHorizontalTextPosition(SwingConstants.CENTER);
			button.setMargin(new Insets(2, 4, 2, 4));
			Runnable follow = () -> {
				button.setEnabled(header.isValid());
				button.setVisible(header.isVisible());
				button.setSelected(header.isSelected());
			};
			header.setChangeListener(e -> onEventThread(follow));
			follow.run();
			button.addActionListener(e -> {
				header.startCommand();
				follow.run();
			});
			row.add(button);
		}
		return row;
	}

	private static void onEventThread(Runnable action) {
		if (SwingUtilities.isEventDispatchThread()) {
			action.run();
		} else {
			SwingUtilities.invokeLater(action);
		}
	}

	/** A row of buttons that wraps into as many lines as its width needs. */
	private static class ButtonRow extends JPanel {

		ButtonRow() {
			super(new FlowLayout(FlowLayout.LEFT, 2, 2));
		}

		public Dimension getPreferredSize() {
			return getWidth() <= 0 ? super.getPreferredSize() : new Dimension(getWidth(), heightFor(getWidth()));
		}

		public void doLayout() {
			super.doLayout();
			if (getHeight() < heightFor(getWidth())) {
				SwingUtilities.invokeLater(this::revalidate);
			}
		}

		private int heightFor(int width) {
			int x = 0;
			int lineHeight = 0;
			int height = getInsets().top + getInsets().bottom + 2;
			for (Component c : getComponents()) {
				if (c.isVisible()) {
					Dimension size = c.getPreferredSize();
					if (x > 0 && x + size.width + 4 > width) {
						height += lineHeight + 2;
						x = 0;
						lineHeight = 0;
					}
					x += size.width + 2;
					lineHeight = Math.max(lineHeight, size.height);
				}
			}
			return height + lineHeight + 2;
		}
	}
}
