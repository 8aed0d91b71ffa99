/*
 * Lays out the item nodes among this pane's children as left-to-right trees that follow their
 * output connections, and later keeps them in non-negative layout coordinates. Connexion children
 * are never positioned here. placeAllNodes takes each unplaced child and uses _findFirstNode to
 * climb input connections to a start node. _placeNodeTree then places that node and, recursively,
 * its downstream nodes, using _FindBranchLengths to right-align the extra input branches of nodes
 * with several inputs. The cursor and height fields and m_vecPlacedNodes are shared by these
 * calls, so each node is placed only once. SetTabViewController must be called before any
 * placement, since every connection lookup goes through m_oTabController.
 */
package Controller;

import Controller.Connector.CMvConnector;
import Controller.Item.CMvConnexion;
import Controller.Item.CMvDrawableItemController;
import Controller.Item.CMvItemController;
import Controller.Item.CMvSDIInController;
import Controller.Item.CMvSDIOutController;

import Util.CMvID;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javafx.geometry.HPos;
import javafx.geometry.Point2D;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.Pane;

/**
 * Pane whose children are item nodes (AnchorPanes carrying a CMvItemController as user data) and
 * CMvConnexion nodes, with the placement state kept in the fields below.
 */
public class CMvPaneController extends Pane {
	
    /**
     * Nodes positioned so far, compared by identity in _isNodePlaced; placeItemsInView clears it
     * and RemovefromPlacedNodes drops single entries so those nodes can be placed again.
     */
    private ArrayList<Node> m_vecPlacedNodes = null;
    
    /**
     * _placeNodeTree overwrites both with the position of each node it places, and placeAllNodes
     * moves m_top below each finished tree.
     */
    double m_left; // Current left position for next node
	double m_top; // Current top position for next node;
    /**
     * Gap kept between nodes and from the pane edges; placeAllNodes also uses it for the final
     * shift of the pane against its nodes.
     */
    double m_padding = 10;
    /**
     * Cached pane size; placement enlarges both the pane and this cache when a node reaches past
     * it.
     */
    double m_dwidthOfScreen;
    double m_dheightOfScreen;
    /**
     * Height of the tallest node placed since the current tree began; it is the vertical step
     * between the input branches of a multi-input node.
     */
    double m_dheightOfCurrentRow;
    /**
     * Bottom edge of the lowest node in the current tree; the next tree starts at this value plus
     * m_padding.
     */
    double m_dheightOfCurrentTree;
    
    CMvTabViewController m_oTabController;

    /**
     * Orders connectors by ascending index, computed as the difference of the two indices.
     */
    class ConnectorComparator implements Comparator<CMvConnector>
    {
        @Override
        public int compare(CMvConnector conn1, CMvConnector conn2)
        {
            return (conn1.getIndex() - conn2.getIndex());
        }
    }
    
    /**
     * Orders connexions by the index of their output connector; _getNextNode uses it so downstream
     * nodes come in output order.
     */
    class OutConnexionComparator implements Comparator<CMvConnexion>
    {
        @Override
        public int compare(CMvConnexion conn1, CMvConnexion conn2)
        {
            return (conn1.getOutConnector().getIndex() - conn2.getOutConnector().getIndex());
        }
    }
    
    /**
     * Orders connexions by the index of their input connector, so branches are handled in input
     * order.
     */
    class InConnexionComparator implements Comparator<CMvConnexion>
    {
        @Override
        public int compare(CMvConnexion conn1, CMvConnexion conn2)
        {
            return (conn1.getInConnector().getIndex() - conn2.getInConnector().getIndex());
        }
    }
    
	/**
	 * The cursor starts one padding in from the top-left corner.
	 */
	public CMvPaneController() {
    	m_vecPlacedNodes = new ArrayList<Node>();
    	m_left = m_padding;
    	m_top = m_padding;
    }

