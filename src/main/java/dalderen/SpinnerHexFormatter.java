/*
 * Formatter factory for spinners that edit an integer in hexadecimal: text with or without a 0x
 * prefix is parsed base 16 and clamped to the factory's range, and values are shown as 0x followed
 * by upper-case digits. Both limits default to 0 until the constructor sets them.
 */
package dalderen;

import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.text.DefaultFormatter;
import javax.swing.text.DefaultFormatterFactory;

public class SpinnerHexFormatter extends DefaultFormatterFactory
{

	private int minValue = 0;
	private int maxValue = 0;
	
	@Override
	public JFormattedTextField.AbstractFormatter getDefaultFormatter()
	{
		return new HexFormatter();
	}
	
	public SpinnerHexFormatter(int minValue, int maxValue)
	{
		setMinValue(minValue);
		setMaxValue(maxValue);
	}
	
	public void setMaxValue(int maxValue)
	{
		this.maxValue = maxValue;
	}
	
	public void setMinValue(int minValue)
	{
		this.minValue = minValue;
	}	

	
	private class HexFormatter extends DefaultFormatter
	{		

		@Override
		public Object stringToValue(String text) throws ParseException
		{
			int retval = 0;
			
			// Only a lowercase 0x followed by at least one digit is stripped; "0x" alone goes to
			// the other branch and fails to parse, and "0X1F" is rejected too, while "0x1F" gives
			// 31.
			if(text.length() > 2 && text.charAt(0) == '0' && text.charAt(1) == 'x')
			{
				try
				{
					retval = Integer.valueOf(text.substring(2), 16);
				}
				catch(NumberFormatException nfe)
				{
					throw new ParseException(text, 0);
				}
			}
			else
			{		
				try
				{
					retval = Integer.valueOf(text, 16);
				}
				catch(NumberFormatException nfe)
				{
					throw new ParseException(text, 0);
				}
			}
			
			// With a range of 0–255, "1FF" parses to 511 and is cut to 255.
			if(retval > maxValue)
			{
				retval = maxValue;
			}
			else if(retval < minValue)
			{
				retval = minValue;
			}
			
			return new Integer(retval);
		}

		@Override
		public String valueToString(Object value) throws ParseException
		{
			if(value instanceof Long)
			{
				return "0x" + Long.toHexString(((Long) value).intValue() ).toUpperCase();
			}
			else
			{
				return "0x" + Integer.toHexString(((Integer) value).intValue()).toUpperCase();
			}
		}
		
	}
}
