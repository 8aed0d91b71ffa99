/*
 * JavaFX controller for a side pane with two trees: a card tree and a topology tree. refresh()
 * rebuilds both trees from the static model queries. The card tree holds cards with their SFP IP,
 * SFP SDI, SMPTE 2059, rendering clock and watchdog children, and holds universal host clocks at
 * root level. Selection listeners installed in initialize() pass the chosen item to
 * CMvApplication.m_MainController, set the model's current card and enable or disable menu items.
 * Menu and key handlers delegate to the main controller, and some handlers then call refresh().
 * The FXML fields must be injected before refresh() or any handler runs.
 */
package Controller;

import Application.CMvApplication;

import Controller.Item.CMvCardController;
import Controller.Item.CMvItemController;
import Controller.Item.CMvRenderingClockController;
import Controller.Item.CMvRootTopologyController;
import Controller.Item.CMvSfpIpController;
import Controller.Item.CMvSfpSdiController;
import Controller.Item.CMvSmpte2059Controller;
import Controller.Item.CMvSmpte2059SfpController;
import Controller.Item.CMvTopologyController;
import Controller.Item.CMvUnDrawableItemController;
import Controller.Item.CMvUniversalClockController;
import Controller.Item.CMvWatchdogController;

import Model.CMvCardConfigModel;
import Model.CMvModel;
import Model.CMvSmpte2059Model;
import Model.CMvSystemModel;
import Model.CMvTopologyModel;

import Util.CMvHresult;
import Util.CMvID;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.MenuButton;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

public class CMvCardPaneController implements Initializable {

	/**
	 * Root is a bare CMvUnDrawableItemController; its children are card items followed by
	 * universal clock items, so code walking the root children checks the value type.
	 */
	@FXML
	private TreeView<CMvUnDrawableItemController> m_CardTree;
	  
	/**
	 * Root holds a CMvRootTopologyController; its direct children hold topology controllers, some
	 * shared with open topology tabs.
	 */
	@FXML
	private TreeView<CMvUnDrawableItemController>  m_TopologyTree;
	
	@FXML
	private MenuButton m_oTopologyMenu;

	@FXML
	private MenuItem m_oOpenTopology;
	
	@FXML
	private MenuItem m_oNewTopology;	

	/**
	 * Enabled by the topology selection listener only when a topology item (not the root) is
	 * selected.
	 */
	@FXML
	private MenuItem m_oDestroyTopology;	

	
	@FXML
	private MenuButton m_oWatchdogMenu;
	
	@FXML
	private MenuItem m_oCreateWatchdog;
	
	/**
	 * Enabled by _CardTreeSelectionChanged only when a watchdog item is selected.
	 */
	@FXML
	private MenuItem m_oDestroyWatchdog;
	
	
	@FXML
	private MenuButton m_oClockMenu;
	
	/**
	 * Disabled by _CardTreeSelectionChanged when a universal clock or watchdog is selected,
	 * enabled for cards and rendering clocks.
	 */
	@FXML
	private MenuItem m_oCreateRenderingClock;
	
	@FXML
	private MenuItem m_oCreateUniversalClock;
	
	/**
	 * Enabled by _CardTreeSelectionChanged for rendering and universal clocks, disabled for cards
	 * and watchdogs.
	 */
	@FXML
	private MenuItem m_oDestroyClock;
	
	/**
	 * Classpath resource paths; each tree item gets a fresh Image loaded from one of these through
	 * _loadIcon.
	 */
	private final String m_CardIconPath = "/Resources/CardIcon.png";
	private final String m_TopologyPath = "/Resources/TopologyIcon.png";
	private final String m_WatchdogPath = "/Resources/WatchdogIcon.png";
	private final String m_RenderingClockPath = "/Resources/RenderingClockIcon.png";
	private final String m_UniversalClockPath = "/Resources/UniversalClockIcon.png";
	private final String m_SfpIpPath = "/Resources/sfpIp.png";
	private final String m_SfpSdiPath = "/Resources/sfpSdi.png";
	private final String m_Smpte2059IconPath = "/Resources/Smpte2059.png";
	private final String m_Smpte2059SfpIconPath = "/Resources/Smpte2059Sfp.png";
	
