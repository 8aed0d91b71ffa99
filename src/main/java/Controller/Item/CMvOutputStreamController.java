/*
 * Controls an output-stream item on the canvas: a polygon with one stream input, one stream output
 * and a column of audio output connectors, each paired with an "Audio" label. initialize seeds the
 * connector list with the FXML connector and the label list with a built label. After that,
 * setAudioOutput appends a new connector whenever the last connector in the list is assigned
 * successfully, and removeAudioConnector takes one away. Adding and removing move the polygon, the
 * input connector and its label by the same fixed steps in opposite directions, so the calls must
 * stay paired to keep the shape aligned; setID pushes the stream ID to every listed connector.
 */
package Controller.Item;

import Controller.CMvMainController;
import Controller.Connector.CMvAudioOutConnector;
import Controller.Connector.CMvStreamInConnector;
import Controller.Connector.CMvStreamOutConnector;

import Model.CMvAesEbuOutModel;

import Util.CMvHresult;
import Util.CMvID;

import java.net.URL;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.input.MouseDragEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.shape.Polygon;

public class CMvOutputStreamController extends CMvDrawableItemController implements Initializable 
{
    @FXML
    private Polygon m_oPolygon;
    @FXML
    private Label m_Name;
    @FXML
    private Label m_StreamInLabel;
    @FXML
    private CMvStreamOutConnector m_OutConnector;
    @FXML
    private CMvStreamInConnector m_InConnector;
    @FXML 
    private CMvAudioOutConnector m_AudioOutConnector;
    
    /**
     * Label built in initialize; addAudioConnector reuses only its X position for the labels it
     * creates.
     */
    private Label m_AudioOutLabel;
    /**
     * Audio output connectors in top-to-bottom order; list position p holds the connector whose
     * index is p + 1, and assigning the last entry is what adds the next one.
     */
    private ArrayList<CMvAudioOutConnector> m_AudioOutConnectorList = null;
    /**
     * Labels beside the audio connectors, in the same order; removal always drops the last one.
     */
    private ArrayList<Label> m_vecOutputLabels = null;
    
    /**
     * Positions in the polygon's flat x,y point list; odd positions are Y values, so 1, 3 and 9
     * are the Y of points 0, 1 and 4.
     */
    private final int m_BottomLeftYIndex    = 1;
    private final int m_BottomRightYIndex   = 3;
    private final int m_InputPointYIndex    = 9;

    
    @Override
    public void selectItem()
    {
        super.selectItem();
        m_oPolygon.getStyleClass().add( "Selected" );
    }
    
    @Override
    public void unSelectItem()
    {
        super.unSelectItem();
        m_oPolygon.getStyleClass().remove( "Selected" );
    }
    
    @Override
    public void onMouseClicked( MouseEvent in_MouseEvent )
    {
        super.onMouseClicked(in_MouseEvent);
        in_MouseEvent.consume();
    }
    public void setName(String in_strName)
    {
        m_Name.setText(in_strName);
    }
    
    /**
     * Returns a list position, not the connector's own index: with three connectors this gives 2,
     * while that connector's index is 3.
     */
    public int getLastAudioConnectorIndex()
    {
        return m_AudioOutConnectorList.size() - 1;
    }
    
    public CMvHresult setAudioOutput
    (
        CMvAudioOutConnector in_audioOutConnector, 
        CMvID in_streamID, 
        CMvID in_aesEbuID
    )
    {
        CMvHresult oHr = new CMvHresult( 0, "");
        boolean bAddConnector = false;
        // Only assigning the last connector grows the column, which keeps one spare connector
        // below the assigned ones; reassigning an earlier connector adds nothing.
        if( m_AudioOutConnectorList.get( m_AudioOutConnectorList.size() - 1 ).equals(in_audioOutConnector)) 
        {
            bAddConnector = true;
        }
        
        // The model call runs either way, but the connector is added only on success, so a failed
        // assignment leaves the item's shape unchanged.
        oHr = CMvAesEbuOutModel.setOutputStream( in_aesEbuID, in_streamID );         
        if( bAddConnector && oHr.DidSucceed() )
        {
            addAudioConnector();
        }
        
        return oHr;
    }
    
