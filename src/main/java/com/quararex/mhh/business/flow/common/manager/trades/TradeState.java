/*
 * Holds what one trade state shows and lets the user do. A constructor sets the state text, its
 * optional click action, the tip and the main actions. Chained setters add top-bar and bottom-bar
 * actions and an info-bar refund choice afterwards. Each list pairs labels and Runnables by index:
 * callers read a count, then fetch a label or run the action at an index below that count.
 * TradeStateCombo extends this class so that a sub state can be chosen from trade data.
 */
package com.quararex.mhh.business.flow.common.manager.trades;

/** 交易Action单元 */
public class TradeState {
	
	private String stateText;
	private String[] actionTextList;
	private String actionTip;
	
	/**
	 * Stays 0, with both top-bar arrays null, until a top-bar setter runs.
	 */
	private int topBarActionCount;
	private String[] topBarActionTextList;
	private Runnable[] topBarActionList;
	
	private int btmBarActionCount;
	private String[] btmBarActionTextList;
	private Runnable[] btmBarActionList;
	
	private int actionCount;
	private Runnable[] actionList;
	private Runnable stateAction;
	private boolean isInfoBarRefundActionVisible;
	
	/**
	 * Holds the SUPPORT_ constant set by the last info-bar setter called, or 0 if none was called.
	 */
	private int refundAction;
	
	public static final int SUPPORT_ALL_REFUND = 1;
	public static final int SUPPORT_PARTIAL_REFUND = 2;
	public static final int SUPPORT_CANCEL_TRADE = 3;
	public static final int SUPPORT_PARTIAL_REFUND_WITHOUT_ARBITRATION = 4;
	
	
	/**
	 * Builds empty action arrays, so getActionCount returns 0 and getTip returns an empty string.
	 */
	public TradeState(String stateText) {
		actionCount = 0;
		actionTextList = new String[actionCount];
		actionList = new Runnable[actionCount];
		this.stateText = stateText;
		this.stateAction = null;
		actionTip = "";
	}
	
	public TradeState(String stateText, Runnable stateAction) {
		actionCount = 0;
		actionTextList = new String[actionCount];
		actionList = new Runnable[actionCount];
		this.stateText = stateText;
		this.stateAction = stateAction;
		actionTip = "";
	}
	
	/**
	 * The one-, two- and three-action constructors fill the lists in argument order, so picking
	 * label i runs action i.
	 */
	public TradeState(String stateText, Runnable stateAction, String tip, String actionText, Runnable action) {
		actionCount = 1;
		actionTextList = new String[actionCount];
		actionList = new Runnable[actionCount];
		this.stateText = stateText;
		this.stateAction = stateAction;
		actionTip = tip;
		actionTextList[0] = actionText;
		actionList[0] = action;
	}
	
	public TradeState(String stateText, Runnable stateAction, String tip, String actionText, Runnable action,
			String actionText2, Runnable action2) {
		actionCount = 2;
		actionTextList = new String[actionCount];
		actionList = new Runnable[actionCount];
		this.stateText = stateText;
		this.stateAction = stateAction;
		actionTip = tip;
		actionTextList[0] = actionText;
		actionList[0] = action;
		actionTextList[1] = actionText2;
		actionList[1] = action2;
	}
	
	public TradeState(String stateText, Runnable stateAction, String tip, String actionText, Runnable action,
			String actionText2, Runnable action2, String actionText3, Runnable action3) {
		actionCount = 3;
		actionTextList = new String[actionCount];
		actionList = new Runnable[actionCount];
		this.stateText = stateText;
		this.stateAction = stateAction;
		actionTip = tip;
		actionTextList[0] = actionText;
		actionList[0] = action;
		actionTextList[1] = actionText2;
		actionList[1] = action2;
		actionTextList[2] = actionText3;
		actionList[2] = action3;
	}
	
	/**
	 * Copies the pairs into new arrays. When either array is null or their lengths differ, it
	 * returns before setting anything. The state text, tip and action arrays then stay null and
	 * the count stays 0.
	 */
	public TradeState(String stateText, Runnable stateAction, String tip, String[] texts,Runnable[] actions) {
		if(texts == null || actions == null){ return;}
		if(texts.length != actions.length){ return;}
		actionCount = texts.length;
		actionTextList = new String[actionCount];
		actionList = new Runnable[actionCount];
		this.stateText = stateText;
		this.stateAction = stateAction;
		actionTip = tip;
		for (int i = 0; i < actionCount; i++) {
			actionTextList[i] = texts[i];
			actionList[i] = actions[i];
		}
	}
	
	public boolean hasStateAction(){
		return stateAction != null;
	}
	
	/**
	 * Throws NullPointerException when no state action was given, so call hasStateAction first.
	 */
	public void doStateAction(){
		stateAction.run();
	}
	
	public String getStateText(){
		return stateText;
	}
	
	public int getActionCount(){return actionCount;}

	public String getTip(){
		return actionTip;
	}
	