	/**
	 * Reads the image from the classpath resource stream; the stream is closed in finally so it is
	 * released even when Image construction throws.
	 */
	private Image _loadIcon(String path) {
		InputStream oStream = getClass().getResourceAsStream(path);
		try {
			return new Image(oStream);
		} finally {
			// A failure while closing is only printed, so the already built Image is still
			// returned.
			try { if(oStream != null) oStream.close(); } catch(IOException e) { e.printStackTrace(); }
		}
	}
	
	  /**
	   * Rebuilds both trees from scratch on every call, replacing the roots, so the previous items
	   * and any controllers not held elsewhere are dropped; the final selection is whatever
	   * selectFirst picks.
	   */
	  public void refresh()
	  {
	    CMvID oBackend = CMvModel.getInstance().getSystemBackend();
	    // Must run before GetCardClockCount and GetHostClockCount below so both counts reflect the
	    // backend's current clock list.
	    CMvSystemModel.RefreshClockList(oBackend);
	    
	    
	    TreeItem<CMvUnDrawableItemController> rootItemCards = new TreeItem<CMvUnDrawableItemController>(new CMvUnDrawableItemController());
	    rootItemCards.setExpanded(true);
	    m_CardTree.setRoot(rootItemCards);
	    
	    // list of topologies opened in tabs
	    int iNbOfTopologyControllerCreated = 0;
	    ArrayList<CMvTopologyController> vecTopologiesInTab = null;
	    // Topology controllers already owned by open tabs; reusing them below makes the tree item
	    // and the tab share one controller object.
	    vecTopologiesInTab = CMvApplication.m_MainController.getAllTopologyInTabView();
	    iNbOfTopologyControllerCreated = vecTopologiesInTab.size();

	    
	    // Cards are appended to the root before any universal clock, so during this loop root
	    // child i is exactly cardItem, which the get(i) calls below rely on.
	    for(int i=0; i < CMvModel.getInstance().getCount(); i++)
	    {
	    	CMvCardController oCardController = new CMvCardController();
	    	CMvID oCardId = CMvModel.getInstance().getID(i);
	    	int iCardClockCount = CMvSystemModel.GetCardClockCount(oBackend, oCardId);
	    	oCardController.setID(oCardId);
	        TreeItem<CMvUnDrawableItemController> cardItem = new  TreeItem<CMvUnDrawableItemController>(oCardController);      
	        cardItem.setGraphic(new ImageView(_loadIcon(m_CardIconPath)));
	        cardItem.setExpanded(true);
	        m_CardTree.getRoot().getChildren().add(cardItem);
	        
	        
	        // SFP IP
	        ArrayList<CMvID> sfpIpList = new ArrayList<CMvID>();
	        CMvCardConfigModel.GetSfpIpList(oCardId, sfpIpList);
	        for(int j=0; j < sfpIpList.size(); j++)
	        {
	        	CMvSfpIpController oSfpIpController = new CMvSfpIpController(sfpIpList.get(j));
	        	TreeItem<CMvUnDrawableItemController>sfpIpItem = new  TreeItem<CMvUnDrawableItemController>(oSfpIpController);
	        	sfpIpItem.setGraphic(new ImageView(_loadIcon(m_SfpIpPath)));
	        	sfpIpItem.setExpanded(true);
	        	m_CardTree.getRoot().getChildren().get(i).getChildren().add(sfpIpItem);
	        }
	        
	        
	        // SFP SDI
	        ArrayList<CMvID> sfpSdiList = new ArrayList<CMvID>();
	        CMvCardConfigModel.GetSfpSdiList(oCardId, sfpSdiList);
	        for(int j=0; j < sfpSdiList.size(); j++)
	        {
	        	CMvSfpSdiController oSfpSdiController = new CMvSfpSdiController(sfpSdiList.get(j));
	        	TreeItem<CMvUnDrawableItemController>sfpSdiItem = new  TreeItem<CMvUnDrawableItemController>(oSfpSdiController);
	        	sfpSdiItem.setGraphic(new ImageView(_loadIcon(m_SfpSdiPath)));
	        	sfpSdiItem.setExpanded(true);
	        	m_CardTree.getRoot().getChildren().get(i).getChildren().add(sfpSdiItem);
	        }


	        // SMPTE 2059 - only when the card has at least one SFP IP
	        if (sfpIpList.size() > 0) {
                // The ID starts at 0 and GetSmpte2059 fills it; a zero ID or a failed result means
                // the card has no SMPTE 2059 node, and its SFP lookup is skipped.
                CMvID smpte2059ID = new CMvID(0);
                CMvHresult oHr = CMvCardConfigModel.GetSmpte2059(oCardId, smpte2059ID);
                if (smpte2059ID.getID() != 0 && oHr.DidSucceed()) {
                    CMvSmpte2059Controller oSmpte2059Controller = new CMvSmpte2059Controller(smpte2059ID);
                    TreeItem<CMvUnDrawableItemController> smpte2059Item = new TreeItem<CMvUnDrawableItemController>(oSmpte2059Controller);
                    smpte2059Item.setGraphic(new ImageView(_loadIcon(m_Smpte2059IconPath)));
                    smpte2059Item.setExpanded(true);
                    m_CardTree.getRoot().getChildren().get(i).getChildren().add(smpte2059Item);

                    // Each SFP IP is looked up separately; only SFPs that return a nonzero ID with
                    // success get a child, e.g. 3 SFPs with 2 hits give 2 children.
                    for (int j = 0; j < sfpIpList.size(); j++) {
                        CMvID smpte2059SfpID = new CMvID(0);
                        oHr = CMvSmpte2059Model.GetSmpte2059Sfp(sfpIpList.get(j), smpte2059ID, smpte2059SfpID);
                        if (smpte2059SfpID.getID() != 0 && oHr.DidSucceed()) {
                            CMvSmpte2059SfpController oSmpte2059SfpController = new CMvSmpte2059SfpController(smpte2059SfpID, sfpIpList.get(j));
                            TreeItem<CMvUnDrawableItemController> smpte2059SfpItem = new TreeItem<CMvUnDrawableItemController>(oSmpte2059SfpController);
                            smpte2059SfpItem.setGraphic(new ImageView(_loadIcon(m_Smpte2059SfpIconPath)));
                            smpte2059SfpItem.setExpanded(true);
                            // indexOf finds the smpte2059Item just added, so the new item always
                            // lands under that SMPTE 2059 node.
                            int parentIndex = m_CardTree.getRoot().getChildren().get(i).getChildren().indexOf(smpte2059Item);
                            m_CardTree.getRoot().getChildren().get(i).getChildren().get(parentIndex).getChildren().add(smpte2059SfpItem);
                        }
                    }
                }
            }

	        
	        // fill Clock per cards
	        for(int j=0; j<iCardClockCount; j++)
	        {	        		    
		        CMvID currentClock = CMvSystemModel.GetCardClock(oBackend, oCardId, j);
		        if(CMvSystemModel.GetClockType(currentClock) == CMvSystemModel.MvClockType.Rendering.ordinal())
		        {
		        	CMvRenderingClockController oRenderingClockController = new CMvRenderingClockController(currentClock);		        	
		        	TreeItem<CMvUnDrawableItemController>clockItem = new  TreeItem<CMvUnDrawableItemController>(oRenderingClockController);
		        	clockItem.setGraphic(new ImageView(_loadIcon(m_RenderingClockPath)));
		        	clockItem.setExpanded(true);		        	
		        	m_CardTree.getRoot().getChildren().get(i).getChildren().add(clockItem);
		        }
	        }
	        
	    }
	    
	    // Fires the card selection listener for the first row, so the main controller's selected
	    // item and the menu states match the new tree.
	    m_CardTree.getSelectionModel().selectFirst();
	    
	 
	    // fill topology
	    CMvSystemModel.RefreshTopologyList(oBackend); 
	    CMvRootTopologyController oRootTopoController = new CMvRootTopologyController();
        TreeItem<CMvUnDrawableItemController> topoItem = new  TreeItem<CMvUnDrawableItemController>(oRootTopoController);      
        topoItem.setGraphic(new ImageView(_loadIcon(m_TopologyPath)));
        topoItem.setExpanded(true);  
        m_TopologyTree.setRoot(topoItem);
	    
	    for(int j=0; j < CMvSystemModel.GetTopologyCount(oBackend); j++)
	    {	    	
	    	boolean TopologyControllerCreated = false;
	    	// search if a controller was already created
	    	for(int k=0; k < iNbOfTopologyControllerCreated; k++)
	    	{
	    		// CMvID equality decides reuse; a topology with an open tab keeps its existing
	    		// controller and gets only a new tree item and icon.
	    		if(vecTopologiesInTab.get(k).getID().equals(CMvSystemModel.GetTopology(oBackend, j)))
	    		{
	    			// create a new item based on the controller
	            	TreeItem<CMvUnDrawableItemController>topologyItem = new  TreeItem<CMvUnDrawableItemController>(vecTopologiesInTab.get(k));
	            	topologyItem.setGraphic(new ImageView(_loadIcon(m_TopologyPath)));
	            	topoItem.getChildren().add(topologyItem);	
	            	TopologyControllerCreated = true;
	            	break;
	    		}
	    	}
	    	
	    	if(!TopologyControllerCreated)
	    	{
		    	CMvID topologyID = CMvSystemModel.GetTopology(oBackend, j);
		        // Controllers are created here only for topologies without a tab, and
		        // AcquireControl is called only for these, not for reused tab controllers.
		        CMvTopologyController topologyController = new CMvTopologyController(topologyID, false, CMvTopologyModel.GetCurrentCard(topologyID));
		        TreeItem<CMvUnDrawableItemController> topologyItem = new  TreeItem<CMvUnDrawableItemController>(topologyController);
		        topologyItem.setGraphic(new ImageView(_loadIcon(m_TopologyPath)));
		        
		        CMvTopologyModel.AcquireControl(topologyController.getID());
		        
		        topoItem.getChildren().add(topologyItem);
	    	}
	    }
	    
	    
	    // Universal clocks go directly under the root after all cards, which is why the watchdog
	    // loop, GetCardList and the card lookups filter or compare by item value.
	    int iHostClockCount = CMvSystemModel.GetHostClockCount(oBackend);	    
	    for(int i=0; i<iHostClockCount; i++)
        {	        		    
	        CMvID currentClock = CMvSystemModel.GetHostClock(oBackend, i);	        
	        if(CMvSystemModel.GetClockType(currentClock) == CMvSystemModel.MvClockType.Universal.ordinal())
	        {
	        	CMvUniversalClockController oUniversalClockController = new CMvUniversalClockController(currentClock);		
	        	TreeItem<CMvUnDrawableItemController>clockItem = new  TreeItem<CMvUnDrawableItemController>(oUniversalClockController);
	        	clockItem.setGraphic(new ImageView(_loadIcon(m_UniversalClockPath)));
	        	clockItem.setExpanded(true);		        	
	        	m_CardTree.getRoot().getChildren().add(clockItem);
	        }
	    }
	    		    
	    // fill watchdog
	  
	    for(TreeItem<CMvUnDrawableItemController> oCardItem : m_CardTree.getRoot().getChildren())
	    {
	    	
	    	if(oCardItem.getValue() instanceof CMvCardController)
	    	{
	    		CMvCardController cardController = (CMvCardController) oCardItem.getValue();
	    		CMvCardConfigModel.RefreshWatchdogList(cardController.getID());
	    		int iWatchdogCount = CMvCardConfigModel.GetWatchdogCount(cardController.getID());
	    		for(int i=0; i<iWatchdogCount; i++)
	    		{
	    			// GetWatchdog fills this ID; a failed result skips only that index, so the
	    			// remaining watchdogs of the card are still added.
	    			CMvID oWatchdogID = new CMvID(0);	
	    			CMvHresult ohr = CMvCardConfigModel.GetWatchdog(cardController.getID(), i, oWatchdogID);
	    			if(ohr.DidSucceed() == true)
	    			{
	    				CMvWatchdogController oWatchdogController = new CMvWatchdogController();
						oWatchdogController.setID(oWatchdogID);
						TreeItem<CMvUnDrawableItemController> watchdogItem = new  TreeItem<CMvUnDrawableItemController>(oWatchdogController);
						watchdogItem.setGraphic(new ImageView(_loadIcon(m_WatchdogPath)));
						watchdogItem.setExpanded(true);						
						oCardItem.getChildren().add(watchdogItem);
	    			}
	    		}
	    	}
	    }
	    
	
	  }
	
