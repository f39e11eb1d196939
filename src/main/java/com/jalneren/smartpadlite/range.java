/*
 * Shows one named integer option as a SeekBar whose range is set by two given values. SeekBar
 * progress starts at 0, so the lower value is kept in OffSet, subtracted when progress is set and
 * added back when the result is read.
 */
package com.jalneren.smartpadlite;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

public class range extends OptionView {
	/**
	 * Lower bound; stays 0 until ApplyNameValuesToView runs with two values.
	 */
	private int OffSet = 0;
	public range(View view) {
		super(view);
		CurrentValue = "0";
	}

	@Override
	protected void ApplyNameValuesToView() {
		// Any other count of values leaves the bar and name untouched.
		if(this.values.size() == 2) {
			int val1 = Integer.parseInt(this.values.get(0));
			int val2 = Integer.parseInt(this.values.get(1));
			
			// The two bounds may come in either order.
			if (val1 > val2) {
				//swap
				int tmp = val1;
				val1 = val2;
				val2 =  tmp;
			}
			
	        SeekBar seekbar = (SeekBar)view.findViewById(R.id.value);
	        // progress is stored relative to the minimum
        	seekbar.setMax(val2 - val1);	
		
       	

		
        String name = names.get(0);
        
        TextView TVname = (TextView)view.findViewById(R.id.name);
        TVname.setText(name);
        
        
        OffSet = val1;
        // E.g. values "50" and "10" with current "30": max 40, progress 20, and getResultValue
        // returns 20 + 10 = 30.
        seekbar.setProgress(Integer.parseInt(CurrentValue)-OffSet);
		}
        
        
        
	
		
	}
	@Override
	public String getResultValue() {

		SeekBar seekbar = (SeekBar)view.findViewById(R.id.value);
		int result = seekbar.getProgress()+OffSet;
		
  
		
		
		return String.valueOf(result);
	}
	@Override
	public void setCurrentValue(String CurrentValue) {
		// A null value is ignored, keeping the previous value.
		if (CurrentValue!=null){
			this.CurrentValue = CurrentValue;
			SeekBar seekbar = (SeekBar)view.findViewById(R.id.value);
			//if clause to avoid NullPointerException
			seekbar.setProgress(Integer.parseInt(CurrentValue)-OffSet);
		}
		
	}

}
