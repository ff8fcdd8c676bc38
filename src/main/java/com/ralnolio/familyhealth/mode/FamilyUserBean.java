/*
 * Models a family's membership as the client holds it: flags for whether a family was created or
 * joined, a fake-data flag, IM ids, a role type, and the list of member records. Lookups go
 * through getUserData, which scans that list by user id. Each DataListBean member carries profile
 * and consultant contact fields, a device list that can be replaced wholesale or refilled in
 * place, per-member UI state for the family page, and fake bracelet and medical-kit objects used
 * when fake data is shown. isMyUserBean compares a member's id with the id held by SPDataManager's
 * singleton.
 */
package com.ralnolio.familyhealth.mode;

import com.ralnolio.familyhealth.utils.SPDataManager;

import java.util.ArrayList;
import java.util.List;

public class FamilyUserBean {

    private boolean isCreateFamily;
    private boolean isJoinFamily;
    /**
     * May be null until setDataList is called; getUserData treats null and empty the same way.
     */
    private List<DataListBean> dataList;
    private boolean isFakeData;
    private String serviceImId;
    private String imId;
    private String roleType;

    public boolean isIsCreateFamily() {
        return isCreateFamily;
    }

    public void setIsCreateFamily(boolean createFamily) {
        isCreateFamily = createFamily;
    }

    public boolean isJoinFamily() {
        return isJoinFamily;
    }

    public void setJoinFamily(boolean joinFamily) {
        isJoinFamily = joinFamily;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<DataListBean> dataList) {
        this.dataList = dataList;
    }

    /**
     * Linear scan returning the first member whose userId equals the argument, so with duplicate
     * ids the earlier entry wins. It returns null for a null or empty list and when no id matches,
     * so callers must null-check. For example, with members 7 and 9, getUserData(9) returns the
     * second entry and getUserData(8) returns null.
     */
    public DataListBean getUserData(int userId) {
        if (dataList == null || dataList.isEmpty()) {
            return null;
        }
        for (DataListBean dataListBean : dataList) {
            if (dataListBean.getUserId() == userId) {
                return dataListBean;
            }
        }
        return null;
    }

    public boolean isFakeData() {
        return isFakeData;
    }

    public void setFakeData(boolean fakeData) {
        isFakeData = fakeData;
    }

    public String getServiceImId() {
        return serviceImId;
    }

    public void setServiceImId(String serviceImId) {
        this.serviceImId = serviceImId;
    }

    public String getImId() {
        return imId;
    }

    public void setImId(String imId) {
        this.imId = imId;
    }


    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    /**
     * One family member's record; the same object also stores view state (selected tab, device
     * type for the dialog), so that state lives only as long as this record.
     */
    public static class DataListBean {
        private int userId;
        private String portraitUrl;
        private int gender;
        private String vip;
        /**
         * age, height and weight are boxed Integers, so unlike gender they can be null when unset,
         * and unboxing them without a check would throw.
         */
        private Integer age;
        private String remark;
        private boolean perfectInfo;
        /**
         * 记录家庭页面，选择的 tab index
         */
        private int selectTabIndex;
        /**
         * 记录此时 设备dialog 需要展示哪个设备
         */
        private int currentDeviceType;
        /**
         * Null until set or added, and null again after removeDevicesList; getDevicesList hands
         * back this same list, not a copy.
         */
        private List<DevicesBean> devicesList;
        private String familyUserMobile;
        private String consultantMobile;
        private String consultantName;

        private String littleBearId;

        private Integer height;
        private Integer weight;

        private String consultantImId;

        private boolean isLast;
        private boolean isActionCard;
        /**
         * 以下字段为展示假数据时进入 咨询师 app 用户详情所用
         */
        private BraceletDataBean bracelet;
        private HomeMedicalKitBean littleBear;


        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getPortraitUrl() {
            return portraitUrl;
        }