	/**
	 * Delegates to the card item whose ID equals the model's current card, as found by
	 * getCurrentCardController.
	 */
	public void updateGenlockStatus()
	{
		CMvCardController cardController = getCurrentCardController();
		cardController.UpdateGenlockStatus();
	}
	
	
    /**
     * Removes the first topology item whose controller ID equals topologyID; the break ends the
     * for-each right after the removal so the iterator is not advanced over the changed list.
     */
    public void removeTopology(CMvID topologyID)
    {
        List<TreeItem<CMvUnDrawableItemController>> lTopologies = m_TopologyTree.getRoot().getChildren();
        for(TreeItem<CMvUnDrawableItemController> topologyItem : lTopologies)
        {
            if(topologyItem.getValue() instanceof CMvTopologyController)
            {
                CMvTopologyController topologyController = (CMvTopologyController)topologyItem.getValue();
                if(topologyController.getID().equals(topologyID))
                {
                    lTopologies.remove(topologyItem);
                    break;
                }
            }
        }
    }
	  
	/**
	 * Returns null when nothing is selected in the card tree; otherwise it is the ID of the
	 * selected item's controller.
	 */
	public CMvID getSelectedItemId() {
		CMvID itemId = null;
		
	    if(m_CardTree.getSelectionModel().getSelectedItem() != null)
	    	itemId = m_CardTree.getSelectionModel().getSelectedItem().getValue().getID();		
	    return itemId;
	}
	
