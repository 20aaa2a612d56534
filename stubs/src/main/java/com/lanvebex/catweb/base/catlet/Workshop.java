/* Stand-in for the portal host: the workshop of a CATlet (the type JCATlet.getDisplayedWorkshop() returns). */
package com.lanvebex.catweb.base.catlet;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.command.CommandListener;

import java.awt.Component;
import java.awt.Image;
import java.beans.BeanInfo;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Read from a workshop file on the class path: "command <Command class> <Header class> [menu]"
 * lines, before the first "workbench <name>" line for the whole workshop, after it for that
 * workbench. Runs one command at a time: a new one first ends the running one.
 */
public class Workshop {

	private final JCATlet catlet;
	private final List<CmdHeader> sharedHeaders = new ArrayList<>();
	private final List<Workbench> workbenches = new ArrayList<>();
	private final Set<CmdHeader> menuHeaders = new HashSet<>();
	private Workbench activeWorkbench;
	private Runnable switchListener;

	private Command current;
	private CmdHeader currentHeader;
	private boolean currentKept;
	private boolean endAsked;
	private int runs;

	/** Type 1 from the running command: stop (and clean up) it once the caller's code has returned. */
	private final CommandListener endListener = new CommandListener() {
		public void commandSelected(CommandEvent event) {
		}

		public void commandUnselected(CommandEvent event) {
			if (current != null && !endAsked) {
				endAsked = true;
				int run = runs;
				SwingUtilities.invokeLater(() -> {
					if (run == runs) {
						finishCurrent();
					}
				});
			}
		}
	};

