/*
 * Shows and edits the settings of one input layer of a mixer stream, in a pane loaded from FXML
 * with itself as both root and controller. refresh reads the layer's node settings from
 * CMvMixerStreamModel into m_oMixerStreamNodeSettings and copies them into the controls. Each edit
 * writes one field of that same object and sends the whole object back through
 * _updateBackendSettings. The m_bRefreshing flag keeps the control changes made by refresh from
 * being sent back. A rejected update is logged, and a refresh is queued so the controls show the
 * backend's values again.
 */
package Util;

import Application.CMvApplication;

import Controller.Property.CMvMixerStreamPropertyController;

import Model.CMvMixerStreamModel;
import Model.SDK.CMvMixerStreamNodeSettings;

import UIComponents.SpinnerUIComponent;

import java.io.IOException;
import java.text.DecimalFormat;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Slider;
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;

//
// CUSTOM LAYER PANE
//
public class CMvCustomLayerPane extends TitledPane
{
    @FXML
    private TextField m_TranspTextField;
    @FXML
    private Slider m_sliderTransp;

    @FXML
    private SpinnerUIComponent m_xPosSpinner;
    @FXML
    private SpinnerUIComponent m_yPosSpinner;

    @FXML
    private TextField  m_AdvanceDelayTextField;
    @FXML
    private CheckBox   m_useAlphaCheckBox;
    @FXML
    private CheckBox   m_videoShapedCheckBox;
    @FXML
    private CheckBox   m_ARGBchromaFilterCheckBox;

    @FXML
    private Slider m_sliderXPos;
    @FXML
    private Slider m_sliderYPos;

    @FXML
    private Button m_LayerUpButton;
    @FXML
    private Button m_LayerDownButton;
    @FXML
    private Button m_LayerDeleteButton;

    /**
     * This buffer is shared by reads and writes: each edit sends every field, so fields the user
     * did not touch go out with whatever the buffer last held.
     */
    CMvMixerStreamNodeSettings m_oMixerStreamNodeSettings;

    /**
     * Set only in the constructor; it selects the layer for reads, writes and the move and delete
     * requests.
     */
    private int m_iLayerNum;
    private CMvID m_mixerID;
    /**
     * True only while refresh runs; JavaFX listeners fire synchronously inside its setter calls,
     * so every handler and listener tests it to avoid echoing values back.
     */
    private boolean m_bRefreshing = false;

    /**
     * Pattern "#.##" keeps at most two decimals, e.g. 0.456 shows as "0.46" and 0.5 as "0.5".
     */
    DecimalFormat m_myFormatter;
    DecimalFormat m_positionFormatter;

    CMvMixerStreamPropertyController m_oMixerStreamController;

    //
    // Make it asynchronous
    //
    public void refreshLater()
    {
        // Queued on the JavaFX thread, so the refresh runs after the current handler has returned
        // rather than inside it.
        Platform.runLater(new Runnable()
        {
            @Override
            public void run()
            {
                refresh();
            }
        });
    }

    //
    // Refresh method pulling parameters from the C++ and updating the UI
    //
    public void refresh()
    {
        m_bRefreshing = true; // Important otherwise listeners will catch the change and send them again to the C++
        // Refresh all the fields
        CMvMixerStreamModel.getOneInputNodeSettings(m_mixerID, m_iLayerNum, m_oMixerStreamNodeSettings);
        //TRANSPARENCY
        m_TranspTextField.setText(m_myFormatter.format(m_oMixerStreamNodeSettings.m_dNodeTransparency));
        m_sliderTransp.setValue(m_oMixerStreamNodeSettings.m_dNodeTransparency);

        //POSITION
        m_xPosSpinner.setValue((long) m_oMixerStreamNodeSettings.m_fNodePositionX);
        // The float position is cast to long, which drops the fraction, e.g. 12.7 shows as 12.
        m_yPosSpinner.setValue((long) m_oMixerStreamNodeSettings.m_fNodePositionY);

        //DELAY
        m_AdvanceDelayTextField.setText(Long.toString(m_oMixerStreamNodeSettings.m_ui64AdvancedDelayInNanoTime));

        //USE ALPHA
        m_useAlphaCheckBox.setSelected(m_oMixerStreamNodeSettings.m_bUseAlpha);

        //VIDEO SHAPED
        m_videoShapedCheckBox.setSelected(m_oMixerStreamNodeSettings.m_bIsVideoShaped);

        //CHROMA FILTER
        m_ARGBchromaFilterCheckBox.setSelected(m_oMixerStreamNodeSettings.m_bChromaFilterARGB);

        //New range for the X & Y position
        m_sliderXPos.setMin(-m_oMixerStreamNodeSettings.m_iResolutionWidth);
        // Both ranges are symmetric around zero, e.g. a width of 1920 gives -1920 to 1920, so a
        // layer can be pushed fully off either edge.
        m_sliderXPos.setMax(m_oMixerStreamNodeSettings.m_iResolutionWidth);
        m_sliderYPos.setMin(-m_oMixerStreamNodeSettings.m_iResolutionHeight);
        m_sliderYPos.setMax(m_oMixerStreamNodeSettings.m_iResolutionHeight);

        // Set only after the new range is in place, since a Slider clamps its value to its min and
        // max.
        m_sliderXPos.setValue(m_oMixerStreamNodeSettings.m_fNodePositionX);
        m_sliderYPos.setValue(m_oMixerStreamNodeSettings.m_fNodePositionY);

        // Gives the spinners the same symmetric ranges, with the truncated position as the value.
        m_xPosSpinner.setValues(-m_oMixerStreamNodeSettings.m_iResolutionWidth, m_oMixerStreamNodeSettings.m_iResolutionWidth, (long) m_oMixerStreamNodeSettings.m_fNodePositionX);
        m_yPosSpinner.setValues(-m_oMixerStreamNodeSettings.m_iResolutionHeight, m_oMixerStreamNodeSettings.m_iResolutionHeight, (long) m_oMixerStreamNodeSettings.m_fNodePositionY);

        m_bRefreshing = false;
    }