	/**
	 * Only the root's direct children are scanned, so the root controller is excluded and the
	 * result follows tree order.
	 */
	public ArrayList<CMvTopologyController> getAllTopologyControllers()
	{
		ArrayList<CMvTopologyController> vecTopologyControllers = new ArrayList<>();
        List<TreeItem<CMvUnDrawableItemController>> lTopologies = m_TopologyTree.getRoot().getChildren();
        for(int i = 0; i < lTopologies.size(); i++) {
            if(lTopologies.get(i).getValue() instanceof CMvTopologyController) {
                vecTopologyControllers.add((CMvTopologyController)lTopologies.get(i).getValue());
            }
        }
        return vecTopologyControllers;
	}
	
	/**
	 * IDs of card items in tree order, which matches the model's index order used in refresh().
	 */
	public ArrayList<CMvID> GetCardList()
	{
		ArrayList<CMvID> allCards = new ArrayList<CMvID>();			
	    TreeItem<CMvUnDrawableItemController>oRootItem = m_CardTree.getRoot();
	    List<TreeItem<CMvUnDrawableItemController>> oCardList = oRootItem.getChildren();
		        
	    for(int i=0; i<oCardList.size(); i++)
	    {	        
	          // Root children include universal clock items as well as cards; only cards are listed.
	          if(!(oCardList.get(i).getValue() instanceof CMvCardController))
	              continue;
	          allCards.add(oCardList.get(i).getValue().getID());	        
	    }
	    
	    return allCards;
	}
	