    public void addAudioConnector()
    {
        ObservableList<Double> pointList    = m_oPolygon.getPoints();
        
        // Bottom corners drop 20 per connector, matching the connector spacing, while the input
        // point drops only 10 so it stays halfway down the taller side; going from one to two
        // connectors moves the base 20 and the input 10.
        pointList.set(m_BottomLeftYIndex,   pointList.get(m_BottomLeftYIndex)   + 20.0);
        pointList.set(m_BottomRightYIndex,  pointList.get(m_BottomRightYIndex)  + 20.0);
        pointList.set(m_InputPointYIndex,   pointList.get(m_InputPointYIndex)   + 10.0);
        
        // Keeps the input connector and its label on the moved input point.
        m_InConnector.setLayoutY(m_InConnector.getLayoutY() + 10);
        m_StreamInLabel.setLayoutY(m_StreamInLabel.getLayoutY() + 10);
        
        CMvAudioOutConnector oConnector = new CMvAudioOutConnector();
        
        oConnector.setParentItem(CMvMainController.EMvItems.keOutputStream);
        // Copies the parent ID from the FXML connector, which setID keeps current, so the new
        // connector carries the same stream ID as the others.
        oConnector.setParentID(m_AudioOutConnector.getParentID());
        oConnector.setCenterX(0);
        oConnector.setCenterY(0);
        oConnector.setRadius( 6 );
        oConnector.getStyleClass().add( "AudioConnector" );
        m_Node.getChildren().add( oConnector );
        oConnector.setLayoutX( m_AudioOutConnector.getLayoutX());
        // Stacks below the FXML connector at 20 per existing entry: with two connectors already
        // listed, the new one sits 40 below the first.
        oConnector.setLayoutY( m_AudioOutConnector.getLayoutY() + (20.0 * m_AudioOutConnectorList.size()));
        // Inside the anonymous handlers 'this' would mean the handler, so the controller is
        // captured in a local for them to forward to.
        CMvDrawableItemController oDrawable = this;
        oConnector.setOnMouseDragEntered(new EventHandler<MouseDragEvent>()
        {
            @Override
            public void handle(MouseDragEvent e) 
            {
                oDrawable.onMouseDragEntered( e );
            }
        });    

        oConnector.setOnMouseDragExited(new EventHandler<MouseDragEvent>() 
        {
            @Override
            public void handle(MouseDragEvent e) 
            {
                oDrawable.onMouseDragExited( e );
            }
        });    

        oConnector.setOnMouseDragReleased(new EventHandler<MouseDragEvent>() 
        {
            @Override
            public void handle(MouseDragEvent e) 
            {
                oDrawable.onMouseDragReleased( e );
            }
        });    

        oConnector.setOnMouseEntered(new EventHandler<MouseEvent>() 
        {
            @Override
            public void handle(MouseEvent e) 
            {
                oDrawable.onMouseEnteredConnector( e );
            }
        });    

        oConnector.setOnMouseExited(new EventHandler<MouseEvent>() 
        {
            @Override
            public void handle(MouseEvent e) 
            {
                oDrawable.onMouseExitedConnector( e );
            }
        });    
        
        // Set before adding to the list: with two entries the new connector gets index 3, keeping
        // index equal to list position plus one.
        oConnector.setIndex(m_AudioOutConnectorList.size()+1);
        m_AudioOutConnectorList.add(oConnector);
        
        Label label = new Label( "Audio" );
        label.getStyleClass().add( "Label" );
        label.setStyle("-fx-font-size:9;");  
        label.setLayoutX( m_AudioOutLabel.getLayoutX());
        // Placed 4 above the connector's layout Y; mouse-transparent so drags reach the connector
        // beneath.
        label.setLayoutY( oConnector.getLayoutY() - 4);
        label.setMouseTransparent(true);
        m_Node.getChildren().add(label);
        m_vecOutputLabels.add(label);
    }
    
