package Controller.Dialog;

import Dialog.CMvDialog;

import Model.CMvCGStreamModel;
import Model.SDK.CMvCGStreamSettings;

import Util.CMvAudioTrack;
import Util.CMvID;

import java.net.URL;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Slider;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.util.StringConverter;
import javafx.util.converter.IntegerStringConverter;

/**
 * Controller for the audio generation dialog
 * */
public class CMvAudioGenerationDialogController implements Initializable
{
    @FXML private TableView<CMvAudioTrack>          m_oAudioTableView;
    @FXML private TableColumn<CMvAudioTrack,String> m_oTrackColumn;
    @FXML private TableColumn<CMvAudioTrack,String> m_oAmplitudeColumn;
    @FXML private TableColumn<CMvAudioTrack,String> m_oFrequencyColumn;
    @FXML private TableColumn<CMvAudioTrack,String> m_oPhaseColumn;

    @FXML private TextField m_oAmplitudeTextField;
    @FXML private TextField m_oFrequencyTextField;
    @FXML private TextField m_oPhaseTextField;

    @FXML private Slider m_oAmplitudeSlider;
    @FXML private Slider m_oFrequencySlider;
    @FXML private Slider m_oPhaseSlider;


    /** Observable list of audio tracks to generate */
    private ObservableList<CMvAudioTrack>   m_oAudioTracks;
    /**
     * Holds clones taken in init and is restored by index on cancel, so the track list must keep
     * its size and order until then.
     */
    private ArrayList<CMvAudioTrack>        m_oAudioTracksBackup;

    /** Reference to the CGStreamSettings to be modified */
    private CMvCGStreamSettings m_oCGStreamSettings;

    /** CGStream ID so we can update the settings as needed. */
    private CMvID m_oCGStreamID = null;
    /**
     * One shared instance, so removeListener can detach the same object that was added to each
     * selected track.
     */
    ChangeListener<Number>  m_oAudioTrackChangeListener;

    /**
     * Event handler for the ramp amplitude button pressed event
     * @param event  Action event
     * @see javafx.event.ActionEvent
     * */
    @FXML
    void onRampAmplitude(ActionEvent event)
    {
        // Amplitudes step down by 2 in table order, e.g. four tracks get 0, -2, -4 and -6.
        int iAmplitude = 0;
        for(CMvAudioTrack oAudioTrack : m_oAudioTracks)
        {
            oAudioTrack.setAmplitude(iAmplitude);
            iAmplitude -= 2;
        }

        // A null ID means there is no stream to push to, so only the in-memory track values
        // change.
        if(m_oCGStreamID != null)
        {
            CMvCGStreamModel.ChangeSettings(m_oCGStreamID, m_oCGStreamSettings);
        }
    }

    /**
     * Event handler for the ramp frequency button pressed event
     * @param event  Action event
     * @see javafx.event.ActionEvent
     * */
    @FXML
    void onRampFrequency(ActionEvent event)
    {
        // Frequencies step up by 500, e.g. three tracks get 500, 1000 and 1500.
        int iFrequency = 500;
        for(CMvAudioTrack oAudioTrack : m_oAudioTracks)
        {
            oAudioTrack.setFrequency(iFrequency);
            iFrequency += 500;
        }

        if(m_oCGStreamID != null)
        {
            CMvCGStreamModel.ChangeSettings(m_oCGStreamID, m_oCGStreamSettings);
        }
    }

    /**
     * Event handler for the ramp phase button pressed event
     * @param event  Action event
     * @see javafx.event.ActionEvent
     * */
    @FXML
    void onRampPhase(ActionEvent event)
    {
        // Phases step by 24 from -180, so the sixteenth track reaches 180 and any further tracks
        // go beyond it.
        int iPhase = -180;
        for(CMvAudioTrack oAudioTrack : m_oAudioTracks)
        {
            oAudioTrack.setPhase(iPhase);
            iPhase += 24;
        }

        if(m_oCGStreamID != null)
        {
            CMvCGStreamModel.ChangeSettings(m_oCGStreamID, m_oCGStreamSettings);
        }
    }

