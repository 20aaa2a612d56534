/*
 * Stand-in for the portal host: the host's AWT dialog with a row of buttons.
 * The caller adds its content with add(Component) (centre); the buttons stand below it.
 * A button press closes the dialog, then reaches the listeners with the action command
 * "OK", "Cancel" or "Close". Closing the window counts as Cancel (Close for a close-only box).
 */
package com.lanvebex.catweb.base.awt;

import com.lanvebex.catweb.base.util.BaseLanguage;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

public class DialogBox extends Dialog {

	/** Buttons combination: OK and Cancel. */
	private static final int OK_CANCEL = 0;
	/** Buttons combination: Close only. */
	private static final int CLOSE = 3;

	private final Panel buttonPanel = new Panel(new FlowLayout(FlowLayout.CENTER));
	private final List<ActionListener> listeners = new ArrayList<>();
	private String closeCommand = "Cancel";

	public DialogBox(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
		setLayout(new BorderLayout());
		add(buttonPanel, BorderLayout.SOUTH);
		setButtonsCombination(OK_CANCEL);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				press(closeCommand);
			}
		});
	}

	/** 0 = OK and Cancel; 3 = Close; any other value = OK. */
	public void setButtonsCombination(int combination) {
		buttonPanel.removeAll();
		if (combination == OK_CANCEL) {
			addButton("Button_OK", "OK");
			addButton("Button_Cancel", "Cancel");
			closeCommand = "Cancel";
		} else if (combination == CLOSE) {
			addButton("Button_Close", "Close");
			closeCommand = "Close";
		} else {
			addButton("Button_OK", "OK");
			closeCommand = "OK";
		}
		buttonPanel.validate();
	}

	/** A listener added twice is told once. */
	public void addButtonActionListener(ActionListener listener) {
		if (listener != null && !listeners.contains(listener))
			listeners.add(listener);
	}

	private void addButton(String labelKey, String command) {
		Button button = new Button(BaseLanguage.getWidgetsString(labelKey));
		button.setActionCommand(command);
		button.addActionListener(e -> press(command));
		buttonPanel.add(button);
	}

	private void press(String command) {
		setVisible(false);
		ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command);
		for (ActionListener listener : new ArrayList<>(listeners))
			listener.actionPerformed(event);
	}

}
