package com.nokia.sb.util;

/**
 * Constants class for cabinet types.
 * <p>
 * Use this class to do non-floating point comparisons
 * of the cabinet type.
 */
public final class CabinetTypes {
    
    /**
     * Holds constants only and is never instantiated.
     */
    private CabinetTypes() {}
    
    /**
     * Constant for LTE
     */
    public static final int LTE = 19;
	
	/**
	 * Cabinet type value, compared as an int like LTE.
	 */
	public static final int FLEXI = 17;
}