    /**
    * Event handler for the reset amplitude button pressed event
    * @param event  Action event
    * @see javafx.event.ActionEvent
    * */
    @FXML
    void onResetAmplitude(ActionEvent event)
    {
        // Only the selected track is reset. The settings are still pushed when no row is selected.
        CMvAudioTrack oAudioTrack = m_oAudioTableView.getSelectionModel().getSelectedItem();
        if(oAudioTrack != null)
            oAudioTrack.setAmplitude(-30);

        if(m_oCGStreamID != null)
        {
            CMvCGStreamModel.ChangeSettings(m_oCGStreamID, m_oCGStreamSettings);
        }
    }

    /**
     * Event handler for the reset frequency button pressed event
     * @param event  Action event
     * @see javafx.event.ActionEvent
     * */
    @FXML
    void onResetFrequency(ActionEvent event)
    {
        CMvAudioTrack oAudioTrack = m_oAudioTableView.getSelectionModel().getSelectedItem();
        if(oAudioTrack != null)
            oAudioTrack.setFrequency(1000);

        if(m_oCGStreamID != null)
        {
            CMvCGStreamModel.ChangeSettings(m_oCGStreamID, m_oCGStreamSettings);
        }
    }

    /**
     * Event handler for the reset phase button pressed event
     * @param event  Action event
     * @see javafx.event.ActionEvent
     * */
    @FXML
    void onResetPhase(ActionEvent event)
    {
        CMvAudioTrack oAudioTrack = m_oAudioTableView.getSelectionModel().getSelectedItem();
        if(oAudioTrack != null)
            oAudioTrack.setPhase(0);

        if(m_oCGStreamID != null)
        {
            CMvCGStreamModel.ChangeSettings(m_oCGStreamID, m_oCGStreamSettings);
        }
    }

    /**
     * Event handler for the same amplitude button pressed event
     * @param event  Action event
     * @see javafx.event.ActionEvent
     * */
    @FXML
    void onSameAmplitude(ActionEvent event)
    {
        // The slider value is truncated to an int before it is applied to every track.
        int iAmplitude = (int)m_oAmplitudeSlider.getValue();
        for(CMvAudioTrack oAudioTrack : m_oAudioTracks)
        {
            oAudioTrack.setAmplitude(iAmplitude);
        }

        if(m_oCGStreamID != null)
        {
            CMvCGStreamModel.ChangeSettings(m_oCGStreamID, m_oCGStreamSettings);
        }
    }

    /**
     * Event handler for the same frequency button pressed event
     * @param event  Action event
     * @see javafx.event.ActionEvent
     * */
    @FXML
    void onSameFrequency(ActionEvent event)
    {
        int iFrequency = (int)m_oFrequencySlider.getValue();
        for(CMvAudioTrack oAudioTrack : m_oAudioTracks)
        {
            oAudioTrack.setFrequency(iFrequency);
        }

        if(m_oCGStreamID != null)
        {
            CMvCGStreamModel.ChangeSettings(m_oCGStreamID, m_oCGStreamSettings);
        }
    }

    /**
     * Event handler for the same phase button pressed event
     * @param event  Action event
     * @see javafx.event.ActionEvent
     * */
    @FXML
    void onSamePhase(ActionEvent event)
    {
        int iPhase = (int)m_oPhaseSlider.getValue();
        for(CMvAudioTrack oAudioTrack : m_oAudioTracks)
        {
            oAudioTrack.setPhase(iPhase);
        }

        if(m_oCGStreamID != null)
        {
            CMvCGStreamModel.ChangeSettings(m_oCGStreamID, m_oCGStreamSettings);
        }
    }

    /**
     * Event handler for the ok button pressed event
     * @param event  Action event
     * @see javafx.event.ActionEvent
     * */
    @FXML
    void onOkPressed(ActionEvent event)
    {
        CMvDialog oParentDialog = (CMvDialog) m_oAudioTableView.getScene().getWindow();
        oParentDialog.SetResponse(CMvDialog.Response.OK);
        oParentDialog.close();
    }

