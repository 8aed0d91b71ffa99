/*
 * Holds the settings for a video transform: three nested enums for transform type, field
 * processing and filter coefficients, each with an int setter, a String setter and an int getter,
 * plus input and output rectangles and vertical-filter fields. The int codes use -1 for Invalid
 * and count up from 0 through the remaining constants in declaration order. The String setters
 * match the labels the enums' toString methods return. Most setters store Invalid on an
 * unrecognised value and return false, so a caller loading saved values can detect bad input,
 * although the field is still overwritten. The rectangle setters update the Rectangle objects the
 * constructor creates in place.
 */
package Model.SDK;

import java.awt.Rectangle;

public class CMvVideoTransformSettings
{
    //Transform Type
    public enum EMvVideoTransformType
    {
        keMvVideoTransformTypeInvalid(),
        keMvVideoTransformTypeResize(),
        keMvVideoTransformTypeRegion(),
        keMvVideoTransformTypeLast();

        /**
         * Last has no case here and falls to the default, so it prints "Invalid", the same text as
         * the Invalid constant.
         */
        @Override
        public String toString()
        {
            switch (this)
            {
                case keMvVideoTransformTypeInvalid: return "Invalid";
                case keMvVideoTransformTypeResize: return "Resize";
                case keMvVideoTransformTypeRegion: return "Region";
                default: return "Invalid";
            }
        }
    }
    public EMvVideoTransformType m_eTransformType;

    //Transform Processing
    public enum EMvTransformProcessing
    {
        keMvTransformProcessingInvalid,
        keMvTransformProcessingAll,
        keMvTransformProcessingFirstField,
        keMvTransformProcessingSecondField,
        keMvTransformProcessingLast;

        /**
         * The labels of All, First field and Second field are the exact strings
         * setTransformProcessing(String) accepts. Invalid's label is not among them and reaches
         * Invalid only through that setter's default branch, and Last prints the error text.
         */
        @Override
        public String toString()
        {
            switch (this)
            {
                case keMvTransformProcessingInvalid:return "Invalid";
                case keMvTransformProcessingAll:return "All fields";
                case keMvTransformProcessingFirstField: return "First field";
                case keMvTransformProcessingSecondField: return "Second field";
                default:return "Error Invalid Transform Processing Type";
            }
        }
    }
    public EMvTransformProcessing m_eTransformProcessing;

    //Transform Filter Coefficients
    public enum EMvTransformFilterCoefficients
    {
        keMvTransformFilterCoeffInvalid,
        keMvTransformFilterCoeffStandard,
        keMvTransformFilterCoeffAlternate,
        keMvTransformFilterCoeffLast;

        /**
         * Last prints "Invalid" through the default. The other three labels are the strings
         * setTransformFilterCoefficients(String) accepts.
         */
        @Override
        public String toString()
        {
            switch (this)
            {
                case keMvTransformFilterCoeffInvalid:return "Invalid";
                case keMvTransformFilterCoeffStandard:return "Standard";
                case keMvTransformFilterCoeffAlternate: return "Alternate";
                default:return "Invalid";
            }
        }
    }
    public EMvTransformFilterCoefficients m_eTransformFilterCoefficients;

    /**
     * Starts false, with m_iVerticalFilterManualValue at 0. Nothing in this class ties the two
     * together or bounds the value.
     */
    public boolean m_bVerticalFilterManualControl;
    public  int m_iVerticalFilterManualValue;




    //--------------------//
    //Transform Type Methods
    //--------------------//
    //Set Transform Type From Int
    public boolean setTransformType( int in_index)
    {


        // Codes -1, 0 and 1 return true, with -1 an explicit request for Invalid. Any other code,
        // for example 5, also stores Invalid but returns false, so only the return value tells a
        // valid -1 from a bad code.
        switch(in_index)
        {
            case -1:
                m_eTransformType = EMvVideoTransformType.keMvVideoTransformTypeInvalid;
                return true;
            case 0:
                m_eTransformType = EMvVideoTransformType.keMvVideoTransformTypeResize;
                return true;
            case 1:
                m_eTransformType = EMvVideoTransformType.keMvVideoTransformTypeRegion;
                return true;
            default:
                m_eTransformType = EMvVideoTransformType.keMvVideoTransformTypeInvalid;
                return false;
        }

    }

