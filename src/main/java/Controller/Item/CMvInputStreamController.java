package Controller.Item;

import Controller.CMvMainController;
import Controller.Connector.CMvAudioInConnector;
import Controller.Connector.CMvStreamInConnector;
import Controller.Connector.CMvStreamOutConnector;

import Model.CMvAudioInModel;
import Model.CMvInputStreamModel;
import Model.CMvSdiInModel;
import Model.CMvSdiIpInputModel;
import Model.CMvSystemModel;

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

/**
 * Controller class for the input stream item
 */
public class CMvInputStreamController extends CMvDrawableItemController implements Initializable {

    @FXML
    private Polygon m_oPolygon;

    @FXML
    private Label m_Name;

    @FXML
    private Label m_StreamOutLabel;  //Label for stream output connector     

    @FXML
    private CMvStreamOutConnector m_OutConnector;  //stream output connector

    @FXML
    private CMvStreamInConnector m_InConnector; //stream input connector

    @FXML
    private CMvAudioInConnector m_AudioInConnector;

    private Label m_AudioInLabel;

    private ArrayList<CMvAudioInConnector> m_AudioInConnectorList = null;

    private ArrayList<Label> m_vecInputLabels = null;

    /**
     * Polygon points are stored as flat x,y pairs, so these odd indexes are the y values of the
     * first, second and third points.
     */
    private final int m_BottomLeftYIndex = 1;
    private final int m_BottomRightYIndex = 3;
    private final int m_OutputPointYIndex = 5;

    /**
     * Mark this item as selected
     */
    @Override
    public void selectItem() {
        super.selectItem();
        m_oPolygon.getStyleClass().add("Selected");
    }

    /**
     * Remove selection from this item
     */
    @Override
    public void unSelectItem() {
        super.unSelectItem();
        m_oPolygon.getStyleClass().remove("Selected");
    }

    /**
     * Handle the click and consume it
     *
     * @param e received click event
     */
    @Override
    public void onMouseClicked(MouseEvent e) {
        super.onMouseClicked(e);
        e.consume(); //Stop the click from being processed outside of our scope
    }

    //Set item name
    public void setName(String in_strName) {
        m_Name.setText(in_strName);
    }

