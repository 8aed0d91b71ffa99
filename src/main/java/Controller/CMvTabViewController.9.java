package Controller;

import Application.CMvApplication;
import Controller.Item.CMvItemController;
import Controller.Item.CMvTopologyController;
import Util.CMvFXMLLoader;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.geometry.Point2D;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.ScrollEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.Pane;

public class CMvTabViewController implements Initializable
{	
	
	@FXML
	private CMvPaneController m_Pane;
	@FXML
	private AnchorPane m_BackgroundPane;
	@FXML
	private Pane m_ZoomPane;
	
	private CMvTopologyController m_TopologyController;
	/**
	 * Gap between placed nodes and between nodes and the view edge, in pane units.
	 */
	private double m_padding = 10;
	private double mouseX, mouseY;
	private double mouseDragX, mouseDragY; // For draggin pane
	private double translateAnchorX, translateAnchorY; // For draggin pane
	
	/**
	 * Function return the scale factor of the view
	 * @return the horizontal scale of the zoom pane
	 */
	public double getScaleFactor() {
		return m_ZoomPane.getScaleX();
	}
	
	
	public void horizontalScroll(ScrollEvent event)
	{
		// The delta is damped by 0.9 and divided by the zoom, e.g. deltaX 40 at scale 2 moves the
		// pane 40 * 0.9 * 0.5 = 18 units.
		double scrollValue = event.getDeltaX() * 0.9 * (1 / getScaleFactor());
		m_Pane.setLayoutX(m_Pane.getLayoutX() + scrollValue);
	}

	public void verticalScroll(ScrollEvent event)
	{
		double scrollValue = event.getDeltaY() * 0.9 * (1 / getScaleFactor());
		m_Pane.setLayoutY(m_Pane.getLayoutY() + scrollValue);
	}

	private boolean isDraggable = true;
	public void setDraggable(boolean value)
	{
		isDraggable = value;
	}

	public EventHandler<MouseEvent> getOnMousePressedEventHandler()
	{
		return new EventHandler<MouseEvent>()
		{
			@Override
			public void handle(MouseEvent event)
			{
				if (event.isPrimaryButtonDown() && isDraggable)
				{
					double scaleFactor = 1 / getScaleFactor();
					// Scene coordinates are divided by the zoom so the pane follows the cursor one
					// to one at any zoom level.
					mouseDragX = event.getSceneX() * scaleFactor;
					mouseDragY = event.getSceneY() * scaleFactor;

					translateAnchorX = m_Pane.getTranslateX();
					translateAnchorY = m_Pane.getTranslateY();
					
					m_BackgroundPane.getScene().setCursor(Cursor.MOVE);
				}
			}
		};
	}