    //Set Transform Type From String
    public boolean setTransformType ( String in_Content)
    {
        // Accepts the toString labels "Invalid", "Resize" and "Region", case-sensitively. "Last"
        // and any other text store Invalid and return false. A null argument throws
        // NullPointerException from the String switch.
        switch(in_Content)
        {
            case "Invalid":
                m_eTransformType = EMvVideoTransformType.keMvVideoTransformTypeInvalid;
                return true;
            case "Resize":
                m_eTransformType = EMvVideoTransformType.keMvVideoTransformTypeResize;
                return true;
            case "Region":
                m_eTransformType = EMvVideoTransformType.keMvVideoTransformTypeRegion;
                return true;
            default:
                m_eTransformType = EMvVideoTransformType.keMvVideoTransformTypeInvalid;
                return false;
        }
    }

    //Return Transform Type With Integer
    public int getTransformType()
    {
        // Mirrors setTransformType(int): Resize gives 0 and Region gives 1, while Invalid and Last
        // both give -1. The default Region therefore round-trips as Region to 1 to Region.
        switch( (m_eTransformType))
        {
            case keMvVideoTransformTypeInvalid:
                return -1;
            case keMvVideoTransformTypeResize:
                return 0;
            case keMvVideoTransformTypeRegion:
                return 1;
            default:
                return -1;
        }

    }



    //--------------------//
    //Transform Processing Methods
    //--------------------//
    //Set Transform Processing With Integer
    public boolean setTransformProcessing(int in_index)
    {


        // Codes -1, 0, 1 and 2 select Invalid, All, First field and Second field and return true.
        // Other codes end in the default branch, which stores Invalid and returns false.
        switch(in_index)
        {
            case -1:
                m_eTransformProcessing = EMvTransformProcessing.keMvTransformProcessingInvalid;
                return true;
            case 0:
                m_eTransformProcessing = EMvTransformProcessing.keMvTransformProcessingAll;
                return true;
            case 1:
                m_eTransformProcessing = EMvTransformProcessing.keMvTransformProcessingFirstField;
                return true;
            case 2:
                m_eTransformProcessing = EMvTransformProcessing.keMvTransformProcessingSecondField;
                return true;
            case 3:
                m_eTransformProcessing = EMvTransformProcessing.keMvTransformProcessingLast;
            default:
                m_eTransformProcessing = EMvTransformProcessing.keMvTransformProcessingInvalid;
                return false;
        }


    }


    //Set Transform Processing With String
    public void setTransformProcessing (String in_Content)
    {
        // Unlike the other setters it returns nothing and has no "Invalid" case. That label and
        // any unknown text fall to the default and store Invalid. The accepted strings are exactly
        // the toString labels, including the space and the lowercase "field".
        switch(in_Content)
        {
            case "All fields":
                m_eTransformProcessing = EMvTransformProcessing.keMvTransformProcessingAll;
                break;
            case "First field":
                m_eTransformProcessing = EMvTransformProcessing.keMvTransformProcessingFirstField;
                break;
            case "Second field":
                m_eTransformProcessing = EMvTransformProcessing.keMvTransformProcessingSecondField;
                break;
            default:
                m_eTransformProcessing = EMvTransformProcessing.keMvTransformProcessingInvalid;
        }
    }

    //Return Transform Processing With Integer
     // @return int number that correspond to the current enum value
    public int getTransformProcessing()
    {
        // Gives -1 for Invalid, 0 for All, 1 and 2 for the first and second field, and 3 for Last.
        // The constructor default, All, therefore reads as 0.
        switch( (m_eTransformProcessing))
        {
            case keMvTransformProcessingInvalid:
                return -1;
            case keMvTransformProcessingAll:
                return 0;
            case keMvTransformProcessingFirstField:
                return 1;
            case keMvTransformProcessingSecondField:
                return 2;
            case keMvTransformProcessingLast:
                return 3;
            default:
                return -1;

        }


    }



    //--------------------//
    //Transform Filter Coefficients Methods
    //--------------------//
    //Set Transform Filter Coefficients With Integer
    public boolean setTransformFilterCoefficients(int in_index)
    {


        // Uses the same pattern as the type setter: -1 selects Invalid explicitly and returns
        // true, 0 selects Standard and 1 selects Alternate. Other codes store Invalid and return
        // false, and no code selects Last.
        switch(in_index)
        {
            case -1:
                m_eTransformFilterCoefficients = EMvTransformFilterCoefficients.keMvTransformFilterCoeffInvalid;
                return true;
            case 0:
                m_eTransformFilterCoefficients = EMvTransformFilterCoefficients.keMvTransformFilterCoeffStandard;
                return true;
            case 1:
                m_eTransformFilterCoefficients = EMvTransformFilterCoefficients.keMvTransformFilterCoeffAlternate;
                return true;

            default:
                m_eTransformFilterCoefficients = EMvTransformFilterCoefficients.keMvTransformFilterCoeffInvalid;
                return false;
        }


    }


