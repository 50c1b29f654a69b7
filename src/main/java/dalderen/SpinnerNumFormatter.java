/*
 * Formatter factory for spinners whose stored integer is the shown number divided by 10 once per
 * dispPrecision step. Typed whole numbers are divided down, clamped and stored as an Integer, and
 * stored values are multiplied back up for display.
 */
package dalderen;

import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.text.DefaultFormatter;
import javax.swing.text.DefaultFormatterFactory;

public class SpinnerNumFormatter extends DefaultFormatterFactory
{
	private int dispPrecision = 0;
	private int minValue = 0;
	private int maxValue = 0;
	
	@Override
	public JFormattedTextField.AbstractFormatter getDefaultFormatter()
	{
		return new DecFormatter();
	}
	
	public SpinnerNumFormatter(int dispPrecision, int minValue, int maxValue)
	{
		setDispPrecision(dispPrecision);
		setMinValue(minValue);
		setMaxValue(maxValue);
	}
	
	public void setDispPrecision(int dispPrecision)
	{
		this.dispPrecision = dispPrecision;
	}
	
	public void setMaxValue(int maxValue)
	{
		this.maxValue = maxValue;
	}
	
	public void setMinValue(int minValue)
	{
		this.minValue = minValue;
	}	
	
	private class DecFormatter extends DefaultFormatter
	{		

		@Override
		public Object stringToValue(String text) throws ParseException
		{
			int retval = 0;
			int temp = 0;
				
			try
			{
				// Only whole numbers parse; "2.5" or an empty field raises ParseException.
				temp = Integer.parseInt(text);
			}
			catch(NumberFormatException nfe)
			{
				throw new ParseException(text, 0);
			}
			
			System.out.println("TEMP: " + temp);
			
			// Integer division truncates: with dispPrecision 1, "255" stores 25 and is shown again
			// as 250.
			for(int i = 0; i < dispPrecision; i++)
			{
				temp /= 10;
			}
			
			// The limits apply after division, so they are in stored units.
			if(temp > maxValue)
			{
				temp = maxValue;
			}
			else if(temp < minValue)
			{
				temp = minValue;
			}
			
			return new Integer(temp);
		}

		@Override
		public String valueToString(Object value) throws ParseException
		{
			int retval = 0;
			String retString = "";
			
			if(value instanceof Integer)
			{
				retval = (Integer) value;
				// Display multiplies back with no decimal point, so stored 25 with dispPrecision 2
				// shows 2500.
				for(int i = 0; i < dispPrecision; i++)
				{
					retval *= 10;
				}

				retString = String.format("%d", retval);
	
			}
			else
			{
				retString = "0";
			}
		
			return retString;
		}
		
	}

}