	/**
	 * Compares each root child's ID with the model's current card and casts the first match;
	 * returns null when no child matches.
	 */
	public CMvCardController getCurrentCardController()
	{
	    TreeItem<CMvUnDrawableItemController>oRootItem = m_CardTree.getRoot();
	    List<TreeItem<CMvUnDrawableItemController>> oCardList = oRootItem.getChildren();
		        
	    for(int i=0; i<oCardList.size(); i++)
	    {	        
	          if(oCardList.get(i).getValue().getID().equals(CMvModel.getInstance().getCurrentCard()))
	          {
	        	  return (CMvCardController)oCardList.get(i).getValue();
	          }
	    }
	    
	    return null;
	}

    /**
     * Rebuilds both trees on demand from the refresh menu action.
     */
    @FXML
	protected void onRefreshCurrentCard(ActionEvent event)
	{		
		refresh();		
	} 
	
	/**
	 * Exceptions from the main controller are printed and swallowed, so the event handler always
	 * returns normally.
	 */
	@FXML
	protected void onNewTopologyClicked(ActionEvent event)
	{		
		try {
			CMvApplication.m_MainController.createTopology();

		} catch(Exception e) {
			e.printStackTrace();
		} 
	} 
	
	/**
	 * Order is destroy, move the selection to the root, reset the time code pane, then rebuild;
	 * with no selected item the lookup throws NullPointerException, which the catch below prints.
	 */
	@FXML
	protected void onDestroyTopologyClicked(ActionEvent event)
	{		
	    try {		    
		    CMvApplication.m_MainController.destroyTopology(m_TopologyTree.getSelectionModel().getSelectedItem().getValue().getID());
		    m_TopologyTree.getSelectionModel().select(m_TopologyTree.getRoot());
		    CMvApplication.m_MainController.InitTimeCodePane();
		    refresh();
	    } catch(Exception e) {
	        e.printStackTrace();
	    } 
	}
	
