/*
 * Groups one bracelet reading into three optional parts: steps, sleep and heart rate, each a
 * static nested bean, plus a flag marking placeholder data. The sleep and heart rate parts share
 * the SuggestBean type for their advice block, so a change to it affects both. All parts are plain
 * mutable holders. References read null and numbers read 0 until set, so callers must check each
 * part before use.
 */
package com.ralnolio.familyhealth.mode;

public class BraceletDataBean extends BaseDeviceDataBean {

    /**
     * Accessed through isFakeData() and setFakeData(). A property-based mapper sees the name
     * fakeData, while a field-based one such as Gson sees isFakeData.
     */
    private boolean isFakeData;//是否为临时假数据
    /**
     * Null when no step data was supplied.
     */
    private BraceletStepBean braceletStep;
    /**
     * Null when no sleep data was supplied.
     */
    private BraceletSleepBean braceletSleep;
    /**
     * Null when no heart rate data was supplied.
     */
    private BraceletHeartRateBean braceletHeartRate;

    public BraceletStepBean getBraceletStep() {
        return braceletStep;
    }

    public void setBraceletStep(BraceletStepBean braceletStep) {
        this.braceletStep = braceletStep;
    }

    public BraceletSleepBean getBraceletSleep() {
        return braceletSleep;
    }

    public void setBraceletSleep(BraceletSleepBean braceletSleep) {
        this.braceletSleep = braceletSleep;
    }

    public BraceletHeartRateBean getBraceletHeartRate() {
        return braceletHeartRate;
    }

    public void setBraceletHeartRate(BraceletHeartRateBean braceletHeartRate) {
        this.braceletHeartRate = braceletHeartRate;
    }

    /**
     * Boolean getter in the is-prefix style, paired with setFakeData rather than setIsFakeData.
     */
    public boolean isFakeData() {
        return isFakeData;
    }

    public void setFakeData(boolean fakeData) {
        isFakeData = fakeData;
    }

    /**
     * Static, so it can be built and filled without an outer BraceletDataBean.
     */
    public static class BraceletStepBean {
        private int step;
        /**
         * Calorie and distance values are kept as strings, so callers must parse them before doing
         * arithmetic.
         */
        private String stepOutCalory;
        private String stepKm;
        /**
         * Date kept as free text. No format is enforced here.
         */
        private String recordDate;
        /**
         * An integer count, kept separate from step and from the string run totals below.
         */
        private int run;
        private String runOutCalory;
        private String runDistance;

        public int getStep() {
            return step;
        }

        public void setStep(int step) {
            this.step = step;
        }

        public String getStepOutCalory() {
            return stepOutCalory;
        }

        public void setStepOutCalory(String stepOutCalory) {
            this.stepOutCalory = stepOutCalory;
        }

        public String getStepKm() {
            return stepKm;
        }

        public void setStepKm(String stepKm) {
            this.stepKm = stepKm;
        }

        public String getRecordDate() {
            return recordDate;
        }

        public void setRecordDate(String recordDate) {
            this.recordDate = recordDate;
        }

        public int getRun() {
            return run;
        }

        public void setRun(int run) {
            this.run = run;
        }

        public String getRunOutCalory() {
            return runOutCalory;
        }

        public void setRunOutCalory(String runOutCalory) {
            this.runOutCalory = runOutCalory;
        }

        public String getRunDistance() {
            return runDistance;
        }

        public void setRunDistance(String runDistance) {
            this.runDistance = runDistance;
        }
    }

    /**
     * Static sleep summary with an optional advice block.
     */
    public static class BraceletSleepBean {

        /**
         * A plain integer. Nothing here ties it to the sum of deeps and light.
         */
        private int totalMinutes;
        private int deeps;
        private int light;
        /**
         * Holds the shared advice type, which the heart rate bean also uses.
         */
        private BraceletSleepBean.SuggestBean suggest;

        public int getTotalMinutes() {
            return totalMinutes;
        }

        public void setTotalMinutes(int totalMinutes) {
            this.totalMinutes = totalMinutes;
        }

        public int getDeeps() {
            return deeps;
        }

        public void setDeeps(int deeps) {
            this.deeps = deeps;
        }

        public int getLight() {
            return light;
        }

        public void setLight(int light) {
            this.light = light;
        }

        public BraceletSleepBean.SuggestBean getSuggest() {
            return suggest;
        }

        public void setSuggest(BraceletSleepBean.SuggestBean suggest) {
            this.suggest = suggest;
        }

        /**
         * Advice entry shared by sleep and heart rate. It holds a score range, display text, a
         * symptom, two suggestion strings and a display type code.
         */
        public static class SuggestBean {

            private int id;
            private int type;
            /**
             * With maxScope, bounds a range. Nothing here checks that min is not greater than max.
             */
            private int minScope;
            private int maxScope;
            private String showDesc;
            private String symptom;
            /**
             * The two suggestions are separate fields, not a list, so a third would need a new
             * field.
             */
            private String suggestionsOne;
            private String suggestionsTwo;
            /**
             * An integer code whose values are not interpreted here.
             */
            private int showType;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getMinScope() {
                return minScope;
            }

            public void setMinScope(int minScope) {
                this.minScope = minScope;
            }

            public int getMaxScope() {
                return maxScope;
            }

            public void setMaxScope(int maxScope) {
                this.maxScope = maxScope;
            }

            public String getShowDesc() {
                return showDesc;
            }

            public void setShowDesc(String showDesc) {
                this.showDesc = showDesc;
            }

            public String getSymptom() {
                return symptom;
            }

            public void setSymptom(String symptom) {
                this.symptom = symptom;
            }

            public String getSuggestionsOne() {
                return suggestionsOne;
            }

            public void setSuggestionsOne(String suggestionsOne) {
                this.suggestionsOne = suggestionsOne;
            }

            public String getSuggestionsTwo() {
                return suggestionsTwo;
            }

            public void setSuggestionsTwo(String suggestionsTwo) {
                this.suggestionsTwo = suggestionsTwo;
            }

            public int getShowType() {
                return showType;
            }

            public void setShowType(int showType) {
                this.showType = showType;
            }
        }
    }

    /**
     * Static heart rate reading with a count and an optional advice block.
     */
    public static class BraceletHeartRateBean {

        /**
         * Kept alongside recordTime. Nothing here keeps the two in step.
         */
        private String recordDate;
        /**
         * A long, so it can hold millisecond timestamps without overflow.
         */
        private long recordTime;
        private int nums;
        /**
         * Uses the sleep bean's SuggestBean, so both readings share one advice shape.
         */
        private BraceletSleepBean.SuggestBean suggest;

        public String getRecordDate() {
            return recordDate;
        }

        public void setRecordDate(String recordDate) {
            this.recordDate = recordDate;
        }

        public long getRecordTime() {
            return recordTime;
        }

        public void setRecordTime(long recordTime) {
            this.recordTime = recordTime;
        }

        public int getNums() {
            return nums;
        }

        public void setNums(int nums) {
            this.nums = nums;
        }

        public BraceletSleepBean.SuggestBean getSuggest() {
            return suggest;
        }

        public void setSuggest(BraceletSleepBean.SuggestBean suggest) {
            this.suggest = suggest;
        }
    }

}
