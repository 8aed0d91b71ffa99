package UIComponents;

import java.awt.Toolkit;
import java.io.IOException;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.HBox;

/**
 * Four octet fields loaded from FXML; typing a fourth digit or a '.' in a field moves input on to
 * the next field.
 */
public class IPv4AddressUIComponent extends HBox
{
	public interface Listener
	{
		public void ipValueChanged();
	}
	
	/**
	 * Digits allowed per octet field; a fourth digit is carried into the next field instead.
	 */
	private static final int IP_MAXLENGHT = 3;
	/**
	 * Digit carried from a full field to the next one; it is consumed and cleared when that field
	 * gains focus.
	 */
	private String m_nextNumber = "";
	
	/**
	 * While true, losing focus notifies the listener; it is cleared during an internal jump
	 * between fields so that jump raises no notification.
	 */
	private boolean m_saveSettings;
	
	private Listener m_listener;
		
    @FXML
    private Node m_hBox;
    @FXML
    private TextField m_txtFldIp1;
    @FXML
    private TextField m_txtFldIp2;
    @FXML
    private TextField m_txtFldIp3;
    @FXML
    private TextField m_txtFldIp4;
    
    public IPv4AddressUIComponent()
    {
    	//Load FXML
        FXMLLoader fxmlLoader = new FXMLLoader(getClass().getResource("IPv4AddressUIComponent.fxml"));
        // Root and controller are this object, so the @FXML fields are injected by load() and
        // exist before _initListeners runs.
        fxmlLoader.setRoot(this);
        fxmlLoader.setController(this);

        try {
            fxmlLoader.load();
        } catch (IOException exception) {
            throw new RuntimeException(exception);
        }
        
        //Init listeners
        _initListeners();
    }
    
    public void setListener(Listener listener)
    {
    	m_listener = listener;
    }
    
    private void _initListeners()
    {        
        //Focus listener 1
        m_txtFldIp1.focusedProperty().addListener(new ChangeListener<Boolean>()
        {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) 
            {
            	// oldValue true means the field was focused and has just lost focus.
            	txtFldIpFocusChanged(m_txtFldIp1, oldValue); //Focus Lost
            }
        });
        
        //Key pressed listener 1
        m_txtFldIp1.textProperty().addListener(new ChangeListener<String>() 
        {
            @Override
            public void changed(ObservableValue<? extends String> ov, String oldValue, String newValue)
            {
            	txtFldIpKeyPressed(m_txtFldIp1, oldValue, newValue, m_txtFldIp2);
            }
        });
        
        //On key pressed listener 1
        m_txtFldIp1.setOnKeyPressed(new EventHandler<KeyEvent>()
        {
			@Override
			public void handle(KeyEvent ke)
			{
				txtFldIpKeyPressed(ke, false);
			}        	
        });
        
