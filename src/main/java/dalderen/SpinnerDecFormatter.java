/*
 * Formatter factory for Swing spinners that store a scaled integer but show a decimal. Typed text
 * is multiplied by 10 once per calcPrecision digit, clamped and rounded to an Integer, and
 * Integers are divided back and printed with dispPrecision decimals. The inner formatter reads the
 * factory's fields on each conversion, so setters called after construction still change its
 * behaviour.
 */
package dalderen;

import java.text.ParseException;
import java.util.Locale;

import javax.swing.JFormattedTextField;
import javax.swing.text.DefaultFormatter;
import javax.swing.text.DefaultFormatterFactory;

public class SpinnerDecFormatter extends DefaultFormatterFactory
{
	private int calcPrecision = 0;
	private int dispPrecision = 0;
	private int minValue = 0;
	private int maxValue = 500000;
	
	@Override
	public JFormattedTextField.AbstractFormatter getDefaultFormatter()
	{
		return new DecFormatter();
	}
	
	public SpinnerDecFormatter(int calcPrecision, int dispPrecision, int minValue, int maxValue)
	{
		setCalcPrecision(calcPrecision);
		setDispPrecision(dispPrecision);
		setMinValue(minValue);
		setMaxValue(maxValue);
	}
	
	public void setMinValue(int minValue)
	{
		this.minValue = minValue;
	}
	
	public void setMaxValue(int maxValue)
	{
		this.maxValue = maxValue;
	}
	
	public void setCalcPrecision(int calcPrecision)
	{
		this.calcPrecision = calcPrecision;
	}
	
	public void setDispPrecision(int dispPrecision)
	{
		this.dispPrecision = dispPrecision;
	}
	
	private class DecFormatter extends DefaultFormatter
	{		

		@Override
		public Object stringToValue(String text) throws ParseException
		{
			int retval = 0;
			double temp = 0;
				
			try
			{
				temp = Double.parseDouble(text);
			}
			catch(NumberFormatException nfe)
			{
				throw new ParseException(text, 0);
			}
			
			System.out.println("TEMP: " + temp);
			
			// With calcPrecision 2, "3.456" becomes 345.6, stays inside the default 0–500000
			// range, and rounds to 346.
			for(int i = 0; i < calcPrecision; i++)
			{
				temp *= 10;
			}
			
			// The limits are compared after scaling, so they are in stored units, not displayed
			// units.
			if(temp > maxValue)
			{
				temp = maxValue;
			}
			else if(temp < minValue)
			{
				temp = minValue;
			}
			
			retval = (int) Math.round(temp);
			
			return new Integer(retval);
		}

		@Override
		public String valueToString(Object value) throws ParseException
		{
			double retval = 0;
			String retString = "";
			
			if(value instanceof Integer)
			{
				retval = (Integer) value;
				for(int i = 0; i < calcPrecision; i++)
				{
					retval /= 10;
				}
				
				// Precisions 1–4 get that many decimals, and 0, negative or larger values fall to
				// the default with none. Locale.ROOT keeps the dot that Double.parseDouble
				// expects, so shown text parses back: stored 346 with both precisions 2 shows
				// 3.46.
				switch(dispPrecision)
				{
					case 1:
						retString = String.format(Locale.ROOT, "%.1f", retval);
						break;
					case 2:
						retString = String.format(Locale.ROOT, "%.2f", retval);
						break;
					case 3:
						retString = String.format(Locale.ROOT, "%.3f", retval);
						break;
					case 4:
						retString = String.format(Locale.ROOT, "%.4f", retval);
						break;
					default:
						retString = String.format(Locale.ROOT, "%.0f", retval);
						break;				
				}
			}
			else
			{
				// Any value that is not an Integer, null included, shows as 0.
				retString = "0";
			}
		
			return retString;
		}
		
	}
}