	/**
	 * Distribute all nodes in individual tree branches
	 */
    public void placeAllNodes() {
    	// First find nodes with no input connections (starting points of tree)
    	// !? Need to take in account connectors without any connection
    	m_dwidthOfScreen = getWidth ();
    	// Both values can grow during placement as nodes extend past the current size.
    	m_dheightOfScreen = getHeight ();
        // The count is read once, so children added while placing are not visited by this loop.
        int iNumChildren = getChildren().size ();
        
    	// Children already placed as part of an earlier tree are skipped, so each tree is laid out
    	// once.
    	for(int i=0; i < iNumChildren; i++)
        {
        	// Connexions are children but must not be taken in account
            if ((getChildren().get(i) instanceof CMvConnexion) == false &&
            	_isNodePlaced(getChildren().get(i)) == false)
        	{
            	// Reset so the row and tree heights measure only the tree that is about to be
            	// placed.
            	m_dheightOfCurrentRow = 0;
            	m_dheightOfCurrentTree = 0;
            	// A fresh visited list for each search keeps the cycle check in _findFirstNode
            	// local to that search.
            	ArrayList<Node> oKnownNodes = new ArrayList<Node> ();
                // Returns null for children that are not AnchorPanes with an item controller, and
                // the start node it returns may differ from child i.
                Node firstNode = _findFirstNode (getChildren ().get(i), oKnownNodes);
                if (firstNode != null && _isNodePlaced (firstNode) == false) {
                	// A null end node lets the recursion run to the end of every downstream chain.
                	_placeNodeTree (m_left, m_top, firstNode, null);
                	// The next tree starts below this one; for example, a tree whose bottom is at
                	// 240 puts the next one at 250.
                	m_top = m_dheightOfCurrentTree + m_padding;
                	if (m_top > m_dheightOfScreen) {
                		setHeight (m_top);
                		m_dheightOfScreen = m_top;
                	}
                	// Every tree starts back at the left padding.
                	m_left = m_padding;
                }
        	}
    	}
    	// The pane moves right and down by the padding while every placed node moves back by the
    	// same amount, so nodes keep their on-screen place. A node laid out at (10, 10) ends up at
    	// (0, 0).
    	setLayoutX(getLayoutX () + m_padding);
    	setLayoutY(getLayoutY () + m_padding);
    	for(Node node : m_vecPlacedNodes) 
        {
        	node.setLayoutX(node.getLayoutX() - m_padding);
        	node.setLayoutY(node.getLayoutY() - m_padding);
        }        
    	// Asks for a new layout pass so the moved nodes and the pane are redrawn.
    	requestLayout ();
    }

    /**
     *  Get all next nodes in line (nodes connected to output stream)
     */
    private boolean _getNextNode (Node in_Node, ArrayList<Node> out_Nodelist) {
		// True when an output-type item is reached, even though nothing is added to the list, or
		// when at least one downstream node was added.
		boolean bFound = false;
    
		// Nodes that are not AnchorPanes with an item controller yield false and an empty list.
		if (in_Node instanceof AnchorPane) {
			Object userData = in_Node.getUserData ();
			if (userData != null && userData instanceof CMvItemController) {
				CMvItemController controller = (CMvItemController)userData;
	
				// Output-type items end a chain: the result is true but no next node is listed.
				if (controller instanceof CMvSDIOutController) {
					bFound = true;
				} else {
					if (m_oTabController.isStreamOutputConnected (controller.getID ())) {

						ArrayList<CMvConnexion> connections = m_oTabController.getOutputConnections (controller.getID ());

				        // Sorted by output index so the first output's target is placed first and
				        // sits on the same row.
				        Collections.sort(connections, new OutConnexionComparator());

						for (CMvConnexion conn : connections) {
							// The downstream node is the owner of the input end of each connexion;
							// a node reached by two connexions is listed twice, and callers skip
							// it once it is placed.
							CMvID parentID = conn.getInConnector ().getParentID ();
							Node childNode = m_oTabController.GetNodeByID (parentID);
							out_Nodelist.add (childNode);
							bFound = true;
						}
					}
				}
			}
		}
		return bFound;
    }

