/*
 * Draws a mixer stream item as one merged outline and keeps its input layers in step with the
 * mixer model. Input 0 is the background and input 1 comes from the FXML layout. AddConnector adds
 * each further layer: it grows the body, adds a tab polygon, a connector and a label, and rebuilds
 * the merged shape. RemoveConnector undoes the last one. The layer methods reload the node ID and
 * settings lists from CMvMixerStreamModel, change them, write both back and then refresh the main
 * controller's mixer connections. initialize must run first, because it creates all the lists and
 * the first merged shape.
 */
package Controller.Item;

import Application.CMvApplication;

import Controller.CMvMainController;
import Controller.Connector.CMvStreamInConnector;
import Controller.Connector.CMvStreamOutConnector;
import Controller.Property.CMvMixerStreamPropertyController;

import Model.CMvMixerStreamModel;
import Model.SDK.CMvMixerStreamNodeSettings;

import Util.CMvHresult;
import Util.CMvID;

import java.net.URL;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.input.MouseDragEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.shape.Polygon;
import javafx.scene.shape.Rectangle;
import javafx.scene.shape.Shape;

public class CMvMixerStreamController extends CMvDrawableItemController implements Initializable
{
	@FXML
	private Polygon 					m_oPolygon1;
	@FXML
	private Polygon 					m_oPolygon2;
	@FXML
	private Rectangle 					m_Rect1;
	@FXML
	private CMvStreamInConnector		m_BgConnector;
	@FXML
	private CMvStreamOutConnector		m_OutConnector;
	@FXML
	private CMvStreamInConnector		m_Layer1Connector;
	@FXML
	private Label 						m_Name;
	@FXML
	private Label						m_streamLabel;
	@FXML
	private Label						m_Layer1Label;
	
	// Connectors
	private ArrayList<CMvStreamInConnector>	m_vecInConnectors             = null;
	/**
	 * Scratch copies of the model's input node IDs and their settings, cleared and reloaded before
	 * each edit. Both lists hold one entry per non-background layer and are indexed together.
	 */
	private ArrayList<CMvID>                m_vecInputNodes               = null;
	private ArrayList<CMvMixerStreamNodeSettings> 	m_vecInputNodeSettings   = null;
	/**
	 * One tab polygon per connector added by AddConnector. The first layer's shape is not
	 * included, so the count is one less than the number of layer connectors.
	 */
	private ArrayList<Polygon>				m_vecInputPolygons            = null;
	/**
	 * Labels created by AddConnector, kept in the same order as m_vecInputPolygons so
	 * RemoveConnector can drop the last one.
	 */
	private ArrayList<Label>				m_vecInputLabels              = null;
	/**
	 * Union of the body rectangle, the two FXML polygons and every added tab. It stands in for
	 * those shapes in the scene, so it is the node that gets the selection and item style classes.
	 */
	private Shape							m_oMixerShape;
	
	/**
	 * The cast assumes the loaded property controller is the mixer one. Unlike AddConnector, this
	 * method does not check with instanceof.
	 */
	@Override
	public void 
	selectItem()
	{
		super.selectItem();
		m_oMixerShape.getStyleClass().add("Selected");
		CMvMixerStreamPropertyController oMixerPropertyController = (CMvMixerStreamPropertyController) super.m_PropertyController;
		oMixerPropertyController.setSelected(true);
	}
	
	@Override
	public void
	unSelectItem()
	{
		super.unSelectItem();
		m_oMixerShape.getStyleClass().remove("Selected");
		CMvMixerStreamPropertyController oMixerPropertyController = (CMvMixerStreamPropertyController) super.m_PropertyController;
		oMixerPropertyController.setSelected(false);
	}
	
	/**
	 * Consuming the click stops it from also reaching handlers on parent nodes after the base
	 * class has handled it.
	 */
	@Override
	public void
	onMouseClicked(MouseEvent e)
	{
		super.onMouseClicked(e);
		e.consume();
	}
	
	public void
	setName(String in_strName)
	{
		m_Name.setText(in_strName);
	}
	
