/*
 * Bmob record pairing a module id with its list of ad parameter sets; AdControlManager caches
 * these and stores each as one AdConfigBean row.
 */
package com.zalreno.ad.config.ad;

import android.arch.persistence.room.PrimaryKey;

import cn.bmob.v3.BmobObject;

import java.util.ArrayList;
import java.util.List;

public class AdControlBean extends BmobObject {
    @PrimaryKey(autoGenerate = false)
    private int moduleId;
    /**
     * Starts as an empty list, but the setter stores whatever it is given, null included.
     */
    private List<AdParamsBean> adParamsBeans = new ArrayList<>();

    public List<AdParamsBean> getAdParamsBeans() {
        return adParamsBeans;
    }

    public int getModuleId() {
        return moduleId;
    }

    public void setAdParamsBeans(List<AdParamsBean> adParamsBeans) {
        this.adParamsBeans = adParamsBeans;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }
}
