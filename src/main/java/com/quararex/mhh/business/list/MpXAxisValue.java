/*
 * Axis formatter that turns a chart axis value into a label from the given list, using the value's
 * index among the axis's evenly spaced entries.
 */
package com.quararex.mhh.business.list;

import android.util.Log;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.List;

public   class MpXAxisValue implements IAxisValueFormatter {
  List<String> list;
    public MpXAxisValue( List list) {
        this.list = list;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        Log.d("getFormattedValue", "----->getFormattedValue: "+  value  );
        if(axis.mEntries.length>1){
            // The step is the last entry divided by the entry count minus one, in integer math.
            // Example: entries 0,5,10,15,20 give step 20/4 = 5, so the value 10 maps to index 2.
            int  position= (int) (value/((int)axis.mEntries[axis.mEntryCount-1]/(axis.mEntryCount-1)));
            if(position>=list.size()){
                return "";
            }
            return list.get(position);
        }
        return "";
    }
}
