package com.zalsario.nsc.domain;

/**
 * The communication address (page 2) as save/application takes it.
 */
public class CommunicationAdd {
    private String areaType;
    private String colonyVillageId;
    private String pinCode;
    private String houseNo;
    private String buildingType;

    public String getAreaType() {
        return areaType;
    }

    public void setAreaType(String areaType) {
        this.areaType = areaType;
    }

    public String getColonyVillageId() {
        return colonyVillageId;
    }

    public void setColonyVillageId(String colonyVillageId) {
        this.colonyVillageId = colonyVillageId;
    }

    public String getPinCode() {
        return pinCode;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public String getHouseNo() {
        return houseNo;
    }

    public void setHouseNo(String houseNo) {
        this.houseNo = houseNo;
    }

    public String getBuildingType() {
        return buildingType;
    }

    public void setBuildingType(String buildingType) {
        this.buildingType = buildingType;
    }
}