    /**
     * Event handler for the cancel button pressed event
     * @param event  Action event
     * @see javafx.event.ActionEvent
     * */
    @FXML
    void onCancelPressed(ActionEvent event)
    {
        // Setting the response before close lets the caller tell a cancel apart from OK.
        CMvDialog oParentDialog = (CMvDialog) m_oAudioTableView.getScene().getWindow();
        oParentDialog.SetResponse(CMvDialog.Response.CANCEL);
        oParentDialog.close();

        /** Restore the backups */
        for(int i = 0; i < m_oCGStreamSettings.m_oAudioTracks.size(); i++)
        {
            // These setters change the same properties that the controls are bound to, so the
            // selected track's slider and text field follow the restored values.
            m_oCGStreamSettings.m_oAudioTracks.get(i).setAmplitude(   m_oAudioTracksBackup.get(i).getAmplitude()  );
            m_oCGStreamSettings.m_oAudioTracks.get(i).setFrequency(   m_oAudioTracksBackup.get(i).getFrequency()  );
            m_oCGStreamSettings.m_oAudioTracks.get(i).setPhase(       m_oAudioTracksBackup.get(i).getPhase()      );
        }
    }

    /**
     * Initializes the controller
     * @param in_oCGStreamSettings  Settings from the calling method which we will modify
     * @param in_oCGStreamID        ID of the CGStream for which the settings refer to.
     * */
    public void init(CMvCGStreamSettings in_oCGStreamSettings, CMvID in_oCGStreamID)
    {
        m_oCGStreamSettings = in_oCGStreamSettings;
        m_oCGStreamID = in_oCGStreamID;

        // Backup restored when the dialog is cancelled.
        m_oAudioTracksBackup = new ArrayList<>();
        for(CMvAudioTrack oAudioTrack : m_oCGStreamSettings.m_oAudioTracks)
            m_oAudioTracksBackup.add(oAudioTrack.clone());

        // The new list holds the same track objects as the settings, so edits reach the settings
        // directly. Adding or removing rows here does not change the settings list.
        m_oAudioTracks = FXCollections.observableArrayList(m_oCGStreamSettings.m_oAudioTracks);
        m_oAudioTableView.setItems(m_oAudioTracks);

        // PropertyValueFactory looks up trackNameProperty(), amplitudeProperty() and the others by
        // name. Renaming them in CMvAudioTrack empties the column without a compile error.
        m_oTrackColumn.setCellValueFactory(new PropertyValueFactory<>("trackName"));
        m_oAmplitudeColumn.setCellValueFactory(new PropertyValueFactory<>("amplitude"));
        m_oFrequencyColumn.setCellValueFactory(new PropertyValueFactory<>("frequency"));
        m_oPhaseColumn.setCellValueFactory(new PropertyValueFactory<>("phase"));

        // Sorting would reorder m_oAudioTracks in place, and the ramp buttons assign values in
        // list order.
        m_oTrackColumn.setSortable(false);
        m_oAmplitudeColumn.setSortable(false);
        m_oFrequencyColumn.setSortable(false);
        m_oPhaseColumn.setSortable(false);

        // Add change listener for amplitude, frequency and phase so we know when to update the stream.
        m_oAudioTrackChangeListener = new ChangeListener<Number>()
        {
            @Override
            public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue)
            {
                // Fires for any amplitude, frequency or phase change on the selected track,
                // whether it comes from a slider, a text field or a button.
                if(m_oCGStreamID != null) {
                    CMvCGStreamModel.ChangeSettings(m_oCGStreamID, m_oCGStreamSettings);
                }
            }
        };