    // HANDLERS for Transparency
    @FXML
    public void onTransparencyTextFieldChanged(final ActionEvent event)
    {
        if(!m_bRefreshing)
        {
            // Non-numeric text is logged, nothing is sent and a refresh restores the field. Setting
            // the slider fires its listener when the value changes, which sends too, so the call
            // below repeats it.
            try
            {
                m_oMixerStreamNodeSettings.m_dNodeTransparency = Double.valueOf(m_TranspTextField.getText());
            }
            catch (NumberFormatException e)
            {
                CMvApplication.m_MainController.logMessage(e.toString());
                refreshLater();
                return;
            }
            m_sliderTransp.setValue(m_oMixerStreamNodeSettings.m_dNodeTransparency);
            _updateBackendSettings();
        }
    }

    // HANDLERS for Advanced Delay
    @FXML
    public void onAdvanceDelayFieldChanged(final ActionEvent event)
    {
        if(!m_bRefreshing)
        {
            // The delay is in nanoseconds. Empty or non-integer text is logged, nothing is sent and
            // a refresh restores the field.
            try
            {
                m_oMixerStreamNodeSettings.m_ui64AdvancedDelayInNanoTime = Long.valueOf(m_AdvanceDelayTextField.getText());
            }
            catch (NumberFormatException e)
            {
                CMvApplication.m_MainController.logMessage(e.toString());
                refreshLater();
                return;
            }
            _updateBackendSettings();
        }
    }

    // HANDLERS for Use Alpha CheckBox
    @FXML
    public void onUseAlphaCheckBoxChanged(final ActionEvent event)
    {
        if(!m_bRefreshing)
        {
            // The box has already toggled when the action arrives, so isSelected gives the new
            // state.
            m_oMixerStreamNodeSettings.m_bUseAlpha = m_useAlphaCheckBox.isSelected();
            _updateBackendSettings();
        }
    }

    // HANDLERS for Is Video Shaped CheckBox
    @FXML
    public void onVideoShapedCheckBoxChanged(final ActionEvent event)
    {
        if(!m_bRefreshing)
        {
            m_oMixerStreamNodeSettings.m_bIsVideoShaped = m_videoShapedCheckBox.isSelected();
            _updateBackendSettings();
        }
    }

    // HANDLERS for Chroma Filter ARGB CheckBox
    @FXML
    public void onARGBchromaFilterCheckBoxChanged(final ActionEvent event)
    {
        if(!m_bRefreshing)
        {
            m_oMixerStreamNodeSettings.m_bChromaFilterARGB = m_ARGBchromaFilterCheckBox.isSelected();
            _updateBackendSettings();
        }
    }

    // HANDLERS for the layer buttons
    @FXML
    public void onDeleteLayerPressed(final ActionEvent event)
    {
        // the layer will be deleted from the stream so we lost all the node options
        m_oMixerStreamController.deleteLayer(m_iLayerNum);
    }

    @FXML
    public void onMoveLayerDownPressed(final ActionEvent event)
    {
        // Moving is left to the controller, which receives only this pane's layer number.
        m_oMixerStreamController.moveLayerDown(m_iLayerNum);
    }

    @FXML
    public void onMoveLayerUpPressed(final ActionEvent event)
    {
        m_oMixerStreamController.moveLayerUp(m_iLayerNum);
    }

