/*
 * A cubic curve that links two connectors. The constructor binds the start to the first connector
 * and leaves the end free to follow mouse drags. attachEnd later binds the end to a second
 * connector and marks the link connected. Clicks report the curve to the main controller as the
 * selected connection.
 */
package Controller.Item;

import Application.CMvApplication;

import Controller.Connector.CMvConnector;
import Controller.Connector.CMvInConnector;
import Controller.Connector.CMvOutConnector;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.shape.CubicCurve;

public class CMvConnexion extends CubicCurve
{
	/**
	 * Offset added to the mouse position while the loose end is dragged.
	 */
	protected class Delta { double x, y; }

    protected Delta m_Delta = new Delta();

    private boolean isEnabled = false;
    private boolean isConnected = false;
    
    private boolean isSelected = false;

    private CMvInConnector m_oInConnector;
    private CMvOutConnector m_oOutConnector;

    /**
     * Build a connexion starting from the given connector
     */
    public CMvConnexion(AnchorPane parent, CMvConnector startConnector)
    {
    	// Bind the start X and Y coordinate of the curve
		if (startConnector instanceof CMvInConnector) m_oInConnector = (CMvInConnector) startConnector;
		else m_oOutConnector = (CMvOutConnector) startConnector;
		
		// The start point is the parent's layout position plus the connector's layout position,
		// and the binding moves it when either changes.
		startXProperty().bind(parent.layoutXProperty().add(startConnector.layoutXProperty()));
		startYProperty().bind(parent.layoutYProperty().add(startConnector.layoutYProperty()));
		controlY1Property().bind(startYProperty());
		// Control point 1 sits level with the start, halfway across in X: a start of 100 and an
		// end of 300 give 100 + (300 - 100) / 2 = 200.
		controlX1Property().bind(startXProperty().add(endXProperty().subtract(startXProperty()).divide(2)));
		
		// Initialize the end X and Y of the curve
		setEndX(startXProperty().doubleValue()+5);
		setEndY(startYProperty().doubleValue()+5);
		
		// Apply the CSS
        getStyleClass().add("Connexion");
        getStyleClass().add("Disabled");
        setOnMouseDragged(new EventHandler<MouseEvent>()
        {
            @Override public void handle(MouseEvent e)
            {
            	// Only the unattached end follows the mouse. After attachEnd the end and the
            	// second control point are bound, and setting a bound property throws.
            	if(isConnected == false)
            	{
	            	setEndX(e.getX() + m_Delta.x);
	            	setEndY(e.getY() + m_Delta.y);
	            	double midX = (getEndX() - getStartX()) / 2;
	            	// Mirrors control point 1 from the end: an end of 300 and a start of 100 give
	            	// midX 100, so control X2 is 200.
	            	setControlX2(getEndX() - midX);
	            	setControlY2(getEndY());
            	}
            }
        });
        
        setOnMouseClicked(new EventHandler<MouseEvent>()
        {
            @Override public void handle(MouseEvent e)
            {
            	if (  e.getSource() instanceof CMvConnexion)
            	{
            		// Select the connection
            		CMvApplication.m_MainController.setSelectedConnection((CMvConnexion) e.getSource());
            		e.consume();
            	}
            }
        });
    }
    
    public void setEnabled(boolean in_bEnable)
    {
    	// The style changes only when the state changes, so repeated calls do not add "Disabled"
    	// twice.
    	if ( ! isEnabled && in_bEnable) getStyleClass().remove("Disabled");
    	else if (isEnabled && ! in_bEnable) getStyleClass().add("Disabled");
    	isEnabled = in_bEnable;
    }
    
    public boolean isEnabled()
    {
    	return isEnabled;
    }

 	public void setSelected(boolean in_bSelect)
    {
    	// Unconnected curves ignore selection and keep isSelected false.
    	if (isConnected)
    	{
	    	if ( ! isSelected && in_bSelect)
	    	{
	    		getStyleClass().add("Selected");
	    	}
	    	else if (isSelected && ! in_bSelect) getStyleClass().remove("Selected");
	    	isSelected = in_bSelect;
    	}
    }
    
    public boolean isSelected()
    {
    	return isSelected;
    }

    public CMvInConnector getInConnector()
    {
    	return m_oInConnector;
    }
    
    public CMvOutConnector getOutConnector()
    {
    	return m_oOutConnector;
    }
    
    public void attachEnd(AnchorPane parent, CMvConnector endConnector)
    {
    	endXProperty().bind(parent.layoutXProperty().add(endConnector.layoutXProperty()));
		endYProperty().bind(parent.layoutYProperty().add(endConnector.layoutYProperty()));
		controlY2Property().bind(endYProperty());
		// Uses the same midpoint as control point 1, measured from the end: 300 - (300 - 100) / 2
		// = 200. Each control point is level with its endpoint, so the curve leaves and enters
		// horizontally.
		controlX2Property().bind(endXProperty().subtract(endXProperty().subtract(startXProperty()).divide(2)));
		
		// The end connector is stored by its kind; if it is the same kind as the start, it
		// replaces the start's entry.
		if (endConnector instanceof CMvInConnector) m_oInConnector = (CMvInConnector) endConnector;
		else m_oOutConnector = (CMvOutConnector) endConnector;
		
		isConnected = true;
    }
    
    public boolean canDelete()
    {
    	// Both recorded connectors must allow the removal, so call this only after attachEnd has
    	// filled both slots.
    	return m_oInConnector.canDelete(this) && m_oOutConnector.canDelete(this);
    }
}