        // Hook up the UI to any selected track
        m_oAudioTableView.getSelectionModel().selectedItemProperty().addListener(new ChangeListener()
        {
            @Override
            public void changed(ObservableValue observableValue, Object oldValue, Object newValue)
            {
                // Remove the binding for the previous track
                if(oldValue != null)
                {
                    // The old track must be unbound before the new one is bound. Otherwise one
                    // slider would drive both tracks at once.
                    m_oAmplitudeSlider.valueProperty().unbindBidirectional(((CMvAudioTrack)oldValue).amplitudeProperty());
                    m_oAmplitudeTextField.textProperty().unbindBidirectional(((CMvAudioTrack)oldValue).amplitudeProperty());

                    m_oFrequencySlider.valueProperty().unbindBidirectional(((CMvAudioTrack)oldValue).frequencyProperty());
                    m_oFrequencyTextField.textProperty().unbindBidirectional(((CMvAudioTrack)oldValue).frequencyProperty());

                    m_oPhaseSlider.valueProperty().unbindBidirectional(((CMvAudioTrack)oldValue).phaseProperty());
                    m_oPhaseTextField.textProperty().unbindBidirectional(((CMvAudioTrack)oldValue).phaseProperty());

                    ((CMvAudioTrack)oldValue).amplitudeProperty().removeListener(m_oAudioTrackChangeListener);
                    ((CMvAudioTrack)oldValue).frequencyProperty().removeListener(m_oAudioTrackChangeListener);
                    ((CMvAudioTrack)oldValue).phaseProperty().removeListener(m_oAudioTrackChangeListener);
                }

                // A cleared selection returns here, so the controls stay unbound until a track is
                // selected again.
                if(m_oAudioTableView.getSelectionModel().getSelectedItem() == null)
                    return;

                // Create a new binding for the current track
                StringConverter sc = new IntegerStringConverter();

                // The text field parses integers through the IntegerStringConverter, and the
                // slider writes its value straight to the track property.
                m_oAmplitudeSlider.valueProperty().bindBidirectional(((CMvAudioTrack)newValue).amplitudeProperty());
                m_oAmplitudeTextField.textProperty().bindBidirectional(((CMvAudioTrack)newValue).amplitudeProperty(), sc);

                m_oFrequencySlider.valueProperty().bindBidirectional(((CMvAudioTrack)newValue).frequencyProperty());
                m_oFrequencyTextField.textProperty().bindBidirectional(((CMvAudioTrack)newValue).frequencyProperty(), sc);

                m_oPhaseSlider.valueProperty().bindBidirectional(((CMvAudioTrack)newValue).phaseProperty());
                m_oPhaseTextField.textProperty().bindBidirectional(((CMvAudioTrack)newValue).phaseProperty(), sc);

                ((CMvAudioTrack)newValue).amplitudeProperty().addListener(m_oAudioTrackChangeListener);
                ((CMvAudioTrack)newValue).frequencyProperty().addListener(m_oAudioTrackChangeListener);
                ((CMvAudioTrack)newValue).phaseProperty().addListener(m_oAudioTrackChangeListener);
            }
        });

        // Select the first track
        m_oAudioTableView.getSelectionModel().select(0);

        // This listener is separate from the per-track listeners, so one phase edit on the
        // selected track reaches ChangeSettings through both.
        m_oPhaseSlider.valueProperty().addListener(new ChangeListener<Number>() {
            @Override
            public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue)
            {
                if (m_oCGStreamID != null)
                {
                    CMvCGStreamModel.ChangeSettings(m_oCGStreamID, m_oCGStreamSettings);
                }
            }
        });
    }

    @Override
    public void initialize(URL url, ResourceBundle rb)
    {
        // These checks run only when assertions are enabled.
        assert m_oAmplitudeTextField != null : "fx:id=\"m_oAmplitudeTextField\" was not injected: check your FXML file 'AudioGeneration.fxml'.";
        assert m_oAudioTableView != null : "fx:id=\"m_oAudioTableView\" was not injected: check your FXML file 'AudioGeneration.fxml'.";
        assert m_oFrequencyTextField != null : "fx:id=\"m_oFrequencyTextField\" was not injected: check your FXML file 'AudioGeneration.fxml'.";
        assert m_oPhaseTextField != null : "fx:id=\"m_oPhaseTextField\" was not injected: check your FXML file 'AudioGeneration.fxml'.";
    }
}
