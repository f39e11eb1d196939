/*
 * An abstract base pairs a view with two parallel lists: display names and their stored values,
 * where index i of one matches index i of the other. Each AddNameValue appends to both lists and
 * then calls the subclass's ApplyNameValuesToView to refresh the view.
 */
package com.jalneren.smartpadlite;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class OptionView {

    protected View view;
    protected List<String> names;
    protected List<String> values;
    protected String CurrentValue;
    protected String ResultValue;
    
    public abstract void setCurrentValue(String value);
    public abstract String getResultValue();

    protected abstract void ApplyNameValuesToView();
    
    protected OptionView(View view){
         this.view = view;
         names = new ArrayList<String>();
         values = new ArrayList<String>();
         ResultValue = "";
    }

    public void AddNameValue(String name,String value){
        names.add(name);
        values.add(value);        
        ApplyNameValuesToView();
    }
}
