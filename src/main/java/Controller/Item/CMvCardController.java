/*
 * A non-drawn item whose property pane is loaded at construction and whose text form is the name
 * the card config model gives for its ID.
 */
package Controller.Item;

import Controller.Property.CMvCardPropertyController;

import Model.CMvCardConfigModel;

public class CMvCardController extends CMvUnDrawableItemController
{
	public CMvCardController()
	{
		super.loadProperties("/View/Property/CardPropertyPane.fxml");
	}
	
	@Override
	public String toString()
	{
		return CMvCardConfigModel.GetName(m_ID);
	}
	
	public void UpdateGenlockStatus()
	{
		// Refreshes only when the property controller is the card one; otherwise nothing happens.
		if (m_PropertyController instanceof CMvCardPropertyController)
		{
			CMvCardPropertyController cardPropertyController = (CMvCardPropertyController) m_PropertyController;
			cardPropertyController.refresh();
		}
	}
}