    /**
     *  Place a node and its next in line nodes recursively
     */
    private void _placeNodeTree (double in_dX, double in_dY, Node in_Node, Node in_EndNode) {
    	// Math width and height of the node
    	double dwidth = in_Node.getBoundsInLocal().getWidth();
    	double dheight = in_Node.getBoundsInLocal().getHeight();
    	
    	// Save biggest node size of current row
    	if (dheight > m_dheightOfCurrentRow)
    		m_dheightOfCurrentRow = dheight;
    	
    	// Place the item based on the coordinates passed
    	layoutInArea(in_Node, in_dX, in_dY, dwidth, dheight, 0, null, false, false, HPos.CENTER, VPos.TOP);
    	
    	// Set the new starting left position
    	m_left = in_dX;
    	// The cursor now points at this node's own top-left corner.
    	m_top = in_dY;
    	// Downstream nodes start to the right of this one; a node at x 10 with width 120 sends
    	// them to x 140.
    	double dLeftPosition = in_dX + dwidth + m_padding;
    	// The first downstream node shares this node's row, and each further one is stacked below
    	// the previous one.
    	double dTopPosition = in_dY;
    	
    	// Running y for the input branches of a multi-input downstream node; it moves down one row
    	// before each branch is placed.
    	double dTopPositionInputs = in_dY;
    	
    	// Update the screen size if needed
    	if (m_left + dwidth >= m_dwidthOfScreen) {
    		setWidth (m_left + dwidth);
    		m_dwidthOfScreen = m_left + dwidth;
    	}
    	if (m_top + dheight >= m_dheightOfScreen) {
    		setHeight (m_top + dheight);
    		m_dheightOfScreen = m_top + dheight;
    	}
    	// Record the lowest bottom edge reached by this tree.
    	if (m_top + dheight > m_dheightOfCurrentTree) {
    		m_dheightOfCurrentTree = m_top + dheight;
    	}
    	
    	// Save the node that has been placed
    	m_vecPlacedNodes.add(in_Node);

    	ArrayList<Node> oNextNodes = new ArrayList<Node> ();
    	// Get next nodes
        boolean bFoundNode = _getNextNode (in_Node, oNextNodes);
    	// For an output-type item the flag is true but the list is empty, so the loop does
    	// nothing.
    	if (bFoundNode) {
    		for (Node currentNode : oNextNodes) {
    			
    			// Reaching the node that a branch was placed to feed ends this whole call, so any
    			// remaining downstream nodes of in_Node are left to the caller.
    			if (in_EndNode != null && currentNode == in_EndNode) {
    				// Break from recursion for nodes already part of the same list
    				return;
    			}
    			if (_isNodePlaced(currentNode) == false) {

	    			Object userData = currentNode.getUserData ();
	    			if (userData != null && userData instanceof CMvItemController) {
	    				CMvItemController oItemController = (CMvItemController)userData;

        	            // All input connections of the downstream node, including the one from
        	            // in_Node.
        	            ArrayList<CMvConnexion> connections = m_oTabController.getInputConnections (oItemController.getID ());
		    			
	    				// Only nodes with several inputs get their other feeding chains placed
	    				// first; a single input is just in_Node's own chain.
	    				if (connections.size() > 1) {

			    			// Place nodes inputs recursively based on available space
	        	            
	    			        Collections.sort(connections, new InConnexionComparator()); // Sort list based on input number
		    			
	        	            // Filled with one length per connexion in sorted input order, then
	        	            // read through branch_index.
	        	            ArrayList<Double> branchLenghts = new ArrayList<Double> ();
	        	            ArrayList<CMvConnexion> knownConnections = new ArrayList<CMvConnexion> ();
	        	            
	        	            // Width of the longest chain feeding this node, counting each node's
	        	            // width plus padding.
	        	            double dlongestBranch = _FindBranchLengths (knownConnections, connections, branchLenghts);
	        	            
	        	            // Advances for every connexion, placed or not, so it stays aligned
	        	            // with branchLenghts.
	        	            int branch_index = 0;
		    				for (CMvConnexion conn : connections) {

		        	            CMvID parentID = conn.getOutConnector ().getParentID ();
		        	            Node oInputNode = m_oTabController.GetNodeByID (parentID);
			        			// Inputs already placed, such as in_Node itself, get no branch.
			        			if (_isNodePlaced (oInputNode) == false) {
	
			        				ArrayList<Node> oKnownNodes = new ArrayList<Node> ();
				    				// Place each branch recursively
				                    Node firstNode = _findFirstNode (oInputNode, oKnownNodes);
				                    // A null start means the input is not an item node, so no
				                    // branch and no row step are made for it.
				                    if (firstNode != null) {
				                    	
					    				// Each branch goes one row lower; with a row height of 60
					    				// and a start at y 10, the first branch lands at y 80.
					    				dTopPositionInputs = dTopPositionInputs + m_dheightOfCurrentRow + m_padding;
				                		// Branches are right-aligned to end at dLeftPosition when
				                		// there is room on the left. For example, with
				                		// dLeftPosition 300 and a branch length of 130, the branch
				                		// starts at x 170. Otherwise the longest branch starts at
				                		// the left padding and the others are aligned to it.
				                		if (dLeftPosition > dlongestBranch + m_padding) {
	
				                			// Passing currentNode as the end node stops the branch
				                			// recursion before it reaches the node the branch
				                			// feeds.
				                			_placeNodeTree (dLeftPosition - branchLenghts.get(branch_index),
				                					dTopPositionInputs, firstNode, currentNode);
				                		} else {
				                			_placeNodeTree (m_padding + dlongestBranch - branchLenghts.get(branch_index),
				                					dTopPositionInputs, firstNode, currentNode);
				                		}
				                    }
			        			}
			        			branch_index += 1;
		    				}
		    				// When the branches reach farther right than planned, the downstream
		    				// node is pushed to their end; a longest branch of 300 moves it to x
		    				// 310.
		    				if (dlongestBranch + m_padding > dLeftPosition) 
		    					dLeftPosition = dlongestBranch + m_padding;
	    				}
	    			}

    		
    				// Checked again because placing the input branches above may already have
    				// placed this node.
    				if (_isNodePlaced (currentNode) == false) {
    					
		    			// Place next nodes recursively
		    			_placeNodeTree (dLeftPosition, dTopPosition, currentNode, in_EndNode);

    					// The next sibling is stacked below this node's own height only, not below
    					// the nodes placed to its right.
    					dTopPosition += currentNode.getBoundsInLocal().getHeight() + m_padding;
    	    		}
    			}
    		}
    	}
    }

