/*
 * Lists vertical swing settings with integer codes 1 to 9 and converts between a position number
 * and a code.
 */
package com.zalbelix.biz.cp.cloudservermodel.common.enumFile;

public enum UpDownSwing {

    auto(1),
    fixed(2),
    position1(3),
    position2(4),
    position3(5),
    position4(6),
    position5(7),
    healthUp(8),
    healthDown(9);

    private Integer code;
    public Integer getCode() {
        return code;
    }

    UpDownSwing(Integer code){
        this.code = code;
    }

    /**
     * Adds one to position and matches it against array indexes 2 to 6, which hold position1 to
     * position5, so positions 1 to 5 give codes 3 to 7. For example, position 3 becomes 4, matches
     * ud[4] and returns 5. Any other position returns position1's code, 3, and the mapping depends
     * on declaration order.
     */
    public static Integer getCodeByPosition(int position) {
        UpDownSwing[] ud = UpDownSwing.values();
        position += 1;
        for (int i = 2; i <= 6; i++) {
            UpDownSwing autoSet = ud[i];
            if (position == i) {
                return autoSet.getCode();
            }
        }
        return position1.getCode();
    }

    /**
     * Inverts the mapping for codes 3 to 7 only; there is no range check, so code 1 gives -1.
     */
    public static int getPositionByCode(int code) {
        return code - 2;
    }
}