	private EventHandler<MouseEvent> getOnMouseDragEventHandler()
	{
		return new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event)
			{
				if (event.isPrimaryButtonDown() && isDraggable)
				{
					double scaleFactor = 1 / getScaleFactor();
					
					// Translate only holds the offset of the drag in progress; the anchor from the
					// press event keeps it relative to where the drag started.
					m_Pane.setTranslateX(translateAnchorX + event.getSceneX() * scaleFactor - mouseDragX);
					m_Pane.setTranslateY(translateAnchorY + event.getSceneY() * scaleFactor - mouseDragY);
				}
			}
		};
	}
	
	private EventHandler<MouseEvent> getOnMouseReleasedEventHandler()
	{
		return new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event)
			{
				if (isDraggable)
				{
					// Fold the drag offset into the layout and reset translate, so the
					// layout-based coordinate helpers see the final position after the drag.
					m_Pane.setLayoutX(m_Pane.getLayoutX() + m_Pane.getTranslateX());
					m_Pane.setLayoutY(m_Pane.getLayoutY() + m_Pane.getTranslateY());
					m_Pane.setTranslateX(0);
					m_Pane.setTranslateY(0);
					
					m_BackgroundPane.getScene().setCursor(Cursor.DEFAULT);
				}
			}
		};
	}

	/**
	 * Returns an event handler that is used to update the mouse's x,y position
	 * as the mouse moves.
	 * 
	 * @return the mouse move handler
	 */
	private EventHandler<MouseEvent> getOnMouseMoveEventHandler() {

		return new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent e) {
				// These are the event's local coordinates, not scene coordinates.
				mouseX = e.getX();
				mouseY = e.getY();
			}
		};

	}
	
	public void fit()
	{
		double paneWidth = m_Pane.getWidth() * getScaleFactor();
		double paneHeight = m_Pane.getHeight()* getScaleFactor();
		
		double bgWidth = m_BackgroundPane.getWidth();
		double bgHeight = m_BackgroundPane.getHeight();
		
		double panePaddingWidth = paneWidth * 0.05; // 5% padding
		double panePaddingHeight = paneHeight * 0.05; // 5% padding
		
		
		double scaleFactor;
		// Use the axis with the tighter fit, so the whole pane stays visible. For example, pane
		// 1000x500 at scale 1 in an 800x800 background gives 0.8 < 1.6, so the factor is 800 /
		// 1050, about 0.762. The pane must have a non-zero size here.
		if((bgWidth / paneWidth) < (bgHeight / paneHeight))
			scaleFactor = bgWidth / (paneWidth + panePaddingWidth);
		else
			scaleFactor = bgHeight / (paneHeight + panePaddingHeight);

		
		// The new scale is relative to the current one and is capped at 1.5. X and Y are always
		// set together here, so getScaleFactor can read X alone.
		if((m_ZoomPane.getScaleX() * scaleFactor) > 1.5)
		{
			m_ZoomPane.setScaleX(1.5);
			m_ZoomPane.setScaleY(1.5);
		} 
		else 
		{
			m_ZoomPane.setScaleX(m_ZoomPane.getScaleX() * scaleFactor);
			m_ZoomPane.setScaleY(m_ZoomPane.getScaleY() * scaleFactor);
		}

		moveToMiddle();
	}
	
	
	public void moveToMiddle()
	{
		double middleBgX = m_ZoomPane.getWidth() / 2;
		double middleBgY = m_ZoomPane.getHeight() / 2;
		
		double middlePnX = m_Pane.getWidth() / 2;
		double middlePnY = m_Pane.getHeight() / 2;
		
		m_Pane.setLayoutX(middleBgX - middlePnX);
		m_Pane.setLayoutY(middleBgY - middlePnY);
	}
	
	public void moveToTopLeft(double x, double y)
	{
		double scaleFactor = 1 / getScaleFactor();
		
		// The corner (-x, -y) is mapped through the zoom pane to its parent, then divided by the
		// zoom, so the pane's layout puts point (x, y) at the top left.
		double moveX = m_ZoomPane.localToParent(-x, -y).getX();
		double moveY = m_ZoomPane.localToParent(-x, -y).getY();
		
		m_Pane.setLayoutX(-moveX * scaleFactor);
		m_Pane.setLayoutY(-moveY * scaleFactor);
	}

	/**
	 * Place the new node to the view, either at the mouse position or
	 * automatically, and select its controller.
	 */
	private void placeOneNode(CMvFXMLLoader<CMvItemController, Node> fxmlLoader, 
			boolean in_bPlaceItem, double dX, double dY)
	{
		if(in_bPlaceItem)
		{
			Point2D point = getPointFromMouse(fxmlLoader.getRoot(), dX, dY);
			placeNodeToCoordinateAndReplaceLayout(fxmlLoader.getRoot(), point.getX(), point.getY());
		}
		else
			placeNodeAutomaticaly(fxmlLoader.getRoot());
			
		CMvApplication.m_MainController.setSelectedItem(fxmlLoader.getController());
	}


	private void placeTwoNodeLeft(CMvFXMLLoader<CMvItemController, Node> in_Loader1, 
			CMvFXMLLoader<CMvItemController, Node> in_Loader2, boolean in_bPlaceItem
			,double dX, double dY)
	{
		Node node1 = in_Loader1.getRoot();
		Node node2 = in_Loader2.getRoot();
		if(in_bPlaceItem)
		{
			// In the left variant node2 is placed at the mouse and node1 goes to its right, yet
			// selection still goes to the first loader's controller.
			Point2D point = getPointFromMouse(node2, dX, dY);
			placeNodeToCoordinateAndReplaceLayout(node2, point.getX(), point.getY());
			point = getPointToRightNode(node2);
			placeNodeToCoordinateAndReplaceLayout(node1, point.getX(), point.getY());
		}
		else
			placeTwoNodeAutomaticaly(node2, node1);
		CMvApplication.m_MainController.setSelectedItem(in_Loader1.getController());
	}
	
	private void placeTwoNodeRight(CMvFXMLLoader<CMvItemController, Node> in_Loader1, 
			CMvFXMLLoader<CMvItemController, Node> in_Loader2, boolean in_bPlaceItem
			,double dX, double dY)
	{
			
		Node node1 = in_Loader1.getRoot();
		Node node2 = in_Loader2.getRoot();
		if(in_bPlaceItem)
		{
			Point2D point = getPointFromMouse(node1, dX, dY);
			placeNodeToCoordinateAndReplaceLayout(node1, point.getX(), point.getY());
			point = getPointToRightNode(node1);
			placeNodeToCoordinateAndReplaceLayout(node2, point.getX(), point.getY());
		}
		else
			placeTwoNodeAutomaticaly(node1, node2);
		CMvApplication.m_MainController.setSelectedItem(in_Loader1.getController());
	}

	private void placeThreeNodeLeftBottom(CMvFXMLLoader<CMvItemController, Node> in_Loader1,
			CMvFXMLLoader<CMvItemController, Node> in_Loader2,
			CMvFXMLLoader<CMvItemController, Node> in_Loader3,
			boolean in_bPlaceItem, double dX, double dY)
	{
		// This must run first, because the third node is placed under node2's final position and
		// aligned to its left edge.
		placeTwoNodeLeft(in_Loader1, in_Loader2, in_bPlaceItem, dX, dY);
		if(in_bPlaceItem)
		{
			Node node2 = in_Loader2.getRoot();
			Node node3 = in_Loader3.getRoot();
			double posY = getYUnderNode(node2);
			placeNodeToCoordinateAndReplaceLayout(node3, node2.getLayoutX(), posY);
		}
		else
			placeNodeAutomaticaly(in_Loader3.getRoot());
	}
	
	private void placeThreeNodeRightBottom(CMvFXMLLoader<CMvItemController, Node> in_Loader1,
			CMvFXMLLoader<CMvItemController, Node> in_Loader2,
			CMvFXMLLoader<CMvItemController, Node> in_Loader3, 
			boolean in_bPlaceItem, double dX, double dY)
	{
		// As in the left variant, node2 has to be placed before the third node can be aligned
		// beneath it.
		placeTwoNodeRight(in_Loader1, in_Loader2, in_bPlaceItem, dX, dY);
		if(in_bPlaceItem)
		{
			Node node2 = in_Loader2.getRoot();
			Node node3 = in_Loader3.getRoot();
			double posY = getYUnderNode(node2);
			placeNodeToCoordinateAndReplaceLayout(node3, node2.getLayoutX(), posY);
		}
		else
			placeNodeAutomaticaly(in_Loader3.getRoot());
	}
	
	public void placeNodeToCoordinateAndReplaceLayout(Node in_Node, double dX, double dY)
	{
		m_Pane.placeOneItemInView(in_Node, dX, dY);
		m_Pane.replaceLayout(in_Node);
	}
	
	public void placeNodeToCoordinate(Node in_Node, double dX, double dY)
	{
		m_Pane.placeOneItemInView(in_Node, dX, dY);
	}
	
	public void replaceLayout() {
		m_Pane.replaceLayout();
	}
	
	private void placeNodeAutomaticaly(Node in_node)
	{
		Point2D placePoint = getPointTopLeft();
		double nodeWidth = in_node.getBoundsInLocal().getWidth() + m_padding;
		double nodeHeight = in_node.getBoundsInLocal().getHeight() + m_padding;
		
		Node overlapNode = m_Pane.getOverlapNode(placePoint, nodeWidth, nodeHeight);
		// Step down below each overlapping node until the area is free. Only the Y changes, so the
		// node stays in the left column of the view.
		while(overlapNode != null)
		{
			placePoint = new Point2D(placePoint.getX(), getYUnderNode(overlapNode));
			overlapNode = m_Pane.getOverlapNode(placePoint, nodeWidth, nodeHeight);
		}
		
		placeNodeToCoordinateAndReplaceLayout(in_node, placePoint.getX(), placePoint.getY());
		m_Pane.replaceLayout(in_node);
		
		double bottomYView = getYBottomView();
		// If the placed node's bottom edge is below the visible area, shift the pane up by the
		// difference. moveY is negative here.
		if(bottomYView < placePoint.getY() + nodeHeight)
		{
			double moveY = (bottomYView) - (placePoint.getY() + nodeHeight); 
			m_Pane.setLayoutY(m_Pane.getLayoutY() + moveY);
		}
	}
	
	private void placeTwoNodeAutomaticaly(Node in_node1, Node in_node2)
	{
		Point2D placePoint =  getPointTopLeft();
		double nodeWidth = in_node1.getBoundsInLocal().getWidth() 
				+ in_node2.getBoundsInLocal().getWidth() + m_padding * 2;
		double nodeHeight = 
				(in_node1.getBoundsInLocal().getHeight() > in_node2.getBoundsInLocal().getHeight() ? 
						in_node1.getBoundsInLocal().getHeight() : in_node2.getBoundsInLocal().getHeight()) + m_padding;
	
		Node overlapNode = m_Pane.getOverlapNode(placePoint, nodeWidth, nodeHeight);
		while(overlapNode != null)
		{
			placePoint = new Point2D(placePoint.getX(), getYUnderNode(overlapNode));
			overlapNode = m_Pane.getOverlapNode(placePoint, nodeWidth, nodeHeight);
		}
		
		placeNodeToCoordinateAndReplaceLayout(in_node1, placePoint.getX(), placePoint.getY());
		placePoint =  getPointToRightNode(in_node1);
		placeNodeToCoordinateAndReplaceLayout(in_node2, placePoint.getX(), placePoint.getY());
		
		m_Pane.replaceLayout(in_node1);
		double bottomYView = getYBottomView();
		// placePoint now holds the second node's position, which shares the first node's Y, so the
		// check uses the common bottom edge.
		if(bottomYView < placePoint.getY() + nodeHeight)
		{
			double moveY = (bottomYView) - (placePoint.getY() + nodeHeight); 
			m_Pane.setLayoutY(m_Pane.getLayoutY() + moveY);
		}
	}

	/**
	 * Function get the physical position of the mouse, and load the current
	 * compensation and zoom to get the right position of the view.
	 * 
	 * @param in_Node
	 * @param in_dX
	 * @param in_dY
	 * @return top left point that centers the node on the mouse position
	 */
	private Point2D getPointFromMouse(Node in_Node, double in_dX, double in_dY)
	{
		double dwidth = in_Node.getBoundsInLocal().getWidth();
		double dheight = in_Node.getBoundsInLocal().getHeight();
		
		// Center the node on the mouse. For example, a 100x40 node at real position (300, 200)
		// gets its top left at (250, 180).
		Point2D point = getRealPosition(in_dX, in_dY);
		double dX = point.getX() - (dwidth / 2);
		double dY = point.getY() - (dheight / 2);
		return new Point2D(dX, dY);
	}

	/**
	 * Helper function return the top left position of view
	 * 
	 * @return top left point of the view, including the padding
	 */
	private Point2D getPointTopLeft()
	{
		double scaleFactor = 1 / getScaleFactor();
		
		// The zoom pane's origin in parent coordinates, divided by the zoom, gives the view's top
		// left corner in pane coordinates.
		double moveX = m_ZoomPane.localToParent(0, 0).getX();
		double moveY = m_ZoomPane.localToParent(0, 0).getY();
		
		// Get the top left edge
		double placeX = (-moveX * scaleFactor) - m_Pane.getLayoutX();
		double placeY = (-moveY * scaleFactor) - m_Pane.getLayoutY();
		
		// The padding keeps automatically placed nodes off the view edge.
		return new Point2D(placeX + m_padding, placeY + m_padding);
	}
	
	private double getYBottomView()
	{
		double scaleFactor = 1 / getScaleFactor();
		double moveY = m_ZoomPane.localToParent(0, 0).getY();
		double toptY = (-moveY * scaleFactor) - m_Pane.getLayoutY();
		// The background height is divided by the zoom to express the visible height in pane
		// units.
		double height = m_BackgroundPane.getHeight() * scaleFactor;
		return toptY + height;
	}

	/**
	 * Helper function return the point right of the node, separated by the padding
	 * @param node
	 * @return point right of the node
	 */
	private Point2D getPointToRightNode(Node node)
	{
		double width = node.getBoundsInLocal().getWidth();
		// The new point shares the node's top edge and leaves m_padding as a gap after its right
		// edge.
		return new Point2D(node.getLayoutX() + m_padding + width, node.getLayoutY());
	}

	/**
	 * Helper function return the point under the node:
	 * funciton return the node bottom Y position
	 * @param node
	 * @return Y position under the node
	 */
	private double getYUnderNode(Node node)
	{
		double height = node.getBoundsInLocal().getHeight();
		return node.getLayoutY() + height + m_padding;
	}

	/**
	 * Function return with the compensation with the scaling. So the real
	 * coordinate of the mouse position.
	 * 
	 * @param in_dX
	 * @param in_dY
	 * @return real position in the pane
	 */
	public Point2D getRealPosition(double in_dX, double in_dY)
	{
		double scaleFactor = 1 / getScaleFactor();
		
		// Offset of the pane's origin in unzoomed units, combining the zoom pane shift and the
		// pane layout.
		double layoutPosX = m_ZoomPane.localToParent(0, 0).getX() * scaleFactor + m_Pane.getLayoutX();
		double layoutPosY = m_ZoomPane.localToParent(0, 0).getY() * scaleFactor + m_Pane.getLayoutY();
		
		// Compensention and zoom
		double posX = (in_dX * scaleFactor) - layoutPosX;
		double posY = (in_dY * scaleFactor) - layoutPosY;
		
		return new Point2D(posX, posY);
	}
	
	/**
	 * Function return the time for the given video unit offset from the topology controller.
	 * @param in_lVideoUnitOffset
	 * @return time
	 */
	public long GetTime(long in_lVideoUnitOffset)
	{
		return m_TopologyController.GetTime(in_lVideoUnitOffset);
	}
	
	/**
	 * Function return the pane belong to the current view
	 * @return pane
	 */
	public CMvPaneController getPane()
	{
		return m_Pane;
	}
	
	/**
	 * function return the current property controler
	 * @return controler
	 */
	public CMvTopologyController getPropertyControler()
	{
		return m_TopologyController;
	}
}