	@FXML
	protected void onCreateWatchDogClicked(ActionEvent event)
	{		
	    try {		    	
		    CMvApplication.m_MainController.createWatchdog();	
		   
	    } catch(Exception e) {
	        e.printStackTrace();
	    } 
	}
	
	@FXML
	protected void onNewRenderingClockClicked(ActionEvent event)
	{		
	    try {		    	
		    CMvApplication.m_MainController.createRenderingClock();			   
	    } catch(Exception e) {
	        e.printStackTrace();
	    } 
	}
	
	@FXML
	protected void onNewUniversalClockClicked(ActionEvent event)
	{		
	    try {		    	
		    CMvApplication.m_MainController.createUniversalClock();		   
	    } catch(Exception e) {
	        e.printStackTrace();
	    } 
	}
	
	@FXML
	protected void onDeleteWatchdogClicked(ActionEvent event)
	{ 
	    try {
		    // Deletes the selected watchdog, then selects its parent card so the selection handler
		    // sets the current card before refresh() rebuilds the tree.
		    CMvApplication.m_MainController.deleteWatchdog(m_CardTree.getSelectionModel().getSelectedItem().getValue().getID());
		    m_CardTree.getSelectionModel().select(m_CardTree.getSelectionModel().getSelectedItem().getParent());
		    refresh();
	    } catch(Exception e) {
	        e.printStackTrace();
	    } 
	}
	
