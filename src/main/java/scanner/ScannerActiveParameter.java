/*
 * Decodes one numeric value from a response payload: parseValue reads length bytes at offset in
 * the order chosen by endian, then applies mask, an optional high word from another parameter,
 * sign extension, scale, add value, clamping to the min/max range and rounding to precision
 * decimals. setValueScaled runs the same steps from the mask onward on an integer already
 * extracted. Both set the updated flag, which hasBeenUpdated reports until clearUpdatedStatus
 * resets it. Public fields and setters write the same state.
 */
package scanner;

import java.nio.ByteBuffer;

public class ScannerActiveParameter implements ScannerParameter {

    public ScannerPid pid = null;
    public String name = "";
    public String description = "";
    public double value = 0;
    public double minValue = 0;
    public double maxValue = 0;
    public int length = 0;

    public int offset = 0;

    /**
     * Only a positive mask is applied; zero or negative leaves the raw bits.
     */
    public int mask = 0;
    /**
     * Bit index that marks a negative value; zero turns sign extension off.
     */
    public int signedBit = 0;

    /**
     * Zero leaves the value unscaled.
     */
    public double scale = 0.0;
    public double addValue = 0.0;

    public int precision = 3;

    private String unit = "";
    // 1 = big endian
    private int endian = 1;

    private boolean updated = false;
    private int yesno = 0;
    private int hidden = 0;

    /**
     * Its value, truncated to int, becomes bits 32 to 63 in parseValue.
     */
    private ScannerParameter highWordParameter = null;

    public ScannerActiveParameter() {
        
    }
    
    public ScannerActiveParameter(ScannerPid pid) {
        this.pid = pid;
    }

    /**
     * With mask 0xFF, signedBit 7, scale 0.5, addValue 40 and range -100 to 100, input 0x1F0 masks
     * to 0xF0, sign-extends to -16, scales to -8 and ends as 32.0. If minValue and maxValue are
     * both left at 0, every result clamps to 0.
     */
    public synchronized void setValueScaled(int tempValue) {

        double scaledValue = 0;

        if(mask > 0) tempValue &= mask;

        if(signedBit > 0) {
            if ( (tempValue & (1 << signedBit)) > 0 ) {
                // Sets bits signedBit through 31, so with signedBit 11 the value 0x800 becomes
                // -2048.
                for (int i = signedBit; i < 32; i++) {
                    tempValue |= (1 << i);
                }
            }            
        }

        scaledValue = tempValue;

        if(scale != 0) scaledValue *= scale;
        if(addValue > 0 || addValue < 0) scaledValue += addValue;        

        if(scaledValue > maxValue) scaledValue = maxValue;        
        else if(scaledValue < minValue) scaledValue = minValue;

        // temp is 10 to the power precision; precision 2 turns 3.14159 into 314.159, rounds to 314
        // and divides back to 3.14.
        int temp = 1;
        for(int i = 0; i < precision; i++) {
            temp *= 10;
        }
        scaledValue *= temp;
        scaledValue = Math.round(scaledValue);
        scaledValue /= temp;
        
        value = scaledValue;
        updated = true;
    }

    /**
     * Reads at most length bytes from absolute index offset, stopping early at the buffer's
     * capacity. For bytes 0x12 0x34 and length 2, endian 1 gives 0x1234 and any other endian value
     * gives 0x3412.
     */
    public synchronized void parseValue(ByteBuffer message) {

        long tempValue = 0;
        double scaledValue = 0;

        int i = offset;
        int k = 0;
        int t = length - 1;


        while ( t >= 0 && message.capacity() > i) {
            
            if(endian == 1) {
                tempValue |= ( ((long) (message.get(i) & 0xFF)) << (8 * t) );
            } else {
                tempValue |= ( ((long) (message.get(i) & 0xFF)) << (8 * k) );                
            }


            i++;
            t--;
            k++;
        }
        
        message.rewind();

        // The mask is applied before the high word is merged, so it only touches the bytes read
        // here.
        if(mask > 0) tempValue &= mask;

        if(highWordParameter != null) {
            tempValue |= ( ((long) (int) highWordParameter.getValue())  << 32);        
        }

        if(signedBit > 0) {
            // Because 1 << 31 is a negative int, widening it to long also sets bits 32 to 63, so a
            // set sign bit yields a negative long: one byte 0xF0 with signedBit 7 gives -16.
            if ( (tempValue & (1 << signedBit)) > 0 ) {
                for (int j = signedBit; j < 32; j++) {
                    tempValue |= (1 << j);
                }                
            }            
        }

        scaledValue = tempValue;

        if(scale != 0) scaledValue *= scale;
        if(addValue > 0 || addValue < 0) scaledValue += addValue;

        if(scaledValue > maxValue) scaledValue = maxValue;        
        else if(scaledValue < minValue) scaledValue = minValue;

        int temp = 1;
        for(int j = 0; j < precision; j++) {
            temp *= 10;
        }
        scaledValue *= temp;
        scaledValue = Math.round(scaledValue);
        scaledValue /= temp;
        value = scaledValue;
        updated = true;
    }

    public void setYesno(int yesno) {
        this.yesno = yesno;
    }

    /**
     * Lets a reader tell a fresh parse from a value it has already seen, through hasBeenUpdated.
     */
    public void clearUpdatedStatus() {
        updated = false;
    }

    public void setPid(ScannerPid pid) {
        this.pid = pid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setAddValue(double addValue) {
        this.addValue = addValue;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    public void setMask(int mask) {
        this.mask = mask;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public void setSignedBit(int signedBit) {
        this.signedBit = signedBit;
    }

    public void setMinValue(double minValue) {
        this.minValue = minValue;
    }

    public void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
    }

    public void setPrecision(int precision) {
        this.precision = precision;
    }

    public void setEndian(int endian) {
        this.endian = endian;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setHighWordParameter(ScannerParameter highWordParameter) {
        this.highWordParameter = highWordParameter;
    }

    public void setHidden(int hidden) {
        this.hidden = hidden;
    }


    public int getYesno() {
        return yesno;
    }

    public boolean hasBeenUpdated() {
        return updated;
    }

    public String getName() {
        return name;
    }

    public int getEndian() {
        return endian;
    }

    public String getDescription() {
        return description;
    }

    public String getUnit() {
        return unit;
    }

    /**
     * Synchronized like both parse methods, so it waits for a parse running on this object to
     * finish.
     */
    public synchronized double getValue() {
        return value;
    }

    public double getMaxValue() {
        return maxValue;
    }

    public double getMinValue() {
        return minValue;
    }

    public int getPrecision() {
        return precision;
    }

    public int getLength() {
        return length;
    }

    public double getAddValue() {
        return addValue;
    }

    public int getOffset() {
        return offset;
    }

    public int getMask() {
        return mask;
    }

    public double getScale() {
        return scale;
    }

    public int getSignedBit() {
        return signedBit;
    }

    public ScannerPid getPid() {
        return pid;
    }

    public ScannerParameter getHighWordParameter() {
        return highWordParameter;
    }

    public int getHidden() {
        return hidden;
    }
}
