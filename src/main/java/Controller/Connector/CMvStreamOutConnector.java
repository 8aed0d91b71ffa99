/*
 * Decides whether a video stream connexion may start at this output, applying the stream input
 * rules from the source side. The base output check runs first, then the destination must be a
 * stream input connector. A chain of branches keyed on this connector's parent type then decides
 * which destination types pass. Several branches also refuse a destination that already has a
 * connection, so those inputs take only one source. canDelete lists the parent types whose
 * connections may be removed.
 */
package Controller.Connector;

import Controller.CMvMainController;
import Controller.Item.CMvConnexion;

import Model.CMvTransferStreamModel;

import Util.CMvID;

public class CMvStreamOutConnector extends CMvOutConnector{

    public boolean validate(CMvConnexion in_oConnexion){
        // returnValue starts true and branches only turn it false, so a path without a refusal
        // accepts the link.
        boolean returnValue = true;

        if( super.validate(in_oConnexion) == true )
        {
            if( ! (in_oConnexion.getInConnector() instanceof CMvStreamInConnector) )
                returnValue = false;
            else
            {
                // Node-like sources cannot feed an SDI output or another node-like item; the
                // remaining destinations are sorted by the nested tests below. Mixer, delay,
                // deinterlacer and output stream destinations accept only card or alias card node
                // sources. Outputs on SDI input or output stream items are refused outright.
                if( (m_eParentItem == CMvMainController.EMvItems.keNode ) || (m_eParentItem == CMvMainController.EMvItems.keHostNode ) || (m_eParentItem == CMvMainController.EMvItems.keSharedHostNode ) ||
                        (m_eParentItem == CMvMainController.EMvItems.keAliasCardNode ) || (m_eParentItem == CMvMainController.EMvItems.keCompressedHostNode ) || (m_eParentItem == CMvMainController.EMvItems.keLinkNode ) )
                {
                    if( ( in_oConnexion.getInConnector().getParentItem() == CMvMainController.EMvItems.keSDIOut ) )
                        returnValue = false;
                    else if( ( in_oConnexion.getInConnector().getParentItem() != CMvMainController.EMvItems.keNode ) && ( in_oConnexion.getInConnector().getParentItem() != CMvMainController.EMvItems.keHostNode ) &&
                            ( in_oConnexion.getInConnector().getParentItem() != CMvMainController.EMvItems.keSharedHostNode ) && ( in_oConnexion.getInConnector().getParentItem() != CMvMainController.EMvItems.keCompressedHostNode ) &&
                            ( in_oConnexion.getInConnector().getParentItem() != CMvMainController.EMvItems.keLinkNode ) && ( in_oConnexion.getInConnector().getParentItem() != CMvMainController.EMvItems.keAliasCardNode ) )
                    {
                        if( in_oConnexion.getInConnector().getParentItem() == CMvMainController.EMvItems.keTransferStream )
                        {
                            CMvID idTransferStream = in_oConnexion.getInConnector().getParentID();
                            // For a transfer stream destination, card-to-host transfers must be
                            // fed by a card or alias card node, and host-to-card transfers by any
                            // other node-like item. For example, a keHostNode output into a
                            // card-to-host transfer is refused, while into a host-to-card transfer
                            // it passes.
                            boolean bCardToHost = CMvTransferStreamModel.isCardToHostDirection(idTransferStream);

                            if(      bCardToHost && ( m_eParentItem != CMvMainController.EMvItems.keNode && m_eParentItem != CMvMainController.EMvItems.keAliasCardNode ) )
                                returnValue = false;
                            else if( !bCardToHost && ( m_eParentItem == CMvMainController.EMvItems.keNode || m_eParentItem == CMvMainController.EMvItems.keAliasCardNode ) )
                                returnValue = false;
                        }
                        else if( ( in_oConnexion.getInConnector().getParentItem() != CMvMainController.EMvItems.keMixerStream ) && ( in_oConnexion.getInConnector().getParentItem() != CMvMainController.EMvItems.keDelayStream ) &&
                                ( in_oConnexion.getInConnector().getParentItem() != CMvMainController.EMvItems.keDeInterlacerStream ) && ( in_oConnexion.getInConnector().getParentItem() != CMvMainController.EMvItems.keOutputStream ) )
                        {
                            // For other destination types, input and writer streams are refused,
                            // compressed writer and RTP sender streams need a compressed host node
                            // source, and any remaining type passes.
                            if( in_oConnexion.getInConnector().getParentItem() == CMvMainController.EMvItems.keInputStream )
                                returnValue = false;
                            else if( in_oConnexion.getInConnector().getParentItem() == CMvMainController.EMvItems.keWriterStream )
                                returnValue = false;
                            else if( in_oConnexion.getInConnector().getParentItem() == CMvMainController.EMvItems.keCompressedWriterStream )
                            {
                                if( m_eParentItem != CMvMainController.EMvItems.keCompressedHostNode )
                                    returnValue = false;
                            }
                            else if( in_oConnexion.getInConnector().getParentItem() == CMvMainController.EMvItems.keRTPSenderStream && m_eParentItem != CMvMainController.EMvItems.keCompressedHostNode )
                                returnValue = false;
                        }
                        else if( ( m_eParentItem != CMvMainController.EMvItems.keNode ) && ( m_eParentItem != CMvMainController.EMvItems.keAliasCardNode ) )
                            returnValue = false;
                    }
                    else
                        returnValue = false;
                }
                else if( m_eParentItem == CMvMainController.EMvItems.keSDIIn )
                    returnValue = false;
                else if( m_eParentItem == CMvMainController.EMvItems.keOutputStream )
                    returnValue = false;
                else if( m_eParentItem == CMvMainController.EMvItems.keTransferStream )
                {
                    // The transfer stream's own direction, read through its parent ID, picks the
                    // allowed destinations. Card-to-host transfers feed host, shared host or link
                    // nodes, and host-to-card transfers feed card or alias card nodes.
                    boolean bCardToHost = CMvTransferStreamModel.isCardToHostDirection(m_oParentID);

                    if(      bCardToHost && ( in_oConnexion.getInConnector().getParentItem() != CMvMainController.EMvItems.keHostNode && in_oConnexion.getInConnector().getParentItem() != CMvMainController.EMvItems.keSharedHostNode && in_oConnexion.getInConnector().getParentItem() != CMvMainController.EMvItems.keLinkNode ) )
                        returnValue = false;
                    else if( !bCardToHost && ( in_oConnexion.getInConnector().getParentItem() != CMvMainController.EMvItems.keNode && in_oConnexion.getInConnector().getParentItem() != CMvMainController.EMvItems.keAliasCardNode ) )
                        returnValue = false;

                    // Whatever the direction, a destination that already has a connection is
                    // refused, so that input holds a single transfer source.
                    if( in_oConnexion.getInConnector().hasConnection() )
                        returnValue = false;
                }
                else if( ( (m_eParentItem == CMvMainController.EMvItems.keMixerStream) || (m_eParentItem == CMvMainController.EMvItems.keDelayStream) || (m_eParentItem == CMvMainController.EMvItems.keDeInterlacerStream) || (m_eParentItem == CMvMainController.EMvItems.keInputStream ) ) )
                {
                    // inputStream can only connect to Node
                    if( ( in_oConnexion.getInConnector().getParentItem() != CMvMainController.EMvItems.keNode ) || in_oConnexion.getInConnector().hasConnection() )
                        returnValue = false;
                }
                else if( (m_eParentItem == CMvMainController.EMvItems.keReaderStream ) || (m_eParentItem == CMvMainController.EMvItems.keCGStream ) ||
                        (m_eParentItem == CMvMainController.EMvItems.keTransformStream ) )
                {
                    // Reader, CG and transform streams may feed card, host, shared host, link or
                    // alias card nodes, but not compressed host nodes. The destination must also
                    // have no connection yet: && binds tighter than ||, so this connection test
                    // applies to every destination type.
                    if( ( in_oConnexion.getInConnector().getParentItem() != CMvMainController.EMvItems.keNode ) && ( in_oConnexion.getInConnector().getParentItem() != CMvMainController.EMvItems.keHostNode ) &&
                            ( in_oConnexion.getInConnector().getParentItem() != CMvMainController.EMvItems.keSharedHostNode ) && ( in_oConnexion.getInConnector().getParentItem() != CMvMainController.EMvItems.keLinkNode ) &&
                            ( in_oConnexion.getInConnector().getParentItem() != CMvMainController.EMvItems.keAliasCardNode ) || in_oConnexion.getInConnector().hasConnection() )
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
    public boolean canDelete(CMvConnexion in_oConnexion){
        // Returns true for node-like parents other than the compressed host node, and for
        // transform, CG, mixer, deinterlacer, input and RTP receiver streams. Other types,
        // including delay and reader streams, return false.
        switch( m_eParentItem ) {
            case keHostNode:
            case keSharedHostNode:
            case keAliasCardNode:
            case keNode:
            case keLinkNode:
            case keTransformStream:
            case keCGStream:
            case keMixerStream:
            case keDeInterlacerStream:
            case keInputStream:
            case keRTPReceiverStream:
                return true;

            default:
                return false;
        }
    }
}