        //Focus listener 2
        m_txtFldIp2.focusedProperty().addListener(new ChangeListener<Boolean>()
        {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) 
            {
            	txtFldIpFocusChanged(m_txtFldIp2, oldValue); //Focus Lost
            }
        });
                
        //Key pressed listener 2
        m_txtFldIp2.textProperty().addListener(new ChangeListener<String>() 
        {
            @Override
            public void changed(ObservableValue<? extends String> ov, String oldValue, String newValue)
            {    
            	txtFldIpKeyPressed(m_txtFldIp2, oldValue, newValue, m_txtFldIp3);
            }
        });
        
        //On key pressed listener 2
        m_txtFldIp2.setOnKeyPressed(new EventHandler<KeyEvent>()
        {
			@Override
			public void handle(KeyEvent ke)
			{
				txtFldIpKeyPressed(ke, false);
			}        	
        });
        
        //Focus listener 3
        m_txtFldIp3.focusedProperty().addListener(new ChangeListener<Boolean>()
        {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) 
            {
            	txtFldIpFocusChanged(m_txtFldIp3, oldValue); //Focus Lost
            }
        });
                
        //Key pressed listener 3
        m_txtFldIp3.textProperty().addListener(new ChangeListener<String>() 
        {
            @Override
            public void changed(ObservableValue<? extends String> ov, String oldValue, String newValue)
            {  
            	txtFldIpKeyPressed(m_txtFldIp3, oldValue, newValue, m_txtFldIp4);
            }
        });
        
        //On key pressed listener 3
        m_txtFldIp3.setOnKeyPressed(new EventHandler<KeyEvent>()
        {
			@Override
			public void handle(KeyEvent ke)
			{
				txtFldIpKeyPressed(ke, false);
			}        	
        });
        
        //Focus listener 4
        m_txtFldIp4.focusedProperty().addListener(new ChangeListener<Boolean>()
        {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) 
            {
            	txtFldIpFocusChanged(m_txtFldIp4, oldValue); //Focus Lost
            }
        });
                
        //Key pressed listener 4
        m_txtFldIp4.textProperty().addListener(new ChangeListener<String>() 
        {
            @Override
            public void changed(ObservableValue<? extends String> ov, String oldValue, String newValue)
            {
            	// The last field has no next field, so extra digits and '.' are not carried on and
            	// only the range check applies.
            	txtFldIpKeyPressed(m_txtFldIp4, oldValue, newValue, null);
            }
        });
        
        //On key pressed listener 4
        m_txtFldIp4.setOnKeyPressed(new EventHandler<KeyEvent>()
        {
			@Override
			public void handle(KeyEvent ke)
			{
				// Only the last field passes true, so a Tab out of it keeps notification enabled.
				txtFldIpKeyPressed(ke, true);        		
			}        	
        });
    }
    
    /**
     * Runs on both focus gain and loss; an empty field becomes "0" so toInt always finds digits.
     * The flag is set back to true at the end, so a suppressed jump skips only one notification.
     */
    private void txtFldIpFocusChanged(TextField txtFld, boolean isFocusLost)
    {
    	//If field is empty, send value 0 to field
    	if(txtFld.getText().isEmpty())
		{
    		txtFld.setText("0");
		}
    	
    	//If focus has been lost and field is saved into the preferences
        if(isFocusLost && m_saveSettings)
        {  
        	m_listener.ipValueChanged();
        } 
        
        //If field has gained focus AND there is a nextText available
        else if(isFocusLost == false && m_nextNumber.isEmpty() == false)
        {
        	//Send next text to field
        	txtFld.setText(m_nextNumber);
        	
        	//Now put cursor to the end
    		Platform.runLater(new Runnable() 
    		{
    		    @Override
    		    public void run() 
    		    {
    		    	// Caret goes after the single carried digit; deferred so it runs after the
    		    	// focus change has been processed.
    		    	txtFld.positionCaret(1);
    		    }
    		});
    			
    		//Clear next text
    		m_nextNumber = "";
        }
        
        //If field just got focus
        else if(isFocusLost == false)
        {
        	// Selecting all lets the next keystroke replace the octet.
        	hightLightTextField(txtFld);
        }
      
        //After every focus change, settings must be saved again
        m_saveSettings = true;
    }
    
    /**
     * Validates each text change. Example: field holds "192" and "1" is typed, giving "1921"; the
     * "1" is remembered, the field reverts to "192" and the next field receives "1". Values that
     * are not digits or exceed 255 are reverted with a beep.
     */
    private void txtFldIpKeyPressed(TextField currentTxtFld, String oldValue, String newValue, TextField nextTxtFld)
    {
    	//If length is larger than max AND value is only consisted of numbers AND nextTextfield is available
    	// --> Backspace has not been pressed
    	if(newValue.length() > IP_MAXLENGHT && newValue.matches("\\d*") && nextTxtFld != null)
    	{   
    		// Suppress notification for the focus loss caused by this jump.
    		m_saveSettings = false;
		
    		//Remember next number
    		m_nextNumber = newValue.substring(newValue.length()-1);

    		//Send old value to textfield
    		currentTxtFld.setText(oldValue);

    		//Move focus to next textfield (onFocusGained eventhandler will transmit nextText to next textfield)
    		nextTxtFld.requestFocus();
    	}
		
		//If value contains a '.' AND nextTextfield is available
    	else if(newValue.contains(".") && nextTxtFld != null)
		{
			// The '.' itself is discarded; it only advances focus, like typing the separator of an
			// address.
			m_saveSettings = false;
			
			//Send old value to textfield
    		currentTxtFld.setText(oldValue);
			
			//Move focus to next textfield
	    	nextTxtFld.requestFocus();		
		}

		//If textfield is not empty AND value is not up to 3 digits after leading zeros OR
		// If value is consisted of numbers larger than 255
		else if(newValue.isEmpty() == false && (!newValue.matches("0*\\d{0,3}") || (newValue.matches("\\d*") && Integer.parseInt(newValue) > 255)))
		{   
			//Send old value back to textfield
			currentTxtFld.setText(oldValue);

	    	//Beep
			Toolkit.getDefaultToolkit().beep();
		}
    }
    
    /**
     * Enter moves focus to the container, which causes focus loss and so a notification. Tab
     * between octets clears the flag so that move does not notify.
     */
    private void txtFldIpKeyPressed(KeyEvent ke, boolean isLastIp)
    {
        //If ENTER is pressed, save ip settings
        if (ke.getCode().equals(KeyCode.ENTER))
        {
        	//Move focus to the container (removes focus from fields)
        	m_hBox.requestFocus();
        } //If TAB key is pressed
        else if(ke.getCode().equals(KeyCode.TAB)) 
        {
        	//If last field, save settings
        	if(isLastIp)
        	{
        		m_saveSettings = true;
        	}    
        	else
        	{
        		m_saveSettings = false;
        	}
        }
    }
    
    private void hightLightTextField(TextField txtFld)    //Select all text, when focus is gained
    {
    	Platform.runLater(new Runnable() 
		{
		    @Override
		    public void run() 
		    {
		    	// Checked again because focus may have moved before this runs; an empty field has
		    	// nothing to select.
		    	if(txtFld.isFocused() && txtFld.getText().isEmpty() == false)
		    	{
		    		txtFld.selectAll();
		    	}  	
		    }
		});
    }
    
    /**
     * Unsigned shifts and masks keep each octet in 0..255 even for negative ints. Example:
     * 0xC0A80001 gives 192, 168, 0, 1.
     */
    public void setIp(int intIp)
    {
        int intByte[] = {(intIp>>>24) & 0xFF, (intIp>>>16) & 0xFF, (intIp>>>8) & 0xFF, (intIp) & 0xFF};
        
        m_txtFldIp1.setText(Integer.toString(intByte[0]));
        m_txtFldIp2.setText(Integer.toString(intByte[1]));
        m_txtFldIp3.setText(Integer.toString(intByte[2]));
        m_txtFldIp4.setText(Integer.toString(intByte[3]));
    }
    
    public void setIp(String stringIp)
    {
    	stringIp.split(".");
    	
    }

    @Override
    public String toString()
    {
        // Dotted form built from the raw field texts.
        return m_txtFldIp1.getText()+"."+m_txtFldIp2.getText()+"."+m_txtFldIp3.getText()+"."+m_txtFldIp4.getText();
    }
    
    public int toInt()
    {
    	//Init help datatypes
    	int ip = 0;
    	
        //Datatypes for every IP byte as int (int are always 32bits)
        int ip1 = Integer.parseInt(m_txtFldIp1.getText());
        int ip2 = Integer.parseInt(m_txtFldIp2.getText());
        int ip3 = Integer.parseInt(m_txtFldIp3.getText());
        int ip4 = Integer.parseInt(m_txtFldIp4.getText());
        
        //Concatenate ip bytes to build 4-byte IP
        ip1 = ip1 & 0x000000FF;      //To get unsigned int
        ip2 = ip2 & 0x000000FF;      //To get unsigned int
        ip3 = ip3 & 0x000000FF;      //To get unsigned int
        ip4 = ip4 & 0x000000FF;      //To get unsigned int
        
        // Each shift by 8 makes room for the next octet; after four ORs the first octet sits in
        // bits 24..31.
        ip |= ip1;
        ip = ip << 8;
        ip |= ip2;
        ip = ip << 8;
        ip |= ip3;
        ip = ip << 8;
        ip |= ip4;
        
        return ip;
    }
}
