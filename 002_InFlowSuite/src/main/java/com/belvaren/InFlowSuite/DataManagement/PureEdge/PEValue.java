/*
 * Contract for named form values: a readable and writable string value, a name, and a kind taken
 * from the type codes below.
 */
package com.belvaren.InFlowSuite.DataManagement.PureEdge;

/**
 * Represents a PureEdge simpleField
 *
 */
public interface PEValue {
    /**
     * As interface fields these codes are implicitly public, static and final; they run from 0
     * through 8.
     */
    public static short FIELD_TYPE = 0x0000;
    public static short CHECK_TYPE = 0x0001;
    public static short RADIO_TYPE = 0x0002;
    public static short CELL_TYPE = 0x0003;
    public static short POPUP_TYPE = 0x0004;
    public static short LIST_TYPE = 0x0005;
    public static short COMBO_TYPE = 0x0006;
    public static short OPTION_TYPE = 0x0007;
    public static short BUTTON_TYPE = 0x0008;
    
    public String getValue(); 
    public void setValue(String v);
    
    public String getName();
    
    public short getType();
    
}
