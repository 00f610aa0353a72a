/*
 * Groups two fan-speed tables as nested enums: one has an automatic setting plus seven gears, the
 * other an automatic setting plus five. Each constant carries a string code, a display name and an
 * integer value, and each enum offers lookups by value and by code. Both lookups fall back to the
 * constant named first when nothing matches, instead of returning null or throwing.
 */
package com.zalbelix.biz.cp.cloudservermodel.common.enumFile;

public class WindSpeed {

    /**
     * The integer values are not in gear order: AUTO is 4, and gears 1 through 7 are 5, 1, 6, 2,
     * 7, 3 and 8. Value and gear number must not be treated as equal here.
     */
    public enum SevenStag {
        AUTO("zero", "自动风", 4),
        first("first", "1档风",5),
        second("second", "2档风",1),
        third("third", "3档风",6),
        forth("forth", "4档风",2),
        fifth("fifth", "5档风",7),
        sixth("sixth", "6档风",3),
        seventh("seventh", "7档风",8);
        private String code;
        private String name;
        /**
         * Package-private, unlike code and name, so classes in this package can read it directly
         * without the getter.
         */
        int value;

        SevenStag(String code, String name, int value) {
            this.code = code;
            this.name = name;
            this.value = value;
        }

        /**
         * Scans for an exact value match. For example, getByValue(2) returns forth, while an
         * unmatched value such as 0 returns first, whose value is 5.
         */
        public static com.zalbelix.biz.cp.cloudservermodel.common.enumFile.WindSpeed.SevenStag getByValue(int value) {
            for (com.zalbelix.biz.cp.cloudservermodel.common.enumFile.WindSpeed.SevenStag stag : com.zalbelix.biz.cp.cloudservermodel.common.enumFile.WindSpeed.SevenStag.values()) {
                if (stag.value == value) {
                    return stag;
                }
            }
            // valueOf resolves by constant name, so renaming the first constant would make this
            // fallback throw IllegalArgumentException.
            return com.zalbelix.biz.cp.cloudservermodel.common.enumFile.WindSpeed.SevenStag.valueOf("first");
        }

        /**
         * Matches the code strings case-sensitively. The automatic constant's code here is "zero",
         * so "Auto" falls back to first, and a null code never matches and also yields first.
         */
        public static com.zalbelix.biz.cp.cloudservermodel.common.enumFile.WindSpeed.SevenStag getByCode(String code) {
            for (com.zalbelix.biz.cp.cloudservermodel.common.enumFile.WindSpeed.SevenStag stag : com.zalbelix.biz.cp.cloudservermodel.common.enumFile.WindSpeed.SevenStag.values()) {
                if (stag.code.equals(code)) {
                    return stag;
                }
            }
            return com.zalbelix.biz.cp.cloudservermodel.common.enumFile.WindSpeed.SevenStag.valueOf("first");
        }
        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Here each value equals the gear number, with AUTO at 0, so getByValue(3) returns third.
     */
    public enum FiveStag {
        AUTO("Auto", "自动风", 0),
        first("first", "1档风",1),
        second("second", "2档风",2),
        third("third", "3档风",3),
        forth("forth", "4档风",4),
        fifth("fifth", "5档风",5);

        private String code;
        private String name;
        int value;

        FiveStag(String code, String name, int value) {
            this.code = code;
            this.name = name;
            this.value = value;
        }

        public static com.zalbelix.biz.cp.cloudservermodel.common.enumFile.WindSpeed.FiveStag getByValue(int value) {
            for (com.zalbelix.biz.cp.cloudservermodel.common.enumFile.WindSpeed.FiveStag stag : com.zalbelix.biz.cp.cloudservermodel.common.enumFile.WindSpeed.FiveStag.values()) {
                if (stag.value == value) {
                    return stag;
                }
            }
            return com.zalbelix.biz.cp.cloudservermodel.common.enumFile.WindSpeed.FiveStag.valueOf("first");
        }

        /**
         * Same fallback rules as in SevenStag. The automatic code here is "Auto", not "zero", so
         * codes are not interchangeable between the two enums.
         */
        public static com.zalbelix.biz.cp.cloudservermodel.common.enumFile.WindSpeed.FiveStag getByCode(String code) {
            for (com.zalbelix.biz.cp.cloudservermodel.common.enumFile.WindSpeed.FiveStag stag : com.zalbelix.biz.cp.cloudservermodel.common.enumFile.WindSpeed.FiveStag.values()) {
                if (stag.code.equals(code)) {
                    return stag;
                }
            }
            return com.zalbelix.biz.cp.cloudservermodel.common.enumFile.WindSpeed.FiveStag.valueOf("first");
        }
        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public int getValue() {
            return value;
        }
    }
}
