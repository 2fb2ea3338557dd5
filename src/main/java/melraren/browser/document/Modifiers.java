/*
 * Packs a member's access level and modifier flags into one int that can be kept as a single
 * number and rebuilt later. The access setters replace only the low two bits and leave the flags
 * alone. Each flag setter ORs in one bit, and no method clears a single flag; only reset() clears
 * them all, returning to package access.
 */
package melraren.browser.document;

/**
 * Bits 0-1 hold access (0 public, 1 package, 2 private, 3 protected), and bits 2-8 hold the flags.
 * Private static final is 2+128+256 = 386.
 */
public class Modifiers 
{
	//============================================
	//							 					
	// modifiers

	private static final int finalM 		= 1<<8;
	private static final int staticM 		= 1<<7;
	private static final int nativeM 		= 1<<6;
	private static final int synchronizedM 	= 1<<5;
	private static final int abstractM 		= 1<<4;				
	private static final int threadsafeM 	= 1<<3;				
	private static final int transientM 	= 1<<2;				
	private static final int access 		= 3;
	private static final int privateM 		= 2;
	private static final int protectedM 	= 3;
	private static final int publicM 		= 0;
	private static final int packageM 		= 1;

	/**
	 * Starts as package access (1) with no flags, which the no-argument constructor and reset()
	 * also give.
	 */
	private int modifiers = packageM;	// initially package

	public Modifiers()
	{
		modifiers = packageM;
	}

	public Modifiers(int mod)
	{
		modifiers = mod;
	}

	/**
	 * Returns the raw packed value, so passing it to Modifiers(int) rebuilds the same state.
	 */
	int getInt()
	{
		return modifiers;
	}
	public void reset()
	{
		modifiers = packageM;
	}

		
	public void setPublic()	
	{
		// Public is 0, so clearing the access bits is enough; the flags stay, so 386 becomes 384.
		modifiers &= (~access);
	}

	public void setPrivate()	
	{
		modifiers &= (~access);
		// The access bits are cleared first, so += cannot carry into the flag bits: 256 becomes
		// 258.
		modifiers += privateM;
	}
	public void setProtected()
	{
		// Protected is 3, so both access bits end up set: 258 becomes 259.
		modifiers &= (~access);
		modifiers += protectedM;
	}
	public void setFinal()	
	{
		modifiers |= finalM;
	}
	public void setStatic()	
	{
		modifiers |= staticM;
	}
	public void setNative()	
	{
		modifiers |= nativeM;
	}
	public void setSynchronized()	
	{
		modifiers |= synchronizedM;
	}
	public void setAbstract()	
	{
		modifiers |= abstractM;
	}
	public void setThreadsafe()	
	{
		modifiers |= threadsafeM;
	}
	public void setTransient()	
	{
		modifiers |= transientM;
	}

	/**
	 * These three compare the whole access value, so package access (1) makes all of them false.
	 */
	public boolean publicM()	
	{
		if(access() != publicM) return false;
		return true;
	}		
	public boolean privateM()
	{
		if(access() != privateM) return false;
		return true;
	}			
	public boolean protectedM()
	{
		if(access() != protectedM) return false;
		return true;
	}

	public boolean finalM()	
	{
		if((modifiers & finalM) ==0) return false;
		return true;
	}
	public boolean staticM()
	{
		if((modifiers & staticM) ==0) return false;
		return true;
	}	
	public boolean nativeM()
	{
		if((modifiers & nativeM) ==0) return false;
		return true;
	}
	public boolean synchronizedM()
	{
		if((modifiers & synchronizedM) ==0) return false;
		return true;
	}
	public boolean abstractM()
	{
		if((modifiers & abstractM) ==0) return false;
		return true;
	}			
	public boolean threadsafeM()
	{
		if((modifiers & threadsafeM) ==0) return false;
		return true;
	}				
	public boolean transientM()
	{
		if((modifiers & transientM) ==0) return false;
		return true;
	}
	// returns constant acces exactly
	public int access()
	{
		// Masking with 3 drops every flag bit: 386 & 3 = 2, which is private.
		return modifiers & access;
	}
}
