/*
 * List cell whose value is a DefaultComboBoxModel; text set into it selects the entry that matches
 * it, ignoring case and spaces. Both setValue overloads arrive at setValue(Object, boolean), which
 * chooses the selection and then passes the same model on to ListCell.
 */
package org.caldanix.LMS;

import javax.swing.DefaultComboBoxModel;

public abstract class LenientList extends ListCell
{
	public LenientList()
	{
		this(new DefaultComboBoxModel());
	}
	public LenientList(DefaultComboBoxModel obj)
	{
		super(obj);
	}
	@Override
	public boolean setValue(Object newValue)
	{
		return setValue(newValue,true);
	}
	/**
	 * trims the input string, removes its spaces and selects the list entry
	 * which matches it ignoring case
	 */
	public boolean setValue(Object obj, boolean notify)
	{
		String newValue ="";
		if (obj != null)
		{
			// Non-null input must be a String; " compl ete" becomes "complete" and so matches
			// "Complete".
			newValue = ((String)obj).trim().replaceAll(" ", "");
		}
        int index = -1;
        DefaultComboBoxModel boxmodel = (DefaultComboBoxModel) value;
        int n = boxmodel.getSize();
        for (int i = 0; i < n; i++)
        {
            String s = (String)boxmodel.getElementAt(i);
            if (s.equalsIgnoreCase(newValue))
            {
                index = i;
                break;
            }
        }
        
        // No match clears the selection, except while the model is loading, when the raw input
        // object is kept as the selected item.
        if (index == -1 && !model.isLoading())
        {
            ((DefaultComboBoxModel)value).setSelectedItem(null);
        }
        else if (index == -1)
        {
            ((DefaultComboBoxModel)value).setSelectedItem(obj);
        }
        else
        {
            ((DefaultComboBoxModel)value).setSelectedItem((String)boxmodel.getElementAt(index));
        }
        
        return super.setValue(boxmodel,notify);
	}

}
