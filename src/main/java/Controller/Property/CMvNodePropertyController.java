/*
 * Shows read-only properties of one node: its existence, write-to-read delay, depth, content type,
 * location and optional link target, plus its video, audio and VANC description. setID stores the
 * ID, removes the panes that do not match the node's content type, and drops the linked-to row for
 * non-link nodes. It then calls refresh, which asks the model for the three settings objects in
 * one call and fills the labels from them. Placeholders are used when the node no longer exists.
 * setID must run after the FXML fields are injected, because it edits them.
 */
package Controller.Property;

import Application.CMvApplication;

import Model.CMvNodeModel;
import Model.SDK.CMvNodeSettingsAudio;
import Model.SDK.CMvNodeSettingsVanc;
import Model.SDK.CMvNodeSettingsVideo;
import Model.SDK.CMvResolution;
import Model.SDK.EMvNodeContent;

import Util.CMvHresult;
import Util.CMvID;
import Util.CMvTools;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.GridPane;

public class CMvNodePropertyController extends CMvPropertyController implements Initializable
{
    @FXML
    private Label m_oObjectExistence;

    @FXML
    private Label m_oWriteToRead;

    @FXML
    private Label m_oDepth;

    @FXML
    private Label m_oContent;

    @FXML
    private Label m_oLocation;

    @FXML
    private Label m_oWidth;

    @FXML
    private Label m_oHeight;

    @FXML
    private Label m_oBpc;

    @FXML
    private Label m_oAspectRatio;

    @FXML
    private Label m_oFrameRate;

    @FXML
    private Label m_oScanMode;

    @FXML
    private Label m_oOriginalScanMode;

    @FXML
    private Label m_SurfaceFormat;

    @FXML
    private Label m_Colorimetry;

    @FXML
    private Label m_ChannelType;

    @FXML
    private Label m_DataType;

    @FXML
    private Label m_BitsPerSample;

    @FXML
    private Label m_oBitsPerComponent;

    @FXML
    private Label m_oFormat;

    @FXML
    private Label m_oLinkedToValue;

    @FXML
    private Label m_oLinkedToLabel;

    @FXML
    private TitledPane m_oNodeSettings;

    @FXML
    private TitledPane m_oNodeResolution;

    @FXML
    private TitledPane m_oNodeVideoSettings;

    @FXML
    private TitledPane m_oAudioSettings;

    @FXML
    private TitledPane m_oNodeVancSettings;

    @FXML
    private GridPane m_oNodeSettingsGrid;

    private boolean m_bLinkNode;

    //--------------------------------------------------------------------------
    @Override
    public void setID(CMvID in_ID)
    {
        // Stores the ID first, because every model call below uses m_ID.
        super.setID(in_ID);

        EMvNodeContent oNodeContent = CMvNodeModel.GetNodeContentType(m_ID);
        // Keeps only the panes the content type needs. For example, keMvNodeContentAudio removes
        // the resolution, video and VANC panes, leaving the audio pane. Unknown types fall to
        // default and keep every pane. Panes removed here are not added back by this class.
        switch (oNodeContent)
        {
            case keMvNodeContentVideo:
            {
                m_Property.getChildren().removeAll(new Node[]{m_oAudioSettings, m_oNodeVancSettings});
                break;
            }

            case keMvNodeContentAudio:
            {
                m_Property.getChildren().removeAll(new Node[]{m_oNodeResolution, m_oNodeVideoSettings, m_oNodeVancSettings});
                break;
            }

            case keMvNodeContentVideoAudio:
            {
                m_Property.getChildren().removeAll(new Node[]{m_oNodeVancSettings});
                break;
            }

            case keMvNodeContentVanc:
            {
                m_Property.getChildren().removeAll(new Node[]{m_oAudioSettings, m_oNodeResolution, m_oNodeVideoSettings});
                break;
            }

            case keMvNodeContentVideoVanc:
            {
                m_Property.getChildren().removeAll(new Node[]{m_oAudioSettings});
                break;
            }

            case keMvNodeContentAudioVanc:
            {
                m_Property.getChildren().removeAll(new Node[]{m_oNodeResolution, m_oNodeVideoSettings});
                break;
            }

            default:
                break;
        }

        // Cached so that refresh knows whether to fill the linked-to value. For non-link nodes,
        // the label and its value are taken out of the grid.
        m_bLinkNode = CMvNodeModel.IsLinkNode(m_ID);
        if (!m_bLinkNode)
        {
            m_oNodeSettingsGrid.getChildren().remove(m_oLinkedToLabel);
            m_oNodeSettingsGrid.getChildren().remove(m_oLinkedToValue);
        }

        refresh();
    }

