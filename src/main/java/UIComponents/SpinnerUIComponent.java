package UIComponents;

import java.io.IOException;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.control.ScrollBar;
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.ScrollEvent;
import javafx.scene.layout.HBox;

/**
* Description:	Custom control UIComponent that consists of a Textfield and a
* 				Scrollbar that can be accessed with a scroll wheel.
*				If a value higher than MAX or lower than MIN is typed into the textfield,
*				value will be set back to the previous value.
*				The scrollbar has a value listener, that is used to determine the scroll direction
*				and to be able to access the scroll controls using the scroll wheel.
*				When the mouse scrolls over the control, the value of the Spinner changes.
*
* Methods:		private void initValues()
*				private void initListeners()
*				public void setValue(long value)
*				public void setValue(int value)
*				public void setValues(long min, long max, long defaultValue)
*				public void setValues(int min, int max, int defaultValue)
*				public int getIntValue()
*				public long getLongValue()
*				public void addValueChangedListener(Listener listener)
*				public void setDynamicListener(boolean value)
*				public abstract class Listener
*				
*/

public class SpinnerUIComponent extends HBox		//TODO: MOUSECLICK ON SPINNER && MAKE TEXTFIELD WIDTH LARGER
{
	private long lMin;							//Minimum long value
	private long lMax;							//Maximum long value
	private String savedValue;					//Values that has been saved before the last change
	private Listener listener;					//Listener to send change of value
	private boolean isDynamicListener;			//Sets if the listener is dynamic (true) or static (false)
    
    @FXML
    private TextField m_TextField;				//TextField that display the value of the Spinner
    
    @FXML
    private ScrollBar m_ScrollBar;				//Scrollbar that is hidden to control the spinner using the scroll wheel
    
    public SpinnerUIComponent()
    {
    	//Load FXML
        FXMLLoader fxmlLoader = new FXMLLoader(getClass().getResource("SpinnerUIComponent.fxml"));
        fxmlLoader.setRoot(this);
        fxmlLoader.setController(this);

        try 
        {
            fxmlLoader.load();
        } 
        catch (IOException exception) 
        {
            throw new RuntimeException(exception);
        }
        
        // Must follow load(), which injects the text field and scrollbar.
        initValues();			//Init values used in the control, that aren't included in the FXML
        initListeners();		//Init listeners used in the control
    }
    
    private void initValues()
    {
		//Set standard min max values for the Spinner
		lMin = Long.MIN_VALUE;
		lMax = Long.MAX_VALUE;
		
		//Send min max values to scrollbar
		m_ScrollBar.setMin(lMin);
		// ScrollBar stores doubles, so these limits are approximate there; only the direction of
		// its changes is used.
		m_ScrollBar.setMax(lMax);
		
		//Set standard value to textfield and scrollbar
		m_TextField.setText("0");
		// The text field holds the real value; the scrollbar value is used only to detect
		// direction.
		m_ScrollBar.setValue(0);
		
		// Static means the listener fires only on focus loss, not on every scroll step.
		isDynamicListener = false;		//Init the listener as static listener to avoid unnecessary events
				
		//Create Tooltip that is shown if TextField is hovered over
		Tooltip tooltip = new Tooltip("Scroll mouse to change value");
		m_TextField.setTooltip(tooltip);
	}
    
    private void initListeners()
    {
		//Event listener that is used to determine scroll directions and to scroll using the scroll wheel
        m_ScrollBar.valueProperty().addListener((observable, oldValue, newValue)->
		{
    		// A rising scrollbar value decrements the spinner; a falling one increments it.
    		if(newValue.longValue() > oldValue.longValue())
    		{
    			decrement();
    		}
    		else
    		{
    			increment();
    		}
    		
    		//Send listener to outer class if isDynamicListener is set to true
    		if(isDynamicListener && listener != null)
    		{
    			listener.valueChanged();
    		}
        });
        
		//Listener to validate the text typed into the textfield
		m_TextField.textProperty().addListener(new ChangeListener<String>() 
		{
	        // Empty text and a lone "-" are accepted as intermediate typing states; the range
	        // check skips "-". Example with lMin 0: "-" stays but "-1" is reverted.
	        @Override
	        public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) 
	        {
	            //Check if value isn't empty
		    	if(!newValue.isEmpty()) 
		    	{
		    		//Check if value is a Long value
		    		if(!newValue.matches("[-]?\\d*"))
		    		{
		    			// setText re-enters this listener with the old value, which already passed
		    			// validation.
		    			m_TextField.setText(oldValue);	//Send old value back
		    		}
		    		else
		    		{
		    			//Check if value is larger then lMax value or lower then lMin value
		    			try
		    			{
		    				if(newValue.equals("-") == false && (Long.parseLong(newValue) > lMax || Long.parseLong(newValue) < lMin))
				    		{
				    			m_TextField.setText(oldValue);	//Send old value back
				    		}
		    			}
		    			catch(NumberFormatException e)
		    			{
		    				m_TextField.setText(oldValue);	//Value does not fit in a long, send old value back
		    			}
		    		}	
		    	}
			}
		});
		
