/*
 * Models a three-level region tree in which a province holds a list of cities and each city holds
 * a list of areas. Every level carries a name. Either list may be null, so walking the tree needs
 * a check at each level.
 */
package com.ralnolio.familyhealth.mode;

import java.util.List;

public class ProvinceBean {

    private String name;
    private List<CityBean> citylist;

    public String getName() {
        return name;
    }

    public List<CityBean> getCitylist() {
        return citylist;
    }

    public static class CityBean {

        private String name;
        private List<AreaBean> arealist;

        public String getName() {
            return name;
        }

        public List<AreaBean> getArealist() {
            return arealist;
        }

        public static class AreaBean {

            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
