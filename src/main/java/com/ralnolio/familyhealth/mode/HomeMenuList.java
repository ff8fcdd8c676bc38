/*
 * A list of HomeMenu entries, each with a function name, advert text and an advert image URL, all
 * read-only through getters.
 */
package com.ralnolio.familyhealth.mode;

import java.util.List;

public class HomeMenuList {

    private List<HomeMenu> dataList;

    public List<HomeMenu> getDataList() {
        return dataList;
    }

    public static class HomeMenu {

        private String functionName;
        private String advertContent;
        private String advertImgUrl;

        public String getFunctionName() {
            return functionName;
        }

        public String getAdvertContent() {
            return advertContent;
        }

        public String getAdvertImgUrl() {
            return advertImgUrl;
        }
    }
}
