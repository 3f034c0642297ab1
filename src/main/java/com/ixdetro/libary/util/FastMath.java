package com.ixdetro.libary.util;

public class FastMath {
	
	// rounds half up using 8.24 fixed-point arithmetic
	public static int round(float x) {
		// Scales by 2^24; 0x800000 is one half in that scale, so adding it then shifting right
		// rounds half up. Example: 2.5 gives 0x2800000, plus 0x800000 is 0x3000000, shift gives 3.
		// Large values overflow the int cast.
		long lx = (long)(x * (65536*256f));
		return (int)((lx + 0x800000) >> 24); 
	}
	
}
