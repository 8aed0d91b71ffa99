/*
 * Shows, without editing, whether a compressed host node still exists, what it holds and its
 * resolution, using data from CMvCompressedHostNodeModel. setID stores the new id through the
 * superclass and then calls refresh() straight away, so the labels follow the selected node. No
 * handlers write anything back.
 */
package Controller.Property;

import Application.CMvApplication;

import Model.CMvCompressedHostNodeModel;
import Model.SDK.CMvCompressedHostNodeSettings;

import Util.CMvHresult;
import Util.CMvID;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.control.TitledPane;

public class CMvCompressedHostNodePropertyController extends CMvPropertyController implements Initializable {
	
	@FXML
	private Label m_oObjectExistence;
	
	@FXML
	private Label m_oResolution;
	
	@FXML
	private Label m_labelNodeContent;
	
	@FXML
	private TitledPane m_oNodeSettings;

	@Override
	public void setID(CMvID in_ID)
	{
		// The superclass must store the id first, so that refresh() reads the new node and not the
		// previous one.
		super.setID(in_ID);
		refresh();
	}

	@Override
	public void refresh() 
	{
		CMvCompressedHostNodeSettings oNodeSettings = new CMvCompressedHostNodeSettings();

        CMvHresult oHr = CMvCompressedHostNodeModel.GetCompressedHostNodeDescription(m_ID, oNodeSettings);

        if (oHr.DidSucceed())
        {
        	// A successful description read does not prove the node still exists, so StillExists
        	// chooses which labels to fill.
        	boolean bExists = CMvCompressedHostNodeModel.StillExists(m_ID);
        	
        	if (bExists)
        	{
	            // bExists is true in this branch, so this always shows "Exists".
	            m_oObjectExistence.setText(bExists ? "Exists" : "Doesn't exist");
	            m_labelNodeContent.setText(oNodeSettings.m_eNodeContent.toString());
	            // For example, width 1920 and height 1080 start the text "1920x1080", followed by
	            // the scan letter, "@", the rate string, the bpc, the aspect ratio and the field
	            // dominance.
	            m_oResolution.setText(String.format("%dx%d%s@%s, %d bpc, %s, %s",
	            		oNodeSettings.m_oResInfo.m_lWidth,
	            		oNodeSettings.m_oResInfo.m_lHeight,
	            		oNodeSettings.m_oResInfo.m_eScanMode.toLetter(),
	            		oNodeSettings.m_oResInfo.m_eFrameRate.toRateString(),
	            		oNodeSettings.m_oResInfo.m_lComponentBitContent,
	            		oNodeSettings.m_oResInfo.m_eAspectRatio.toString(),
	            		oNodeSettings.m_oResInfo.m_eScanMode.fieldDominance()));
        	}
        	else
        	{
        		String strName = "Invalid";
        		
	            // bExists is false in this branch, so this always shows "Doesn't exist", and the
	            // other labels get "-".
	            m_oObjectExistence.setText(bExists ? "Exists" : "Doesn't exist");
	            m_labelNodeContent.setText("-");
	            m_oResolution.setText("-");
        	}
        }
        else
        {
            // When the description read fails, the result is only logged, and the labels keep the
            // previous node's values.
            CMvApplication.m_MainController.logMessage(oHr.toString());
        }		
	}

	@Override
	public String getPropertyName() {
		return CMvCompressedHostNodeModel.GetName(m_ID);
	}


	@Override
	public void addDefaultSate() {
	}

	@Override
	public void removeDefaultState() {
	}

	@Override
	public void initialize(URL arg0, ResourceBundle arg1) {
		
	}

}
