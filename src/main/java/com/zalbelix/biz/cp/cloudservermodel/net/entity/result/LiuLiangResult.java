/*
 * Electricity price setup of a project as ApiService.queryLiuLiangInfoList returns it inside
 * BaseResult. The type string says which scheme applies, and the scheme data sits in one of two
 * nested beans, ladder or timeRange. Each bean has three charge strings and a list of ranges, and
 * in TimeRangeBean every range carries its own id, uniqueCode and chargeType. Gson fills every
 * level from JSON keys equal to the field names, so all of these names must stay as they are.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity.result;

import java.util.List;

/**
 * 项目电价: type "1" time-of-use, "2" ladder.
 */
public class LiuLiangResult {

    /**
     * A JSON number 1 also arrives here as the String "1", because Gson's string reader accepts
     * numbers. Compare with "1".equals(type), which also copes with a null type.
     */
    private String type;
    /**
     * Nothing in this class ties ladder or timeRange to type. Either bean is null when the JSON
     * leaves it out, so check it before use.
     */
    private LadderBean ladder;
    private TimeRangeBean timeRange;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public LadderBean getLadder() {
        return ladder;
    }

    public void setLadder(LadderBean ladder) {
        this.ladder = ladder;
    }

    public TimeRangeBean getTimeRange() {
        return timeRange;
    }

    public void setTimeRange(TimeRangeBean timeRange) {
        this.timeRange = timeRange;
    }

    /**
     * Ladder scheme: the three charges and each range bound are kept as strings, so any numeric
     * comparison between them needs parsing first.
     */
    public static class LadderBean {

        private String chargeOne;
        private String chargeTwo;
        private String chargeThree;
        /**
         * This is null, not empty, when the key is absent, so a loop over it needs a null check.
         */
        private List<RangesBean> ranges;

        public String getChargeOne() {
            return chargeOne;
        }

        public void setChargeOne(String chargeOne) {
            this.chargeOne = chargeOne;
        }

        public String getChargeTwo() {
            return chargeTwo;
        }

        public void setChargeTwo(String chargeTwo) {
            this.chargeTwo = chargeTwo;
        }

        public String getChargeThree() {
            return chargeThree;
        }

        public void setChargeThree(String chargeThree) {
            this.chargeThree = chargeThree;
        }

        public List<RangesBean> getRanges() {
            return ranges;
        }

        public void setRanges(List<RangesBean> ranges) {
            this.ranges = ranges;
        }

        /**
         * A start and end pair, both strings, as sent. This class fixes neither their unit nor
         * whether end is inclusive.
         */
        public static class RangesBean {

            private String start;
            private String end;

            public String getStart() {
                return start;
            }

            public void setStart(String start) {
                this.start = start;
            }

            public String getEnd() {
                return end;
            }

            public void setEnd(String end) {
                this.end = end;
            }
        }
    }

    /**
     * Same three charge strings as LadderBean, but its ranges use RangesBeanX, which adds id,
     * uniqueCode and chargeType to each start/end pair.
     */
    public static class TimeRangeBean {

        private String chargeOne;
        private String chargeTwo;
        private String chargeThree;
        /**
         * Like LadderBean.ranges, this is null when absent. The element type differs, so lists
         * from the two beans can't be exchanged.
         */
        private List<RangesBeanX> ranges;

        public String getChargeOne() {
            return chargeOne;
        }

        public void setChargeOne(String chargeOne) {
            this.chargeOne = chargeOne;
        }

        public String getChargeTwo() {
            return chargeTwo;
        }

        public void setChargeTwo(String chargeTwo) {
            this.chargeTwo = chargeTwo;
        }

        public String getChargeThree() {
            return chargeThree;
        }

        public void setChargeThree(String chargeThree) {
            this.chargeThree = chargeThree;
        }

        public List<RangesBeanX> getRanges() {
            return ranges;
        }

        public void setRanges(List<RangesBeanX> ranges) {
            this.ranges = ranges;
        }

        /**
         * A range with its own id, uniqueCode and chargeType, all strings. A JSON number in any of
         * them arrives as its decimal text.
         */
        public static class RangesBeanX {

            private String id;
            private String uniqueCode;
            private String chargeType;
            private String start;
            private String end;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getUniqueCode() {
                return uniqueCode;
            }

            public void setUniqueCode(String uniqueCode) {
                this.uniqueCode = uniqueCode;
            }

            public String getChargeType() {
                return chargeType;
            }

            public void setChargeType(String chargeType) {
                this.chargeType = chargeType;
            }

            public String getStart() {
                return start;
            }

            public void setStart(String start) {
                this.start = start;
            }

            public String getEnd() {
                return end;
            }

            public void setEnd(String end) {
                this.end = end;
            }
        }
    }
}
