/*
 * Holds a detected input resolution plus a genlock state and a termination state, each kept as an
 * enum and converted to and from plain integer codes. The setters map an index to a constant and
 * report whether the index was known. The getters map the constant back to the same index, so
 * setGenlockState(n) followed by getGenlockState() returns n for 0 through 5. Each enum's toString
 * gives a display label, and the Last sentinel falls back to "Invalid".
 */
package Model.SDK;

public class CMvGenlockInputStatus
{

    // The resolution detected on the input signal
	public CMvResolution m_DetectedResolution = new CMvResolution();

	// State of the incoming signal relative to the genlock signal applied on the channel
    public static enum EMvGenlockState
	{
		keGenlockStateInvalid,
		keGenlockStateLocked,
		keGenlockStateUnlocked,
		keGenlockStateFreeRunning,
		keGenlockStateRecovering,
		keGenlockStateRelocking,
		/**
		 * Last is only a bound: setGenlockState never assigns it, and toString labels it
		 * "Invalid".
		 */
		keGenlockStateLast;

		@Override
		public String toString()
		{
			switch (this)
			{
				case keGenlockStateInvalid:
					return "Invalid";
				case keGenlockStateLocked: 
					return "Locked";
				case keGenlockStateUnlocked: 
					return "Unlocked";
				case keGenlockStateFreeRunning: 
					return "Free running";
				case keGenlockStateRecovering: 
					return "Recovering";
				case keGenlockStateRelocking: 
					return "Relocking";
				default:
					return "Invalid";
			}
		}
	}
	public EMvGenlockState m_GenlockState = EMvGenlockState.keGenlockStateInvalid;
	
	/**
	 * Indexes 0 to 5 follow declaration order. Any other value, such as 6 or -1, resets the state
	 * to Invalid and returns false, so a failed call loses the previous state.
	 */
	public boolean setGenlockState(int in_index)
	{
		switch (in_index)
		{
		case 0:
			m_GenlockState = EMvGenlockState.keGenlockStateInvalid;
			return true;
		case 1:
			m_GenlockState = EMvGenlockState.keGenlockStateLocked;
			return true;
		case 2:
			m_GenlockState = EMvGenlockState.keGenlockStateUnlocked;
			return true;
		case 3:
			m_GenlockState = EMvGenlockState.keGenlockStateFreeRunning;
			return true;
		case 4:
			m_GenlockState = EMvGenlockState.keGenlockStateRecovering;
			return true;
		case 5:
			m_GenlockState = EMvGenlockState.keGenlockStateRelocking;
			return true;
		default:
			m_GenlockState = EMvGenlockState.keGenlockStateInvalid;
			return false;
		}
	}
	
	/**
	 * Inverse of setGenlockState; Last has no case of its own and reports 0, as Invalid does.
	 */
	public int getGenlockState()
	{
		switch (m_GenlockState)
		{
			case keGenlockStateInvalid:
				return 0;
			case keGenlockStateLocked: 
				return 1;
			case keGenlockStateUnlocked: 
				return 2;
			case keGenlockStateFreeRunning: 
				return 3;
			case keGenlockStateRecovering: 
				return 4;
			case keGenlockStateRelocking: 
				return 5;
			default:
				return 0;
		}
	}


	// Status of the termination on the incoming signal
    public static enum EMvTerminationStatus
	{
        keMvTerminationStatusNotAvailable,
        keMvTerminationStatusOn,
        keMvTerminationStatusOff,
        keMvTerminationStatusLast;

		@Override
		public String toString()
		{
			switch (this)
			{
				case keMvTerminationStatusNotAvailable:
					return "Not Available";
				case keMvTerminationStatusOn:
					return "On";
				case keMvTerminationStatusOff:
					return "Off";
				default:
					return "Invalid";
			}
		}
	}
	public EMvTerminationStatus m_TerminationStatus = EMvTerminationStatus.keMvTerminationStatusNotAvailable;
	
	/**
	 * Indexes 0 to 2 map in declaration order. Unlike setGenlockState, an unknown index such as 5
	 * stores the Last sentinel rather than the first constant, and the method returns false.
	 */
	public boolean setTerminationStatus(int in_index)
	{
		switch (in_index)
		{
			case 0:
				m_TerminationStatus = EMvTerminationStatus.keMvTerminationStatusNotAvailable;
				return true;
			case 1:
				m_TerminationStatus = EMvTerminationStatus.keMvTerminationStatusOn;
				return true;
			case 2:
				m_TerminationStatus = EMvTerminationStatus.keMvTerminationStatusOff;
				return true;
			default:
				m_TerminationStatus = EMvTerminationStatus.keMvTerminationStatusLast;
				return false;
		}
	}
	
	/**
	 * Last, and so any state left by a rejected setTerminationStatus call, reads back as 3, a code
	 * setTerminationStatus itself would reject.
	 */
	public int getTerminationStatus()
	{
		switch (m_TerminationStatus)
		{
		case keMvTerminationStatusNotAvailable:
			return 0;
		case keMvTerminationStatusOn:
			return 1;
		case keMvTerminationStatusOff:
			return 2;
		default:
			return 3;
		}
	}
};
