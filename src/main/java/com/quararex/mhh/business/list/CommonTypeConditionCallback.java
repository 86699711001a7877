/*
 * Callback interface that delivers five lists of TypeCondition options on success, or signals
 * failure with no data.
 */
package com.quararex.mhh.business.list;

import java.util.ArrayList;

public interface CommonTypeConditionCallback {
    void onSuccess(ArrayList<TypeCondition> keshoushuList, ArrayList<TypeCondition> equipmentLevelList, ArrayList<TypeCondition> es_xiulian, ArrayList<TypeCondition> es_gongzhan, ArrayList<TypeCondition> es_fangyu);
    void onFailed();
}
