package Controller.Dialog;

import Dialog.CMvDialog;

import Model.SDK.CMvAACOptions;
import Model.SDK.EMvAACNoiseShapingModel;
import Model.SDK.EMvAACOutputFormat;
import Model.SDK.EMvAACStereoMode;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.Slider;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;

/**
 * Controller for the AAC options dialog
 * */
public class CMvAACOptionsDialogController
{
    /** Options as set from the calling method */
    private CMvAACOptions m_oOptions;

    /** Formatter for the bitrate label */
    private NumberFormat  m_oFormatter;

    @FXML private AnchorPane                        m_oAnchorPane;
    @FXML private ComboBox<EMvAACStereoMode>        m_oEncodingModeComboBox;
    @FXML private ComboBox<EMvAACNoiseShapingModel> m_oShapingModelComboBox;
    @FXML private ComboBox<EMvAACOutputFormat>      m_oOutputFormatComboBox;
    @FXML private Slider                            m_oTargetBitRateSlider;
    @FXML private Label                             m_oBitrateLabel;

    /**
     * Initializes the controller
     * @param in_oOptions Options as set from the calling method
     * */
    public void init(CMvAACOptions in_oOptions)
    {
        m_oOptions   = in_oOptions;
        // The slider holds kbps, so the label shows two decimals, e.g. a value of 128.0 appears as
        // "128.00 kbps".
        m_oFormatter = new DecimalFormat("#0.00 kbps");

        // The slider range is 32 to 512 kbps, while the options store bits per second, so this
        // covers 32000 to 512000.
        m_oTargetBitRateSlider.setMin(32);
        m_oTargetBitRateSlider.setMax(512);

        // The list is cleared before it is filled, so calling init again does not duplicate the
        // entries.
        m_oEncodingModeComboBox.getItems().clear();
        m_oEncodingModeComboBox.getItems().addAll(EMvAACStereoMode.values());
        m_oEncodingModeComboBox.getSelectionModel().select(m_oOptions.m_eAACStereoMode);

        m_oShapingModelComboBox.getItems().clear();
        m_oShapingModelComboBox.getItems().addAll(EMvAACNoiseShapingModel.values());
        m_oShapingModelComboBox.getSelectionModel().select(m_oOptions.m_eAACNoiseShapingModel);

        m_oOutputFormatComboBox.getItems().clear();
        m_oOutputFormatComboBox.getItems().addAll(EMvAACOutputFormat.values());
        m_oOutputFormatComboBox.getSelectionModel().select(m_oOptions.m_eAACOutputFormat);

        m_oTargetBitRateSlider.valueProperty().addListener((oObs, oOld, oNew) -> m_oBitrateLabel.setText(m_oFormatter.format(oNew)));

        // Converts bits per second to kbps for the slider, e.g. 128000 becomes 128.0.
        m_oTargetBitRateSlider.setValue((double)m_oOptions.m_iTargetBitrate / 1000.0);
        m_oBitrateLabel.setText(m_oFormatter.format(m_oTargetBitRateSlider.getValue()));
    }

    /**
     * Event handler for mouse events on the bitrate slider
     * @param e Mouse event
     * @see javafx.scene.input.MouseEvent
     * */
    public void OnMouseDragged(MouseEvent e)
    {
        // The label is also refreshed by a listener on the slider value, so it tracks clicks and
        // keyboard changes too.
        m_oBitrateLabel.setText(m_oFormatter.format(m_oTargetBitRateSlider.getValue()));
    }

    /**
     * Event handler for the ok button clicked event
     * @param e Action event
     * @see javafx.event.ActionEvent
     * */
    public void OnOkPressed(javafx.event.ActionEvent e)
    {
        CMvDialog oParentDialog = (CMvDialog) m_oAnchorPane.getScene().getWindow();
        oParentDialog.SetResponse(CMvDialog.Response.OK);
        oParentDialog.close();

        // The kbps value is converted to bits per second and rounded, e.g. 127.8 is stored as
        // 127800.
        m_oOptions.m_iTargetBitrate         = (int)Math.round(m_oTargetBitRateSlider.getValue() * 1000.0);
        m_oOptions.m_eAACStereoMode         = m_oEncodingModeComboBox.getSelectionModel().getSelectedItem();
        m_oOptions.m_eAACNoiseShapingModel  = m_oShapingModelComboBox.getSelectionModel().getSelectedItem();
        m_oOptions.m_eAACOutputFormat       = m_oOutputFormatComboBox.getSelectionModel().getSelectedItem();
    }

    /**
     * Event handler for the cancel button clicked event
     * @param e Action event
     * @see javafx.event.ActionEvent
     * */
    public void OnCancelPressed(javafx.event.ActionEvent e)
    {
        // Cancel only sets the response and closes, so m_oOptions keeps the values it was given.
        CMvDialog oParentDialog = (CMvDialog) m_oAnchorPane.getScene().getWindow();
        oParentDialog.SetResponse(CMvDialog.Response.CANCEL);
        oParentDialog.close();
    }
}