	/**
	 * Connector index 0 sets the background node. Any other index k maps to entry k-1 of the input
	 * list. A k past the end of the list appends a node, an empty settings object and a new
	 * connector. Otherwise the node at k-1 is replaced. Returns the first failing model result, or
	 * the last successful one.
	 */
	public CMvHresult
	setInputNode(CMvStreamInConnector in_Connector, CMvID in_oStreamID, CMvID in_oNodeID)
	{
		CMvHresult oHr = new CMvHresult(0, "");
		// Layer 0 represents the background node.
		int iLayer = in_Connector.getIndex();
		
		if (iLayer == 0)
		{
			// Set the background node.
			oHr = CMvMixerStreamModel.setBackgroundNode(in_oStreamID, in_oNodeID);
		}
		else
		{
			// Both lists are cleared first because the model getters fill the lists they are
			// given.
			m_vecInputNodes.clear();
			m_vecInputNodeSettings.clear();
			oHr = CMvMixerStreamModel.getInputNodesSettings(in_oStreamID, m_vecInputNodeSettings);
			if (oHr.DidSucceed())
				oHr = CMvMixerStreamModel.getInputNodes(in_oStreamID, m_vecInputNodes);
			
			// Example: with two inputs stored, dropping onto layer 3 gives 2 < 3, so the node is
			// appended and a connector for layer 4 is added. Dropping onto layer 2 replaces entry
			// 1. The settings list is only written in the append case.
			if (oHr.DidSucceed())
			{
				// If the layer is greater than the list of inputs.
				if (m_vecInputNodes.size() < iLayer)
				{
					// Add the node.
					m_vecInputNodes.add(in_oNodeID);
					// Save the inputs node id list.
					oHr = CMvMixerStreamModel.setInputNodes(in_oStreamID, m_vecInputNodes);
					
					if (oHr.DidSucceed())
					{
						// Add an empty settings object.
						CMvMixerStreamNodeSettings oNodeSettings = new CMvMixerStreamNodeSettings();
						m_vecInputNodeSettings.add(oNodeSettings);
						// Save the settings vector.
						oHr = CMvMixerStreamModel.setInputNodesSettings(in_oStreamID, m_vecInputNodeSettings);
					}
					
					if (oHr.DidSucceed())
					{
						// Add the new connector.
						AddConnector();
					}
				}
				else
				{
					// Update the node at the layer.
					m_vecInputNodes.set(iLayer-1, in_oNodeID);
					
					// Replacing an existing layer leaves its settings untouched and only rewrites
					// the node ID list.
					if (oHr.DidSucceed())
					{
						// Save the input node id list.
						oHr = CMvMixerStreamModel.setInputNodes(in_oStreamID, m_vecInputNodes);
					}
				}
			}
		}
		
		return oHr;
	}

	/**
	 * Connectors made later by AddConnector copy the ID from m_BgConnector when they are created.
	 * Connectors that already exist are not updated here.
	 */
	@Override
	public void 
	setID(CMvID in_nodeID)
	{
		super.setID(in_nodeID);
		
		// Update the parent id.
		m_BgConnector.setParentID(in_nodeID);
		m_OutConnector.setParentID(in_nodeID);
		m_Layer1Connector.setParentID(in_nodeID);
	}
	