	@FXML
	protected void onDeleteClockClicked(ActionEvent event)
	{ 
	    try {
	    	// Only rendering and universal clock items are deleted; a null selection or any other
	    	// item type does nothing.
	    	TreeItem<CMvUnDrawableItemController> treeItem = m_CardTree.getSelectionModel().getSelectedItem();
	    	if(treeItem != null)
	    	{			    	
			    if(treeItem.getValue() instanceof CMvRenderingClockController)
			    {
			    	// getSelectedItemId reads the same selected item checked above.
			    	CMvApplication.m_MainController.deleteRenderingClock(getSelectedItemId());	
					m_CardTree.getSelectionModel().select(m_CardTree.getSelectionModel().getSelectedItem().getParent());
					refresh();
			    }
			    else if(treeItem.getValue() instanceof CMvUniversalClockController)
			    {
			    	CMvApplication.m_MainController.deleteUniversalClock(getSelectedItemId());
			    	// For a universal clock the parent is the root item, so the selection listener
			    	// runs with the root's value.
			    	m_CardTree.getSelectionModel().select(m_CardTree.getSelectionModel().getSelectedItem().getParent());	
			    	refresh();
			    }
	    	}
	    } catch(Exception e) {
	        e.printStackTrace();
	    } 
	}

	  /**
	   * Loading a topology is delegated; exceptions are printed and swallowed.
	   */
	  @FXML
	  protected void onOpenTopologyClicked(ActionEvent event)
	  {		
	      try {
	          CMvApplication.m_MainController.loadTopology();
	      } catch(Exception e) {
	    	  e.printStackTrace();
	      } 		
	  }
	  
	  /**
	   * Get the selected item as a topology controller
	   */
	  private CMvTopologyController _getSelectedItemTopologyController() {
	      CMvTopologyController topologyController = null;
          for(TreeItem<CMvUnDrawableItemController> oTopologyItem : m_TopologyTree.getRoot().getChildren()) {
              TreeItem<CMvUnDrawableItemController>treeTopologyItem = oTopologyItem;
              if(treeTopologyItem != null && treeTopologyItem.getValue().isSelected() && 
                      treeTopologyItem.getValue() instanceof CMvTopologyController)
              {
                  topologyController = (CMvTopologyController)treeTopologyItem.getValue();
                  break;
              }
          }
          return topologyController;
	  }
	  
	  /**
	   * Selecting in the card tree clears the topology tree's selection; that tree's listener then
	   * gets null and returns, so the two listeners don't trigger each other in a loop. For
	   * rendering clocks and watchdogs the current card comes from the parent card item. Universal
	   * clocks leave the current card unchanged because their parent is the root. SFP and SMPTE
	   * items leave both the menu states and the current card as they were.
	   */
	  private void _CardTreeSelectionChanged(TreeItem<CMvUnDrawableItemController>treeItem) {
		  
		  if(treeItem != null)
		  {
			  CMvApplication.m_MainController.setSelectedItem((CMvItemController)treeItem.getValue());
			  m_TopologyTree.getSelectionModel().clearSelection();
			  if(treeItem.getValue() instanceof CMvCardController)
			  {
				  m_oDestroyWatchdog.setDisable(true);
				  m_oCreateRenderingClock.setDisable(false);
				  m_oDestroyClock.setDisable(true);
				  CMvModel.getInstance().setCurrentCard(treeItem.getValue().getID());
				  CMvApplication.m_MainController.UpdateGenlock();
			  }
			  else if(treeItem.getValue() instanceof CMvRenderingClockController)
			  {
				  m_oDestroyWatchdog.setDisable(true);
				  m_oCreateRenderingClock.setDisable(false);
				  m_oDestroyClock.setDisable(false);	
				  CMvModel.getInstance().setCurrentCard(treeItem.getParent().getValue().getID());
				  CMvApplication.m_MainController.UpdateGenlock();
			  }		
			  else if(treeItem.getValue() instanceof CMvUniversalClockController)
			  {
				  m_oDestroyWatchdog.setDisable(true);
				  m_oCreateRenderingClock.setDisable(true);
				  m_oDestroyClock.setDisable(false);				  
			  }
			  else if(treeItem.getValue() instanceof CMvWatchdogController)
			  {
				  m_oDestroyWatchdog.setDisable(false);
				  m_oCreateRenderingClock.setDisable(true);
				  m_oDestroyClock.setDisable(true);
				  CMvModel.getInstance().setCurrentCard(treeItem.getParent().getValue().getID());
				  CMvApplication.m_MainController.UpdateGenlock();
			  }			  
		  }		  
	  }
		  