    //Set the input specified at the given index to the input stream 
    public CMvHresult setAudioInput(CMvAudioInConnector in_audioInConnector, CMvID in_streamID, CMvID in_aesEbuID) {

        //Construct reply
        CMvHresult oHr = new CMvHresult(0, "");

        // Every slot gets its own ID object before the model fills the array in place; slots the
        // model leaves at 0 are unused.
        int AudioInputConnectorCount = CMvInputStreamModel.getAudioInputConnectorsCount(in_streamID);
        CMvID[] AudioInputConnectorIDs = new CMvID[AudioInputConnectorCount];  //We first get all audio intput connectors then modify them based on the sent information

        for (int i = 0; i < AudioInputConnectorCount; i++) {
            AudioInputConnectorIDs[i] = new CMvID(0L);
        }

        CMvInputStreamModel.getAudioInputConnectors(in_streamID, AudioInputConnectorCount, AudioInputConnectorIDs);

        // Marks a slot emptied by the shift below; the refill pass treats it the same as 0.
        CMvID invalidID = new CMvID(-1L);
        // Connector indexes start at 1, so the array slot is index - 1.
        int audioConnectorIndex = in_audioInConnector.getIndex();  //get the index from the connector

        boolean bRemoveConnector = ((in_aesEbuID.getID() == 0)); //When aesEbu sent is bogus this means that we want to disconnect
        boolean bAddConnector = !bRemoveConnector;

        if (bRemoveConnector) { //We want to disconnect at specified index                    
            // Close the gap at the removed slot: each later non-zero entry moves down one place
            // and its old slot becomes -1. For [A,B,C,0] and index 2 this gives [A,C,-1,0]; the
            // loop stops once the next entry is 0.
            for (int i = (audioConnectorIndex - 1); i < AudioInputConnectorCount; i++) { //decrement audio indexing then if a neighboring index is not 0, decrement it

                if ((i < AudioInputConnectorCount - 1) && (AudioInputConnectorIDs[i + 1].getID() != 0L)) {
                    AudioInputConnectorIDs[i] = AudioInputConnectorIDs[i + 1];
                    AudioInputConnectorIDs[i + 1] = invalidID;
                } else {
                    if (AudioInputConnectorIDs[i].getID() != 0L) {
                        AudioInputConnectorIDs[i] = invalidID;
                        break; //done with decrement. there are no neighbors
                    }
                }
            }

            // Every empty slot, 0 or -1, is refilled from the stream's video input. audioIndex
            // counts type 0 entries and refilled slots seen so far, so each refilled slot takes
            // the next audio pair in order.
            int audioIndex = 0; //AudioIndex is used to decide what audio to connect with based on the current result after reduction and that is why it is left behind
            for (int i = 0; i < AudioInputConnectorCount; i++) {
                if ((AudioInputConnectorIDs[i].getID() != -1) && (AudioInputConnectorIDs[i].getID() != 0)) {

                    if ((AudioInputConnectorIDs[i].getID() != -1) && (AudioInputConnectorIDs[i].getID() != 0)) {

                        if (CMvAudioInModel.getAudioType(AudioInputConnectorIDs[i]) == 0) {
                            audioIndex++;
                        }

                    } else if (AudioInputConnectorIDs[i].getID() == 0) {
                        break; //no use iterating further since all rest are 0
                    }

                } else {

                    CMvID sdiConnectorID = new CMvID(0L);
                    // Only video input 0 is read; its connector type picks SDI-over-IP audio pairs
                    // or SDI embedded audio.
                    oHr = CMvInputStreamModel.getVideoInputConnector(in_streamID, 0, sdiConnectorID);

                    if (oHr.DidSucceed()) {

                        CMvID audioID = new CMvID(0L);
                        switch (CMvSystemModel.GetConnectorType(sdiConnectorID)) {
                            case keMvConnectorTypeSdiIpInput:
                                oHr = CMvSdiIpInputModel.getAudioPairConnector(sdiConnectorID, audioIndex++, audioID);
                                break;
                            default:
                                oHr = CMvSdiInModel.getSdiEmbeddedConnector(sdiConnectorID, audioIndex++, audioID);
                                break;
                        }

                        AudioInputConnectorIDs[i] = audioID;
                    } else {
                        // Without a video input no further slot is refilled, and the failed result
                        // stops the model update below.
                        break;
                    }
                }
            }
        } else { //We want to connect at specified index, shift the rest
            // Rejected before anything changes, so the model and the drawn connectors stay as they
            // were.
            if (audioConnectorIndex - 1 >= AudioInputConnectorCount) {
                oHr = new CMvHresult(1, "Max AES/EBU IN connections.");
                return oHr;
            }

            // Walks from the end so each occupied slot is copied one place up before it is
            // overwritten. The array length is fixed, so a full array drops its last entry:
            // [A,B,C] with X at index 2 gives [A,X,B].
            for (int i = (AudioInputConnectorCount - 1); i >= 0; i--) { //Set the new input at specified location and start increment audio indexes in the rest of the input audio connectors

                if (i == audioConnectorIndex - 1) {
                    if (i < AudioInputConnectorCount) {

                        if (i < AudioInputConnectorCount - 1) {
                            AudioInputConnectorIDs[i + 1] = AudioInputConnectorIDs[i];
                        }

                        // Replacing an entry of audio type 1 keeps the connector count, so no
                        // drawn connector is added.
                        if ((AudioInputConnectorIDs[i].getID() != 0L) && CMvAudioInModel.getAudioType(AudioInputConnectorIDs[i]) == 1) {
                            bAddConnector = false; //There is already a connection here. we just move audio there so no need to add or remove
                        }

                        AudioInputConnectorIDs[i] = in_aesEbuID; //We put the sent AesEbuConnector at the index specified on the audio input connector
                        break; //done
                    } else {
                        oHr = new CMvHresult(1, "Max AES/EBU IN connections.");
                        break;
                    }
                } else {
                    if (AudioInputConnectorIDs[i].getID() != 0L) {

                        if (i < AudioInputConnectorCount - 1) {
                            AudioInputConnectorIDs[i + 1] = AudioInputConnectorIDs[i]; //increment by one
                        }
                    }
                }
            }
        }

        // The model is written and the drawing changed only on success; when neither flag is set
        // the count of drawn connectors stays the same.
        if (oHr.DidSucceed()) {
            oHr = CMvInputStreamModel.setAudioInputConnectors(in_streamID, AudioInputConnectorCount, AudioInputConnectorIDs);  //we set new values of the input audio connectors to the model

            if (bAddConnector) {
                addAudioConnector();
            } else if (bRemoveConnector) {
                removeAudioConnector();
            }
        }

        return oHr;
    }

    //Add one connector
    public void addAudioConnector() {

        // The bottom edge grows by one 20-pixel connector row while the output point moves only
        // 10, keeping it halfway down the shape; removeAudioConnector undoes exactly these
        // amounts.
        ObservableList<Double> pointList = m_oPolygon.getPoints();
        pointList.set(m_BottomLeftYIndex, pointList.get(m_BottomLeftYIndex) + 20);
        pointList.set(m_BottomRightYIndex, pointList.get(m_BottomRightYIndex) + 20);
        pointList.set(m_OutputPointYIndex, pointList.get(m_OutputPointYIndex) + 10);

        m_OutConnector.setLayoutY(m_OutConnector.getLayoutY() + 10); //Indroduce value based on default node height
        m_StreamOutLabel.setLayoutY(m_StreamOutLabel.getLayoutY() + 10);  //Indroduce value based on default node height

        CMvAudioInConnector oConnector = new CMvAudioInConnector(); //Create a new connector
        oConnector.setParentItem(CMvMainController.EMvItems.keInputStream);
        oConnector.setParentID(m_AudioInConnector.getParentID());
        oConnector.setCenterX(0.0);
        oConnector.setCenterY(0.0);
        oConnector.setRadius(6.0); //Connector size
        oConnector.getStyleClass().add("AudioConnector");

        m_Node.getChildren().add(oConnector); //Add connector to items currently drawn

        oConnector.setLayoutX(m_AudioInConnector.getLayoutX());
        // Each added connector sits 20 below the previous one, e.g. with two in the list the new
        // one is 40 below the FXML connector.
        oConnector.setLayoutY(m_AudioInConnector.getLayoutY() + 20 * m_AudioInConnectorList.size());

        // Forwards drag and hover events to this item, so the new connector behaves like the one
        // declared in FXML.
        CMvDrawableItemController oDrawable = this;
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

        // Set before the add so the 1-based index equals the list size afterwards, matching the
        // label number.
        oConnector.setIndex(m_AudioInConnectorList.size() + 1);

        m_AudioInConnectorList.add(oConnector); //Keep track of the new added connector in our list

        Label label = new Label("Pair " + Integer.toString(m_AudioInConnectorList.size())); //Create a new label
        label.getStyleClass().add("Label");
        label.setStyle("-fx-font-size:9;");
        label.setLayoutX(m_AudioInLabel.getLayoutX());
        // The label text is raised 4 pixels relative to its connector.
        label.setLayoutY(oConnector.getLayoutY() - 4);
        m_Node.getChildren().add(label);
        m_vecInputLabels.add(label); //Keep track of the new added label in our list
    }