    //--------------------------------------------------------------------------
    @Override
    public void refresh()
    {
        // Fresh objects on each call, so values from a previous node description never carry over.
        CMvNodeSettingsVideo oNodeVideoSettings = new CMvNodeSettingsVideo();
        CMvNodeSettingsAudio oNodeAudioSettings = new CMvNodeSettingsAudio();
        CMvNodeSettingsVanc oNodeVancSettings = new CMvNodeSettingsVanc();

        // One call fills all three settings objects. If it fails, the error is logged and every
        // label keeps its previous text.
        CMvHresult oHr = CMvNodeModel.GetNodeDescription(m_ID, oNodeVideoSettings, oNodeAudioSettings, oNodeVancSettings);
        if (oHr.DidSucceed())
        {
            // A copy whose scan mode is forced to progressive is used only to convert the delay
            // into samples. The node's own resolution stays unchanged for the scan mode label.
            CMvResolution oResInfoP = oNodeVideoSettings.m_oResInfo.clone();
            oResInfoP.m_eScanMode = CMvResolution.EMvScanMode.keMvScanModeProgressive;

            // The description can succeed for a node that no longer exists, so existence decides
            // between live values and placeholders.
            boolean bExists = CMvNodeModel.StillExists(m_ID);
            if (bExists)
            {
                CMvNodeModel.GetName(m_ID);
                EMvNodeContent eNodeContent = CMvNodeModel.GetNodeContentType(m_ID);
                int iDepth = CMvNodeModel.GetNodeDepthInFrames(m_ID);
                long lDelay = CMvNodeModel.GetWriteToReadDelayInNanoTime(m_ID);
                String strLocation = CMvNodeModel.GetLocation(m_ID);

                m_oObjectExistence.setText(bExists ? "Exists" : "Doesn't exist");
                // The write-to-read delay comes from the model in nanoseconds and is shown as a
                // sample count for the progressive copy of the resolution.
                m_oWriteToRead.setText(Long.toString(CMvTools.MvGetSampleForNanoTime(lDelay, oResInfoP)));
                m_oDepth.setText(Integer.toString(iDepth));
                m_oContent.setText(eNodeContent.toString());
                m_oLocation.setText(strLocation);

                // m_oLinkedToValue was removed from the grid in setID for non-link nodes, so it is
                // filled only for link nodes.
                if (m_bLinkNode)
                {
                    String strLinkName = CMvNodeModel.GetLinkReferenceName(m_ID);
                    m_oLinkedToValue.setText(strLinkName);
                }

                m_oWidth.setText(Long.toString(oNodeVideoSettings.m_oResInfo.m_lWidth));
                m_oHeight.setText(Long.toString(oNodeVideoSettings.m_oResInfo.m_lHeight));
                m_oBpc.setText(Long.toString(oNodeVideoSettings.m_oResInfo.m_lComponentBitContent));
                m_oAspectRatio.setText(oNodeVideoSettings.m_oResInfo.m_eAspectRatio.toString());
                m_oFrameRate.setText(oNodeVideoSettings.m_oResInfo.m_eFrameRate.toString());
                m_oScanMode.setText(oNodeVideoSettings.m_oResInfo.m_eScanMode.toString());

                // Only host nodes report an original scan mode; other nodes show "N/A".
                if (CMvNodeModel.IsHostNode(m_ID))
                {
                    m_oOriginalScanMode.setText(CMvNodeModel.GetOriginalScanMode(m_ID).toString());
                }
                else
                {
                    m_oOriginalScanMode.setText("N/A");
                }

                m_SurfaceFormat.setText(oNodeVideoSettings.m_eSurfaceFormat.toString());
                m_Colorimetry.setText(oNodeVideoSettings.m_eColorimetry.toString());
                m_ChannelType.setText(oNodeAudioSettings.m_eChannelType.toString());
                m_DataType.setText(oNodeAudioSettings.m_eDataType.toString());
                m_BitsPerSample.setText(Integer.toString(oNodeAudioSettings.m_iBitsPerSample));
                m_oBitsPerComponent.setText(Integer.toString(oNodeVancSettings.m_iComponentBitCount));
                m_oFormat.setText(oNodeVancSettings.m_eVancFormat.toString());
            }
            else
            {
                // Local placeholder values mirror the live branch. With a zero delay, the
                // write-to-read label shows the sample count for zero nanoseconds.
                String strName = "Invalid";
                EMvNodeContent eNodeContent = EMvNodeContent.keMvNodeContentInvalid;
                int iDepth = 0;
                long lDelay = 0L;
                String strLocation = "Invalid";

                m_oObjectExistence.setText(bExists ? "Exists" : "Doesn't exist");
                m_oWriteToRead.setText(Long.toString(CMvTools.MvGetSampleForNanoTime(lDelay, oResInfoP)));
                m_oDepth.setText(Integer.toString(iDepth));
                m_oContent.setText(eNodeContent.toString());
                m_oLocation.setText(strLocation);

                if (m_bLinkNode)
                {
                    String strLinkName = "Invalid";
                    m_oLinkedToValue.setText(strLinkName);
                }

                m_oWidth.setText("-");
                m_oHeight.setText("-");
                m_oBpc.setText("-");
                m_oAspectRatio.setText("-");
                m_oFrameRate.setText("-");
                m_oScanMode.setText("-");
                m_oOriginalScanMode.setText("-");
                m_SurfaceFormat.setText("-");
                m_Colorimetry.setText("-");
                // Audio enum labels show the Invalid constant's name, while other fields show "-".
                m_ChannelType.setText(CMvNodeSettingsAudio.EMvChannelType.keChannelTypeInvalid.toString());
                m_DataType.setText(CMvNodeSettingsAudio.EMvAudioDataType.keAudioDataTypeInvalid.toString());
                m_BitsPerSample.setText("-");
                m_oBitsPerComponent.setText("-");
                m_oFormat.setText("-");
            }
        }
        else
        {
            CMvApplication.m_MainController.logMessage(oHr.toString());
        }
    }

    /**
     * Nothing to prepare here: setID fills the view once the ID is known.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb)
    {

    }

    @Override
    public String getPropertyName()
    {
        // Used as the pane's title and read from the model on each call, so a renamed node shows
        // its current name.
        return CMvNodeModel.GetName(m_ID);
    }

    public void addDefaultSate()
    {
    }
    public void removeDefaultState()
    {
    }
}
