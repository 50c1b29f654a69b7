/*
 * Edits an integer in hexadecimal, with 2048 reserved as a marker value shown as SERIAL# and
 * parsed back from that exact text. Other text is parsed base 16 with an optional lowercase 0x
 * prefix and clamped to minValue–maxValue, and values are shown as 0x plus upper-case digits.
 */
package dalderen;

import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.text.DefaultFormatter;
import javax.swing.text.DefaultFormatterFactory;

public class SpinnerHexFormatterSerial extends DefaultFormatterFactory
{

	private int minValue = 0;
	private int maxValue = 0;
	
	@Override
	public JFormattedTextField.AbstractFormatter getDefaultFormatter()
	{
		return new HexFormatter();
	}
	
	public SpinnerHexFormatterSerial(int minValue, int maxValue)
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
			
			// The marker value is returned before the range check, so it is accepted even when
			// 2048 lies outside the limits.
			if(text != null && text.equals("SERIAL#"))
			{
				return new Integer(2048);
			}
			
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
				// Any Integer equal to 2048 shows as SERIAL#, including one typed as 0x800.
				if(((Integer) value).intValue() == 2048)
				{
					return "SERIAL#";
				}
				
				return "0x" + Integer.toHexString(((Integer) value).intValue()).toUpperCase();
			}
		}
		
	}
}
