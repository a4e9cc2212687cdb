// Stand-in for AndroidPicker's address entities (cn.qqtheme.framework, JCenter/JitPack-only, not
// served here): a county (district) of a city.
package cn.qqtheme.framework.entity;

public class County {
    private String areaId;
    private String areaName;

    public County() {
    }

    public County(String areaId, String areaName) {
        this.areaId = areaId;
        this.areaName = areaName;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }
}
