package scanner;

import java.nio.ByteBuffer;

/**
 * Decodes a value from a byte range of a message. The fields are public, so they can also be
 * changed directly, bypassing the setters.
 */
public class ScannerPassiveParameter implements ScannerParameter{

	public String name = "";
    public String description = "";
	public double value = 0;    
        public double minValue = 0; 
    public double maxValue = 0; 
	public ScannerPid pid = null;
	public int length = 0;    
        public int offset = 0;    
        public int mask = 0;    
        public int signedBit = 0;    
    public double scale = 0;
    private int precision = 3;
    private String unit = "";
    private double addValue = 0;
	/**
	 * 1 means big-endian, with the first byte most significant; any other value means
	 * little-endian.
	 */
	private int endian = 1;
	private boolean updated = false;
	private int yesno = 0;
        private ScannerParameter highWordParameter = null;
        private int hidden = 0;
    
    public ScannerPassiveParameter(){}
    
    public ScannerPassiveParameter(ScannerPid pid){
        this.pid = pid;
    }

    /**
     * Sets the parameter from a raw integer, applying mask, sign, scale,
     * add value, limits and precision, and also sets the updated flag
     * @see #hasBeenUpdated()
     * @see #clearUpdatedStatus()
     */
    public synchronized void setValueScaled(int tempValue){
        double scaledValue = 0;

        // A mask of zero or less is skipped, so a mask with the top bit set is never applied.
        if(mask > 0) tempValue &= mask;
        // Sign-extend from the signed bit
        if(signedBit > 0){
            // signedBit is the position of the sign bit. For example, with signedBit 7 a raw value
            // of 0xFF becomes -1. Positions 1 to 31 work; 0 disables the check.
            if((tempValue & (1<<signedBit)) > 0){
                for(int bit = signedBit; bit<32; bit++){
                    tempValue |= 1<<bit;
                }
            }
        }
        scaledValue = tempValue;
        if(scale != 0) scaledValue = scaledValue*scale;
        // Limits are applied after scale and offset. Because both limits default to 0, a parameter
        // without MINVALUE or MAXVALUE always decodes to 0.
        if(addValue > 0 || addValue < 0) scaledValue += addValue;
        if(scaledValue > maxValue) scaledValue = maxValue;
        else if(scaledValue < minValue) scaledValue = minValue;
        // Rounds to the given number of decimals. For example, with precision 3, 12.34567 becomes
        // 12346 after multiplying by 1000 and rounding, then 12.346.
        int temp=1;
        for(int i=0;i<precision; i++){
            temp*=10;
        }
        scaledValue *= temp;
        scaledValue = Math.round(scaledValue);
        scaledValue /= temp;
        value = scaledValue;
        updated = true;
    }

    /**
     * Parses the specified message extracting the value related to the parameter
     * @param message the message buffer
     * @see #setValue(double)
     * @see #hasBeenUpdated()
     * @see #clearUpdatedStatus()
     */
	public synchronized void parseValue(ByteBuffer message){
		long tempValue = 0;
		double scaledValue = 0;

		// Reads up to length bytes from offset and stops early at the buffer capacity. For
		// example, big-endian bytes 0x12 0x34 give 0x1234, and little-endian gives 0x3412.
		for(int i=offset, t=length-1, k=0; (t>=0 && i<message.capacity()); i++, t--, k++){
			if(endian == 1) 
				tempValue |= (long)(message.get(i) & 0xFF) << t * 8;
			else 
				tempValue |= (long)(message.get(i) & 0xFF) << k * 8;
		}
		// Reads are absolute, but rewind() still resets the position and mark for other readers of
		// the same buffer.
		message.rewind();
		if(mask > 0) tempValue &= mask;
        // Sign-extend from the signed bit
        if(signedBit > 0){
            if((tempValue & (1<<signedBit)) > 0){
                for(int bit = signedBit; bit<32; bit++){
                    tempValue |= 1<<bit;
                }
            }
        }
        scaledValue = tempValue;
        if(scale != 0) scaledValue = scaledValue*scale;
        if(addValue > 0 || addValue < 0) scaledValue += addValue;
        if(scaledValue > maxValue) scaledValue = maxValue;
        else if(scaledValue < minValue) scaledValue = minValue;
        int temp=1;
        for(int p=0;p<precision; p++){
            temp*=10;
        }
        scaledValue *= temp;
        scaledValue = Math.round(scaledValue);
        scaledValue /= temp;
        value = scaledValue;
		updated = true;
	}
    
	/**
	 * To set the YesNo attribute
	 * @param yesno  value to use
	 */
	public void setYesno(int yesno){this.yesno = yesno;}
    
	/**
	 * To clear the update status
	 */
	public void clearUpdatedStatus(){updated = false;}
    
	/**
	 * To set the pid to what the param belongs to
	 * @param pid  value to use
	 */
	public void setPid(ScannerPid pid){this.pid = pid;}
    