		//Listener to identify if textfield has lost focus
		m_TextField.focusedProperty().addListener(new ChangeListener<Boolean>() 
		{
	        // Runs on gain and loss; incomplete text such as "" or "-" is replaced by the last
	        // complete value, otherwise that value is recorded.
	        @Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) 
	        {
	        	//Check if a value was given
	        	if(m_TextField.getText().matches("[-]?\\d+") == false)
	        	{
	        		m_TextField.setText(savedValue);	//Set old value
	        	}
	        	
	        	//Save value
	        	else
	        	{
	        		savedValue = m_TextField.getText();
	        	}
	        	
	        	//If focus has been lost, send listener to outer class
	        	if(oldValue && listener != null)
	        	{
	        		listener.valueChanged();
	        	}
	        }
	    });
		
		//Onkeypress Listener to detect if a key has been pressed to imply a change of value
		m_TextField.setOnKeyPressed(new EventHandler<KeyEvent>()
		{
			// Enter moves focus away, so the focus handler validates the text and notifies the
			// listener.
			@Override
			public void handle(KeyEvent ke)
			{		
				//If ENTER is pressed, confirm the value
		        if (ke.getCode().equals(KeyCode.ENTER))
		        {
		        	//Move focus to the spinner (removes focus from textfield)
		        	requestFocus();
		        }
			}
		});
	}
	
    /**
     * Bound from the FXML; a negative deltaY (wheel down) decrements.
     */
    @FXML
    private void onScroll(ScrollEvent event)	//Method is called when the scroll wheel is scrolled and event is registered
    {
    	if(event.getDeltaY() < 0)		//Scroll down
    	{
    		decrement();
    	}
    	else						//Scroll up
    	{
    		increment();
    	}   
    	
    	//If isDynamicListener has true, a listener will be sent to outer class
    	if(isDynamicListener && listener != null)
		{
			listener.valueChanged();
		}
    }
    
    /**
     * Stops at lMax, so value+1 never overflows even when lMax is Long.MAX_VALUE.
     */
    private void increment()		//Method to increment the spinners value
    {  	
    	//Get current value und, if not lMax, increment it
    	if(!m_TextField.getText().matches("[-]?\\d+"))
    	{
    		return;
    	}
    	long value = Long.parseLong(m_TextField.getText());
    	if(value < lMax)
    	{
    		m_TextField.setText(Long.toString(value+1)); 		//Send incremented value to textfield
    	}
    }
    
    /**
     * Stops at lMin, so value-1 never overflows even when lMin is Long.MIN_VALUE.
     */
    private void decrement()		//Method to decrement the spinners value
    {       	
    	//Get current value und, if not lMin, decrement it
    	if(!m_TextField.getText().matches("[-]?\\d+"))
    	{
    		return;
    	}
    	long value = Long.parseLong(m_TextField.getText());
    	if(value > lMin)
    	{
    		m_TextField.setText(Long.toString(value-1));  		//Send decremented value to textfield
    	}
    }
    
    // ------------------------------------------------	PUBLIC METHODS SECTION ---------------------------------------------------------------
    
    public void setValue(long value)			//Method to set the value
    {
    	m_TextField.setText(Long.toString(value));   	//Set value to textfield
    }
    
    public void setValue(int value)			//Method to set the value
    {
    	m_TextField.setText(Integer.toString(value));   	//Set value to textfield
    }
    
    /**
     * The default is not checked here; the text listener reverts an out-of-range default. Example:
     * min 0, max 10, text "5", default 20 leaves "5".
     */
    public void setValues(long min, long max, long defaultValue)	//Method to set the values of the Spinner
    {
    	lMin = min;						//set minimum value
    	lMax = max;						//set maximum value
    	m_TextField.setText(Long.toString(defaultValue));   	//Set default value to textfield
    }
    
    public void setValues(int min, int max, int defaultValue)	//Method to set the values of the Spinner
    {
    	lMin = min;						//set minimum value
    	lMax = max;						//set maximum value
    	m_TextField.setText(Integer.toString(defaultValue));   	//Set default value to textfield
    }
    
    /**
     * Integer.parseInt throws NumberFormatException when the value lies outside the int range,
     * which long limits allow.
     */
    public int getIntValue()				//Method to get the spinner value as int
    {
    	return Integer.parseInt(m_TextField.getText());
    }
    
    public long getLongValue()				//Method to get the spinner value
    {
    	return Long.parseLong(m_TextField.getText());
    }
    
    //Methods for listener usage: send changed values to outer class via the abstract method valueChanged()
    public void addValueChangedListener(Listener listener)
    {
    	this.listener = listener;
    }
    
    /**
     * When true, every scroll step also notifies the listener.
     */
    public void setDynamicListener(boolean value)
    {
    	isDynamicListener = value;
    }
    
    /**
     * Inner, non-static class: an instance needs an enclosing spinner, e.g. spinner.new Listener()
     * { ... }.
     */
    public abstract class Listener		//Abstract listener class to enable listener usage
    {
    	public abstract void valueChanged();
    }
}
