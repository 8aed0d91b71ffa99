/*
 * Holds the state shared by every diagram item: its ID, name, selection flag, a property-pane
 * controller and an optional transport controller. loadProperties must run before setInfo or
 * setID, because both pass data on to the property controller. loadTransport is optional.
 * selectItem publishes the loaded controllers to the main window, and unSelectItem only clears the
 * flag.
 */
package Controller.Item;

import Application.CMvApplication;

import Controller.Property.CMvPropertyController;
import Controller.Transport.CMvTransportController;

import Util.CMvFXMLLoader;
import Util.CMvID;
import Util.CMvNodeInfo;
import Util.CMvStreamInfo;

import javafx.scene.Parent;
import javafx.scene.layout.AnchorPane;

public class CMvItemController {

    //Item ID
    CMvID m_ID;
    //Name
    String m_name;

    /**
     * Set by selectItem, cleared by unSelectItem and read through isSelected; subclasses call
     * these base methods before they restyle their shapes.
     */
    protected boolean m_bSelected = false;

    //Property tree
    protected CMvPropertyController m_PropertyController;

    //Transport
    protected CMvTransportController m_TransportController;

    public void loadProperties(String in_strFxmlPath) {

        CMvFXMLLoader<CMvPropertyController, AnchorPane> propertyTreeLoader = new CMvFXMLLoader<>();
        propertyTreeLoader.loadFXML(in_strFxmlPath);

        m_PropertyController = propertyTreeLoader.getController();
    }

    public void loadTransport(String in_strFxmlPath) {

        CMvFXMLLoader<CMvTransportController, Parent> transportLoader = new CMvFXMLLoader<>();
        transportLoader.loadFXML(in_strFxmlPath);

        m_TransportController = transportLoader.getController();
    }

    /**
     * The caller's controller is set on the loader ahead of loadFXML, and the field then keeps
     * whatever controller the loader reports.
     */
    public void loadTransport(String in_strFxmlPath, CMvTransportController in_controller) {

        CMvFXMLLoader<CMvTransportController, Parent> transportLoader = new CMvFXMLLoader<>();
        transportLoader.setController(in_controller);
        transportLoader.loadFXML(in_strFxmlPath);

        m_TransportController = transportLoader.getController();
    }

    /**
     * Mark this item as selected
     */
    public void selectItem() {

        m_bSelected = true;

        //Set property tree for main window
        CMvApplication.m_MainController.setProperty(m_PropertyController);

        // Transport is optional, so an item that never loaded one leaves the main window's
        // transport as it was.
        if (m_TransportController != null) {
            CMvApplication.m_MainController.setTransport(m_TransportController);
        }
    }

    /**
     * Remove selection from this item
     */
    public void unSelectItem() {
        m_bSelected = false;
    }

    public boolean isSelected() {
        return m_bSelected;
    }

    //Set item info
    public void setInfo(Object in_oInfo) {

        // Stream and node info both carry a name and an ID. Any other object leaves both unchanged
        // but is still forwarded below.
        if (in_oInfo instanceof CMvStreamInfo) {
            CMvStreamInfo oStreamInfo = (CMvStreamInfo) in_oInfo;

            m_name = oStreamInfo.getName();
            m_ID = oStreamInfo.getID();
        } else if (in_oInfo instanceof CMvNodeInfo) {
            CMvNodeInfo oNodeInfo = (CMvNodeInfo) in_oInfo;

            m_name = oNodeInfo.getName();
            m_ID = oNodeInfo.getID();
        }

        // Needs loadProperties to have run first; otherwise m_PropertyController is still null
        // here.
        m_PropertyController.setInfo(in_oInfo);
    }

    public String getItemName() {
        return m_name;
    }

    //Set Item ID
    public void setID(CMvID in_ID) {
        // Keeps the property pane's ID matched to the item's. Like setInfo, this needs the
        // property controller to be loaded.
        m_ID = in_ID;

        //Set ID to property controller
        m_PropertyController.setID(m_ID);
    }

    public CMvID getID() {
        return m_ID;
    }

    //Set Item name
    public void setItemName(String in_name) {
        m_name = in_name;
    }

    //Compare input Item ID with local ID
    public boolean equals(CMvItemController in_ItemController) {
        return (in_ItemController.getID() == m_ID);
    }

    public CMvPropertyController getPropertyController() {
        return m_PropertyController;
    }
}