        public void setPortraitUrl(String portraitUrl) {
            this.portraitUrl = portraitUrl;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public String getVip() {
            return vip;
        }

        public void setVip(String vip) {
            this.vip = vip;
        }

        public Integer getAge() {
            return age;
        }

        public void setAge(Integer age) {
            this.age = age;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public boolean isPerfectInfo() {
            return perfectInfo;
        }

        public void setPerfectInfo(boolean perfectInfo) {
            this.perfectInfo = perfectInfo;
        }

        public boolean isLast() {
            return isLast;
        }

        public void setLast(boolean last) {
            isLast = last;
        }

        public boolean isActionCard() {
            return isActionCard;
        }

        public void setActionCard(boolean actionCard) {
            isActionCard = actionCard;
        }

        public int getSelectTabIndex() {
            return selectTabIndex;
        }

        public void setSelectTabIndex(int selectTabIndex) {
            this.selectTabIndex = selectTabIndex;
        }

        public int getCurrentDeviceType() {
            return currentDeviceType;
        }

        public void setCurrentDeviceType(int currentDeviceType) {
            this.currentDeviceType = currentDeviceType;
        }

        /**
         * Drops the list reference instead of clearing it, so getDevicesList returns null
         * afterwards and the next addDevicesList allocates a new ArrayList; lists obtained earlier
         * keep their elements.
         */
        public void removeDevicesList() {
            this.devicesList = null;
        }

        /**
         * Replaces the contents in place: the held list is created on first use, otherwise
         * cleared, then filled with the given elements; a null argument leaves an empty but
         * non-null list. After setDevicesList the held list is the caller's own instance, so this
         * call clears and refills that instance too.
         */
        public void addDevicesList(List<DevicesBean> devicesList) {
            if (this.devicesList == null) {
                this.devicesList = new ArrayList<>();
            } else {
                this.devicesList.clear();
            }
            if (devicesList != null) {
                this.devicesList.addAll(devicesList);
            }
        }

        public List<DevicesBean> getDevicesList() {
            return devicesList;
        }


        /**
         * Stores the reference as given without copying, so later changes made through either side
         * are shared.
         */
        public void setDevicesList(List<DevicesBean> devicesList) {
            this.devicesList = devicesList;
        }

        public String getFamilyUserMobile() {
            return familyUserMobile;
        }

        public void setFamilyUserMobile(String familyUserMobile) {
            this.familyUserMobile = familyUserMobile;
        }

        public String getConsultantMobile() {
            return consultantMobile;
        }

        public void setConsultantMobile(String consultantMobile) {
            this.consultantMobile = consultantMobile;
        }

        public String getConsultantName() {
            return consultantName;
        }

        public void setConsultantName(String consultantName) {
            this.consultantName = consultantName;
        }

        public String getLittleBearId() {
            return littleBearId;
        }

        public void setLittleBearId(String littleBearId) {
            this.littleBearId = littleBearId;
        }

        public Integer getHeight() {
            return height;
        }

        public void setHeight(Integer height) {
            this.height = height;
        }

        public Integer getWeight() {
            return weight;
        }

        public void setWeight(Integer weight) {
            this.weight = weight;
        }

        public String getConsultantImId() {
            return consultantImId;
        }

        public void setConsultantImId(String consultantImId) {
            this.consultantImId = consultantImId;
        }

        public BraceletDataBean getFakeBracelet() {
            return bracelet;
        }

        public void setFakeBracelet(BraceletDataBean bracelet) {
            this.bracelet = bracelet;
        }

        public HomeMedicalKitBean getFakeLittleBear() {
            return littleBear;
        }

        public void setFakeLittleBear(HomeMedicalKitBean littleBear) {
            this.littleBear = littleBear;
        }

        /**
         * True when this member's userId equals the id returned by
         * SPDataManager.getInstance().getUserId(); that id is read on every call, not cached here.
         */
        public boolean isMyUserBean() {
            return SPDataManager.getInstance().getUserId() == getUserId();
        }
    }

}