    //Set Transform Filter Coefficients With String
    public boolean setTransformFilterCoefficients(String in_Content)
    {
        // Matches "Invalid", "Standard" and "Alternate" exactly. "Last" and any other text store
        // Invalid and return false.
        switch(in_Content)
        {

            case "Invalid":
                m_eTransformFilterCoefficients = EMvTransformFilterCoefficients.keMvTransformFilterCoeffInvalid;
                return true;
            case "Standard":
                m_eTransformFilterCoefficients = EMvTransformFilterCoefficients.keMvTransformFilterCoeffStandard;
                return true;
            case "Alternate":
                m_eTransformFilterCoefficients = EMvTransformFilterCoefficients.keMvTransformFilterCoeffAlternate;
                return true;
            default:
                m_eTransformFilterCoefficients = EMvTransformFilterCoefficients.keMvTransformFilterCoeffInvalid;
                return false;
        }
    }

    //Return Transform Filter Coefficients With Integer
    public int getTransformFilterCoefficients()
    {
        // Maps Standard to 0 and Alternate to 1. Invalid and Last both give -1, matching the codes
        // setTransformFilterCoefficients(int) accepts.
        switch( (m_eTransformFilterCoefficients))
        {
            case keMvTransformFilterCoeffInvalid:
                return -1;
            case keMvTransformFilterCoeffStandard:
                return 0;
            case keMvTransformFilterCoeffAlternate:
                return 1;
            default:
                return -1;

        }
    }


    //--------------------//
    //Transform Input rectangle Methods
    //--------------------//
    public void setInputRect(int in_iLeft, int in_iTop, int in_iRight, int in_iBottom)
    {
        // Converts edge coordinates to Rectangle's origin-plus-size form: width is right minus
        // left and height is bottom minus top. For example, (10, 20, 730, 500) gives a 720 by 480
        // rectangle at 10,20. The bounds are written into the existing object, so every holder of
        // m_sInputRect sees the change. The subtraction is unchecked, so a right edge smaller than
        // the left gives a negative width.
        m_sInputRect.setBounds(in_iLeft,in_iTop,(in_iRight - in_iLeft),(in_iBottom - in_iTop) );
    }


    //--------------------//
    //Transform Output rectangle Methods
    //--------------------//
    public void setOutputRect(int in_iLeft, int in_iTop, int in_iRight, int in_iBottom)
    {
        // Applies the same edge-to-size conversion as setInputRect to the output rectangle, in
        // place.
        m_sOutputRect.setBounds(in_iLeft,in_iTop,(in_iRight - in_iLeft),(in_iBottom - in_iTop) );
    }






    /**
     * Both rectangles are created in the constructor and the set methods mutate them. If either
     * field is replaced with null, the matching set method throws NullPointerException.
     */
    public Rectangle m_sInputRect;
    public Rectangle m_sOutputRect;
    public long m_ui64InputNodeAdvancedDelayInNanoTime;
    //--------------------//
    //Constructor
    //--------------------//
    public CMvVideoTransformSettings()
    {
        //Create default rectangles
        m_sInputRect = new Rectangle(0, 0, 720, 480);
        // Input and output start as two separate 720 by 480 rectangles at the origin, so changing
        // one through its setter leaves the other unchanged.
        m_sOutputRect = new Rectangle(0, 0, 720, 480);

        //Set Default Values
        m_eTransformType = EMvVideoTransformType.keMvVideoTransformTypeRegion;
        // Processing defaults to All and coefficients to Standard. A fresh object's getters
        // therefore return 0 for processing, 0 for coefficients and 1 for the Region type.
        m_eTransformProcessing = EMvTransformProcessing.keMvTransformProcessingAll;
        m_iVerticalFilterManualValue = 0;
        m_ui64InputNodeAdvancedDelayInNanoTime = 0;
        m_bVerticalFilterManualControl = false;
        m_eTransformFilterCoefficients = EMvTransformFilterCoefficients.keMvTransformFilterCoeffStandard;
    }
}