	/**
	 * Reverses AddConnector, always from the end of the lists. It shrinks the body by one tab
	 * spacing, re-centres the output connector, and drops the last tab, connector and label. It
	 * needs at least one added tab: with none, size() - 1 is -1 and remove throws.
	 */
	public void
	RemoveConnector()
	{
		// The vertical gap between the two FXML polygons is the spacing used for every layer.
		double distancebetweenpoly = m_oPolygon2.getLayoutY() - m_oPolygon1.getLayoutY();
		
		m_Rect1.setHeight(m_Rect1.getHeight() - distancebetweenpoly);
		
		m_OutConnector.setLayoutY(m_Rect1.getLayoutY() + (m_Rect1.getHeight()) / 2.0d);
		m_streamLabel.setLayoutY(m_Rect1.getLayoutY() + (m_Rect1.getHeight()) / 2.0d - (m_streamLabel.getLayoutBounds().getHeight() / 2));
		
		m_vecInputPolygons.remove(m_vecInputPolygons.size() - 1);
		
		// The component shapes are put back into m_Node only while the new union is built, then
		// removed again, so only the merged outline stays visible.
		m_Node.getChildren().remove(m_oMixerShape);
        
		m_Node.getChildren().add(m_Rect1);
		m_Node.getChildren().add(m_oPolygon1);
		m_Node.getChildren().add(m_oPolygon2);

        for (Polygon poly : m_vecInputPolygons) 
        {
            m_Node.getChildren().add(poly);
        }

        // The union is built from the remaining tabs only, since the last one has already been
        // dropped from m_vecInputPolygons.
        m_oMixerShape = Shape.union(m_oPolygon1, m_oPolygon2);
        m_oMixerShape = Shape.union(m_oMixerShape,m_Rect1);

        for (Polygon poly : m_vecInputPolygons)
        {
        	m_oMixerShape = Shape.union(m_oMixerShape, poly);
        }
        
        // The union's bounds start at its own minimum X and Y. Shifting by them puts its left edge
        // one unit right of polygon1's left bound and its top at the rectangle's layout Y.
        m_oMixerShape.setLayoutX((m_oPolygon1.getLayoutBounds().getMinX() + 1) - m_oMixerShape.getLayoutBounds().getMinX());
        m_oMixerShape.setLayoutY(m_Rect1.getLayoutY() - m_oMixerShape.getLayoutBounds().getMinY());

        m_Node.getChildren().remove(m_oPolygon1);
        m_Node.getChildren().remove(m_oPolygon2);

        for (Polygon poly : m_vecInputPolygons) 
        {
            m_Node.getChildren().remove(poly);
        }

        m_Node.getChildren().remove(m_Rect1);
        m_Node.getChildren().add(m_oMixerShape);

        m_oMixerShape.getStyleClass().add("ItemShape");

        // Sending the shape to the back keeps the connectors and labels drawn on top of it, where
        // they can receive the mouse.
        m_oMixerShape.toBack();
        
        // The last connector in the list is removed. The FXML first-layer connector sits at index
        // 0, so it is only reached if every added connector is already gone.
        CMvStreamInConnector oConn = m_vecInConnectors.get(m_vecInConnectors.size() - 1);
        m_Node.getChildren().remove(oConn);
        m_vecInConnectors.remove(oConn);	 
        
        Label oLabel = m_vecInputLabels.get(m_vecInputLabels.size() - 1);
        m_Node.getChildren().remove(oLabel);
        m_vecInputLabels.remove(oLabel);
	}
	
