/*
 * Decides whether a video stream connexion may end at this input, based on the type of the item
 * owning this connector and the type of the item owning the source output. The base input check
 * runs first, then the source must be a stream output connector. After that, a chain of branches
 * keyed on this connector's parent type picks which source types pass. Transfer streams add a
 * direction rule, read from the transfer stream model by ID. canDelete separately lists the parent
 * types whose connections may be removed.
 */
package Controller.Connector;

import Controller.CMvMainController;
import Controller.Item.CMvConnexion;

import Model.CMvTransferStreamModel;

import Util.CMvID;

public class CMvStreamInConnector extends CMvInConnector{

    @Override
    public boolean validate(CMvConnexion in_oConnexion){
        boolean returnValue = true;
        // returnValue starts true and each branch can only switch it to false, so a path that
        // meets no refusal accepts the link.
        if( super.validate(in_oConnexion) == true )
        {
            if( ! (in_oConnexion.getOutConnector() instanceof CMvStreamOutConnector) )
                returnValue = false;
            else
            {
                // Node-like parents (card, alias card, host, shared host, compressed host and link
                // nodes) cannot take a source from an SDI input or from another node-like item.
                // Other sources pass unless the transfer direction test below refuses them.
                if( (m_eParentItem == CMvMainController.EMvItems.keNode ) || (m_eParentItem == CMvMainController.EMvItems.keHostNode ) ||
                        (m_eParentItem == CMvMainController.EMvItems.keSharedHostNode ) || (m_eParentItem == CMvMainController.EMvItems.keCompressedHostNode ) || (m_eParentItem == CMvMainController.EMvItems.keLinkNode ) ||
                        (m_eParentItem == CMvMainController.EMvItems.keAliasCardNode ) )
                {
                    if( ( in_oConnexion.getOutConnector().getParentItem() == CMvMainController.EMvItems.keSDIIn ) )
                        returnValue = false;
                    else if( ( in_oConnexion.getOutConnector().getParentItem() != CMvMainController.EMvItems.keNode ) && ( in_oConnexion.getOutConnector().getParentItem() != CMvMainController.EMvItems.keHostNode ) &&
                            ( in_oConnexion.getOutConnector().getParentItem() != CMvMainController.EMvItems.keSharedHostNode ) && ( in_oConnexion.getOutConnector().getParentItem() != CMvMainController.EMvItems.keCompressedHostNode ) &&
                            ( in_oConnexion.getOutConnector().getParentItem() != CMvMainController.EMvItems.keAliasCardNode ) && ( in_oConnexion.getOutConnector().getParentItem() != CMvMainController.EMvItems.keLinkNode ) )
                    {
                        if( in_oConnexion.getOutConnector().getParentItem() == CMvMainController.EMvItems.keTransferStream )
                        {
                            CMvID idTransferStream = in_oConnexion.getOutConnector().getParentID();
                            // A card-to-host transfer stream may feed only host-side nodes, while
                            // a host-to-card one may feed only card or alias card nodes. For
                            // example, a card-to-host source into a keNode input sets returnValue
                            // false, while into a keHostNode input it stays true.
                            boolean bCardToHost = CMvTransferStreamModel.isCardToHostDirection(idTransferStream);

                            if(      bCardToHost && ( m_eParentItem == CMvMainController.EMvItems.keNode || m_eParentItem == CMvMainController.EMvItems.keAliasCardNode ) )
                                returnValue = false;
                            else if( !bCardToHost && ( m_eParentItem != CMvMainController.EMvItems.keNode && m_eParentItem != CMvMainController.EMvItems.keAliasCardNode ) )
                                returnValue = false;
                        }
                    }
                    else
                        returnValue = false;
                }
                else if( m_eParentItem == CMvMainController.EMvItems.keSDIOut )
                {
                    // An SDI output takes its source only from an output stream.
                    if( in_oConnexion.getOutConnector().getParentItem() != CMvMainController.EMvItems.keOutputStream )
                        returnValue = false;
                }
                else if( m_eParentItem == CMvMainController.EMvItems.keInputStream )
                {
                    // An input stream is fed only by an SDI input.
                    if( in_oConnexion.getOutConnector().getParentItem() != CMvMainController.EMvItems.keSDIIn )
                        returnValue = false;
                }
                else if( m_eParentItem == CMvMainController.EMvItems.keTransferStream )
                {
                    // When the transfer stream is the destination, its own direction is looked up
                    // by parent ID. Card-to-host needs a card or alias card node source, while
                    // host-to-card refuses those two and accepts any other source type.
                    boolean bCardToHost = CMvTransferStreamModel.isCardToHostDirection(m_oParentID);

                    if(      bCardToHost && ( in_oConnexion.getOutConnector().getParentItem() != CMvMainController.EMvItems.keNode && in_oConnexion.getOutConnector().getParentItem() != CMvMainController.EMvItems.keAliasCardNode ) )
                        returnValue = false;
                    else if( !bCardToHost && ( in_oConnexion.getOutConnector().getParentItem() == CMvMainController.EMvItems.keNode || in_oConnexion.getOutConnector().getParentItem() == CMvMainController.EMvItems.keAliasCardNode ) )
                        returnValue = false;
                }
                else if( ( (m_eParentItem == CMvMainController.EMvItems.keMixerStream) || (m_eParentItem == CMvMainController.EMvItems.keDelayStream) || (m_eParentItem == CMvMainController.EMvItems.keDeInterlacerStream) || (m_eParentItem == CMvMainController.EMvItems.keOutputStream ) ) )
                {
                    // Mixer, delay, deinterlacer and output stream inputs accept only card or
                    // alias card node sources.
                    if( ( in_oConnexion.getOutConnector().getParentItem() != CMvMainController.EMvItems.keNode ) && ( in_oConnexion.getOutConnector().getParentItem() != CMvMainController.EMvItems.keAliasCardNode ) )
                        returnValue = false;
                }
                else if( (m_eParentItem == CMvMainController.EMvItems.keWriterStream ) || (m_eParentItem == CMvMainController.EMvItems.keLiveWindow ) ||
                        (m_eParentItem == CMvMainController.EMvItems.keTransformStream ) )
                {
                    // Writer streams, live windows and transform streams accept card, host, shared
                    // host, alias card and link nodes, but not compressed host nodes.
                    if( ( in_oConnexion.getOutConnector().getParentItem() != CMvMainController.EMvItems.keNode ) && ( in_oConnexion.getOutConnector().getParentItem() != CMvMainController.EMvItems.keHostNode ) &&
                            ( in_oConnexion.getOutConnector().getParentItem() != CMvMainController.EMvItems.keSharedHostNode ) && ( in_oConnexion.getOutConnector().getParentItem() != CMvMainController.EMvItems.keAliasCardNode ) &&
                            ( in_oConnexion.getOutConnector().getParentItem() != CMvMainController.EMvItems.keLinkNode ) )
                        returnValue = false;
                }
                else if( (m_eParentItem == CMvMainController.EMvItems.keCompressedWriterStream) )
                {
                    // Compressed writers take only compressed host node sources.
                    if( ( in_oConnexion.getOutConnector().getParentItem() != CMvMainController.EMvItems.keCompressedHostNode ) )
                        returnValue = false;
                }
                else if( (m_eParentItem == CMvMainController.EMvItems.keRTPReceiverStream) )
                {
                    // RTP receiver streams likewise take only compressed host node sources.
                    if( ( in_oConnexion.getOutConnector().getParentItem() != CMvMainController.EMvItems.keCompressedHostNode ) )
                        returnValue = false;
                }
                else
                    returnValue = false;
            }
        }
        else
            returnValue = false;

        return returnValue;
    }

    // Parent item types whose connections may be deleted
    @Override
    public boolean canDelete(CMvConnexion in_oConnexion) {
        // Returns true for the mixer stream and the listed node, live window and output stream
        // parents, and false for any other type. If the parent type was never set, the switch on
        // null throws NullPointerException.
        switch( m_eParentItem ) {
            case keMixerStream:
                return true;
            case keHostNode:
            case keSharedHostNode:
            case keAliasCardNode:
            case keCompressedHostNode:
            case keNode:
            case keLinkNode:
            case keLiveWindow:
            case keOutputStream:
                return true;

            default:
                return false;
        }
    }
}
