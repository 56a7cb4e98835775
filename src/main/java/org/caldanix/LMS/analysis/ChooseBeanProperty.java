/*
 * Fills a combo box with the property names that Java bean introspection finds on the given class.
 * An introspection failure is thrown out of the constructor.
 */
package org.caldanix.LMS.analysis;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * Creates a combo box containing the names of the properties of a java bean class.
 */
public class ChooseBeanProperty extends JComboBox
{
    public ChooseBeanProperty(Class beanClass) throws Exception
    {
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        BeanInfo beanInfo = Introspector.getBeanInfo(beanClass);
        PropertyDescriptor[] descrs = beanInfo.getPropertyDescriptors();
        for (PropertyDescriptor desr : descrs)
        {
            String name = desr.getName();
            // Every object has a read-only 'class' property from getClass, so it is left out of
            // the choices.
            if (!name.equals("class"))            
                model.addElement(name);
        }
        setModel(model);
    }
}