    /**
     * Check if a node has been already placed
     */
    private boolean _isNodePlaced (Node in_Node) {
    	// Linear identity search over every placed node.
    	boolean isNodePlaced = false;
    	
    	for(Node node : m_vecPlacedNodes) {
    		if (node == in_Node) {
    			isNodePlaced = true;
    			break;
    		}
    	}
    	return isNodePlaced;
    }

    /**
     * 	Get first node from list of nodes with no inputs
     * @param in_knownList - List of nodes in chain that have already been processed
     * @return First node
     */
    private Node _findFirstNode(Node in_Node, ArrayList<Node> in_knownList) {
		
    	// Anything that is not an AnchorPane with an item controller gives null.
    	if (in_Node instanceof AnchorPane) {
			Object userData = in_Node.getUserData ();
			if (userData != null && userData instanceof CMvItemController) {
				CMvItemController controller = (CMvItemController)userData;
				// Input-type items always start a tree.
				if (controller instanceof CMvSDIInController) {
					return in_Node;
				} else if (controller instanceof CMvDrawableItemController) {
		            CMvItemController oItemController = (CMvItemController)userData;
		            // Drawable items with no connected input stream are tree starts as well.
		            if (m_oTabController.isStreamInputConnected (oItemController.getID ()) == false) {

		            	return in_Node;
		            }

		            // A node already on the current path means the inputs loop back, so the climb
		            // stops here.
		            if (in_knownList.contains (in_Node)) {
		            	// Node already traversed, so case where cyclical 
		            	return in_Node;
		            }
		            in_knownList.add (in_Node);
		            ArrayList<CMvConnexion> connections = m_oTabController.getInputConnections (oItemController.getID ());
			        // Sorted so that the lowest-numbered unplaced input is the one followed.
			        Collections.sort(connections, new InConnexionComparator());

		            for (CMvConnexion conn : connections) {
		                 CMvID parentID = conn.getOutConnector ().getParentID ();
			             Node oInputNode = m_oTabController.GetNodeByID (parentID);
			             // Only the first unplaced input is followed, and its result is returned
			             // directly.
			             if (_isNodePlaced (oInputNode) == false) {
			            	 return _findFirstNode (oInputNode, in_knownList);
			             }
	
		            }
		            // When every input is already placed, this node itself becomes the start.
		            return in_Node;
				}
			}
		}
		// Item controllers of other types also end up here.
		return null;
	}

