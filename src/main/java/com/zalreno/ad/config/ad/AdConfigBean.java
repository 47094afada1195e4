/*
 * One LitePal table row per module: the module id plus that module's ad parameter list as a JSON
 * string, written by AdControlManager.saveControls and turned back into objects by loadControls.
 */
package com.zalreno.ad.config.ad;

import org.litepal.crud.LitePalSupport;

public class AdConfigBean extends LitePalSupport {

    private long id;
    private int moduleId;
    private String paramsJson;

    public long getId() {
        return id;
    }

    public int getModuleId() {
        return moduleId;
    }

    public String getParamsJson() {
        return paramsJson;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public void setParamsJson(String paramsJson) {
        this.paramsJson = paramsJson;
    }
}