	/** Reads the file and creates its headers: constructor, setCommandClassName, setMasterCATlet. */
	public Workshop(JCATlet catlet, String fileName) throws IOException {
		this.catlet = catlet;
		InputStream in = Workshop.class.getClassLoader().getResourceAsStream(fileName);
		if (in == null) {
			throw new FileNotFoundException("workshop " + fileName + " is not on the class path");
		}
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			List<CmdHeader> headers = sharedHeaders;
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				line = line.trim();
				if (line.startsWith("workbench ")) {
					Workbench workbench = new Workbench(line.substring("workbench ".length()).trim());
					if (!workbenches.isEmpty()) {
						workbenches.get(workbenches.size() - 1).setNext(workbench);
					}
					workbenches.add(workbench);
					headers = workbench.headers;
				} else if (line.startsWith("command ")) {
					String[] words = line.substring("command ".length()).trim().split("\\s+");
					CmdHeader header = createHeader(words[1], words[0]);
					if (header != null) {
						headers.add(header);
						if (words.length > 2 && words[2].equals("menu")) {
							menuHeaders.add(header);
						}
					}
				} else if (!line.isEmpty() && !line.startsWith("#")) {
					System.err.println(fileName + ": line ignored: " + line);
				}
			}
		}
		activeWorkbench = workbenches.isEmpty() ? null : workbenches.get(0);
	}

	private CmdHeader createHeader(String headerClassName, String commandClassName) {
		try {
			CmdHeader header = (CmdHeader) Class.forName(headerClassName).getDeclaredConstructor().newInstance();
			header.setCommandClassName(commandClassName);
			header.setMasterCATlet(catlet);
			return header;
		} catch (ReflectiveOperationException | RuntimeException e) {
			System.err.println("Workshop: no header " + headerClassName + " for " + commandClassName + ": " + e);
			return null;
		}
	}

	public Workbench getActiveWorkbench() {
		return activeWorkbench;
	}

	/** Shows the workbench of that name; null or an unknown name changes nothing. */
	public void setActiveWorkbench(String name) {
		for (Workbench workbench : workbenches) {
			if (workbench.getName().equals(name) && workbench != activeWorkbench) {
				activeWorkbench = workbench;
				if (switchListener != null) {
					switchListener.run();
				}
			}
		}
	}

	/** Host side: told when the active workbench changes. */
	public void setSwitchListener(Runnable listener) {
		switchListener = listener;
	}

	public List<Workbench> getWorkbenches() {
		return workbenches;
	}

	/** The headers of the whole workshop, shown in every workbench. */
	public List<CmdHeader> getSharedHeaders() {
		return sharedHeaders;
	}

	/** Every header of the workshop. */
	public CmdHeader[] getHeaderList() {
		List<CmdHeader> all = new ArrayList<>(sharedHeaders);
		for (Workbench workbench : workbenches) {
			all.addAll(workbench.headers);
		}
		return all.toArray(new CmdHeader[0]);
	}

	/** Runs the header's command: its kept instance or a new one; initialize, then start. */
	public void run(CmdHeader header) {
		if (header == currentHeader && !endAsked) {
			return;
		}
		finishCurrent();
		Command command = header.getKeptCommand();
		boolean kept = command != null;
		try {
			if (!kept) {
				command = header.createCommand();
			}
		} catch (ReflectiveOperationException | RuntimeException e) {
			System.err.println("Workshop: cannot create " + header.getCommandClassName() + ": " + e);
			return;
		}
		current = command;
		currentHeader = header;
		currentKept = kept;
		endAsked = false;
		runs++;
		header.setSelected(true);
		command.addCommandListener(endListener);
		command.initialize();
		// a command may end itself already in initialize
		if (current == command && !endAsked) {
			command.start();
		}
	}

	private void finishCurrent() {
		if (current == null) {
			return;
		}
		Command command = current;
		CmdHeader header = currentHeader;
		current = null;
		currentHeader = null;
		command.removeCommandListener(endListener);
		header.setSelected(false);
		command.stop();
		if (!currentKept) {
			command.cleanup();
		}
	}

	/** Host side, when the CATlet closes: ends the running command, then cleans up headers and kept commands. */
	public void close() {
		finishCurrent();
		for (CmdHeader header : getHeaderList()) {
			try {
				header.cleanup();
				if (header.getKeptCommand() != null) {
					header.getKeptCommand().cleanup();
				}
			} catch (RuntimeException e) {
				System.err.println("Workshop: cleanup of " + header.getCommandClassName() + ": " + e);
			}
		}
	}

	/** Adds an item for each valid, visible "menu" header of the shown workbench and of the whole workshop. */
	public void fillContextualMenu(JPopupMenu menu) {
		for (Component item : menu.getComponents()) {
			if (item instanceof JComponent && ((JComponent) item).getClientProperty(Workshop.class) != null) {
				menu.remove(item);
			}
		}
		List<CmdHeader> shown = new ArrayList<>(sharedHeaders);
		if (activeWorkbench != null) {
			shown.addAll(activeWorkbench.headers);
		}
		shown.removeIf(h -> !menuHeaders.contains(h) || !h.isValid() || !h.isVisible());
		if (!shown.isEmpty() && menu.getComponentCount() > 0) {
			JPopupMenu.Separator separator = new JPopupMenu.Separator();
			separator.putClientProperty(Workshop.class, Boolean.TRUE);
			menu.add(separator);
		}
		for (CmdHeader header : shown) {
			JMenuItem item = new JMenuItem(getLabel(header));
			item.setName(header.getCommandClassName());
			item.putClientProperty(Workshop.class, Boolean.TRUE);
			item.addActionListener(e -> run(header));
			menu.add(item);
		}
		if (menu.isVisible()) {
			menu.pack();
		}
	}

	/** The display name from the command's BeanInfo, else the class's simple name. */
	public String getLabel(CmdHeader header) {
		String name = header.getCommandClassName();
		BeanInfo info = beanInfo(name);
		String label = info == null ? null : info.getBeanDescriptor().getDisplayName();
		return label != null ? label : name.substring(name.lastIndexOf('.') + 1);
	}

	/** The 30x30 icon from the command's BeanInfo, or null. */
	public Icon getIcon(CmdHeader header) {
		BeanInfo info = beanInfo(header.getCommandClassName());
		Image image = info == null ? null : info.getIcon(CommandBeanInfo.ICON_COLOR_30x30);
		return image == null ? null : new ImageIcon(image);
	}

	/** The BeanInfo named like the class with "BeanInfo" added, or null. */
	public static BeanInfo beanInfo(String className) {
		try {
			return (BeanInfo) Class.forName(className + "BeanInfo").getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException | RuntimeException e) {
			return null;
		}
	}
}