    /**
     * Find branch length for a tree
     * @param in_connections - List of input connections of node
     * @param out_branchLenghts - List of tree branch length
     * @return length of branch with most length
     */
    private double _FindBranchLengths (ArrayList<CMvConnexion> in_knownConnections,
    			ArrayList<CMvConnexion> in_connections, ArrayList<Double> out_branchLenghts) {
    	
    	// Stays 0 for an empty connection list.
    	double longestBranch = 0;
	
    	for (CMvConnexion conn : in_connections) {
    		
    		if (in_knownConnections.contains (conn)) {
    			// Counted already by an earlier branch (through a loop or a shared input node). It
    			// still gets an entry, one node wide, so the list keeps one entry per connection.
    			out_branchLenghts.add (m_oTabController.GetNodeByID (conn.getOutConnector ().getParentID ()).getBoundsInLocal().getWidth() + m_padding);
    			continue;
    		}

    		// Recording the connexion before recursing stops cycles and keeps shared inputs from
    		// being counted twice.
    		in_knownConnections.add (conn);
    		
        	CMvID parentID = conn.getOutConnector ().getParentID ();
        	Node oInputNode = m_oTabController.GetNodeByID (parentID);
        	// One step is the input node's width plus padding; an input 100 wide fed by a source
        	// 80 wide gives 110 + 90 = 200.
        	double branchlength = oInputNode.getBoundsInLocal().getWidth() + m_padding;

			Object userData = oInputNode.getUserData ();
			if (userData != null && userData instanceof CMvItemController) {
				CMvItemController controller = (CMvItemController)userData;
				// Input-type items end a branch, so only their own width counts.
				if (controller instanceof CMvSDIInController) {
					out_branchLenghts.add (branchlength);
					if (branchlength > longestBranch)
	            		longestBranch = branchlength;
					continue;
				} else if (controller instanceof CMvDrawableItemController) {
		            CMvItemController oItemController = (CMvItemController)userData;
		            // A drawable item with no connected input also ends the branch.
		            if (m_oTabController.isStreamInputConnected (oItemController.getID ()) == false) {
						out_branchLenghts.add (branchlength);
						if (branchlength > longestBranch)
		            		longestBranch = branchlength;
						continue;
		            }
		            // The nested lengths are discarded; only their maximum is added to this
		            // branch's length.
		            ArrayList<CMvConnexion> connections = m_oTabController.getInputConnections (oItemController.getID ());
            		ArrayList<Double> branchLenghts = new ArrayList<Double> ();

            		double dlongestBranch = 0;
        			dlongestBranch = _FindBranchLengths (in_knownConnections, connections, branchLenghts);
            		branchlength += dlongestBranch;
            		out_branchLenghts.add (branchlength);
            		if (branchlength > longestBranch)
	            		longestBranch = branchlength;
	            	
				}
			}
		}    		
    	// Largest length over all connexions, used by _placeNodeTree to align the branches.
    	return longestBranch;
    }

    /**
     * Must be called before any placement or overlap call that looks up connections.
     */
    public void SetTabViewController (CMvTabViewController in_oTabController) {
    	m_oTabController = in_oTabController;
	}
    
	/**
	 * Moves the cursor below every placed node so later placement does not overlap them; a node at
	 * y 200 with height 50 sets m_top to 250, with no padding added.
	 */
	public void ResetNextPosition () {
    	// Set next top position and left position
		m_top = m_padding;
    	m_left = m_padding;
    	
        double dYPos = 0;
        for(Node currentNode : m_vecPlacedNodes) 
    	{
        	dYPos = currentNode.getLayoutY ();
        	if (dYPos + currentNode.getBoundsInLocal().getHeight() > m_top) {
        		m_top = dYPos + currentNode.getBoundsInLocal().getHeight();
        	}
    	}    		
	}

	/**
	 * Removes the first occurrence equal to the node, so it counts as unplaced again.
	 */
	public void RemovefromPlacedNodes (Node in_Node) {
		m_vecPlacedNodes.remove (in_Node);
	}
	