    public void removeAudioConnector()
    {
        ObservableList<Double> pointList    = m_oPolygon.getPoints();
        
        // Reverses the geometry moves of addAudioConnector by the same amounts.
        pointList.set(m_BottomLeftYIndex,   pointList.get(m_BottomLeftYIndex)   - 20.0);
        pointList.set(m_BottomRightYIndex,  pointList.get(m_BottomRightYIndex)  - 20.0);
        pointList.set(m_InputPointYIndex,   pointList.get(m_InputPointYIndex)   - 10.0);
        
        m_InConnector.setLayoutY(m_InConnector.getLayoutY() - 10.0);
        m_StreamInLabel.setLayoutY(m_StreamInLabel.getLayoutY() - 10.0);
        // Scans every entry except the last, so the spare bottom connector is never taken out
        // here; only the first unconnected one is removed.
        for(int i = 0; i < m_AudioOutConnectorList.size()-1; ++i) 
        {
            if(!m_AudioOutConnectorList.get(i).hasConnection()) 
            {
                m_Node.getChildren().remove(m_AudioOutConnectorList.get(i));
                for( int j = i+1; j < m_AudioOutConnectorList.size(); ++j ) 
                {
                    // Each connector below the removed one moves up one 20-pixel slot and gets
                    // index j, which equals its new position j - 1 plus one once entry i is gone.
                    m_AudioOutConnectorList.get( j ).setLayoutY(m_AudioOutConnectorList.get( j ).getLayoutY() - 20);
                    m_AudioOutConnectorList.get( j ).setIndex( j );
                }
                m_AudioOutConnectorList.remove(i);
                break;
            }
        }
        //Delete the label on the canvas.
        Label oLabel = m_vecOutputLabels.get( m_vecOutputLabels.size() - 1 );
        // All labels read "Audio", so removing the bottom one leaves the others beside the
        // connectors that moved up.
        m_Node.getChildren().remove(oLabel);
        m_vecOutputLabels.remove(oLabel);
       
    }

    @Override
    public void setID( CMvID in_streamID)
    {
        super.setID( in_streamID );
        m_InConnector.setParentID(in_streamID);
        m_OutConnector.setParentID( in_streamID );
        // Includes the connectors added at runtime, not only the FXML one.
        for( CMvAudioOutConnector connector : m_AudioOutConnectorList )
        {
            connector.setParentID( in_streamID );
        }
    }
    

    /**
    * Initializes the controller class.
    */
    @Override
    public void initialize(URL url, ResourceBundle rb) 
    {
        // FXML fields are injected before this runs; the property pane for this item type is
        // loaded first.
        super.loadProperties("/View/Property/OutputStreamPropertyPane.fxml");
        
        m_OutConnector.setParentItem(CMvMainController.EMvItems.keOutputStream);
        m_InConnector.setParentItem(CMvMainController.EMvItems.keOutputStream);
        m_AudioOutConnector.setParentItem(CMvMainController.EMvItems.keOutputStream);
        
        // The list starts with the FXML connector as index 1, so the list is never empty when
        // other methods read its last entry.
        m_AudioOutConnectorList = new ArrayList<>();
        m_AudioOutConnector.setIndex(1);
        
        m_AudioOutConnectorList.add(m_AudioOutConnector);
        
        m_vecOutputLabels = new ArrayList<>();
        m_AudioOutLabel = new Label( "Audio" );
        m_AudioOutLabel.getStyleClass().add( "Label" );
        m_AudioOutLabel.setStyle("-fx-font-size:9;");
        // Fixed position 68,46 places the first label; labels added later copy this X.
        m_AudioOutLabel.setLayoutX(68);
        m_AudioOutLabel.setLayoutY(46);
        m_AudioOutLabel.setMouseTransparent(true);
        m_Node.getChildren().add(m_AudioOutLabel);
        m_vecOutputLabels.add(m_AudioOutLabel);
    }
}
