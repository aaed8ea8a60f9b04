/*
 * Holds four constant int arrays of attribute ids, each listed in ascending order.
 */
package app.resources;

public abstract class ResourceAttrs {
    public static final int[] textAttrs = {
        16844082,
        16844083,
        16844095,
        16844143,
        16844144,
        2130968770,
        2130968780,
        2130968781,
        2130968782,
        2130969019
    };
    
    public static final int[] chipAttrs = {
        2130968772,
        2130968773,
        2130968774,
        2130968775,
        2130968776,
        2130968777,
        2130968778,
        2130968779
    };
    
    /**
     * Shares ids with the other arrays: the first two entries match the last two of chipAttrs, and
     * the third also appears in textAttrs.
     */
    public static final int[] iconAttrs = {
        2130968778,
        2130968779,
        2130968781
    };
    public static final int[] buttonAttrs = {
        16843173,
        16843551,
        16844359,
        2130968626,
        2130968806
    };
}
