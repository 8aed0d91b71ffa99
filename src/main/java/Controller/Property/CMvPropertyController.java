/*
 * Base for the property pane controllers. It holds the injected root VBox, the ID of the displayed
 * object and an optional info object, and provides placeholder or empty methods that subclasses
 * override.
 */
package Controller.Property;

import Util.CMvID;
import Util.CMvNodeInfo;
import Util.CMvStreamInfo;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.layout.VBox;

public abstract class CMvPropertyController
{
    @FXML
    protected VBox m_Property;

    protected CMvID m_ID;

    protected Object m_oInfo;

    protected boolean m_bDisableUpdate = false;

    public void refresh()
    {
        System.out.println("Refresh Property");
    }

    public void refreshLater()
    {
        // Runs refresh later on the JavaFX application thread, after the current event has been
        // handled. This makes it usable from event handlers and from other threads.
        Platform.runLater(new Runnable()
        {
            @Override
            public void run()
            {
                refresh();
            }
        });
    }

    public void disableUpdate(boolean in_bDisableUpdate)
    {
        m_bDisableUpdate = in_bDisableUpdate;
    }

    public void addDefaultSate()
    {
    }

    public void removeDefaultState()
    {
    }

    public String getPropertyName()
    {
        return "";
    }

    public VBox getProperty()
    {
        return m_Property;
    }

    public void setID(CMvID m_Id)
    {
        m_ID = m_Id;
    }

    /**
     * Accepts only stream or node info and takes the ID from it. Any other object, or null, leaves
     * both m_ID and m_oInfo unchanged.
     */
    public void setInfo(Object in_oInfo)
    {
        if (in_oInfo instanceof CMvStreamInfo)
        {
            CMvStreamInfo oStreamInfo = (CMvStreamInfo) in_oInfo;
            m_ID = oStreamInfo.getID();
            m_oInfo = in_oInfo;
        }
        else if (in_oInfo instanceof CMvNodeInfo)
        {
            CMvNodeInfo oNodeInfo = (CMvNodeInfo) in_oInfo;
            m_ID = oNodeInfo.getID();
            m_oInfo = in_oInfo;
        }
    }

    public Object getInfo()
    {
        return m_oInfo;
    }
}