	/**
	 * index must lie from 0 to getActionCount() - 1; any other value throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public String getActionText(int index){
		return actionTextList[index];
	}
	
	public Runnable getAction(int index){
		return actionList[index];
	}
	
	public void doAction(int index){
		actionList[index].run();
	}
	
	public TradeState addTopBarAction(String action, Runnable actionListener){
		return addTopBarActionList(action, actionListener, null, null);
	}
	
	/**
	 * Replaces any earlier top-bar actions. If either the second label or the second listener is
	 * non-null, two slots are made and the other one may stay null. With both null, only one slot
	 * is kept.
	 */
	public TradeState addTopBarActionList(String action, Runnable actionListener, String additionalAction, Runnable additionalActionListener){
		if(additionalAction != null || additionalActionListener != null){
			topBarActionCount = 2;
			topBarActionTextList = new String[topBarActionCount];
			topBarActionList = new Runnable[topBarActionCount];
			topBarActionTextList[0] = action;
			topBarActionTextList[1] = additionalAction;
			topBarActionList[0] = actionListener;
			topBarActionList[1] = additionalActionListener;
		}else{
			topBarActionCount = 1;
			topBarActionTextList = new String[topBarActionCount];
			topBarActionList = new Runnable[topBarActionCount];
			topBarActionTextList[0] = action;
			topBarActionList[0] = actionListener;
		}
		return this;
	}
	
	public String getTopBarActionText(int index){
		return topBarActionTextList[index];
	}
	
	public int getTopBarActionCount(){
		return topBarActionCount;
		
	}
	
	/**
	 * Before any top-bar setter runs, the array is null and this throws NullPointerException, so
	 * keep index below getTopBarActionCount().
	 */
	public void doTopBarAction(int index){
		topBarActionList[index].run();
	}
	
	public TradeState addBtmBarAction(String action, Runnable actionListener){
		return addBtmBarActionList(action, actionListener, null, null);
	}
	
	public TradeState addBtmBarActionList(String action, Runnable actionListener, String additionalAction, Runnable additionalActionListener){
		if(additionalAction != null || additionalActionListener != null){
			btmBarActionCount = 2;
			btmBarActionTextList = new String[btmBarActionCount];
			btmBarActionList = new Runnable[btmBarActionCount];
			btmBarActionTextList[0] = action;
			btmBarActionTextList[1] = additionalAction;
			btmBarActionList[0] = actionListener;
			btmBarActionList[1] = additionalActionListener;
		}else{
			btmBarActionCount = 1;
			btmBarActionTextList = new String[btmBarActionCount];
			btmBarActionList = new Runnable[btmBarActionCount];
			btmBarActionTextList[0] = action;
			btmBarActionList[0] = actionListener;
		}
		return this;
	}
	
	/**
	 * Replaces the bottom-bar actions with the given pairs, so three labels and three listeners
	 * give a count of 3. When either array is null or the lengths differ, it returns null and
	 * leaves the earlier bottom-bar actions unchanged; chaining on that result throws
	 * NullPointerException.
	 */
	public TradeState addBtmBarActionList(String[] actions, Runnable[] actionListeners){
		if(actions == null || actionListeners == null){ return null;}
		if(actions.length != actionListeners.length){ return null;}
		btmBarActionCount = actions.length;
		btmBarActionTextList = new String[btmBarActionCount];
		btmBarActionList = new Runnable[btmBarActionCount];
		
		for (int i = 0; i < btmBarActionCount; i++) {
			btmBarActionTextList[i] = actions[i];
			btmBarActionList[i] = actionListeners[i];
		}
		return this;
		
	}
	
	public String getBtmBarActionText(int index){
		return btmBarActionTextList[index];
	}
	
	public Runnable getBtmBarAction(int index){
		return btmBarActionList[index];
	}
	
	public int getBtmBarActionCount(){
		return btmBarActionCount;
		
	}
	
	public void doBtmBarAction(int index){
		btmBarActionList[index].run();
	}
	
	/**
	 * The four info-bar setters write the same visibility flag and refundAction, so the last one
	 * called decides both.
	 */
	public TradeState addInfoBarRefundActionVisible(boolean visible){
		isInfoBarRefundActionVisible = visible;
		refundAction = SUPPORT_ALL_REFUND;
		return this;
	}
	
	public TradeState addInfoBarPartialRefundActionVisible(boolean visible){
		isInfoBarRefundActionVisible = visible;
		refundAction = SUPPORT_PARTIAL_REFUND;
		return this;
	}
	
	public TradeState addInfoBarPartialRefundWithoutArbitrationActionVisible(boolean visible){
		isInfoBarRefundActionVisible = visible;
		refundAction = SUPPORT_PARTIAL_REFUND_WITHOUT_ARBITRATION;
		return this;
	}
	
	public TradeState addInfoBarCancelTradeActionVisible(boolean visible){
		isInfoBarRefundActionVisible = visible;
		refundAction = SUPPORT_CANCEL_TRADE;
		return this;
	}
	
	public boolean getInfoBarRefundActionVisible(){
		return isInfoBarRefundActionVisible;
	}
	public int getRefundAction() {
		return refundAction;
	}
}
