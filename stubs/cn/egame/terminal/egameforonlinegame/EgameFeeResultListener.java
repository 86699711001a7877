/*
 * Stand-in for the eGame (Aiyouxi) billing SDK's result listener (cn.egame, not served by Maven
 * Central).
 */
package cn.egame.terminal.egameforonlinegame;

public interface EgameFeeResultListener {
    void egameFeeSucceed(String orderId, int egameId, String cpParams);

    void egameFeeFailed(int errorCode);

    void egameFeeCancel();
}