	  /**
	   * Called once by the FXMLLoader after injection; all tree behavior in this pane depends on
	   * the listeners registered here.
	   */
	  public void initialize(URL url, ResourceBundle rb)
	  {
		  m_CardTree.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);			  
		  
		  // re-apply the current selection whenever the card tree gains focus
		  m_CardTree.focusedProperty().addListener(new ChangeListener<Boolean>() {

			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldValue, Boolean newValue) {
				if(newValue)
				  {
					TreeItem<CMvUnDrawableItemController>selectedItem = m_CardTree.getSelectionModel().getSelectedItem();
					_CardTreeSelectionChanged(selectedItem);
				}		
			}	
		  });
		  
		  // Every change of the card tree selection, including a change to null from
		  // clearSelection, goes through _CardTreeSelectionChanged, which ignores null.
		  m_CardTree.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<TreeItem<CMvUnDrawableItemController>>() {
            @Override
            public void changed(ObservableValue<? extends TreeItem<CMvUnDrawableItemController>> observable, TreeItem<CMvUnDrawableItemController> oldValue, TreeItem<CMvUnDrawableItemController> newValue) {
                _CardTreeSelectionChanged(newValue);
            }
        });
		  
		  m_TopologyTree.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);
		  // Mirror of the card tree listener: clears the card selection and enables topology
		  // destruction only for topology items, so selecting the root disables it.
		  m_TopologyTree.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<TreeItem<CMvUnDrawableItemController>>() {

			@Override
			public void changed(ObservableValue<? extends TreeItem<CMvUnDrawableItemController>> observable, TreeItem<CMvUnDrawableItemController> oldValue, TreeItem<CMvUnDrawableItemController> newValue) {
				TreeItem<CMvUnDrawableItemController>treeItem = newValue;
				 if(treeItem != null)
				  {
					CMvApplication.m_MainController.setSelectedItem((CMvItemController)treeItem.getValue());
					m_CardTree.getSelectionModel().clearSelection();
					if(treeItem.getValue() instanceof CMvTopologyController)
					{
						m_oDestroyTopology.setDisable(false);
					}
					else
					{
						m_oDestroyTopology.setDisable(true);
					}
				}			
			}
			  
		  });
		  
		  // hook DELETE key to delete the topology
		  m_TopologyTree.addEventHandler(KeyEvent.KEY_RELEASED, new EventHandler<KeyEvent>() {
			 
            @Override
            public void handle(KeyEvent e) {
                if (e.getCode() == KeyCode.DELETE) {
                    CMvTopologyController topologyController = _getSelectedItemTopologyController();
                    if(topologyController != null)
                    {
                        CMvApplication.m_MainController.destroyTopology(topologyController.getID());
                        m_TopologyTree.getSelectionModel().select(m_TopologyTree.getRoot());
                    }
                }
            }
        });
		  
        // hook double clicking to show the topology tab
        m_TopologyTree.addEventHandler(MouseEvent.MOUSE_CLICKED, new EventHandler<MouseEvent>() {
               @Override
               public void handle(MouseEvent e) {

                   if (e.getButton().equals(MouseButton.PRIMARY)) {
                       if (e.getClickCount() == 2)
                       {
                           CMvTopologyController topologyController = _getSelectedItemTopologyController();
                           if(topologyController != null)
                           {
                               if(CMvApplication.m_MainController.isTopologyTabOpened(topologyController.getID()) == false)
                               {
                                   // open a topology tab
                                   CMvApplication.m_MainController.addTopologyTab(topologyController);                
                               }
                               
                               CMvApplication.m_MainController.selectTopologyTab(topologyController.getID());
                           }
                       }
                   }
               }
           });
		  

		  
    }
}
