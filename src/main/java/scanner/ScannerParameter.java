/*
 * Describes one value decoded from a scanner message: where its bytes sit (offset, length, endian,
 * mask, sign bit), how they become a number (scale, add value, limits, precision), display
 * attributes, and its pid. ScannerParameterMap fills the setters from XML attributes;
 * ScannerPassiveParameter implements the decoding.
 */
package scanner;

import java.nio.ByteBuffer;

public interface ScannerParameter {
    
    /**
     * Parses the value of the parameter from the message
     * @param message the message buffer
     * @see #setValue(double)
     */
    public void parseValue(ByteBuffer message);
    /**
     * In ScannerPassiveParameter this applies parseValue's mask, sign, scale, add value, clamping
     * and rounding to an already extracted integer and sets the updated flag.
     */
    public void setValueScaled(int val);
    
    public double getValue();
    public void setValue(double value);
    
    public ScannerPid getPid();
    public void setPid(ScannerPid pid);
    public String getName();    
    public void setName(String name);
    public String getDescription();    
    public void setDescription(String description);
    public String getUnit();    
    public void setUnit(String unit);
    public int getEndian();    
    public void setEndian(int endian);
    public double getMaxValue();    
    public void setMaxValue(double maxValue);
    public double getMinValue();    
    public void setMinValue(double minValue);
    /**
     * Stays true after each parse until clearUpdatedStatus(), letting a reader detect fresh
     * values.
     */
    public boolean hasBeenUpdated();
    public void clearUpdatedStatus();
    public int getLength();
    public void setLength(int length);
    public int getOffset();    
    public void setOffset(int offset);
    public double getAddValue();    
    public void setAddValue(double addValue);
    public int getMask();
    public void setMask(int mask);
    public int getPrecision();    
    public void setPrecision(int precision);
    public  double getScale();
    public void setScale(double scale);
    public int getSignedBit();
    public void setSignedBit(int signedBit);
    public int getYesno();    
    public void setYesno(int yesno);
    public ScannerParameter getHighWordParameter();
    public void setHighWordParameter(ScannerParameter highWordParameter);
    public int getHidden();
    public void setHidden(int hidden);
}
