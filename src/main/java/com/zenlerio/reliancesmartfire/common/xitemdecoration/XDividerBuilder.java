/*
 * Fluent builder for XDivider: each setter wraps its five arguments in a new SideLine and returns
 * the builder, so calls chain; create hands the four sides to the XDivider constructor, passing
 * null for any side never set.
 */
package com.zenlerio.reliancesmartfire.common.xitemdecoration;

/**
 * Builds an XDivider side by side; a side never set is left out.
 */
public class XDividerBuilder {

    /**
     * Stays null unless its setter runs; XDividerItemDecoration gives a null side no space and
     * draws nothing for it.
     */
    private XDivider.SideLine leftSideLine;
    private XDivider.SideLine topSideLine;
    private XDivider.SideLine rightSideLine;
    private XDivider.SideLine bottomSideLine;

    /**
     * Calling a setter again replaces the earlier side.
     */
    public XDividerBuilder setLeftSideLine(boolean isHave, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        this.leftSideLine = new XDivider.SideLine(isHave, color, widthDp, startPaddingDp, endPaddingDp);
        return this;
    }

    public XDividerBuilder setTopSideLine(boolean isHave, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        this.topSideLine = new XDivider.SideLine(isHave, color, widthDp, startPaddingDp, endPaddingDp);
        return this;
    }

    public XDividerBuilder setRightSideLine(boolean isHave, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        this.rightSideLine = new XDivider.SideLine(isHave, color, widthDp, startPaddingDp, endPaddingDp);
        return this;
    }

    public XDividerBuilder setBottomSideLine(boolean isHave, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        this.bottomSideLine = new XDivider.SideLine(isHave, color, widthDp, startPaddingDp, endPaddingDp);
        return this;
    }

    /**
     * create can run more than once; the results share the same SideLine objects, whose fields are
     * all final.
     */
    public XDivider create() {
        return new XDivider(leftSideLine, topSideLine, rightSideLine, bottomSideLine);
    }
}