    //Remove one conector
    public void removeAudioConnector() {

        ObservableList<Double> pointList = m_oPolygon.getPoints();

        pointList.set(m_BottomLeftYIndex, pointList.get(m_BottomLeftYIndex) - 20);
        pointList.set(m_BottomRightYIndex, pointList.get(m_BottomRightYIndex) - 20);
        pointList.set(m_OutputPointYIndex, pointList.get(m_OutputPointYIndex) - 10);

        m_OutConnector.setLayoutY(m_OutConnector.getLayoutY() - 10); //Indroduce value based on default node height
        m_StreamOutLabel.setLayoutY(m_StreamOutLabel.getLayoutY() - 10);

        // Only the first connector without a connection is taken out, and the last list entry is
        // never checked; connectors below it move up one 20-pixel row.
        for (int i = 0; i < m_AudioInConnectorList.size() - 1; i++) { //We first look for a connector which has no connection, that can be removed
            if (!m_AudioInConnectorList.get(i).hasConnection()) {

                m_Node.getChildren().remove(m_AudioInConnectorList.get(i));

                for (int j = i + 1; j < m_AudioInConnectorList.size(); j++) {

                    m_AudioInConnectorList.get(j).setLayoutY(m_AudioInConnectorList.get(j).getLayoutY() - 20); //decrement connectors position by 20
                }

                m_AudioInConnectorList.remove(i); //remove this connetor
                break;
            }
        }

        // Renumber 1..n so each index again matches its position, which setAudioInput uses to find
        // the array slot.
        for (int i = 0; i < m_AudioInConnectorList.size(); i++) {
            m_AudioInConnectorList.get(i).setIndex(i + 1);
        }

        // Labels only show a position number, so dropping the last one keeps the numbering 1..n.
        Label oLabel = m_vecInputLabels.get(m_vecInputLabels.size() - 1);
        m_Node.getChildren().remove(oLabel);
        m_vecInputLabels.remove(oLabel);
    }

    @Override
    public void setID(CMvID in_streamID) {
        super.setID(in_streamID);

        m_InConnector.setParentID(in_streamID);
        m_OutConnector.setParentID(in_streamID);
        // Connectors added at run time take the stream ID too, not only the ones declared in FXML.
        for (CMvAudioInConnector connector : m_AudioInConnectorList) {
            connector.setParentID(in_streamID);
        }
    }

    /**
     * initialize method, automatically called after the fxml file has been
     * loaded.
     *
     * @param url location
     * @param rb resources
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // Must run before setID or setInfo, which pass values to the property controller created
        // here.
        super.loadProperties("/View/Property/InputStreamPropertyPane.fxml");
        m_OutConnector.setParentItem(CMvMainController.EMvItems.keInputStream);
        m_InConnector.setParentItem(CMvMainController.EMvItems.keInputStream);
        m_AudioInConnector.setParentItem(CMvMainController.EMvItems.keInputStream);

        // The FXML connector is entry 1 of the list; added connectors take their x from it and
        // their y relative to it.
        m_AudioInConnectorList = new ArrayList<CMvAudioInConnector>();
        m_AudioInConnector.setIndex(1);
        m_AudioInConnectorList.add(m_AudioInConnector);

        m_vecInputLabels = new ArrayList<Label>();
        // Its x position is reused by every added label.
        m_AudioInLabel = new Label("Pair " + Integer.toString(m_AudioInConnectorList.size())); //Create a new label
        m_AudioInLabel.getStyleClass().add("Label");
        m_AudioInLabel.setStyle("-fx-font-size:9;");
        m_AudioInLabel.setLayoutX(14);
        m_AudioInLabel.setLayoutY(52);
        m_Node.getChildren().add(m_AudioInLabel); //Add label to items currently drawn
        m_vecInputLabels.add(m_AudioInLabel);
    }
}