       // Constructor
    public CMvCustomLayerPane(CMvID in_mixerStreamID, int in_iLayerNumber, CMvMixerStreamPropertyController in_oMixerController)
    {
        // This must run first, because loading the FXML fills the @FXML fields that the slider
        // setup and the listeners below use.
        _initUI();

        m_oMixerStreamNodeSettings = new CMvMixerStreamNodeSettings();
        m_iLayerNum = in_iLayerNumber;
        m_mixerID = in_mixerStreamID;

        m_myFormatter = new DecimalFormat("#.##");
        m_positionFormatter = new DecimalFormat("#.#");

        m_oMixerStreamController = in_oMixerController;

        // The transparency slider spans 0.0 to 1.0.
        m_sliderTransp.setMin(0.0);
        m_sliderTransp.setMax(1.0);
        // Attached last, once the settings buffer and formatter exist, since the listeners use
        // both.
        _initListeners();
    }


    /**
     * Sends the whole buffer for this layer. Success means an error code of exactly 0, so any
     * other code is logged with its message and a refresh is queued to restore the controls.
     */
    private void _updateBackendSettings()
    {
        CMvHresult hr = CMvMixerStreamModel.setOneInputNodeSettings(m_mixerID, m_iLayerNum, m_oMixerStreamNodeSettings);
        if(!hr.DidSucceed())
        {
            CMvApplication.m_MainController.logMessage(hr.toString());
            this.refreshLater();
        }
    }

    // Init UI
    private void _initUI()
    {

        // Load Layer Pane
        FXMLLoader fxmlLoader = new FXMLLoader(getClass().getResource("/View/Property/MixerNodeSettingsPropertyPane.fxml"));
        // The pane itself becomes the root, and its @FXML fields and handlers are bound to this
        // instance.
        fxmlLoader.setRoot(this);
        fxmlLoader.setController(this);

        try
        {
            fxmlLoader.load();
        }
        catch (IOException exception)
        {
            // A load failure is rethrown unchecked, so the constructor fails instead of leaving
            // null controls.
            throw new RuntimeException(exception);
        }
    }

    // Map the UI to the Properties
    private void _initListeners()
    {
        //transparency
        m_sliderTransp.valueProperty().addListener(new ChangeListener() {
            @Override
            public void changed(ObservableValue observable, Object oldValue, Object newValue) {
                if (!m_bRefreshing) {
                    // The text shows the rounded value, e.g. 0.3333 as "0.33", while the unrounded
                    // slider value is stored and sent.
                    m_TranspTextField.setText(m_myFormatter.format(m_sliderTransp.getValue()) );
                    m_oMixerStreamNodeSettings.m_dNodeTransparency = m_sliderTransp.getValue();
                    _updateBackendSettings();
                }
            }

        });

        m_xPosSpinner.setDynamicListener(true);
        m_xPosSpinner.addValueChangedListener(m_xPosSpinner.new Listener()
        {
            @Override
            public void valueChanged() {
                if(!m_bRefreshing)
                {
                    // When the slider value then changes, its own listener sets the spinner and
                    // sends the position a second time.
                    m_oMixerStreamNodeSettings.m_fNodePositionX = m_xPosSpinner.getIntValue();
                    m_sliderXPos.setValue(m_xPosSpinner.getIntValue());
                    _updateBackendSettings();
                }
            }
        });


        m_yPosSpinner.setDynamicListener(true);
        m_yPosSpinner.addValueChangedListener(m_yPosSpinner.new Listener()
        {
            @Override
            public void valueChanged() {
                if(!m_bRefreshing)
                {
                    m_oMixerStreamNodeSettings.m_fNodePositionY = m_yPosSpinner.getIntValue();
                    m_sliderYPos.setValue(m_yPosSpinner.getIntValue());
                    _updateBackendSettings();
                }
            }
        });


        m_sliderXPos.valueProperty().addListener(new ChangeListener()
        {
            @Override
            public void changed(ObservableValue observable, Object oldValue, Object newValue) {
                if (!m_bRefreshing)
                {
                    // Rounds to the nearest whole number, e.g. 100.6 becomes 101, so the spinner
                    // and the settings hold the same value.
                    float value = (float)Math.round(m_sliderXPos.getValue());
                    m_xPosSpinner.setValue((long)value);
                    m_oMixerStreamNodeSettings.m_fNodePositionX = value;
                    _updateBackendSettings();
                }
            }
        });

        // Y position slider
        m_sliderYPos.valueProperty().addListener(new ChangeListener()
        {
            @Override
            public void changed(ObservableValue observable, Object oldValue, Object newValue) {
                if (!m_bRefreshing)
                {
                    // Same rounding and syncing as the X slider, e.g. -40.4 becomes -40.
                    float value = (float)Math.round(m_sliderYPos.getValue());
                    m_yPosSpinner.setValue((long)value);
                    m_oMixerStreamNodeSettings.m_fNodePositionY = value;
                    _updateBackendSettings();
                }
            }
        });

    }
}
