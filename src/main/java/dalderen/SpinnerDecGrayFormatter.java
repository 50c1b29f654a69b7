/*
 * Formats spinners that store a scaled integer and show a decimal, with a showZero switch. While
 * showZero is set, every Integer displays as Disabled and values above maxValue are no longer
 * capped on input. The text Disabled parses to 0 before scaling and clamping.
 */
package dalderen;

import java.text.ParseException;
import java.util.Locale;

import javax.swing.JFormattedTextField;
import javax.swing.text.DefaultFormatter;
import javax.swing.text.DefaultFormatterFactory;

public class SpinnerDecGrayFormatter extends DefaultFormatterFactory
{
	private int calcPrecision = 0;
	private int dispPrecision = 0;
	private int minValue = 0;
	private int maxValue = 500000;
	private boolean showZero = false;
	
	@Override
	public JFormattedTextField.AbstractFormatter getDefaultFormatter()
	{
		return new DecFormatter();
	}
	
	public SpinnerDecGrayFormatter(int calcPrecision, int dispPrecision, int minValue, int maxValue)
	{
		setCalcPrecision(calcPrecision);
		setDispPrecision(dispPrecision);
		setMinValue(minValue);
		setMaxValue(maxValue);
	}
	
	public void setShowZero(boolean showZero)
	{
		this.showZero = showZero;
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
			
			// Disabled counts as 0, which the minimum check then raises to minValue when that is
			// above 0.
			if(text.equals("Disabled"))
			{
				temp = 0;
			}
			else
			{
				try
				{
					temp = Double.parseDouble(text);
				}
				catch(NumberFormatException nfe)
				{
					throw new ParseException(text, 0);
				}
			}
			
			for(int i = 0; i < calcPrecision; i++)
			{
				temp *= 10;
			}
			
			// With showZero set, an over-range value passes through unclamped, so a max of 100
			// lets 150 through; the lower limit applies in both modes.
			if(temp > maxValue)
			{
				if(!showZero)
				{
					temp = maxValue;
				}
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
			double retval 	= 0;
			String retString = "";
			
			if(value instanceof Integer)
			{
				retval = (Integer) value;
				
				// Checked before any scaling, so the stored number has no effect on the text while
				// showZero is set.
				if(showZero)
				{					
					return "Disabled";
				}

				
				for(int i = 0; i < calcPrecision; i++)
				{
					retval /= 10;
				}
				
				// Precisions 1–4 give that many decimals, others none; with calcPrecision 1 and
				// dispPrecision 1, stored 25 shows 2.5.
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
				retString = "0";
			}
		
			return retString;
		}
		
	}
}
