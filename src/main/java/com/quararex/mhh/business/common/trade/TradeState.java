package com.quararex.mhh.business.common.trade;

/**
 * <pre>
 * <b>交易状态的响应操作</b><br>
 *
 * 封装了不同交易状态对应的操作。制定这些操作和描述性文字，供TradeManager使用<br>
 * </pre>
 *
 */
public class TradeState {
    private String stateText;
    private Runnable stateAction;
    private int actionCount = 0;
    private String actionTip;
    /**
     * The empty arrays give a single-text state zero actions; any index passed to getActionText or
     * doAction then throws ArrayIndexOutOfBoundsException.
     */
    private String[] actionTextList = {};
    private Runnable[] actionList = {};

    /**
     * 构造与初始化
     * @param stateText_  用于状态的文字说明
     */
    public TradeState(String stateText_){
        stateText = stateText_;
        stateAction = null;
        actionTip = "";
    }

    /**
     * 构造与初始化
     *
     * @param stateText_            用于状态的文字说明
     * @param stateAction_ 动作连串
     */
    public TradeState(String stateText_,
                      Runnable stateAction_) {
        stateText = stateText_;
        stateAction = stateAction_;
        actionTip = "";
    }

    /**
     * 构造与初始化
     *
     * @param actionTip_           动作提示文字
     * @param stateText_           用于状态的文字说明
     * @param stateAction_		   动作连串
     * @param actionText1_         动作1的文字说明
     * @param action1_             动作1
     */
    public TradeState(String stateText_,
                      Runnable stateAction_,
                      String actionTip_,
                      String actionText1_, Runnable action1_) {
        // actionCount always matches the array length: 1 here, 2 in the two-action constructor.
        actionCount = 1;
        actionTextList = new String[]{actionText1_};
        actionList = new Runnable[]{action1_};

        stateText = stateText_;
        stateAction = stateAction_;
        // The tip is passed as "" in every table entry shown, so getTip returns an empty string.
        actionTip = actionTip_;
    }

    /**
     * 构造与初始化
     *
     * @param actionTip_           动作提示文字
     * @param stateText_           用于状态的文字说明
     * @param stateAction_		   动作连串
     * @param actionText1_         动作1的文字说明
     * @param action1_             动作1
     * @param actionText2_         动作2的文字说明
     * @param action2_             动作2
     */
    public TradeState(String stateText_,
                    Runnable stateAction_,
                    String actionTip_,
                    String actionText1_, Runnable action1_,
                    String actionText2_, Runnable action2_) {
        actionCount = 2;
        actionTextList = new String[]{actionText1_, actionText2_};
        actionList = new Runnable[]{action1_, action2_};

        stateText = stateText_;
        stateAction = stateAction_;
        actionTip = actionTip_;
    }

    /********************************************************************************
     * 4. 成员访问者
     **/

    /**
     * 是否拥有交易状态的动作连串
     *
     * @return <code>true</code> 有；<code>false</code> 无
     */
    public boolean hasStateAction() {
        return (stateAction != null);
    }

    /**
     * 执行交易状态的动作连串
     */
    public void doStateAction() {
        // stateAction may be null when this is built with the text-only constructor; callers must
        // check hasStateAction before calling this.
        stateAction.run();
    }

    /**
     * 获得这笔交易状态的文字说明
     *
     * @return 交易状态文字说明
     */
    public String getStateText() {
        return stateText;
    }

    /**
     * 获得这笔交易状态需要操作的数目
     *
     * @return 这笔交易状态需要操作的数目
     */
    public int getActionCount() {
        return actionCount;
    }

    /**
     * 获得这笔交易状态操作的提示
     *
     * @return 这笔交易状态操作的提示
     */
    public String getTip() {
        return actionTip;
    }

    /**
     * 根据动作序号获得这笔交易状态操作的文字说明
     *
     * @param actionIndex 动作序号
     * @return 这笔交易状态操作的文字说明
     */
    public String getActionText(int actionIndex) {
        // The index must be from 0 up to actionCount minus 1; no bounds check is done here.
        return actionTextList[actionIndex];
    }

    /**
     * 执行交易状态动作
     *
     * @param actionIndex 动作序号
     */
    public void doAction(int actionIndex) {
        // The index order matches the order of the constructor arguments: action1_ is at index 0
        // and action2_ is at index 1.
        actionList[actionIndex].run();
    }
}