	/**
	 * Adds one input layer. Example with a gap of 30 between the FXML polygons and only layer 1
	 * present: the rectangle grows by 30 and the output connector moves to its new middle. The new
	 * tab sits at the new bottom edge. The connector lands 30 below layer 1's connector, gets
	 * index 2 and the label "Layer 2", and the property controller is told there is one added
	 * node.
	 */
	public void
	AddConnector()
	{
		double distancebetweenpoly = m_oPolygon2.getLayoutY() - m_oPolygon1.getLayoutY();
		
		m_Rect1.setHeight(m_Rect1.getHeight() + distancebetweenpoly);
		
		m_OutConnector.setLayoutY(m_Rect1.getLayoutY() + (m_Rect1.getHeight()) / 2.0d);
		m_streamLabel.setLayoutY(m_Rect1.getLayoutY() + (m_Rect1.getHeight()) / 2.0d - (m_streamLabel.getLayoutBounds().getHeight() / 2));
		
		// The points span y from -20 to 0, so the tab is drawn above its layout Y, and its right
		// edge sits 19 units right of its layout X.
		Polygon polygon = new Polygon();
        polygon.getPoints().addAll(new Double[]
        {
                5.0, -8.0,
                15.0, 0.0,
                19.0, 0.0,
                19.0, -20.0,
                15.0, -20.0,
                5.0, -12.0
        });
        
        m_Node.getChildren().remove(m_oMixerShape);
        
        m_Node.getChildren().add(polygon);
        
        polygon.getStyleClass().add("ItemShape");
		
        // Setting the layout Y to the enlarged rectangle's bottom puts the tab in the strip the
        // rectangle just gained.
        polygon.setLayoutY(m_Rect1.getLayoutY() + m_Rect1.getHeight());
        polygon.setLayoutX(m_oPolygon2.getLayoutX());
        
        m_Node.getChildren().add(m_Rect1);
		m_Node.getChildren().add(m_oPolygon1);
		m_Node.getChildren().add(m_oPolygon2);

        for (Polygon poly : m_vecInputPolygons) 
        {
            m_Node.getChildren().add(poly);
        }

        // The new tab is unioned last, after the existing ones. It joins m_vecInputPolygons only
        // after the rebuild so that RemoveConnector can find it at the end.
        m_oMixerShape = Shape.union(m_oPolygon1, m_oPolygon2);
        m_oMixerShape = Shape.union(m_oMixerShape,m_Rect1);

        for (Polygon poly : m_vecInputPolygons)
        {
        	m_oMixerShape = Shape.union(m_oMixerShape, poly);
        }
        
        m_oMixerShape = Shape.union(m_oMixerShape, polygon);
        
        m_oMixerShape.setLayoutX((m_oPolygon1.getLayoutBounds().getMinX() + 1) - m_oMixerShape.getLayoutBounds().getMinX());
        m_oMixerShape.setLayoutY(m_Rect1.getLayoutY() - m_oMixerShape.getLayoutBounds().getMinY());

        m_Node.getChildren().remove(polygon);
        m_Node.getChildren().remove(m_oPolygon1);
        m_Node.getChildren().remove(m_oPolygon2);

        for (Polygon poly : m_vecInputPolygons) 
        {
            m_Node.getChildren().remove(poly);
        }

        m_Node.getChildren().remove(m_Rect1);
        m_Node.getChildren().add(m_oMixerShape);

        m_oMixerShape.getStyleClass().add("ItemShape");

        m_oMixerShape.toBack();
        
        m_vecInputPolygons.add(polygon);
        
        // Now create a stream connector.
        CMvStreamInConnector oConnector = new CMvStreamInConnector();
		
		// Set Connector properties.
		oConnector.setParentItem(CMvMainController.EMvItems.keMixerStream);
		// The parent ID is copied from the background connector because setID only updates the
		// connectors that exist at that time.
		oConnector.setParentID(m_BgConnector.getParentID());
		oConnector.setCenterX(0.0d);
		oConnector.setCenterY(0.0d);
		oConnector.setRadius(6.0d);
		oConnector.getStyleClass().add("Connector");
		
		m_Node.getChildren().add(oConnector);
		
		oConnector.setLayoutX(m_BgConnector.getLayoutX());
		// m_vecInConnectors.size() is read before the new connector is added. With layer 1 alone
		// stored, the size is 1, so the connector goes one spacing below m_Layer1Connector.
		oConnector.setLayoutY(m_Layer1Connector.getLayoutY() + (distancebetweenpoly * m_vecInConnectors.size()));
		
		// Add event handlers for drag operations.
		CMvDrawableItemController oDrawable = this;
		// Connectors made in code get no handlers from FXML, so these forward drag and hover
		// events to this controller through the captured reference.
		oConnector.setOnMouseDragEntered(new EventHandler<MouseDragEvent>() {
			@Override
			public void handle(MouseDragEvent e) {
				oDrawable.onMouseDragEntered(e);
			}
		});
		
		oConnector.setOnMouseDragExited(new EventHandler<MouseDragEvent>() {
			@Override
			public void handle(MouseDragEvent e) {
				oDrawable.onMouseDragExited(e);
			}
		});
		
		oConnector.setOnMouseDragReleased(new EventHandler<MouseDragEvent>() {
			@Override
			public void handle(MouseDragEvent e) {
				oDrawable.onMouseDragReleased(e);
			}
		});
		
		oConnector.setOnMouseEntered(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent e) {
				oDrawable.onMouseEnteredConnector(e);
			}
		});
		
		oConnector.setOnMouseExited(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent e) {
				oDrawable.onMouseExitedConnector(e);
			}
		});
		
		// Set index equal to the number of inputs.
		oConnector.setIndex(m_vecInConnectors.size() + 1);

		// Store the connector.
		m_vecInConnectors.add(oConnector);
		
		// The size is read after the add, so the text matches the connector's index. For example,
		// the second stored connector is "Layer 2".
		Label label = new Label("Layer " + Integer.toString(m_vecInConnectors.size()));
		label.getStyleClass().add("Label");
		label.setStyle("-fx-font-size:9;");
		label.setLayoutX(m_Layer1Label.getLayoutX());
		label.setMouseTransparent(true);
		// Subtracting the tab's height lifts the label from the rectangle's bottom edge to the top
		// of the new tab.
		label.setLayoutY(m_Rect1.getLayoutY() + m_Rect1.getHeight() - polygon.getLayoutBounds().getHeight());
		m_Node.getChildren().add(label);
		m_vecInputLabels.add(label);
		
		// increment the number of nodes in the mixer controller.
		// if the property controller exists also.
		if (super.m_PropertyController instanceof CMvMixerStreamPropertyController)
		{
			// instanceof is false for null, so this step is skipped when no mixer property
			// controller is loaded. The count passed covers only the added tabs.
			CMvMixerStreamPropertyController oMixerPropertyController = (CMvMixerStreamPropertyController) super.m_PropertyController;
			oMixerPropertyController.setNumNodes(m_vecInputPolygons.size());
			oMixerPropertyController.addLayer();
		}
	}
	
	/**
	 * Swaps list entries in_iLayer and in_iLayer - 1 in both lists and saves them. Connectors and
	 * shapes stay as they are, and only the inputs are reassigned. Returns false at once for layer
	 * 0. Failures are logged and reported as false.
	 */
	public boolean
	moveLayerDown(int in_iLayer)
	{
		CMvHresult oHr = new CMvHresult(0, "");
		
		// Cannot reorder the background layer.
		if (in_iLayer == 0)
			return false;
		
		// The lists are reloaded so the swap works on the model's current order, not on leftovers
		// from an earlier call.
		m_vecInputNodes.clear();
		m_vecInputNodeSettings.clear();
		
		// Get the settings list.
		oHr = CMvMixerStreamModel.getInputNodesSettings(super.getID(), m_vecInputNodeSettings);
		
		// Get the inputs node list.
		if (oHr.DidSucceed())
			oHr = CMvMixerStreamModel.getInputNodes(super.getID(), m_vecInputNodes);
				
		
		if (oHr.DidSucceed())
		{
			// Just reorder the nodes and settings now. The same number
			// of connectors exists, and this just re-assigns input streams.
			
			CMvMixerStreamNodeSettings settingToMove = m_vecInputNodeSettings.get(in_iLayer);
			// ArrayList.set returns the element it replaces, so two set calls swap the entries
			// without a temporary.
			CMvMixerStreamNodeSettings settingReplaced = m_vecInputNodeSettings.set(in_iLayer -1, settingToMove);
			m_vecInputNodeSettings.set(in_iLayer, settingReplaced);
			
			CMvID nodeToMove = m_vecInputNodes.get(in_iLayer);
			CMvID nodeReplaced = m_vecInputNodes.set(in_iLayer -1, nodeToMove);
			m_vecInputNodes.set(in_iLayer, nodeReplaced);
			
			// Save the node list.
			oHr = CMvMixerStreamModel.setInputNodes(super.getID(), m_vecInputNodes);
			
			if (oHr.DidSucceed())
			{
				// Save the node settings list.
				oHr = CMvMixerStreamModel.setInputNodesSettings(super.getID(), m_vecInputNodeSettings);
			}
			
			// This runs even when one of the saves failed, as long as both lists were loaded.
			CMvApplication.m_MainController.refreshMixerInputConnections(super.getID());
		}
		
		if (oHr.DidSucceed() == false)
		{
			CMvApplication.m_MainController.logMessage(oHr.toString());
		}
		
		return oHr.DidSucceed();		
	}
	
	/**
	 * Same swap as moveLayerDown, but between list entries in_iLayer and in_iLayer + 1.
	 */
	public boolean
	moveLayerUp(int in_iLayer)
	{
		CMvHresult oHr = new CMvHresult(0, "");
		
		m_vecInputNodes.clear();
		m_vecInputNodeSettings.clear();
		
		// Get the settings list.
		oHr = CMvMixerStreamModel.getInputNodesSettings(super.getID(), m_vecInputNodeSettings);
		
		// Get the inputs node list.
		if (oHr.DidSucceed())
			oHr = CMvMixerStreamModel.getInputNodes(super.getID(), m_vecInputNodes);
		
		// The bound check comes after the load because it needs the list size. For example, with 3
		// entries, in_iLayer 2 returns false without logging, and in_iLayer 1 swaps entries 1 and
		// 2.
		if (oHr.DidSucceed())
		{
			// Cannot move the top most layer.
			if (in_iLayer >= m_vecInputNodes.size()-1)
				return false;
			
			// Swap the setting list.
			CMvMixerStreamNodeSettings settingToMove = m_vecInputNodeSettings.get(in_iLayer);
			CMvMixerStreamNodeSettings settingReplaced = m_vecInputNodeSettings.set(in_iLayer +1, settingToMove);
			m_vecInputNodeSettings.set(in_iLayer, settingReplaced);
			
			// Swap the node list.
			CMvID nodeToMove = m_vecInputNodes.get(in_iLayer);
			CMvID nodeReplaced = m_vecInputNodes.set(in_iLayer +1, nodeToMove);
			m_vecInputNodes.set(in_iLayer, nodeReplaced);
			
			// Save the node list.
			oHr = CMvMixerStreamModel.setInputNodes(super.getID(), m_vecInputNodes);
			
			if (oHr.DidSucceed())
			{
				// Save the node settings list.
				oHr = CMvMixerStreamModel.setInputNodesSettings(super.getID(), m_vecInputNodeSettings);
			}
			
			CMvApplication.m_MainController.refreshMixerInputConnections(super.getID());
		}
		
		if (oHr.DidSucceed() == false)
		{
			CMvApplication.m_MainController.logMessage(oHr.toString());
		}
		
		return oHr.DidSucceed();
	}
	
	/**
	 * Removes entry in_iLayer from both lists, which must be a valid index in each. It saves the
	 * lists, then refreshes connections and shrinks the drawing by one layer, but only if both
	 * saves succeeded.
	 */
	public boolean
	deleteLayer(int in_iLayer)
	{
		CMvHresult oHr = new CMvHresult(0, "");
		
		m_vecInputNodes.clear();
		m_vecInputNodeSettings.clear();
		
		// Get the settings list.
		oHr = CMvMixerStreamModel.getInputNodesSettings(super.getID(), m_vecInputNodeSettings);
		
		// Get the inputs node list.
		if (oHr.DidSucceed())
		{
			oHr = CMvMixerStreamModel.getInputNodes(super.getID(), m_vecInputNodes);
		}
		
		if (oHr.DidSucceed())
		{
			// remove(int) removes by position, so later entries shift down one place.
			m_vecInputNodes.remove(in_iLayer);
			m_vecInputNodeSettings.remove(in_iLayer);
			
			// Save the node list.
			oHr = CMvMixerStreamModel.setInputNodes(super.getID(), m_vecInputNodes);
			
			if (oHr.DidSucceed())
			{
				// Save the node settings list, even when the last layer went and it is empty.
				oHr = CMvMixerStreamModel.setInputNodesSettings(super.getID(), m_vecInputNodeSettings);
			}
			
			// RemoveConnector always drops the bottom connector. The remaining inputs are
			// reassigned through the connection refresh that runs just before it.
			if (oHr.DidSucceed())
			{
				CMvApplication.m_MainController.refreshMixerInputConnections(super.getID());
				RemoveConnector();
			}
		}
		
		if (oHr.DidSucceed() == false)
		{
			CMvApplication.m_MainController.logMessage(oHr.toString());
		}
		
		return oHr.DidSucceed();
	}

	@Override
	public void
	initialize(URL url, ResourceBundle rb)
	{
		super.loadProperties("/View/Property/MixerStreamPropertyPane.fxml");
		
		// Set Connector properties.
		m_BgConnector.setParentItem(CMvMainController.EMvItems.keMixerStream);
		// The fixed indexes 0 and 1 are what setInputNode reads to tell the background apart from
		// input layers.
		m_BgConnector.setIndex(0);
		m_OutConnector.setParentItem(CMvMainController.EMvItems.keMixerStream);
		m_Layer1Connector.setParentItem(CMvMainController.EMvItems.keMixerStream);
		
		m_vecInConnectors = new ArrayList<CMvStreamInConnector>();
		m_vecInputNodes = new ArrayList<CMvID>();
		m_vecInputLabels = new ArrayList<Label>();
		m_vecInputNodeSettings = new ArrayList<CMvMixerStreamNodeSettings>();
		
		// Add the first in layer connector to an array.
		m_Layer1Connector.setIndex(1);
		// The first-layer connector is stored first, so connectors added later are positioned and
		// numbered relative to it.
		m_vecInConnectors.add(m_Layer1Connector);
		m_vecInputPolygons = new ArrayList<Polygon>();
		
		// The two polygons and the rectangle are merged into one outline, which replaces them in
		// m_Node, so selection styling and AddConnector work on a single shape.
		m_oMixerShape = Shape.union(m_oPolygon1, m_oPolygon2);
        m_oMixerShape = Shape.union(m_oMixerShape,m_Rect1);
        m_Node.getChildren().add(m_oMixerShape);
        
        m_Node.getChildren().remove(m_oPolygon1);
        m_Node.getChildren().remove(m_oPolygon2);
        m_Node.getChildren().remove(m_Rect1);
        
        m_oMixerShape.getStyleClass().add("ItemShape");
		
        m_oMixerShape.toBack();
	}
}
