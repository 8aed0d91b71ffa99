/*
 * Puts an icon in the desktop system tray with a two-item popup menu that either resets the window
 * or shuts down the JavaFX application. addAppInSystemTray has to run first: it fills the public
 * fields, adds the icon to the tray, and only then calls ResetApp and actionExit to attach the
 * menu listeners. Those two methods read m_resetItem and m_exitItem, and removeTray reads m_tray
 * and m_trayIcon, all of which stay null until that setup has run. Menu clicks arrive on the AWT
 * event thread, and the listeners pass their work to the JavaFX thread through Platform.runLater.
 */
package Util;

import Application.CMvApplication;

import java.awt.AWTException;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javafx.application.Platform;
import javafx.stage.Stage;

import javax.swing.ImageIcon;

public class AddItemToSystemTray {
	public java.awt.PopupMenu m_popup;
	public java.awt.TrayIcon m_trayIcon;
	public java.awt.SystemTray m_tray;
	public java.awt.MenuItem m_resetItem;
	public java.awt.MenuItem m_exitItem;
	public Stage m_stage;

	/**
	 * If the tray is unsupported, or adding the icon throws AWTException, the problem is only
	 * logged through the main controller and the caller gets no exception.
	 */
	public void addAppInSystemTray(Stage stage) {
		// System Tray items
		if (java.awt.SystemTray.isSupported()) {
			m_stage=stage;
			m_popup = new java.awt.PopupMenu();
			m_trayIcon = new java.awt.TrayIcon(createImage("/Resources/icon.png", "Topology builder"));

			m_trayIcon.setToolTip("Topology Builder");
			m_tray = java.awt.SystemTray.getSystemTray();
			m_resetItem = new MenuItem("Reset to [30,30]");
			m_exitItem = new MenuItem("Exit");
			m_popup.add(m_resetItem);
			m_popup.add(m_exitItem);
			m_trayIcon.setPopupMenu(m_popup);

			try {
				m_tray.add(m_trayIcon);
				// The listeners are attached only after the icon is in the tray, so if add throws,
				// the menu items are left without listeners.
				ResetApp();
				actionExit();
			} catch (java.awt.AWTException e) {
				CMvApplication.m_MainController.logMessage("TrayIcon could not be added.");
			}
		} else {
			//  System Tray is not supported
			CMvApplication.m_MainController.logMessage("SystemTray is not supported");
		}
	}

	//Reset app to the coordinate 30,30 with a size of 100x100
	public void ResetApp() {
		// Each call adds one more listener, so calling ResetApp twice would run the reset twice
		// for every click.
		m_resetItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Called on the AWT event thread; the stage is changed on the FX application thread.
				Platform.runLater(() -> {
					m_stage.setX(30.);
					m_stage.setY(30.);
					m_stage.setWidth(100);
					m_stage.setHeight(100);
				});
			}
		});
	}

	/**
	 * centerOnScreen and toFront come after show so they act on a visible window; a null stage is
	 * ignored, and the tray fields are not used.
	 */
	public void showStage(Stage stage) {
		if (stage != null) {
			stage.show();
			stage.centerOnScreen();
			stage.toFront();
		}
	}

	public void actionExit() {
		m_exitItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Destroy runs on the JavaFX application thread, the same way the reset changes
				// the stage.
				Platform.runLater(() -> CMvApplication.m_MainController.Destroy());
			}
		});
	}
	//Load the image from the resource path
	protected static Image createImage(String path, String description) {
		// With a leading slash, the path is resolved from the classpath root; a missing resource
		// is printed to standard error and gives null instead of throwing.
		URL imageURL = AddItemToSystemTray.class.getResource(path);

		if (imageURL == null) {
			System.err.println("Resource not found: " + path);
			return null;
		} else {
			return (new ImageIcon(imageURL, description)).getImage();
		}
	}

	//Remove from tray
	public void removeTray() {
		m_tray.remove(m_trayIcon);
	}
}