	/**
	 * Forgets every placed node and resets the cursor, then asks the tab controller to move to the
	 * top-left, so placement starts over.
	 */
	public void placeItemsInView () {
		m_top = m_padding;
    	m_left = m_padding;
    	m_vecPlacedNodes.clear ();
    	m_oTabController.moveToTopLeft(0, 0);
	}
	
	/**
     * Place a node in view
     */
    public void placeOneItemInView (Node in_Node, double in_dX, double in_dY)
    {
    	// Math width and height of the node
    	double dwidth = in_Node.getBoundsInLocal().getWidth();
    	double dheight = in_Node.getBoundsInLocal().getHeight();
    	
    	// Same centred, top-aligned placement that _placeNodeTree uses.
    	layoutInArea(in_Node, in_dX, in_dY, dwidth, dheight, 0, null, false, false, HPos.CENTER, VPos.TOP);

        // Added once only, so replaceLayout processes this node once per call.
        if (!m_vecPlacedNodes.contains(in_Node)) {
        	m_vecPlacedNodes.add(in_Node);
        }
    }
	
	/**
	 * Runs the single-node normalisation for each placed node in list order.
	 */
	public void replaceLayout ()
    {
    	for(Node node : m_vecPlacedNodes) 
        {
    		replaceLayout (node);
        }
    }

    /**
     * Shifts all item children, and moves the pane by the opposite amount, so the layout
     * coordinates start at zero while positions on screen stay put.
     */
    public void replaceLayout (Node node)
    {
    	double layoutX = node.getLayoutX();
    	double layoutY = node.getLayoutY();  
    
    	// For a negative x every item child moves right by the overshoot; a node at x −30 moves
    	// everyone by +30 and the pane by −30.
    	if (layoutX < 0) {
    		for(int i=0; i < getChildren().size(); i++)
    	    {
    			// Connexions are children but must not be taken in account
    		    if ((getChildren().get(i) instanceof CMvConnexion) == false)
    			{
	    		    double nodeLayoutX = getChildren().get(i).getLayoutX();
					getChildren().get(i).setLayoutX(nodeLayoutX - layoutX);
	    		}
    	    }
    		setLayoutX(getLayoutX() + layoutX);
			node.setLayoutX(0);
    	} else {
    		// Get lowest layout X
    		double nearestX = getNodeXNearestZero (node, layoutX);

    		// When the moved node is leftmost, everything shifts left by its x and it ends at 0.
    		if (layoutX <= nearestX) {
				for(int i=0; i < getChildren().size(); i++)
	    	    {
	    			// Connexions are children but must not be taken in account
	    		    if ((getChildren().get(i) instanceof CMvConnexion) == false)
	    			{
	    			    double nodeLayoutX = getChildren().get(i).getLayoutX();
						getChildren().get(i).setLayoutX(nodeLayoutX - layoutX);
    		    	}
    	    	}
    			setLayoutX(getLayoutX() + layoutX);
				node.setLayoutX(0);
    		} else {
    			// Otherwise the leftmost other child is brought to 0; with the node at 50 and
    			// others from 20, all shift by −20 and the node ends at 30.
    			node.setLayoutX(layoutX);
	    		for(int i=0; i < getChildren().size(); i++)
	    	    {
	    			// Connexions are children but must not be taken in account
	    		    if ((getChildren().get(i) instanceof CMvConnexion) == false)
	    			{
	    			    double nodeLayoutX = getChildren().get(i).getLayoutX();
						getChildren().get(i).setLayoutX(nodeLayoutX - nearestX);
    		    	}
    	    	}
    			setLayoutX(getLayoutX() + nearestX);		
    		}
    	}
        
    	// The vertical axis follows the same three cases as the horizontal one above.
    	if (layoutY < 0) {
    		for(int i=0; i < getChildren().size(); i++)
    	    {
    			// Connexions are children but must not be taken in account
    		    if ((getChildren().get(i) instanceof CMvConnexion) == false)
    			{
	    		    double nodeLayoutY = getChildren().get(i).getLayoutY();
					getChildren().get(i).setLayoutY(nodeLayoutY - layoutY);
	    		}
    	    }
    		setLayoutY(getLayoutY() + layoutY);
			node.setLayoutY(0);
    	} else {
    		// Get lowest layout Y
    		double nearestY = getNodeYNearestZero (node, layoutY);

    		if (layoutY <= nearestY) {
				for(int i=0; i < getChildren().size(); i++)
	    	    {
	    			// Connexions are children but must not be taken in account
	    		    if ((getChildren().get(i) instanceof CMvConnexion) == false)
	    			{
	    			    double nodeLayoutY = getChildren().get(i).getLayoutY();
						getChildren().get(i).setLayoutY(nodeLayoutY - layoutY);
    		    	}
    	    	}
    			setLayoutY(getLayoutY() + layoutY);
				node.setLayoutY(0);
    		} else {
    			node.setLayoutY(layoutY);
	    		for(int i=0; i < getChildren().size(); i++)
	    	    {
	    			// Connexions are children but must not be taken in account
	    		    if ((getChildren().get(i) instanceof CMvConnexion) == false)
	    			{
	    			    double nodeLayoutY = getChildren().get(i).getLayoutY();
						getChildren().get(i).setLayoutY(nodeLayoutY - nearestY);
    		    	}
    	    	}
    			setLayoutY(getLayoutY() + nearestY);		
    		}
    	}

    	// Clears any translation so the node's position comes from its layout coordinates alone.
    	node.setTranslateX(0);
		node.setTranslateY(0);
		
        // Layout again the Pane
    	requestLayout ();
	}
    
