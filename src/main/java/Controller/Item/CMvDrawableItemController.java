/*
 * Base controller for items drawn on a tab's canvas, handling their mouse interaction. A press on
 * the item body records the offset between the node's layout position and the scaled pointer.
 * Dragging moves the node by that offset with speed caching on, and release restores quality
 * caching and has the tab's pane relayout the node. Presses on connectors only disable tab
 * dragging; as a connection drag enters or leaves a connector, the tab view's current connexion is
 * validated and enabled or disabled. fetchTabViewController must run before the press, drag and
 * release handlers, which dereference m_TabViewController.
 */
package Controller.Item;

import Application.CMvApplication;

import Controller.CMvTabViewController;
import Controller.Connector.CMvConnector;

import javafx.fxml.FXML;
import javafx.scene.CacheHint;
import javafx.scene.Cursor;
import javafx.scene.input.MouseDragEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;

public class CMvDrawableItemController extends CMvItemController
{
	/**
	 * Pointer-to-node offset in unscaled layout units, captured on press and reused on every drag
	 * event until the next press.
	 */
	protected class Delta
	{
		double x, y;
	}

	protected Delta m_Delta = new Delta();
	protected CMvTabViewController m_TabViewController;
	/**
	 * True from the first qualifying drag event until the following release, so the cursor and
	 * cache switch happens once per drag.
	 */
	boolean m_bDragging = false;

	@FXML protected AnchorPane m_Node;

	public void fetchTabViewController()
	{
		// The tab view controller comes from the parent's user data, so the item must already be
		// attached to that parent.
		m_TabViewController = (CMvTabViewController)m_Node.getParent().getUserData();
	}

	protected void highligthConnector(CMvConnector connector)
	{
		// Highlight and de-highlight change the radius by the same 2.0, so each enter must be
		// matched by one exit or the radius drifts.
		connector.setRadius(connector.getRadius() + 2.0);
	}

	protected void deHighligthConnector(CMvConnector connector)
	{
		connector.setRadius(connector.getRadius() - 2.0);
	}

	@FXML protected void onMousePressed(MouseEvent e)
	{
		if(e.getTarget() instanceof CMvConnector)
		{
			m_TabViewController.setDraggable(false);

			// We are fetching the connector
			m_Node.getScene().setCursor(Cursor.DEFAULT);
		}
		else
		{
			// A press whose target is an AnchorPane starts no move; only other children such as
			// shapes and labels record a drag offset.
			if(e.getTarget() instanceof AnchorPane == false)
			{
				// We want to disable the dragging of the tab
				m_TabViewController.setDraggable(false);

				// The user want to modify the position of the item
				m_Node.getScene().setCursor(Cursor.DEFAULT); 

				// Scene coordinates are divided by the zoom factor to get layout units. With scale
				// 2.0, layoutX 100 and sceneX 300, delta.x = 100 - 300*0.5 = -50; a later drag to
				// sceneX 400 places the node at 400*0.5 - 50 = 150.
				double scaleFactor = 1.0 / m_TabViewController.getScaleFactor();

				// get NodeX - mouse absolute X
				m_Delta.x = m_Node.getLayoutX() - e.getSceneX() * scaleFactor;
				// get NodeY - mouse absolute Y
				m_Delta.y = m_Node.getLayoutY() - e.getSceneY() * scaleFactor;

				// we put it on front!!
				m_Node.toFront();
			}
		}	
	}

	@FXML protected void onMouseClicked(MouseEvent e)
	{
		if(!m_bSelected)
			CMvApplication.m_MainController.setSelectedItem(this);
	}

	@FXML protected void onMouseReleased(MouseEvent e)
	{
		// Enable the tab dragging
		m_TabViewController.setDraggable(true);

		// Caching and layout are restored only for a press that became a drag; a plain click
		// leaves them untouched.
		if(m_bDragging)
		{
			// we set the new cursor
			m_Node.getScene().setCursor(Cursor.DEFAULT);
			m_Node.setCacheHint(CacheHint.QUALITY);
			m_TabViewController.getPane().replaceLayout(m_Node);
			m_TabViewController.getPane().requestLayout();
			m_bDragging = false;
		}
	}

	@FXML protected void onMouseDragged(MouseEvent e)
	{
		// Same target filter as onMousePressed, so drags that start on a connector or an
		// AnchorPane never move the node.
		if(e.getTarget() instanceof CMvConnector == false && e.getTarget() instanceof AnchorPane == false)
		{
			if(!m_bDragging)
			{
				// we set the new cursor
				m_Node.getScene().setCursor(Cursor.NONE);
				m_Node.setCache(true);
				m_Node.setCacheHint(CacheHint.SPEED);
				m_bDragging = true;
			}

			double scaleFactor = 1.0 / m_TabViewController.getScaleFactor();
			m_Node.setLayoutX(e.getSceneX() *scaleFactor + m_Delta.x);
			m_Node.setLayoutY(e.getSceneY() *scaleFactor + m_Delta.y);
		}
	}

	@FXML protected void onMouseDragEntered(MouseDragEvent e)
	{
		// The event source is cast to CMvConnector, so these connector handlers must only be wired
		// to connector nodes.
		highligthConnector((CMvConnector)e.getSource());

		// We test its validity
		m_TabViewController.setConnexionEnabled(((CMvConnector)e.getSource())
				.validate(m_TabViewController.getCurrentConnexion()));
	}

	@FXML protected void onMouseDragExited(MouseDragEvent e)
	{
		deHighligthConnector((CMvConnector)e.getSource());

		// The connexion is disabled only while one is being drawn.
		if(!m_TabViewController.isCurrentConnectionNull())
			m_TabViewController.setConnexionEnabled(false);
	}

	@FXML protected void onMouseEnteredConnector(MouseEvent e)
	{
		highligthConnector((CMvConnector)e.getSource());
	}

	@FXML protected void onMouseExitedConnector(MouseEvent e)
	{
		deHighligthConnector((CMvConnector)e.getSource());
	}

	@FXML protected void onMouseDragReleased(MouseDragEvent e)
	{
		// Dropping a connection drag here hands this connector to the tab view controller as the
		// connection's end.
		m_TabViewController.attachEnd((CMvConnector)e.getSource());
	}
}
