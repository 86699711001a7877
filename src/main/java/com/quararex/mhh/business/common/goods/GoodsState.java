/*
 * Holds a goods-state label and up to three actions, each being a display text and a Runnable
 * stored at the same index in parallel arrays. The overloaded constructors fill one, two or three
 * actions; the label-only one keeps empty arrays and a count of 0.
 */
package com.quararex.mhh.business.common.goods;

public class GoodsState {
    private String stateText;
    /**
     * Always equal to the length of both arrays, which getActionCount callers rely on to bound
     * their index.
     */
    private int actionCount = 0;
    private String[] actionTextList = new String[0];
    private Runnable[] actionList = new Runnable[0];

    public GoodsState(String stateText,
                      String action1Text, Runnable action1) {
        actionCount = 1;
        actionTextList = new String[actionCount];
        actionList = new Runnable[actionCount];

        this.stateText = stateText;
        actionTextList[0] = action1Text;
        actionList[0] = action1;
    }

    public GoodsState(String stateText,
                      String action1Text, Runnable action1,
                      String action2Text, Runnable action2) {
        actionCount = 2;
        actionTextList = new String[actionCount];
        actionList = new Runnable[actionCount];

        this.stateText = stateText;
        actionTextList[0] = action1Text;
        actionList[0] = action1;

        actionTextList[1] = action2Text;
        actionList[1] = action2;
    }

    public GoodsState(String stateText,
                      String action1Text, Runnable action1,
                      String action2Text, Runnable action2,
                      String action3Text, Runnable action3) {
        actionCount = 3;
        actionTextList = new String[actionCount];
        actionList = new Runnable[actionCount];

        this.stateText = stateText;
        actionTextList[0] = action1Text;
        actionList[0] = action1;

        actionTextList[1] = action2Text;
        actionList[1] = action2;

        actionTextList[2] = action3Text;
        actionList[2] = action3;
    }

    /**
     * Used for codes that have no mapping, so such a state offers no actions.
     */
    public GoodsState(String stateText) {
        this.stateText = stateText;
    }

    public String getStateText() {
        return stateText;
    }

    public int getActionCount() {
        return actionCount;
    }

    public String getActionText(int index) {

        // Valid indexes run from 0 to actionCount - 1; anything else throws
        // ArrayIndexOutOfBoundsException.
        return actionTextList[index];
    }

    public void doAction(int index) {
        // Runs the action synchronously on the calling thread.
        actionList[index].run();
    }
}