    /**
     * Returns the smallest layoutX among item children other than node, or layoutX itself when
     * none is smaller.
     */
    private double getNodeXNearestZero (Node node, double layoutX) {
		double nearest = layoutX;
	    for(int i=0; i < getChildren().size(); i++) 
	    {
			// Connexions are children but must not be taken in account
		    if ((getChildren().get(i) instanceof CMvConnexion) == false && node != getChildren().get(i) &&
		    		nearest > getChildren().get(i).getLayoutX()) {
		    	nearest = getChildren().get(i).getLayoutX();		    	
		    }
	    }
	    return nearest;
	}
	
	/**
	 * Vertical counterpart of getNodeXNearestZero.
	 */
	private double getNodeYNearestZero (Node node, double layoutY) {
		double nearest = layoutY;
	    for(int i=0; i < getChildren().size(); i++) 
	    {
			// Connexions are children but must not be taken in account
		    if ((getChildren().get(i) instanceof CMvConnexion) == false && node != getChildren().get(i) &&
		    		nearest > getChildren().get(i).getLayoutY()) {

		    	nearest = getChildren().get(i).getLayoutY();		    	
		    }
	    }
	    return nearest;
	}
	
	/**
	 * Returns the first item child, in child order, whose box overlaps the given rectangle, or
	 * null when none does.
	 */
	public Node getOverlapNode (Point2D position, double nodeWidth, double nodeHeight) {
	    
		Node node = null;
	    for(int i=0; i < getChildren().size(); i++) 
	    {
    		// Connexions are children but must not be taken in account
		    if ((getChildren().get(i) instanceof CMvConnexion) == false) {
		    	if (isNodeOverlap (getChildren().get(i), position, nodeWidth, nodeHeight)) {
		    		node = getChildren().get(i);
		    		break;
		    	}
		    }
	    }
	    return node;
	}
	
    /**
     * Axis-aligned box test with inclusive comparisons, so boxes that only touch count as
     * overlapping; a node ending at x 100 overlaps a rectangle starting at x 100.
     */
    private boolean isNodeOverlap (Node node, Point2D position, double nodeWidth, double nodeHeight) {
    	boolean isNodeOverLap = false;
   
    	double leftNodeA = node.getLayoutX();
		double topNodeA = node.getLayoutY();
		double rightNodeA = node.getLayoutX() + node.getBoundsInLocal().getWidth();
		double bottomNodeA = node.getLayoutY() + node.getBoundsInLocal().getHeight();
		
		double leftNodeB = position.getX();
		double topNodeB = position.getY();
		double rightNodeB = position.getX() + nodeWidth;
		double bottomNodeB = position.getY() + nodeHeight;
      
    	// Two boxes overlap when each one starts before the other ends on both axes.
    	if( leftNodeA <= rightNodeB &&
    		leftNodeB <= rightNodeA &&
	        topNodeA <= bottomNodeB &&
	        topNodeB <= bottomNodeA ) {
    			isNodeOverLap = true;
    	}
    	return isNodeOverLap;
    }

}
