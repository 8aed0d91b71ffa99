/*
 * Menu-bar controller loaded through FXML. Most handlers forward to the shared main controller in
 * CMvApplication.m_MainController, and each insert handler passes a single EMvItems constant to
 * createItem. Several handlers catch any exception and print its stack trace, so a failing action
 * stops there instead of reaching the JavaFX event dispatch. The View menu also holds live-window
 * entries that are added and removed at run time, matched by window title, with each entry
 * carrying its settings as user data. initialize gives the help button its action, and the
 * Shortcuts dialog later shows a copy of that button.
 */
package Controller;

import Application.CMvApplication;

import Controller.Item.CMvTopologyController;

import Model.SDK.CMvLiveWindowSettings;

import java.awt.Desktop;
import java.net.URL;
import java.util.Objects;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.Separator;
import javafx.scene.layout.VBox;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class CMvMainMenuBarController implements Initializable {
    
    @FXML private Menu fileMenu;
    /**
     * Injected by FXMLLoader by fx:id; the live-window entries are appended to and removed from
     * this menu's items.
     */
    @FXML private Menu viewMenu;
    @FXML private Menu toolsMenu;
    @FXML private Menu helpMenu;
    /**
     * Created once; each Shortcuts dialog gets its own copy with the same text and handler,
     * because a JavaFX node can have only one parent.
     */
    Button btn = new Button("Transfer timing");
    /**
     * Help page address that btn's handler opens; it is parsed into a URL and then a URI at click
     * time, so a malformed value fails only then and is printed by that handler's catch.
     */
    private String strUrl ="http://docs.example/Topology_Builder_Help_Page";
    
    @FXML 
    protected void onNew(ActionEvent event) {
        // Creation goes through the main controller; any exception is printed and swallowed so the
        // menu stays usable.
        try {
            CMvApplication.m_MainController.createTopology();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    @FXML 
    protected void onSave(ActionEvent event) {
        try {
            // Same pattern as onNew: the main controller does the save, and failures are only
            // printed.
            CMvApplication.m_MainController.saveTopology();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    @FXML 
    protected void onOpen(ActionEvent event) {
        try {
            // Same pattern as onNew: the main controller does the load, and failures are only
            // printed.
            CMvApplication.m_MainController.loadTopology();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    @FXML 
    protected void onExit(ActionEvent event) {
        // Not wrapped in try, so an exception from Destroy propagates to the JavaFX event handler
        // machinery.
        CMvApplication.m_MainController.Destroy();
    }
	@FXML
    protected void onInsertCardNode(ActionEvent event) {
        // Each insert handler from here on maps one menu item to exactly one item kind; createItem
        // decides how and where the item is built.
        CMvApplication.m_MainController.createItem(CMvMainController.EMvItems.keNode);
    }
    @FXML
    protected void onInsertHostNode(ActionEvent event) {
        CMvApplication.m_MainController.createItem(CMvMainController.EMvItems.keHostNode);
    }
    @FXML
    protected void onInsertSharedHostNode(ActionEvent event) {
        CMvApplication.m_MainController.createItem(CMvMainController.EMvItems.keSharedHostNode);
    }
	@FXML
    protected void onInsertAliasCardNode(ActionEvent event) {
        CMvApplication.m_MainController.createItem(CMvMainController.EMvItems.keAliasCardNode);
    }
	@FXML
    protected void onInsertCompressedHostNode(ActionEvent event) {
        CMvApplication.m_MainController.createItem(CMvMainController.EMvItems.keCompressedHostNode);
    }
    @FXML
    protected void onInsertLinkNode(ActionEvent event) {
        CMvApplication.m_MainController.createItem(CMvMainController.EMvItems.keLinkNode);
    }
    @FXML 
    protected void onInsertTransferStream(ActionEvent event) {
        CMvApplication.m_MainController.createItem(CMvMainController.EMvItems.keTransferStream);
    }    
    @FXML 
    protected void onInsertSDIIn(ActionEvent event) {
        CMvApplication.m_MainController.createItem(CMvMainController.EMvItems.keSDIIn);
    }   
    @FXML 
    protected void onInsertAESEBUIn(ActionEvent event) {
        CMvApplication.m_MainController.createItem(CMvMainController.EMvItems.keAESEBUIn);
    }
    @FXML
    protected void onInsertInputStream(ActionEvent event) {
        CMvApplication.m_MainController.createItem(CMvMainController.EMvItems.keInputStream);
    }
    @FXML 
    protected void onInsertSDIOut(ActionEvent event) {
        CMvApplication.m_MainController.createItem(CMvMainController.EMvItems.keSDIOut);
    }
    @FXML 
    protected void onInsertAESEBUOut(ActionEvent event) {
        CMvApplication.m_MainController.createItem(CMvMainController.EMvItems.keAESEBUOut);
    }
    @FXML
    protected void onInsertOutputStream(ActionEvent event) {
        CMvApplication.m_MainController.createItem(CMvMainController.EMvItems.keOutputStream);
    }
    @FXML
    protected void onInsertTransformStream(ActionEvent e) {
		CMvApplication.m_MainController.createItem(CMvMainController.EMvItems.keTransformStream);
	}
    @FXML
    protected void onInsertEncoderStream(ActionEvent e) {
		CMvApplication.m_MainController.createItem(CMvMainController.EMvItems.keEncoderStream);
	}
    @FXML
    protected void onInsertDecoderStream(ActionEvent e) {
		CMvApplication.m_MainController.createItem(CMvMainController.EMvItems.keDecoderStream);
	}
    @FXML
    protected void onInsertMuxerStream(ActionEvent e) {
		CMvApplication.m_MainController.createItem(CMvMainController.EMvItems.keMuxerStream);
	}
    @FXML
    protected void onInsertDeInterlacerStream(ActionEvent event) {
        CMvApplication.m_MainController.createItem(CMvMainController.EMvItems.keDeInterlacerStream);
    }
    @FXML
    protected void onInsertLiveWindow(ActionEvent event) {
        CMvApplication.m_MainController.createItem(CMvMainController.EMvItems.keLiveWindow);
    }
    @FXML
    protected void onInsertMixerStream(ActionEvent event) {
        CMvApplication.m_MainController.createItem(CMvMainController.EMvItems.keMixerStream);
    }
    @FXML
    protected void onInsertCGStream(ActionEvent event) {
        CMvApplication.m_MainController.createItem(CMvMainController.EMvItems.keCGStream);
    }
    @FXML
    protected void onInsertWriterStream(ActionEvent event) {
        CMvApplication.m_MainController.createItem(CMvMainController.EMvItems.keWriterStream);
    }
    @FXML
    protected void onInsertReaderStream(ActionEvent event) {
        CMvApplication.m_MainController.createItem(CMvMainController.EMvItems.keReaderStream);
    }
    @FXML
    protected void onInsertEchoStream(ActionEvent e) {
        CMvApplication.m_MainController.createItem(CMvMainController.EMvItems.keEchoStream);
    }
    @FXML
    protected void onInsertCompressedWriterStream(ActionEvent e) {
		CMvApplication.m_MainController.createItem(CMvMainController.EMvItems.keCompressedWriterStream);
	}
    @FXML
    protected void onInsertRTPReceiverStream(ActionEvent e) {
        CMvApplication.m_MainController.createItem(CMvMainController.EMvItems.keRTPReceiverStream);
    }
    @FXML
    protected void onInsertRTPSenderStream(ActionEvent e) {
        CMvApplication.m_MainController.createItem(CMvMainController.EMvItems.keRTPSenderStream);
    }
    @FXML
    protected void onInsertDemuxerStream(ActionEvent e) {
		CMvApplication.m_MainController.createItem(CMvMainController.EMvItems.keDemuxerStream);
	}
    @FXML
    protected void onPermanentMemoryManagerClicked(ActionEvent event) {
        try {
            // Same catch-and-print pattern as the file handlers, applied to the permanent memory
            // manager view.
            CMvApplication.m_MainController.showPermanentMemoryManager();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    @FXML
    protected void onPlayRecordAll(ActionEvent event) {
        try {
            CMvApplication.m_MainController.playRecordAll();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    @FXML
    protected void onStopAll(ActionEvent event) {
        try {
            CMvApplication.m_MainController.stopAll();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    @FXML
    protected void onRefreshProperties(ActionEvent event) {
        try {
            // Asks the main controller to rebuild the property pane; failures are printed.
            CMvApplication.m_MainController.RefreshPropertyPane();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    @FXML
    protected void onDestroyTopology(ActionEvent event) {
        try {
            // Acts only when a topology tab is selected; with no selection this does nothing, and
            // otherwise the topology is destroyed by its ID.
            CMvTopologyController topologyController = CMvApplication.m_MainController.getSelectedTopologyController();
            if( topologyController != null ) {
                CMvApplication.m_MainController.destroyTopology(topologyController.getID());
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
	@FXML
	protected void onEnableClicked(ActionEvent event) 
    {
		// The log-file handlers are not wrapped in try, so their exceptions propagate.
		CMvApplication.m_MainController.enableLogFiles();
	}
	@FXML
	protected void onDisableClicked(ActionEvent event) 
    {
		CMvApplication.m_MainController.disableLogFiles();
	}
	@FXML
	protected void onBrowseClicked(ActionEvent event) 
    {
		CMvApplication.m_MainController.browseFiles();
	}
    @FXML
    protected void onShortcutsClicked(ActionEvent event) 
    {
        // Each call builds a new dialog that isn't modal, so several can be open at once. The last
        // text line refers to a copy of btn, which is added under it.
        Stage dialog = new Stage();
        dialog.setTitle("Shortcuts");
        // Utility style gives the window a minimal decoration; since no owner or modality is set,
        // it stays independent of the main window.
        dialog.initStyle(StageStyle.UTILITY);
        VBox dialogVbox = new VBox(20);
        dialogVbox.setPadding(new Insets(10, 10, 10, 10));
        Label lblTopologyTab = new Label("Topology tab view");
        lblTopologyTab.setFont(Font.font("Verdana", FontWeight.BOLD, 12));
        // Entries are separated by blank lines through "\n\n" inside a single Text node, so the
        // layout depends on these literal breaks rather than on separate nodes.
        Text msgTopology = new Text("Zoom in/out : Hold ctrl + Mousewheel"+"\n\n"+"Horizontal scroll : Hold Shift + Mousewheel"+
        								"\n\n"+"Vertical scroll : Mousewheel"+"\n\n"+"Drag : Left click on background, hold it + Move mouse");
       	Separator spTopo = new Separator();
    	spTopo.setOrientation(Orientation.HORIZONTAL); 
        Label lblOther = new Label("Others");
        lblOther.setFont(Font.font("Verdana", FontWeight.BOLD, 12));
        Text msgOther = new Text("1. Hover over File names tooltips to see the path."+"\n\n"+"2. Open closed live window: go to Menu bar and click on View. "+"\n\n"+
        							"3. Log file : use the buttons on the Log Pane or click on Tool in the menu bar. "+"\n\n"+
        							"4. When a reader stream is selected, use the space bar button to play and pause. "+"\n\n"+"5. To see the Transfer timing shortcut click on the button below : ");
        Separator spOther = new Separator();
    	spOther.setOrientation(Orientation.HORIZONTAL);

        // The same EventHandler instance is shared, not copied, so every dialog's button opens the
        // same page. It is set in initialize, which FXMLLoader runs before any menu action can
        // fire.
        Button dialogBtn = new Button(btn.getText());
        dialogBtn.setOnAction(btn.getOnAction());
        dialogVbox.getChildren().addAll(lblTopologyTab,msgTopology,spTopo, lblOther, msgOther, dialogBtn);
        // The scene size is fixed at 460 by 440 regardless of the text length.
        Scene dialogScene = new Scene(dialogVbox,460,440);
        dialog.setScene(dialogScene);
        dialog.show();	
    }


    @FXML
    protected void onCrashMeClicked(ActionEvent event) 
    {
        try
        {
            // Delegates to the main controller; any failure is printed.
            CMvApplication.m_MainController.showCrashMeDialog();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Appends one entry per call, so calling twice with the same settings gives two entries with
     * the same title.
     */
    public void addLiveWindowToViewMenu(CMvLiveWindowSettings in_oLiveWindowSettings) {
        MenuItem oLiveWindowMenu = new MenuItem(in_oLiveWindowSettings.m_strWindowTitle) ;
        oLiveWindowMenu.setUserData(in_oLiveWindowSettings);
        oLiveWindowMenu.setOnAction(new EventHandler<ActionEvent>() {
            
            @Override
            public void handle(ActionEvent t) {
                // The handler recovers the settings from the clicked item's user data rather than
                // capturing them, and passes them to restoreLiveWindow.
                MenuItem oMenuItem = (MenuItem)t.getSource();
                CMvApplication.m_MainController.restoreLiveWindow((CMvLiveWindowSettings) oMenuItem.getUserData());
            }
        });
        viewMenu.getItems().add(oLiveWindowMenu); 
    }
    
    /**
     * Removes only the first View item whose text equals the window title; the break avoids index
     * shifting after removal. Matching is by title alone, so a fixed View item with the same text
     * would also match, and Objects.equals lets a null title match an item with null text.
     */
    public void removeLiveWindowFromViewMenu(CMvLiveWindowSettings in_oLiveWindowSettings) {
        for(int i=0;i<viewMenu.getItems().size(); i++) {
            if(Objects.equals(in_oLiveWindowSettings.m_strWindowTitle, viewMenu.getItems().get(i).getText())) {
                viewMenu.getItems().remove(i);
                break;
            }
        }
    }
  
    @Override
	public void initialize(URL url, ResourceBundle rb){
      // Desktop.getDesktop throws where the desktop API is unsupported; that and any URL or browse
      // failure land in the catch and are only printed.
      btn.setOnAction(new EventHandler<ActionEvent>() {
            @Override public void handle(ActionEvent e) {
              try{
                Desktop.getDesktop().browse(new URL(strUrl).toURI());

              }catch(Exception exp){
                exp.printStackTrace();
              }
                    
            }
        });
    }
}