	/**
	 * To set the name
	 * @param name  value to use
	 */
	public void setName(String name){this.name = name;}
    
    /**
	 * To set the name of the variable unit of measurement
	 * @param unit  value to use
	 */	
	public void setUnit(String unit){this.unit = unit;}
    
    /**
	 * To set the description
	 * @param description  value to use
	 */
	public void setDescription(String description){this.description = description;}
    
	/**
	 * To set the length in byte
	 * @param length  value to use
	 */
	public void setLength(int length){this.length = length;}
    
	/**
	 * To set the offset
	 * @param offset value to use
	 */	
	public void setOffset(int offset){this.offset = offset;}
    
	/**
	 * To set the scale value
	 * @param scale value to use
	 */	
	public void setScale(double scale){this.scale = scale;}
    
	/**
	 * To set the mask value (So to invalidate some bit)
	 * @param mask value to use
	 */	
	public void setMask(int mask){this.mask = mask;}
    
	/**
	 * To set the actual value
	 * @param value value to use
	 */
	public void setValue(double value){this.value = value;}
    
    /**
	 * To set the signed (2's complement) value where bit location of sign bit is value
	 * @param signedBit value to use
	 */
	public void setSignedBit(int signedBit){this.signedBit = signedBit;}
    
	/**
	 * To set the minimum admitted value
	 * @param minValue value to use
	 */
	public void setMinValue(double minValue){this.minValue = minValue;}
    
    /**
	 * To set the additive value(s) for the parameter 
	 * @param addValue value to use
	 */
	public void setAddValue(double addValue){this.addValue = addValue;}
    
	/**
	 * To set the maximum admitted value
	 * @param maxValue value to use
	 */
	public void setMaxValue(double maxValue){this.maxValue = maxValue;}
    
	/**
	 * To set the parameter endianess
	 * @param endian value to use
	 */
	public void setEndian(int endian){this.endian = endian;}
    
    /**
	 * To set the variable precision (number of decimal digits)
	 * @param precision  value to use
	 */
	public void setPrecision(int precision){this.precision = precision;}
        
    /**
	 * To set the parameter with the high word
	 * @param highWordParameter value to use
	 */
	public void setHighWordParameter(ScannerParameter highWordParameter){this.highWordParameter = highWordParameter;}
    
      /**
	 * To set the parameter hidden attribute
	 * @param hidden value to use
	 */
	public void setHidden(int hidden){this.hidden = hidden;}

	/**
	 * To get the yesno attribute value
	 * @return Yesno attribute value
	 */
	public int getYesno(){return this.yesno;}
	
	/**
	 * To check if the param has become updated
	 * @return true if the param has become updated
	 */
	public boolean hasBeenUpdated(){return this.updated;}
	
	/**
	 * To get the name attribute
	 * @return Name attribute value
	 */
	public String getName(){return name;}
    
    /**
	 * To get the parameter endianess
	 * @return endian parameter attribute value
	 */
    public int getEndian(){return endian;}
    
    /**
	 * To get the description attribute
	 * @return Description attribute value
	 */
	public String getDescription(){return description;}
    /**
     * To get the additive value(s) for the parameter 
     * @return addValue attribute value
     */
    public double getAddValue(){return addValue;}
    
    /**
	 * To get the units description
	 * @return unit attribute value
	 */
	public String getUnit(){return unit;}
	
	/**
	 * To get the actual value attribute
	 * @return Value attribute value
	 */
	public synchronized double getValue(){return value;}
	
	/**
	 * To get the maximum value attribute
	 * @return Value attribute value
	 */
	public double getMaxValue(){return maxValue;}
	
	/**
	 * To get the minimum value attribute
	 * @return Value attribute value
	 */
	public double getMinValue(){return minValue;}
    
    /**
	 * To get the variable precision (number of decimal digits)
	 * @return precision attribute value
	 */
	public int getPrecision(){return precision;}
	
	/**
	 * To get the length attribute
	 * @return length attribute value
	 */
	public int getLength(){return length;}
    
	/**
	 * To get the offset attribute
	 * @return Offset attribute value
	 */
	public int getOffset(){return offset;}
	
	/**
	 * To get the mask value attribute
	 * @return Mask attribute value
	 */	
	public int getMask(){return mask;}
    
	/**
	 * To get the scale attribute
	 * @return Scale attribute value
	 */	
	public double getScale(){return scale;}
    
    /**
	 * To get an handle of the pid to which the parameter belongs to
	 * @return Pid handler to whom the parameter belongs to
	 */
    public ScannerPid getPid(){return pid;}
    
    public int getSignedBit(){return signedBit;}
    
    /**
	 * To get the parameter with the high word
	 * @return highWordParameter attribute value
	 */
	public ScannerParameter getHighWordParameter(){return highWordParameter;}
    
     /**
	 * To get the parameter hidden attribute
	 * @return hidden parameter attribute value
	 */
	public int getHidden(){return hidden;}
}
